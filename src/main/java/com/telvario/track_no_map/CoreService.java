/*
 * Runs the app's HTTP requests to the tracking server on a background worker and reports each
 * result as a broadcast. A caller builds an Intent with one of the getIntentService helpers and
 * names the request in the "active" extra. onHandleIntent switches on that value and calls a
 * request method, which fills a URL template, sends it through postUrl and, on success, broadcasts
 * the response text under the same action string. Failures become NETWORK_ERROR broadcasts
 * instead. Every request except login reads the id, password and client type from the shared
 * static loginAccount, so setLoginInfo must run first.
 */
package com.telvario.track_no_map;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telvario.factory.appLinks;
import com.telvario.factory.appString;
import com.telvario.model.BaseClient;
import com.telvario.model.GPSClientAccount;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * As an IntentService it handles queued intents one at a time, in arrival order, on a single
 * worker thread, so requests never overlap and each blocking network call delays the next.
 */
public class CoreService extends IntentService {

    /**
     * Each REG_ value has two roles: it is the "active" extra that picks a request in
     * onHandleIntent, and it is the action of the broadcast carrying that request's reply, which
     * tells MainHandler's receiver which request answered.
     */
    public final static String REG_LOGIN_PWDERROR = "com.telvario.android.loginPwdErr";
    public final static String REG_ACTIVE_LOGIN = "com.telvario.android.clientLogin";
    public final static String REG_ACTIVE_CLIENT = "com.telvario.android.getClients";
    public final static String REG_ACTIVE_DEVICES = "com.telvario.android.getDevicesimple";
    public final static String REG_ACTIVE_STATUS = "com.telvario.anroid.getLastSatus";
    public final static String REG_ACTIVE_LASTPOINTS = "com.telvario.android.getLastPoints";
    public final static String REG_ACTIVE_DIFFPOINTS = "com.telvario.android.getMiddPoints";
    public final static String REG_ACTIVE_DIFFEVENTS = "com.telvario.android.getMiddEvents";
    public final static String REG_ACTIVE_TIMEALARM = "com.telvario.android.getTimeAlarm";
    public final static String REG_SUBMIT_COMMAND = "com.telvario.android.submitCmd";
    public final static String REG_READ_DEVICECMDS = "com.telvario.android.getDeviceCmds";
    public final static String REG_READ_CMDINFOS = "com.telvario.android.getCmdInfos";
    public final static String REG_READ_CMDTYPES = "com.telvario.android.getCmdTypes";
    public final static String REG_READ_CMDPARMS = "com.telvario.android.getCmdParms";
    public final static String REG_READ_CMDLINKS = "com.telvario.android.getCmdLinks";


    /**
     * Action for every failure broadcast. Its "action" extra is a three-item array: a code ("0"
     * for an error reported by the server, "1" for an unknown host, "2" for an I/O or other
     * failure), the request's active string, and the response or exception message. A "netstatus"
     * extra carries a string resource id.
     */
    public final static String NETWORK_ERROR = "NETWORK_ERROR";
    public final static String NETWORK_NOFIND = "NETWORK_NOFIND";
    /**
     * Built once, when this class is first loaded, from TrackApplication.hostApi, so hostApi has
     * to be set before then; later changes to hostApi never reach requests. Every template below
     * takes this value as its first %s.
     */
    public static String apiHostName = "http://" + TrackApplication.hostApi;
    public static int apiport = 56001;

    /**
     * Shared by all instances and by the static intent builders. Null means not logged in, and
     * every request other than login dereferences it.
     */
    private static GPSClientAccount loginAccount = null;

