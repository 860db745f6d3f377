// Stand-in for Google Mobile Ads' listener: a() reports that the ad was closed.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }
}
