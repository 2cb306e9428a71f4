/*
 * Serializable holder for the inputs of a new live channel: caller identity (uid, token), camera
 * and stream settings, on/off switches, and descriptive fields such as title, times, subject and
 * image. Every value, including counts, times and flags, is a String, so a field left unset stays
 * null, and the holder itself applies no default or range check. Its field names match the key
 * strings in Constants, and unlike ModifyChannelParam it has no channel_id.
 */
package com.zendarel.migulive.bean.params;

import java.io.Serializable;

public class CreateLiveParam implements Serializable {
    /**
     * 用户uid
     */
    private String uid;
    private String token;

    /**
     * 相机个数
     */
    private String camera_num;
    /**
     * 视频类型
     */
    private String video_type;
    /**
     * 延迟时间
     */
    private String delay_time;
    /**
     * demand_on and play_mode carry no format rule here; whatever String is set is kept unchanged.
     */
    private String demand_on;
    private String play_mode;

    /**
     * Each flag is null until its setter runs; this class fills in no value of its own.
     */
    private String timeshift_on;//开启时移（默认关闭）
    private String transcode_on;//是否实时转码（默认不转码）
    private String record_on;//是否开启录像
    /**1 direct直播点播录制 0 replay直播回顾*/
    private String live_type;

    /**
     * 频道标题
     */
    private String channel_title;
    /**
     * 开始时间
     */
    private String start_time;
    /**
     * 结束时间
     */
    private String end_time;
    /**
     * subject, description and img_url have no Javadoc; like the rest, they are plain Strings that
     * default to null.
     */
    private String subject;
    private String description;
    private String img_url;


    /**
     * Accessors are plain get/set pairs: each setter stores the argument unchanged, including null
     * or empty text, and each getter returns the stored value.
     */
    public String getCamera_num() {
        return camera_num;
    }

    public void setCamera_num(String camera_num) {
        this.camera_num = camera_num;
    }

    public String getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }

    public String getDemand_on() {
        return demand_on;
    }

    public void setDemand_on(String demand_on) {
        this.demand_on = demand_on;
    }

    public String getPlay_mode() {
        return play_mode;
    }

    public void setPlay_mode(String play_mode) {
        this.play_mode = play_mode;
    }

    public String getRecord_on() {
        return record_on;
    }

    public void setRecord_on(String record_on) {
        this.record_on = record_on;
    }

    public String getTimeshift_on() {
        return timeshift_on;
    }

    public void setTimeshift_on(String timeshift_on) {
        this.timeshift_on = timeshift_on;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTranscode_on() {
        return transcode_on;
    }

    public void setTranscode_on(String transcode_on) {
        this.transcode_on = transcode_on;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * start_time and end_time are free-form Strings; neither their order nor any time format is
     * checked.
     */
    public String getChannel_title() {
        return channel_title;
    }

    public void setChannel_title(String channel_title) {
        this.channel_title = channel_title;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    /**
     * Stores whatever String is given, with no check against the codes listed on the field.
     */
    public String getLive_type() {
        return live_type;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }
}
