/*
 * Keeps items in one list and a name for each in a second list at the same index, so an item can
 * be fetched by position or by name. The caller supplies the name, or by default the item's hash
 * code is used, and each change refreshes the adapter.
 */
package com.telvario.track_map.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListMapViewsAdapter<T>  extends ArrayAdapter<T>{

	private List<T> controlList;
	private List<String> controlNames;
	
	public ListMapViewsAdapter(Context context) {
		super(context, 0);
		
		controlList = new ArrayList<T>();
		controlNames = new ArrayList<String>();
	}
	
	
	@Override
	public  void add(T object) {
		controlList.add(object);
		// An object whose hashCode is 42 is stored under the name "42".
		controlNames.add(String.valueOf(object.hashCode()));
		notifyDataSetChanged();
	}
	
	public  void add(T object, String name) {
		controlList.add(object);
		controlNames.add(name);
		notifyDataSetChanged();
	}
	
	
	@Override
	public  void addAll(Collection<? extends T> collection) {
		if(collection != null) {
			controlList.addAll(collection);
			// Named by hash code, as add(T) does, so the name list stays parallel to the items.
			for (T object : collection) {
				controlNames.add(String.valueOf(object.hashCode()));
			}
			notifyDataSetChanged();
		}
	}
	
	@Override
	public  void insert(T object, int index) {
		controlList.add(index, object);
		controlNames.add(index, String.valueOf(object.hashCode()));
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return controlList.size();
	}
	
	@Override
	public T getItem(int position) {
		return controlList.get(position);
	}
	
	/**
	 * The first entry with this name wins. An unknown name gives index -1, which the list rejects
	 * with an exception.
	 */
	public T getItem(String name) 
	{
		int poi = controlNames.indexOf(name);
		return getItem(poi);
	}

	
	@Override
	public int getPosition(T item) {
		return -1;
	}
	
	@Override
	public long getItemId(int position) {
		// The id is the item's hash code widened to long.
		return getItem(position).hashCode();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
