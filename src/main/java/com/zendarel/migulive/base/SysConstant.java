/*
 * Holds the server base address and the endpoint URLs of the live-channel calls. The channel URLs
 * append a path to httpPath; verifyToken is written out in full, so editing httpPath leaves it
 * unchanged.
 */
package com.zendarel.migulive.base;

public class SysConstant {
    /**
     * 服务器地址
     */
    public static final String httpPath = "http://www.migucloud.com";

    /**
     * 验证token是否合法
     */
    public static final String verifyToken ="http://www.migucloud.com/a0/user/atoken/verify";

    public static final String createChannelUrl = httpPath + "/l1/live/create_channel";
    public static final String queryChannelListUrl = httpPath + "/l1/live/query_channel_list";
    public static final String modifyChannelUrl = httpPath + "/l1/live/alter_channel";
    public static final String prepareLiveUrl = httpPath + "/l1/live/prepare_living";
    public static final String previewUrl = httpPath + "/l1/live/preview";
}
