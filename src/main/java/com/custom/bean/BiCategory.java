/*
 * Extends BiBase with a list of category entries, each holding name, count and id as strings.
 */
package com.custom.bean;

import java.util.List;

public class BiCategory extends BiBase {
    public List<BiCategoryInner> data;

    public static class BiCategoryInner {
        public String Name;
        public String Count;
        public String Id;
    }
}
