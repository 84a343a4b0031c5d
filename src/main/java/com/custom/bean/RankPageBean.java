/*
 * Rank page data: listData holds RankItem sections, each with an int type id and a list of
 * RankDetail entries. The RANK_ constants give the values 2 to 5 and BASE_INDEX is 1, but
 * rankTypeId is a plain int that nothing here checks against them.
 */
package com.custom.bean;

import java.util.ArrayList;
import java.util.List;

public class RankPageBean extends Base {

    public static final int BASE_INDEX = 1;

    public static final int RANK_COMMON = 2;
    public static final int RANK_TITILE_LIST = 3;
    public static final int RANK_TITILE_DES_LIST = 4;
    public static final int RANK_LIST = 5;

    /**
     * Initialized, unlike most list fields here, so a new instance can be iterated without a null
     * check.
     */
    public List<RankItem> listData = new ArrayList<>();

    public static class RankItem {
        public int rankTypeId;
        public String title;

        public String sourceType;
        public String action;
        public List<RankDetail> list;

    }

    /**
     * No methods; rank figures are strings, so ordering by them needs parsing.
     */
    public static class RankDetail {
        public String cover;
        public int coverResId;
        public String catId;
        public String title;
        public String rankName;
        public String rankId;
        public String monthRank;
        public String totalRank;
        public String gender;
        public String rankDescription;
        public String kindUrl;
        public String action, sourceType;

    }
}
