package com.telvario.track_map.fragment.dialog;

import android.app.AlertDialog;

import com.telvario.track_no_map.R;

/**
 * Tells that the server took the command. OK has no listener, so it only closes the dialog.
 */
public class SubmitSuccessFragment extends BaseDialogFragment {

	@Override
	protected void prepareBuilder(AlertDialog.Builder builder) {
		builder.setMessage("The command has been submitted.");
		builder.setPositiveButton(R.string.ok, null);
	}
}
