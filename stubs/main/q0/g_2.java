// Stand-in for Google's mobile ads SDK (not served here): full-screen content callback.
package q0;

public class g_2 {
    /** Ad clicked. */
    public void a() {
    }

    /** Ad dismissed. */
    public void b() {
    }

    /** Ad failed to show. */
    public void c(a_2 error) {
    }
}
