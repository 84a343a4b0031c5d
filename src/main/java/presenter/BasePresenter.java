/*
 * Holds the view a presenter reports to; attachView stores it with an unchecked cast to V.
 */
package presenter;

import androidx.annotation.NonNull;

import view.BaseView;

public abstract class BasePresenter<V extends BaseView> {
    protected V mView;

    @SuppressWarnings("unchecked")
    public void attachView(@NonNull BaseView view) {
        mView = (V) view;
    }
}
