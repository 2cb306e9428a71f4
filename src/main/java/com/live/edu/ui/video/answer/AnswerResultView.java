/*
 * Shows the result of one answered question: the question as an image or as text, then a line
 * giving the correct answer, the chosen answer and whether they match, in green or red. The
 * constructor stores the question list and index before inflating, because initView fills the view
 * only when the list is set. The AttributeSet constructor therefore adds the layout without any
 * question data.
 */
package com.live.edu.ui.video.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.model.GetQuestionByCourseHourIdBean;
import com.live.edu.utils.GlideUtil;

import java.util.List;

public class AnswerResultView extends RelativeLayout {

	private RelativeLayout rlTopicAnswerResult;
	private TextView tvTopic;
	private TextView tvAnawerResult;
	private ImageView ivTopic;
	private Context context;
	private List<GetQuestionByCourseHourIdBean.DataBean.QuestionBean> questionBean;
	private int mCurShowFragmentIndex;
	
	public AnswerResultView(Context context, int mCurShowFragmentIndex,List<GetQuestionByCourseHourIdBean.DataBean.QuestionBean> questionBean) {
		super(context);
		// Must be assigned before initView, which reads questionBean and mCurShowFragmentIndex.
		this.mCurShowFragmentIndex = mCurShowFragmentIndex;
		this.questionBean = questionBean;
		initView(context);
	}
	
	public AnswerResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void  initView(Context context){
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.video_course_topic_vp_item, null);
		if (questionBean != null) {
			findView(view);
		}
		addView(view);
	}

	private void findView(View view) {
		// The index must lie within the list; that question supplies both the content and the two
		// answers.
		GetQuestionByCourseHourIdBean.DataBean.QuestionBean dataBean = questionBean.get(mCurShowFragmentIndex);
		rlTopicAnswerResult = (RelativeLayout) view.findViewById(R.id.rlTopicAnswerResult);
		// The same layout serves CourseTopicView; here only the answer-result block is made
		// visible.
		rlTopicAnswerResult.setVisibility(View.VISIBLE);
		tvTopic = (TextView) view.findViewById(R.id.tvTopic);
		tvAnawerResult = (TextView) view.findViewById(R.id.tvAnawerResult);
		ivTopic = (ImageView) view.findViewById(R.id.ivTopic);
		setTopicContent(dataBean);
		//比较时不要获取contenttype，需要获取你传入的答案和正确答案
		String answer = dataBean.getAnswer();
		String myanswer = dataBean.getMyanswer();
		// Exact string comparison: "A" against "A" shows the green correct line, while "A" against
		// "a" or against an empty chosen answer shows the red one.
		if(answer.equals(myanswer)){
			tvAnawerResult.setTextColor(context.getResources().getColor(R.color.text_color_green));
			tvAnawerResult.setText("本题正确答案:"+answer+" "+"选择的答案:"+myanswer+" "+"答对了!");
		}else{
			tvAnawerResult.setTextColor(context.getResources().getColor(R.color.text_color_red));
			tvAnawerResult.setText("本题正确答案:"+answer+" "+"选择的答案:"+myanswer+" "+"答错了!");
		}
	}


	private void setTopicContent(GetQuestionByCourseHourIdBean.DataBean.QuestionBean dataBean) {
		String content = dataBean.getContent();
		int contentType = dataBean.getContenttype();
		// Type 1 treats content as an image source loaded with rounded corners, type 2 as plain
		// text; other values change neither view's visibility.
		switch (contentType) {
			case 1:
				ivTopic.setVisibility(View.VISIBLE);
				tvTopic.setVisibility(View.GONE);
				GlideUtil.loadRound(context, content, 0, ivTopic);
				break;
			case 2:
				ivTopic.setVisibility(View.GONE);
				tvTopic.setVisibility(View.VISIBLE);
				tvTopic.setText(content);
				break;
		}
	}
}
