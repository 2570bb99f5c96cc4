/*
 * Shows crowd-fund products in a grid, each cell with a thumbnail, name, a joined-of-total count
 * and a progress bar. The constructor builds one set of image options that every cell reuses.
 * onBindViewHolder derives progress from the product's total and remaining counts. It also wires a
 * click that opens CrowdFundDetailActivity with the product id and section number.
 */
package com.mivaza.cmhongbao.adapter.RecyclerView;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.bean.Http.Product;
import com.mivaza.cmhongbao.view.CrowdFund.CrowdFundDetailActivity;

import java.util.List;

public class CrowedFundAdapter extends RecyclerView.Adapter<CrowedFundAdapter.VH> {

    private List<Product> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    public CrowedFundAdapter(Context context,List<Product> data){
        mData = data;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // One DisplayImageOptions serves the whole adapter. The default product image covers
        // loading, empty URLs and failed loads, and results are cached in memory and on disk.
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
        View itemview = mInflater.inflate(R.layout.item_product_grid, parent, false);
        return new VH(itemview);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final Product product = mData.get(position);
        // Every cell requests its image at the thumbnail URL with the fixed suffix !small200
        // appended.
        ImageLoader.getInstance().displayImage(product.thumbImgUrl + "!small200", holder.img, options);
        holder.title.setText(product.productName);
        // Percentage by integer math with the multiply done first: a total of 50 with 20 left
        // gives 30 * 100 / 50 = 60, while dividing first would give 0. totalManTime must not be
        // zero.
        int progress = (product.totalManTime - product.leftManTime) * 100 / product.totalManTime;
        // The string resource receives the joined count and the total, for example 30 and 50.
        holder.progressTV.setText(mContext.getString(R.string.crowfund_progress, product.totalManTime - product.leftManTime, product.totalManTime));
        holder.progressBar.setProgress(progress);
        // The click listener captures this row's final product, so a recycled cell opens the
        // product it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CrowdFundDetailActivity.class);
                intent.putExtra("productId", product.productId);
                intent.putExtra("sectionNumber", product.sectionNumber);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class VH extends RecyclerView.ViewHolder{

        public ImageView img;
        public TextView title;
        public TextView progressTV;
        public ProgressBar progressBar;
        public VH(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.iv_product);
            title = (TextView) itemView.findViewById(R.id.tv_product_title);
            progressTV = (TextView) itemView.findViewById(R.id.tv_product_progress);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_product_progress);
        }
    }
}
