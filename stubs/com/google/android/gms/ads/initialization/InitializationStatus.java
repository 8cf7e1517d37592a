// Stand-in for the Google Mobile Ads SDK (no ad network is reached here); see README.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
