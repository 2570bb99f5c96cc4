/*
 * Lists the crowd-fund rounds the user joined, showing product image, title, join time, how many
 * the user bought and a status. The status is in progress, drawn with a win tag when the signed-in
 * user's id equals the round's winner id, or drawn with no win. Two click targets lead to two
 * screens. The detail text opens JoinDetailActivity and the rest of the row opens
 * CrowdFundDetailActivity, both given the product id and section number.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.bean.Http.MyCrowedFundInfo;
import com.mivaza.cmhongbao.view.CrowdFund.CrowdFundDetailActivity;
import com.mivaza.cmhongbao.view.CrowdFund.JoinDetailActivity;

import java.util.List;

public class MyCrowedFundAdapter extends RecyclerView.Adapter<MyCrowedFundAdapter.VH> {

    private Context mContext;
    private List<MyCrowedFundInfo> mData;
    private LayoutInflater mInflater;
    /**
     * Built once in the constructor and shared by every row: it shows the default product image
     * while loading, on an empty URL or on failure, and caches in memory and on disk.
     */
    private final DisplayImageOptions options;

    public MyCrowedFundAdapter(Context mContext, List<MyCrowedFundInfo> data) {
        this.mContext = mContext;
        this.mData = data;
        mInflater = LayoutInflater.from(mContext);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_product_default) //设置图片加载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_product_default)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_product_default)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();//构建完成
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_my_crowed_fund,parent,false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final MyCrowedFundInfo info = mData.get(position);

        ImageLoader.getInstance().displayImage(info.thumbImgUrl, holder.ivProductImg, options);

        holder.tvTitle.setText(info.productName);
        // The formatted resource string is parsed as HTML, so markup in the resource styles the
        // bought count.
        holder.tvCount.setText(Html.fromHtml(mContext.getString(R.string.count_you_have_joined,info.buyAmount)));
        holder.tvTime.setText(mContext.getString(R.string.join_time, info.createTime));
        // Only STATUS_ING counts as in progress. Every other status value falls to default and is
        // treated as drawn.
        switch (info.status) {
            case MyCrowedFundInfo.STATUS_ING:
                holder.tvStatus.setText("夺宝中");
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.orange));
                holder.ivTag.setVisibility(View.GONE);
                break;
            default:
                // Both branches below replace this text, so it never stays on screen.
                holder.tvStatus.setText("已开奖");
                // getUserId() is the receiver of equals, so a null winnerUserId simply means no
                // win, while the signed-in user id itself has to be non-null.
                if (UserManager.getInstance().getUserId().equals(info.winnerUserId)){
                    // A winning row clears the status text and shows the tag image in its place.
                    holder.tvStatus.setText("");
                    holder.ivTag.setVisibility(View.VISIBLE);
                } else {
                    holder.tvStatus.setText("未中奖");
                    holder.ivTag.setVisibility(View.GONE);
                    holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.gray_text));
                }

                break;
        }

        // Tapping the detail text also passes productName. It has its own listener, so it takes
        // the tap instead of the row listener below.
        holder.tvViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,JoinDetailActivity.class);
                intent.putExtra("productId",info.productId);
                intent.putExtra("sectionNumber",info.sectionNumber);
                intent.putExtra("productName",info.productName);
                mContext.startActivity(intent);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,CrowdFundDetailActivity.class);
                intent.putExtra("sectionNumber",info.sectionNumber);
                intent.putExtra("productId",info.productId);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class VH extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_product_img)
        ImageView ivProductImg;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_view_detail)
        TextView tvViewDetail;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.iv_tag)
        ImageView ivTag;

        public VH(View itemView) {
            super(itemView);

            // Fills the @BindView fields through MyCrowedFundAdapter$VH$$ViewBinder, which throws
            // if any of the ids is missing from the layout.
            ButterKnife.bind(this,itemView);
        }
    }
}