    /**
     * The login name and the passwords go through encode before substitution. This keeps an "&" in
     * a password from splitting the query and keeps the whole value inside hidePwd's mask.
     */
    public static String getLogOnHttpUrl = "%s/api/Client/Login/ffffff/json?user=%s&pwd=%s";
    private static String getDevicesSimpleHttpUrl = "%s/api/Device/DeviceSimple/ffffff/json?id=%s&pwd=%s&userType=%s";
    private static String getClientsSimpleHttpUrl = "%s/api/Client/ChildrenClientSimple/ffffff/json?id=%s&pwd=%s";
    private static String getLastStatusFastHttpUrl = "%s/api/Device/GetStatusFast/ffffff/json?id=%s&pwd=%s&userType=%s&sns=%s";
    private static String getLastPointsHttpUrl = "%s/api/Position/LastPoint/ffffff/json?id=%s&pwd=%s&userType=%s&sns=%s";
    private static String getMiddTimePointsHttpUrl = "%s/api/Position/MiddTimePointASCSimple/ffffff/json?id=%s&pwd=%s&userType=%s&sns=%s&startTime=%s&endTime=%s&sn=%s";
    private static String getDeviceCmdsUrl = "%s/api/Device/GetCommand/json?id=%s&pwd=%s&sn=%s";
    private static String getDeviceAlarmsUrl = "%s/api/AlarmEvent/GetEventOnly/json?id=%s&pwd=%s&sn=%s&time=%s";
    private static String getMiddTimeEventsHttpUrl = "%s/api/AlarmEvent/GetEvent/json?id=%s&pwd=%s&sn=%s&startTime=%s&endTime=%s";
    private static String getCmdTypesUrl = "%s/api/Device/GetAllCmdType/json?id=%s&pwd=%s&sn=%s";
    private static String getCmdInfosUrl = "%s/api/Device/GetAllCmdInfo/json?id=%s&pwd=%s&sn=%s";
    private static String getCmdParmsUrl = "%s/api/Device/GetAllCmdParms/json?id=%s&pwd=%s&sn=%s";
    private static String getCmdLinksUrl = "%s/api/Device/GetAllCmdLinks/json?id=%s&pwd=%s&sn=%s";
    private static String submitCmdUrl = "%s/api/Command/inCmd/json?uid=%s&pwd=%s&cmdstr=%s&target=%s";

    public CoreService(String name) {
        super(name);
    }

