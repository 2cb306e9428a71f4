/*
 * Robolectric tests of the HTTP wrapper HttpUtil against a local BackendStub: JSON GET and POST
 * parsed into UserInfoBean, form posts, error delivery, a cache that answers before the network,
 * image loading through the shared bitmap cache, and file downloads with progress. Each test gets
 * a freshly started server, stopped in tearDown, and HttpUtil is initialized on the Robolectric
 * application before every test. Answers and Apk record the callbacks, and the tests poll them
 * through TestSupport.waitFor, since the answers arrive asynchronously rather than inside exec.
 */
package com.android.wondervolley;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.wondervolley.cache.ImageCacheManager;
import com.android.wondervolley.http.ApkHttpResponseHandler;
import com.android.wondervolley.http.HttpUtil;
import com.android.wondervolley.http.RequestManager;
import com.android.wondervolley.http.RequestMap;
import com.android.wondervolley.http.listener.JsonHttpListener;
import com.live.edu.TestSupport;
import com.live.edu.ui.mine.bean.UserInfoBean;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.BackendStub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WonderVolleyTest {

    /**
     * Base of the user endpoints; each test appends a path and query to it.
     */
    private static final String USER_URL = "http://api.edu-platform.example:9002/api/userinfo/user";

    private BackendStub server;
    private Application app;

    @Before
    public void setUp() {
        // Stopped again in tearDown, so each test runs against its own server.
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Every test issues its requests only after this call.
        HttpUtil.init(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Records what a JsonHttpListener of UserInfoBean hears. */
    static class Answers extends JsonHttpListener<UserInfoBean> {
        /**
         * One entry per onSuccess, in arrival order; fromCache runs in parallel, so index i of
         * both lists describes the same answer.
         */
        final List<UserInfoBean> results = new ArrayList<>();
        final List<Boolean> fromCache = new ArrayList<>();
        /**
         * Set by onFailure; waitForAnswers stops as soon as it is non-null.
         */
        Throwable failure;

        @Override
        protected void onSuccess(int statusCode, Map<String, String> headers, UserInfoBean response, JSONObject cookieObj, boolean cached) {
            results.add(response);
            fromCache.add(cached);
        }

        @Override
        protected void onFailure(Throwable throwable, UserInfoBean errorResponse) {
            failure = throwable;
        }
    }

    /**
     * Waits until count successes arrive or any failure does, so a failing request ends the wait
     * instead of stalling it; callers then assert on what was recorded.
     */
    private static void waitForAnswers(final Answers a, final int count) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.results.size() >= count || a.failure != null;
            }
        });
    }

    @Test
    public void getAndPostReachTheServerAndComeBackParsed() throws Exception {
        // GET without a body
        Answers get = new Answers();
        HttpUtil.exec(USER_URL + "/getUserInfo?userId=u1", get);
        waitForAnswers(get, 1);
        assertEquals(200, get.results.get(0).getStatus());
        assertEquals("小明", get.results.get(0).getData().getNick());

        // POST with a JSON string body
        Answers post = new Answers();
        // The header is set only around the JSON post and removed after it, so later requests such
        // as the form post are not sent as JSON.
        HttpUtil.addHeader("Content-Type", "application/json");
        HttpUtil.exec(USER_URL + "/loginUser", "{\"username\":\"13800000001\",\"password\":\"e14fcd72fc01736928c70c08a0328de5\"}", post);
        waitForAnswers(post, 1);
        HttpUtil.removeHeader("Content-Type");
        assertEquals(200, post.results.get(0).getStatus());
        assertEquals("小明", post.results.get(0).getData().getNick());

        // POST of a form (RequestMap): the server reads the fields and rejects a wrong password
        Answers form = new Answers();
        RequestMap map = new RequestMap();
        map.urlParams.put("username", "13800000001");
        map.urlParams.put("password", "0000");
        HttpUtil.exec(USER_URL + "/loginUser", map, form);
        waitForAnswers(form, 1);
        // The refusal still arrives through onSuccess: the status checked is the one in the parsed
        // body, here 130, not an HTTP error.
        assertEquals(130, form.results.get(0).getStatus());

        // an HTTP error reaches onFailure
        Answers missing = new Answers();
        HttpUtil.exec(USER_URL + "/noSuchEndpoint", missing);
        waitForAnswers(missing, 1);
        // An unknown path gives an HTTP error, which the listener receives as a VolleyError with
        // no parsed result.
        assertTrue(missing.failure instanceof VolleyError);
        assertTrue(missing.results.isEmpty());
    }

    @Test
    public void cachedAnswerComesFirstThenTheNetworkOne() throws Exception {
        // Needed before the exec calls below that pass true and so use the cache.
        HttpUtil.initCache(app);
        String url = USER_URL + "/getUserInfo?userId=u2";
        Answers first = new Answers();
        HttpUtil.exec(url, first, true);
        waitForAnswers(first, 1);
        // A fresh URL has no cached copy, so the only answer comes from the network.
        assertEquals("[false]", first.fromCache.toString());

        Answers second = new Answers();
        HttpUtil.exec(url, second, true);
        // the cached copy is delivered at once, before the request is answered
        assertEquals("[true]", second.fromCache.toString());
        assertEquals("小红", second.results.get(0).getData().getNick());
        // Two results: the cached one plus the network's.
        waitForAnswers(second, 2);
        assertEquals("[true, false]", second.fromCache.toString());

        // a cached form post is kept under its fields too, so other fields are not answered from it
        RequestMap wrong = new RequestMap();
        wrong.urlParams.put("username", "13800000001");
        wrong.urlParams.put("password", "0000");
        Answers refused = new Answers();
        HttpUtil.exec(USER_URL + "/loginUser", wrong, refused, true);
        // The refused answer is now cached under the wrong fields.
        waitForAnswers(refused, 1);
        RequestMap right = new RequestMap();
        right.urlParams.put("username", "13800000001");
        right.urlParams.put("password", "e14fcd72fc01736928c70c08a0328de5");
        Answers login = new Answers();
        HttpUtil.exec(USER_URL + "/loginUser", right, login, true);
        waitForAnswers(login, 1);
        // [false] means the right fields found no cached entry, so the refused answer was not
        // reused and the login succeeds with 200.
        assertEquals("[false]", login.fromCache.toString());
        assertEquals(200, login.results.get(0).getStatus());

        // clearing drops the entries on disk too
        HttpUtil.clearCache(app);
        // getCache reads by URL; after clearing it returns null even for the URL cached above.
        assertNull(HttpUtil.getCache(url));
    }

    @Test
    public void imagesAreLoadedThroughTheSharedBitmapCache() throws Exception {
        ImageCacheManager cache = ImageCacheManager.getInstance();
        cache.init(app, "images");
        // Built on RequestManager's shared queue with the cache manager as its ImageCache, so the
        // decoded bitmap is stored there and found again by the second get.
        ImageLoader loader = new ImageLoader(RequestManager.getInstance().getRequestQueue(), cache);
        final AtomicReference<Bitmap> loaded = new AtomicReference<>();
        String url = server.baseUrl() + "/files/course1.jpg";
        loader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // ImageLoader may call onResponse first with a null bitmap while the load is
                // pending; only a real bitmap is kept.
                if (response.getBitmap() != null) {
                    loaded.set(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // ImageLoader hands out its answers in batches after 100 ms of the main looper's clock
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return loaded.get() != null;
            }
        });
        // The served image is 64 pixels wide, so this width shows the real file was decoded.
        assertEquals(64, loaded.get().getWidth());
        // a second request is answered from the cache at once
        ImageView view = new ImageView(app);
        loader.get(url, ImageLoader.getImageListener(view, 0, 0));
        // getImageListener sets the drawable during get itself because the cache hit is answered
        // at once, and assertSame shows the very same Bitmap object came back.
        assertSame(loaded.get(), ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    /** An app's update download, as its handler reports it. */
    static class Apk extends ApkHttpResponseHandler {
        /**
         * Written from the download's callback thread and read by the test thread, so every access
         * is synchronized on the list.
         */
        final List<Integer> progress = new ArrayList<>();
        final AtomicInteger total = new AtomicInteger();
        final AtomicReference<File> done = new AtomicReference<>();
        /**
         * volatile so the waiting thread sees the flag set by the callback.
         */
        volatile boolean failed;

        Apk(Application app, String name) {
            // name is the file name the download is saved under, as the test checks afterwards.
            super(app, name);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, File file) {
            done.set(file);
        }

        @Override
        public void onProgress(int bytesWritten, int totalSize) {
            synchronized (progress) {
                progress.add(bytesWritten);
            }
            total.set(totalSize);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
            failed = true;
        }
    }

    @Test
    public void downloadReportsProgressAndWritesTheFile() throws Exception {
        // Marks external storage as mounted so the handler has somewhere to write, which
        // isCanUpdate reflects just below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final Apk apk = new Apk(app, "edu.apk");
        assertTrue(apk.isCanUpdate());
        HttpUtil.exec("http://203.0.113.10:8080/files/app.apk", apk);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return apk.done.get() != null || apk.failed;
            }
        });
        File file = apk.done.get();
        assertNotNull(file);
        assertEquals("edu.apk", file.getName());
        // Reference bytes read straight from the server, to compare with what was written.
        byte[] expected = TestSupport.read(server.baseUrl() + "/files/app.apk");
        assertArrayEquals(expected, java.nio.file.Files.readAllBytes(file.toPath()));
        // The reported total equals the file length and the last bytesWritten reached it, so
        // progress ended complete.
        assertEquals(expected.length, apk.total.get());
        synchronized (apk.progress) {
            assertEquals(expected.length, (int) apk.progress.get(apk.progress.size() - 1));
        }
        // deleteTargetFile removes the downloaded file and returns true; the next check confirms
        // it is gone.
        assertTrue(apk.deleteTargetFile());
        assertFalse(file.exists());

        // a missing file is reported as a failure
        final Apk missing = new Apk(app, "missing.apk");
        HttpUtil.exec("http://203.0.113.10:8080/files/none.apk", missing);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return missing.failed || missing.done.get() != null;
            }
        });
        // A missing remote file ends in onFailure, not in an empty file.
        assertTrue(missing.failed);

        // without usable storage there is nowhere to download to
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(new Apk(app, "edu.apk").isCanUpdate());
    }
}
