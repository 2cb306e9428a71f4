package com.live.edu.model;

/**
 * Short link response: data is the short code.
 */
public class ShareShortBean {

    /**
     * Kept as text like the other responses, so compare it with equals.
     */
    private String status;
    private String data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
