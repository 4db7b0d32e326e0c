/*
 * Downloads the file named by the start intent's "url" extra into Config.PATH through App.client,
 * then opens it with an install intent. Each exit path calls stopSelf(startId), so the service
 * stops only once no later start is pending.
 */
package com.caltevex.comehelpme.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Config;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;

/**
 * Self-update: downloads the installer named by the "url" extra into Config.PATH with the app's
 * shared client, then hands it to the package installer. Stops itself when the download ends.
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent is treated the same as a start without a URL.
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String[] parts = url.split("/");
        // The file takes the last path segment of the URL, including any query: a URL ending in
        // files/app.apk?v=2 gives Config.PATH + "app.apk?v=2", so the file lands inside the
        // directory only if Config.PATH ends with a separator.
        File apk = new File(Config.PATH + parts[parts.length - 1]);
        ToastUtils.makeText(this, "正在下载新版本...");
        App.client.get(url, new FileAsyncHttpResponseHandler(apk) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                LogTool.i("DownloadService", "downloaded " + file.getAbsolutePath());
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // NEW_TASK is required because the activity is started from a Service context,
                // which has no task of its own.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(install);
                stopSelf(startId);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                LogTool.i("DownloadService", "download failed " + statusCode + " " + throwable);
                ToastUtils.makeText(DownloadService.this, "下载失败,请稍后重试");
                stopSelf(startId);
            }
        });
        // With START_NOT_STICKY, the system does not restart the service if the process dies
        // mid-download.
        return START_NOT_STICKY;
    }
}
