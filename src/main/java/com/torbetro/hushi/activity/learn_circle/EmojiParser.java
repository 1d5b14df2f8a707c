/*
 * Keeps one lazily created instance that hands reply text back unchanged, turning null into an
 * empty string.
 */
package com.torbetro.hushi.activity.learn_circle;

import android.content.Context;

/**
 * Turns reply text from the server into the form ParseEmojiMsgUtil shows. The app ships no emoji
 * images and the reply box sends plain text (ParseEmojiMsgUtil.convertToMsg), so the text comes
 * back unchanged; a null reply shows as empty text.
 */
public class EmojiParser {

    private static EmojiParser sInstance;

    private EmojiParser() {
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two instances;
     * the context is never used.
     */
    public static synchronized EmojiParser getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EmojiParser();
        }
        return sInstance;
    }

    public String parseEmoji(String text) {
        return text == null ? "" : text;
    }
}
