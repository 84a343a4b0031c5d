/*
 * Serializable base whose only state is an ok flag, false until set, inherited by many types here.
 */
package com.custom.bean;

import java.io.Serializable;

public class Base implements Serializable {

    public boolean ok;

}
