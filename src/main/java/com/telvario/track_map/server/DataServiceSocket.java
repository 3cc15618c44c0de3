/*
 * Runs a bound service that keeps one connection thread to a relay host, sends device status
 * requests over it and rebroadcasts each reply as a local intent. On each timer tick from the base
 * class, it starts a new thread when none is alive and calls keepHeader on the current one. When
 * the thread reports a close, reConnectionServer cancels it, joins it and clears the field, so the
 * next tick builds a fresh thread. setSerialNumber, setAccount and _handlerUrlRequest all change
 * one shared HttpRequestParm, so each request carries fields set by earlier calls.
 */
package com.telvario.track_map.server;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;

import com.telvario.model.GPSClientAccount;
import com.telvario.track_map.models.HttpRequestBase;
import com.telvario.track_map.models.HttpRequestBaseFactory;
import com.telvario.track_map.models.HttpRequestParm;
import com.telvario.track_map.models.ISocketDataListener;
import com.telvario.track_no_map.TrackApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//socket 数据获取服务
public class DataServiceSocket extends DataServiceBase implements ISocketDataListener {
    private final static String cellhostname = TrackApplication.relayHost;
    private static String apiHostName = TrackApplication.hostApi;
    /**
     * Static, so one connection thread is shared by every instance of this service in the process.
     */
    private static ConnServerHandler serverConnThread;

    private GPSClientAccount account;
    private String serialNumber;
    private HttpRequestParm requestParm = new HttpRequestParm();

    private HttpRequestBaseFactory factory = new HttpRequestBaseFactory(apiHostName);
    private boolean isCreatePeerListener = false;

    @Override
    public IBinder onBind(Intent intent) {
        Logs("onBind");
        // Each bind returns a new MsgBinder, but every one hands back this same service instance.
        return new MsgBinder();
    }

    public class MsgBinder extends Binder {
        public DataServiceSocket getService() {
            return DataServiceSocket.this;
        }
    }

    @Override
    protected void reloadOnTimer() {
        // The base timer work runs first. The connection is then checked on every tick, which is
        // also how it comes back after a close.
        super.reloadOnTimer();
        connectionServer();
    }

    private void connectionServer() {
        // A thread that has finished, or was cleared by reConnectionServer, is replaced here. The
        // listener is set before start, so callbacks from the new thread reach this service.
        if (serverConnThread == null || !serverConnThread.isAlive()) {
            serverConnThread = new ConnServerHandler(cellhostname, 7000);
            serverConnThread.setSocketDataListener(this);
            serverConnThread.start();
            System.out.println("serverConnThread start");
        }
        // Called on every tick, whether the thread was just started or was already running.
        serverConnThread.keepHeader();
    }

    private void reConnectionServer() {
        // Cancel and then join waits for the old thread to stop before clearing the field, so a
        // later tick sees null and starts a new one. On an interrupt the field stays set, but
        // connectionServer still replaces the thread once it is no longer alive.
        try {
            if (serverConnThread != null) {
                serverConnThread.cancel();
                serverConnThread.join();
                serverConnThread = null;
            }

        } catch (InterruptedException e) {
            System.out.println("thread cancel");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handlerProtocolData(byte type, byte[] datas) {
        // The payload is decoded with the platform default charset. The signed type byte is passed
        // on and masked to 0..255 in broadcase.
        broadcase(new String(datas), type);
    }

    @Override
    public void handlerConnectioned() {
        Logs("handlerConnectioned");
        // After each reconnect the last serial number is sent again, so status requests for that
        // device resume without a new call.
        if (serialNumber != null) {
            setSerialNumber(serialNumber);
        }
    }

    @Override
    public void handlerConnClose() {
        reConnectionServer();
    }

    @Override
    public void sendMessage(Message msg) {
    }

    private final static String BROADCASTFILTER = "dataservice";
    private final static String BROADCASTKEY = "dataserviceskey";
    private final static String BROADCASTVALUE = "dataservicesvalue";

    private void broadcase(String str, int tpe) {
        Intent _intent = new Intent(BROADCASTFILTER);
        // The key is HTTPREQUESTWHAT plus the type read as unsigned. For example, a type byte of
        // -1 becomes 255, so receivers get HTTPREQUESTWHAT + 255.
        _intent.putExtra(BROADCASTKEY, HttpRequestBaseFactory.HTTPREQUESTWHAT + (tpe & 0xff));
        System.out.println(">> Integer : ==========================");
        System.out.println(">> Integer : " + (tpe & 0xff));
        System.out.println(">> Integer : " + (HttpRequestBaseFactory.HTTPREQUESTWHAT + (tpe & 0xff)));
        _intent.putExtra(BROADCASTVALUE, str);
        sendBroadcast(_intent);
    }

    /**
     * Makes the serial number the only sns entry and the factory guid, then sends one
     * GetStatusFast request. handlerConnectioned also calls this method. The connection thread
     * must exist first, or the send throws NullPointerException.
     */
    public void setSerialNumber(String _serialNumber) {
        serialNumber = _serialNumber;
        requestParm.setSn(serialNumber);
        requestParm.clearSns();
        requestParm.addSns(serialNumber);
        factory = factory.setGuid(serialNumber);
        System.out.println(requestParm.getUrlParmString());
        HttpRequestBase hrb = factory
                .setUrl("api/Device/GetStatusFast/ffffff/json")
                .setRequest(requestParm.getUrlParmString())
                .create();
        serverConnThread.sendMessage(hrb);
    }

    public void setAccount(GPSClientAccount _account) {
        account = _account;
        requestParm.setGPSClientAccount(account);
    }

    @Override
    public void putMessage(Message msg) {
        super.putMessage(msg);
        if (msg.what == HttpRequestBaseFactory.HTTPREQUESTWHAT) {
            _handlerUrlRequest(msg);
        } else {
            serverConnThread.sendMessage(msg, factory.create());
        }
    }

    protected void _handlerUrlRequest(Message msg) {

        // msg.obj is read as name=value pairs joined by '&'. For example, "sns=1,2" replaces sns
        // with the list [1, 2]. Any other name is looked up in GetFields and skipped when it is
        // absent.
        String[] ps = msg.obj.toString().split("&");

        List<String> pn = HttpRequestParm.GetFields();
        for (String parm : ps) {
            // An empty value ("sn=") or a name without "=" gives the value "".
            String[] kv = parm.split("=", 2);
            String hp = kv[0];
            String hv = kv.length > 1 ? kv[1] : "";
            if ("sns".equals(hp)) {
                requestParm.setSns(new ArrayList<String>(Arrays.asList(hv.split(","))));
            } else if (pn.indexOf(hp) > -1) {
                // set receives the name's position in the GetFields list, not the name itself.
                requestParm.set(pn.indexOf(hp), hv);
            }
        }

        // msg.arg1 becomes the request type. The query string holds every field set so far, not
        // only those in this message, because requestParm is shared.
        HttpRequestBase hrb = factory
                .setType(msg.arg1)
                .setRequest(requestParm.getUrlParmString())
                .create();
        serverConnThread.sendMessage(hrb);
    }

}
