package com.obvelix.mbook.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ads2.AdManager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.obvelix.mbook.service.ReadAloudService;
import com.obvelix.mbook.widget.page.PageLoader;

import io.nine.yaunbog.R;

/**
 * Reading screen, as far as the ad prompts need it: the read-aloud prompt and the chapter unlock
 * prompt share the status and action views.
 */
public class NineReadBookActivity extends Activity implements PageLoader.Callback {
    /**
     * Text AdManager puts on the action view when no ad can be shown.
     */
    private static final String ACTION_EXIT = "Exit";

    private TextView tvChapter;
    private TextView tvAdStatus;
    private TextView tvAdAction;
    private int chapter;
    /**
     * True while the prompt belongs to the unlock ad, false for the read-aloud ad.
     */
    private boolean unlockPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        chapter = getIntent().getIntExtra("chapter", 0);
        TextView tvBookName = findViewById(R.id.tv_book_name);
        tvBookName.setText(getIntent().getStringExtra("name"));
        tvChapter = findViewById(R.id.tv_chapter);
        tvChapter.setText(chapterText(chapter));
        tvAdStatus = findViewById(R.id.tv_ad_status);
        tvAdAction = findViewById(R.id.tv_ad_action);

        findViewById(R.id.btn_read_aloud).setOnClickListener(v -> {
            unlockPrompt = false;
            openPrompt();
            AdManager.requestAloudAd(this, tvAdStatus, tvAdAction);
        });
        findViewById(R.id.btn_unlock).setOnClickListener(v -> {
            unlockPrompt = true;
            openPrompt();
            AdManager.requestUnlockAd(this, tvAdStatus, tvAdAction);
        });
        tvAdAction.setOnClickListener(v -> onPromptAction());
        RxBus.get().register(this);
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        stopService(new Intent(this, ReadAloudService.class));
        super.onDestroy();
    }

    /**
     * Shows an empty status line; AdManager fills it in and shows the action when ready.
     */
    private void openPrompt() {
        tvAdStatus.setText("");
        tvAdStatus.setVisibility(View.VISIBLE);
        tvAdAction.setText("OK");
        tvAdAction.setVisibility(View.GONE);
    }

    private void closePrompt() {
        tvAdStatus.setVisibility(View.GONE);
        tvAdAction.setVisibility(View.GONE);
    }

    private void onPromptAction() {
        if (ACTION_EXIT.contentEquals(tvAdAction.getText())) {
            closePrompt();
        } else if (unlockPrompt) {
            AdManager.showUnlockAd(this, chapter, this, tvAdStatus);
            tvAdAction.setVisibility(View.GONE);
        } else {
            AdManager.showAloudAd(this);
        }
    }

    /**
     * Called by AdManager after the read-aloud ad was shown.
     */
    public void onAloudAdShown() {
        closePrompt();
    }

    @Subscribe(tags = {@Tag("completeAloudReward")}, thread = EventThread.MAIN_THREAD)
    public void onAloudRewarded(String reward) {
        startService(new Intent(this, ReadAloudService.class));
    }

    @Override
    public void setChapterFree2Read(int chapterId) {
        runOnUiThread(() -> tvChapter.setText(chapterText(chapterId) + " 已解鎖"));
    }

    private static String chapterText(int chapterId) {
        return "第" + chapterId + "章";
    }
}
