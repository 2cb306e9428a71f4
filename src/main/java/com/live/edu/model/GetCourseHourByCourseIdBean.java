/*
 * Holds the lessons of one course as a list of DataBean entries, next to whatever BaseModel adds.
 * Each entry keeps its id, name, two time strings and a status code, all as Strings.
 */
package com.live.edu.model;

import com.google.gson.annotations.SerializedName;
import com.live.edu.base.BaseModel;

import java.util.List;

/**
 * The lessons (course hours) of a course.
 */
public class GetCourseHourByCourseIdBean extends BaseModel {

    /**
     * Null until set or filled, so check it before iterating; an empty list means the course has
     * no lessons.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One lesson; statusX is the lesson's "status": "0" not started, "1" live, "2" ended, "3"
     * expired, "4" replay available.
     */
    public static class DataBean {

        private String id;
        private String name;
        private String liveTime;
        private String time;
        /**
         * Gson reads the JSON key "status" into statusX. The Java field can be renamed freely, but
         * changing the annotation value breaks the mapping.
         */
        @SerializedName("status")
        private String statusX;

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

        public String getLiveTime() {
            return liveTime;
        }

        public void setLiveTime(String liveTime) {
            this.liveTime = liveTime;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * Returns the raw code string, so compare it with equals against "0" to "4", never with
         * ==; a null here matches none of the codes.
         */
        public String getStatusX() {
            return statusX;
        }

        public void setStatusX(String statusX) {
            this.statusX = statusX;
        }
    }
}
