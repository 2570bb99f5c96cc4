/*
 * Holds one participant's orders in a lottery section and totals how many numbers they hold.
 */
package com.mivaza.cmhongbao.bean;

import java.util.List;

public class LotterySectionJoinDetail {
    public String nickName;
    public String headImgUrl;
    public String targetUserId;
    public List<LotteryOrder> orders;

    /**
     * Counts lottery numbers rather than orders: two orders holding 3 and 2 numbers give 5. A null
     * list, null orders and empty number strings each add 0.
     */
    public int getJoinCount() {
        int count = 0;
        if (null == orders)
            return count;

        for (LotteryOrder order : orders) {
            if (null != order) {
                List<String> numbers = order.getLotteryNumberList();
                if (null != numbers)
                    count += numbers.size();
            }
        }

        return count;
    }
}
