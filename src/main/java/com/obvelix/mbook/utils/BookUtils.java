package com.obvelix.mbook.utils;

import android.text.TextUtils;

import com.obvelix.mbook.MBookApplication;

import io.nine.yaunbog.R;

public class BookUtils {
    /**
     * The origin shown for a book: its source type, or the app itself when it has none.
     */
    public static String getOrigin(String sourceType) {
        return TextUtils.isEmpty(sourceType) ? MBookApplication.getContext().getString(R.string.app_name) : sourceType;
    }

    /**
     * A book's tag is the base url of the site its chapters come from.
     */
    public static String getTag(String chapterUrl) {
        return StringUtils.getBaseUrl(chapterUrl);
    }
}
