/*
 * Drives the shelf view's background work: it pushes and pulls account sync data through
 * ApiClient, imports book sources from bundled assets and cached network copies, loads ad timing
 * and tips, and adds books from pasted URLs. The work runs as RxJava chains on io threads, and
 * results reach the view through mView, RxBus posts or toasts. The appUpdated flag is shared
 * state: initData and initShelfSources set it, and the cache lookups read it as their evict flag,
 * so a version change forces fresh network copies. attachView registers the presenter on RxBus for
 * the Immersion_Change and recreate tags, and unregisterRxBus undoes that.
 */
package app.shelf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ads.BookshelfHelper;

import ads2.AdManager;
import ads2.AppHelper;
import ads2.CryptoUtils;
import ads2.Logger;
import ads2.ToastUtils;

import api.ApiClient;

import cache.CacheProviders;

import cachekey.CacheKey;
import cachekey.EvictFlag;

import com.android.billingclient.api.Purchase;
import com.custom.bean.AdInterstitialTime;
import com.custom.bean.GoogleAccountSyncData;
import com.custom.bean.MybooshelfSourceBean;
import com.custom.bean.TipsAndWarning;
import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.obvelix.mbook.MBookApplication;
import com.obvelix.mbook.bean.BookChapterBean;
import com.obvelix.mbook.bean.BookShelfBean;
import com.obvelix.mbook.bean.BookSourceBean;
import com.obvelix.mbook.dao.BookSourceBeanDao;
import com.obvelix.mbook.utils.AssetUtils;
import com.obvelix.mbook.utils.GsonHelper;
import com.obvelix.mbook.utils.JsonUtils;
import com.obvelix.mbook.utils.RxUtils;
import com.obvelix.mbook.utils.StringUtils;

import contract.ShelfPresenterContract;
import contract.ShelfViewContract;

import database.DbHelper;

import io.nine.yaunbog.R;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import model.BookSourceManager;
import model.WebBookModel;

import observer.MyObserver;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import presenter.BasePresenter;

import view.BaseView;

public class BookShelfPresenter extends BasePresenter<ShelfViewContract> implements ShelfPresenterContract {
    /**
     * initData recomputes this from the stored and running version codes, while initShelfSources
     * can only set it to true. It is read each time an EvictFlag is built, so cached settings and
     * sources are evicted after an upgrade.
     */
    private boolean appUpdated;

