// Stand-in for Google's mobile ads SDK (not served here): ad size.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int widthDp;

    private AdSize(int widthDp) {
        this.widthDp = widthDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp);
    }

    public int getWidth() {
        return widthDp;
    }
}
