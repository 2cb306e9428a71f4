/*
 * Robolectric tests of the account screens against a local backend stub started for each test.
 * They cover phone login with its input checks and server statuses, registration and password
 * resets using the SMS code the stub records, WeChat login through the Umeng test result followed
 * by phone binding, and logging out from settings. Screens are driven by typing and clicking
 * through TestSupport, and the next started screen is picked up with TestSupport.next. Outcomes
 * are read from toasts, the newest alert dialog, the session stored in AppUtils, and whether a
 * screen is finishing. The helpers near the top share the alert reader. phoneLoginOn waits until
 * the screen finishes or shows an alert that does not start with the in-progress prefix.
 * requestCode waits for the code-sent toast before reading the code from the stub.
 */
package com.live.edu.ui.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.live.edu.MainActivity;
import com.live.edu.R;
import com.live.edu.TestSupport;
import com.live.edu.ui.mine.ChangePwdActivity;
import com.live.edu.ui.mine.SettingActivity;
import com.live.edu.ui.show.FollowFragment;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.MD5Utils;
import com.live.edu.utils.PreferenceUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, reset a password, third-party login with phone binding, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendStub server;
    /**
     * Application context that the AppUtils session getters and setters use, taken from
     * Robolectric's runtime when the test instance is built.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Clears the WeChat result set by the third-party test so it does not reach other tests.
        UMShareAPI.setTestResult(SHARE_MEDIA.WEIXIN, null);
        server.stop();
    }

    /** The message of the newest alert (OnLoginProgress shows server statuses this way). */
    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when there is no alert or the newest one is no longer showing, so a
        // dismissed dialog is not read as the current status.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static void waitForAlert(final String message) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Calling equals on the expected message tolerates alert() returning null.
                return message.equals(alert());
            }
        });
    }

    /** Logs in on the phone login screen and waits for it to close or show a server status. */
    private PhoneLoginActivity phoneLogin(String phone, String password) throws Exception {
        return phoneLoginOn(Robolectric.buildActivity(PhoneLoginActivity.class).setup().get(), phone, password);
    }

    private PhoneLoginActivity phoneLoginOn(PhoneLoginActivity a, String phone, String password) throws Exception {
        TestSupport.type(a, R.id.account_phone, phone);
        TestSupport.type(a, R.id.login_psw, password);
        TestSupport.click(a.findViewById(R.id.login_a));
        final PhoneLoginActivity screen = a;
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Alerts that start with the in-progress prefix are skipped, so the wait ends only
                // on a finished screen or a final status message.
                return screen.isFinishing() || (alert() != null && !alert().startsWith("正在"));
            }
        });
        // The same screen is returned so callers can check its fields or whether it is finishing.
        return a;
    }

    /** Sends the SMS code request with the screen's button and waits for the stand-in's code. */
    private String requestCode(android.app.Activity a, int buttonId, final String phone) throws Exception {
        // Reset so the wait is not satisfied by a toast from an earlier code request, as in the
        // register test, which requests codes twice.
        ShadowToast.reset();
        TestSupport.click(a.findViewById(buttonId));
        TestSupport.waitForToast("获取短信验证码成功");
        // The code is read from the stub, which keeps the last code it sent for each phone.
        return server.lastSmsCode(phone);
    }

    @Test
    public void phoneLoginFromTheMineTabSavesTheSessionAndBringsUpAMainScreenOfTheUser() throws Exception {
        ActivityController<MainActivity> tourist = Robolectric.buildActivity(MainActivity.class).setup();
        // As a tourist, the mine tab shows the login prompt, and RL_Order then leads to
        // LoginActivity.
        TestSupport.click(tourist.get().findViewById(R.id.main_tab_mine));
        TestSupport.waitForText(tourist.get().getWindow().getDecorView(), "点击登录");
        TestSupport.click(tourist.get().findViewById(R.id.RL_Order));
        TestSupport.click(TestSupport.next(LoginActivity.class).findViewById(R.id.btn_phone_login));
        // The phone is typed with spaces; the stored phone below has none, so spaces are stripped
        // before it is saved.
        assertTrue(phoneLoginOn(TestSupport.next(PhoneLoginActivity.class), "138 0000 0001", "123456").isFinishing());
        assertTrue(AppUtils.getLoginState(app));
        assertEquals("u1", AppUtils.getUserId(app));
        assertEquals("小明", AppUtils.getUserNick(app));
        assertEquals("13800000001", AppUtils.getUserPhone(app));
        // The password is kept as its MD5 string, not as typed.
        assertEquals(MD5Utils.getMD5String("123456"), AppUtils.getUserPassword(app));
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The main screen is singleTask: a new one only in a cleared task, else the running one takes the intent.
        final MainActivity main;
        if ((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        } else {
            main = tourist.newIntent(back).get();
        }
        // Each poll clicks the mine tab again until its fragment, tagged tab3, exists.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TestSupport.click(main.findViewById(R.id.main_tab_mine));
                return main.getSupportFragmentManager().findFragmentByTag("tab3") != null;
            }
        });
        TestSupport.waitForText(main.getWindow().getDecorView(), "小明");
        final View[] follow = new View[1];
        // Each poll clicks the show tab and keeps the view of any FollowFragment found. The
        // one-element array is a holder the anonymous class can write to.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TestSupport.click(main.findViewById(R.id.main_tab_show));
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    follow[0] = f instanceof FollowFragment ? f.getView() : follow[0];
                }
                return follow[0] != null;
            }
        });
        TestSupport.waitForText(follow[0], "课间舞蹈");
    }

    @Test
    public void phoneLoginChecksItsInputAndShowsEachServerStatus() throws Exception {
        PhoneLoginActivity a = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        Button login = (Button) a.findViewById(R.id.login_a);
        // Each case is a phone, a password, and the text the login button itself shows for that
        // input. An 11-digit number with the 12 prefix and a 10-digit number both fail the phone
        // check, and a 5-character password gets the incorrect-password text.
        String[][] cases = {{"", "123456", "请输入手机号"}, {"12345678901", "123456", "请输入正确的手机号"},
                {"1380000000", "123456", "请输入正确的手机号"}, {"13800000001", "", "请输入密码"},
                {"13800000001", "12345", "密码不正确,请重新输入"}};
        for (String[] c : cases) {
            TestSupport.type(a, R.id.account_phone, c[0]);
            TestSupport.type(a, R.id.login_psw, c[1]);
            TestSupport.click(login);
            assertEquals(c[0] + "/" + c[1], c[2], login.getText().toString());
        }

        // A wrong password for a known number reaches the stub and comes back as an alert.
        a = phoneLogin("13800000001", "654321");
        assertEquals("密码错误", alert());
        // the password goes in the request's body, not its address
        assertTrue(String.valueOf(server.lastHeader("Content-Type")).startsWith("multipart/form-data"));
        // After the failed login the password field is emptied.
        assertEquals("", ((EditText) a.findViewById(R.id.login_psw)).getText().toString());
        // An unknown number gives its own status and leaves the user logged out.
        a = phoneLogin("13900000000", "123456");
        assertEquals("用户不存在", alert());
        assertFalse(AppUtils.getLoginState(app));
    }

    @Test
    public void registerWithAnSmsCodeThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.click(login.findViewById(R.id.btn_register));
        RegisterActivity a = TestSupport.next(RegisterActivity.class);
        Button getCode = (Button) a.findViewById(R.id.btnGetVerificationCode);
        // The code button stays disabled until a phone number is typed.
        assertFalse(getCode.isEnabled());
        TestSupport.type(a, R.id.account_registered, "13900000123");
        assertTrue(getCode.isEnabled());
        String code = requestCode(a, R.id.btnGetVerificationCode, "13900000123");
        // After a code is sent, the button shows a 60-second countdown and is disabled.
        assertEquals("60s后重发", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        TestSupport.type(a, R.id.registered_password, "abc123");
        TestSupport.type(a, R.id.etVerificationCode, code);
        TestSupport.click(a.findViewById(R.id.registered_next_step));
        TestSupport.waitForToast("注册成功");
        TestSupport.next(MainActivity.class);
        // Registering starts the main screen and finishes both the register and login screens.
        assertTrue(a.isFinishing() && login.isFinishing());
        String id = AppUtils.getUserId(app);
        // The new account gets a non-empty id different from the existing user u1.
        assertTrue(id.length() > 0 && !id.equals("u1"));

        // the password kept at registration is the one a password change checks against
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        TestSupport.type(change, R.id.ET_PasswordOld, "abc123");
        TestSupport.type(change, R.id.ET_PasswordNew, "abc456");
        TestSupport.type(change, R.id.ET_PswNew_Again, "abc456");
        TestSupport.click(change.findViewById(R.id.BUT_Change));
        TestSupport.waitForToast("修改密码成功");
        // A successful change logs the user out, so logging in with the new password proves the
        // stored password changed.
        assertFalse(AppUtils.getLoginState(app));
        PhoneLoginActivity phone = phoneLogin("13900000123", "abc456");
        assertTrue(phone.isFinishing());
        assertEquals(id, AppUtils.getUserId(app));
    }

    @Test
    public void registerChecksItsInputAndShowsServerStatuses() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity.startActivity(login, false, "注册");
        RegisterActivity a = TestSupport.next(RegisterActivity.class);
        // Each case is a phone, a password, a code and the expected toast. Each case breaks only
        // one rule: abc12 has a letter and a digit but only 5 characters, and the 21-character
        // password breaks the upper bound of 20.
        String[][] cases = {{"", "abc123", "123456", "手机号不能为空"}, {"1390000012", "abc123", "123456", "请输入正确的手机号"},
                {"23900000123", "abc123", "123456", "请输入正确的手机号"}, {"13900000123", "", "123456", "密码不能为空"},
                {"13900000123", "abcdef", "123456", "密码中必须包含数字"}, {"13900000123", "123456", "123456", "密码中必须包含字母"},
                {"13900000123", "abc12", "123456", "密码长度必须大于等于6"},
                {"13900000123", "abc123456789012345678", "123456", "密码长度必须小于等于20"},
                {"13900000123", "abc123", "", "请输入验证码"}, {"13900000123", "abc123", "12345", "请输入正确的验证码"}};
        for (String[] c : cases) {
            TestSupport.type(a, R.id.account_registered, c[0]);
            TestSupport.type(a, R.id.registered_password, c[1]);
            TestSupport.type(a, R.id.etVerificationCode, c[2]);
            TestSupport.click(a.findViewById(R.id.registered_next_step));
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], ShadowToast.getTextOfLatestToast());
        }
        // Valid input sent before any code was requested produces an alert asking for a code
        // first.
        TestSupport.type(a, R.id.account_registered, "13900000123");
        TestSupport.type(a, R.id.registered_password, "abc123");
        TestSupport.type(a, R.id.etVerificationCode, "123456");
        TestSupport.click(a.findViewById(R.id.registered_next_step));
        assertEquals("请先去获取验证码", alert());

        String code = requestCode(a, R.id.btnGetVerificationCode, "13900000123");
        // Types a code that must differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        TestSupport.type(a, R.id.etVerificationCode, code.equals("000000") ? "111111" : "000000");
        TestSupport.click(a.findViewById(R.id.registered_next_step));
        waitForAlert("验证码错误");

        // An existing number gets a valid code, but registering it returns the name-exists status,
        // and nobody is logged in.
        TestSupport.type(a, R.id.account_registered, "13800000001");
        code = requestCode(a, R.id.btnGetVerificationCode, "13800000001");
        TestSupport.type(a, R.id.registered_password, "abc123");
        TestSupport.type(a, R.id.etVerificationCode, code);
        TestSupport.click(a.findViewById(R.id.registered_next_step));
        waitForAlert("用户名已存在");
        assertFalse(AppUtils.getLoginState(app));
    }

    @Test
    public void forgottenPasswordIsResetThenWorksAtLogin() throws Exception {
        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        TestSupport.click(phone.findViewById(R.id.login_forgot_password));
        ForgetPasswordActivity a = TestSupport.next(ForgetPasswordActivity.class);
        TestSupport.type(a, R.id.account_forget, "13800000001");
        TestSupport.type(a, R.id.et_new_password, "abc123");
        // Mismatched new passwords are caught with a toast before any request is sent.
        TestSupport.type(a, R.id.et_new_again_password, "abc124");
        TestSupport.type(a, R.id.etVerificationCode, "123456");
        TestSupport.click(a.findViewById(R.id.forget_next_step));
        assertEquals("密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        TestSupport.type(a, R.id.et_new_again_password, "abc123");
        TestSupport.click(a.findViewById(R.id.forget_next_step));
        assertEquals("请先去获取验证码", alert());

        String code = requestCode(a, R.id.btnGetVerificationCode, "13800000001");
        // The countdown text on this screen has a different wording from the register screen's.
        assertEquals("60秒后可重发", ((Button) a.findViewById(R.id.btnGetVerificationCode)).getText().toString());
        TestSupport.type(a, R.id.etVerificationCode, code);
        TestSupport.click(a.findViewById(R.id.forget_next_step));
        TestSupport.waitForToast("修改密码成功");
        // A reset leads to the login screen.
        TestSupport.next(LoginActivity.class);

        // After the reset the old password is refused, and only the new one logs in as the same
        // user.
        phoneLogin("13800000001", "123456");
        assertEquals("密码错误", alert());
        assertTrue(phoneLogin("13800000001", "abc123").isFinishing());
        assertEquals("u1", AppUtils.getUserId(app));
    }

    @Test
    public void registerScreenInItsForgottenPasswordFormResetsThePassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // RegisterActivity started with the forgotten-password title shows a confirm button
        // instead of the register one.
        RegisterActivity.startActivity(login, false, "忘记密码");
        RegisterActivity a = TestSupport.next(RegisterActivity.class);
        assertEquals("确定", ((Button) a.findViewById(R.id.registered_next_step)).getText().toString());
        TestSupport.type(a, R.id.account_registered, "13800000002");
        TestSupport.type(a, R.id.registered_password, "xyz789");
        TestSupport.type(a, R.id.et_again_password, "xyz780");
        TestSupport.type(a, R.id.etVerificationCode, "123456");
        TestSupport.click(a.findViewById(R.id.registered_next_step));
        assertEquals("密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        TestSupport.type(a, R.id.et_again_password, "xyz789");
        String code = requestCode(a, R.id.btnGetVerificationCode, "13800000002");
        TestSupport.type(a, R.id.etVerificationCode, code);
        TestSupport.click(a.findViewById(R.id.registered_next_step));
        TestSupport.waitForToast("重置密码成功");
        TestSupport.next(LoginActivity.class);
        assertTrue(phoneLogin("13800000002", "xyz789").isFinishing());
        // The reset applies to the account of 13800000002, which logs in as u2.
        assertEquals("u2", AppUtils.getUserId(app));
    }

    @Test
    public void thirdPartyLoginBindsAPhoneThenLogsInDirectly() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.click(login.findViewById(R.id.ll_login_weixin));
        // Before a WeChat result is set, tapping WeChat login only shows the prompt to install the
        // client.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        Map<String, String> wx = new HashMap<>();
        wx.put("name", "微信小明");
        wx.put("iconurl", "http://img.example/wx.png");
        wx.put("openid", "wx_openid_u1");
        // Profile fields the Umeng test result hands back for the WeChat login.
        UMShareAPI.setTestResult(SHARE_MEDIA.WEIXIN, wx);
        TestSupport.click(login.findViewById(R.id.ll_login_weixin));
        // Waits until the login starts a screen, which must be the phone binding one.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        BindPhoneActivity bind = TestSupport.next(BindPhoneActivity.class);
        TestSupport.type(bind, R.id.account_phone, "13800000001");
        String code = requestCode(bind, R.id.btn_code, "13800000001");
        TestSupport.type(bind, R.id.et_input_code, code);
        // The bind button is enabled once both the phone and the code are filled.
        assertTrue(bind.findViewById(R.id.btn_bind_phone).isEnabled());
        TestSupport.click(bind.findViewById(R.id.btn_bind_phone));
        final BindPhoneActivity screen = bind;
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        TestSupport.next(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("u1", AppUtils.getUserId(app));

        // Clears the preference keyed "1" before the second WeChat login. With the phone now
        // bound, that login finishes the login screen directly and starts the main screen without
        // binding again.
        PreferenceUtils.setPrefBoolean(app, "1", false);
        final LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.click(again.findViewById(R.id.ll_login_weixin));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.isFinishing();
            }
        });
        TestSupport.next(MainActivity.class);
        assertEquals("u1", AppUtils.getUserId(app));
        // The direct login also stores a non-empty chat user id.
        assertNotEquals("", AppUtils.getChatUserId(app));
    }

    @Test
    public void settingsExitLogsOut() throws Exception {
        TestSupport.loginAs("u1");
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestSupport.click(a.findViewById(R.id.btnExit));
        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        // Rl_layout1 closes the dialog without logging out.
        TestSupport.click(dialog.findViewById(R.id.Rl_layout1));
        assertTrue(AppUtils.getLoginState(app));
        TestSupport.click(a.findViewById(R.id.btnExit));
        dialog = ShadowAlertDialog.getLatestDialog();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("是否注销当前用户"));
        // rl_layout2 confirms the logout: the stored id and password become empty and the settings
        // screen finishes.
        TestSupport.click(dialog.findViewById(R.id.rl_layout2));
        assertFalse(AppUtils.getLoginState(app));
        assertEquals("", AppUtils.getUserId(app));
        assertEquals("", AppUtils.getUserPassword(app));
        assertTrue(a.isFinishing());
    }
}
