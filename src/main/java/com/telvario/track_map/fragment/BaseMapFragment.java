/*
 * Shows one tracked device on a map with a mark for its last position, an info panel and a row of
 * map buttons, and plays tracks as timed animations. Two playbacks share one timer: a history line
 * under DRAWLINE stepped by showAnimDRAWLINE, and temporary lines keyed by id stepped by
 * _timerShowAnimLine. Each step runs through mapLineHandler and schedules the next after
 * lineMiddTime ms. markmap and linemap hold the map's mark and line ids that every step looks up,
 * so the LASTPOINT mark must exist before playback. Fragment lifecycle calls are forwarded to the
 * map view.
 */
package com.telvario.track_map.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.telvario.android.control.ConTreeNode;
import com.telvario.android.control.MyActionBar;
import com.telvario.android.map.SimpleMapView;
import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.factory.appObject;
import com.telvario.model.GPSClientDevice;
import com.telvario.model.GPSEventState;
import com.telvario.model.GPSPosition;
import com.telvario.track_no_map.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "InflateParams", "UseSparseArrays", "HandlerLeak" })
public class BaseMapFragment extends BaseFragment implements View.OnClickListener {

	// Set once the views are found in onViewCreated; until then setDevice only does the base
	// lookup, since the map and info panel do not exist yet.
	private boolean isInited = false;

	private View v;
	private LayoutInflater inflater;

	private LinearLayout map_btns;

	// Keys into markmap and linemap: LASTPOINT names the device's last-point mark, DRAWLINE the
	// history line.
	protected int LASTPOINT = 0x30000001;
	protected int DRAWLINE = 0x00000000;
	// Map index of the own-location icon; stays -1 until showMyLocation adds it.
	protected int LocationIconIndex = -1;
	// True while the history animation runs; showPolylinePoints then queues new points instead of
	// starting another run.
	private boolean isShowAnimLine = false;
	// Next index into tmpPoints that the history animation will draw.
	private int tmpListIndex = 0;
	// Delay in milliseconds between animation steps.
	private int lineMiddTime = 300;
	protected String tag = "MapBaseFragment";

	// State of the temporary-line playback: its points, the index drawn up to, the linemap key of
	// its line, and whether it is running.
	private List<GPSPosition> tmpPlayPoints = new ArrayList<GPSPosition>();
	private int tmpPlayIndex = 0;
	private int tmpPlayLineId = 0;
	private boolean isTmpPlay = false;

	private List<GPSPosition> tmpPoints = new ArrayList<GPSPosition>();
	protected Map<Integer, Integer> markmap = new HashMap<Integer, Integer>();
	protected Map<Integer, Integer> linemap = new HashMap<Integer, Integer>();// 0
																				// 历史轨迹
																				// 其他
																				// 临时轨迹
	protected Map<Integer, Integer> icons = new HashMap<Integer, Integer>();

	protected ConTreeNode dataView;
	protected SimpleMapView map;
	protected GPSPosition point = null;
	protected GPSPosition locaPoint = null;
	protected GPSClientDevice device;
	protected GPSEventState state = null;

	protected boolean isShowLocation = false;

	protected List<GPSPosition> linePoints = new ArrayList<GPSPosition>();

	private boolean isFull = false;

	private ImageButton _mapstatus;
	private int mapStatus = 1;
	private ImageButton _viewtype;

