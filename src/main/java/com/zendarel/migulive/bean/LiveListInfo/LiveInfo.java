/*
 * One entry of a channel list page: id, title and image address, exposed through getters only,
 * with toString for logging.
 */
package com.zendarel.migulive.bean.LiveListInfo;

import java.io.Serializable;

/**
 * One channel of the list.
 */
public class LiveInfo implements Serializable {

    private String channel_id;
    private String title;
    private String img_url;

    public String getChannel_id() {
        return channel_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    /**
     * Lists all three fields, for logs.
     */
    @Override
    public String toString() {
        return "LiveInfo{" +
                "channel_id='" + channel_id + '\'' +
                ", title='" + title + '\'' +
                ", img_url='" + img_url + '\'' +
                '}';
    }
}
