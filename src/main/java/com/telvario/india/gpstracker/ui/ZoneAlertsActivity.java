/*
 * Lists the zones set up for one tracker device and lets the user add, reload and delete them.
 * onCreate builds the list and adapter and reads the device serial number from the launching
 * intent. It then starts two requests: one fills the adapter with zones, and one passes the
 * device's last known position to the adapter. Adding happens in NewZoneActivity, whose OK result
 * reloads the list. Deleting goes through a confirmation dialog, a delete request and then a
 * reload, while the remove-zone button toggles the adapter's mode.
 */
package com.telvario.india.gpstracker.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.telvario.india.gpstracker.R;
import com.telvario.india.gpstracker.adapter.ZoneAlertsAdapter;
import com.telvario.india.gpstracker.base.BaseActivity;
import com.telvario.india.gpstracker.business.DeleteZoneBusiness;
import com.telvario.india.gpstracker.business.GetLastPointBusiness;
import com.telvario.india.gpstracker.business.GetZonesByDeviceBusiness;
import com.telvario.india.gpstracker.business.ICallback;
import com.telvario.india.gpstracker.business.ResultObject;
import com.telvario.india.gpstracker.dao.GPSDevice;
import com.telvario.india.gpstracker.fragment.ZoneListFragment;
import com.telvario.india.gpstracker.model.ZoneItem;
import com.telvario.india.gpstracker.utils.GMapUtil;
import com.telvario.india.gpstracker.utils.ViewUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * the alerts setting of zone
 */
