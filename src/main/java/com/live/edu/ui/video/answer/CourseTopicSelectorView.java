/*
 * One answer option row, with a selectable indicator image beside a letter label. A click anywhere
 * on the row does not change the row's own state. It only reports the row's index to the
 * registered listener, and the owner then sets each row's checked state through setChecked.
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

public class CourseTopicSelectorView extends RelativeLayout {
    private ImageView ckSelector;
    private TextView tvAnswer;
    private Context context;
    private boolean isChecked;
    public OnChangeCheckListener onChangeCheckListener;
    /**
     * Set by the index constructor; rows built from XML keep 0.
     */
    private int index;

    public interface OnChangeCheckListener {
        void onChangeCheck(int index);
    }

    public CourseTopicSelectorView(Context context, int index) {
        super(context);
        this.context = context;
        this.index = index;
        initView(context);
    }

    public CourseTopicSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.course_topic_selector_view, null);
        findView(view);
        addView(view);
    }

    private void findView(View view) {
        ckSelector = (ImageView) view.findViewById(R.id.pushDoctors_chk_listItem_selector);
        tvAnswer = (TextView) view.findViewById(R.id.tvAnswer);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a listener, clicks have no effect.
                if (onChangeCheckListener != null) {
                    onChangeCheckListener.onChangeCheck(index);
                }
            }
        });
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        // The checked flag is mirrored into the image's selected state, so the indicator shows it.
        ckSelector.setSelected(this.isChecked);
    }

    public void setAnswer(String answer) {
        if (tvAnswer != null) {
            tvAnswer.setText(answer);
        }
    }

    public String getText() {
        // Returns the option letter, or an empty string if the label view was not found.
        return tvAnswer != null ? tvAnswer.getText().toString() : "";
    }

    public void setOnChangeCheckListener(OnChangeCheckListener onChangeCheckListener) {
        this.onChangeCheckListener = onChangeCheckListener;
    }
}
