/*
 * Base of the underscore-separated string format. It writes latitude and longitude as the first
 * two tokens. On parse it consumes them and returns the remaining tokens, so each subclass reads
 * its own fields in order.
 */
package com.telvario.model;

public class GPSPoint implements IStringSerialize {
	public GPSPoint() {
		__t = 0;		
	}
	private double Lat;
	private double Lng;

	public double getLat() {
		return Lat;
	}

	public void setLat(double Lat) {
		this.Lat = Lat;
	}

	public double getLng() {
		return Lng;
	}

	public void setLng(double Lng) {
		this.Lng = Lng;
	}
	private int __t;
	// 256 reads the current value; any other value is stored
	public int set__t(int value) {
		if (value==256)
			return __t;
		__t=value;
		return value;
	}

	public String GetSerializeString() {
		return String.format("%1$s_%2$s", this.Lat, this.Lng);
	}

	public String[] ParseString(String str) {
		String[] rpbs;
		// Null or the literal "null" yields null, which each subclass passes up.
		if (str == null || str.equals("null"))
			rpbs = null;
		else {
			// "1.5_2.5_30" sets Lat 1.5 and Lng 2.5 and returns {"30"}. Fewer than two tokens
			// throws.
			String[] pbs = str.split("_");
			this.Lat = Double.parseDouble(pbs[0]);
			this.Lng = Double.parseDouble(pbs[1]);
			rpbs = new String[pbs.length - 2];
			System.arraycopy(pbs, 2, rpbs, 0, rpbs.length);
		}
		return rpbs;
	}
}
