/*
 * Lists the red packets the user has acquired, one row per AcquiredRedp, with a type tag image,
 * title, time, amount and status text. Binding fills the row from the list item and sets a click
 * listener that opens RedpAcquiredDetailActivity for that packet's id.
 */
package com.mivaza.cmhongbao.adapter.RecyclerView;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.bean.Http.AcquiredRedp;
import com.mivaza.cmhongbao.bean.Http.RedpInfo;
import com.mivaza.cmhongbao.view.redpacket.RedpAcquiredDetailActivity;

import java.util.List;

public class AcquriedRpListAdapter extends RecyclerView.Adapter<AcquriedRpListAdapter.VH> {

    private Context mContext;
    private List<AcquiredRedp> mData;
    private LayoutInflater mInflater;

    public AcquriedRpListAdapter(Context context, List<AcquiredRedp> data) {
        this.mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_rp_i_sent, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final AcquiredRedp acquiredRedp = mData.get(position);
        // Lucky and normal packets each get their own tag image. Any other type clears the image,
        // so a recycled row never shows the tag of an earlier packet.
        if(acquiredRedp.redpType == RedpInfo.REDP_TYPE_LUCKY){
            holder.tag.setImageResource(R.mipmap.ic_rp_tag_lucky);
        }else if(acquiredRedp.redpType == RedpInfo.REDP_TYPE_NORMAL){
            holder.tag.setImageResource(R.mipmap.ic_rp_tag_normal);
        }else{
            holder.tag.setImageDrawable(null);
        }

        holder.tvTagName.setText(acquiredRedp.title);
        holder.tvTagRefreshTime.setText(acquiredRedp.acquireTime);
        // The amount is appended as it stands, without the two-decimal formatting used on the
        // detail rows.
        holder.tvMoney.setText("￥"+acquiredRedp.redpMoney);
        holder.tvStatus.setText(acquiredRedp.getStatusSpanned());

        // A new listener replaces the old one on every bind. It captures the final item, so a
        // click opens the packet now shown in this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,RedpAcquiredDetailActivity.class);
                // The id travels under the extra key redpId, and the receiving activity has to
                // read it with the same key.
                intent.putExtra("redpId",acquiredRedp.redpId);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        TextView tvTagName;
        TextView tvTagRefreshTime;
        TextView tvMoney;
        TextView tvStatus;
        ImageView tag;

        /**
         * Views are looked up once per holder, not on every bind, and cast to the types the row
         * layout is expected to hold.
         */
        public VH(View itemView) {
            super(itemView);
            tvTagName = (TextView) itemView.findViewById(R.id.tv_tag_name);
            tvTagRefreshTime = (TextView) itemView.findViewById(R.id.tv_tag_refresh_time);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tag = (ImageView) itemView.findViewById(R.id.iv_rp_tag);
        }
    }
}
