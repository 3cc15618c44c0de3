/*
 * Holds an account's settings and contact data on top of BaseClient. These cover a parent id,
 * level and type, SMS and email flags with counters, unit and language codes, and contact and push
 * details. The class has no logic beyond getters and setters, so every value is stored exactly as
 * given, with no validation or defaults beyond Java's.
 */
package com.telvario.model;

public class GPSClientAccount extends BaseClient {
	/**
	 * These are plain ints, so an unset parent, level or type reads as 0.
	 */
	private int ParentId;
	private int ClientLevel;
	private int ClientType;
	/**
	 * IsSms and IsEmail are boxed Boolean values. They start as null rather than false, and
	 * unboxing an unset flag in a condition throws NullPointerException.
	 */
	private Boolean IsSms;
	private Boolean IsEmail;
	/**
	 * Nothing in this class changes the counters; they hold whatever a caller last set, starting
	 * at 0.
	 */
	private int SmsCount;
	private int EmailCount;
	/**
	 * MayType starts null; its setter sits after the unit accessors.
	 */
	private String MayType;

	public int getParentId() {
		return ParentId;
	}

	public void setParentId(int parentId) {
		ParentId = parentId;
	}

	public int getClientLevel() {
		return ClientLevel;
	}

	public void setClientLevel(int clientLevel) {
		ClientLevel = clientLevel;
	}

	public int getClientType() {
		return ClientType;
	}

	public void setClientType(int clientType) {
		ClientType = clientType;
	}

	public Boolean getIsSms() {
		return IsSms;
	}

	public void setIsSms(Boolean isSms) {
		IsSms = isSms;
	}

	public Boolean getIsEmail() {
		return IsEmail;
	}

	public void setIsEmail(Boolean isEmail) {
		IsEmail = isEmail;
	}

	public int getSmsCount() {
		return SmsCount;
	}

	public void setSmsCount(int smsCount) {
		SmsCount = smsCount;
	}

	public int getEmailCount() {
		return EmailCount;
	}

	public void setEmailCount(int emailCount) {
		EmailCount = emailCount;
	}

	public String getMayType() {
		return MayType;
	}

	/**
	 * Unit and language settings are int codes with no range check here, reading 0 until set.
	 */
	private int SpeedUnit;
	private int DistanceUnit;
	private int LatLngUnit;
	private int Language;

	public int getSpeedUnit() {
		return SpeedUnit;
	}

	public void setSpeedUnit(int speedUnit) {
		SpeedUnit = speedUnit;
	}

	public int getDistanceUnit() {
		return DistanceUnit;
	}

	public void setDistanceUnit(int distanceUnit) {
		DistanceUnit = distanceUnit;
	}

	public int getLatLngUnit() {
		return LatLngUnit;
	}

	public void setLatLngUnit(int latLngUnit) {
		LatLngUnit = latLngUnit;
	}

	public int getLanguage() {
		return Language;
	}

	public void setLanguage(int language) {
		Language = language;
	}

	public void setMayType(String mayType) {
		MayType = mayType;
	}

	/**
	 * Contact and push fields are plain strings, null until set. Phone numbers and email addresses
	 * are not checked for format.
	 */
	private String ContactName;
	private String ContactPhone;
	private String ContactAddress;
	private String ContactEmail;
	private String PushPhone;
	private String PushEmail;

	public String getContactName() {
		return ContactName;
	}

	public void setContactName(String contactName) {
		ContactName = contactName;
	}

	public String getContactPhone() {
		return ContactPhone;
	}

	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}

	public String getContactAddress() {
		return ContactAddress;
	}

	public void setContactAddress(String contactAddress) {
		ContactAddress = contactAddress;
	}

	public String getContactEmail() {
		return ContactEmail;
	}

	public void setContactEmail(String contactEmail) {
		ContactEmail = contactEmail;
	}

	public String getPushPhone() {
		return PushPhone;
	}

	public void setPushPhone(String pushPhone) {
		PushPhone = pushPhone;
	}

	public String getPushEmail() {
		return PushEmail;
	}

	public void setPushEmail(String pushEmail) {
		PushEmail = pushEmail;
	}

}
