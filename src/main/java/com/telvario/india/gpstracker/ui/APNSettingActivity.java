/*
 * Sends APN settings to a device as one SMS command, addressed to the device's phone number. A
 * button click first checks that the phone number and APN fields are filled, then checks the
 * SEND_SMS permission. If permission is granted, either at once or through the permission result,
 * a confirmation dialog opens. On confirm, the message text is built from the fields and sent, and
 * a sending dialog is shown. If the platform asks for a rationale, an explanation dialog is shown
 * before permission is requested.
 */
package com.telvario.india.gpstracker.ui;

import android.Manifest;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.telephony.SmsManager;
import android.view.View;

import com.telvario.india.gpstracker.R;
import com.telvario.india.gpstracker.base.ReceiverMessageActivity;
import com.telvario.india.gpstracker.interfaces.IPermissionCallBack;
import com.telvario.india.gpstracker.interfaces.OnSendMessage;
import com.telvario.india.gpstracker.ui.widget.EasyEditText;
import com.telvario.india.gpstracker.utils.PermissionUtil;

public class APNSettingActivity extends ReceiverMessageActivity implements View.OnClickListener, IPermissionCallBack {

    private static final String APN_CODE = "*apn*";
    private EasyEditText mUserName;
    private EasyEditText mPassword;
    private EasyEditText mPhoneNumber;
    private EasyEditText mAPN;
    private EasyEditText mCountryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apnsetting);
        setupToolbar();
        setupView();
    }

    private void setupView() {
        mCountryCode = (EasyEditText) findViewById(R.id.edit_device_country_code);
        mPhoneNumber = (EasyEditText) findViewById(R.id.edit_device_phone_number);
        mAPN = (EasyEditText) findViewById(R.id.apn_setting_apn);
        mUserName = (EasyEditText) findViewById(R.id.apn_setting_username);
        mPassword = (EasyEditText) findViewById(R.id.apn_setting_password);
        findViewById(R.id.btn_apn_setting).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (!valueIsEmpty()) {
            PermissionUtil.checkPermission(Manifest.permission.SEND_SMS, this, this);
        }
    }

    /**
     * Returns true when a required field is empty. The phone number is checked before the APN, so
     * only the first missing field gets the toast and the focus. The country code, user name and
     * password are never required.
     */
    private boolean valueIsEmpty() {
        boolean valueIsEmpty = true;
        if (mPhoneNumber.isEmpty()) {
            showToastShort("Phone number can not be empty");
            mPhoneNumber.requestFocus();
        } else if (mAPN.isEmpty()) {
            showToastShort("apn can not be empty");
            mAPN.requestFocus();
        } else {
            valueIsEmpty = false;
        }
        return valueIsEmpty;
    }

    private void doRegister() {
        alertSendMessageDialog(this, new OnSendMessage() {

            @Override
            public void onConfirm() {

                String number;
                String content;
                // The country code and number are joined with no separator, so "91" and
                // "9876543210" give "919876543210".
                number = mCountryCode.getText().toString() + mPhoneNumber.getText().toString();
                // Each part ends with "*", and the optional user name and password are left out
                // when empty. For example, APN "internet" with user "u" and no password gives
                // "*apn*internet*u**GPRS*2", and with neither it gives "*apn*internet**GPRS*2".
                content = APN_CODE + mAPN.getText().toString() + "*";

                if (mUserName.length() > 0) {
                    content += mUserName.getText().toString() + "*";
                }

                if (mPassword.length() > 0) {
                    content += mPassword.getText().toString() + "*";
                }
                content += "*GPRS*2";

                SmsManager smsManager = SmsManager.getDefault();

                // The sent-status intent broadcasts the action "receiver_message" once the send
                // attempt finishes, and no delivery intent is given.
                smsManager.sendTextMessage(number,
                        null,
                        content, PendingIntent.getBroadcast(APNSettingActivity.this, 0, new Intent("receiver_message"), 0), null);
                showSendingDialog();
            }

            @Override
            public void onCancel() {

            }
        }, R.style.APNSettingDialogTheme);
    }

    @Override
    public void onPermissionGranted() {
        doRegister();
    }

    @Override
    public void onShouldShowRequestPermissionRationale() {
        showSendSMSRequestPermissionDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any button click in the rationale dialog requests the permission, because the
                // value of which is ignored.
                requestSendSMSPermission();
            }
        }, R.style.APNSettingDialogTheme);
    }

    @Override
    public void onShouldNotShowRequestPermissionRationale() {
        requestSendSMSPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only request code 11 is handled, and results with any other code are ignored. An empty
        // grantResults array is treated the same as a denial.
        if (requestCode == 11) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    doRegister();
                } else {
                    showToastShort("have no sms permission");
                }
            } else {
                showToastShort("have no sms permission");
            }
        }
    }
}
