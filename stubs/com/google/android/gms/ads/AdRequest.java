// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this
// app calls. A request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** The SDK's code for a request that found no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
