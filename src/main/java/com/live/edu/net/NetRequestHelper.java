/*
 * Sends HTTP requests through one shared xUtils HttpUtils and turns each outcome into calls on a
 * ResponseCallBack that carry the caller's request code. Callers get the instance from
 * getInstance. The three JSON POST entry points all go through sendPostRequest, which chooses a
 * JSON or form-encoded body and adds time-based auth headers; the RequestParams POST, GET and
 * upload methods pass their parameters straight through. Every URL is built with Config.url.
 * Success is reported only for an accepted status with a non-empty body, and every other outcome
 * maps to one of the ERROR_CODE values.
 */
package com.live.edu.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.live.edu.common.Config;
import com.live.edu.utils.JsonUtil;
import com.live.edu.utils.MD5Utils;
import com.live.edu.utils.MyLogger;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http Request
 */
public class NetRequestHelper {

    /**
     * Codes passed to ResponseCallBack.onFailure: timeout and disconnect come from status 408 or
     * from the failure message and exception code, cancel comes from onCancelled, empty data means
     * an accepted status with an empty body, and exception covers everything else.
     */
    public static final int ERROR_CODE_DISCONNECT = 113;
    public static final int ERROR_CODE_TIMEOUT = 112;
    public static final int ERROR_CODE_EXCEPTION = 111;
    public static final int ERROR_CODE_CANCEL = 110;
    public static final int ERROR_CODE_EMPTY_DATA = 114;

    private static final int NET_DISCONNECT = 1001;

    /**
     * Created by getInstance on its first call and then reused, so every caller shares one
     * HttpUtils and one mHttpHandler.
     */
    private static NetRequestHelper mInstance;
    private HttpUtils mHttpUtils;
    /**
     * Each JSON POST, params POST and GET call overwrites this field, so it refers only to the
     * latest of those requests; uploadPhoto never sets it.
     */
    private HttpHandler mHttpHandler;

    MyLogger logger = MyLogger.getLogger("NetRequestHelper");

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    private NetRequestHelper() {
        // 10000 ms is given both to the constructor and to configTimeout; a cache expiry of 0
        // makes cached responses expire at once.
        mHttpUtils = new HttpUtils(10000);
        mHttpUtils.configTimeout(10000);
        //设置编码
        mHttpUtils.configResponseTextCharset("UTF-8");
        mHttpUtils.configCurrentHttpCacheExpiry(0);
    }


    /**
     * Returns the shared instance, building it on the first call.
     */
    public static NetRequestHelper getInstance() {
        if (mInstance == null)
            mInstance = new NetRequestHelper() ;
        return mInstance;
    }

    /**
     * 发送http url post 请求
     *
     * @param serverUrl
     * @param jsonParam 键值对
     * @param requestCode
     * @param callBack
     */
    public void sendHttpRequestWithPost(String serverUrl, String jsonParam, final int requestCode, final ResponseCallBack<String> callBack) {
        // Plain JSON POST: the body is sent as application/json, and the raw response string is
        // delivered.
        sendPostRequest(serverUrl, jsonParam, requestCode, callBack, false, false);
    }

    public void sendOAuthHttpPost(String serverUrl, String jsonParam, final int requestCode, final ResponseCallBack<String> callBack) {
        // Form-encoded POST with auth headers; the raw response string is delivered.
        sendPostRequest(serverUrl, jsonParam, requestCode, callBack, true, false);

    }

    public void sendOAuthHttpPostIngoreD(String serverUrl, String jsonParam, final int requestCode, final ResponseCallBack<String> callBack) {
        // Same as sendOAuthHttpPost, except that getResult replaces a successful body with its
        // nested "d" object when one is present.
        sendPostRequest(serverUrl, jsonParam, requestCode, callBack, true, true);

    }

