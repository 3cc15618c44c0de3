/*
 * Notice dialog warning that the SMS command costs money and that the device obeys only the master
 * number. Its OK button has a null listener, so pressing it just dismisses the dialog.
 */
package com.telvario.track_map.fragment.dialog;

import android.app.AlertDialog;
import android.os.Bundle;

import com.telvario.track_no_map.R;

public class SubmitSmsCommandFragment extends BaseDialogFragment {

    @Override
    public AlertDialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.notice);
        builder.setPositiveButton(R.string.ok, null);
        prepareBuilder(builder);
        return builder.create();
    }

    @Override
    protected void prepareBuilder(AlertDialog.Builder builder) {
        builder.setMessage("* SMS cost will be generated when sending this command. \n\n* Device will listen to the master number only. Please make sure this cellphone number is the master number.");
    }
}
