/*
 * Serializable holder for prepare-live data: adobe_url, camera_id, image_url, random_code and a
 * list of cameras. The list holds CameraList entries from this same PrepareLiveInfos package, and
 * toString nests their own toString output into one line.
 */
package com.zendarel.migulive.bean.PrepareLiveInfos;

import java.io.Serializable;
import java.util.List;

public class PrepareLive implements Serializable {
    private String adobe_url;
    /**
     * channel Id
     */
    private String camera_id;
    private String image_url;
    private String random_code;

    /**
     * Resolves to PrepareLiveInfos.CameraList, the class in this package; it stays null until
     * setCamera_list runs, and the setter stores the given list reference as passed.
     */
    private List<CameraList> camera_list;

    public String getAdobe_url() {
        return adobe_url;
    }

    public void setAdobe_url(String adobe_url) {
        this.adobe_url = adobe_url;
    }

    public String getCamera_id() {
        return camera_id;
    }

    public void setCamera_id(String camera_id) {
        this.camera_id = camera_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getRandom_code() {
        return random_code;
    }

    public void setRandom_code(String random_code) {
        this.random_code = random_code;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object's camera list.
     */
    public List<CameraList> getCamera_list() {
        return camera_list;
    }

    public void setCamera_list(List<CameraList> camera_list) {
        this.camera_list = camera_list;
    }

    /**
     * A null camera_list prints as null; otherwise the list's own toString is used.
     */
    @Override
    public String toString() {
        return "PrepareLive{" +
                "adobe_url='" + adobe_url + '\'' +
                ", camera_id='" + camera_id + '\'' +
                ", image_url='" + image_url + '\'' +
                ", random_code='" + random_code + '\'' +
                ", camera_list=" + camera_list +
                '}';
    }
}
