// Stand-in for Google's mobile ads SDK (not served here): rewarded ad.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StubAds;

/**
 * Unlike the real SDK, show displays nothing, grants one reward at once, then dismisses.
 */
public class RewardedAd {
    private FullScreenContentCallback callback;

    private RewardedAd() {
    }

    public static void load(Context context, String unitId, AdRequest request, RewardedAdLoadCallback callback) {
        StubAds.load(unitId, () -> callback.onAdLoaded(new RewardedAd()), callback::onAdFailedToLoad);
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
