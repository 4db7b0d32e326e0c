package com.caltevex.comehelpme.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.FlashActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.SplashActivity;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.service.DownloadService;
import com.caltevex.comehelpme.ui.setting.AboutSettingActivity;
import com.caltevex.comehelpme.ui.setting.AccountSettingActivity;
import com.caltevex.comehelpme.ui.setting.ChangeBindPhoneActivity;
import com.caltevex.comehelpme.ui.setting.ChangePwdActivity;
import com.caltevex.comehelpme.ui.setting.ChangePwsLActivity;
import com.caltevex.comehelpme.ui.setting.NoticeInfoActivity;
import com.caltevex.comehelpme.ui.setting.SetAccountActivity;
import com.caltevex.comehelpme.ui.setting.SettingActivity;
import com.caltevex.comehelpme.ui.setting.SystemNoticeActivity;
import com.caltevex.comehelpme.ui.setting.ValidationPhoneActivity;
import com.caltevex.comehelpme.ui.setting.ValidationPhoneCodeActivity;
import com.caltevex.comehelpme.ui.user.GuideActivity;
import com.caltevex.comehelpme.ui.user.LoginActivity;
import com.caltevex.comehelpme.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, account security and About, from the 我的 tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Signed in by setUp and used in assertions on the server's user records and on what the
     * screens show.
     */
    private static final String PHONE = "13800000001";
    /**
     * Six characters, so it passes the app's 6 to 16 length check when used as the old password.
     */
    private static final String PWD = "abc123";

    private StandInServer server;
    /**
     * The screen returned by signIn; tests open center_setting from it after setUp shows the
     * center tab.
     */
    private Activity main;

    @Before
    public void setUp() {
        server = TestServer.start();
        main = TestServer.signIn(server, PHONE, PWD, "小王");
        main.findViewById(R.id.main_tab_center).performClick();
        // Runs the main looper for 300 ms so the center tab is ready before any test clicks on it.
        TestServer.idle(300);
    }

    @Test
    public void logOutFromSettingsEndsOnLoginAndServerRecordsExit() {
        Activity setting = open(main, R.id.center_setting, SettingActivity.class);
        setting.findViewById(R.id.btn_login_out).performClick();
        // The log-out button first starts a DialogActivity to confirm, and the test builds that
        // dialog itself.
        Intent ask = shadowOf(setting).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), ask.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Confirming alone does not sign out: the server still has the session until the settings
        // screen receives the dialog's result.
        assertTrue(server.signedIn(PHONE));
        // Robolectric does not pass results between activities, so the dialog's result code and
        // intent are handed back by hand.
        shadowOf(setting).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        // Both the server's exit record and the exit flag "1" in prefs must be in place before the
        // screens are checked.
        assertTrue(until(() -> !server.signedIn(PHONE) && "1".equals(PrefUtils.getInstance().getExitFlat())));
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing() && main.isFinishing());
        // the next start's auto-login is refused: the landing pager
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        TestServer.next(FlashActivity.class);
        TestServer.next(GuideActivity.class);
        assertFalse(server.signedIn(PHONE));
    }

    @Test
    public void changeLoginPasswordNeedsTheOldOne() {
        Activity pwd = open(account(), R.id.setting_modify_pwd, ChangePwdActivity.class);
        // A wrong old password is refused by the server and leaves the screen open for another
        // try.
        assertTrue(changePwd(pwd, "wrong1", "new456", "new456", "原密码错误"));
        assertFalse(pwd.isFinishing());
        assertTrue(changePwd(pwd, PWD, "new456", "new456", "密码修改成功！"));
        assertTrue(pwd.isFinishing());
        // The new password now logs in and the old one is refused, so the change reached the
        // server.
        assertTrue(logsIn(PHONE, "new456"));
        assertFalse(logsIn(PHONE, PWD));
    }

    @Test
    public void changePasswordChecksItsFieldsBeforeAsking() {
        Activity pwd = open(account(), R.id.setting_modify_pwd, ChangePwdActivity.class);
        assertTrue(changePwd(pwd, PWD, "new456", "new457", "两次密码不一致！"));
        // "n4567" has five characters, one below the minimum of six.
        assertTrue(changePwd(pwd, PWD, "n4567", "n4567", "密码长度在6—16位字符之间！"));
        assertTrue(changePwd(pwd, "", "new456", "new456", "密码不能为空！"));
        // None of the three invalid forms changed the password, because each was stopped before a
        // request went out.
        assertTrue(logsIn(PHONE, PWD));
    }

    @Test
    public void bindPhoneWithTheCodeTheServerSent() {
        Activity change = open(account(), R.id.setting_modify_phone, ChangeBindPhoneActivity.class);
        assertEquals("已绑定手机号：" + PHONE, text(change, R.id.tv_change_phone));
        Activity validate = open(change, R.id.edit_bind_phone, ValidationPhoneActivity.class);
        // a number someone already has is refused
        server.addUser("13900000002", "xyz789", "小李");
        type(validate, R.id.et_validation_phone, "13900000002");
        assertTrue(shows(validate, R.id.validation_phone_next, "电话号码已存在 ！"));
        type(validate, R.id.et_validation_phone, "13700000003");
        Activity code = open(validate, R.id.validation_phone_next, ValidationPhoneCodeActivity.class);
        // The code screen asks the server for a code; this waits until the server has recorded the
        // one it sent.
        assertTrue(until(() -> server.codeSentTo("13700000003") != null));
        String sent = server.codeSentTo("13700000003");
        // Picks a code that is sure to differ from the sent one: if the server sent 000000, 111111
        // is used instead.
        String wrong = sent.equals("000000") ? "111111" : "000000";
        assertTrue(sure(code, wrong, "验证码错误"));
        // After a wrong code the user is still found under the old phone.
        assertEquals(PHONE, server.user(PHONE).getString("phone"));
        assertTrue(sure(code, sent, "绑定手机号成功！"));
        assertTrue(code.isFinishing());
        // After binding, the user is no longer found under the old phone but under the new one,
        // with the nickname carried over.
        assertNull(server.user(PHONE));
        assertEquals("小王", server.user("13700000003").getString("nickname"));
        // The app's stored phone follows the change as well.
        assertEquals("13700000003", PrefUtils.getInstance().getPhone());
    }

    @Test
    public void paymentAccountNeedsLoginPasswordAndAFreeName() {
        Activity account = account();
        Activity check = open(account, R.id.setting_modify_account, ChangePwsLActivity.class);
        type(check, R.id.change_log_pwd, "wrong1");
        // The login password is checked before the account screen opens, so a wrong one stays
        // here.
        assertTrue(shows(check, R.id.btn_next_out, "密码错误"));
        type(check, R.id.change_log_pwd, PWD);
        Activity set = open(check, R.id.btn_next_out, SetAccountActivity.class);
        // Eight digits only are refused, and so are eight letters only below; the name needs both
        // letters and digits.
        type(set, R.id.et_bind_account, "12345678");
        assertTrue(shows(set, R.id.set_account, "支付账号为6-16位英文与数字组合！"));
        type(set, R.id.et_bind_account, "wangabcd");
        assertTrue(shows(set, R.id.set_account, "支付账号为6-16位英文与数字组合！"));
        type(set, R.id.et_bind_account, "wang2024");
        assertTrue(shows(set, R.id.set_account, "账号设置成功！"));
        // The accepted name is stored on the user's server record.
        assertEquals("wang2024", server.user(PHONE).getString("account"));
        // the name is now taken
        type(set, R.id.et_bind_account, "wang2024");
        assertTrue(shows(set, R.id.set_account, "账号已存在 ！"));
    }

    @Test
    public void aboutShowsNewerVersionAndSystemNotices() {
        Activity setting = open(main, R.id.center_setting, SettingActivity.class);
        final Activity about = open(setting, R.id.setting_about, AboutSettingActivity.class);
        // Waits for the server's newer version, 1.0.1, next to the installed 1.0.0; the update
        // button shows only in that case.
        assertTrue(until(() -> "1.0.1".equals(text(about, R.id.new_app_version))));
        assertEquals("1.0.0", text(about, R.id.tv_sys_version));
        assertEquals(View.VISIBLE, about.findViewById(R.id.txt_update_version).getVisibility());
        // 更新 downloads the new version and opens the installer for it
        about.findViewById(R.id.txt_update_version).performClick();
        // Robolectric does not run started services, so the DownloadService is built and its
        // command run by hand with the captured intent.
        Intent download = shadowOf(about).getNextStartedService();
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // The installer is started from the application, not from the About screen, so the
        // application's shadow is checked.
        assertTrue(until(() -> (install[0] = shadowOf(about.getApplication()).getNextStartedActivity()) != null));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer's data points at the downloaded file, which must not be empty.
        assertTrue(new File(install[0].getData().getPath()).length() > 0);
        Activity notices = open(about, R.id.about_notice, SystemNoticeActivity.class);
        final ListView list = (ListView) notices.findViewById(R.id.lv_sys_notice);
        // Notices come from the server; this waits until the adapter has exactly two.
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Item 0 is the maintenance notice, and the welcome notice comes second.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("系统维护通知", text(first, R.id.notice_title));
        assertEquals("欢迎使用来帮我", text(list.getAdapter().getView(1, null, list), R.id.notice_title));
        // Clicking the built item view is enough to start NoticeInfoActivity, whose text is then
        // checked.
        first.performClick();
        Intent i = shadowOf(notices).getNextStartedActivity();
        Activity info = Robolectric.buildActivity(NoticeInfoActivity.class, i).setup().get();
        assertEquals("本周日 02:00-04:00 系统维护，期间暂停服务。", text(info, R.id.notice_info_content));
    }

    /** Settings › 账号与安全, once the screen has the account from the server. */
    private Activity account() {
        Activity setting = open(main, R.id.center_setting, SettingActivity.class);
        final Activity account = open(setting, R.id.setting_account, AccountSettingActivity.class);
        // Waits until the screen's private user field is set, which is the sign the account reply
        // was handled.
        assertTrue(until(() -> ReflectionHelpers.getField(account, "user") != null));
        assertEquals(PHONE, text(account, R.id.account_setting_tel));
        return account;
    }

    /**
     * Fills old, new and repeated password in that order, then clicks, and is true once the
     * expected toast shows.
     */
    private boolean changePwd(Activity pwd, String old, String new1, String new2, String message) {
        type(pwd, R.id.change_old_pwd, old);
        type(pwd, R.id.change_new_pwd, new1);
        type(pwd, R.id.change_new_pwd2, new2);
        return shows(pwd, R.id.btn_change_pwd, message);
    }

    /**
     * Types the code and clicks the confirm button, then waits for the given toast.
     */
    private boolean sure(Activity code, String value, String message) {
        type(code, R.id.et_validtation_code_phone, value);
        return shows(code, R.id.validation_phone_code, message);
    }

    /** Logs in on a new LoginActivity: true when the app takes the new session, false when it is refused. */
    private boolean logsIn(String phone, String pwd) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_tel, phone);
        type(login, R.id.login_pwd, pwd);
        // the reply decides (an earlier login may still start MainActivity: its chat-login fallback after 3 s)
        final String session = PrefUtils.getInstance().getSapploGinuuid();
        // Clears earlier toasts so an old error toast does not count for this attempt.
        ShadowToast.reset();
        login.findViewById(R.id.login).performClick();
        // Ends when either the stored session changes or the error toast shows.
        assertTrue(until(() -> !session.equals(PrefUtils.getInstance().getSapploGinuuid())
                || ShadowToast.showedToast("账号或密码错误")));
        // Only the error toast counts as a refusal, so a success that is slow to change the
        // session still counts as true.
        return !ShadowToast.showedToast("账号或密码错误");
    }

    /** Clicks and waits until the screen shows the message (after the server's reply where there is one). */
    private static boolean shows(Activity a, int id, String message) {
        // Clears earlier toasts, so a toast from a previous click with the same text does not
        // satisfy the wait.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        return until(() -> ShadowToast.showedToast(message));
    }

    /** Clicks and builds the activity of the given class that the screen starts (after any reply). */
    private static Activity open(final Activity from, int id, Class<? extends Activity> cls) {
        from.findViewById(id).performClick();
        final Intent[] next = new Intent[1];
        // Some screens start the next one only after a server reply, so this waits for the start
        // instead of reading it at once.
        assertTrue(until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        // A start of a different screen fails here rather than later with a wrong cast or a
        // missing view.
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    private static boolean until(Callable<Boolean> done) {
        // Returns the wait's result instead of failing, so callers wrap it in assertTrue where it
        // must succeed.
        return TestServer.idleUntil(done);
    }

    /**
     * Sets the text directly, so any text watchers run but no key events are sent.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Overload for item views built from an adapter, which belong to no activity.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneRowOpensWhenTheAccountCouldNotBeLoaded() {
        Activity setting = open(main, R.id.center_setting, SettingActivity.class);
        setting.findViewById(R.id.setting_account).performClick();
        // The intent is captured first, and then the network is removed before the screen is built
        // from it.
        Intent i = shadowOf(setting).getNextStartedActivity();
        // no network: the account request is not sent
        ConnectivityManager cm = (ConnectivityManager) setting.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the account screen never sends its request, as the comment above
        // says.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity account = Robolectric.buildActivity(AccountSettingActivity.class, i).setup().get();
        Activity change = open(account, R.id.setting_modify_phone, ChangeBindPhoneActivity.class);
        // The phone row still opens and shows the signed-in phone although no account was loaded.
        assertEquals("已绑定手机号：" + PHONE, text(change, R.id.tv_change_phone));
    }

    @Test
    public void bindPhoneCodeCanBeSentAgainAfterTheCountdown() {
        Activity change = open(account(), R.id.setting_modify_phone, ChangeBindPhoneActivity.class);
        Activity validate = open(change, R.id.edit_bind_phone, ValidationPhoneActivity.class);
        type(validate, R.id.et_validation_phone, "13700000003");
        Activity code = open(validate, R.id.validation_phone_next, ValidationPhoneCodeActivity.class);
        assertTrue(until(() -> server.codeSentTo("13700000003") != null));
        // Counts the code requests so far, so the resend can be checked as exactly one more.
        final int sends = server.calls(Urls.SEND_VERIFICATION_CODE);
        // Moves the main looper's clock 61 seconds ahead, past the countdown, after which the
        // label offers a resend.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("重新发送验证码？", text(code, R.id.re_code));
        code.findViewById(R.id.re_code).performClick();
        assertTrue(until(() -> server.calls(Urls.SEND_VERIFICATION_CODE) == sends + 1));
        // Uses the newest code the server sent for this phone, which is the one from the resend.
        assertTrue(sure(code, server.codeSentTo("13700000003"), "绑定手机号成功！"));
    }
}
