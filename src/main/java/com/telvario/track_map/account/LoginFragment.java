/*
 * Runs the login screen. It validates the typed credentials, sends a login request, and then loads
 * devices, clients and device status through myCallback. setStatus counts the four successful
 * replies (login, clients, devices, status) in downIndex and jumps on when the count reaches 4.
 * The status request is sent only after the device list arrives, because it needs those serial
 * numbers. isLock blocks a second login while one is running, and a network error unlocks and
 * re-enables the input.
 */
package com.telvario.track_map.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.factory.appObject;
import com.telvario.model.GPSClientAccount;
import com.telvario.model.GPSClientDevice;
import com.telvario.model.GPSEventState;
import com.telvario.track_map.fragment.BaseFragment;
import com.telvario.track_no_map.CoreService;
import com.telvario.track_no_map.R;

import java.util.List;

@SuppressLint("InflateParams")
public class LoginFragment extends BaseFragment implements View.OnClickListener {
	View v;
	TextView logonErr;
	EditText user, pwd;
	Button loginBtn, demoBtn;
	ProgressBar readBar;
	GPSClientAccount gca;
	/**
	 * Replies received in the current login round; the progress bar shows downIndex * 25, so four
	 * replies give 100.
	 */
	int downIndex = 0;
	/**
	 * Set when a login request is sent and cleared only on failure, so repeated clicks send one
	 * request.
	 */
	boolean isLock = false;
	TextView argee_1;
	TextView argee_2;
	CheckBox isagree;

	@Override
	public void Logs(Object s) {
		Log.i("LoginFragment", String.valueOf(s));
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.account_login, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		user = (EditText) v.findViewById(R.id.user);
		pwd = (EditText) v.findViewById(R.id.pwd);
		loginBtn = (Button) v.findViewById(R.id.loginBtn);
		demoBtn = (Button) v.findViewById(R.id.demoBtn);
		logonErr = (TextView) v.findViewById(R.id.login_error);
		argee_1 = (TextView) v.findViewById(R.id.agree_1);
		argee_2 = (TextView) v.findViewById(R.id.agree_2);
		isagree = (CheckBox) v.findViewById(R.id.isagree);
		readBar = (ProgressBar) v.findViewById(R.id.readBar);
		initView();
	}

	private void initView() {
		loginBtn.setOnClickListener(this);
		demoBtn.setOnClickListener(this);
		argee_1.setOnClickListener(this);
		argee_2.setOnClickListener(this);
		// The agreement links and checkbox are shown only when the API host name contains "italy".
		// Hiding the checkbox also makes logOnStart skip the agreement check, because that check
		// tests its visibility.
		if (!CoreService.apiHostName.contains("italy")) {
			argee_1.setVisibility(View.GONE);
			argee_2.setVisibility(View.GONE);
			isagree.setVisibility(View.GONE);
		}
		logonErr.setVisibility(View.GONE);
		readBar.setVisibility(View.GONE);
	}

	private void logOnStart() {
		if (isLock)
			return;
		String _user = user.getText().toString().trim();
		String _pwd = pwd.getText().toString().trim();
		// Both fields need at least 2 characters after trimming; errorCode entries 4, 5 and 6
		// report the user, password and agreement failures.
		if (_user.length() < 2) {
			logonErr.setVisibility(View.VISIBLE);
			logonErr.setText(getResources().getStringArray(R.array.errorCode)[4]);
		} else if (_pwd.length() < 2) {
			logonErr.setVisibility(View.VISIBLE);
			logonErr.setText(getResources().getStringArray(R.array.errorCode)[5]);
		} else if (isagree.getVisibility() != View.GONE && !(isagree.isChecked())) {
			logonErr.setVisibility(View.VISIBLE);
			logonErr.setText(getResources().getStringArray(R.array.errorCode)[6]);
		} else {
			// 国际区号前缀 "+" 转为 "00"
			if (String.valueOf(_user.charAt(0)).equals("+")) {
				// replace changes every "+", e.g. "+39123" becomes "0039123".
				_user = _user.replace("+", "00");
			}
			logOnStart(_user, _pwd);
		}

	}

