/*
 * Serializable record of one image; the chooser keys selections by imageId and flips isSelected on
 * each tap.
 */
package com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.model;

import java.io.Serializable;

public class ImageItem implements Serializable {

	private static final long serialVersionUID = -7188270558443739436L;
	public String imageId;
	public String thumbnailPath;
	public String sourcePath;
	public boolean isSelected = false;
}
