/*
 * Intent extra keys; the chooser also reads these strings as literals, treating image_list as an
 * int bucket position.
 */
package com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.util;

public class IntentConstants {
	public static final String EXTRA_IMAGE_LIST = "image_list";
	public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
	public static final String EXTRA_BUCKET_NAME = "buck_name";
	/**
	 * Remaining pick count; clamped to at least 0 before being sent back.
	 */
	public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
}
