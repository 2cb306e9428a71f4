/*
 * One item of a page component, with several content kinds folded into one flat bean; which fields
 * hold values depends on the kind. It implements Serializable, so every field type must stay
 * serializable, as the Strings, boxed numbers and primitives here are. Only the activity
 * collection fields and the show hit fields have setters, so they are the only values other code
 * can change after creation.
 */
package com.live.edu.model;

import java.io.Serializable;

/**
 * One content item of a page component. The same bean carries banners (carouselType/carouselKey),
 * quotes (goldquoteType), course hours (liveFlag), courses (price/buyCnt/payFlag), activities
 * (activity*) and shows (show*, audio, tag); only the keys of its kind are filled.
 */
public class HomeContentBean implements Serializable {

    private String id;
    private String title;
    private String description;
    private String pic;
    private String time;
    private String nick;
    private String facepath;
    /**
     * carouselType, goldquoteType, activityStatus and showUserType are primitive ints, so an
     * unfilled one reads 0 and cannot be told apart from a real 0.
     */
    private int carouselType;
    private String carouselKey;
    private int goldquoteType;
    private boolean liveFlag;
    /**
     * price, buyCnt and the other boxed numbers read null when not filled, as on items of other
     * kinds; unboxing one without a check throws NullPointerException.
     */
    private Double price;
    private Integer buyCnt;
    private boolean payFlag;
    private Integer activityType;
    private int activityStatus;
    private Integer activityScanCnt;
    /**
     * activityCollectionId and activityCollectionCnt both have setters, so collecting or
     * uncollecting an activity can update the id and the count on this same object.
     */
    private String activityCollectionId;
    private Integer activityCollectionCnt;
    private Integer showType;
    private String audio;
    private String tag;
    private String showUserId;
    private int showUserType;
    private String showTime;
    /**
     * showHitCnt and showHitStatus can be set, so a hit action can change the count and state in
     * place; showShareCnt and showCommentCnt have getters only.
     */
    private Integer showHitCnt;
    /**
     * A boxed Integer, so compare it with equals, or unbox it after a null check; == on two
     * Integer objects outside the small cached range compares references.
     */
    private Integer showHitStatus;
    private Integer showShareCnt;
    private Integer showCommentCnt;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPic() {
        return pic;
    }

    public String getTime() {
        return time;
    }

    public String getNick() {
        return nick;
    }

    public String getFacepath() {
        return facepath;
    }

    public int getCarouselType() {
        return carouselType;
    }

    public String getCarouselKey() {
        return carouselKey;
    }

    public int getGoldquoteType() {
        return goldquoteType;
    }

    public boolean isLiveFlag() {
        return liveFlag;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getBuyCnt() {
        return buyCnt;
    }

    public boolean isPayFlag() {
        return payFlag;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public Integer getActivityScanCnt() {
        return activityScanCnt;
    }

    public String getActivityCollectionId() {
        return activityCollectionId;
    }

    public void setActivityCollectionId(String activityCollectionId) {
        this.activityCollectionId = activityCollectionId;
    }

    public Integer getActivityCollectionCnt() {
        return activityCollectionCnt;
    }

    public void setActivityCollectionCnt(Integer activityCollectionCnt) {
        this.activityCollectionCnt = activityCollectionCnt;
    }

    public Integer getShowType() {
        return showType;
    }

    public String getAudio() {
        return audio;
    }

    public String getTag() {
        return tag;
    }

    public String getShowUserId() {
        return showUserId;
    }

    public int getShowUserType() {
        return showUserType;
    }

    public String getShowTime() {
        return showTime;
    }

    public Integer getShowHitCnt() {
        return showHitCnt;
    }

    public void setShowHitCnt(Integer showHitCnt) {
        this.showHitCnt = showHitCnt;
    }

    public Integer getShowHitStatus() {
        return showHitStatus;
    }

    public void setShowHitStatus(Integer showHitStatus) {
        this.showHitStatus = showHitStatus;
    }

    public Integer getShowShareCnt() {
        return showShareCnt;
    }

    public Integer getShowCommentCnt() {
        return showCommentCnt;
    }
}
