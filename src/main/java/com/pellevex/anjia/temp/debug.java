/*
 * debugsms accepts a string and does nothing with it.
 */
package com.pellevex.anjia.temp;

public class debug {
	final static String BROAD = "debug";
	
	final static String DATA = "data";
	public static void debugsms(String string) {
	}
		
}
