/*
 * Builds a menu where each entry has a label, an icon, an optional Message and a Fragment class.
 * Labels, icons and messages sit in three lists kept at the same index, while the class is stored
 * in a map keyed by label. A position resolves to a label first and then to its class. Rows show
 * the label and icon through a reusable view.
 */
package com.telvario.track_map.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.telvario.android.control.FunctionList;
import com.telvario.track_no_map.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListMenuAdapter extends ArrayAdapter {

	private Context ctx;
	private List<CharSequence> menuKeys;
	private List<Integer> menuIcons;
	private List<Message> menuMessage;
	private Map<CharSequence, Class<? extends Fragment>> menuMap;  
	private LayoutInflater mInflater;
	public ListMenuAdapter(Context context) {
		super(context, 0);
		ctx = context;
		menuKeys=new ArrayList<CharSequence>();
		menuIcons = new ArrayList<Integer>();
		menuMessage = new ArrayList<Message>();
		
		//map 通过键值获取
		menuMap = new HashMap<CharSequence,Class<? extends Fragment>>();
		mInflater = LayoutInflater.from(ctx);
	}
	
	public void add(CharSequence label, Integer icon,Class<? extends Fragment> clazz)
	{
		menuKeys.add(label);
		menuIcons.add(icon);
		menuMap.put(label, clazz);
		// A null placeholder keeps the message list aligned with the labels, so
		// getMessage(position) matches the entry at that position.
		menuMessage.add(null);
		notifyDataSetChanged();
	}
	
	public void add(CharSequence label, Integer icon,Class<? extends Fragment> clazz, Message msg)
	{
		menuKeys.add(label);
		menuIcons.add(icon);
		menuMap.put(label, clazz);
		menuMessage.add(msg);
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Counts map entries, so a label added twice is counted once and its later class replaces
		// the earlier one, while the three lists still grow by one each.
		return menuMap.size();
	}

	@Override
	public Class<? extends Fragment> getItem(int position) {
		return  menuMap.get(menuKeys.get(position));
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public int getItemIcon(int position) {
		
		return this.menuIcons.get(position);
	}
	
	public long getPosition(String label) {
		
		for(int i=0;i<menuKeys.size();i++)
		{
			 // Compares text through toString, so any CharSequence label matches a String with the
			 // same characters, and the first match is returned.
			 String objString = menuKeys.get(i).toString();
			 if (objString.equals(label)) {
				return i;
			}
		}
		
		return -1;
	}
	
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(R.layout.menu_listfun, null);
		}
		// The cast needs the root view of menu_listfun to be a FunctionList.
		FunctionList fl = (FunctionList) view;
		fl.setTitle(menuKeys.get(position).toString());
		fl.setIcon(menuIcons.get(position));
		return view;
	}
	
	@Override
	public boolean isEmpty() {
		return  menuMap.isEmpty();
	}
	
	public Message getMessage(int position) {
		Message msg = menuMessage.get(position);
		System.out.println("getMessage Message is null : " + (msg == null));
		return msg;
	}

}
