// Stand-in for xUtils 2 RequestParams, which no registry serves: query parameters, headers and a body entity.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private List<NameValuePair> queryStringParams = new ArrayList<>();
    private List<NameValuePair> headers = new ArrayList<>();
    private HttpEntity bodyEntity;

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new BasicNameValuePair(name, value));
    }

    public List<NameValuePair> getQueryStringParams() {
        return queryStringParams;
    }

    public void addHeader(String name, String value) {
        headers.add(new BasicNameValuePair(name, value));
    }

    public List<NameValuePair> getHeaders() {
        return headers;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    /**
     * This gives only the entity passed to setBodyEntity, because the stub has no
     * addBodyParameter; in xUtils 2, body parameters added that way are built into a form body.
     */
    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }
}
