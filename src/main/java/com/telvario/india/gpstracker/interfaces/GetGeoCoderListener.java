package com.telvario.india.gpstracker.interfaces;

import com.telvario.india.gpstracker.model.GeoCoderItem;

import java.util.List;

/**
 * Receives the places found for an address, on the main thread. A failed lookup gives an empty
 * list.
 */
public interface GetGeoCoderListener {

    void onSuccess(List<GeoCoderItem> addresses);
}
