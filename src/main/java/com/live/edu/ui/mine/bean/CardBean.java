/*
 * Response model for one page of the user's coupons, built on BaseModel with the list of entries
 * under data. Each entry holds display text, the numeric status and kind codes, and a local choice
 * flag that a list screen can toggle on the entry itself.
 */
package com.live.edu.ui.mine.bean;

import com.live.edu.base.BaseModel;

import java.util.List;

/**
 * One page of the user's coupons.
 */
public class CardBean extends BaseModel {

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
     * One coupon; vaildFlag 0 valid, 1 used, 2 expired; type 1 course, 2 activity, 3 invitation;
     * price and day -1 hide the text. choice is the selection in the list.
     */
    public static class DataBean {

        private String userCouponId;
        private String name;
        private double price;
        private String description;
        /**
         * Start and end times are kept as the text received; nothing here parses them.
         */
        private String startTime;
        private String endTime;
        /**
         * The plain count used by the day text; -1 hides that text.
         */
        private int day;
        private int vaildFlag;
        private int type;
        private String pic;
        /**
         * Defaults to false, so every coupon starts unselected until setChoice is called.
         */
        private boolean choice;

        public String getUserCouponId() {
            return userCouponId;
        }

        public void setUserCouponId(String userCouponId) {
            this.userCouponId = userCouponId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getVaildFlag() {
            return vaildFlag;
        }

        public void setVaildFlag(int vaildFlag) {
            this.vaildFlag = vaildFlag;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public boolean isChoice() {
            return choice;
        }

        /**
         * Marks only this entry; nothing here clears the choice on the other coupons in the page.
         */
        public void setChoice(boolean choice) {
            this.choice = choice;
        }
    }
}
