/*
 * Platform fragment, not the support one, that declares a callback interface through which a host
 * can receive messages and view ids.
 */
package com.telvario.track_map.fragment;

import android.app.Fragment;
import android.os.Message;
import android.view.View;

public class PictureFragment extends Fragment implements View.OnClickListener {



	public interface PictureFragmentCallBack {

		void sendMessage(Message msg);

		void callback(int viewId);

		Object getMessage(Message msg);
	}

	@Override
	public void onClick(View view) {

	}
}
