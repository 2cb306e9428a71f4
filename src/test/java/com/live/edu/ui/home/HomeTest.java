package com.live.edu.ui.home;

import android.view.View;

import com.live.edu.MainActivity;
import com.live.edu.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.Callable;

import stub.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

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
    public void explore() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.texts(root).contains("趣味语文（一年级）");
            }
        });
        TestSupport.savePng(activity, new File("/tmp/home-default.png"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void explorePhone() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.texts(root).contains("趣味语文（一年级）");
            }
        });
        TestSupport.savePng(activity, new File("/tmp/home-phone.png"));
    }
}
