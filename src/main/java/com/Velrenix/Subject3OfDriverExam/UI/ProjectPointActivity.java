/*
 * Lets the user pick and save task points on an AMap map. On start it requests "lbs" location
 * updates. The first fix goes through mHandler to the main thread, which centres the camera at
 * zoom 16, stops locating and drops a bouncing marker; a 12-second timer stops locating if no fix
 * has come. A long press places one temporary marker, and tapping its info window stores the
 * position in Project_Point and opens SelectClassActivity. onActivityResult then writes name,
 * class and coordinates to Table_Project_Point and marks the saved spot. The map is held in the
 * shared AppGlobal.aMap, which onDestroy clears.
 */
package com.Velrenix.Subject3OfDriverExam.UI;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Toast;

import com.Velrenix.Subject3OfDriverExam.DATA.AppGlobal;
import com.Velrenix.Subject3OfDriverExam.R;
import com.Velrenix.Subject3OfDriverExam.Util.AppUtil;
import com.Velrenix.Subject3OfDriverExam.Util.ToastUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

public class ProjectPointActivity extends Activity implements AMapLocationListener,
		AMap.OnMarkerClickListener, AMap.OnMapLongClickListener, AMap.OnInfoWindowClickListener,
		AMap.InfoWindowAdapter, View.OnClickListener {
	private MapView mapView;
	private AMapLocation aMapLocation;
	private LocationManagerProxy mAMapLocManager;
	/**
	 * Message code sent by onLocationChanged(AMapLocation) and matched in mHandler.
	 */
	private static int MESSAGE_SUCCESS=1;
	/**
	 * mk_Point is the single pending marker from a long press; mk_point_Icon is the marker added
	 * after a point is saved.
	 */
	private Marker mk_Point,mk_point_Icon;
	/**
	 * Position of the info window last clicked; it is kept across the trip to SelectClassActivity
	 * because onActivityResult reads it to build the row.
	 */
	private LatLonPoint Project_Point=null;
	final private int SelectClass_REQUEST_CODE=0;
	private SQLiteDatabase mySQLiteDatabase;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_point);
		mapView = findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
	}
	private void init() {
		// The map is shared through AppGlobal and is taken from this MapView only when the shared
		// field is empty, so each map screen's onDestroy must reset it to null.
		if (AppGlobal.aMap == null) {
			AppGlobal.aMap =mapView.getMap();
		}

		AppGlobal.aMap.setOnMapLongClickListener(this);
		AppGlobal.aMap.setOnMarkerClickListener(this);
		
		AppGlobal.aMap.setOnInfoWindowClickListener(this);
		AppGlobal.aMap.setInfoWindowAdapter(this);
		 // Only the first fix delivered here is used, because mHandler stops the updates right
		 // after handling it.
		 mAMapLocManager = LocationManagerProxy
		 .getInstance(this);
		 // 参数依次为定位provider、最短时间间隔（毫秒）、距离间隔（米）、定位监听者
		 mAMapLocManager.requestLocationUpdates(
		 "lbs", 5000, 10, this);
		 //在12秒后任然没有定位成功，就停止定位
		 mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					//定位失败
					if(aMapLocation==null)
					{
						// aMapLocation is still null only if no fix arrived within 12 s; if one
						// did, updates were already stopped and this runnable does nothing.
						Toast.makeText(ProjectPointActivity.this, "12秒内还没有定位成功，请检查GPS网络状况！",
								Toast.LENGTH_SHORT).show();
						stopLocation();
					}
				}
			}, 12*1000);
		 
	}
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	
	}
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	@Override
	protected void onDestroy() {
		// Stopping updates before the map is torn down keeps late fixes from posting to mHandler;
		// if the timeout or the first fix already stopped them, this call does nothing.
		stopLocation();
		super.onDestroy();
		mapView.onDestroy();
		// Clears the shared map so the next map screen binds to its own MapView instead of this
		// destroyed one.
		AppGlobal.aMap=null;
	}

	/**
	 * Callbacks of the platform location listener interface; only the AMapLocation overload below
	 * does any work.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}
	@Override
	public void onProviderDisabled(String provider) {
	}
	@Override
	public void onProviderEnabled(String provider) {
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	/**
	 * Created when the activity is constructed, so its messages run on the main thread and the
	 * location callback can reach the map through it.
	 */
	private Handler mHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==MESSAGE_SUCCESS)
			{
				
				// Skipped once onDestroy has cleared the shared map.
				if (AppGlobal.aMap != null) {
					// 设置位置
					LatLng marker_center=new LatLng(aMapLocation.getLatitude(),
							aMapLocation.getLongitude());
					AppGlobal.aMap.moveCamera(CameraUpdateFactory
							.changeLatLng(marker_center));
					AppGlobal.aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
					// Later positions never move the camera, because updates stop here after the
					// first fix.
					stopLocation();
					// Hue 210 (azure) picks the default pin colour; the marker is added at the fix
					// and jumpPoint then animates it into place.
					Marker marker=AppGlobal.aMap.addMarker(new MarkerOptions()
					.position(marker_center)
					.title("当前位置")
					.icon(BitmapDescriptorFactory
					.defaultMarker(210.0F))
					 .perspective(true)
		             .draggable(true));
					jumpPoint(marker);
				}
			}
		}
	};
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			aMapLocation = location;
			mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
		}
	}
	/**
	 * Nulling the manager makes later calls from the timeout, mHandler or onDestroy do nothing.
	 */
	private void stopLocation() {
		// 清空这个对象并取消定位监听
		if (mAMapLocManager != null) {
			// 移除定位监听
			mAMapLocManager.removeUpdates(this);
			// 销毁定位
			mAMapLocManager.destory();
		}
		mAMapLocManager = null;
	}
	@Override
	public void onMapLongClick(LatLng latng) {
		// Only one unconfirmed pick exists at a time, so the previous marker is removed before the
		// new one is added.
		if(mk_Point!=null)
			mk_Point.remove();
		// Anchor (0.5, 1.0) puts the bottom centre of the pin image on the pressed point; the
		// opened info window is what the user taps to reach onInfoWindowClick.
		mk_Point =  AppGlobal.aMap.addMarker(new MarkerOptions()
        .anchor(0.5f, 1.0f)
        .icon(BitmapDescriptorFactory.fromResource(R.drawable.point))
        .position(latng)
        .title("点击选择任务点"));
		mk_Point.showInfoWindow();
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		if(marker.isInfoWindowShown())
			marker.hideInfoWindow();
		else
			marker.showInfoWindow();
		// Returning true keeps the map's default handling from showing the window again.
		return true;
	}
	@Override
	public void onInfoWindowClick(Marker marker) {
		// The position must be stored before starting the picker, since the result carries only
		// the name and class and onActivityResult reads coordinates from here.
		Project_Point=AppUtil.convertToLatLonPoint(marker.getPosition());
		marker.hideInfoWindow();
		Intent intent=new Intent(this, SelectClassActivity.class);
		startActivityForResult(intent, SelectClass_REQUEST_CODE);
	}
	@Override
	public View getInfoContents(Marker arg0) {
		// Returning null from both adapter methods leaves AMap to draw its default window showing
		// the marker title.
		return null;
	}
	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}
	/**
	 * 监听点击事件的接口链接
	 * */
	@Override
	public void onClick(View v) {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//如果成功选择了
		if(requestCode==SelectClass_REQUEST_CODE&&resultCode==RESULT_OK)
		{
			// Opened for each save and closed below whether or not the insert succeeded.
			mySQLiteDatabase=AppGlobal.Project_SqlDateHelp.getWritableDatabase();
			// SelectClass_int is an index into AppGlobal.list_class, defaulting to 0 when absent;
			// SelectClass_Str becomes the plan name.
			String Project_Class=AppGlobal.list_class.get(data.getIntExtra("SelectClass_int", 0));
			String Project_Name=data.getStringExtra("SelectClass_Str");
			ContentValues cv=new ContentValues();
			cv.put("ProjectName", Project_Name);
			cv.put("ProjectClass", Project_Class);
			cv.put("lat", Project_Point.getLatitude());
			cv.put("lon", Project_Point.getLongitude());
			// insert returns -1 on failure, in which case no marker or toast is shown.
			if(mySQLiteDatabase.insert("Table_Project_Point", null, cv) != -1)
			{
				mk_point_Icon=AppGlobal.aMap.addMarker(new MarkerOptions()
		        .anchor(0.5f, 1.0f)
		        .icon(BitmapDescriptorFactory.fromResource(R.drawable.project_point))
		        .position(new LatLng(Project_Point.getLatitude(), Project_Point.getLongitude())));
				// The title joins class and name on two lines and shows in the default info
				// window.
				mk_point_Icon.setTitle("模拟科目："+Project_Class+" \n模拟名称："+Project_Name);
				mk_point_Icon.showInfoWindow();
				ToastUtil.show(getApplicationContext(), "计划保存完成！");
			}
			mySQLiteDatabase.close();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen directly; every other key returns false and is not consumed,
		// and super is never called.
		boolean handled=false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handled=true;
			finish();
			break;
		}
		return handled;
	}
	 /**
	  * Drops the marker onto the fix over 1500 ms with a bounce. The start is the fix's screen
	  * point moved 100 px up, projected back to a LatLng. Each frame blends start and fix by the
	  * eased fraction t, so t = 0.5 puts the marker halfway in both latitude and longitude. The
	  * runnable posts itself again every 16 ms until t reaches 1, reading aMapLocation on every
	  * frame.
	  */
	 public void jumpPoint(final Marker marker) { 
		    final Handler handler = new Handler(); 
		    final long start = SystemClock.uptimeMillis(); 
		    Projection proj = AppGlobal.aMap.getProjection(); 
		    Point startPoint = proj.toScreenLocation(new LatLng(aMapLocation.getLatitude(),
					aMapLocation.getLongitude())); 
		    // Negative y moves the point up the screen, so the marker falls from above.
		    startPoint.offset(0, -100); 
		    final LatLng startLatLng = proj.fromScreenLocation(startPoint); 
		    final long duration = 1500; 
		 
		    final Interpolator interpolator = new BounceInterpolator(); 
		    handler.post(new Runnable() { 
		        @Override 
		        public void run() { 
		            long elapsed = SystemClock.uptimeMillis() - start; 
		            float t = interpolator.getInterpolation((float) elapsed / duration); 
		            double lng = t * aMapLocation.getLongitude() + (1 - t) * startLatLng.longitude; 
		            double lat = t * aMapLocation.getLatitude() + (1 - t) * startLatLng.latitude; 
		            marker.setPosition(new LatLng(lat, lng)); 
		            if (t < 1.0) { 
		                handler.postDelayed(this, 16); 
		            } 
		        } 
		    }); 
		} 
}
