/*
 * Reads the device identifier, subscriber ID, model and line number once from TelephonyManager at
 * construction and exposes them through getters.
 */
package com.telvario.track_map.models;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneInfomation
{
    TelephonyManager mTm = null;
    /**
     * The "none" defaults are overwritten in the constructor, so a getter returns null whenever
     * TelephonyManager returned null for that value.
     */
    private String imei = "none";
    private String iesi = "none";
    private String phoneModel = "none";
    private String phoneNumber = "none";

    public PhoneInfomation(Context con)
    {
        // These TelephonyManager reads need the phone-state permission; without it they throw
        // SecurityException and construction fails.
        mTm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
        imei = mTm.getDeviceId();

        iesi = mTm.getSubscriberId();

        phoneModel = Build.MODEL;

        phoneNumber = mTm.getLine1Number();
    }

    public TelephonyManager getmTm()
    {
        return mTm;
    }

    public String getImei()
    {
        return imei;
    }

    public String getIesi()
    {
        return iesi;
    }

    public String getPhoneModel()
    {
        return phoneModel;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }
}