    public CoreService() {
        super("CoreService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 设置登录参数
    public static void setLoginInfo(GPSClientAccount account) {
        loginAccount = account;
    }

    public static boolean isNotLogin() {
        return loginAccount == null;
    }

    public static GPSClientAccount getLoginUser() {
        return loginAccount;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String userName = intent.getStringExtra("userName");
        String pwd = intent.getStringExtra("userPwd");
        String ACTIVE = intent.getStringExtra("active");
        String sn = intent.getStringExtra("sn");
        String[] args = intent.getStringArrayExtra("args");
        switch (ACTIVE) {
            case CoreService.REG_ACTIVE_LOGIN:

                this.logOnClient(userName, pwd, ACTIVE);
                break;
            case CoreService.REG_ACTIVE_STATUS:
                try {
                    this.getLastStatus(ACTIVE,sn);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reported as postUrl reports a failure, since the caller waits for an answer.
                    Intent error = new Intent(CoreService.NETWORK_ERROR);
                    error.putExtra("action", new String[]{"2", ACTIVE, e.getMessage()});
                    error.putExtra("netstatus", R.string.NETWORK_ERROR);
                    this.sendBroadcast(error);
                }
                break;
            case CoreService.REG_ACTIVE_CLIENT:
                this.getClients(ACTIVE);
                break;
            case CoreService.REG_ACTIVE_LASTPOINTS:
                this.getLastPoints(ACTIVE, sn);
                break;
            case CoreService.REG_ACTIVE_DEVICES:
                this.getDeviceSimple(ACTIVE);
                break;
            case CoreService.REG_ACTIVE_DIFFPOINTS:
                // The args array is positional. For points and events it is {serial, start, end},
                // for the time alarm {serial, time}, for a command submit {serial, command code},
                // and for the four command-table reads {serial}. A shorter array throws
                // ArrayIndexOutOfBoundsException.
                this.getDiffPoints(ACTIVE, args[0], args[1], args[2]);
                break;
            case CoreService.REG_ACTIVE_DIFFEVENTS:
                this.getDiffEvents(ACTIVE, args[0], args[1], args[2]);
                break;
            case CoreService.REG_ACTIVE_TIMEALARM:
                this.getTimeAlarm(ACTIVE, args[0], args[1]);
                break;
            case CoreService.REG_READ_DEVICECMDS:
                this.getDeviceCmds(ACTIVE, args[0]);
                break;
            case CoreService.REG_SUBMIT_COMMAND:
                sendCommand(ACTIVE, args[0], args[1]);
                break;
            case CoreService.REG_READ_CMDINFOS:
                this.getAllCmdInfos(ACTIVE, args[0]);
                break;
            case CoreService.REG_READ_CMDLINKS:
                this.getAllCmdLinks(ACTIVE, args[0]);
                break;
            case CoreService.REG_READ_CMDPARMS:
                this.getAllCmdParms(ACTIVE, args[0]);
                break;
            case CoreService.REG_READ_CMDTYPES:
                this.getAllCmdTypes(ACTIVE, args[0]);
                break;
        }
    }

    // Query values are URL-encoded, so "&", "#", "+", spaces and non-ASCII letters reach the server as typed.
    public static String encode(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the fallback that returns
            // the raw value is not expected to run. For example, "a&b c" becomes "a%26b+c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    // 日志中隐藏密码参数
    private static String hidePwd(String url) {
        // The pattern stops at the next "&", so "id=5&pwd=x%26y&sn=9" is logged as
        // "id=5&pwd=***&sn=9". Passwords are encoded first, so an "&" typed in a password cannot
        // end the match early.
        return url.replaceAll("pwd=[^&]*", "pwd=***");
    }

    /**
     * Returns the response body on success. On any failure it broadcasts NETWORK_ERROR and returns
     * null, so callers only broadcast a non-null result. The URL is logged with the password
     * masked, and the response is logged in full.
     */
    private String postUrl(String url, String ACTIVE) {
        try {
            Logs(hidePwd(url));
            String submit = appLinks.SendUrlString(url, "POST", "UTF-8");
            Logs(submit);
            // A short reply that contains "Code" after its first character is treated as an error
            // object from the server, not as data. A 60-character reply with "Code" at index 2 is
            // reported with code "0". A 500-character data reply that mentions "Code" passes
            // through.
            if (submit.indexOf("Code") > 0 && submit.length() < 200) {
                Intent intent = new Intent(CoreService.NETWORK_ERROR);
                String[] error = new String[]{"0", ACTIVE, submit};
                intent.putExtra("action", error);
                intent.putExtra("netstatus", R.string.NETWORK_CHECK_FAIL);
                this.sendBroadcast(intent);
                // Clearing the result makes the calling method skip its success broadcast, so the
                // receiver sees only the error.
                submit = null;
            }
            return submit;
        } catch (UnknownHostException ue) {
            Logs("UnknownHostException");
            Intent intent = new Intent(CoreService.NETWORK_ERROR);
            String[] error = new String[]{"1", ACTIVE, ue.getMessage()};
            intent.putExtra("action", error);
            intent.putExtra("netstatus", R.string.NETWORK_NOFIND);
            this.sendBroadcast(intent);
        } catch (IOException ie) {
            Logs("IOException");
            Intent intent = new Intent(CoreService.NETWORK_ERROR);
            String[] error = new String[]{"2", ACTIVE, ie.getMessage()};
            intent.putExtra("action", error);
            intent.putExtra("netstatus", R.string.NETWORK404);
            this.sendBroadcast(intent);
        } catch (Exception e) {
            Intent intent = new Intent(CoreService.NETWORK_ERROR);
            String[] error = new String[]{"2", ACTIVE, e.getMessage()};
            Logs("postUrl>>>" + e.toString());
            intent.putExtra("action", error);
            intent.putExtra("netstatus", R.string.NETWORK_ERROR);
            this.sendBroadcast(intent);
        }
        return null;
    }

    /**
     * 提交命令
     *
     * @param sn   设备号
     * @param code 命令代码
     */
    private void sendCommand(String ACTIVE, String sn, String code) {
        // The command code is encoded because it is free text; the id and the target serial are
        // inserted as given. On success the server's reply is broadcast under "submit".
        String url = String.format(submitCmdUrl, apiHostName, loginAccount.getId(), encode(loginAccount.getPassword()), encode(code), sn);
        String submit = this.postUrl(url, ACTIVE);
        if (submit != null) {
            Intent intent = new Intent(ACTIVE);
            intent.putExtra("submit", submit);
            this.sendBroadcast(intent);
        }
    }

    /**
     * 获取简单的设备列表
     */
    private void getDeviceSimple(String ACTIVE) {
        String url = String.format(getDevicesSimpleHttpUrl, apiHostName, loginAccount.getId(), encode(loginAccount.getPassword()), loginAccount.getClientType());
        String devices = this.postUrl(url, ACTIVE);
        if (devices != null) {
            Intent intent = new Intent(ACTIVE);
            intent.putExtra("devices", devices);
            this.sendBroadcast(intent);
        }
    }

    // 获取用户列表
    private void getClients(String ACTIVE) {
        String url = String.format(getClientsSimpleHttpUrl, apiHostName, loginAccount.getId(), encode(loginAccount.getPassword()));
        String clients = this.postUrl(url, ACTIVE);
        if (clients != null) {
            Intent intent = new Intent(ACTIVE);
            intent.putExtra("clients", clients);
            this.sendBroadcast(intent);
        }
    }

    // 获取最后一个点
    private void getLastPoints(String ACTIVE, String sns) {
        // sns is inserted as given, so the single serial from MainHandler.readLastPoint reaches
        // the server unchanged. The reply goes out under "lastPoints".
        String url = String.format(getLastPointsHttpUrl, apiHostName, loginAccount.getId(), encode(loginAccount.getPassword()), loginAccount.getClientType(), sns);
        String points = this.postUrl(url, ACTIVE);
        if (points != null) {
            Intent intent = new Intent(ACTIVE);
            intent.putExtra("lastPoints", points);
            this.sendBroadcast(intent);
        }
    }

    // 获取最后状态
    private void getLastStatus(String ACTIVE, String sns) throws Exception {
        // A serial list shorter than 16 characters returns without a request or a broadcast. The
        // list arrives comma-joined from getIntentService, so two 8-character serials give
        // "12345678,87654321", which is 17 characters and passes.
        if (sns == null || sns.length() < 16)
            return;
        String[] _asns = sns.split(",");
        // The list is split back into serials and passed to appString.toLongSerialNumber, whose
        // result fills the sns query value.
        String url = String.format(getLastStatusFastHttpUrl, apiHostName, loginAccount.getId(), encode(loginAccount.getPassword()), loginAccount.getClientType(), appString.toLongSerialNumber(_asns));
        String str = this.postUrl(url, ACTIVE);
        if (str != null) {
            Intent intent = new Intent(ACTIVE);
            intent.putExtra("status", str);
            this.sendBroadcast(intent);
        }
    }

    // 获取某时间点报警
    private void getTimeAlarm(String ACTIVE, String sn, String time) {
        String url = String.format(getDeviceAlarmsUrl, apiHostName, loginAccount.getId(), encode(loginAccount.getPassword()), sn, time);
        Logs(hidePwd(url));
        String eventAlarm = this.postUrl(url, ACTIVE);
        if (eventAlarm != null) {
            Intent intent = new Intent(ACTIVE);
            intent.putExtra("diffPoint", eventAlarm);
            // time must be decimal integer text. Integer.valueOf runs after the request has been
            // made, and a non-numeric value throws out of onHandleIntent without sending a reply.
            // The reply uses the "diffPoint" key, like the range requests.
            intent.putExtra("time", Integer.valueOf(time));
            this.sendBroadcast(intent);
        }
    }

    private static void Logs(Object msg) {
        Log.i("CoreService", String.valueOf(msg));
    }

    // 获取轨迹点
    private void getDiffPoints(String ACTIVE, String sn, String start, String end) {
        // The serial fills both the sns and the sn parameters. start and end are parsed as ints
        // only after a successful reply, so they must be decimal text; MainHandler builds them
        // from Message arg1 and arg2.
        String url = String.format(getMiddTimePointsHttpUrl, apiHostName, loginAccount.getId(), encode(loginAccount.getPassword()), loginAccount.getClientType(), sn, start, end, sn);
        String diffPoint = this.postUrl(url, ACTIVE);
        if (diffPoint != null) {
            Intent intent = new Intent(ACTIVE);
            intent.putExtra("diffPoint", diffPoint);
            intent.putExtra("start", Integer.valueOf(start));
            intent.putExtra("end", Integer.valueOf(end));
            this.sendBroadcast(intent);
        }
    }

    // 获取报警
    private void getDiffEvents(String ACTIVE, String sn, String start, String end) {
        String url = String.format(getMiddTimeEventsHttpUrl, apiHostName, loginAccount.getId(), encode(loginAccount.getPassword()), sn, start, end);
        Logs(hidePwd(url));
        String diffPoint = this.postUrl(url, ACTIVE);
        if (diffPoint != null) {
            Intent intent = new Intent(ACTIVE);
            // Uses the same argument layout and reply keys as getDiffPoints, so a receiver can
            // tell the two apart only by the broadcast action.
            intent.putExtra("diffPoint", diffPoint);
            intent.putExtra("start", Integer.valueOf(start));
            intent.putExtra("end", Integer.valueOf(end));
            this.sendBroadcast(intent);
        }
    }

    /**
     * 获取设备命令
     *
     * @param sn 设备号
     */
    private void getDeviceCmds(String ACTIVE, String sn) {
        String url = String.format(getDeviceCmdsUrl, apiHostName, loginAccount.getId(), encode(loginAccount.getPassword()), sn);
        String resour = this.postUrl(url, ACTIVE);
        if (resour != null) {
            Intent intent = new Intent(ACTIVE);
            // This read and the other three command-table reads all reply under the "cmds" key;
            // only the action string separates them.
            intent.putExtra("cmds", resour);
            this.sendBroadcast(intent);
        }
    }
    // 获取命令类型
    private void getAllCmdTypes(String ACTIVE, String sn) {
        String url = String.format(getCmdTypesUrl, apiHostName, loginAccount.getId(), encode(loginAccount.getPassword()), sn);
        String resour = this.postUrl(url, ACTIVE);
        if (resour != null) {
            Intent intent = new Intent(ACTIVE);
            intent.putExtra("cmds", resour);
            this.sendBroadcast(intent);
        }
    }

    // 获取命令对象
    private void getAllCmdInfos(String ACTIVE, String sn) {
        String url = String.format(getCmdInfosUrl, apiHostName, loginAccount.getId(), encode(loginAccount.getPassword()), sn);
        String resour = this.postUrl(url, ACTIVE);
        if (resour != null) {
            Intent intent = new Intent(ACTIVE);
            intent.putExtra("cmds", resour);
            this.sendBroadcast(intent);
        }
    }
    // 获取命令参数
    private void getAllCmdParms(String ACTIVE, String sn) {
        String url = String.format(getCmdParmsUrl, apiHostName, loginAccount.getId(), encode(loginAccount.getPassword()), sn);
        String resour = this.postUrl(url, ACTIVE);
        if (resour != null) {
            Intent intent = new Intent(ACTIVE);
            intent.putExtra("cmds", resour);
            this.sendBroadcast(intent);
        }
    }
    // 获取命令关联
    private void getAllCmdLinks(String ACTIVE, String sn) {
        String url = String.format(getCmdLinksUrl, apiHostName, loginAccount.getId(), encode(loginAccount.getPassword()), sn);
        String resour = this.postUrl(url, ACTIVE);
        if (resour != null) {
            Intent intent = new Intent(ACTIVE);
            intent.putExtra("cmds", resour);
            this.sendBroadcast(intent);
        }
    }

    // 客户登录操作
    private void logOnClient(String userName, String pwd, String ACTIVE) {
        // Login is the only request that does not read loginAccount: the name and password come
        // from the intent and are both encoded. The raw reply goes out under "loginUser", and this
        // method does not set loginAccount.
        String url = String.format(getLogOnHttpUrl, apiHostName, encode(userName), encode(pwd));
        String client = this.postUrl(url, ACTIVE);
        if (client != null) {
            Intent intent = new Intent(ACTIVE);
            intent.putExtra("loginUser", client);
            this.sendBroadcast(intent);
        }
    }

    /**
     * Reads loginAccount, so it throws NullPointerException before anyone has logged in. Only
     * "active" selects the request; the device and client requests need no other extra.
     */
    public static Intent getIntentService(Context packageContext, String ACTION) {
        Intent intent = new Intent(packageContext, CoreService.class);
        intent.putExtra("userId", loginAccount.getId());
        intent.putExtra("userPwd", loginAccount.getPassword());
        intent.putExtra("userType", loginAccount.getClientType());
        intent.putExtra("active", ACTION);
        return intent;
    }

    /**
     * Builds the login request. The name and password placed here are the values logOnClient
     * encodes into the URL.
     */
    public static Intent getIntentService(Context con, BaseClient bc, String ACTIVE) {
        Intent intent = new Intent(con, CoreService.class);
        intent.putExtra("userPwd", bc.getPassword());
        intent.putExtra("userName", bc.getUserName());
        intent.putExtra("active", ACTIVE);
        return intent;
    }

    /**
     * Joins the serials with commas and no spaces. Arrays.toString(["A1","B2"]) gives "[A1, B2]",
     * trimming the brackets gives "A1, B2", and removing spaces gives "A1,B2". Spaces inside a
     * serial are removed as well.
     */
    public static Intent getIntentService(Context con, String ACTION, String[] sns) {
        Intent intent = new Intent(con, CoreService.class);
        intent.putExtra("active", ACTION);
        String _sns = Arrays.toString(sns);
        _sns = _sns.substring(1, _sns.length() - 1).replaceAll(" ", "");
        intent.putExtra("sn", _sns);
        return intent;
    }

    /**
     * The args array is passed through unchanged, and onHandleIntent reads it by position.
     */
    public static Intent getIntentService(Context con, String ACTIVE, GPSClientAccount bc, String[] args) {
        Intent intent = new Intent(con, CoreService.class);
        intent.putExtra("active", ACTIVE);
        intent.putExtra("args", args);
        return intent;
    }

}
