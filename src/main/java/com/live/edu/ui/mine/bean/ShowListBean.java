/*
 * Response model for one page of a user's shows, built on BaseModel with the entries under data.
 * Each entry holds the title, the picture list, the type as text, the author's nickname and
 * avatar, a tag, and video and audio addresses, all kept as strings.
 */
package com.live.edu.ui.mine.bean;

import com.live.edu.base.BaseModel;

import java.util.List;

/**
 * One page of a user's shows.
 */
public class ShowListBean extends BaseModel {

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
     * One show; type is text ("2" video), pic a comma-separated list whose first item is the cover.
     */
    public static class DataBean {

        private String id;
        private String title;
        /**
         * To get the cover, split on commas and take the first item; for example, "a.jpg,b.jpg"
         * gives a.jpg.
         */
        private String pic;
        /**
         * A String, so compare it with "2" using equals, not as an int.
         */
        private String type;
        private String nick;
        private String facepath;
        private String tag;
        /**
         * Video and audio are both plain text; nothing here checks which one is set.
         */
        private String video;
        private String audio;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }
    }
}
