/*
 * Shows one SMS command with its parameters and sends it as a text message to a number the user
 * types. setStatus must provide the command id before the view is built. onViewCreated binds the
 * widgets and loads the command, its linked parameters and its description. On send, the values
 * are checked, then serial, code and parameters are joined by the command's delimiter and the
 * phone number is appended. A readable history entry is saved and the SMS submit message posted
 * before going back.
 */
package com.telvario.track_map.fragment.listsms;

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

public class CommandSmsInfoFragment extends BaseFragment {

	protected Context con;

	@Override
	protected String tag() {
		// Overrides tag() with this class's own name string.
		return tag;
	}

	protected TextView title;
	// 当前执行的命令ID
	int cmdId = 0;
	protected TextView message;

	protected ListView list;

	protected GPSCommand cmd = null;

	protected ListParmAdapter adapter;

	protected Button cancelBtn;
	protected Button submitBtn;
	protected EditText phoneText;
	private String tag = "CommandSmsInfoFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		con = inflater.getContext();
		// Always uses the SMS layout, so the phone field is present for every send.
		return inflater.inflate(R.layout.command_sms_info, null);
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

		// The phone field starts empty here; whatever the user types is appended as is.
		phoneText = (EditText) view.findViewById(R.id.editphone);
		showCommandInfoAndParms();
	}

	/**
	 * Finds the command whose id equals cmdId and keeps the links whose parent id equals its parms
	 * id. It then adds each parameter matched by those links, in link order, before showing the
	 * name and description.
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Example: serial 100, delimiter ",", code X, values "1" and "2" and phone 555 give
	 * "100-,X,1,2,-555". With no parameters the result is "100-,X,-555".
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
				// The first null value aborts with a dialog; nothing is saved or sent and the
				// screen stays open.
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
				// The display text puts " : " before the first value and "-" between later ones,
				// e.g. "Name : 1-2".
				showText.append(i == 0 ? " : " : "-");
				showText.append(parms[i]);
			}
		} else {
			sb.append(cmd.getParmsDelimiter());
			sb.append(cmd.getComCode());// 指令
			sb.append(cmd.getParmsDelimiter());
		}
		sb.append("-");
		sb.append(phoneText.getText());
		// Logs the complete string, phone included, before it is saved and sent.
		Logs(sb);
		// 保存在本地数据库便于显示给用户
		GPSEventAlarm gea = new GPSEventAlarm();
		gea.setAlarmId(-1);
		gea.setAlarmMessage(showText.toString());
		gea.setSerialNumber(serialNumber);
		gea.setTime(new Date());
		// The history entry stores only the readable text, not the raw string or the phone number.
		myCallback.sendMessage(SimpleParse.createMessage(R.string.saveDataBase, R.string.list_GPSEventAlarm, new GPSEventAlarm[] { gea }));
		myCallback.sendMessage(SimpleParse.createMessage(R.string.submit_sms_command, sb.toString()));
		// Goes back only after both the save and the submit messages are posted.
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
