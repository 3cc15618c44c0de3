package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity, written from the app's callers
 * (MainActivity, and IMainFratory's toggle()). The content and both menus live in one SlidingMenu,
 * which becomes the window's content at the first setContentView(int) or setBehindContentView,
 * so requestWindowFeature may still come before them and the FragmentManager finds the views
 * inside the menus.
 */
public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
		}
		return slidingMenu;
	}

	private SlidingMenu attached() {
		SlidingMenu sm = getSlidingMenu();
		if (sm.getParent() == null) {
			super.setContentView(sm);
		}
		return sm;
	}

	@Override
	public void setContentView(int layoutResID) {
		attached().setContent(getLayoutInflater().inflate(layoutResID, null));
	}

	public void setBehindContentView(View v) {
		attached().setMenu(v);
	}

	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	public void toggle() {
		getSlidingMenu().toggle();
	}
}
