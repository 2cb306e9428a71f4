/*
 * A bottom-anchored popup for picking a share target. The three-argument constructor shows a view
 * it is given right away; the one-argument constructor followed by share() inflates the platform
 * layout, stores the share payload and shows it. A platform click goes to onClick, which builds a
 * UMImage, passes the payload to ShareUtil.UMShare and dismisses. While the popup is showing,
 * heightListener watches the parent's layout and is detached in the dismiss listener. Touches
 * outside the panel dismiss the popup.
 */
package com.live.edu.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.live.edu.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

//友盟分享
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
	/** 分享标题 */
	private String title;
	/** 分享图片 */
	private String img;
	/**
	 * Activity used for inflation, resources and share calls; set by the three-argument
	 * constructor or by share().
	 */
	private Activity context;
	/** 视图 */
	private View mView;
	/** 取消按钮 */
	private Button btn_cancel;
	/** 全屏背景 */
	private RelativeLayout rl_login;
	/** 父布局 */
	private View view_parent;
	/** 分享连接 */
	private String shareUrl;
	/** 底部布局 */
	private LinearLayout pop_layout;
	/** 分享内容 */
	private String desc;
	private String nick;

	private RelativeLayout rl_share;

	private RelativeLayout rl_layout;

	private LinearLayout ll_share;

	private UMImage umImage;

	private UMWeb umWeb;

	/**
	 * type and showId are passed unchanged to ShareUtil.UMShare.
	 */
	private String type;

	/**
	 * Set only in share(). After the three-argument constructor it stays null, so both
	 * orientations read 0 and the orientation check never dismisses.
	 */
	private Configuration mConfiguration;
	private int preOrientation;
	private String showId;

	/**
	 * Runs on every global layout of the parent. Example: preHeight 1920 and nav bar 126. If the
	 * parent becomes 1794, the difference is 126, so the popup height shrinks by 126 and preHeight
	 * becomes 1794. Going back to 1920 gives -126 and grows it again. Any other change, such as
	 * 800, leaves the popup and preHeight untouched.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener heightListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			int curHeight = 0;
			if (null != view_parent) {
				curHeight = view_parent.getHeight();
			}

			if (null != mView)
			{
				if (preHeight - curHeight == navigationBarHeight) {
					// A width of -1 tells update to keep the current width.
					update(-1, mView.getHeight() - navigationBarHeight);
					preHeight = curHeight;
				}
				else if (preHeight - curHeight == -navigationBarHeight) {
					update(-1, mView.getHeight() + navigationBarHeight);
					preHeight = curHeight;
				}
			}

			int curOrientation = 0;
			if (null != mConfiguration)
			{
				curOrientation = mConfiguration.orientation;
			}

			if (preOrientation != curOrientation)
			{
				dismiss();
			}
		}
	};

	/**
	 * Baseline parent height, reset each time the popup is shown and moved only by steps the size
	 * of the nav bar.
	 */
	private int preHeight = 0;

	private int navigationBarHeight = 0;
	/**
	 * Sets no content; share() must be called to fill and show the popup.
	 */
	public SharePopupWindow(Activity context) {
		super(context);
	}
	public SharePopupWindow(View view_parent, Activity context, View v) {
		super(context);
		// With any null argument, the popup gets no content and is never shown.
		if (null == v || null == view_parent || null == context) {
			return;
		}

		this.context = context;
		this.view_parent = view_parent;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mView = v;
		btn_cancel = (Button) mView.findViewById(R.id.btn_cancel);
		rl_login = (RelativeLayout) mView.findViewById(R.id.rl_login);
		pop_layout = (LinearLayout) mView.findViewById(R.id.ll_layout);
		rl_login.setBackgroundResource(R.color.transparent);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissToBottom();
			}

		});
		rl_layout = (RelativeLayout) mView.findViewById(R.id.rl_layout);
		if(rl_layout!=null){
			rl_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}

			});
		}

		setContentView(mView);
		// 设置弹出框的宽度和高度
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// Captured at show time, so the first layout pass compares against the parent's current
		// height.
		preHeight = view_parent.getHeight();
		navigationBarHeight = getNavigationBarHeight();
		setFocusable(true);
		// 设置弹出框的动画效果
		setAnimationStyle(R.style.CustomDialogStyle);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		// This listener is replaced further down: mView is already known to be non-null, so that
		// branch always runs.
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isShowing()){
					dismissToBottom();

				}
				return false;
			}
		});
		showAtLocation(view_parent, Gravity.BOTTOM, 0, 0);

		// Detaching on dismiss stops a closed popup from resizing or dismissing itself on later
		// parent layouts.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				view_parent.getViewTreeObserver().removeGlobalOnLayoutListener(heightListener);
			}
		});
		view_parent.getViewTreeObserver().addOnGlobalLayoutListener(heightListener);

		if (mView != null) {

			Animation animation = AnimationUtils.loadAnimation(mView.getContext(), R.anim.slide_in_bottom);
			mView.setAnimation(animation);
			mView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try {
						// Both values are in mView coordinates. With the panel top at 600, an
						// ACTION_UP at y=300 dismisses and one at y=700 does not. If pop_layout is
						// absent, the exception is printed and the touch is ignored.
						int height = mView.findViewById(R.id.pop_layout).getTop();
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (y < height) {
								v.performClick();
								dismiss();
							}
						}
					}catch (Exception e){
						e.printStackTrace();
					}
					// Every touch on mView is consumed.
					return true;
				}

			});

		}
	}

	/**
	 * Stores the payload for onClick and wires the four platform buttons to this object. It then
	 * shows the popup only if the activity is not finishing, but attaches the listeners either
	 * way. context is dereferenced before its null check, so it must not be null.
	 */
	public void share(final View view_parent,
					  final Activity context,
					  final String shareUrl,
					  final String title,
					  final String img,
					  final String desc,
					  final String nick,
					  final String type,
					  final String showId)
	{
		if (null == view_parent)
		{
			return;
		}
		UMShareConfig config = new UMShareConfig();
		config.isOpenShareEditActivity(true);
		UMShareAPI.get(context).setShareConfig(config);
		UMShareConfig mconfig = new UMShareConfig();
		config.setSinaAuthType(1);
		UMShareAPI.get(context).setShareConfig(mconfig);

		this.title = title;
		this.img = img;
		this.context = context;
		this.shareUrl = shareUrl;
		this.desc = desc;
		this.nick = nick;
		this.type = type;
		this.showId = showId;
		this.view_parent = view_parent;
		mConfiguration = context.getResources().getConfiguration();
		if (null != mConfiguration)
		{
			// The orientation at show time; heightListener dismisses once the stored configuration
			// reports a different one.
			preOrientation = mConfiguration.orientation;
		}
		mView = context.getLayoutInflater().inflate(R.layout.select_share_platform_alert_dialog,null);
		// If a button id is missing, the remaining wiring is skipped, but the popup is still
		// shown.
		try {
			mView.findViewById(R.id.share_weiXin).setOnClickListener(this);
			mView.findViewById(R.id.share_qq).setOnClickListener(this);
			mView.findViewById(R.id.share_circle).setOnClickListener(this);
			mView.findViewById(R.id.share_sina).setOnClickListener(this);
			btn_cancel = (Button) mView.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}

			});
		}catch (Exception e){
			e.printStackTrace();
		}
		setContentView(mView);
		// 设置弹出框的宽度和高度
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		preHeight = view_parent.getHeight();
		navigationBarHeight = getNavigationBarHeight();
		setFocusable(true);
		// 设置弹出框的动画效果
		setAnimationStyle(R.style.CustomDialogStyle);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		if((context != null) && !context.isFinishing()){
			showAtLocation(view_parent, Gravity.BOTTOM, 0, 0);
		}
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				view_parent.getViewTreeObserver().removeGlobalOnLayoutListener(heightListener);
			}
		});

		getNavigationBarHeight();

		view_parent.getViewTreeObserver().addOnGlobalLayoutListener(heightListener);
		if (mView != null) {
			Animation animation = AnimationUtils.loadAnimation(mView.getContext(), R.anim.slide_in_bottom);
			mView.setAnimation(animation);
			mView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int height = mView.findViewById(R.id.pop_layout).getTop();
					int left = mView.findViewById(R.id.pop_layout).getLeft();
					int y = (int) event.getY();
					int x = (int)event.getX();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// Unlike the constructor's version, a release left of the panel also
						// dismisses. With left at 40, a tap at x=10 closes the popup. There is no
						// try here, so a missing pop_layout throws.
						if (y < height || x < left) {
							v.performClick();
							dismiss();
						}
					}
					return true;
				}

			});
		}
	}

	@Override
	public void onClick(View v) {
		// A non-null img is used as the image source; otherwise the bundled logo is shared.
		if(img!=null){
			umImage = new UMImage(context, img);

		}else{
			umImage = new UMImage(context, R.drawable.logo);
		}
		switch (v.getId()) {
			case R.id.share_circle://分享到朋友圈
				ShareUtil.UMShare(context, shareUrl, SHARE_MEDIA.WEIXIN_CIRCLE, title, umImage,desc, nick, type,showId);
				break;
			case R.id.share_weiXin: //分享到微信好友
				ShareUtil.UMShare(context, shareUrl, SHARE_MEDIA.WEIXIN, title, umImage,desc, nick, type,showId);
				break;
			case R.id.share_qq://分享到QQ好友
				ShareUtil.UMShare(context, shareUrl, SHARE_MEDIA.QQ, title, umImage,desc, nick, type,showId);
				break;
			case R.id.share_sina://分享到微博
				ShareUtil.UMShare(context, shareUrl, SHARE_MEDIA.SINA, title, umImage,desc, nick, type,showId);
				break;
			// Other view ids share nothing, but they still dismiss below.
			default:
				break;
		}
		dismiss(); // 执行分享后则隐藏分享界面
	}

	/**
	 * Looks up the system dimen navigation_bar_height and returns 0 when getIdentifier finds none.
	 * context must already be set.
	 */
	private int getNavigationBarHeight() {
		int result = 0;

		Resources res = context.getResources();
		int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = res.getDimensionPixelSize(resourceId);
		}

		return result;
	}

	/**
	 * mView's layout params must be RelativeLayout.LayoutParams or the cast throws; only the right
	 * margin is changed.
	 */
	private void setLayoutHeight() {
		RelativeLayout.LayoutParams layoutParams =
				(RelativeLayout.LayoutParams) mView.getLayoutParams();
		layoutParams.rightMargin = Utils.hasVisible(context);
		mView.setLayoutParams(layoutParams);
	}

	/**
	 * 从下而上弹出框
	 */
	TranslateAnimation mShowAction = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
			1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
	/**
	 * Slides from its place down by one full own height, the reverse of mShowAction.
	 */
	TranslateAnimation mHiddenAction = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, 1.0f);

	/**
	 * 从右弹出
	 */
	TranslateAnimation mShowActionToRight =
			new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
	/**
	 * Slides right by one full own width.
	 */
	TranslateAnimation mHiddenActionToRight =
			new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);

	/**
	 * rl_login is set only by the three-argument constructor, so this needs that path.
	 */
	private void showPopuToRight() {
		mShowActionToRight.setDuration(200);
		rl_login.setVisibility(View.VISIBLE);
		rl_login.startAnimation(mShowActionToRight);
	}
	public void dismissToRight(){
		if (rl_login != null) {
			mHiddenActionToRight.setDuration(200);
			// The view is hidden first, so the 200 ms slide plays on a view already set to GONE.
			rl_login.setVisibility(View.GONE);
			rl_login.startAnimation(mHiddenActionToRight);

		}
	}

	public void dismissToBottom(){
		// The Handler binds to the calling thread's Looper.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (rl_login != null) {
					mHiddenAction.setDuration(200);
					rl_login.setVisibility(View.GONE);
					rl_login.startAnimation(mHiddenAction);
				}
			}
		}, 200);
		// Runs at once, so the popup closes about 200 ms before the slide-down is started on
		// rl_login.
		dismiss();
	}

}
