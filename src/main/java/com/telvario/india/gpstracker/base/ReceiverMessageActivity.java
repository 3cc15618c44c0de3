/*
 * Base activity for screens that send SMS: it asks the user to confirm, requests the SEND_SMS
 * permission and shows a progress dialog while sending. When a broadcast with the action
 * receiver_message arrives, that dialog switches to a success or error state. The receiver is
 * registered in onCreate and unregistered in onDestroy. Subclasses may override
 * onSendMessageSuccess and onSendMessageFailure.
 */
package com.telvario.india.gpstracker.base;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.telvario.india.gpstracker.R;
import com.telvario.india.gpstracker.interfaces.OnSendMessage;
import com.telvario.india.gpstracker.utils.ViewUtil;

public class ReceiverMessageActivity extends BaseActivity {

    protected SweetAlertDialog mSendingSMSDialog;
    public static final String ACTION_RECEIVER_MESSAGE = "receiver_message";
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reads the result code attached to the broadcast: RESULT_OK counts as sent,
                    // any other code as failure.
                    if(Activity.RESULT_OK == getResultCode()) {
                        onSendMessageSuccess();
                    } else {
                        onSendMessageFailure();
                    }
                }
            };
        }
        registerReceiver(mReceiver, new IntentFilter(ACTION_RECEIVER_MESSAGE));
    }

    protected void alertSendMessageDialog(Context context, final OnSendMessage onSendMessage) {
        // Theme 0 lets the dialog builder fall back to the context's default alert dialog theme.
        alertSendMessageDialog(context, onSendMessage, 0);
    }

    protected void alertSendMessageDialog(Context context, final OnSendMessage onSendMessage, @StyleRes int theme) {
        new AlertDialog.Builder(context, theme)
                .setMessage(getString(R.string.send_message_alert))
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null callback just lets the dialog close without notifying anyone.
                        if(onSendMessage != null) {
                            onSendMessage.onCancel();
                        }
                    }
                })
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(onSendMessage != null) {
                            onSendMessage.onConfirm();
                        }
                    }
                }).show();
    }

    protected void showSendingDialog() {
        // Must run before a result broadcast arrives, because the success and failure handlers
        // change this dialog.
        mSendingSMSDialog = ViewUtil.createDialog(this, SweetAlertDialog.PROGRESS_TYPE, "Sending Message", true);
    }

    protected void showSendSMSRequestPermissionDialog(DialogInterface.OnClickListener onClickListener) {
      showSendSMSRequestPermissionDialog(onClickListener, 0);
    }

    protected void showSendSMSRequestPermissionDialog(DialogInterface.OnClickListener onClickListener, @StyleRes int theme) {
        new AlertDialog.Builder(this, theme)
                .setMessage("SMS permission are required for this app.do you want to try again?")
                .setPositiveButton("ALLOW", onClickListener)
                .setNegativeButton("CANCEL", null)
                .create()
                .show();
    }

    protected void requestSendSMSPermission() {
        //请求发送短信的权限
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.SEND_SMS,
        }, 11);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mReceiver);
    }

    protected void onSendMessageSuccess() {
        // Reuses the progress dialog instead of opening a new one, so the user sees it turn from
        // progress into success.
        ViewUtil.changeDialogType(mSendingSMSDialog, SweetAlertDialog.SUCCESS_TYPE, "Message Sent");
    }

    protected void onSendMessageFailure() {
        ViewUtil.changeDialogType(mSendingSMSDialog, SweetAlertDialog.ERROR_TYPE, "Failure");
    }
}