	private Timer drawLineTimer;
	// Timer tasks run on the timer's own thread and only post a message; the step itself runs
	// here, on the thread that created the handler. An exception is logged and ends the chain,
	// because the next step is scheduled only at the end of the step.
	final Handler mapLineHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == R.string.play_hsitoryLine) {
					showAnimDRAWLINE();
				} else if (msg.what == R.string.play_tmpLine) {
					_timerShowAnimLine();
				}
			} catch (Exception e) {
				Log.e("MapFragment_mapLineHandler_e", e.toString());
			}
		}
	};

	protected String tag() {
		return tag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_map, null);
		this.inflater = inflater;
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logs("onViewCreated");
		this.fragmentBar = (MyActionBar) v.findViewById(R.id.bar);
		dataView = (ConTreeNode) v.findViewById(R.id.poInfo);
		map = (SimpleMapView) v.findViewById(R.id.mapView);
		map.onStart(savedInstanceState);
		map_btns = (LinearLayout) v.findViewById(R.id.map_btns);
		// Image for each map status number that changeMapStatus switches to.
		this.icons.put(1, R.drawable.map_icon_sate);
		this.icons.put(2, R.drawable.map_icon_raod);
		this.fragmentBar.setOnClickListener(lis);
		this.isInited = true;

		// Created before playback can start, because every animation step schedules on it. A view
		// made again replaces the timer of the earlier one, which is ended first.
		if (drawLineTimer != null) {
			drawLineTimer.cancel();
		}
		drawLineTimer = new Timer();
		// Needs the inflater from onCreateView and map_btns found above.
		initViewMenuButton();
		// Runs after isInited is set, so the full setup with title and last-point mark now happens
		// for the serial number stored earlier.
		setDevice(this.serialNumber);
	}

	@Override
	public void onResume() {
		Logs("onResume");
		super.onResume();
		this.map.onResume();
	}

	@Override
	public void onPause() {
		Logs("onPause");
		super.onPause();
		this.map.onPause();
	}

	@Override
	public void onDestroy() {
		// Ends the playback steps, so none runs against the destroyed map.
		drawLineTimer.cancel();
		mapLineHandler.removeCallbacksAndMessages(null);
		this.map.onDestroy();
		Logs("onDestroy");
		super.onDestroy();
	}

	@Override
	public void onStart() {
		Logs("onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		Logs("onStop");
		super.onStop();
	}

	@Override
	public void onLowMemory() {
		this.map.onLowMemory();
		super.onLowMemory();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		this.map.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	protected void initViewMenuButton() {
		_mapstatus = addButtonView(R.drawable.tjj_icon_satellite, this);
		_viewtype = addButtonView(R.drawable.tjj_icon_tofull, this);
		addButtonView(R.drawable.tjj_icon_tolocation, this);
	}

	private void showAnimDRAWLINE() {
		// Both ids are unboxed, so the LASTPOINT mark and the DRAWLINE line must already exist.
		int mid = markmap.get(LASTPOINT);
		int lid = linemap.get(DRAWLINE);
		// Each step draws one more point; once the index reaches the size, for example 3 with
		// three queued points, the run is finished instead.
		if (tmpListIndex == tmpPoints.size()) {
			showDRAWLINEEnd(tmpPoints.get(tmpListIndex - 1));
		} else {
			GPSPosition p = tmpPoints.get(tmpListIndex);
			tmpListIndex++;
			linePoints.add(p);
			map.setPolylinePath(linePoints, lid);
			map.setPoint(p, mid);
			map.setPositionCenter(p);
			dataView.fresh(p);
			// The next step comes back through mapLineHandler after lineMiddTime ms.
			drawLineTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					mapLineHandler
							.sendEmptyMessage(R.string.play_hsitoryLine);
				}
			}, lineMiddTime);
		}
	}

	// point becomes the position that the location button centers on.
	private void showPositionInfo(GPSPosition gpsPosition) {
		dataView.fresh(gpsPosition);
		this.point = gpsPosition;
		map.setPoint(gpsPosition, markmap.get(LASTPOINT));
	}

	@Override
	public void setDevice(String sn) {
		// Stores the serial number and base device info first; myCallback must already be set.
		super.setDevice(sn);
		if (isInited == true) {
			if (sn == null) {
				dataView.setTitle("!!GPS!!");
			} else {
				// Registers for this device's last points, then queries its name for the panel
				// title and its last known state.
				myCallback.sendMessage(SimpleParse.createMessage(
						R.string.reg_active_lastpoints, sn));
				GPSClientDevice gcd = (GPSClientDevice) myCallback
						.getMessage(SimpleParse.createMessage(
								R.string.queryDeviceInfo, sn));
				dataView.setTitle(gcd.getDisplayName());
				state = (GPSEventState) myCallback.getMessage(SimpleParse
						.createMessage(R.string.queryDevicePoint, sn));
				// Without a known state, an empty one holding only the serial number is kept and
				// nothing is drawn.
				if (state == null) {
					state = new GPSEventState();
					state.setSerialNumber(sn);
				} else {
					Logs(LASTPOINT);
					if (sn == serialNumber) {
						Logs("markmap == null " + (markmap == null));
						// The last-point mark is added only once; later calls keep the mark
						// already stored under LASTPOINT.
						Integer _mid = markmap.get(LASTPOINT);
						if (_mid == null) {
							int mid = map.addPoint(state, true,
									R.drawable.newplace_04_04_icon);
							markmap.put(LASTPOINT, mid);
							map.setPositionCenter(state);
						}
					} else {
						linePoints.clear();
						map.setPoint(state, markmap.get(LASTPOINT));
					}
				}
			}
		}
	}

	@Override
	public void fresh(int freshCode, Object[] objs) {
		switch (freshCode) {
		// Volume keys zoom the map; other codes are ignored.
		case KeyEvent.KEYCODE_VOLUME_UP:
			map.zoomUp();
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			map.zoomDown();
			break;
		}

	}

	@Override
	public void setStatus(Object status) {
		// A null status throws here.
		String simpleName = status.getClass().getSimpleName();
		// Dispatch is by simple class name, not by instanceof.
		if (simpleName.equals("Message")) {
			Message msg = (Message) status;
			switch (msg.what) {
			case R.string.REG_ACTIVE_LASTPOINTS:
				Logs("R.string.REG_ACTIVE_LASTPOINTS");
				// msg.obj is read as text holding a GPSPosition array; only its first element is
				// used, and an empty array throws.
				GPSPosition[] p = (GPSPosition[]) appObject.toObject(
						msg.obj.toString(), GPSPosition[].class);
				linePoints.add(p[0]);
				showPositionInfo(p[0]);
				point = p[0];
				map.setPositionCenter(point);
				break;
			}
		} else if (simpleName.equals("GPSPosition")) {
			try {
				GPSPosition p = (GPSPosition) status;
				if (p != null) {
					setLocation(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// While no position is known, the device is queried again on each status.
		if (point == null) {
			setDevice(this.serialNumber);
		}
	}

	protected ImageButton addButtonView(int sourceId, View.OnClickListener click) {
		// The drawable id doubles as the view id, which onClick compares against.
		ImageButton ib = (ImageButton) inflater
				.inflate(R.layout.map_button, null).findViewById(
						R.id.map_button);
		ib.setImageResource(sourceId);
		ib.setId(sourceId);
		ib.setOnClickListener(click);
		map_btns.addView(ib);
		return ib;
	}

	protected void showPolylinePoints(GPSPosition[] points) {

		// Sorted copy ordered by time, earliest first; the caller's array is left unchanged. An
		// empty array throws at get(0).
		List<GPSPosition> ps = new ArrayList<GPSPosition>(Arrays.asList(points));
		Collections.sort(ps, new Comparator<GPSPosition>() {

			@Override
			public int compare(GPSPosition lhs, GPSPosition rhs) {
				return lhs.getTime().compareTo(rhs.getTime());
			}
		});
		// With no drawn line, the earliest point seeds a new polyline stored under DRAWLINE, and
		// the animation starts at index 1 so that this point is not added twice.
		if (linePoints.size() < 2 || linemap.size() < 1) {
			linePoints.add(ps.get(0));// 初始加入第一个点
			int lid = map.addPolyline(linePoints);

			linemap.put(DRAWLINE, lid);
			tmpListIndex = 1;
		}
		if (isShowAnimLine) {
			// The reply starts at the point the running animation began from, so only points newer
			// than the last one it holds are queued.
			for (GPSPosition p : ps) {
				if (p.getTime().after(tmpPoints.get(tmpPoints.size() - 1).getTime())) {
					tmpPoints.add(p);
				}
			}
		} else {
			// Points arriving while this runs are appended above; showDRAWLINEEnd clears the flag.
			isShowAnimLine = true;
			tmpPoints = ps;
			showAnimDRAWLINE();
		}
	}

	// Returns false and does nothing for fewer than two points; otherwise returns true, even when
	// the points are ignored. The list is sorted in place.
	protected boolean addShowAnimLine(List<GPSPosition> ps, int id) {
		if (ps.size() >= 2) {
			Collections.sort(ps, new Comparator<GPSPosition>() {

				@Override
				public int compare(GPSPosition lhs, GPSPosition rhs) {
					return lhs.getTime().compareTo(rhs.getTime());
				}
			});
			
			// During playback, points are appended only when id is the line already playing.
			if (this.isTmpPlay) {
				Logs("正在播放中");
				Logs("播放线条ID : " + id);
				if (linemap.containsKey(id)) {
					Logs("加入播放线条");
					if (tmpPlayLineId == id) {
						tmpPlayPoints.addAll(ps);
					} else {
						Logs("加入播放线条");
					}
				}
			} else {
				Logs("未开启播放");
				// A new id starts playback on ps itself, so the caller's list is later cleared by
				// _timerShowLineEnd. An id already in linemap is not played again.
				if (!linemap.containsKey(id)) {
					this.tmpPlayPoints = ps;
					this.isTmpPlay = true;
					this.tmpPlayIndex = 1;
					this.tmpPlayLineId = id;
					// The first segment, points 0 and 1, is drawn at once, matching tmpPlayIndex
					// 1.
					List<GPSPosition> showline = ps.subList(0, 2);
					int li = map.addPolyline(showline);
					linemap.put(id, li);

					this._timerShowAnimLine();
				}
			}
			return true;
		} else {
			return false;
		}
	}

	private void _timerShowAnimLine() {
		// Example with four points: the index goes to 2 and then 3, drawing three and then four
		// points, and at 4 the playback ends.
		tmpPlayIndex++;
		if (tmpPlayIndex >= tmpPlayPoints.size()) {
			_timerShowLineEnd();
		} else {
			int li = linemap.get(this.tmpPlayLineId);
			// The subList end is exclusive, so points 0 through tmpPlayIndex are drawn.
			List<GPSPosition> _ps = tmpPlayPoints.subList(0, tmpPlayIndex + 1);
			map.setPolylinePath(_ps, li);
			this.point = tmpPlayPoints.get(tmpPlayIndex);
			this._showCenterAuto(point);
			// A cancelled java.util.Timer cannot schedule again, so it is replaced. Cancelling
			// also drops any history step still pending on the shared timer.
			drawLineTimer.cancel();
			drawLineTimer = new Timer();
			drawLineTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					mapLineHandler.sendEmptyMessage(R.string.play_tmpLine);
				}
			}, lineMiddTime);
		}
	}
	
	protected void _addPoint(){
		
	}

	// Resets the playback state; the drawn line and its id in linemap stay.
	private void _timerShowLineEnd() {
		isTmpPlay = false;
		tmpPlayIndex = 0;
		tmpPlayLineId = 0;
		tmpPlayPoints.clear();
	}

	private void _showCenterAuto(GPSPosition p) {
		this.map.setPoint(p, markmap.get(LASTPOINT));
		map.setMapCenterAuto(p);
		dataView.fresh(p);
	}

	protected void setLocation(GPSPosition point) {
		if (point != null) {
			// locaPoint is the same object as the argument, so for upload mode 3 __t is also set
			// on the caller's position.
			locaPoint = point;
			if (point.getUploadmode() == 3) {
				locaPoint.set__t(3);
			}
			changeLocation();
		}
	}

	protected void showMyLocation() {
		if (locaPoint != null) {
			// The icon is added on the first call and its index kept; later calls only re-center.
			if (isShowLocation) {
				map.setPositionCenter(locaPoint);
			} else {
				this.LocationIconIndex = map.addPoint(locaPoint, false,
						R.drawable.tracker2_icon);
				isShowLocation = true;
				map.setPositionCenter(locaPoint);
			}
		}
	}

	private void changeLocation() {
		// Centers on the own location only while no device point exists and no own icon is shown;
		// otherwise a shown icon is moved.
		if (!(map == null) && (point == null) && !isShowLocation) {
			if (locaPoint != null) {
				map.setPositionCenter(locaPoint);
			}
		} else {
			if (isShowLocation) {
				map.setPoint(locaPoint, LocationIconIndex);
			}
		}

	}

	protected void showDRAWLINEEnd(GPSPosition p) {
		try {
			// Also drops any pending temporary-line step, because both playbacks share the timer;
			// a new timer is needed for later schedules.
			isShowAnimLine = false;
			drawLineTimer.cancel();
			drawLineTimer = new Timer();
			tmpListIndex = 0;
			tmpPoints.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Takes effect from the next scheduled step.
	protected void setLineMiddTime(int middTime) {
		this.lineMiddTime = middTime;
	}

	protected Integer getLineMiddTime() {
		return this.lineMiddTime;
	}

	protected void fullSreen() {
		if (!isFull) {
			this.fragmentBar.setVisibility(View.GONE);
			dataView.setVisibility(View.GONE);
			_viewtype.setImageResource(R.drawable.tjj_icon_tonomal);
		} else {
			this.fragmentBar.setVisibility(View.VISIBLE);
			dataView.setVisibility(View.VISIBLE);
			_viewtype.setImageResource(R.drawable.tjj_icon_tofull);
		}
		// isFull flips after the views change, so it tells which state is now shown.
		isFull = !isFull;
	}

	protected void changeMapStatus() {
		// Alternates between 1 and 2: from 1 the map goes to 2, and the button shows icons.get(2).
		int status = mapStatus == 1 ? 2 : 1;
		map.setStatus(status);
		this.mapStatus = status;
		_mapstatus.setImageResource(icons.get(status));
	}

	protected void setTitle(int rouceId) {
		this.fragmentBar.setTitle(rouceId);
	}

	@Override
	public void onClick(View v) {
		// The ids are the drawable ids given in addButtonView.
		int vid = v.getId();
		if (vid == R.drawable.tjj_icon_satellite) {
			changeMapStatus();
		} else if (vid == R.drawable.tjj_icon_tofull) {
			fullSreen();
		} else if (vid == R.drawable.tjj_icon_tolocation) {
			if (point != null) {
				map.setPositionCenter(point);
			}
		}else if(vid == R.drawable.map_icon_location){
			showMyLocation();
		}
	}
}
