/*
 * Renders one question as a thumbnail page, showing its content either as a rounded image or as
 * text, depending on the content type. The question is stored in the constructor before initView
 * runs, since setData reads it while filling the layout. The filled layout is then added as a
 * child.
 */
package com.live.edu.ui.video.answer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.model.GetQuestionByCourseHourIdBean;
import com.live.edu.utils.GlideUtil;

/**
 * 单独类显示缩略图
 */
public class CourseTopicThumbnailView extends RelativeLayout {
    private Context context;
    private GetQuestionByCourseHourIdBean.DataBean.QuestionBean dataBean;

    public CourseTopicThumbnailView(Context context, GetQuestionByCourseHourIdBean.DataBean.QuestionBean dataBean) {
        super(context);
        this.context = context;
        this.dataBean = dataBean;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.video_course_topic_thumbnail_vp_item, null);
        setData(view);
        addView(view);
    }

    public void setData(View view) {
        TextView tvTopic = (TextView) view.findViewById(R.id.tvTopic);
        ImageView ivTopic = (ImageView) view.findViewById(R.id.ivTopic);
        String content = dataBean.getContent();
        int contentType = dataBean.getContenttype();
        // Content type 1 loads content as an image and type 2 shows it as text; any other value
        // leaves both views as the layout defines them.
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
