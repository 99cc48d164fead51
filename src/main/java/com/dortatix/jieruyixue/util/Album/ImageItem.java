/*
 * Serializable record of one gallery image: its id, its paths and a selection flag.
 */
package com.dortatix.jieruyixue.util.Album;

import java.io.Serializable;

public class ImageItem implements Serializable{

	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;

}
