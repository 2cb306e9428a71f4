/*
 * Robolectric tests that start the main screen against a local backend stub and check the home
 * tab's list. They cover the order of its rows, which screens its banner slides and list items
 * start, how the lesson slide reacts to lesson status and user role, the "more" pages, and
 * collecting and sharing in the event list. They also cover reloads triggered by app messages, by
 * pulling the list, and by retrying after a failure. Views are driven through TestSupport helpers.
 * Started screens are read from the Robolectric application shadow with assertStarted, which takes
 * the next queued intent, so a click that starts a screen must be checked before the next one is.
 * The private helpers at the end find the home fragment by its tab tag, search views by class, and
 * lay out the banner pager so a chosen slide's view can be clicked. Login state is switched
 * mid-test with TestSupport.loginAs, and lesson state with the stub's setters.
 */
package com.live.edu.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.edu.MainActivity;
import com.live.edu.R;
import com.live.edu.TestSupport;
import com.live.edu.ui.login.LoginActivity;
import com.live.edu.ui.mine.WebActivity;
import com.live.edu.ui.show.DetailActivityShowActivity;
import com.live.edu.ui.show.DetailOfflineActivityShowActivity;
import com.live.edu.ui.show.MorePageActivity;
import com.live.edu.ui.video.TeacherLiveActivity;
import com.live.edu.ui.video.VideoPlayingActivity;
import com.live.edu.utils.MessageTranslated;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stub.backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's server-built page, what it opens, and its "more" lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Id of the lesson whose status the stub is told to change; in these tests the banner's first
     * slide and the today row react to it.
     */
    private static final String LESSON = "402882605b7fd66e015b83e482cc0005";

    /**
     * A fresh stub is started for each test. The reload test replaces it with a new one on the
     * same port, so tearDown stops whichever instance the field holds at the end.
     */
    private BackendStub server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // The WeChat test result is kept by UMShareAPI, not by this instance, so it is cleared
        // here to keep a result set by the share test from reaching later tests.
        UMShareAPI.setTestResult(SHARE_MEDIA.WEIXIN, null);
    }

    @Test
    public void homeRowsFollowTheComponentsSortOrder() throws Exception {
        MainActivity activity = startHome();
        View list = homeList(activity);
        List<String> texts = TestSupport.allTexts(list);
        // indexOf gives -1 for a title that is absent. Together with the strict chain and the 0 <=
        // today check, this makes the assertion fail when a row is missing as well as when rows
        // are out of order. For example, if the courses row is absent, today < -1 is false.
        int today = texts.indexOf("今日课程");
        int courses = texts.indexOf("精品课程");
        int events = texts.indexOf("最新活动");
        int hot = texts.indexOf("热门秀秀");
        int quote = texts.indexOf("每日金句");
        assertTrue(texts.toString(), 0 <= today && today < courses && courses < events && events < hot && hot < quote);
        // The banner row comes first, with one slide per banner item.
        Banner banner = find(((ViewGroup) list).getChildAt(1), Banner.class);
        // The Banner's first child is taken as its ViewPager. An adapter count of 4 matches slides
        // 0 to 3, which the other tests click.
        assertEquals(4, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // A tourist has no lessons today: the today row shows its "not yet" panel.
        assertTrue(texts.contains("今天没有课程"));
        assertTrue(texts.contains("趣味语文（一年级）"));
        // Within the events row, the offline activity comes before the other one.
        assertTrue(texts.indexOf("亲子手工课") < texts.indexOf("六一才艺秀"));
        assertTrue(texts.contains("学而不思则罔，思而不学则殆。"));
    }

    @Test
    public void homeOpensSlidesCoursesActivitiesShowsAndWebPages() throws Exception {
        MainActivity activity = startHome();
        View list = homeList(activity);
        Banner banner = find(((ViewGroup) list).getChildAt(1), Banner.class);
        // As a tourist, the course slide opens the login screen instead of the course.
        clickSlide(banner, 1);
        assertStarted(LoginActivity.class);

        TestSupport.loginAs("u1");
        clickSlide(banner, 1);
        // After login the same slide opens the player. The false default on getBooleanExtra means
        // a missing isCourse extra also fails the check.
        Intent course = assertStarted(VideoPlayingActivity.class);
        assertEquals("c1", course.getStringExtra("id"));
        assertTrue(course.getBooleanExtra("isCourse", false));
        clickSlide(banner, 2);
        assertEquals("a1", assertStarted(DetailActivityShowActivity.class).getStringExtra("activeId"));
        clickSlide(banner, 3);
        Intent web = assertStarted(WebActivity.class);
        assertEquals("h5", web.getStringExtra("type"));
        // The web intent is used to build a real WebActivity so the URL its WebView loads can be
        // read. startsWith allows anything, such as a query, after the page path. The page is then
        // fetched from the stub to confirm it serves the expected title.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        String loaded = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:" + server.port() + "/share/aboutys.html"));
        assertTrue(new String(TestSupport.read(loaded), "UTF-8").contains("<title>关于我们</title>"));

        // List items follow the same routing as the slides: a course opens the player, the two
        // activities open different detail screens, and a show opens the player as a non-course.
        clickItem(list, "趣味语文（一年级）");
        assertEquals("c1", assertStarted(VideoPlayingActivity.class).getStringExtra("id"));
        clickItem(list, "亲子手工课");
        assertEquals("a2", assertStarted(DetailOfflineActivityShowActivity.class).getStringExtra("activeId"));
        clickItem(list, "六一才艺秀");
        assertEquals("a1", assertStarted(DetailActivityShowActivity.class).getStringExtra("activeId"));
        clickItem(list, "课间舞蹈");
        Intent show = assertStarted(VideoPlayingActivity.class);
        assertEquals("s2", show.getStringExtra("id"));
        // The true default makes a missing isCourse extra fail, so only an explicit false passes.
        assertFalse(show.getBooleanExtra("isCourse", true));
    }

    @Test
    public void lessonSlideFollowsTheLessonStatus() throws Exception {
        MainActivity activity = startHome();
        Banner banner = find(((ViewGroup) homeList(activity)).getChildAt(1), Banner.class);
        // As t1 the lesson starts out live, so the first slide opens the teacher live screen.
        TestSupport.loginAs("t1");
        // Live: the live room opens once, however fast the slide is tapped twice.
        View slide = slide(banner, 0);
        slide.performClick();
        slide.performClick();
        // awaitStarted consumes the first live intent. A second intent from the double tap would
        // stay queued and fail the null check in the first loop pass below.
        Intent live = awaitStarted(TeacherLiveActivity.class);
        assertTrue(live.getBooleanExtra("isLive", false));
        // The live path is built from the stub's current port plus the channel.
        assertEquals("http://127.0.0.1:" + server.port() + "/live/ch1", live.getStringExtra("path"));
        assertEquals("1001", live.getStringExtra("roomId"));
        assertEquals("c1", live.getStringExtra("courseId"));

        // Each pair is a lesson status set on the stub and the toast the slide must show instead
        // of opening a screen. Statuses 0, 2 and 3 are covered here; status 1 is used in the
        // reload test.
        String[][] toasts = {{"0", "此课时未播"}, {"2", "此课时已结束,正在生成回看地址"}, {"3", "此课时已失效"}};
        for (String[] t : toasts) {
            server.setHourStatus(LESSON, t[0]);
            // Resetting before each click ensures the wait below sees only this click's toast, not
            // the one from the previous case.
            ShadowToast.reset();
            clickSlide(banner, 0);
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(t[1], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        server.endLive(LESSON);
        clickSlide(banner, 0);
        // Once the live has ended, the slide still opens the live screen, but with isLive false;
        // the true default makes a missing extra fail.
        assertFalse(awaitStarted(TeacherLiveActivity.class).getBooleanExtra("isLive", true));

        // A student who has not bought the course is asked to buy it; confirming opens the course.
        TestSupport.loginAs("u1");
        clickSlide(banner, 0);
        // The wait checks for the hint view as well, so it ends only when the latest dialog is one
        // that holds the hint, not merely when any dialog exists.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.Tv_hint1) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("购买课程《趣味语文（一年级）》后才能观看", ((TextView) dialog.findViewById(R.id.Tv_hint1)).getText().toString());
        TestSupport.click(dialog.findViewById(R.id.rl_layout2));
        assertEquals("c1", assertStarted(VideoPlayingActivity.class).getStringExtra("id"));
    }

    @Test
    public void moreListsOpenTheirPages() throws Exception {
        MainActivity activity = startHome();
        View list = homeList(activity);
        // rlMany is the row's "more" control. As a tourist, the today row's control leads to login
        // first.
        TestSupport.click(TestSupport.row(list, "今日课程").findViewById(R.id.rlMany));
        assertStarted(LoginActivity.class);
        TestSupport.loginAs("t1");
        TestSupport.click(TestSupport.row(list, "今日课程").findViewById(R.id.rlMany));
        // open consumes the started intent, checks its morePageId, and builds the activity from it
        // so the page loads its list from the stub.
        TodayCourseActivity today = open(TodayCourseActivity.class, "p_today_more");
        TestSupport.waitFor(() -> TestSupport.texts(today.getWindow().getDecorView()).contains("拼音入门"));
        assertTrue(TestSupport.texts(today.getWindow().getDecorView()).contains("讲师 :王老师"));

        TestSupport.click(TestSupport.row(list, "精品课程").findViewById(R.id.rlMany));
        IntroduceCourseActivity courses = open(IntroduceCourseActivity.class, "p_course_more");
        TestSupport.waitFor(() -> TestSupport.texts(courses.getWindow().getDecorView()).contains("趣味语文（一年级）"));
        clickItem(courses.getWindow().getDecorView(), "趣味语文（一年级）");
        assertEquals("c1", assertStarted(VideoPlayingActivity.class).getStringExtra("id"));

        TestSupport.click(TestSupport.row(list, "最新活动").findViewById(R.id.rlMany));
        // The events and shows "more" pages are checked only by the page id they are started with;
        // they are not built.
        assertEquals("p_event_more", assertStarted(AllEventActivity.class).getStringExtra("morePageId"));
        TestSupport.click(TestSupport.row(list, "热门秀秀").findViewById(R.id.rlMany));
        assertEquals("p_hot_more", assertStarted(MorePageActivity.class).getStringExtra("morePageId"));
    }

    @Test
    public void allEventsCollectUncollectAndShare() throws Exception {
        // The event list is started directly with its page id, without going through the home tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllEventActivity.class).putExtra("morePageId", "p_event_more");
        AllEventActivity events = Robolectric.buildActivity(AllEventActivity.class, intent).setup().get();
        View list = events.findViewById(R.id.XRecycleView);
        TestSupport.waitFor(() -> TestSupport.texts(list).contains("亲子手工课"));
        assertEquals("全部活动", ((TextView) events.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(TestSupport.texts(list).contains("已浏览8次"));
        // As a tourist, the collect icon leads to login instead of collecting.
        TestSupport.click(TestSupport.item(list, "亲子手工课").findViewById(R.id.IV_Collection));
        assertStarted(LoginActivity.class);

        TestSupport.loginAs("u1");
        // Reset so the wait below cannot be satisfied by an older toast.
        ShadowToast.reset();
        TestSupport.click(TestSupport.item(list, "亲子手工课").findViewById(R.id.IV_Collection));
        TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", collectCount(list, "亲子手工课"));
        // The collection is on the server: the list opened again shows it.
        AllEventActivity again = Robolectric.buildActivity(AllEventActivity.class, intent).setup().get();
        View list2 = again.findViewById(R.id.XRecycleView);
        TestSupport.waitFor(() -> TestSupport.texts(list2).contains("亲子手工课"));
        assertEquals("1", collectCount(list2, "亲子手工课"));
        // A second tap on an item that is already collected uncollects it and drops the count to
        // 0. The toast is not reset first, which works because the awaited text differs from the
        // earlier success text.
        TestSupport.click(TestSupport.item(list2, "亲子手工课").findViewById(R.id.IV_Collection));
        TestSupport.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", collectCount(list2, "亲子手工课"));

        // Sharing through WeChat fetches a short link, then hands the page to the share SDK.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Registers an activity for a text/plain ACTION_SEND under the WeChat package with the
        // shadow package manager, so a query for that intent finds one.
        ResolveInfo wechat = new ResolveInfo();
        wechat.activityInfo = new ActivityInfo();
        wechat.activityInfo.applicationInfo = new ApplicationInfo();
        wechat.activityInfo.applicationInfo.packageName = "com.tencent.mm";
        wechat.activityInfo.packageName = "com.tencent.mm";
        wechat.activityInfo.name = "com.tencent.mm.ui.ShareActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, wechat);
        // An empty map as WeChat's share result; tearDown clears it again.
        UMShareAPI.setTestResult(SHARE_MEDIA.WEIXIN, Collections.<String, String>emptyMap());
        TestSupport.click(TestSupport.item(list2, "亲子手工课").findViewById(R.id.IV_Share));
        // The share icon opens a popup window whose content view holds the share targets.
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestSupport.click(sheet.findViewById(R.id.share_weiXin));
        TestSupport.waitFor(() -> "WEIXIN 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));

        // Clicking the item itself, rather than its icons, still opens the offline detail screen.
        clickItem(list2, "亲子手工课");
        assertEquals("a2", assertStarted(DetailOfflineActivityShowActivity.class).getStringExtra("activeId"));
    }

    @Test
    public void homeReloadsOnLoginLiveEndPayAndPullAndRetriesAfterFailure() throws Exception {
        MainActivity activity = startHome();
        View list = homeList(activity);
        assertTrue(TestSupport.allTexts(list).contains("今天没有课程"));
        TestSupport.loginAs("t1");
        // After switching to t1, the tourist-login callback is what this test fires to reload the
        // home list. The "no lessons today" panel is then replaced by t1's lesson.
        MessageTranslated.getInstance().doOnTouristLoginSuccessCallback();
        TestSupport.waitFor(() -> TestSupport.allTexts(list).contains("拼音入门"));
        // IV_Label is visible while the lesson is live.
        assertEquals(View.VISIBLE, TestSupport.item(list, "拼音入门").findViewById(R.id.IV_Label).getVisibility());

        server.endLive(LESSON);
        // With the stub's live ended, the live-end message reloads the list and the label turns
        // GONE.
        MessageTranslated.getInstance().doLiveEnd("");
        TestSupport.waitFor(() -> TestSupport.allTexts(list).contains("拼音入门")
                && TestSupport.item(list, "拼音入门").findViewById(R.id.IV_Label).getVisibility() == View.GONE);
        // A second reload while the first one's content answers are on their way: the second one shows.
        int sent = server.requests("getCompList");
        MessageTranslated.getInstance().doPaySuccess(true);
        // Idles until the count grows, which means the first reload has reached the stub.
        while (server.requests("getCompList") == sent) {
            TestSupport.idle();
        }
        // The pause lets the first reload's content requests be under way before the status
        // changes to 1 and the second reload starts. The label turning visible again shows that
        // the second reload's result is the one left on screen.
        Thread.sleep(300);
        server.setHourStatus(LESSON, "1");
        MessageTranslated.getInstance().doPaySuccess(true);
        TestSupport.waitFor(() -> TestSupport.allTexts(list).contains("拼音入门")
                && TestSupport.item(list, "拼音入门").findViewById(R.id.IV_Label).getVisibility() == View.VISIBLE);

        // Pulled down while the server is away: the retry screen, telling a lost network apart;
        // retried once the server is back: the page.
        int port = server.port();
        server.stop();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the retry screen must show the no-network title rather than the
        // generic failure title.
        shadowOf(cm).setActiveNetworkInfo(null);
        TestSupport.pull(list);
        View retry = home(activity).getView().findViewById(R.id.empty_button);
        TextView error = (TextView) home(activity).getView().findViewById(R.id.tv_error_title);
        TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("网络连接不可用，请检查网络", error.getText().toString());
        // With the network restored but the stub still stopped, a retry shows the generic failure
        // title instead.
        shadowOf(cm).setActiveNetworkInfo(network);
        TestSupport.click(retry);
        TestSupport.waitFor(() -> "获取数据失败".equals(error.getText().toString()));
        // The field is reassigned so tearDown stops this new instance.
        server = BackendStub.start(port);
        TestSupport.click(retry);
        // android.R.id.empty turning GONE marks the page as loaded again.
        View empty = home(activity).getView().findViewById(android.R.id.empty);
        TestSupport.waitFor(() -> empty.getVisibility() == View.GONE);
        assertTrue(TestSupport.allTexts(list).contains("拼音入门"));
    }

    @Test
    public void pageWithoutContentShowsTheRetryScreen() throws Exception {
        // A page whose only component is an empty today list counts as having no data.
        for (String pageId : new String[]{"p_today_more", "p_missing"}) {
            // Each page id is hosted in a bare HomeFragment, and each must end on the retry screen
            // with the generic failure title.
            FragmentActivity host = TestSupport.host(new HomeFragment(pageId));
            View retry = host.findViewById(R.id.empty_button);
            TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
            assertEquals("获取数据失败", ((TextView) host.findViewById(R.id.tv_error_title)).getText().toString());
        }
    }

    @Test
    public void recreatedMainScreenBuildsItsTabsAgain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> home(controller.get()) != null && home(controller.get()).mHomeAdapter != null);
        controller.recreate();
        MainActivity activity = controller.get();
        TestSupport.waitFor(() -> home(activity) != null && home(activity).mHomeAdapter != null);
        // A single child in main_container after recreation shows the tabs were not added a second
        // time.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.main_container)).getChildCount());
        assertTrue(TestSupport.allTexts(homeList(activity)).contains("趣味语文（一年级）"));
    }

    // ---------------------------------------------------------------- steps

    private static MainActivity startHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the fragment tagged tab0 exists and its adapter is set, because the helpers
        // that read the list need both.
        TestSupport.waitFor(() -> home(activity) != null && home(activity).mHomeAdapter != null);
        return activity;
    }

    private static HomeFragment home(MainActivity activity) {
        // The home tab is the fragment tagged tab0. This returns null until the main screen has
        // added it.
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
    }

    private static View homeList(MainActivity activity) {
        // Assumes the fragment's view exists, which startHome's wait ensures.
        return home(activity).getView().findViewById(R.id.XRecycleView);
    }

    private static void clickItem(View root, String text) {
        TestSupport.click(TestSupport.item(root, text));
    }

    private static String collectCount(View list, String title) {
        return ((TextView) TestSupport.item(list, title).findViewById(R.id.TV_CollectionNum)).getText().toString();
    }

    /**
     * Depth-first, pre-order search that returns the first view of the class, including the root
     * itself; it returns null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickSlide(Banner banner, int slide) {
        TestSupport.click(slide(banner, slide));
    }

    /** Pages the banner to the slide and returns its view. */
    private static View slide(Banner banner, int slide) {
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Passing false moves to the page without smooth scrolling, so it is current at once.
        pager.setCurrentItem(slide, false);
        // A 720x360 layout places each page child at its page index times the width, for example
        // slide 2 at left 1440, so the wanted slide is matched by its left edge.
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 360);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == slide * 720) {
                return pager.getChildAt(i);
            }
        }
        // Reached when no page child sits at that offset, for example for a slide number past the
        // adapter count.
        throw new AssertionError("no slide " + slide);
    }

    private static Intent assertStarted(Class<?> cls) {
        // getNextStartedActivity removes the intent from the shadow's queue, so successive calls
        // check successive starts in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("not started: " + cls.getSimpleName(), intent != null && cls.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private static Intent awaitStarted(Class<?> cls) throws Exception {
        // peek leaves the intent queued so assertStarted can still consume and check it.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return assertStarted(cls);
    }

    private static <T extends android.app.Activity> T open(Class<T> cls, String morePageId) {
        Intent intent = assertStarted(cls);
        assertEquals(morePageId, intent.getStringExtra("morePageId"));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
