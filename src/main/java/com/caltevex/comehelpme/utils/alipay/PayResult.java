/*
 * Parses an Alipay result string by splitting it on ";" and keeping the values of the resultStatus
 * and result parts; other parts, such as memo, are dropped.
 */
package com.caltevex.comehelpme.utils.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果: 拆开 "resultStatus={9000};memo={...};result={...}" 形式的返回串
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // Null or empty input leaves both fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // resultStatus must be tested before result, because "resultStatus=..." also starts
            // with "result" and would otherwise land in the result field.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam);
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam);
            }
        }
    }

    // key={value} 中取 value
    private String getValue(String content) {
        // Takes what lies between the first "={" and the last "}", so "resultStatus={9000}" gives
        // "9000".
        return content.substring(content.indexOf("={") + 2, content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
