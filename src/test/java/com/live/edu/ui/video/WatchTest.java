package com.live.edu.ui.video;

import android.content.Intent;
import android.view.View;

import com.live.edu.TestSupport;
import com.live.edu.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.Callable;

import stub.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchTest {

    private BackendStub server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static VideoPlayingActivity open(String id, boolean isCourse) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayingActivity.class)
                .putExtra("id", id).putExtra("isCourse", isCourse);
        return Robolectric.buildActivity(VideoPlayingActivity.class, intent).setup().get();
    }

    @Test
    public void explore() throws Exception {
        android.content.Context c = RuntimeEnvironment.getApplication();
        PreferenceUtils.setPrefString(c, "UserId", "u1");
        PreferenceUtils.setPrefBoolean(c, "1", true);
        final VideoPlayingActivity a = open("c1", true);
        final View root = a.getWindow().getDecorView();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return TestSupport.texts(root).contains("趣味语文（一年级）");
            }
        });
        System.out.println("TEXTS " + TestSupport.texts(root));
        TestSupport.savePng(a, new File("/tmp/watch-course.png"));
        final VideoPlayingActivity s = open("s2", false);
        final View root2 = s.getWindow().getDecorView();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return TestSupport.texts(root2).toString().contains("课间舞蹈");
            }
        });
        System.out.println("TEXTS " + TestSupport.texts(root2));
        TestSupport.savePng(s, new File("/tmp/watch-show.png"));
    }
}
