package com.zendarel.migulive.bean;

import java.io.Serializable;

/**
 * Response of the token verify call: ret "0" is success, result the verified token.
 */
public class CommomRespons implements Serializable {

    private String ret;
    private String msg;
    private VerifyInfo result;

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

    public VerifyInfo getResult() {
        return result;
    }

    public void setResult(VerifyInfo result) {
        this.result = result;
    }
}
