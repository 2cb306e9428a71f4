/*
 * Response model for one page of the user's orders, built on BaseModel with the entries under
 * data. Each entry holds the title, picture, time, kind code, the chosen ticket lines of an
 * activity order, and the total and paid fees as text.
 */
package com.live.edu.ui.mine.bean;

import com.live.edu.base.BaseModel;

import java.util.List;

/**
 * One page of the user's orders.
 */
public class OrderListBean extends BaseModel {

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
     * One order; type 2 course, 1 activity; activityConfig entries are "num,label"; fees are text.
     */
    public static class DataBean {

        private String orderId;
        private String title;
        private String pic;
        /**
         * The codes differ from CollectionBean, where 1 means a course.
         */
        private int type;
        private String time;
        /**
         * Each item is split at its comma; for example, "2,Adult" stands for two tickets with that
         * label.
         */
        private List<String> activityConfig;
        /**
         * Both fees stay as text, so any arithmetic must parse them first.
         */
        private String feeTotal;
        private String feeReal;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<String> getActivityConfig() {
            return activityConfig;
        }

        public void setActivityConfig(List<String> activityConfig) {
            this.activityConfig = activityConfig;
        }

        public String getFeeTotal() {
            return feeTotal;
        }

        public void setFeeTotal(String feeTotal) {
            this.feeTotal = feeTotal;
        }

        public String getFeeReal() {
            return feeReal;
        }

        public void setFeeReal(String feeReal) {
            this.feeReal = feeReal;
        }
    }
}
