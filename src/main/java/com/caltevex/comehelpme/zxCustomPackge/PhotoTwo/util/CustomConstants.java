/*
 * Shared constants; MAX_IMAGE_SIZE is the selection limit used when no can_add_image_size extra
 * arrives.
 */
package com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.util;

public class CustomConstants {
	public static final String PREF_TEMP_IMAGES = "pref_temp_images";
	public static final int MAX_IMAGE_SIZE = 9;
	public static final String APPLICATION_NAME = "myApp";
}
