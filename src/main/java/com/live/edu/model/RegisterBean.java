/*
 * Holds a registration result: a String status and a DataBean for the new user. toString prints
 * both and hands data to DataBean.toString.
 */
package com.live.edu.model;

/**
 * Registration response; status is compared as a String ("200", "110" ... "150").
 */
public class RegisterBean {

    /**
     * A null status matches none of the codes; "200".equals(status) returns false for it instead
     * of throwing.
     */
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
        return "RegisterBean{status='" + status + "', data=" + data + '}';
    }

    /**
     * The new user; type is the user role.
     */
    public static class DataBean {

        private String id;
        private String nick;
        private String facepath;
        /**
         * A primitive int, so a role that was never filled reads 0.
         */
        private int type;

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

        public String getFacepath() {
            return facepath;
        }

        public void setFacepath(String facepath) {
            this.facepath = facepath;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "DataBean{id='" + id + "', nick='" + nick + "', facepath='" + facepath + "', type=" + type + '}';
        }
    }
}
