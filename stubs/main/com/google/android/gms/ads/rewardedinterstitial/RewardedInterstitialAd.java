// Stand-in for Google's mobile ads SDK (not served here): rewarded interstitial ad.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StubAds;

/**
 * Unlike the real SDK, load fetches nothing; show plays no ad, grants one reward, then dismisses.
 */
public class RewardedInterstitialAd {
    private FullScreenContentCallback callback;

    private RewardedInterstitialAd() {
    }

    public static void load(Context context, String unitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        StubAds.load(unitId, () -> callback.onAdLoaded(new RewardedInterstitialAd()), callback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        StubAds.show(callback, listener);
    }

    public ResponseInfo getResponseInfo() {
        return StubAds.responseInfo(this);
    }
}
