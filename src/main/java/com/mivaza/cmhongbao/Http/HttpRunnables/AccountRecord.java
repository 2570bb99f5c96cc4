/*
 * Holds one transaction row decoded by Gson for GetMyAccountRecord, and turns its recordType and
 * payType codes into a display label and a sign for the amount. Both methods read only these
 * fields.
 */
package com.mivaza.cmhongbao.Http.HttpRunnables;

/**
 * Json返回列表的Entry类
 */
public class AccountRecord {
    public int accountRecordNo;             // 交易单号
    public String recordDate;               // 交易时间
    public int recordType;                  // 交易类型(1:发红包;2:抢红包;3:红包退款;4:夺宝;5:赠送)
    public int payType;                     // 支付方式(1:支付宝;2:余额)
    public float amount;                    // 交易金额
    public String subject;                  // 交易主题

    /**
     * Picks the label by recordType first, then refines types 1 and 3 by payType. For example,
     * recordType 3 with payType 1 gives "退款至支付宝", and an unknown payType falls back to the plain
     * label. An unknown recordType gives an empty string.
     */
    public String getTypeStr() {
        if (recordType == 1) {
            if (payType == 1) {
                return "支付宝发红包";
            } else if (payType == 2) {
                return "余额发红包";
            }
            return "发红包";
        } else if (recordType == 2) {
            return "抢红包";
        } else if (recordType == 3) {
            if (payType == 1) {
                return "退款至支付宝";
            } else if (payType == 2) {
                return "退款至余额";
            }
            return "退款";
        } else if (recordType == 4) {
            return "夺宝";
        } else if (recordType == 5) {
            return "赠送";
        }
        return "";
    }

    /**
     * Types 1 and 4 give -1, and types 2, 3 and 5 give +1. For example, recordType 4 with amount
     * 5.0 signs to -5.0. Any other code gives 0.
     */
    public int plusORminus() {
        if (recordType == 1 || recordType == 4) {
            return -1;
        } else if (recordType == 2 || recordType == 3 || recordType == 5) {
            return 1;
        }

        return 0;
    }
}
