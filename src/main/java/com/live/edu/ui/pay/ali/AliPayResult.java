/*
 * Splits Alipay's raw pay answer on semicolons and keeps the text inside the braces of the
 * resultStatus and result entries. Any other entry, such as memo, is skipped, and an empty answer
 * leaves both getters returning null.
 */
package com.live.edu.ui.pay.ali;

import android.text.TextUtils;

/**
 * Alipay's answer from PayTask.pay, "resultStatus={9000};result={...};memo={...}", split into status and result.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;

    public AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested before result because "resultStatus" also starts with
            // "result"; in the other order the status would be stored as the result.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // Takes the text between the key's "={" and the last brace, e.g. "resultStatus={9000}":
        // prefix length 14, index 0, last brace at 18, giving substring(14, 18) = "9000".
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
