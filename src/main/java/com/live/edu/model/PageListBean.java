/*
 * Holds three page ids, one each for the home, study and show pages, with plain getters and
 * setters. The class implements Serializable.
 */
package com.live.edu.model;

import java.io.Serializable;

public class PageListBean implements Serializable {

    private String homePageId;
    private String studyPageId;
    private String showPageId;

    public String getHomePageId() {
        return homePageId;
    }

    public void setHomePageId(String homePageId) {
        this.homePageId = homePageId;
    }

    public String getStudyPageId() {
        return studyPageId;
    }

    public void setStudyPageId(String studyPageId) {
        this.studyPageId = studyPageId;
    }

    public String getShowPageId() {
        return showPageId;
    }

    public void setShowPageId(String showPageId) {
        this.showPageId = showPageId;
    }

    /**
     * Each id is printed inside single quotes, so a null id appears as 'null'.
     */
    @Override
    public String toString() {
        return "PageListBean{" +
                "homePageId='" + homePageId + '\'' +
                ", studyPageId='" + studyPageId + '\'' +
                ", showPageId='" + showPageId + '\'' +
                '}';
    }
}
