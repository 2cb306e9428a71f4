/*
 * Shows one overlay with a text label and a progress bar for volume or brightness changes. Either
 * constructor inflates the layout once and keeps references to both child views. setProgress then
 * updates them, hiding the bar when progress is -1 and scaling other values by ten.
 */
package com.live.edu.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.edu.R;

/**
 * 
 * 音量，亮度统一页面
 * 
 */
public class VolumeBrightController extends RelativeLayout{
	private Context context;
	private TextView tvbfb;
	private ProgressBar myprogress;
	
	public VolumeBrightController(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		init();
	}

	public VolumeBrightController(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init(){
		View view = LayoutInflater.from(context).inflate(R.layout.video_volume_bright_controller_layout, null);
		initview(view);
		addView(view);
	
	}

	private void initview(View view){
		tvbfb = (TextView) view.findViewById(R.id.tvbfb);
		myprogress = (ProgressBar) view.findViewById(R.id.myprogress);		
		
	}
	
	/**
	 * 用于方法显示进度和是否显示进度条
	 * @param progress 进度，为 -1 时隐藏进度条
	 * @param content 显示的文字
	 */
	public void setProgress(int progress, String content){
		if (progress == -1) {
			if (myprogress != null) {
				myprogress.setVisibility(View.GONE);
			}
			
		}else {
			if (myprogress != null) {
				myprogress.setVisibility(View.VISIBLE);
			}
			if (myprogress != null) {
				// The bar's value is the input times ten, so a progress of 7 sets the bar to 70.
				myprogress.setProgress(progress * 10);
			}
		}

		// The label is updated on every call, including when the bar is hidden.
		if (tvbfb != null) {
			tvbfb.setText(content);
		}
	}
	
}
