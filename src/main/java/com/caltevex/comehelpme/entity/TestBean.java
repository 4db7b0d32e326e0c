/*
 * Empty class with no fields or methods, so instances carry only their type.
 */
package com.caltevex.comehelpme.entity;

public class TestBean {
}
