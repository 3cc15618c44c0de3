package com.telvario.india.gpstracker.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place found for an address: its name and where it is.
 */
public class GeoCoderItem {

    private final String mFormattedName;

    private final LatLng mLocation;

    public GeoCoderItem(String formattedName, LatLng location) {
        mFormattedName = formattedName;
        mLocation = location;
    }

    public String getFormattedName() {
        return mFormattedName;
    }

    public LatLng getLocation() {
        return mLocation;
    }

    /**
     * The text SuggestionAddressAdapter shows for the row.
     */
    @Override
    public String toString() {
        return mFormattedName;
    }
}
