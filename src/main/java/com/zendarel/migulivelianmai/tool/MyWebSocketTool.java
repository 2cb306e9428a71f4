/*
 * Static helpers that send text, ping and close frames over an OkHttp WebSocket by handing each
 * write to a caller-supplied executor, so the calling thread does not block on network I/O. Each
 * helper does nothing when the socket or executor is null, and the send helpers also skip null or
 * empty messages. Frames keep submission order only if the executor runs tasks one at a time.
 * Write failures are printed and never reach the caller.
 */
package com.zendarel.migulivelianmai.tool;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import okhttp3.RequestBody;
import okhttp3.ws.WebSocket;

import okio.Buffer;

public class MyWebSocketTool {


    public static void sendMessage(final ExecutorService writeExecutor, final WebSocket webSocket, final String message) {

        if (webSocket != null && writeExecutor != null && !TextUtils.isEmpty(message))
            writeExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The message goes out as a single text frame.
                        webSocket.sendMessage(RequestBody.create(WebSocket.TEXT, message));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
    }


    public static void sendPindMessage(final ExecutorService writeExecutor, final WebSocket webSocket, final String message) {

        if (webSocket != null && writeExecutor != null && !TextUtils.isEmpty(message))
            writeExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The ping payload is the message's bytes in the platform default charset.
                        webSocket.sendPing(new Buffer().write(message.getBytes()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    /**
     * Runs on the executor thread; the listener is called after the close attempt whether or not
     * close threw, because the exception is swallowed first.
     */
    public static void closeConnect(final ExecutorService writeExecutor, final WebSocket webSocket, final int statusCode, final CloseConnectListern listern) {

        if (webSocket != null && writeExecutor != null)
            writeExecutor.execute(new Runnable() {
                                      @Override
                                      public void run() {

                                          //文档上解释1000表示正常关闭，后面的参数表示关闭okhttp连接时要提示的字符串内容
                                          try {

                                              // The reason text is the same for every statusCode
                                              // passed in.
                                              webSocket.close(statusCode, "Normal Closure");

                                          } catch (Exception e) {
                                          }
                                          if (listern != null) {
                                              listern.onCloseDone();
                                          }
                                      }
                                  }
            );
    }

    /**
     * Notified on the executor thread once closeConnect has finished its close attempt.
     */
    public interface CloseConnectListern {
        void onCloseDone();
    }
}
