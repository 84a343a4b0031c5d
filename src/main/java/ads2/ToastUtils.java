/*
 * Every overload ends in showWithDuration, which posts the toast to a Handler bound to the main
 * looper.
 */
package ads2;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts on the main thread, whatever thread calls.
 */
public class ToastUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(String text) {
        showWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        // The resource string is resolved on the calling thread, before the toast is posted.
        show(AppHelper.getContext().getString(resId));
    }

    public static void showText(String text) {
        // Same as show, but with the long duration.
        showWithDuration(text, Toast.LENGTH_LONG);
    }

    public static void showWithDuration(String text, int duration) {
        mainHandler.post(() -> Toast.makeText(AppHelper.getContext(), text, duration).show());
    }
}
