/*
 * Shows alarm events as chat-style rows, drawn from the adapter's own list. An event with an alarm
 * id of 0 or more uses the left layout, titled with the enumEvent string at that index. An event
 * with a negative id uses the right layout and is labelled "user". Every row also shows the event
 * time as yy-MM-dd HH:mm and the alarm message.
 */
package com.telvario.track_map.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvario.model.GPSEventAlarm;
import com.telvario.track_no_map.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressLint({ "SimpleDateFormat", "InflateParams", "ViewHolder" })
public class ListEventAdapter extends ArrayAdapter<GPSEventAlarm> {

	private LayoutInflater mInflater;
	private SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm");
	private List<GPSEventAlarm> events;
	private Context con;
	
	public ListEventAdapter(Context context) {
		super(context, 0);
		events = new ArrayList<GPSEventAlarm>();
		mInflater = LayoutInflater.from(context);
		con = context;
	}
	
	@Override
	public void add(GPSEventAlarm object) {
		events.add(object);
		notifyDataSetChanged();
	}
	
	@Override
	public void addAll(Collection<? extends GPSEventAlarm> collection) {
		// A null collection is ignored, and no change is signalled.
		if(collection != null){
			events.addAll(collection);
			notifyDataSetChanged();
		}
	}

	@Override
	public void insert(GPSEventAlarm object, int index) {
		// The index must lie between 0 and the current size, or the list throws
		// IndexOutOfBoundsException.
		events.add(index, object);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public GPSEventAlarm getItem(int position) {
		return events.get(position);
	}
	
	// Matches on serial number and timestamp to the millisecond rather than on equals. Returns the
	// first match, or -1 when the list is empty or nothing matches.
	@Override
	public int getPosition(GPSEventAlarm item) {
		if(getCount() > 0){
			for(int i = 0 ; i < getCount();i++){
				GPSEventAlarm ge = events.get(i);
				if(ge.getSerialNumber() == item.getSerialNumber()
						&& ge.getTime().getTime() == item.getTime().getTime()){
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the event time in milliseconds, so two events at the same instant share an
		// id.
		return getItem(position).getTime().getTime();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GPSEventAlarm item = getItem(position);
		ViewHolder viewHolder;
		View view;
		boolean isComMsg = (item.getAlarmId() > -1);
		// The alarm id is used directly as an array index, so id 3 shows the fourth enumEvent
		// entry.
		String message = (isComMsg)? con.getResources().getStringArray(R.array.enumEvent)[(item.getAlarmId())]: "user";
			
		// a fresh view is inflated each time, since left and right layouts differ
		view = mInflater.inflate(isComMsg ? R.layout.chatting_item_msg_text_left : R.layout.chatting_item_msg_text_right, null);
		viewHolder = new ViewHolder();
		viewHolder.tvSendTime = (TextView) view.findViewById(R.id.tv_sendtime);
		viewHolder.tvUserName = (TextView) view.findViewById(R.id.tv_username);
		viewHolder.tvContent = (TextView) view.findViewById(R.id.tv_chatcontent);
		viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_chattitle);
		viewHolder.isComMsg = isComMsg;
		view.setTag(viewHolder);
		
		viewHolder.tvSendTime.setText(format.format(item.getTime()));
		
		// Only the view that fits the layout gets the label: the user name for right rows, the
		// title for left rows.
		if(!isComMsg){
			viewHolder.tvUserName.setText(message);
		}else{
			viewHolder.tvTitle.setText(message);
		}
		viewHolder.tvContent.setText(item.getAlarmMessage());
		return view;
	}

	static class ViewHolder {
		public TextView tvSendTime;
		public TextView tvUserName;
		public TextView tvContent;
		public TextView tvTitle;
		public boolean isComMsg = true;
	}

}
