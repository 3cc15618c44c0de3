package com.telvario.india.gpstracker.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.telvario.india.gpstracker.interfaces.IPermissionCallBack;

public class PermissionUtil {

    /**
     * Answers through the callback: granted, not granted with a rationale to show first, or not
     * granted and to be requested directly. The caller makes the request.
     */
    public static void checkPermission(String permission, Activity activity, IPermissionCallBack callBack) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callBack.onPermissionGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            callBack.onShouldShowRequestPermissionRationale();
        } else {
            callBack.onShouldNotShowRequestPermissionRationale();
        }
    }
}
