/*
 * Splits the pay SDK's answer on "};", takes the text before "={" as the key and the text after it
 * as the value, with a trailing brace trimmed. Only resultStatus and result are kept.
 */
package com.mivaza.cmhongbao.bean;

/**
 * 支付结果：the pay SDK's answer "resultStatus={…};result={…};memo={…}" split into its parts
 * (a part that is absent stays null).
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // "resultStatus={a};result={b};memo={}" splits into "resultStatus={a", "result={b" and
        // "memo={}"; only the last part still ends in a brace, which is trimmed below.
        for (String part : rawResult.split("\\};")) {
            int open = part.indexOf("={");
            // A part without "={" is skipped. A repeated key keeps its last value.
            if (open < 0) {
                continue;
            }
            String value = part.substring(open + 2);
            if (value.endsWith("}")) {
                value = value.substring(0, value.length() - 1);
            }
            String key = part.substring(0, open);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
