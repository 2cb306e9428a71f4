/*
 * Exercises the Show tab and the screens reached from it, each test running against a fresh
 * backend stub that setUp starts and tearDown stops. Static helpers open the tab through a new
 * MainActivity, wait for a text, climb from a text view up to its enclosing row or list item, and
 * read the next activity the app started. The tests click rows and buttons, then check the started
 * screen, counts and toasts. Login is switched with TestSupport.loginAs, and the tab is reopened
 * afterwards so its pages load as that user. Some tests stop the server midway to drive the
 * failure paths.
 */
package com.live.edu.ui.show;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.live.edu.MainActivity;
import com.live.edu.R;
import com.live.edu.TestSupport;
import com.live.edu.ui.mine.TeacherHomeActivity;
import com.live.edu.ui.login.LoginActivity;
import com.live.edu.ui.show.adapter.FollowCourseComponentView;
import com.live.edu.ui.show.adapter.NewsCourseComponentView;
import com.live.edu.ui.show.adapter.SearchComponentView;
import com.live.edu.ui.video.VideoPlayingActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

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

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import stub.backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Show tab's feeds, search, activity detail and notices. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowTest {

    /**
     * Backend for the current test. Some tests stop it early so that later requests fail, and
     * tearDown then stops it a second time.
     */
    private BackendStub server;

    @Before
    public void setUp() {
        // A new stub before each test keeps one test's added shows, likes or stopped server from
        // reaching the next.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the app and opens its Show tab (秀) with its three pages. */
    static ShowFragment openShowTab() throws Exception {
        // Each call builds a new MainActivity, so after a loginAs the returned fragment loads its
        // pages as the new user.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab click is repeated on every poll until the fragment tagged tab2 exists and its
        // news page has a view.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                activity.findViewById(R.id.main_tab_show).performClick();
                ShowFragment show = (ShowFragment) activity.getSupportFragmentManager().findFragmentByTag("tab2");
                return show != null && show.newsFragment.getView() != null;
            }
        });
        // The fragment is looked up again by tag because the one found inside the callable cannot
        // leave it.
        return (ShowFragment) activity.getSupportFragmentManager().findFragmentByTag("tab2");
    }

    static void waitForText(View root, String text) throws Exception {
        try {
            TestSupport.waitForText(root, text);
        } catch (AssertionError e) {
            // Rethrows with every text under root, so a failed wait shows what was on screen
            // instead.
            throw new AssertionError("no " + text + " in " + TestSupport.texts(root));
        }
    }

    /** The nearest enclosing view of the class around the view showing the text. */
    static <T extends View> T rowOf(View root, String text, Class<T> cls) {
        View v = TestSupport.textView(root, text);
        assertNotNull(text, v);
        // The text must sit inside a view of cls, otherwise the climb leaves the view tree and the
        // cast fails.
        while (!cls.isInstance(v)) {
            v = (View) v.getParent();
        }
        return cls.cast(v);
    }

    /** The list item (child of a RecyclerView) around the view showing the text. */
    static View item(View root, String text) {
        View v = TestSupport.textView(root, text);
        assertNotNull(text, v);
        // Stops at the direct child of the nearest RecyclerView, which is the item view its
        // adapter bound and the target of a whole-item click.
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The class of the next screen the app started. */
    static String started() {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call reports
        // the next start not yet checked, or null when nothing new was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void followFeedAsksForLoginThenForFollowingThenListsFollowedShows() throws Exception {
        View follow = openShowTab().followFragment.getView();
        // Logged out, the follow page shows its empty panel, whose empty_button leads to login.
        waitForText(follow, "用户未登录，请先登录");
        TestSupport.click(follow.findViewById(R.id.empty_button));
        assertEquals(LoginActivity.class.getName(), started());

        // As t1 the page shows the not-following message instead of a list.
        TestSupport.loginAs("t1");
        follow = openShowTab().followFragment.getView();
        waitForText(follow, "您未关注过，请先去关注");

        TestSupport.loginAs("u1");
        follow = openShowTab().followFragment.getView();
        waitForText(follow, "课间舞蹈");
        // The feed is filtered: 我的水彩画, which the discover page lists, must not appear here.
        assertFalse(TestSupport.texts(follow).contains("我的水彩画"));
        View row = rowOf(follow, "课间舞蹈", FollowCourseComponentView.class);
        // The share count starts at 1, so the share below can be checked by the count reaching 2.
        assertEquals("1", ((TextView) row.findViewById(R.id.TV_ShareNum)).getText().toString());
        TestSupport.click(row.findViewById(R.id.IV_Head));
        assertEquals(TeacherHomeActivity.class.getName(), started());
        TestSupport.click(row.findViewById(R.id.LL_Comment));
        assertEquals(VideoPlayingActivity.class.getName(), started());
        // Child 0 is clicked as the row's body; like the comment button, it opens the video
        // player.
        TestSupport.click(((ViewGroup) row).getChildAt(0));
        assertEquals(VideoPlayingActivity.class.getName(), started());

        // WeChat is installed on this phone and answers that the share went out
        ResolveInfo weixin = new ResolveInfo();
        weixin.activityInfo = new ActivityInfo();
        weixin.activityInfo.packageName = "com.tencent.mm";
        weixin.activityInfo.applicationInfo = new ApplicationInfo();
        weixin.activityInfo.applicationInfo.packageName = "com.tencent.mm";
        // Registered against a plain-text ACTION_SEND intent, so package queries for that intent
        // return this entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), weixin);
        // Sets the result the share API returns for WEIXIN to an empty map, and the success toast
        // below shows that path was taken. It is set back to null once the toast has appeared.
        UMShareAPI.setTestResult(SHARE_MEDIA.WEIXIN, new HashMap<String, String>());
        TestSupport.click(row.findViewById(R.id.LL_Share));
        // The share button opens a popup. The latest popup window is read from the application
        // shadow to reach its share_weiXin button.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestSupport.click(share.getContentView().findViewById(R.id.share_weiXin));
        TestSupport.waitForToast("WEIXIN 分享成功啦");
        UMShareAPI.setTestResult(SHARE_MEDIA.WEIXIN, null);
        // The tab is reopened so the row reloads from the server. A count of 2 proves the share
        // was recorded there and not only on screen.
        follow = openShowTab().followFragment.getView();
        waitForText(follow, "课间舞蹈");
        row = rowOf(follow, "课间舞蹈", FollowCourseComponentView.class);
        assertEquals("2", ((TextView) row.findViewById(R.id.TV_ShareNum)).getText().toString());
    }

    @Test
    public void discoverOpensFirstWithActivitiesAndShowsAndLeadsToMoreAndDetails() throws Exception {
        ShowFragment show = openShowTab();
        // The pager opens on page 1, the middle of its three pages, which is the discover page.
        assertEquals(1, ((ViewPager) show.getView().findViewById(R.id.viewpager)).getCurrentItem());
        View found = show.foundFragment.getView();
        waitForText(found, "推荐秀秀");
        // Both activities and both recommended shows must be listed along with the section titles.
        for (String text : new String[]{"热门活动", "六一才艺秀", "亲子手工课", "我的水彩画", "我的六一作品"}) {
            assertTrue(text, TestSupport.texts(found).contains(text));
        }

        // An online activity opens DetailActivityShowActivity and an offline one opens
        // DetailOfflineActivityShowActivity. Each started() check consumes its intent, so the
        // second check sees only the second click.
        TestSupport.click(item(found, "六一才艺秀"));
        assertEquals(DetailActivityShowActivity.class.getName(), started());
        TestSupport.click(item(found, "亲子手工课"));
        assertEquals(DetailOfflineActivityShowActivity.class.getName(), started());

        // rlMany inside the recommended-shows block opens the full list, which is then used as the
        // MorePageActivity it started.
        TestSupport.click(rowOf(found, "推荐秀秀", FoundShowComponentView.class).findViewById(R.id.rlMany));
        MorePageActivity more = TestSupport.next(MorePageActivity.class);
        View root = more.getWindow().getDecorView();
        waitForText(root, "我的水彩画");
        assertTrue(TestSupport.texts(root).contains("我的六一作品"));
        // The more list holds only recommended shows, so 课间舞蹈 from the follow feed must be absent.
        assertFalse(TestSupport.texts(root).contains("课间舞蹈"));
    }

    @Test
    public void moreListReloadsAfterALikeInTheShowDetail() throws Exception {
        TestSupport.loginAs("u1");
        // The list opens with p_rec_more as its morePageId and loads through getCompList requests,
        // which the stub counts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MorePageActivity.class).putExtra("morePageId", "p_rec_more");
        ActivityController<MorePageActivity> more = Robolectric.buildActivity(MorePageActivity.class, intent).setup();
        waitForText(more.get().getWindow().getDecorView(), "我的六一作品");
        // The baseline is taken after the first load has shown, so only later reloads raise the
        // count.
        final int loads = server.requests("getCompList");

        // isCourse false opens the player for show s4 rather than a course. The poll below treats
        // the show's title appearing as the detail having loaded.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), VideoPlayingActivity.class).putExtra("id", "s4").putExtra("isCourse", false);
        final VideoPlayingActivity show = Robolectric.buildActivity(VideoPlayingActivity.class, detail).setup().get();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.texts(show.getWindow().getDecorView()).toString().contains("我的六一作品");
            }
        });
        // Liking needs a logged-in user, which is why u1 was set before either screen was built.
        TestSupport.click(show.findViewById(R.id.ivPraise));
        TestSupport.waitForToast("点赞成功");
        // the like's refresh callback reloads the list at once; coming back to it reloads it again
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("getCompList") > loads;
            }
        });
        // A second baseline, so that the reload already seen cannot satisfy the next wait.
        final int reloaded = server.requests("getCompList");
        // Walks the more screen through pause, stop, restart, start and resume, as when returning
        // to it. One of these callbacks must start another getCompList.
        more.pause().stop().restart().start().resume();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("getCompList") > reloaded;
            }
        });
    }

    @Test
    public void likeInLatestFeedIsCountedAndUndone() throws Exception {
        ShowFragment show = openShowTab();
        // btnNews moves the pager to page 2, the news feed.
        TestSupport.click(show.getView().findViewById(R.id.btnNews));
        assertEquals(2, ((ViewPager) show.getView().findViewById(R.id.viewpager)).getCurrentItem());
        View news = show.newsFragment.getView();
        waitForText(news, "朗读《静夜思》");
        // Logged out, the like button opens login instead of counting.
        TestSupport.click(rowOf(news, "朗读《静夜思》", NewsCourseComponentView.class).findViewById(R.id.LL_Fabulous));
        assertEquals(LoginActivity.class.getName(), started());

        TestSupport.loginAs("u1");
        // The first round's click sets the count to 1 and the second round's click takes it back
        // to 0. Each round reopens the tab, so the row starts from the server's count.
        for (final String count : new String[]{"1", "0"}) {
            news = openShowTab().newsFragment.getView();
            waitForText(news, "朗读《静夜思》");
            final View row = rowOf(news, "朗读《静夜思》", NewsCourseComponentView.class);
            TestSupport.click(row.findViewById(R.id.LL_Fabulous));
            // Polls because the new count arrives after a request. The row is final so the
            // anonymous callable can read it.
            TestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return count.equals(((TextView) row.findViewById(R.id.TV_FabulousNum)).getText().toString());
                }
            });
        }
        // One more reload confirms that the undo was kept on the server.
        news = openShowTab().newsFragment.getView();
        waitForText(news, "朗读《静夜思》");
        assertEquals("0", ((TextView) rowOf(news, "朗读《静夜思》", NewsCourseComponentView.class).findViewById(R.id.TV_FabulousNum)).getText().toString());
    }

    @Test
    public void tabButtonsSwitchPagesAndNoticesAndPublishNeedLogin() throws Exception {
        ShowFragment show = openShowTab();
        ViewPager pager = (ViewPager) show.getView().findViewById(R.id.viewpager);
        // The pager pages are 0 for follow, 1 for discover and 2 for news.
        TestSupport.click(show.getView().findViewById(R.id.btnFollow));
        assertEquals(0, pager.getCurrentItem());
        TestSupport.click(show.getView().findViewById(R.id.btnNews));
        assertEquals(2, pager.getCurrentItem());
        // While logged out, notices and publish each redirect to login.
        TestSupport.click(show.getView().findViewById(R.id.IV_show_notice));
        assertEquals(LoginActivity.class.getName(), started());
        TestSupport.click(show.getView().findViewById(R.id.IV_show));
        assertEquals(LoginActivity.class.getName(), started());

        TestSupport.loginAs("u1");
        show = openShowTab();
        TestSupport.click(show.getView().findViewById(R.id.IV_show));
        // Logged in, publish opens UploadShowActivity and notices open a list that is empty for
        // u1.
        assertEquals(UploadShowActivity.class.getName(), started());
        TestSupport.click(show.getView().findViewById(R.id.IV_show_notice));
        NoticeTypeActivity notices = TestSupport.next(NoticeTypeActivity.class);
        assertTrue(TestSupport.texts(notices.getWindow().getDecorView()).contains("暂无通知"));
    }

    @Test
    public void searchSuggestsFindsASeededShowAndCountsTheKeywordAmongHotSearches() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View root = search.getWindow().getDecorView();
        // Submit is false, so only the text is typed. The matching show must appear as a
        // suggestion before tv_search is clicked.
        search.searchView.setQuery("水彩", false);
        waitForText(root, "我的水彩画");
        // tv_search submits and opens SearchDetailActivity. The results must include 小红 and must
        // not include the non-matching 课间舞蹈.
        TestSupport.click(search.tv_search);
        SearchDetailActivity detail = TestSupport.next(SearchDetailActivity.class);
        View found = detail.getWindow().getDecorView();
        waitForText(found, "我的水彩画");
        assertTrue(TestSupport.texts(found).contains("小红"));
        assertFalse(TestSupport.texts(found).contains("课间舞蹈"));
        // an audio show comes with its audio row
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.searchView.setQuery("静夜思", false);
        waitForText(search.getWindow().getDecorView(), "朗读《静夜思》");
        TestSupport.click(search.tv_search);
        found = TestSupport.next(SearchDetailActivity.class).getWindow().getDecorView();
        waitForText(found, "朗读《静夜思》");
        // The audio show's row nests its own RecyclerView, which holds exactly one audio item.
        RecyclerView audio = (RecyclerView) rowOf(found, "朗读《静夜思》", SearchComponentView.class).findViewById(R.id.recyclerView);
        assertEquals(1, audio.getAdapter().getItemCount());

        // A third fresh SearchActivity shows the history and hot lists, both of which now contain
        // 水彩 from the first search.
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        root = search.getWindow().getDecorView();
        View history = root.findViewById(R.id.history_recyclerView);
        View hot = root.findViewById(R.id.hot_recyclerView);
        waitForText(hot, "水彩");
        assertTrue(TestSupport.texts(history).contains("水彩"));
        // A history item repeats its search directly and opens the results screen.
        TestSupport.click(item(history, "水彩"));
        assertEquals(SearchDetailActivity.class.getName(), started());
        // Clearing the history empties the list and also the footprint data that
        // AppUtils.getFootPrint reads back.
        TestSupport.click(root.findViewById(R.id.iv_history_search_clear));
        assertFalse(TestSupport.texts(history).contains("水彩"));
        assertTrue(com.live.edu.utils.AppUtils.getFootPrint(search).footPrintDatas.isEmpty());
    }

    @Test
    @Config(qualifiers = "land")
    public void moreSuggestionsThanAPageComeOnTheNextPageEachOnce() throws Exception {
        // Twelve shows titled etude1 to etude12 are added, more than one page of suggestions.
        for (int i = 1; i <= 12; i++) {
            TestSupport.api(server, "addShow?userId=u1&type=1&tag=tag1&title=etude" + i);
        }
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.searchView.setQuery("etude", false);
        // The wait for etude12 first, and for etude1 only after loadMore, means etude1 is expected
        // only on the next page.
        waitForText(search.getWindow().getDecorView(), "etude12");
        View suggestions = search.findViewById(R.id.xrv_editor_search);
        TestSupport.loadMore(suggestions);
        TestSupport.waitFor(() -> TestSupport.allTexts(suggestions).contains("etude1"));
        // Counts the etude rows across both pages. Exactly 12 means the next page added the rest
        // with no row repeated or lost.
        int rows = 0;
        for (String text : TestSupport.allTexts(suggestions)) {
            rows += text.startsWith("etude") ? 1 : 0;
        }
        assertEquals(12, rows);
    }

    @Test
    public void listsClosedBeforeTheirReplyComeDropIt() throws Exception {
        // answered, then failed, after the list is gone
        for (int round = 0; round < 2; round++) {
            // Each page id maps to its fragment: p_show to ShowFragment, p_found to FoundFragment,
            // p_follow to FollowFragment. Each one gets the id as its navigationId argument.
            for (String pageId : new String[]{"p_found", "p_follow", "p_show"}) {
                Bundle args = new Bundle();
                args.putString("navigationId", pageId);
                Fragment list = pageId.equals("p_show") ? new ShowFragment(pageId)
                        : pageId.equals("p_found") ? new FoundFragment() : new FollowFragment();
                list.setArguments(args);
                FragmentActivity host = TestSupport.host(list);
                // The fragment is removed right after it is hosted, so its first request is still
                // out when it goes.
                host.getSupportFragmentManager().beginTransaction().remove(list).commitNow();
                // The sleep lets the reply (round 0) or the failure (round 1) come back, and idle
                // then runs the callbacks on a fragment with no view. The test passes if none of
                // them throws.
                Thread.sleep(300);
                TestSupport.idle();
            }
            // Stopping the server after round 0 makes round 1's requests fail. tearDown then stops
            // the server again.
            server.stop();
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void aFailedNextPageOfAnActivitysWorksKeepsTheWorksShown() throws Exception {
        // Twelve works are tagged tag_act, the tag that activity a1 hands to uploads, so its works
        // list needs a second page.
        for (int i = 1; i <= 12; i++) {
            TestSupport.api(server, "addShow?userId=u1&type=1&tag=tag_act&title=work" + i);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivityShowActivity.class)
                .putExtra("activeId", "a1").putExtra("userId", "").putExtra("type", 1);
        DetailActivityShowActivity detail = Robolectric.buildActivity(DetailActivityShowActivity.class, intent).setup().get();
        View works = detail.uploadRecommentFragment.getView();
        RecyclerView list = (RecyclerView) works.findViewById(R.id.rvCommonView);
        // More than 10 items means the first page has been bound.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 10);
        // Running the main looper for one more second lets pending posts finish before the empty
        // view's state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View empty = works.findViewById(android.R.id.empty);
        assertEquals(View.GONE, empty.getVisibility());
        // With the server stopped, the next-page request fails. The failure toast must appear
        // while the empty view stays hidden, because the first page's works are still listed.
        server.stop();
        TestSupport.loadMore(list);
        TestSupport.waitForToast("加载更多活动推荐失败");
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void foundListOfAPageThatIsNoListShowsTheRetryScreen() throws Exception {
        // Given p_study as its navigationId, FoundFragment must end with its retry button visible
        // rather than a list.
        Bundle args = new Bundle();
        args.putString("navigationId", "p_study");
        FoundFragment found = new FoundFragment();
        found.setArguments(args);
        FragmentActivity host = TestSupport.host(found);
        View retry = host.findViewById(R.id.empty_button);
        TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
    }

    @Test
    public void onlineActivityShowsItsWorksAndIsCollectedAndUncollected() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivityShowActivity.class)
                .putExtra("activeId", "a1").putExtra("userId", "").putExtra("type", 1);
        DetailActivityShowActivity detail = Robolectric.buildActivity(DetailActivityShowActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        waitForText(root, "我的六一作品");
        assertTrue(TestSupport.texts(root).contains("六一才艺秀"));
        // While logged out, both collecting and uploading a work lead to login.
        TestSupport.click(root.findViewById(R.id.ivShowCollection));
        assertEquals(LoginActivity.class.getName(), started());
        TestSupport.click(root.findViewById(R.id.btn_upload_works));
        assertEquals(LoginActivity.class.getName(), started());

        TestSupport.loginAs("u1");
        // As u1, the first fresh screen's click collects and the second's uncollects, so the
        // toggle's state comes back from the server each time.
        for (String toast : new String[]{"收藏成功", "取消收藏成功"}) {
            intent.putExtra("userId", "u1");
            detail = Robolectric.buildActivity(DetailActivityShowActivity.class, intent).setup().get();
            root = detail.getWindow().getDecorView();
            waitForText(root, "我的六一作品");
            TestSupport.click(root.findViewById(R.id.ivShowCollection));
            TestSupport.waitForToast(toast);
        }
        // TV_News moves the upload pager to its second page.
        TestSupport.click(root.findViewById(R.id.TV_News));
        assertEquals(1, ((ViewPager) root.findViewById(R.id.upload_viewpager)).getCurrentItem());
        // Logged in, uploading opens UploadShowActivity with the activity's tag_act as tagId, so
        // the new show is filed under it.
        TestSupport.click(root.findViewById(R.id.btn_upload_works));
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UploadShowActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("tag_act", upload.getStringExtra("tagId"));
    }

    @Test
    public void offlineActivitySignUpLeadsToPayment() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailOfflineActivityShowActivity.class)
                .putExtra("activeId", "a2").putExtra("userId", "").putExtra("type", 2);
        DetailOfflineActivityShowActivity detail = Robolectric.buildActivity(DetailOfflineActivityShowActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        waitForText(root, "亲子手工课");
        // Signing up for an offline activity while logged out leads to login first.
        TestSupport.click(root.findViewById(R.id.btn_sign_up));
        assertEquals(LoginActivity.class.getName(), started());

        TestSupport.loginAs("u1");
        detail = Robolectric.buildActivity(DetailOfflineActivityShowActivity.class, intent).setup().get();
        root = detail.getWindow().getDecorView();
        waitForText(root, "亲子手工课");
        // Logged in, sign-up goes straight to ActivityPayActivity.
        TestSupport.click(root.findViewById(R.id.btn_sign_up));
        assertEquals(com.live.edu.ui.pay.ActivityPayActivity.class.getName(), started());
    }
}
