/*
 * Shows a course's comments in a RecyclerView, one row per GetCommentBean.DataBean, with avatar,
 * name, relative time and text. The CourseCommentFragment passed in supplies the list used for
 * scrolling and handles avatar taps. Reply and delete taps go to an OnCommentReplyListener set by
 * the caller. setData replaces the rows and then posts a scroll to the top through the handler,
 * addData appends without scrolling, and refreshSelectLast posts a scroll to the last row. Scroll
 * requests run later on the handler's thread, after the current call has returned.
 */
package com.live.edu.ui.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.model.GetCommentBean;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;
import com.live.edu.utils.TimeFormatUtils;
import com.live.edu.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CourseCommentRvAdapter extends RecyclerView.Adapter<CourseCommentRvAdapter.ViewHolder> {

	public Context context;

	/**
	 * Stays null until setData receives a non-empty list or addData receives a list, so
	 * getItemCount and the scroll handler guard against null.
	 */
	private ArrayList<GetCommentBean.DataBean> datas;

	private int count;

	/**
	 * Stays null until setOnCommentReplyListener is called; reply and delete taps do nothing while
	 * it is null.
	 */
	private OnCommentReplyListener onCommentReplyListener;

	/**
	 * Supplies the RecyclerView that the handler scrolls and opens the home page when an avatar is
	 * tapped.
	 */
	CourseCommentFragment courseCommentFragment;

	private static final int HANDLER_MESSAGE_REFRESH_LIST = 0x00;

	private static final int HANDLER_MESSAGE_SELECT_LAST = 0x01;

	private static final int HANDLER_MESSAGE_SELECT_TOP = 0x02;

	/**
	 * Created without a looper argument, so it is bound to the looper of the thread that builds
	 * the adapter. Scroll requests posted here run after the sending call has returned, and
	 * messages with any other code are ignored.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HANDLER_MESSAGE_SELECT_LAST:
					if (courseCommentFragment instanceof CourseCommentFragment)
					{
						RecyclerView listView = ((CourseCommentFragment) courseCommentFragment).getListView();
						if (listView != null && datas != null)
						{
							// Targets the last index, clamped to 0: with 5 comments it scrolls to
							// 4, and with an empty list size-1 is -1, so it scrolls to 0.
							listView.scrollToPosition((datas.size() - 1) >= 0 ? (datas.size() - 1) : 0);
						}
					}
					break;
				case HANDLER_MESSAGE_SELECT_TOP:
					if (courseCommentFragment instanceof CourseCommentFragment)
					{
						RecyclerView listView = ((CourseCommentFragment) courseCommentFragment).getListView();
						if (listView != null)
						{
							listView.scrollToPosition(0);
						}
					}
					break;
			}
		}
	};

	//评论回复和删除的回调接口
	public interface OnCommentReplyListener {
		void onCommentReply(String nick, String ownId, String ownParentId);
		/**
		 * Receives the adapter's own backing list and the row position, so the listener can remove
		 * the entry from that list directly.
		 */
		void onCommentDelete(String userId, String ownParentId, ArrayList<GetCommentBean.DataBean> dataList, int position);
	}

	public CourseCommentRvAdapter(Context context, CourseCommentFragment courseCommentFragment) {
		this.context = context;
		this.courseCommentFragment = courseCommentFragment;
	}


	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		View view = LayoutInflater.from(parent.getContext()).
				inflate(R.layout.item_fragment_course_comment, parent, false);
		ViewHolder vh = new ViewHolder(view);
		return vh;
	}


	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// Row state is rebuilt on every bind because holders are recycled: text, button visibility
		// and all three click listeners are reassigned each time.
		GetCommentBean.DataBean bean = datas.get(position);
		final String content = bean.getContent();
		final String facepath = bean.getFacepath();
		//被被回复的id
		String id = bean.getId();
		final String usernick = bean.getOwnNick();
		final String friendNick = bean.getFriendNick();
		final String friendId = bean.getFriendId();
		final String ownId = bean.getOwnId();
		final String ownParentId = id;
		final int type = bean.getType();

		GlideUtil.load(context, facepath, R.drawable.img_default_hear, holder.ivCourseCommentHeadImage);
		long time = bean.getTime();

		final long currentTime = System.currentTimeMillis();
		holder.tvCourseTeacherLevel.setText(TimeFormatUtils.twoDateDistance(currentTime, time));
		holder.tvCourseCommentName.setText(usernick);
		holder.tvCourseCommentContent.setText(content);

		// For a reply to someone, prefixes "@nick " and colours only that prefix; with friendNick
		// "Ann" the prefix is "@Ann " and the span covers characters 0 to 5.
		if (!Utils.isEmptyStr(friendId))
		{
			String at = "@"+friendNick+" ";
			holder.tvCourseCommentContent.setText(at+content);
			Utils.textViewSetSpan(context, holder.tvCourseCommentContent, R.color.course_comment_huifu, 0, at.length());
		}

		String userId = AppUtils.getUserId(context);
		// Comments written by the signed-in user show only the delete button, and all others show
		// only the reply button.
		if (ownId.equals(userId))
		{
			holder.btnCourseCommentReply.setVisibility(View.GONE);
			holder.btnCourseCommentDetele.setVisibility(View.VISIBLE);
		}else
		{
			holder.btnCourseCommentReply.setVisibility(View.VISIBLE);
			holder.btnCourseCommentDetele.setVisibility(View.GONE);
		}


		holder.ivCourseCommentHeadImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//跳转主页
				courseCommentFragment.toHomeActivity(ownId, type);
			}
		});

		holder.btnCourseCommentReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//回复
				if (onCommentReplyListener != null)
				{
					// ownParentId is the comment's own id, so a reply is attached to this comment
					// and addressed to its author.
					onCommentReplyListener.onCommentReply(usernick, ownId, ownParentId);
				}
			}
		});

		holder.btnCourseCommentDetele.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//删除
				if (onCommentReplyListener != null)
				{
					onCommentReplyListener.onCommentDelete(ownId, ownParentId, datas, position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// Reports zero rows until a list has been created by setData or addData.
		return datas != null ? datas.size() : 0;
	}

	public void setData(List<GetCommentBean.DataBean> dataBeanList)
	{
		// A null or empty list clears the existing rows in place instead of replacing the list.
		if (dataBeanList == null || dataBeanList.size() == 0)
		{
			if (datas != null && datas.size() > 0)
			{
				datas.clear();
			}
		}else
		{
			// Copies the caller's list, so later changes the caller makes to it do not reach the
			// adapter.
			datas = new ArrayList<>(dataBeanList);

		}
		notifyDataSetChanged();
		// Every setData call, empty or not, asks for a scroll to the top.
		refreshSelectTop();
	}


	/**
	 * Appends to the current rows without scrolling; a null list changes nothing but still
	 * triggers a full refresh.
	 */
	public void addData(List<GetCommentBean.DataBean> dataBeanList)
	{
		if (dataBeanList != null)
		{
			// Creates the list here if setData has not yet received a non-empty list.
			if (datas == null)
			{
				datas = new ArrayList<>();
			}
			datas.addAll(dataBeanList);

		}
		notifyDataSetChanged();
	}

	public void refreshSelectLast()
	{
		// The last index is read when the message is handled, not when it is sent.
		handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_SELECT_LAST));
	}


	public void refreshSelectTop()
	{
		handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_SELECT_TOP));
	}


	//监听list内部Item点击事件接口
	public void setOnCommentReplyListener(OnCommentReplyListener onCommentReplyListener) {
		this.onCommentReplyListener = onCommentReplyListener;
	}

	/**
	 * Looks up the row's views once per holder so that binding only sets values.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView ivCourseCommentHeadImage;
		TextView tvCourseCommentName;
		TextView tvCourseCommentContent;
		TextView tvCourseTeacherLevel;
		Button btnCourseCommentReply, btnCourseCommentDetele;


		public ViewHolder(final View itemView) {
			super(itemView);

			ivCourseCommentHeadImage = (ImageView) itemView.findViewById(R.id.ivCourseCommentHeadImage);
			tvCourseCommentName = (TextView) itemView.findViewById(R.id.tvCourseCommentName);
			tvCourseCommentContent = (TextView) itemView.findViewById(R.id.tvCourseCommentContent);
			tvCourseTeacherLevel = (TextView) itemView.findViewById(R.id.tvCourseTeacherLevel);
			btnCourseCommentReply = (Button) itemView.findViewById(R.id.btnCourseCommentReply);
			btnCourseCommentDetele = (Button) itemView.findViewById(R.id.btnCourseCommentDetele);
		}
	}
}
