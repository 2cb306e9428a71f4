/*
 * Wraps a Handler bound to the main looper; each message sent through getHandler runs the
 * subclass's handleMessage on the main thread.
 */
package com.zendarel.migulivelianmai.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread Handler whose messages go to the subclass's handleMessage.
 */
public abstract class MyHandler {

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // MyHandler.this selects the outer abstract method, not the Handler's own
            // handleMessage.
            MyHandler.this.handleMessage(msg);
        }
    };

    public Handler getHandler() {
        return handler;
    }

    public abstract void handleMessage(Message msg);
}
