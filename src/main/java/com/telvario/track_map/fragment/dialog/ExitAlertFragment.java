package com.telvario.track_map.fragment.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.telvario.track_no_map.R;

/**
 * Asks before leaving. OK finishes the activity; Cancel only closes the dialog. The stored login
 * stays, so the next start opens the app logged in.
 */
public class ExitAlertFragment extends BaseDialogFragment {

	@Override
	protected void prepareBuilder(AlertDialog.Builder builder) {
		builder.setMessage("Exit the application?");
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getActivity().finish();
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
	}
}
