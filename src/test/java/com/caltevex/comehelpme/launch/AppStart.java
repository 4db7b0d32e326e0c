package com.caltevex.comehelpme.launch;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltevex.comehelpme.SplashActivity;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's start command (not part of `mvn test`: the name does not end in Test):
 * mvn -o -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.phone=… -Dstart.password=…]
 * Starts the stand-in server, points the app at it, launches the manifest's launcher activity in
 * Robolectric (App is made from the manifest) and acts as the system: each activity the app
 * starts is created and brought to the front; each screen reached is printed with its texts.
 * With start.phone/start.password an account is made and signed in first (a remembered user).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private String lastToast;

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StandInServer server = TestServer.start();
        System.out.println("[start] stand-in server at " + server.baseUrl());
        String phone = System.getProperty("start.phone");
        if (phone != null) {
            String pwd = System.getProperty("start.password", "123456");
            Activity main = TestServer.signIn(server, phone, pwd, System.getProperty("start.nick", phone));
            System.out.println("[start] signed in " + phone + " (remembered for the next start)");
            main.finish();
            App.getInstance().exit();
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        open(launch);
        long quietMs = Long.getLong("start.quiet", 10000);
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() - last < quietMs) {
            TestServer.idle(200);
            toast();
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                System.out.println("[service] " + service.getComponent().getShortClassName());
                Robolectric.buildService((Class<? extends Service>) Class.forName(service.getComponent().getClassName()),
                        service).create().startCommand(0, 1);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                open(next);
                last = System.currentTimeMillis();
            }
        }
        System.out.println("[start] no new screen for " + quietMs / 1000 + " s");
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).get().isFinishing()) {
                print("[front] ", stack.get(i).get());
                break;
            }
        }
    }

    /** Pauses the front activity and brings the started one up, as the system does. */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        for (ActivityController<? extends Activity> a : new ArrayList<>(stack)) {
            if (a.get().isFinishing()) {
                a.stop().destroy();
                stack.remove(a);
            }
        }
        ActivityController<? extends Activity> a = Robolectric.buildActivity(c, intent).create();
        // the view its layout gives the focus holds it, as on a device
        shadowOf(a.get()).setCurrentFocus(a.get().getWindow().getDecorView().findFocus());
        a.start().postCreate(null).resume().visible().windowFocusChanged(true);
        stack.add(a);
        print("[screen] ", a.get());
    }

    private static void print(String tag, Activity a) {
        StringBuilder b = new StringBuilder();
        texts(a.getWindow().getDecorView(), b);
        System.out.println(tag + a.getClass().getSimpleName() + ": " + b);
    }

    private void toast() {
        String t = ShadowToast.getTextOfLatestToast();
        if (t != null && !t.equals(lastToast)) {
            System.out.println("[toast] " + t);
        }
        lastToast = t;
    }

    private static void texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) {
                b.append(b.length() == 0 ? "" : " | ").append(s.toString().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }
}