public class ZoneAlertsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ZoneAlertsActivity";


    /**
     * Request code for starting NewZoneActivity; onActivityResult reloads the zones only when this
     * code comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE_REFRESH = 11;

    /**
     * Created in setupView; the request callbacks write into it, so it must exist before any query
     * starts.
     */
    private ZoneAlertsAdapter mAdapter;

    /**
     * Progress dialog of the latest zone query; each queryZones call replaces it with a new one,
     * which that query's callback dismisses.
     */
    private SweetAlertDialog mLoading;

    /**
     * Serial number of the device whose zones are shown, set by init and sent with every request
     * and to NewZoneActivity.
     */
    private String mSerialNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerts);
        setupToolbar();
        // setupView must run before the queries because their callbacks use mAdapter, and init
        // must too because the queries send mSerialNumber.
        setupView();
        init();
        queryZones(false);
        queryDeviceLastPoint();
    }

    private void queryDeviceLastPoint() {
        new GetLastPointBusiness(mSerialNumber, new ICallback() {
            @Override
            public void onSuccess(ResultObject result) {
                // Only the first element of the returned array is read; its Lat and Lng become the
                // device position held by the adapter.
                if (result.getStatus() == 1) {
                    JSONObject jsonObject = ((JSONArray) result.getObj()).optJSONObject(0);
                    mAdapter.setDeviceLocation(new LatLng(jsonObject.optDouble("Lat"), jsonObject.optDouble("Lng")));
                }
            }

            @Override
            public void onFailure(ResultObject result) {
                Log.d(TAG, result.getMessage());
            }
        }).execute();
    }

    private void init() {
        GPSDevice activatedDevice = (GPSDevice) getIntent().getSerializableExtra("activated_device");
        mSerialNumber = activatedDevice.getSerialNumber();
    }

    private void queryZones(boolean isRefresh) {
        // The dialog is shown at once; only its text differs between the first load and a refresh.
        mLoading = ViewUtil.createDialog(ZoneAlertsActivity.this, SweetAlertDialog.PROGRESS_TYPE, isRefresh ? "Refresh..." : "Please wait...", true);
        new GetZonesByDeviceBusiness(mSerialNumber, new ICallback() {
            @Override
            public void onSuccess(ResultObject result) {
                // Clearing comes before the status check, so a reply with any status other than 1
                // leaves the list empty, while onFailure keeps the old rows.
                mAdapter.clear();
                if (result.getStatus() == 1) {
                    JSONArray array = (JSONArray) result.getObj();
                    addZoneItems(array);
                }
                mLoading.dismiss();

            }

            @Override
            public void onFailure(ResultObject result) {
                mLoading.dismiss();
            }
        }).execute();
    }

    /**
     * add zone objects to  {@link #mAdapter}
     *
     * @param array fence json array
     */
    private void addZoneItems(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            ZoneItem item = new ZoneItem();
            String points = jsonObject.optString("Points"); //points format A_B, A means the center point, B means the radius point
            // Example: "12.97,77.59_12.98,77.59" gives center (12.97, 77.59) and radius point
            // (12.98, 77.59); the radius is stored as a point, not a distance.
            String[] indexStr = points.split("_");
            String[] leftPointIndex = indexStr[0].split(",");
            String[] rightPointIndex = indexStr[1].split(",");
            double centerLat = Double.parseDouble(leftPointIndex[0]);
            double centerLng = Double.parseDouble(leftPointIndex[1]);
            double radiusLat = Double.parseDouble(rightPointIndex[0]);
            double radiusLng = Double.parseDouble(rightPointIndex[1]);
            item.setCenter(new LatLng(centerLat, centerLng));
            item.setRadius(new LatLng(radiusLat, radiusLng));
            item.setType(jsonObject.optInt("ZoneType"));
            item.setId(jsonObject.optInt("BindFenceId"));
            item.setName(jsonObject.optString("FenceName"));
            item.setLeave(jsonObject.optInt("IsLeave"));
            item.setEnter(jsonObject.optInt("IsEnter"));
            mAdapter.add(item);
        }
        // Rows are sorted by ascending ZoneType: comparing type 2 with type 0 yields 2, so the
        // type 0 zone comes first.
        if (mAdapter.getCount() > 0) {
            mAdapter.notifyDataSetChanged();
            mAdapter.sort(new Comparator<ZoneItem>() {
                @Override
                public int compare(ZoneItem lhs, ZoneItem rhs) {
                    return lhs.getType() - rhs.getType();
                }
            });
        }
    }

    private void setupView() {
        ZoneListFragment listFragment = (ZoneListFragment) getSupportFragmentManager().findFragmentById(R.id.list);
        listFragment.setEmptyText("No Data");

        mAdapter = new ZoneAlertsAdapter(ZoneAlertsActivity.this, mDeleteBtnListener);
        listFragment.setListAdapter(mAdapter);
        // Lets the adapter react when the list view recycles a row.
        listFragment.getListView().setRecyclerListener(mAdapter.getRecycleListener());

        findViewById(R.id.btn_remove_zone).setOnClickListener(this);
    }

    /**
     * The position is captured when the dialog opens and is read again by deleteZone only after
     * DELETE is pressed; CANCEL just closes the dialog.
     */
    private void showDeleteDialog(final int position) {
        new AlertDialog.Builder(ZoneAlertsActivity.this).setMessage("Delete the " + mAdapter.getItem(position).getName() + " ?")
                .setTitle("Warning").setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteZone(position);
            }
        }).setNegativeButton("CANCEL", null).show();
    }

    private void deleteZone(final int position) {
        ZoneItem zoneItem = mAdapter.getItem(position);
        LatLng centerPoint = zoneItem.getCenter();
        // Rebuilds the circle point at the same distance from the centre, then writes it in the
        // Points format read in addZoneItems. The fraction always has six digits and a point
        // whatever the locale, so 12.9716 becomes "12.971600".
        LatLng radiusPoint = GMapUtil.toRadiusLatLng(centerPoint, GMapUtil.toRadiusMeters(centerPoint, zoneItem.getRadius()));
        DecimalFormat decimalFormat = new DecimalFormat("#.000000", DecimalFormatSymbols.getInstance(Locale.US));
        String points = decimalFormat.format(centerPoint.latitude) + "," + decimalFormat.format(centerPoint.longitude) + "_" + decimalFormat.format(radiusPoint.latitude) + "," + decimalFormat.format(radiusPoint.longitude);
        // On success the list is reloaded with the refresh dialog; on failure only a toast is
        // shown and the rows stay as they are.
        new DeleteZoneBusiness(points, zoneItem.getName(), zoneItem.getType(), 1, zoneItem.getId(), new ICallback() {
            @Override
            public void onSuccess(ResultObject result) {
                showToastShort("Success");
                Log.d(TAG, result.getBody());
                queryZones(true);
            }

            @Override
            public void onFailure(ResultObject result) {
                showToastShort("Failure");
            }
        }).execute();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_REFRESH && resultCode == RESULT_OK) {
            queryZones(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_alert, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens NewZoneActivity in add mode for this device and waits for its result, so that
            // a newly saved zone triggers a reload.
            case R.id.alert_add_new_zone:
                Intent intent = new Intent(ZoneAlertsActivity.this, NewZoneActivity.class);
                intent.putExtra(NewZoneActivity.EXTRA_VIEW_TYPE, NewZoneActivity.ADD);
                intent.putExtra(NewZoneActivity.EXTRA_SERIAL_NUMBER, mSerialNumber);
                startActivityForResult(intent, REQUEST_CODE_REFRESH);
                return true;
            case R.id.menu_refresh:
                queryZones(true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only btn_remove_zone is registered with this listener, so every click that reaches here
        // toggles the adapter's mode.
        mAdapter.switchMode();
    }


    /**
     * Field initializers run before onCreate, so this listener already exists when setupView hands
     * it to the adapter; a row's delete button opens the confirmation dialog.
     */
    private final ZoneAlertsAdapter.OnDeleteBtnClickListener mDeleteBtnListener = new ZoneAlertsAdapter.OnDeleteBtnClickListener() {
        @Override
        public void onDeleteClick(int position) {
            showDeleteDialog(position);
        }
    };
}
