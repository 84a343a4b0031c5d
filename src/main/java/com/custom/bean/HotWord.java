/*
 * Holds a list of hot word strings beside the inherited ok flag; the list is null until set.
 */
package com.custom.bean;

import java.util.List;

public class HotWord extends Base {
    public List<String> hotWords;
}
