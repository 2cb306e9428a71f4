/*
 * Serializable holder for one camera in a preview: its camera_id, camera_index and a list of
 * TransListInfo entries. toString nests each entry's own text inside trans_list.
 */
package com.zendarel.migulive.bean;

import java.io.Serializable;
import java.util.List;

public class PreviewCameraList implements Serializable {

	private String camera_id;		//相机id
	private String camera_index;

	public String getCamera_id() {
		return camera_id;
	}

	public void setCamera_id(String camera_id) {
		this.camera_id = camera_id;
	}

	public String getCamera_index() {
		return camera_index;
	}

	public void setCamera_index(String camera_index) {
		this.camera_index = camera_index;
	}

	public List<TransListInfo> getTrans_list() {
		return trans_list;
	}

	public void setTrans_list(List<TransListInfo> trans_list) {
		this.trans_list = trans_list;
	}

	/**
	 * Declared below its accessors, which Java permits; it stays null until setTrans_list runs.
	 */
	private List<TransListInfo>  trans_list;

	@Override
	public String toString() {
		return "PreviewCameraList{" +
				"camera_id='" + camera_id + '\'' +
				", camera_index='" + camera_index + '\'' +
				", trans_list=" + trans_list +
				'}';
	}
}
