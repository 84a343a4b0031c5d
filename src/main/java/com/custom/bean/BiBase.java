/*
 * Declares an empty class with no fields or methods.
 */
package com.custom.bean;

public class BiBase {
}
