/*
 * Backs a list view with its own list of commands rather than ArrayAdapter storage. That is why
 * add, addAll, getCount, getItem, getPosition and getItemId are all overridden to use that list.
 * Each row is a checked text view from command_list that shows the command's name.
 */
package com.telvario.track_map.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.telvario.model.GPSCommand;
import com.telvario.track_no_map.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressLint("InflateParams")
public class ListCommandAdapter__d extends ArrayAdapter<GPSCommand> {

	private Context con;
	List<GPSCommand> commands;
	private LayoutInflater mInflater;
	
	public ListCommandAdapter__d(Context context) {
		// Resource 0 is passed because getView inflates its own layout, and the parent's storage
		// stays empty.
		super(context, 0);
		con = context;
		commands = new ArrayList<GPSCommand>();
		mInflater = LayoutInflater.from(con);
	}
	
	@Override
	public void add(GPSCommand object) {
		commands.add(object);
		notifyDataSetChanged();
	}
	
	@Override
	public void addAll(Collection<? extends GPSCommand> collection) {
		commands.addAll(collection);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commands.size();
	}

	@Override
	public GPSCommand getItem(int position) {
		return commands.get(position);
	}
	
	@Override
	public int getPosition(GPSCommand item) {
		return commands.indexOf(item);
	}
	
	@Override
	public long getItemId(int position) {
		// The row id is the command's own id, not its position.
		return commands.get(position).getId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		GPSCommand cmd;
		// A recycled row is reused as it is, so only its text is set again.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.command_list, null);
		} else {
			view = convertView;
		}
		cmd = getItem(position);
		// the inflated layout root is the CheckedTextView itself
		CheckedTextView text=(CheckedTextView)view;
		text.setText(cmd.getName());
		return view;
	}

}
