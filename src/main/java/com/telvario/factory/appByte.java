package com.telvario.factory;

public class appByte {

	/**
	 * Two bytes, high byte first (network order): 112 gives 00 70.
	 */
	public static byte[] shortToByteArray(short value) {
		return new byte[] { (byte) (value >> 8), (byte) value };
	}

	/**
	 * One new array holding the arrays in the order given.
	 */
	public static byte[] getMergeArray(byte[]... arrays) {
		int length = 0;
		for (byte[] a : arrays)
			length += a.length;
		byte[] merged = new byte[length];
		int offset = 0;
		for (byte[] a : arrays) {
			System.arraycopy(a, 0, merged, offset, a.length);
			offset += a.length;
		}
		return merged;
	}

	/**
	 * Hex dump for logs, e.g. "10 10 02 00".
	 */
	public static String toString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			if (sb.length() > 0)
				sb.append(' ');
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
