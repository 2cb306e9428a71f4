package com.live.edu.chatroom.conf;

/**
 * Address of the chat server, set before login.
 */
public class ConfigEntity {

    /**
     * null and -1 mean unset; sendLogin then returns CODE_NO_SERVER unless Config.host() is set.
     */
    public static String serverIP = null;
    public static int serverUDPPort = -1;
}
