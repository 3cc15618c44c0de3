/*
 * Identifies a command type by id and parent id, with a name and Lve.
 */
package com.telvario.model;

public class GPSCommandTypes {
	private int Id;
	private int ParentId;
	private String Name;
	private int Lve;

	/**
	 * ParentId stays 0 with this constructor.
	 */
	public GPSCommandTypes(int id) {
		Id = id;
	}

	public GPSCommandTypes(int id, int Pid) {
		this.Id = id;
		this.ParentId = Pid;
	}

	/**
	 * Two types match when Id and ParentId are equal, ignoring Name and Lve. A null argument
	 * throws NullPointerException. Equals is not overridden, so collections still compare by
	 * identity.
	 */
	public static boolean comparator(GPSCommandTypes TA, GPSCommandTypes TB) {
		return TA.getId() == TB.getId() && TA.getParentId() == TB.getParentId();
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getParentId() {
		return ParentId;
	}

	public void setParentId(int pid) {
		this.ParentId = pid;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getLve() {
		return Lve;
	}

	public void setLve(int lve) {
		Lve = lve;
	}

}
