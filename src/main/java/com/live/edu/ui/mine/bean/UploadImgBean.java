package com.live.edu.ui.mine.bean;

import com.live.edu.base.BaseModel;

/**
 * A write result carrying one string: the uploaded image URL, or the new collection id.
 */
public class UploadImgBean extends BaseModel {

    /**
     * Its meaning depends on the request that returned it.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
