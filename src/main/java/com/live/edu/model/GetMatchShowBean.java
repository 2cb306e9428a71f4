/*
 * Wraps the list of shows that share one tag, next to whatever BaseModel adds. Each DataBean holds
 * the author's userId, nick and facepath with the show's title, picture and numeric type, all
 * reached through plain getters and setters.
 */
package com.live.edu.model;

import com.live.edu.base.BaseModel;

import java.util.List;

/**
 * Other shows with the same tag.
 */
public class GetMatchShowBean extends BaseModel {

    /**
     * Null until set or filled, so a caller must check it before iterating; an empty list means no
     * matching shows.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One show; type is the show type, userId its author.
     */
    public static class DataBean {

        private String id;
        private String userId;
        private String nick;
        private String facepath;
        private String title;
        private String pic;
        /**
         * A primitive int defaults to 0 when never set, so unlike the String fields it cannot show
         * absence through null; an unfilled type and a real 0 look the same.
         */
        private int type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
