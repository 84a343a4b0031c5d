/*
 * Loads, holds and shows full-screen Google Mobile Ads for page turns, read-aloud rewards and
 * chapter unlocks. All state is static: one slot per ad kind holds a loaded ad, each loader starts
 * only while its slot is null, and AdEventListener empties the slot after dismissal or a failed
 * show, so the two rewarded slots serve all three uses. saveAdConfig fills defaults and passes the
 * config to AdConfig, whose type and limit fields then pick which loader runs and when.
 * recordAdClick counts clicks per placement in a cache-timed window, and allowLoadAd reads those
 * counts to hold back further ads.
 */
package ads2;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.custom.bean.AdInterstitialTime;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.hwangjr.rxbus.RxBus;
import com.obvelix.mbook.MBookApplication;
import com.obvelix.mbook.service.ReadAloudService;
import com.obvelix.mbook.utils.AppUtils;
import com.obvelix.mbook.utils.CacheHelper;
import com.obvelix.mbook.view.activity.NineReadBookActivity;
import com.obvelix.mbook.widget.page.PageLoader;

import io.nine.yaunbog.R;

import ads.AdClickReporter;

/**
 * Has no instance state; callers use only the static methods, and the static fields below are
 * shared by every activity that calls them.
 */
public class AdManager {

    /**
     * The loaded page interstitial, or null; loadInterstitialAd fills it, and AdEventListener or
     * resetAds clear it. While it is non-null no new interstitial is requested.
     */
    private static InterstitialAd interstitialAd;
    /**
     * True from an interstitial request until its load callback runs; loadInterstitialAd refuses
     * to start while it is set.
     */
    private static boolean interstitialLoading;
    /**
     * The most recent page number passed to onReadPageChanged.
     */
    private static int lastReadPage;
    /**
     * The showId of the last ad shown by showInterstitialAd; a call with the same id shows
     * nothing. resetAds sets it back to 0.
     */
    private static int lastShowId;
    /**
     * Set to 0 each time saveAdConfig receives a non-null config.
     */
    public static int adCount;
    /**
     * Loaded rewarded interstitial, filled by the read-page, read-aloud and unlock loaders alike,
     * so an ad loaded for one use can be shown by another.
     */
    public static RewardedInterstitialAd rewardInterstitialAd;
    /**
     * Loaded rewarded video, shared across uses in the same way as rewardInterstitialAd.
     */
    public static RewardedAd rewardVideoAd;
    /**
     * Set while a read-aloud or unlock load is pending; the request methods check them so a tap
     * during loading does not start a second request.
     */
    private static boolean aloudLoading, unlockLoading;
    /**
     * Obtained lazily from the application cache context by the first of recordAdClick,
     * allowLoadAd or onReadPageChanged to need it.
     */
    private static CacheHelper cacheHelper;


