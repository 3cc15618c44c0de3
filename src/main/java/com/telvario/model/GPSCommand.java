/*
 * Describes a command by id, name, type id, code and description, with a parameter id and a
 * delimiter string. Only the delimiter's accessors do more than store and return.
 */
package com.telvario.model;

public class GPSCommand {
	private int Id;
	private String Name;
	private int Parmsid;
	private String ParmsDelimiter;
	private String Descript;
	private int Typeid;
	private String ComCode;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getTypeid() {
		return Typeid;
	}

	public void setTypeid(int typeid) {
		Typeid = typeid;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getComCode() {
		return ComCode;
	}

	public void setComCode(String comCode) {
		ComCode = comCode;
	}

	public int getParmsid() {
		return Parmsid;
	}

	public void setParmsid(int parmsid) {
		Parmsid = parmsid;
	}

	public String getParmsDelimiter() {
		// Reading before any set throws NullPointerException, because the field starts null.
		return ParmsDelimiter.trim();
	}

	public void setParmsDelimiter(String parmsDelimiter) {
		// The value is trimmed on store, so "  , " is kept as ","; a null argument throws
		// NullPointerException.
		ParmsDelimiter = parmsDelimiter.trim();
	}

	public String getDescript() {
		return Descript;
	}

	public void setDescript(String descript) {
		Descript = descript;
	}

}
