package com.telvario.track_map.fragment.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.telvario.track_no_map.R;

/**
 * Asks before logging off. OK passes the R.string.logoff sentinel to setContentView, which makes
 * MainActivity's onDestroy wipe the cached data and the stored login, then finishes the activity;
 * the next start shows the login screen. Cancel only closes the dialog.
 */
public class LogOffAlertFragment extends BaseDialogFragment {

	@Override
	protected void prepareBuilder(AlertDialog.Builder builder) {
		builder.setMessage("Log off this account?");
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getActivity().setContentView(R.string.logoff);
				getActivity().finish();
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
	}
}
