// Stand-in for Google's mobile ads SDK (not served here): rewarded interstitial ad load callback.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedInterstitialAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(RewardedInterstitialAd ad) {
    }
}
