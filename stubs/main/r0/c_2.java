// Stand-in for Google's mobile ads SDK (not served here): interstitial ad load callback.
package r0;

public abstract class c_2 {
    /** Load failed. */
    public void a(q0.h_2 error) {
    }

    /** Ad loaded. */
    public void b(b_2 ad) {
    }
}
