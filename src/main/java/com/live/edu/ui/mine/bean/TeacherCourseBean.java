package com.live.edu.ui.mine.bean;

import com.live.edu.base.BaseModel;
import com.live.edu.model.GetAllCourseBean;

import java.util.List;

/**
 * One page of a teacher's courses.
 */
public class TeacherCourseBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One course of the teacher, with the catalogue's course fields.
     */
    public static class DataBean extends GetAllCourseBean.DataBean {
    }
}
