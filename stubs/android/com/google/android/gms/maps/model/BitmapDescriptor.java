package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for Google Play services' BitmapDescriptor, written from the app's callers (marker
 * icons through BitmapDescriptorFactory): a drawable resource id or a bitmap, kept as given.
 * Descriptors of the same resource, or of the same bitmap object, are equal.
 */
public final class BitmapDescriptor {

	private final int resourceId;
	private final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BitmapDescriptor && ((BitmapDescriptor) o).resourceId == resourceId
				&& ((BitmapDescriptor) o).bitmap == bitmap;
	}

	@Override
	public int hashCode() {
		return resourceId;
	}
}
