package com.live.edu.model;

/**
 * Response of posting a show; status is compared as a String ("200", "110").
 */
public class UploadShowBean {

    /**
     * Compare it with "200".equals(...), so a null status matches no code.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
