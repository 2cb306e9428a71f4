package com.zendarel.migulive.bean.LiveListInfo;

import java.io.Serializable;

/**
 * Response of query_channel_list: ret "0" is success, result the page of channels.
 */
public class LiveListResponse implements Serializable {

    /**
     * ret is a String, so test success with "0".equals(ret), not as a number.
     */
    private String ret;
    private String msg;
    private LiveListInfo result;

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public LiveListInfo getResult() {
        return result;
    }
}
