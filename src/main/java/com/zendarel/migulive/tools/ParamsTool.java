package com.zendarel.migulive.tools;

import com.live.edu.utils.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the request parameters of the live-cloud calls.
 */
public class ParamsTool {

    /**
     * The url with the params as its query string, e.g. "u?uid=1&limit=10"; null values go as "".
     */
    public static String getParams(String url, HashMap<String, Object> params) {
        StringBuilder sb = new StringBuilder(url);
        // A url that already has a query gets '&' first, e.g. "u?a=1" with b=2 gives "u?a=1&b=2".
        char sep = url.contains("?") ? '&' : '?';
        // HashMap iteration order is unspecified, so the order of the query parameters can differ
        // from the order of insertion.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            // Keys and values are form-encoded as UTF-8, e.g. a space becomes "+" and "&" becomes
            // "%26".
            sb.append(sep).append(encode(entry.getKey())).append('=').append(encode(value == null ? "" : value.toString()));
            sep = '&';
        }
        return sb.toString();
    }

    /**
     * The params as one JSON object, the body of the POST calls.
     */
    public static String getJsonParam(HashMap<String, Object> params) {
        return JsonUtil.toJson(params);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not reached in practice.
            throw new RuntimeException(e);
        }
    }
}
