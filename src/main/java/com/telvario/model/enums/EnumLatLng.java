package com.telvario.model.enums;

/**
 * Reordering or inserting constants changes ordinal() for every later constant.
 */
public enum EnumLatLng {
	d,	// 10进制
	dm,	// 60进制 度分
	dms,// 60进制 度分秒
	no
}
