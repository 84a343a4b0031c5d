/*
 * Tests how ad clicks are recorded, counted and used to switch ads off, using the greenDAO click
 * table and the local HTTP server from ServerTestBase. Each test starts from
 * AdManagerTest.resetAll, stores a config through AdManager.saveAdConfig with a per-tag click
 * limit and a threshold, inserts click rows directly with click, then calls
 * AdClickReporter.refreshAdLimits and checks the tag states, cooldownActive, adEnabled and
 * AdManager.allowLoadAd.
 */
package ads;

import static org.junit.Assert.*;

import com.custom.bean.AdInterstitialTime;
import com.obvelix.mbook.MBookApplication;
import com.obvelix.mbook.bean.AdClickBean;
import com.obvelix.mbook.dao.AdClickBeanDao;
import com.obvelix.mbook.utils.AppUtils;
import com.obvelix.mbook.utils.CacheHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import ads2.AdManager;
import ads2.AdManagerTest;
import app.shelf.ServerTestBase;
import database.DbHelper;
import io.nine.yaunbog.R;

@RunWith(RobolectricTestRunner.class)
public class AdClickReporterTest extends ServerTestBase {
    /**
     * Milliseconds per minute.
     */
    private static final long MIN = 60000L;
    private final AdClickBeanDao dao = DbHelper.getDaoSession().getAdClickBeanDao();
    /**
     * Counter giving each inserted row a distinct key: "r0", "r1", and so on.
     */
    private int ids;

    @Before
    public void reset() throws Exception {
        // Clears the state left by the previous test before each test runs.
        AdManagerTest.resetAll();
    }

    private static AdInterstitialTime save(int limit, int threshold) {
        AdInterstitialTime t = new AdInterstitialTime();
        t.adClickLimit = limit;
        t.adClickThreshold = threshold;
        AdManager.saveAdConfig(t);
        return t;
    }

