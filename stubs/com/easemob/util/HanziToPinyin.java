// Stand-in for the Easemob 2.x SDK's HanziToPinyin: splits text into Latin runs and Chinese characters,
// each character with its pinyin in capitals (through ICU's Han-Latin transliterator).
package com.easemob.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.Locale;

public class HanziToPinyin {
    private static HanziToPinyin sInstance;

    private Transliterator mHanLatin;
    private boolean mTried;

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;

        Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Only characters below 128 join a Latin run in this stub, while the SDK's
            // HanziToPinyin counts every character below 256 as Latin, so accented letters here
            // become separate UNKNOWN tokens instead.
            if (c < 128 && c != ' ') {
                latin.append(c);
                continue;
            }
            if (latin.length() > 0) {
                tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            if (c == ' ') {
                continue;
            }
            String s = String.valueOf(c);
            String pinyin = Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN ? pinyin(s) : null;
            tokens.add(pinyin != null ? new Token(Token.PINYIN, s, pinyin) : new Token(Token.UNKNOWN, s, s));
        }
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
        }
        return tokens;
    }

    private synchronized String pinyin(String han) {
        if (!mTried) {
            mTried = true;
            try {
                mHanLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            } catch (RuntimeException e) {
                mHanLatin = null;
            }
        }
        if (mHanLatin == null) {
            return null;
        }
        String out = mHanLatin.transliterate(han).trim().toUpperCase(Locale.US);
        return out.isEmpty() || out.equals(han) ? null : out;
    }
}
