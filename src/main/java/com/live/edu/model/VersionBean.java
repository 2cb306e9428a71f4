/*
 * Adds a nested data object to the common fields inherited from BaseModel. In it, code is an int
 * that defaults to 0 and url a string that defaults to null until set.
 */
package com.live.edu.model;

import com.live.edu.base.BaseModel;

/**
 * Latest app version: code is its version code, url the APK to download.
 */
public class VersionBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int code;
        private String url;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
