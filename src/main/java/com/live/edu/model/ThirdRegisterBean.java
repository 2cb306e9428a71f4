package com.live.edu.model;

/**
 * Response of binding a phone to a third-party account: status "200" (bound to an existing
 * account) or "201" (new account), compared as a String.
 */
public class ThirdRegisterBean {

    private String status;
    /**
     * Read it only after the status check; on other statuses it may be null.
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

    /**
     * The account; password is the stored MD5, chatUserId the chat room login id.
     */
    public static class DataBean {

        private String id;
        private String username;
        /**
         * The stored MD5 as the server sent it, not the typed password; after a third-party login
         * it is saved unchanged under "password".
         */
        private String password;
        /**
         * Role code; after a third-party login it is saved as text, e.g. 2 becomes "2".
         */
        private int type;
        /**
         * Saved under "chatUserId" after a third-party login.
         */
        private String chatUserId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getChatUserId() {
            return chatUserId;
        }

        public void setChatUserId(String chatUserId) {
            this.chatUserId = chatUserId;
        }
    }
}
