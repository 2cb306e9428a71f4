/*
 * Records one stall as a start and an end time under the stuck event type; StuckKey names the
 * report entries.
 */
package com.ixvevik.player.sqm;

/**
 * One stall: buffering from its start to its end.
 */
public class StuckEvent extends SqmEvent {

    public enum StuckKey {
        MG_MSG_STUCK_START, MG_MSG_STUCK_END, MG_MSG_STUCK_DURATION, MG_MSG_STUCK_REASON;

        public String getKey() {
            return name();
        }
    }

    private long startTime;
    private long endTime;
    private String reason;

    public StuckEvent() {
        super(SqmEventType.MGEVENT_STUCK);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * End minus start with no check: before setEndTime is called the end is 0, so a start of 5000
     * gives -5000.
     */
    public long getDuration() {
        return endTime - startTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
