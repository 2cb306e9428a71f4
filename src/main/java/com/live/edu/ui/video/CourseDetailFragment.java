/*
 * Loads one course's details by id and fills the teacher and course views on the detail tab.
 * onViewCreated reads courseId from the arguments, creates the course API, binds the views and
 * only then starts the request, so the fields are bound before any reply arrives. The success
 * callback fills whichever views are present and makes the teacher avatar open the teacher's home
 * page, and the failure callback shows error toasts. The hidden flag only feeds log output.
 */
package com.live.edu.ui.video;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseFragment;
import com.live.edu.model.GetCourseByIdBean;
import com.live.edu.net.api.ApiUtils;
import com.live.edu.net.api.CourseApi;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;
import com.live.edu.utils.NetworkUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("ValidFragment")
public class CourseDetailFragment extends BaseFragment {

	@Nullable
	@Bind(R.id.tvCourseDetailIntroduce)
	TextView tvCourseDetailIntroduce;
	@Nullable
	@Bind(R.id.tvCourseDetailContent)
	TextView tvCourseDetailContent;
	@Nullable
	@Bind(R.id.tvCourseDetailLiveTime)
	TextView tvCourseDetailLiveTime;
	@Nullable
	@Bind(R.id.tvCourseDetailBackVideo)
	TextView tvCourseDetailBackVideo;

	private String courseId;

	private boolean hidden;

	private CourseApi courseApi;

	private GetCourseByIdBean.DataBean courseDate;

	private FragmentActivity context;

	@Nullable
	@Bind(R.id.tvCourseTeacherLevel)
	TextView tvCourseTeacherLevel;
	@Nullable
	@Bind(R.id.ivCourseCommentHeadImage)
	ImageView ivTeacherHeadImg;
	@Nullable
	@Bind(R.id.tvCourseCommentName)
	TextView tvCourseCommentName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.item_fragment_course_detail, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle arguments = getArguments();
		// The activity is captured here and checked in initView; without an activity, no request
		// is made.
		context = getActivity();
		if (arguments != null) {
			// courseId stays null if no arguments were given, and the request is still sent with
			// that value.
			courseId = arguments.getString("courseId");
			logger.e("courseId=" + courseId);
		}
		courseApi = ApiUtils.getCourseApi(getActivity());
		ButterKnife.bind(this, view);
		initView();
	}

	private void initView() {
		if (context != null) {
			getCourseById();
		}
	}

	/**
	 * 根据id获取课程详情
	 */
	public void getCourseById() {
		// Sends the signed-in user's id along with the course id; the callback runs later,
		// possibly after the screen has closed.
		courseApi.getCourseById(courseId, AppUtils.getUserId(getActivity()), new retrofit.Callback<GetCourseByIdBean>() {
			@Override
			public void success(GetCourseByIdBean getCourseByIdBean, Response response) {
				dismissCircleProgressDialog();
				// The fragment's activity is checked before touching the views or showing toasts,
				// so a reply after the screen closed is ignored.
				if (getActivity() == null) {
					return;
				}
				if (getCourseByIdBean != null && getCourseByIdBean.isSuccess()) {
					courseDate = getCourseByIdBean.getData();
					// Builds the validity notice around the day count, so a value of 30 puts 30
					// between the fixed prefix and suffix.
					String days_vaild = "有效期" + courseDate.getDays_vaild() + "天,请在视频有效期内及时观看";
					courseDate.getType();
					String course_desc = courseDate.getCourse_desc();
					String time = courseDate.getTime();
					final String teacher = courseDate.getTeacher();
					String teacherName = courseDate.getTeacherName();
					String facepath = courseDate.getFacepath();
					String teacherDes = courseDate.getTeacherDes();
					String teacherLevel = courseDate.getTeacherLevel();

					// Each view is checked separately because the fields are optional and unbind
					// sets them to null in onDestroy.
					if (tvCourseDetailBackVideo != null) {
						tvCourseDetailBackVideo.setText(days_vaild);
					}
					if (tvCourseDetailIntroduce != null) {
						tvCourseDetailIntroduce.setText(teacherDes);
					}

					if (tvCourseCommentName != null)
					{
						tvCourseCommentName.setText(teacherName);
					}
					if (tvCourseDetailLiveTime != null) {
						tvCourseDetailLiveTime.setText(time);
					}
					if (tvCourseDetailContent != null) {
						tvCourseDetailContent.setText(course_desc);
					}
					if (tvCourseTeacherLevel != null) {
						tvCourseTeacherLevel.setText(teacherLevel);
					}

					if (ivTeacherHeadImg != null)
					{
						ivTeacherHeadImg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Opens the home page for the teacher id taken from this reply,
								// passing type 1.
								toHomeActivity(teacher, 1);//老师
							}
						});
					}

					if (ivTeacherHeadImg != null) {
						GlideUtil.load(getActivity(), CourseDetailFragment.this, facepath, R.drawable.img_default_hear, ivTeacherHeadImg);
					}
				} else {
					toastError("获取课程详情失败");
				}
			}

			@Override
			public void failure(RetrofitError error) {
				dismissCircleProgressDialog();
				if (getActivity() == null) {
					return;
				}
				// When offline, the no-network toast is shown and the generic error toast still
				// follows.
				if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
					toastLong(getString(R.string.not_network));
				}
				toastError("获取课程详情失败");
			}
		});

	}

	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		logger.e("====== hidden: " + hidden);
		this.hidden = hidden;
	}

	@Override
	public void onResume() {
		logger.i("MineFragment-onResume");

		if (!this.hidden) {
			logger.i("MineFragment-hidden");
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the bindings at destroy leaves null fields for any callback that arrives later.
		ButterKnife.unbind(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
