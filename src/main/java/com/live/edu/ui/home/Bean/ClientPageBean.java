package com.live.edu.ui.home.Bean;

import com.live.edu.base.BaseModel;
import com.live.edu.model.PageListBean;

/**
 * The client's pages: data gives the ids of the home, study and show pages.
 */
public class ClientPageBean extends BaseModel {

    /**
     * Null when the response has no data, so check it before reading the page ids.
     */
    private PageListBean data;

    public PageListBean getData() {
        return data;
    }

    public void setData(PageListBean data) {
        this.data = data;
    }
}
