/*
 * Holds the chat account id and password, caching each in a field and writing it to the private
 * "hxsdk" preferences under "username" and "pwd", so both survive a restart. onInit sets
 * appContext, initialises the chat SDK and creates the Notifier. Until onInit runs, getPrefs
 * returns null and the getters return only the cached fields. The most recently constructed
 * instance is what getInstance returns. logout clears the stored password but keeps the account
 * id.
 */
package com.caltevex.comehelpme.easemob;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

/**
 * 环信帮助类：保存环信账号和密码（重启后仍在），退出登录
 */
public class HXSDKHelper {

    /**
     * Set by each constructor call; it is null until one runs.
     */
    private static HXSDKHelper me;
    protected Context appContext;
    private String hxId;
    private String password;
    private Notifier notifier;

    public HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    /**
     * 初始化，App.onCreate 调用
     */
    public boolean onInit(Context context) {
        appContext = context;
        EMChat.getInstance().init(context);
        notifier = new Notifier(context);
        return true;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    private SharedPreferences getPrefs() {
        // Returns null before onInit. Every caller checks for that before reading or writing.
        return appContext == null ? null : appContext.getSharedPreferences("hxsdk", Context.MODE_PRIVATE);
    }

    public String getHXId() {
        // While both the field and the stored value are null, each call reads the preferences
        // again.
        if (hxId == null && getPrefs() != null) {
            hxId = getPrefs().getString("username", null);
        }
        return hxId;
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
        if (getPrefs() != null) {
            // commit writes the value before returning.
            getPrefs().edit().putString("username", hxId).commit();
        }
    }

    public String getPassword() {
        if (password == null && getPrefs() != null) {
            // After setPassword(null) the stored value is null too, so this keeps returning null.
            password = getPrefs().getString("pwd", null);
        }
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        if (getPrefs() != null) {
            getPrefs().edit().putString("pwd", password).commit();
        }
    }

    /**
     * 退出登录：清除密码，下次启动不再自动登录环信
     */
    public void logout(EMCallBack callback) {
        // This clears the password in memory and in the preferences before the SDK logout starts.
        setPassword(null);
        EMChatManager.getInstance().logout(callback);
    }

    /**
     * 新消息通知
     */
    public static class Notifier {
        /**
         * Id of the new-message notification; reset cancels only a notification posted under this
         * id.
         */
        private static final int NOTIFY_ID = 341;
        private Context context;

        Notifier(Context context) {
            this.context = context;
        }

        /**
         * 清除通知栏上的新消息通知
         */
        public void reset() {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
        }
    }
}
