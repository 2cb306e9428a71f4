/*
 * Holds the server host name and port number as string constants.
 */
package com.zendarel.migulivelianmai.constant;

public class Constants {
    // 端口号
    public static final String PORT_ADDRESS = "8282";
    // 接口地址
    public static final String HOST_ADDRESS = "chat.example";

}
