/*
 * Checks two bookshelf paths. BookShelfPresenter.uploadPurchase must post a purchase's original
 * JSON, encrypted, to /purchase. RxBus events must change the main screen. The upload test
 * installs a /purchase handler that queues each request body and answers 403, so an upload the
 * server rejects is also exercised.
 */
package app.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;

import com.android.billingclient.api.Purchase;
import com.google.gson.JsonParser;
import com.hwangjr.rxbus.RxBus;
import com.obvelix.mbook.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import ads2.CryptoUtils;
import io.nine.yaunbog.R;

@RunWith(RobolectricTestRunner.class)
public class PurchaseAndBusTest extends ServerTestBase {
    @Test
    public void uploadPurchasePostsTheEncryptedOriginalJson() throws Exception {
        BlockingQueue<String> posted = new ArrayBlockingQueue<>(2);
        server.createContext("/purchase", ex -> {
            posted.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            ex.sendResponseHeaders(403, -1);
            ex.close();
        });
        BookShelfPresenter presenter = new BookShelfPresenter();
        presenter.attachView(startMain());
        // A purchase with null original JSON must post nothing; only the second purchase's body
        // arrives, with its JSON encrypted under key.
        presenter.uploadPurchase(new Purchase(null, "sig"));
        presenter.uploadPurchase(new Purchase("{\"orderId\":\"GPA.1\"}", "sig"));
        String key = JsonParser.parseString(posted.poll(10, TimeUnit.SECONDS)).getAsJsonObject().get("key").getAsString();
        assertEquals("{\"orderId\":\"GPA.1\"}", CryptoUtils.decrypt(key, null));
        // A short wait on the empty queue shows that no further post was made.
        assertNull(posted.poll(200, TimeUnit.MILLISECONDS));
        presenter.unregisterRxBus();
    }

    @Test
    public void busEventsReachTheScreen() {
        MainActivity activity = startMain();
        activity.getWindow().setStatusBarColor(Color.RED);
        // Immersion_Change must set the status bar from red back to colorPrimaryDark.
        RxBus.get().post("Immersion_Change", Boolean.TRUE);
        waitFor(() -> activity.getWindow().getStatusBarColor() == activity.getColor(R.color.colorPrimaryDark));

        RxBus.get().post("recreate", Boolean.TRUE);
        // recreate must restart the activity, so the first controller's current instance stops
        // being the original one.
        waitFor(() -> started.get(0).get() != activity);
    }
}
