/*
 * Static helpers over the application context that cover preferences, the ad config, the device
 * name, a main-thread dialog and stack-trace text. getConfig forwards to AdConfig, so it returns
 * AdConfig's cached object.
 */
package ads2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.custom.bean.AdInterstitialTime;
import com.obvelix.mbook.MBookApplication;

public class AppHelper {
    /**
     * Set to make the next start count as an app update.
     */
    public static boolean forceUpdate = false;

    public static Context getContext() {
        return MBookApplication.getContext();
    }

    public static SharedPreferences getPreferences(Context context) {
        // When given the application context, this is the same store that
        // MBookApplication.getPreferences returns.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AdInterstitialTime getConfig() {
        return AdConfig.getConfig();
    }

    public static String getDeviceName() {
        // Joins manufacturer and model with one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static void showDialog(Context context, String title, String message) {
        // Posting to the main looper lets any thread call this. The dialog is built with the given
        // context, which must be able to show a window.
        new Handler(Looper.getMainLooper()).post(() -> new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show());
    }

    public static String getErrorDetail(Throwable error) {
        // Returns the full stack trace as text, causes included.
        return Log.getStackTraceString(error);
    }
}
