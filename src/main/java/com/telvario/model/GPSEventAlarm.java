/*
 * Records an alarm for a device, placed at the latitude and longitude inherited from GPSPoint. It
 * holds a serial number, alarm id and message, a further message, a type id and a time. The string
 * serialization is not overridden, so GetSerializeString and ParseString cover only the
 * coordinates.
 */
package com.telvario.model;

import java.util.Date;

public class GPSEventAlarm extends GPSPoint {
	/**
	 * Unlike GPSBase, Time starts null here.
	 */
	private Date Time;
	private String SerialNumber;
	private int AlarmId;
	private String AlarmMessage;
	private String Message;
	/**
	 * TypeId and AlarmId read 0 until set, while the three strings start null.
	 */
	private int TypeId;

	public String getMessage()
	{
		return Message;
	}

	public void setMessage(String message)
	{
		Message = message;
	}

	public int getTypeId()
	{
		return TypeId;
	}

	public void setTypeId(int typeId)
	{
		TypeId = typeId;
	}

	public String getSerialNumber()
	{
		return SerialNumber;
	}

	public void setSerialNumber(String serialNumber)
	{
		SerialNumber = serialNumber;
	}

	public String getAlarmMessage()
	{
		return AlarmMessage;
	}

	public void setAlarmMessage(String alarmMessage)
	{
		AlarmMessage = alarmMessage;
	}

	public int getAlarmId()
	{
		return AlarmId;
	}

	public void setAlarmId(int alarmId)
	{
		AlarmId = alarmId;
	}

	public Date getTime()
	{
		return Time;
	}

	public void setTime(Date time)
	{
		Time = time;
	}

}
