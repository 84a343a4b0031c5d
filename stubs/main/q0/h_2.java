// Stand-in for Google's mobile ads SDK (not served here): load error.
package q0;

public class h_2 extends a_2 {
    public h_2(int code, String message) {
        super(code, message);
    }
}
