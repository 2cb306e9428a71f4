package com.live.edu.model;

import com.live.edu.base.BaseModel;

import java.util.List;
import java.util.Map;

/**
 * Answer statistics of a topic: one map per question, option letter to percentage text.
 */
public class GetAnswerCountData extends BaseModel {

    /**
     * The percentages are strings; parse them before comparing or adding.
     */
    private List<Map<String, String>> data;

    public List<Map<String, String>> getData() {
        return data;
    }

    public void setData(List<Map<String, String>> data) {
        this.data = data;
    }
}
