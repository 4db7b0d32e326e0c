package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.utils.LogTool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 新框架服务器（web service）的连接。
 * sType "0" = 分流: posts to FENLIU_URL, the reply is the service address, version code and the
 * admin/password pairs clsLoginNewFrame keeps in "Sp_Fenliu". sType "1" = function sFn with its
 * params: posts to the stored service address, signed with the stored web admin/password and the
 * temporary id of the zx login (App.getYhlsnm, who calls); the
 * reply is "status" U+0001 payload as clsDataBase reads it. Called from background threads.
 */
public class ConnectWebservice {

    /** 分流地址, set like Urls.BASE_URL */
    public static String FENLIU_URL = "https://www.service-host.example/zx";

    private static final String ERROR = "网络连接失败";

    /**
     * Returns the server's reply, or a message without U+0001 when the server cannot be reached
     * (funErrorJc tells them apart).
     */
    public String fungetWebserviceInfo(Context ctx, String sType, String sFn, String sParam) {
        String sUrl = FENLIU_URL;
        try {
            StringBuilder body = new StringBuilder();
            body.append("type=").append(enc(sType)).append("&fn=").append(enc(sFn))
                    .append("&params=").append(enc(sParam));
            if ("1".equals(sType)) {
                SharedPreferences sp = ctx.getSharedPreferences("Sp_Fenliu", Context.MODE_PRIVATE);
                if (!TextUtils.isEmpty(sp.getString("Fenliu_URL", ""))) {
                    sUrl = sp.getString("Fenliu_URL", "");
                }
                body.append("&admin=").append(enc(sp.getString("Fenliu_WebAdmin", "")))
                        .append("&pwd=").append(enc(DesClass.LocalJiemiZifuInfo(sp.getString("Fenliu_WebPwd", ""))))
                        .append("&yhlsnm=").append(enc(((App) ctx.getApplicationContext()).getYhlsnm()));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(sUrl).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(20 * 1000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogTool.d("ConnectWebservice", sUrl + " fn " + sFn + ": HTTP " + conn.getResponseCode());
                conn.disconnect();
                return ERROR;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            } finally {
                in.close();
                conn.disconnect();
            }
            return new String(bytes.toByteArray(), "UTF-8");
        } catch (Exception e) {
            LogTool.d("ConnectWebservice", sUrl + " fn " + sFn + ": " + e);
            return ERROR;
        }
    }

    /** true when sValue is this client's own error message rather than a server reply */
    public boolean funErrorJc(String sValue) {
        return sValue != null && sValue.indexOf('\u0001') < 0;
    }

    private static String enc(String s) throws Exception {
        return s == null ? "" : URLEncoder.encode(s, "UTF-8");
    }
}
