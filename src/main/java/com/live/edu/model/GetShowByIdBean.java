/*
 * Wraps the detail of one show in a single DataBean: author, text, media links, tag, and the
 * current user's collection and like state. Gson maps the JSON key showUserType onto the field
 * type, so the getter name differs from the key. Every field has a setter, so state such as
 * collection, collectionId and praise can be changed in place after loading.
 */
package com.live.edu.model;

import com.google.gson.annotations.SerializedName;
import com.live.edu.base.BaseModel;

/**
 * Show detail response.
 */
public class GetShowByIdBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One show; pic is a comma-separated list, tag the tag id, praise whether the user liked it,
     * collectionId the user's collection of it, type the author's user type (1 teacher).
     */
    public static class DataBean {

        private String userId;
        private String nick;
        private String facepath;
        private String title;
        private String description;
        /**
         * One String holding several pictures; split it on ',' to get each one, so "a.jpg,b.jpg"
         * gives two entries and a value with no comma gives one.
         */
        private String pic;
        /**
         * video and audio are separate nullable Strings; nothing here makes them exclusive, so the
         * display code must decide what happens when both are set.
         */
        private String video;
        private String audio;
        /**
         * Gson fills this from showUserType, so getType() and setType() mean the author's user
         * type; a JSON key named "type" would not be mapped here.
         */
        @SerializedName("showUserType")
        private int type;
        private String tag;
        private String tagName;
        /**
         * The flag and collectionId have separate setters, so changing one leaves the other
         * untouched; after a collect or uncollect, update both so they stay in step.
         */
        private boolean collection;
        private String collectionId;
        /**
         * A primitive boolean, so a missing value reads as false, meaning not liked.
         */
        private boolean praise;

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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public boolean isCollection() {
            return collection;
        }

        public void setCollection(boolean collection) {
            this.collection = collection;
        }

        public String getCollectionId() {
            return collectionId;
        }

        public void setCollectionId(String collectionId) {
            this.collectionId = collectionId;
        }

        public boolean isPraise() {
            return praise;
        }

        public void setPraise(boolean praise) {
            this.praise = praise;
        }
    }
}
