package com.telvario.india.gpstracker.handler.map.util;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.telvario.india.gpstracker.AppApplication;
import com.telvario.india.gpstracker.interfaces.GetGeoCoderListener;
import com.telvario.india.gpstracker.model.GeoCoderItem;
import com.telvario.india.gpstracker.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds places for free text with the platform Geocoder (no key, no web service). The lookup runs
 * on the background handler and the listener gets the places on the main thread; empty text or a
 * failed lookup gives an empty list. Only the latest lookup is answered: the text changes on every
 * keystroke, so older answers are dropped.
 */
public class GAPIGeoCoder {

    private static final String TAG = "GAPIGeoCoder";

    private static final int MAX_RESULTS = 5;

    private final Geocoder mGeocoder = new Geocoder(AppApplication.getInstance());

    private GetGeoCoderListener mListener;

    private String mAddress;

    /**
     * Counts the lookups started; read and written on the main thread only.
     */
    private int mLookup;

    public void setListener(GetGeoCoderListener listener) {
        mListener = listener;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void getLocationFromAddress() {
        final String address = mAddress;
        final int lookup = ++mLookup;
        Utils.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                if (address.isEmpty()) {
                    deliver(lookup, null);
                    return;
                }
                try {
                    // The list form is the only one from API 33 on, where the blocking one is
                    // deprecated.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        mGeocoder.getFromLocationName(address, MAX_RESULTS, new Geocoder.GeocodeListener() {
                            @Override
                            public void onGeocode(List<Address> addresses) {
                                deliver(lookup, addresses);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                Log.d(TAG, String.valueOf(errorMessage));
                                deliver(lookup, null);
                            }
                        });
                    } else {
                        deliver(lookup, mGeocoder.getFromLocationName(address, MAX_RESULTS));
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    deliver(lookup, null);
                }
            }
        });
    }

    /**
     * Turns the addresses (null for none) into places, named by their address lines joined with
     * ", ", and hands them to the listener if no newer lookup has started.
     */
    private void deliver(final int lookup, List<Address> addresses) {
        final List<GeoCoderItem> items = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                StringBuilder name = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (i > 0) {
                        name.append(", ");
                    }
                    name.append(address.getAddressLine(i));
                }
                items.add(new GeoCoderItem(name.toString(), new LatLng(address.getLatitude(), address.getLongitude())));
            }
        }
        Utils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (lookup == mLookup) {
                    mListener.onSuccess(items);
                }
            }
        });
    }
}
