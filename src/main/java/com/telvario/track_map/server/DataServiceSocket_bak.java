/*
 * Runs a bound service that keeps a connection thread to a relay host and turns each reply into a
 * local broadcast. The serial number is resent after every reconnect. On the first timer tick, a
 * ListenThread sends a createp2pclient protocol packet over UDP and waits for one reply. It then
 * binds a new socket to the same local port and prints every datagram that arrives. The UDP thread
 * and the connection thread run independently and share no fields.
 */
package com.telvario.track_map.server;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;

import com.telvario.model.GPSClientAccount;
import com.telvario.model.GPSClientDevice;
import com.telvario.track_map.models.Dgram;
import com.telvario.track_map.models.HttpRequestBase;
import com.telvario.track_map.models.HttpRequestBaseFactory;
import com.telvario.track_map.models.HttpRequestParm;
import com.telvario.track_map.models.ISocketDataListener;
import com.telvario.track_map.models.ProtocolModel;
import com.telvario.track_no_map.TrackApplication;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;

public class DataServiceSocket_bak extends DataServiceBase implements ISocketDataListener{

	private final static String cellhostname = "203.0.113.20";
	private static String apiHostName = TrackApplication.hostApi;
    /**
     * Static, so one connection thread is shared by every instance in the process.
     */
    private static ConnServerThread serverConnThread;
    
    private GPSClientAccount account;
	private GPSClientDevice device;
	private String str_serialNumber;
	private HttpRequestParm requestParm = new HttpRequestParm();
	
	private DatagramSocket p2pConnSocket;
	private HttpRequestBaseFactory factory = new HttpRequestBaseFactory(apiHostName);
	/**
	 * Set on the first timer tick, so each instance creates only one ListenThread.
	 */
	private boolean isCreatePeerListener = false;
    
	@Override
	public IBinder onBind(Intent intent) {
		Logs("onBind");
		return new MsgBinder();
	}
	
	public class MsgBinder extends Binder {
        public DataServiceSocket_bak getService() {
            return DataServiceSocket_bak.this;
        }
    }
	
	@Override
	protected void reloadOnTimer() {
		super.reloadOnTimer();
		if(!isCreatePeerListener){
			isCreatePeerListener = true;
			connectionCreatePeerServer();
		}
		// The stream connection is checked on every tick, after the one-time UDP setup has been
		// started.
		connectionServer();
	}
	
	private void connectionServer() {
        if (serverConnThread == null || !serverConnThread.isAlive()) {
        	serverConnThread = new ConnServerThread(cellhostname , 7000);
        	serverConnThread.setSocketDataListener(this);
        	serverConnThread.start();
        	System.out.println("serverConnThread start");
        }

        serverConnThread.keepHeader();
    }
    
