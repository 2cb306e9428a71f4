/*
 * Describes one home-page section: its title, component type, style strings, the settings for a
 * "more" entry (page id, text, image and a showMore flag), counts and the item list. Every field
 * has a plain getter and setter, and the class implements Serializable.
 */
package com.live.edu.model;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {
    private int count;
    /**
     * Boxed Integer, so it can be null. count, showMore and listSize are primitives and default to
     * 0 instead.
     */
    private Integer compType;
    private String title;
    private String compStyle;
    private String viewStyle;
    private String morePageId;
    private String moreText;
    private String moreImage;
    /**
     * Stored as an int, not a boolean. This class attaches no meaning to particular values.
     */
    private int showMore;
    /**
     * Nothing here keeps listSize or count equal to data.size(). Each one is set on its own.
     */
    private int listSize;
    private List<HomeContentBean> data;


    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public String getMoreImage() {
        return moreImage;
    }

    public void setMoreImage(String moreImage) {
        this.moreImage = moreImage;
    }

    public Integer getCompType() {
        return compType;
    }

    public void setCompType(Integer compType) {
        this.compType = compType;
    }

    public String getMorePageId() {
        return morePageId;
    }

    public void setMorePageId(String morePageId) {
        this.morePageId = morePageId;
    }


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompStyle() {
        return compStyle;
    }

    public void setCompStyle(String compStyle) {
        this.compStyle = compStyle;
    }

    public String getViewStyle() {
        return viewStyle;
    }

    public void setViewStyle(String viewStyle) {
        this.viewStyle = viewStyle;
    }

    public int getShowMore() {
        return showMore;
    }

    public void setShowMore(int showMore) {
        this.showMore = showMore;
    }

    public int getListSize() {
        return listSize;
    }

    public void setListSize(int listSize) {
        this.listSize = listSize;
    }

    public List<HomeContentBean> getData() {
        return data;
    }

    public void setData(List<HomeContentBean> data) {
        this.data = data;
    }

    /**
     * Lists every field. String fields are wrapped in single quotes, and a null string prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "HomeBean{" +
                "count=" + count +
                ", compType=" + compType +
                ", title='" + title + '\'' +
                ", compStyle='" + compStyle + '\'' +
                ", viewStyle='" + viewStyle + '\'' +
                ", morePageId='" + morePageId + '\'' +
                ", moreText='" + moreText + '\'' +
                ", moreImage='" + moreImage + '\'' +
                ", showMore=" + showMore +
                ", listSize=" + listSize +
                ", data=" + data +
                '}';
    }
}
