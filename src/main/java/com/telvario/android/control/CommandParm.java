/*
 * Shows one command parameter as a tappable row and, on tap, opens a number picker whose range
 * depends on the parameter's body pattern. setGPSCommandParm must run before any tap or getId
 * call, since both read the stored parameter. The picked value is zero-padded and shown in the
 * value field. When a listener is set, the value is also passed on in a new Message, with the text
 * in obj and the parameter id in arg1.
 */
package com.telvario.android.control;

import android.app.Service;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvario.model.GPSCommandParm;

public class CommandParm extends LinearLayout implements View.OnClickListener {

	private View view;
	private TextView text1;
	private TextView valueText;
	private GPSCommandParm parm;
	private Context con;
	public CommandParm(Context context) {
		super(context,null);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		con=context;
		// Inflating with this as root attaches the layout to this view, so the returned view is
		// the row itself and the click listener covers the whole row.
		view = inflater.inflate(R.layout.con_cmdparm, this);
		view.setOnClickListener(this);
		text1 = (TextView) view.findViewById(android.R.id.text1);
		// valueText (android.R.id.title) shows the value last picked for this parameter.
		valueText=(TextView) view.findViewById(android.R.id.title);	
		
		
	}

	public void setGPSCommandParm(GPSCommandParm cmdParm, int index) {
		parm = cmdParm;
		String inputString=con.getResources().getString(R.string.input);
		String parmName=parm.getParmName();
		// For example, index 2 and parameter name X give the input string followed by " 2 : X".
		text1.setText(inputString+" "+index+" : "+parmName);
		
	}
	@Override
	public int getId(){
		// The view id is taken from the parameter, so it is only available after
		// setGPSCommandParm.
		return parm.getId();
	}
	private DialogSubmitListener click;
	
	public void setDialogSubmitListener(DialogSubmitListener submit){
		click=submit;		
	}

	@Override
	public void onClick(View v) {
		// Only these three exact body strings open a picker; any other body makes the tap do
		// nothing.
		if (parm.getParmBody().equals("[00-99]")) {
			new NumberPickerDialog(con,0,99,new DialogSubmitListener() {
				
				@Override
				public void submit(Message msg) {
					String v=String.valueOf(msg.arg1);
					// Pads to two digits, so picking 7 shows "07" while 42 stays "42".
					if(v.length()==1){
						v="0"+v;
					}
					valueText.setText(v);	
					if(click!=null){
					Message myMsg=new Message();
					myMsg.obj=v;
					myMsg.arg1=parm.getId();
					// The same what code that NumberPickerDialog uses, so receivers can tell a
					// submitted value by it.
					myMsg.what=R.string.submit;
					click.submit(myMsg);
					}
				}
			}).show();

		} else if (parm.getParmBody().equals("[000-999]")) {
			new NumberPickerDialog(con,0,999,new DialogSubmitListener() {

				@Override
				public void submit(Message msg) {
					String v = String.valueOf(msg.arg1);
					// Pads to three digits: 7 becomes "007" and 42 becomes "042", while 100 to 999
					// pass unchanged.
					if (v.length() == 1) {
						v = "00" + v;
					} else if (v.length() == 2) {
						v = "0" + v;
					}
					valueText.setText(v);
					if (click != null) {
						Message myMsg = new Message();
						myMsg.obj = v;
						myMsg.arg1 = parm.getId();
						myMsg.what = R.string.submit;
						click.submit(myMsg);
					}
				}
			}).show();
		} else if (parm.getParmBody().equals("[1-5]")) {
			new NumberPickerDialog(con,1,5,new DialogSubmitListener() {
				
				@Override
				public void submit(Message msg) {
					String v=String.valueOf(msg.arg1);
					// Values 1 to 5 are single digits, so no padding is applied.
					valueText.setText(v);	
					if(click!=null){
						Message myMsg=new Message();
						myMsg.obj=v;
						myMsg.arg1=parm.getId();
						myMsg.what=R.string.submit;
						click.submit(myMsg);
					}
				}
			}).show();
		}
	}
}
