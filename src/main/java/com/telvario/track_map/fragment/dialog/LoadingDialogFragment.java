/*
 * Progress dialog titled with the reading string, whose content is a SeekBar inside a
 * LinearLayout. Callers move the bar with setSeekBarPosition and close the dialog with cancel;
 * both use fields set only in onCreateDialog, so they need the dialog to exist first.
 */
package com.telvario.track_map.fragment.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.telvario.track_no_map.R;

public class LoadingDialogFragment extends BaseDialogFragment {
	SeekBar progressBar;
	AlertDialog dialog;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Replaces the base title and keeps the built dialog so cancel can reach it.
	 */
	public AlertDialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.reading);
		prepareBuilder(builder);
		dialog = builder.create();
		return dialog;
	}

	@Override
	protected void prepareBuilder(AlertDialog.Builder builder) {
		Context context = getActivity();
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

		// 进度条控件
		LinearLayout layout = new LinearLayout(context);
		progressBar = new SeekBar(context);

		layout.setLayoutParams(params);
		progressBar.setLayoutParams(params);

		layout.addView(progressBar);
		builder.setView(layout);
	}

	/**
	 * ProgressBar clamps the value to its range, 0 to 100 by default, so 150 shows as 100.
	 */
	public void setSeekBarPosition(int position) {
		progressBar.setProgress(position);
	}

	public void cancel() {
		dialog.cancel();
	}
}
