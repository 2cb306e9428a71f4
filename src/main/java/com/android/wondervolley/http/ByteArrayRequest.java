/*
 * Volley request whose result is the raw response bytes. The body is either a RequestMap, whose
 * urlParams become Volley's form params, or a String, encoded with the params encoding. Headers
 * given to setHeader are sent, except that with a body the Content-Type moves to
 * getBodyContentType. parseNetworkResponse turns any Set-Cookie value into a JSON object in
 * mCookieObj, and deliverResponse hands it with the bytes to a ByteArrayLoadControler; any other
 * listener gets the bytes alone.
 */
package com.android.wondervolley.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.live.edu.common.Config;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley request that hands back the raw body bytes. The body is a RequestMap (form fields) or a
 * String (sent as is); a cookie the server sets reaches a ByteArrayLoadControler as {"Cookie": ...}.
 */
public class ByteArrayRequest extends com.android.volley.Request<byte[]> {

    private static final String CONTENT_TYPE = "Content-Type";

    private final Object mBody;
    private final Response.Listener<byte[]> mListener;
    private Map<String, String> mHeaders = Collections.emptyMap();
    private JSONObject mCookieObj;

    public ByteArrayRequest(int method, String url, Object body, Response.Listener<byte[]> listener,
            Response.ErrorListener errorListener) {
        // The url is passed through Config.url before Volley sees it.
        super(method, Config.url(url), errorListener);
        mBody = body;
        mListener = listener;
    }

    public void setHeader(Map<String, String> headers) {
        mHeaders = headers;
    }

    /**
     * With a body, Content-Type goes out once, through getBodyContentType.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A copy is edited, because neither the caller's map nor the immutable empty default may
        // be changed.
        if (mBody != null && mHeaders.containsKey(CONTENT_TYPE)) {
            Map<String, String> headers = new HashMap<String, String>(mHeaders);
            headers.remove(CONTENT_TYPE);
            return headers;
        }
        return mHeaders;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Only a RequestMap body yields params. With none, Volley's default getBody produces no
        // form body.
        if (mBody instanceof RequestMap) {
            return ((RequestMap) mBody).urlParams;
        }
        return null;
    }

    @Override
    public String getBodyContentType() {
        // A Content-Type from the caller takes the place of Volley's default form type.
        if (mHeaders.containsKey(CONTENT_TYPE)) {
            return mHeaders.get(CONTENT_TYPE);
        }
        return super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (mBody instanceof String) {
            try {
                // getBody may throw only AuthFailureError, so an unknown charset is rethrown
                // unchecked.
                return ((String) mBody).getBytes(getParamsEncoding());
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        return super.getBody();
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // headers is a Map<String, String>, so at most one Set-Cookie value is read.
        String cookie = response.headers == null ? null : response.headers.get("Set-Cookie");
        if (cookie != null) {
            try {
                mCookieObj = new JSONObject().put("Cookie", cookie);
            } catch (JSONException e) {
                mCookieObj = null;
            }
        }
        // Cache metadata is parsed from the response headers, so Volley can cache the bytes by the
        // usual HTTP rules.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // The cookie object is null when the response set no cookie.
        if (mListener instanceof ByteArrayLoadControler) {
            ((ByteArrayLoadControler<?>) mListener).onResponse(response, mCookieObj);
        } else {
            mListener.onResponse(response);
        }
    }
}
