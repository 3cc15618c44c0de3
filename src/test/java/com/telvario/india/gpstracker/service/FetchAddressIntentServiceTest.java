/*
 * Runs FetchAddressIntentService once per lookup through Robolectric's intent-service controller,
 * with Geocoder shadowed so its answer comes from static fields set by each test. The
 * ResultReceiver placed in the intent captures the "address" string, which the tests compare for a
 * found address, an empty result and a failing lookup.
 */
package com.telvario.india.gpstracker.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FetchAddressIntentServiceTest.GeocoderAt.class)
public class FetchAddressIntentServiceTest {

	/**
	 * Robolectric's ShadowGeocoder takes its addresses per instance, and the service makes its own
	 * Geocoder; this one answers from a list set here (null: the lookup fails) for one place.
	 */
	@Implements(Geocoder.class)
	public static class GeocoderAt {
		/**
		 * Static because Robolectric makes a shadow per Geocoder instance and the service creates
		 * its own; tests set these before starting the service.
		 */
		static double lat, lng;
		static List<Address> addresses;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
			if (addresses == null) throw new IOException("geocoder unavailable");
			// Coordinates are compared exactly, so the service must pass the intent's lat and lng
			// unchanged; any other point gets an empty list, and a hit is cut to maxResults.
			return latitude == lat && longitude == lng ? addresses.subList(0, Math.min(maxResults, addresses.size())) : Collections.<Address>emptyList();
		}
	}

	/** Starts the service on lat 13.0827, lng 80.2707 and returns what its receiver got. */
	private String lookUp() {
		GeocoderAt.lat = 13.0827;
		GeocoderAt.lng = 80.2707;
		final String[] answer = new String[1];
		// With no Handler, onReceiveResult runs directly inside send, so answer[0] is filled
		// before lookUp returns.
		ResultReceiver receiver = new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				answer[0] = resultData.getString("address");
			}
		};
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FetchAddressIntentService.class)
				.putExtra("receiver", receiver).putExtra("lat", 13.0827).putExtra("lng", 80.2707);
		// create, handleIntent and destroy run the service's work once, synchronously on the test
		// thread.
		Robolectric.buildIntentService(FetchAddressIntentService.class, intent).create().handleIntent().destroy();
		return answer[0];
	}

	@Test
	public void answersAddressLines() {
		Address address = new Address(Locale.ENGLISH);
		address.setAddressLine(0, "Anna Salai");
		address.setAddressLine(1, "Chennai 600002");
		GeocoderAt.addresses = Arrays.asList(address);
		// Each address line is followed by a semicolon, the last one included.
		assertEquals("Anna Salai;Chennai 600002;", lookUp());
	}

	@Test
	public void noAddressOrFailedLookupAnswersNoData() {
		GeocoderAt.addresses = Collections.emptyList();
		assertEquals("No Data", lookUp());
		// A null list makes the shadow throw IOException, and the service answers the same "No
		// Data" as for no match.
		GeocoderAt.addresses = null;
		assertEquals("No Data", lookUp());
	}
}
