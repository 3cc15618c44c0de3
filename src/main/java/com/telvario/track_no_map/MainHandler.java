/*
 * Connects MainActivity to CoreService. The constructor registers one receiver for every
 * CoreService reply and failure action, and for DataServiceBase.DATASERVICE. handlerMessage turns
 * UI Messages into CoreService intents, and the replies come back through that receiver, not
 * through this class. Messages whose what matches no request id are passed up to the IMainFratory,
 * and so is the SMS command after it is sent.
 */
package com.telvario.track_no_map;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;

import com.telvario.model.BaseClient;
import com.telvario.model.GPSNetCommand;
import com.telvario.track_map.server.DataServiceBase;
import com.telvario.track_map.widget.IMainFratory;

public class MainHandler {

    private MainActivity con;
    private IMainFratory main;

    public MainHandler(Context context, IMainFratory mainFactory, BroadcastReceiver bindroadcastService) {
        // The context must be a MainActivity; any other Context fails this cast with
        // ClassCastException.
        this.con = (MainActivity) context;
        this.main = mainFactory;
        // Each action gets its own filter so the single receiver gets every reply.
        // REG_LOGIN_PWDERROR and NETWORK_ERROR are registered too, so failures reach the same
        // receiver.
        IntentFilter fclient = new IntentFilter(CoreService.REG_ACTIVE_CLIENT);
        IntentFilter flogin = new IntentFilter(CoreService.REG_ACTIVE_LOGIN);
        IntentFilter flogerr = new IntentFilter(CoreService.REG_LOGIN_PWDERROR);
        IntentFilter fstatus = new IntentFilter(CoreService.REG_ACTIVE_STATUS);
        IntentFilter fpoi = new IntentFilter(CoreService.REG_ACTIVE_LASTPOINTS);
        IntentFilter fdev = new IntentFilter(CoreService.REG_ACTIVE_DEVICES);
        IntentFilter fpdn = new IntentFilter(CoreService.REG_ACTIVE_DIFFPOINTS);
        IntentFilter frms = new IntentFilter(CoreService.REG_READ_DEVICECMDS);
        IntentFilter fcmf = new IntentFilter(CoreService.REG_READ_CMDINFOS);
        IntentFilter fcty = new IntentFilter(CoreService.REG_READ_CMDTYPES);
        IntentFilter fcpr = new IntentFilter(CoreService.REG_READ_CMDPARMS);
        IntentFilter fcpl = new IntentFilter(CoreService.REG_READ_CMDLINKS);
        IntentFilter fsub = new IntentFilter(CoreService.REG_SUBMIT_COMMAND);
        IntentFilter farm = new IntentFilter(CoreService.REG_ACTIVE_TIMEALARM);
        IntentFilter ferr = new IntentFilter(CoreService.NETWORK_ERROR);
        this.con.registerReceiver(bindroadcastService, fclient);
        this.con.registerReceiver(bindroadcastService, flogin);
        this.con.registerReceiver(bindroadcastService, flogerr);
        this.con.registerReceiver(bindroadcastService, ferr);
        this.con.registerReceiver(bindroadcastService, fdev);
        this.con.registerReceiver(bindroadcastService, fstatus);
        this.con.registerReceiver(bindroadcastService, fpoi);
        this.con.registerReceiver(bindroadcastService, frms);
        this.con.registerReceiver(bindroadcastService, fcmf);
        this.con.registerReceiver(bindroadcastService, fcty);
        this.con.registerReceiver(bindroadcastService, fcpr);
        this.con.registerReceiver(bindroadcastService, fcpl);
        this.con.registerReceiver(bindroadcastService, fsub);
        this.con.registerReceiver(bindroadcastService, fpdn);
        this.con.registerReceiver(bindroadcastService, farm);
        this.con.registerReceiver(bindroadcastService, new IntentFilter(CoreService.REG_ACTIVE_DIFFEVENTS));
        this.con.registerReceiver(bindroadcastService, new IntentFilter(DataServiceBase.DATASERVICE));
    }

    public void handlerMessage(Message msg) {
        // what is compared with string resource ids, which serve here only as unique message
        // codes.
        int what = msg.what;
        switch (what) {
            case R.string.login:
                this.login(msg);
                break;
            case R.string.reg_active_devices:
                this.readDevices(msg);
                break;
            case R.string.reg_active_clients:
                this.readClients(msg);
                break;
            case R.string.reg_active_status:
                this.readStatus(msg);
                break;
            case R.string.reg_active_lastpoints:
                this.readLastPoint(msg);
                break;
            case R.string.reg_active_timealarm:
                this.readTimeAlarm(msg);
                break;
            case R.string.reg_active_diffalarm:
                this.readMiddAlarms(msg);
                break;
            case R.string.reg_active_diffpoints:
                this.readMiddPoints(msg);
                break;
            case R.string.submit_command:
                this.submitCommand(msg);
                break;
            case R.string.submit_sms_command:
                // The SMS is sent here and the Message is then also handed up, so the main side
                // can react to it.
                this.submitSmsCommand(msg);
                this.main.handlerUpMessage(msg);
                break;
            default:
                this.main.handlerUpMessage(msg);
                break;
        }
    }

