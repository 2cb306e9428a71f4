package com.ixvevik.player.sqm;

/**
 * Time from the start of a play (the url being requested) to its first rendered frame.
 */
public class FirstVideoRenderEvent extends SqmEvent {

    public enum FirstVideoRenderKey {
        /**
         * Four keys but only three times to fill them, because the url time is the start time.
         */
        MG_MSG_START_TIME, MG_MSG_GETURL_TIME, MG_MSG_FFRAME_TIME, LastSession;

        public String getKey() {
            return name();
        }
    }

    private long startTime;
    private long renderTime;
    private String lastSession;

    public FirstVideoRenderEvent() {
        super(SqmEventType.MGEVENT_VIDEO_FIRST_RENDERING);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** The url is requested when the play starts. */
    public long getUrlTime() {
        return startTime;
    }

    /**
     * There is no getter; the render time is read only through getFirstFrameTime.
     */
    public void setRenderTime(long renderTime) {
        this.renderTime = renderTime;
    }

    /** Milliseconds from the start to the first frame, 0 before it. */
    public long getFirstFrameTime() {
        // A render time not after the start, including the unset 0, gives 0. E.g. start 1000 and
        // render 1450 give 450.
        return renderTime > startTime ? renderTime - startTime : 0;
    }

    public String getLastSession() {
        return lastSession;
    }

    public void setLastSession(String lastSession) {
        this.lastSession = lastSession;
    }

    public void setPlayFlag(int playFlag) {
    }
}
