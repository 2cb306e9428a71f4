package com.android.wondervolley.http.listener;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the JSON body with Gson into T, read from the type argument of the (anonymous) subclass.
 */
public abstract class JsonHttpListener<T> extends BaseHttpListener<T> {

    private static final Gson GSON = new Gson();

    @Override
    public T parseResponse(byte[] responseBody) throws Throwable {
        // T is taken from the direct superclass, as in new JsonHttpListener<Foo>() {...}. A class
        // that extends it without a type argument makes this cast fail with ClassCastException.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return GSON.fromJson(new String(responseBody, "UTF-8"), type);
    }
}
