/*
 * Lets the user place a circular zone on a Google map, either new or loaded from an intent for
 * editing. The zone circle and its text marker follow the camera target, so panning the map picks
 * the center, and the options fragment sets the radius through onRadiusChange. Typing in the
 * search field sends each change to GAPIGeoCoder, whose results fill a suggestion list; picking
 * one moves the map there. finish() reports RESULT_OK only after setHasChange(true) has been
 * called.
 */
package com.telvario.india.gpstracker.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.telvario.india.gpstracker.R;
import com.telvario.india.gpstracker.adapter.SuggestionAddressAdapter;
import com.telvario.india.gpstracker.base.BaseActivity;
import com.telvario.india.gpstracker.fragment.NewZoneOptionsFragment;
import com.telvario.india.gpstracker.handler.map.HandlerGoogleMap;
import com.telvario.india.gpstracker.handler.map.util.GAPIGeoCoder;
import com.telvario.india.gpstracker.interfaces.GetGeoCoderListener;
import com.telvario.india.gpstracker.model.GeoCoderItem;
import com.telvario.india.gpstracker.model.ZoneItem;
import com.telvario.india.gpstracker.ui.widget.EasyEditText;
import com.telvario.india.gpstracker.utils.ViewUtil;

import java.util.List;

public class NewZoneActivity extends BaseActivity
		implements OnMapReadyCallback,
		GoogleMap.OnCameraChangeListener,
		View.OnClickListener,
		TextView.OnEditorActionListener,
		GoogleMap.OnMapClickListener,
		NewZoneOptionsFragment.OnRadiusChangeListener {

	private static final String TAG = "NewZoneActivity";

	/**
	 * Values for EXTRA_VIEW_TYPE; setupOptionFragment treats a missing extra, or any value other
	 * than EDIT, as ADD.
	 */
	public static final int EDIT = 11;
	public static final int ADD = 12;

	public static final String EXTRA_ZONE_ITEM = "zone_item";
	public static final String EXTRA_VIEW_TYPE = "view_type";
	public static final String EXTRA_SERIAL_NUMBER = "serial_number";

	private HandlerGoogleMap mHandlerGoogleMap;

	/**
	 * Stays null until onMapReady adds it; the null checks in onCameraChange and onRadiusChange
	 * rely on that.
	 */
	private Circle mZoneCircle;

	private Marker mRadiusIndicator;

	private IconGenerator mIconGenerator;

	/**
	 * Radius in meters, passed to CircleOptions.radius and shown on the label marker, e.g. 500
	 * becomes "500m".
	 */
	private int mRadius;

	private LatLng mCenter;

	private GAPIGeoCoder mGeoCoder;

	private EasyEditText mEditSearchView;

	/**
	 * Set from outside through setHasChange and read only in finish().
	 */
	private boolean mHasChange;

	private ListView mSuggestionAddress;

	private SuggestionAddressAdapter mSuggestionAdapter;

	private Animation mViewClickAnimation;

	/**
	 * Tracks whether the search field or the toolbar title is showing, so showSearchView can
	 * toggle between them.
	 */
	private boolean mIsSearch;

	private TextView mTitle;

	/**
	 * Zero means the fixed suggestion height has not been computed yet.
	 */
	private int mSuggestionViewHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_zone);

		// setupView must run before setupOptionFragment, because setupOptionFragment writes the
		// title into mTitle.
		setupToolbar();
		setupView();

		setupOptionFragment();

		mIconGenerator = new IconGenerator(this);
		// With no background, the generated icon is just the radius text drawn over the map.
		mIconGenerator.setBackground(null);
		mIconGenerator.setTextAppearance(R.style.NewZoneTextAppearance);

		mGeoCoder = new GAPIGeoCoder();
		mGeoCoder.setListener(mGetGeoCoderListener);

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		// The map arrives asynchronously, so onMapReady reads mCenter and mRadius, which
		// setupOptionFragment has already set by then.
		mapFragment.getMapAsync(this);
	}

	public void setHasChange(boolean hasChange) {
		mHasChange = hasChange;
	}

	/**
	 * The device the zone is saved for, handed on by ZoneAlertsActivity.
	 */
	public String getSerialNumber() {
		return getIntent().getStringExtra(EXTRA_SERIAL_NUMBER);
	}

	private void setupOptionFragment() {
		int viewType = getIntent().getIntExtra(EXTRA_VIEW_TYPE, ADD);
		NewZoneOptionsFragment optionsFragment = null;
		switch (viewType) {
			case EDIT:
				mTitle.setText("Edit Zone");
				ZoneItem zoneItem = getIntent().getParcelableExtra(EXTRA_ZONE_ITEM);
				// The center is stored now so that onMapReady opens the map on the existing zone
				// instead of the default point.
				mCenter = zoneItem.getCenter();
				Bundle arg = new Bundle();
				arg.putInt("view_type", EDIT);
				arg.putParcelable("zone_item", zoneItem);
				optionsFragment = NewZoneOptionsFragment.getInstance(arg);
				break;
			case ADD:
			default:
				// New zones start with a 500 m radius.
				mRadius = 500;
				optionsFragment = NewZoneOptionsFragment.getInstance(null);
				break;
		}
		// With this listener, the fragment's radius control resizes the circle through
		// onRadiusChange.
		optionsFragment.setOnRadiusChangeListener(this);
		getFragmentManager()
				.beginTransaction()
				.replace(R.id.new_zone_option_container, optionsFragment)
				.commit();
	}

	@Override
	public void finish() {
		Log.d(TAG, "has change? " + mHasChange);
		// Without a change, the activity keeps its default result, RESULT_CANCELED.
		if(mHasChange) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	private void setupView() {
		findViewById(R.id.btn_search).setOnClickListener(this);
		findViewById(R.id.iv_zoom_down).setOnClickListener(this);
		findViewById(R.id.iv_zoom_up).setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.toolbar_title);
		mEditSearchView = (EasyEditText) findViewById(R.id.search_view_address);
		mEditSearchView.setOnEditorActionListener(this);
		mEditSearchView.addTextChangedListener(mTextWatcher);
		mEditSearchView.setOnClickListener(mOnClickListener);

		mSuggestionAddress = (ListView) findViewById(R.id.suggestion_address_list);
		mSuggestionAddress.setOnItemClickListener(mOnItemClickListener);
		mSuggestionAdapter = new SuggestionAddressAdapter(this);
		mSuggestionAddress.setAdapter(mSuggestionAdapter);
	}

	private int getFixedHeight() {
		// Converts 160 dp to pixels once and caches the result; at a display density of 2.0 this
		// gives 320 px.
		if (mSuggestionViewHeight == 0) {
			mSuggestionViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
		}
		return mSuggestionViewHeight;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mHandlerGoogleMap = new HandlerGoogleMap(googleMap);
		mHandlerGoogleMap.setOnCameraChangeListener(this);
		mHandlerGoogleMap.setOnMapClickListener(this);

		// Used only when no zone center was loaded, which is the ADD case.
		if (mCenter == null) {
			mCenter = new LatLng(13.0762719, 80.2660599);
		}
		// The camera moves before the circle exists, so any onCameraChange fired here sees a null
		// circle and does nothing.
		mHandlerGoogleMap.moveCameraAndSetZoom(mCenter, 14f);

		mZoneCircle = mHandlerGoogleMap.addCircle(
				new CircleOptions()
						.center(mCenter)
						.radius(mRadius)
						.strokeColor(Color.parseColor("#008000"))
						.strokeWidth(5f)
						.fillColor(Color.argb(100, 201, 232, 178)));

		// The label marker sits at the circle center and is moved with it in onCameraChange.
		Bitmap b = mIconGenerator.makeIcon(mRadius + "m");
		mRadiusIndicator = mHandlerGoogleMap.addMarker(
				new MarkerOptions()
						.position(mZoneCircle.getCenter())
						.icon(BitmapDescriptorFactory.fromBitmap(b))
		);
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// The circle and label track the camera target, so the zone center is always the point
		// under the middle of the map.
		if (mZoneCircle != null) {
			mZoneCircle.setCenter(cameraPosition.target);
			mRadiusIndicator.setPosition(cameraPosition.target);
		}
	}

	/**
	 * Valid only after onMapReady has created the circle.
	 */
	public LatLng getZoneCenter() {
		return mZoneCircle.getCenter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_search:
				showSearchView();
				break;
			case R.id.iv_zoom_up:
				if (mHandlerGoogleMap != null) {
					v.startAnimation(getViewClickAnimation());
					mHandlerGoogleMap.zoomUp();
				}
				break;
			case R.id.iv_zoom_down:
				if (mHandlerGoogleMap != null) {
					v.startAnimation(getViewClickAnimation());
					mHandlerGoogleMap.zoomDown();
				}
				break;
		}
	}

	private Animation getViewClickAnimation() {
		if (mViewClickAnimation == null) {
			mViewClickAnimation = AnimationUtils.loadAnimation(this, R.anim.image_view_click);
		}
		return mViewClickAnimation;
	}

	private void showSearchView() {
		// Hides the field and keyboard if search is showing; otherwise shows the field, focuses it
		// and opens the keyboard.
		if (mIsSearch) {
			mEditSearchView.setVisibility(View.GONE);
			mTitle.setVisibility(View.VISIBLE);
			ViewUtil.hideKeyboardIfShown(getWindow().getDecorView(), this);
			mIsSearch = false;
		} else {
			mTitle.setVisibility(View.GONE);
			mEditSearchView.setVisibility(View.VISIBLE);
			mEditSearchView.requestFocus();
			ViewUtil.showKeyboard(mEditSearchView, this);
			mIsSearch = true;
		}
	}

	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tapping the search field shows the hidden list again, but only if earlier results
			// are still in the adapter.
			if (mSuggestionAdapter.getCount() > 0 && mSuggestionAddress.getVisibility() == View.GONE) {
				mSuggestionAddress.setVisibility(View.VISIBLE);
			}
		}
	};

	private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			hideSuggestionViewAndSoftKeyboard();
			GeoCoderItem item = mSuggestionAdapter.getItem(position);
			// Detach the watcher so setting the chosen text does not trigger a new lookup
			mEditSearchView.removeTextChangedListener(mTextWatcher);
			mEditSearchView.setText(item.getFormattedName());
			mEditSearchView.setSelection(mEditSearchView.length());
			// Moving the camera next also fires onCameraChange, which re-centers the circle and
			// moves the label marker as well.
			mZoneCircle.setCenter(item.getLocation());
			mHandlerGoogleMap.moveCameraAndSetZoom(item.getLocation(), mHandlerGoogleMap.getZoomLevel());
			mEditSearchView.addTextChangedListener(mTextWatcher);
		}
	};

	private final TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// A lookup is sent for every text change, deletions included; the results come back to
			// mGetGeoCoderListener.
			mGeoCoder.setAddress(s.toString());
			mGeoCoder.getLocationFromAddress();
		}

		@Override
		public void afterTextChanged(Editable s) {}
	};

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			mGeoCoder.setAddress(mEditSearchView.getValue());
			mGeoCoder.getLocationFromAddress();
			return true;
		}
		// Other editor actions return false so the default handling still applies.
		return false;
	}

	private final GetGeoCoderListener mGetGeoCoderListener
			= new GetGeoCoderListener() {
		@Override
		public void onSuccess(List<GeoCoderItem> addresses) {
			// The list is shown whenever the field has text, even for an empty result, and is
			// hidden only when the result is empty and the field is empty too.
			if (mSuggestionAddress.getVisibility() == View.GONE
					&& mEditSearchView.length() != 0) {
				mSuggestionAddress.setVisibility(View.VISIBLE);
			}

			if (addresses.size() == 0
					&& mSuggestionAddress.getVisibility() == View.VISIBLE
					&& mEditSearchView.length() == 0) {
				mSuggestionAddress.setVisibility(View.GONE);
			}

			// Up to three suggestions wrap their content, more get a fixed scrollable height
			ViewGroup.LayoutParams l = mSuggestionAddress.getLayoutParams();
			// For example, two results wrap to their own height, while five results get the fixed
			// 160 dp height and scroll.
			if (addresses.size() <= 3) {
				l.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				l.height = getFixedHeight();
			}
			mSuggestionAddress.setLayoutParams(l);

			// Each response replaces the previous suggestions instead of adding to them.
			mSuggestionAdapter.clear();
			mSuggestionAdapter.addAll(addresses);
		}
	};


	@Override
	public void onMapClick(LatLng latLng) {
		hideSuggestionViewAndSoftKeyboard();
	}

	private void hideSuggestionViewAndSoftKeyboard() {
		if (mSuggestionAddress.getVisibility() == View.VISIBLE) {
			mSuggestionAddress.setVisibility(View.GONE);
		}
		ViewUtil.hideKeyboardIfShown(getWindow().getDecorView(), this);
	}

	@Override
	public void onRadiusChange(int radius) {
		// The radius is stored even before the map is ready, so onMapReady draws the circle at
		// this size.
		mRadius = radius;
		if (mZoneCircle != null) {
			mZoneCircle.setRadius(radius);

			// The label is regenerated to match, e.g. a radius of 750 gives "750m".
			mRadiusIndicator.setIcon(
					BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon(radius + "m")));
		}
	}
}
