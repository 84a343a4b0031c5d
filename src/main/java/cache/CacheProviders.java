/*
 * Wraps a loader Observable with a JSON copy kept in the private preferences file rx_cache. Each
 * public method forwards to cached with its item type. The caller's key keeps entries apart, so
 * the two source methods differ only in the key passed.
 */
package cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.custom.bean.AdInterstitialTime;
import com.custom.bean.MybooshelfSourceBean;
import com.custom.bean.TipsAndWarning;
import com.obvelix.mbook.MBookApplication;
import com.obvelix.mbook.utils.GsonHelper;

import com.google.gson.Gson;

import cachekey.CacheKey;
import cachekey.EvictFlag;

import io.reactivex.Observable;

/**
 * Keeps server replies across starts: a cached item is served for its key unless the flag
 * evicts it, otherwise the loader's item is fetched and stored.
 */
public class CacheProviders {
    private static final CacheProviders instance = new CacheProviders();

    public static CacheProviders get() {
        return instance;
    }

    public Observable<MybooshelfSourceBean> getLocalSources(Observable<MybooshelfSourceBean> loader, CacheKey key, EvictFlag evict) {
        return cached(loader, key, evict, MybooshelfSourceBean.class);
    }

    public Observable<MybooshelfSourceBean> getShelfSources(Observable<MybooshelfSourceBean> loader, CacheKey key, EvictFlag evict) {
        return cached(loader, key, evict, MybooshelfSourceBean.class);
    }

    public Observable<AdInterstitialTime> getAdInterstitialTime(Observable<AdInterstitialTime> loader, CacheKey key, EvictFlag evict) {
        return cached(loader, key, evict, AdInterstitialTime.class);
    }

    public Observable<TipsAndWarning> getAppTips(Observable<TipsAndWarning> loader, CacheKey key, EvictFlag evict) {
        return cached(loader, key, evict, TipsAndWarning.class);
    }

    /**
     * Use one key per type. An entry stored under a key is parsed as whatever type the reading
     * method names.
     */
    private <T> Observable<T> cached(Observable<T> loader, CacheKey key, EvictFlag evict, Class<T> type) {
        // defer reads the store at subscribe time, so a value saved after the Observable was built
        // is still seen.
        return Observable.defer(() -> {
            // An evicting flag skips the read, but the freshly loaded item still overwrites the
            // stored one.
            String json = evict.isEvict() ? null : store().getString(key.getKey(), null);
            if (json != null) {
                // A cache hit never subscribes to the loader. Stored text that does not parse as
                // the type ends the stream with Gson's error.
                return Observable.just(new Gson().fromJson(json, type));
            }
            // Every emitted item overwrites the entry, and apply writes it in the background. A
            // loader error stores nothing and keeps the old entry.
            return loader.doOnNext(item -> store().edit().putString(key.getKey(), GsonHelper.toJson(item)).apply());
        });
    }

    private static SharedPreferences store() {
        return MBookApplication.getContext().getSharedPreferences("rx_cache", Context.MODE_PRIVATE);
    }
}
