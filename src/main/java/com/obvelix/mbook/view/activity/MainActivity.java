/*
 * Shows the bookshelf as a list of book names, opens a tapped book in the reading screen, and
 * collects URLs or a sync code in dialogs that it forwards to a BookShelfPresenter. onCreate
 * builds the views, attaches itself to the presenter, asks it to load data and book sources,
 * registers on RxBus and then fills the list; onDestroy removes both bus registrations. The
 * presenter answers through the ShelfViewContract methods such as toast and showTipsAndWarning,
 * and the "add_book" and "reFresh_book_list" bus events reload the list. The books field and the
 * adapter always hold the same entries in the same order, so a list position indexes both.
 */
package com.obvelix.mbook.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ads.BookshelfHelper;

import app.shelf.BookShelfPresenter;

import com.custom.bean.AdInterstitialTime;
import com.custom.bean.GoogleAccountSyncData;
import com.custom.bean.TipsAndWarning;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.obvelix.mbook.MBookApplication;
import com.obvelix.mbook.bean.BookInfoBean;
import com.obvelix.mbook.bean.BookShelfBean;

import contract.ShelfViewContract;

import io.nine.yaunbog.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen: the bookshelf list, the add-by-URL dialog and the sync/transfer code dialogs.
 */
public class MainActivity extends Activity implements ShelfViewContract {
    /**
     * Created in onCreate; every menu action and dialog button calls into it.
     */
    private BookShelfPresenter presenter;
    private TextView tvTips;
    private ArrayAdapter<String> adapter;
    /**
     * Replaced together with the adapter's rows in showShelf, so index i here is row i on screen.
     */
    private List<BookShelfBean> books = new ArrayList<>();

    /**
     * Receives the code typed into a sync/transfer dialog.
     */
    private interface CodeAction {
        void run(GoogleAccountSyncData data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initImmersionBar();
        tvTips = findViewById(R.id.tv_tips);
        ListView listView = findViewById(R.id.lv_bookshelf);
        // The adapter gets its own mutable list, so the clear and addAll calls in showShelf can
        // change it in place.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // The position indexes books directly; this holds because showShelf rebuilds both lists
        // from the same source in the same order.
        listView.setOnItemClickListener((parent, view, position, id) -> openBook(books.get(position)));

        presenter = new BookShelfPresenter();
        // The view is attached before initData and initShelfSources run, so the presenter already
        // has a screen to report to.
        presenter.attachView(this);
        presenter.initData();
        presenter.initShelfSources();
        // Registered after the adapter exists, because both bus handlers call showShelf, which
        // writes to it.
        RxBus.get().register(this);
        showShelf();
    }

