/*
 * Saves book sources to the database, either directly from a list or from JSON inside an
 * Observable, and logs the stored row count around an import.
 */
package model;

import ads2.Logger;

import com.obvelix.mbook.bean.BookSourceBean;
import com.obvelix.mbook.utils.GsonHelper;

import database.DbHelper;

import io.reactivex.Observable;

import java.util.List;

public class BookSourceManager {
    /**
     * Parses a JSON array of book sources and saves them; text that holds no source list ends in
     * an error.
     */
    public static Observable<List<BookSourceBean>> importSource(String json) {
        // Nothing is parsed until subscription; an exception thrown inside reaches the subscriber
        // as onError.
        return Observable.fromCallable(() -> {
            List<BookSourceBean> sources = GsonHelper.parseList(json, BookSourceBean.class);
            // A null parse result becomes onError, while an empty list is still saved and emitted.
            if (sources == null) {
                throw new IllegalArgumentException("no book sources");
            }
            saveBookSources(sources);
            return sources;
        });
    }

    public static void saveBookSources(List<BookSourceBean> sources) {
        // Rows with an existing key are overwritten, all in one transaction.
        DbHelper.getDaoSession().getBookSourceBeanDao().insertOrReplaceInTx(sources);
    }

    /**
     * Only logs the count; used together with endImport, e.g. 10 before and 14 after shows four
     * new keys.
     */
    public static void beginImport() {
        Logger.debug("import sources, stored=" + countSources());
    }

    public static void endImport() {
        Logger.debug("import sources done, stored=" + countSources());
    }

    private static long countSources() {
        return DbHelper.getDaoSession().getBookSourceBeanDao().count();
    }
}
