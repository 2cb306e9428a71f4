/*
 * Plain holder for one post's data: user id, title, description, the picture list kept as one
 * string, tag id and an int type. Every field starts as null, or 0 for type, until its setter
 * runs, and nothing here checks or converts the values.
 */
package com.live.edu.model;

/**
 * A show post kept in the preferences so that a failed upload can be continued.
 */
public class UploadContinueBean {

    private String userId;
    private String mTitle;
    private String desc;
    private String picList;
    private String tagId;
    /**
     * Primitive int, so it reads 0 rather than null when it was never set.
     */
    private int type;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPicList() {
        return picList;
    }

    public void setPicList(String picList) {
        this.picList = picList;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
