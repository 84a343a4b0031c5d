/*
 * Adds books through the add-URL menu dialog against the local HTTP server and checks the shelf,
 * the chapter table and the toasts. The first test enters two URLs separated by a blank line and
 * expects both books with six chapters in all. It then expects a duplicate URL and a URL that no
 * source matches to be refused. The second test re-keys the only source away from the server's
 * address and gives it a URL pattern, so the book can only be matched through the pattern.
 */
package app.shelf;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.obvelix.mbook.bean.BookSourceBean;
import com.obvelix.mbook.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import ads.BookshelfHelper;
import database.DbHelper;
import io.nine.yaunbog.R;

@RunWith(RobolectricTestRunner.class)
public class AddBooksTest extends ServerTestBase {
    @Test
    public void addsBooksWithChaptersAndRefusesKnownOrUnmatchedUrls() {
        MainActivity activity = startMain();
        menu(activity, R.id.action_add_url, base + "/book/1\n\n" + base + "/book/2");
        // Books and chapters are stored asynchronously, so the test polls until the database holds
        // 2 books and 6 chapters.
        waitFor(() -> BookshelfHelper.getAllBooks().size() == 2
                && DbHelper.getDaoSession().getBookChapterBeanDao().count() == 6);
        ListView shelf = activity.findViewById(R.id.lv_bookshelf);
        waitFor(() -> shelf.getAdapter().getCount() == 2);
        // Compared as sets, since the adapter order of the two books is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("書1", "書2")),
                new HashSet<>(Arrays.asList(shelf.getAdapter().getItem(0), shelf.getAdapter().getItem(1))));
        assertEquals("添加书籍成功", ShadowToast.getTextOfLatestToast());

        menu(activity, R.id.action_add_url, base + "/book/1");
        waitFor(() -> "已在书架中".equals(ShadowToast.getTextOfLatestToast()));
        menu(activity, R.id.action_add_url, "http://unknown.example/book/1");
        waitFor(() -> "未找到对应书源, 添加书籍失败.".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused add changed the shelf.
        assertEquals(2, BookshelfHelper.getAllBooks().size());
    }

    @Test
    public void matchesSourceByUrlPatternWhenNoneHasTheBaseUrl() {
        MainActivity activity = startMain();
        // The source is loaded by its URL as key, so it is deleted and inserted again rather than
        // updated after that key changes.
        BookSourceBean source = DbHelper.getDaoSession().getBookSourceBeanDao().load(base);
        DbHelper.getDaoSession().getBookSourceBeanDao().delete(source);
        source.setBookSourceUrl("http://mirror.example");
        source.setRuleBookUrlPattern("http://127\\.0\\.0\\.1:\\d+/book/\\d+");
        DbHelper.getDaoSession().getBookSourceBeanDao().insert(source);

        menu(activity, R.id.action_add_url, base + "/book/3");
        waitFor(() -> BookshelfHelper.getAllBooks().size() == 1);
        // The book's tag records the URL of the source it was matched to.
        assertEquals("http://mirror.example", BookshelfHelper.getAllBooks().get(0).getTag());
        assertEquals("書3", BookshelfHelper.getAllBooks().get(0).getBookInfoBean().getName());
    }
}
