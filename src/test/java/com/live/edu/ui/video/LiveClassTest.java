/*
 * Drives the live room screen, TeacherLiveActivity, under Robolectric. Each test starts a fresh
 * server and uses it for room chat, live and replay questions, reconnecting and the end of a
 * lesson. Each test logs a user in and opens the screen through its own startActivity, so the
 * screen gets the same intent extras it gets in the app. Replies arrive asynchronously, so the
 * tests wait for texts to appear in the view tree. A second room member is another
 * LocalUDPDataSender, built and driven through its non-public members by reflection, so its
 * messages pass through the server's relay. The fields peer and lesson are shared with tearDown,
 * which logs the peer out and destroys the screen before it stops the server.
 */
package com.live.edu.ui.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.TestSupport;
import com.ixvevik.player.view.MGBaseVideoView;
import com.live.edu.chatroom.core.LocalUDPDataSender;
import com.live.edu.chatroom.event.IMClientManager;
import com.live.edu.chatroom.utils.ChatRoomLoginUtil;
import com.live.edu.ui.video.answer.CourseTopicSelectorView;
import com.live.edu.ui.video.answer.CourseTopicView;
import com.live.edu.utils.MessageTranslated;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stub.backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live class room (TeacherLiveActivity) with the chat relay of the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveClassTest {

    /**
     * The screen under test and the peer both use this room, so a message one side sends reaches
     * the other.
     */
    private static final String LIVE_HOUR = "402882605b7fd66e015b83e482cc0005";
    private static final String LIVE_ROOM = "1001";

    private BackendStub server;
    /**
     * Holds the member most recently made by joinAsPeer; a test that logs it out itself sets it
     * back to null so tearDown does not log it out a second time.
     */
    private LocalUDPDataSender peer;
    /**
     * Holds the controller of the screen most recently opened by open; each open replaces it, so a
     * test opening a second screen must destroy the first one itself.
     */
    private ActivityController<TeacherLiveActivity> lesson;

    @Before
    public void setUp() {
        // Each test gets a new server, and tearDown stops it.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // The logout goes over the link, so it has to run while the server is still up.
        if (peer != null) {
            peer.sendLoginout();
        }
        // Some tests destroy the screen themselves, so the isDestroyed check keeps it from being
        // destroyed a second time.
        if (lesson != null && !lesson.get().isDestroyed()) {
            lesson.pause().stop().destroy();
        }
        server.stop();
    }

    /** Opens a lesson the way the course screens do, with the teacher t1 and course c1 of the seed. */
    private TeacherLiveActivity open(String hourId, String roomId, boolean isLive, String path) {
        // A plain started Activity acts as the caller, because startActivity needs a context to
        // start from and its shadow records the intent.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TeacherLiveActivity.startActivity(from, server.baseUrl() + path, "t1", hourId, roomId, isLive,
                "趣味语文（一年级）", "", "", "c1", "王老师");
        // getNextStartedActivity returns the intent that startActivity queued, so the screen is
        // built from exactly the extras the app would pass; setup runs it up to resumed.
        lesson = Robolectric.buildActivity(TeacherLiveActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        return lesson.get();
    }

    /** A second room member: another link of the app's chat client, logged in as another user. */
    private LocalUDPDataSender joinAsPeer(String chatUserId, String nick) throws Exception {
        // The constructor is not public, so it is opened with setAccessible before newInstance.
        Constructor<LocalUDPDataSender> c = LocalUDPDataSender.class.getDeclaredConstructor(Context.class);
        c.setAccessible(true);
        peer = c.newInstance(RuntimeEnvironment.getApplication());
        Method login = LocalUDPDataSender.class.getDeclaredMethod("sendLogin",
                String.class, String.class, String.class, int.class, String.class);
        login.setAccessible(true);
        // The arguments are the chat user id, the password string, the room, 6 and the nick; the
        // test requires sendLogin to return 0 and stops at once otherwise.
        assertEquals(0, login.invoke(peer, chatUserId, "CHAT_LOGIN_PASSWORD", LIVE_ROOM, 6, nick));
        return peer;
    }

    private static void peerSays(LocalUDPDataSender peer, String dataContent, String nick) throws Exception {
        Method send = LocalUDPDataSender.class.getDeclaredMethod("sendCommonData",
                String.class, int.class, boolean.class, String.class, int.class, String.class);
        send.setAccessible(true);
        // The JSON's type field decides how the screen treats the data: in these tests 0 shows a
        // chat line ("nick : content") and 1 with topicIndex opens that question; 0 is required
        // back from sendCommonData.
        assertEquals(0, send.invoke(peer, dataContent, 88888, true, LIVE_ROOM, 6, nick));
    }

    /** Opens the chat input bar of the room, types the text and sends it. */
    private static void sendChat(View root, String text) {
        // The bar only exists after this click, and it is read from the latest popup window, so
        // the click must come first.
        TestSupport.click(root.findViewById(R.id.ivLiveChat));
        // Reads the popup that the click just opened.
        View bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) bar.findViewById(R.id.widget_chat_text)).setText(text);
        TestSupport.click(bar.findViewById(R.id.widget_chat_send));
    }

    @Test
    public void twoRoomMembersExchangeMessagesThroughTheChatRelay() throws Exception {
        TestSupport.loginAs("t1");
        TeacherLiveActivity teacher = open(LIVE_HOUR, LIVE_ROOM, true, "/live/ch1");
        final View root = teacher.getWindow().getDecorView();
        TestSupport.waitForText(root, ChatRoomLoginUtil.LOGIN_SUCCESS);

        LocalUDPDataSender student = joinAsPeer("10001", "小明");
        TestSupport.waitForText(root, "小明 进入了聊天室");
        peerSays(student, "{\"type\":0,\"chatContent\":\"老师好\"}", "小明");
        TestSupport.waitForText(root, "小明 : 老师好");

        // A text of only spaces counts as empty and is refused with a toast, and no chat line is
        // added.
        sendChat(root, "  ");
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
        sendChat(root, "同学们好");
        // One line is the teacher's own, shown once sent; the other is what the student's link got from the relay.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Collections.frequency(TestSupport.texts(root), "王老师 : 同学们好") == 2;
            }
        });
        // Shows that the refused blank attempt left no line with an empty message behind.
        assertFalse(TestSupport.texts(root).contains("王老师 : "));
    }

    /** Waits until the lesson's questions have come from the server. */
    private static void waitForQuestions(final TeacherLiveActivity activity) throws Exception {
        // courseHourIdBean is private; it stays null until the lesson's question data has been
        // loaded, which the poll below waits for.
        final Field questions = TeacherLiveActivity.class.getDeclaredField("courseHourIdBean");
        questions.setAccessible(true);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return questions.get(activity) != null;
            }
        });
    }

    /** On the page of this question in the question dialog, clicks the option with this letter, then next (or submit). */
    private static void answer(View dialog, int question, String letter) {
        // The question index picks the page among the CourseTopicView views, found depth first in
        // layout order; every option whose text equals the letter is clicked, and if none matches
        // only the next button is clicked.
        View page = find(dialog, CourseTopicView.class).get(question);
        for (CourseTopicSelectorView option : find(page, CourseTopicSelectorView.class)) {
            if (option.getText().equals(letter)) {
                TestSupport.click(option);
            }
        }
        TestSupport.click(page.findViewById(R.id.btnNextTopic));
    }

    /**
     * Collects matches depth first, the view itself before its children and the children in index
     * order; a leaf that does not match gives an empty list.
     */
    private static <T extends View> List<T> find(View view, Class<T> cls) {
        List<T> out = new ArrayList<>();
        if (cls.isInstance(view)) {
            out.add(cls.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), cls));
            }
        }
        return out;
    }

    @Test
    public void aStudentsLiveAnswerIsCountedInTheTeachersStatistics() throws Exception {
        TestSupport.loginAs("u1");
        final TeacherLiveActivity student = open(LIVE_HOUR, LIVE_ROOM, true, "/live/ch1");
        final View root = student.getWindow().getDecorView();
        TestSupport.waitForText(root, ChatRoomLoginUtil.LOGIN_SUCCESS);
        waitForQuestions(student);
        // For this logged-in student the control that readies questions is hidden; the teacher's
        // screen later shows and uses it.
        assertEquals(View.GONE, root.findViewById(R.id.btnReadyTopicThumbnaiLayout).getVisibility());

        // The teacher sends the first question to the room, as the teacher's screen does.
        LocalUDPDataSender teacherLink = joinAsPeer("10009", "王老师");
        // Type 1 with topicIndex 0 asks the screen to open the first question, as in the chat
        // test's message format.
        peerSays(teacherLink, "{\"type\":1,\"chatContent\":\"老师发题\",\"topicIndex\":0}", "王老师");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return student.answerdialog != null && student.answerdialog.dialog.isShowing();
            }
        });
        View question = student.answerdialog.dialog.getWindow().getDecorView();
        assertTrue(TestSupport.texts(question).contains("哪个是“玻”的声母？ A.b B.d C.p"));
        answer(question, 0, "A");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After submit the screen sets answerdialog back to null, and the submission
                // notice has to show twice before the wait ends.
                return student.answerdialog == null
                        && Collections.frequency(TestSupport.texts(root), "小明提交答案") == 2;
            }
        });
        // Once the question dialog is gone, the latest dialog is the result that compares the
        // correct answer with the chosen one.
        View result = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestSupport.texts(result).contains("本题正确答案:A 选择的答案:A 答对了!"));
        // Setting peer to null keeps tearDown from logging it out again.
        peer.sendLoginout();
        peer = null;
        // The student's screen is destroyed before the teacher's screen opens, because open
        // replaces lesson and tearDown would then only reach the teacher's screen.
        lesson.pause().stop().destroy();

        TestSupport.loginAs("t1");
        TeacherLiveActivity teacher = open(LIVE_HOUR, LIVE_ROOM, true, "/live/ch1");
        final View screen = teacher.getWindow().getDecorView();
        waitForQuestions(teacher);
        // On the teacher's screen this control is shown, and clicking it brings up the thumbnail
        // layout with the next question to send.
        TestSupport.click(screen.findViewById(R.id.btnReadyTopicThumbnaiLayout));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlTopicThumbnailLayout).getVisibility());
        assertTrue(TestSupport.texts(screen).contains("哪个是“玻”的声母？ A.b B.d C.p"));
        TestSupport.click(screen.findViewById(R.id.btnSendTopic));
        TestSupport.click(screen.findViewById(R.id.btnEndTopic));
        // The statistics are only shown after the question is sent, ended and the answer is asked
        // for, in this order.
        TestSupport.click(screen.findViewById(R.id.btnViewAnswer));
        final TextView percentage = (TextView) screen.findViewById(R.id.tvPercentage);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return percentage.isShown();
            }
        });
        // One submitted answer, A, out of one gives A 100% and the other options 0%; the line
        // starts with the question number 1.
        assertEquals("1、A 100%   B 0%   C 0%   ", percentage.getText().toString());

        // The next question follows; after the last one there are no more.
        TestSupport.click(screen.findViewById(R.id.ivTopicClose));
        TestSupport.click(screen.findViewById(R.id.btnReadyTopicThumbnaiLayout));
        assertTrue(TestSupport.texts(screen).contains("“ma”有几个声调？ A.2 B.3 C.4 D.5"));
        TestSupport.click(screen.findViewById(R.id.btnSendTopic));
        TestSupport.click(screen.findViewById(R.id.btnEndTopic));
        TestSupport.click(screen.findViewById(R.id.btnViewAnswer));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The same TextView is reused, so the wait also checks that its text has changed
                // to the second question's result, where nobody answered and A is 0%.
                return percentage.isShown() && percentage.getText().toString().startsWith("1、A 0%");
            }
        });
        TestSupport.click(screen.findViewById(R.id.ivTopicClose));
        TestSupport.click(screen.findViewById(R.id.btnReadyTopicThumbnaiLayout));
        // After the last question, readying again only gives this toast.
        assertEquals("没有更多题目了", ShadowToast.getTextOfLatestToast());
        TestSupport.click(screen.findViewById(R.id.ivLiveShare));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aReplayShowsItsQuestionsAtTheirMark() throws Exception {
        TestSupport.loginAs("u1");
        // A replay gets hour h2, room 1002, isLive false and a file path instead of a live stream.
        final TeacherLiveActivity replay = open("h2", "1002", false, "/files/replay.mp4");
        waitForQuestions(replay);
        // The test device is on a mobile network: the screen asks before playing.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前为非WIFI网络，继续播放会消耗手机流量", shadowOf(ask).getTitle().toString());
        final MGBaseVideoView video = (MGBaseVideoView) replay.findViewById(R.id.video_view);
        // The real-time sleep and idle give any background start a chance to happen, so the next
        // assertion shows that nothing plays before the yes.
        Thread.sleep(500);
        TestSupport.idle();
        assertFalse(video.isPlaying());
        TestSupport.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return video.isPlaying();
            }
        });
        // The chat button is hidden in a replay.
        assertEquals(View.GONE, replay.findViewById(R.id.ivLiveChat).getVisibility());
        // Main-looper time is moved on by hand: at 26 s no question has opened, and 4 s later (30
        // s in all) the first one opens with the toast, so its mark falls after 26 s and no later
        // than 30 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        assertNull(replay.answerdialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("开始答题", ShadowToast.getTextOfLatestToast());
        View question = replay.answerdialog.dialog.getWindow().getDecorView();
        assertTrue(TestSupport.texts(question).contains("“大”字有几笔？ A.2 B.3 C.4 D.5"));
        answer(question, 0, "B");
        // The second answer, C, is wrong because the correct answer is A; answering the last page
        // closes the dialog and clears doingQuestions.
        answer(question, 1, "C");
        assertNull(replay.answerdialog);
        assertFalse(replay.doingQuestions);
        // The result dialog holds one line per answered question.
        List<String> result = TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(result.toString(), result.contains("本题正确答案:B 选择的答案:B 答对了!"));
        assertTrue(result.toString(), result.contains("本题正确答案:A 选择的答案:C 答错了!"));
    }

    @Test
    public void theRoomLogsInAgainWhenItsLinkDropsAndClosesWhenTheLessonEnds() throws Exception {
        TestSupport.loginAs("u1");
        final TeacherLiveActivity student = open(LIVE_HOUR, LIVE_ROOM, true, "/live/ch1");
        final View root = student.getWindow().getDecorView();
        TestSupport.waitForText(root, ChatRoomLoginUtil.LOGIN_SUCCESS);
        LocalUDPDataSender teacherLink = joinAsPeer("10009", "王老师");
        TestSupport.waitForText(root, "王老师 进入了聊天室");

        // What the chat client reports when nothing came from the server for 15 s.
        IMClientManager.getInstance(student).getBaseEventListener().onLinkCloseMessage(-1);
        // A dropped link first shows this notice and then logs in again by itself.
        TestSupport.waitForText(root, "聊天室连接已断开,正在重新登录");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two success lines means the first login and the new one after the drop.
                return Collections.frequency(TestSupport.texts(root), ChatRoomLoginUtil.LOGIN_SUCCESS) == 2;
            }
        });
        // After the new login the screen still gets the other member's messages.
        peerSays(teacherLink, "{\"type\":0,\"chatContent\":\"大家好\"}", "王老师");
        TestSupport.waitForText(root, "王老师 : 大家好");

        // endLive returns true for a known hour; the screen then finishes by itself and shows the
        // toast below.
        assertTrue(server.endLive(LIVE_HOUR));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return student.isFinishing();
            }
        });
        assertEquals("课程直播已结束", ShadowToast.getTextOfLatestToast());

        // Leaving the screen leaves the room: the other member is told.
        lesson.pause().stop().destroy();
        final List<String> notices = new ArrayList<>();
        MessageTranslated.getInstance().setOnsendMessageLinstener(new MessageTranslated.sendMessage() {
            @Override
            public void sendMessage(String mediaId, String data, int type) {
                notices.add(data);
            }
        });
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The student logged in as u1 appears in the room as 小明.
                return notices.contains("小明 离开了聊天室");
            }
        });
    }

    @Test
    public void theRoomStopsLoggingInAgainAfterTenAttempts() throws Exception {
        TestSupport.loginAs("u1");
        TeacherLiveActivity student = open(LIVE_HOUR, LIVE_ROOM, true, "/live/ch1");
        final View root = student.getWindow().getDecorView();
        TestSupport.waitForText(root, ChatRoomLoginUtil.LOGIN_SUCCESS);
        // Each of ten drops is followed by a reconnect attempt run by idle, and none of them shows
        // a toast.
        for (int i = 1; i <= 10; i++) {
            IMClientManager.getInstance(student).getBaseEventListener().onLinkCloseMessage(-1);
            TestSupport.idle();
            assertNull(ShadowToast.getLatestToast());
        }
        // The eleventh drop goes over the limit and shows the toast at once, with no idle in
        // between.
        IMClientManager.getInstance(student).getBaseEventListener().onLinkCloseMessage(-1);
        assertEquals("课程直播重连次数超过上限,请检查网络后重新进入直播间", ShadowToast.getTextOfLatestToast());
    }
}
