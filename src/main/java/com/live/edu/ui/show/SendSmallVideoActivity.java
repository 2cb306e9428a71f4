/*
 * Previews a just-recorded small video: the intent gives the video path and a screenshot path, and
 * the screenshot is decoded once and shown. Tapping the preview plays the file in
 * VideoPlayerActivity. The right title button ("完成") hands the path and the decoded bitmap to
 * MessageTranslated for the show-publishing screen and closes this one.
 */
package com.live.edu.ui.show;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.utils.MessageTranslated;

/**
 * 小视频录制完成后的界面：预览录好的视频，确定后把视频和截图交给发布秀界面
 */
public class SendSmallVideoActivity extends BaseActivity {

    /**
     * 录制界面(MediaRecorderActivity)传来的视频路径和截图路径
     */
    private static final String VIDEO_URI = "video_uri";
    /**
     * Intent key for the screenshot's file path; the file is decoded here, not passed on as a
     * path.
     */
    private static final String VIDEO_SCREENSHOT = "video_screenshot";

    @Bind(R.id.iv_video_screenshot)
    ImageView ivVideoScreenshot;

    String videoUri;
    /**
     * The decoded bitmap is kept because send hands over the bitmap itself, not the screenshot
     * file path.
     */
    Bitmap screenshot;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_send_small_video;
    }

    @Override
    protected int setStatusBarTintResource() {
        return R.color.white;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    protected void initPageView() {
        super.initPageView();
        setCustomTitle("发送视频");
        setRightCustomTitle("完成");
        setRightCustomTitleVisibility(View.VISIBLE);
        if (getIntent() != null) {
            videoUri = getIntent().getStringExtra(VIDEO_URI);
            String screenshotPath = getIntent().getStringExtra(VIDEO_SCREENSHOT);
            if (screenshotPath != null) {
                // decodeFile returns null for a file it cannot read or decode; the preview then
                // stays blank.
                screenshot = BitmapFactory.decodeFile(screenshotPath);
            }
        }
        if (screenshot != null) {
            ivVideoScreenshot.setImageBitmap(screenshot);
        }
    }

    //预览视频
    @OnClick(R.id.iv_video_screenshot)
    void playVideo(View view) {
        // Without a video path the tap does nothing; the player reads the same path from the
        // "path" extra.
        if (videoUri != null) {
            startActivity(new Intent(this, VideoPlayerActivity.class).putExtra("path", videoUri));
        }
    }

    //把视频交给发布秀界面
    @OnClick(R.id.tvRightCustom)
    void send(View view) {
        MessageTranslated.getInstance().doUploadShootVideoShow(videoUri, screenshot);
        // Closes right after the handover, so the screen that opened this one is shown again.
        finish();
    }
}
