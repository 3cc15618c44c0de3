/*
 * Lists command parameters, each shown as a CommandParm row, and collects the values entered in
 * each row's dialog. The value submitted through a row's listener is stored by parameter id in
 * parmcheck. It therefore outlives the row view, which is rebuilt on every getView call, and
 * getItemValue reads it back by position. The link list supplies each parameter's index.
 */
package com.telvario.track_map.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.telvario.android.control.CommandParm;
import com.telvario.android.control.DialogSubmitListener;
import com.telvario.model.GPSCommandLink;
import com.telvario.model.GPSCommandParm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "UseSparseArrays", "ClickableViewAccessibility" })
public class ListParmAdapter extends ArrayAdapter<GPSCommandParm> {

	Context con;
	List<GPSCommandParm> parms = new ArrayList<GPSCommandParm>();
	// Maps a parameter id to its last submitted value, and an id with no submission yields null
	// from getItemValue.
	Map<Integer,String> parmcheck=new HashMap<Integer,String>();
	List<GPSCommandLink> links = null;
	
	public ListParmAdapter(Context c, List<GPSCommandLink> parmLinks) {
		super(c, 0);
		con = c;
		links = parmLinks;
	}

	@Override
	public void add(GPSCommandParm object) {
		parms.add(object);
		notifyDataSetChanged();
	}

	@Override
	public void addAll(Collection<? extends GPSCommandParm> collection) {
		parms.addAll(collection);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return parms.size();
	}

	@Override
	public GPSCommandParm getItem(int position) {
		return parms.get(position);
	}

	@Override
	public int getPosition(GPSCommandParm item) {
		int i = 0;
		for ( ;i<parms.size() ;i++ ) {
			GPSCommandParm p =parms.get(i);
			// Matches by id rather than by object identity, so a different instance with the same
			// id is found.
			if(p.getId()==item.getId())
			{
				return i;
			}
		}
		return -1;
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}
	
	public String getItemValue(int position) {
		GPSCommandParm p = parms.get(position);
		return parmcheck.get(p.getId());
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is built for its parameter: convertView may be bound to another one.
		GPSCommandParm parm = getItem(position);
		CommandParm cp = new CommandParm(con);
		View view = cp;
		// Index 1 is the default when no link names this parameter. With a link giving parameter 7
		// index 3, parameter 7 gets 3 and parameter 9 gets 1.
		int index = 1;
		for (GPSCommandLink gcl : links) {
			if (gcl.getParmId() == parm.getId()) {
				index = gcl.getParmIndex();
				break;
			}
		}
		cp.setGPSCommandParm(parm, index);
		cp.setDialogSubmitListener(new DialogSubmitListener() {
			@Override
			public void submit(Message msg) {
				String v = msg.obj.toString();
				// arg1 carries the parameter id and obj the value, and a later submission for the
				// same id overwrites the earlier one.
				int cid = msg.arg1;
				parmcheck.put(cid, v);
			}
		});
		return view;
	}
}
