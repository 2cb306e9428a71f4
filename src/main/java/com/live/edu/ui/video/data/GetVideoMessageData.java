/*
 * Holds a list of chat message entries, each with text, a sender name, an int type code and a user
 * id.
 */
package com.live.edu.ui.video.data;

import java.util.ArrayList;

public class GetVideoMessageData {
    public ArrayList<VideoMessageBean> videoMessageBeans;

    public static class VideoMessageBean {
        public String chatmsg;
        public String name;
        public int type;
        public String userid;
    }
}
