package com.obvelix.mbook.widget.page;

/**
 * Page loader of the reader. Only the callback used by the ad code is defined here.
 */
public abstract class PageLoader {

    public interface Callback {
        /**
         * Marks the chapter as free to read, e.g. after an unlock ad was watched.
         */
        void setChapterFree2Read(int chapterId);
    }
}