	private void logOnStart(String user, String pwd) {
		// Locked before sending, so a second click during the round returns at the top of
		// logOnStart.
		isLock = true;
		GPSClientAccount cb = new GPSClientAccount();
		cb.setUserName(user);
		cb.setPassword(pwd);
		myCallback.sendMessage(SimpleParse.createMessage(R.string.login, cb));
	}

	@Override
	public void setStatus(Object obj) {
		if (obj.getClass().getSimpleName().equals("Message")) {
			Message msg = (Message) obj;
			switch (msg.what) {
			case R.string.REG_ACTIVE_LOGIN:
				// The counter goes up before the handler runs, so the handler's progress uses the
				// new count, e.g. the login reply gives 1 and 25.
				downIndex++;
				logOnSuccess(msg);
				break;
			case R.string.REG_ACTIVE_CLIENT:
				downIndex++;
				loadClients(msg);
				break;
			case R.string.REG_ACTIVE_STATUS:
				downIndex++;
				loadStatus(msg);
				break;
			case R.string.NETWORK_ERROR:
				logOnFail(msg);
				// The count returns to zero so a retry starts a fresh round; logOnFail's
				// setEnableInput(true) resets it too.
				this.downIndex = 0;
				break;
			case R.string.REG_ACTIVE_DEVICES:
				downIndex++;
				loadDevices(msg);
				break;
			}
			// 登录、用户、设备、状态四项数据读取完成后跳转
			if (downIndex == 4) {
				loginJump();
			}
		}
	}

	/**
	 * Handles the login reply. The stored password is taken from the input field, not from the
	 * reply. A reply that cannot be read shows the unknown error and lets Login be used again.
	 */
	private void logOnSuccess(Message msg) {
		String uj = msg.obj.toString();
		try {
			GPSClientAccount loginUser = (GPSClientAccount) appObject.toObject(uj,
					GPSClientAccount.class);
			loginUser.setPassword(pwd.getText().toString());
			CoreService.setLoginInfo(loginUser);
			myCallback.sendMessage(SimpleParse.createMessage(
					R.string.saveDataBase, R.string.list_GPSClinetLogin,
					loginUser));
			// Disables all input and shows the progress bar while the data loads; isLock stays
			// set.
			setEnableInput(false);
			logonErr.setText(R.string.reading);
			readBar.setProgress(downIndex * 25);
			// Starts the devices and clients requests; the status request follows later from
			// loadDevices.
			loadDataStart(loginUser);
		} catch (Exception e) {
			e.printStackTrace();
			isLock = false;
			setEnableInput(true);
			logonErr.setText(getResources().getStringArray(R.array.errorCode)[1]);
		}
	}

	private void setEnableInput(boolean b) {
		Logs("setEnableInput");
		user.setEnabled(b);
		pwd.setEnabled(b);
		loginBtn.setEnabled(b);
		demoBtn.setEnabled(b);
		logonErr.setVisibility(View.VISIBLE);
		// Re-enabling resets the round count and hides the bar; the error text stays visible in
		// both cases.
		if (b) {
			this.downIndex = 0;
			readBar.setVisibility(View.GONE);
		} else {
			readBar.setVisibility(View.VISIBLE);
		}
		
	}

	private void logOnFail(Message msg) {
		isLock = false;
		setEnableInput(true);
		pwd.setText("");
		// msg.obj is read as a String array, and it must hold at least two entries when arg1
		// matches neither known code.
		String[] errs = (String[]) msg.obj;
		int index = 0;
		// NETWORK_NOFIND maps to errorCode 3 and NETWORK_CHECK_FAIL to 2; any other code leaves
		// index 0, and the message pair is shown as "first:second".
		switch (msg.arg1) {
		case R.string.NETWORK_NOFIND:
			index = 3;
			break;
		case R.string.NETWORK_CHECK_FAIL:
			index = 2;
			break;
		}
		if (index > 0) {
			String err = getResources().getStringArray(R.array.errorCode)[index];
			logonErr.setText(err);
		} else {
			logonErr.setText(errs[0] + ":" + errs[1]);
		}
	}

