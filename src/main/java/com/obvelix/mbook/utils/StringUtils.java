package com.obvelix.mbook.utils;

import com.obvelix.mbook.MBookApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern BASE_URL = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]+");
    private static final Pattern BASE64 = Pattern.compile("^[A-Za-z0-9+/\\r\\n]+={0,2}$");

    /**
     * Scheme, host and port of a url, e.g. "http://a.com:8080" for "http://a.com:8080/book/1";
     * the text itself when it is no url.
     */
    public static String getBaseUrl(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = BASE_URL.matcher(url.trim());
        return matcher.find() ? matcher.group() : url;
    }

    public static boolean isTrimEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * True for Base64 text.
     */
    public static boolean isEncoded(String text) {
        return text != null && BASE64.matcher(text.trim()).matches();
    }

    public static String getString(int resId) {
        return MBookApplication.getContext().getString(resId);
    }
}
