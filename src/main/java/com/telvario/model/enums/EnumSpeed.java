/*
 * Lists the speed unit choices, kmh, mih and mileh, plus no.
 */
package com.telvario.model.enums;

public enum EnumSpeed {
	kmh,	// 公里
	mih,
	mileh,
	no
}