    @Override
    protected void onDestroy() {
        // The presenter's own bus subscriptions go first, then this screen's, before
        // super.onDestroy, so no later event reaches a destroyed activity.
        presenter.unregisterRxBus();
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    /**
     * Reloads the book names of the shelf.
     */
    private void showShelf() {
        // Names are built in the helper's order, keeping books and the adapter rows aligned.
        books = BookshelfHelper.getAllBooks();
        List<String> names = new ArrayList<>();
        for (BookShelfBean book : books) {
            names.add(bookName(book));
        }
        // Clearing and then adding replaces every row, so a removed book also disappears from the
        // list.
        adapter.clear();
        adapter.addAll(names);
    }

    /**
     * Falls back to the note URL when the book has no info bean or an empty name, e.g. a book
     * whose page was never read shows its URL.
     */
    private static String bookName(BookShelfBean book) {
        BookInfoBean info = book.getBookInfoBean();
        if (info != null && !TextUtils.isEmpty(info.getName())) {
            return info.getName();
        }
        return book.getNoteUrl();
    }

    private void openBook(BookShelfBean book) {
        Intent intent = new Intent(this, NineReadBookActivity.class);
        // NineReadBookActivity reads "name" and "chapter" from these extras; a missing "chapter"
        // makes it start at 0.
        intent.putExtra("noteUrl", book.getNoteUrl());
        intent.putExtra("name", bookName(book));
        intent.putExtra("chapter", book.getDurChapter());
        startActivity(intent);
    }

    /**
     * The event's payload is ignored: the whole shelf is reloaded from BookshelfHelper. The main
     * thread is required because the adapter is changed.
     */
    @Subscribe(tags = {@Tag("add_book")}, thread = EventThread.MAIN_THREAD)
    public void onBookAdded(BookShelfBean book) {
        showShelf();
    }

    /**
     * Same reload as for an added book; the Boolean value is not read.
     */
    @Subscribe(tags = {@Tag("reFresh_book_list")}, thread = EventThread.MAIN_THREAD)
    public void onBookListRefresh(Boolean refresh) {
        showShelf();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled id opens a dialog and returns true; any other id goes to the superclass.
        int id = item.getItemId();
        if (id == R.id.action_add_url) {
            showAddUrlDialog();
        } else if (id == R.id.action_sync_up) {
            // The menu item's title becomes the dialog title. Both upload actions pass true as
            // isUiAction; the downloads take only the code.
            showCodeDialog(item.getTitle(), data -> presenter.uploadAccountData(data, true));
        } else if (id == R.id.action_sync_down) {
            showCodeDialog(item.getTitle(), data -> presenter.downloadAccountData(data));
        } else if (id == R.id.action_transfer_up) {
            showCodeDialog(item.getTitle(), data -> presenter.uploadTransferData(data, true));
        } else if (id == R.id.action_transfer_down) {
            showCodeDialog(item.getTitle(), data -> presenter.downloadTransferData(data));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Asks for book URLs, one per line, and hands them to the presenter.
     */
    private void showAddUrlDialog() {
        EditText editText = new EditText(this);
        // A multi-line URI field, so several URLs can be typed one per line.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setMinLines(3);
        editText.setGravity(Gravity.TOP | Gravity.START);
        new AlertDialog.Builder(this)
                .setTitle(R.string.nine_add_book_url)
                .setView(editText)
                .setPositiveButton(R.string.ok, (dialog, which) ->
                        presenter.addBooksFromUrls(editText.getText().toString()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Asks for a sync code and passes it to the action as {@link GoogleAccountSyncData#inputcode}.
     */
    private void showCodeDialog(CharSequence title, CodeAction action) {
        EditText editText = new EditText(this);
        // Single line: a code has no line breaks.
        editText.setSingleLine(true);
        editText.setHint(R.string.nine_settings_sync_account_inputcode);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // A fresh data object on each press, with only inputcode set.
                    GoogleAccountSyncData data = new GoogleAccountSyncData();
                    data.inputcode = editText.getText().toString();
                    // Runs the one presenter call chosen in onOptionsItemSelected for this menu
                    // item.
                    action.run(data);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getGroup() {
        // This screen always reports group 0.
        return 0;
    }

    /**
     * The contract calls this off the main thread, so any view work added here would have to go
     * through runOnUiThread.
     */
    @Override
    public void setAdInterstitialTime(AdInterstitialTime time) {
        // AdManager.saveAdConfig has already installed the config; this screen shows no ads.
    }

    @Override
    public void showTipsAndWarning(TipsAndWarning tips) {
        // The dialog appears when either the title or the content is non-empty; with content only,
        // it shows a message without a title.
        if (!TextUtils.isEmpty(tips.warnDialogTitle) || !TextUtils.isEmpty(tips.warnDialogContent)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(tips.warnDialogTitle)
                    .setMessage(tips.warnDialogContent)
                    .setCancelable(tips.canCanceled);
            // The upgrade button is added only when the server's versionCode is higher than the
            // installed one and a URL is given, e.g. 12 against 11 adds it, 11 against 11 does
            // not.
            if (tips.versionCode > MBookApplication.getVersionCode() && !TextUtils.isEmpty(tips.upgradeUrl)) {
                builder.setPositiveButton(R.string.upgrade, (dialog, which) ->
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tips.upgradeUrl))));
            }
            builder.show();
        }
        // The tip line is handled on its own, whether or not a dialog was shown.
        if (!TextUtils.isEmpty(tips.tipContent)) {
            tvTips.setText(tips.tipContent);
            if (!TextUtils.isEmpty(tips.tipsColor)) {
                try {
                    // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a colour name and throws
                    // IllegalArgumentException for anything else.
                    tvTips.setTextColor(Color.parseColor(tips.tipsColor));
                } catch (IllegalArgumentException ignored) {
                    // An unknown colour keeps the default one.
                }
            }
            // The tip view becomes visible only once it has text.
            tvTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initImmersionBar() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The status bar colour is dark, so its icons stay light.
            View decor = getWindow().getDecorView();
            // Only the light-status-bar flag is cleared; the other system UI flags are kept.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
