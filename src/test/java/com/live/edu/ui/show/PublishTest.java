/*
 * Exercises the publish screen for shows against a local backend. Pictures or a single video are
 * picked by feeding the results that pickers, choosers and the tag screen would return; the screen
 * allows only one kind at a time, up to nine pictures or one video. The screen keeps its picked
 * media in the static uploadListPic and uploadListVideo, which the tests read directly and reset
 * before each test. A successful post finishes the screen and shows up in the show tab's or the
 * activity's latest feed. A refused post leaves a retry record in preferences, which the screen
 * sends again the next time it opens.
 */
package com.live.edu.ui.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.live.edu.R;
import com.live.edu.TestSupport;
import com.live.edu.model.UploadContinueBean;
import com.live.edu.utils.PreferenceUtils;
import com.lwkandroid.imagepicker.data.ImageBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stub.backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish a show of pictures or a video with a tag and a description. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest {

    private BackendStub server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts its own backend; the files the screen uploads are later served from its
        // baseUrl under /files/.
        server = TestSupport.startServer();
        // a phone's shared storage, where the screen keeps the video's thumbnail
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a fresh app process: the screen's shared lists of picked media are empty
        UploadShowActivity.uploadListPic = null;
        // Both lists are static, so without this reset a test would start with the media picked in
        // an earlier test of the same run.
        UploadShowActivity.uploadListVideo = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A small real picture file, as the device's picker would hand over. */
    private File picture(String name, int color) throws Exception {
        // The fixed 64-pixel width lets a later check prove that the picture cell shows this
        // decoded file and not a placeholder.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The picker's result: extra "ImageBeans" with the picked files. */
    private static Intent picked(File... files) {
        ArrayList<ImageBean> beans = new ArrayList<>();
        for (File file : files) {
            ImageBean bean = new ImageBean();
            // Only the path is set; the screen's checks and uploads take the file from there.
            bean.setImagePath(file.getPath());
            beans.add(bean);
        }
        return new Intent().putParcelableArrayListExtra("ImageBeans", beans);
    }

    private static void pickPictures(UploadShowActivity upload, File... files) {
        TestSupport.click(upload.findViewById(R.id.ll_select_picture));
        // The picker itself never runs, so its answer is delivered directly with request code 100
        // and result code 200, the codes the screen checks for a picture pick.
        upload.onActivityResult(100, 200, picked(files));
        TestSupport.idle();
    }

    /** Picks a video file the way the system's chooser answers (its frame is what the device would decode). */
    private static void pickVideo(UploadShowActivity upload, File video, int frameColor) {
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(frameColor);
        // The file holds no real movie, so a frame is registered for its path at time 1; that
        // bitmap is what the screen gets as the video's thumbnail.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, frame);
        TestSupport.click(upload.findViewById(R.id.ll_select_video));
        ShadowActivity.IntentForResult chooser = shadowOf(upload).getNextStartedActivityForResult();
        // The video button must start a GET_CONTENT chooser for result; the file's Uri then comes
        // back as its data with RESULT_OK.
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        shadowOf(upload).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        TestSupport.idle();
    }

    /** Chooses the tag on ShowTagsActivity and hands its answer back. */
    private static void chooseTag(UploadShowActivity upload, String name) throws Exception {
        TestSupport.click(upload.findViewById(R.id.tv_upload_tag));
        ShadowActivity.IntentForResult started = shadowOf(upload).getNextStartedActivityForResult();
        ShowTagsActivity tags = Robolectric.buildActivity(ShowTagsActivity.class, started.intent).setup().get();
        View root = tags.getWindow().getDecorView();
        ShowTest.waitForText(root, name);
        TestSupport.click(ShowTest.item(root, name));
        // The tag screen's right button returns the chosen tag; the upload screen then shows the
        // name wrapped in '#'.
        TestSupport.click(tags.findViewById(R.id.tv_right));
        assertTrue(tags.isFinishing());
        shadowOf(upload).receiveResult(started.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        TestSupport.idle();
        assertEquals("#" + name + "#", ((android.widget.TextView) upload.findViewById(R.id.tv_upload_tag)).getText().toString());
    }

    private static void publishAndWait(final UploadShowActivity upload) throws Exception {
        // tvRightShowCustom is the publish action; the screen finishes only after the server
        // accepts the post, so a refused post would make this wait time out.
        TestSupport.click(upload.tvRightShowCustom);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return upload.isFinishing();
            }
        });
    }

    @Test
    public void picturesWithATagAppearInTheLatestFeed() throws Exception {
        TestSupport.loginAs("u1");
        ShowFragment show = ShowTest.openShowTab();
        TestSupport.click(show.getView().findViewById(R.id.IV_show));
        UploadShowActivity upload = TestSupport.next(UploadShowActivity.class);
        // Three pictures of different colours are picked at once, giving three cells in the upload
        // list.
        pickPictures(upload, picture("a.png", Color.RED), picture("b.png", Color.GREEN), picture("c.png", Color.BLUE));
        RecyclerView list = (RecyclerView) upload.findViewById(R.id.rv_upload);
        assertEquals(3, list.getAdapter().getItemCount());
        final ImageView cell = (ImageView) list.getChildAt(0).findViewById(R.id.iv_pic);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable d = cell.getDrawable();
                return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 64;
            }
        });

        // Tapping a cell opens the preview; its right button removes that picture, so the list
        // drops to two and b.png becomes the first.
        TestSupport.click(list.getChildAt(0));
        ShadowActivity.IntentForResult preview = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        PhotoPreviewActivity photos = Robolectric.buildActivity(PhotoPreviewActivity.class, preview.intent).setup().get();
        TestSupport.click(photos.findViewById(R.id.tvRightCustom));
        shadowOf(upload).receiveResult(preview.intent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        TestSupport.idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(UploadShowActivity.uploadListPic.get(0).getImagePath().endsWith("b.png"));
        // a refused video pick leaves the pictures to be posted
        TestSupport.click(upload.findViewById(R.id.ll_select_video));
        TestSupport.waitForToast("您已经上传了图片，不可再上传视频");

        // A tag is required; the title and description are typed after it, and publishing then
        // posts the two remaining pictures.
        chooseTag(upload, "绘画");
        TestSupport.type(upload, R.id.et_upload_title, "小猫和小狗");
        TestSupport.type(upload, R.id.ET_Suggest, "周末画的");
        publishAndWait(upload);
        TestSupport.waitForToast("上传秀成功");
        // A successful post removes the retry record, so nothing is resent when the screen next
        // opens.
        assertNull(PreferenceUtils.getPrefObject(app, "KEY_IS_SHOW_UPLOAD_MESSAGE", UploadContinueBean.class));

        // After publishing, the show tab switches its pager to index 2, where the newest shows are
        // listed.
        assertEquals(2, ((ViewPager) show.getView().findViewById(R.id.viewpager)).getCurrentItem());
        View news = show.newsFragment.getView();
        ShowTest.waitForText(news, "小猫和小狗");
        // The new row carries the tag as "#绘画#" and holds exactly the two pictures that remained
        // after the preview removed one.
        assertTrue(TestSupport.textView(ShowTest.rowOf(news, "小猫和小狗", com.live.edu.ui.show.adapter.NewsCourseComponentView.class), "#绘画#") != null);
        RecyclerView pics = (RecyclerView) ShowTest.rowOf(news, "小猫和小狗", com.live.edu.ui.show.adapter.NewsCourseComponentView.class).findViewById(R.id.recyclerView);
        assertEquals(2, pics.getAdapter().getItemCount());
    }

    @Test
    public void videoWorkForAnActivityAppearsInItsLatestTab() throws Exception {
        TestSupport.loginAs("u1");
        Intent intent = new Intent(app, DetailActivityShowActivity.class)
                .putExtra("activeId", "a1").putExtra("userId", "u1").putExtra("type", 1);
        DetailActivityShowActivity detail = Robolectric.buildActivity(DetailActivityShowActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        ShowTest.waitForText(root, "我的六一作品");
        TestSupport.click(root.findViewById(R.id.btn_upload_works));
        final UploadShowActivity upload = TestSupport.next(UploadShowActivity.class);
        // Opened from an activity, the screen arrives with that activity's tag already set, so no
        // tag needs to be chosen.
        assertEquals("#六一才艺秀#", ((android.widget.TextView) upload.findViewById(R.id.tv_upload_tag)).getText().toString());

        File video = new File(app.getCacheDir(), "dance.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write("not really a movie".getBytes("UTF-8"));
        }
        pickVideo(upload, video, Color.MAGENTA);
        assertEquals(1, UploadShowActivity.uploadListVideo.size());
        // Once a video is picked, taking a photo is refused, just as picking a video is refused
        // once pictures exist.
        TestSupport.click(upload.findViewById(R.id.ll_take_camera));
        TestSupport.waitForToast("您已经上传了视频，不可再上传图片");
        TestSupport.click(upload.tvRightShowCustom);
        // Publishing while the video is still uploading only toasts and leaves the screen open.
        TestSupport.waitForToast("视频正在加载中，请稍后。。。");
        // Up to three waits are allowed; a wait that runs out is caught, and the loop ends as soon
        // as isVideoUploadComplete is true.
        for (int i = 0; i < 3 && !upload.isVideoUploadComplete(); i++) {
            try {
                TestSupport.waitFor(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return upload.isVideoUploadComplete();
                    }
                });
            } catch (AssertionError e) {
                // the screen's own loading bar runs for up to ten seconds
            }
        }
        TestSupport.type(upload, R.id.et_upload_title, "六一舞蹈");
        publishAndWait(upload);
        TestSupport.waitForToast("上传视频秀成功");

        // The activity screen's pager moves to index 1 after the post, and its latest-uploads
        // fragment then lists the new title.
        assertEquals(1, ((ViewPager) root.findViewById(R.id.upload_viewpager)).getCurrentItem());
        ShowTest.waitForText(detail.uploadNewsFragment.getView(), "六一舞蹈");
    }

    /** Opens the publish screen from a screen that is neither the main one nor an activity's. */
    private static ActivityController<UploadShowActivity> openUpload() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The caller is a plain Activity and all three extra arguments are null, so the screen
        // opens with no preset tag or activity.
        UploadShowActivity.startActivity(caller, null, null, null);
        return Robolectric.buildActivity(UploadShowActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    /** The answer ShowTagsActivity gives for a picked tag. */
    private static void tagResult(UploadShowActivity upload, String name, String id) {
        // Request code 10, result code 10 and the extras value and tagId are what the screen reads
        // as the tag screen's answer.
        upload.onActivityResult(10, 10, new Intent().putExtra("value", name).putExtra("tagId", id));
    }

    @Test
    public void checksRefuseMissingTagBadPicturesTooManyMixedMediaAndBigVideos() throws Exception {
        TestSupport.loginAs("u1");
        ActivityController<UploadShowActivity> controller = openUpload();
        UploadShowActivity upload = controller.get();
        // With nothing picked and no tag, the tag check is the first to fail.
        TestSupport.click(upload.tvRightShowCustom);
        TestSupport.waitForToast("请添加标签");

        File broken = new File(app.getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        pickPictures(upload, picture("ok.png", Color.RED), broken);
        tagResult(upload, "绘画", "tag1");
        TestSupport.click(upload.tvRightShowCustom);
        // One picture that cannot be decoded blocks the whole post, and the screen stays open with
        // both pictures still picked.
        TestSupport.waitForToast("上传图片有异常");
        assertFalse(upload.isFinishing());

        TestSupport.click(upload.findViewById(R.id.ll_select_video));
        TestSupport.waitForToast("您已经上传了图片，不可再上传视频");
        TestSupport.click(upload.findViewById(R.id.ll_shoot_video));
        // Both the choose-video and shoot-video buttons are refused while pictures are picked.
        TestSupport.waitForToast("您已经上传了图片，不可再上传视频");

        File[] more = new File[7];
        for (int i = 0; i < more.length; i++) {
            more[i] = picture("p" + i + ".png", Color.BLUE);
        }
        pickPictures(upload, more);
        // The two earlier pictures plus seven more make nine, the limit; both picture buttons
        // refuse to add a tenth.
        assertEquals(9, UploadShowActivity.uploadListPic.size());
        TestSupport.click(upload.findViewById(R.id.ll_select_picture));
        TestSupport.waitForToast("图片已有九张，不可继续添加");
        TestSupport.click(upload.findViewById(R.id.ll_take_camera));
        TestSupport.waitForToast("图片已有九张，不可继续添加");
        // The screen is destroyed before a new one opens, so the second half starts from a fresh
        // screen.
        controller.pause().stop().destroy();

        controller = openUpload();
        upload = controller.get();
        File big = new File(app.getCacheDir(), "big.mp4");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // The length is one byte over 100 × 1024 × 1024 = 104,857,600, so the size check
            // rejects the file and no video list is created.
            file.setLength(100L * 1024 * 1024 + 1);
        }
        pickVideo(upload, big, Color.BLACK);
        TestSupport.waitForToast("文件大于100M");
        assertNull(UploadShowActivity.uploadListVideo);

        File video = new File(app.getCacheDir(), "small.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write("a short clip".getBytes("UTF-8"));
        }
        pickVideo(upload, video, Color.GRAY);
        assertEquals(1, UploadShowActivity.uploadListVideo.size());
        TestSupport.click(upload.findViewById(R.id.ll_select_picture));
        TestSupport.waitForToast("您已经上传了视频，不可再上传图片");
        TestSupport.click(upload.findViewById(R.id.ll_select_video));
        // With one video picked, picking pictures is refused and a second video is refused with
        // its own message.
        TestSupport.waitForToast("视频只能上传一条");
        controller.pause().stop().destroy();
    }

    @Test
    public void refusedPostKeepsItsRetryRecord() throws Exception {
        TestSupport.loginAs("u1");
        // An unknown user id in preferences makes the server refuse the post after the pictures
        // have been uploaded.
        PreferenceUtils.setPrefString(app, "UserId", "nobody");
        UploadShowActivity upload = openUpload().get();
        pickPictures(upload, picture("a.png", Color.YELLOW));
        tagResult(upload, "朗读", "tag3");
        TestSupport.type(upload, R.id.ET_Suggest, "晨读");
        TestSupport.click(upload.tvRightShowCustom);
        TestSupport.waitForToast("上传秀异常");
        UploadContinueBean record = PreferenceUtils.getPrefObject(app, "KEY_IS_SHOW_UPLOAD_MESSAGE", UploadContinueBean.class);
        assertEquals("tag3", record.getTagId());
        assertEquals("晨读", record.getDesc());
        // The record keeps the tag, the description and the uploaded pictures' server URLs, so a
        // retry does not need to upload the files again.
        assertTrue(record.getPicList(), record.getPicList().startsWith(server.baseUrl() + "/files/"));
        assertFalse(upload.isFinishing());
    }

    @Test
    public void failedPostIsSentAgainWhenTheScreenOpens() throws Exception {
        TestSupport.loginAs("u1");
        UploadContinueBean record = new UploadContinueBean();
        record.setUserId("u1");
        record.setTagId("tag3");
        record.setDesc("再发一次");
        record.setPicList(server.baseUrl() + "/files/show1_a.jpg");
        record.setType(1);
        PreferenceUtils.setPrefObject(app, "KEY_IS_SHOW_UPLOAD_MESSAGE", record);
        // The record is sent again on open only when the failure flag is also set; success is
        // shown by the record being removed.
        PreferenceUtils.setPrefBoolean(app, "KEY_IS_SHOW_UPLOAD_FAILURE", true);
        UploadShowActivity upload = openUpload().get();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreferenceUtils.getPrefObject(app, "KEY_IS_SHOW_UPLOAD_MESSAGE", UploadContinueBean.class) == null;
            }
        });
        // The resend happens without the user publishing anything, so the screen stays open.
        assertFalse(upload.isFinishing());
    }

    @Test
    public void recordedVideoIsPreviewedAndBecomesTheChosenMediaThatPlays() throws Exception {
        TestSupport.loginAs("u1");
        ActivityController<UploadShowActivity> controller = openUpload();
        UploadShowActivity upload = controller.get();
        TestSupport.click(upload.findViewById(R.id.ll_shoot_video));

        // the camera device records a clip and opens SendSmallVideoActivity with it
        File clip = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write("recorded clip".getBytes("UTF-8"));
        }
        // SendSmallVideoActivity takes the recorded file path and a screenshot path, as it would
        // after recording.
        Intent recorded = new Intent(app, SendSmallVideoActivity.class).putExtra("video_uri", clip.getPath())
                .putExtra("video_screenshot", picture("shot.png", Color.CYAN).getPath());
        SendSmallVideoActivity send = Robolectric.buildActivity(SendSmallVideoActivity.class, recorded).setup().get();
        TestSupport.click(send.findViewById(R.id.iv_video_screenshot));
        // Tapping the screenshot plays the clip; the player receives the same file path in its
        // path extra.
        VideoPlayerActivity player = TestSupport.next(VideoPlayerActivity.class);
        assertEquals(clip.getPath(), player.getIntent().getStringExtra("path"));
        TestSupport.click(send.findViewById(R.id.tvRightCustom));
        // Confirming closes the send screen and puts the clip into uploadListVideo, so picture
        // picking is refused afterwards.
        assertTrue(send.isFinishing());

        assertEquals(1, UploadShowActivity.uploadListVideo.size());
        TestSupport.click(upload.findViewById(R.id.ll_select_picture));
        TestSupport.waitForToast("您已经上传了视频，不可再上传图片");
        RecyclerView list = (RecyclerView) upload.findViewById(R.id.rv_upload);
        TestSupport.click(list.getChildAt(0));
        // The video's cell in the upload list plays the same clip when tapped.
        assertEquals(clip.getPath(), TestSupport.next(VideoPlayerActivity.class).getIntent().getStringExtra("path"));
        controller.pause().stop().destroy();
    }
}
