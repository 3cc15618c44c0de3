package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Google Play services' SupportMapFragment, written from the app's callers
 * (NewZoneActivity, whose layout names it): a fragment whose view is a MapView.
 */
public class SupportMapFragment extends Fragment {

	private MapView mapView;

	private MapView mapView() {
		if (mapView == null) {
			mapView = new MapView(getActivity());
		}
		return mapView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return mapView();
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		mapView().getMapAsync(callback);
	}
}
