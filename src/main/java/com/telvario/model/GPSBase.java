/*
 * Adds a time, height, speed, shock value and satellite count to a latitude/longitude point. It
 * also extends the point's underscore-separated string form. GetSerializeString appends four
 * fields after the point's two. ParseString lets the parent consume latitude and longitude first,
 * then reads the next four tokens and returns the rest for a subclass.
 */
package com.telvario.model;

import java.util.Date;

public class GPSBase extends GPSPoint{
	private Date Time;// 时间
	private short High;// 海拔
	private double Speed;
	private short Shock;
	private short Sates;// 星星个数

	public GPSBase()
	{
		// Time starts as the creation moment, so it is non-null unless setTime(null) is called.
		Time = new Date();
	}
	public Date getTime() {
		return Time;
	}
	public void setTime(Date time) {
		Time = time;
	}
	public short getHigh() {
		return High;
	}
	public void setHigh(short high) {
		High = high;
	}
	public double getSpeed() {
		return Speed;
	}
	public void setSpeed(double speed) {
		Speed = speed;
	}
	public short getShock() {
		return Shock;
	}
	public void setShock(short shock) {
		Shock = shock;
	}
	public short getSates() {
		return Sates;
	}
	public void setSates(short sates) {
		Sates = sates;
	}
	@Override
	public String GetSerializeString() {
		// Time is written as whole seconds, so a time of 90500 ms is written as 90 and the
		// sub-second part is lost on a round trip.
		return String.format("%1$s_%2$s_%3$s_%4$s_%5$s", super.GetSerializeString(), this.Time.getTime() / 1000, this.High, this.Speed,
				this.Sates);
	}
	@Override
	public String[] ParseString(String str) {
		String[] rpbs;
		String[] pbs = super.ParseString(str);
		
		// A null from the parent (null or "null" input) leaves these fields unchanged and is
		// passed up.
		if (pbs == null)
			rpbs = null;
		else {
			// Seconds are scaled back to milliseconds, so "90" becomes 90000 ms.
			this.Time = new Date(Long.parseLong(pbs[0]) * 1000L);
			this.High = Short.parseShort(pbs[1]);
			this.Speed = Double.parseDouble(pbs[2]);
			this.Sates = Short.parseShort(pbs[3]);

			// At least four tokens must remain or the reads above throw.
			rpbs = new String[pbs.length - 4];
			System.arraycopy(pbs, 4, rpbs, 0, pbs.length - 4);
		}
		return rpbs;
	}
}
