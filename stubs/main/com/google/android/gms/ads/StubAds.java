// Stand-in for Google's mobile ads SDK (not served here): shared load/show behaviour of the stand-in full-screen ads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.function.Consumer;

public final class StubAds {
    private StubAds() {
    }

    /** Answers on the main thread: loaded for a non-empty unit id, failed (code 3) otherwise. */
    public static void load(String unitId, Runnable loaded, Consumer<LoadAdError> failed) {
        boolean ok = unitId != null && !unitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                loaded.run();
            } else {
                failed.accept(new LoadAdError(3, "No ad unit id"));
            }
        });
    }

    /** Synchronous show: reward first (if a listener is given), then the dismiss callback. */
    public static void show(FullScreenContentCallback callback, OnUserEarnedRewardListener listener) {
        if (listener != null) {
            listener.onUserEarnedReward(new RewardItem("reward", 1));
        }
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }

    /** Response info naming the stand-in ad class as the adapter. */
    public static ResponseInfo responseInfo(Object ad) {
        return new ResponseInfo(ad.getClass().getSimpleName());
    }
}
