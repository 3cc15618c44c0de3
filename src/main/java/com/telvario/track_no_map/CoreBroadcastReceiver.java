/*
 * Turns broadcast intents from the core service, the data service and the system connectivity
 * change into Messages for one Handler. The intent action selects the Message's what code, taken
 * from string resource ids, and which extras fill obj, arg1 and arg2. The Message goes to
 * handleMessage directly within onReceive rather than being posted to the handler's queue. Any
 * exception during the mapping or handling is logged with the action and swallowed.
 */
package com.telvario.track_no_map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telvario.track_map.server.DataServiceBase;

public class CoreBroadcastReceiver extends BroadcastReceiver {
	private Handler mainHandler = null;

	public CoreBroadcastReceiver(Handler handler) {
		this.mainHandler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		try {
			Message msg = new Message();
			// Switching on a String needs a non-null action, and a null one throws and lands in
			// the catch block.
			switch (action) {
			case CoreService.REG_ACTIVE_LASTPOINTS: // 实时点
				msg.what = R.string.REG_ACTIVE_LASTPOINTS;
				msg.obj = intent.getStringExtra("lastPoints");
				break;
			case CoreService.REG_ACTIVE_DIFFPOINTS: // 时间段点
				msg.what = R.string.REG_ACTIVE_DIFFPOINTS;
				msg.obj = intent.getStringExtra("diffPoint");
				// Missing start or end extras default to 0.
				msg.arg1 = intent.getIntExtra("start", 0);
				msg.arg2 = intent.getIntExtra("end", 0);
				break;

			case CoreService.REG_ACTIVE_DIFFEVENTS: // 时间段事件
				msg.what = R.string.REG_ACTIVE_DIFFEVENTS;
				msg.obj = intent.getStringExtra("diffPoint");
				msg.arg1 = intent.getIntExtra("start", 0);
				msg.arg2 = intent.getIntExtra("end", 0);
				break;

			case CoreService.REG_ACTIVE_TIMEALARM:
				msg.what = R.string.REG_ACTIVE_TIMEALARM;
				msg.obj = intent.getStringExtra("diffPoint");
				break;

			case CoreService.REG_ACTIVE_STATUS:
				msg.what = R.string.REG_ACTIVE_STATUS;
				msg.obj = intent.getStringExtra("status");
				break;
			case CoreService.REG_ACTIVE_CLIENT:
				msg.what = R.string.REG_ACTIVE_CLIENT;
				msg.obj = intent.getStringExtra("clients");
				break;

			case CoreService.REG_ACTIVE_DEVICES:
				msg.what = R.string.REG_ACTIVE_DEVICES;
				msg.obj = intent.getStringExtra("devices");
				break;

			case CoreService.REG_ACTIVE_LOGIN:
				String loginUser = intent.getStringExtra("loginUser");
				// A login reply containing "Code" anywhere is reported as a password error, and
				// the raw reply is still passed along as obj. A null reply throws here and is
				// caught below.
				if (loginUser.indexOf("Code") >= 0) {
					msg.what = R.string.REG_LOGIN_PWDERROR;
				} else {
					msg.what = R.string.REG_ACTIVE_LOGIN;
				}
				msg.obj = loginUser;
				break;
			case CoreService.REG_READ_CMDTYPES:
				msg.what = R.string.REG_READ_CMDTYPES;
				msg.obj = intent.getStringExtra("cmds");
				break;
			case CoreService.REG_READ_CMDINFOS:
				msg.what = R.string.REG_READ_CMDINFOS;
				msg.obj = intent.getStringExtra("cmds");
				break;
			case CoreService.REG_READ_CMDLINKS:
				msg.what = R.string.REG_READ_CMDLINKS;
				msg.obj = intent.getStringExtra("cmds");
				break;
			case CoreService.REG_READ_CMDPARMS:
				msg.what = R.string.REG_READ_CMDPARMS;
				msg.obj = intent.getStringExtra("cmds");
				break;
			case CoreService.REG_READ_DEVICECMDS:
				msg.what = R.string.REG_READ_DEVICECMDS;
				msg.obj = intent.getStringExtra("cmds");
				break;
			case CoreService.REG_SUBMIT_COMMAND:
				msg.what = R.string.REG_SUBMIT_COMMAND;
				msg.obj = intent.getStringExtra("submit");
				break;
			// 网络中断广播
			case CoreService.NETWORK_NOFIND:
				msg.obj = intent.getStringExtra("action");
				msg.what = R.string.NETWORK_NOFIND;
				break;

			case DataServiceBase.DATASERVICE:
				// The data service supplies its own what code in an int extra, and the Message
				// built here replaces the fresh one made above.
				msg = this.createSocketMessage(intent);
				break;

			case ConnectivityManager.CONNECTIVITY_ACTION:
				msg.what = R.string.NETWORK_STATE_CHANGE;
				msg.obj = "";
				break;
			case CoreService.NETWORK_ERROR:
				// Here obj holds a string array rather than a single string, and arg1 holds the
				// network status, 0 when absent.
				msg.obj = intent.getStringArrayExtra("action");
				msg.arg1 = intent.getIntExtra("netstatus", 0);
				msg.what = R.string.NETWORK_ERROR;
				break;
			// Other actions still reach the handler, with what left at 0 and obj at null.
			default:
				break;
			}
			mainHandler.handleMessage(msg);
		} catch (Exception e) {
			// 打印错误堆栈
			Log.e("CoreBroadcastReceiver", action);
			e.printStackTrace();
		}
	}

	private Message createSocketMessage(Intent intent) {
		Message msg = new Message();
		int key = intent.getIntExtra(DataServiceBase.DATASERVICEKEY, 0);
		String value = intent.getStringExtra(DataServiceBase.DATASERVICEVALUE);
		// A key of 0, which is also the default when the extra is missing, yields null instead of
		// a Message.
		if (key == 0) {
			msg = null;
		} else {
			msg.what = key;
			msg.obj = value;
		}
		return msg;
	}

	private void Logs(Object string) {
		Log.i("CoreBroadcastReceiver", String.valueOf(string));
	}
}
