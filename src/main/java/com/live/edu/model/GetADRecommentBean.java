/*
 * Holds a status string and a list of show entries, each a set of plain getter and setter pairs.
 * Nothing here parses or checks the values, so callers split pic themselves and must handle
 * missing fields.
 */
package com.live.edu.model;

import java.util.List;

/**
 * Recommended or newest shows of an activity's tag; status is compared as a String.
 */
public class GetADRecommentBean {

    private String status;
    /**
     * Null when the reply has no list, and may be empty, so check both before taking an item.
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
     * One show; pic is a comma-separated list whose first item is the cover.
     */
    public static class DataBean {

        private String id;
        /**
         * An int, unlike status. It reads 0 if the reply omits it.
         */
        private int type;
        private String title;
        /**
         * Stored unsplit. For "a.jpg,b.jpg" the cover is the text before the first comma, "a.jpg".
         * A value with no comma is the cover as a whole.
         */
        private String pic;
        private String nick;
        /**
         * nick and facepath are stored as received, with no defaults, and are null when absent.
         */
        private String facepath;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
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
    }
}
