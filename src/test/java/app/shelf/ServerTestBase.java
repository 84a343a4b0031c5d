package app.shelf;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.obvelix.mbook.MBookApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

import ads.BookshelfHelper;
import ads2.AdConfig;
import database.DbHelper;
import stubserver.AppServer;

/**
 * Starts the server stand-in, points the app at it and clears what earlier tests stored.
 */
public abstract class ServerTestBase {
    protected HttpServer server;
    protected String base;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        prefs().edit().putString("api_base_url", base + "/").commit();
        BookshelfHelper.clearAll();
        DbHelper.getDaoSession().getBookSourceBeanDao().deleteAll();
        DbHelper.getDaoSession().getAdClickBeanDao().deleteAll();
        AdConfig.setConfig(null);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    protected static SharedPreferences prefs() {
        return MBookApplication.getPreferences();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        DbHelper.getDaoSession().getBookSourceBeanDao().loadAll().forEach(s -> System.out.println(s.getBookSourceUrl()));
        System.out.println(prefs().getAll());
        org.robolectric.shadows.ShadowLog.getLogs().forEach(l -> System.out.println(l.tag + " " + l.msg + " " + l.throwable));
        fail("condition not met in time");
    }
}
