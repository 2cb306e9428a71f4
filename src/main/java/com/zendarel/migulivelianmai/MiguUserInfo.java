/*
 * Identifies a participant by id and display name; the id is what the co-streaming calls log and
 * pass to callbacks, and both fields stay null after the empty constructor.
 */
package com.zendarel.migulivelianmai;

public class MiguUserInfo {

    private String mUserId;
    private String mUserName;

    public MiguUserInfo() {
    }

    public MiguUserInfo(String userId, String userName) {
        mUserId = userId;
        mUserName = userName;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String userId) {
        mUserId = userId;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String userName) {
        mUserName = userName;
    }
}
