package com.live.edu.ui.mine.bean;

import com.live.edu.base.BaseModel;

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
     * One course of the teacher.
     */
    public static class DataBean {

        private String id;
        private String name;
        private String cover_short;
        private String time;
        private double price;
        private int buy_cnt;
        private boolean courseStatus;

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

        public String getCover_short() {
            return cover_short;
        }

        public void setCover_short(String cover_short) {
            this.cover_short = cover_short;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getBuy_cnt() {
            return buy_cnt;
        }

        public void setBuy_cnt(int buy_cnt) {
            this.buy_cnt = buy_cnt;
        }

        public boolean isCourseStatus() {
            return courseStatus;
        }

        public void setCourseStatus(boolean courseStatus) {
            this.courseStatus = courseStatus;
        }
    }
}
