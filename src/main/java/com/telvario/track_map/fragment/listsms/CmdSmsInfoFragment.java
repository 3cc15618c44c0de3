/*
 * Third level of the SMS command menu, showing the commands the device supports under child type
 * cid, titled "parent / child". setStatus must set pid and cid before onViewCreated. Choosing a
 * row opens CommandSmsInfoFragment with that command's id.
 */
package com.telvario.track_map.fragment.listsms;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.model.GPSCommand;
import com.telvario.model.GPSCommandTypes;
import com.telvario.track_map.fragment.list.BaseCommandFragment__d;
import com.telvario.track_no_map.R;

import java.util.ArrayList;
import java.util.List;

public class CmdSmsInfoFragment extends BaseCommandFragment__d implements View.OnClickListener {

	int pid;
	int cid;

	@Override
	protected void listItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.listItemClick(parent, view, position, id);
		myCallback.sendMessage(SimpleParse.createMessage(R.string.replaceFragment, (int) adapter.getItemId(position), CommandSmsInfoFragment.class));
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Single-choice mode keeps at most one row checked at a time.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		showCmdInfoList(pid, cid);
		
		fragmentBar.setLeftIcon(R.drawable.caption5_back);
		fragmentBar.setRightIcon(0);
		fragmentBar.setOnClickListener(this);
	}

	private void showCmdInfoList(int parentTypeId, int childTypeId) {
		try {
			Object typesObj = myCallback.getMessage(SimpleParse.createMessage(R.string.queryCommandTypes, null));
			Object cmdsObj = myCallback.getMessage(SimpleParse.createMessage(R.string.queryCommandInfos, null));

			List<GPSCommandTypes> tps = (List<GPSCommandTypes>) typesObj;
			List<GPSCommand> gds = (List<GPSCommand>) cmdsObj;

			String first = "";
			String child = "";
			// There is no break, so every type is checked and both names can be found. A missing
			// id leaves its part empty, e.g. " / Child".
			for (GPSCommandTypes tp : tps) {
				if (tp.getId() == parentTypeId) {
					first = tp.getName();
				}
				if (tp.getId() == childTypeId) {
					child = tp.getName();
				}
			}
			// 显示一级/二级类型作为标题
			setTitle(first + " / " + child);
			// 获取当前机型在该类型下支持的指令
			List<Integer> ids = new ArrayList<Integer>();
			for (String[] ss : linkDCs) {
				// Index 2 of each entry is the command id and index 3 its child type id; only
				// commands under childTypeId are kept, each once. Example: "x_y_12_7" twice with
				// childTypeId 7 gives ids [12].
				int linkId = Integer.valueOf(ss[2]);
				int linkCid = Integer.valueOf(ss[3]);
				if (ids.indexOf(linkId) == -1 && linkCid == childTypeId) {
					ids.add(linkId);
				}
			}
			// 根据机型支持的指令提取需要显示的指令
			for (GPSCommand cmd : gds) {
				for (int id : ids) {
					if (cmd.getId() == id) {
						adapter.add(cmd);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setStatus(Object status) {
		try {
			Message msg = (Message) status;
			pid = msg.arg1;
			cid = msg.arg2;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.LeftClick) {
			getActivity().onBackPressed();
		}
	}
}
