package com.ixvevik.player.sqm;

import com.ixvevik.player.IMGPlayer;

import java.util.Map;

/**
 * A quality-of-service event queued to MGSqm, which turns it into a map for its IMGSqmListener.
 */
public abstract class SqmEvent {

    /**
     * Actions of a data-usage report. They follow the player's own traffic actions 0 (buffering),
     * 1 (http close) and 2 (player close), which arrive in the same field.
     */
    public static final int ACTION_START = 3;
    /**
     * Values 3 to 7 continue after the player's 0 to 2, so the two sets never share a value in the
     * one field.
     */
    public static final int ACTION_LIVE_SEEK = 4;
    public static final int ACTION_MANUAL_QUALITY = 5;
    public static final int ACTION_AUTO_QUALITY = 6;
    public static final int ACTION_NETWORK_SWITCH = 7;

    /** Map keys added to every report. */
    public static final String KEY_MEDIA_PATH = "MG_MSG_MEDIA_PATH";
    public static final String KEY_SEGMENT_IP = "MG_MSG_SEGMENT_IP";
    public static final String KEY_EXTRA = "MG_MSG_EXTRA";

    /**
     * The event kinds; the key and the code are the first entry of each report.
     */
    public enum SqmEventType {
        /**
         * Each type carries the IMGPlayer code of the matching player message: stuck uses
         * buffering start and error uses STATE_ERROR.
         */
        MGEVENT_VIDEO_FIRST_RENDERING(IMGPlayer.MEDIA_INFO_VIDEO_RENDERING_START),
        MGEVENT_STUCK(IMGPlayer.MEDIA_INFO_BUFFERING_START),
        MGEVENT_PLAYER_ERROR(IMGPlayer.STATE_ERROR),
        MGEVENT_TRAFFIC_STATISTICS(IMGPlayer.MGEVENT_TRAFFIC_STATISTICS);

        private int code;

        SqmEventType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public String getKey() {
            return name();
        }
    }

    /**
     * Fixed by the subclass constructor, so each event class reports exactly one type.
     */
    private final SqmEventType eventType;
    /**
     * The constructor does not set it; it stays 0 until setEventTime is called.
     */
    private long eventTime;

    protected SqmEvent(SqmEventType eventType) {
        this.eventType = eventType;
    }

    public SqmEventType getEventType() {
        return eventType;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setEventMap(Map<String, String> eventMap) {
    }
}
