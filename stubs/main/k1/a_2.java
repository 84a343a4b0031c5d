// Stand-in for Google's mobile ads SDK (not served here): rewarded interstitial ad.
package k1;

import android.app.Activity;
import android.content.Context;

import q0.StubAds;
import q0.g_2;
import q0.k_2;
import q0.m_2;

public class a_2 {
    private g_2 callback;

    private a_2() {
    }

    public static void c(Context context, String unitId, r0.a_2 request, b_2 callback) {
        StubAds.load(unitId, () -> callback.b(new a_2()), callback::a);
    }

    public void d(g_2 callback) {
        this.callback = callback;
    }

    public void e(Activity activity, m_2 listener) {
        StubAds.show(callback, listener);
    }

    public k_2 a() {
        return StubAds.responseInfo(this);
    }
}
