/*
 * Mutable holder for a named image group; the chooser reads its imageList by position.
 */
package com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.model;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public boolean selected = false;
	public List<ImageItem> imageList;
	
}
