package com.live.edu.utils;

import android.app.Application;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.live.edu.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void explore() throws Exception {
        System.setProperty("robolectric.logging", "stdout");
        Application app = RuntimeEnvironment.getApplication();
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
                org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                return got.get() != null;
            }
        });
        System.out.println("LOC " + got.get().getErrorCode() + " " + got.get().getErrorInfo() + " / " + got.get().getLocationDetail());
        System.out.println("STR " + BDLocationUtils.getLocationStr(got.get()));
        BDLocationUtils.getInstance().stopLocation();
        BDLocationUtils.getInstance().destroyLocation();
    }
}
