/*
 * Base for tests that need the app to talk to a local HTTP server. Before each test it starts
 * AppServer on a free port, stores that address as api_base_url, and empties the shelf, book
 * sources, ad clicks and ad config. After each test it shuts down every MainActivity it started
 * and stops the server. startMain launches the bookshelf and uses waitFor to pump the main looper
 * until start-up work is done. menu drives the text-input dialogs behind menu items.
 */
package app.shelf;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obvelix.mbook.MBookApplication;
import com.obvelix.mbook.view.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ads.BookshelfHelper;
import ads2.AdConfig;
import database.DbHelper;
import io.nine.yaunbog.R;
import stubserver.AppServer;

/**
 * Starts the server stand-in, points the app at it and clears what earlier tests stored.
 */
public abstract class ServerTestBase {
    protected HttpServer server;
    protected String base;
    /**
     * Every MainActivity controller started, so stopServer can pause, stop and destroy each one;
     * tests also read started.get(0) to see whether an activity was recreated.
     */
    protected final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back to build base.
        server = AppServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Stored with a trailing slash and written with commit(), so the address is in place
        // before any activity reads it.
        prefs().edit().putString("api_base_url", base + "/").commit();
        BookshelfHelper.clearAll();
        DbHelper.getDaoSession().getBookSourceBeanDao().deleteAll();
        DbHelper.getDaoSession().getAdClickBeanDao().deleteAll();
        AdConfig.setConfig(null);
    }

    @After
    public void stopServer() {
        for (ActivityController<MainActivity> controller : started) {
            // Each activity goes through the full pause, stop and destroy order.
            controller.pause().stop().destroy();
        }
        server.stop(0);
    }

    protected static SharedPreferences prefs() {
        return MBookApplication.getPreferences();
    }

    /**
     * Starts the bookshelf and waits until its start-up requests have been answered.
     */
    protected MainActivity startMain(BooleanSupplier startedWhen) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        TextView tips = controller.get().findViewById(R.id.tv_tips);
        // tv_tips gets text only once the tips reply has been shown; startedWhen adds the caller's
        // own finish condition on top.
        waitFor(() -> tips.getText().length() > 0 && startedWhen.getAsBoolean());
        return controller.get();
    }

    protected MainActivity startMain() {
        // The default condition is sourceVersion stored as 1020 and four book sources imported.
        return startMain(() -> prefs().getInt("sourceVersion", 0) == 1020 && sourceCount() == 4);
    }

    protected static long sourceCount() {
        return DbHelper.getDaoSession().getBookSourceBeanDao().count();
    }

    /**
     * Picks a menu item and confirms its dialog with the given text.
     */
    protected static void menu(MainActivity activity, int itemId, String text) {
        shadowOf(activity).clickMenuItem(itemId);
        // Assumes the menu item opened an AlertDialog whose custom view is an EditText; otherwise
        // the casts throw ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, not the paused Robolectric clock. The 20 ms sleep lets
        // background threads finish and post their results to the main looper, which idle() then
        // runs.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test error instead of being swallowed.
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in time");
    }
}
