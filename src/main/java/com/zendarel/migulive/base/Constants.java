/*
 * Holds shared public static final String constants: two result codes and the key names of request
 * parameters. Members are read statically, so no instance is ever needed.
 */
package com.zendarel.migulive.base;

public class Constants {
    //返回的请求结果码
    public static final String resultCodeSucces = "0";    //操作成功
    public static final String resultCodeFail = "1";    //操作失败

    /**
     * Each key's value is the same text as its constant name, so editing a value changes the key
     * string while code keeps using the same identifier.
     */
    public static final String uid="uid";
    public static final String atoken="atoken";
    public static final String token="token";
    public static final String play_mode="play_mode";
    public static final String limit="limit";
    public static final String offset="offset";
    public static final String live_type="live_type";

    public static final String channel_id="channel_id";
    public static final String channel_title="channel_title";
    public static final String start_time="start_time";
    public static final String end_time="end_time";
    public static final String subject="subject";
    public static final String description="description";
    public static final String img_url="img_url";
    public static final String video_type="video_type";

    /**
     * Camera and switch keys; each one has a field of the same name in both CreateLiveParam and
     * ModifyChannelParam.
     */
    public static final String camera_num="camera_num";
    public static final String delay_time="delay_time";
    public static final String demand_on="demand_on";
    public static final String record_on="record_on";
    public static final String timeshift_on="timeshift_on";
    public static final String transcode_on="transcode_on";

    public static final String condition_status1="condition_status";
    public static final String condition_status2="condition_status";


    public static final String condition_subject="1";  //subject ID
    public static final String condition_title_id="1";

    public static final String live_priview_status="1"; //直播状态

}
