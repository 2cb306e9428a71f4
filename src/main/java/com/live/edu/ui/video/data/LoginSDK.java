/*
 * Plain holder for a login reply: an int return code, a DataInfo payload, and a cookie and path
 * string, each read and written through its own getter and setter.
 */
package com.live.edu.ui.video.data;

public class LoginSDK {
    private int ret;
    private DataInfo data;

    private String Cookie;
    private String path;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public DataInfo getData() {
        return data;
    }

    public void setData(DataInfo data) {
        this.data = data;
    }


    public String getCookie() {
        return Cookie;
    }

    public void setCookie(String Cookie) {
        this.Cookie = Cookie;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


}
