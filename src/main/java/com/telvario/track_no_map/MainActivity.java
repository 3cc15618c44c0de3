/*
 * Hosts a main fragment area between a left device menu and a right system menu, backed by local
 * SQLite tables, a bound data service and a config store that holds the login. Screens ask for
 * data through a callback that either queries the tables at once or posts a message to
 * mainHandler. mainHandler answers from the tables when they hold rows and otherwise asks the
 * service, whose replies are saved and handed to the current screen, nowHandle. While logged in, a
 * timer polls the selected device's status about every 30 seconds, and a newer alarm time triggers
 * a request for the alarms in between, which end up as notifications. onCreate must build the
 * menus, the tables and the config before any login check or screen change.
 */
package com.telvario.track_no_map;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.telvario.android.db.SQLiteGPSClient;
import com.telvario.android.db.SQLiteGPSCommand;
import com.telvario.android.db.SQLiteGPSCommandLink;
import com.telvario.android.db.SQLiteGPSCommandParm;
import com.telvario.android.db.SQLiteGPSCommandType;
import com.telvario.android.db.SQLiteGPSDevice;
import com.telvario.android.db.SQLiteGPSEventAlarm;
import com.telvario.android.db.SQLiteGPSStatus;
import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.factory.appObject;
import com.telvario.model.ApiError;
import com.telvario.model.GPSClientAccount;
import com.telvario.model.GPSClientDevice;
import com.telvario.model.GPSCommand;
import com.telvario.model.GPSCommandLink;
import com.telvario.model.GPSCommandParm;
import com.telvario.model.GPSCommandTypes;
import com.telvario.model.GPSEventAlarm;
import com.telvario.model.GPSEventState;
import com.telvario.model.GPSPosition;
import com.telvario.track_map.account.AccountTreeFragment;
import com.telvario.track_map.account.LoginFragment;
import com.telvario.track_map.fragment.BaseFragment;
import com.telvario.track_map.fragment.FragmentHandle;
import com.telvario.track_map.fragment.MenuLeftFragment;
import com.telvario.track_map.fragment.MenuRightFragment;
import com.telvario.track_map.fragment.PictureFragment;
import com.telvario.track_map.fragment.dialog.BaseDialogFragment;
import com.telvario.track_map.fragment.dialog.ExitAlertFragment;
import com.telvario.track_map.fragment.dialog.LogOffAlertFragment;
import com.telvario.track_map.fragment.dialog.SubmitSmsCommandFragment;
import com.telvario.track_map.fragment.dialog.SubmitSuccessFragment;
import com.telvario.track_map.fragment.list.BaseCmdInfoFragment;
import com.telvario.track_map.fragment.list.EventListFragment;
import com.telvario.track_map.fragment.map.HistoryFragment;
import com.telvario.track_map.fragment.map.TrackFragment;
import com.telvario.track_map.server.DataServiceBase;
import com.telvario.track_map.server.DataServiceConnection;
import com.telvario.track_map.server.DataServiceSocket;
import com.telvario.track_map.widget.ConfigManager;
import com.telvario.track_map.widget.IMainFratory;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as IMainFratory for both menu fragments, which call replaceFragment, showDialogFragment
 * and handlerUpMessage on it, and as the click listener whose action clears the alarm
 * notification.
 */
