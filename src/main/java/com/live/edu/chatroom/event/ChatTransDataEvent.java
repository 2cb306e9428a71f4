/*
 * Callback for chat payloads received from the server and for the server's error replies.
 */
package com.live.edu.chatroom.event;

public interface ChatTransDataEvent {
    void onTransBuffer(String fingerprint, String fromUserId, int dwUserid, String dataContent, int isGroup, boolean QoS);

    void onErrorResponse(int errorCode, String errorMsg);

}
