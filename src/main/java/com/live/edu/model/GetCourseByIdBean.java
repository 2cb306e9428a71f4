/*
 * Holds one course's full detail on top of BaseModel: the course itself, its teacher, and the
 * user's relation to it. Every value is stored as received, with no parsing or checks. cover_long
 * is split by the caller, and the two collection fields are set independently. Absent fields keep
 * Java defaults: null strings, 0 for price and days_vaild, and false for collection and buy.
 */
package com.live.edu.model;

import com.live.edu.base.BaseModel;

/**
 * Course detail response.
 */
public class GetCourseByIdBean extends BaseModel {

    /**
     * Null when the reply has no course, so check it before reading any field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One course; teacher is the teacher's user id, cover_long a comma-separated list of images,
     * buy whether the user bought it, collectionId the user's collection of it.
     */
    public static class DataBean {

        private String name;
        /**
         * type and level are strings here, while course and comment types elsewhere are ints.
         */
        private String type;
        private String level;
        /**
         * Holds the teacher's id for lookups; teacherName is the text to display.
         */
        private String teacher;
        private String teacherName;
        private String facepath;
        private String teacherDes;
        private String teacherLevel;
        /**
         * Split on commas before showing. "a.jpg,b.jpg" gives two images, while an empty string
         * splits to one empty item, so drop blank items before loading them.
         */
        private String cover_long;
        private String course_desc;
        private String time;
        /**
         * A binary double: format it for display and avoid exact equality tests.
         */
        private double price;
        /**
         * Read through getDays_vaild with the name as it stands. It is 0 when the reply omits it.
         */
        private int days_vaild;
        /**
         * Nothing here keeps collection and collectionId in step. Update both after collecting or
         * uncollecting.
         */
        private boolean collection;
        private String collectionId;
        /**
         * A primitive, so a reply without it reads as not bought.
         */
        private boolean buy;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getFacepath() {
            return facepath;
        }

        public void setFacepath(String facepath) {
            this.facepath = facepath;
        }

        public String getTeacherDes() {
            return teacherDes;
        }

        public void setTeacherDes(String teacherDes) {
            this.teacherDes = teacherDes;
        }

        public String getTeacherLevel() {
            return teacherLevel;
        }

        public void setTeacherLevel(String teacherLevel) {
            this.teacherLevel = teacherLevel;
        }

        public String getCover_long() {
            return cover_long;
        }

        public void setCover_long(String cover_long) {
            this.cover_long = cover_long;
        }

        public String getCourse_desc() {
            return course_desc;
        }

        public void setCourse_desc(String course_desc) {
            this.course_desc = course_desc;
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

        public int getDays_vaild() {
            return days_vaild;
        }

        public void setDays_vaild(int days_vaild) {
            this.days_vaild = days_vaild;
        }

        public boolean isCollection() {
            return collection;
        }

        public void setCollection(boolean collection) {
            this.collection = collection;
        }

        public String getCollectionId() {
            return collectionId;
        }

        public void setCollectionId(String collectionId) {
            this.collectionId = collectionId;
        }

        public boolean isBuy() {
            return buy;
        }

        public void setBuy(boolean buy) {
            this.buy = buy;
        }
    }
}
