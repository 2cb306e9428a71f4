/*
 * Response model for one user's profile, with the profile under data. The nested DataBean is
 * Serializable, and all of its fields are Strings, Integers, a boolean or an int, so a whole
 * profile can be put into an Intent or Bundle as an extra. The counts are Integers so that a
 * missing value stays null, which callers must check before unboxing. attention and bind are
 * primitives, so they read false and 0 when absent.
 */
package com.live.edu.ui.mine.bean;

import com.live.edu.base.BaseModel;

import java.io.Serializable;

/**
 * A user's profile.
 */
public class UserInfoBean extends BaseModel {

    /**
     * Stays null until set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The profile; the counts are null when not sent; attention whether the requester follows this
     * user; bind 0 WeChat, 1 QQ, 2 both, 3 none.
     */
    public static class DataBean implements Serializable {

        private String nick;
        private String facepath;
        /**
         * Gender is kept as text, not as a code.
         */
        private String gender;
        private String mobile;
        /**
         * Kept as text; nothing here parses it as a date.
         */
        private String birthday;
        private String address;
        private String eduage;
        private String email;
        private String location;
        private String signature;
        private String teacherLevel;
        /**
         * Unboxing a missing count, for example int n = getShowNums(), throws
         * NullPointerException.
         */
        private Integer showNums;
        private Integer followNums;
        private Integer fansNums;
        /**
         * Reads false when the field is absent.
         */
        private boolean attention;
        private String invationCode;
        /**
         * For example, 2 means both accounts are bound; a new DataBean holds 0, which is the same
         * as the first code.
         */
        private int bind;

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getFacepath() {
            return facepath;
        }

        public void setFacepath(String facepath) {
            this.facepath = facepath;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getEduage() {
            return eduage;
        }

        public void setEduage(String eduage) {
            this.eduage = eduage;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getTeacherLevel() {
            return teacherLevel;
        }

        public void setTeacherLevel(String teacherLevel) {
            this.teacherLevel = teacherLevel;
        }

        /**
         * Returns null when the count was not sent; the same holds for the other two count
         * getters.
         */
        public Integer getShowNums() {
            return showNums;
        }

        public void setShowNums(Integer showNums) {
            this.showNums = showNums;
        }

        public Integer getFollowNums() {
            return followNums;
        }

        public void setFollowNums(Integer followNums) {
            this.followNums = followNums;
        }

        public Integer getFansNums() {
            return fansNums;
        }

        public void setFansNums(Integer fansNums) {
            this.fansNums = fansNums;
        }

        public boolean isAttention() {
            return attention;
        }

        public void setAttention(boolean attention) {
            this.attention = attention;
        }

        public String getInvationCode() {
            return invationCode;
        }

        public void setInvationCode(String invationCode) {
            this.invationCode = invationCode;
        }

        public int getBind() {
            return bind;
        }

        public void setBind(int bind) {
            this.bind = bind;
        }
    }
}
