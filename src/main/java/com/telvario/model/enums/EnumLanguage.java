package com.telvario.model.enums;

/**
 * Reordering or inserting constants changes ordinal() for every later constant.
 */
public enum EnumLanguage {
	Cn,	// 中文
	En,	// 英文
	no
}
