// Stand-in for Google Mobile Ads' listener: onAdClosed() reports that the ad was closed.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
