/*
 * Sends background work to RxJava's io scheduler, a thread pool that grows as needed.
 */
package scheduler;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class AppSchedulers {
    public static Scheduler background() {
        return Schedulers.io();
    }
}
