/*
 * Keeps login and device settings in the private "Config" preferences file. The logged-in account
 * is stored as JSON under one key, and that key being present is what counts as logged in.
 * clearLogOn removes only that key and leaves the default serial number in place. Every write
 * commits synchronously.
 */
package com.telvario.track_map.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvario.factory.appObject;
import com.telvario.factory.appString;
import com.telvario.model.GPSClientAccount;
import com.telvario.track_map.exception.LogOnException;

public class ConfigManager {
	private SharedPreferences sp = null;
	
	public ConfigManager(Context context){
		sp = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
	}
	
	public boolean isLogOn(){
		String uj = sp.getString("UserInfoJson", null);
		return uj != null;
	}
	public void logOnUser(GPSClientAccount user){
		SharedPreferences.Editor mSettinsEd = sp.edit();
		mSettinsEd.putString("UserInfoJson", appString.toJSON(user));
		mSettinsEd.commit();
	}
	public GPSClientAccount getLogOn(){
		
		String uj = sp.getString("UserInfoJson", null);
		if(uj != null)
		return (GPSClientAccount) appObject.toObject(uj, GPSClientAccount.class);
		else
			return null;
	}
	public void clearLogOn(){
		clear("UserInfoJson");
	}
	
	/**
	 * Throws instead of returning null when no default serial number has been saved, so callers
	 * must handle that case.
	 */
	public String getDefaultSerialNumber() throws LogOnException{
		String defSn = sp.getString("DefaultSerialNumber", null);
		if(defSn == null)
			throw new LogOnException("LogOnException ,serialNumber is null");
		else
			return defSn;
	}
	public void setDefaultSerialNumber(String sn){
		setEdit("DefaultSerialNumber", sn);
	}
	/**
	 * Picks one of two fixed command lists by the fifth character of the serial number. A '6'
	 * there selects the second list; any other character selects the first. A serial number
	 * shorter than five characters throws StringIndexOutOfBoundsException.
	 */
	public String getDeviceCmdStr(String sn) {
		String str = "999998_100089_10009_16_2,999998_100089_10024_16_2,999998_100089_10025_30_1,999998_100089_10027_30_1,999998_100089_10028_33_1,999998_100089_10045_38_2,999998_100089_10046_38_2,999998_100089_10084_51_6,999998_100089_10086_52_6";
		if(sn.charAt(4) == '6')
		{
			str = "999999_100051_10013_23_21,999999_100051_10101_57_21,999999_100051_10014_24_7,999999_100051_10016_24_7,999999_100051_10019_24_7,999999_100051_10091_54_8,999999_100051_10092_54_8,999999_100051_10093_54_8,999999_100051_10094_54_8,999999_100051_10096_55_8,999999_100051_10097_55_8,999999_100051_10098_55_8,999999_100051_10100_56_8";
		}
		return str;
	}
	/**
	 * Uses the same fifth-character rule as getDeviceCmdStr to choose between two shorter lists.
	 */
	public String getDeviceSmsCmdStr(String sn) {
		String str =  "999998_100089_10009_16_2,999998_100089_10024_16_2,999998_100089_10027_30_1,999998_100089_10025_30_1";
		if(sn.charAt(4) == '6')
		{
			return "999999_100051_10092_54_8,999999_100051_10100_56_8,999999_100051_10014_24_7,999999_100051_10019_24_7";
		}else
		return str;
	}
	
	/**
	 * commit blocks until the value is written, so a read right after sees it.
	 */
	private void setEdit(String key,String value){
		SharedPreferences.Editor mSettinsEd = sp.edit();
		mSettinsEd.putString(key, value);
		mSettinsEd.commit();
	}
	private void clear(String key){
		SharedPreferences.Editor mSettinsEd = sp.edit();
		mSettinsEd.remove(key);
		mSettinsEd.commit();
	}
}
