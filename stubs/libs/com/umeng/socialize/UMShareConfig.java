// Stand-in for U-Share's UMShareConfig, which no registry serves: holds the two settings the app makes.
package com.umeng.socialize;

public class UMShareConfig {

    boolean openShareEditActivity;
    int sinaAuthType;

    public void isOpenShareEditActivity(boolean open) {
        openShareEditActivity = open;
    }

    public void setSinaAuthType(int type) {
        sinaAuthType = type;
    }
}
