/*
 * Binds a list of home-page cards to two row layouts, a red packet row and an article row, picked
 * per position by getItemViewType and recycled separately because getViewTypeCount reports two
 * types. Each row caches its child views in a holder stored as the row's tag. Red packet rows read
 * the packet's status from RpRecordDao twice: while binding, to choose background, icon and label,
 * and again on click, to choose between a summary request through HttpController and the
 * acquired-detail screen. Article rows request the article address through HttpController, and
 * both requests carry the handler given to the constructor.
 */
package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.app.AppContext;
import com.mivaza.cmhongbao.bean.Http.IndexPageCard;
import com.mivaza.cmhongbao.database.dao.RpRecordDao;
import com.mivaza.cmhongbao.view.redpacket.RedpAcquiredDetailActivity;
import com.mivaza.cmhongbao.view.redpacket.RedpacketDetailActivity;

import java.util.List;

public class IndexPageCardAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Backing cards; may be null, which getCount reports as an empty list. The reference is held
     * as given, so whoever changes the list must call notifyDataSetChanged.
     */
    private List<IndexPageCard> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Handed to every HttpController request started from a row click.
     */
    private Handler mHandler;
    private static final int ITEM_TYPE_REDPACKET = 0;
    private static final int ITEM_TYPE_ARTICLE = 1;

    public IndexPageCardAdapter(Context context, List<IndexPageCard> data, Handler handler) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
        mHandler = handler;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public IndexPageCard getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a card's id shifts when cards before it are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides which holder class the row's tag holds; the list only passes a
        // convertView inflated for the same type, so the holder casts below match.
        int type = getItemViewType(position);
        final IndexPageCard card = getItem(position);
        switch (type) {

            case ITEM_TYPE_REDPACKET:
                RedpacketViewHolder redpacketViewHolder;

                if (convertView == null) {
                    // Inflated with attachToRoot false so the list attaches the row itself; the
                    // holder constructor tags the new view.
                    convertView = mInflater.inflate(R.layout.item_get_redpacket, parent, false);
                    redpacketViewHolder = new RedpacketViewHolder(convertView);
                } else {
                    redpacketViewHolder = (RedpacketViewHolder) convertView.getTag();
                }

                final IndexPageCard.RedpacketInfo info = card.getRedpacketInfo();
                // A sender id equal to this fixed constant shows the launcher icon and app name in
                // place of the sender's picture and name.
                if ("000000000000000000000000000000000000".equals(info.senderUserId)) {
                    ImageLoader.getInstance().displayImage("drawable://" + R.mipmap.ic_launcher, redpacketViewHolder.headImg, AppContext.head_options);
                    redpacketViewHolder.name.setText(R.string.app_name);
                } else {
                    ImageLoader.getInstance().displayImage(info.senderImageUrl, redpacketViewHolder.headImg, AppContext.head_options);
                    redpacketViewHolder.name.setText(info.senderName);
                }
                redpacketViewHolder.date.setText(info.createTime);
                redpacketViewHolder.rp_title.setText(info.title);
                // Read here only for the row's look; the click handler reads the status again,
                // since it can change after the row was bound.
                final int rpStatus = RpRecordDao.getRpStatus(info.redpId);
                //当前红包类型
                if (info.redpType == IndexPageCard.RedpacketInfo.TYPE_NORMAL) {
                    redpacketViewHolder.rp_type.setText(R.string.normal_redpacket);
                } else if (info.redpType == IndexPageCard.RedpacketInfo.TYPE_LUCKY) {
                    redpacketViewHolder.rp_type.setText(R.string.lucky_redpacket);
                } else {
                    redpacketViewHolder.rp_type.setText(R.string.redpacket);
                }
                //设置抢红包状态
                if (rpStatus == RpRecordDao.STATUS_ACQURIED) {
                    redpacketViewHolder.redpacket.setBackgroundResource(R.drawable.bg_rp_inavalible);
                    redpacketViewHolder.rp_icon.setImageResource(R.mipmap.ic_rp_inavalible);
                    redpacketViewHolder.rp_status.setText(R.string.acquried_succ);
                } else if (rpStatus == RpRecordDao.STATUS_END) {
                    redpacketViewHolder.redpacket.setBackgroundResource(R.drawable.bg_rp_inavalible);
                    redpacketViewHolder.rp_icon.setImageResource(R.mipmap.ic_rp_inavalible);
                    redpacketViewHolder.rp_status.setText(R.string.have_outofdate);
                } else {
                    redpacketViewHolder.redpacket.setBackgroundResource(R.drawable.bg_rp);
                    redpacketViewHolder.rp_icon.setImageResource(R.mipmap.ic_rp_avalible);
                    redpacketViewHolder.rp_status.setText(R.string.acquried_redpacket);
                }

                // A new listener is set on every bind, so a recycled row never keeps the listener
                // of the card it showed before.
                redpacketViewHolder.redpacket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int rpStatus = RpRecordDao.getRpStatus(info.redpId);
                        // Normal and viewed packets start a summary request with the packet and
                        // card ids; acquired and ended ones open the acquired-detail screen with
                        // the packet id as the "redpId" extra; any other status does nothing.
                        if (rpStatus == RpRecordDao.STATUS_NORMAL || rpStatus == RpRecordDao.STATUS_VIEWED) {
                            HttpController.getInstance().getRedpSummaryInfo(mHandler, info.redpId, card.cardId);
                        } else if (rpStatus == RpRecordDao.STATUS_ACQURIED || rpStatus == RpRecordDao.STATUS_END) {
                            Intent intent = new Intent(mContext, RedpAcquiredDetailActivity.class);
                            intent.putExtra("redpId", info.redpId);
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;

            case ITEM_TYPE_ARTICLE:
                ArticleViewHolder articleViewHolder;

                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.footer_rp_list, parent, false);
                    articleViewHolder = new ArticleViewHolder(convertView);
                } else {
                    articleViewHolder = (ArticleViewHolder) convertView.getTag();
                }
                final IndexPageCard.ArticleInfo articleInfo = card.getArticleInfo();
                articleViewHolder.tvArticleFrom.setText(articleInfo.senderName);
                articleViewHolder.tvArticleTitle.setText(articleInfo.title);
                articleViewHolder.tvArticleTime.setText(articleInfo.createTime);
                ImageLoader.getInstance().displayImage(articleInfo.thumbImageUrl, articleViewHolder.ivArticleImg);
                articleViewHolder.tvArticleSummary.setText(articleInfo.articleClips);
                // The whole row is clickable and asks for the article address by card id; it is
                // set on every bind for the same recycling reason as the red packet listener.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HttpController.getInstance().getArticleUrl(mHandler, card.cardId);
                    }
                });
                break;

            default:
                // A card of another type has no layout here: it takes an empty row.
                convertView = new View(mContext);
                break;
        }
        return convertView;
    }

    /**
     * Maps card.type 1 to the red packet layout (0) and card.type 2 to the article layout (1).
     * Returned types must stay within 0 .. getViewTypeCount() - 1 for the list to recycle views by
     * type. Any other card.type gives -1, the type the list never recycles, and an empty row.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        IndexPageCard card = getItem(position);
        if (card.type == IndexPageCard.TYPE_REDPACKET) {
            type = ITEM_TYPE_REDPACKET;
        } else if (card.type == IndexPageCard.TYPE_ARTICLE) {
            type = ITEM_TYPE_ARTICLE;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values getItemViewType returns for known cards, 0 and 1.
        return 2;
    }

    /**
     * Looks up the red packet row's child views once and stores itself as the row's tag, which
     * getView reads back when the row is recycled.
     */
    static class RedpacketViewHolder {
        ImageView headImg;
        TextView name;
        TextView date;
        View redpacket;
        ImageView rp_icon;
        TextView rp_title;
        TextView rp_type;
        TextView rp_status;

        RedpacketViewHolder(View view) {
            headImg = (ImageView) view.findViewById(R.id.iv_headImg);
            name = (TextView) view.findViewById(R.id.tv_rp_from);
            date = (TextView) view.findViewById(R.id.tv_rp_time);
            redpacket = view.findViewById(R.id.ll_rp_container);
            rp_icon = (ImageView) view.findViewById(R.id.iv_rp_icon);
            rp_title = (TextView) view.findViewById(R.id.tv_rp_title);
            rp_type = (TextView) view.findViewById(R.id.tv_rp_type);
            rp_status = (TextView) view.findViewById(R.id.tv_rp_status);
            view.setTag(this);
        }
    }

    /**
     * Same caching as RedpacketViewHolder, for the article layout.
     */
    class ArticleViewHolder {

        ImageView ivArticleImg;
        TextView tvArticleTitle;
        TextView tvArticleSummary;
        TextView tvArticleFrom;
        TextView tvArticleTime;

        ArticleViewHolder(View view) {
            ivArticleImg = (ImageView) view.findViewById(R.id.iv_article_img);
            tvArticleTitle = (TextView) view.findViewById(R.id.tv_article_title);
            tvArticleSummary = (TextView) view.findViewById(R.id.tv_article_summary);
            tvArticleFrom = (TextView) view.findViewById(R.id.tv_article_from);
            tvArticleTime = (TextView) view.findViewById(R.id.tv_article_time);
            view.setTag(this);
        }

    }

    /**
     * Opens the packet detail screen for the card given at construction, passing its cardId as the
     * "cardId" extra.
     */
    class OnRedpClickListener implements View.OnClickListener {

        private Context mContext;

        private IndexPageCard mCard;

        OnRedpClickListener(Context context, IndexPageCard card) {
            this.mContext = context;
            this.mCard = card;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, RedpacketDetailActivity.class);
            intent.putExtra("cardId", mCard.cardId);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, RedpacketDetailActivity.class);
        mContext.startActivity(intent);
    }
}
