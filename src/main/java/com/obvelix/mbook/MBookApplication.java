/*
 * Application subclass that stores itself in a static field during onCreate, so static getters can
 * reach the context and the default preferences. Before onCreate runs, getContext returns null and
 * the other getters throw.
 */
package com.obvelix.mbook;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class MBookApplication extends Application {
    private static MBookApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getCacheContext() {
        return instance.getApplicationContext();
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    public static int getVersionCode() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package manager cannot find this package.
            return 0;
        }
    }
}
