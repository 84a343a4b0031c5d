/*
 * Operations the shelf screen asks of its presenter: attach a view, load data and book sources,
 * add books from URL text, upload or download account and transfer data keyed by a code, upload a
 * purchase, and drop its bus subscriptions.
 */
package contract;

import com.android.billingclient.api.Purchase;
import com.custom.bean.GoogleAccountSyncData;

import view.BaseView;

public interface ShelfPresenterContract {
    void attachView(BaseView view);

    void initData();

    void initShelfSources();

    void addBooksFromUrls(String urls);

    void uploadAccountData(GoogleAccountSyncData data, boolean isUiAction);

    void downloadAccountData(GoogleAccountSyncData data);

    void uploadTransferData(GoogleAccountSyncData data, boolean isUiAction);

    void downloadTransferData(GoogleAccountSyncData data);

    void uploadPurchase(Purchase purchase);

    void unregisterRxBus();
}
