/*
 * Thin wrappers over android.util.Log that write every message under one shared tag, so filtering
 * on that tag shows them all.
 */
package ads2;

import android.util.Log;

public class Logger {
    private static final String TAG = "MBook";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
