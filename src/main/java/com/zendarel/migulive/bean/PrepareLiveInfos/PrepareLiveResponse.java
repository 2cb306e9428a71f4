/*
 * Parsed reply of the prepare call: status code, message and the push details in result, all
 * printed by toString.
 */
package com.zendarel.migulive.bean.PrepareLiveInfos;

import java.io.Serializable;

/**
 * Response of prepare_living: ret "0" is success, result the push addresses.
 */
public class PrepareLiveResponse implements Serializable {

    private String ret;
    private String msg;
    /**
     * Check getRet for "0" before relying on this payload.
     */
    private PrepareLive result;

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public PrepareLive getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "PrepareLiveResponse{" +
                "ret='" + ret + '\'' +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                '}';
    }
}
