/*
 * Alert dialog that wraps a NumberPicker limited to the given min and max. Pressing OK passes the
 * picked value to the listener in a Message, with what set to R.string.submit and the value in
 * arg1. Cancel only closes the dialog, because the handler acts on the positive button alone.
 */
package com.telvario.android.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.NumberPicker;

public class NumberPickerDialog  extends AlertDialog implements DialogInterface.OnClickListener {

	private NumberPicker num;
	private DialogSubmitListener submit;
	
	protected NumberPickerDialog(Context context,int min,int max,DialogSubmitListener click) {
		super(context);
		submit=click;
		num=new NumberPicker(context);
		num.setMinValue(min);
		num.setMaxValue(max);
		num.setOnClickListener(null);
		this.setView(num);
		this.setButton(BUTTON_POSITIVE, context.getResources().getString(R.string.ok) , this);
		this.setButton(BUTTON_NEGATIVE, context.getResources().getString(R.string.cancel), this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The negative button also routes here but is ignored, so the listener hears only about
		// OK.
		if(which== BUTTON_POSITIVE){
			Message msg=new Message();
			msg.what=R.string.submit;
			msg.arg1=num.getValue();
			submit.submit(msg);			
		}
	}
	
}
