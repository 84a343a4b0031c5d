/*
 * Plain holder for one ad click record. AdClickBeanDao stores it in the AD_CLICK_BEAN table with
 * id as the text primary key. Every field is nullable except adTime, a primitive that defaults to
 * 0.
 */
package com.obvelix.mbook.bean;

public class AdClickBean {
    private String id;
    private String androidId;
    private String adTag;
    private String adDate;
    private long adTime;
    private String adShown;
    /**
     * The six-argument constructor leaves this null, so only its setter fills it.
     */
    private String adNetworkAdapter;

    /**
     * AdClickBeanDao needs this constructor: it creates an empty instance and then fills it from a
     * cursor.
     */
    public AdClickBean() {
    }

    public AdClickBean(String id, String androidId, String adTag, String adDate, long adTime, String adShown) {
        this.id = id;
        this.androidId = androidId;
        this.adTag = adTag;
        this.adDate = adDate;
        this.adTime = adTime;
        this.adShown = adShown;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public String getAdDate() {
        return adDate;
    }

    public void setAdDate(String adDate) {
        this.adDate = adDate;
    }

    public long getAdTime() {
        return adTime;
    }

    public void setAdTime(long adTime) {
        this.adTime = adTime;
    }

    public String getAdShown() {
        return adShown;
    }

    public void setAdShown(String adShown) {
        this.adShown = adShown;
    }

    public String getAdNetworkAdapter() {
        return adNetworkAdapter;
    }

    public void setAdNetworkAdapter(String adNetworkAdapter) {
        this.adNetworkAdapter = adNetworkAdapter;
    }

    @Override
    public String toString() {
        // String fields are quoted and adTime is not. Null fields print as 'null'; for example,
        // adNetworkAdapter='null' after the six-argument constructor.
        return "AdClickBean{id='" + id + "', androidId='" + androidId + "', adTag='" + adTag
                + "', adDate='" + adDate + "', adTime=" + adTime + ", adShown='" + adShown
                + "', adNetworkAdapter='" + adNetworkAdapter + "'}";
    }
}
