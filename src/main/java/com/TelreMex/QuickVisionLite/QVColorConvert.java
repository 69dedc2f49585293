/*
 * Declares static JNI routines that fill the int array rgb from a byte frame of the given width
 * and height.
 */
package com.TelreMex.QuickVisionLite;

public class QVColorConvert {

	public static native void YUV420SP2RGB(byte[] yuv, int width, int height, int[] rgb);
	public static native void I4202RGB(byte[] yuv, int width, int height, int[] rgb);
	public static native void RGB2RGB(byte[] rgba, int width, int height, int[] rgb);
	public static native void QCOM2RGB(byte[] rgba, int width, int height, int[] rgb);
}
