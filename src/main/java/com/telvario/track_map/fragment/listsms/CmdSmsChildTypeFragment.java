/*
 * Second level of the SMS command menu, listing the child command types of parent type pid that
 * the device supports, with the parent's name as title. setStatus must supply pid before
 * onViewCreated. A row click opens CmdSmsInfoFragment for that type, and the bar's left icon goes
 * back.
 */
package com.telvario.track_map.fragment.listsms;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.model.GPSCommandTypes;
import com.telvario.track_map.fragment.list.BaseCmdTypeFragment__d;
import com.telvario.track_no_map.R;

import java.util.ArrayList;
import java.util.List;

public class CmdSmsChildTypeFragment extends BaseCmdTypeFragment__d implements View.OnClickListener {

	int pid = 0;
	boolean isInit = false;

	@Override
	protected void listItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.listItemClick(parent, view, position, id);
		// Passes pid and the clicked type's id, the two type ids that the next screen uses for its
		// title and filter.
		myCallback.sendMessage(SimpleParse.createMessage(R.string.replaceFragment, pid, (int) adapter.getItemId(position), CmdSmsInfoFragment.class));
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showChildrenCmdTypes(pid);
		fragmentBar.setLeftIcon(R.drawable.caption5_back);
		fragmentBar.setRightIcon(0);
		fragmentBar.setOnClickListener(this);
	}

	private void showChildrenCmdTypes(int parentId) {

		try {
			Object typesObj = myCallback.getMessage(SimpleParse.createMessage(R.string.queryCommandTypes, null));
			List<GPSCommandTypes> tps = (List<GPSCommandTypes>) typesObj;
			for (GPSCommandTypes tp : tps) {
				if (tp.getId() == parentId) {
					setTitle(tp.getName());
					break;
				}
			}
			// 获取当前机型支持的指令类型
			List<Integer> ids = new ArrayList<Integer>();
			// Index 3 of each split linkDCs entry is taken as a type id, and duplicates are
			// dropped. Example: "a_b_5_7" and "c_d_6_7" give ids [7].
			for (String[] ss : linkDCs) {
				int linkId = Integer.valueOf(ss[3]);
				if (ids.indexOf(linkId) == -1) {
					ids.add(linkId);
				}
			}
			// 根据机型支持的指令类型提取需要显示的指令类型
			for (GPSCommandTypes tp : tps) {
				for (int id : ids) {
					// A type is shown only when the device supports it and it is a direct child of
					// parentId. The break stops after one add, so a type is never added twice.
					if (tp.getId() == id) {
						// 相等表明列表有这个项目,并且要显示为下一级类型
						if (tp.getParentId() == parentId) {
							adapter.add(tp);
							break;// 跳出Ids循环,重新枚举下一个tp
						}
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
