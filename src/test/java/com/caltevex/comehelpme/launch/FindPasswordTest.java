package com.caltevex.comehelpme.launch;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.user.FindPasswordActivity;
import com.caltevex.comehelpme.ui.user.LoginActivity;
import com.caltevex.comehelpme.ui.user.ResetPasswordActivity;
import com.caltevex.comehelpme.ui.user.VerifyPhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.caltevex.comehelpme.launch.StartTest.type;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recover a forgotten password by SMS code, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    private StandInServer server;
    private FindPasswordActivity find;

    @Before
    public void setUp() {
        server = TestServer.start();
        // The account whose password gets reset; 13800000007 in the second test is never added, so
        // the server does not know that number.
        server.addUser("13800000006", "abc123", "小李");
        // guide() starts the app with no stored account, so the pager and its login button are
        // reachable.
        StartTest.guide().findViewById(R.id.btn_login).performClick();
        TestServer.next(LoginActivity.class).findViewById(R.id.forget_password).performClick();
        find = TestServer.next(FindPasswordActivity.class);
    }

    /**
     * Fills both fields on the given login screen and taps login; it does not wait, so callers
     * idle or take the next activity to see the outcome.
     */
    private static void logIn(LoginActivity login, String password) {
        type(login, R.id.login_tel, "13800000006");
        type(login, R.id.login_pwd, password);
        login.findViewById(R.id.login).performClick();
    }

    @Test
    public void newPasswordLogsInAndOldIsRefused() {
        type(find, R.id.reset_tel, "13800000006");
        find.findViewById(R.id.forget_next).performClick();
        VerifyPhoneActivity verify = TestServer.next(VerifyPhoneActivity.class);
        // The code arrives asynchronously, so the test idles until the server has recorded one for
        // this number before reading it.
        assertTrue(TestServer.idleUntil(() -> server.codeSentTo("13800000006") != null));
        type(verify, R.id.verify_code, server.codeSentTo("13800000006"));
        verify.findViewById(R.id.register_ok).performClick();
        ResetPasswordActivity reset = TestServer.next(ResetPasswordActivity.class);
        type(reset, R.id.reset_pwd, "new456");
        type(reset, R.id.reset_pwd2, "new456");
        reset.findViewById(R.id.forget_ok).performClick();

        // After the reset the app opens a fresh LoginActivity; the old password must now produce
        // the error toast, and only the new one leads on to MainActivity.
        LoginActivity login = TestServer.next(LoginActivity.class);
        logIn(login, "abc123");
        assertTrue(TestServer.idleUntil(() -> ShadowToast.showedToast("账号或密码错误")));
        logIn(login, "new456");
        TestServer.next(MainActivity.class);
    }

    @Test
    public void unregisteredPhoneIsRefused() {
        type(find, R.id.reset_tel, "13800000007");
        find.findViewById(R.id.forget_next).performClick();
        assertTrue(TestServer.idleUntil(() -> ShadowToast.showedToast("电话号码不存在 ！")));
        // Refusal means no screen was started and the server recorded no code for the number.
        assertNull(shadowOf(find).getNextStartedActivity());
        assertNull(server.codeSentTo("13800000007"));
    }
}
