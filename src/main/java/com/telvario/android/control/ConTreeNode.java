/*
 * Tree row that shows a title and a block of details for a GPS position: time, speed, online
 * status, address, coordinates and the source of the fix. The fresh overloads fill these fields.
 * The position-only form works out the status from the fix's age against a reference time, while
 * the forms taking a resource id set the status text directly. hide and show toggle the whole row,
 * and the show flag makes repeated calls do nothing.
 */
package com.telvario.android.control;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvario.android.models.ITreeChildren;
import com.telvario.model.GPSPosition;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConTreeNode extends LinearLayout {
	
	ImageView icon;
	TextView title;
	Context context;
	LinearLayout treeLayout;
	ITreeChildren treeNode;
	TextView vTime;
	TextView vSpeed;
	TextView vStatus;
	TextView vAddress;
	TextView vLat;
	TextView vLng;
	TextView vUpmode;
	/**
	 * Records the last visibility set through hide and show; it starts true because the row is
	 * visible when created.
	 */
	private boolean show=true;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public ConTreeNode(Context context) {
		this(context, null);
	}

	public ConTreeNode(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ConTreeNode(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.con_treenode, this);
		icon = (ImageView) v.findViewById(R.id.tree_icon);
		title = (TextView) v.findViewById(R.id.tree_title);
		this.context = context;

		treeLayout = (LinearLayout) v.findViewById(R.id.treeInfomaction);

		vTime = (TextView) v.findViewById(R.id.lin_time_value);

		vSpeed = (TextView) v.findViewById(R.id.lin_speed_value);

		vStatus = (TextView) v.findViewById(R.id.lin_state_value);

		vAddress = (TextView) v.findViewById(R.id.lin_address_value);

		vLat = (TextView) v.findViewById(R.id.lin_lat_value);

		vLng = (TextView) v.findViewById(R.id.lin_lng_value);

		vUpmode = (TextView) v.findViewById(R.id.lin_upmode_value);

	}	
	
	public void fresh(GPSPosition point) {
		// Uses the current device time as the reference for the fix's age.
		fresh(point, new Date());
	}

	public void fresh(GPSPosition point, Date time) {
		try {		
			// Age in whole seconds; a fix taken 20 minutes before time gives 1200.
			long ageSeconds=(time.getTime()-point.getTime().getTime())/1000;
			String status;
			// Over 86400 s is offline, over 900 s is the outline string, and anything else is
			// online, so 1200 s falls in the middle band. Both limits are exclusive, so exactly
			// 900 s still counts as online.
			if (ageSeconds>(24 * 3600)) {
				status=context.getString(R.string.offline);
			} else if (ageSeconds> (15 * 60)) {
				status=context.getString(R.string.outline);
			} else {
				status=context.getString(R.string.online);
			}			
			int sates = point.getSates();
			String upmode;
			// sates 1 maps to cell tower, 2 to wifi and anything above 4 to GPS; 0, 3, 4 and
			// negative values show the literal "NULL".
			if (sates == 1) {
				upmode = context.getString(R.string.celltower);
			} else if (sates == 2) {
				upmode = context.getString(R.string.wifi);
			} else if (sates > 4) {
				upmode = context.getString(R.string.gps);
			} else {
				upmode ="NULL";
			}
			// Every field is written only after status and mode are computed, so a failure in that
			// computation leaves the row unchanged.
			vTime.setText(format.format(point.getTime()));
			vSpeed.setText(String.valueOf(point.getSpeed()));
			vStatus.setText(status);
			vAddress.setText(String.valueOf(point.getAddress()));
			vLat.setText(String.valueOf(point.getLat()));
			vLng.setText(String.valueOf(point.getLng()));
			vUpmode.setText(upmode);
		} catch (Exception e) {
			// Any exception is logged and swallowed, so callers get no signal that the refresh
			// failed.
			Log.i("fresh_Exception", e.toString());
		}
	}
	
	public void fresh(int titleId){
		// An int is passed, so setText treats it as a string resource id rather than a number to
		// display.
		vStatus.setText(titleId);
	}
	
	public void fresh(GPSPosition point,int titleId){
		try {	
			int sates = point.getSates();
			String upmode;
			if (sates == 1) {
				upmode = context.getString(R.string.celltower);
			} else if (sates == 2) {
				upmode = context.getString(R.string.wifi);
			} else if (sates > 4) {
				upmode = context.getString(R.string.gps);
			} else {
				upmode ="NULL";
			}
			vTime.setText(format.format(point.getTime()));
			vSpeed.setText(String.valueOf(point.getSpeed()));
			// The status here comes from the caller's resource id instead of the fix age.
			vStatus.setText(titleId);
			vAddress.setText(String.valueOf(point.getAddress()));
			vLat.setText(String.valueOf(point.getLat()));
			vLng.setText(String.valueOf(point.getLng()));
			vUpmode.setText(upmode);
		} catch (Exception e) {
			Log.i("fresh_Exception", e.toString());
		}
	}
	
	public void setTitle(String t) {
		title.setText(t);
	}
	
	public void hide(){
		// The flag makes a repeated hide do nothing until show is called.
		if(show){
			setVisibility(View.GONE);
			show=false;
		}
	}
	
	public void show(){
		if(!show){
			setVisibility(View.VISIBLE);
			show=true;
		}
	}
}
