/*
 * Robolectric tests that run the app's live-channel screens against a BackendStub standing in for
 * the live cloud. setUp starts a server and logs in as t1, and tearDown stops it. The first test
 * opens the channel list and then a live channel, and counts which cloud requests were made. The
 * second calls the MiguCloud_Live singleton to create, alter and prepare a channel, then checks
 * that the list refreshes. The third takes a broadcast from the settings form through permissions,
 * pushing, co-host requests and back, waiting on a condition before each asynchronous result is
 * checked.
 */
package com.live.edu.ui.video;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvevik.player.view.MGBaseVideoView;
import com.live.edu.R;
import com.live.edu.TestSupport;
import com.zendarel.migulive.MiguCloud_Live;
import com.zendarel.migulive.bean.CommomRespons;
import com.zendarel.migulive.bean.CreateChannelInfo;
import com.zendarel.migulive.bean.ModifyChannelInfo;
import com.zendarel.migulive.bean.PrepareLiveInfos.PrepareLiveResponse;
import com.zendarel.migulive.bean.params.CreateLiveParam;
import com.zendarel.migulive.bean.params.ModifyChannelParam;
import com.zendarel.migulive.interfaces.CreateLiveListener;
import com.zendarel.migulive.interfaces.GetPrepareLiveListener;
import com.zendarel.migulive.interfaces.ModifyLiveListener;
import com.zendarel.migulive.interfaces.VerifyTokenListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live streaming through the live cloud stand-in and the streaming stand-in (MiguLianMai). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveStreamTest {

    private BackendStub server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.loginAs("t1");
    }

    @After
    public void tearDown() {
        // stop() closes the HTTP server, the worker pool, the UDP chat socket and the WebSocket
        // listener, so their ports are free before the next test.
        server.stop();
    }

    /** Opens the channel list and waits for the live cloud's channels. */
    private static LiveListActivity openList() throws Exception {
        // setup() takes the activity through create, start and resume. The channel list fills only
        // after the live cloud answers, so the helper returns only once a known channel title is
        // on screen.
        LiveListActivity list = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        TestSupport.waitForText(list.getWindow().getDecorView(), "数学公开课");
        return list;
    }

    /** Clicks the list row that shows this title. */
    private static void clickRow(View root, String title) {
        // Rows are picked from the touchable views by their tv_viewer_name text. The first exact
        // match is clicked, so if two rows share a title, the upper one is always hit.
        for (View row : root.getTouchables()) {
            if (row.findViewById(R.id.tv_viewer_name) != null
                    && title.equals(((TextView) row.findViewById(R.id.tv_viewer_name)).getText().toString())) {
                TestSupport.click(row);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void channelListComesFromTheLiveCloudAndOpensALiveChannel() throws Exception {
        final LiveListActivity list = openList();
        View root = list.getWindow().getDecorView();
        assertTrue(TestSupport.texts(root).contains("拼音入门 直播"));

        // A channel that is not broadcasting has no stream to play: only the live one opens.
        clickRow(root, "数学公开课");
        // The idle channel still asks the cloud for its preview exactly once. The empty second
        // read of started activities below shows it opened nothing.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("/l1/live/preview") == 1;
            }
        });
        clickRow(root, "拼音入门 直播");
        // This uses peek rather than get, so the intent stays queued for the reads that follow.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(list).peekNextStartedActivity() != null;
            }
        });
        // getNextStartedActivity removes the intent it returns, so the null that follows proves
        // exactly one activity started across both clicks.
        Intent channel = shadowOf(list).getNextStartedActivity();
        assertNull(shadowOf(list).getNextStartedActivity());
        // The player plays the channel's stream once the mobile-network question is answered.
        VideoPlayingActivity player = Robolectric.buildActivity(VideoPlayingActivity.class, channel).setup().get();
        final MGBaseVideoView video = (MGBaseVideoView) player.findViewById(R.id.video_view);
        // The latest alert dialog is the mobile-network question, and its positive button lets
        // playback begin.
        TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return video.isPlaying();
            }
        });
        // The stub serves stream bytes for paths under /live/, so a request for ch1 means the
        // player fetched the stream. Zero getCourseById requests means a cloud channel needs no
        // course lookup.
        assertTrue(server.requests("/live/ch1") > 0);
        assertEquals(0, server.requests("/getCourseById"));

        // Without a network the live cloud is not asked at all.
        ConnectivityManager network = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the second list screen see no connection at all.
        shadowOf(network).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LiveListActivity.class).setup();
        assertEquals("请接入WIFI或者移动数据网络,重新启动APP", ShadowToast.getTextOfLatestToast());
        // The count is still 1, the request openList made, so the offline screen showed its toast
        // without asking the cloud anything.
        assertEquals(1, server.requests("/sdk_info"));
    }

    @Test
    public void channelsAreCreatedAlteredAndPreparedInTheLiveCloud() throws Exception {
        final LiveListActivity list = openList();
        final View root = list.getWindow().getDecorView();
        // The cloud client is a singleton shared with the list screen, so a channel created
        // through it appears in the list after a refresh.
        final MiguCloud_Live cloud = MiguCloud_Live.getInstance();
        // One slot per asynchronous answer: 0 is the new channel id, 1 the alter result, 2 the
        // push address plus code, and 3 the token check. A slot stays null until its callback
        // runs, and failures are stored with a "failed " prefix so the assertion message shows the
        // reason.
        final String[] result = new String[4];

        CreateLiveParam create = new CreateLiveParam();
        create.setChannel_title("周末绘本课");
        create.setVideo_type("1");
        cloud.getCreateLive(list, create, new CreateLiveListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(CreateChannelInfo respons) {
                result[0] = respons.getResult().getChannel_id();
            }

            @Override
            public void onFailure(String respons) {
                result[0] = "failed " + respons;
            }
        });
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        assertFalse(result[0], result[0].startsWith("failed"));
        // The list does not update by itself after a create, so the pull makes it fetch the
        // channels again.
        TestSupport.pull(list.findViewById(R.id.xRecycleView));
        TestSupport.waitForText(root, "周末绘本课");

        ModifyChannelParam alter = new ModifyChannelParam();
        alter.setChannel_id(result[0]);
        alter.setChannel_title("周末绘本课（二）");
        // The alter, prepare and token calls start together and are awaited together below.
        // Prepare can use result[0] because the create has already finished.
        cloud.getModifyLive(list, alter, new ModifyLiveListener() {
            @Override
            public void onSuccess(ModifyChannelInfo respons) {
                result[1] = respons.getRet();
            }

            @Override
            public void onFailure(String respons) {
                result[1] = "failed " + respons;
            }
        });
        cloud.getPrepareLive(list, result[0], new GetPrepareLiveListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(PrepareLiveResponse respons) {
                result[2] = respons.getResult().getCamera_list().get(0).getPush_stream_url()
                        + respons.getResult().getCamera_list().get(0).getRtmp_code();
            }

            @Override
            public void onFailure(String respons) {
                result[2] = "failed " + respons;
            }
        });
        cloud.verifyToken(new VerifyTokenListener() {
            @Override
            public void result(boolean ok, CommomRespons respons) {
                // ok is true only when the uid and token the client sends match a token the stub
                // has on record.
                result[3] = String.valueOf(ok);
            }
        });
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[1] != null && result[2] != null && result[3] != null;
            }
        });
        // The stub answers an alter with ret "0" after storing every posted parameter except
        // token, uid and channel_id on the channel.
        assertEquals("0", result[1]);
        assertTrue(result[2], result[2].startsWith("rtmp://127.0.0.1:" + server.port() + "/live/" + result[0]));
        assertEquals("true", result[3]);
        // A fresh pull must show the new title, which proves the list reads the altered channel.
        TestSupport.pull(list.findViewById(R.id.xRecycleView));
        TestSupport.waitForText(root, "周末绘本课（二）");
    }

    @Test
    public void aBroadcastIsSetUpStartedWithACoHostAndStopped() throws Exception {
        LiveListActivity list = openList();
        TestSupport.click(list.findViewById(R.id.floatButton));
        SettingLiveActivity setting = TestSupport.next(SettingLiveActivity.class);
        View form = setting.getWindow().getDecorView();
        assertTrue(TestSupport.texts(form).contains("960x540"));
        ((SeekBar) setting.findViewById(R.id.sb_resolution)).setProgress(4);
        ((SeekBar) setting.findViewById(R.id.sb_bitrate)).setProgress(1200000);
        ((SeekBar) setting.findViewById(R.id.sb_frame_rate)).setProgress(25);
        // Moving the bars updates the labels at once: resolution step 4 reads 1280x720, while bit
        // rate and frame rate show their raw values.
        assertTrue(TestSupport.texts(form).containsAll(java.util.Arrays.asList("1280x720", "1200000", "25")));

        // Without camera and microphone permission the screen asks for them and does not start.
        TestSupport.click(setting.findViewById(R.id.btnStartLive));
        // A Java 7 anonymous class can read only final locals, so the screen is copied into a
        // final variable for the wait conditions.
        final SettingLiveActivity form2 = setting;
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(form2).getLastRequestedPermission() != null;
            }
        });
        // Camera and microphone are asked for in one request.
        assertEquals(2, shadowOf(setting).getLastRequestedPermission().requestedPermissions.length);
        // Under Robolectric a runtime permission request is recorded as a started activity with
        // this action. The null after it proves the live screen was not started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(setting).getNextStartedActivity().getAction());
        assertNull(shadowOf(setting).getNextStartedActivity());

        // The permissions are granted on the application, so the same form sees them on the second
        // click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        TestSupport.click(setting.findViewById(R.id.btnStartLive));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(form2).peekNextStartedActivity() != null;
            }
        });
        // peek keeps the intent queued so that TestSupport.next can still start the live screen
        // from it.
        Intent start = shadowOf(setting).peekNextStartedActivity();
        // The push address is the stub's push base followed by channel id ch1.
        assertEquals("rtmp://127.0.0.1:" + server.port() + "/live/ch1", start.getStringExtra("pushurl"));
        final StartLiveActivity live = TestSupport.next(StartLiveActivity.class);
        // Running queued main-looper work lets the streaming callback post its toast before it is
        // read.
        TestSupport.idle();
        assertEquals("推流成功", ShadowToast.getTextOfLatestToast());
        TestSupport.click(live.findViewById(R.id.btn_FrontCamera));
        assertEquals("后置摄像头", ((TextView) live.findViewById(R.id.btn_FrontCamera)).getText().toString());

        // A guest asks to join; the anchor agrees and the guest shows in the first small view.
        live.onLinkRequest("u2");
        // The request is delivered straight to the activity; idling lets the question dialog
        // appear.
        TestSupport.idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("u2请求连麦？", shadowOf(ask).getMessage().toString());
        TestSupport.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        View small = live.findViewById(R.id.vl_small_view1);
        assertEquals(View.VISIBLE, small.getVisibility());
        View big = live.findViewById(R.id.vl_big_view);
        // The width is read before the click, because clicking the small view makes it take the
        // big view's size.
        int bigWidth = big.getLayoutParams().width;
        TestSupport.click(small);
        assertEquals(bigWidth, small.getLayoutParams().width);

        // A second guest is refused.
        live.onLinkRequest("u1");
        TestSupport.idle();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("u1请求连麦？", shadowOf(ask).getMessage().toString());
        TestSupport.click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(ask.isShowing());

        // Ending the co-hosting takes the guest's view away; back stops the broadcast.
        TestSupport.click(live.findViewById(R.id.btn_publish_control));
        // Ending co-hosting detaches the guest view from the layout rather than only hiding it,
        // which is why its parent is null.
        assertNull(small.getParent());
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(live.isFinishing());
    }
}
