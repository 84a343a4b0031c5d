/*
 * Tracks whether the app has any started activity, and tells one listener when that count goes
 * from zero to one (foreground) or back to zero (background). register stores the listener and
 * hooks the callbacks into the Application, so only starts and stops after that call are counted.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleMonitor {

  public interface ForegroundListener {
    void onForeground();

    void onBackground();
  }

  private ForegroundListener listener;

  private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

    // The count lives inside the callbacks object, so each monitor keeps its own count. Counting
    // continues while listener is null; only the notification is skipped.
    private int startedActivityCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
      startedActivityCount++;
      // Testing for exactly 1, and for 0 on stop, means a hand-off where the next activity starts
      // before the previous one stops reports nothing.
      if (startedActivityCount == 1 && null != listener) {
        listener.onForeground();
      }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
      --startedActivityCount;
      if (startedActivityCount == 0 && null != listener) {
        listener.onBackground();
      }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
  };

  public static ActivityLifecycleMonitor create() {
    return new ActivityLifecycleMonitor();
  }

  public ActivityLifecycleMonitor() {
  }

  public void register(Application application, ForegroundListener listener) {
    this.listener = listener;
    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
  }
}
