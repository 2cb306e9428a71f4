/*
 * Pager adapter for a course's quiz, one question per page. Each page is a new CourseTopicView
 * built from its position, the whole question list and the pager. The pager reference is handed on
 * so the page's previous and next buttons can turn the pages themselves. Pages are added to the
 * container when created and removed when the pager drops them.
 */
package com.live.edu.ui.video.answer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.live.edu.model.GetQuestionByCourseHourIdBean;
import com.live.edu.utils.NoScrollViewPager;

import java.util.List;

/**
 * 答题Adapter：每道题一页，页内的上一题、下一题按钮翻动nvpTopics
 */
public class NVPTopicsAdapter extends PagerAdapter {
    Context context;
    List<GetQuestionByCourseHourIdBean.DataBean.QuestionBean> datas;
    NoScrollViewPager nvpTopics;

    public NVPTopicsAdapter(Context context, List<GetQuestionByCourseHourIdBean.DataBean.QuestionBean> datas, NoScrollViewPager nvpTopics) {
        this.context = context;
        this.datas = datas;
        this.nvpTopics = nvpTopics;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so a page matches only
        // its own view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Built from the shared list and its position rather than a single question, so the page
        // can tell whether it is the first or last page.
        CourseTopicView courseTopicView = new CourseTopicView(context, nvpTopics, position, datas);
        container.addView(courseTopicView);
        return courseTopicView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The discarded page's view is removed; a later visit builds a fresh CourseTopicView
        // through instantiateItem.
        container.removeView((View) object);
    }
}
