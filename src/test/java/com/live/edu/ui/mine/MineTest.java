/*
 * Drives the Mine tab of MainActivity, and each screen its rows open, under Robolectric against
 * the server that TestSupport.startServer returns. Most tests log a user in with
 * TestSupport.loginAs and open a screen, either by clicking through from the tab or by building
 * the activity directly with the extras it reads. They then wait for server data to appear as text
 * before clicking further. Several tests change server state, some through direct HTTP requests
 * made by call, and then build a fresh screen to check that the change was kept and not only
 * shown. Results from started activities are fed back by hand with receiveResult, and picker
 * dialogs are driven through pick.
 */
package com.live.edu.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.live.edu.MainActivity;
import com.live.edu.R;
import com.live.edu.TestSupport;
import com.live.edu.ui.login.LoginActivity;
import com.live.edu.ui.login.PhoneLoginActivity;
import com.live.edu.ui.show.PhotoPreviewActivity;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.PreferenceUtils;
import com.live.edu.utils.UpdateService;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Created anew for each test in setUp and stopped in tearDown, so follows, deletions and
     * password changes made by one test do not carry into the next. Its baseUrl is also the prefix
     * that the update download link is checked against.
     */
    private BackendStub server;
    /**
     * Application context used for preferences, AppUtils lookups, string resources and the intents
     * of activities that are built directly instead of reached by a click.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens MainActivity on its Mine tab. */
    private static MainActivity mineTab() throws Exception {
        // setup() runs create, start and resume, so the tab bar exists before the Mine tab is
        // clicked.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.click(main.findViewById(R.id.main_tab_mine));
        // The Mine fragment is found by its "tab3" tag. Waiting until the fragment manager holds
        // it keeps callers from looking up tab views such as TV_Login before they are attached.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getSupportFragmentManager().findFragmentByTag("tab3") != null;
            }
        });
        return main;
    }

    @Test
    public void loggedOutEachRowLeadsToLogin() throws Exception {
        // With no loginAs call, the header shows the login prompt TV_Login and hides the logged-in
        // block RL_Login.
        MainActivity main = mineTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.TV_Login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.RL_Login).getVisibility());
        int[] rows = {R.id.RL_UserHeadLayout, R.id.RL_Show, R.id.RL_Follow, R.id.RL_Fans, R.id.RL_Card, R.id.RL_Order,
                R.id.RL_Integral, R.id.RL_Collection, R.id.RL_Service, R.id.RL_InviteCode, R.id.RL_Set};
        // getNextStartedActivity takes the oldest intent off the shadow's queue, so each pass
        // checks only the intent from that row's click. A row that started nothing would give null
        // and fail on getComponent.
        for (int row : rows) {
            TestSupport.click(main.findViewById(row));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    /** Another device's request to the stand-in. */
    private void call(String pathAndQuery) throws Exception {
        // Reaches the server over HTTP without going through the app, so a test can act as another
        // user or create data. Any status other than 200 fails the test, and disconnect releases
        // the connection.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    @Test
    public void profileHeaderShowsCountsAndTheirRises() throws Exception {
        // Logged in as u1, whose header is expected to show a masked phone number and counts of
        // one show, one follow and one fan.
        TestSupport.loginAs("u1");
        final MainActivity main = mineTab();
        TestSupport.waitForText(main.getWindow().getDecorView(), "小明");
        assertEquals(View.VISIBLE, main.findViewById(R.id.RL_Login).getVisibility());
        assertEquals("138******01", TestSupport.text(main, R.id.TV_Account));
        assertEquals("1", TestSupport.text(main, R.id.TV_ShowNum));
        assertEquals("1", TestSupport.text(main, R.id.TV_FollowNum));
        assertEquals("1", TestSupport.text(main, R.id.TV_Fans));
        // the tab loads twice when it opens: the second load finds the counts already seen
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppUtils.getFansNum(main) == 1 && main.findViewById(R.id.BUT_Fans).getVisibility() == View.GONE;
            }
        });

        // Leaving for the home tab and coming back makes the Mine tab load again. The follow by t1
        // added in between raises u1's fan count from 1 to 2.
        TestSupport.click(main.findViewById(R.id.main_tab_home));
        call("/api/interact/inter/addAttention?userId=t1&friendId=u1");
        TestSupport.click(main.findViewById(R.id.main_tab_mine));
        TestSupport.waitForText(main.getWindow().getDecorView(), "2");
        // BUT_Fans shows the rise since the count last seen: the stored count was 1 and the server
        // now reports 2, so 2 - 1 gives "1". The follow count did not change, so its badge stays
        // hidden.
        assertEquals("2", TestSupport.text(main, R.id.TV_Fans));
        assertEquals("1", TestSupport.text(main, R.id.BUT_Fans));
        assertEquals(View.VISIBLE, main.findViewById(R.id.BUT_Fans).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.BUT_Follow).getVisibility());

        // Tapping the avatar opens PhotoPreviewActivity.
        TestSupport.click(main.findViewById(R.id.IV_Head));
        TestSupport.next(PhotoPreviewActivity.class);
    }

    @Test
    public void invitationCodeAndServiceCall() throws Exception {
        TestSupport.loginAs("u1");
        MainActivity main = mineTab();
        TestSupport.waitForText(main.getWindow().getDecorView(), "小明");
        TestSupport.click(main.findViewById(R.id.RL_InviteCode));
        InvitationActivity invitation = TestSupport.next(InvitationActivity.class);
        // The invitation screen must list u1's invite code among its texts.
        assertTrue(TestSupport.texts(invitation.getWindow().getDecorView()).contains("XM1001"));

        // CALL_PHONE is granted on the shadow application before the service row is clicked. The
        // dialog then lists the service number, and its rl_layout2 button is expected to start an
        // ACTION_CALL intent carrying that number as a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        TestSupport.click(main.findViewById(R.id.RL_Service));
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("12300000000"));
        TestSupport.click(dialog.findViewById(R.id.rl_layout2));
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12300000000", call.getDataString());
    }

    private static View root(Activity a) {
        // Root of the window's view tree, so TestSupport.texts and waitForText search every view
        // the activity shows.
        return a.getWindow().getDecorView();
    }

    /** The picker dialog just shown: sets its wheels (null leaves one) and submits. */
    private static void pick(Integer... values) {
        // The latest dialog is the most recently created one, so pick must be called right after
        // the click that shows the picker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) dialog.findViewById(R.id.widget_picker_wheels);
        // Value i goes to the i-th child of widget_picker_wheels, so callers pass values in wheel
        // order, for example year, month, day. A null value, or a wheel beyond the values given,
        // keeps its current value.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
            }
        }
        // Submit is clicked even when every value is null, which submits the picker's preset
        // selection.
        TestSupport.click(dialog.findViewById(R.id.widget_picker_submit));
    }

    /** Opens the profile screen from the Mine tab's header. */
    private static UserInfoActivity userInfo(String nick) throws Exception {
        // Builds a new MainActivity on each call, so a second call reloads the header from the
        // server. nick is the nickname to wait for, which after a rename must be the new one.
        MainActivity main = mineTab();
        TestSupport.waitForText(root(main), nick);
        TestSupport.click(main.findViewById(R.id.RL_UserHeadLayout));
        return TestSupport.next(UserInfoActivity.class);
    }

    /** Runs the editor the profile screen started for a result and hands its result back. */
    private static ChangeNickNameActivity editor(UserInfoActivity info, int row) {
        // Robolectric records the editor launch instead of running it. The recorded intent is used
        // to build ChangeNickNameActivity with the same extras, because that one class serves both
        // the nickname and the mailbox rows.
        TestSupport.click(info.findViewById(row));
        Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ChangeNickNameActivity.class, intent).setup().get();
    }

    private static void save(final UserInfoActivity info, final ChangeNickNameActivity editor) throws Exception {
        // tvRightCustom is the editor's save button; waiting for isFinishing means the editor has
        // finished before its result is read.
        TestSupport.click(editor.findViewById(R.id.tvRightCustom));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        // receiveResult pairs this intent with the recorded startActivityForResult call by its
        // component, without comparing extras, and passes the editor's result code and intent to
        // the profile screen, which then updates the edited row.
        shadowOf(info).receiveResult(new Intent(info, ChangeNickNameActivity.class), shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());
    }

    @Test
    public void profileEditsAreSavedAndShown() throws Exception {
        TestSupport.loginAs("u1");
        final UserInfoActivity info = userInfo("小明");
        // Baseline profile values for u1; the later edits and the reload are compared against
        // these.
        assertEquals("小明", TestSupport.text(info, R.id.TV_NickName));
        assertEquals("男", TestSupport.text(info, R.id.TV_Sex));
        assertEquals("保密", TestSupport.text(info, R.id.TV_YiLing));
        assertEquals("北京-北京", TestSupport.text(info, R.id.TV_Home));
        assertEquals("2008-03-01", TestSupport.text(info, R.id.TV_Birthday));

        ChangeNickNameActivity editor = editor(info, R.id.RL_NickName);
        assertEquals("小明", TestSupport.text(editor, R.id.ET_Modify));
        TestSupport.type(editor, R.id.ET_Modify, "明明");
        save(info, editor);
        // The toast is read right after save returns, because save already waited for the request
        // to finish.
        assertEquals("修改用户昵称成功", ShadowToast.getTextOfLatestToast());
        assertEquals("明明", TestSupport.text(info, R.id.TV_NickName));
        editor = editor(info, R.id.RL_Mailbox);
        TestSupport.type(editor, R.id.ET_Modify, "mm@example.com");
        save(info, editor);
        assertEquals("mm@example.com", TestSupport.text(info, R.id.tvMailbox));

        TestSupport.click(info.findViewById(R.id.RL_Sex));
        // The sex picker has a single wheel; index 1 selects the second option, which is shown
        // afterwards as "女".
        pick(1);
        TestSupport.waitForToast("修改用户性别成功");
        assertEquals("女", TestSupport.text(info, R.id.TV_Sex));
        TestSupport.click(info.findViewById(R.id.RL_YiLing));
        // Art-age value 5 is shown with its unit as "5年", replacing the preset "保密" option.
        pick(5);
        TestSupport.waitForToast("修改用户艺龄成功");
        assertEquals("5年", TestSupport.text(info, R.id.TV_YiLing));
        TestSupport.click(info.findViewById(R.id.RL_Birthday));
        // Year, month and day wheels; the shown date pads month and day to two digits, so 2009, 7,
        // 8 becomes "2009-07-08".
        pick(2009, 7, 8);
        TestSupport.waitForToast("修改用户生日成功");
        assertEquals("2009-07-08", TestSupport.text(info, R.id.TV_Birthday));
        TestSupport.click(info.findViewById(R.id.RL_Home));
        // The province wheel is set to 1 and the city wheel to 0. The resulting names depend on
        // the region data, so the check only asks for two dash-separated parts that differ from
        // the starting value.
        pick(1, 0);
        TestSupport.waitForToast("修改用户所在地成功");
        final String home = TestSupport.text(info, R.id.TV_Home);
        assertTrue(home, home.matches("[^-]+-[^-]+") && !home.equals("北京-北京"));

        // all of it is kept by the server: a new profile screen shows it
        UserInfoActivity again = userInfo("明明");
        // The list covers every edited field, with home holding whatever region the pick produced.
        for (String shown : new String[]{"明明", "mm@example.com", "女", "5年", "2009-07-08", home}) {
            assertTrue(shown, TestSupport.texts(root(again)).contains(shown));
        }
        // The new nickname is also stored locally through AppUtils, not only on the server.
        assertEquals("明明", AppUtils.getUserNick(app));
    }

    @Test
    public void profileEditChecks() throws Exception {
        TestSupport.loginAs("u1");
        UserInfoActivity info = userInfo("小明");
        ChangeNickNameActivity editor = editor(info, R.id.RL_NickName);
        // The field's input filters run on setText, so reading the text back shows what they let
        // through.
        EditText edit = (EditText) editor.findViewById(R.id.ET_Modify);
        // Spaces and "!" are dropped while the underscore and the digit stay, so "小 明!_1" becomes
        // "小明_1".
        edit.setText("小 明!_1");
        assertEquals("小明_1", edit.getText().toString());
        // Seven characters fill the limit. Appending an eighth at the end is rejected with a
        // toast, and the text stays at seven.
        edit.setText("一二三四五六七");
        edit.setSelection(7);
        edit.getText().append("八");
        assertEquals("你输入的字数已经超过了限制！", ShadowToast.getTextOfLatestToast());
        assertEquals("一二三四五六七", edit.getText().toString());
        editor = editor(info, R.id.RL_Mailbox);
        edit = (EditText) editor.findViewById(R.id.ET_Modify);
        // The mailbox filter drops the spaces, the "#" and the Chinese character, leaving a plain
        // address.
        edit.setText("m m#@例example.com");
        assertEquals("mm@example.com", edit.getText().toString());

        // a birthday in the future is not sent
        TestSupport.click(info.findViewById(R.id.RL_Birthday));
        // Only the year wheel is set, to 2099. The picker rejects the date with a toast, and
        // TV_Birthday keeps its starting value.
        pick(2099);
        assertEquals("选择的时间大于当前时间，请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals("2008-03-01", TestSupport.text(info, R.id.TV_Birthday));
    }

    @Test
    public void followBackThenSeeItInBothListsThenUnfollow() throws Exception {
        TestSupport.loginAs("u1");
        MainActivity main = mineTab();
        TestSupport.waitForText(root(main), "小明");
        // u1's fan list holds a user whom u1 does not follow yet, so that row's iv_focus button
        // follows back.
        TestSupport.click(main.findViewById(R.id.RL_Fans));
        FansActivity fans = TestSupport.next(FansActivity.class);
        TestSupport.waitForText(root(fans), "小红");
        TestSupport.click(TestSupport.item(root(fans), "小红").findViewById(R.id.iv_focus));
        TestSupport.waitForToast("关注成功");

        // After the follow-back, the follow list shows that user next to the teacher entry u1
        // already followed.
        TestSupport.click(main.findViewById(R.id.RL_Follow));
        FollowActivity follow = TestSupport.next(FollowActivity.class);
        TestSupport.waitForText(root(follow), "小红");
        assertTrue(TestSupport.texts(root(follow)).contains("王老师"));
        // On the follow list iv_focus unfollows, but only after the dialog is confirmed with
        // Rl_confirm. The entry then leaves the list while the other entry stays.
        TestSupport.click(TestSupport.item(root(follow), "小红").findViewById(R.id.iv_focus));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("真的要取消对此用户的关注吗？"));
        TestSupport.click(dialog.findViewById(R.id.Rl_confirm));
        TestSupport.waitForToast("取消关注成功");
        assertFalse(TestSupport.texts(root(follow)).contains("小红"));
        assertTrue(TestSupport.texts(root(follow)).contains("王老师"));

        // the fans list reads the server again: 小红 is no longer followed back, so the button follows again
        fans = Robolectric.buildActivity(FansActivity.class, new Intent(app, FansActivity.class).putExtra("anchorId", "u1")).setup().get();
        TestSupport.waitForText(root(fans), "小红");
        // A second follow toast shows that the fan row's button went back to following once the
        // unfollow reached the server.
        TestSupport.click(TestSupport.item(root(fans), "小红").findViewById(R.id.iv_focus));
        TestSupport.waitForToast("关注成功");
    }

    @Test
    public void teacherAndOtherUsersHomes() throws Exception {
        TestSupport.loginAs("u1");
        // Built directly, with the anchorId extra naming the user whose follows are listed.
        FollowActivity follow = Robolectric.buildActivity(FollowActivity.class,
                new Intent(app, FollowActivity.class).putExtra("anchorId", "u1")).setup().get();
        TestSupport.waitForText(root(follow), "王老师");
        // Tapping a teacher's row opens TeacherHomeActivity, which shows a courses heading, one
        // course and the teacher's title.
        TestSupport.click(TestSupport.item(root(follow), "王老师"));
        TeacherHomeActivity teacher = TestSupport.next(TeacherHomeActivity.class);
        TestSupport.waitForText(root(teacher), "王老师开设的课程");
        TestSupport.waitForText(root(teacher), "趣味语文（一年级）");
        assertTrue(TestSupport.texts(root(teacher)).contains("高级讲师"));
        // u1 already follows this teacher, so butFocus unfollows.
        TestSupport.click(teacher.findViewById(R.id.butFocus));
        TestSupport.waitForToast("取消关注成功");
        // rlMany opens the full course list, which includes a course the teacher's home screen is
        // not checked for.
        TestSupport.click(teacher.findViewById(R.id.rlMany));
        TeacherCourseActivity courses = TestSupport.next(TeacherCourseActivity.class);
        TestSupport.waitForText(root(courses), "数学思维训练");

        FansActivity fans = Robolectric.buildActivity(FansActivity.class,
                new Intent(app, FansActivity.class).putExtra("anchorId", "u1")).setup().get();
        TestSupport.waitForText(root(fans), "小红");
        // Tapping a fan who is not a teacher opens OthersHomeActivity with that user's shows;
        // BUT_Focus there follows the user.
        TestSupport.click(TestSupport.item(root(fans), "小红"));
        OthersHomeActivity other = TestSupport.next(OthersHomeActivity.class);
        TestSupport.waitForText(root(other), "我的水彩画");
        assertTrue(TestSupport.texts(root(other)).contains("小红"));
        TestSupport.click(other.findViewById(R.id.BUT_Focus));
        TestSupport.waitForToast("关注成功");
    }

    @Test
    public void deleteAShowFromMyShows() throws Exception {
        TestSupport.loginAs("u1");
        MainActivity main = mineTab();
        TestSupport.waitForText(root(main), "小明");
        TestSupport.click(main.findViewById(R.id.RL_Show));
        MyShowActivity shows = TestSupport.next(MyShowActivity.class);
        TestSupport.waitForText(root(shows), "我的六一作品");
        // tvRightCustom switches the list into edit mode and then reads "取消".
        TestSupport.click(shows.findViewById(R.id.tvRightCustom));
        assertEquals("取消", TestSupport.text(shows, R.id.tvRightCustom));
        // Delete with nothing checked only shows a toast, and no dialog is expected.
        TestSupport.click(shows.findViewById(R.id.delete));
        assertEquals("您还没有勾选要删除的秀", ShadowToast.getTextOfLatestToast());
        // select_all checks every show and relabels itself "全部取消".
        TestSupport.click(shows.findViewById(R.id.select_all));
        assertEquals("全部取消", TestSupport.text(shows, R.id.select_all));
        TestSupport.click(shows.findViewById(R.id.delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("确定要删除所选的秀吗？"));
        // rl_layout2 confirms the delete dialog. After the success toast, the emptied list shows
        // its empty view.
        TestSupport.click(dialog.findViewById(R.id.rl_layout2));
        TestSupport.waitForToast("删除秀成功");
        assertEquals(View.VISIBLE, shows.findViewById(android.R.id.empty).getVisibility());

        // A fresh screen with no extras loads again from the server; its empty_button appearing
        // shows that the deletion was kept.
        MyShowActivity again = Robolectric.buildActivity(MyShowActivity.class).setup().get();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.findViewById(R.id.empty_button).getVisibility() == View.VISIBLE;
            }
        });
        assertFalse(TestSupport.texts(root(again)).contains("我的六一作品"));
    }

    @Test
    public void couponsOrdersAndPoints() throws Exception {
        TestSupport.loginAs("u1");
        // Creates an order for u1 directly on the server for course c1 with fee 9900, then marks
        // it paid so the order list has a paid order to show.
        call("/api/pay/initOrderForAll?userId=u1&buyType=2&courseId=c1&fee=9900&payType=1&attach=c1");
        server.markOrderPaid(server.lastOrderId("u1"));
        MainActivity main = mineTab();
        TestSupport.waitForText(root(main), "小明");
        TestSupport.click(main.findViewById(R.id.RL_Card));
        CardActivity cards = TestSupport.next(CardActivity.class);
        TestSupport.waitForText(root(cards), "课程优惠券");
        // The coupon row must show its kind, its value and its valid period.
        assertTrue(TestSupport.texts(root(cards)).containsAll(java.util.Arrays.asList("活动优惠券", "￥10.0", "2017-01-01至2099-12-31")));

        TestSupport.click(main.findViewById(R.id.RL_Order));
        OrderActivity orders = TestSupport.next(OrderActivity.class);
        // The fee is in cents: 9900 is shown as "总价:￥99.00", and the amount paid matches because
        // the request named no coupon.
        TestSupport.waitForText(root(orders), "订单号:" + server.lastOrderId("u1"));
        assertTrue(TestSupport.texts(root(orders)).containsAll(java.util.Arrays.asList("总价:￥99.00", "实付款:￥99.00")));

        TestSupport.click(main.findViewById(R.id.RL_Integral));
        IntegralActivity points = TestSupport.next(IntegralActivity.class);
        assertEquals("200", TestSupport.text(points, R.id.TV_IntegralNum));
    }

    @Test
    public void pickACouponForPay() throws Exception {
        TestSupport.loginAs("u1");
        // The type extra of 10 puts the coupon screen into choose-for-payment mode, where
        // tvRightCustom confirms a choice.
        final CardActivity cards = Robolectric.buildActivity(CardActivity.class,
                new Intent(app, CardActivity.class).putExtra("type", 10)).setup().get();
        TestSupport.waitForText(root(cards), "课程优惠券");
        TestSupport.click(cards.findViewById(R.id.tvRightCustom));
        // Confirming with nothing chosen only shows a toast and keeps the screen open.
        assertEquals("您还没有选择卡券", ShadowToast.getTextOfLatestToast());
        TestSupport.click(TestSupport.item(root(cards), "课程优惠券"));
        // Once a coupon row is chosen, confirming finishes the screen with result code 10, the
        // same as the type extra, and the chosen card's id as cardId.
        TestSupport.click(cards.findViewById(R.id.tvRightCustom));
        assertTrue(cards.isFinishing());
        assertEquals(10, shadowOf(cards).getResultCode());
        assertEquals("uc1", shadowOf(cards).getResultIntent().getStringExtra("cardId"));
    }

    @Test
    public void settingsSwitchesAreKeptPerUser() throws Exception {
        TestSupport.loginAs("u1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // sbMessage stores its state under "jpushType" plus the user id, for example jpushTypeu1
        // for u1.
        TestSupport.click(settings.findViewById(R.id.sbMessage));
        // Each default is the opposite of the expected value, so the check passes only on a stored
        // value: a default of false with assertTrue proves that true was written.
        assertTrue(PreferenceUtils.getPrefBoolean(app, "jpushTypeu1", false));
        TestSupport.loginAs("u2");
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // u2 reads its own key, so u1's switch does not reach it.
        assertFalse(PreferenceUtils.getPrefBoolean(app, "jpushTypeu2", false));
        TestSupport.loginAs("u1");
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A second toggle by u1 flips the stored value back; a default of true with assertFalse
        // proves that false was written.
        TestSupport.click(settings.findViewById(R.id.sbMessage));
        assertFalse(PreferenceUtils.getPrefBoolean(app, "jpushTypeu1", true));

        TestSupport.click(settings.findViewById(R.id.RL_About));
        TestSupport.next(WebActivity.class);
        TestSupport.click(settings.findViewById(R.id.RL_AccountSecurity));
        AccountSecurityActivity security = TestSupport.next(AccountSecurityActivity.class);
        // Account security shows u1's phone number in the same masked form as the Mine header.
        assertEquals("138******01", TestSupport.text(security, R.id.TV_Phone));
    }

    @Test
    public void updateCheckOffersTheNewPackageAndDownloadsIt() throws Exception {
        TestSupport.loginAs("u1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // External storage is reported as mounted before the check starts, so the download has
        // somewhere to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestSupport.click(settings.findViewById(R.id.RL_Suggest));
        // The update check goes over the network, so the test waits until a showing dialog offers
        // a new version.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && TestSupport.texts(d.getWindow().getDecorView()).contains("发现新版本");
            }
        });
        // Confirming starts UpdateService, with the package link in the dataApk extra.
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_layout2));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/files/app.apk", start.getStringExtra("dataApk"));
        // Robolectric does not run started services, so the service is built from the captured
        // intent and onStartCommand is called with flags 0 and start id 1.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download reports through notification id 0; its finished text means the file has
        // been written.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Notification n = shadowOf(notifications).getNotification(0);
                return n != null && "下载完成,点击安装。".equals(String.valueOf(shadowOf(n).getContentText()));
            }
        });
        // the package is kept in the app's own folder, where other apps can't replace it
        File apk = new File(app.getExternalFilesDir(null), "sdcard/test/.apk/" + app.getString(R.string.app_name) + ".apk");
        assertTrue(apk.length() > 0);
    }

    @Test
    public void changePasswordChecksThenTheNewOneWorksAtLogin() throws Exception {
        TestSupport.loginAs("u1");
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        TestSupport.click(security.findViewById(R.id.RL_ChangePassword));
        final ChangePwdActivity a = TestSupport.next(ChangePwdActivity.class);
        // Each row holds the old password, the new one, the repeat and the expected toast. In turn
        // they hit an empty old password, a wrong old password, a repeat that differs, no letter,
        // no digit, and "ab12", which has both but is shorter than 6.
        String[][] cases = {{"", "abc123", "abc123", "密码不能为空"}, {"654321", "abc123", "abc123", "旧密码不正确，请重新输入！"},
                {"123456", "abc123", "abc124", "两次输入的新密码不一致，请重新输入！"}, {"123456", "123456", "123456", "密码中必须包含字母"},
                {"123456", "abcdef", "abcdef", "密码中必须包含数字"}, {"123456", "ab12", "ab12", "密码长度必须大于等于6"}};
        for (String[] c : cases) {
            TestSupport.type(a, R.id.ET_PasswordOld, c[0]);
            TestSupport.type(a, R.id.ET_PasswordNew, c[1]);
            TestSupport.type(a, R.id.ET_PswNew_Again, c[2]);
            TestSupport.click(a.findViewById(R.id.BUT_Change));
            // The inputs form the failure message, so a failing row names itself.
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], ShadowToast.getTextOfLatestToast());
        }
        TestSupport.type(a, R.id.ET_PasswordOld, "123456");
        TestSupport.type(a, R.id.ET_PasswordNew, "abc123");
        TestSupport.type(a, R.id.ET_PswNew_Again, "abc123");
        TestSupport.click(a.findViewById(R.id.BUT_Change));
        // After a successful change the app logs out and opens LoginActivity, so the login state
        // reads false.
        TestSupport.waitForToast("修改密码成功");
        TestSupport.next(LoginActivity.class);
        assertFalse(AppUtils.getLoginState(app));

        // A phone login with the new password finishes the login screen and makes u1 the current
        // user again.
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        TestSupport.type(login, R.id.account_phone, "13800000001");
        TestSupport.type(login, R.id.login_psw, "abc123");
        TestSupport.click(login.findViewById(R.id.login_a));
        final PhoneLoginActivity screen = login;
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals("u1", AppUtils.getUserId(app));
    }

    @Test
    public void thirdAccountsBindAndUnbindWeChat() throws Exception {
        TestSupport.loginAs("u2");
        MainActivity main = mineTab();
        // u2 starts with WeChat bound, shown as "解绑", and QQ not bound.
        TestSupport.waitForText(root(main), "小红");
        TestSupport.click(main.findViewById(R.id.RL_Set));
        SettingActivity settings = TestSupport.next(SettingActivity.class);
        TestSupport.click(settings.findViewById(R.id.RL_AccountSecurity));
        AccountSecurityActivity security = TestSupport.next(AccountSecurityActivity.class);
        TestSupport.click(security.findViewById(R.id.RL_thrid));
        ThirdAccountActivity third = TestSupport.next(ThirdAccountActivity.class);
        assertEquals("解绑", TestSupport.text(third, R.id.tvWeiXin));
        assertEquals("未绑定", TestSupport.text(third, R.id.tvQQ));
        // Clicking a bound row unbinds it.
        TestSupport.click(third.findViewById(R.id.RL_WEIXIN));
        TestSupport.waitForToast("解绑微信成功");
        assertEquals("未绑定", TestSupport.text(third, R.id.tvWeiXin));
        // With no test result set for WeChat, the click takes the path for a missing client.
        TestSupport.click(third.findViewById(R.id.RL_WEIXIN));
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        Map<String, String> wx = new HashMap<>();
        wx.put("name", "微信小红");
        wx.put("openid", "wx_new_u2");
        // setTestResult gives the share API a login answer for WeChat. The finally block clears
        // it, so other tests do not receive it.
        UMShareAPI.setTestResult(SHARE_MEDIA.WEIXIN, wx);
        try {
            TestSupport.click(third.findViewById(R.id.RL_WEIXIN));
            TestSupport.waitForToast("绑定微信成功");
        } finally {
            UMShareAPI.setTestResult(SHARE_MEDIA.WEIXIN, null);
        }
        assertEquals("解绑", TestSupport.text(third, R.id.tvWeiXin));
        // the server keeps it: a new settings screen from the Mine tab gets bind 0 (WeChat only)
        main = mineTab();
        TestSupport.waitForText(root(main), "小红");
        TestSupport.click(main.findViewById(R.id.RL_Set));
        // The default of -1 makes a missing bind extra fail the check instead of passing as 0.
        assertEquals(0, TestSupport.next(SettingActivity.class).getIntent().getIntExtra("bind", -1));
    }

    @Test
    public void deleteACollection() throws Exception {
        TestSupport.loginAs("u1");
        MainActivity main = mineTab();
        TestSupport.waitForText(root(main), "小明");
        TestSupport.click(main.findViewById(R.id.RL_Collection));
        CollectionActivity collections = TestSupport.next(CollectionActivity.class);
        TestSupport.waitForText(root(collections), "课间舞蹈");
        // tvRightCustom switches to edit mode, where each row shows a CheckBox.
        TestSupport.click(collections.findViewById(R.id.tvRightCustom));
        TestSupport.click(TestSupport.item(root(collections), "课间舞蹈").findViewById(R.id.CheckBox));
        // The delete button counts the checked items, so one checked row gives "删除(1)".
        assertEquals("删除(1)", TestSupport.text(collections, R.id.delete));
        TestSupport.click(collections.findViewById(R.id.delete));
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_layout2));
        TestSupport.waitForToast("删除收藏成功");
        assertFalse(TestSupport.texts(root(collections)).contains("课间舞蹈"));

        // A fresh list for u1, built with the userId extra; with its only collection gone, it
        // shows its empty button.
        final CollectionActivity again = Robolectric.buildActivity(CollectionActivity.class,
                new Intent(app, CollectionActivity.class).putExtra("userId", "u1")).setup().get();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.findViewById(R.id.empty_button).getVisibility() == View.VISIBLE;
            }
        });
    }
}
