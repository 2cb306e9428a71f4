package com.zendarel.migulive.bean;

import java.io.Serializable;

/**
 * Response of preview: ret "0" is success, result the channel with its cameras and streams.
 */
public class PreviewInfo implements Serializable {

    private String ret;
    private String msg;
    /**
     * Only meaningful when ret is "0". getResult returns null while the field was never filled.
     */
    private PreviewResult result;

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public PreviewResult getResult() {
        return result;
    }
}
