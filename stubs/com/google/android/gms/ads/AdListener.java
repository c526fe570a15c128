// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this
// app calls. It has no ad to give.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