    /** Stores a click on tag, minutesAgo before now, dated daysAgo before today. */
    private void click(String tag, long minutesAgo, int daysAgo) {
        long now = System.currentTimeMillis();
        // The date and the click time are set independently: click("b", 9999, 1) is dated
        // yesterday while its time lies about a week back. The long factor keeps daysAgo ×
        // 86400000 from overflowing int.
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date(now - daysAgo * 86400000L));
        dao.insert(new AdClickBean("r" + ids++, "", tag, date, now - minutesAgo * MIN, "1"));
    }

    @Test
    public void recordAdClickCountsWarnsSavesAndUploads() {
        AtomicInteger posts = new AtomicInteger();
        String[] reply = {"true"};
        // Counts every post and answers with reply[0]; a "false" reply comes after a 500 ms delay.
        server.createContext("/adclick", ex -> {
            posts.incrementAndGet();
            try {
                Thread.sleep(reply[0].equals("false") ? 500 : 0);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            byte[] b = reply[0].getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        // Limit 5 and threshold 100, so three clicks reach neither.
        save(5, 100);
        for (int i = 1; i <= 3; i++) {
            AdManager.recordAdClick("rewardVideoAd", "u" + i);
            int n = i;
            // Recording is asynchronous; the loop waits until both the row and the post for click
            // i exist.
            waitFor(() -> dao.count() == n && posts.get() == n);
            // The tag's count in prefs rises 1, 2, 3 with the clicks.
            assertEquals(i, prefs().getInt("rewardVideoAd", 0));
            // The warning toast appears on the third click and not before.
            assertEquals(i == 3 ? 1 : 0, ShadowToast.shownToastCount());
        }
        assertEquals(MBookApplication.getContext().getString(R.string.nine_ad_click_tips),
                ShadowToast.getTextOfLatestToast());
        AdClickBean last = dao.queryBuilder().orderDesc(AdClickBeanDao.Properties.AdTime).list().get(0);
        assertEquals("rewardVideoAd", last.getAdTag());
        assertEquals("u3", last.getAdNetworkAdapter());
        // The stored row carries the tag's running count, "3" after three clicks.
        assertEquals("3", last.getAdShown());
        assertTrue(AdClickReporter.adEnabled);
        assertTrue(AdManager.allowLoadAd("showInterstitialAd"));

        // The server now answers "false"; after the next click adEnabled turns off and every tag
        // is blocked, including an unknown one.
        reply[0] = "false";
        AdManager.recordAdClick("rewardVideoAd", "u4");
        waitFor(() -> !AdClickReporter.adEnabled);
        assertFalse(AdManager.allowLoadAd("showInterstitialAd"));
        assertFalse(AdManager.allowLoadAd("other"));
    }

    @Test
    public void tagLimitWindowAndTwoMinuteCooldown() {
        // A limit of 3 clicks per tag.
        save(3, 100);
        String tag = "showInterstitialAd";
        // Three clicks, 90, 10 and 1 minutes old, leave the tag allowed; a fourth, 10 minutes old,
        // switches it off without starting the cooldown.
        click(tag, 90, 0);
        click(tag, 10, 0);
        click(tag, 1, 0);
        AdClickReporter.refreshAdLimits(tag);
        assertTrue(AdClickReporter.getAdTagStates().get(tag));
        click(tag, 10, 0);
        AdClickReporter.refreshAdLimits(tag);
        assertFalse(AdClickReporter.getAdTagStates().get(tag));
        assertFalse(AdClickReporter.cooldownActive);
        // One blocked tag does not stop ads as a whole.
        assertTrue(AppUtils.canLoadAds());

        // After the map is cleared, refreshing with "" rebuilds every tag: the full tag stays off,
        // and rewardVideoAd, with no clicks, is on.
        AdClickReporter.getAdTagStates().clear();
        AdClickReporter.refreshAdLimits("");
        assertFalse(AdClickReporter.getAdTagStates().get(tag));
        assertTrue(AdClickReporter.getAdTagStates().get("rewardVideoAd"));

        String other = "rewardVideoAd";
        // Clicks 90, 1 and 1 minutes old keep the tag allowed; one more at 0 minutes puts three
        // clicks inside two minutes and starts the cooldown.
        click(other, 90, 0);
        click(other, 1, 0);
        click(other, 1, 0);
        AdClickReporter.refreshAdLimits(other);
        assertTrue(AdClickReporter.getAdTagStates().get(other));
        assertFalse(AdClickReporter.cooldownActive);
        click(other, 0, 0);
        AdClickReporter.refreshAdLimits(other);
        assertTrue(AdClickReporter.cooldownActive);
        // While the cooldown lasts, ads are blocked as a whole and the tag is off.
        assertFalse(AppUtils.canLoadAds());
        assertFalse(AdClickReporter.getAdTagStates().get(other));
        // The window is now three hours wide: the 90-minute-old click counts.
        dao.deleteAll();
        click(other, 90, 0);
        click(other, 5, 0);
        click(other, 5, 0);
        AdClickReporter.refreshAdLimits(other);
        // Three clicks 90, 5 and 5 minutes old end the cooldown but keep the tag off.
        assertFalse(AdClickReporter.cooldownActive);
        assertFalse(AdClickReporter.getAdTagStates().get(other));
    }

    @Test
    public void threeDayThresholdCountsTodayYesterdayAndDayBefore() {
        // A tag limit of 50 that is never reached, and a threshold of 4.
        save(50, 4);
        // Clicks dated today, yesterday and two days ago count for the threshold, whatever their
        // tags; those dated 3 and 30 days back do not, so three counted clicks keep ads on.
        click("a", 999, 0);
        click("b", 9999, 1);
        click("c", 9999, 2);
        click("a", 9999, 3);
        click("a", 9999, 30);
        AdClickReporter.refreshAdLimits("a");
        assertTrue(AdClickReporter.adEnabled);
        // A fourth click in the three-day span reaches the threshold of 4, and ads turn off for
        // every tag.
        click("d", 9999, 2);
        AdClickReporter.refreshAdLimits("");
        assertFalse(AdClickReporter.adEnabled);
        assertFalse(AdManager.allowLoadAd("rewardVideoAd"));
    }

    @Test
    public void allowLoadAdChecksOpenWindowCountAndTagState() {
        save(3, 100);
        String tag = "rewardVideoAd";
        // A count of 3 at limit 3 still allows loading while the tag has no cache entry.
        prefs().edit().putInt(tag, 3).commit();
        assertTrue(AdManager.allowLoadAd(tag));
        // With a "start" entry cached for the tag, a count of 3 blocks it, a count of 2 allows it,
        // and a tag with no state is allowed.
        CacheHelper.obtain(MBookApplication.getContext()).put(tag, "start", 3600);
        assertFalse(AdManager.allowLoadAd(tag));
        prefs().edit().putInt(tag, 2).commit();
        assertTrue(AdManager.allowLoadAd(tag));
        assertTrue(AdManager.allowLoadAd("unknown"));
        // A false tag state blocks loading even though the count is below the limit.
        AdClickReporter.getAdTagStates().put(tag, false);
        assertFalse(AdManager.allowLoadAd(tag));
    }
}
