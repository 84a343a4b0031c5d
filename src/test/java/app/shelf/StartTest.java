/*
 * Checks what MainActivity does at start-up against the local server: fetching the ad config and
 * the tips, importing book sources and recording versions. Tests override server paths to slow
 * down a source import or to change the config reply. startMain's condition then waits for the
 * exact state each case needs.
 */
package app.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.custom.bean.AdInterstitialTime;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.obvelix.mbook.MBookApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads2.AdConfig;
import ads2.AdManager;
import database.DbHelper;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestBase {
    @Test
    public void startFetchesConfigTipsAndImportsSources() {
        startMain();
        // The server's config reply carries adClickLimit 3.
        assertEquals(3, AdConfig.getConfig().adClickLimit);
        assertEquals(1020, prefs().getInt("localVersion", 0));
        // Start-up stores the running app's version code; the last test shows a different stored
        // code makes the next start fetch again.
        assertEquals(MBookApplication.getVersionCode(), prefs().getInt("appVersionCode", 0));
    }

    @Test
    public void findPageRefreshesOnlyOnceSlowImportsHaveFinished() {
        server.createContext("/sources/shelf", ex -> {
            try {
                // The 4.5-second delay keeps this import running long after the rest of start-up
                // has finished.
                Thread.sleep(4500);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            byte[] body = "{\"sourceVersion\": 1020, \"content\": \"[{\\\"bookSourceUrl\\\": \\\"http://slow.test\\\"}]\"}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        Boolean[] slowSourceStored = new Boolean[1];
        // A subscriber on refreshFindPage that records whether the slow source was already stored
        // when the refresh arrived; the flag stays null until then.
        Object findPage = new Object() {
            @Subscribe(tags = {@Tag("refreshFindPage")})
            public void refresh(Boolean refresh) {
                slowSourceStored[0] = DbHelper.getDaoSession().getBookSourceBeanDao().load("http://slow.test") != null;
            }
        };
        RxBus.get().register(findPage);
        startMain(() -> slowSourceStored[0] != null);
        RxBus.get().unregister(findPage);
        // True means the refresh was posted only after the slow import had been written.
        assertTrue(slowSourceStored[0]);
    }

    @Test
    public void secondStartServesCacheAndImportsNothingNewUntilAnUpdate() {
        startMain();
        // Sources are deleted, the config is replaced by an empty one, and /config is changed to
        // answer adClickLimit 7, so cached data can be told apart from fetched data.
        DbHelper.getDaoSession().getBookSourceBeanDao().deleteAll();
        server.createContext("/config", ex -> {
            byte[] body = "{\"adClickLimit\": 7}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        AdManager.saveAdConfig(new AdInterstitialTime());

        // On a second start with the same app version, the config comes back as the cached 3, not
        // 7, and only three sources return, without the one checked below.
        startMain(() -> sourceCount() == 3 && AdConfig.getConfig().adClickLimit == 3);
        assertNull(DbHelper.getDaoSession().getBookSourceBeanDao().load("https://m.example-books.net"));

        // A different stored version code makes the next start fetch everything again: config 7
        // and all four sources.
        prefs().edit().putInt("appVersionCode", 1).commit();
        startMain(() -> AdConfig.getConfig().adClickLimit == 7 && sourceCount() == 4);
    }
}
