/*
 * Builds a Retrofit service for an endpoint from Config.url. Each call creates a new OkHttpClient
 * with fixed timeouts and wraps it in QiyueOkClient, with a BaseConverter around a new Gson. The
 * shorter overloads default logging to off.
 */
package com.live.edu.net;

import android.content.Context;

import com.google.gson.Gson;
import com.live.edu.common.Config;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;

/**
 * Builds the Retrofit services on QiyueOkClient (timeout retry) and BaseConverter (Gson).
 */
public class RestAdapterUtils {

    /**
     * @param log true logs requests and responses in full
     */
    public static <T> T getRestAPI(String endpoint, Class<T> service, Context context, boolean log) {
        // A new client per call, so services never share a connection pool or timeout settings.
        OkHttpClient okHttpClient = new OkHttpClient();
        // Connecting gives up after 15 seconds; reading the reply gives up after 20.
        okHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(20, TimeUnit.SECONDS);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Config.url(endpoint))
                .setClient(new QiyueOkClient(okHttpClient))
                .setConverter(new BaseConverter(new Gson()))
                .setLogLevel(log ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .build();
        return restAdapter.create(service);
    }

    public static <T> T getRestAPI(String endpoint, Class<T> service, Context context) {
        return getRestAPI(endpoint, service, context, false);
    }

    /**
     * Same as the full form with a null context and logging off.
     */
    public static <T> T getRestAPI(String endpoint, Class<T> service) {
        return getRestAPI(endpoint, service, null, false);
    }
}
