/*
 * Holds one search reply as plain data: a status string and a list of found shows, each a DataBean
 * of identity, kind, text, picture, author and count fields. No method checks or converts
 * anything; each setter stores what it is given and each getter returns it, so a null or empty
 * field reaches the caller as is.
 */
package com.live.edu.model;

import java.util.List;

/**
 * Show search results; status is compared as a String.
 */
public class EditorSearchBean {

    private String status;
    /**
     * The list reference is stored and returned as given, so a caller that changes the list
     * changes this bean's data too.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One found show; type 1 pictures, 2 video, 3 audio. pic is a comma-separated list.
     */
    public static class DataBean {

        private String id;
        /**
         * Boxed, so it can be null; a switch or comparison that unboxes it throws
         * NullPointerException when it is.
         */
        private Integer type;
        private String title;
        private String tagName;
        /**
         * Stored as one unsplit string; any splitting into separate paths happens outside this
         * class.
         */
        private String pic;
        private String facepath;
        private String nick;
        private String showTime;
        /**
         * The three counts are boxed Integers as well and stay null until set, so showing or
         * adding them needs a null check first.
         */
        private Integer hit_cnt;
        private Integer share_cnt;
        private Integer view_cnt;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getFacepath() {
            return facepath;
        }

        public void setFacepath(String facepath) {
            this.facepath = facepath;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getShowTime() {
            return showTime;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }

        public Integer getHit_cnt() {
            return hit_cnt;
        }

        public void setHit_cnt(Integer hit_cnt) {
            this.hit_cnt = hit_cnt;
        }

        public Integer getShare_cnt() {
            return share_cnt;
        }

        public void setShare_cnt(Integer share_cnt) {
            this.share_cnt = share_cnt;
        }

        public Integer getView_cnt() {
            return view_cnt;
        }

        public void setView_cnt(Integer view_cnt) {
            this.view_cnt = view_cnt;
        }
    }
}
