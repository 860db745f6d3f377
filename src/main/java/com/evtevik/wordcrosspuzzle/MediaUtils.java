/*
 * Null check for a MediaPlayer reference, kept as one static helper.
 */
package com.evtevik.wordcrosspuzzle;

import android.media.MediaPlayer;

public class MediaUtils {

    public static boolean isNull(MediaPlayer mediaPlayer) {
        return mediaPlayer == null;
    }
}
