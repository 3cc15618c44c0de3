package com.telvario.model;

/**
 * Account fields shared by GPSClientAccount. The JSON keys are the field names. Password is kept
 * in the JSON because the stored login (ConfigManager) supplies it after a restart. Creatime is
 * kept as the text the server sent, so no date format is needed.
 */
public class BaseClient {
	private int Id;
	private String UserName;
	private String Password;
	private String DisplayName;
	private String Creatime;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public String getCreatime() {
		return Creatime;
	}

	public void setCreatime(String creatime) {
		Creatime = creatime;
	}
}
