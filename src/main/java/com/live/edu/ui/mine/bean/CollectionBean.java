/*
 * Response model for one page of the user's collections, built on BaseModel with a list of entries
 * under data. Each entry keeps the collection's own id apart from the id of the collected item,
 * plus a title, a picture and the numeric kind codes.
 */
package com.live.edu.ui.mine.bean;

import com.live.edu.base.BaseModel;

import java.util.List;

/**
 * One page of the user's collections.
 */
public class CollectionBean extends BaseModel {

    /**
     * Stays null until set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One collection: id is the collection, resourceId the collected course/show/activity; type 1
     * course, 2 show, 3 activity.
     */
    public static class DataBean {

        /**
         * Identifies the collection record itself, not the collected item.
         */
        private String id;
        private String resourceId;
        private int type;
        /**
         * Extra codes sent alongside type; this class does not interpret them.
         */
        private int showType;
        private int activeType;
        private String title;
        private String pic;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getShowType() {
            return showType;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public int getActiveType() {
            return activeType;
        }

        public void setActiveType(int activeType) {
            this.activeType = activeType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
