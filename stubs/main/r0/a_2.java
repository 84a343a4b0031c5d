// Stand-in for Google's mobile ads SDK (not served here): ad request.
package r0;

public class a_2 {
    private a_2() {
    }

    /** Builder. */
    public static class a_3 {
        public a_2 g() {
            return new a_2();
        }
    }
}
