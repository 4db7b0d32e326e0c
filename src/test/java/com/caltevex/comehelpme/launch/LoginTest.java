package com.caltevex.comehelpme.launch;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.user.LoginActivity;
import com.caltevex.comehelpme.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.caltevex.comehelpme.launch.StartTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with phone and password, from the landing pager. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StandInServer server;
    private LoginActivity login;

    @Before
    public void setUp() {
        server = TestServer.start();
        server.addUser("13800000002", "abc123", "小红");
        StartTest.guide().findViewById(R.id.btn_login).performClick();
        login = TestServer.next(LoginActivity.class);
    }

    private void logIn(String phone, String password) {
        type(login, R.id.login_tel, phone);
        type(login, R.id.login_pwd, password);
        login.findViewById(R.id.login).performClick();
    }

    @Test
    public void registeredPhoneAndPasswordOpenMain() {
        logIn("13800000002", "abc123");
        TestServer.next(MainActivity.class);
        // The user id kept locally must be the id the server gave this account, and the phone is
        // remembered as the login account.
        assertEquals(server.user("13800000002").getIntValue("id"), PrefUtils.getInstance().getUserId());
        assertEquals("13800000002", PrefUtils.getInstance().getLogAccount());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyPhoneSendsNothing() {
        logIn("13800000002", "abc124");
        assertTrue(TestServer.idleUntil(() -> ShadowToast.showedToast("账号或密码错误")));
        assertNull(shadowOf(login).getNextStartedActivity());

        logIn("", "abc123");
        // Idles a fixed second because there is nothing to wait for; the empty phone is caught
        // before sending, so the login URL's call count stays at the one wrong-password attempt.
        TestServer.idle(1000);
        assertEquals("手机号或者账号不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.calls(Urls.LOGIN));
        assertNull(shadowOf(login).getNextStartedActivity());
        // Neither failed attempt leaves a remembered login account.
        assertNull(PrefUtils.getInstance().getLogAccount());
    }
}