	private void loadDataStart(GPSClientAccount loginUser) {
		// Both requests go out together, and their replies may come back in either order.
		myCallback.sendMessage(SimpleParse.createMessage(
				R.string.reg_active_devices, loginUser));
		myCallback.sendMessage(SimpleParse.createMessage(
				R.string.reg_active_clients, loginUser));
	}

	private void loadDevices(Message msg) {
		readBar.setProgress(downIndex * 25);
		// The reply text is converted to rows of strings, which SimpleParse turns into device
		// objects.
		String[][] dss = (String[][]) appObject.toObject(msg.obj.toString(),
				String[][].class);
		List<GPSClientDevice> gcds = SimpleParse.readDeviceSimple(dss);
		String[] sns = new String[gcds.size()];
		for(int i = 0; i < sns.length; i ++){
			sns[i] = gcds.get(i).getSerialNumber();
		}
		// The first device becomes the inherited default serialNumber; loadStatus may later
		// replace it with the most recently located one.
		if (sns.length > 0) {
			serialNumber = sns[0];
		}
		myCallback.sendMessage(SimpleParse.createMessage(
				R.string.saveDataBase, R.string.list_GPSClientDevice,
				gcds.toArray(new GPSClientDevice[gcds.size()])));
		// Status is requested even when the array is empty.
		myCallback.sendMessage(SimpleParse.createMessage(
				R.string.reg_active_status, sns));
	}

	private void loadClients(Message msg) {
		readBar.setProgress(downIndex * 25);
		String[][] css = (String[][]) appObject.toObject(msg.obj.toString(),
				String[][].class);
		List<GPSClientAccount> gcas = SimpleParse.readClientSimple(css);
		myCallback.sendMessage(SimpleParse.createMessage(
				R.string.saveDataBase, R.string.list_GPSClientAccount,
				gcas.toArray(new GPSClientAccount[gcas.size()])));
	}

	private void loadStatus(Message msg) {
		readBar.setProgress(downIndex * 25);
		GPSEventState[] status = SimpleParse.readStatusSimple(msg.obj
				.toString());
		
		if (status != null && status.length != 0) {
			// 默认设备取最近定位时间的设备
			long d = 0;
			for(GPSEventState ges : status){
				if (ges.getGpsTime().getTime() > d){
					d = ges.getGpsTime().getTime();
					serialNumber = ges.getSerialNumber();
				}
			}
			myCallback.sendMessage(SimpleParse.createMessage(
					R.string.saveDataBase, R.string.list_GPSDeviceStatus,
					status));
		}
		// The default serial number is saved whether or not any status was parsed.
		myCallback.sendMessage(SimpleParse.createMessage(
				R.string.saveDataBase, R.string.defaultSerialNumber,
				serialNumber));
		
	}

	private void loginJump() {
		myCallback.sendMessage(SimpleParse.createMessage(R.string.loginEd, null));
		// Reset after the jump so a later round counts from zero again.
		this.downIndex = 0;
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.loginBtn:
			logOnStart();
			break;
		case R.id.demoBtn:
			// Fills fixed demo credentials and then follows the same validation and login path.
			user.setText("10000000000");
			pwd.setText("DEMO_PASSWORD");
			logOnStart();
			break;
		case R.id.agree_1:
			Intent intent_1 = new Intent();
			// Each agreement link opens its document with a VIEW intent in whatever app handles
			// it.
			intent_1.setAction("android.intent.action.VIEW");
			Uri content_url1 = Uri.parse("http://www.docs.example/upload/documenti/Condizioni.pdf");
			intent_1.setData(content_url1);
			startActivity(intent_1);
			break;
		case R.id.agree_2:
			Intent intent_2 = new Intent();
			intent_2.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http://www.docs.example/upload/documenti/Privacy.pdf");
			intent_2.setData(content_url);
			startActivity(intent_2);
			break;
		default:
			break;
		}

	}

}
