/*
 * Shows past lottery rounds, one row per LotterySection, with the round number, draw time, winner
 * avatar, name and id, winning number, a joined marker, and a link to that round's join details.
 * The product id and name passed to the constructor are shared by every row and only travel into
 * the detail screen's intent. onCreateViewHolder inflates item_old_timey, the VH constructor binds
 * its fields through ButterKnife, and onBindViewHolder fills them from the list entry at that
 * position.
 */
package com.mivaza.cmhongbao.adapter.RecyclerView;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.BezelImageView;
import com.mivaza.cmhongbao.app.AppContext;
import com.mivaza.cmhongbao.bean.Http.LotterySection;
import com.mivaza.cmhongbao.view.CrowdFund.JoinDetailActivity;

import java.util.List;

public class OldTimeyCrowedFundAdapter extends RecyclerView.Adapter<OldTimeyCrowedFundAdapter.VH> {
    private List<LotterySection> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private long mProductId = 0;
    private String mProductName = "";

    public OldTimeyCrowedFundAdapter(Context context, List<LotterySection> data, long productId, String productName) {
        mContext = context;
        mData = data;
        mProductId = productId;
        mProductName = productName;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_old_timey, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final LotterySection lotterySection = mData.get(position);

        ImageLoader.getInstance().displayImage(lotterySection.winnerHeadImgUrl, holder.ivHeadImg, AppContext.head_options);

        // Adding 100000 and dropping the first character zero-pads to five digits, e.g.
        // sectionNumber 42 gives "100042" and then "00042"; this holds for values 0 to 99999. The
        // formatted resource text is parsed as HTML before display.
        holder.tvSection.setText(Html.fromHtml(mContext.getString(R.string.section_num, String.valueOf(100000L + lotterySection.sectionNumber).substring(1))));
        holder.tvTime.setText(Html.fromHtml(mContext.getString(R.string.timey_time, lotterySection.lotteryDrawTime)));

        holder.tvName.setText(Html.fromHtml(mContext.getString(R.string.lucky_name, lotterySection.winnerNickname)));

        // Same padding, with substring(1, 6) taking exactly five characters, e.g. winningNumber 7
        // gives "100007" and then "00007".
        holder.tvLuckyNum.setText(Html.fromHtml(mContext.getString(R.string.lucky_num, String.valueOf(100000 + lotterySection.winningNumber).substring(1, 6))));

        // Unlike the other labels, this text is set as is, without HTML parsing.
        holder.tvUserid.setText(mContext.getString(R.string.lucky_user_id, lotterySection.winnerUserId));

        // Both branches set visibility because holders are recycled; otherwise a row would keep
        // the marker state of whichever round last used the holder.
        if (lotterySection.buyAmount > 0) {
            holder.ivIJoinedTag.setVisibility(View.VISIBLE);
        } else {
            holder.ivIJoinedTag.setVisibility(View.GONE);
        }

        // A new listener replaces the previous one on every bind, and it captures this row's
        // lotterySection, so a click always opens the round currently shown.
        holder.tvViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, JoinDetailActivity.class);
                // The three extras identify the round: the adapter-wide product id and name plus
                // this row's section number.
                intent.putExtra("productId", mProductId);
                intent.putExtra("sectionNumber", lotterySection.sectionNumber);
                intent.putExtra("productName", mProductName);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound against it.
        return mData == null ? 0 : mData.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_section)
        TextView tvSection;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.ll_title)
        LinearLayout llTitle;
        @BindView(R.id.iv_headImg)
        BezelImageView ivHeadImg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_userid)
        TextView tvUserid;
        @BindView(R.id.tv_lucky_num)
        TextView tvLuckyNum;
        @BindView(R.id.tv_join_count)
        TextView tvJoinCount;
        @BindView(R.id.iv_i_joined_tag)
        ImageView ivIJoinedTag;
        @BindView(R.id.tv_view_detail)
        TextView tvViewDetail;

        public VH(View view) {
            super(view);
            // Binding here fills every field once per holder, before any onBindViewHolder uses
            // them.
            ButterKnife.bind(this, view);
        }
    }
}
