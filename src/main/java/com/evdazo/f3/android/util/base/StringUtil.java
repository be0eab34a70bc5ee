package com.evdazo.f3.android.util.base;

import android.text.TextUtils;

import java.security.MessageDigest;

public class StringUtil {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * The MD5 of the UTF-8 bytes, in lower-case hex.
	 */
	public static String toMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking drops the sign so each byte gives two hex digits: -1 becomes "ff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Returns "" when MD5 or UTF-8 is unavailable.
			return "";
		}
	}

	/**
	 * The text, HTML-escaped, as one &lt;p attrs&gt; paragraph per line.
	 */
	public static String getHtmlString(String text, String attrs) {
		StringBuilder html = new StringBuilder();
		// A null text becomes "null". Both \n and \r\n end a line, and attrs go into the tag
		// unescaped.
		for (String line : String.valueOf(text).split("\r?\n")) {
			html.append("<p ").append(attrs).append(">").append(TextUtils.htmlEncode(line)).append("</p>");
		}
		return html.toString();
	}
}
