/*
 * Initializes the Maps SDK once as the application starts, before any activity creates a map.
 */
package com.telvario.android.mapHandle;

import android.app.Application;

import com.google.android.gms.maps.MapsInitializer;

public class MapApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		MapsInitializer.initialize(getApplicationContext());
	}
	
	public static String getVersion(){
		return "2.0.1";
	}
	
}
