/*
 * Supplies a shared comparator that orders GPSPosition objects by their time, earliest first.
 */
package com.telvario.factory;

import com.telvario.model.GPSPosition;

import java.util.Comparator;

public class GPSPositionCompareTo{

	public static Comparator<GPSPosition> gpspositionTimeComparator = new Comparator<GPSPosition>() {
		public int compare(GPSPosition n1, GPSPosition n2) {
			// A position whose time was set to null throws NullPointerException here.
			return n1.getTime().compareTo(n2.getTime());
		}
	};
}
