// Stand-in for Google's mobile ads SDK (not served here): rewarded ad load callback.
package j1;

public abstract class d_2 {
    /** Load failed. */
    public void a(q0.h_2 error) {
    }

    /** Ad loaded. */
    public void b(c_2 ad) {
    }
}
