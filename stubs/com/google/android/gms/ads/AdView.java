// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this
// app calls. It has no ad to give: loadAd tells the listener that no ad loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
