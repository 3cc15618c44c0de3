/*
 * Lists the event log of the current device. onViewCreated attaches a ListEventAdapter and loads
 * the stored events for serialNumber through the callback. setStatus later appends events pushed
 * in a REG_ACTIVE_DIFFEVENTS message.
 */
package com.telvario.track_map.fragment.list;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.model.GPSEventAlarm;
import com.telvario.track_map.fragment.BaseListFragment;
import com.telvario.track_map.widget.ListEventAdapter;
import com.telvario.track_no_map.R;

import java.util.Arrays;
import java.util.List;

public class EventListFragment extends BaseListFragment {

	private ListEventAdapter listAdapter;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		listAdapter = new ListEventAdapter(con);
		listView.setAdapter(listAdapter);
		setTitle(R.string.log);
		initDatas();
	}

	@Override
	public void setStatus(Object status) {
		super.setStatus(status);
		// 按消息类型分类处理
		if (!status.getClass().getSimpleName().equals("Message"))
			return;
		Message msg = (Message) status;
		switch (msg.what) {
		case R.string.REG_ACTIVE_DIFFEVENTS:
			showDiffEvents(SimpleParse.readEvents(msg.obj.toString()));
			break;

		default:
			break;
		}
	}

	private void showDiffEvents(GPSEventAlarm[] readEvents) {
		// Appends without clearing, so pushed events pile up after the initially loaded ones.
		listAdapter.addAll(Arrays.asList(readEvents));
	}

	private void initDatas() {
		Object eventsObj = myCallback.getMessage(SimpleParse.createMessage(R.string.queryEventAlarm, serialNumber));
		List<GPSEventAlarm> events = (List<GPSEventAlarm>) eventsObj;
		listAdapter.addAll(events);
	}
}
