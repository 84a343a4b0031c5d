/*
 * Callbacks a shelf presenter makes on its screen, in addition to BaseView's context; in
 * MainActivity, recreate is supplied by Activity.recreate.
 */
package contract;

import com.custom.bean.AdInterstitialTime;
import com.custom.bean.TipsAndWarning;

import view.BaseView;

public interface ShelfViewContract extends BaseView {
    /**
     * Called off the main thread.
     */
    void setAdInterstitialTime(AdInterstitialTime time);

    void showTipsAndWarning(TipsAndWarning tips);

    void initImmersionBar();

    void recreate();

    void toast(String message);

    int getGroup();
}
