package com.telvario.factory;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class appStringTest {

	@Test
	public void serialListAndSqlIdList() {
		// CoreService's status request: sns from "A, ,B,A" split on ",".
		assertEquals("A,B", appString.toLongSerialNumber(new String[] { "A", " ", "B ", "A" }));
		// The command tables' "in ('%s')" lists.
		assertEquals("3','7", appString.join("','", new Object[] { 3, 7 }));
	}
}
