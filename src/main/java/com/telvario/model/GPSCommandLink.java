/*
 * Ties a parent id to a parameter id at a given index, with its own id. It holds four int fields
 * with plain accessors, each reading 0 until set.
 */
package com.telvario.model;

public class GPSCommandLink {
	private int Id;
	private int ParentId;
	private int ParmId;
	private int ParmIndex;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getParmId() {
		return ParmId;
	}

	public void setParmId(int parmId) {
		ParmId = parmId;
	}

	public int getParentId() {
		return ParentId;
	}

	public void setParentId(int parentId) {
		ParentId = parentId;
	}

	public int getParmIndex() {
		return ParmIndex;
	}

	public void setParmIndex(int parmIndex) {
		ParmIndex = parmIndex;
	}

}
