/*
 * Declares the calls a server connection takes: putting a message, getting an object for a message
 * and setting an int time difference.
 */
package com.telvario.track_map.server;

import android.os.Message;

public interface IServerConn {
	void putMessage(Message msg);
	Object getMessage(Message msg);
	void setDiffTime(int diffTime);
}
