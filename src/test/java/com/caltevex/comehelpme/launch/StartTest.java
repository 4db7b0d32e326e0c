/*
 * Holds the launch tests and the helpers the other flow tests import: launch builds SplashActivity
 * with the launcher intent and takes the FlashActivity it starts, guide goes on to the
 * GuideActivity pager reached when no account is stored, and type sets an EditText's text. The
 * tests check that a remembered user is logged in at start and gets a new auto-login id, that a
 * replaced id falls back to the pager, and that the pager starts StartDbService to fill the local
 * district database before opening login and register.
 */
package com.caltevex.comehelpme.launch;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.caltevex.comehelpme.FlashActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.SplashActivity;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.db.CityDao;
import com.caltevex.comehelpme.service.StartDbService;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.user.GuideActivity;
import com.caltevex.comehelpme.ui.user.LoginActivity;
import com.caltevex.comehelpme.ui.user.RegisterActivity;
import com.caltevex.comehelpme.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from the launcher, auto-login of a remembered user, the landing pager. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    /** The launcher entry, as the system starts it; on through the flash image. */
    static SplashActivity launch() {
        // setup() runs the whole create, start, resume and visible sequence, as the system would
        // for the launcher entry.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The splash screen must start FlashActivity; taking it lets the callers go on to the
        // following screen.
        TestServer.next(FlashActivity.class);
        return splash;
    }

    /** A start with no stored account: the landing pager. */
    static GuideActivity guide() {
        launch();
        return TestServer.next(GuideActivity.class);
    }

    /**
     * Sets the text directly without key events; the id must name an EditText on that screen, or
     * the cast throws ClassCastException.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void rememberedUserIsLoggedInAtStart() {
        TestServer.signIn(server, "13800000001", "abc123", "小明");
        // The auto-login id present after signing in, kept to compare with the one left after the
        // next start.
        String usedId = PrefUtils.getInstance().getSapploGinuuid();

        SplashActivity splash = launch();
        TestServer.next(MainActivity.class);
        // the auto-login id was spent and the server's new one kept for the next start
        String newId = PrefUtils.getInstance().getSapploGinuuid();
        // The id used at start must be replaced, and the stored one must equal the server's
        // current record for the account.
        assertNotEquals(usedId, newId);
        assertEquals(server.user("13800000001").getString("sapploginuuid"), newId);
        // The splash screen finishes itself once it has moved on.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void replacedAutoLoginIdLandsOnPager() {
        TestServer.signIn(server, "13800000001", "abc123", "小明");
        // A stored id the server does not hold makes the auto-login fail, so the start lands on
        // the pager.
        PrefUtils.getInstance().setSapploGinuuid("replaced-by-a-later-login");
        launch();
        TestServer.next(GuideActivity.class);
    }

    @Test
    public void landingPagerFillsDistrictsAndOpensLoginAndRegister() {
        // Reset so the wait below sees only the progress of this run's service.
        StartDbService.isSaveFinish = 0;
        launch();
        GuideActivity guide = TestServer.next(GuideActivity.class);
        // The pager start queued StartDbService; Robolectric records it but does not run it, so it
        // is built and created here.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(StartDbService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(StartDbService.class, service).create();
        // the server's districts stored in the local address database (the rows are written on other threads)
        assertTrue(TestServer.idleUntil(() -> StartDbService.isSaveFinish == 3 && CityDao.getCityArray().size() == 5));

        // Each pager button starts its own screen: login first, then register.
        guide.findViewById(R.id.btn_login).performClick();
        TestServer.next(LoginActivity.class);
        guide.findViewById(R.id.btn_register).performClick();
        TestServer.next(RegisterActivity.class);
    }
}
