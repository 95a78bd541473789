/*
 * Turns strings into masked display forms, mostly a mask marker and a count followed by the last
 * one to six characters, while extractPathTail keeps only a URL's later path segments. Every
 * method is static and returns an empty string for null or empty input.
 */
package com.heytap.msp.sdk.base.common.util;

import android.text.TextUtils;

import app.common.TextBuilder;

public class DataMasker {
	private static final String DOT_SEPARATOR = ".";
	private static final int SHORT_LENGTH_LIMIT = 6;

	private static final int VALUE_ONE = 1;
	private static final int VALUE_TWO = 2;
	private static final int VALUE_THREE = 3;
	private static final String MASK_STRING = "********";

	/**
	 * Example: "abc" becomes five asterisks followed by "c"; only the final character survives,
	 * whatever the length.
	 */
	public static String maskAllButLastChar(String params) {
		if (TextUtils.isEmpty(params))
			return "";

		StringBuilder sb = TextBuilder.create("*****");
		sb.append(params.substring(params.length() - 1, params.length()));

		return sb.toString();
	}

	/**
	 * The layout is mask, a count, mask, then a tail: "abc" gives MASK 2 MASK "c", while an
	 * eight-character value gives MASK 2 MASK plus its last six characters, since the long branch
	 * subtracts SHORT_LENGTH_LIMIT.
	 */
	public static String maskWithLengthCount(String params) {
		if (TextUtils.isEmpty(params))
			return "";
		if (params.length() <= VALUE_ONE)
			return MASK_STRING + VALUE_ONE + MASK_STRING;

		StringBuilder sb = null;
		if (params.length() < SHORT_LENGTH_LIMIT) {
			sb = TextBuilder.create(MASK_STRING);
			sb.append(params.length() - VALUE_ONE);
			sb.append(MASK_STRING);
			sb.append(TextUtils.substring(params, params.length() - 1, params.length()));
			return sb.toString();
		} else {
			sb = TextBuilder.create(MASK_STRING);
			sb.append(params.length() - SHORT_LENGTH_LIMIT);
			sb.append(MASK_STRING);
			sb.append(params.substring(params.length() - SHORT_LENGTH_LIMIT, params.length()));
			return sb.toString();
		}
	}

	public static String removeDots(String params) {
		if (TextUtils.isEmpty(params))
			return "";

		// String.replace matches the dot literally, not as a regex, so "1.2.3" becomes "123".
		return params.replace(".", "");
	}

	public static String extractPathTail(String params) {
		if (TextUtils.isEmpty(params))
			return "";

		int i = 0;
		StringBuilder sb = new StringBuilder();
		if (params.contains("/")) {
			String[] arrayStr = params.split("/");
			int j = arrayStr.length;
			i = 0;
			// keep only the path segments after the fourth one
			while (i < j) {
				if (i > VALUE_THREE) {
					sb.append(TextBuilder.create("/").append(arrayStr[i]).toString());
				}
				i++;
			}
		}

		return sb.toString();
	}

	public static String maskShortValue(String params) {
		if (TextUtils.isEmpty(params))
			return "";

		int length = params.length();

		StringBuilder sb = null;
		if (length <= VALUE_ONE) {
			return MASK_STRING + VALUE_ONE + MASK_STRING;
		} else if (length == VALUE_TWO) {
			sb = TextBuilder.create(MASK_STRING + VALUE_ONE + MASK_STRING);
			sb.append(TextUtils.substring(params, params.length() - VALUE_ONE, params.length()));
		} else if (length == VALUE_THREE) {
			sb = TextBuilder.create(MASK_STRING + VALUE_ONE + MASK_STRING);
			sb.append(TextUtils.substring(params, params.length() - VALUE_TWO, params.length()));
		} else {
			// With four or more characters, "abcde" gives MASK 3 MASK "de".
			sb = TextBuilder.create(MASK_STRING);
			sb.append(length - VALUE_TWO);
			sb.append(MASK_STRING);
			sb.append(TextUtils.substring(params, params.length() - VALUE_TWO, params.length()));
		}
		return sb.toString();
	}
}
