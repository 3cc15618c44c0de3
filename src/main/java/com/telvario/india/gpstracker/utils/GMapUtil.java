package com.telvario.india.gpstracker.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

/**
 * A zone is stored as its centre and a point on its circle. Both methods use the same sphere, so
 * toRadiusMeters(c, toRadiusLatLng(c, r)) gives r back.
 */
public class GMapUtil {

    /**
     * The great-circle distance in metres from the centre to the point on the circle.
     */
    public static double toRadiusMeters(LatLng center, LatLng radiusPoint) {
        return SphericalUtil.computeDistanceBetween(center, radiusPoint);
    }

    /**
     * The point radiusMeters due east of the centre.
     */
    public static LatLng toRadiusLatLng(LatLng center, double radiusMeters) {
        return SphericalUtil.computeOffset(center, radiusMeters, 90);
    }
}
