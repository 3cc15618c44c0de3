/*
 * Shows a map view, a title bar and an info panel, and keeps two adapters for marks and lines
 * built from the inflater's context. Fragment lifecycle calls are forwarded to the map view, which
 * receives its saved state in onViewCreated. The device stored earlier by serial number is applied
 * again once the views exist.
 */
package com.telvario.track_map.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvario.android.control.ConTreeNode;
import com.telvario.android.control.MyActionBar;
import com.telvario.android.map.SimpleMapView;
import com.telvario.track_map.widget.ListMapViewsAdapter;
import com.telvario.track_no_map.R;

@SuppressLint("InflateParams")
public class BaseMapsFragment extends BaseFragment {

	private View v;

	protected ConTreeNode dataView;
	protected SimpleMapView map;
	protected ListMapViewsAdapter<Integer> marks;
	protected ListMapViewsAdapter<Integer> lines;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inherited Fragment implementation gives no view; its result is discarded and the map
		// layout is inflated instead.
		super.onCreateView(inflater, container, savedInstanceState);
		v = inflater.inflate(R.layout.fragment_map, null);
		// Both adapters exist only after onCreateView, so subclasses must not use them earlier.
		marks = new ListMapViewsAdapter<Integer>(inflater.getContext());
		lines = new ListMapViewsAdapter<Integer>(inflater.getContext());
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.fragmentBar = (MyActionBar) v.findViewById(R.id.bar);
		this.dataView = (ConTreeNode) v.findViewById(R.id.poInfo);
		this.map = (SimpleMapView) v.findViewById(R.id.mapView);
		// The map view receives the saved state here, before any resume call reaches it.
		map.onStart(savedInstanceState);
		this.fragmentBar.setOnClickListener(lis);

		// Queries the device through myCallback, which must be set by now.
		this.setDevice(this.serialNumber);
	}

	@Override
	public void onResume() {
		Logs("onResume");
		super.onResume();
		this.map.onResume();
	}

	@Override
	public void onPause() {
		Logs("onPause");
		super.onPause();
		this.map.onPause();
	}

	@Override
	public void onDestroy() {
		// The map view is destroyed before the fragment's own teardown.
		this.map.onDestroy();
		Logs("onDestroy");
		super.onDestroy();
	}

	@Override
	public void onStart() {
		Logs("onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		Logs("onStop");
		super.onStop();
	}

	@Override
	public void onLowMemory() {
		this.map.onLowMemory();
		super.onLowMemory();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		this.map.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
}
