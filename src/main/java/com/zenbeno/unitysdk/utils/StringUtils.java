/*
 * Null-or-empty check; a string of spaces such as " " counts as not empty.
 */
package com.zenbeno.unitysdk.utils;

public class StringUtils {
	static public boolean isEmptyString( final String str ) {
		return str == null || str.length() == 0;
	}
}
