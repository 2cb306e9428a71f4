/*
 * Serializable holder for two tokens, two int time values and an int user type, each with a plain
 * getter and setter. Because the numeric fields are primitives, any of them that is never set
 * reads as 0, not null.
 */
package com.zendarel.migulive.bean;

import java.io.Serializable;

public class VerifyInfo implements Serializable {
    private String atoken;
    private String ftoken;
    /**
     * Both time values are stored as signed 32-bit ints, with no conversion applied.
     */
    private int timestamp;
    private int expire_time;
    private int utype;//用户类型:10普通用户 11认证用户 20 VIP用户 21 SVIP用户 25 TVIP用户 30 校园用户 40 视频直播专区用户(包月) 41 视频直播专区用户(包年)

    public String getAtoken() {
        return atoken;
    }

    public void setAtoken(String atoken) {
        this.atoken = atoken;
    }

    public String getFtoken() {
        return ftoken;
    }

    public void setFtoken(String ftoken) {
        this.ftoken = ftoken;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public int getUtype() {
        return utype;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }
}
