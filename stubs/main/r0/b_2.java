// Stand-in for Google's mobile ads SDK (not served here): interstitial ad.
package r0;

import android.app.Activity;
import android.content.Context;

import q0.StubAds;
import q0.g_2;
import q0.k_2;

public class b_2 {
    private g_2 callback;

    private b_2() {
    }

    public static void f(Context context, String unitId, a_2 request, c_2 callback) {
        StubAds.load(unitId, () -> callback.b(new b_2()), callback::a);
    }

    public void c(g_2 callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        StubAds.show(callback, null);
    }

    public k_2 a() {
        return StubAds.responseInfo(this);
    }
}
