/*
 * Lists the three position modes: GPS, GAODE and BAIDU.
 */
package com.telvario.model.enums;

public enum EnumLatLngMode {
	GPS,
	GAODE,
	BAIDU
}
