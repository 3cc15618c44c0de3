/*
 * Holds a named command parameter with an id, a regex string and a body string as plain fields.
 * The ParmRegex text is stored as given; nothing here compiles or checks it.
 */
package com.telvario.model;

public class GPSCommandParm {
	private int Id;
	private String ParmName;
	private String ParmRegex;
	private String ParmBody;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getParmName() {
		return ParmName;
	}

	public void setParmName(String parmName) {
		ParmName = parmName;
	}

	public String getParmRegex() {
		return ParmRegex;
	}

	public void setParmRegex(String parmRegex) {
		ParmRegex = parmRegex;
	}

	public String getParmBody() {
		return ParmBody;
	}

	public void setParmBody(String parmBody) {
		ParmBody = parmBody;
	}

}
