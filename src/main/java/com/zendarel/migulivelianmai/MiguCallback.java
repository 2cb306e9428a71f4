package com.zendarel.migulivelianmai;

import java.util.HashMap;
import java.util.List;

/**
 * Events of the co-streaming kit, delivered on the main thread.
 */
public interface MiguCallback {

    /** The anchor's publish started; err 0 on success. */
    void onPublishResult(int err);

    /** The anchor's publish stopped; err 0 on a normal stop. */
    void onPublishStopErr(int err);

    /** A guest's stream plays in its view. */
    void onPlaySuccess(int result);

    void onPlayStopErr(int stopResult);

    /** A guest asks to join the broadcast. */
    void onLinkRequest(String userID);

    /**
     * is_agree is a String, not a boolean, so compare its text.
     */
    void onMsgReplyLink(String userID, String is_agree);

    /** A guest's stream started publishing. */
    void onMsgPublishSucc(String userID);

    /**
     * msg is text for display, e.g. the disconnect notice that MiguLianMai.stopLinkWith sends.
     */
    void onMsgStopLinkWith(String userID, String msg);

    /**
     * Each map holds the fields of one link, keyed by name.
     */
    void onMsgAllLinks(List<HashMap<String, Object>> links);

    void onBarrageMsg(String msg);

    /** A guest left the broadcast. */
    void userLogout(String userID, String msg);
}
