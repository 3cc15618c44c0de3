/*
 * Button-like row that pairs an image with a text, both taken from android:src and android:text in
 * the layout XML, and sends clicks on the row to the given listener.
 */
package com.telvario.android.control;

import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoginHowRegister extends LinearLayout {
	
	private ImageView imageView;
	private TextView textView;
    private String namespace="http://schemas.android.com/apk/res/android";

	public LoginHowRegister(Context context) {
		// Only the attribute constructor inflates the layout; with this one the image and text
		// fields stay null.
		super(context);
	}
	
	public LoginHowRegister(Context context,AttributeSet attrs) {
		super(context,attrs);
		LayoutInflater inflater=(LayoutInflater)context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.how_register_btn, this);
		imageView=(ImageView) findViewById(R.id.unKnowImage);
		textView=(TextView) findViewById(R.id.unKnowText);
		 // attrs is read without a null check, so this constructor needs attributes to be present.
		 int __text = attrs.getAttributeResourceValue(namespace, "text", 0);
		 
		 int resId=attrs.getAttributeResourceValue(namespace, "src", -1);
		 // A resource reference takes priority, then a literal text value; with neither, the
		 // layout's own text remains.
		 if(__text!=0){
				textView.setText(__text);
			} else {
				String text=attrs.getAttributeValue(namespace, "text");
				if(text!=null){
					textView.setText(text);
				}
			 }
			// -1 marks an absent android:src, so the layout's image stays.
			if(resId!=-1){
				imageView.setImageResource(resId);
			}
		
	}
	
	public void setImageResource(int resId){
		imageView.setImageResource(resId);
	}
	
	public void setTextViewText(String text){		
		textView.setText(text);
	}
	
	public void setOnClick(View.OnClickListener click){
		setOnClickListener(click);
	}
	
	

}
