/*
 * Drives VideoPlayingActivity under Robolectric for a course (isCourse true) or a show (isCourse
 * false), opened by id, against a server started for each test. Tests open the screen and wait for
 * a known text, because the screen's data arrive asynchronously. They then click views or send
 * touches and check the started intents, toasts, dialogs, the player's state, and the server's
 * state read back through TestSupport.api. The helpers at the end find the controls in a row by
 * walking up from a text, drain the queue of started screens to find the newest of a class, and
 * post form data to the server's test API. The device qualifiers fix the screen at 360x640 dp at
 * xhdpi, and the size assertions on the video box depend on that.
 */
package com.live.edu.ui.video;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.TestSupport;
import com.live.edu.ui.login.LoginActivity;
import com.live.edu.ui.mine.OthersHomeActivity;
import com.live.edu.ui.mine.TeacherHomeActivity;
import com.live.edu.ui.pay.PayActivity;
import com.live.edu.utils.PreferenceUtils;
import com.ixvevik.player.view.MGBaseVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stub.backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Course and show watching in VideoPlayingActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WatchTest {

    /**
     * A new server for each test, stopped in tearDown.
     */
    private BackendStub server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void courseShowsTitlePriceBuyStateAndTabs() throws Exception {
        TestSupport.loginAs("u1");
        // The text to wait for uses the row format "课时" + number + two spaces + name, which row
        // also builds.
        VideoPlayingActivity a = open("c1", true, "课时1  认识汉字");
        View root = a.getWindow().getDecorView();
        for (String text : new String[]{"趣味语文（一年级）", "￥99.0", "购买", "详情", "课时", "评论(1)",
                "王老师", "高级讲师", "拼音、识字与看图说话，每周一次直播。"}) {
            assertTrue(text, TestSupport.texts(root).contains(text));
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlVideoCoverLayout).getVisibility());
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.vpVideoCover)).setCurrentItem(1);
        assertEquals("2/2", TestSupport.text(a, R.id.tvVideoCoverPos));

        TestSupport.click(a.findViewById(R.id.btnCourseIsBuy));
        // The buy button of a course opens the pay screen with the course id and its price as
        // extras.
        Intent pay = started(PayActivity.class);
        assertEquals("c1", pay.getStringExtra("CommodityId"));
        assertEquals(99.0, pay.getDoubleExtra("Money", 0), 0);
    }

    @Test
    public void lessonTapFollowsTheLessonStatus() throws Exception {
        // not logged in: a tap asks for the login
        VideoPlayingActivity a = open("c1", true, "课时1  认识汉字");
        TestSupport.click(row(a, "认识汉字"));
        assertNotNull(started(LoginActivity.class));

        // a student who hasn't bought the course: the server answers "5", the not-bought dialog opens the pay screen
        TestSupport.loginAs("u1");
        a = open("c1", true, "课时1  认识汉字");
        TestSupport.click(row(a, "认识汉字"));
        // A one-element array lets the anonymous Callable hand the found dialog back to the test.
        final Dialog[] dialog = new Dialog[1];
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                dialog[0] = ShadowDialog.getLatestDialog();
                return dialog[0] != null && dialog[0].isShowing();
            }
        });
        View d = dialog[0].getWindow().getDecorView();
        assertTrue(TestSupport.texts(d).contains("购买课程《趣味语文（一年级）》后才能观看"));
        // In this dialog rl_layout2 is the button that goes on to the pay screen.
        TestSupport.click(d.findViewById(R.id.rl_layout2));
        assertEquals("c1", started(PayActivity.class).getStringExtra("CommodityId"));

        // the course's teacher: replay, live, and a lesson not yet on
        TestSupport.loginAs("t1");
        a = open("c1", true, "课时1  认识汉字");
        TestSupport.click(row(a, "认识汉字"));
        // The screen starts only after the server replies, so the test waits for the start instead
        // of reading the queue once.
        Intent replay = waitStarted(TeacherLiveActivity.class);
        assertFalse(replay.getBooleanExtra("isLive", true));
        // A lesson with a replay opens the room screen with isLive false, its file path and its
        // hour id h2.
        assertTrue(replay.getStringExtra("path").endsWith("/files/replay.mp4"));
        assertEquals("h2", replay.getStringExtra("courseHourId"));

        TestSupport.click(row(a, "拼音入门"));
        Intent live = waitStarted(TeacherLiveActivity.class);
        assertTrue(live.getBooleanExtra("isLive", false));
        assertEquals("1001", live.getStringExtra("roomId"));

        // Lesson h3 starts out not yet aired; setting its status to 2 and then to 3 changes the
        // toast to ended and then to no longer valid.
        TestSupport.click(row(a, "看图说话"));
        TestSupport.waitForToast("此课时未播");
        server.setHourStatus("h3", "2");
        TestSupport.click(row(a, "看图说话"));
        TestSupport.waitForToast("此课时已结束");
        server.setHourStatus("h3", "3");
        TestSupport.click(row(a, "看图说话"));
        TestSupport.waitForToast("此课时已失效");
    }

    @Test
    public void commentIsAddedRepliedToAndDeleted() throws Exception {
        TestSupport.loginAs("u2");
        // The wait text is the existing comment by 小明, so the comment list has loaded.
        final VideoPlayingActivity a = open("c1", true, "老师讲得很好");
        final View root = a.getWindow().getDecorView();
        final EditText input = (EditText) a.findViewById(R.id.etSendmessage);

        // empty text is refused without a request
        input.setText("   ");
        // The keyboard's send action takes the same check as the send button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestSupport.idle();
        assertEquals("消息不能为空!", ShadowToast.getTextOfLatestToast());
        // count gives the occurrences of "\"id\"" in the list, and this seeded course has one, so
        // 1 shows that no comment was added.
        assertEquals(1, count(TestSupport.api(server, "getComment?courseId=c1"), "\"id\""));

        input.setText("讲得很清楚");
        TestSupport.click(a.findViewById(R.id.btnSendMsg));
        // the typed text stays in the box: the list's count tells that the server has the comment
        TestSupport.waitForText(root, "评论(2)");
        assertTrue(TestSupport.api(server, "getComment?courseId=c1").contains("\"content\":\"讲得很清楚\",\"ownId\":\"u2\""));

        // reply to 小明's comment
        TestSupport.click(inRow(TestSupport.textView(root, "老师讲得很好"), R.id.btnCourseCommentReply));
        // The reply button puts the target "@小明" in the hint, and the next send is saved as a
        // reply.
        assertEquals("@小明", input.getHint().toString());
        input.setText("同意");
        TestSupport.click(a.findViewById(R.id.btnSendMsg));
        TestSupport.waitForText(root, "@小明 同意");
        String comments = TestSupport.api(server, "getComment?courseId=c1");
        assertTrue(comments, comments.contains("\"content\":\"同意\",\"ownId\":\"u2\""));
        // The reply is stored with the author of the comment it answers and that comment's id as
        // parentId.
        assertTrue(comments.contains("\"friendId\":\"u1\",\"friendNick\":\"小明\",\"parentId\":\"cm1\""));

        // delete one's own reply after confirming
        TestSupport.click(inRow(TestSupport.textView(root, "@小明 同意"), R.id.btnCourseCommentDetele));
        // rl_layout2 in the confirm dialog carries out the delete.
        TestSupport.click(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.rl_layout2));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The reply has gone and the count still reads 评论(2), the same as before the
                // reply.
                return !TestSupport.texts(root).contains("@小明 同意") && TestSupport.texts(root).contains("评论(2)");
            }
        });
        assertFalse(TestSupport.api(server, "getComment?courseId=c1").contains("同意"));
        // The delete button is hidden on other people's comments and shown on the user's own.
        assertEquals(View.GONE, inRow(TestSupport.textView(root, "老师讲得很好"), R.id.btnCourseCommentDetele).getVisibility());
        assertEquals(View.VISIBLE, inRow(TestSupport.textView(root, "讲得很清楚"), R.id.btnCourseCommentDetele).getVisibility());
    }

    @Test
    public void collectIsAddedAndUndone() throws Exception {
        TestSupport.loginAs("u1");
        final VideoPlayingActivity a = open("c1", true, "课时1  认识汉字");
        final View collect = a.findViewById(R.id.ivVideoCollection);
        TestSupport.click(collect);
        TestSupport.waitForToast("收藏成功");
        // The icon is enabled again once the request has finished.
        assertTrue(collect.isEnabled());
        String collections = TestSupport.api(server, "getCollections?userId=u1");
        // A collected course is stored with type 1 and the course id as resourceId.
        assertTrue(collections, collections.contains("\"resourceId\":\"c1\",\"type\":1"));

        TestSupport.click(collect);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The second click undoes the collect; the wait needs both the server change and
                // the icon enabled again.
                return !TestSupport.api(server, "getCollections?userId=u1").contains("\"c1\"") && collect.isEnabled();
            }
        });

        // a show collected before (s2) is uncollected from its own icon
        VideoPlayingActivity s = open("s2", false, "#舞蹈#课间舞蹈");
        // A show uses its own collect icon, ivCollection, rather than the course's
        // ivVideoCollection.
        final View showCollect = s.findViewById(R.id.ivCollection);
        TestSupport.click(showCollect);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !TestSupport.api(server, "getCollections?userId=u1").contains("\"s2\"") && showCollect.isEnabled();
            }
        });
    }

    @Test
    public void showLikeIsUndoneAndDoneAgain() throws Exception {
        TestSupport.loginAs("u1");
        VideoPlayingActivity s = open("s2", false, "#舞蹈#课间舞蹈");
        View praise = s.findViewById(R.id.ivPraise);
        // u1 already likes s2, so the first click removes the like and the second adds it back.
        TestSupport.click(praise);
        TestSupport.waitForToast("取消点赞成功");
        assertTrue(TestSupport.api(server, "getShowById?showId=s2&userId=u1").contains("\"praise\":false"));
        TestSupport.click(praise);
        TestSupport.waitForToast("点赞成功");
        assertTrue(TestSupport.api(server, "getShowById?showId=s2&userId=u1").contains("\"praise\":true"));
    }

    @Test
    public void showPlaysItsVideoWithRelatedShowsAndTheAuthor() throws Exception {
        TestSupport.loginAs("u1");
        // Adds a second show by u2 through the test API; the title is URL-encoded because it
        // travels in a form body.
        apiPost("addShow", "userId=u2&type=2&tag=tag2&video=/files/show2.mp4&pic=/files/show2.jpg&title="
                + URLEncoder.encode("第二支舞", "UTF-8"));
        VideoPlayingActivity s = open("s2", false, "#舞蹈#课间舞蹈");
        View root = s.getWindow().getDecorView();
        // The new show appears among the related shows, together with the author and the comment
        // count.
        for (String text : new String[]{"王老师", "一起动起来", "相关", "评论(0)", "第二支舞", "小红"}) {
            assertTrue(text, TestSupport.texts(root).contains(text));
        }
        // the test device is on a mobile network: playing waits for the user's yes
        final MGBaseVideoView video = (MGBaseVideoView) s.findViewById(R.id.video_view);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前为非WIFI网络，继续播放会消耗手机流量", shadowOf(ask).getTitle().toString());
        assertFalse(video.isPlaying());
        TestSupport.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return video.isPlaying();
            }
        });
        // The control layout is shown while the video plays.
        assertEquals(View.VISIBLE, s.findViewById(R.id.rlContartlaout).getVisibility());
        // three seconds on, the bar has hidden itself; a tap on the video shows it with the times
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, s.findViewById(R.id.widget_controller_bar).getVisibility());
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertEquals(View.VISIBLE, s.findViewById(R.id.widget_controller_bar).getVisibility());
        // After those 3 s the time shows 00:03, against a length of 05:00.
        assertEquals("00:03", ((TextView) s.findViewById(R.id.widget_controller_time)).getText().toString());
        assertEquals("05:00", ((TextView) s.findViewById(R.id.widget_controller_duration)).getText().toString());
        // Moving 5 more minutes reaches the end, where the screen shows the toast and playback
        // stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("视频播放结束", ShadowToast.getTextOfLatestToast());
        assertFalse(video.isPlaying());

        // Tapping a related show's row opens another VideoPlayingActivity as a show, with an id
        // starting with s.
        TestSupport.click(inRow(TestSupport.textView(root, "第二支舞"), R.id.LL_Layout));
        Intent related = started(VideoPlayingActivity.class);
        assertFalse(related.getBooleanExtra("isCourse", true));
        assertTrue(related.getStringExtra("id").startsWith("s"));
        TestSupport.click(s.findViewById(R.id.ivShowVideoHead));
        // The author's head on show s2 opens the teacher's home with anchorId t1.
        assertEquals("t1", started(TeacherHomeActivity.class).getStringExtra("anchorId"));
    }

    @Test
    public void studentsPictureShowOpensTheStudentsHome() throws Exception {
        VideoPlayingActivity s = open("s1", false, "#绘画#我的水彩画");
        TestSupport.click(s.findViewById(R.id.ivShowVideoHead));
        // No one is logged in here; show s1's author u2 opens OthersHomeActivity instead of the
        // teacher's home.
        assertEquals("u2", started(OthersHomeActivity.class).getStringExtra("anchorId"));
    }

    @Test
    public void nonWifiQuestionCanBeDeclinedOrSkippedByTheSetting() throws Exception {
        TestSupport.loginAs("u1");
        // The activity is built here rather than through open, so the test keeps its controller
        // for the lifecycle calls below.
        ActivityController<VideoPlayingActivity> c = Robolectric.buildActivity(VideoPlayingActivity.class,
                intent("s2", false)).setup();
        VideoPlayingActivity s = c.get();
        TestSupport.waitForText(s.getWindow().getDecorView(), "#舞蹈#课间舞蹈");
        MGBaseVideoView video = (MGBaseVideoView) s.findViewById(R.id.video_view);
        // Declining hides the media controller and leaves the video stopped.
        TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(View.GONE, s.findViewById(R.id.mMediaController).getVisibility());
        assertFalse(video.isPlaying());
        // nor when the user comes back to the app
        c.pause().stop().restart().start().resume();
        Thread.sleep(500);
        TestSupport.idle();
        assertFalse(video.isPlaying());

        // the user allowed playing on mobile data ("netType" + user id): no question
        ShadowAlertDialog.reset();
        // The key is "netType" followed by the user id; when it is true the screen plays on mobile
        // data without asking.
        PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), "netTypeu1", true);
        s = open("s2", false, "#舞蹈#课间舞蹈");
        final MGBaseVideoView video2 = (MGBaseVideoView) s.findViewById(R.id.video_view);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return video2.isPlaying();
            }
        });
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void fullScreenFollowsTheRotateButtonsAndTheDevice() throws Exception {
        TestSupport.loginAs("u1");
        // Set before the screen opens, so no question dialog blocks the layout checks.
        PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), "netTypeu1", true);
        ActivityController<VideoPlayingActivity> c = Robolectric.buildActivity(VideoPlayingActivity.class,
                intent("s2", false)).setup();
        VideoPlayingActivity s = c.get();
        TestSupport.waitForText(s.getWindow().getDecorView(), "#舞蹈#课间舞蹈");
        View box = s.findViewById(R.id.rlVideoViewLayout);
        // In portrait the box is the full width, 360 dp at xhdpi (2 px per dp) = 720 px, with a
        // 16:9 height of 720 * 9 / 16 = 405 px.
        assertEquals(720, box.getLayoutParams().width);
        assertEquals(405, box.getLayoutParams().height);

        // The button only asks for landscape; Robolectric does not turn the device, so the
        // qualifiers and configurationChange below stand in for the turn.
        TestSupport.click(s.findViewById(R.id.iv_to_landscape));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, s.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        // In landscape the box fills the screen: 640 dp * 2 = 1280 px wide and 360 dp * 2 = 720 px
        // high.
        assertEquals(1280, box.getLayoutParams().width);
        assertEquals(720, box.getLayoutParams().height);
        assertTrue((s.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, s.findViewById(R.id.iv_to_port).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.iv_to_landscape).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.llSelectLayout).getVisibility());

        TestSupport.click(s.findViewById(R.id.iv_to_port));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, s.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange();
        assertEquals(720, box.getLayoutParams().width);
        assertEquals(405, box.getLayoutParams().height);
        assertTrue((s.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0);
        assertEquals(View.VISIBLE, s.findViewById(R.id.llSelectLayout).getVisibility());

        // the close-all button finishes the screen, and its stop releases the player
        MGBaseVideoView video = (MGBaseVideoView) s.findViewById(R.id.video_view);
        // The player is kept here so that, after stop, a different object from getPlayer shows the
        // old one was let go.
        Object player = video.getPlayer();
        TestSupport.click(s.findViewById(R.id.tvCloseAll));
        assertTrue(s.isFinishing());
        c.pause().stop();
        assertNotSame(player, video.getPlayer());
    }

    @Test
    public void dragsOnTheVideoSetVolumeBrightnessAndSeek() throws Exception {
        TestSupport.loginAs("u1");
        PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), "netTypeu1", true);
        VideoPlayingActivity s = open("s2", false, "#舞蹈#课间舞蹈");
        final MGBaseVideoView video = (MGBaseVideoView) s.findViewById(R.id.video_view);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return video.isPlaying();
            }
        });
        View panel = s.findViewById(R.id.volumeBrightController);
        TextView label = (TextView) panel.findViewById(R.id.tvbfb);
        AudioManager audio = (AudioManager) s.getSystemService(Context.AUDIO_SERVICE);

        // up by half the short side on the right: volume from a quarter to three quarters
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 4, 0);
        // x 600 lies in the right half of the 720 px wide screen, which sets the volume; x 100 on
        // the left sets the brightness.
        touch(s, MotionEvent.ACTION_DOWN, 600, 700);
        touch(s, MotionEvent.ACTION_MOVE, 600, 340);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("音量", label.getText().toString());
        assertEquals(3 * max / 4, audio.getStreamVolume(AudioManager.STREAM_MUSIC), 1);
        touch(s, MotionEvent.ACTION_UP, 600, 340);
        // Lifting the finger hides the panel again.
        assertEquals(View.GONE, panel.getVisibility());

        // the same on the left: brightness
        touch(s, MotionEvent.ACTION_DOWN, 100, 700);
        touch(s, MotionEvent.ACTION_MOVE, 100, 340);
        assertEquals("亮度", label.getText().toString());
        // The same drag on the left leaves the window brightness at 0.5, within 0.01.
        assertEquals(0.5f, s.getWindow().getAttributes().screenBrightness, 0.01f);
        touch(s, MotionEvent.ACTION_UP, 100, 340);

        // 200 px to the right: ten seconds on
        touch(s, MotionEvent.ACTION_DOWN, 200, 700);
        // 200 px across against 10 px down counts as a horizontal drag; in this test 200 px means
        // 10 s, which the label shows.
        touch(s, MotionEvent.ACTION_MOVE, 400, 710);
        assertEquals("快进10秒", label.getText().toString());
        int before = video.getCurrentPosition();
        touch(s, MotionEvent.ACTION_UP, 400, 710);
        // The seek is applied when the finger is lifted: the position moves on 10000 ms, within
        // 200 ms.
        assertEquals(before + 10000, video.getCurrentPosition(), 200);
    }

    @Test
    public void shareOpensThePlatformSheetForALoggedInUser() throws Exception {
        VideoPlayingActivity a = open("c1", true, "课时1  认识汉字");
        // Not logged in, the share button starts the login screen.
        TestSupport.click(a.findViewById(R.id.ivLiveShare));
        assertNotNull(started(LoginActivity.class));

        TestSupport.loginAs("u1");
        a = open("c1", true, "课时1  认识汉字");
        TestSupport.click(a.findViewById(R.id.ivLiveShare));
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        // The popup that opens is the share sheet holding the platform buttons.
        assertNotNull(sheet.getContentView().findViewById(R.id.share_weiXin));
    }

    // ------------------------------------------------------------------ helpers

    private static void touch(VideoPlayingActivity a, int action, float x, float y) {
        // The event goes to the activity's own onTouchEvent and not to the video view; idle then
        // runs the work it posted.
        a.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        TestSupport.idle();
    }

    private static Intent intent(String id, boolean isCourse) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoPlayingActivity.class)
                .putExtra("id", id).putExtra("isCourse", isCourse);
    }

    private String apiPost(String call, String form) throws Exception {
        // Posts the form to /api/test/<call> on the server.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(server.baseUrl() + "/api/test/" + call).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes the whole body one token; next throws on an empty body.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Opens the course or show page and waits until the text shows. */
    private static VideoPlayingActivity open(String id, boolean isCourse, String text) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayingActivity.class)
                .putExtra("id", id).putExtra("isCourse", isCourse);
        VideoPlayingActivity a = Robolectric.buildActivity(VideoPlayingActivity.class, intent).setup().get();
        TestSupport.waitForText(a.getWindow().getDecorView(), text);
        return a;
    }

    /** The view with this id in the nearest enclosing row of the view. */
    private static View inRow(View view, int id) {
        // Searches the subtree of each ancestor in turn, from the view upward, so the first match
        // comes from the nearest enclosing view that holds the id.
        for (View v = view; v != null; v = (View) v.getParent()) {
            View found = v.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no view in row");
    }

    /** The clickable row of a lesson, found by its name. */
    private static View row(VideoPlayingActivity a, String lesson) {
        View root = a.getWindow().getDecorView();
        // Lessons are numbered 1 to 3, and each title is "课时" + number + two spaces + name.
        for (int i = 1; i <= 3; i++) {
            View title = TestSupport.textView(root, "课时" + i + "  " + lesson);
            if (title != null) {
                return inRow(title, R.id.llchecklayout);
            }
        }
        throw new AssertionError("no lesson " + lesson);
    }

    /** The newest started screen of this class (null if none). */
    private static Intent started(Class<?> cls) {
        Intent found = null;
        Intent intent;
        // Drains every queued started intent and keeps the last one of the class; the others are
        // thrown away too, so each call uses up all earlier starts.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        return found;
    }

    private static Intent waitStarted(final Class<?> cls) throws Exception {
        // A one-element array carries the intent out of the anonymous Callable.
        final Intent[] out = new Intent[1];
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                out[0] = started(cls);
                return out[0] != null;
            }
        });
        return out[0];
    }

    private static int count(String s, String part) {
        // The part is taken literally, and the limit -1 keeps trailing empty pieces, so the piece
        // count minus one is the number of occurrences; for example "a,b," split on "," gives
        // three pieces, so 2.
        return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
