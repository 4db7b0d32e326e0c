package com.caltevex.comehelpme;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.ui.home.HelpCityFragment;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.user.LoginActivity;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.ConnectWebservice;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsQueueThread;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the stand-in server of the app's backend, started once per JVM, emptied for each
 * test, with the app's REST base (Urls.BASE_URL) and zx bootstrap address pointed at it; and a
 * user signed in through LoginActivity, as a user does.
 */
public final class TestServer {

    private TestServer() {
    }

    /** Call from @Before: the running server with no records but the seed. */
    public static StandInServer start() {
        try {
            StandInServer server = StandInServer.start();
            server.reset();
            // PrefUtils keeps the first test's Application (one per process on a device): bind it to this one
            Field prefs = PrefUtils.class.getDeclaredField("mPrefUtilsByChat");
            prefs.setAccessible(true);
            prefs.set(null, null);
            // so does the chat database's helper (UserDao.DbOpenHelper)
            Field chatDb = Class.forName("com.caltevex.comehelpme.db.UserDao$DbOpenHelper").getDeclaredField("instance");
            chatDb.setAccessible(true);
            chatDb.set(null, null);
            // the zx queue's running-thread count and names are per process too
            clsQueueThread.nCurrentThread = 0;
            clsQueueThread.mMap.clear();
            Urls.BASE_URL = server.baseUrl();
            ConnectWebservice.FENLIU_URL = server.zxUrl();
            return server;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper while replies arrive on other threads, until done is true (or 60 s). */
    public static boolean idleUntil(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                if (done.call()) {
                    return true;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return false;
    }

    /** Runs the main looper for about ms milliseconds of clock and wall time. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Waits until the app starts an activity of class c (from any screen), then brings it up from
     * that Intent as the system does: created, resumed, focused. Other intents met are dropped.
     */
    public static <T extends Activity> T next(final Class<T> c) {
        final Intent[] found = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent i; found[0] == null
                        && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    found[0] = c.getName().equals(i.getComponent().getClassName()) ? i : null;
                }
                return found[0] != null;
            }
        });
        if (found[0] == null) {
            throw new AssertionError("the app did not open " + c.getSimpleName());
        }
        return Robolectric.buildActivity(c, found[0]).setup().windowFocusChanged(true).get();
    }

    /**
     * Makes an account on the server (unless that phone has one) and signs it in on LoginActivity;
     * returns the activity the app opened after the login (MainActivity).
     */
    public static Activity signIn(StandInServer server, String phone, String password, String nickname) {
        if (server.user(phone) == null) {
            server.addUser(phone, password, nickname);
        }
        // the transport key, as SplashActivity fetches it at the start
        App.getInstance().getKey();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !TextUtils.isEmpty(PrefUtils.getInstance().getKey());
            }
        });
        // MainActivity takes the Help-city tab's fragment from a static (one process, one MainActivity)
        try {
            Field f = HelpCityFragment.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_tel)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(password);
        // done once this login's reply is stored: an earlier login may still open MainActivity (its
        // chat-login fallback after 3 s)
        final String session = PrefUtils.getInstance().getSapploGinuuid();
        login.findViewById(R.id.login).performClick();
        final Intent[] next = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null; ) {
                    if (MainActivity.class.getName().equals(i.getComponent().getClassName())) {
                        next[0] = i;
                    }
                }
                return next[0] != null && !session.equals(PrefUtils.getInstance().getSapploGinuuid());
            }
        });
        if (next[0] == null) {
            throw new AssertionError("login did not open MainActivity");
        }
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /** The first shown TextView under root with this text (null if none). */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = find(((ViewGroup) root).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
