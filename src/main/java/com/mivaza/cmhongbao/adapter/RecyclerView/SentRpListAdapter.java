/*
 * Shows the red packets the user sent in the item_rp_i_sent layout. It reuses
 * AcquriedRpListAdapter's view holder, so that layout must contain the views that holder looks up.
 * Each bind sets the type tag, title, creation time, amount and status text, and makes a tap open
 * RedpAcquiredDetailActivity for that packet with fromOwner true.
 */
package com.mivaza.cmhongbao.adapter.RecyclerView;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.bean.Http.RedpInfo;
import com.mivaza.cmhongbao.bean.Http.SentRedp;
import com.mivaza.cmhongbao.view.redpacket.RedpAcquiredDetailActivity;

import java.util.List;

/**
 * Rows of red packets the user sent, in the rows of the acquired list. Tapping a row opens its
 * detail as its owner.
 */
public class SentRpListAdapter extends RecyclerView.Adapter<AcquriedRpListAdapter.VH> {

    private Context mContext;
    private List<SentRedp> mData;

    public SentRpListAdapter(Context context, List<SentRedp> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public AcquriedRpListAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AcquriedRpListAdapter.VH(LayoutInflater.from(mContext).inflate(R.layout.item_rp_i_sent, parent, false));
    }

    @Override
    public void onBindViewHolder(AcquriedRpListAdapter.VH holder, int position) {
        final SentRedp sentRedp = mData.get(position);
        // For a type that is neither lucky nor normal the tag is cleared; otherwise a recycled
        // holder would keep the previous row's tag image.
        if (sentRedp.redpType == RedpInfo.REDP_TYPE_LUCKY) {
            holder.tag.setImageResource(R.mipmap.ic_rp_tag_lucky);
        } else if (sentRedp.redpType == RedpInfo.REDP_TYPE_NORMAL) {
            holder.tag.setImageResource(R.mipmap.ic_rp_tag_normal);
        } else {
            holder.tag.setImageDrawable(null);
        }
        holder.tvTagName.setText(sentRedp.title);
        holder.tvTagRefreshTime.setText(sentRedp.createTime);
        // The amount is the yuan sign followed by totalFee's plain string form, with no number
        // formatting.
        holder.tvMoney.setText("￥" + sentRedp.totalFee);
        holder.tvStatus.setText(sentRedp.getStatusSpanned());
        // The listener is replaced on every bind, so a recycled row always opens the packet now at
        // its position; sentRedp is final so the listener can capture it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RedpAcquiredDetailActivity.class);
                // The extras are keyed by plain strings, so they must match the names the
                // receiving activity reads.
                intent.putExtra("redpId", sentRedp.redpId);
                intent.putExtra("fromOwner", true);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