    void Logs(Object obj) {
        Log.i("MainHandler", String.valueOf(obj));
    }


    private void login(Message msg) {
        BaseClient cb = (BaseClient) msg.obj;
        this.con.startService(CoreService.getIntentService(this.con, cb, CoreService.REG_ACTIVE_LOGIN));
    }

    private void readDevices(Message msg) {
        this.con.startService(CoreService.getIntentService(this.con, CoreService.REG_ACTIVE_DEVICES));
    }

    private void readClients(Message msg) {
        this.con.startService(CoreService.getIntentService(this.con, CoreService.REG_ACTIVE_CLIENT));
    }

    private void readStatus(Message msg) {
        String[] sns = (String[]) msg.obj;
        this.con.startService(CoreService.getIntentService(this.con, CoreService.REG_ACTIVE_STATUS, sns));
    }

    private void readLastPoint(Message msg) {
        // The single serial in obj is wrapped in an array so the comma-joining intent builder can
        // be reused.
        String[] sns = new String[]{msg.obj.toString()};
        this.con.startService(CoreService.getIntentService(this.con, CoreService.REG_ACTIVE_LASTPOINTS, sns));
    }

    private void readMiddPoints(Message msg) {
        // arg1 and arg2 carry the start and end as ints, and obj carries the serial. They are sent
        // as text, and CoreService parses them back to ints when it broadcasts the reply.
        int tstart = msg.arg1;
        int tend = msg.arg2;
        String sn = msg.obj.toString();
        this.con.startService(CoreService.getIntentService(this.con, CoreService.REG_ACTIVE_DIFFPOINTS, null,
                new String[] { sn, String.valueOf(tstart), String.valueOf(tend) }));
    }

    private void readMiddAlarms(Message msg) {
        Logs("readMiddAlarms");
        int tstart = msg.arg1;
        int tend = msg.arg2;
        String sn = msg.obj.toString();
        this.con.startService(CoreService.getIntentService(this.con, CoreService.REG_ACTIVE_DIFFEVENTS, null,
                new String[] { sn, String.valueOf(tstart), String.valueOf(tend) }));
    }

    private void submitCommand(Message msg) {
        // obj has the form "target-command": "A1-XYZ" gives target "A1" and commands "XYZ". Only
        // the first two parts are used, so anything after a second "-" is dropped. Text without a
        // "-" throws ArrayIndexOutOfBoundsException.
        String[] cmdStr = msg.obj.toString().split("-");
        System.out.println(msg.obj);
        GPSNetCommand gnc = new GPSNetCommand();
        Message _msg = new Message();
        gnc.setCommands(cmdStr[1]);
        gnc.setTarget(cmdStr[0]);
        _msg.what = 39;
        _msg.obj = gnc;
        this.con.startService(_msg);
    }

    private void submitSmsCommand(Message msg) {
        // obj must split on "-" into at least three parts: in "x-text-number" the second part is
        // the message and the third is the phone number, and the first is not used here.
        String[] cmdStr = msg.obj.toString().split("-");
        String message = cmdStr[1];
        String phone = cmdStr[2];
        sendSms(phone, message);
    }

    private void readTimeAlarm(Message msg) {
        // obj "serial-time" is split into {serial, time}, the order CoreService.getTimeAlarm
        // expects; time must be integer text.
        String[] strs = msg.obj.toString().split("-");
        this.con.startService(CoreService.getIntentService(this.con, CoreService.REG_ACTIVE_TIMEALARM, null, strs));
    }

    /**
     * Hands the text to the platform's default SmsManager. sentPI and deliveredPI are the intents
     * the platform fires when the message is sent and when it is delivered.
     */
    private void sendSms(String number, String message) {
        String SENT = "sms_sent";
        String DELIVERED = "sms_delivered";

        PendingIntent sentPI = PendingIntent.getActivity(this.con, 0,
                new Intent(SENT), 0);

        PendingIntent deliveredPI = PendingIntent.getActivity(this.con, 0,
                new Intent(DELIVERED), 0);

        SmsManager smsm = SmsManager.getDefault();
        smsm.sendTextMessage(number, null, message, sentPI,
                deliveredPI);
    }
}
