/*
 * Static helpers with no shared state: network and device queries through system services, number
 * and size formatting, regular-expression checks of user input, MD5 hashing, and bitmap scaling
 * and Base64 conversion. Each input check returns false for null instead of throwing.
 */
package com.caltevex.comehelpme.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Enumeration;

/**
 * Device, network, format and input-check helpers shared by the screens.
 */
public class CommonUtils {

    /** 网络是否可用 */
    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null info, which counts as not connected.
        return info != null && info.isConnected();
    }

    /** 当前是否连着 Wi-Fi */
    public static boolean isWifiActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Wi-Fi 的 IP 地址，如 192.168.1.5 */
    public static String getIp(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wm.getConnectionInfo().getIpAddress();
        // The int holds the first octet in its lowest byte, so bytes are read from low to high;
        // 0x0501A8C0 gives 192.168.1.5.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /** 第一个非回环的 IPv4 地址，没有时为 null */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and their addresses are walked in the order the system returns them; the
            // first non-loopback IPv4 address wins and IPv6 addresses are passed over.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> addrs = intf.getInetAddresses(); addrs.hasMoreElements(); ) {
                    InetAddress addr = addrs.nextElement();
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogTool.i("getLocalIpAddress " + e);
        }
        return null;
    }

    /** Wi-Fi 网卡的 MAC 地址，没有时为 null */
    public static String getLocalMacAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }

    /** 设备 IMEI；没有读取电话状态的权限时为 null */
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Without the phone-state permission getDeviceId throws SecurityException, which is
            // caught to return null.
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** 保留两位小数，如 2.5 显示 2.50；没有值（如咨询卡片的佣金）时为空串 */
    public static String getDouble(Double value) {
        // The pattern keeps exactly two decimals and at least one integer digit: 0.5 gives 0.50, 3
        // gives 3.00.
        return value == null ? "" : new DecimalFormat("######0.00").format(value);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for positive values: 3 dp at density 1.5 is
        // 4.5, plus 0.5 is 5.0, giving 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 11 位手机号，1 开头，第二位 3-9 */
    public static boolean checkPhoneNumber(String phone) {
        // 13812345678 passes; 12812345678 fails on the second digit, and ten digits fail on
        // length.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /** 只含英文字母与数字 */
    public static boolean checkAZ09(String str) {
        return str != null && str.matches("^[A-Za-z0-9]+$");
    }

    /** 全是数字 */
    public static boolean checkOnlyNum(String str) {
        return str != null && str.matches("^[0-9]+$");
    }

    /** 全是英文字母 */
    public static boolean checkOnlyAZ(String str) {
        return str != null && str.matches("^[A-Za-z]+$");
    }

    /** 账号字符：英文字母、数字与下划线 */
    public static boolean check(String str) {
        return str != null && str.matches("^[A-Za-z0-9_]+$");
    }

    /** 中文姓名，至少两个汉字，少数民族姓名可用 · 分隔 */
    public static boolean checkNameChese(String name) {
        // The regex alone accepts one character, so the length check rejects a single character; a
        // name like 阿·木 counts the dot towards its length.
        return name != null && name.matches("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$") && name.length() >= 2;
    }

    /** 身份证号：15 位数字，或 18 位且末位校验码正确 */
    public static boolean checkIdCard(String id) {
        if (id == null) {
            return false;
        }
        // Fifteen-digit numbers pass on their digits alone, with no check digit tested.
        if (id.matches("^\\d{15}$")) {
            return true;
        }
        if (!id.matches("^\\d{17}[0-9Xx]$")) {
            return false;
        }
        // Each of the first 17 digits is multiplied by its weight, the sum is taken modulo 11, and
        // that remainder indexes codes; the 18th character must match it, x counted as X. A
        // remainder of 2 requires X.
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String codes = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weight[i];
        }
        return codes.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** 32 位小写十六进制 MD5 */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns each byte into 0 to 255, so each prints as exactly two hex digits
                // and the 16-byte digest gives 32 characters.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /** 把图片缩放到 w x h；bitmap 为 null 时返回 null */
    public static Drawable resizeImage(Bitmap bitmap, int w, int h) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Separate x and y factors stretch to exactly w by h without keeping the aspect ratio:
        // 200x100 to 100x100 scales x by 0.5 and y by 1.
        matrix.postScale((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        Bitmap resized = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return new BitmapDrawable(resized);
    }

    /** JPEG 压缩后的 Base64 文本 */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG keeps no alpha channel, so transparent pixels lose their transparency; 100 is the
        // highest quality.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // DEFAULT breaks the Base64 text into lines, unlike NO_WRAP.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** Base64 文本解成图片；不是图片时为 null */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            // Malformed Base64 throws IllegalArgumentException and yields null; valid Base64 that
            // is not an image makes decodeByteArray return null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
