package com.live.edu.model;

import java.util.List;

/**
 * Upload response: data holds the URLs of the uploaded files in the order they were sent.
 */
public class UploadPicturesBean {

    private String status;
    /**
     * The URL at index i belongs to the i-th file sent, so match results by position.
     */
    private List<String> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UploadPicturesBean{status='" + status + "', data=" + data + '}';
    }
}
