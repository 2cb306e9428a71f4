// Stand-in for U-Share's UMShareConfig, which no registry serves: takes the two settings the app makes.
package com.umeng.socialize;

public class UMShareConfig {

    public void isOpenShareEditActivity(boolean open) {
    }

    public void setSinaAuthType(int type) {
    }
}
