/*
 * Shows one device command with its parameter list and, on send, builds the command string, saves
 * a readable history entry and hands the string to the host callback. setStatus must run before
 * the view is created, because it sets cmdId and _sendType. Those two values choose the layout in
 * onCreateView and the command looked up in showCommandInfoAndParms. The send button runs
 * sendParmCheck, which reads the typed values back through the adapter. A positive _sendType
 * selects the SMS layout, shows the phone field and routes the string to the SMS submit message
 * instead of the normal one.
 */
package com.telvario.track_map.fragment.list;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.model.GPSCommand;
import com.telvario.model.GPSCommandLink;
import com.telvario.model.GPSCommandParm;
import com.telvario.model.GPSEventAlarm;
import com.telvario.track_map.fragment.BaseFragment;
import com.telvario.track_map.widget.ListParmAdapter;
import com.telvario.track_no_map.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("InflateParams")
public class CommandInfoFragment extends BaseFragment {

	protected Context con;

	protected TextView title;
	// 当前执行的命令ID
	int cmdId = 0;
	protected TextView message;

	protected ListView list;

	protected GPSCommand cmd = null;

	protected ListParmAdapter adapter;

	protected Button cancelBtn;
	protected Button submitBtn;
	protected TextView phoneText;

	/**
	 * Zero means the normal submit path; any positive value selects the SMS layout, the phone
	 * field and the SMS submit message.
	 */
	protected int _sendType = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		con = inflater.getContext();
		View v = null;
		// This relies on setStatus having already set _sendType. The same flag later decides
		// whether phoneText is bound, so it must not change between view creation and send.
		if (_sendType > 0) {
			v = inflater.inflate(R.layout.command_sms_info, null);
		} else {
			v = inflater.inflate(R.layout.command_info, null);
		}
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		title = (TextView) view.findViewById(R.id.cmdinfoName);
		message = (TextView) view.findViewById(R.id.cmdmessage);
		list = (ListView) view.findViewById(R.id.parmlist);

		cancelBtn = (Button) view.findViewById(R.id.cancel);
		submitBtn = (Button) view.findViewById(R.id.send);

		cancelBtn.setOnClickListener(click);
		submitBtn.setOnClickListener(click);

		if (_sendType > 0) {
			phoneText = (EditText) view.findViewById(R.id.editphone);
			// Pre-fills the number with the SIM of clientDevice, which is inherited from
			// BaseFragment.
			phoneText.setText(clientDevice.getSim());
		}

		showCommandInfoAndParms();
	}

	/**
	 * Loads every command, parameter and link through the callback and picks the command whose id
	 * equals cmdId. It keeps only links whose parent id equals that command's parms id, then adds
	 * the matching parameters to the adapter in link order.
	 */
	protected void showCommandInfoAndParms() {
		Object cmdsObj = myCallback.getMessage(SimpleParse.createMessage(R.string.queryCommandInfos, null));
		Object parmsObj = myCallback.getMessage(SimpleParse.createMessage(R.string.queryCommandParms, null));
		Object linksObj = myCallback.getMessage(SimpleParse.createMessage(R.string.queryCommandLinks, null));
		List<GPSCommand> cmds = (List<GPSCommand>) cmdsObj;
		List<GPSCommandParm> parms = (List<GPSCommandParm>) parmsObj;
		List<GPSCommandLink> links = (List<GPSCommandLink>) linksObj;
		for (GPSCommand cmdItem : cmds) {
			if (cmdItem.getId() == cmdId) {
				cmd = cmdItem;
				break;
			}
		}
		// 只保留符合cmd条件的参数链接
		List<GPSCommandLink> tempLinks = new ArrayList<GPSCommandLink>();
		for (GPSCommandLink gcl : links) {
			if (gcl.getParentId() == cmd.getParmsid()) {
				tempLinks.add(gcl);
			}
		}
		adapter = new ListParmAdapter(con, tempLinks);
		list.setAdapter(adapter);
		// 把参数装入列表,按照link里既定顺序
		for (GPSCommandLink gcl : tempLinks) {
			for (GPSCommandParm gcp : parms) {
				if (gcl.getParmId() == gcp.getId()) {
					adapter.add(gcp);
				}
			}
		}
		adapter.notifyDataSetChanged();
		title.setText(cmd.getName());
		message.setText("    " + cmd.getDescript());

	}

	@Override
	public void setStatus(Object status) {
		try {
			Message msg = (Message) status;
			cmdId = msg.arg1;
			// Example: arg2 = 16 gives _sendType 2, the SMS path; any arg2 from 0 to 7 gives 0,
			// the normal path.
			_sendType = msg.arg2 / 8;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds serialNumber, "-", then the delimiter, code and each value, each followed by the
	 * delimiter. Example: serial 100, delimiter ",", code X and values 1 and 2 give "100-,X,1,2,"
	 * and the display text "name : 1-2". A null value stops everything with an alert.
	 */
	private void sendParmCheck() {
		StringBuilder sb = new StringBuilder();
		StringBuilder showText = new StringBuilder(cmd.getName());
		sb.append(serialNumber);// 终端编号
		sb.append("-");
		if (adapter.getCount() != 0) {
			int l = adapter.getCount();
			String[] parms = new String[l];
			// 对结果验证
			for (int i = 0; i < l; i++) {
				String s = adapter.getItemValue(i);
				if (s == null) {
					new AlertDialog.Builder(con).setMessage("AAACCCDDD 145").setPositiveButton(con.getResources().getString(R.string.ok), null).create().show();
					return;
				}
				parms[i] = adapter.getItemValue(i);
			}
			sb.append(cmd.getParmsDelimiter());
			sb.append(cmd.getComCode());// 指令
			sb.append(cmd.getParmsDelimiter());
			for (int i = 0; i < parms.length; i++) {
				sb.append(parms[i]);
				sb.append(cmd.getParmsDelimiter());
				showText.append(i == 0 ? " : " : "-");
				showText.append(parms[i]);
			}
		} else {
			sb.append(cmd.getParmsDelimiter());
			sb.append(cmd.getComCode());// 指令
			sb.append(cmd.getParmsDelimiter());
		}
		// 保存在本地数据库便于显示给用户
		GPSEventAlarm gea = new GPSEventAlarm();
		gea.setAlarmId(-1);
		gea.setAlarmMessage(showText.toString());
		gea.setSerialNumber(serialNumber);
		gea.setTime(new Date());
		myCallback.sendMessage(SimpleParse.createMessage(R.string.saveDataBase, R.string.list_GPSEventAlarm, new GPSEventAlarm[] { gea }));

		if (_sendType > 0) {
			// For SMS, "-" and the phone text follow the trailing delimiter, e.g. "100-,X,1,2,-"
			// plus the number.
			sb.append("-");
			sb.append(phoneText.getText());
			myCallback.sendMessage(SimpleParse.createMessage(R.string.submit_sms_command, sb.toString()));
		} else {
			myCallback.sendMessage(SimpleParse.createMessage(R.string.submit_command, sb.toString()));
		}

		// Leaves the screen only after the submit message is posted; a failed validation returns
		// earlier and keeps the screen open.
		getActivity().onBackPressed();
	}

	final View.OnClickListener click = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel:// 返回
				getActivity().onBackPressed();
				break;
			case R.id.send:// 有参验证
				sendParmCheck();
				break;
			default:
				break;
			}
		}
	};
}
