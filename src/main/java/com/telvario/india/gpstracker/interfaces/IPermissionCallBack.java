package com.telvario.india.gpstracker.interfaces;

/**
 * The three answers of PermissionUtil.checkPermission.
 */
public interface IPermissionCallBack {

    void onPermissionGranted();

    /**
     * Not granted, and the user should be told why before it is requested.
     */
    void onShouldShowRequestPermissionRationale();

    /**
     * Not granted; it can be requested directly.
     */
    void onShouldNotShowRequestPermissionRationale();
}
