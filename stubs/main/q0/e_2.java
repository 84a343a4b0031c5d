// Stand-in for Google's mobile ads SDK (not served here): ad size.
package q0;

import android.content.Context;

public class e_2 {
    private final int widthDp;

    private e_2(int widthDp) {
        this.widthDp = widthDp;
    }

    public static e_2 a(Context context, int widthDp) {
        return new e_2(widthDp);
    }

    public int b() {
        return widthDp;
    }
}
