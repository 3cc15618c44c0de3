/*
 * Holds one command record as plain fields with no logic: target, From, Master, command text,
 * state, type id and time.
 */
package com.telvario.model;

import java.util.Date;

public class GPSNetCommand {
	private int Id;
	private String Target;
	private String From;
	private String Master;
	/**
	 * Commands is kept as one string; nothing here splits or checks it.
	 */
	private String Commands;
	/**
	 * State and Typeid read 0 until set. Time starts null and is stored by reference.
	 */
	private int State;
	private int Typeid;
	private Date Time;

	public int getId()
	{
		return Id;
	}

	public void setId(int id)
	{
		Id = id;
	}

	public String getTarget()
	{
		return Target;
	}

	public void setTarget(String target)
	{
		Target = target;
	}

	public String getFrom()
	{
		return From;
	}

	public void setFrom(String from)
	{
		From = from;
	}

	public String getMaster()
	{
		return Master;
	}

	public void setMaster(String master)
	{
		Master = master;
	}

	public String getCommands()
	{
		return Commands;
	}

	public void setCommands(String commands)
	{
		Commands = commands;
	}

	public int getState()
	{
		return State;
	}

	public void setState(int state)
	{
		State = state;
	}

	public int getTypeid()
	{
		return Typeid;
	}

	public void setTypeid(int typeid)
	{
		Typeid = typeid;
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
