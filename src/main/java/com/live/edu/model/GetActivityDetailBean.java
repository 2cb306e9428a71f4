/*
 * Holds a status string and one activity. Every field is stored exactly as received, with no
 * parsing or checks. Fields that hold several items in one string, such as signType, are split by
 * the caller. prices points to a list of PriceGroupBean, whose type comes from the ui.mine.bean
 * package.
 */
package com.live.edu.model;

import com.live.edu.ui.mine.bean.PriceGroupBean;

import java.util.List;

/**
 * Activity detail response; status is compared as a String.
 */
public class GetActivityDetailBean {

    private String status;
    /**
     * Null when the reply carries no activity, so check it before reading any field.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One activity; signType holds the sign-up ways separated by "。", collectionId is the user's
     * collection of it (empty when not collected).
     */
    public static class DataBean {

        private String id;
        private String name;
        /**
         * A list of price groups. It may be null or empty when the reply has none.
         */
        private List<PriceGroupBean> prices;
        private String coverLong;
        private String smallDescription;
        /**
         * Kept as text; nothing here parses it into a date.
         */
        private String time;
        private String address;
        /**
         * Split on "。" to get the ways. For "A。B" that gives two ways; a value with no "。" is a
         * single way.
         */
        private String signType;
        /**
         * The tag the activity belongs to, kept as a string.
         */
        private String tagId;
        /**
         * collection and collectionId are separate fields, and nothing here keeps them in step.
         * After collecting or uncollecting, set both, or the flag and the id will disagree.
         */
        private boolean collection;
        private String collectionId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCoverLong() {
            return coverLong;
        }

        public void setCoverLong(String coverLong) {
            this.coverLong = coverLong;
        }

        public String getSmallDescription() {
            return smallDescription;
        }

        public void setSmallDescription(String smallDescription) {
            this.smallDescription = smallDescription;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getSignType() {
            return signType;
        }

        public void setSignType(String signType) {
            this.signType = signType;
        }

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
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

        public List<PriceGroupBean> getPrices() {
            return prices;
        }
    }
}
