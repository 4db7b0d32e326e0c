package com.caltevex.comehelpme.app;

import android.util.Log;

/**
 * Logs an uncaught exception with its stack trace, then hands it on to the handler that was
 * installed before, so the process ends as it would without this one.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private final Thread.UncaughtExceptionHandler mDefaultHandler;
    private final App mApp;

    private CrashHandler(App app) {
        mApp = app;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static void create(App app) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(app));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName() + " (" + mApp.getPackageName() + ")", ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
