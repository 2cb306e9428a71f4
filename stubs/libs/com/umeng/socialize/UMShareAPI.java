// Stand-in for U-Share's UMShareAPI, which no registry serves: no platform client is installed and sign-in answers cancel, unless a test has set a result.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> testResults = new HashMap<>();

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * For tests: the platform then counts as installed, sign-in and profile completes with data,
     * and a share succeeds. A null data clears the platform again.
     */
    public static void setTestResult(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null) {
            testResults.remove(platform);
        } else {
            testResults.put(platform, data);
        }
    }

    static Map<String, String> testResult(SHARE_MEDIA platform) {
        return testResults.get(platform);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return testResults.containsKey(platform);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    public void setShareConfig(UMShareConfig config) {
    }

    /**
     * Listener callbacks run inside the calling method, before it returns. With U-Share they come
     * later, once the platform app answers.
     */
    private void answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> data = testResults.get(platform);
        if (data != null) {
            listener.onComplete(platform, action, data);
        } else {
            listener.onCancel(platform, action);
        }
    }
}
