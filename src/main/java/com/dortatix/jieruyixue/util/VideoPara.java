/*
 * Process-wide video time and size limits held in static fields, defaulting to 10 and 20, that any
 * caller can read or overwrite.
 */
package com.dortatix.jieruyixue.util;

public class VideoPara {

	
	private static int VIDEOTIME=10;
	
	private static int VIDEOSIZE=20;

	public static int getVIDEOTIME() {
		return VIDEOTIME;
	}

	public static void setVIDEOTIME(int vIDEOTIME) {
		VIDEOTIME = vIDEOTIME;
	}

	public static int getVIDEOSIZE() {
		return VIDEOSIZE;
	}

	public static void setVIDEOSIZE(int vIDEOSIZE) {
		VIDEOSIZE = vIDEOSIZE;
	}
	
}
