/*
 * Both conversions pass the text through unchanged and map null input to empty text; neither uses
 * the context.
 */
package com.torbetro.hushi.activity.learn_circle;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;

/**
 * Converts between the reply box and the text sent to the server. Nothing puts emoji spans into
 * the box (the app has no emoji images), so a reply is sent as the typed text and shown as that
 * text.
 */
public class ParseEmojiMsgUtil {

    /**
     * The text to send for what the reply box holds.
     */
    public static String convertToMsg(Editable editable, Context context) {
        // toString yields only the characters, so any spans on the box's text are not sent.
        return editable == null ? "" : editable.toString();
    }

    /**
     * The text to show for a reply.
     */
    public static SpannableString getExpressionString(Context context, String text) {
        return new SpannableString(text == null ? "" : text);
    }
}
