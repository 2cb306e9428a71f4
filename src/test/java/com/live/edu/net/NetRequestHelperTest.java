/*
 * Checks the shared network helper against a local backend that is started fresh for each test. A
 * signed JSON POST and an unsigned GET each report start and then success, and the body they
 * return parses into a user bean. Requests that fail report start and then failure, with an error
 * code that depends on how they failed. Calls records every callback as a "start/ok/fail code"
 * string, so one toString comparison checks both the order of the callbacks and the request code.
 * Its await polls until two events have arrived.
 */
package com.live.edu.net;

import com.lidroid.xutils.http.RequestParams;
import com.live.edu.TestSupport;
import com.live.edu.ui.mine.bean.UserInfoBean;
import com.live.edu.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetRequestHelperTest {

    private static final String USER_URL = "http://api.edu-platform.example:9002/api/userinfo/user";

    private BackendStub server;

    @Before
    public void setUp() {
        // Each test gets its own server, so the headers that lastHeader returns come only from
        // that test's requests; tearDown stops the server again.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the helper reports for one request: "start", "ok" with the body, or the error code. */
    static class Calls implements ResponseCallBack<String> {
        /**
         * The list's toString is compared whole, for example "[start 7, ok 7]", so a change to the
         * entry format here breaks every events assertion.
         */
        final List<String> events = new ArrayList<>();
        String result;
        int error;

        @Override
        public void onStart(int requestCode) {
            events.add("start " + requestCode);
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            events.add("ok " + requestCode);
            this.result = result;
        }

        @Override
        public void onFailure(int requestCode, int error) {
            events.add("fail " + requestCode);
            this.error = error;
        }

        /**
         * Two events mean the request has ended: start plus either ok or fail. If only start were
         * ever reported, waitFor would time out.
         */
        void await() throws Exception {
            TestSupport.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return events.size() >= 2;
                }
            });
        }
    }

    @Test
    public void signedJsonPostAndGetComeBackWithTheAnswer() throws Exception {
        NetRequestHelper helper = NetRequestHelper.getInstance();
        Calls login = new Calls();
        // The time is taken before sending, so the AuthTimeTick value can be bounded between this
        // moment and the moment after the answer came back.
        long before = System.currentTimeMillis();
        helper.sendHttpRequestWithPost(USER_URL + "/loginUser",
                "{\"username\":\"13800000001\",\"password\":\"e14fcd72fc01736928c70c08a0328de5\"}", 7, login);
        login.await();
        assertEquals("[start 7, ok 7]", login.events.toString());
        UserInfoBean user = helper.getResponseValue(login.result, UserInfoBean.class);
        assertEquals(200, user.getStatus());
        assertEquals("小明", user.getData().getNick());
        // the request carried its time stamp and the token made from it
        String tick = server.lastHeader("AuthTimeTick");
        assertNotNull(tick);
        assertTrue(Long.parseLong(tick) >= before && Long.parseLong(tick) <= System.currentTimeMillis());
        // The expected token is recomputed from the tick the server received plus a fixed suffix,
        // so the helper must derive it from exactly the value it put in the header.
        assertEquals(MD5Utils.compute(tick + "www.salt-host.example"), server.lastHeader("AuthToken"));

        Calls info = new Calls();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userId", "u2");
        // The GET carries its userId as a query parameter in RequestParams and uses request code
        // 8, so its events are kept apart from the login's code 7.
        helper.sendHttpRequestWithGet(USER_URL + "/getUserInfo", params, 8, info);
        info.await();
        assertEquals("[start 8, ok 8]", info.events.toString());
        assertEquals("小红", helper.getResponseValue(info.result, UserInfoBean.class).getData().getNick());
        // unsigned requests carry no token
        assertNull(server.lastHeader("AuthToken"));
    }

    @Test
    public void failuresAreReportedWithTheirErrorCodes() throws Exception {
        NetRequestHelper helper = NetRequestHelper.getInstance();
        // an HTTP error status
        Calls missing = new Calls();
        helper.sendHttpRequestWithPost(USER_URL + "/noSuchEndpoint", new RequestParams(), 1, missing);
        missing.await();
        assertEquals("[start 1, fail 1]", missing.events.toString());
        // An unknown path on a running server is reported as ERROR_CODE_EXCEPTION, not as a
        // disconnect, because the connection itself succeeded.
        assertEquals(NetRequestHelper.ERROR_CODE_EXCEPTION, missing.error);

        // the request is cancelled before its answer is handed out
        Calls cancelled = new Calls();
        helper.sendHttpRequestWithGet(USER_URL + "/getUserInfo", null, 2, cancelled);
        // cancelHttp runs straight after sending and before the main looper is idled, so the
        // answer is never handed out as a success.
        helper.cancelHttp();
        cancelled.await();
        // The error code is read as soon as two events exist. idle then drains any callbacks still
        // posted, so the next assertion also proves that no late "ok" arrived after the fail.
        assertEquals(NetRequestHelper.ERROR_CODE_CANCEL, cancelled.error);
        TestSupport.idle();
        assertEquals("[start 2, fail 2]", cancelled.events.toString());

        // no server to connect to
        server.stop();
        // With the server stopped, the connection itself fails, and the helper reports that as
        // ERROR_CODE_DISCONNECT.
        Calls down = new Calls();
        helper.sendHttpRequestWithGet(USER_URL + "/getUserInfo", null, 3, down);
        down.await();
        assertEquals("[start 3, fail 3]", down.events.toString());
        assertEquals(NetRequestHelper.ERROR_CODE_DISCONNECT, down.error);
    }
}
