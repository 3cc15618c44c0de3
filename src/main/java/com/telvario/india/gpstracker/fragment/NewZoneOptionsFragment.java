package com.telvario.india.gpstracker.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.telvario.india.gpstracker.R;
import com.telvario.india.gpstracker.business.ICallback;
import com.telvario.india.gpstracker.business.ResultObject;
import com.telvario.india.gpstracker.business.SetBindFenceBusiness;
import com.telvario.india.gpstracker.model.ZoneItem;
import com.telvario.india.gpstracker.ui.NewZoneActivity;
import com.telvario.india.gpstracker.utils.GMapUtil;

import java.util.Locale;

/**
 * The form under the new-zone map: radius, name, type, enter and leave alerts, and Save, which
 * saves the zone at the circle's centre for the activity's device. Framework fragment, as
 * NewZoneActivity commits it through getFragmentManager().
 */
public class NewZoneOptionsFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * The radius is (progress + 1) * RADIUS_STEP metres: 100 m to 5000 m.
     */
    private static final int RADIUS_STEP = 100;

    private OnRadiusChangeListener mOnRadiusChangeListener;

    /**
     * The zone being edited; null when a new zone is added.
     */
    private ZoneItem mZoneItem;

    /**
     * The new-zone screen starts at 500 m.
     */
    private int mRadius = 500;

    private EditText mName;

    private Spinner mType;

    private CheckBox mEnter;

    private CheckBox mLeave;

    /**
     * @param args null to add a zone; to edit one, "view_type" EDIT and the ZoneItem under
     *             "zone_item"
     */
    public static NewZoneOptionsFragment getInstance(Bundle args) {
        NewZoneOptionsFragment fragment = new NewZoneOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnRadiusChangeListener(OnRadiusChangeListener listener) {
        mOnRadiusChangeListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_zone_options, container, false);
        SeekBar radius = view.findViewById(R.id.zone_option_radius);
        mName = view.findViewById(R.id.zone_option_name);
        mType = view.findViewById(R.id.zone_option_type);
        mEnter = view.findViewById(R.id.zone_option_enter);
        mLeave = view.findViewById(R.id.zone_option_leave);
        view.findViewById(R.id.zone_option_save).setOnClickListener(this);

        if (getArguments() != null) {
            mZoneItem = getArguments().getParcelable(NewZoneActivity.EXTRA_ZONE_ITEM);
            mRadius = (int) Math.round(mZoneItem.getRadiusMeters());
            mName.setText(mZoneItem.getName());
            mType.setSelection(mZoneItem.getType() - 1);
            mEnter.setChecked(mZoneItem.getEnter() == 1);
            mLeave.setChecked(mZoneItem.getLeave() == 1);
            // The activity draws the edited zone's circle with the radius reported here.
            mOnRadiusChangeListener.onRadiusChange(mRadius);
        }
        radius.setProgress(mRadius / RADIUS_STEP - 1);
        radius.setOnSeekBarChangeListener(this);
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mRadius = (progress + 1) * RADIUS_STEP;
        mOnRadiusChangeListener.onRadiusChange(mRadius);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    /**
     * Save: the zone goes to the server with the same Points format the zone list reads; on
     * success the screen closes with RESULT_OK so the list reloads.
     */
    @Override
    public void onClick(View v) {
        final NewZoneActivity activity = (NewZoneActivity) getActivity();
        LatLng center = activity.getZoneCenter();
        LatLng radiusPoint = GMapUtil.toRadiusLatLng(center, mRadius);
        String points = String.format(Locale.US, "%.6f,%.6f_%.6f,%.6f",
                center.latitude, center.longitude, radiusPoint.latitude, radiusPoint.longitude);
        new SetBindFenceBusiness(activity.getSerialNumber(), points, mName.getText().toString(),
                mType.getSelectedItemPosition() + 1, 0, mZoneItem == null ? 0 : mZoneItem.getId(), new ICallback() {
            @Override
            public void onSuccess(ResultObject result) {
                activity.setHasChange(true);
                activity.finish();
            }

            @Override
            public void onFailure(ResultObject result) {
                Toast.makeText(activity, "Failure", Toast.LENGTH_SHORT).show();
            }
        }).setAlerts(mEnter.isChecked() ? 1 : 0, mLeave.isChecked() ? 1 : 0).execute();
    }

    public interface OnRadiusChangeListener {
        void onRadiusChange(int radius);
    }
}
