/*
 * Data shape carrying one list of FanwenBookDetail records beside the inherited ok flag.
 */
package com.custom.bean;

import java.util.List;

public class HomePageSummary extends Base {
    public List<FanwenBookDetail> listData;
}
