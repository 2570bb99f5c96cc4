/*
 * Holds one lottery purchase, with its numbers kept as a single comma-joined string.
 */
package com.mivaza.cmhongbao.bean;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class LotteryOrder {
    public int buyAmount;
    public String lotteryNumbers; // 36,56,56,78
    public String createTime;

    /**
     * Null or empty input gives null. "36,56,56,78" gives four entries with the duplicate kept, in
     * a fixed-size list.
     */
    public List<String> getLotteryNumberList() {
        if (TextUtils.isEmpty(lotteryNumbers))
            return null;

        String[] strings = lotteryNumbers.split(",");
        return Arrays.asList(strings);
    }
}
