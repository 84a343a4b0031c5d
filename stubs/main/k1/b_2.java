// Stand-in for Google's mobile ads SDK (not served here): rewarded interstitial ad load callback.
package k1;

public abstract class b_2 {
    /** Load failed. */
    public void a(q0.h_2 error) {
    }

    /** Ad loaded. */
    public void b(a_2 ad) {
    }
}
