/*
 * Tells whether a piece of content is carried as a string or as a file.
 */
package com.obtatec.account.sdk.core.utils;

public enum DataContentType {
	STRING,
	FILE
}
