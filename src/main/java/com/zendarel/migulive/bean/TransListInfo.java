/*
 * Serializable holder for one transcoded stream: its RTMP and HLS pull addresses, a status code,
 * trans_index and video_type, all Strings. Its toString prints every field in quotes, and
 * PreviewCameraList's output embeds that text for each trans_list entry.
 */
package com.zendarel.migulive.bean;

import java.io.Serializable;

public class TransListInfo implements Serializable {
	private String pull_stream_url;//拉流的rtmp
	private String pull_stream_url_hls;//m3u8
	/**
	 * 限制状态 :  0:未转码，
	 *             1:已转码下线，
	 *             2:实时转码，
	 *             3:限制某转码流
	 */
	private String status;
	/**
	 * 转码流id
	 */
	private String trans_index;
	/**
	 * 转码流类型 video_type
	 */
	private String video_type;




	public String getPull_stream_url() {
		return pull_stream_url;
	}

	public void setPull_stream_url(String pull_stream_url) {
		this.pull_stream_url = pull_stream_url;
	}

	public String getPull_stream_url_hls() {
		return pull_stream_url_hls;
	}

	public void setPull_stream_url_hls(String pull_stream_url_hls) {
		this.pull_stream_url_hls = pull_stream_url_hls;
	}

	/**
	 * Status is kept as a String, so a check for a code such as 2 must compare the text "2", not
	 * an int.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTrans_index() {
		return trans_index;
	}

	public void setTrans_index(String trans_index) {
		this.trans_index = trans_index;
	}

	public String getVideo_type() {
		return video_type;
	}

	public void setVideo_type(String video_type) {
		this.video_type = video_type;
	}

	/**
	 * A null field shows as 'null' in quotes, which reads the same as the literal text null.
	 */
	@Override
	public String toString() {
		return "TransListInfo{" +
				"pull_stream_url='" + pull_stream_url + '\'' +
				", pull_stream_url_hls='" + pull_stream_url_hls + '\'' +
				", status='" + status + '\'' +
				", trans_index='" + trans_index + '\'' +
				", video_type='" + video_type + '\'' +
				'}';
	}
}