    @Override
    public void uploadAccountData(GoogleAccountSyncData data, boolean isUiAction) {
        // Uploads the whole shelf under the sync_action tag. Starting from a dummy just("0") and
        // doing the work inside flatMap defers the database read and encryption until
        // subscription, so they run on the io scheduler rather than on the calling thread.
        Observable.just("0")
                .flatMap(new Function<String, Observable<String>>() {
                    @Override
                    public Observable<String> apply(String value) {
                        // The request body is the caller's data object, changed in place:
                        // booksList is overwritten with every saved book before the upload.
                        data.booksList = BookshelfHelper.getAllBooks();
                        try {
                            // Sources used by the shelf books are attached only when the remote
                            // config enables isTransferSource. If serializing or encrypting
                            // throws, the error is printed and the upload goes on, with
                            // bookSources keeping whatever value it already held.
                            if (AppHelper.getConfig().isTransferSource) {
                                String sourcesJson = GsonHelper.toJson(BookshelfHelper.getBookSources(data.booksList));
                                data.bookSources = CryptoUtils.encrypt(sourcesJson.getBytes(), null);
                                Logger.warn("syncAccountDataUp, transfer book source.");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The reply string goes to SyncUploadCallback, which treats only the exact
                        // text success as a successful upload.
                        return ApiClient.getInstance().uploadSyncData(data, isUiAction, "sync_action");
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils::applySchedulers)
                .subscribe(new SyncUploadCallback(data.inputcode));
    }

    @Override
    public void uploadTransferData(GoogleAccountSyncData data, boolean isUiAction) {
        // Same steps as uploadAccountData, differing only in the transfer_action tag sent to the
        // server and in the log text. Both use SyncUploadCallback, so the user sees the same
        // feedback.
        Observable.just("0")
                .flatMap(new Function<String, Observable<String>>() {
                    @Override
                    public Observable<String> apply(String value) {
                        data.booksList = BookshelfHelper.getAllBooks();
                        try {
                            if (AppHelper.getConfig().isTransferSource) {
                                String sourcesJson = GsonHelper.toJson(BookshelfHelper.getBookSources(data.booksList));
                                data.bookSources = CryptoUtils.encrypt(sourcesJson.getBytes(), null);
                                Logger.warn("syncAccountTransferDataUp, transfer book source.");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return ApiClient.getInstance().uploadSyncData(data, isUiAction, "transfer_action");
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils::applySchedulers)
                .subscribe(new SyncUploadCallback(data.inputcode));
    }

    @Override
    public void downloadTransferData(GoogleAccountSyncData data) {
        // Fetches transfer data, and on a reply without the substring fail restores it with
        // clearShelf set to true, so the existing shelf is wiped before the downloaded books are
        // saved.
        Observable.just("0")
                .flatMap(new Function<String, Observable<String>>() {
                    @Override
                    public Observable<String> apply(String value) {
                        return ApiClient.getInstance().downloadSyncData(data, false, "transfer_action");
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String value) {
                        // This doOnNext sits ahead of the observeOn switch, so the restore is done
                        // before the main-thread callback runs. SyncDownloadCallback then repeats
                        // the same fail check to choose its toast.
                        if (value != null && !value.contains("fail")) {
                            restoreSyncData(value, true);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils::applySchedulers)
                .subscribe(new SyncDownloadCallback(data.inputcode));
    }

    @Override
    public void downloadAccountData(GoogleAccountSyncData data) {
        // Same as downloadTransferData, but it uses sync_action and passes clearShelf false, so
        // the downloaded books are saved on top of the current shelf instead of replacing it.
        Observable.just("0")
                .flatMap(new Function<String, Observable<String>>() {
                    @Override
                    public Observable<String> apply(String value) {
                        return ApiClient.getInstance().downloadSyncData(data, false, "sync_action");
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String value) {
                        if (value != null && !value.contains("fail")) {
                            restoreSyncData(value, false);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils::applySchedulers)
                .subscribe(new SyncDownloadCallback(data.inputcode));
    }

    /**
     * Parses the server JSON into GoogleAccountSyncData and writes its books and encrypted sources
     * into local storage; a null reply is ignored. Before parsing, escaped newline sequences are
     * removed first, then every backslash, and the literal text xa0 becomes a space, so the
     * payload cannot rely on backslash escapes surviving.
     */
    private void restoreSyncData(String json, boolean clearShelf) {
        if (json == null) {
            return;
        }
        GoogleAccountSyncData syncData = new Gson()
                .fromJson(json.replaceAll("\\\\n", "").replaceAll("\\\\", "").replaceAll("xa0", " "), GoogleAccountSyncData.class);
        // Nothing is cleared or saved when the reply has no booksList, so a missing list leaves
        // the shelf untouched even for a transfer download. Sources are restored only inside this
        // branch.
        if (syncData.booksList != null) {
            if (clearShelf) {
                BookshelfHelper.clearAll();
            }
            for (BookShelfBean bean : syncData.booksList) {
                BookshelfHelper.saveBook(bean);
            }
            String bookSources = syncData.bookSources;
            // The stored sources are decrypted back into JSON and parsed as a BookSourceBean list
            // before being saved. A null or empty bookSources skips this step.
            if (!TextUtils.isEmpty(bookSources)) {
                BookSourceManager.saveBookSources(GsonHelper.parseList(CryptoUtils.decrypt(bookSources, null), BookSourceBean.class));
            }
            // Asks the shelf list to reload now that the database has changed; FALSE is the
            // payload sent with the reFresh_book_list tag.
            RxBus.get().post("reFresh_book_list", Boolean.FALSE);
        }
    }

    @Override
    public void initShelfSources() {
        // Only onError does anything here. It logs failed imports, both from the per-import
        // doOnError in loadAllSources and from the outer stream.
        final MyObserver<List<BookSourceBean>> sourceCallback = new MyObserver<List<BookSourceBean>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(List<BookSourceBean> value) {

                }

                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    Logger.debug("getshelfSource, 导入失败:" + e);
                }
        };

        final List<Observable<List<BookSourceBean>>> sourceList = new ArrayList<>();
        final int localVersion = AppHelper.getPreferences(mView.getContext()).getInt("localVersion", 0);
        final int sourceVersion = AppHelper.getPreferences(mView.getContext()).getInt("sourceVersion", 0);
        final int appVersion = AppHelper.getPreferences(mView.getContext()).getInt("appVersionCode", 0);
        final int curVersion = MBookApplication.getVersionCode();
        Logger.debug("appVer=" + appVersion + '/' + curVersion + ", localVersion=" + localVersion + ",sourceVersion=" + sourceVersion);

        // Example: with localVersion 1005 and equal app versions, localbook.json is imported; with
        // localVersion 1006 it is imported only if appVersionCode is below the running version
        // code. Entering this branch also sets appUpdated, which evicts the network caches below.
        if (localVersion < 1006 || appVersion < curVersion) //如果本地App的备份书源版本低于1006
        {
            appUpdated = true;
            final String fileName = "localbook.json";

            Logger.debug("getshelfSource, fileName=" + fileName);
            // The asset text is read now, on the calling thread, while the list is being built;
            // the returned observable is only subscribed later in loadAllSources.
            Observable<List<BookSourceBean>> observable = BookSourceManager.importSource(AssetUtils.readAsset(mView.getContext(), fileName));
            // appVersionCode is stored only when this import emits. If the import fails, the old
            // value stays, appVersion stays below curVersion, and the assets are tried again on
            // the next start.
            sourceList.add(observable.doOnNext(new Consumer<List<BookSourceBean>>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull List<BookSourceBean> list) {
                    //导入到 shared preferdence 更新版本号
                    saveAppVersionFromLocal(curVersion, list);
                }

            }));
        }

        // Example: sourceVersion 1017 triggers the book.json import, while 1018 or above does not
        // unless the app version changed. Unlike the first branch, this one leaves appUpdated
        // alone.
        if (sourceVersion < 1018 || appVersion < curVersion) //如果本地App的备份书源版本低于1018
        {
            final String fileName = "book.json";
            Logger.debug("getshelfSource, fileName=" + fileName);
            Observable<List<BookSourceBean>> observable = BookSourceManager.importSource(AssetUtils.readAsset(mView.getContext(), fileName));
            sourceList.add(observable.doOnNext(new Consumer<List<BookSourceBean>>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull List<BookSourceBean> list) {
                    //导入到 shared preferdence 更新版本号
                    saveAppVersionFromSource(curVersion, list);
                }

            }));
        }

        // Network fetch of the local-type sources. It is wrapped in a one-item create so that
        // ApiClient is called only when the cache below subscribes to it as its loader.
        Observable<MybooshelfSourceBean> localBookSourceObs = Observable.<Integer>create(e -> {
                    e.onNext(1);
                    e.onComplete();
            }).flatMap(new Function<Integer, ObservableSource<MybooshelfSourceBean>>() {
            @Override
            public ObservableSource<MybooshelfSourceBean> apply(@io.reactivex.annotations.NonNull Integer integer) {
                return ApiClient.getInstance().fetchLocalSources(localVersion);
            }
        }).subscribeOn(Schedulers.io());

        // Reads the local sources through the cache under the key mybooklocal_sources, with the
        // observable above as the loader. The new EvictFlag(appUpdated) is built inside apply, so
        // it sees the flag's value at subscription time, after the branch above may have set it.
        Observable<List<BookSourceBean>> localSourceObs = Observable.<Integer>create(e -> {
                    e.onNext(1);
                    e.onComplete();
            }).flatMap(new Function<Integer, ObservableSource<MybooshelfSourceBean>>() {
            @Override
            public ObservableSource<MybooshelfSourceBean> apply(@io.reactivex.annotations.NonNull Integer integer) {
                return CacheProviders.get().getLocalSources(localBookSourceObs, new CacheKey("mybooklocal_sources"), new EvictFlag(appUpdated));
            }
        }).flatMap(new Function<MybooshelfSourceBean, ObservableSource<List<BookSourceBean>>>() {
            @Override
            public ObservableSource<List<BookSourceBean>> apply(@io.reactivex.annotations.NonNull MybooshelfSourceBean sourceBean)  {
                // importLocalSource imports only when the fetched content is at least as new as
                // localVersion; otherwise this step completes without emitting.
                return importLocalSource(localVersion, sourceBean);
            }
        })  .subscribeOn(Schedulers.io());
        sourceList.add(localSourceObs);

        // The same fetch-and-cache pair for shelf sources, cached under mybookshel_sources and
        // compared against sourceVersion.
        Observable<MybooshelfSourceBean> bookBookSourceObs = Observable.<Integer>create(e -> {
                e.onNext(1);
                e.onComplete();
        }).flatMap(new Function<Integer, ObservableSource<MybooshelfSourceBean>>() {
            @Override
            public ObservableSource<MybooshelfSourceBean> apply(@io.reactivex.annotations.NonNull Integer integer) {
                return ApiClient.getInstance().fetchShelfSources(sourceVersion);
            }
        }).subscribeOn(Schedulers.io());

        Observable<List<BookSourceBean>> bookSourceObs = Observable.<Integer>create(e -> {
                e.onNext(1);
                e.onComplete();
        }).flatMap(new Function<Integer, ObservableSource<MybooshelfSourceBean>>() {
            @Override
            public ObservableSource<MybooshelfSourceBean> apply(@io.reactivex.annotations.NonNull Integer integer)  {
                return CacheProviders.get().getShelfSources(bookBookSourceObs, new CacheKey("mybookshel_sources"), new EvictFlag(appUpdated));
            }
        }).flatMap(new Function<MybooshelfSourceBean, ObservableSource<List<BookSourceBean>>>() {
            @Override
            public ObservableSource<List<BookSourceBean>> apply(@io.reactivex.annotations.NonNull MybooshelfSourceBean sourceBean)  {
                return importShelfSource(sourceVersion, sourceBean);
            }
        }).subscribeOn(Schedulers.io());
        sourceList.add(bookSourceObs);

        //最后开始
        Observable.<List<BookSourceBean>>create(e -> loadAllSources(sourceList, sourceCallback, e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(sourceCallback);
    }

    /**
     * Runs every collected import in parallel, and once all have finished it ends the import
     * session and posts refreshFindPage. Each import's error is reported to sourceCallback and
     * then replaced by an empty stream, so one failing source does not cancel the others. The
     * emitter gets an empty list and completes at once without waiting for the merge, so the outer
     * stream finishing does not mean the imports are done.
     */
    private void loadAllSources(List<Observable<List<BookSourceBean>>> sourceList, MyObserver<List<BookSourceBean>> sourceCallback, final ObservableEmitter<List<BookSourceBean>> e) {
        // beginImport has to come before the subscriptions below and is paired with endImport in
        // onComplete.
        BookSourceManager.beginImport();
        List<Observable<List<BookSourceBean>>> imports = new ArrayList<>();
        for (Observable<List<BookSourceBean>> observable : sourceList) {
            imports.add(observable.subscribeOn(Schedulers.io())
                .doOnError(sourceCallback::onError)
                .onErrorResumeNext(Observable.empty()));
        }

        // refresh the find page once every import has finished
        Observable.merge(imports)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(new MyObserver<List<BookSourceBean>>() {
                @Override
                public void onComplete() {
                    // Every import swallows its errors, so onComplete is reached even when all of
                    // them fail, and endImport still runs.
                    BookSourceManager.endImport();
                    RxBus.get().post("refreshFindPage", Boolean.TRUE);
                    Logger.debug("REFRESH_FIND_PAGE true");
                }
         });

        // The list sent here is empty, and sourceCallback does nothing in onNext.
        e.onNext(new ArrayList<>());
        e.onComplete();
    }

    private Observable<List<BookSourceBean>> importLocalSource(int localVersion, MybooshelfSourceBean sourceBean) {
        return importSourceBean("type_local", localVersion, sourceBean);
    }

    private Observable<List<BookSourceBean>> importShelfSource(int sourceVersion, MybooshelfSourceBean sourceBean) {
        return importSourceBean("type_source", sourceVersion, sourceBean);
    }

    /**
     * Imports a fetched source bundle only when it exists, its sourceVersion is at least the
     * stored version, and its content is non-empty. Example: with a stored 1020, a fetched 1020
     * imports again because the test is >=, while a fetched 1019 is logged and returns an empty
     * stream. The preference matching type is updated before the import is subscribed, so the
     * stored version moves forward whatever the import's outcome. Content that is not JSON but
     * that StringUtils reports as encoded is decrypted first.
     */
    private Observable<List<BookSourceBean>> importSourceBean(String type, int version, MybooshelfSourceBean sourceBean) {
        if (sourceBean != null && sourceBean.sourceVersion >= version && !TextUtils.isEmpty(sourceBean.content)) {
            if ("type_local".equals(type)) {
                AppHelper.getPreferences(mView.getContext()).edit().putInt("localVersion", sourceBean.sourceVersion).apply();
            } else {
                AppHelper.getPreferences(mView.getContext()).edit().putInt("sourceVersion", sourceBean.sourceVersion).apply();
            }
            String content = sourceBean.content;
            return BookSourceManager.importSource(!JsonUtils.isJson(content) && StringUtils.isEncoded(content) ? CryptoUtils.decrypt(content, null) : content);
        }
        // Log detail for the skipped case: the stored version, the fetched version or None, and
        // whether the content was null. Empty but non-null content is logged as Has Source
        // Content.
        String versionInfo = "localVersion/netVersion=" + version + "/";
        String detail;
        if (sourceBean != null) {
            String withVersion = versionInfo + sourceBean.sourceVersion;
            detail = sourceBean.content == null ? withVersion + ", Source Content is null" : withVersion + ", Has Source Content";
        } else {
            detail = versionInfo + "None, None";
        }
        Logger.debug("没有更新或导入失败！！！ type=" + type + ", " + detail);
        return Observable.empty();
    }

    /**
     * Stores the running version code as appVersionCode, the value that initShelfSources and
     * initData compare with the current build.
     */
    private void saveAppVersionFromLocal(int curVersion, List<BookSourceBean> list) {
        AppHelper.getPreferences(mView.getContext()).edit().putInt("appVersionCode", curVersion).apply();
    }

    /**
     * Writes the same appVersionCode as saveAppVersionFromLocal, so whichever asset import emits
     * first already marks the build as seen for the next start.
     */
    private void saveAppVersionFromSource(int curVersion, List<BookSourceBean> list) {
        AppHelper.getPreferences(mView.getContext()).edit().putInt("appVersionCode", curVersion).apply();
    }

    @Override
    public void initData() {
        SharedPreferences p = AppHelper.getPreferences(mView.getContext());
        int oldVersionCode = p.getInt("appVersionCode", 0);
        int currentVersion = MBookApplication.getVersionCode();
        if (currentVersion == 0) {
            currentVersion = 9004320;
        }
        // Example: a stored 0 on a fresh install and a current 5 give true; a stored value equal
        // to the current one gives false unless AppHelper.forceUpdate is set.
        appUpdated = (currentVersion > oldVersionCode || AppHelper.forceUpdate);

        Logger.info("Main.initData, oldVersion=" + oldVersionCode + ", currentVer=" + currentVersion + ", appUpdated=" + appUpdated);

        // Network loader for the ad settings, invoked only when the cache below subscribes to it.
        final Observable<AdInterstitialTime> obsAppSettings = Observable.<Integer>create(e -> {
                    e.onNext(1);
                    e.onComplete();
        }).flatMap(new Function<Integer, ObservableSource<AdInterstitialTime>>() {
                    @Override
                    public ObservableSource<AdInterstitialTime> apply(@io.reactivex.annotations.NonNull Integer integer)  {
                        return ApiClient.getInstance().fetchAdConfig();
                    }
        }).subscribeOn(Schedulers.io());

        Observable.<Integer>create(e -> {
                    e.onNext(1);
                    e.onComplete();
        }).flatMap(new Function<Integer, ObservableSource<AdInterstitialTime>>() {
                    @Override
                    public ObservableSource<AdInterstitialTime> apply(@io.reactivex.annotations.NonNull Integer integer)  {
                        // Cached under the key AdInterstitialTime; appUpdated evicts the entry so
                        // that a new build asks for fresh ad timing.
                        return CacheProviders.get().getAdInterstitialTime(obsAppSettings, new CacheKey("AdInterstitialTime"), new EvictFlag(appUpdated));
                    }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new MyObserver<AdInterstitialTime>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull AdInterstitialTime data) {
                        // The config is saved before the view is told about it. This observer runs
                        // on an io thread, so setAdInterstitialTime is called off the main thread.
                        AdManager.saveAdConfig(data);
                        mView.setAdInterstitialTime(data);
                    }
                });

        final Observable<TipsAndWarning> obsAppTips = Observable.<Integer>create(e -> {
                    e.onNext(1);
                    e.onComplete();
        }).flatMap(new Function<Integer, ObservableSource<TipsAndWarning>>() {
                    @Override
                    public ObservableSource<TipsAndWarning> apply(@io.reactivex.annotations.NonNull Integer integer)  {
                        return ApiClient.getInstance().fetchTips();
                    }
        }).subscribeOn(Schedulers.io());

        Observable.<Integer>create(e -> {
                    e.onNext(1);
                    e.onComplete();
        }).flatMap(new Function<Integer, ObservableSource<TipsAndWarning>>() {
                    @Override
                    public ObservableSource<TipsAndWarning> apply(@io.reactivex.annotations.NonNull Integer integer)  {
                        // EvictFlag(false) means this call never force-evicts the tips, even after
                        // an update, unlike the ad settings above.
                        return CacheProviders.get().getAppTips(obsAppTips, new CacheKey("AppTips"), new EvictFlag(false));
                    }
        }).compose(RxUtils::applySchedulers)
                .subscribe(new MyObserver<TipsAndWarning>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull TipsAndWarning data) {
                        if (data != null) {
                            mView.showTipsAndWarning(data);
                        }
                    }
                });
    }

    /**
     * RxBus handler for Immersion_Change, delivered on the main thread. The Boolean payload is
     * ignored, and the view simply applies its immersion bar again.
     */
    @Subscribe(tags = {@Tag("Immersion_Change")}, thread = EventThread.MAIN_THREAD)
    public void initImmersionBar(Boolean hide) {
        mView.initImmersionBar();
    }

    /**
     * Handler for the recreate tag; it ignores the payload and recreates the view.
     */
    @Subscribe(tags = {@Tag("recreate")}, thread = EventThread.MAIN_THREAD)
    public void recreate(Boolean ss) {
        mView.recreate();
    }

    @Override
    public void unregisterRxBus() {
        RxBus.get().unregister(this);
    }

    @Override
    public void addBooksFromUrls(String urls_str) {
        urls_str = urls_str.trim();
        if (TextUtils.isEmpty(urls_str)) {
            return;
        }
        Observable.fromArray(urls_str.split("\\n"))
                .flatMap(new Function<String, ObservableSource<BookShelfBean>>() {
                    @Override
                    public ObservableSource<BookShelfBean> apply(@io.reactivex.annotations.NonNull String url) {
                        return findBookShelfBean(url);
                    }
                })
                .compose(RxUtils::applySchedulers)
                .subscribe(new MyObserver<BookShelfBean>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.toast(e.getMessage());
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BookShelfBean shelfBean) {
                        addBookShelfBean(shelfBean);
                    }
                });
    }

    private Observable<BookShelfBean> findBookShelfBean(String url) {
        return Observable.create(emitter -> searchBookSource(url, emitter));
    }

    /**
     * Resolves a URL to a new BookShelfBean. The BookInfoBean table is keyed by the URL, so an
     * existing row means the book is already on the shelf. A source is looked up first by the
     * URL's base URL as primary key, and failing that by the first source whose RuleBookUrlPattern
     * regex matches the whole URL.
     */
    private void searchBookSource(String url, ObservableEmitter<BookShelfBean> emitter) {
        if (StringUtils.isTrimEmpty(url)) {
            emitter.onComplete();
            return;
        }
        // Duplicate check: this error, whose message says the book is already on the shelf, stops
        // the batch in addBooksFromUrls.
        if (DbHelper.getDaoSession().getBookInfoBeanDao().load(url) != null) {
            emitter.onError(new Throwable("已在书架中"));
            return;
        }
        String baseUrl = StringUtils.getBaseUrl(url);
        BookSourceBean sourceBean = DbHelper.getDaoSession().getBookSourceBeanDao().load(baseUrl);
        if (sourceBean == null) {
            // fall back to the first source whose book URL pattern matches
            QueryBuilder<BookSourceBean> builder = DbHelper.getDaoSession().getBookSourceBeanDao().queryBuilder();
            Property property = BookSourceBeanDao.Properties.RuleBookUrlPattern;
            // The query drops null and empty patterns, so matches() is never given an empty regex
            // here, and the first match in query order wins.
            List<BookSourceBean> candidates = builder.where(property.isNotNull(), property.notEq("")).list();
            for (BookSourceBean candidate : candidates) {
                if (url.matches(candidate.getRuleBookUrlPattern())) {
                    sourceBean = candidate;
                    break;
                }
            }
        }
        if (sourceBean != null) {
            // New entries start at chapter 0, page 0, with finalDate set to now, and the tag
            // records the URL of the matched source.
            BookShelfBean shelfBean = new BookShelfBean();
            shelfBean.setTag(sourceBean.getBookSourceUrl());
            shelfBean.setNoteUrl(url);
            shelfBean.setDurChapter(0);
            // The view's current group is reduced modulo 4; for example, group 5 is stored as 1.
            shelfBean.setGroup(mView.getGroup() % 4);
            shelfBean.setDurChapterPage(0);
            shelfBean.setFinalDate(System.currentTimeMillis());
            emitter.onNext(shelfBean);
            emitter.onComplete();
            return;
        }
        // No source matched the URL, so the error reports that adding the book failed.
        emitter.onError(new Throwable("未找到对应书源, 添加书籍失败."));
    }

    /**
     * Fetches the book info, then the chapter list, then saves both, working on a new thread and
     * delivering results on the main thread. Success is judged by the fetched info having a
     * chapter URL, and only then is the original shelfBean posted as add_book.
     */
    private void addBookShelfBean(BookShelfBean shelfBean) {
        WebBookModel.getInstance().getBookInfo(shelfBean)
                .flatMap(bean -> WebBookModel.getInstance().getChapterList(bean))
                .flatMap(chapters -> saveBookAndChapters(shelfBean, chapters))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BookShelfBean>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.toast("添加书籍失败" + e.getMessage());
                    }

                    @Override
                    public void onNext(BookShelfBean bean) {
                        // saveBookAndChapters has already written the book by this point; this
                        // check only decides which toast shows and whether add_book is posted.
                        if (bean.getBookInfoBean().getChapterUrl() == null) {
                            mView.toast("添加书籍失败");
                        } else {
                            RxBus.get().post("add_book", shelfBean);
                            mView.toast("添加书籍成功");
                        }
                    }
                });
    }

    /**
     * Saves the book, writes the chapter batch with insertOrReplaceInTx, then emits the shelf bean
     * so that the chain continues with it rather than with the chapter list.
     */
    private Observable<BookShelfBean> saveBookAndChapters(BookShelfBean shelfBean, List<BookChapterBean> chapters) {
        return Observable.create(emitter -> {
            BookshelfHelper.saveBook(shelfBean);
            DbHelper.getDaoSession().getBookChapterBeanDao().insertOrReplaceInTx(chapters);
            emitter.onNext(shelfBean);
            emitter.onComplete();
        });
    }

    @Override
    public void uploadPurchase(Purchase purchase) {
        if (purchase == null || purchase.getOriginalJson() == null)
            return;

        ApiClient.getInstance().verifyPurchase(CryptoUtils.encrypt(purchase.getOriginalJson().getBytes(), null))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.warn("onError: " + e);
                    }
                });
    }


    /**
     * 拷贝code到剪贴板
     *
     * @param str code
     */
    private void copyToClipboard(String str) {
        try {
            ClipboardManager cm = (ClipboardManager) AppHelper.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Below Android R the setText call is used; on R and later a plain-text ClipData
            // labelled simple text is set. Any exception, including a null clipboard service, is
            // logged and ignored.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                cm.setText(str);
            } else {
                cm.setPrimaryClip(ClipData.newPlainText("simple text", str));
            }
        } catch (Exception e) {
            Logger.warn("copyToClipboard error, " + e.getLocalizedMessage());
        }
    }

    @Override
    public void attachView(@NonNull BaseView iView) {
        super.attachView(iView);
        RxBus.get().register(this);
    }

    /**
     * Shows the download result. Success means a non-null reply without the substring fail, the
     * same test used before restoring, and on success the sync code is copied to the clipboard.
     * onError shows both a toast and a dialog with the code and the error detail.
     */
    private class SyncDownloadCallback extends DisposableObserver<String> {
        /**
         * The sync code from the request, kept for the clipboard copy and the error dialog.
         */
        String code;

        SyncDownloadCallback(String inputCode) {
            this.code = inputCode;
        }

        @Override
        public void onNext(String value) {
            if (value != null && !value.contains("fail")) {
                copyToClipboard(this.code);
                ToastUtils.show(R.string.nine_settings_sync_account_downdata_success);
            } else {
                ToastUtils.show(R.string.nine_settings_sync_account_downdata_fail);
                Logger.warn("download data fail, " + value);
            }
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Throwable error) {
            ToastUtils.showText(StringUtils.getString(R.string.nine_settings_sync_account_downdata_fail) + "[Down]\n" + error.getMessage());
            AppHelper.showDialog(mView.getContext(), "同步數據錯誤[Down]", "Code: " + code + '\n' + AppHelper.getErrorDetail(error));
        }
    }

    /**
     * Upload counterpart of SyncDownloadCallback: only the exact reply success counts, which is
     * stricter than the download check, and on success the sync code is copied to the clipboard.
     */
    private class SyncUploadCallback extends DisposableObserver<String> {
        String code;

        SyncUploadCallback(String inputCode) {
            this.code = inputCode;
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
            ToastUtils.showText(StringUtils.getString(R.string.nine_settings_sync_account_updata_fail) + "[Up]\n" + e.getMessage());
            AppHelper.showDialog(mView.getContext(), "同步數據錯誤[Up]", "Code: " + code + '\n' + AppHelper.getErrorDetail(e));
        }

        @Override
        public void onNext(@io.reactivex.annotations.NonNull String result) {
            if ("success".equals(result)) {
                copyToClipboard(code);
                ToastUtils.show(R.string.nine_settings_sync_account_updata_success);
            } else {
                ToastUtils.show(R.string.nine_settings_sync_account_updata_fail);
                Logger.warn("upload data fail, " + result);
            }
        }
    }
}
