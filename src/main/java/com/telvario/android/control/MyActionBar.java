/*
 * Top bar with a left icon, a right icon and a title, set from the controlAttrs leftIcon and
 * rightIcon attributes and from android:text. Clicks can be wired in two ways: setOnClickListener
 * gives both icons the same listener, while the deprecated setClicks sends each icon to its own
 * callback in MyActionBarOnClickListener. Whichever call comes last replaces the icons' listeners
 * from the other. hide and show toggle the whole bar.
 */
package com.telvario.android.control;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MyActionBar extends RelativeLayout {

	private ImageView leftView;
	private ImageView rightView;
	private TextView titleView;
	private String namespace = "http://schemas.android.com/apk/res/android";
	private TypedArray types;
	private MyActionBarOnClickListener menuClick;
	private boolean show=true;

	public MyActionBar(Context context) {
		this(context, null);
	}

	public MyActionBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("Recycle")
	public MyActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.myactionbar, this);
		leftView = (ImageView) v.findViewById(R.id.LeftClick);
		rightView = (ImageView) v.findViewById(R.id.RightClick);
		titleView = (TextView) v.findViewById(R.id.TopMenuTitle);
		types = context.obtainStyledAttributes(attrs,
				R.styleable.controlAttrs);
		// Absent icons come back as -1 and are skipped by the checks below, so the layout's images
		// stay.
		int _leftIcon=types.getResourceId(R.styleable.controlAttrs_leftIcon ,-1);
		int _rightIcon=types.getResourceId(R.styleable.controlAttrs_rightIcon ,-1);
		int _text = attrs == null ? 0 : attrs.getAttributeResourceValue(namespace, "text", 0);
		types.recycle();
		if(_leftIcon>0){
			leftView.setImageResource(_leftIcon);;
		}
		if(_rightIcon>0){
			rightView.setImageResource(_rightIcon);
		}
		// The resource reference is checked first, and the literal string is tried only when it is
		// 0.
		if (_text != 0) {
			titleView.setText(_text);
		} else if (attrs != null) {
			String __text = attrs.getAttributeValue(namespace, "text");
			if (__text != null) {
				titleView.setText(__text);
			}
		}
	}
	
	
	public void setTitle(String text) {
		titleView.setText(text);
	}
	public void setTitle(int Rid) {
		titleView.setText(Rid);
	}
	public void setLeftIcon(int Rid) {
		// Zero or a negative id hides the left icon; a later positive id sets the image but does
		// not make it visible again.
		if(Rid<=0){
			leftView.setVisibility(View.GONE);
		}else{
			leftView.setImageResource(Rid);	
		}
		
	}
	public void setRightIcon(int Rid) {
		// Same rule as the left icon: a later positive id does not undo the GONE set here.
		if(Rid<=0){
			rightView.setVisibility(View.GONE);
		}else{
			rightView.setImageResource(Rid);	
		}
	}

	@Override
	public void setOnClickListener(OnClickListener click) {
		leftView.setOnClickListener(click);
		rightView.setOnClickListener(click);
	}

	private void bindClickListener() {
		leftView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// menuClick is read at click time, so the latest value passed to setClicks is
				// used.
				menuClick.OnLeftClick(v);
			}
		});
		rightView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuClick.OnRightClick(v);
			}
		});
	}
	
	@Deprecated
	public void setClicks(MyActionBarOnClickListener click){
		menuClick=click;
		bindClickListener();
	}

	/**隐藏控件*/
	public void hide() {
		// The flag makes a repeated hide do nothing until show is called.
		if(show){
			setVisibility(View.GONE);
			show=false;
		}
	}

	/**显示控件*/
	public void show(){
		if(!show){
			setVisibility(View.VISIBLE);
			show=true;
		}
	}
	
	public interface MyActionBarOnClickListener {

		public void OnLeftClick(View view);

		public void OnRightClick(View view);

	}
}
