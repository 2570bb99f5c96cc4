/*
 * Shows chosen photo files in a RecyclerView grid, followed by an add tile while fewer than
 * mMaxCount files are present. The caller's list is edited in place: the delete button removes a
 * file, and the nested ItemDragHelper reorders files by long-press drag through onItemDrag.
 * Tapping a photo opens ShowImgActivity with every file's URL and a shared-element transition.
 * Tapping the add tile runs the listener passed to the constructor.
 */
package com.mivaza.cmhongbao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.view.Common.ShowImgActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotosGridAdaper extends RecyclerView.Adapter<PhotosGridAdaper.VH> {
    private Context mContext;

    private List<File> mFiles;

    private View.OnClickListener mAddClickListener;

    private int mMaxCount;

    /**
     * context must be an Activity, because photo taps cast it to start the transition.
     */
    public PhotosGridAdaper(Context context, List<File> data, int maxCount, View.OnClickListener listener) {
        mContext = context;
        mFiles = data;
        mMaxCount = maxCount;
        mAddClickListener = listener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_choose_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // Positions past the last file are the add tile; a null list has only the add tile.
        if (mFiles != null && position < mFiles.size()) {

            final File file = mFiles.get(position);
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up at click time because the bound position goes stale
                    // after earlier removals or drags.
                    int index = mFiles.indexOf(file);
                    mFiles.remove(file);
                    notifyItemRemoved(index);
                    // A full grid had no add tile: it comes back at the end.
                    if (mFiles.size() == mMaxCount - 1) {
                        notifyItemInserted(mFiles.size());
                    }
                }
            });

            ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), holder.photoIV);
            holder.photoIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShowImgActivity.class);
                    intent.putExtra("imgUrls", getUrls());

                    // The tapped view is the shared element, under the transition name
                    // transition_headImg.
                    ActivityOptionsCompat compat =
                            ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) mContext, v, "transition_headImg");

                    ActivityCompat.startActivity((Activity) mContext, intent, compat.toBundle());
                }
            });
            holder.photoIV.setScaleType(ImageView.ScaleType.CENTER);
            holder.deleteBtn.setVisibility(View.VISIBLE);
        } else {
            // Loading an empty URI detaches this recycled view from any earlier photo load before
            // the add icon is set.
            ImageLoader.getInstance().displayImage("", holder.photoIV);
            holder.photoIV.setImageResource(R.mipmap.ic_add_photo);
            holder.photoIV.setOnClickListener(mAddClickListener);
            holder.photoIV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.deleteBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever items move.
        return position;
    }

    @Override
    public int getItemCount() {
        int itemCount;
        // With mMaxCount 3, two files give three items (the last is the add tile), and three files
        // give three items with no add tile.
        if (mFiles == null) {
            itemCount = 1;
        } else {
            itemCount = mFiles.size();
            if (itemCount < mMaxCount) {
                itemCount = itemCount + 1;
            }
        }
        return itemCount;
    }

    /**
     * 获取大图地址集合
     */
    private ArrayList<String> getUrls() {
        // Returns null, not an empty list, when there are no files; a photo tap needs at least one
        // file to exist.
        ArrayList<String> urls = null;
        if (mFiles != null && !mFiles.isEmpty()) {
            urls = new ArrayList<>();
            for (File file : mFiles) {
                urls.add("file://" + file.getAbsolutePath());
            }
        }
        return urls;
    }

    /**
     * 拖拽回调
     */
    public void onItemDrag(int fromPosition, int toPosition) {
        // Moves to or from the add tile's position are ignored, so the tile stays last.
        if (fromPosition < mFiles.size() && toPosition < mFiles.size()) {
            File file = mFiles.get(fromPosition);
            mFiles.remove(fromPosition);
            mFiles.add(toPosition, file);
            // ItemTouchHelper calls onMove repeatedly as a drag crosses tiles, so each call moves
            // the item one step.
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    public static class VH extends RecyclerView.ViewHolder {
        ImageView photoIV;

        ImageView deleteBtn;

        public VH(View itemView) {
            super(itemView);
            photoIV = (ImageView) itemView.findViewById(R.id.imageView);
            deleteBtn = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    public static class ItemDragHelper extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // All four directions are allowed because items sit in a two-dimensional grid; swiping
            // is turned off.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            ((PhotosGridAdaper) recyclerView.getAdapter()).onItemDrag(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press on any item starts a drag, including the add tile, whose moves
            // onItemDrag then ignores.
            return true;
        }
    }
}
