/*
 * Wraps one DataBean, not a list, holding the channel id and the push URL for a live lesson.
 */
package com.live.edu.model;

import com.live.edu.base.BaseModel;

/**
 * Push address of a live lesson.
 */
public class GetPushAddressData extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * channelId and pushUrl are separate Strings, so either can be null on its own; check both
         * before starting a push.
         */
        private String channelId;
        private String pushUrl;

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getPushUrl() {
            return pushUrl;
        }

        public void setPushUrl(String pushUrl) {
            this.pushUrl = pushUrl;
        }
    }
}
