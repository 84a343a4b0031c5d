/*
 * One category entry with gender, a list of cover strings, and count and order ints.
 */
package com.custom.bean;

import java.util.List;

public class QuickBookCategoryBean {
    public String majorCate, gender;
    public List<String> bookCover;
    public int count, order;
}
