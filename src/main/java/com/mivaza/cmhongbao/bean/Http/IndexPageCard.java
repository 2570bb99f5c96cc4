/*
 * Represents a home-page card whose type tells how to read its JSON detailInfo string, as red
 * packet details or as an article. Each getter parses detailInfo with Gson on its first call and
 * caches the result. detailInfo must therefore be set before either getter runs, and changes made
 * to it after a value is cached are not seen.
 */
package com.mivaza.cmhongbao.bean.Http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class IndexPageCard {

    public static final int TYPE_REDPACKET = 1; // 红包消息
    public static final int TYPE_ARTICLE = 2;   // 普通文章

    @Expose
    public long cardId;
    @Expose
    public int type;    // 1-红包信息 2-文章
    @Expose
    public String detailInfo;   // 卡片详细内容(json)

    private RedpacketInfo redpacketInfo;
    private ArticleInfo articleInfo; // 普通文章

    /**
     * Gson returns null for a null detailInfo, so the cache stays empty and each later call parses
     * again.
     */
    public RedpacketInfo getRedpacketInfo() {
        if (redpacketInfo == null)
            redpacketInfo = new Gson().fromJson(detailInfo, RedpacketInfo.class);

        return redpacketInfo;
    }

    /**
     * The card type is not checked here. On a red packet card this still parses detailInfo into an
     * ArticleInfo, filling only the keys whose names match.
     */
    public ArticleInfo getArticleInfo() {
        if (articleInfo == null)
            articleInfo = new Gson().fromJson(detailInfo, ArticleInfo.class);

        return articleInfo;
    }

    // 文章信息
    public static class ArticleInfo {
        public String createTime;
        public String articleClips;
        public String senderName;
        public String senderImageUrl;
        public String senderUserId;
        public String thumbImageUrl;
        public String title;
    }

    /**
     * 红包详细信息
     */
    public static class RedpacketInfo {

        public static final int TYPE_LUCKY = 1; // 拼手气
        public static final int TYPE_NORMAL = 2;  // 普通

        public long redpId; // 红包id
        public String createTime;   // 记录生成的时候
        public String expirationTime;   // 红包过期时间
        public String senderUserId; // 发送者user Id
        public String senderName;   // 发送者名字
        public String senderImageUrl;   // 发送者头像
        public int redpType;    // 红包类型 1-拼手气红包，2-普通红包
        public String title;   // 标题

        // 是否已经过期
        public boolean isOutOfDate() {
            boolean result = false;
            // A null or empty expirationTime counts as not expired. The check "== 1" holds only
            // when now is strictly after the expiration, so the exact expiration instant is still
            // valid. This is the opposite edge from AcquiredRedp.getStatusSpanned. Text that does
            // not match the pattern throws.
            if (!TextUtils.isEmpty(expirationTime)) {
                DateTime time = DateTime.now();
                DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
                DateTime expirationDate = formatter.parseDateTime(expirationTime);
                result = time.compareTo(expirationDate) == 1;
            }

            return result;
        }
    }
}
