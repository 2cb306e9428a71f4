/*
 * An OkClient that retries a request after a SocketTimeoutException. A timeout becomes a
 * placeholder response with status 333, and the loop re-executes the request while the status is
 * 333, up to three more times. A timeout on the third retry is rethrown, so a request runs at most
 * four times. Other exceptions propagate unchanged.
 */
package com.live.edu.net;

import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;

/**
 * OkHttpClient的封装，添加连接超时重试机制
 *
 */
public class QiyueOkClient extends OkClient {

    public QiyueOkClient() {
        super();
    }

    public QiyueOkClient(OkHttpClient client) {
        super(client);
    }

    @Override public Response execute(Request request) throws IOException {
        Response response = null;

        try {
            response = super.execute(request);
        } catch (SocketTimeoutException e) {
            //处理连接超时，返回333，给后面的方法处理超时重连
            response = new Response(request.getUrl(), 333, "retry", request.getHeaders(), null);
        } catch (Exception e) {
            throw e;
        }

        // retry
        int execCount = 0;
        // A real response with status 333 from the server also enters this loop and is
        // re-executed.
        while (response.getStatus() == 333 && execCount < 3) {
            execCount++;

            try {
                response = super.execute(request);
            } catch (SocketTimeoutException ex) {
                if (execCount == 3) {
                    throw ex;
                }

                response = new Response(request.getUrl(), 333, "retry", request.getHeaders(), null);
            }
        }
        return response;
    }
}
