package com.telvario.factory;

import com.google.gson.Gson;

public class appObject {

	// Field-based, no naming policy: JSON keys are the Java field names, e.g. "SerialNumber".
	static final Gson gson = new Gson();

	/**
	 * Parses json into an object of type (also arrays and String[][]). Classes without a no-arg
	 * constructor are still created; JSON numbers read into String fields become their text, so
	 * [[1,2.5]] gives {{"1","2.5"}}; unknown keys are ignored. Dates are read as ISO-8601 with a
	 * zone, e.g. "2024-05-01T08:00:00Z", or in the form toJSON writes. Malformed input throws
	 * JsonSyntaxException.
	 */
	public static Object toObject(String json, Class<?> type) {
		return gson.fromJson(json, type);
	}
}
