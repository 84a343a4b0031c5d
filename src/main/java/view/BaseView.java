/*
 * The smallest view contract: the presenter gets its Android Context through getContext.
 */
package view;

import android.content.Context;

public interface BaseView {
    Context getContext();
}
