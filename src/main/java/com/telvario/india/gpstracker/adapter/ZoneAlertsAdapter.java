/*
 * Shows each ZoneItem as a list row with a map of the zone drawn as a circle, plus its name, type
 * label and distance from the device. Each row view keeps one ViewHolder whose MapView loads its
 * GoogleMap asynchronously. The bound item is therefore stored as the MapView's tag, and the zone
 * is drawn by getView when the map already exists or by onMapReady when it arrives. Delete mode
 * and device location apply to every row and redraw the list when changed.
 */
package com.telvario.india.gpstracker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.telvario.india.gpstracker.AppApplication;
import com.telvario.india.gpstracker.R;
import com.telvario.india.gpstracker.model.ZoneItem;

public class ZoneAlertsAdapter extends ArrayAdapter<ZoneItem> {

    private static final String TAG = "ZoneAlertsAdapter";

    /**
     * Indexed by zone type minus one, so types 1, 2 and 3 pick the first, second and third entry
     * of each of the three arrays; any other type throws ArrayIndexOutOfBoundsException. Fills use
     * alpha 100 of 255 so the map shows through.
     */
    private final int[] CIRCLE_FILL_COLOR = new int[]{
            Color.argb(100, 118, 215, 107),//green
            Color.argb(100, 20, 154, 204),//blue
            Color.argb(100, 165, 14, 14)//red
    };
    private final int[] CIRCLE_STROKE_COLOR = new int[]{
            Color.parseColor("#3F971C"),
            Color.parseColor("#149ACC"),
            Color.parseColor("#A50E0E")
    };

    private final int[] TEXT_COLOR = new int[]{
            Color.parseColor("#3F971C"),
            Color.parseColor("#149ACC"),
            Color.parseColor("#A50E0E")
    };
    private OnDeleteBtnClickListener mDeleteListener;
    /**
     * When true every row shows its delete button; only switchMode toggles it.
     */
    private boolean mDeleteMode;
    /**
     * Null until setDeviceLocation is called; it is passed as-is to each item's getDistance.
     */
    private LatLng mDeviceLocation;

    public ZoneAlertsAdapter(Context context, OnDeleteBtnClickListener listener) {
        super(context, 0);
        mDeleteListener = listener;
    }

    public void switchMode() {
        // With no rows the mode stays unchanged, so an empty list never enters delete mode.
        if (getCount() > 0) {
            mDeleteMode = !mDeleteMode;
            notifyDataSetChanged();
        }
    }

    public void setDeviceLocation(LatLng latLng) {
        mDeviceLocation = latLng;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_alert_zone_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
            // Runs only for freshly inflated rows, so each MapView is created and asked for its
            // map once; recycled rows keep their existing map.
            holder.initializeMapView();
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ZoneItem zoneAlertItem = getItem(i);
        // Records the item now bound to this row, so onMapReady, which may fire later, draws the
        // current item even if the row was rebound meanwhile.
        holder.mapView.setTag(zoneAlertItem);
        String zoneName = zoneAlertItem.getName();
        // A 25-character name shows its first 20 characters plus "...".
        if (zoneName.length() > 20) {
            holder.zoneName.setText(zoneName.substring(0, 20).concat("..."));
        } else {
            holder.zoneName.setText(zoneName);
        }
        // Read by the delete button's click handler.
        holder.position = i;
        holder.zoneTypeName.setText(zoneAlertItem.getZoneTypeName());

        int iType = zoneAlertItem.getType() - 1;
        int textColor = TEXT_COLOR[iType];
        holder.zoneTypeName.setTextColor(textColor);

        // Null until onMapReady has run; in that case onMapReady draws the zone instead.
        if (holder.map != null) {
            setMapLocation(holder.map, zoneAlertItem.getCenter());
            // Removes the previous item's circle before the new one is drawn.
            holder.map.clear();
            drawZoneArea(holder.map, zoneAlertItem.getCenter(), zoneAlertItem.getRadiusMeters(), CIRCLE_FILL_COLOR[iType], CIRCLE_STROKE_COLOR[iType]);
        }

        holder.distance.setText(zoneAlertItem.getDistance(mDeviceLocation));

        if (mDeleteMode) {
            holder.deleteBtn.setVisibility(View.VISIBLE);
        } else {
            holder.deleteBtn.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Centres on the point at zoom 14 and restores the normal map type, which the recycle listener
     * sets to none.
     */
    private static void setMapLocation(GoogleMap map, LatLng latLng) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng,
                14);
        map.moveCamera(cameraUpdate);
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    /**
     * The radius is in meters and the outline is 5 pixels wide.
     */
    private static void drawZoneArea(GoogleMap map, LatLng center, double radius, int fillColor, int strokeColor) {
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(center);
        circleOptions.radius(radius);
        circleOptions.fillColor(fillColor);
        circleOptions.strokeColor(strokeColor);
        circleOptions.strokeWidth(5);
        map.addCircle(circleOptions);
    }

    public AbsListView.RecyclerListener getRecycleListener() {
        return mRecycleListener;
    }

    private AbsListView.RecyclerListener mRecycleListener = new AbsListView.RecyclerListener() {
        @Override
        public void onMovedToScrapHeap(View view) {
            Log.d(TAG, "Recycler MapView");
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder != null && viewHolder.map != null) {
                viewHolder.map.clear();
                viewHolder.map.setMapType(GoogleMap.MAP_TYPE_NONE);

            }
        }
    };

    /**
     * One per inflated row, stored as the row view's tag; it holds the row's views, its GoogleMap
     * once ready and the position reported on delete clicks.
     */
    private class ViewHolder implements OnMapReadyCallback, View.OnClickListener {
        private MapView mapView;
        private GoogleMap map;
        private TextView zoneName;
        private TextView zoneTypeName;
        private TextView distance;
        private View deleteBtn;
        private int position;

        public ViewHolder(View view) {
            mapView = view.findViewById(R.id.map_view);
            mapView.setClickable(false);
            zoneName = view.findViewById(R.id.zone_name);
            zoneTypeName = view.findViewById(R.id.zone_type_name);
            distance = view.findViewById(R.id.zone_device_distance);
            deleteBtn = view.findViewById(R.id.btn_real_remove_zone);
            deleteBtn.setOnClickListener(this);
        }

        public void initializeMapView() {
            if (mapView != null) {
                // Initialise the MapView
                mapView.onCreate(null);
                // Set the map ready callback to receive the GoogleMap object
                mapView.getMapAsync(this);
            }
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            MapsInitializer.initialize(AppApplication.getInstance().getApplicationContext());
            map = googleMap;

            map.getUiSettings().setMapToolbarEnabled(false);

            // The tag is set by getView; if no item is bound yet the map stays empty until getView
            // draws it.
            ZoneItem alertItem = (ZoneItem) mapView.getTag();
            if (alertItem != null) {
                setMapLocation(map, alertItem.getCenter());
                int iType = alertItem.getType() - 1;
                drawZoneArea(map, alertItem.getCenter(), alertItem.getRadiusMeters(), CIRCLE_FILL_COLOR[iType], CIRCLE_STROKE_COLOR[iType]);
            }
        }

        @Override
        public void onClick(View v) {
            mDeleteListener.onDeleteClick(position);
        }
    }

    public interface OnDeleteBtnClickListener {
        void onDeleteClick(int position);
    }
}
