/*
 * Exercises MainActivity's study tab against a backend stub restarted for every test: the tab's
 * own pages, the all-courses list with its category and grade spinners and paging, and the user's
 * courses. Helpers start the app and wait for home to load, find a page fragment that already has
 * a view, and read course titles from a list. settle polls until the main looper is idle and no
 * Retrofit worker is busy for three checks in a row, so asserts after a click or selection see the
 * final list. Failures are driven by stopping the server and restarting it on the same port, so
 * later requests reach it again.
 */
package com.live.edu.ui.study;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.live.edu.MainActivity;
import com.live.edu.R;
import com.live.edu.TestSupport;
import com.live.edu.ui.home.HomeFragment;
import com.live.edu.ui.video.TeacherLiveActivity;
import com.live.edu.ui.video.VideoPlayingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The study tab, all courses with their filters, and my courses. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {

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
    public void studyTabsComeFromTheChildPagesAndReloadAfterFailure() throws Exception {
        MainActivity activity = startMain();
        // The port is saved before the stop so the stub can restart at the address the app already
        // uses.
        int port = server.port();
        // The server is stopped before the study tab opens, so the tab's first load fails and its
        // empty panel shows the reload button.
        server.stop();
        TestSupport.click(activity.findViewById(R.id.main_tab_study));
        StudyFragment study = (StudyFragment) activity.getSupportFragmentManager().findFragmentByTag("tab1");
        View reload = study.getView().findViewById(R.id.empty_button);
        TestSupport.waitFor(() -> reload.getVisibility() == View.VISIBLE);

        server = BackendStub.start(port);
        TestSupport.click(reload);
        // study.empty going GONE marks the reload as successful.
        TestSupport.waitFor(() -> study.empty.getVisibility() == View.GONE);
        List<String> texts = TestSupport.texts(study.getView());
        // 全部课程 must be present and must come before 我的课程.
        assertTrue(texts.toString(), texts.indexOf("全部课程") >= 0 && texts.indexOf("全部课程") < texts.indexOf("我的课程"));
        View list = fragment(activity, AllCourseFragment.class).getView().findViewById(R.id.rvAllCourse);
        // Exactly the two seeded courses, in this order. The wait is needed because the list fills
        // after the tab appears.
        TestSupport.waitFor(() -> titles(list).equals(Arrays.asList("趣味语文（一年级）", "数学思维训练")));
        TestSupport.click(TestSupport.item(list, "数学思维训练"));
        Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayingActivity.class.getName(), course.getComponent().getClassName());
        // The course id c2 is passed to the player as the id extra.
        assertEquals("c2", course.getStringExtra("id"));
    }

    @Test
    public void allCoursesFilterByCategoryAndGradeAndLoadByPages() throws Exception {
        // Adds 11 courses, 语文练习 1 to 语文练习 11, with ct1 and lv1. That makes 13 in all, more than
        // the first page of 10.
        server.addCourses("语文练习", "ct1", "lv1", 11);
        MainActivity activity = startMain();
        TestSupport.click(activity.findViewById(R.id.main_tab_study));
        TestSupport.waitFor(() -> fragment(activity, AllCourseFragment.class) != null);
        View root = fragment(activity, AllCourseFragment.class).getView();
        View list = root.findViewById(R.id.rvAllCourse);
        View empty = root.findViewById(android.R.id.empty);
        Spinner type = (Spinner) root.findViewById(R.id.spCourseType);
        Spinner level = (Spinner) root.findViewById(R.id.spCourseLevel);
        settle();
        // The first page shows 10 of the 13 courses, and the two seeded ones lead it.
        assertEquals(10, titles(list).size());
        assertEquals(Arrays.asList("趣味语文（一年级）", "数学思维训练", "语文练习 1"), titles(list).subList(0, 3));
        // With nothing chosen, the type spinner shows its placeholder and the grade spinner has a
        // single entry.
        assertEquals("类别", ((TextView) type.getSelectedView().findViewById(android.R.id.text1)).getText().toString());
        assertEquals(1, level.getCount());

        // Scrolled to the end: the next page is added; a short page ends the list.
        TestSupport.loadMore(list);
        settle();
        // The second page adds the remaining 3 (10 + 3 = 13), so 语文练习 11 lands at index 12. A
        // third loadMore adds nothing.
        assertEquals(13, titles(list).size());
        assertEquals("语文练习 11", titles(list).get(12));
        TestSupport.loadMore(list);
        settle();
        assertEquals(13, titles(list).size());

        // A category lists its grades and starts again from its first page.
        select(type, 2);
        // Category position 2 leaves only 数学思维训练, and its grade spinner fills with 全部 then 一年级.
        assertEquals(Arrays.asList("数学思维训练"), titles(list));
        assertEquals(Arrays.asList("全部", "一年级"), Arrays.asList(level.getItemAtPosition(0), level.getItemAtPosition(1)));
        // Category position 1 lists at least 10 courses again, starting from its first page with
        // 趣味语文（一年级）.
        select(type, 1);
        assertEquals(10, titles(list).size());
        assertEquals("趣味语文（一年级）", titles(list).get(0));
        // A grade without courses shows the empty panel in place of the list.
        select(level, 2);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // Choosing 全部 again for the grade brings back the list and hides the empty panel.
        select(level, 0);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(10, titles(list).size());
        // Category position 0 resets the grade spinner to one entry and the full list returns,
        // with 数学思维训练 second.
        select(type, 0);
        assertEquals(1, level.getCount());
        assertEquals("数学思维训练", titles(list).get(1));

        // Without the categories the courses still come, under "全部", with the reload button when
        // they fail too.
        int port = server.port();
        server.stop();
        AllCourseFragment again = new AllCourseFragment();
        // Copying the tab's own arguments gives the new fragment the same setup while the server
        // is down.
        again.setArguments(fragment(activity, AllCourseFragment.class).getArguments());
        TestSupport.host(again);
        View reload = again.getView().findViewById(R.id.empty_button);
        TestSupport.waitFor(() -> reload.isShown());
        server = BackendStub.start(port);
        TestSupport.click(reload);
        TestSupport.waitFor(() -> titles(again.getView().findViewById(R.id.rvAllCourse)).contains("趣味语文（一年级）"));
    }

    @Test
    public void myCoursesShowTodaysLessonsAndBoughtCourses() throws Exception {
        TestSupport.loginAs("u1");
        MainActivity activity = startMain();
        TestSupport.click(activity.findViewById(R.id.main_tab_study));
        TestSupport.waitFor(() -> fragment(activity, MineCourseFragment.class) != null);
        View list = fragment(activity, MineCourseFragment.class).getView().findViewById(R.id.rvMineCourse);
        // 已购课程 being present is the sign that the list has been built.
        TestSupport.waitFor(() -> TestSupport.allTexts(list).contains("已购课程"));
        List<String> texts = TestSupport.allTexts(list);
        // The order must be: today's header, the no-lesson line, then the bought header as the
        // very last text, since nothing has been bought yet.
        assertTrue(texts.toString(), texts.indexOf("今日课程") < texts.indexOf("今天没有课程")
                && texts.indexOf("今天没有课程") < texts.indexOf("已购课程") && texts.indexOf("已购课程") == texts.size() - 1);
        // Nothing bought yet: the "buy" button turns to all courses.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpStudy);
        // The pager is moved to 1 first, so the BUT_Pay click can be seen moving it back to 0.
        pager.setCurrentItem(1);
        TestSupport.click(TestSupport.row(list, "今日课程").findViewById(R.id.BUT_Pay));
        assertEquals(0, pager.getCurrentItem());

        // The order is paid outside the app. pull then refreshes the list so the bought course and
        // its lesson 拼音入门 appear.
        buy("u1", "c1");
        TestSupport.pull(list);
        TestSupport.waitFor(() -> TestSupport.allTexts(list).contains("拼音入门"));
        assertTrue(TestSupport.allTexts(list).contains("趣味语文（一年级）"));
        TestSupport.click(TestSupport.item(list, "拼音入门"));
        // The live screen starts only after a request, so the start is awaited with peek, which
        // leaves the intent queued for getNextStartedActivity.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeacherLiveActivity.class.getName(), live.getComponent().getClassName());
        // The lesson opens TeacherLiveActivity with isLive set to true.
        assertTrue(live.getBooleanExtra("isLive", false));
        TestSupport.click(TestSupport.item(list, "趣味语文（一年级）"));
        Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayingActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c1", course.getStringExtra("id"));

        // A list closed before its answer, or its failure, comes drops it.
        for (int round = 0; round < 2; round++) {
            // Round 0's reply and round 1's failure (the server is stopped at the end of round 0)
            // both reach a fragment that was already removed.
            MineCourseFragment closed = new MineCourseFragment();
            closed.setArguments(fragment(activity, MineCourseFragment.class).getArguments());
            FragmentActivity host = TestSupport.host(closed);
            host.getSupportFragmentManager().beginTransaction().remove(closed).commitNow();
            Thread.sleep(300);
            TestSupport.idle();
            server.stop();
        }
    }

    // ---------------------------------------------------------------- steps

    private static MainActivity startMain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until home, tagged tag0, has hidden its empty panel, so that home's first load is
        // over before the test goes on.
        TestSupport.waitFor(() -> {
            HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
            return home != null && home.getView().findViewById(android.R.id.empty).getVisibility() == View.GONE;
        });
        return activity;
    }

    private static <T extends Fragment> T fragment(MainActivity activity, Class<T> cls) {
        // Fragments without a view are skipped, so only a page already created counts. Until then
        // it returns null, which callers poll on.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** The course titles of the list, all rows laid out. */
    private static List<String> titles(View list) {
        // The result is dropped. The call is made so that every row is laid out before the
        // children are read.
        TestSupport.allTexts(list);
        List<String> out = new ArrayList<>();
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Children without a tvCourseTitle are left out of the titles.
            TextView title = (TextView) group.getChildAt(i).findViewById(R.id.tvCourseTitle);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    private static void select(Spinner spinner, int position) throws Exception {
        // settle waits for the reload that the new selection starts before the caller asserts.
        spinner.setSelection(position);
        settle();
    }

    /** Waits until no request of the app is under way and every answer has been handled. */
    private static void settle() throws Exception {
        // The counter sits in an array so the lambda can change it. Any busy check resets it to 0,
        // and three quiet checks in a row end the wait: for busy, quiet, quiet, quiet, the wait
        // ends on the fourth poll.
        int[] quiet = {0};
        TestSupport.waitFor(() -> {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Retrofit names its worker after the request while it runs one.
                busy |= t.getName().startsWith("Retrofit-") && !t.getName().equals("Retrofit-Idle");
            }
            quiet[0] = busy ? 0 : quiet[0] + 1;
            return quiet[0] >= 3;
        });
    }

    /** The user pays an order for the course (the billing service settles it). */
    private void buy(String userId, String courseId) throws Exception {
        // Calls initOrderForAll directly with buyType 2 and fee 9900 for the given user and
        // course, bypassing the app.
        URL url = new URL(server.baseUrl() + "/api/interact/inter/initOrderForAll?buyType=2&fee=9900&userId=" + userId + "&courseId=" + courseId);
        try (InputStream in = url.openStream()) {
            // Reading the reply to its end makes sure the order exists before it is marked paid.
            while (in.read() >= 0) {
                // the order's reply is not needed
            }
        }
        // The stub marks the user's latest order paid. false would mean it found no such order.
        assertTrue(server.markOrderPaid(server.lastOrderId(userId)));
    }
}
