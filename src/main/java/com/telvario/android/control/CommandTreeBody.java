/*
 * Shows a single title line from an inflated layout and forwards click listeners to the underlying
 * view. Any exception while inflating is logged and printed instead of being thrown.
 */
package com.telvario.android.control;

import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommandTreeBody extends RelativeLayout {

	private TextView titleView;
	private View view;
	private OnClickListener click;
	
	public CommandTreeBody(Context context) {
		// Both shorter constructors chain into the three-argument one, so inflation runs once
		// whichever constructor is used.
		this(context,null);
	}
	public CommandTreeBody(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public CommandTreeBody(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		try {
			Log.i("create", context.toString());
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.con_commandsbody, this);
			titleView = (TextView) view
					.findViewById(R.id.title_id);
		} catch (Exception e) {
			Log.i("eeeeeeeeeeeeeeeeeee", e.toString());
			e.printStackTrace();
		}
		
	}
	public void setTitle(String text){
		titleView.setText(text);
	}
	@Override
	public void setOnClickListener(OnClickListener _click) {
		// The listener is stored in click and also registered on the view itself, so taps on any
		// part of the body reach it.
		click=_click;
		super.setOnClickListener(click);
	}	

}
