/*
 * Serializable holder for one camera's index, push-stream address, rtmp_code and status, each kept
 * as a String with plain getters and setters; every field is null until set.
 */
package com.zendarel.migulive.bean;

import java.io.Serializable;

public class CameraList implements Serializable {

    /**
     * 相机序号
     */
    private String camera_index;
    /**
     * 推流地址
     */
    private String push_stream_url;
    private String rtmp_code;


    public String getCamera_index() {
        return camera_index;
    }

    public void setCamera_index(String camera_index) {
        this.camera_index = camera_index;
    }

    public String getPush_stream_url() {
        return push_stream_url;
    }

    public void setPush_stream_url(String push_stream_url) {
        this.push_stream_url = push_stream_url;
    }

    public String getRtmp_code() {
        return rtmp_code;
    }

    public void setRtmp_code(String rtmp_code) {
        this.rtmp_code = rtmp_code;
    }

    /**
     * The status field sits below these accessors; Java resolves field names across the whole
     * class, so its position has no effect.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 状态
     */
    private String status;
}
