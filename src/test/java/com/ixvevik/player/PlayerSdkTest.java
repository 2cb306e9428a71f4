/*
 * Exercises the player SDK under Robolectric against a backend stub server that is started before
 * each test and stopped after it. The areas covered are RSA signature checks, certificate
 * fingerprints, quality reports flowing from player events to a listener, installation of the
 * crash handler, the ad downloader's cache, queue and cancellation, the ad player's queue, and
 * native library loading. Tests that wait on background work do so in one of two ways: they poll a
 * blocking queue with a timeout, or they use TestSupport.waitFor, which keeps running the main
 * looper until a condition holds.
 */
package com.ixvevik.player;

import android.app.Application;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvevik.player.MGLogUtil.CrashLogHandler;
import com.ixvevik.player.ad.AdPresenter;
import com.ixvevik.player.crypto.HexUtil;
import com.ixvevik.player.crypto.SignatureUtil;
import com.ixvevik.player.loader.LibraryManager;
import com.ixvevik.player.sqm.IMGSqmListener;
import com.ixvevik.player.sqm.MGSqm;
import com.ixvevik.player.sqm.SqmEvent;
import com.ixvevik.player.view.AdPlayer;
import com.ixvevik.player.view.MGVideoView;
import com.live.edu.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.backend.BackendStub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerSdkTest {

    /**
     * Gives each test its own temporary directory, removed afterwards, so download caches and
     * library folders from one test never reach the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Started in setUp and stopped in tearDown; TestSupport.startServer also points the edu.server
     * system property at its port.
     */
    private BackendStub server;
    private Application app;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Pairs with the start in setUp, so every test talks to a freshly started server.
        server.stop();
    }

    @Test
    public void signatureVerifiesOnlyUnchanged() throws Exception {
        // A key pair made here lets the test sign data itself and check verify against a key it
        // controls.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String data = "appId=edu&expire=20991231";
        // Signing with the SDK's own algorithm constant keeps the signature in the form verify
        // expects.
        Signature signer = Signature.getInstance(SignatureUtil.SIGNATURE_ALGORITHM);
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes());
        byte[] signature = signer.sign();
        // toHex separates the bytes with ':' (fingerprint style); verify takes the bare digits
        String hex = HexUtil.toHex(signature).replace(":", "");
        // Round trip: fromHex must rebuild exactly the signed bytes from the colon-free hex.
        assertArrayEquals(signature, HexUtil.fromHex(hex));
        // verify takes the public key as Base64 of its X.509 encoding, written without line
        // breaks.
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);

        assertTrue(SignatureUtil.verify(data, hex, publicKey));
        // Changes only the first hex digit, so exactly one signature byte differs: "3a…" becomes
        // "0a…" and "0a…" becomes "1a…".
        String changed = (hex.charAt(0) == '0' ? "1" : "0") + hex.substring(1);
        assertFalse(SignatureUtil.verify(data, changed, publicKey));
        // Appending one character to the data must also fail, so the signature is bound to the
        // exact text.
        assertFalse(SignatureUtil.verify(data + "0", hex, publicKey));
        // A null signature gives false rather than an exception.
        assertFalse(SignatureUtil.verify(data, null, publicKey));
        // not signed by the SDK's own key
        assertFalse(SignatureUtil.verify(data, hex, SignatureUtil.PUBLIC_KEY));
    }

    @Test
    public void appCertificateFingerprintReadsAsColonSeparatedHex() throws Exception {
        // Borrows a real X.509 certificate from the running JDK's default trust store, so the app
        // can be given a genuine signing certificate.
        KeyStore cacerts = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts")) {
            cacerts.load(in, null);
        }
        // The first alias is enough, because the expected fingerprint is computed from these same
        // bytes.
        byte[] cert = cacerts.getCertificate(cacerts.aliases().nextElement()).getEncoded();
        // Replaces the signatures in Robolectric's package info for this app, so getAppSignature
        // sees this certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature(cert)};

        // Builds the expected form: the SHA-1 of the certificate bytes as uppercase two-digit hex
        // joined by colons, so the bytes 0x0A and 0xFF give "0A:FF".
        StringBuilder expected = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA1").digest(cert)) {
            expected.append(expected.length() > 0 ? ":" : "").append(String.format("%02X", b));
        }
        assertEquals(expected.toString(), HexUtil.toHex(SignatureUtil.getCertSha1(SignatureUtil.getAppSignature(app))));
    }

    /**
     * Builds the extras the player passes with an event, keyed by each constant's decimal string:
     * the session id, and a sub-session id with "-sub" appended.
     */
    private static Bundle session(String id) {
        Bundle b = new Bundle();
        b.putString(String.valueOf(IMGPlayer.MGEVENT_TRAFFIC_SESSIONID), id);
        b.putString(String.valueOf(IMGPlayer.MGEVENT_TRAFFIC_SUD_SESSIONID), id + "-sub");
        return b;
    }

    /**
     * Takes the next report, failing after 10 seconds of silence. It asserts that the field under
     * the type's key holds that type's code, so a report arriving out of order fails here with the
     * whole map in the message.
     */
    private static Map<String, String> next(BlockingQueue<Map<String, String>> events, SqmEvent.SqmEventType type) throws Exception {
        Map<String, String> event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no " + type + " report", event);
        assertEquals(event.toString(), String.valueOf(type.getCode()), event.get(type.getKey()));
        return event;
    }

    @Test
    public void playerEventsReachTheSqmListener() throws Exception {
        // Reports may arrive on another thread, so a thread-safe queue collects them for next to
        // poll.
        final BlockingQueue<Map<String, String>> events = new LinkedBlockingQueue<>();
        MGSqm.setSqmListener(new IMGSqmListener() {
            @Override
            public void handleSQMEvent(Map<String, String> event) {
                events.add(event);
            }
        });
        MGSqm sqm = MGSqm.getSqmInstance();
        // The singleton is initialised and given its start time and URL before any event, because
        // the reports checked below carry that URL.
        sqm.initSQM();
        String url = "http://203.0.113.10:8080/live/h1.m3u8";
        sqm.setIsLiveSeek(false);
        sqm.set_start_time();
        sqm.set_url(url);

        // first frame
        sqm.player_info(IMGPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0, session("S1"));
        Map<String, String> render = next(events, SqmEvent.SqmEventType.MGEVENT_VIDEO_FIRST_RENDERING);
        // The session id comes from the extras Bundle; the URL comes from set_url.
        assertEquals("S1", render.get("Session"));
        assertEquals(url, render.get("MG_MSG_PROGRAM_URL"));

        // a stall from buffering start to end, with its reason
        sqm.player_info(IMGPlayer.MEDIA_INFO_BUFFERING_START, 5, null);
        // The 5 passed with the buffering start becomes the stall reason, and the report only
        // follows once code 702 arrives.
        sqm.player_info(702, 0, null);
        Map<String, String> stall = next(events, SqmEvent.SqmEventType.MGEVENT_STUCK);
        assertEquals("5", stall.get("MG_MSG_STUCK_REASON"));
        long start = Long.parseLong(stall.get("MG_MSG_STUCK_START"));
        // Duration must equal end minus start, e.g. a start of 1000 and an end of 1450 give 450.
        assertEquals(Long.parseLong(stall.get("MG_MSG_STUCK_END")) - start, Long.parseLong(stall.get("MG_MSG_STUCK_DURATION")));
        // A stall report carries ACTION_START as its action.
        assertEquals(String.valueOf(SqmEvent.ACTION_START), stall.get("Action"));
        assertEquals(url, stall.get(SqmEvent.KEY_MEDIA_PATH));

        // buffering right after a seek is no stall: the next report is the error
        sqm.seekComplete();
        // After seekComplete the same buffering pair yields no stall report; if one came, next
        // would see MGEVENT_STUCK and fail on the type.
        sqm.player_info(IMGPlayer.MEDIA_INFO_BUFFERING_START, 1, null);
        sqm.player_info(702, 0, null);
        // The error code and its detail code come through as decimal strings.
        sqm.player_error(10002000, 7, session("S2"));
        Map<String, String> error = next(events, SqmEvent.SqmEventType.MGEVENT_PLAYER_ERROR);
        assertEquals("10002000", error.get("Error_Code"));
        assertEquals("7", error.get("Failed_Detail_Code"));
        assertEquals("S2", error.get("Session"));

        // traffic statistics; a manual quality change tags the next report
        Bundle traffic = session("S2");
        // The manual quality action is held back rather than reported at once: this report still
        // says ACTION_START.
        traffic.putInt(String.valueOf(IMGPlayer.MGEVENT_TRAFFIC_ACTION), SqmEvent.ACTION_MANUAL_QUALITY);
        traffic.putInt(String.valueOf(IMGPlayer.MGEVENT_TRAFFIC_DATAUSUAGE), 1234);
        traffic.putInt(String.valueOf(IMGPlayer.MGEVENT_TRAFFIC_BEGINTIME), 1700000000);
        traffic.putInt(String.valueOf(IMGPlayer.MGEVENT_TRAFFIC_ENDTIME), 1700000010);
        traffic.putInt(String.valueOf(IMGPlayer.MGEVENT_TRAFFIC_NETTYPE), 1);
        traffic.putInt(String.valueOf(IMGPlayer.MGEVENT_TRAFFIC_PLAYDUR), 10);
        traffic.putString(String.valueOf(IMGPlayer.MGEVENT_TRAFFIC_HOSTIP), "203.0.113.10");
        sqm.player_info(IMGPlayer.MGEVENT_TRAFFIC_STATISTICS, 0, traffic);
        Map<String, String> usage = next(events, SqmEvent.SqmEventType.MGEVENT_TRAFFIC_STATISTICS);
        assertEquals("1234", usage.get("DataUsage"));
        // Begin and end times go in as seconds and come out as milliseconds, so 1700000000 becomes
        // 1700000000000.
        assertEquals("1700000000000", usage.get("BeginTime"));
        assertEquals("1700000010000", usage.get("EndTime"));
        assertEquals("1", usage.get("NetType"));
        assertEquals("10", usage.get("PlayDuration"));
        assertEquals("203.0.113.10", usage.get("HostIP"));
        assertEquals(String.valueOf(SqmEvent.ACTION_START), usage.get("Action"));
        // Sending action 0 next shows the earlier manual quality change landing on the following
        // report.
        traffic.putInt(String.valueOf(IMGPlayer.MGEVENT_TRAFFIC_ACTION), 0);
        sqm.player_info(IMGPlayer.MGEVENT_TRAFFIC_STATISTICS, 0, traffic);
        assertEquals(String.valueOf(SqmEvent.ACTION_MANUAL_QUALITY),
                next(events, SqmEvent.SqmEventType.MGEVENT_TRAFFIC_STATISTICS).get("Action"));
        // Clearing the static listener keeps later tests from filling this queue.
        MGSqm.setSqmListener(null);
    }

    @Test
    public void crashLogHandlerTakesOverUncaughtExceptions() {
        // its uncaughtException writes the log and ends the process, so only its installation is tested
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // getInstance hands back one shared handler, and init installs it as the JVM default
            // handler.
            CrashLogHandler handler = CrashLogHandler.getInstance();
            handler.init();
            assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
            assertSame(handler, CrashLogHandler.getInstance());
        } finally {
            // Restoring the previous default handler keeps this one from affecting other tests
            // that run in the same JVM.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    /** Records the stages of one download. */
    static class Dl extends MGDlListener {
        /**
         * Stages are appended from download threads and read from the test thread, so every access
         * locks the list.
         */
        final List<String> stages = new ArrayList<>();
        /**
         * Volatile, so the test thread sees values that download callbacks set.
         */
        volatile File file;
        volatile int lastProgress;

        Dl(String url) {
            super(url);
        }

        private void add(String stage) {
            synchronized (stages) {
                stages.add(stage);
            }
        }

        boolean has(String stage) {
            synchronized (stages) {
                return stages.contains(stage);
            }
        }

        @Override
        public void onWaiting() {
            add("waiting");
        }

        @Override
        public void onStart(String adUrl, String path, int hitCacheLen) {
            super.onStart(adUrl, path, hitCacheLen);
            // The recorded hit length lets the test tell a fresh download (0) from one served from
            // the cache folder (the file's size).
            add("start " + hitCacheLen);
        }

        @Override
        public void onProgress(int downloadedLen) {
            super.onProgress(downloadedLen);
            // Keeps only the latest count, which the test compares with the full file length after
            // finish.
            lastProgress = downloadedLen;
        }

        @Override
        public void onFinish(File file) {
            this.file = file;
            add("finish");
        }

        @Override
        public void onCancel() {
            add("cancel");
        }

        @Override
        public void onError(int code, String desc) {
            add("error " + code);
        }

        /**
         * Blocks until the stage is recorded, running the main looper meanwhile, and fails at
         * TestSupport.waitFor's timeout.
         */
        void await(final String stage) throws Exception {
            TestSupport.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return has(stage);
                }
            });
        }
    }

    @Test
    public void downloaderFetchesCachesQueuesAndClears() throws Exception {
        IMGDlManager downloader = MGMediaFactory.getDownloader(app);
        File folder = tmp.newFolder("ads");
        downloader.setCacheFolder(folder.getPath() + "/");
        // Two slots let downloads run at once; setting the limit to 0 later forces them to queue.
        downloader.setMaxTaskNum(2);
        String url = "http://203.0.113.10:8080/files/show2.mp4";
        // The expected bytes are fetched straight from the server to compare with the saved file.
        byte[] expected = TestSupport.read(server.baseUrl() + "/files/show2.mp4");

        Dl first = new Dl(url);
        downloader.startDownload(url, first);
        first.await("finish");
        assertTrue(first.has("start 0"));
        // The file is saved under the URL's last path segment in the cache folder.
        assertEquals(new File(folder, "show2.mp4"), first.file);
        assertArrayEquals(expected, Files.readAllBytes(first.file.toPath()));
        assertEquals(expected.length, first.lastProgress);

        // the same file again is answered from the cache folder
        Dl again = new Dl(url);
        // A query string doesn't change the cached file, so this download starts with the whole
        // cached length as its hit length.
        downloader.startDownload(url + "?again", again);
        again.await("finish");
        assertTrue(again.has("start " + expected.length));

        // a file the server doesn't have
        Dl missing = new Dl("missing");
        // This form names the target file explicitly; the server's 404 reaches onError as its
        // code.
        downloader.startDownload("http://203.0.113.10:8080/files/none.mp4", "none.mp4", missing);
        missing.await("error 404");

        // with no free task slot downloads wait; a waiting one can be cancelled, the other starts once slots free up
        downloader.setMaxTaskNum(0);
        Dl cancelled = new Dl("cancelled");
        Dl queued = new Dl("queued");
        downloader.startDownload(server.baseUrl() + "/files/replay.mp4", cancelled);
        downloader.startDownload(url + "?copy", "copy.mp4", queued);
        // With no free slots, both report waiting before this line, without waiting on the
        // network.
        assertTrue(cancelled.has("waiting") && queued.has("waiting"));
        // Cancellation goes by URL and calls onCancel on the waiting listener.
        downloader.cancelDownload(server.baseUrl() + "/files/replay.mp4");
        assertTrue(cancelled.has("cancel"));
        // Raising the limit lets the queued download start.
        downloader.setMaxTaskNum(2);
        queued.await("finish");
        assertEquals("copy.mp4", queued.file.getName());
        // The cancelled download never wrote its file.
        assertFalse(new File(folder, "replay.mp4").exists());

        downloader.clearCache();
        // clearCache empties the folder, including show2.mp4 and copy.mp4.
        assertEquals(0, folder.listFiles().length);
    }

    @Test
    public void adPlayerQueuesAnAdUntilSkipped() throws Exception {
        // the presenter a video view builds for its ads: attached, with nothing to play yet
        FrameLayout screen = new FrameLayout(app);
        MGVideoView video = new MGVideoView(app);
        screen.addView(video);
        video.initADPlayerPresenter();
        AdPresenter presenter = video.getADPlayerPresenter();
        assertNotNull(presenter);
        // The presenter's view is added as the video view's last child.
        assertTrue(video.getChildAt(video.getChildCount() - 1) instanceof MGVideoView);
        assertFalse(presenter.isActive());
        // -1 is the duration reported while no ad is loaded.
        assertEquals(-1, presenter.getDuration());
        // Released here, since the rest of the test builds its own AdPlayer.
        presenter.deInitAd();

        // an ad player given an ad prepares a player for it until the ad is skipped
        MGVideoView main = new MGVideoView(app);
        screen.addView(main);
        MGVideoView adView = new MGVideoView(app);
        final AdPlayer ads = new AdPlayer(app, main, adView);
        ads.startAdPlayer(tmp.newFolder("ad-cache").getPath() + "/");
        // startAdPlayer attaches the ad view inside the main video view.
        assertSame(main, adView.getParent());
        ads.addAd("http://203.0.113.10:8080/files/show2.mp4");
        // The duration stays -1 until the ad is prepared, so polling it waits out the download and
        // the preparation.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ads.getDuration2() != -1;
            }
        });
        assertTrue(ads.hasReadyAd());
        assertFalse(ads.isPlaying2());
        // Skipping drops the ready ad, counts it as played and hides the ad view.
        ads.skipAd();
        assertFalse(ads.hasReadyAd());
        assertEquals(1, ads.getPlayedCount());
        assertEquals(View.GONE, adView.getVisibility());
        ads.release2();
    }

    @Test
    public void librariesMissingFromAFolderAreReported() throws Exception {
        // A fresh empty folder holds no native libraries, so loadLibrary returns false.
        assertFalse(LibraryManager.getInstance().loadLibrary(tmp.newFolder("libs").getPath(), app));
    }
}
