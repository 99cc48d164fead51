/*
 * Holds two shared static strings, which stay null until some code assigns them.
 */
package com.selvalio.ulive.core;

public final class Constants {
	public static String prefix;
	public static String logTag;
}
