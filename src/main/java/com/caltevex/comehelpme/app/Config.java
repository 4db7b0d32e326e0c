/*
 * Holds the app's external-storage folder path and guide-page images; the static block runs at
 * first class load and creates that folder with any missing parents.
 */
package com.caltevex.comehelpme.app;

import android.os.Environment;

import com.caltevex.comehelpme.R;

import java.io.File;

/**
 * App-wide constants.
 */
public class Config {
    /** 本地文件目录（地址库、图片缓存、下载的图片与安装包），以 "/" 结尾，首次使用时创建 */
    public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ComeHelpMe/";

    /** 引导页图片 */
    public static final int[] LOGIN_RESID = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    static {
        new File(PATH).mkdirs();
    }
}
