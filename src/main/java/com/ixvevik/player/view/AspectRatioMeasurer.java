/*
 * Computes the size a video view should measure to, from the parent's measure specs, the video's
 * pixel size, its sample aspect ratio, its rotation and a scale mode. Callers set those inputs,
 * call onMeasure with the view's specs, then read getMeasuredWidth and getMeasuredHeight. A 90 or
 * 270 rotation swaps the specs before any math. Fill-parent takes the spec sizes as they are. The
 * other modes keep a display ratio when both specs are AT_MOST, and otherwise fit the video's own
 * ratio around whichever spec is EXACTLY. The view is held only weakly.
 */
package com.ixvevik.player.view;

import android.view.View;

import java.lang.ref.WeakReference;

public final class AspectRatioMeasurer
{
	private int scaleMode = RenderView.ASPECT_ORIGINAL;

	private WeakReference<View> viewRef;
	private int rotation;
	private int videoWidth;
	private int videoHeight;
	private int sarNum;
	private int sarDen;
	private int measuredWidth;
	private int measuredHeight;

	public AspectRatioMeasurer(View view) {
		this.viewRef = new WeakReference<>(view);
	}

	/**
	 * Returns null once the view has been garbage collected.
	 */
	public View getView() {
		return viewRef == null ? null : viewRef.get();
	}

	public void setScaleMode(int scaleMode) {
		this.scaleMode = scaleMode;
	}

	public void setVideoSize(int videoWidth, int videoHeight) {
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
	}

	public void setSampleAspectRatio(int num, int den) {
		this.sarNum = num;
		this.sarDen = den;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The unrotated video is fitted into the rotated bounds, so the measured width and height
		// come out in that swapped frame.
		if (this.rotation == 90 || this.rotation == 270)
		{
			int tmp = widthMeasureSpec;
			widthMeasureSpec = heightMeasureSpec;
			heightMeasureSpec = tmp;
		}

		// These are the fallback sizes. An UNSPECIFIED spec yields the video size, and AT_MOST or
		// EXACTLY yields the spec size. They survive unchanged when a video dimension is zero.
		int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
		int height = View.getDefaultSize(videoHeight, heightMeasureSpec);

		if (scaleMode == RenderView.ASPECT_FILL_PARENT) {
			width = View.MeasureSpec.getSize(widthMeasureSpec);
			height = View.MeasureSpec.getSize(heightMeasureSpec);
		} else {
			// An unknown or zero video size skips all ratio math, which also avoids dividing by
			// zero below.
			if (videoWidth > 0 && videoHeight > 0)
			{
				int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
				int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
				int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
				int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

				if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST)
				{
					float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
					float displayAspectRatio;
					switch (this.scaleMode) {
						case RenderView.ASPECT_16_9:
							displayAspectRatio = 16.0f / 9.0f;
							// The fixed ratio is inverted for sideways rotation, so 16:9 becomes
							// 9:16.
							if (rotation == 90 || rotation == 270)
								displayAspectRatio = 1.0f / displayAspectRatio;
							break;
						case RenderView.ASPECT_4_3:
							displayAspectRatio = 4.0f / 3.0f;
							if (rotation == 90 || rotation == 270)
								displayAspectRatio = 1.0f / displayAspectRatio;
							break;
						case RenderView.ASPECT_ORIGINAL:
						default:
							displayAspectRatio = (float) videoWidth / (float) videoHeight;
							// Non-positive SAR parts are ignored. For example, 720x576 gives 1.25,
							// and a SAR of 16:15 makes it 1.333.
							if (this.sarNum > 0 && this.sarDen > 0)
								displayAspectRatio = displayAspectRatio * this.sarNum / this.sarDen;
							break;
					}
					// True when the content is relatively wider than the bounds. For example,
					// 1920x1080 (1.778) in 1000x1000 (1.0) is true.
					boolean shouldBeWider = displayAspectRatio > specAspectRatio;
					switch (this.scaleMode) {
						case RenderView.ASPECT_16_9:
						case RenderView.ASPECT_4_3:
						case RenderView.ASPECT_ORIGINAL:
							// Fits inside the bounds by pinning the limiting axis. For 1920x1080
							// in 1000x1000 this gives width 1000 and height (int)(1000/1.778) =
							// 562.
							if (shouldBeWider)
							{
								// too wide, fix width
								width = widthSpecSize;
								height = (int) ((float) width / displayAspectRatio);
							}
							else
							{
								// too high, fix height
								height = heightSpecSize;
								width = (int) ((float) height * displayAspectRatio);
							}
							break;
						case RenderView.ASPECT_FIT_PARENT:
							// Pins the other axis, so the result covers the bounds and one side
							// exceeds its spec. The same example gives height 1000 and width 1777.
							if (shouldBeWider)
							{
								// not high enough, fix height
								height = heightSpecSize;
								width = (int) ((float) height * displayAspectRatio);
							}
							else
							{
								// not wide enough, fix width
								width = widthSpecSize;
								height = (int) ((float) width / displayAspectRatio);
							}
							break;
						case RenderView.ASPECT_WRAP_CONTENT:
						default:
							// Like the fitting case, but the pinned axis never exceeds the video's
							// own pixels. A 640x360 video in 1000x1000 stays 640x360.
							if (shouldBeWider)
							{
								// too wide, fix width
								width = Math.min(videoWidth, widthSpecSize);
								height = (int) ((float) width / displayAspectRatio);
							}
							else
							{
								height = Math.min(videoHeight, heightSpecSize);
								width = (int) ((float) height * displayAspectRatio);
							}
							break;
					}
				} else {
					if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
						// the size is fixed
						width = widthSpecSize;
						height = heightSpecSize;

						// for compatibility, we adjust size based on aspect ratio
						if (videoWidth * height < width * videoHeight) {
							width = height * videoWidth / videoHeight;
						} else if (videoWidth * height > width * videoHeight) {
							height = width * videoHeight / videoWidth;
						}
					} else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
						// only the width is fixed, adjust the height to match aspect ratio if possible
						width = widthSpecSize;
						// Integer division truncates, so the height can come out one pixel short
						// of the exact ratio.
						height = width * videoHeight / videoWidth;
						if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
							// couldn't match aspect ratio within the constraints
							height = heightSpecSize;
						}
					} else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
						// only the height is fixed, adjust the width to match aspect ratio if possible
						height = heightSpecSize;
						width = height * videoWidth / videoHeight;
						if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
							// couldn't match aspect ratio within the constraints
							width = widthSpecSize;
						}
					} else {
						// neither the width nor the height are fixed, try to use actual video size
						width = videoWidth;
						height = videoHeight;
						// The height clamp runs first. The width clamp can then shrink both sides
						// again, so both limits hold at the end.
						if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
							// too tall, decrease both width and height
							height = heightSpecSize;
							width = height * videoWidth / videoHeight;
						}
						if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
							// too wide, decrease both width and height
							width = widthSpecSize;
							height = width * videoHeight / videoWidth;
						}
					}
				}
			}
		}

		// Stored for the getters. These are the values to pass to setMeasuredDimension.
		this.measuredWidth = width;
		this.measuredHeight = height;

	}

	public int getMeasuredWidth() {
		return this.measuredWidth;
	}

	public int getMeasuredHeight() {
		return this.measuredHeight;
	}
}
