/*
 * Replaces every bracketed emoticon code in a text with the emoji at the same index in EMOJIS and
 * returns the result as a Spannable for a TextView. KEYS and EMOJIS are parallel arrays that
 * SmileUtilsGif also reads, and its gif numbering depends on their order.
 */
package com.caltevex.comehelpme.ui.friend.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

/**
 * 表情：消息文字里的表情代码(如 [微笑])显示为对应的表情字符
 */
public class SmileUtils {

    // 表情代码与表情字符一一对应
    static final String[] KEYS = {"[微笑]", "[大笑]", "[偷笑]", "[害羞]", "[流泪]", "[发怒]", "[惊讶]",
            "[爱心]", "[强]", "[握手]", "[玫瑰]", "[OK]"};
    /**
     * Must match KEYS entry for entry, in the same length and order.
     */
    static final String[] EMOJIS = {"\uD83D\uDE42", "\uD83D\uDE04", "\uD83D\uDE0F", "\uD83D\uDE0A", "\uD83D\uDE2D",
            "\uD83D\uDE20", "\uD83D\uDE32", "\u2764", "\uD83D\uDC4D", "\uD83E\uDD1D", "\uD83C\uDF39", "\uD83D\uDC4C"};

    public static Spannable getSmiledText(Context context, CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int i = 0; i < KEYS.length; i++) {
            int start;
            // Repeats until no copy of this code is left, so "[强][强]" becomes two emojis. The loop
            // ends because no emoji contains a bracketed code.
            while ((start = builder.toString().indexOf(KEYS[i])) >= 0) {
                builder.replace(start, start + KEYS[i].length(), EMOJIS[i]);
            }
        }
        return builder;
    }
}
