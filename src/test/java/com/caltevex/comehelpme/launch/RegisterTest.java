package com.caltevex.comehelpme.launch;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;

import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.imagepick.ImageResultData;
import com.caltevex.comehelpme.ui.user.PerfectData;
import com.caltevex.comehelpme.ui.user.RegisterActivity;
import com.caltevex.comehelpme.ui.user.VerifyPhoneActivity;
import com.caltevex.comehelpme.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.StandInServer;

import static com.caltevex.comehelpme.launch.StartTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, verify the phone with the SMS code, complete the profile (wallet opened, logged in again). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private StandInServer server;
    private RegisterActivity register;

    @Before
    public void setUp() {
        server = TestServer.start();
        StartTest.guide().findViewById(R.id.btn_register).performClick();
        register = TestServer.next(RegisterActivity.class);
    }

    private void fill(String nick, String phone, String pwd, String pwd2) {
        type(register, R.id.register_nick, nick);
        type(register, R.id.register_tel, phone);
        type(register, R.id.register_pwd, pwd);
        type(register, R.id.register_sure_pwd, pwd2);
        register.findViewById(R.id.register).performClick();
    }

    /** Confirms the DialogActivity the app opened and hands its result back to caller. */
    static void confirm(Activity caller) {
        // Taps confirm, then returns the result code and intent the dialog set to the caller
        // through receiveResult, matched by the dialog's own starting intent.
        DialogActivity dialog = TestServer.next(DialogActivity.class);
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(caller).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(),
                shadowOf(dialog).getResultIntent());
    }

    @Test
    public void registerWithSentCodeAndCompleteProfile() throws Exception {
        fill("小刚", "13800000003", "abc123", "abc123");
        confirm(register);
        VerifyPhoneActivity verify = TestServer.next(VerifyPhoneActivity.class);
        assertTrue(TestServer.idleUntil(() -> server.codeSentTo("13800000003") != null));
        String code = server.codeSentTo("13800000003");

        // Picks a code that cannot equal the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(verify, R.id.verify_code, code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.register_ok).performClick();
        assertTrue(TestServer.idleUntil(() -> ShadowToast.showedToast("验证码错误")));
        // A wrong code must not create the account on the server.
        assertNull(server.user("13800000003"));

        type(verify, R.id.verify_code, code);
        verify.findViewById(R.id.register_ok).performClick();
        // The sent code creates the account and opens PerfectData.
        PerfectData perfect = TestServer.next(PerfectData.class);
        JSONObject made = server.user("13800000003");
        assertEquals("小刚", made.getString("nickname"));
        // The new account's server id is stored as the local user id.
        assertEquals(made.getIntValue("id"), PrefUtils.getInstance().getUserId());
        // the wallet opened, and the new account logged in again (chat account from the login)
        assertTrue(TestServer.idleUntil(() -> server.user("13800000003").getIntValue("isactivation") == 2
                && made.getString("hxaccount").equals(App.getInstance().getUserName())));

        // profile: head image (the picker's result), birthday, sex
        perfect.findViewById(R.id.rb_perfect_data_headimg).performClick();
        // The head-image button starts the picker for a result; its intent is kept so the result
        // can be returned against it.
        Intent pick = shadowOf(perfect).getNextStartedActivityForResult().intent;
        // A four-byte head.png in the cache directory serves as the picked photo.
        File head = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(head)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ImageResultData photo = new ImageResultData();
        photo.setPhotoPath(head.getAbsolutePath());
        ArrayList<ImageResultData> photos = new ArrayList<>();
        photos.add(photo);
        // The picker's result carries a list of ImageResultData under the "data" extra, here
        // holding one photo.
        shadowOf(perfect).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", photos));
        // The date row opens a popup with a DatePicker; DatePicker months count from zero, so
        // updateDate(1990, 2, 7) is March 7 and the server stores "1990-3-7", as asserted below.
        perfect.findViewById(R.id.layout_perfect_data_date).performClick();
        ((DatePicker) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dp_time)).updateDate(1990, 2, 7);
        // This sex button makes the server store sex 2, checked after submit.
        perfect.findViewById(R.id.perfect_data_moman).performClick();
        perfect.findViewById(R.id.btn_perfect_data_submit).performClick();
        TestServer.next(MainActivity.class);
        JSONObject user = server.user("13800000003");
        assertEquals(2, user.getIntValue("sex"));
        assertEquals("1990-3-7", user.getString("birthday"));
        // The uploaded head image is served from the server's img/ path.
        assertTrue(user.getString("headimg").startsWith(server.baseUrl() + "img/"));
    }

    @Test
    public void takenPhoneAndBadFormAreRefused() {
        // The phone already belongs to an account, so after the confirmation dialog the server
        // refuses it with a toast.
        server.addUser("13800000004", "abc123", "老用户");
        fill("小刚", "13800000004", "abc123", "abc123");
        confirm(register);
        assertTrue(TestServer.idleUntil(() -> ShadowToast.showedToast("手机号已存在 ！")));

        // Mismatched passwords and the five-digit phone are refused by the app with a toast alone,
        // so no screen is started, as the final assertion checks.
        fill("小刚", "13800000005", "abc123", "abc124");
        assertEquals("4、密码输入不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
        fill("小刚", "12345", "abc123", "abc123");
        assertEquals("手机号格式不正确！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
