package com.live.edu.chatroom.core;

/*
 * Chat room wire format (UDP; one JSON object per datagram, UTF-8). The server is
 * ConfigEntity.serverIP:serverUDPPort, or Config.host():Config.port() when the server setting is set.
 * Every message has "type". "typeu" is the group flag: 6 = room chat, 7 = live-end notice.
 *
 * Client -> server
 *   {"type":"login","from":<chat user id>,"psw":..,"room":<room id>,"typeu":6,"nick":..}
 *   {"type":"data","from":..,"to":"88888","room":..,"typeu":6,"nick":..,
 *    "dataContent":<text, usually a JSON string>,"fp":<fingerprint>,"qos":true}
 *   {"type":"keepalive","from":..}                 every 5 s after a successful login
 *   {"type":"ack","from":..,"fp":..}               for a received "data" that had "qos":true
 *   {"type":"logout","from":..,"room":..}
 *
 * Server -> client
 *   {"type":"login","code":0,"userId":<int>}       login answer; code 0 = ok, else an error code
 *   {"type":"data","from":<sender's chat user id>,"nick":<sender's nick>,"room":..,"typeu":6|7,
 *    "dataContent":..,"fp":..,"qos":false}        a message to the room, relayed to the members
 *                                                  other than its sender; a text that is not JSON
 *                                                  is shown as a notice (e.g. "X 进入了聊天室")
 *   {"type":"ack","fp":..}                         the server got the client's "data" with "qos":true
 *   {"type":"keepalive"}                           answer to a keepalive
 *   {"type":"error","code":<int>,"msg":..}
 *
 * The client takes the link as lost when nothing arrived from the server for 15 s after login.
 * Received messages go to IMClientManager's listeners on the main thread: login -> onLoginMessage,
 * link lost -> onLinkCloseMessage(-1), data -> onTransBuffer(fp, nick (or from), from as int,
 * dataContent, typeu, qos), ack -> messagesBeReceived(fp), error -> onErrorResponse(code, msg).
 */

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.live.edu.chatroom.conf.ConfigEntity;
import com.live.edu.chatroom.event.IMClientManager;
import com.live.edu.common.Config;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat client: sends login, messages and logout to the chat server and receives on a thread of
 * its own.
 */
public class LocalUDPDataSender {

    private static final String TAG = LocalUDPDataSender.class.getSimpleName();
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Result codes of the send methods; CODE_OK means sent, not answered.
     */
    public static final int CODE_OK = 0;
    /** A message or logout before login. */
    public static final int CODE_NO_LOGIN = 1;
    public static final int CODE_SEND_FAILED = 3;
    /** No server address set. */
    public static final int CODE_NO_SERVER = 205;

    /**
     * The link is taken as lost after three keepalive periods, 15000 / 5000 = 3, with no datagram.
     */
    private static final long KEEP_ALIVE_MS = 5000;
    private static final long LINK_TIMEOUT_MS = 15000;

    private static LocalUDPDataSender instance = null;

    private final Context context;
    /**
     * All listener calls are posted here, so listeners run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DatagramSocket socket;
    private String loginName;
    private String roomId;
    private Timer keepAliveTimer;
    /**
     * Volatile because the receiver thread writes it and the timer thread reads it.
     */
    private volatile long lastReceived;

