/*
 * Maps a message made of exactly one emoticon, written either as its code or as its emoji, to the
 * name of a matching gif in the root of the app's assets. The gif number is the emoticon's index
 * in SmileUtils' arrays plus one.
 */
package com.caltevex.comehelpme.ui.friend.adapter;

import com.caltevex.comehelpme.app.App;

import java.util.Arrays;

/**
 * 动态表情：整条消息只有一个表情时，用 assets 里的 ee_序号.gif 显示
 */
public class SmileUtilsGif extends SmileUtils {

    /**
     * 返回该表情的动图名；不是单个表情或应用没有带这个动图时返回 null
     */
    public static String getId(String text) {
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i].equals(text) || EMOJIS[i].equals(text)) {
                // Example: the third emoticon gives "ee_3", which is looked up as ee_3.gif.
                String id = "ee_" + (i + 1);
                try {
                    if (Arrays.asList(App.getInstance().getAssets().list("")).contains(id + ".gif")) {
                        return id;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the emoticon matches but has no gif, or the asset listing fails, the method
                // returns null without checking later entries.
                return null;
            }
        }
        return null;
    }
}
