/*
 * Supplies a fresh Bundle of network extras each time it is called, holding one string flag and
 * nothing else.
 */
package com.evtevik.wordcrosspuzzle;

import android.content.Context;
import android.os.Bundle;

public class AdRequests {

    /**
     * Network extras sent with every ad request: non-personalised ads only.
     */
    public static Bundle buildExtras(Context context) {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
}
