package com.ixvevik.player.sqm;

/**
 * A player error, or a reported problem such as slow bandwidth, with its detail code.
 */
public class PlayerErrorEvent extends SqmEvent {

    /**
     * These key names keep their mixed case, unlike the MG_MSG_ keys of the other events.
     */
    public enum PlayerErrorKey {
        Error_Code, Failed_Detail_Code;

        public String getKey() {
            return name();
        }
    }

    /**
     * Reported under Error_Code and Failed_Detail_Code; both stay 0 when not set.
     */
    private int errorCode;
    private int detailCode;

    public PlayerErrorEvent() {
        super(SqmEventType.MGEVENT_PLAYER_ERROR);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getDetailCode() {
        return detailCode;
    }

    public void setDetailCode(int detailCode) {
        this.detailCode = detailCode;
    }
}
