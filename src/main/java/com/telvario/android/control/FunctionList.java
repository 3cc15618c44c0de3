/*
 * Menu row made of an icon and a title inside a background panel, configured from layout XML
 * through the controlAttrs titleIcon attribute and the standard android:text attribute.
 * setSelected, setCencal and noOpen change the panel background and title colour to mark the
 * selected, normal and restricted states.
 */
package com.telvario.android.control;

import android.app.Service;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FunctionList extends RelativeLayout{
	private View view;
	private ImageView listIcon;
	private Context context;
	private TypedArray types;
	private TextView titleView;
	private RelativeLayout listinfo;
	private String namespace="http://schemas.android.com/apk/res/android";

	public FunctionList(Context context) {
		this(context,null);		
	}

	public FunctionList(Context context, AttributeSet attrs) {
		this(context, attrs, 0);		
	}

	public FunctionList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.function_list, this);
		this.context = context;
		listIcon = (ImageView) view
				.findViewById(R.id.funIcon);
		titleView = (TextView) view.findViewById(R.id.title_id);
		listinfo = (RelativeLayout) view
				.findViewById(R.id.listInfo);
		types = context.obtainStyledAttributes(attrs,
				R.styleable.controlAttrs);
		// -1 is returned when titleIcon is absent, and the check below applies only values above
		// zero.
		int _titleIcon=types.getResourceId(R.styleable.controlAttrs_titleIcon ,-1);	
		// Reads android:text only as a resource reference. A literal string or null attrs gives 0,
		// which leaves the title as the layout sets it.
		int _text=attrs == null ? 0 : attrs.getAttributeResourceValue(namespace, "text", 0);
		// Both values are read before recycling, because the TypedArray must not be used
		// afterwards.
		types.recycle();

			if (_titleIcon > 0) {
				listIcon.setImageResource(_titleIcon);
			}
			if(_text!=0){
				titleView.setText(_text);
			}

	}
	
	public void setSelected(){
		listinfo.setBackgroundColor(context.getResources().getColor(R.color._setSelect));
		titleView.setTextColor(context.getResources().getColor(R.color.white));
	}
	
	public void setCencal(){
		listinfo.setBackgroundColor(context.getResources().getColor(R.color.white));
		titleView.setTextColor(context.getResources().getColor(R.color.block));
	}
	
	/**启动限制*/
	public void noOpen(){
		// Changes only the text colour and leaves the panel background as it was.
		titleView.setTextColor(context.getResources().getColor(R.color._noOpen));
	}
	
	public void setTitle(String title){
		titleView.setText(title);
	}
	
	public void setIcon(int sourceId){
		listIcon.setImageResource(sourceId);
	}
	
	
	
}
