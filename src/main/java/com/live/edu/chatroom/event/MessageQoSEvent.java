/*
 * Callback that reports lost sent messages and the fingerprints the receiver confirmed.
 */
package com.live.edu.chatroom.event;

import java.util.ArrayList;

import net.openmob.mobileimsdk.server.protocal.Protocal;

public interface MessageQoSEvent {
	public void messagesLost(ArrayList<Protocal> lostMessages);
	
	public void messagesBeReceived(String theFingerPrint);
}
