// Stand-in for xUtils 2 ResponseInfo, which no registry serves: the status and the decoded body.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
