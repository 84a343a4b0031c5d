package com.obvelix.mbook.utils;

import java.text.DateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * DateFormat is not thread safe, and callers share one instance across threads.
     */
    public static String format(Date date, DateFormat format) {
        synchronized (format) {
            return format.format(date);
        }
    }
}
