package com.obvelix.mbook.utils;

import ads.AdClickReporter;

public class AppUtils {
    /**
     * Ads load only while no click cooldown runs.
     */
    public static boolean canLoadAds() {
        return !AdClickReporter.cooldownActive;
    }
}
