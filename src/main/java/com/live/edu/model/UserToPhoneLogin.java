/*
 * Holds the phone login reply, a status string and a nested DataBean with the user's id, nick,
 * role type and chat user id. Both levels are plain getters and setters with no checks, and either
 * toString can be used to log the whole reply.
 */
package com.live.edu.model;

/**
 * Phone login response; status is compared as a String ("200", "110" ... "140"). The whole object
 * is kept in the preferences as "userinfo".
 */
public class UserToPhoneLogin {

    private String status;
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
        // Embeds DataBean.toString, so a null data prints as "data=null" instead of throwing.
        return "UserToPhoneLogin{status='" + status + "', data=" + data + '}';
    }

    /**
     * The logged-in user; type is the user role.
     */
    public static class DataBean {

        private String id;
        private String nick;
        private int type;
        /**
         * Exposed through a getter only; nothing in this class assigns it.
         */
        private String chatUserId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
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

        @Override
        public String toString() {
            // Leaves chatUserId out, so logged text shows only id, nick and type.
            return "DataBean{id='" + id + "', nick='" + nick + "', type=" + type + '}';
        }
    }
}
