/*
 * Groups category entries into male, female and press lists that all share the MaleBean shape,
 * pairing display strings with a book count and resource id.
 */
package com.custom.bean;

import java.util.List;

public class CategoryList extends Base {
    public List<MaleBean> male, female, press;

    public static class MaleBean {
        public String pic;
        public String name;
        public int bookCount;
        public int nameResId;
        public String catId;
    }
}
