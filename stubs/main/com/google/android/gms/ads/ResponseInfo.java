// Stand-in for Google's mobile ads SDK (not served here): response info.
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String adapterName;

    ResponseInfo(String adapterName) {
        this.adapterName = adapterName;
    }

    public String getMediationAdapterClassName() {
        return adapterName;
    }
}
