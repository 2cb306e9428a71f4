/*
 * Carries the values of one traffic report, each set and read through plain accessors with no
 * checks, so unset strings stay null and unset times stay 0. The constructor sets the event type
 * to traffic statistics, and DataUsageKey names the entries the report's values go under.
 */
package com.ixvevik.player.sqm;

/**
 * Traffic used by one play session.
 */
public class DataUsageEvent extends SqmEvent {

    /**
     * Each key's text is the constant's own name, e.g. HostIP gives "HostIP", so renaming a
     * constant changes the key text.
     */
    public enum DataUsageKey {
        Action, Session, Subsession, BeginTime, EndTime, DataUsage, HostIP, NetType, PlayDuration;

        public String getKey() {
            return name();
        }
    }

    private String action;
    private String session;
    private String subSession;
    /**
     * Begin and end are stored as given; nothing here checks that the end comes after the begin.
     */
    private long beginTime;
    private long endTime;
    /**
     * Usage and play duration are held as text, so no unit or range is enforced here.
     */
    private String dataUsage;
    private String hostIp;
    private String netType;
    private String playDuration;

    public DataUsageEvent() {
        super(SqmEventType.MGEVENT_TRAFFIC_STATISTICS);
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getSubSession() {
        return subSession;
    }

    public void setSubSession(String subSession) {
        this.subSession = subSession;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDataUsage() {
        return dataUsage;
    }

    public void setDataUsage(String dataUsage) {
        this.dataUsage = dataUsage;
    }

    public String getHostIp() {
        return hostIp;
    }

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(String playDuration) {
        this.playDuration = playDuration;
    }
}
