/*
 * Base fragment that keeps a device serial number and a callback used both to forward title-bar
 * clicks and to look up device data. The owner must call setCallBack before setDevice or any bar
 * click, since both go through myCallback. setStatus and fresh do nothing here and are meant to be
 * overridden. The logging helpers write at info level under the name returned by tag().
 */
package com.telvario.track_map.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.telvario.android.control.MyActionBar;
import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.model.GPSClientDevice;
import com.telvario.track_no_map.R;

public class BaseFragment extends Fragment implements FragmentHandle {

	protected GPSClientDevice clientDevice;
	protected MyActionBar fragmentBar;
	protected PictureFragment.PictureFragmentCallBack myCallback;
	protected String serialNumber;

	/**
	 * Forwards only the left and right bar clicks to the callback, passing the clicked view id;
	 * other ids are ignored.
	 */
	public View.OnClickListener lis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int vid = v.getId();
			if (vid == R.id.LeftClick) {
				myCallback.callback(R.id.LeftClick);
			} else if (vid == R.id.RightClick) {
				myCallback.callback(R.id.RightClick);
			}
		}
	};

	protected String tag(){
		return "BaseFragment";
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void setCallBack(PictureFragment.PictureFragmentCallBack pcb) {
		this.myCallback = pcb;
	}

	@Override
	public void setDevice(String sn) {
		serialNumber = sn;
		clientDevice = (GPSClientDevice) (myCallback.getMessage(SimpleParse
				.createMessage(R.string.queryDeviceInfo, sn)));
	}

	@Override
	public void setStatus(Object status) {

	}
	
	@Override
	public void fresh(int freshCode, Object[] objs) {
		
	}
	
	/**
	 * String.valueOf turns a null argument into the text "null" instead of throwing.
	 */
	protected void Logs(Object obj) {
		Log.i(tag(), String.valueOf(obj));
	}
	
	protected void Logs(String format, Object... args) {
		Logs(String.format(format, args));
	}
	
	protected boolean isFragment(){
		return true;
	}
}
