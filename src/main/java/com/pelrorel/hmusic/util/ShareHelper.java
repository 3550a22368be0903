package com.pelrorel.hmusic.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a ring through the platform's send intent: the ring's name as the subject, the user's
 * text and the ring's two urls (those present; a catalogue row's data url may still be its ring-back
 * id, which is no link) as the text.
 */
public final class ShareHelper {
    public static void share(Activity activity, String name, String text, String url, String dataUrl) {
        StringBuilder body = new StringBuilder(text);
        for (String link : new String[] { url, dataUrl }) {
            if (link != null && link.contains("://")) {
                body.append('\n').append(link);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        activity.startActivity(Intent.createChooser(intent, name));
    }
}
