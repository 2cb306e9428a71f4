package com.live.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.live.edu.utils.MD5Utils;
import com.live.edu.utils.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stub.backend.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/** Shared test steps: the backend stand-in behind the app's server setting, waiting, reading a screen. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts a fresh stand-in from its seed and points the app's server setting at it. */
    public static BackendStub startServer() {
        BackendStub server = BackendStub.start(0);
        System.setProperty("edu.server", "127.0.0.1:" + server.port());
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public static void waitForText(final View root, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root).contains(text);
            }
        });
    }

    public static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** GETs a test endpoint of the stand-in (its routes go by the last path segment). */
    public static String api(BackendStub server, String call) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "/api/test/" + call).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    public static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Seed users (password 123456): id, phone, nick, type (1 teacher, 2 student), chat user id. */
    private static final String[][] SEED_USERS = {
            {"u1", "13800000001", "小明", "2", "10001"}, {"u2", "13800000002", "小红", "2", "10002"},
            {"t1", "13800000009", "王老师", "1", "10009"}};

    /** Saves the session preferences of a seed user the way PhoneLoginActivity does after a login (LoginTest logs in through it). */
    public static void loginAs(String userId) {
        Context c = RuntimeEnvironment.getApplication();
        for (String[] u : SEED_USERS) {
            if (u[0].equals(userId)) {
                PreferenceUtils.setPrefString(c, "UserId", u[0]);
                PreferenceUtils.setPrefString(c, "newId", u[2]);
                PreferenceUtils.setPrefString(c, "phone", u[1]);
                PreferenceUtils.setPrefString(c, "password", MD5Utils.getMD5String("123456"));
                PreferenceUtils.setPrefInt(c, "personalLogin", Integer.parseInt(u[3]));
                PreferenceUtils.setPrefString(c, "userinfo", "{\"status\":\"200\",\"data\":{\"id\":\"" + u[0]
                        + "\",\"nick\":\"" + u[2] + "\",\"type\":" + u[3] + ",\"chatUserId\":\"" + u[4] + "\"}}");
                PreferenceUtils.setPrefBoolean(c, "1", true);
                return;
            }
        }
        throw new IllegalArgumentException(userId);
    }

    /** Clicks the view and runs what the click posted (ButterKnife lets the next click through only then). */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Lays a list out tall enough to hold all its rows (off screen ones too) and lists their texts. */
    public static List<String> allTexts(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return texts(list);
    }

    /** The row of the innermost list under root that shows the text (all rows of a list under root are laid out). */
    public static View item(View root, String text) {
        if (root instanceof RecyclerView) {
            allTexts(root);
        }
        View view = textView(root, text);
        if (view == null) {
            throw new AssertionError("no row shows " + text);
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The visible TextView under the view showing exactly the text (null if none). */
    public static TextView textView(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The direct child of the list (all its rows laid out) whose texts include the text. */
    public static View row(View list, String text) {
        allTexts(list);
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (texts(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** Scrolls the list to its end at its own size, as a person does to get the next page. */
    public static void loadMore(View list) {
        RecyclerView rv = (RecyclerView) list;
        rv.requestLayout();
        idle();
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Pulls a pull-to-refresh list (XRecyclerView) down from its top and lets go; the screens refresh a second later. */
    public static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 610; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 610, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Builds and starts the next screen the app started of this class (earlier started screens of other classes are skipped). */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildActivity(cls, intent).setup().get();
            }
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    /** Shows the fragment alone on a fresh screen. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Lays the window out at a phone's size and draws it into a PNG file. */
    public static void savePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        forceLayout(root); // list rows measured at the default screen width are measured again at this size
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void forceLayout(View view) {
        view.forceLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                forceLayout(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
