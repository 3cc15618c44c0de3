package com.telvario.india.gpstracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.telvario.india.gpstracker.AppApplication;
import com.telvario.india.gpstracker.R;
import com.telvario.india.gpstracker.utils.GMapUtil;

import java.util.Locale;

/**
 * A zone of a device, as GetBindFence lists it: a circle given by its centre and a point on it
 * (radius), a type 1 to 3, and whether entering and leaving it raise alerts (1) or not (0).
 */
public class ZoneItem implements Parcelable {

    private LatLng mCenter;

    private LatLng mRadius;

    private int mType;

    private int mId;

    private String mName;

    private int mEnter;

    private int mLeave;

    public LatLng getCenter() {
        return mCenter;
    }

    public void setCenter(LatLng center) {
        mCenter = center;
    }

    /**
     * A point on the circle, not a length; see getRadiusMeters.
     */
    public LatLng getRadius() {
        return mRadius;
    }

    public void setRadius(LatLng radius) {
        mRadius = radius;
    }

    public double getRadiusMeters() {
        return GMapUtil.toRadiusMeters(mCenter, mRadius);
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * The label of types 1 to 3 from R.array.zone_type_names.
     */
    public String getZoneTypeName() {
        return AppApplication.getInstance().getResources().getStringArray(R.array.zone_type_names)[mType - 1];
    }

    /**
     * The BindFenceId on the server.
     */
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getEnter() {
        return mEnter;
    }

    public void setEnter(int enter) {
        mEnter = enter;
    }

    public int getLeave() {
        return mLeave;
    }

    public void setLeave(int leave) {
        mLeave = leave;
    }

    /**
     * The distance from the device to the zone's centre, for example "850 m" or "12.4 km". Empty
     * while the device's position is not known (null).
     */
    public String getDistance(LatLng deviceLocation) {
        if (deviceLocation == null) {
            return "";
        }
        double meters = SphericalUtil.computeDistanceBetween(deviceLocation, mCenter);
        if (meters < 1000) {
            return Math.round(meters) + " m";
        }
        return String.format(Locale.US, "%.1f km", meters / 1000);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mCenter.latitude);
        dest.writeDouble(mCenter.longitude);
        dest.writeDouble(mRadius.latitude);
        dest.writeDouble(mRadius.longitude);
        dest.writeInt(mType);
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeInt(mEnter);
        dest.writeInt(mLeave);
    }

    public static final Creator<ZoneItem> CREATOR = new Creator<ZoneItem>() {
        @Override
        public ZoneItem createFromParcel(Parcel source) {
            ZoneItem item = new ZoneItem();
            item.mCenter = new LatLng(source.readDouble(), source.readDouble());
            item.mRadius = new LatLng(source.readDouble(), source.readDouble());
            item.mType = source.readInt();
            item.mId = source.readInt();
            item.mName = source.readString();
            item.mEnter = source.readInt();
            item.mLeave = source.readInt();
            return item;
        }

        @Override
        public ZoneItem[] newArray(int size) {
            return new ZoneItem[size];
        }
    };
}
