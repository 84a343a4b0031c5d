// Stand-in for Google's mobile ads SDK (not served here): ad error.
package q0;

public class a_2 {
    private final int code;
    private final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "code: " + code + ", message: " + message;
    }
}
