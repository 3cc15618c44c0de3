/*
 * Adds an id, serial number, mileage, distance, time difference, upload mode, direction and
 * address to GPSBase. Serialization appends six fields after GPSBase's, ending with the serial
 * number, and parsing reads them back in the same order. Leftover tokens are returned for
 * GPSCellTower. Id and Address are not in the string, so a parse leaves them unchanged.
 */
package com.telvario.model;

public class GPSPosition extends GPSBase {
	private int Id;
	private String SerialNumber = "";// 设备号
	/**
	 * Mileage and Distance are boxed and start at 0.0. If set to null, they are written as "null",
	 * which parseDouble rejects with NumberFormatException.
	 */
	private Double Mileage = 0.0;
	private Double Distance = 0.0;
	private int Timediff;
	private int Uploadmode;
	private short Direction;
	private String Address;

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public int getUploadmode() {
		return Uploadmode;
	}

	public void setUploadmode(int uploadmode) {
		Uploadmode = uploadmode;
	}

	public String getSerialNumber() {
		return SerialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public Double getMileage() {
		return Mileage;
	}

	public void setMileage(Double mileage) {
		Mileage = mileage;
	}

	public Double getDistance() {
		return Distance;
	}

	public void setDistance(Double distance) {
		Distance = distance;
	}

	public short getDirection() {
		return Direction;
	}

	public void setDirection(short direction) {
		Direction = direction;
	}

	public int getTimediff() {
		return Timediff;
	}

	public void setTimediff(int timediff) {
		Timediff = timediff;
	}

	public String GetSerializeString() {
		return String.format("%1$s_%2$s_%3$s_%4$s_%5$s_%6$s_%7$s", super.GetSerializeString(), this.Mileage, this.Distance, this.Timediff,
				this.Uploadmode, this.Direction, this.SerialNumber);
	}

	public String[] ParseString(String str) {
		String[] rpbs;
		String[] pbs = super.ParseString(str);
		if (pbs == null)
			rpbs = null;
		else {
			this.Mileage = Double.parseDouble(pbs[0]);
			this.Distance = Double.parseDouble(pbs[1]);
			this.Timediff = Integer.parseInt(pbs[2]);
			// Uploadmode is read with parseShort before widening, so a stored value above 32767
			// fails to parse back.
			this.Uploadmode = Short.parseShort(pbs[3]);
			this.Direction = Short.parseShort(pbs[4]);
			// The serial number is taken as is. It must not contain an underscore, since split
			// would break it into several tokens and shift every later read.
			this.SerialNumber = pbs[5];
			rpbs = new String[pbs.length - 6];
			System.arraycopy(pbs, 6, rpbs, 0, pbs.length - 6);
		}
		return rpbs;
	}
}
