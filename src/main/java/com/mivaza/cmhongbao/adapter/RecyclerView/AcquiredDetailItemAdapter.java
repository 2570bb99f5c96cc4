/*
 * Shows the people who took a red packet, one row each, with head image, name, time, amount and a
 * flag on the largest share. The caller hands over the list and sets the top amount with
 * setMaxMoney. onBindViewHolder compares each row's amount against that value, so the flag only
 * appears on rows bound after setMaxMoney is called.
 */
package com.mivaza.cmhongbao.adapter.RecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.app.AppContext;
import com.mivaza.cmhongbao.bean.Http.AcquriedDetail;

import java.util.List;

public class AcquiredDetailItemAdapter extends RecyclerView.Adapter<AcquiredDetailItemAdapter.VH> {

    private Context mContext;
    private List<AcquriedDetail> mData;
    private LayoutInflater mInflater;

    public AcquiredDetailItemAdapter(Context mContext, List<AcquriedDetail> mData) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mData = mData;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_acquired_detail,parent,false);
        return new VH(itemView);
    }

    /**
     * Largest amount in the list. At the default 0, no row with a positive amount gets the flag.
     */
    private float mMaxMoney = 0;

    @Override
    public void onBindViewHolder(VH holder, int position) {
        AcquriedDetail item = mData.get(position);
        holder.tvName.setText(item.nickName);
        holder.tvTime.setText(item.acquiredTime);
        holder.tvMoney.setText(String.format("￥%.2f",item.redpMoney));

        ImageLoader.getInstance().displayImage(item.headImgUrl, holder.ivHeadImg, AppContext.head_options);
        // Floats are compared with a small tolerance instead of ==, so a max of 8.88 still matches
        // an amount of 8.88 whose last bits differ. The else branch hides the flag so a recycled
        // row does not keep it.
        if(Math.abs(mMaxMoney - item.redpMoney) < 0.0001f){
            holder.tvLuckiestFlag.setVisibility(View.VISIBLE);
        }else{
            holder.tvLuckiestFlag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setMaxMoney(float maxMoney){
        mMaxMoney = maxMoney;
    }

    public static class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_headImg)
        ImageView ivHeadImg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_money)
        TextView tvMoney;
        @BindView(R.id.tv_luckest_flag)
        TextView tvLuckiestFlag;

        VH(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
