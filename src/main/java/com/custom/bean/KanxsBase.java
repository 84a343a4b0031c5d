/*
 * Adds status and info strings to Base's ok flag; two subclasses here add a data field.
 */
package com.custom.bean;

public class KanxsBase extends Base {
    public String status, info;
}
