/*
 * Pairs a source content string with an int version, 0 until set.
 */
package com.custom.bean;

public class MybooshelfSourceBean {
    public int sourceVersion;
    public String content;
}