    /**
     * Joins the thread and clears the field, so the next tick's connectionServer starts a new one.
     * Any exception, including an interrupt, is printed and leaves the field set.
     */
    private void reConnectionServer() {
    	Logs("reConnectionServer");
        try {
            if (serverConnThread != null) {
                serverConnThread.join();
                serverConnThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private void connectionPeer() {
	}
    
	/**
	 * Bound by ListenThread to the port the handshake socket used, and only after the handshake
	 * reply has arrived.
	 */
	private DatagramSocket listenSocket;
	private Thread listenThread;
	private Thread p2pConnThread;

	private void connectionCreatePeerServer() {
		listenThread = new ListenThread();
		listenThread.start();
	}
	
	public class ListenThread extends Thread {

		@Override
		public void run() {
			try {
				DataServiceSocket_bak.this.Logs("start connectionCreatePeerServer");
				// This socket takes an ephemeral port. The port number is read later so the
				// listening socket can bind to the same one.
				DatagramSocket p2pConnSocketm = new DatagramSocket();

				InetAddress inetadd = InetAddress.getByName(cellhostname);
				
				ProtocolModel pm = new ProtocolModel(DataServiceSocket_bak.this);
		    	pm.setType("createp2pclient");
		    	Logs("发送json");
				p2pConnSocketm.send(Dgram.toDatagram(ProtocolModel.getProtocolBytes(pm), inetadd, 7802));
				byte[] buf = new byte[1000];
		    	//收到json
		    	DatagramPacket dp = new DatagramPacket(buf, buf.length);
				// Blocks until one reply arrives. Only its arrival matters here, since the reply's
				// bytes are never read.
				p2pConnSocketm.receive(dp);
		    	// The port is read before close. SO_REUSEADDR is set before bind so the new socket
		    	// can take that port right after the old one closes.
		    	int port = p2pConnSocketm.getLocalPort();
		    	p2pConnSocketm.close();
		    	
		    	SocketAddress sa = new InetSocketAddress(port);
		    	listenSocket = new DatagramSocket(null);
		    	listenSocket.setReuseAddress(true);
		    	listenSocket.bind(sa);
		    	
		    	// Runs until an exception ends the thread. Each payload is copied out by its
		    	// received length, so a 12-byte packet in the 1000-byte buffer gives a 12-byte
		    	// array, which is printed as UTF-8.
		    	while(true){
	                listenSocket.receive(dp);
	                int x = dp.getLength();
	                byte[] _buf = new byte[x];
	                
	                System.arraycopy(dp.getData(), 0, _buf, 0, x);
	                
	                System.out.println("RECEIVE: " + new String(_buf, "utf-8"));
		    	}
		    	
		    	
			}  catch (UnknownHostException e) {
		         // Any failure, including one in the receive loop, is printed and logged and ends
		         // the thread. isCreatePeerListener stays true, so no later tick starts another
		         // one.
		         e.printStackTrace();
		         Logs(e.toString());
		    } catch (IOException e) {
		         e.printStackTrace();
		         Logs(e.toString());
		    }
			 catch (Exception e) {
		         e.printStackTrace();
		         Logs(e.toString());
		    }
		}
	}

	@Override
	public void sendMessage(Message msg) {
		
	}

	@Override
	public void handlerProtocolData(byte type, byte[] datas) {
		//发送广播
		broadcase(new String(datas),type);
	}

	public void handlerCannotConn() {
		// Only logs. The next timer tick still calls connectionServer.
		Logs("连接失败 无法连接");
	}

	@Override
	public void handlerConnectioned() {
		
		Logs("handlerConnectioned");
		
		// The last serial number set is sent again on every new connection.
		if(str_serialNumber != null){
			setSerialNumber(str_serialNumber);
		}
	}
	
	@Override
	public void handlerConnClose() {
		Logs("handlerConnClose");
		DataServiceSocket_bak.this.reConnectionServer();
	}
	
	private final static String BROADCASTFILTER = "dataservice";
	private final static String BROADCASTKEY = "dataserviceskey";
	private final static String BROADCASTVALUE = "dataservicesvalue";
	private void broadcase(String str, int tpe){
		Intent _intent = new Intent(BROADCASTFILTER);
		// The type is masked to its unsigned value before it is added, so a byte of -128 gives
		// HTTPREQUESTWHAT + 128.
		_intent.putExtra(BROADCASTKEY, HttpRequestBaseFactory.HTTPREQUESTWHAT + (tpe & 0xff) );
		_intent.putExtra(BROADCASTVALUE, str);
		sendBroadcast(_intent);
	}

	/**
	 * Makes the serial number the only sns entry and the factory guid, then sends one
	 * GetStatusFast request. The connection thread must already exist.
	 */
	public void setSerialNumber(String _serialNumber) {
		str_serialNumber = _serialNumber;
		requestParm.setSn(str_serialNumber);
		requestParm.clearSns();
		requestParm.addSns(str_serialNumber);
		factory = factory.setGuid(str_serialNumber);
		System.out.println(requestParm.getUrlParmString());
		HttpRequestBase hrb = factory
				.setUrl("api/Device/GetStatusFast/ffffff/json")
				.setRequest(requestParm.getUrlParmString())
				.create();
		serverConnThread.sendMessage(hrb);
	}
	
	public void setAccount(GPSClientAccount _account){
		account = _account;
		requestParm.setGPSClientAccount(account);
	}
}
