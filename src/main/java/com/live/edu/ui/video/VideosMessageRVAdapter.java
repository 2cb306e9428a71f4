/*
 * Feeds chat messages from a list of VideoMessageBean into a RecyclerView, one text row per
 * message, and keeps the owning VideoMessageFragment's list scrolled to the newest entry. Every
 * row uses one of two layouts, chosen by the stuas value given at construction, and each row's
 * text is colored by the message's type. setData replaces the whole list and addData appends one
 * message; both notify the adapter and then post messages through refreshSelectLast to the inner
 * Handler, which scrolls the fragment's list to the last position.
 */
package com.live.edu.ui.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.ui.video.data.GetVideoMessageData;
import com.live.edu.utils.Utils;

import java.util.ArrayList;

public class VideosMessageRVAdapter extends RecyclerView.Adapter<VideosMessageRVAdapter.ViewHolder> {
	
	private final static int HANDLER_MESSAGE_REFRESH_LIST = 0;
	private final static int HANDLER_MESSAGE_SELECT_LAST = 1;
	Activity ctx;
	VideoMessageFragment fragment;
	private ArrayList<GetVideoMessageData.VideoMessageBean> datas;
	private int stuas;
	
	public VideosMessageRVAdapter(Activity ctx, ArrayList<GetVideoMessageData.VideoMessageBean> datas, VideoMessageFragment fragment, int stuas){
		this.ctx = ctx;
		this.datas = datas;
		this.fragment = fragment;
		this.stuas = stuas;
	}
	
	@Override
	public int getItemCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public int getItemViewType(int position) {
		return datas == null ? 0 : datas.get(position).type;
	}

	@Override
	public VideosMessageRVAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		VideosMessageRVAdapter.ViewHolder vh;
		// Only stuas equal to 88 uses row_received_message; every other value uses
		// row_received_message_computer, whatever the item's view type.
		if (stuas == 88){
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_received_message, viewGroup, false);
			vh = new ViewHolder(view);
		}else {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_received_message_computer, viewGroup, false);
			vh = new ViewHolder(view);
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder vh, int position) {
		if (ctx == null)
			return;
		int type = getItemViewType(position);
		GetVideoMessageData.VideoMessageBean bean = datas.get(position);
		String msg = bean.chatmsg;
		// The text before the first colon counts as the user name: for "Tom:hello" split[0] is
		// "Tom" and usernameLength is 3, so type 11 and the default case color characters 0 to 3.
		// A message with no colon makes the whole text the name, and an empty message gives length
		// 0.
		final String[] split = msg.split(":");
		int usernameLength = 0;
		if (split.length > 0) {
			String username = split[0];
			usernameLength = username.length();
		}
		vh.tv_chatcontent.setText(msg);

		// 按消息类型给用户名或整条消息着色
		if (type == 11) {
			Utils.textViewSetSpan(ctx, vh.tv_chatcontent, R.color.orange, 0, usernameLength);
		} else if (type == 10) {
			// Types 10, 9 and 14 span from 0 to msg.length(), so the whole message takes the
			// color; 10 and 14 share the same green.
			Utils.textViewSetSpan(ctx, vh.tv_chatcontent, R.color.btn_green_noraml, 0, msg.length());
		} else if (type == 9) {
			Utils.textViewSetSpan(ctx, vh.tv_chatcontent, R.color.text_color_red, 0, msg.length());
		} else if (type == 14) {
			Utils.textViewSetSpan(ctx, vh.tv_chatcontent, R.color.btn_green_noraml, 0, msg.length());
		}  else {
			Utils.textViewSetSpan(ctx, vh.tv_chatcontent, R.color.umeng_blue, 0, usernameLength);
		}
	}
	
	public void setData(ArrayList<GetVideoMessageData.VideoMessageBean> datas){
		// A non-empty input is copied into a new list, so later changes to the caller's list do
		// not reach the adapter; null or empty input clears the current list in place instead.
		if (datas != null && datas.size() != 0) {
			this.datas = new ArrayList<>(datas);
		} else if (this.datas != null && this.datas.size() > 0) {
			this.datas.clear();
		}
		notifyDataSetChanged();
		// Scrolling follows every replacement, while addData scrolls only when the fragment's
		// slideToBottom flag is set.
		refreshSelectLast();
	}
	
	public void addData(String id, String msg, int type){
		if (ctx == null)
			return;
		GetVideoMessageData.VideoMessageBean videoMessageBean = new GetVideoMessageData.VideoMessageBean();
		videoMessageBean.type = type;
		videoMessageBean.userid = id;
		videoMessageBean.chatmsg = msg;
		this.datas.add(videoMessageBean);
		notifyDataSetChanged();
		if (fragment.slideToBottom)
			refreshSelectLast();
	}
	
	/**
	 * The select-last step scrolls to datas.size() - 1, clamped to 0: with five messages it goes
	 * to position 4, with none to position 0.
	 */
	public void refreshSelectLast() {
		handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
		handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_SELECT_LAST));
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (ctx == null)
				return;
			switch (msg.what) {
			case HANDLER_MESSAGE_REFRESH_LIST:
				break;

			case HANDLER_MESSAGE_SELECT_LAST:
				if (fragment instanceof VideoMessageFragment) {
					RecyclerView listView = ((VideoMessageFragment)fragment).getListView();
					if (listView != null && datas != null) {
						listView.scrollToPosition(datas.size()-1 < 0 ? 0 : datas.size()-1);
					}
				}
				break;

			default:
				break;
			}
		}
	};
	
	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView tv_chatcontent;
		ImageView iv_userhead;

        ViewHolder(View convertView) {
            super(convertView);
			tv_chatcontent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
        }
    }

}
