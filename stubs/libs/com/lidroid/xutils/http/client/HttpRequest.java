// Stand-in for xUtils 2 HttpRequest, which no registry serves: only its HttpMethod enum.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /**
     * xUtils also names PUT, DELETE, HEAD and other methods; this stub has only GET and POST.
     */
    public enum HttpMethod {
        GET, POST
    }
}
