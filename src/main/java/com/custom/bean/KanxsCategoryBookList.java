/*
 * Category listing whose data holds a page count and a list of the search DataBean type.
 */
package com.custom.bean;

import java.util.List;

public class KanxsCategoryBookList extends KanxsBase {
    public Inner data;

    public static class Inner extends Base {
        public int totalPage;
        public List<KanxsBookSearchListBean.DataBean> books;
    }

}
