/*
 * Pairs turning an object into a string with parsing such a string back into its fields.
 */
package com.telvario.model;

/**
 * 可序列化接口
 */
public interface IStringSerialize {

	String GetSerializeString();

	String[] ParseString(String str);
}
