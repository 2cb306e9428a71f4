/*
 * Callbacks the chat client raises for login results and closed links.
 */
package com.live.edu.chatroom.event;

public interface ChatBaseEvent {

	void onLoginMessage(int dwUserId, int dwErrorCode);

	void onLinkCloseMessage(int dwErrorCode);

}
