/*
 * Inflates a layout with a title bar and a list view. On view creation it wires the bar to the
 * base click listener and queries the device again. onCreateView must run first, because it stores
 * the root view, context and inflater that onViewCreated and subclasses use.
 */
package com.telvario.track_map.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telvario.android.control.MyActionBar;
import com.telvario.track_no_map.R;

@SuppressLint({ "InflateParams", "UseSparseArrays", "HandlerLeak" })
public class BaseListFragment extends BaseFragment {
	protected View v;
	protected LayoutInflater inflater;
	protected ListView listView;
	protected Context con;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters are not taken from the
		// container.
		v = inflater.inflate(R.layout.fragment_base_list, null);
		con = inflater.getContext();
		this.inflater = inflater;
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.fragmentBar = (MyActionBar) v.findViewById(R.id.bar);
		this.fragmentBar.setOnClickListener(lis);
		this.listView = (ListView) view.findViewById(R.id.cmdBodyList);
		// Repeats the lookup for the serial number stored earlier, so a device set before the view
		// existed is queried now; myCallback must be set.
		this.setDevice(serialNumber);
	}

	// Only valid after onViewCreated has found the bar.
	protected void setTitle(int rouceId) {
		this.fragmentBar.setTitle(rouceId);
	}

	protected void setTitle(String string) {
		this.fragmentBar.setTitle(string);
	}
}
