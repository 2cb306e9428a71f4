package com.android.wondervolley.http;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Key/value body of a request, sent as a form POST.
 */
public class RequestMap {

    /**
     * ConcurrentHashMap rejects null keys and values, so adding a null field throws
     * NullPointerException.
     */
    public ConcurrentHashMap<String, String> urlParams = new ConcurrentHashMap<String, String>();
}
