package com.zendarel.migulive.bean;

import java.io.Serializable;

/**
 * Response of alter_channel: ret "0" is success; result carries nothing.
 */
public class ModifyChannelInfo implements Serializable {

    private String ret;
    private String msg;
    /**
     * result has no getter, so only ret and msg tell the outcome.
     */
    private ModifyChannelResult result;

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
