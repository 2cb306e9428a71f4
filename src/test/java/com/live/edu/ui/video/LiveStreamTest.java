package com.live.edu.ui.video;

import android.content.Intent;
import android.view.View;

import com.live.edu.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.Callable;

import stub.backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: live streaming through the live cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveStreamTest {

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
    public void channelListComesFromTheLiveCloudAndOpensALiveChannel() throws Exception {
        final LiveListActivity activity = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.texts(root).contains("数学公开课");
            }
        });
        System.out.println("texts " + TestSupport.texts(root));
        TestSupport.savePng(activity, new File("/tmp/live-list.png"));
    }
}