    private LocalUDPDataSender(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized LocalUDPDataSender getInstance(Context context) {
        if (instance == null) {
            instance = new LocalUDPDataSender(context);
        }
        return instance;
    }

    /**
     * Opens a new link (closing an earlier one) and sends the login; the answer comes to
     * ChatBaseEvent.onLoginMessage.
     */
    synchronized int sendLogin(String loginName, String loginPsw, String roomId, int typeu, String nick) {
        // Closing first stops the old keepalive timer and ends the old receiver thread before a
        // new link opens.
        close();
        // Config.host() takes precedence; its port is used with it, never mixed with
        // ConfigEntity's.
        String host = Config.host() != null ? Config.host() : ConfigEntity.serverIP;
        int port = Config.host() != null ? Config.port() : ConfigEntity.serverUDPPort;
        if (TextUtils.isEmpty(host) || port <= 0) {
            return CODE_NO_SERVER;
        }
        try {
            socket = new DatagramSocket();
            // A connected UDP socket sends to this peer with no address per packet and only
            // receives from it.
            socket.connect(new InetSocketAddress(host, port));
        } catch (Exception e) {
            Log.e(TAG, "【chatroomlog】cannot open the link to " + host + ":" + port, e);
            close();
            return CODE_SEND_FAILED;
        }
        this.loginName = loginName;
        this.roomId = roomId;
        // The receiver keeps its own socket reference, so a later link's close or open affects
        // only that link's thread.
        new Receiver(socket).start();
        try {
            // CODE_OK here only means the login datagram was sent; the answer comes later through
            // dispatch.
            return send(new JSONObject().put("type", "login").put("from", loginName).put("psw", loginPsw)
                    .put("room", roomId).put("typeu", typeu).put("nick", nick));
        } catch (JSONException e) {
            return CODE_SEND_FAILED;
        }
    }

    synchronized int sendCommonData(String dataContent, int toUserId, boolean qos, String roomId, int typeu, String nick) {
        // loginName is set only while a link is open, so this rejects sends before login and after
        // logout.
        if (loginName == null) {
            return CODE_NO_LOGIN;
        }
        try {
            // The recipient id goes out as a string, e.g. 88888 as "88888".
            return send(new JSONObject().put("type", "data").put("from", loginName).put("to", String.valueOf(toUserId))
                    .put("room", roomId).put("typeu", typeu).put("nick", nick).put("dataContent", dataContent)
                    .put("fp", UUID.randomUUID().toString()).put("qos", qos));
        } catch (JSONException e) {
            return CODE_SEND_FAILED;
        }
    }

    /**
     * Sends the logout and closes the link.
     */
    public synchronized int sendLoginout() {
        if (loginName == null) {
            return CODE_NO_LOGIN;
        }
        int code;
        try {
            code = send(new JSONObject().put("type", "logout").put("from", loginName).put("room", roomId));
        } catch (JSONException e) {
            code = CODE_SEND_FAILED;
        }
        // The link is closed even when the logout could not be sent.
        close();
        return code;
    }

    private synchronized int send(JSONObject message) {
        // No link gives CODE_NO_LOGIN, the same as before login.
        if (socket == null) {
            return CODE_NO_LOGIN;
        }
        byte[] data = message.toString().getBytes(UTF_8);
        try {
            // No address on the packet; the socket's connected peer is used.
            socket.send(new DatagramPacket(data, data.length));
            return CODE_OK;
        } catch (IOException e) {
            Log.e(TAG, "【chatroomlog】send failed", e);
            return CODE_SEND_FAILED;
        }
    }

    private synchronized void close() {
        if (keepAliveTimer != null) {
            keepAliveTimer.cancel();
            keepAliveTimer = null;
        }
        if (socket != null) {
            // Closing the socket makes a blocked receive throw, which ends the receiver loop.
            socket.close();
            socket = null;
        }
        // Clearing loginName makes later message and logout calls return CODE_NO_LOGIN.
        loginName = null;
    }

    private synchronized void startKeepAlive() {
        // Repeated login answers start only one timer.
        if (keepAliveTimer != null || socket == null) {
            return;
        }
        // A daemon timer, so it never keeps the process alive.
        final Timer timer = new Timer("chat-keepalive", true);
        keepAliveTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // lastReceived was set by the login answer just before this timer started, so the
                // first check counts from that answer.
                if (System.currentTimeMillis() - lastReceived > LINK_TIMEOUT_MS) {
                    synchronized (LocalUDPDataSender.this) {
                        timer.cancel();
                        // A timer replaced by a newer login exits quietly instead of reporting the
                        // new link as lost.
                        if (keepAliveTimer != timer) {
                            return;
                        }
                        keepAliveTimer = null;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            IMClientManager.getInstance(context).getBaseEventListener().onLinkCloseMessage(-1);
                        }
                    });
                    return;
                }
                try {
                    send(new JSONObject().put("type", "keepalive").put("from", loginName));
                } catch (JSONException e) {
                    Log.e(TAG, "【chatroomlog】keepalive", e);
                }
            }
        }, KEEP_ALIVE_MS, KEEP_ALIVE_MS);
    }

    /**
     * Reads the datagrams of one link until it is closed.
     */
    private class Receiver extends Thread {

        private final DatagramSocket link;

        Receiver(DatagramSocket link) {
            super("chat-receiver");
            setDaemon(true);
            this.link = link;
        }

        @Override
        public void run() {
            // 65507 is the largest UDP payload over IPv4: 65535 - 20 (IP header) - 8 (UDP header).
            byte[] buffer = new byte[65507];
            while (!link.isClosed()) {
                // A new packet each pass resets the length to the full buffer, which receive
                // shrinks.
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    link.receive(packet);
                } catch (IOException e) {
                    if (!link.isClosed()) {
                        Log.e(TAG, "【chatroomlog】receive failed", e);
                    }
                    // After close the loop condition ends the thread; otherwise it keeps reading.
                    continue;
                }
                // Any datagram, keepalive answers included, keeps the link alive.
                lastReceived = System.currentTimeMillis();
                String text = new String(packet.getData(), 0, packet.getLength(), UTF_8);
                try {
                    dispatch(new JSONObject(text));
                } catch (JSONException e) {
                    Log.e(TAG, "【chatroomlog】bad datagram: " + text);
                }
            }
        }
    }

    /**
     * Runs on the receiver thread; a missing "type" throws and is logged as a bad datagram.
     */
    private void dispatch(final JSONObject message) throws JSONException {
        final IMClientManager manager = IMClientManager.getInstance(context);
        String type = message.getString("type");
        if ("login".equals(type)) {
            final int code = message.getInt("code");
            final int userId = message.optInt("userId");
            if (code == 0) {
                // The keepalive starts only on a successful login.
                startKeepAlive();
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    manager.getBaseEventListener().onLoginMessage(userId, code);
                }
            });
        } else if ("data".equals(type)) {
            final String fp = message.optString("fp");
            final String from = message.optString("from");
            String nick = message.optString("nick");
            final String fromName = TextUtils.isEmpty(nick) ? from : nick;
            final String dataContent = message.optString("dataContent");
            final int typeu = message.optInt("typeu");
            final boolean qos = message.optBoolean("qos");
            if (qos) {
                // The ack is sent at once on the receiver thread, before the listener sees the
                // message.
                send(new JSONObject().put("type", "ack").put("from", loginName).put("fp", fp));
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A sender id that is not a number reaches the listener as 0.
                    manager.getTransDataListener().onTransBuffer(fp, fromName, toInt(from), dataContent, typeu, qos);
                }
            });
        } else if ("ack".equals(type)) {
            // An ack without "fp" throws and is dropped.
            final String fp = message.getString("fp");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    manager.getMessageQoSListener().messagesBeReceived(fp);
                }
            });
        } else if ("error".equals(type)) {
            final int code = message.optInt("code");
            final String msg = message.optString("msg");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    manager.getTransDataListener().onErrorResponse(code, msg);
                }
            });
        }
    }

    /**
     * Null, empty or non-numeric text gives 0.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Sends the login off the main thread; fireAfterSendLogin gets CODE_OK once it is sent.
     */
    public abstract static class SendLoginDataAsync extends AsyncTask<Object, Integer, Integer> {

        private final Context context;
        private final String loginName;
        private final String loginPsw;
        private final String roomId;
        private final int typeu;
        private final String nick;

        public SendLoginDataAsync(Context context, String loginName, String loginPsw, String roomId, int typeu, String nick) {
            this.context = context;
            this.loginName = loginName;
            this.loginPsw = loginPsw;
            this.roomId = roomId;
            this.typeu = typeu;
            this.nick = nick;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return getInstance(context).sendLogin(loginName, loginPsw, roomId, typeu, nick);
        }

        @Override
        protected void onPostExecute(Integer code) {
            // Runs on the main thread with the send code, not the server's login answer.
            fireAfterSendLogin(code);
        }

        protected abstract void fireAfterSendLogin(int code);
    }

    /**
     * Sends one message to the room off the main thread; onPostExecute gets CODE_OK once it is sent.
     */
    public static class SendCommonDataAsync extends AsyncTask<Object, Integer, Integer> {

        private final Context context;
        private final String dataContent;
        private final int toUserId;
        private final boolean qos;
        private final String roomId;
        private final int typeu;
        private final String nick;

        public SendCommonDataAsync(Context context, String dataContent, int toUserId, boolean qos, String roomId, int typeu, String nick) {
            this.context = context;
            this.dataContent = dataContent;
            this.toUserId = toUserId;
            this.qos = qos;
            this.roomId = roomId;
            this.typeu = typeu;
            this.nick = nick;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // The send code is not passed on; a subclass must override onPostExecute to see it.
            return getInstance(context).sendCommonData(dataContent, toUserId, qos, roomId, typeu, nick);
        }
    }
}
