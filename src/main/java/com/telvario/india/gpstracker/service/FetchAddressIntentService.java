package com.telvario.india.gpstracker.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.util.List;

/**
 * Asynchronously handles an intent using a worker thread. Receives a ResultReceiver object and a location through an intent. Tries to fetch the address for
 * the location using a Geocoder, and sends the result to the ResultReceiver.
 */
public class FetchAddressIntentService extends IntentService {
    private static final String TAG = "FetchAddressService";
    ResultReceiver mReceiver;

    public FetchAddressIntentService() {
        // Use the TAG to name the worker thread.
        super("FetchAddressIS");
    }

    /**
     * Tries to get the location address using a Geocoder. If successful, sends an address to a result receiver. If unsuccessful, sends an error message
     * instead.
     * <p/>
     * <p/>
     * This service calls this method from the default worker thread with the intent that started the service. When this method returns, the service
     * automatically stops.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // The caller supplies the ResultReceiver under the "receiver" extra. Without it there is
        // nowhere to report, so the intent is dropped.
        mReceiver = intent.getParcelableExtra("receiver");

        // Check if receiver was properly registered.
        if (mReceiver == null) {
            Log.d("FetchAddressService", "No receiver received. There is nowhere to send the results.");
            return;
        }
        // Get the location passed to this service through an extra.
        double lat = intent.getDoubleExtra("lat", 0.0);
        double lng = intent.getDoubleExtra("lng", 0.0);
        Geocoder geocoder = new Geocoder(this);
        List<Address> addresses = null;
        // Any exception from the geocoder is only logged. addresses stays null, and the receiver
        // gets "No Data".
        try {
            addresses = geocoder.getFromLocation(lat, lng, // Get just a single address.
                    1);
        } catch (Exception ex) {
            Log.d("FetchAddressService", ex.toString());
        }
        // Handle case where no address was found.
        if (addresses == null || addresses.size() == 0) {
            deliverResultToReceiver("No Data");
        } else {
            Address address = addresses.get(0);
            StringBuilder addressBuilder = new StringBuilder(2);
            // Fetch the address lines using getAddressLine, join them, and send them to the receiver.
            int len = address.getMaxAddressLineIndex();
            // The max index is inclusive, hence <=. Each line is followed by ';', e.g. two lines
            // give "A;B;". An index of -1 sends an empty string.
            for (int i = 0; i <= len; i++) {
                addressBuilder.append(address.getAddressLine(i));
                addressBuilder.append(";");
            }
            deliverResultToReceiver(addressBuilder.toString());

        }
    }

    /**
     * Sends a resultCode and message to the receiver.
     */
    void deliverResultToReceiver(String address) {
        Bundle bundle = new Bundle();
        bundle.putString("address", address);
        // The result code is always 0. Success and "No Data" differ only in the string.
        mReceiver.send(0, bundle);
    }
}
