package com.zendarel.migulive.bean.LiveListInfo;

import java.io.Serializable;

/**
 * Response of query_channel_list: ret "0" is success, result the page of channels.
 */
public class LiveListResponse implements Serializable {

    private String ret;
    private String msg;
    private LiveListInfo result;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public LiveListInfo getResult() {
        return result;
    }

    public void setResult(LiveListInfo result) {
        this.result = result;
    }
}
