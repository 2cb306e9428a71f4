/*
 * Serializable holder with the same five properties as PrepareLive, but its camera_list uses
 * bean.CameraList from this package rather than the PrepareLiveInfos version, and it has no
 * toString, so printing one shows only the default class-name-and-hash text.
 */
package com.zendarel.migulive.bean;

import java.io.Serializable;
import java.util.List;

public class PrepareLiveResult implements Serializable {

	private String adobe_url;

	/**
	 * prepare_living 接口 返回的channelId 返回的是流的id
	 */
	private String camera_id;
	private String image_url;
	/**
	 * 控制码
	 */
	private String random_code;

	/**
	 * Same-package CameraList; it stays null until set.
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

	public List<CameraList> getCamera_list() {
		return camera_list;
	}

	public void setCamera_list(List<CameraList> camera_list) {
		this.camera_list = camera_list;
	}
}
