/*
 * Serializable holder of one cached HTTP answer: the request url, the response body text and a
 * header map, all filled through setters. Only the url and the body have getters.
 */
package com.android.wondervolley.cache;

import java.io.Serializable;
import java.util.Map;

/**
 * One cached answer: the request url, the response headers and the body text.
 */
public class HttpCacheEntry implements Serializable {

    /**
     * A fixed serial version keeps serialized copies readable for as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String uri;
    private String content;
    private Map<String, String> headers;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
