/*
 * Holds the parsed reply of the channel-creation call: a status code, a message and a nested
 * result carrying the new channel id, with toString for logging.
 */
package com.zendarel.migulive.bean;

import java.io.Serializable;

/**
 * Response of create_channel: ret "0" is success, result holds the new channel's id.
 */
public class CreateChannelInfo implements Serializable {

    private String ret;
    private String msg;
    private CreateChannelResult result;

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public CreateChannelResult getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Prints the nested result through its own toString, so logs show the channel id.
        return "CreateChannelInfo{" +
                "ret='" + ret + '\'' +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Nested result; the channel id is its only field, read through getChannel_id.
     */
    public static class CreateChannelResult implements Serializable {

        private String channel_id;

        public String getChannel_id() {
            return channel_id;
        }

        @Override
        public String toString() {
            return "CreateChannelResult{channel_id='" + channel_id + "'}";
        }
    }
}
