/*
 * Plain holder pairing a list of shelf books and a source string with an email and input code.
 */
package com.custom.bean;

import com.obvelix.mbook.bean.BookShelfBean;

import java.util.List;

public class GoogleAccountSyncData {
    public List<BookShelfBean> booksList;
    public String bookSources;
    public String email, inputcode;
}
