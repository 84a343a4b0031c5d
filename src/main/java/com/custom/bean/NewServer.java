/*
 * Serializable wrapper around a single server string, null until set.
 */
package com.custom.bean;

import java.io.Serializable;

public class NewServer implements Serializable {

    public String newServ;

}
