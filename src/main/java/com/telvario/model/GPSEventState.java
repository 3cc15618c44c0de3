/*
 * Carries a device's alarm and event state at a point, keyed by serial number. It holds an alarm
 * type and time, an event type, time and message, and a GPS time. Serialization is inherited from
 * GPSPoint and covers only latitude and longitude.
 */
package com.telvario.model;

import java.util.Date;

public class GPSEventState extends GPSPoint {

	private String SerialNumber;
	/**
	 * The two types start at 0 and EventMessage at "", so those never read as null before being
	 * set. The serial number and the three dates start null.
	 */
	private int AlarmType = 0;
	private Date AlarmTime;
	private int EventType = 0;
	private Date EventTime;
	private String EventMessage = "";
	private Date GpsTime;

	public String getSerialNumber() {
		return SerialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}

	public Date getAlarmTime() {
		return AlarmTime;
	}

	public void setAlarmTime(Date alarmTime) {
		AlarmTime = alarmTime;
	}

	public int getAlarmType() {
		return AlarmType;
	}

	public void setAlarmType(int alarmType) {
		AlarmType = alarmType;
	}

	public Date getEventTime() {
		return EventTime;
	}

	public void setEventTime(Date eventTime) {
		EventTime = eventTime;
	}

	public int getEventType() {
		return EventType;
	}

	public void setEventType(int eventType) {
		EventType = eventType;
	}

	public String getEventMessage() {
		return EventMessage;
	}

	public void setEventMessage(String eventMessage) {
		EventMessage = eventMessage;
	}

	public Date getGpsTime() {
		return GpsTime;
	}

	public void setGpsTime(Date gpsTime) {
		GpsTime = gpsTime;
	}

}
