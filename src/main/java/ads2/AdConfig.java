/*
 * Holds the ad settings as one cached AdInterstitialTime that every caller shares. The first
 * getConfig builds it from the default preferences, and later preference writes go unseen until
 * setConfig installs another object. canShowAds reads displayAds from that cached object. The
 * context getters forward to MBookApplication, so they need its onCreate to have run.
 */
package ads2;

import android.content.Context;
import android.content.SharedPreferences;

import com.custom.bean.AdInterstitialTime;
import com.obvelix.mbook.MBookApplication;

public class AdConfig {
    private static AdInterstitialTime config;

    /**
     * The installed config; before one is installed, the one AdManager.saveAdConfig last stored,
     * with the field initializers as defaults.
     */
    public static AdInterstitialTime getConfig() {
        // Each key is read with the new object's current value as the fallback, so renaming a key
        // here sends its stored value back to that fallback.
        if (config == null) {
            AdInterstitialTime time = new AdInterstitialTime();
            SharedPreferences p = MBookApplication.getPreferences();
            time.timeInit = p.getInt("ad_time_init", time.timeInit);
            time.rewardThreshold = p.getInt("reward_threshold", time.rewardThreshold);
            time.adClickLimit = p.getInt("ad_adClickLimit", time.adClickLimit);
            time.adClickThreshold = p.getInt("ad_adClickThreshold", time.adClickThreshold);
            time.displayAds = p.getBoolean("ad_displayAds", time.displayAds);
            time.freeChapterStart = p.getFloat("ad_freeChapterStart", time.freeChapterStart);
            time.freeChapterCount = p.getFloat("ad_freeChapterCount", time.freeChapterCount);
            time.readAdType = p.getInt("load_ad_type", time.readAdType);
            time.aloudAdType = p.getInt("aloud_ad_type", time.aloudAdType);
            time.unlockAdType = p.getInt("unlock_ad_type", time.unlockAdType);
            time.readTimeLimit = p.getInt("read_time_limit", time.readTimeLimit);
            time.showAloudBtn = p.getBoolean("showAloudBtn", time.showAloudBtn);
            time.isTransferSource = p.getBoolean("is_transfer_source", time.isTransferSource);
            time.mailAddress = p.getString("mail_address", time.mailAddress);
            time.adsVolume = p.getFloat("ads_volume", time.adsVolume);
            time.constraint = p.getBoolean("is_constraint", time.constraint);
            config = time;
        }
        return config;
    }

    /**
     * Replaces the cached object outright. Passing null makes the next getConfig rebuild the
     * object from preferences.
     */
    public static void setConfig(AdInterstitialTime time) {
        config = time;
    }

    public static Context getContext() {
        return MBookApplication.getContext();
    }

    public static Context getCacheContext() {
        return MBookApplication.getCacheContext();
    }

    /**
     * No purchase is recorded anywhere in this code, so ads are never bought off.
     */
    public static boolean isAdFree(Context context) {
        return false;
    }

    public static boolean canShowAds(Context context) {
        // Because isAdFree returns false for every context, this equals displayAds: true when
        // displayAds is true, false when it is false.
        return getConfig().displayAds && !isAdFree(context);
    }
}
