/*
 * A single shared manager, created on the first getInstance call, owns three chat listeners and
 * hands them out. Each listener is built once with the manager, so every caller of a getter gets
 * the same object. The login and link listener and the data listener are separate classes. The QoS
 * listener is defined inline and only writes to the log.
 */
package com.live.edu.chatroom.event;

import android.content.Context;
import android.util.Log;

import com.live.edu.chatroom.utils.ChatTransDataEventImpl;

import java.util.ArrayList;

import net.openmob.mobileimsdk.server.protocal.Protocal;

/**
 * Owns the listeners the chat client reports to: login and link state, received messages, and the
 * server's acks of messages sent with QoS.
 */
public class IMClientManager {

    private static final String TAG = IMClientManager.class.getSimpleName();

    /**
     * Stays null until the first getInstance call, which is the only place it is assigned.
     */
    private static IMClientManager instance = null;

    private final ChatBaseEventImpl baseEventListener = new ChatBaseEventImpl();
    private final ChatTransDataEventImpl transDataListener = new ChatTransDataEventImpl();
    /**
     * Reports only through the log: it does not resend lost messages or tell the screen anything.
     */
    private final MessageQoSEvent messageQoSListener = new MessageQoSEvent() {
        @Override
        public void messagesLost(ArrayList<Protocal> lostMessages) {
            // Logs how many messages were lost, not which ones.
            Log.e(TAG, "【chatroomlog】" + lostMessages.size() + " messages lost");
        }

        @Override
        public void messagesBeReceived(String theFingerPrint) {
            Log.i(TAG, "【chatroomlog】server received message " + theFingerPrint);
        }
    };

    private IMClientManager() {
    }

    /**
     * synchronized makes the null check and the creation one step, so two threads calling at once
     * still end with one manager.
     */
    public static synchronized IMClientManager getInstance(Context context) {
        if (instance == null) {
            instance = new IMClientManager();
        }
        return instance;
    }

    public ChatBaseEventImpl getBaseEventListener() {
        return baseEventListener;
    }

    public ChatTransDataEventImpl getTransDataListener() {
        return transDataListener;
    }

    public MessageQoSEvent getMessageQoSListener() {
        return messageQoSListener;
    }
}
