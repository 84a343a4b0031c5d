/*
 * Drives AdManager through its page-read, read-aloud and chapter-unlock ad flows under
 * Robolectric, on top of ServerTestBase. AdManager, AdConfig, ReadAloudService and AdClickReporter
 * keep static state, so resetAll clears that state before each test. The tests run the paused main
 * looper with idle() so posted ad callbacks finish before anything is asserted. saveAdConfig
 * installs an AdInterstitialTime that the tests then change in place, since AdConfig returns that
 * same object. The page helper fakes elapsed time by rewinding the last-load timestamp.
 */
package ads2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.custom.bean.AdInterstitialTime;
import com.obvelix.mbook.MBookApplication;
import com.obvelix.mbook.service.ReadAloudService;
import com.obvelix.mbook.view.activity.NineReadBookActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import ads.AdClickReporter;
import app.shelf.ServerTestBase;
import io.nine.yaunbog.R;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends ServerTestBase {
    /**
     * Controller of the activity built by start(), kept so destroy() can tear it down after the
     * test; it stays null when a test starts no activity.
     */
    private ActivityController<? extends Activity> ctl;

    /** Resets the static ad state that survives between tests. */
    public static void resetAll() throws Exception {
        // Called by reset() before every test and again partway through
        // unlockUsesTheAdOfItsTypeAlreadyLoadedAndNeedsNoViews; the private adWindowMillis and
        // cacheHelper fields are put back through set().
        AdManager.resetAds();
        AdConfig.setConfig(null);
        ReadAloudService.isRunning = false;
        AdClickReporter.adEnabled = true;
        AdClickReporter.cooldownActive = false;
        AdClickReporter.getAdTagStates().clear();
        set(AdClickReporter.class, "adWindowMillis", 3600000L);
        set(AdManager.class, "cacheHelper", null);
        // commit() writes the cleared preferences synchronously, so nothing persisted from an
        // earlier test is left when the test body runs.
        MBookApplication.getContext().getSharedPreferences("cache_helper", 0).edit().clear().commit();
    }

    /**
     * Writes a static field by reflection, private ones included; the null target passed to
     * Field.set only works because the field is static, and a misspelt name throws
     * NoSuchFieldException.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Before
    public void reset() throws Exception {
        resetAll();
    }

    @After
    public void destroy() {
        if (ctl != null) ctl.destroy();
    }

    private Activity start(Class<? extends Activity> c) {
        // setup() takes the activity through create, start and resume; the chapter extra of 7 is
        // what the unlock tests later see in the unlocked chapter text.
        ctl = Robolectric.buildActivity(c, new Intent().putExtra("chapter", 7)).setup();
        return ctl.get();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, which is how ad-load and reward
        // callbacks reach the views before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Installs a config with readTimeLimit fixed at 12 and returns the installed object, so tests
     * can change readAdType, displayAds or rewardThreshold on it and AdManager sees the change.
     */
    private static AdInterstitialTime save(int readAdType, int rewardThreshold) {
        AdInterstitialTime t = new AdInterstitialTime();
        t.readAdType = readAdType;
        t.readTimeLimit = 12;
        t.rewardThreshold = rewardThreshold;
        AdManager.saveAdConfig(t);
        return t;
    }

    /** Starts a read-ad load on the given page with the given minutes since the last load. */
    private static void page(int page, int minutes) {
        // Setting the last load time back by the given minutes makes that much time look elapsed:
        // 13 minutes clears the limit of 12 set by save, while 11 does not.
        AdManager.setLastLoadTime(SystemClock.uptimeMillis() - minutes * 60000L);
        AdManager.onReadPageChanged(MBookApplication.getContext(), page);
        idle();
    }

    @Test
    public void saveAdConfigFillsDefaultsPersistsAndInstalls() {
        AdInterstitialTime t = new AdInterstitialTime();
        t.readTimeLimit = 11;
        t.adClickLimit = 0;
        t.readAdType = 2;
        t.displayAds = false;
        t.rewardThreshold = 50;
        // Only the reloaded copy is checked for defaults. Once the in-memory config is dropped,
        // getConfig reads back readTimeLimit 16 for the saved 11, adClickLimit 120 for 0, and
        // aloudAdType 2. readAdType, rewardThreshold and displayAds keep the values that were
        // saved.
        AdManager.saveAdConfig(t);
        assertSame(t, AdConfig.getConfig());
        // Dropping the in-memory config makes getConfig load the persisted one, which is a new
        // object.
        AdConfig.setConfig(null);
        AdInterstitialTime r = AdConfig.getConfig();
        assertNotSame(t, r);
        assertEquals(16, r.readTimeLimit);
        assertEquals(2, r.aloudAdType);
        assertEquals(120, r.adClickLimit);
        assertEquals(2, r.readAdType);
        assertEquals(50, r.rewardThreshold);
        assertFalse(r.displayAds);
        // A null config is ignored and the installed one stays in place.
        AdManager.saveAdConfig(null);
        assertSame(r, AdConfig.getConfig());
        save(0, 0);
        // A readTimeLimit of 12 is kept as given, unlike the 11 above.
        assertEquals(12, AdConfig.getConfig().readTimeLimit);
    }

    @Test
    public void readAdLoadsOnlyPastPage2AfterTimeLimitWithoutAloudAndWhenAdsShown() {
        AdInterstitialTime t = save(0, 0);
        // Each call breaks one condition in turn: 11 minutes is under the limit of 12, page 2 is
        // not past page 2, read-aloud is running, then displayAds is off. Only the last call meets
        // them all.
        page(3, 11);
        assertFalse(AdManager.hasReadAdReady());
        page(2, 13);
        assertFalse(AdManager.hasReadAdReady());
        ReadAloudService.isRunning = true;
        page(3, 13);
        assertFalse(AdManager.hasReadAdReady());
        ReadAloudService.isRunning = false;
        t.displayAds = false;
        page(3, 13);
        assertFalse(AdManager.hasReadAdReady());
        t.displayAds = true;
        page(3, 13);
        assertTrue(AdManager.hasReadAdReady());
    }

    @Test
    public void readAdTypeSelectsTheSlotAndResetDropsIt() {
        AdInterstitialTime t = save(0, 0);
        // For each readAdType from 0 to 2, an ad loaded under that type counts as ready only while
        // the config still names the same type, and resetAds drops it.
        for (int type = 0; type < 3; type++) {
            t.readAdType = type;
            page(3, 13);
            for (int other = 0; other < 3; other++) {
                t.readAdType = other;
                assertEquals(type + "/" + other, type == other, AdManager.hasReadAdReady());
            }
            t.readAdType = type;
            AdManager.resetAds();
            assertFalse(AdManager.hasReadAdReady());
        }
    }

    @Test
    public void interstitialShowsOncePerShowId() {
        save(0, 0);
        Activity a = start(Activity.class);
        page(3, 13);
        // The first show with id 5 uses up the loaded ad. A reload followed by a second show with
        // the same id 5 leaves the ad ready, while the new id 6 uses it.
        AdManager.showInterstitialAd(a, 5);
        assertFalse(AdManager.hasReadAdReady());
        page(3, 13);
        AdManager.showInterstitialAd(a, 5);
        assertTrue(AdManager.hasReadAdReady());
        AdManager.showInterstitialAd(a, 6);
        assertFalse(AdManager.hasReadAdReady());
    }

    @Test
    public void aloudAdLoadsShowsRewardsAndStartsReadAloud() {
        save(0, 0);
        Activity a = start(NineReadBookActivity.class);
        TextView status = a.findViewById(R.id.tv_ad_status);
        TextView action = a.findViewById(R.id.tv_ad_action);
        // With the type save leaves in place, tapping read-aloud loads rewardVideoAd and shows the
        // load-success status with the action button visible.
        a.findViewById(R.id.btn_read_aloud).performClick();
        idle();
        assertEquals(a.getString(R.string.nine_read_video_unlock_load_success), status.getText().toString());
        assertEquals(View.VISIBLE, action.getVisibility());
        // Watching the ad gives the tip formatted with aloudLimit 30, sets rewarded_aloud_ad,
        // starts ReadAloudService, hides the status and clears rewardVideoAd.
        action.performClick();
        idle();
        assertEquals(a.getString(R.string.nine_alound_watched_tip, 30), ShadowToast.getTextOfLatestToast());
        assertTrue(AdManager.rewarded_aloud_ad);
        assertEquals(ReadAloudService.class.getName(),
                shadowOf(a).getNextStartedService().getComponent().getClassName());
        assertEquals(View.GONE, status.getVisibility());
        assertNull(AdManager.rewardVideoAd);

        // While rewarded_aloud_ad is still set, a second tap loads nothing and shows the limit
        // message with an Exit action, as the status text and as a toast.
        a.findViewById(R.id.btn_read_aloud).performClick();
        idle();
        assertNull(AdManager.rewardVideoAd);
        assertEquals(a.getString(R.string.nine_alound_load_limit), status.getText().toString());
        assertEquals("Exit", action.getText().toString());
        assertEquals(a.getString(R.string.nine_alound_load_limit), ShadowToast.getTextOfLatestToast());

        // advanceAloudLimit clears the reward flag and raises the limit by 2 per call, from 30 to
        // 32. It stops at 40: five more calls would reach 42, but 40 is expected. resetAloudLimit
        // goes back to 30 and clears the flag.
        AdManager.advanceAloudLimit();
        assertFalse(AdManager.rewarded_aloud_ad);
        assertEquals(32, AdManager.aloudLimit);
        for (int i = 0; i < 5; i++) AdManager.advanceAloudLimit();
        assertEquals(40, AdManager.aloudLimit);
        AdManager.rewarded_aloud_ad = true;
        AdManager.resetAloudLimit();
        assertEquals(30, AdManager.aloudLimit);
        assertFalse(AdManager.rewarded_aloud_ad);
    }

    @Test
    public void unlockAdNeedsThresholdUnlocksChapterThenIsLimited() {
        AdInterstitialTime t = save(0, 101);
        Activity a = start(NineReadBookActivity.class);
        TextView status = a.findViewById(R.id.tv_ad_status);
        TextView action = a.findViewById(R.id.tv_ad_action);
        TextView chapter = a.findViewById(R.id.tv_chapter);
        // A rewardThreshold of 101 blocks the unlock ad, so nothing loads and the action button
        // stays hidden; a threshold of 100 lets it load.
        a.findViewById(R.id.btn_unlock).performClick();
        idle();
        assertNull(AdManager.rewardVideoAd);
        assertNull(AdManager.rewardInterstitialAd);
        assertEquals(View.GONE, action.getVisibility());

        t.rewardThreshold = 100;
        a.findViewById(R.id.btn_unlock).performClick();
        idle();
        assertEquals(a.getString(R.string.nine_read_video_unlock_load_success), status.getText().toString());
        assertEquals(View.VISIBLE, action.getVisibility());
        // Watching unlocks chapter 7, the intent extra, and the toast is formatted with 8. Unlike
        // the read-aloud flow, rewardVideoAd is still set afterwards.
        action.performClick();
        idle();
        assertEquals("第7章 已解鎖", chapter.getText().toString());
        assertEquals(a.getString(R.string.nine_read_video_unlock_success, 8), ShadowToast.getTextOfLatestToast());
        assertNotNull(AdManager.rewardVideoAd);

        // A further unlock request hits the limit and shows the Exit action.
        a.findViewById(R.id.btn_unlock).performClick();
        idle();
        assertEquals(a.getString(R.string.nine_alound_load_limit), status.getText().toString());
        assertEquals("Exit", action.getText().toString());
        assertEquals(View.VISIBLE, action.getVisibility());
    }

    @Test
    public void aloudAndUnlockUseRewardedInterstitialForType1() {
        AdInterstitialTime t = save(0, 0);
        t.aloudAdType = 1;
        t.unlockAdType = 1;
        Activity a = start(NineReadBookActivity.class);
        TextView action = a.findViewById(R.id.tv_ad_action);
        // With both types set to 1 the flows use rewardInterstitialAd instead of rewardVideoAd; it
        // is cleared after the read-aloud reward and loaded again for the unlock.
        a.findViewById(R.id.btn_read_aloud).performClick();
        idle();
        assertNull(AdManager.rewardVideoAd);
        assertNotNull(AdManager.rewardInterstitialAd);
        action.performClick();
        idle();
        assertEquals(a.getString(R.string.nine_alound_watched_tip, 30), ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(a).getNextStartedService());
        assertNull(AdManager.rewardInterstitialAd);
        a.findViewById(R.id.btn_unlock).performClick();
        idle();
        assertNotNull(AdManager.rewardInterstitialAd);
        action.performClick();
        idle();
        assertEquals("第7章 已解鎖", ((TextView) a.findViewById(R.id.tv_chapter)).getText().toString());
        assertNull(AdManager.rewardVideoAd);
    }

    @Test
    public void unlockUsesTheAdOfItsTypeAlreadyLoadedAndNeedsNoViews() throws Exception {
        save(0, 0);
        Activity a = start(NineReadBookActivity.class);
        a.findViewById(R.id.btn_read_aloud).performClick();
        idle();
        assertNotNull(AdManager.rewardVideoAd);
        // Passing null status and action views must not throw while a rewarded video of the unlock
        // type is already loaded.
        AdManager.requestUnlockAd(a, null, null);

        // The same activity is reused after a reset; under type 1, the interstitial loaded by the
        // read-aloud tap is used by the unlock button without being watched first.
        resetAll();
        AdInterstitialTime t = save(0, 0);
        t.aloudAdType = 1;
        t.unlockAdType = 1;
        a.findViewById(R.id.btn_read_aloud).performClick();
        idle();
        a.findViewById(R.id.btn_unlock).performClick();
        idle();
        TextView status = a.findViewById(R.id.tv_ad_status);
        assertEquals(a.getString(R.string.nine_read_video_unlock_load_success), status.getText().toString());
        a.findViewById(R.id.tv_ad_action).performClick();
        idle();
        assertEquals("第7章 已解鎖", ((TextView) a.findViewById(R.id.tv_chapter)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp-xhdpi")
    public void adSizeIsViewWidthInDpOrScreenWidth() {
        Activity a = start(Activity.class);
        View v = new View(a);
        // The qualifier gives a 400dp screen at xhdpi, which is 2 px per dp; a view not yet laid
        // out has width 0, so the screen width of 400 is used.
        assertEquals(400, AdManager.getAdSize(a, v).getWidth());
        v.layout(0, 0, 601, 10);
        // At 601 px wide the width is 601 / 2 = 300.5 dp, of which 300 is expected, with the half
        // dropped.
        assertEquals(300, AdManager.getAdSize(a, v).getWidth());
    }
}
