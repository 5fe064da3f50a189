/*
 * Checks sign-in and account flows under Robolectric by driving LoginActivity, MainActivity and
 * the settings screens through AppDriver and reading back what the app keeps in SPUtils shared
 * data. Started screens are checked through nextStarted or openNext, toasts through ShadowToast,
 * and backend state through Probe. Outcomes that come from a network reply are awaited with
 * waitUntil, while checks made in the app before any request are asserted at once. One test
 * changes user 4's password on the backend and sets it back at its end, so later logins as that
 * user still work.
 */
package com.velmetra.velmetra;

import static com.velmetra.velmetra.AppDriver.backend;
import static com.velmetra.velmetra.AppDriver.click;
import static com.velmetra.velmetra.AppDriver.clickInDialog;
import static com.velmetra.velmetra.AppDriver.login;
import static com.velmetra.velmetra.AppDriver.nextStarted;
import static com.velmetra.velmetra.AppDriver.openNext;
import static com.velmetra.velmetra.AppDriver.type;
import static com.velmetra.velmetra.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ralverel.common.commonutils.SPUtils;
import com.velmetra.backend.Probe;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.UserInfo;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.LoginActivity;
import com.velmetra.velmetra.ui.PrivacyActivity;
import com.velmetra.velmetra.ui.main.AccountManageActivity;
import com.velmetra.velmetra.ui.main.MainActivity;
import com.velmetra.velmetra.ui.main.ModifyPwdActivity;
import com.velmetra.velmetra.ui.main.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in, the privacy policy, push binding, session expiry, settings, password, update. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void settle() {
        AppDriver.settle();
    }

    /**
     * SPUtils reads the shared data through this application context, the same one the app writes
     * with.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void passwordLoginOpensTheFiveTabsAndKeepsTheUser() {
        MainActivity main = login("13800000002", "123456");
        // A successful login stores the user's id, name, phone and the isLogin flag; user 2 is the
        // one behind this phone.
        assertEquals(2, SPUtils.getSharedIntData(app, "id"));
        assertEquals("李娜", SPUtils.getSharedStringData(app, "name"));
        assertEquals("13800000002", SPUtils.getSharedStringData(app, "phone"));
        assertTrue(SPUtils.getSharedBooleanData(app, "isLogin"));
        ViewPager vp = main.findViewById(R.id.vp);
        assertEquals(5, vp.getAdapter().getCount());
        click(main, R.id.rb_mine);
        // The mine button selects the last of the five pages, index 4.
        assertEquals(4, vp.getCurrentItem());

        // already logged in: the launcher goes straight on
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The isLogin flag kept from the login above makes a fresh LoginActivity start
        // MainActivity on its own.
        assertNotNull(openNext(MainActivity.class));
    }

    @Test
    public void emptyOrWrongFieldsShowTheMessage() {
        backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_login);
        // The phone is checked before the password, and both checks happen before any request, so
        // their toasts can be asserted without waiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13800000002");
        click(login, R.id.tv_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "wrong-one");
        click(login, R.id.tv_login);
        // A wrong password gives some other toast from the backend's reply; the test only waits
        // for that toast to change and then checks that no login was stored.
        waitUntil(() -> !"请输入密码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtils.getSharedBooleanData(app, "isLogin"));
    }

    @Test
    public void smsCodeLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_switch);
        type(login, R.id.et_phone, "13800000003");
        click(login, R.id.tv_get_code);
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        click(login, R.id.tv_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The code is read from what the backend recorded as sent to this phone.
        type(login, R.id.et_code, backend().lastSmsCode("13800000003"));
        click(login, R.id.tv_login);
        openNext(MainActivity.class);
        assertEquals(3, SPUtils.getSharedIntData(app, "id"));
    }

    @Test
    public void privacyPolicyOpensFromTheLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_privacy);
        assertNotNull(openNext(PrivacyActivity.class));
    }

    @Test
    public void deviceIsBoundAfterLogin() {
        login("13800000004", "123456");
        // The device is bound in the background after login, so the backend's user record is
        // polled until it has a device entry.
        waitUntil(() -> Probe.user(backend(), 4).has("device"));
        JsonObject device = Probe.user(backend(), 4).getAsJsonObject("device");
        assertTrue(device.has("brand"));
    }

    @Test
    public void expiredSessionBringsBackTheLogin() {
        login("13800000005", "123456");
        // Clearing the stored cookies drops the session, so the request below fails authentication
        // on the backend.
        app.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit().clear().commit();
        // The subscriber does nothing; the app's own handling of the expired session is what must
        // start LoginActivity and clear isLogin.
        RetrofitUtil.getCurrentUser(5, new MySubscriber<BaseResponse<UserInfo>>() {
            @Override
            public void onSuccess(BaseResponse<UserInfo> data) {
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
            }

            @Override
            public void onCompleted() {
            }
        });
        Intent intent = nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(SPUtils.getSharedBooleanData(app, "isLogin"));
    }

    private SettingActivity openSettings(MainActivity main) {
        click(main, R.id.rl_setting);
        return openNext(SettingActivity.class);
    }

    @Test
    public void logOutFromSettings() {
        MainActivity main = login("13800000001", "123456");
        SettingActivity setting = openSettings(main);
        click(setting, R.id.rl_log_out);
        // Confirms in the dialog fragment tagged "dialog", which the log-out row shows.
        clickInDialog(setting, "dialog", R.id.tv_ok);
        Intent intent = nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(SPUtils.getSharedBooleanData(app, "isLogin"));
    }

    @Test
    public void accountShowsThePhoneAndThePasswordChanges() {
        MainActivity main = login("13800000004", "123456");
        SettingActivity setting = openSettings(main);
        click(setting, R.id.rl_head);
        AccountManageActivity account = openNext(AccountManageActivity.class);
        assertEquals("13800000004", ((TextView) account.findViewById(R.id.tv_account)).getText().toString());
        click(account, R.id.rl_modify_pwd);
        ModifyPwdActivity pwd = openNext(ModifyPwdActivity.class);
        type(pwd, R.id.et_old_pwd, "123456");
        type(pwd, R.id.et_new_pwd, "654321");
        // A confirmation that differs from the new password is rejected in the app before any
        // request.
        type(pwd, R.id.et_confirm_pwd, "654320");
        click(pwd, R.id.tv_submit);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_confirm_pwd, "654321");
        click(pwd, R.id.tv_submit);
        waitUntil(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a password change the app sends the user back to the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("13800000004", "654321");
        assertEquals(4, SPUtils.getSharedIntData(app, "id"));
        // Sets user 4's stored password back to 123456, so other tests that log in as user 4 with
        // it still pass.
        Probe.user(backend(), 4).addProperty("pwd", "123456");
    }

    @Test
    public void updateIsFoundDownloadedAndHandedToTheInstaller() {
        MainActivity main = login("13800000001", "123456");
        SettingActivity setting = openSettings(main);
        View dot = setting.findViewById(R.id.img_update1);
        // The red dot appears once the update check has found a newer version, so the update row
        // is only clicked after that.
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);
        click(setting, R.id.rl_update);
        clickInDialog(setting, "update", R.id.tv_ok);
        Intent install = nextStarted();
        // Passes if the intent starts an install by any of three routes: viewing the package, the
        // install action, or an action asking to allow installs from unknown sources; the action
        // is shown on failure.
        assertTrue(install.getAction(), Intent.ACTION_VIEW.equals(install.getAction())
                || Intent.ACTION_INSTALL_PACKAGE.equals(install.getAction())
                || install.getAction().contains("MANAGE_UNKNOWN_APP_SOURCES"));
    }
}
