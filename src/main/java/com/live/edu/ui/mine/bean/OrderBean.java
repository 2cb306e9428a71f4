/*
 * Response model for a newly created payment order, holding one order object under data instead of
 * a list. order_id identifies the order. order_info is a ready order string for one payment path,
 * and the remaining fields together form the pay request for the other path, so a caller reads one
 * group or the other.
 */
package com.live.edu.ui.mine.bean;

import com.live.edu.base.BaseModel;

/**
 * A created payment order.
 */
public class OrderBean extends BaseModel {

    /**
     * Stays null until set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The order: order_info is the Alipay order string, the other fields are the WeChat pay
     * request.
     */
    public static class DataBean {

        /**
         * Identifies the order whichever payment path is used.
         */
        private String order_id;
        private String order_info;
        private String appid;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        /**
         * The timestamp is kept as text, not as a number.
         */
        private String timeStamp;
        private String packageValue;
        /**
         * This field and the other request fields are plain strings, passed through exactly as the
         * server sent them.
         */
        private String sign;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_info() {
            return order_info;
        }

        public void setOrder_info(String order_info) {
            this.order_info = order_info;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
