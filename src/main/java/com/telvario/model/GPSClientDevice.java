package com.telvario.model;

/**
 * Device as listed for an account: the owning client (UserID, the device's parent in the account
 * tree), display name and colour, and Pushid, which also serves as the tree icon.
 */
public class GPSClientDevice extends GPSDeviceBase {
	private int UserID;
	private String DisplayName;
	private String DisplayColor;
	private int Pushid;

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public String getDisplayColor() {
		return DisplayColor;
	}

	public void setDisplayColor(String displayColor) {
		DisplayColor = displayColor;
	}

	public int getPushid() {
		return Pushid;
	}

	public void setPushid(int pushid) {
		Pushid = pushid;
	}
}
