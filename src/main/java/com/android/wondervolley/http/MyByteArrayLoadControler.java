/*
 * Adapter that forwards the callbacks of a ByteArrayLoadControler to one BaseHttpListener:
 * success, failure and body parsing each go to the listener. RequestManager.sendRequest creates
 * one per request, passes it as both callbacks of the ByteArrayRequest and returns it as the
 * request's LoadControler.
 */
package com.android.wondervolley.http;

import com.android.wondervolley.http.listener.BaseHttpListener;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyByteArrayLoadControler<T> extends ByteArrayLoadControler<T>{
    private BaseHttpListener<T> baseHttpListener;
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes, T response, JSONObject cookieObj) {
        baseHttpListener.onSuccess(statusCode, headers, responseBytes, response, cookieObj);
    }

    @Override
    public void onFailure(Throwable error, byte[] fallbackData, T errorResponse) {
        // fallbackData is dropped; only the error and the parsed error body reach the listener.
        baseHttpListener.onFailure_(error, errorResponse);
    }

    @Override
    protected T parseResponse(byte[] data, boolean isFailure) throws Throwable {
       // isFailure is ignored, so success and failure bodies go through the same raw parser.
       return baseHttpListener.parseRawResponse(data);
    }
    
    public MyByteArrayLoadControler(BaseHttpListener<T> baseHttpListener) {
        this.baseHttpListener = baseHttpListener;
    }
}
