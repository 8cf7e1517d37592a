// Stand-in for the Google Mobile Ads SDK (no ad network is reached here); see README.
package com.google.android.gms.ads;

public class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
