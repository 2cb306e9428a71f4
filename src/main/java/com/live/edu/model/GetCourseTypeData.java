/*
 * Carries either the course types or the levels of one type. Both use the same DataBean list with
 * String fields, and entries are told apart only by whether typeId is filled.
 */
package com.live.edu.model;

import com.live.edu.base.BaseModel;

import java.util.List;

/**
 * Course types, or the levels of one type (entries with a typeId are levels).
 */
public class GetCourseTypeData extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String name;
        /**
         * Null on a plain type entry and filled on a level entry; that test is what separates the
         * two kinds in one list.
         */
        private String typeId;
        /**
         * Kept as a String, so ordering levels by number means parsing it first; "10" sorts before
         * "9" as text.
         */
        private String level;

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

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }
}
