package com.telvario.model;

/**
 * Short error reply of the API, e.g. {"Code":3,"Message":"..."}. Code 3 means the login is no
 * longer valid; other keys are ignored.
 */
public class ApiError {
	private int Code;

	public int getCode() {
		return Code;
	}
}
