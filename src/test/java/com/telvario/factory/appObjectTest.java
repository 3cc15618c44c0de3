/*
 * Feeds literal JSON strings to appObject.toObject with a target class and checks the values read
 * back; one case also writes an object with appString.toJSON and reads it again.
 */
package com.telvario.factory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.telvario.model.ApiError;
import com.telvario.model.GPSClientAccount;
import com.telvario.model.GPSCommandTypes;
import com.telvario.model.GPSPosition;

import org.junit.Test;

/**
 * The server's JSON shapes read into the models (keys = PascalCase field names), and the stored
 * login written and read back.
 */
public class appObjectTest {

	@Test
	public void loginReplyParsesAndStoredLoginKeepsPassword() {
		// Keys the model lacks, such as Other, are ignored rather than failing the parse, and
		// IsSms comes back as a Boolean.
		GPSClientAccount reply = (GPSClientAccount) appObject.toObject("{\"Id\":7,\"UserName\":\"10000000000\","
				+ "\"DisplayName\":\"Demo\",\"ClientType\":2,\"IsSms\":true,\"Creatime\":\"2024-05-01T08:00:00Z\",\"Other\":1}",
				GPSClientAccount.class);
		assertEquals(7, reply.getId());
		assertEquals("Demo", reply.getDisplayName());
		assertEquals(2, reply.getClientType());
		assertEquals(Boolean.TRUE, reply.getIsSms());
		assertEquals("2024-05-01T08:00:00Z", reply.getCreatime());

		reply.setPassword("DEMO_PASSWORD");
		// The password is set before writing so the round trip can show it: the written JSON
		// carries Password and reads back to the same value, along with the user name, id and
		// client type.
		GPSClientAccount stored = (GPSClientAccount) appObject.toObject(appString.toJSON(reply), GPSClientAccount.class);
		assertEquals("DEMO_PASSWORD", stored.getPassword());
		assertEquals("10000000000", stored.getUserName());
		assertEquals(7, stored.getId());
		assertEquals(2, stored.getClientType());
	}

	@Test
	public void statusRowNumbersBecomeStrings() {
		// Numbers inside a JSON array read as String[][] come back as their text, e.g. 1714550400
		// as "1714550400" and 12.9716 as "12.9716".
		String[][] rows = (String[][]) appObject.toObject("[[\"860000000000001\",1714550400,1714550300,0,12.9716,80.2701]]",
				String[][].class);
		assertArrayEquals(new String[] { "860000000000001", "1714550400", "1714550300", "0", "12.9716", "80.2701" }, rows[0]);
	}

	@Test
	public void commandTypesNeedNoNoArgConstructor() {
		// An array of objects parses element by element; Lve is present in the JSON but not
		// checked here.
		GPSCommandTypes[] types = (GPSCommandTypes[]) appObject.toObject(
				"[{\"Id\":3,\"ParentId\":1,\"Name\":\"Alarm\",\"Lve\":2}]", GPSCommandTypes[].class);
		assertEquals(3, types[0].getId());
		assertEquals(1, types[0].getParentId());
		assertEquals("Alarm", types[0].getName());
	}

	@Test
	public void errorCodeAndPointTime() {
		assertEquals(3, ((ApiError) appObject.toObject("{\"Code\":3,\"Message\":\"Unauthorized\"}", ApiError.class)).getCode());
		GPSPosition p = (GPSPosition) appObject.toObject(
				"{\"SerialNumber\":\"860000000000001\",\"Lat\":12.5,\"Lng\":80.25,\"Time\":\"2024-05-01T08:00:00Z\"}", GPSPosition.class);
		// The Z-suffixed Time string must equal 1714550400000 ms exactly, so it is read as UTC and
		// not shifted to the local zone.
		assertEquals(1714550400000L, p.getTime().getTime());
		assertEquals(12.5, p.getLat(), 0);
	}
}
