/*
 * Serializable String holder for one camera entry listed by PrepareLive: index, push-stream
 * address, rtmp_code and status, with plain accessors. It has the same fields as bean.CameraList
 * but is a separate type, so a list of one cannot be assigned to a list of the other.
 */
package com.zendarel.migulive.bean.PrepareLiveInfos;

import java.io.Serializable;

public class CameraList implements Serializable {
    private String camera_index;
    private String push_stream_url;
    private String rtmp_code;
    private String status;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Dumps camera_index, push_stream_url and rtmp_code, each wrapped in single quotes; a null
     * field prints as 'null', and status does not appear in the text.
     */
    @Override
    public String toString() {
        return "CameraList{" +
                "camera_index='" + camera_index + '\'' +
                ", push_stream_url='" + push_stream_url + '\'' +
                ", rtmp_code='" + rtmp_code + '\'' +
                '}';
    }
}
