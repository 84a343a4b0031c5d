/*
 * Package-private abstract base giving each subclass a public key field, null until set.
 */
package com.custom.bean;

abstract class BeanBase {
    public String key;
}
