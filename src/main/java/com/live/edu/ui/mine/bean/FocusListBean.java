/*
 * Response model for one page of users, either followed users or fans, built on BaseModel with the
 * entries under data. Each entry holds the user's id, nickname, avatar path, signature, role code
 * and follow flag.
 */
package com.live.edu.ui.mine.bean;

import com.live.edu.base.BaseModel;

import java.util.List;

/**
 * One page of followed users, or of fans.
 */
public class FocusListBean extends BaseModel {

    /**
     * Stays null until set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One user; type is the user role, attention whether the list owner follows this user.
     */
    public static class DataBean {

        private String id;
        private String nick;
        private String facepath;
        private String signature;
        private int type;
        /**
         * Defaults to false until set.
         */
        private boolean attention;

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

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isAttention() {
            return attention;
        }

        /**
         * Mutable, so the follow state can be changed on the entry in place.
         */
        public void setAttention(boolean attention) {
            this.attention = attention;
        }
    }
}
