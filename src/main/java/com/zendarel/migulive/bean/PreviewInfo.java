package com.zendarel.migulive.bean;

import java.io.Serializable;

/**
 * Response of preview: ret "0" is success, result the channel with its cameras and streams.
 */
public class PreviewInfo implements Serializable {

    private String ret;
    private String msg;
    private PreviewResult result;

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

    public PreviewResult getResult() {
        return result;
    }

    public void setResult(PreviewResult result) {
        this.result = result;
    }
}
