/*
 * Declares what a host screen offers its fragments: toggling, swapping in a fragment class with a
 * message, passing a message upward, and showing a dialog fragment class with a message.
 */
package com.telvario.track_map.widget;

import android.os.Message;

import com.telvario.track_map.fragment.BaseFragment;
import com.telvario.track_map.fragment.dialog.BaseDialogFragment;

public interface IMainFratory {
	void toggle();
	void replaceFragment(Class<? extends BaseFragment> cls, boolean isTag,
			Message message);

	void handlerUpMessage(Message message);
	
	void showDialogFragment(Class<? extends BaseDialogFragment> cls,Message message);
}
