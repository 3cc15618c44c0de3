/*
 * Checks the bytes ConnServerHandler writes to its peer, using a ServerSocket on loopback as the
 * relay. The handler connects, and its listener's handlerConnectioned releases a latch. The test
 * then sends a status request and a command through the same handler and reads each frame back
 * with readFrame, checking the guid and the JSON fields. The order matters: the command reuses the
 * status request, and the peer socket is closed before the handler thread is joined.
 */
package com.telvario.track_map.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Message;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvario.model.GPSClientAccount;
import com.telvario.model.GPSNetCommand;
import com.telvario.track_map.models.HttpRequestBase;
import com.telvario.track_map.models.HttpRequestBaseFactory;
import com.telvario.track_map.models.HttpRequestParm;
import com.telvario.track_map.models.ISocketDataListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Frames the relay gets: 10 10 02 00, 2-byte big-endian total length, guid, request JSON.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnServerThreadTest {

	@Test
	public void statusAndCommandFrames() throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		// Port 0 takes any free port, and a backlog of 1 is enough for the single connection the
		// handler makes.
		try (ServerSocket relay = new ServerSocket(0, 1, loopback)) {
			final CountDownLatch connected = new CountDownLatch(1);
			ConnServerHandler conn = new ConnServerHandler(loopback.getHostAddress(), relay.getLocalPort());
			conn.setSocketDataListener(new ISocketDataListener() {
				public void handlerProtocolData(byte typeObj, byte[] data) {}
				public void handlerConnClose() {}
				public void handlerConnectioned() { connected.countDown(); }
				public void sendMessage(Message msg) {}
			});
			conn.start();
			try (Socket peer = relay.accept()) {
				peer.setSoTimeout(5000);
				// Writing before the handler reports its connection could race the connect; the 5
				// s read timeout set above makes a missing frame fail instead of hanging.
				assertTrue(connected.await(5, TimeUnit.SECONDS));
				DataInputStream in = new DataInputStream(peer.getInputStream());

				// As DataServiceSocket.setSerialNumber builds it.
				GPSClientAccount account = new GPSClientAccount();
				account.setId(7);
				account.setPassword("secret");
				HttpRequestParm parm = new HttpRequestParm();
				parm.setGPSClientAccount(account);
				parm.setSn("860000000000001");
				// Clearing first leaves the serial in sns exactly once, so the request string
				// checked below lists it a single time.
				parm.clearSns();
				parm.addSns("860000000000001");
				HttpRequestBase request = new HttpRequestBaseFactory("host:56001").setGuid("860000000000001")
						.setUrl("api/Device/GetStatusFast/ffffff/json").setRequest(parm.getUrlParmString()).create();
				conn.sendMessage(request);
				JsonObject status = readFrame(in, "860000000000001");
				assertEquals(3, status.get("_type").getAsInt());
				assertEquals("api/Device/GetStatusFast/ffffff/json", status.get("_url").getAsString());
				// userType is 0 with no value set here, and the pairs keep the order in which the
				// parm string writes them.
				assertEquals("id=7&pwd=secret&userType=0&sns=860000000000001&sn=860000000000001",
						status.get("_request").getAsString());

				GPSNetCommand command = new GPSNetCommand();
				command.setTarget("860000000000001");
				command.setCommands(",SPEED,08,");
				Message msg = new Message();
				msg.what = 39;
				msg.obj = command;
				// The frame's _type comes from msg.what, and _request carries the command as JSON,
				// which is checked field by field below.
				conn.sendMessage(msg, request);
				JsonObject sent = readFrame(in, "860000000000001");
				assertEquals(39, sent.get("_type").getAsInt());
				JsonObject body = JsonParser.parseString(sent.get("_request").getAsString()).getAsJsonObject();
				assertEquals(",SPEED,08,", body.get("Commands").getAsString());
				assertEquals("860000000000001", body.get("Target").getAsString());
			}
			// Runs after the inner try has closed the peer socket; join waits at most 5 s and
			// returns either way.
			conn.join(5000);
		}
	}

	/**
	 * Reads one frame: 6 header bytes, where bytes 4 and 5 hold the big-endian total length
	 * including the header, then the guid, then the JSON. For length bytes 0x01 0x2C (300 in all),
	 * 294 bytes follow; with the 15-character guid, the JSON is the last 279. guid.length() counts
	 * chars as bytes, which holds for an ASCII serial like this one.
	 */
	private static JsonObject readFrame(DataInputStream in, String guid) throws Exception {
		byte[] head = new byte[6];
		in.readFully(head);
		assertArrayEquals(new byte[] { 0x10, 0x10, 0x02, 0x00 }, Arrays.copyOf(head, 4));
		byte[] rest = new byte[((head[4] & 0xff) << 8 | (head[5] & 0xff)) - 6];
		in.readFully(rest);
		assertEquals(guid, new String(rest, 0, guid.length(), "UTF-8"));
		return JsonParser.parseString(new String(rest, guid.length(), rest.length - guid.length(), "UTF-8")).getAsJsonObject();
	}
}
