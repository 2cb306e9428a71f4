/*
 * Holds one page of hot search words behind a String status. The words sit in data.content, and
 * each ContentBean wraps a single String.
 */
package com.live.edu.model;

import java.util.List;

/**
 * One page of hot search words; status is compared as a String.
 */
public class HotSearchBean {

    /**
     * Null when the key is absent, so "200".equals(status) is the check that cannot throw.
     */
    private String status;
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

    public static class DataBean {

        /**
         * Reached as getData().getContent(); either level may be null. Each entry's word is read
         * with getContent() on that item.
         */
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * One search word.
         */
        public static class ContentBean {

            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
