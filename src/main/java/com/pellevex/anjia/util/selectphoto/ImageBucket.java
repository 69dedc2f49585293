/*
 * Holds one named group of images with its list and a count.
 */
package com.pellevex.anjia.util.selectphoto;

import java.util.List;

/**
 * 图片集合
 *
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
