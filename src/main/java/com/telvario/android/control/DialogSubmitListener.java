/*
 * Callback through which the picker dialog and the parameter rows pass a chosen value packed in a
 * Message.
 */
package com.telvario.android.control;

import android.os.Message;

public interface DialogSubmitListener {
	
	public void submit(Message msg);
	
}
