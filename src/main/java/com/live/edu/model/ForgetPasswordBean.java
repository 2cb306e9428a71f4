package com.live.edu.model;

/**
 * Password reset response; status is compared as a String ("200", "110" ... "140").
 */
public class ForgetPasswordBean {

    /**
     * Null when the response has none; "200".equals(status) does not throw on null.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ForgetPasswordBean{status='" + status + "'}";
    }
}
