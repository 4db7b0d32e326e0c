/*
 * Handles JPush broadcasts for the app. When a notification arrives, the extras JSON is read and,
 * for certain noticetype/voicetype pairs, MusicService is started to play a matching sound. When
 * the user taps a notification, the same extras decide which screen opens, such as chat, order
 * details, wallet, the notification list or the main screen. onReceive marks every incoming bundle
 * with fixed values before either path runs, so those values travel with the bundle passed on to
 * AllNotificationActivity.
 */
package com.caltevex.comehelpme.JPush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.caltevex.comehelpme.ui.center.AllNotificationActivity;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.order.ConsumerOrderDetails;
import com.caltevex.comehelpme.ui.wallet.WalletMainActivity;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";
    /**
     * Looked up once on the first broadcast this receiver instance handles and kept afterwards.
     */
    private NotificationManager nm;
    /**
     * Holds the voicetype parsed from the most recently received notification; it is overwritten
     * on each parse.
     */
    private String voicetype;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // These three entries are added before dispatching, so the bundle later forwarded for
        // noticetype "1010" carries a title of 全部通知, isJP=true and notificationtype "0".
        Bundle bundle = intent.getExtras();
        bundle.putString("notificationtitle", "全部通知");
        bundle.putBoolean("isJP", true);
        bundle.putString("notificationtype", "0");

        LogTool.d(TAG, "onReceive - " + intent.getAction() + ", extras: ");

        // Registration and custom-message broadcasts are only logged; only received and opened
        // notifications lead to further work.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            LogTool.d(TAG, "JPush用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogTool.d(TAG, "接受到推送下来的自定义消息");

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogTool.d(TAG, "接受到推送下来的通知");
            receivingNotification(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogTool.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);
        } else {
            LogTool.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    // 接收通知
    private void receivingNotification(Context context, Bundle bundle) {
        //接收通知标题
        String notificationTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        LogTool.d(TAG, " title : " + notificationTitle);
        // 通知消息
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        LogTool.d(TAG, "message : " + message);
        // 获取扩展数据
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        LogTool.d(TAG, "extras : " + extras);

        // A null or malformed extras string makes the JSONObject constructor throw, which the
        // catch below turns into a log entry with no sound. optString returns "" for missing keys,
        // so the equals checks cannot hit null.
        try {
            JSONObject extrasJson = new JSONObject(extras);
            String noticetype = extrasJson.optString("noticetype");
            voicetype = extrasJson.optString("voicetype");

            // The same intent is reused in every branch and only the action letter changes. For
            // example, noticetype "110" with voicetype "100" sends "f", and "1010" with "101" to
            // "105" sends "a" to "e". Any other pair starts no service.
            Intent intent = new Intent(context, MusicService.class);
            if(noticetype.equals("110") && voicetype.equals("100"))
            {intent.putExtra("action", "f");
            context.startService(intent);}
            else if(noticetype.equals("1010") && voicetype.equals("101"))
            {intent.putExtra("action", "a");
            context.startService(intent);}
            else if(noticetype.equals("1010") && voicetype.equals("102"))
            {intent.putExtra("action", "b");
            context.startService(intent);}
            else if(noticetype.equals("1010") && voicetype.equals("103"))
            {intent.putExtra("action", "c");
            context.startService(intent);}
            else if(noticetype.equals("1010") && voicetype.equals("104"))
            {intent.putExtra("action", "d");
            context.startService(intent);}
            else if(noticetype.equals("1010") && voicetype.equals("105"))
            {intent.putExtra("action", "e");
            context.startService(intent);}


        } catch (Exception e) {
            // Errors are logged under the literal tag "TAG", not the class TAG constant.
            Log.e("TAG", e.toString());
        }
    }

    // 点击通知，打开自己应用的相关界面
    private void openNotification(Context context, Bundle bundle) {
        // Opening a notification depends only on the custom extras JSON, not on the title or alert
        // text.
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String noticetype, hxaccount, orderno;
        try {
            JSONObject extrasJson = new JSONObject(extras);
            noticetype = extrasJson.optString("noticetype");
            hxaccount = extrasJson.optString("hxaccount");
            orderno = extrasJson.optString("orderno");
        } catch (Exception e) {
            LogTool.d(TAG, "Unexpected: extras is not a valid json " + e);
            // Invalid JSON ends the tap handling here, so no screen is opened at all, not even
            // MainActivity.
            return;
        }
        // A missing noticetype yields "" and falls to the default branch, which opens
        // MainActivity. FLAG_ACTIVITY_NEW_TASK is set on every intent because the receiver's
        // context is not an Activity.
        switch (noticetype) {
            // Codes 140, 110, 120 and 150 all open ChatActivity for the sender's hxaccount and
            // differ only in the variable name.
            case "140":
                Intent mIntent140 = new Intent(context, ChatActivity.class);
                mIntent140.putExtra("userId", hxaccount);
                mIntent140.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent140);
                break;
            case "110":
                Intent intent110 = new Intent(context, ChatActivity.class);
                intent110.putExtra("userId", hxaccount);
                intent110.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent110);
                break;
            case "120":
                Intent intent120 = new Intent(context, ChatActivity.class);
                intent120.putExtra("userId", hxaccount);
                intent120.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent120);
                break;
            case "150":
                Intent intent150 = new Intent(context, ChatActivity.class);
                intent150.putExtra("userId", hxaccount);
                intent150.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent150);
                break;
            // Code 130 opens the order with chat hidden, while 170, 180 and 190 open the same
            // screen with chat shown. All of them open it in helper mode for the given orderno.
            case "130":
                Intent intent130 = new Intent(context, ConsumerOrderDetails.class);
                intent130.putExtra("hideChat", true);
                intent130.putExtra("isHelper", true);
                intent130.putExtra("orderno", orderno);
                intent130.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent130);
                break;
            case "160":
                Intent intent160 = new Intent(context, WalletMainActivity.class);
                intent160.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent160);
                break;
            case "170":
                Intent intent170 = new Intent(context, ConsumerOrderDetails.class);
                intent170.putExtra("hideChat", false);
                intent170.putExtra("isHelper", true);
                intent170.putExtra("orderno", orderno);
                intent170.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent170);
                break;
            case "180":
                Intent intent180 = new Intent(context, ConsumerOrderDetails.class);
                intent180.putExtra("hideChat", false);
                intent180.putExtra("isHelper", true);
                intent180.putExtra("orderno", orderno);
                intent180.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent180);
                break;
            case "190":
                Intent intent190 = new Intent(context, ConsumerOrderDetails.class);
                intent190.putExtra("hideChat", false);
                intent190.putExtra("isHelper", true);
                intent190.putExtra("orderno", orderno);
                intent190.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent190);
                break;
            // Only this case forwards the whole bundle, including the entries added in onReceive.
            case "1010":
                Intent mIntent = new Intent(context, AllNotificationActivity.class);
                mIntent.putExtras(bundle);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
                break;
            case "270":
                Intent mIntent270 = new Intent(context, MainActivity.class);
                // The preference is written before startActivity, so it is already stored by the
                // time MainActivity launches.
                PrefUtils.getInstance().setSelectedInfo("3");
                mIntent270.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent270);
                break;
            default:
                Intent mIntentMain = new Intent(context, MainActivity.class);
                mIntentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntentMain);
                break;
        }
    }
}
