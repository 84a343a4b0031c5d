/*
 * Holds boy and girl category lists in data; KanxsCategoryData is a non-static inner class, so
 * creating one needs an enclosing KanxsCategoryList.
 */
package com.custom.bean;

import java.util.List;

public class KanxsCategoryList extends Base {
    public KanxsCategoryData data;

    public class KanxsCategoryData {
        public List<KanxsCategoryBean> boy, girl;

    }

    public static class KanxsCategoryBean {
        public String cId, key, pic, name;
        public int bookNum;
    }


}
