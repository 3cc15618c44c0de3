/*
 * Backs a list view with its own list of command types rather than ArrayAdapter storage. That is
 * why add, addAll, getCount, getItem, getPosition and getItemId are all overridden to use that
 * list. Each row shows the type's name in the title_id view of con_commandsbody.
 */
package com.telvario.track_map.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvario.model.GPSCommandTypes;
import com.telvario.track_no_map.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressLint("InflateParams")
public class ListCmdTypeAdapter__d extends ArrayAdapter<GPSCommandTypes> {

	private Context con;
	List<GPSCommandTypes> cmdTypes;
	private LayoutInflater mInflater;
	
	public ListCmdTypeAdapter__d(Context context) {
		// Resource 0 is passed because getView inflates its own layout, and the parent's storage
		// stays empty.
		super(context, 0);
		con = context;
		cmdTypes = new ArrayList<GPSCommandTypes>();
		mInflater = LayoutInflater.from(con);
	}
	
	@Override
	public void add(GPSCommandTypes object) {
		cmdTypes.add(object);
		notifyDataSetChanged();
	}
	
	@Override
	public void addAll(Collection<? extends GPSCommandTypes> collection) {
		cmdTypes.addAll(collection);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cmdTypes.size();
	}

	@Override
	public GPSCommandTypes getItem(int position) {
		return cmdTypes.get(position);
	}
	
	@Override
	public int getPosition(GPSCommandTypes item) {
		return cmdTypes.indexOf(item);
	}
	
	@Override
	public long getItemId(int position) {
		// The row id is the command type's own id, not its position.
		return cmdTypes.get(position).getId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		GPSCommandTypes type;
		// A recycled row is reused as it is, so only the title text is set again.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.con_commandsbody, null);
		} else {
			view = convertView;
		}
		type = getItem(position);
		TextView title = (TextView) view.findViewById(R.id.title_id);
		title.setText(type.getName());
		return view;
	}

}
