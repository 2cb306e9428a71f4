package com.live.edu.ui.video.data;

/**
 * Live cloud account of a LoginSDK reply: the user id and its access token.
 */
public class DataInfo {

    /**
     * Both fields stay null until their setters are called.
     */
    private String uid;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
