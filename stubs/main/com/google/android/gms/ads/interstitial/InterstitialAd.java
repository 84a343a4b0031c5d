// Stand-in for Google's mobile ads SDK (not served here): interstitial ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StubAds;

/**
 * Unlike the real SDK, load fetches nothing and show just calls the dismiss callback.
 */
public class InterstitialAd {
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    public static void load(Context context, String unitId, AdRequest request, InterstitialAdLoadCallback callback) {
        StubAds.load(unitId, () -> callback.onAdLoaded(new InterstitialAd()), callback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        StubAds.show(callback, null);
    }

    public ResponseInfo getResponseInfo() {
        return StubAds.responseInfo(this);
    }
}