    /**
     * Loads the read-aloud reward ad kind named by aloudAdType: 2 loads a rewarded video, 1 a
     * rewarded interstitial, each only while its slot is empty. Any other type, or a filled slot,
     * starts nothing. When showStatus is set and both views are given, the callbacks write the
     * load result into statusTextview and reveal action.
     */
    private static void loadAloudAd(Activity activity, boolean showStatus, TextView statusTextview, TextView action) {
        if (rewardVideoAd == null && 2 == AdConfig.getConfig().aloudAdType) {
            aloudLoading = true;
            Logger.info("reloadReadAloudReward");
            RewardedAd.load(activity.getApplicationContext(), activity.getString(R.string.read_reword_ad), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // A failed load empties the slot and clears the flag, so the next
                            // requestAloudAd can try again.
                            rewardVideoAd = null;
                            aloudLoading = false;
                            // Without both views the result is silent; a loaded ad simply waits in
                            // its slot.
                            if (showStatus && statusTextview != null && action != null) {
                                statusTextview.setText(R.string.nine_read_video_unlock_load_error);
                                action.setText("Exit");
                                action.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            rewardVideoAd = rewardedAd;
                            aloudLoading = false;
                            // The aloud_reward_delay entry, cached with a lifetime of 2 * 60,
                            // makes requestAloudAd refuse new requests until it expires.
                            CacheHelper.obtain(AdConfig.getCacheContext()).put("aloud_reward_delay", "3", 2 * 60);
                            if (showStatus && statusTextview != null && action != null) {
                                statusTextview.setText(R.string.nine_read_video_unlock_load_success);
                                action.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } else if (rewardInterstitialAd == null && 1 == AdConfig.getConfig().aloudAdType) {
            aloudLoading = true;
            Logger.info("reloadReadAloud RewardedInterstitialAd");
            RewardedInterstitialAd.load(activity.getApplicationContext(), activity.getString(R.string.read_rewarded_interstitial_ad), new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    rewardInterstitialAd = null;
                    aloudLoading = false;
                    if (showStatus && statusTextview != null && action != null) {
                        statusTextview.setText(R.string.nine_read_video_unlock_load_error);
                        action.setText("Exit");
                        action.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdLoaded(@NonNull RewardedInterstitialAd interstitialAd) {
                    rewardInterstitialAd = interstitialAd;
                    aloudLoading = false;
                    CacheHelper.obtain(AdConfig.getCacheContext()).put("aloud_reward_delay", "3", 2 * 60);
                    if (showStatus && statusTextview != null && action != null) {
                        statusTextview.setText(R.string.nine_read_video_unlock_load_success);
                        action.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Raises the read-aloud limit by 2, capped at 40, and clears the reward and loading flags so
     * the next session needs a new ad. From 30, successive calls give 32, 34 and so on; once at 40
     * the value stays 40.
     */
    public static void advanceAloudLimit() {
        rewarded_aloud_ad = false;
        aloudLoading = false;
        aloudLimit += 2;
        if (aloudLimit > 40)
            aloudLimit = 40;
    }

    /**
     * Returns the limit to its starting 30 and clears the reward flag; resetAds calls it.
     */
    public static void resetAloudLimit() {
        rewarded_aloud_ad = false;
        aloudLimit = 30;
    }

    /**
     * Repairs an incoming config before storing it and making it live; a null config changes
     * nothing. The repair tests differ by field: timeInit and rewardThreshold are replaced only
     * when negative, the type, chapter and click fields only when exactly 0, and readTimeLimit
     * whenever below 12. So a readTimeLimit of 10 becomes 16 while 12 is kept, and a
     * rewardThreshold of 0 stays 0.
     */
    public static void saveAdConfig(AdInterstitialTime time) {
        if (time != null) {
            if (time.timeInit < 0) {
                time.timeInit = 5;
            }
            adCount = 0;
            if (time.rewardThreshold < 0) {
                // A negative threshold becomes 130, which exceeds the 100 checked in
                // requestUnlockAd, so unlock ad requests then return at once.
                time.rewardThreshold = 130;
            }
            if (time.aloudAdType == 0) {
                time.aloudAdType = 2;
            }
            if (time.unlockAdType == 0) {
                time.unlockAdType = 2;
            }
            if (time.freeChapterCount == 0) {
                time.freeChapterCount = 1.0f;
            }
            if (time.freeChapterStart == 0) {
                time.freeChapterStart = 90000.0f;
            }
            if (time.adClickLimit == 0) {
                // allowLoadAd compares the per-placement click count against this; 2 * 60 gives
                // 120 clicks.
                time.adClickLimit = 2 * 60;
            }
            if (time.adClickThreshold == 0) {
                time.adClickThreshold = 44;
            }
            if (time.readTimeLimit < 12) {
                time.readTimeLimit = 16;
            }
            // apply() writes the preferences asynchronously; the live values come from
            // AdConfig.setConfig below, not from these stored keys. readAdType is stored under
            // load_ad_type with no default applied.
            MBookApplication.getPreferences().edit()
                    .putInt("ad_time_init", time.timeInit)
                    .putInt("reward_threshold", time.rewardThreshold)
                    .putInt("ad_adClickLimit", time.adClickLimit)
                    .putInt("ad_adClickThreshold", time.adClickThreshold)
                    .putBoolean("ad_displayAds", time.displayAds)
                    .putFloat("ad_freeChapterStart", time.freeChapterStart)
                    .putFloat("ad_freeChapterCount", time.freeChapterCount)
                    .putInt("load_ad_type", time.readAdType)
                    .putInt("aloud_ad_type", time.aloudAdType)
                    .putInt("unlock_ad_type", time.unlockAdType)
                    .putInt("read_time_limit", time.readTimeLimit)
                    .putBoolean("showAloudBtn", time.showAloudBtn)
                    .putBoolean("is_transfer_source", time.isTransferSource)
                    .putString("mail_address", time.mailAddress)
                    .putFloat("ads_volume", time.adsVolume)
                    .putBoolean("is_constraint", time.constraint)
                    .apply();
            AdConfig.setConfig(time);
        }
    }

    /**
     * Read-page loader for readAdType 1. Unlike the aloud and unlock loaders it writes no cache
     * delay key and shows no status.
     */
    private static void loadRewardedInterstitial(Context context) {
        if (rewardInterstitialAd == null) {
            Logger.info("loadRewardedInterstitialAd");
            RewardedInterstitialAd.load(context.getApplicationContext(),
                    context.getString(R.string.read_rewarded_interstitial_ad), new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            rewardInterstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(RewardedInterstitialAd ad) {
                            rewardInterstitialAd = ad;
                            // The timer restarts on success rather than at request time, so after
                            // a failed load the next page change past the limit tries again.
                            lastLoadTime = SystemClock.uptimeMillis();
                            Logger.info("rewardedInterstitialAd loaded.");
                        }
                    });
        }
    }

    /**
     * Read-page loader for readAdType 2, with the same timer restart on success as
     * loadRewardedInterstitial but filling the rewarded video slot.
     */
    private static void loadReadVideo(Context context) {
        if (rewardVideoAd == null) {
            Logger.info("loadReadVideo");
            RewardedAd.load(context.getApplicationContext(), context.getString(R.string.read_reword_ad), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            rewardVideoAd = null;
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            rewardVideoAd = rewardedAd;
                            lastLoadTime = SystemClock.uptimeMillis();
                            Logger.info("readVideo loaded.");
                        }
                    });
        }
    }

    /**
     * Loads the unlock ad: unlockAdType 2 asks for a rewarded video while that slot is empty; any
     * other type, or type 2 with the video slot already filled, falls to the rewarded interstitial
     * if that slot is empty. Failure writes the error text whenever status is on and
     * statusTextview exists, while success also needs action to reveal it.
     */
    private static void loadUnlockAd(Context context, boolean showStatus, TextView statusTextview, TextView action) {
        if (rewardVideoAd == null && 2 == AdConfig.getConfig().unlockAdType) {
            unlockLoading = true;
            RewardedAd.load(context.getApplicationContext(), context.getString(R.string.read_reword_ad),
                    new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            rewardVideoAd = null;
                            unlockLoading = false;
                            if (showStatus && statusTextview != null) {
                                statusTextview.setText(AdConfig.getContext().getText(R.string.nine_read_video_unlock_load_error));
                            }
                            Logger.error("UnlockVideo FailedToLoad, " + loadAdError);
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            rewardVideoAd = rewardedAd;
                            unlockLoading = false;
                            // unlock_reward_delay keeps requestUnlockAd from asking again for 2 *
                            // 60 after each successful load.
                            CacheHelper.obtain(AdConfig.getCacheContext()).put("unlock_reward_delay", "3", 2 * 60);
                            Logger.info("reloadUnlockVideo");
                            if (showStatus && statusTextview != null && action != null) {
                                statusTextview.setText(AdConfig.getContext().getText(R.string.nine_read_video_unlock_load_success));
                                action.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } else if (rewardInterstitialAd == null) {
            unlockLoading = true;
            RewardedInterstitialAd.load(context.getApplicationContext(),
                    context.getString(R.string.read_rewarded_interstitial_ad), new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            rewardInterstitialAd = null;
                            unlockLoading = false;
                            if (showStatus && statusTextview != null) {
                                statusTextview.setText(AdConfig.getContext().getText(R.string.nine_read_video_unlock_load_error));
                            }
                            Logger.error("UnlockVideo FailedToLoad, " + loadAdError);
                        }

                        @Override
                        public void onAdLoaded(RewardedInterstitialAd interstitialAd) {
                            unlockLoading = false;
                            rewardInterstitialAd = interstitialAd;
                            Logger.info("rewardedInterstitialAd loaded.");
                            CacheHelper.obtain(AdConfig.getCacheContext()).put("unlock_reward_delay", "3", 2 * 60);
                            if (showStatus && statusTextview != null && action != null) {
                                statusTextview.setText(AdConfig.getContext().getText(R.string.nine_read_video_unlock_load_success));
                                action.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    /**
     * Drops every loaded ad and clears all loading flags and lastShowId, then resets the aloud
     * limit. lastLoadTime is only seeded when still 0, so an already running reading timer keeps
     * its start.
     */
    public static void resetAds() {
        lastShowId = 0;
        if (lastLoadTime == 0)
            lastLoadTime = SystemClock.uptimeMillis();
        interstitialLoading = false;
        aloudLoading = false;
        unlockLoading = false;
        interstitialAd = null;
        rewardInterstitialAd = null;
        rewardVideoAd = null;
        resetAloudLimit();
        Logger.info("resetAdConfig()");
    }

    /**
     * Reward callbacks for read-page shows; the reward is ignored.
     */
    private static void ignoreRewardVideoEvent(RewardItem rewardItem) {
    }

    private static void ignoreRewardInterstitialEvent(RewardItem rewardItem) {
    }

    /**
     * Marks the aloud reward as earned and toasts the current aloudLimit, which the string formats
     * as its argument.
     */
    private static void onAloudVideoReward(Activity activity, RewardItem rewardItem) {
        rewarded_aloud_ad = true;
        ToastUtils.show(activity.getString(R.string.nine_alound_watched_tip, aloudLimit));
    }

    private static void onAloudInterstitialReward(Activity activity, RewardItem rewardItem) {
        rewarded_aloud_ad = true;
        ToastUtils.show(activity.getString(R.string.nine_alound_watched_tip, aloudLimit));
    }

    /**
     * Uptime in ms when a read-page ad last loaded, or 0 before first use; onReadPageChanged and
     * resetAds seed it with the current uptime. uptimeMillis does not advance in deep sleep, so
     * the reading timer counts only awake time.
     */
    private static long lastLoadTime;

    /**
     * Handles a read-aloud ad request in three ways: while aloud_reward_delay is cached it toasts
     * and shows the limit text with an Exit action; with neither rewarded slot filled it starts
     * loadAloudAd unless a load is already pending; otherwise it reports success. Either rewarded
     * slot counts as ready whatever aloudAdType says, which matches showAloudAd showing whichever
     * is loaded.
     */
    public static void requestAloudAd(Activity activity, TextView statusTextview, TextView action) {
        String key = "aloud_reward_delay";
        Object lastTime = CacheHelper.obtain(AdConfig.getCacheContext()).getValue(key);
        if (lastTime != null) {
            ToastUtils.show(activity.getString(R.string.nine_alound_load_limit));
            if (statusTextview != null && action != null) {
                statusTextview.setText(R.string.nine_alound_load_limit);
                action.setText("Exit");
                action.setVisibility(View.VISIBLE);
            }
        } else if (rewardVideoAd == null && rewardInterstitialAd == null) {
            if (aloudLoading) {
                ToastUtils.show(activity.getString(R.string.nine_alound_dialog_loading_txt));
            } else {
                // Set before the call so a second tap during loading hits the toast branch above.
                aloudLoading = true;
                loadAloudAd(activity, true, statusTextview, action);
            }
        } else if (statusTextview != null && action != null) {
            statusTextview.setText(R.string.nine_read_video_unlock_load_success);
            action.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a chapter-unlock ad request. Ad-free users and configs with rewardThreshold above
     * 100 get no response at all, so with the default 130 from saveAdConfig the method returns
     * here. A cached unlock_reward_delay shows the limit text without loading.
     */
    public static void requestUnlockAd(Activity activity, TextView statusTextview, TextView action) {
        if (AdConfig.isAdFree(activity))
            return;

        if (AdConfig.getConfig().rewardThreshold > 100) {
            return;
        }

        String key = "unlock_reward_delay";
        Object lastTime = CacheHelper.obtain(AdConfig.getCacheContext()).getValue(key);
        // Unlike requestAloudAd, the delayed case gives no toast, only the status text.
        if (lastTime != null) {
            if (statusTextview != null && action != null) {
                statusTextview.setText(R.string.nine_alound_load_limit);
                action.setText("Exit");
                action.setVisibility(View.VISIBLE);
            }
            return;
        }
        // The slot that unlockAdType picks is checked, as in loadUnlockAd: the reward video for 2,
        // else the rewarded interstitial.
        if (2 == AdConfig.getConfig().unlockAdType ? rewardVideoAd == null : rewardInterstitialAd == null) {
            // A request during a pending load shows the load-error text rather than starting
            // another request.
            if (unlockLoading) {
                if (statusTextview != null)
                    statusTextview.setText(R.string.nine_read_video_unlock_load_error);
            } else {
                unlockLoading = true;
                loadUnlockAd(activity, true, statusTextview, action);
            }
        } else if (statusTextview != null && action != null) {
            statusTextview.setText(AdConfig.getContext().getText(R.string.nine_read_video_unlock_load_success));
            action.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts clicks for one placement key inside a time window. With no cache entry for the key,
     * the count restarts at 1 and an entry is cached for 60 * 60; while that entry lives, each
     * click adds 1 to the count stored in preferences under the same key. Three clicks inside one
     * window report 1, 2 and 3, and the third also shows the click warning toast. allowLoadAd
     * reads the same two keys.
     */
    public static void recordAdClick(String action, String adapter) {
        // Stays 1 if the cache helper is missing or any step throws, so the reporter always gets a
        // count.
        int limit = 1;
        try {
            if (cacheHelper == null)
                cacheHelper = CacheHelper.obtain(MBookApplication.getCacheContext());
            if (cacheHelper != null) {
                Object delay = cacheHelper.getValue(action);
                if (delay == null) {
                    MBookApplication.getPreferences().edit().putInt(action, 1).apply();
                    cacheHelper.put(action, "start", 60 * 60);
                    Logger.info("addAdClick cache start ");
                } else {
                    // A missing preference reads as 0, so this yields at least 1.
                    int clickLimit = MBookApplication.getPreferences().getInt(action, 0) + 1;
                    MBookApplication.getPreferences().edit().putInt(action, clickLimit).apply();
                    limit = clickLimit;
                }
            }
        } catch (Exception e) {
        }
        AdClickReporter.recordAdClick(action, limit, adapter);

        // Warns from the third click in a window on; -1 is passed through as the toast duration.
        if (limit > 2) {
            try {
                ToastUtils.showWithDuration(MBookApplication.getContext().getString(R.string.nine_ad_click_tips),
                        -1);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Decides whether an ad for placement may load. It returns false when the placement's click
     * window is alive and its count has reached adClickLimit; with adClickLimit 3, three clicks
     * within the window block loads until the cache entry expires. Otherwise the reporter's tag
     * state decides, and adEnabled false overrides everything. An exception anywhere leaves result
     * at its value before the failing step.
     */
    public static boolean allowLoadAd(String placement) {
        boolean result = true;
        try {
            if (cacheHelper == null)
                cacheHelper = CacheHelper.obtain(MBookApplication.getCacheContext());
            if (cacheHelper != null) {
                Object delay = cacheHelper.getValue(placement);
                if (delay != null && MBookApplication.getPreferences().getInt(placement, 0) >= AdConfig.getConfig().adClickLimit) {
                    result = false;
                    Logger.info("allowLoadAd result_1: " + result);
                }
            }
            if (result) {
                result = AdClickReporter.getAdTagStates().get(placement);
            }
        } catch (Exception e) {
        }
        return AdClickReporter.adEnabled ? result : false;
    }


    /**
     * Builds an anchored adaptive banner size from a width in dp. The view's width is used, or the
     * screen width when the view reports 0 as before layout; pixels are divided by density and
     * truncated, so a 1080 px screen at density 2.75 gives 392 dp.
     */
    public static AdSize getAdSize(Activity activity, View view) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = view.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize
                .getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }


    /**
     * Called on page changes to preload a read-page ad. Nothing happens when freeChapterCount is
     * below 1. A load needs page above 2, the reading timer past readTimeLimit minutes, read aloud
     * not running and AdConfig.canShowAds; readAdType then picks interstitial for 0, rewarded
     * interstitial for 1 and rewarded video for 2, and any other value loads nothing.
     */
    public static void onReadPageChanged(Context context, int curPage) {
        if (AdConfig.getConfig().freeChapterCount < 1.0f) {
            return;
        }
        if (lastReadPage != curPage) {
            lastReadPage = curPage;
        }

        // On the first call the timer starts now, so the first load waits a full readLimit.
        if (lastLoadTime == 0) {
            lastLoadTime = SystemClock.uptimeMillis();
        }
        // elapsedMillis is the uptime since the last successful read-ad load. With readTimeLimit
        // 16, readLimit is 16 * 60000 = 960000 ms, so a new load is attempted only after 16
        // minutes without one.
        long elapsedMillis = SystemClock.uptimeMillis() - lastLoadTime;
        long readLimit = AdConfig.getConfig().readTimeLimit * 60000L;
        // Strictly greater, so exactly readLimit elapsed still waits.
        boolean canLoadAd = elapsedMillis > readLimit;
        Logger.debug("readTime=" + lastLoadTime + ", alreadyRead=" + elapsedMillis
                + ", readLimit=" + readLimit + ", canLoadAd=" + canLoadAd);
        if (curPage > 2 && canLoadAd && !ReadAloudService.isRunning) {
            if (!AdConfig.canShowAds(context))
                return;
            try {
                if (cacheHelper == null)
                    cacheHelper = CacheHelper.obtain(MBookApplication.getCacheContext());
                if (AdConfig.getConfig().readAdType == 0) {
                    loadInterstitialAd(context);
                } else if (1 == AdConfig.getConfig().readAdType) {
                    loadRewardedInterstitial(context);
                } else if (2 == AdConfig.getConfig().readAdType) {
                    loadReadVideo(context);
                }
            } catch (Exception e) {
                // Any exception from the chosen loader falls back to the interstitial loader.
                loadInterstitialAd(context);
            }
        }
    }


    /**
     * 应用于阅读页的插屏广告加载
     */
    private static void loadInterstitialAd(Context context) {
        // Requests a page interstitial only when none is loaded or pending, AppUtils.canLoadAds
        // agrees and the showInterstitialAd placement is under its click limit; that placement is
        // also the key under which clicks on shown interstitials are counted. A successful load
        // restarts the reading timer.
        if (interstitialAd == null && AppUtils.canLoadAds() && !interstitialLoading && allowLoadAd("showInterstitialAd")) {
            interstitialLoading = true;
            InterstitialAd.load(context, context.getString(R.string.interstitial_admob_id),
                    new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            interstitialAd = null;
                            interstitialLoading = false;
                            Logger.error("Interstitial FailedToLoad.error:" + loadAdError);
                        }

                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            interstitialAd = ad;
                            interstitialLoading = false;
                            lastLoadTime = SystemClock.uptimeMillis();
                            Logger.error("Interstitial onAdLoaded");
                        }
                    });
        }
    }

    /**
     * Read-aloud limit shown in the reward toast; starts at 30, moves up by 2 per
     * advanceAloudLimit to at most 40 and back to 30 on resetAloudLimit.
     */
    public static int aloudLimit = 30;
    /**
     * Set when a read-aloud ad pays out, is dismissed or fails to show; advanceAloudLimit and
     * resetAloudLimit clear it.
     */
    public static boolean rewarded_aloud_ad;

    /**
     * Full-screen callback tied to one shown ad and its placement name. Clicks are counted through
     * recordAdClick under that placement, and the base dismissal and failure handlers empty
     * whichever static slot matches the ad's runtime type; showAloudAd and showUnlockAd override
     * them with their own follow-up.
     */
    static class AdEventListener extends FullScreenContentCallback {
        Object adObject;
        String adPlacement;

        /**
         * adObject may be null; then dismissal and failure leave every slot untouched.
         */
        AdEventListener(Object adObject, String adPlacement) {
            this.adObject = adObject;
            this.adPlacement = adPlacement;
        }

        /**
         * The loaders only start when their slot is null. Clearing the slot that matches adObject
         * here and on dismissal lets the next load run.
         */
        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            if (adObject != null) {
                if (adObject instanceof InterstitialAd) {
                    interstitialAd = null;
                } else if (adObject instanceof RewardedInterstitialAd) {
                    rewardInterstitialAd = null;
                } else if (adObject instanceof RewardedAd) {
                    rewardVideoAd = null;
                }
            }
        }

        @Override
        public void onAdClicked() {
            // Stays empty when the ad object is null or of another type.
            String adapter = "";
            try {
                if (adObject != null) {
                    if (adObject instanceof InterstitialAd) {
                        // If this lookup throws, the click is still recorded with an empty
                        // adapter name.
                        adapter = ((InterstitialAd) adObject).getResponseInfo().getMediationAdapterClassName();
                    } else if (adObject instanceof RewardedInterstitialAd) {
                        adapter = ((RewardedInterstitialAd) adObject).getResponseInfo().getMediationAdapterClassName();
                    } else if (adObject instanceof RewardedAd) {
                        adapter = ((RewardedAd) adObject).getResponseInfo().getMediationAdapterClassName();
                    }
                }
            } catch (Exception ignore) {

            }

            // Interstitials report under showInterstitialAd, the key allowLoadAd checks before
            // loading and showing them; rewarded ads use their own placement names.
            recordAdClick(adPlacement, adapter);
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Same slot clearing as after a failed show, so a dismissed ad is not shown twice and
            // the loaders can refill the slot.
            if (adObject != null) {
                if (adObject instanceof InterstitialAd) {
                    interstitialAd = null;
                } else if (adObject instanceof RewardedInterstitialAd) {
                    rewardInterstitialAd = null;
                } else if (adObject instanceof RewardedAd) {
                    rewardVideoAd = null;
                }
            }
        }
    }

    /**
     * Shows one read-page ad per showId, preferring a loaded interstitial, then a rewarded video,
     * then a rewarded interstitial. Because the branches are chained, a loaded interstitial
     * blocked by a repeated id or by allowLoadAd leaves the rewarded ads unshown. A showId of
     * 99011 never uses the rewarded fallbacks. Calling twice with id 5 shows on the first call
     * only; lastShowId changes only when an ad is shown.
     */
    public static void showInterstitialAd(Activity activity, int showId) {
        if (!AdConfig.canShowAds(activity)) {
            return;
        }
        if (interstitialAd != null) {
            if (lastShowId != showId && allowLoadAd("showInterstitialAd")) {
                lastShowId = showId;
                // The callback is attached before show so clicks, dismissal and failure all reach
                // the listener.
                interstitialAd.setFullScreenContentCallback(new AdEventListener(interstitialAd, "showInterstitialAd"));
                interstitialAd.show(activity);
            }
        } else if (rewardVideoAd != null && 99011 != showId) {
            // 同一个ID不重复显示
            if (lastShowId != showId) {
                lastShowId = showId;
                rewardVideoAd.setFullScreenContentCallback(new AdEventListener(rewardVideoAd, "rewardVideoAd"));
                // The reward from this read-page show is discarded.
                rewardVideoAd.show(activity, rewardItem -> ignoreRewardVideoEvent(rewardItem));
            }
        } else if (rewardInterstitialAd != null && 99011 != showId && lastShowId != showId) {
            lastShowId = showId;
            rewardInterstitialAd.setFullScreenContentCallback(new AdEventListener(rewardInterstitialAd, "rewardInterstitialAd"));
            rewardInterstitialAd.show(activity, rewardItem -> ignoreRewardInterstitialEvent(rewardItem));
        }
    }

    /**
     * Shows the read-aloud reward ad, preferring the rewarded video over the rewarded
     * interstitial; with neither loaded no ad is shown.
     */
    public static void showAloudAd(Activity activity) {
        if (rewardVideoAd != null) {
            // The overrides replace the slot clearing on dismissal and failure but keep the click
            // recording in onAdClicked.
            rewardVideoAd.setFullScreenContentCallback(new AdEventListener(rewardVideoAd, "rewardVideoAd") {
                @Override
                public void onAdDismissedFullScreenContent() {
                    rewardVideoAd = null;
                    rewarded_aloud_ad = true;
                    // Posts "reward" under the completeAloudReward tag for RxBus subscribers once
                    // the ad is closed.
                    RxBus.get().post("completeAloudReward", "reward");
                }

                // An error also sets rewarded_aloud_ad, so a failed show still counts as watched.
                // The event is posted only on dismissal.
                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    rewardVideoAd = null;
                    rewarded_aloud_ad = true;
                }
            });

            // The reward callback also sets the flag and toasts the current limit.
            rewardVideoAd.show(activity,
                    rewardItem -> onAloudVideoReward(activity, rewardItem));
        } else if (rewardInterstitialAd != null) {
            rewardInterstitialAd.setFullScreenContentCallback(new AdEventListener(rewardInterstitialAd, "rewardInterstitialAd") {
                @Override
                public void onAdDismissedFullScreenContent() {
                    rewardInterstitialAd = null;
                    rewarded_aloud_ad = true;
                    RxBus.get().post("completeAloudReward", "reward");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    rewardInterstitialAd = null;
                    rewarded_aloud_ad = true;
                }
            });

            rewardInterstitialAd.show(activity,
                    rewardItem -> onAloudInterstitialReward(activity, rewardItem));
        }

        // Runs after either branch and also when no ad was loaded, so the read activity hears of
        // every call.
        if (activity instanceof NineReadBookActivity)
            ((NineReadBookActivity) activity).onAloudAdShown();
    }

    /**
     * No-op reward handlers for unlock shows.
     */
    private static void ignoreUnlockVideoEvent(RewardItem rewardItem) {
    }

    private static void ignoreUnlockInterstitialEvent(RewardItem rewardItem) {
    }

    /**
     * Shows the unlock ad for chapterId: the rewarded video only when unlockAdType is 2, otherwise
     * a loaded rewarded interstitial, which is also used when type is 2 but the video slot is
     * empty. If neither applies nothing happens. A failed show keeps the base listener's handling,
     * which only empties the slot, so the chapter stays locked.
     */
    public static void showUnlockAd(Activity activity, int chapterId, PageLoader.Callback readPageCallback, TextView tipView) {
        if (rewardVideoAd != null && 2 == AdConfig.getConfig().unlockAdType) {
            rewardVideoAd.setFullScreenContentCallback(new AdEventListener(rewardVideoAd, "rewardVideoAd") {
                @Override
                public void onAdDismissedFullScreenContent() {
                    rewardVideoAd = null;
                    // The chapter is unlocked on dismissal, not in the reward callback, which does
                    // nothing. Afterwards the next unlock ad is preloaded without any status
                    // views.
                    if (readPageCallback != null)
                        readPageCallback.setChapterFree2Read(chapterId);
                    // The success text is formatted with 8 and shown with duration argument 1.
                    ToastUtils.showWithDuration(AdConfig.getContext().getString(R.string.nine_read_video_unlock_success, 8), 1);
                    retryUnlockAd(activity, false, null, null);
                }
            });
            rewardVideoAd.show(activity,
                    (rewardItem) -> {
                        ignoreUnlockVideoEvent(rewardItem);
                    });
        } else if (rewardInterstitialAd != null) {
            rewardInterstitialAd.setFullScreenContentCallback(new AdEventListener(rewardInterstitialAd, "rewardInterstitialAd") {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Same sequence as the video branch: empty the slot, unlock, toast, then
                    // preload silently.
                    rewardInterstitialAd = null;
                    if (readPageCallback != null)
                        readPageCallback.setChapterFree2Read(chapterId);
                    ToastUtils.showWithDuration(AdConfig.getContext().getString(R.string.nine_read_video_unlock_success, 8), 1);
                    retryUnlockAd(activity, false, null, null);
                }
            });
            rewardInterstitialAd.show(activity,
                    (rewardItem) -> {
                        ignoreUnlockInterstitialEvent(rewardItem);
                    });
        }
    }

    /**
     * Entry for other classes in the package to reload an unlock ad; unlike requestUnlockAd it
     * skips the ad-free, threshold and delay checks, and the loader itself sets unlockLoading.
     */
    static void retryUnlockAd(Context context, boolean showStatus, TextView statusTextview, TextView action) {
        loadUnlockAd(context, showStatus, statusTextview, action);
    }

    /**
     * 是否有已加载的阅读广告可以显示
     */
    public static boolean hasReadAdReady() {
        // Reports whether the slot for the current readAdType holds an ad, for example false when
        // readAdType is 2 and only an interstitial is loaded. Like onReadPageChanged it gives up
        // when freeChapterCount is below 1.
        if ((AdConfig.getConfig().freeChapterCount < 1.0f)) {
            return false;
        }
        if (interstitialAd != null && AdConfig.getConfig().readAdType == 0
                || rewardVideoAd != null && 2 == AdConfig.getConfig().readAdType
                || rewardInterstitialAd != null && 1 == AdConfig.getConfig().readAdType
        ) {
            return true;
        }
        return false;
    }

    /**
     * Package-level setters let other classes in ads2 overwrite the loading flags, slot and timer
     * directly, outside the loaders' own bookkeeping.
     */
    static void setAloudLoading(boolean loading) {
        aloudLoading = loading;
    }

    static void setInterstitialLoading(boolean loading) {
        interstitialLoading = loading;
    }

    static void setInterstitialAd(InterstitialAd ad) {
        interstitialAd = ad;
    }

    /**
     * Setting 0 makes the next onReadPageChanged or resetAds reseed the timer with the current
     * uptime.
     */
    static void setLastLoadTime(long last) {
        lastLoadTime = last;
    }

    static void setUnlockLoading(boolean loading) {
        unlockLoading = loading;
    }

}
