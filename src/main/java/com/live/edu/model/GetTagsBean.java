/*
 * Holds one page of show tags behind a String status that it declares itself, without BaseModel.
 * The tags sit two levels down, in data.content, each ContentBean with an id and a name.
 */
package com.live.edu.model;

import java.util.List;

/**
 * One page of show tags; status is compared as a String.
 */
public class GetTagsBean {

    /**
     * Null if the key is absent, so test it with "200".equals(status) rather than
     * status.equals(...), which would throw NullPointerException.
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
         * Reached as getData().getContent(); data and content can each be null, so check both
         * levels before iterating.
         */
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public static class ContentBean {

            private String id;
            private String name;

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
        }
    }
}
