/*
 * Binds each participant of a section to a row: head image, nickname, a lucky tag when the
 * participant's user id equals the winner id, and the join count. All of the participant's orders
 * go into one HTML text, each order's creation time followed by its lottery numbers, with the
 * winning number in bold red. The two setters only change the fields, so the caller must notify
 * the adapter before rows that are already bound show the new values.
 */
package com.mivaza.cmhongbao.adapter.RecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.app.AppContext;
import com.mivaza.cmhongbao.bean.LotteryOrder;
import com.mivaza.cmhongbao.bean.LotterySectionJoinDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The participants of a section, each with the orders and lottery numbers; the winner is tagged and
 * the winning number marked.
 */
public class LotteryOrderListAdapter extends RecyclerView.Adapter<LotteryOrderListAdapter.VH> {

    private Context mContext;
    private List<LotterySectionJoinDetail> mData;
    /**
     * Null while no number has been drawn; number.equals(null) is false, so then no number is
     * marked.
     */
    private String mWinningNumber;
    /**
     * Null while there is no winner; the tag then stays hidden on every row.
     */
    private String mWinnerUserId;

    public LotteryOrderListAdapter(Context context, List<LotterySectionJoinDetail> data, String winningNumber, String winnerUserId) {
        mContext = context;
        mData = data;
        mWinningNumber = winningNumber;
        mWinnerUserId = winnerUserId;
    }

    public void setWinningNumber(String winningNumber) {
        mWinningNumber = winningNumber;
    }

    public void setWinnerUserId(String winnerUserId) {
        mWinnerUserId = winnerUserId;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_lottery_order, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        LotterySectionJoinDetail detail = mData.get(position);
        ImageLoader.getInstance().displayImage(detail.headImgUrl, holder.ivHead, AppContext.head_options);
        holder.tvName.setText(detail.nickName);
        // The null check on targetUserId keeps equals from throwing; GONE collapses the tag so it
        // takes no room.
        holder.tvLuckyTag.setVisibility(detail.targetUserId != null && detail.targetUserId.equals(mWinnerUserId) ? View.VISIBLE : View.GONE);
        holder.tvJoinCount.setText(mContext.getString(R.string.lottery_join_count, detail.getJoinCount()));
        StringBuilder html = new StringBuilder();
        for (LotteryOrder order : detail.orders) {
            // Each order's time is grey and ends with a line break; every order after the first is
            // preceded by another break, which ends the previous order's line of numbers. Two
            // orders with numbers A, B and C give
            // "t1<br/>A&nbsp;&nbsp;B&nbsp;&nbsp;<br/>t2<br/>C&nbsp;&nbsp;", leaving out the font
            // tags.
            html.append(html.length() == 0 ? "" : "<br/>").append("<font color='#888888'>").append(order.createTime).append("</font><br/>");
            for (String number : order.getLotteryNumberList()) {
                // Non-breaking spaces are used because HTML collapses ordinary whitespace; each
                // number, marked or not, is followed by two of them.
                html.append(number.equals(mWinningNumber) ? "<font color='#E8453C'><b>" + number + "</b></font>" : number).append("&nbsp;&nbsp;");
            }
        }
        // Html.fromHtml turns the assembled markup into styled text for the TextView.
        holder.tvNumbers.setText(Html.fromHtml(html.toString()));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the row's views, which are looked up once when the row is inflated.
     */
    public static class VH extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvLuckyTag;
        TextView tvJoinCount;
        TextView tvNumbers;

        public VH(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_headImg);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvLuckyTag = (TextView) itemView.findViewById(R.id.tv_lucky_tag);
            tvJoinCount = (TextView) itemView.findViewById(R.id.tv_join_count);
            tvNumbers = (TextView) itemView.findViewById(R.id.tv_numbers);
        }
    }
}
