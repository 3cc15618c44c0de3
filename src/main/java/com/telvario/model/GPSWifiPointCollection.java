/*
 * A point holding a growing list of GPSWifiBase entries. The list is not part of the inherited
 * coordinate-only string form.
 */
package com.telvario.model;

import java.util.ArrayList;
import java.util.List;

public class GPSWifiPointCollection extends GPSPoint {
	private List<GPSWifiBase> wifis;

	public GPSWifiPointCollection() {
		wifis = new ArrayList<GPSWifiBase>();
	}

	public int count() {
		return wifis.size();
	}

	public void add(GPSWifiBase wifi) {
		wifis.add(wifi);
	}

	public void add(List<GPSWifiBase> wifis)
	{
		// A null list throws NullPointerException.
		this.wifis.addAll(wifis);
	}

}
