/*
 * Groups three nested types: a common one with many optional fields and paging ints, a feedback
 * one, and an ad-click one extending AdClickBean.
 */
package com.custom.bean;

import com.obvelix.mbook.bean.AdClickBean;

public class GsonBean {
    public static class GsonBeanCommon extends BeanBase {
        public String cateName;
        public String catId;
        public String bookId;
        public String rankId;
        public String doneStatus;
        public String action;
        public String sourceType;
        public String appId;
        public String inputcode;
        public GoogleAccountSyncData syncdata;
        public boolean isTransfer;

        /**
         * limit and start are 0 when unset.
         */
        public int limit;
        public int start;
    }

    public static class Feedback extends BeanBase {
        public String appId;
        public String content;
    }

    /**
     * Does not extend BeanBase, so it declares its own key field.
     */
    public static class AdClick extends AdClickBean {
        public String googleId, deviceName;
        public String key;
    }
}
