/*
 * Adds nothing to TwoArray; it only gives the same array wrapper a separate type.
 */
package com.caltevex.comehelpme.entity;

public class TwoNewArray extends TwoArray {
}
