/*
 * Shows a quiz dialog whose pager holds one page per question, records each answer as pages report
 * in, and grades and submits once the last page reports. questionsAnswers must run first: it
 * stores the question list, the reply message and its answer list in fields that the page callback
 * and doStudentSubmitAnswer then read and change. The page callback is registered on the
 * MessageTranslated singleton, so answers arrive through that singleton. After grading, a result
 * dialog opens from the question list, live mode sends the reply message through the course API,
 * and every finishing path clears the activity's reference to this helper.
 */
package com.live.edu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.live.edu.R;
import com.live.edu.base.BaseModel;
import com.live.edu.model.ChatRoomMessageBean;
import com.live.edu.model.GetQuestionByCourseHourIdBean;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.CourseApi;
import com.live.edu.ui.video.TeacherLiveActivity;
import com.live.edu.ui.video.answer.NVPTopicsAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AnswerDialog {

    public static AnswerDialog dialogUtils;
    public android.app.AlertDialog dialog;
    public Context mContext;
    private static Context context;
    private CourseApi courseApi;
    private List<GetQuestionByCourseHourIdBean.DataBean.QuestionBean> question;//题目
    private List<ChatRoomMessageBean.AnswerResultBean> answerResult;//答题结果
    private ChatRoomMessageBean submitmessageBean;//提交答案的回复消息实体类
    /**
     * Number of questions whose own answer equals the standard answer; reset to zero at each
     * grading.
     */
    int rightAnswerNum;

    /**
     * mContext serves the pager adapter, the result dialog and the TeacherLiveActivity checks,
     * while questionsAnswers builds the window from the Activity it is handed.
     */
    public AnswerDialog(Context mContext) {
        this.mContext = mContext;
    }

    public static AnswerDialog getInstance(Context mContext) {
        return dialogUtils == null ? new AnswerDialog(mContext) : dialogUtils;
    }

    /**
     * 加载所有试题答案
     *
     * @param topicDatas 所有数据
     */
    public void questionsAnswers(Activity context, final GetQuestionByCourseHourIdBean.DataBean topicDatas,
                                 ChatRoomMessageBean messageBean, final boolean isLive) {
        // These three fields are shared with the page callback and doStudentSubmitAnswer, so
        // topicDatas and messageBean must be non-null here.
        question = topicDatas.getQuestion();
        submitmessageBean = messageBean;
        answerResult = messageBean.getAnswerResult();
        // The client is made here, so doStudentSubmitAnswer has no client to send with until this
        // method has run.
        courseApi = RestAdapterUtils.getRestAPI("http://api.liveclass.example:9002/api/interact/inter", CourseApi.class);
        // A missing answer list becomes an empty one so the callback can size it and append to it.
        if (answerResult == null) {
            answerResult = new ArrayList<>();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.questionsanswers_popup_dialog, null);
        dialog = new AlertDialog.Builder(context, R.style.TopicDialog).create();
        // A live quiz cannot be cancelled with Back; outside touches are blocked in both modes by
        // the next line.
        if (isLive) {
            dialog.setCancelable(false);//在整个dialog范围内不允许点击取消
        }
        dialog.setCanceledOnTouchOutside(false);//禁止点击dialog以外区域
        dialog.show(); //最后调用show方法显示出顶层窗口
        // Only a non-live dismissal clears the activity's reference here; live mode clears it once
        // the submit request returns.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!isLive) {
                    setDialognull();
                }

            }
        });
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenH(),
                ScreenUtils.getScreenW());
        dialog.setContentView(view, layoutParams);
        NoScrollViewPager nvpTopics = view.findViewById(R.id.nvpTopics);
        setTopics(nvpTopics);
        // Each report carries a page index and the answer given on that page.
        MessageTranslated.getInstance().setOnCourseTopicViewPagersetCurrentItem(new MessageTranslated.OnCourseTopicViewPagersetCurrentItem() {
            @Override
            public void setVPCurrentItem(int currentItem, String myanswer) {
                //把每道题的结果保存
                GetQuestionByCourseHourIdBean.DataBean.QuestionBean questionBean = question.get(currentItem);
                questionBean.setMyanswer(myanswer);
                ChatRoomMessageBean.AnswerResultBean answerresultbean;
                // A new entry is appended when currentItem is at or past the list's end, otherwise
                // the entry at that index is updated; e.g. with 2 entries, index 2 appends while
                // index 1 overwrites. Appending puts the entry at the list's end, so index and
                // question number line up only when pages report in order.
                if (answerResult.size() - 1 < currentItem) {
                    answerresultbean = new ChatRoomMessageBean.AnswerResultBean();
                    answerresultbean.setAnswer(myanswer);
                    answerresultbean.setId(questionBean.getId());
                    answerresultbean.setQuestionNo(currentItem);
                    answerResult.add(answerresultbean);
                } else {
                    answerresultbean = answerResult.get(currentItem);
                    answerresultbean.setAnswer(myanswer);
                }
                // Rewritten after every answer so the reply message always carries the current
                // list.
                submitmessageBean.setAnswerResult(answerResult);
                //当移动到最后一页时，提交，显示结果
                if (currentItem == question.size() - 1) {
                    doStudentSubmitAnswer(isLive);
                }
            }
        });
    }

    //学生界面，提交试卷答案
    public void doStudentSubmitAnswer(final boolean isLive) {
        // Builds a per-question text summary while counting right answers; the text only goes to
        // the log below.
        String result = "";
        rightAnswerNum = 0;
        for (int i = 0; i < question.size(); i++) {
            String answer = question.get(i).getAnswer();//标准答案
            String message = question.get(i).getMyanswer();//我的答案
            // equals is called on the standard answer, so it must be non-null; an own answer that
            // Utils.isEmptyStr reports as empty is printed as 空.
            if (answer.equals(message)) {
                //如果这道题正确，
                result = result.concat("第" + (i + 1) + "题正确答案:" + answer + ". 我的答案:" + message + ". " + "恭喜答对了!\n");
                rightAnswerNum++;
            } else if (Utils.isEmptyStr(message)) {
                result = result.concat("第" + (i + 1) + "题正确答案:" + answer + ". 我的答案:空. 答错了\n");
            } else {
                result = result.concat("第" + (i + 1) + "题正确答案:" + answer + ". 我的答案:" + message + ". 答错了\n");
            }
        }
        // e.g. 3 questions with 2 right gives 对了2题. followed by the three per-question lines.
        result = "对了" + rightAnswerNum + "题.\n" + result;
        Log.e("dialogutils", "doStudentSubmitAnswer:dialog= " + dialog + ",result=" + result);
        // The result dialog is built from the question list, whose entries now carry each own
        // answer.
        DialogUtils.AnswerResultdialog(mContext, question);
        if (dialog != null) {
            dialog.dismiss();
        }
        //提交答案
        if (submitmessageBean != null) {
            // Non-live mode sends nothing: it only resets the activity's doingQuestions flag and
            // its reference.
            if (!isLive) {
                if (mContext instanceof TeacherLiveActivity) {
                    ((TeacherLiveActivity) mContext).doingQuestions = false;
                }
                setDialognull();

            } else {
                if (courseApi != null) {

                    // Success and failure both clear the reference; only success passes the reply
                    // message on to MessageTranslated.
                    courseApi.studentSubmitTopicAnswer(submitmessageBean, new Callback<BaseModel>() {
                        @Override
                        public void success(BaseModel baseModel, Response response) {
                            MessageTranslated.getInstance().doStudentSubmitAnswer(submitmessageBean);
                            setDialognull();

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.e("dialogUtils", "doStudentSubmitAnswer: error 提交答案失败", error);
                            setDialognull();
                        }
                    });
                } else {
                    setDialognull();
                }

            }

        } else {
            setDialognull();
            Log.e("dialogUtils", "doStudentSubmitAnswer: error 提交答案失败");
        }
    }

    /**
     * Clears the activity's answerdialog field when the context is a TeacherLiveActivity; the
     * dialog field here is left as is.
     */
    private void setDialognull() {
        if (mContext instanceof TeacherLiveActivity) {
            ((TeacherLiveActivity) mContext).answerdialog = null;
        }

    }

    /**
     * 给题目
     *
     * @param vp
     */
    private void setTopics(NoScrollViewPager vp) {
        // An offscreen limit equal to the question count keeps every page built at once, so no
        // page is destroyed while moving between them.
        vp.setOffscreenPageLimit(question.size());
        vp.setAdapter(new NVPTopicsAdapter(mContext, question, vp));
    }


}