@SuppressLint({ "NewApi", "ShowToast" })
public class MainActivity extends SlidingFragmentActivity 
			implements IMainFratory,View.OnClickListener {

	private String TAG = "MainActivity";

	// Serial number of the device all screens show; starts empty rather than null, and is set from
	// the config at login or by saveDataBase and updateShowDevice.
	private String serialNumber = "";
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	// One helper per local table, made in initData and closed in onDestroy. clearBuffData empties
	// the client, device, status and alarm tables only, so the command tables outlive a log-off.
	private SQLiteGPSClient sqlClient;
	private SQLiteGPSDevice sqlDevice;
	private SQLiteGPSEventAlarm sqlEvent;
	private SQLiteGPSStatus sqlStatus;
	private SQLiteGPSCommand sqlCommand;
	private SQLiteGPSCommandType sqlCmdType;
	private SQLiteGPSCommandParm sqlCmdParm;
	private SQLiteGPSCommandLink sqlCmdLink;

	// Gets the messages mainHandler does not handle itself.
	private MainHandler handler;
	// Link to the bound DataServiceSocket; requests queued with putMessage go out through it, and
	// each screen change tells it the current serial number.
	private DataServiceConnection runconn;
	private ConfigManager cm;

	// Runs the one-shot status poll on a background thread; a cancelled Timer cannot schedule
	// again, so each restart makes a new one.
	private Timer receTimer = new Timer();
	// True from startTimer until onStop; the poll task and handlerGetStatus check it, so no
	// request and no re-arm happen while the activity is stopped.
	private boolean isStartTimer = false;

	private SlidingMenu menu;

	// Passed to every main screen; routes its menu clicks, posted messages and direct table
	// queries back to this activity.
	private PictureFragment.PictureFragmentCallBack mainCall;

	@SuppressWarnings("deprecation")
	private FragmentManager mFragmentManager;

	private FragmentTransaction mFragmentTransaction;
	// Current main screen, which receives replies, status and positions. Set by replaceFragment
	// and after a back press.
	private FragmentHandle nowHandle;

	private MenuLeftFragment left;
	private MenuRightFragment right;

	private NotificationManager mNotificatinManager;

	// Logged-in account read from the config; given to CoreService and to the service link in
	// onStart.
	private GPSClientAccount gca;

	private void Logs(Object s) {
		Log.i(TAG, String.valueOf(s));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// No saved fragment is restored: the menus (made with this activity's context, so the
		// system cannot re-create them) and the screen are built anew below.
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		setBehindContentView(View.inflate(this, R.layout.menuleft_device, null));

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mFragmentManager = this.getSupportFragmentManager();
		mNotificatinManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));

		menu = getSlidingMenu();
		runconn = new DataServiceConnection();

		initMenuView();
		initSliderMenu();
		initData();

		// A stored login is used only if the device table holds the default serial number;
		// otherwise checkSqlData throws and the catch wipes the data and shows the login screen.
		if (cm.isLogOn()) {
			try {
				gca = cm.getLogOn();

				CoreService.setLoginInfo(gca);

				serialNumber = cm.getDefaultSerialNumber();
				checkSqlData();
				// Lets onResume start the status poll and lets the poll task send requests.
				isInit = true;

				// The main screen is the left menu's current choice, with the back stack emptied.
				replaceFragment(left.getMenuFragmentView(), false, null);
				left.setTitle(serialNumber);
				right.setTitle(gca.getDisplayName());

			} catch (Exception e) {
				e.printStackTrace();
				clearBuffData();
				Logs("form onCreate Exception cack login");
				replaceFragment(LoginFragment.class, false, null);
			}

		} else {
			Logs("form onCreate back");
			replaceFragment(LoginFragment.class, false, null);
		}
	}

	// Throws when the device table is empty or has no row for serialNumber; the exception carries
	// no message, since the caller only falls back to login.
	private void checkSqlData() throws Exception {
		if (sqlDevice.query().size() < 1) {
			throw new Exception();
		} else if (sqlDevice.query(serialNumber) == null) {
			throw new Exception();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	// R.string.logoff is a string id, not a layout; passing it only marks that onDestroy must wipe
	// the stored data, and no view is set.
	@Override
	public void setContentView(int layoutResID) {
		if (layoutResID == R.string.logoff) {
			isClear = true;
		} else {
			super.setContentView(layoutResID);
		}

	}

	@Override
	protected void onStart() {
		try {
			Logs("AAAAAAAAAAAAAA : onStart");
			super.onStart();

			// BIND_AUTO_CREATE creates the service if it is not running and keeps it while bound;
			// onDestroy unbinds it.
			Intent intent = new Intent(this, DataServiceSocket.class);

			bindService(intent, runconn, Context.BIND_AUTO_CREATE);

			// The field gca is assigned only in onCreate; the login case in saveDataBase writes to
			// the config through a local of the same name.
			runconn.setAccount(gca);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		Logs("AAAAAAAAAAAAAA : onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		try {
			Logs("AAAAAAAAAAAAAA : onResume");
			// Restarts the poll after onStop cleared isStartTimer, but only once logged in.
			if (!isStartTimer && isInit) {
				receTimer.cancel();
				receTimer = new java.util.Timer();
				startTimer(receDiff);
			}

			super.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		try {
			Logs("AAAAAAAAAAAAAA : onStop");
			// Stops the poll: the pending task finds the flag false and sends nothing, and
			// handlerGetStatus no longer re-arms.
			isStartTimer = false;
			super.onStop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isClear = false;

	@Override
	protected void onDestroy() {
		Logs("AAAAAAAAAAAAAA : onDestroy");
		// The status poll's timer thread ends with the activity.
		receTimer.cancel();
		try {

			// Set by setContentView(R.string.logoff); only then are the login and cached data
			// wiped on the way out.
			if (this.isClear) {
				clearBuffData();
			}

			// One try covers every cleanup step: an exception in any step skips the steps after
			// it, while super.onDestroy still runs.
			sqlClient.close();
			sqlDevice.close();
			sqlStatus.close();
			sqlCommand.close();
			sqlCmdType.close();
			sqlCmdParm.close();
			sqlCmdLink.close();
			sqlEvent.close();
			unregisterReceiver(bindroadcastService);

			Logs("AAAAAAAAAAAAAA : unbindService Conn");
			unbindService(runconn);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	// Each menu entry maps a string id to the class opened when it is chosen; setMainFratory lets
	// both menus call back into this activity.
	private void initMenuView() {
		setBehindContentView(R.layout.menuleft_device);
		menu.setSecondaryMenu(R.layout.menuright_system);

		left = new MenuLeftFragment(this);
		right = new MenuRightFragment(this);

		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.mainleft, left);
		ft.replace(R.id.mainright, right);
		ft.commit();

		left.setMainFratory(this);
		right.setMainFratory(this);

		left.addMenu(R.string.track, TrackFragment.class);
		left.addMenu(R.string.history, HistoryFragment.class);
		left.addMenu(R.string.command, BaseCmdInfoFragment.class);
		// Same screen class as the command entry; it differs only by the extra replaceFragment
		// message carrying COMMANDSENDSMS.
		left.addMenu(R.string.smsCommand, BaseCmdInfoFragment.class, null,
				SimpleParse.createMessage(R.string.replaceFragment, 0,
						BaseCmdInfoFragment.COMMANDSENDSMS, null));
		left.addMenu(R.string.log, EventListFragment.class);

		right.addMenu(R.string.account, AccountTreeFragment.class);
		right.addMenu(R.string.logoff, LogOffAlertFragment.class, false);
		right.addMenu(R.string.exit, ExitAlertFragment.class, false);
	}

	// TOUCHMODE_NONE turns off swiping over the content, so the menus open only through the
	// screens' LeftClick and RightClick callbacks. mainCall is made here, so this must run before
	// any replaceFragment.
	private void initSliderMenu() {

		menu.setShadowDrawable(R.drawable.drawer_shadow);
		menu.setShadowWidth(R.dimen.shadow_width);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setSecondaryShadowDrawable(R.drawable.drawer_shadow);
		menu.setMode(SlidingMenu.LEFT_RIGHT);
		menu.setFadeDegree(0.35f);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		mainCall = new basePictureCallBack();
	}

	// Callback each main screen gets: button flags open a menu, sendMessage posts to the main
	// thread, and getMessage answers on the spot from the local tables.
	private class basePictureCallBack implements PictureFragment.PictureFragmentCallBack {
		/* 左右菜单按键响应 */
		@Override
		public void callback(int flag) {
			switch (flag) {
			case R.id.LeftClick:
				toggle();
				break;
			case R.id.RightClick:
				menu.showSecondaryMenu();
				break;

			default:
				break;
			}
		}

		/* 将消息转交给主线程 Handler */
		@Override
		public void sendMessage(Message msg) {
			mainHandler.sendMessage(msg);
		}

		@Override
		public Object getMessage(Message msg) {
			// Synchronous: the result comes straight from QueryMessage, and is null for an unknown
			// what.
			return QueryMessage(msg);
		}

	}

	// Log-off and failed-login reset; setting isInit false also makes any pending poll send
	// nothing.
	private void clearBuffData() {
		sqlClient.clear();
		sqlDevice.clear();
		sqlStatus.clear();
		sqlEvent.clear();
		cm.clearLogOn();
		isInit = false;
	}

	// msg.obj must be the BaseFragment subclass to show. Unlike replaceFragment, it always keeps
	// the old screen on the back stack, tagged by the class's simple name, and it neither changes
	// nowHandle nor touches the poll.
	@SuppressWarnings("unchecked")
	public void changeFragment(Message msg) {
		Class<? extends BaseFragment> clazz = (Class<? extends BaseFragment>) msg.obj;
		try {
			BaseFragment f = clazz.newInstance();
			mFragmentTransaction = mFragmentManager.beginTransaction();
			// commitAllowingStateLoss lets the switch go through even after the activity state was
			// saved, at the cost of the change being lost on restore.
			mFragmentTransaction.replace(R.id.main, f, clazz.getSimpleName())
					.addToBackStack(clazz.getSimpleName())
					.commitAllowingStateLoss();
			// commit only schedules the change, so these setters reach the new screen before its
			// own lifecycle runs.
			f.setCallBack(mainCall);
			f.setDevice(serialNumber);
			runconn.setSerialNumber(serialNumber);
			f.setStatus(msg);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	// Shows a new instance of the dialog class under this activity's tag; msg is not passed to it.
	@Override
	public void showDialogFragment(
			Class<? extends BaseDialogFragment> fragment, Message msg) {
		try {
			BaseDialogFragment bf = fragment.newInstance();
			bf.show(mFragmentManager, TAG);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	// Main path for changing screens; the new screen becomes nowHandle and gets the cached own
	// position right away.
	@SuppressWarnings("unchecked")
	@Override
	public void replaceFragment(Class<? extends BaseFragment> fragment,
			boolean isBackStack, Message msg) {

		try {
			BaseFragment f = fragment.newInstance();
			// A screen without back stack starts it anew: no earlier screen comes back over it.
			// Reordered with the pop, the screen under the popped one is not built again on the way.
			if (!isBackStack)
				mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			mFragmentTransaction = mFragmentManager.beginTransaction().setReorderingAllowed(true);
			mFragmentTransaction.replace(R.id.main, f, f.getTag());

			if (isBackStack) {
				mFragmentTransaction.addToBackStack(f.getTag())
						.commitAllowingStateLoss();
			} else {
				mFragmentTransaction.commit();
			}

			f.setCallBack(mainCall);
			f.setDevice(serialNumber);
			runconn.setSerialNumber(serialNumber);
			if (msg != null) {
				f.setStatus(msg);
			}

			// Each screen change re-arms the poll 30 s out, cancelling any pending one.
			if (serialNumber != null) {
				startTimer(receDiff);
			}

			nowHandle = f;

			// Own position from the last MYLOCATION_POSITION message, so a new screen need not
			// wait for the next one.
			if (this.myPosition != null) {
				nowHandle.setStatus(myPosition);
			}

		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	// Queues a request on the service link; dropped if the link does not exist yet.
	public void startService(Message msg) {
		if (runconn != null) {
			runconn.putMessage(msg);
		}
	}

	// Switching device: nothing happens when sn equals the current serial; otherwise the choice is
	// saved and the main screen is rebuilt.
	private void updateShowDevice(String sn) {
		Logs("updateShowDevice");
		try {

			if (!sn.equals(serialNumber)) {

				serialNumber = sn;
				cm.setDefaultSerialNumber(serialNumber);
				// Reset so handlerGetStatus does not compare the new device's alarm time with the
				// old one's; the first poll for the new device only records it.
				status = null;
				replaceFragment(left.getMenuFragmentView(), false, null);
				left.setTitle(serialNumber);
				// replaceFragment just armed the poll 30 s out; this cancels that and polls after
				// 1 s instead.
				startTimer(1000);
			}
		} catch (Exception e) {
			Logs("updateShowDevice_Exception : " + e.toString());
		}
	}

	// Always goes to the service, with no cache lookup.
	protected void readDeviceCmdTypes(Message obj) {
		Logs("readDeviceCmdTypes");
		startService(CoreService.getIntentService(this,
				CoreService.REG_READ_DEVICECMDS, CoreService.getLoginUser(),
				new String[] { serialNumber }));
	}

	// Cache first: with rows, the screen gets them at once as a REG_READ_CMDTYPES message; with
	// none, the service is asked, and a REG_READ_CMDTYPES reply reaching mainHandler is stored by
	// saveGPSCmdTypes and sent on with the same what, so the screen sees one form either way.
	protected void readCmdTypes(Message obj) {
		List<GPSCommandTypes> cmds = sqlCmdType.query();
		if (cmds.size() < 1) {
			startService(CoreService.getIntentService(this,
					CoreService.REG_READ_CMDTYPES,
					CoreService.getLoginUser(), new String[] { serialNumber }));
		} else {
			Message msg = new Message();
			GPSCommandTypes[] _cs = new GPSCommandTypes[cmds.size()];
			msg.what = R.string.REG_READ_CMDTYPES;
			msg.obj = cmds.toArray(_cs);
			nowHandle.setStatus(msg);
		}
	}

	// Same cache-first pattern as readCmdTypes, for the command table.
	protected void readCmdInfos(Message obj) {
		List<GPSCommand> cmds = sqlCommand.query();
		if (cmds.size() < 1) {
			startService(CoreService.getIntentService(this,
					CoreService.REG_READ_CMDINFOS,
					CoreService.getLoginUser(), new String[] { serialNumber }));
		} else {
			GPSCommand[] _cmds = new GPSCommand[cmds.size()];
			Message msg = new Message();
			msg.what = R.string.REG_READ_CMDINFOS;
			msg.obj = cmds.toArray(_cmds);
			nowHandle.setStatus(msg);
		}
	}

	// Same cache-first pattern, for the command link table.
	protected void readCmdLinks(Message obj) {
		List<GPSCommandLink> cmds = sqlCmdLink.query();
		if (cmds.size() < 1) {
			startService(CoreService.getIntentService(this,
					CoreService.REG_READ_CMDLINKS,
					CoreService.getLoginUser(), new String[] { serialNumber }));
		} else {
			GPSCommandLink[] _cmds = new GPSCommandLink[cmds.size()];
			Message msg = new Message();
			msg.what = R.string.REG_READ_CMDLINKS;
			msg.obj = cmds.toArray(_cmds);
			nowHandle.setStatus(msg);
		}
	}

	// Same pattern; unlike the others, it also treats a null list as empty.
	protected void readCmdParms(Message obj) {
		List<GPSCommandParm> cmds = sqlCmdParm.query();
		if (cmds == null || cmds.size() < 1) {
			startService(CoreService.getIntentService(this,
					CoreService.REG_READ_CMDPARMS,
					CoreService.getLoginUser(), new String[] { serialNumber }));
		} else {
			GPSCommandParm[] _cmds = new GPSCommandParm[cmds.size()];
			Message msg = new Message();
			msg.what = R.string.REG_READ_CMDPARMS;
			msg.obj = cmds.toArray(_cmds);
			nowHandle.setStatus(msg);
		}
	}

	// 存储命令模版
	private void saveGPSCmdTypes(Message msg) {
		// msg.obj holds the service reply as text; appObject.toObject turns it into the typed
		// array, which is stored and then given to the screen.
		GPSCommandTypes[] types = (GPSCommandTypes[]) appObject.toObject(msg.obj.toString(), GPSCommandTypes[].class);

		sqlCmdType.addGPSCommandType(types);
		Message _msg = new Message();
		_msg.what = R.string.REG_READ_CMDTYPES;
		_msg.obj = types;
		nowHandle.setStatus(_msg);
	}

	// 存储命令数据
	private void saveGPSCommand(Message msg) {
		// Reuses msg with obj swapped for the parsed array, so the screen gets the same what that
		// readCmdInfos sends from the cache.
		GPSCommand[] cmds = (GPSCommand[]) appObject.toObject(msg.obj.toString(), GPSCommand[].class);
		sqlCommand.addCommand(cmds);
		msg.obj = cmds;
		nowHandle.setStatus(msg);
	}

	// 存储命令参数
	private void saveGPSCmdParm(Message msg) {
		GPSCommandParm[] cmds = (GPSCommandParm[]) appObject.toObject(msg.obj.toString(), GPSCommandParm[].class);
		sqlCmdParm.addCommand(cmds);
		msg.obj = cmds;
		nowHandle.setStatus(msg);
	}

	// 存储命令联动
	private void saveGPSCmdLink(Message msg) {
		GPSCommandLink[] cmds = (GPSCommandLink[]) appObject.toObject(msg.obj.toString(), GPSCommandLink[].class);
		sqlCmdLink.addCommand(cmds);
		msg.obj = cmds;
		nowHandle.setStatus(msg);
	}

	// Volume keys go to the current screen instead of changing the volume; onKeyDown then returns
	// true to consume them.
	private void keyVolume(int Code) {
		nowHandle.fresh(Code, null);
	}

	// Answers the screens' synchronous lookups: msg.what picks the table or config entry, and
	// where a key is needed, msg.obj's text is that key (for sqlDevice, a serial number, as in
	// checkSqlData).
	@SuppressWarnings("unchecked")
	private Object QueryMessage(Message msg) {
		Object o = null;
		switch (msg.what) {
		case R.string.queryDevicePoint:
			o = sqlStatus.query(msg.obj.toString());
			break;
		case R.string.queryDeviceInfo:
			o = sqlDevice.query(msg.obj.toString());
			break;
		case R.string.queryDeviceCmds:
			o = cm.getDeviceCmdStr(msg.obj.toString());
			break;
		case R.string.queryDeviceSmsCmds:
			o = cm.getDeviceSmsCmdStr(msg.obj.toString());
			break;
		case R.string.queryClients:
			o = sqlClient.query();
			break;
		case R.string.queryDevices:
			o = sqlDevice.query();
			break;
		case R.string.queryEventStatus:
			o = sqlStatus.query();
			break;
		case R.string.queryCommandTypes:
			o = sqlCmdType.query();
			break;
		case R.string.queryCommandParms:
			o = sqlCmdParm.query();
			break;
		case R.string.queryCommandLinks:
			o = sqlCmdLink.query();
			break;
		case R.string.queryCommandInfos:
			o = sqlCommand.query();
			break;
		case R.string.queryEventAlarm:
			o = sqlEvent.query(msg.obj.toString());
			break;

		default:
			break;
		}

		return o;
	}

	@Override
	public void onBackPressed() {
		// With entries on the stack, super pops one and nowHandle becomes whatever R.id.main then
		// holds; at zero, the exit dialog is shown instead of closing.
		int count = mFragmentManager.getBackStackEntryCount();
		if (count > 0) {
			super.onBackPressed();
			nowHandle = (FragmentHandle) mFragmentManager.findFragmentById(R.id.main);
		} else if (count == 0) {
			showDialogFragment(ExitAlertFragment.class, null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			keyVolume(KeyEvent.KEYCODE_VOLUME_DOWN);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			keyVolume(KeyEvent.KEYCODE_VOLUME_UP);
			break;

		// Other keys, back included, keep their normal handling.
		default:
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	// Only logs the change; a network switch has no further effect here.
	protected void changeNetWork() {
		Logs("changeNetWork");
	}

	// Logs the reply text and hands the whole message to the current screen unchanged.
	protected void readDeviceCmds(Message msg) {
		Logs(msg.obj.toString());
		nowHandle.setStatus(msg);
	}

	// Order matters: the receiver needs mainHandler, which a field initializer has already made,
	// and MainHandler needs the receiver. cm comes last and onCreate reads it right after; an
	// exception here leaves the later fields null.
	private void initData() {
		Logs("initDataBase");
		try {
			sqlClient = new SQLiteGPSClient(this);
			sqlDevice = new SQLiteGPSDevice(this);
			sqlStatus = new SQLiteGPSStatus(this);
			sqlCommand = new SQLiteGPSCommand(this);
			sqlEvent = new SQLiteGPSEventAlarm(this);
			sqlCmdType = new SQLiteGPSCommandType(this);
			sqlCmdParm = new SQLiteGPSCommandParm(this);
			sqlCmdLink = new SQLiteGPSCommandLink(this);

			bindroadcastService = new CoreBroadcastReceiver(mainHandler);
			handler = new MainHandler(this, this, bindroadcastService);
			cm = new ConfigManager(this);

			Logs("initDataBaseed");
		} catch (Exception e) {
			e.printStackTrace();
			Logs("initDataBase : " + e.toString());
		}
	}

	// 界面发送
	@Override
	public void handlerUpMessage(Message msg) {
		// Two switches run in turn: REG_ACTIVE_STATUS and REG_ACTIVE_DIFFEVENTS are handled in the
		// first and then also reach the second switch's default, which passes them to nowHandle.
		switch (msg.what) {
		case R.string.REG_ACTIVE_STATUS:
			handlerGetStatus(msg);
			break;
		case R.string.REG_ACTIVE_DIFFEVENTS:
			showNotification(msg);
			break;
		}

		switch (msg.what) {
		case DataServiceBase.MYLOCATION_POSITION:
			pushMyPositionInfo(msg);
			break;
		case 1714559109:
			showNotification((GPSEventAlarm) appObject.toObject(msg.obj.toString(), GPSEventAlarm.class));
			break;
		case 1714559201:
			Toast.makeText(this, "Connection is Fail", 3).show();
			break;
		case R.string.NETWORK_ERROR:
			// Handed on to the login screen (logOnFail), before a code 3 below puts in a new one
			// whose views are not built yet. A map screen would ask again at once, without end.
			if (nowHandle instanceof LoginFragment)
				nowHandle.setStatus(msg);
			showErrorInfo(msg);
			break;
		case R.string.REG_SUBMIT_COMMAND:
			showDialogFragment(SubmitSuccessFragment.class, null);
			break;
		// msg.obj's text is the newly chosen serial number.
		case R.string.replaceDevice:
			updateShowDevice(msg.obj.toString());
			break;
		case R.string.saveDataBase:
			saveDataBase(msg);
			break;
		// loginEd and replaceBack both rebuild the main screen from the left menu's choice, with
		// the back stack emptied.
		case R.string.loginEd:
			replaceFragment(left.getMenuFragmentView(), false, null);
			break;
		case R.string.replaceBack:
			replaceFragment(left.getMenuFragmentView(), false, null);
			break;

		// Everything else, replies included, goes to the current screen, so nowHandle must be set
		// by then.
		default:
			nowHandle.setStatus(msg);
			break;
		}
	}

	private GPSPosition myPosition = null;

	// GPSPosition.ParseString reads msg.obj's text; the result is cached for later screens and
	// sent to the current one.
	private void pushMyPositionInfo(Message msg) {
		GPSPosition poi = new GPSPosition();
		poi.ParseString(msg.obj.toString());

		myPosition = poi;
		nowHandle.setStatus(poi);
	}

	// Poll period: 30 * 1000 = 30,000 ms.
	private int receDiff = 30 * 1000;
	// True once a login with a known device is in place (from onCreate or saveDataBase's default
	// serial); gates the poll.
	private boolean isInit = false;

	// One status request after diff ms; handlerGetStatus re-arms it while isStartTimer holds. A
	// new call replaces the pending one, so only one poll runs.
	private void startTimer(int diff) {
		isStartTimer = true;
		receTimer.cancel();
		receTimer = new Timer();
		receTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Stopped (onStop) or logged off (clearBuffData): no request goes out.
				if (isStartTimer && isInit)
					mainHandler.sendMessage(SimpleParse.createMessage(R.string.reg_active_status,
							new String[] { serialNumber }));
			}
		}, diff);
	}

	// Last status seen for serialNumber; its alarm time is the lower bound of the next alarm
	// request.
	private GPSEventState status;

	// Runs on each status reply, but only while the poll is on. It re-arms the next poll first, so
	// the cycle continues even when a reply is too short to use. Replies under 5 characters are
	// ignored, and only the first parsed state counts. Example: old alarm time 120,000 ms and new
	// 180,500 ms request alarms from 120 to 180 s, since integer division drops the fraction.
	@SuppressWarnings("unused")
	private void handlerGetStatus(Message msg) {
		Logs("handlerGetStatus");
		if (this.isStartTimer) {
			startTimer(receDiff);
			String msgobj = msg.obj.toString();
			if (msgobj.length() >= 5) {
				GPSEventState ges = SimpleParse.readStatusSimple(msgobj)[0];
				long et = ges.getAlarmTime().getTime();
				if (status == null) {

				} else if (status.getAlarmTime().getTime() < et) {
					long st = status.getAlarmTime().getTime();
					mainHandler.sendMessage(SimpleParse.createMessage(
							R.string.reg_active_diffalarm, (int) (st / 1000),
							(int) (et / 1000), serialNumber));
				}
				status = ges;
			}
		}
	}

	// msg.arg1 says what msg.obj holds; each case casts obj to that type and stores it.
	private void saveDataBase(Message msg) {
		switch (msg.arg1) {
		// Choosing the default device also sets isInit, so polls may run.
		case R.string.defaultSerialNumber:
			serialNumber = msg.obj.toString();
			left.setTitle(serialNumber);
			right.setTitle(cm.getLogOn().getDisplayName());
			cm.setDefaultSerialNumber(serialNumber);
			isInit = true;
			break;
		case R.string.list_GPSClientDevice:
			GPSClientDevice[] ds = (GPSClientDevice[]) msg.obj;
			sqlDevice.addDevice(ds);
			break;
		case R.string.list_GPSClinetLogin:
			GPSClientAccount gca = (GPSClientAccount) msg.obj;
			cm.logOnUser(gca);
			break;
		case R.string.list_GPSClientAccount:
			GPSClientAccount[] as = (GPSClientAccount[]) msg.obj;
			sqlClient.addAccount(as);
			break;
		case R.string.list_GPSDeviceStatus:
			// This local shadows the status field, which stays unchanged.
			GPSEventState[] status = (GPSEventState[]) msg.obj;
			sqlStatus.addGPSEventState(status);
			break;
		case R.string.list_GPSEventAlarm:
			GPSEventAlarm[] events = (GPSEventAlarm[]) msg.obj;
			sqlEvent.addCommand(events);
			break;

		default:
			break;
		}
	}

	// Only NETWORK_CHECK_FAIL is acted on: msg.obj is a String array whose third entry is the
	// error text. Code 3 wipes the stored login and data and returns to the login screen; other
	// codes change nothing.
	private void showErrorInfo(Message msg) {
		Logs("showErrorInfo");
		switch (msg.arg1) {
		case R.string.NETWORK_CHECK_FAIL:
			ApiError ae = (ApiError) appObject.toObject(((String[]) msg.obj)[2], ApiError.class);
			if (ae.getCode() == 3) {
				clearBuffData();
				Logs("form showErrorInfo back");
				replaceFragment(LoginFragment.class, false, null);
			} else if (ae.getCode() == 9) {
			} else {
			}

			break;

		default:
			break;
		}
	}

	// msg.obj's text holds the alarms: all are stored, and the last one is shown. The title is the
	// enumEvent entry at the alarm id, so ids must index that array. The id R.drawable.tjj_sms1
	// makes each new alarm replace the previous notification, and notifyClear removes it by that
	// id.
	private void showNotification(Message msg) {
		GPSEventAlarm[] geas = SimpleParse.readEvents(msg.obj.toString());
		sqlEvent.addCommand(geas);
		Logs(getPackageName());
		GPSEventAlarm gea = geas[geas.length - 1];

		Intent intent = new Intent(this, MainActivity.class);
		// SINGLE_TOP reuses this activity when it is already on top instead of starting another
		// one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_ONE_SHOT);
		Notification notification = new Notification.Builder(this)
				.setContentTitle(getResources().getStringArray(R.array.enumEvent)[gea.getAlarmId()])
				.setSmallIcon(R.drawable.tjj_sms1)
				.setContentText(gea.getAlarmMessage())
				.setVibrate(new long[] { 500, 200, 200, 500 })
				.setContentIntent(pendingIntent).build();
		// AUTO_CANCEL removes the notification when it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		mNotificatinManager.notify(R.drawable.tjj_sms1, notification);
	}

	// Single-alarm form; its notification id 0 is separate from the tjj_sms1 one, so notifyClear
	// does not remove it and both can show at once.
	private void showNotification(GPSEventAlarm gea) {
		sqlEvent.addCommand(new ArrayList<GPSEventAlarm>(Arrays.asList(gea)));
		Intent intent = new Intent(this, MainActivity.class);

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_ONE_SHOT);
		Notification notification = new Notification.Builder(this)
				.setContentTitle(getResources().getStringArray(R.array.enumEvent)[gea.getAlarmId()])
				.setSmallIcon(R.drawable.tjj_sms1)
				.setContentText(gea.getAlarmMessage())
				.setVibrate(new long[] { 500, 200, 200, 500 })
				.setContentIntent(pendingIntent).build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;

		mNotificatinManager.notify(0, notification);
	}

	// The icon doubles as the notification id, so one notification per icon stays on screen.
	private void showNotification(int icon, String text, String title) {
		Logs(text);
		Logs(title);

		Intent intent = new Intent(this, MainActivity.class);

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_ONE_SHOT);
		Notification notification = new Notification.Builder(this)
				.setContentTitle(title).setSmallIcon(icon).setContentText(text)
				.setVibrate(new long[] { 500, 200, 200, 500 })
				.setContentIntent(pendingIntent).build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;

		mNotificatinManager.notify(icon, notification);
	}

	// Removes only the notification posted under the tjj_sms1 id.
	public void notifyClear(View v) {
		Logs("notifyClear");
		mNotificatinManager.cancel(R.drawable.tjj_sms1);
	}

	// Made in initData around mainHandler; onDestroy unregisters it.
	private BroadcastReceiver bindroadcastService = null;

	// 主线程消息处理
	@SuppressLint("HandlerLeak")
	final Handler mainHandler = new Handler() {

		// mainHandler is built without a Looper while the activity is constructed on the main
		// thread, so every message runs there. Command-data and screen-change codes are handled
		// here, and all others go to MainHandler. Any exception is logged and dropped, so one bad
		// message does not end the app.
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case R.string.REG_READ_DEVICECMDS:
					readDeviceCmds(msg);
					break;
				case R.string.REG_READ_CMDTYPES:
					saveGPSCmdTypes(msg);
					break;
				case R.string.REG_READ_CMDINFOS:
					saveGPSCommand(msg);
					break;
				case R.string.REG_READ_CMDPARMS:
					saveGPSCmdParm(msg);
					break;
				case R.string.REG_READ_CMDLINKS:
					saveGPSCmdLink(msg);
					break;
				case R.string.NETWORK_STATE_CHANGE:
					changeNetWork();
					break;
				case R.string.readDeviceCmdTypes:
					readDeviceCmdTypes(msg);
					break;
				case R.string.readCmdInfos:
					readCmdInfos(msg);
					break;
				case R.string.readCmdTypes:
					readCmdTypes(msg);
					break;
				case R.string.readCmdLinks:
					readCmdLinks(msg);
					break;
				// Shows the SMS dialog, records the new SIM number locally, then still lets
				// MainHandler handle the message.
				case R.string.submit_sms_command:
					MainActivity.this.showDialogFragment(SubmitSmsCommandFragment.class, null);
					saveDeviceChange(msg);
					handler.handlerMessage(msg);
					break;
				case R.string.replaceFragment:
					changeFragment(msg);
					break;
				case R.string.readCmdParms:
					readCmdParms(msg);
					break;
				default:
					handler.handlerMessage(msg);
					break;
				}
			} catch (Exception e) {
				Log.e("mainHandler_e", e.toString());
				e.printStackTrace();
			}
		}

		// 修改设备的 SIM 手机号码
		private void saveDeviceChange(Message msg) {
			// msg.obj's text is split on '-': part 0 is the serial and part 2 the phone. For
			// "SN01-X-5550100", device SN01 gets SIM 5550100 and is written back. Fewer than three
			// parts throws, after the dialog is already shown, and handleMessage's catch drops the
			// message.
			String[] cmdStr = msg.obj.toString().split("-");
			String phone = cmdStr[2];
			String sn = cmdStr[0];
			Logs(phone);
			Logs(sn);
			GPSClientDevice device = sqlDevice.query(sn);
			device.setSim(phone);
			sqlDevice.addDevice(new GPSClientDevice[] { device });
		}

	};

	@Override
	public void onClick(View v) {
		this.notifyClear(v);
	}

}
