/*
 * Robolectric tests of small app utilities, each run against a BackendStub that setUp starts and
 * tearDown stops. They cover location reporting without permission and the text made from fixes,
 * reading distribution channels from marker entries in the package zip, and the two JSON helpers.
 * They also check that HomePresenter passes an adage or an error to its view, and that
 * MyWebSocketTool talks to the stub's WebSocket echo on the port after the HTTP one. Asynchronous
 * answers are caught in AtomicReferences, a queue or latches and waited on before asserting.
 */
package com.live.edu.utils;

import android.app.Application;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.live.edu.TestSupport;
import com.live.edu.base.BaseModel;
import com.live.edu.common.Config;
import com.live.edu.mvp.Presenter.HomePresenter;
import com.live.edu.mvp.View.HomeView;
import com.live.edu.ui.home.Bean.AdageBean;
import com.zendarel.migulivelianmai.tool.MyWebSocketTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okhttp3.ws.WebSocketListener;
import okio.Buffer;
import retrofit.RetrofitError;
import stub.backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Each test gets a fresh folder, removed afterwards, for the fake package files that apk()
     * writes.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendStub server;
    private Application app;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // The channel test repoints this application's ApplicationInfo.sourceDir at its zips.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void locationWithoutPermissionIsReportedAsAFailure() throws Exception {
        // The fix arrives in a callback, so it is handed to the test body through an
        // AtomicReference.
        final AtomicReference<AMapLocation> got = new AtomicReference<>();
        BDLocationUtils.getInstance().initLocation(app, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                got.set(location);
            }
        });
        BDLocationUtils.getInstance().startLocation();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // the location client answers through delayed messages on the main looper
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return got.get() != null;
            }
        });
        // The client is stopped and destroyed before any assertion, so a failed assertion does not
        // leave it running.
        BDLocationUtils.getInstance().stopLocation();
        BDLocationUtils.getInstance().destroyLocation();
        // Robolectric grants no location permission, so the answer is the permission failure
        // rather than a fix.
        assertEquals(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, got.get().getErrorCode());
        String text = BDLocationUtils.getLocationStr(got.get());
        assertTrue(text, text.startsWith("定位失败\n错误码:12\n"));

        // how fixes read: GPS ones with speed and satellites, network ones with the address
        AMapLocation gps = new AMapLocation(LocationManager.GPS_PROVIDER);
        gps.setLongitude(116.3);
        gps.setSatellites(7);
        String gpsText = BDLocationUtils.getLocationStr(gps);
        // A GPS fix reports success, the longitude and a satellite line with the count.
        assertTrue(gpsText, gpsText.startsWith("定位成功\n") && gpsText.contains("116.3") && gpsText.contains("星    数    : 7"));
        AMapLocation net = new AMapLocation(LocationManager.NETWORK_PROVIDER);
        net.setCity("北京市");
        String netText = BDLocationUtils.getLocationStr(net);
        // A network fix reports the city and leaves out the satellite line.
        assertTrue(netText, netText.contains("市            : 北京市") && !netText.contains("星    数"));
        // A null location gives null, not an empty text.
        assertNull(BDLocationUtils.getLocationStr(null));
    }

    /**
     * Writes a zip whose entries are all empty, since the channel readers look only at entry
     * names.
     */
    private File apk(String... entries) throws IOException {
        File file = tmp.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void channelIsReadFromTheApksMarkerEntry() throws Exception {
        app.getApplicationInfo().sourceDir = apk("AndroidManifest.xml", "META-INF/MANIFEST.MF", "META-INF/cztchannel_cdmp01_xiaomi").getPath();
        // For the marker META-INF/cztchannel_cdmp01_xiaomi, the channel is the last part, xiaomi,
        // and the cdmp channel is the middle one, cdmp01.
        assertEquals("xiaomi", ChannelUtil.getChannelFromApk(app));
        assertEquals("cdmp01", ChannelUtil.getCdmpChannelFromApk(app));

        app.getApplicationInfo().sourceDir = apk("AndroidManifest.xml", "META-INF/cztchannel_only").getPath();
        // A marker with only one part after the prefix gives NotSetChannel.
        assertEquals("NotSetChannel", ChannelUtil.getChannelFromApk(app));

        app.getApplicationInfo().sourceDir = new File(tmp.getRoot(), "missing.apk").getPath();
        // A package file that does not exist gives GetChannelFailed from both readers.
        assertEquals("GetChannelFailed", ChannelUtil.getChannelFromApk(app));
        assertEquals("GetChannelFailed", ChannelUtil.getCdmpChannelFromApk(app));
    }

    static class Exposed {
        @Expose
        String name = "a<b>";
        String secret = "hidden";
    }

    @Test
    public void jsonHelpersKeepWholeNumbersNullsAndOnlyExposedFields() {
        // a JSON object read as a map gives Doubles; as parameters whole numbers stay whole
        Map<?, ?> map = JsonUtil.fromJson("{\"page\":1,\"score\":2.5,\"name\":\"x y\"}", Map.class);
        // paramValue2String drops the fraction of a whole Double, so 1.0 gives "1", while 2.5
        // keeps its fraction.
        assertEquals("1", JsonUtil.paramValue2String(map.get("page")));
        assertEquals("2.5", JsonUtil.paramValue2String(map.get("score")));
        assertEquals("x y", JsonUtil.paramValue2String(map.get("name")));
        // nulls are written, html is not escaped
        BaseModel model = new BaseModel();
        // A new BaseModel has status 0 and no message, which gives exactly this text.
        assertEquals("{\"status\":0,\"message\":null}", JsonUtil.toJson(model));
        model.setMessage("<a href='x'>");
        assertTrue(JsonUtil.toJson(model).contains("<a href='x'>"));
        // unreadable input
        assertNull(JsonUtil.fromJson("", BaseModel.class));
        // Empty text, the JSON literal null and broken JSON all give null through the Class
        // overload.
        assertNull(JsonUtil.fromJson("null", BaseModel.class));
        assertNull(JsonUtil.fromJson("{status:", BaseModel.class));
        try {
            // Casting to Type selects the other overload, which lets Gson's JsonSyntaxException
            // through instead of returning null.
            JsonUtil.fromJson("{status:", (java.lang.reflect.Type) BaseModel.class);
            fail("a syntax error passes through the Type overload");
        } catch (JsonSyntaxException expected) {
        }

        assertEquals("{\"name\":\"a\\u003cb\\u003e\"}", JsonUtilWithAnnotation.toJson(new Exposed()));
        Exposed read = JsonUtilWithAnnotation.fromJson("{\"name\":\"n\",\"secret\":\"s\"}", Exposed.class);
        assertEquals("n", read.name);
        // secret is skipped when reading, so it keeps its initial value even though the input
        // holds one.
        assertEquals("hidden", read.secret);
        assertNull(JsonUtilWithAnnotation.fromJson("[", Exposed.class));
    }

    @Test
    public void homePresenterHandsTheAdageToItsView() throws Exception {
        // Holds either the AdageBean or the RetrofitError, whichever callback the view receives.
        final AtomicReference<Object> answer = new AtomicReference<>();
        HomePresenter presenter = new HomePresenter(new HomeView() {
            @Override
            public void onGetAdageSuccess(AdageBean adageBean) {
                answer.set(adageBean);
            }

            @Override
            public void onGetAdageFailure(RetrofitError error) {
                answer.set(error);
            }
        });
        // Both calls share this condition. answer is reset to null between them, so the second
        // wait sees only the new answer.
        Callable<Boolean> answered = new Callable<Boolean>() {
            public Boolean call() {
                return answer.get() != null;
            }
        };
        presenter.getAdage(app);
        TestSupport.waitFor(answered);
        assertTrue(answer.get() instanceof AdageBean);
        assertTrue(((AdageBean) answer.get()).isSuccess());

        answer.set(null);
        // With the server stopped the second request cannot connect, so the presenter must hand a
        // RetrofitError to its view.
        server.stop();
        presenter.getAdage(app);
        TestSupport.waitFor(answered);
        assertTrue(answer.get() instanceof RetrofitError);
    }

    @Test
    public void webSocketMessagesPingAndCloseGoThroughTheEcho() throws Exception {
        final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        final AtomicReference<WebSocket> socket = new AtomicReference<>();
        final CountDownLatch open = new CountDownLatch(1);
        // The stub's WebSocket echo listens on the port after its HTTP port, hence Config.port() +
        // 1.
        Request request = new Request.Builder().url("http://" + Config.host() + ":" + (Config.port() + 1) + "/").build();
        WebSocketCall.create(new OkHttpClient(), request).enqueue(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                socket.set(webSocket);
                open.countDown();
            }

            @Override
            public void onFailure(IOException e, Response response) {
                // A failure also releases the latch, so the wait ends early and the reason sits in
                // the queue for the assertion message below.
                heard.add("failure " + e);
                open.countDown();
            }

            @Override
            public void onMessage(ResponseBody message) throws IOException {
                heard.add("message " + message.string());
                message.close();
            }

            @Override
            public void onPong(Buffer payload) {
                heard.add("pong " + payload.readUtf8());
            }

            @Override
            public void onClose(int code, String reason) {
                heard.add("close " + code + " " + reason);
            }
        });
        assertTrue(open.await(10, TimeUnit.SECONDS));
        assertNotNull(String.valueOf(heard.peek()), socket.get());
        // A single-thread executor runs its tasks one at a time, in the order they were given.
        ExecutorService writer = Executors.newSingleThreadExecutor();

        MyWebSocketTool.sendMessage(writer, socket.get(), "");
        MyWebSocketTool.sendMessage(writer, socket.get(), "上课了");
        // The stub echoes every text frame, so the first thing heard must be the second send; the
        // empty send must produce nothing that reaches the listener.
        assertEquals("message 上课了", heard.poll(10, TimeUnit.SECONDS));
        MyWebSocketTool.sendPindMessage(writer, socket.get(), "ping");
        // The stub answers a ping with a pong carrying the same payload.
        assertEquals("pong ping", heard.poll(10, TimeUnit.SECONDS));

        final CountDownLatch closed = new CountDownLatch(1);
        MyWebSocketTool.closeConnect(writer, socket.get(), 1000, new MyWebSocketTool.CloseConnectListern() {
            @Override
            public void onCloseDone() {
                closed.countDown();
            }
        });
        assertTrue(closed.await(10, TimeUnit.SECONDS));
        // The stub sends the close frame back unchanged, so the code and reason heard are the ones
        // the tool sent.
        assertEquals("close 1000 Normal Closure", heard.poll(10, TimeUnit.SECONDS));
        // Threads from newSingleThreadExecutor are not daemons, so the writer is shut down
        // explicitly.
        writer.shutdown();
    }
}
