/*
 * Checks under Robolectric that ActivityLifecycleMonitor reports foreground when the first
 * activity starts and background only when the last started activity stops. Events are written to
 * a list as "f" and "b", and the list's toString is compared after each step.
 */
package ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleMonitorTest {
    @Test
    public void foregroundOnFirstStartBackgroundOnLastStop() {
        List<String> events = new ArrayList<>();
        // Registered on the application, so callbacks from every activity reach the monitor.
        ActivityLifecycleMonitor.create().register(RuntimeEnvironment.getApplication(),
                new ActivityLifecycleMonitor.ForegroundListener() {
                    public void onForeground() {
                        events.add("f");
                    }

                    public void onBackground() {
                        events.add("b");
                    }
                });
        ActivityController<Activity> one = Robolectric.buildActivity(Activity.class).create().start();
        ActivityController<Activity> two = Robolectric.buildActivity(Activity.class).create().start();
        // The second start adds nothing: only the move from no started activity to one counts.
        assertEquals("[f]", events.toString());
        one.stop();
        // Activity two is still started, so there is no background event yet.
        assertEquals("[f]", events.toString());
        two.stop();
        // With no started activity left, background is reported once.
        assertEquals("[f, b]", events.toString());
    }
}
