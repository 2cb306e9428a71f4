/*
 * Pages through the questions of one DataBean, giving each page a CourseTopicThumbnailView. Each
 * view is built and added to the container on demand and returned as its own page key. It is
 * removed again when the pager destroys the page.
 */
package com.live.edu.ui.video.answer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.live.edu.model.GetQuestionByCourseHourIdBean;

import java.util.List;

/**
 * 题目缩略图Adapter
 */
public class VPTopicsThumbnailAdapter extends PagerAdapter {
    Context context;
    GetQuestionByCourseHourIdBean.DataBean datas;

    public VPTopicsThumbnailAdapter(Context context, GetQuestionByCourseHourIdBean.DataBean datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        List<GetQuestionByCourseHourIdBean.DataBean.QuestionBean> question = datas.getQuestion();
        // A null question list counts as zero pages.
        return question == null ? 0 : question.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        List<GetQuestionByCourseHourIdBean.DataBean.QuestionBean> question = datas.getQuestion();
        CourseTopicThumbnailView courseTopicView = new CourseTopicThumbnailView(context, question.get(position));
        container.addView(courseTopicView);
        return courseTopicView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
