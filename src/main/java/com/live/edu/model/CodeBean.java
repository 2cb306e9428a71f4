/*
 * Holds the reply to a code request: a status string and a nested data object whose only field is
 * a session id.
 */
package com.live.edu.model;

/**
 * SMS verification code response; status is compared as a String ("200", "110", "120", "130").
 */
public class CodeBean {

    private String status;
    /**
     * Null when the reply carries no data. toString then prints "null" rather than failing.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Includes the nested toString, so a logged reply shows the session id as well.
        return "CodeBean{status='" + status + "', data=" + data + '}';
    }

    public static class DataBean {

        private String sessionId;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        @Override
        public String toString() {
            return "DataBean{sessionId='" + sessionId + "'}";
        }
    }
}
