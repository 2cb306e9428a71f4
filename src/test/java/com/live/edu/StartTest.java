/*
 * Starts MainActivity under Robolectric, with native graphics, against a freshly started backend
 * stub server. It waits until home content fetched from the server appears, then checks the four
 * tab labels and saves a 720×1280 PNG of the screen for inspection.
 */
package com.live.edu;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import stub.backend.BackendStub;

import static org.junit.Assert.assertTrue;

/** The app's start, which README's start command runs: MainActivity opens to its four tabs with server content. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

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
    public void startsToFourTabsWithHomeContentFromTheServer() throws Exception {
        // setup drives the activity through create, start and resume before the checks run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        final View root = activity.getWindow().getDecorView();
        // Server answers arrive on other threads, so waitFor runs the main looper until the course
        // title shows, failing after 15 seconds.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.texts(root).contains("趣味语文（一年级）");
            }
        });
        List<String> texts = TestSupport.texts(root);
        for (String tab : new String[]{"首页", "学习", "秀", "我的"}) {
            // The tab label is the assertion message, so a failure names the missing tab.
            assertTrue(tab, texts.contains(tab));
        }
        System.out.println("Screen texts: " + texts);
        // The path is relative to the working directory the tests run in.
        File png = new File("target/screen.png");
        TestSupport.savePng(activity, png);
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }
}
