/*
 * Checked exception with an optional detail message; it adds no state beyond the serial version
 * id.
 */
package com.telvario.track_map.exception;

public class LogOnException extends Exception {

	private static final long serialVersionUID = 1L;

	public LogOnException() {
		super();
	}

	public LogOnException(String detailMessage) {
		super(detailMessage);
	}
}
