/*
 * Loads app-wide settings at application start into static fields that other classes read: the
 * installed version code, the API host and the relay host.
 */
package com.telvario.track_no_map;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telvario.android.mapHandle.MapApplication;

public class TrackApplication extends MapApplication {

    public static double localVersion = 0.0;
    public static double serverVersion = 1.6;
    public static String downloadDir = "sky1088";
    public static String hostApi = "";
    public static String relayHost = "203.0.113.10";

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            PackageInfo packageInfo = this.getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
            // Must finish before CoreService is first loaded, because CoreService copies hostApi
            // into its URL base only once.
            hostApi = getHostServer();
            // The manifest meta-data value replaces relayHost only when it is present. A
            // NameNotFoundException thrown earlier leaves hostApi and relayHost at their defaults.
            relayHost = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.telvario.android.relayHost", relayHost);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private String getHostServer() {
        // A stored "apiAddress" preference takes priority over the manifest meta-data. Any
        // exception is swallowed and the value held so far is returned, which is null when neither
        // source gave one.
        String _api = "";
        try {
            SharedPreferences preferences = this.getSharedPreferences("apiHost", MODE_PRIVATE);
            _api = preferences.getString("apiAddress", null);
            if (_api == null) {
                ApplicationInfo appInfo = this.getPackageManager()
                        .getApplicationInfo(getPackageName(),
                                PackageManager.GET_META_DATA);
                _api = appInfo.metaData.getString("com.telvario.android.apiHost");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _api;
    }

    public static String getVersion() {
        // Returns a fixed string that does not depend on localVersion.
        return "1.5.6";
    }

}
