/*
 * Top level of the SMS command menu. It fills linkDCs from the device's SMS command string and
 * opens CmdSmsChildTypeFragment for the clicked master type.
 */
package com.telvario.track_map.fragment.listsms;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.track_map.fragment.list.CmdMasterTypeFragment__d;
import com.telvario.track_no_map.R;

public class CmdSmsMasterTypeFragment extends CmdMasterTypeFragment__d {
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitle(R.string.smsCommand);
	}

	@Override
	protected void initData() {

		String str = (String) myCallback.getMessage(SimpleParse.createMessage(R.string.queryDeviceSmsCmds, serialNumber));
		// The reply must be a non-null, comma-separated string. Each item is split on "_" into the
		// String[] entries that the child and info screens read at index 2 and 3.
		String[] cmds = str.split(",");
		for (String s : cmds) {
			linkDCs.add(s.split("_"));
		}
	}

	@Override
	protected void listItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.listItemClick(parent, view, position, id);
		myCallback.sendMessage(SimpleParse.createMessage(R.string.replaceFragment, (int) adapter.getItemId(position), CmdSmsChildTypeFragment.class));
	}
	
	
	
}
