/*
 * Builds one answerable question page inside a NoScrollViewPager: the question content, a row of
 * lettered options, and previous and next buttons. Options come from the question's choice count,
 * and selectOne keeps at most one of them checked. The next button joins the checked letters and
 * hands them with the page index to MessageTranslated. It then moves the pager on unless this is
 * the last page, whose button shows the submit image instead. Fields are set in the constructor
 * before initView, which builds everything only when a question list was given.
 */
package com.live.edu.ui.video.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.model.GetQuestionByCourseHourIdBean;
import com.live.edu.utils.GlideUtil;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NoScrollViewPager;
import com.live.edu.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CourseTopicView extends RelativeLayout {

    private Context context;
    /**
     * Option rows in the same order as abcd, so index i here is letter abcd.get(i).
     */
    ArrayList<CourseTopicSelectorView> rgTopicPptions;
    private Button btnLastTopic;
    private Button btnNextTopic;
    private LinearLayout llTopicPptions;
    private RelativeLayout rlTopicController;
    private TextView tvTopic;
    private ImageView ivTopic;
    ArrayList<String> abcd;
    private int mCurShowFragmentIndex;
    private List<GetQuestionByCourseHourIdBean.DataBean.QuestionBean> questionBean;
    private NoScrollViewPager nvpTopics;
    private String selectContent;

    public CourseTopicView(Context context, NoScrollViewPager nvpTopics, int mCurShowFragmentIndex, List<GetQuestionByCourseHourIdBean.DataBean.QuestionBean> questionBean) {
        super(context);
        this.nvpTopics = nvpTopics;
        this.mCurShowFragmentIndex = mCurShowFragmentIndex;
        this.questionBean = questionBean;
        initView(context);
    }

    public CourseTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.video_course_topic_vp_item, null);
        if (questionBean != null) {
            findView(view);
        }
        addView(view);
    }

    private void findView(View view) {
        // The index must lie within the list; it picks this page's question.
        GetQuestionByCourseHourIdBean.DataBean.QuestionBean dataBean = questionBean.get(mCurShowFragmentIndex);
        btnLastTopic = (Button) view.findViewById(R.id.btnLastTopic);
        btnNextTopic = (Button) view.findViewById(R.id.btnNextTopic);
        llTopicPptions = (LinearLayout) view.findViewById(R.id.llTopicPptions);
        rlTopicController = (RelativeLayout) view.findViewById(R.id.rlTopicController);
        rlTopicController.setVisibility(View.VISIBLE);
        tvTopic = (TextView) view.findViewById(R.id.tvTopic);
        ivTopic = (ImageView) view.findViewById(R.id.ivTopic);
        setTopicContent(dataBean);
        setAnswerSelector(dataBean);
        setControlerStaus();

    }

    private void setTopicContent(GetQuestionByCourseHourIdBean.DataBean.QuestionBean dataBean) {
        String content = dataBean.getContent();
        int contentType = dataBean.getContenttype();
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

    private void setAnswerSelector(GetQuestionByCourseHourIdBean.DataBean.QuestionBean dataBean) {
        int type = dataBean.getType();
        int choice = dataBean.getChoice();
        // Only type 1 shows the option row; for other types the options are still built but
        // hidden.
        if (type != 1) {
            llTopicPptions.setVisibility(View.GONE);
        } else {
            llTopicPptions.setVisibility(View.VISIBLE);
        }
        abcd = new ArrayList<String>();
        // Choice counts 3, 4 and 5 give A to C, A to D and A to E; any other value gives no
        // options, so the next button records an empty answer.
        switch (choice) {
            case 3:
                abcd.add("A");
                abcd.add("B");
                abcd.add("C");
                break;
            case 4:
                abcd.add("A");
                abcd.add("B");
                abcd.add("C");
                abcd.add("D");
                break;
            case 5:
                abcd.add("A");
                abcd.add("B");
                abcd.add("C");
                abcd.add("D");
                abcd.add("E");
                break;
        }
        rgTopicPptions = new ArrayList<CourseTopicSelectorView>();
        for (int i = 0; i < abcd.size(); i++) {
            CourseTopicSelectorView radioButton = new CourseTopicSelectorView(context, i);
            radioButton.setOnChangeCheckListener(new CourseTopicSelectorView.OnChangeCheckListener() {
                @Override
                public void onChangeCheck(int index) {
                    selectOne(index);
                }
            });

            radioButton.setAnswer(abcd.get(i));
            // Offsets each row's id from one resource id so the rows get distinct ids.
            radioButton.setId(R.id.pushDoctors_chk_listItem_selector + i);
            llTopicPptions.addView(radioButton);
            rgTopicPptions.add(radioButton);
        }
    }

    /**
     * Clicking the checked option unchecks it, and clicking another checks it and clears the rest;
     * with B checked, clicking B leaves none checked, while clicking D leaves only D.
     */
    private void selectOne(int checkIndex) {

        if (rgTopicPptions != null) {
            for (int i = 0; i < rgTopicPptions.size(); i++) {
                CourseTopicSelectorView button = rgTopicPptions.get(i);
                if (i == checkIndex) {
                    if (button.isChecked()) {
                        button.setChecked(false);
                    } else {
                        button.setChecked(true);
                    }
                } else {
                    button.setChecked(false);
                }
            }
        }
    }


    private void setControlerStaus() {
        // On the first page the previous button is disabled and shows the no-previous image.
        if (mCurShowFragmentIndex == 0) {
            btnLastTopic.setEnabled(false);
            btnLastTopic.setBackgroundResource(R.drawable.video_course_student_no_last_topic);
        } else {
            btnLastTopic.setEnabled(true);
            btnLastTopic.setBackgroundResource(R.drawable.video_course_student_last_topic);
        }
        // With three questions, index 2 is the last page, so its next button shows the submit
        // image.
        if (mCurShowFragmentIndex == questionBean.size() - 1) {
            btnNextTopic.setBackgroundResource(R.drawable.video_course_student_submit_topic);
        } else {
            btnNextTopic.setBackgroundResource(R.drawable.video_course_student_next_topic);
        }
        btnLastTopic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back only moves the pager; the answer on this page is not recorded.
                if (mCurShowFragmentIndex != 0) {
                    showTopics(mCurShowFragmentIndex - 1);
                }
            }
        });

        btnNextTopic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String checkAnswer = "";
                for (int i = 0; i < rgTopicPptions.size(); i++) {
                    if (rgTopicPptions.get(i).isChecked()) {
                        // Each checked letter is appended with a trailing comma, for example "C,";
                        // the substring below drops the final comma to give "C".
                        checkAnswer = checkAnswer.concat(rgTopicPptions.get(i).getText() + ",");
                    }
                }
                if (!Utils.isEmptyStr(checkAnswer)) {
                    checkAnswer = checkAnswer.substring(0, checkAnswer.length() - 1);
                }
                // The answer is recorded before moving on, and also on the last page, where the
                // click records it without moving.
                MessageTranslated.getInstance().setVPCurrentItem(mCurShowFragmentIndex, checkAnswer);
                if (mCurShowFragmentIndex != questionBean.size() - 1) {
                    showTopics(mCurShowFragmentIndex + 1);
                }
            }
        });

    }

    public void showTopics(int index) {
        // Both callers keep the index between 0 and the list size minus one.
        nvpTopics.setCurrentItem(index);
    }
}