    /**
     * Builds the body and headers, then sends through mHttpUtils. An exception thrown while
     * building or sending is only printed, and in that case no callback method is called.
     */
    private void sendPostRequest(String serverUrl, String jsonParam, final int requestCode, final ResponseCallBack<String> callBack, boolean isAddOAuthHead, final boolean isIngore) {
        logger.e("====== serverUrl: " + serverUrl + " jsonParam: " + jsonParam);
        final int code = requestCode;
        RequestParams params = null;
        try {
            params = new RequestParams();
            // When jsonParam is null or empty, no body and no AuthTimeTick or AuthToken headers
            // are added, and the request goes out with empty params.
            if (jsonParam != null && !"".equals(jsonParam)) {
                if (isAddOAuthHead) {
                    // The string's bytes are re-read as UTF-8, and JsonUtil then parses the result
                    // into a map of top-level keys.
                    String s = new String(jsonParam.getBytes(), "UTF-8");

                    Map<String, Object> objectMap = JsonUtil.fromJson(s, Map.class);
                    StringBuilder sb = new StringBuilder();
                    Iterator<Map.Entry<String, Object>> iterator = objectMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = iterator.next();

                        // Each entry becomes key=URL-encoded value followed by "&"; for example,
                        // two entries give "k1=v1&k2=v2&".
                        sb.append(entry.getKey()).append("=").append(URLEncoder.encode(JsonUtil.paramValue2String(entry.getValue()), "UTF-8")).append("&");

                    }
                    // The substring drops the last character, the trailing "&", so the body ends
                    // with the last pair.
                    StringEntity stringEntity = new StringEntity(sb.substring(0, sb.length() - 1), "UTF-8");
                    stringEntity.setContentEncoding("UTF-8");
                    params.setBodyEntity(stringEntity);
                    // Only the form-encoded path removes "/App/1.0/" from serverUrl; Config.url
                    // then builds the final address from what remains.
                    serverUrl = serverUrl.replace("/App/1.0/", "");
                } else {
                    // JSON path: jsonParam is sent unchanged with an explicit UTF-8 JSON content
                    // type.
                    StringEntity entity = new StringEntity(jsonParam, "UTF-8");
                    entity.setContentEncoding("UTF-8");
                    entity.setContentType("application/json;charset=utf-8");
                    params.setBodyEntity(entity);
                }

                // AuthToken is the MD5 of the current millisecond timestamp joined with a fixed
                // suffix. The same timestamp is sent as AuthTimeTick, so the token can be
                // recomputed from the two headers.
                String timetick = String.valueOf(System.currentTimeMillis());
                String md5 = MD5Utils.compute(timetick + "www.salt-host.example");
                params.addHeader("AuthTimeTick", timetick);
                params.addHeader("AuthToken", md5);
            }

            // Each HttpUtils callback is forwarded to callBack with the request code captured in
            // code.
            mHttpHandler = mHttpUtils.send(HttpRequest.HttpMethod.POST, Config.url(serverUrl), params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    callBack.onStart(code);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Only status 200 counts as success here, whereas the other send methods also
                    // accept 0. An empty result is reported as ERROR_CODE_EMPTY_DATA rather than
                    // as success.
                    if (responseInfo != null && responseInfo.statusCode == 200) {
                        if (TextUtils.isEmpty(responseInfo.result)) {
                            callBack.onFailure(code, ERROR_CODE_EMPTY_DATA);
                        } else {
                            logger.e("===== code: " + code + " result: " + responseInfo.result);
                            // getResult unwraps the "d" object only when isIngore is true, which
                            // is the case only for sendOAuthHttpPostIngoreD.
                            callBack.onSuccess(code, getResult(isIngore, "d", responseInfo.result));
                        }
                    } else if (responseInfo != null && responseInfo.statusCode == 408) {
                        callBack.onFailure(code, ERROR_CODE_TIMEOUT);
                    } else {
                        // Any other status, and a null responseInfo, falls back to
                        // ERROR_CODE_EXCEPTION.
                        callBack.onFailure(code, ERROR_CODE_EXCEPTION);
                    }
                }

                @Override
                public void onCancelled() {
                    callBack.onFailure(code, ERROR_CODE_CANCEL);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    logger.e("====== onFailure getExceptionCode: " + error.getExceptionCode() + " msg: " + msg);
                    // Checks run in this order. A message naming a socket or connect timeout gives
                    // ERROR_CODE_TIMEOUT. A message naming HttpHostConnectException, or an
                    // exception code of 502 or 0, gives ERROR_CODE_DISCONNECT. Anything else gives
                    // ERROR_CODE_EXCEPTION. Because the message is checked first, a timeout
                    // message wins even when the exception code is 0.
                    if (!TextUtils.isEmpty(msg) && ((msg.indexOf("SocketTimeoutException") != -1) || (msg.indexOf("ConnectTimeoutException") != -1))) {
                        callBack.onFailure(code, ERROR_CODE_TIMEOUT);
                    } else if (!TextUtils.isEmpty(msg) && msg.indexOf("HttpHostConnectException") != -1) {
                        // 没有连接到网络
                        callBack.onFailure(code, ERROR_CODE_DISCONNECT);
                    } else if (error.getExceptionCode() == 502 || error.getExceptionCode() == 0) {
                        //连接失败
                        callBack.onFailure(code, ERROR_CODE_DISCONNECT);
                    } else {
                        callBack.onFailure(code, ERROR_CODE_EXCEPTION);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the given RequestParams unchanged, without auth headers or URL rewriting, and delivers
     * the raw response string. params must not be null, because its query parameters are read for
     * the log line.
     */
    public void sendHttpRequestWithPost(String serverUrl, RequestParams params, final int requestCode, final ResponseCallBack<String> callBack) {
        // The query parameters are read only to build the log text as "name: value " pairs.
        List<NameValuePair> nameValuePair = params.getQueryStringParams();
        StringBuilder temp = new StringBuilder();
        if (nameValuePair != null) {
            for (NameValuePair nv : nameValuePair) {
                temp.append(nv.getName() + ": " + nv.getValue() + " ");
            }
        }
        logger.e("====== request requestCode: " + requestCode + " serverUrl: " + serverUrl + " params: " + temp.toString());
        final int code = requestCode;
        try {
            mHttpHandler = mHttpUtils.send(HttpRequest.HttpMethod.POST, Config.url(serverUrl), params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    callBack.onStart(code);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Status 0 is accepted here alongside 200, and the result is passed on as is,
                    // without getResult.
                    if (responseInfo != null && (responseInfo.statusCode == 200 || responseInfo.statusCode == 0)) {
                        if (TextUtils.isEmpty(responseInfo.result)) {
                            callBack.onFailure(code, ERROR_CODE_EMPTY_DATA);
                        } else {
                            logger.e("===== code: " + code + " result: " + responseInfo.result);
                            callBack.onSuccess(code, responseInfo.result);
                        }
                    } else if (responseInfo != null && responseInfo.statusCode == 408) {
                        callBack.onFailure(code, ERROR_CODE_TIMEOUT);
                    } else {
                        callBack.onFailure(code, ERROR_CODE_EXCEPTION);
                    }
                }

                @Override
                public void onCancelled() {
                    logger.e("====== onCancelled ");
                    callBack.onFailure(code, ERROR_CODE_CANCEL);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    logger.e("====== onFailure getExceptionCode: " + error.getExceptionCode() + " msg: " + msg);
                    // Same failure classification as in sendPostRequest: timeout messages first,
                    // then disconnect cases, then the general exception code.
                    if (!TextUtils.isEmpty(msg) && ((msg.indexOf("SocketTimeoutException") != -1) || (msg.indexOf("ConnectTimeoutException") != -1))) {
                        callBack.onFailure(code, ERROR_CODE_TIMEOUT);
                    } else if (!TextUtils.isEmpty(msg) && msg.indexOf("HttpHostConnectException") != -1) {
                        // 没有连接到网络
                        callBack.onFailure(code, ERROR_CODE_DISCONNECT);
                    } else if (error.getExceptionCode() == 502 || error.getExceptionCode() == 0) {
                        //连接失败
                        callBack.onFailure(code, ERROR_CODE_DISCONNECT);
                    } else {
                        callBack.onFailure(code, ERROR_CODE_EXCEPTION);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET counterpart of the params POST. A null params, or params with no query list, only skips
     * the request log, and successful bodies are not logged.
     */
    public void sendHttpRequestWithGet(String url, RequestParams params, final int requestCode, final ResponseCallBack<String> callBack) {
        if (params != null && params.getQueryStringParams() != null) {
            List<NameValuePair> nameValuePair = params.getQueryStringParams();
            StringBuilder temp = new StringBuilder();
            for (NameValuePair nv : nameValuePair) {
                temp.append(nv.getName() + ": " + nv.getValue() + " ");
            }
            logger.e("====== request requestCode: " + requestCode + " serverUrl: " + url + " params: " + temp.toString());
        }

        final int code = requestCode;
        try {
            mHttpHandler = mHttpUtils.send(HttpRequest.HttpMethod.GET, Config.url(url), params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    callBack.onStart(code);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Same acceptance rule as the params POST: status 200 or 0 with a non-empty
                    // body.
                    if (responseInfo != null && (responseInfo.statusCode == 200 || responseInfo.statusCode == 0)) {
                        if (TextUtils.isEmpty(responseInfo.result)) {
                            callBack.onFailure(code, ERROR_CODE_EMPTY_DATA);
                        } else {
                            callBack.onSuccess(code, responseInfo.result);
                        }
                    } else if (responseInfo != null && responseInfo.statusCode == 408) {
                        callBack.onFailure(code, ERROR_CODE_TIMEOUT);
                    } else {
                        callBack.onFailure(code, ERROR_CODE_EXCEPTION);
                    }
                }

                @Override
                public void onCancelled() {
                    logger.e("====== onCancelled ");
                    callBack.onFailure(code, ERROR_CODE_CANCEL);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    logger.e("====== onFailure getExceptionCode: " + error.getExceptionCode() + " msg: " + msg);
                    if (!TextUtils.isEmpty(msg) && ((msg.indexOf("SocketTimeoutException") != -1) || (msg.indexOf("ConnectTimeoutException") != -1))) {
                        callBack.onFailure(code, ERROR_CODE_TIMEOUT);
                    } else if (!TextUtils.isEmpty(msg) && msg.indexOf("HttpHostConnectException") != -1) {
                        // 没有连接到网络
                        callBack.onFailure(code, ERROR_CODE_DISCONNECT);
                    } else if (error.getExceptionCode() == 502 || error.getExceptionCode() == 0) {
                        //连接失败
                        callBack.onFailure(code, ERROR_CODE_DISCONNECT);
                    } else {
                        callBack.onFailure(code, ERROR_CODE_EXCEPTION);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消网络请求
     */
    public void cancelHttp() {
        // Cancels only the request held in mHttpHandler, which is the latest JSON POST, params
        // POST or GET; earlier requests and uploads are not cancelled by this call.
        if (mHttpHandler != null) {
            mHttpHandler.cancel(true);
        }
    }

    /**
     * 解析json字符串 转成与之对应的java bean
     *
     * @param jsonString
     * @param <T>
     * @return
     */
    public <T> T getResponseValue(String jsonString, Class<T> clazz) {
        // Returns null instead of throwing when JsonUtil fails to convert the string, so callers
        // must check for null.
        T t = null;
        try {
            t = JsonUtil.fromJson(jsonString, clazz);
        }catch (Exception e){
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Unwraps one nested object. When isIngore is set and ingoreH is non-empty, it returns the
     * JSON text of the ingoreH member; for example, {"d":{"id":1}} with "d" gives {"id":1}.
     * Otherwise the input is returned unchanged.
     */
    private String getResult(boolean isIngore, String ingoreH, String jsonString) {
        if (isIngore && !TextUtils.isEmpty(ingoreH)) {
            String tempJsonString = "";
            try {
                // If the text is not a JSON object, or the member is not an object, the exception
                // is printed, tempJsonString stays empty, and the original string is returned.
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject != null && jsonObject.has(ingoreH)) {
                    tempJsonString = jsonObject.getJSONObject(ingoreH).toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A missing key leaves tempJsonString empty, so the original jsonString is returned.
            if (!TextUtils.isEmpty(tempJsonString))
                return tempJsonString;
        }
        return jsonString;
    }

    /**
     * 上传图像
     * @param requestParams
     * @param url
     * @param callBack com.lidroid.xutils.http.callback.RequestCallBack<String>
     */
    public void uploadPhoto (RequestParams requestParams, String url, RequestCallBack callBack) {
        // The caller's RequestCallBack is passed straight to HttpUtils, so none of the status or
        // error-code mapping applies, and the handler is not kept in mHttpHandler.
        mHttpUtils.send(HttpRequest.HttpMethod.POST, Config.url(url), requestParams, callBack);

    }

}
