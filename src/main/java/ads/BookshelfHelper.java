/*
 * Reads and writes the bookshelf tables through the DaoSession that DbHelper provides, looking the
 * session up again in each method. getAllBooks joins each shelf row to its BookInfoBean by
 * noteUrl, and getBookSources maps shelf tags to source rows. saveBook writes a book together with
 * its attached info, and clearAll empties the three book tables.
 */
package ads;

import com.obvelix.mbook.bean.BookShelfBean;
import com.obvelix.mbook.bean.BookSourceBean;
import com.obvelix.mbook.dao.BookSourceBeanDao;
import com.obvelix.mbook.dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

import database.DbHelper;

public class BookshelfHelper {
    /**
     * The shelf's books, each with its BookInfoBean.
     */
    public static List<BookShelfBean> getAllBooks() {
        DaoSession session = DbHelper.getDaoSession();
        List<BookShelfBean> books = session.getBookShelfBeanDao().loadAll();
        for (BookShelfBean book : books) {
            // Runs one load per book, keyed by noteUrl. When no info row exists, greenDAO's load
            // returns null, so bookInfoBean can still be null afterwards.
            book.setBookInfoBean(session.getBookInfoBeanDao().load(book.getNoteUrl()));
        }
        return books;
    }

    /**
     * The sources the books come from: those whose url is a book's tag.
     */
    public static List<BookSourceBean> getBookSources(List<BookShelfBean> books) {
        List<String> tags = new ArrayList<>();
        for (BookShelfBean book : books) {
            tags.add(book.getTag());
        }
        // Duplicate tags do no harm, because IN matches each source row once. The result order
        // comes from the query, not from the order of the books list.
        return DbHelper.getDaoSession().getBookSourceBeanDao().queryBuilder()
                .where(BookSourceBeanDao.Properties.BookSourceUrl.in(tags))
                .list();
    }

    public static void clearAll() {
        DaoSession session = DbHelper.getDaoSession();
        // Deletes the shelf, info and chapter rows. The book source table is left as it is.
        session.getBookShelfBeanDao().deleteAll();
        session.getBookInfoBeanDao().deleteAll();
        session.getBookChapterBeanDao().deleteAll();
    }

    public static void saveBook(BookShelfBean book) {
        DaoSession session = DbHelper.getDaoSession();
        session.getBookShelfBeanDao().insertOrReplace(book);
        // A book with no attached info writes only its shelf row, and any info row already stored
        // under that key stays untouched.
        if (book.getBookInfoBean() != null) {
            session.getBookInfoBeanDao().insertOrReplace(book.getBookInfoBean());
        }
    }
}
