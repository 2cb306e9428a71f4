package com.zendarel.migulive.bean;

import java.io.Serializable;

/**
 * Response of the token verify call: ret "0" is success, result the verified token.
 */
public class CommomRespons implements Serializable {

    private String ret;
    private String msg;
    private VerifyInfo result;

    /**
     * ret is a string; success is the text "0", so it is compared with equals.
     */
    public String getRet() {
        return ret;
    }
}
