/*
 * Pairs two ImageItem values, left and right, with a licence string; the accessors store and
 * return them directly, and nothing here requires either image to be set.
 */
package com.pellevex.anjia.refuel.dto;

import com.pellevex.anjia.util.selectphoto.ImageItem;

public class UpdateItemDto {

	private ImageItem left;
	private ImageItem right;
	private String licence;

	public ImageItem getLeft() {
		return left;
	}

	public void setLeft(ImageItem left) {
		this.left = left;
	}

	public ImageItem getRight() {
		return right;
	}

	public void setRight(ImageItem right) {
		this.right = right;
	}

	public String getLicence() {
		return licence;
	}

	public void setLicence(String licence) {
		this.licence = licence;
	}
}
