/*
 * Keeps one shared holder, created lazily by getInstance(), for an inserted Bitmap and a list of
 * selected ImageItem entries. Screens can pass images through it. Both fields start null, and
 * every getter returns null until the matching setter runs.
 */
package com.pellevex.anjia.carsebright.global;

import android.graphics.Bitmap;

import com.pellevex.anjia.util.selectphoto.ImageItem;

import java.util.ArrayList;

public class MyBimap {
	/**
	 * Static, so the same holder and its contents last as long as the class stays loaded.
	 */
	private static  MyBimap  myBimap=null;
	private Bitmap mInsertPicture;
	private ArrayList<ImageItem> tempSelectBitmap;

	public static MyBimap getInstance(){
		if(myBimap==null)
			myBimap=new MyBimap();
		return myBimap;
	}



	public Bitmap getmInsertPicture() {
		return mInsertPicture;
	}
	public void setmInsertPicture(Bitmap mInsertPicture) {
		this.mInsertPicture = mInsertPicture;
	}

	public  ArrayList<ImageItem> getTempSelectBitmap() {
		return tempSelectBitmap;
	}

	public void setTempSelectBitmap(ArrayList<ImageItem> tempSelectBitmap) {
		this.tempSelectBitmap = tempSelectBitmap;
	}
}
