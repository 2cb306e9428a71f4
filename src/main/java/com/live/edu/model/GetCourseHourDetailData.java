/*
 * Response wrapper for one course hour's details. It extends BaseModel and nests DataBean, which
 * carries the course-hour, course, room, teacher and video fields together with a status and a
 * watch count.
 */
package com.live.edu.model;

import com.live.edu.base.BaseModel;

public class GetCourseHourDetailData extends BaseModel {

    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Plain holder for the course-hour fields. courseName and teacherNick have getters but no
     * setters, so within this class they can't be changed after the object is filled.
     */
    public static class DataBean {

        private String courseHourId;
        /**
         * Status is kept as a String, not a number. This class gives no meaning to its values.
         */
        private String status;
        private String courseName;
        private String roomId;
        /**
         * Two accessor pairs reach this one field: getmVideoPath/setmVideoPath and
         * getMVideoPath/setMVideoPath. A write through either pair is seen by both getters.
         */
        private String mVideoPath;
        private String courseId;
        private String teacherId;
        private String teacherNick;
        /**
         * Primitive int, so it reads 0 until setWatchCnt is called.
         */
        private int watchCnt;

        public String getCourseName() {
            return courseName;
        }

        public String getTeacherNick() {
            return teacherNick;
        }

        public String getmVideoPath() {
            return mVideoPath;
        }

        public void setmVideoPath(String mVideoPath) {
            this.mVideoPath = mVideoPath;
        }

        public void setWatchCnt(int watchCnt) {
            this.watchCnt = watchCnt;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public int getWatchCnt() {
            return watchCnt;
        }

        public String getStatus() {
            return status;
        }

        public String getMVideoPath() {
            return mVideoPath;
        }

        public void setMVideoPath(String mVideoPath) {
            this.mVideoPath = mVideoPath;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public String getCourseHourId() {
            return courseHourId;
        }

        public void setCourseHourId(String courseHourId) {
            this.courseHourId = courseHourId;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }
    }
}
