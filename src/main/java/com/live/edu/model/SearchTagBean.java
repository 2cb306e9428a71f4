/*
 * Holds the title suggestions for the search box as a plain list of Strings under a String status.
 */
package com.live.edu.model;

import java.util.List;

/**
 * Title suggestions for the search box.
 */
public class SearchTagBean {

    private String status;
    /**
     * Null when the key is absent, so check it before showing suggestions; each element is one
     * suggested title.
     */
    private List<String> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
