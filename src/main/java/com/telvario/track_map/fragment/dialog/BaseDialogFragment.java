/*
 * Dialog base: onCreateDialog builds an AlertDialog with the notice title, then lets subclasses
 * fill the content by overriding prepareBuilder, whose default is a placeholder message.
 */
package com.telvario.track_map.fragment.dialog;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.telvario.track_no_map.R;

/**
 * 基本的DialogFragment
 */
public class BaseDialogFragment extends DialogFragment {

	@Override
	public AlertDialog onCreateDialog(Bundle savedInstanceState) {
		Logs("onCreateDialog");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.notice);
		prepareBuilder(builder);
		return builder.create();
	}

	/**
	 * String.valueOf lets any object, including null, be logged.
	 */
	protected void Logs(Object ms){
		Log.i("BaseDialogFragment", String.valueOf(ms));
	}
	
	protected void prepareBuilder(AlertDialog.Builder builder) {
		builder.setMessage("Hello, Dialog!");
	}
}
