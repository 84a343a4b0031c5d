// Stand-in for Google's mobile ads SDK (not served here): shared load/show behaviour of the stand-in full-screen ads.
package q0;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class StubAds {
    private StubAds() {
    }

    /** Answers on the main thread: loaded for a non-empty unit id, failed (code 3) otherwise. */
    public static void load(String unitId, Runnable loaded, Consumer<h_2> failed) {
        boolean ok = unitId != null && !unitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                loaded.run();
            } else {
                failed.accept(new h_2(3, "No ad unit id"));
            }
        });
    }

    /** Synchronous show: reward first (if a listener is given), then the dismiss callback. */
    public static void show(g_2 callback, m_2 listener) {
        if (listener != null) {
            listener.a(new j1.b_2("reward", 1));
        }
        if (callback != null) {
            callback.b();
        }
    }

    /** Response info naming the stand-in ad class as the adapter. */
    public static k_2 responseInfo(Object ad) {
        return new k_2(ad.getClass().getSimpleName());
    }
}
