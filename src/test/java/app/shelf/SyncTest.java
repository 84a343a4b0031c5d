/*
 * Exercises the four account menu actions against the local server. Sync down merges the uploaded
 * shelf into the current one, while transfer down replaces it. shelve writes a minimal book with
 * matching shelf and info URLs straight through BookshelfHelper. waitForToast polls until a given
 * string resource is the latest toast, because each reply arrives asynchronously. The last test
 * shows that an empty account and an unknown code each end with the fail toast and leave the shelf
 * as it was.
 */
package app.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;

import com.obvelix.mbook.bean.BookInfoBean;
import com.obvelix.mbook.bean.BookShelfBean;
import com.obvelix.mbook.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ads.BookshelfHelper;
import database.DbHelper;
import io.nine.yaunbog.R;

@RunWith(RobolectricTestRunner.class)
public class SyncTest extends ServerTestBase {
    /**
     * Both beans share noteUrl, which ties the info to the shelf entry; the name is that URL with
     * a prefix, so it can be checked after a round trip.
     */
    private static void shelve(String noteUrl, String tag) {
        BookShelfBean book = new BookShelfBean();
        book.setNoteUrl(noteUrl);
        book.setTag(tag);
        BookInfoBean info = new BookInfoBean();
        info.setNoteUrl(noteUrl);
        info.setName("名" + noteUrl);
        book.setBookInfoBean(info);
        BookshelfHelper.saveBook(book);
    }

    private static void waitForToast(MainActivity activity, int resId) {
        // Compares against the resolved string, so the toast must carry exactly that resource's
        // text.
        waitFor(() -> activity.getString(resId).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void accountSyncUpThenDownMergesBooksAndSources() {
        MainActivity activity = startMain();
        shelve(base + "/book/1", base);
        menu(activity, R.id.action_sync_up, "acc-1");
        waitForToast(activity, R.string.nine_settings_sync_account_updata_success);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A successful upload also copies the account to the clipboard.
        assertEquals("acc-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The local shelf and sources are wiped and an unrelated book is added, so the download
        // must bring back the uploaded book and its source alongside it.
        BookshelfHelper.clearAll();
        DbHelper.getDaoSession().getBookSourceBeanDao().deleteAll();
        shelve("http://other.example/b", "http://other.example");
        menu(activity, R.id.action_sync_down, "acc-1");
        waitForToast(activity, R.string.nine_settings_sync_account_downdata_success);
        // Two books, the downloaded one plus the local one, because sync down merges.
        assertEquals(2, BookshelfHelper.getAllBooks().size());
        assertEquals("名" + base + "/book/1", DbHelper.getDaoSession().getBookInfoBeanDao().load(base + "/book/1").getName());
        assertNotNull(DbHelper.getDaoSession().getBookSourceBeanDao().load(base));
    }

    @Test
    public void transferDownReplacesTheShelf() {
        MainActivity activity = startMain();
        shelve(base + "/book/1", base);
        menu(activity, R.id.action_transfer_up, "move-1");
        waitForToast(activity, R.string.nine_settings_sync_account_updata_success);

        shelve("http://other.example/b", "http://other.example");
        menu(activity, R.id.action_transfer_down, "move-1");
        waitForToast(activity, R.string.nine_settings_sync_account_downdata_success);
        // After transfer down only the uploaded book is left; the book shelved after the upload is
        // gone.
        waitFor(() -> BookshelfHelper.getAllBooks().size() == 1);
        assertNull(DbHelper.getDaoSession().getBookShelfBeanDao().load("http://other.example/b"));
    }

    @Test
    public void failedRepliesLeaveTheShelfAndSayFail() {
        MainActivity activity = startMain();
        shelve(base + "/book/1", base);
        // An empty account is refused with the fail toast.
        menu(activity, R.id.action_sync_up, "");
        waitForToast(activity, R.string.nine_settings_sync_account_updata_fail);

        menu(activity, R.id.action_transfer_down, "no-such-code");
        waitForToast(activity, R.string.nine_settings_sync_account_downdata_fail);
        assertEquals(1, BookshelfHelper.getAllBooks().size());
    }
}
