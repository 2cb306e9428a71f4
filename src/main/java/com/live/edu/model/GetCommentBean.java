/*
 * Holds one page of comments, plus the total count, on top of BaseModel. nums can exceed
 * data.size() when more comments exist on later pages, so show nums, not the list size, as the
 * count. Each comment's fields are stored as received, with no parsing. time stays a raw number.
 */
package com.live.edu.model;

import com.live.edu.base.BaseModel;

import java.util.List;

/**
 * One page of comments on a course or a show; nums is the total number of comments.
 */
public class GetCommentBean extends BaseModel {

    /**
     * A primitive that reads 0 when absent, the same as a real count of zero.
     */
    private int nums;
    /**
     * Null when the reply has no list, and may be empty, so check both before adapting it.
     */
    private List<DataBean> data;

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One comment; friendId/friendNick are set on a reply, type is the owner's user role and time
     * is in epoch milliseconds.
     */
    public static class DataBean {

        private String id;
        private String content;
        private String ownId;
        private String ownNick;
        private String facepath;
        /**
         * An int that reads 0 when the reply omits it.
         */
        private int type;
        /**
         * Null or empty on a plain comment. Test it before showing a reply-to name from
         * friendNick.
         */
        private String friendId;
        private String friendNick;
        /**
         * A long because epoch milliseconds outgrow an int: the int maximum, 2,147,483,647 ms, is
         * only about 24.8 days after 1970. The value can go straight into new Date(time).
         */
        private long time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getOwnId() {
            return ownId;
        }

        public void setOwnId(String ownId) {
            this.ownId = ownId;
        }

        public String getOwnNick() {
            return ownNick;
        }

        public void setOwnNick(String ownNick) {
            this.ownNick = ownNick;
        }

        public String getFacepath() {
            return facepath;
        }

        public void setFacepath(String facepath) {
            this.facepath = facepath;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getFriendId() {
            return friendId;
        }

        public void setFriendId(String friendId) {
            this.friendId = friendId;
        }

        public String getFriendNick() {
            return friendNick;
        }

        public void setFriendNick(String friendNick) {
            this.friendNick = friendNick;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
