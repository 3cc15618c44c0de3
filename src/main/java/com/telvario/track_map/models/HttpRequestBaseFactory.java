/*
 * Builds HttpRequestBase objects through chained setters on one draft, and create returns a clone
 * of that draft. It also holds the action names and relative API paths used elsewhere, and
 * httphash pairs six of those paths with numeric request types. Setting a URL therefore fills in
 * its type, and setting a listed type fills in its URL. The draft is static, so every constructor
 * call replaces it and all factory instances build on the same object; fields left unset keep
 * whatever an earlier build put there.
 */
package com.telvario.track_map.models;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HttpRequestBaseFactory
{
    /**
     * Shared by all instances; each constructor swaps in a new draft, and between create calls the
     * fields not set again carry over.
     */
    private static HttpRequestBase hrb;

    public final static String REG_ACTIVE_CLIENT = "com.telvario.android.getClients";
    public final static String REG_ACTIVE_DEVICES = "com.telvario.android.getDevicesimple";
    public final static String REG_ACTIVE_DIFFEVENTS = "com.telvario.android.getMiddEvents";
    public final static String REG_ACTIVE_DIFFPOINTS = "com.telvario.android.getMiddPoints";
    public final static String REG_ACTIVE_LASTPOINTS = "com.telvario.android.getLastPoints";
    public final static String REG_ACTIVE_LOGIN = "com.telvario.android.clientLogin";
    public final static String REG_ACTIVE_STATUS = "com.telvario.anroid.getLastSatus";
    public final static String REG_ACTIVE_TIMEALARM = "com.telvario.android.getTimeAlarm";
    public final static String REG_LOGIN_PWDERROR = "com.telvario.android.loginPwdErr";
    public final static String REG_READ_CMDINFOS = "com.telvario.android.getCmdInfos";
    public final static String REG_READ_CMDLINKS = "com.telvario.android.getCmdLinks";
    public final static String REG_READ_CMDPARMS = "com.telvario.android.getCmdParms";
    public final static String REG_READ_CMDTYPES = "com.telvario.android.getCmdTypes";
    public final static String REG_READ_DEVICECMDS = "com.telvario.android.getDeviceCmds";
    public final static String REG_SUBMIT_COMMAND = "com.telvario.android.submitCmd";

    public final static Integer HTTPREQUESTWHAT = 1714558976;
    // 最后状态
    public final static String getLastStatusFastHttpUrl = "api/Device/GetStatusFast/ffffff/json";
    public final static String getLastPointsHttpUrl = "api/Position/LastPoint/ffffff/json";
    public final static String getDeviceAlarmsUrl = "api/AlarmEvent/GetEventOnly/json";
    // 获取间隔点和事件
    public final static String getMiddTimePointsHttpUrl = "api/Position/MiddTimePointASCSimple/ffffff/json";
    public final static String getMiddTimeEventsHttpUrl = "api/AlarmEvent/GetEvent/json";
    // 客户信息
    public final static String getLogOnHttpUrl = "api/Client/Login/ffffff/json";
    // 客户和设备
    public final static String getClientsSimpleHttpUrl = "api/Client/ChildrenClientSimple/ffffff/json";// 用户信息
    public final static String getDevicesSimpleHttpUrl = "api/Device/DeviceSimple/ffffff/json"; // 设备信息
    // 最后指令信息
    public final static String getDeviceCmdsUrl = "api/Device/GetCommand/json";
    // 提交命令
    public final static String putCommand = "api/Command/putCommand/json";
    // 指令
    public final static String getCmdInfosUrl = "api/Device/GetAllCmdInfo/json";
    public final static String getCmdTypesUrl = "api/Device/GetAllCmdType/json";
    public final static String getCmdLinksUrl = "api/Device/GetAllCmdLinks/json";
    public final static String getCmdParmsUrl = "api/Device/GetAllCmdParms/json";


    /**
     * Maps URL path to request type, filled in by an instance initializer of the anonymous
     * subclass. A path not listed maps to null, so setUrl with it leaves the type null rather than
     * -1.
     */
    public final static Map<String, Integer> httphash = new HashMap<String, Integer>()
    {
        private static final long serialVersionUID = 9L;
        {
            // 最后状态
            put(getLastStatusFastHttpUrl, 3);
            put(getLastPointsHttpUrl, 4);
            put(getDeviceAlarmsUrl, 5);
            // 历史数据
            put(getMiddTimePointsHttpUrl, 8);
            put(getMiddTimeEventsHttpUrl, 9);
            // 提交命令
            put(putCommand, 71);
        }
    };


    /**
     * Starts a new draft with the HttpRequestBase defaults; the host name stays null until set.
     */
    public HttpRequestBaseFactory()
    {
        hrb = new HttpRequestBase();
    }

    public HttpRequestBaseFactory(String hostName)
    {
        hrb = new HttpRequestBase();
        hrb.setHostName(hostName);
    }

    public HttpRequestBaseFactory setHostName(String hostName)
    {
        hrb.setHostName(hostName);
        return this;
    }

    public HttpRequestBaseFactory setUrl(String url)
    {
        hrb.setUrl(url);
        // Example: setUrl(getLastPointsHttpUrl) stores type 4, while an unlisted URL stores null
        // and overwrites any type set before.
        hrb.setType(httphash.get(url));
        return this;
    }

    public HttpRequestBaseFactory setType(Integer type)
    {
        hrb.setType(type);
        // Only a type found in httphash rewrites the URL; any other type, such as 39, is stored
        // and the URL set earlier is kept. Example: setType(71) sets the URL to putCommand.
        if (httphash.containsValue(type))
        {
            String k = valueGetKey(httphash, type);
            if (k != null)
                hrb.setUrl(k);
        }
        return this;
    }

    public HttpRequestBaseFactory setRequest(String request)
    {
        hrb.setRequest(request);
        return this;
    }

    public HttpRequestBaseFactory setGuid(String guid)
    {
        hrb.setGuid(guid);
        return this;
    }

    public HttpRequestBase create()
    {
        // Returns a copy, so changing the draft afterwards doesn't alter requests already created.
        return hrb.clone();
    }

    // 返回某个值map 的 key
    private static String valueGetKey(Map map, Integer value)
    {
        // Scans the entries in order and stops at the first whose value equals the given one;
        // equals is used, so Integers outside the small cached range still match. Returns null
        // when none match, and since the values in httphash are all distinct at most one key can
        // match.
        String s = null;
        Set set = map.entrySet();
        for (Iterator it = set.iterator(); it.hasNext(); )
        {
            Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) it.next();
            if (entry.getValue().equals(value))
            {
                s = entry.getKey();
                break;
            }
        }
        return s;
    }
}
