package com.caltevex.comehelpme.wallet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.ui.imagepick.ImageResultData;
import com.caltevex.comehelpme.ui.imagepick.ImageViewPick;
import com.caltevex.comehelpme.ui.wallet.DepositeMain;
import com.caltevex.comehelpme.ui.wallet.OpenQuicklySuccess;
import com.caltevex.comehelpme.ui.wallet.RealNameAutennication;
import com.caltevex.comehelpme.ui.wallet.WalletMainActivity;
import com.caltevex.comehelpme.ui.wallet.WalletSetPayPwdQuickly;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: a user goes from the app's start to the wallet and through its screens. */
final class WalletFlow {

    static final String PHONE = "13800000001";
    static final String PAY_PWD = "123456";

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();
    private static final Set<Activity> PAUSED = new HashSet<>();
    /** The MainActivity openWallet() signed in to. */
    static Activity main;
    private static int toastsSeen;
    private static Object app;

    private WalletFlow() {
    }

    /** Waits for the app to start an activity of type c (others started meanwhile are passed by) and opens it. */
    static <T extends Activity> T next(Activity from, Class<T> c) {
        return open(c, started(from, c));
    }

    /** Opens the activity the app started with intent i. */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        newTest();
        ActivityController<T> ctl = Robolectric.buildActivity(c, i).setup();
        CONTROLLERS.put(ctl.get(), ctl);
        return ctl.get();
    }

    /** The user comes back to a, opened by next() and paused when it started another screen. */
    static void resume(Activity a) {
        if (PAUSED.remove(a)) {
            CONTROLLERS.get(a).resume();
        }
    }

    static Intent started(Activity from, final Class<?> c) {
        final Activity a = from;
        final Intent[] found = new Intent[1];
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent i; found[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                    if (c.getName().equals(i.getComponent().getClassName())) {
                        found[0] = i;
                    }
                }
                return found[0] != null;
            }
        });
        assertNotNull("no " + c.getSimpleName() + " started", found[0]);
        // the screen that started another one is paused, as Android does
        ActivityController<?> ctl = CONTROLLERS.get(from);
        if (ctl != null && !from.isFinishing() && PAUSED.add(from)) {
            ctl.pause();
        }
        return found[0];
    }

    /** Forgets the screens and toasts of an earlier test (each test has its own application). */
    private static void newTest() {
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            toastsSeen = 0;
            CONTROLLERS.clear();
            PAUSED.clear();
        }
    }

    /** Hands what child set (RESULT_OK and its data) back to parent, which started it with intent. */
    static void returnResult(Activity parent, Intent intent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        resume(parent);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitText(final Activity a, final int id, final String expected) {
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(a, id));
            }
        });
        assertEquals(expected, text(a, id));
    }

    /**
     * Waits for a toast with this text shown after the last one waited for (other screens'
     * toasts may come between).
     */
    static void waitToast(final String expected) {
        final List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        newTest();
        assertTrue("no toast " + expected, TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = toastsSeen; i < shown.size(); i++) {
                    if (expected.equals(ReflectionHelpers.<String>getField(shadowOf(shown.get(i)), "text"))) {
                        toastsSeen = i + 1;
                        return true;
                    }
                }
                return false;
            }
        }));
    }

    /** Signs in, opens 我的 › 钱包 and sets the pay password: the wallet home page. */
    static WalletMainActivity openWallet(StandInServer server) {
        main = TestServer.signIn(server, PHONE, "pass123", "小明");
        main.findViewById(R.id.main_tab_center).performClick();
        TestServer.idle(300);
        main.findViewById(R.id.center_wallet).performClick();
        WalletSetPayPwdQuickly set = next(main, WalletSetPayPwdQuickly.class);
        type(set, R.id.wallet_pay_pwd, PAY_PWD);
        type(set, R.id.wallet_sure_pay_pwd, PAY_PWD);
        set.findViewById(R.id.wallet_resetpaypwd_btn).performClick();
        WalletMainActivity wallet = next(set, WalletMainActivity.class);
        waitText(wallet, R.id.wallet_balance, "0.00");
        return wallet;
    }

    /**
     * On 提现, which asks for the real name first: confirms the dialog, fills in name, ID number
     * and both ID photos (as the image picker returns them) and submits.
     */
    static void realName(DepositeMain deposit) throws IOException {
        Intent ask = started(deposit, DialogActivity.class);
        DialogActivity dialog = open(DialogActivity.class, ask);
        dialog.findViewById(R.id.btn_confirm).performClick();
        returnResult(deposit, ask, dialog);
        Intent authIntent = started(deposit, RealNameAutennication.class);
        RealNameAutennication auth = open(RealNameAutennication.class, authIntent);
        type(auth, R.id.edt_real_name, "张三");
        type(auth, R.id.edt_real_card, "11010519491231002X");
        File photo = File.createTempFile("idcard", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageResultData picked = new ImageResultData();
        picked.setPhotoPath(photo.getPath());
        for (int side : new int[]{R.id.img_real_name_front, R.id.img_real_name_back}) {
            auth.findViewById(side).performClick();
            Intent pick = started(auth, ImageViewPick.class);
            shadowOf(auth).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().putParcelableArrayListExtra("data", new ArrayList<>(Arrays.asList(picked))));
        }
        auth.findViewById(R.id.btn_deposite_real_name).performClick();
        next(auth, OpenQuicklySuccess.class);
        returnResult(deposit, authIntent, auth);
    }

    /** Taps the wallet grid entry with this label (once the quick-pay entry has been added). */
    static void grid(final WalletMainActivity wallet, String label) {
        final GridView grid = (GridView) wallet.findViewById(R.id.main_grid);
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 4;
            }
        });
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (label.equals(((Map<?, ?>) adapter.getItem(i)).get("txt"))) {
                grid.performItemClick(adapter.getView(i, null, grid), i, i);
                return;
            }
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            b.append(adapter.getItem(i)).append(';');
        }
        throw new AssertionError("no grid entry " + label + " in " + b);
    }

    /** Waits until the list shows n rows. */
    static AdapterView<?> rows(final Activity a, int id, final int n) {
        final AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == n;
            }
        });
        assertEquals(n, list.getAdapter() == null ? 0 : list.getAdapter().getCount());
        return list;
    }

    /** The texts a list row shows. */
    static String row(AdapterView<?> list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
