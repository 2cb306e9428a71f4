/*
 * Serializable holder for one channel's preview data: id, title, image address, a viewer count and
 * a list of PreviewCameraList entries, each holding its own TransListInfo list. The three levels
 * form a tree, and toString walks it by calling each nested object's toString, giving a one-line
 * dump of the whole structure.
 */
package com.zendarel.migulive.bean;

import java.io.Serializable;
import java.util.List;

public class PreviewResult implements Serializable {
    private List<PreviewCameraList> camera_list;
    private String channel_id;
    private String channel_title;
    private String image_url;
    /**
     * Primitive int, so it reads 0 rather than null when never set.
     */
    private int viewer_num;

    public List<PreviewCameraList> getCamera_list() {
        return camera_list;
    }

    public void setCamera_list(List<PreviewCameraList> camera_list) {
        this.camera_list = camera_list;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_title() {
        return channel_title;
    }

    public void setChannel_title(String channel_title) {
        this.channel_title = channel_title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getViewer_num() {
        return viewer_num;
    }

    public void setViewer_num(int viewer_num) {
        this.viewer_num = viewer_num;
    }

    @Override
    public String toString() {
        return "PreviewResult{" +
                "camera_list=" + camera_list +
                ", channel_id='" + channel_id + '\'' +
                ", channel_title='" + channel_title + '\'' +
                ", image_url='" + image_url + '\'' +
                ", viewer_num=" + viewer_num +
                '}';
    }
}
