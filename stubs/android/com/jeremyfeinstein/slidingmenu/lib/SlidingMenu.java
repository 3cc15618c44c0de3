package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library's SlidingMenu, written from the app's callers
 * (MainActivity and SlidingFragmentActivity). It holds the activity's content with the behind
 * (left) menu and the secondary (right) menu laid over it; a menu is GONE until shown. It does
 * not slide: menus open only through toggle() and showSecondaryMenu(), which is all that
 * TOUCHMODE_NONE leaves the app, and it draws no shadow and no fade.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout content;
	private final FrameLayout menu;
	private final FrameLayout secondaryMenu;
	private int mode;

	public SlidingMenu(Context context) {
		super(context);
		content = frame(Gravity.NO_GRAVITY);
		menu = frame(Gravity.LEFT);
		secondaryMenu = frame(Gravity.RIGHT);
	}

	private FrameLayout frame(int gravity) {
		FrameLayout f = new FrameLayout(getContext());
		addView(f, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, gravity));
		if (gravity != Gravity.NO_GRAVITY) {
			// A shown menu takes the touches over its area, so they do not reach the content.
			f.setClickable(true);
			f.setVisibility(GONE);
		}
		return f;
	}

	private static void set(FrameLayout frame, View v) {
		frame.removeAllViews();
		frame.addView(v);
	}

	public void setContent(View v) {
		set(content, v);
	}

	public void setMenu(View v) {
		set(menu, v);
	}

	public void setSecondaryMenu(int res) {
		set(secondaryMenu, inflate(getContext(), res, null));
	}

	/** Closes whichever menu is shown, or else shows the left one. */
	public void toggle() {
		if (menu.getVisibility() == VISIBLE || secondaryMenu.getVisibility() == VISIBLE) {
			menu.setVisibility(GONE);
			secondaryMenu.setVisibility(GONE);
		} else {
			menu.setVisibility(VISIBLE);
		}
	}

	/** Only a LEFT_RIGHT menu has a secondary menu to show. */
	public void showSecondaryMenu() {
		if (mode == LEFT_RIGHT) {
			menu.setVisibility(GONE);
			secondaryMenu.setVisibility(VISIBLE);
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** The offset is the strip of content left uncovered beside an open menu. */
	public void setBehindOffsetRes(int resId) {
		int offset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) menu.getLayoutParams()).rightMargin = offset;
		((LayoutParams) secondaryMenu.getLayoutParams()).leftMargin = offset;
		requestLayout();
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setSecondaryShadowDrawable(int resId) {
	}

	public void setShadowWidth(int pixels) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setFadeDegree(float degree) {
	}
}
