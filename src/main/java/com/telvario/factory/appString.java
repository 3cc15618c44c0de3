package com.telvario.factory;

import java.util.LinkedHashSet;
import java.util.Set;

public class appString {

	/**
	 * JSON of obj with the same field names appObject reads; null fields are left out.
	 */
	public static String toJSON(Object obj) {
		return appObject.gson.toJson(obj);
	}

	/**
	 * String.valueOf of each item with sep between, e.g. ("','", [3, 7]) gives "3','7"; an empty
	 * array gives "".
	 */
	public static String join(String sep, Object[] items) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0)
				sb.append(sep);
			sb.append(String.valueOf(items[i]));
		}
		return sb.toString();
	}

	/**
	 * The sns list of the status request: entries trimmed, empty ones and repeats dropped, joined
	 * with ",". {" A ", "", "B", "A"} gives "A,B".
	 */
	public static String toLongSerialNumber(String[] sns) {
		Set<String> set = new LinkedHashSet<String>();
		for (String sn : sns) {
			if (sn.trim().length() > 0)
				set.add(sn.trim());
		}
		return join(",", set.toArray());
	}
}
