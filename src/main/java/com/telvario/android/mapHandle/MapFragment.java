/*
 * A support Fragment that shows a map through GoogleHandler, plots a live device position and
 * plays back a GPS track one point at a time. drawNewLine sorts the track by time and starts
 * playback. Each playLine step moves the marker, extends the polyline, refreshes the info panel
 * and notifies OnMapListener. It then schedules a Timer task that posts a message to
 * mapLineHandler, so the next step runs on that handler's thread. playLine moves the marker that
 * drawNewPoint creates, so a point must be drawn before a track plays. Buttons switch between
 * satellite and normal map, toggle full-screen mode and recenter on the marker.
 */
package com.telvario.android.mapHandle;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.telvario.android.control.ConTreeNode;
import com.telvario.android.control.MyActionBar;
import com.telvario.android.map.googleHandle.R;
import com.telvario.factory.GPSPositionCompareTo;
import com.telvario.model.GPSClientDevice;
import com.telvario.model.GPSPosition;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class MapFragment extends Fragment {
	
	private String TAG = "MapFragment";
	
	private View view;
	// 0 or 1 toggles that record the current map type and whether the bars are hidden.
	private int maptype_n = 0;
	private int modetype_n = 0;
	private ImageButton maptype ;
	private ImageButton modetype ;
	private ImageButton mapcenter;
	private ConTreeNode pointInfo;
	private MyActionBar map_bar;
	
	private GoogleHandler mapHandle = null;
	private MapView mMapView = null;
	private GoogleMap mMap = null;
	
	// Playback state: the points in play order and the index of the next one to draw. After
	// playEnd the index is 0 and the array is null.
	private GPSPosition[] tmpPlayPoints = null;
	private int tmpPlayIndex = 0;
	private GPSPosition _point = null;
	// The points drawn so far.
	private List<GPSPosition> points = new ArrayList<GPSPosition>();
	
	private Marker _marker = null;
	private List<Marker> markers = new ArrayList<Marker>();
	
	private Polyline _polyline = null;
	private List<Polyline> polylines = new ArrayList<Polyline>();
	private List<LatLng> polyPoints = new ArrayList<LatLng>();
	
	// cancelTimer replaces this Timer, because a cancelled java.util.Timer cannot schedule again.
	private Timer myTimer = new Timer();
	// Delay in milliseconds between playback steps.
	private int reLineTick = 300;
	
	private OnMapListener mapListener = null;
	
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logs("onCreate");
		super.onCreate(savedInstanceState);
   }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logs("onCreateView");
		view =  inflater.inflate(R.layout.fragment_map, null);
		// The GoogleHandler must exist before initView, which takes the MapView and map from it.
		mapHandle = new GoogleHandler(view,savedInstanceState,R.id.map_view); 
		
		initView();
	    return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Logs("onViewCreated");
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public View getView() {
		Logs("getView");
		return super.getView();
	}
	
	@Override
	public void onStart() {
		Logs("onStart");
		super.onStart();
	}
	
	@Override
	public void onResume() {
		Logs("onResume");
		mMapView.onResume();
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Logs("onSaveInstanceState");
		mMapView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logs("onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onPause() {
		Logs("onPause");
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	public void onStop() {
		Logs("onStop");
		super.onStop();
	}
	
	@Override
	public void onLowMemory() {
		Logs("onLowMemory");
		mMapView.onLowMemory();
		super.onLowMemory();
	}
	
	@Override
	public void onDestroyView() {
		Logs("onDestroyView");
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		Logs("onDestroy");
		try {
			// Any exception is logged here so super.onDestroy still runs. Playback ends first, so
			// no pending tick reaches the destroyed map.
			myTimer.cancel();
			// Uses the same what value that the Timer task sends.
			mapLineHandler.removeMessages(R.string.play_hsitoryLine);
			mMap.clear();
			mMap = null;
			mMapView.onDestroy();
			mMapView = null;
		} catch (Exception e) {
			Logs(e.toString());
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		Logs("onDetach");
		super.onDetach();
	}
	
	public void setOnClickListener(View.OnClickListener click) {
		map_bar.setOnClickListener(click);
	}
	
	public void setOnMapListener(OnMapListener mapListener) {
		this.mapListener = mapListener;
	}

	
	// When no playback is running, the caller's array is sorted in place by time and played from
	// its first point. During playback with fewer than 15000 points queued, the new points are
	// appended unsorted and play resumes at the current index. For example, with 100 queued, index
	// 40 and 20 new points, the array grows to 120 and play continues at 40. With 15000 or more
	// queued, the new points are ignored.
	public void drawNewLine(GPSPosition[] myPoints){
		Logs("drawNewLine");
		if(tmpPlayIndex == 0){
			
			Logs("启动直接播放");
			tmpPlayPoints = myPoints;
			Arrays.sort(tmpPlayPoints, GPSPositionCompareTo.gpspositionTimeComparator);
			
			this.playLine();
			
		}else if(tmpPlayPoints.length < 15000 ){
			
			// Playback in progress: append the new points and continue
			Logs("正在执行播放，进行播放中断");
			
			this.cancelTimer();
			Logs("中断定时器");
			
			GPSPosition[] _tmps = new GPSPosition[myPoints.length + tmpPlayPoints.length];
			Logs("复制数组");
			System.arraycopy(tmpPlayPoints, 0, _tmps, 0, tmpPlayPoints.length);
			System.arraycopy(myPoints, 0, _tmps, tmpPlayPoints.length, myPoints.length);
			Logs("引用新数组");
			tmpPlayPoints = _tmps;
			
			this.playLine();
		}
	}
	
	public void drawNewPoint( GPSPosition point , GPSClientDevice device ) {
		Logs("drawNewPoint");
		LatLng nll = mapHandle.builderLatLng(point.getLat(), point.getLng());
		
		if(_marker == null){
			_marker = mapHandle.builderMarker(nll,R.drawable.newplace_04_04_icon);
        }
		Logs("drawNewPoint_002");
		// Caps the zoom at 15, so a zoom of 12 stays 12 and a zoom of 18 becomes 15.
		int dz = 15;
		if(mapHandle.getZoom() < 15){
			dz = mapHandle.getZoom();
		}
		
		mapHandle.setMapZoomAndCenter(nll, dz);
	
		pointInfo.setTitle(device.getDisplayName());
		pointInfo.fresh(point);
		
		_point = point;
	}
	
	// Empties only the bookkeeping lists; the shapes on the map, _marker and _polyline all stay.
	public void drawClears(){
	
		polyPoints.clear();
		polylines.clear();
		markers.clear();
		points.clear();
	}
	
	// Also clears the map and drops _marker and _polyline, so the next drawNewPoint and playLine
	// create new ones.
	public void drawClearPoint() {
		try {
			mapHandle.mapClear();
			polyPoints.clear();
			polylines.clear();
			markers.clear();
			points.clear();
			
			_polyline = null;
			_marker = null;
			
		} catch (Exception e) {
			Logs("drawClearPoint_Exception : " + e.toString());
		}
	}
	
	// Cancels the pending step and draws the next point at once, then continues with the new
	// delay.
	public void resetLineTick(int ticks){
		this.cancelTimer();
		
		this.reLineTick = ticks;
		
		this.playLine();
	}
	
	public void setZoom(boolean is) {
		if (is) {
			mapHandle.zoomUp();
		} else {
			mapHandle.zoomDown();
		}
	}
	
	public void setZoom(int level ){
		// A null center keeps the current position; a level of 0 or less changes nothing.
		mapHandle.setMapZoomAndCenter(null, level);
	}
	
	public void setTitle(int rid) {
		map_bar.setTitle(rid);
	}
	
	
	private void playLine(){
			
		try {
			// Reaching the end of the array finishes playback.
			if(tmpPlayIndex >= tmpPlayPoints.length){
				playEnd();
			}else{
				if(tmpPlayIndex == 0 ){
					Logs("tmpPlayIndex == 0");
					// PlayStart fires only for the first point.
					if( mapListener != null  ){
						mapListener.PlayStart(null);
					}
				}
				
				Logs("playLine __0");
				GPSPosition _np = tmpPlayPoints[tmpPlayIndex];
				Logs("trackLine : "+tmpPlayIndex+" in "+tmpPlayPoints.length+" at "+format.format(_np.getTime()));
				
				points.add(_np);
				_point = _np;
				LatLng _ll = mapHandle.builderLatLng(_np.getLat(),_np.getLng());
				mapHandle.setMapMarkerCenter(_marker, _ll);
				
				polyPoints.add(_ll);
				// The polyline is created once two points exist. After that, each step replaces
				// its path with the whole list; the third point, for example, gives a path of
				// three.
				if(polyPoints.size() > 1){
			       if(_polyline == null){
			    	   _polyline = mapHandle.builderPolyline(polyPoints);
			       }
			       mapHandle.polylineChangePath(polyPoints,_polyline);
				}
				
				pointInfo.fresh(_np);
				
				// The index is incremented before scheduling, so the next message draws the
				// following point.
				tmpPlayIndex ++ ;
				
				if( mapListener != null  ){
					mapListener.PlayLine(_np);
				}
				
				// Schedule the next step on the UI thread via the handler
				myTimer.schedule(new TimerTask() {
	                @Override
	                public void run() {
	                    mapLineHandler.sendEmptyMessage(R.string.play_hsitoryLine);
	                }
	            }, reLineTick); 
			}
		} catch (Exception e) {
			Logs(tmpPlayIndex+" or "+(tmpPlayPoints == null ? "no points" : tmpPlayPoints.length));
			Logs("trackLine_Exception : " + e.toString());
			// Any failure in a step ends playback and resets its state.
			playEnd();
		}
	}
	
	// Resets the index and array so that the next drawNewLine starts a fresh playback; the marker
	// and line stay on the map.
	private void playEnd(){
		Logs("trackEnd");
		try {
			tmpPlayIndex = 0;
			tmpPlayPoints = null;
			
			if( mapListener != null  ){
				mapListener.PlayEnd(null);
			}
		} catch (Exception e) {
			Logs("trackEnd_Exception : " + e.toString());
		}
	}	
	
	// A Handler built with no arguments is bound to the looper of the thread that creates the
	// fragment.
	final Handler mapLineHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            try {
                if (msg.what == R.string.play_hsitoryLine) {
                	playLine();
                }
            } catch (Exception e) {
            	Log.e("MapFragment_mapLineHandler_e", e.toString());
            }
        }

    };
    
    private void cancelTimer(){
    	// Cancelling drops any pending step, and the new Timer lets playLine schedule again.
    	myTimer.cancel();
    	myTimer = new Timer();
    }
	
	
	
	
	
	private void initView() {
		maptype = (ImageButton) view.findViewById(R.id.map_type);
		modetype = (ImageButton) view.findViewById(R.id.view_type);
		mapcenter = (ImageButton) view.findViewById(R.id.map_center);
		maptype.setOnClickListener(myClick);
		modetype.setOnClickListener(myClick);
		mapcenter.setOnClickListener(myClick);
		
		pointInfo = (ConTreeNode) view.findViewById(R.id.point_info);
		
		map_bar = (MyActionBar) view.findViewById(R.id.map_bar);
		mMapView = mapHandle.getMapView();
		mMap = mapHandle.getMap();
	}
	
	private View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int vid = v.getId();
			// Each icon shows the other map type, the one a click switches to.
			if (vid == R.id.map_type) {
				if (maptype_n == 0) {
					mapHandle.setSatellite();
					maptype.setImageResource(R.drawable.tjj_icon_map);
					maptype_n = 1;
				} else {
					mapHandle.setNormal();
					maptype.setImageResource(R.drawable.tjj_icon_satellite);
					maptype_n = 0;
				}

			} else if (vid == R.id.view_type) {
				if (modetype_n == 1) {
					map_bar.show();
					pointInfo.show();
					modetype.setImageResource(R.drawable.tjj_icon_tofull);
					modetype_n = 0;
				} else {
					map_bar.hide();
					pointInfo.hide();
					modetype.setImageResource(R.drawable.tjj_icon_tonomal);
					modetype_n = 1;
				}
			} else if (vid == R.id.map_center) {
				if (_marker != null)
				mapHandle.setMapZoomAndCenter(_marker.getPosition(), 0);
			}
		}
	};
	
	// Discards its argument, so none of the Logs calls in this class produce output.
	private void Logs(Object obj){
	}
	
	// PlayStart receives null at the first point, PlayLine receives each drawn point, and PlayEnd
	// receives null when playback finishes or fails.
	public interface OnMapListener{
		void PlayStart(Object obj);
		void PlayLine(GPSPosition np);
		void PlayEnd(Object obj);
	}
	
	
}
