/*
 * Back bar with two text buttons and a title, configured from the controlAttrs leftIcon,
 * leftTitle, rightIcon and rightTitle attributes and from android:text. Icons are attached to the
 * text views as compound drawables. bindClickListener sends taps on each side to its own callback.
 * hide with an argument removes single sides, while plain hide and show toggle the whole bar.
 */
package com.telvario.android.control;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MyBackBar extends RelativeLayout {

	private TextView leftView;
	private TextView rightView;
	private TextView titleView;
	private MyBackBarOnClickListener menuClick;
	private String namespace = "http://schemas.android.com/apk/res/android";
	private TypedArray types;
	private Context context;
	private boolean show = true;

	public MyBackBar(Context context) {
		this(context, null);
	}

	public MyBackBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public MyBackBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.mybackbar, this);
		this.context=context;
		leftView = (TextView) v.findViewById(R.id.LeftClick);
		rightView = (TextView) v.findViewById(R.id.RightClick);
		titleView = (TextView) v.findViewById(R.id.TopMenuTitle);	
		types = context.obtainStyledAttributes(attrs,
				R.styleable.controlAttrs);
		int _leftIcon=types.getResourceId(R.styleable.controlAttrs_leftIcon ,-1);
		// Missing titles come back as -1, and setLeftTitle and setRightTitle ignore anything not
		// above zero, so absent attributes keep the layout's text.
		int _leftTitle=types.getResourceId(R.styleable.controlAttrs_leftTitle, -1);
		int _rightIcon=types.getResourceId(R.styleable.controlAttrs_rightIcon ,-1);
		int _rightTitle=types.getResourceId(R.styleable.controlAttrs_rightTitle, -1);
		int _text = attrs == null ? 0 : attrs.getAttributeResourceValue(namespace, "text", 0);
		types.recycle();
		setLeftTitle(_leftTitle);
		setRightTitle(_rightTitle);
		// drawables loaded here carry no bounds, so intrinsic bounds are needed for them to show
		if(_leftIcon>0){
			// The arguments are left, top, right and bottom, so the left icon is placed before
			// leftView's text.
			leftView.setCompoundDrawablesWithIntrinsicBounds(this.context.getDrawable(_leftIcon), null, null, null);
		}
		if(_rightIcon>0){
			// The right icon is passed as the top drawable, so it sits above rightView's text
			// rather than beside it.
			rightView.setCompoundDrawablesWithIntrinsicBounds(null,this.context.getDrawable(_rightIcon), null, null);
		}
		// The resource reference is checked first, and the literal android:text string is tried
		// only when it is 0.
		if (_text != 0) {
			titleView.setText(_text);
		} else if (attrs != null) {
			String __text = attrs.getAttributeValue(namespace, "text");
			if (__text != null) {
				titleView.setText(__text);
			}
		}
	}

	/** LeftClick */
	public void setLeftTitle(int rId) {
		if(rId>0){
		leftView.setText(rId);
		}
	}

	/** RightClick */
	public void setRightTitle(int rId) {
		if (rId > 0) {
			rightView.setText(rId);
		}
	}

	/**
	 * OnLeftClick,OnRightClick
	 * 
	 * @param backClick
	 *            监听
	 */
	public void bindClickListener(MyBackBarOnClickListener backClick) {
		// Until this is called, this class has set no click listeners on the side views; the
		// callback is read each time a side is tapped.
		menuClick = backClick;
		bindClickListener();
	}

	private void bindClickListener() {
		leftView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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

	/** 隐藏自己 */

	public void hide() {
		// The flag makes a repeated hide do nothing until show is called.
		if (show) {
			setVisibility(View.GONE);
			show = false;
		}
	}

	/** 1 hides the left view, 2 the right view, 3 both **/
	public void hide(int leftright) {
		// Any other value changes nothing. show does not bring hidden sides back, since it only
		// toggles the bar itself.
		switch (leftright) {
		case 1:
			leftView.setVisibility(View.GONE);
			break;
		case 2:
			rightView.setVisibility(View.GONE);
			break;
		case 3:
			leftView.setVisibility(View.GONE);
			rightView.setVisibility(View.GONE);
			break;
		}
	}

	public void show() {
		if (!show) {
			setVisibility(View.VISIBLE);
			show = true;
		}
	}

	public interface MyBackBarOnClickListener {

		public void OnLeftClick(View view);

		public void OnRightClick(View view);
	}
}
