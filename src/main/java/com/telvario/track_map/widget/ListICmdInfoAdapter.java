/*
 * Feeds command entries to a list view from the adapter's own list rather than ArrayAdapter's
 * internal one, so the count, item, position and id methods are overridden to read that list. Each
 * added entry triggers a refresh. Each row is inflated fresh, and the entry's type string picks
 * its layout.
 */
package com.telvario.track_map.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvario.track_map.models.ICmdInfo;
import com.telvario.track_no_map.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListICmdInfoAdapter extends ArrayAdapter<ICmdInfo> {

	private Context con;
	List<ICmdInfo> cmdTypes;

	private LayoutInflater mInflater;
	public ListICmdInfoAdapter(Context c) {

		// Resource 0 is passed because getView inflates rows itself, and no array is handed to the
		// parent, so the parent's own storage stays empty.
		super(c, 0);
		con = c;
		cmdTypes = new ArrayList<ICmdInfo>();
		mInflater = LayoutInflater.from(con);
	}

	@Override
	public void add(ICmdInfo object) {
		cmdTypes.add(object);
		notifyDataSetChanged();
	}

	@Override
	public void addAll(Collection<? extends ICmdInfo> collection) {

		cmdTypes.addAll(collection);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cmdTypes.size();
	}

	@Override
	public ICmdInfo getItem(int position) {
		return cmdTypes.get(position);
	}

	@Override
	public int getPosition(ICmdInfo item) {

		// indexOf matches through the item's equals and gives -1 when the item is absent.
		return cmdTypes.indexOf(item);
	}

	@Override
	public long getItemId(int position) {
		return cmdTypes.get(position).getId();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is built for its item: convertView may hold another command, or the other layout.
		View view = null;

		ICmdInfo cmd = getItem(position);
		// Type "1" gets a checkable text row, and type "2" gets a layout whose title_id text view
		// shows the name.
		if ("1".equals(cmd.getCmdInfoType())) {
			CheckedTextView checkedTextView =(CheckedTextView) mInflater.inflate(
					R.layout.command_list, null);
			view = checkedTextView;
			checkedTextView.setText(cmd.getCmdInfoName());
		} else if ("2".equals(cmd.getCmdInfoType())) {
			RelativeLayout rl = (RelativeLayout) mInflater.inflate(
					R.layout.con_commandsbody, null);
			TextView tv = (TextView) rl.findViewById(R.id.title_id);
			tv.setText(cmd.getCmdInfoName());
			view = rl;
		}
		return view;
	}
}
