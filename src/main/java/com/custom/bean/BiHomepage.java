/*
 * Extends BiBase with a list of CategoryBooks, which adds nothing to CategoryBase and so carries
 * only a Category string.
 */
package com.custom.bean;

import java.util.List;

public class BiHomepage extends BiBase {
    public List<CategoryBooks> data;

    public static class CategoryBooks extends CategoryBase {

    }

    public static class CategoryBase {
        public String Category;
    }
}
