/*
 * A flat set of public, mutable settings whose field initializers act as defaults, plus two nested
 * groups for bookshelf tabs and chapter server details. There are no methods, so callers read and
 * write fields directly. List fields without an initializer stay null until assigned.
 */
package com.custom.bean;

import java.util.ArrayList;
import java.util.List;

public class AdInterstitialTime {
    /**
     * Default source list address; nothing here fetches it, it is only a value callers may
     * overwrite.
     */
    public String SourceUrl = "http://source.example/shuyuan.txt";
    public String zhushuHost;
    public String biqquHost;
    public String quickBookHost;
    public String quickBookChapterHost;
    public String kanxsHost;
    public String weFunHost;
    public int rewardThreshold = 130;
    public int nativeAdTime = 65;
    /**
     * Declared float although both defaults are whole numbers; 40000 and 1 convert to float
     * exactly.
     */
    public float freeChapterStart = 40000;
    public float freeChapterCount = 1;
    /**
     * skipAds and KeyWords have no initializer, so callers must null-check them before iterating.
     */
    public List<String> skipAds;
    public List<String> KeyWords;
    public boolean isSmartBannerRead = false;
    public boolean displayAds = true;
    public int aloudAdType = 0;
    public int unlockAdType = 0;
    public String mailAddress;
    public boolean showAloudBtn;
    public boolean showVipMenu;
    public int adClickLimit = 50;
    public int adClickThreshold = 120;
    public CustomBookSelf customBookSelf;
    public int readTimeLimit = 17;
    public ChapterCustomBean chapterCustomBean;
    public boolean isFlexBox = true;
    public boolean loadImage = false;
    public int readAdType;
    public boolean constraint = true;
    public boolean isTransferSource = true;
    public float adsVolume = 0.4f;
    public int timeInit;

    /**
     * type starts as FULL_TYPE and both lists start empty, so a new instance can be iterated
     * without null checks; the constants are the string values type can be compared against.
     */
    public static class CustomBookSelf {
        public static final String FULL_TYPE = "full";
        public static final String CUSTOM_BIQU_2_TYPE = "custom_biqu_2";
        public static final String CUSTOM_TYPE = "custom";
        public static final String CUSTOM_WEFUN_2_TYPE = "custom_webfun_2";
        public static final String CUSTOM_KANXS_2_TYPE = "custom_kanxs_2";
        public static final String CUSTOM_ZHUI_TYPE = "custom_zhui";
        public static final String CUSTOM_BIQU_MAN_TYPE = "custom_biqu_man";
        public static final String CUSTOM_BIQU_LADY_TYPE = "custom_biqu_lady";
        public static final String CUSTOM_QUICKBOOK_2_TYPE = "custom_quickbook_2";
        public static final String XXREADER_TYPE = "xxreader";
        public String type = FULL_TYPE;
        public List<String> tabName = new ArrayList<>();
        public List<String> arguments = new ArrayList<>();
    }

    /**
     * Every field starts null or false; allExceptionList in particular is null until assigned.
     */
    public static class ChapterCustomBean {
        public String oldServer;
        public String newServer;
        public boolean allData;
        public List<String> allExceptionList;
    }
}
