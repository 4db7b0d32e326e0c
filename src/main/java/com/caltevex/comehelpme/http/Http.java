/*
 * Sends GET, POST and image-download requests through the shared App.client. Each call first
 * checks connectivity; when offline it shows a toast instead of sending, and the handler gets no
 * callback at all. Before a request goes out, its handler is recorded with a timestamp in a shared
 * map.
 */
package com.caltevex.comehelpme.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Http {

    public static void get(Context context, String url, RequestParams params,
                           AsyncHttpResponseHandler responseHandler) {
        if (CommonUtils.isNetWorkConnected(context)) {
            hold(responseHandler);
            // getAbsoluteUrl prepends Urls.BASE_URL to the relative path as plain string
            // concatenation, with no slash inserted between them.
            App.client.get(getAbsoluteUrl(url), params, responseHandler);
        } else {
            ToastUtils.makeTextWifi(context);
        }

    }

    public static void post(Context context, String url, RequestParams params,
                            AsyncHttpResponseHandler responseHandler) {
        if (CommonUtils.isNetWorkConnected(context)) {
            hold(responseHandler);
            App.client.post(getAbsoluteUrl(url), params, responseHandler);
        } else {
            ToastUtils.makeTextWifi(context);
        }

    }

    public static void get(Context context, String url, AsyncHttpResponseHandler responseHandler) {
        if (CommonUtils.isNetWorkConnected(context)) {
            hold(responseHandler);
            App.client.get(getAbsoluteUrl(url), responseHandler);
        } else {
            ToastUtils.makeTextWifi(context);
        }


    }

    public static void downloadImage(Context context, String url, BinaryHttpResponseHandler responseHandler) {
        if (CommonUtils.isNetWorkConnected(context)) {
            hold(responseHandler);
            // Unlike get and post, the url is passed as given, so it must already be absolute.
            App.client.get(url, responseHandler);
        } else {
            ToastUtils.makeTextWifi(context);
        }


    }

    /**
     * 取消请求
     *
     * @param context              上下文
     * @param mayInterruptIfRunning 是否中断请求
     */
    public static void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        App.client.cancelRequests(context, mayInterruptIfRunning);
    }

    /**
     * android-async-http 1.4.4 reaches a handler only through a weak reference once its reply waits
     * on the main thread's queue, so a handler nothing else holds may be collected and its reply
     * dropped: each one is held here for a minute after its request goes out.
     */
    private static final Map<AsyncHttpResponseHandler, Long> sent = new LinkedHashMap<>();

    /**
     * Synchronized because the static map is shared by every caller. LinkedHashMap keeps insertion
     * order, so iterating its values walks from the oldest request to the newest.
     */
    private static synchronized void hold(AsyncHttpResponseHandler handler) {
        long now = System.currentTimeMillis();
        Iterator<Long> it = sent.values().iterator();
        while (it.hasNext()) {
            long t = it.next();
            // The sweep stops at the first entry that is no older than 60000 ms and not in the
            // future. With now = 100000, an entry stamped 30000 (age 70000) is dropped, and one
            // stamped 50000 (age 50000) ends the sweep. Entries stamped later than now, as after a
            // clock change, are dropped too.
            if (t <= now && now - t <= 60000) {
                break;
            }
            it.remove();
        }
        // put on an existing key keeps its old position, so removing first moves a reused handler
        // to the end. This keeps the map ordered by time, which the early break above relies on.
        sent.remove(handler);
        sent.put(handler, now);
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        return Urls.BASE_URL + relativeUrl;
    }
}
