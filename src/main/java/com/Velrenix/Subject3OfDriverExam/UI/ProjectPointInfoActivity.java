/*
 * Shows one saved task point on its own map. The name comes from the Project_Name extra and the
 * coordinates from AppGlobal.LatLon_Point, which ProjectPointCheckActivity sets before starting
 * this screen. The camera centres on them at zoom 16, and AppUtil.addMarkerOnMap places a marker
 * labelled with the Project_Class extra, its info window opened at once. Lifecycle calls are
 * forwarded to the MapView, and onDestroy clears the shared AppGlobal.aMap.
 */
package com.Velrenix.Subject3OfDriverExam.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.Velrenix.Subject3OfDriverExam.DATA.AppGlobal;
import com.Velrenix.Subject3OfDriverExam.R;
import com.Velrenix.Subject3OfDriverExam.Util.AppUtil;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class ProjectPointInfoActivity extends Activity implements AMap.InfoWindowAdapter{
	private TextView textview_point_name;
	private MapView info_MapView;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_info);
		textview_point_name=findViewById(R.id.textview_point_name);
		info_MapView=findViewById(R.id.info_mapView);
		info_MapView.onCreate(savedInstanceState);// 此方法必须重写
		init();//初始化信息操作
	}
	private void init()
	{
		 intent=getIntent();
		textview_point_name.setText(intent.getStringExtra(ProjectPointCheckActivity.Project_Name)+" 详情:");
		
		// Binds the shared map to this view only when the shared field is empty.
		if (AppGlobal.aMap== null) {
			AppGlobal.aMap = info_MapView.getMap();
		}
		// Both adapter methods return null, so AMap draws its default info window for the marker.
		AppGlobal.aMap.setInfoWindowAdapter(this);
		AppGlobal.aMap.moveCamera(CameraUpdateFactory
				.changeLatLng(new LatLng(AppGlobal.LatLon_Point.getLatitude(),
						AppGlobal.LatLon_Point.getLongitude())));
		AppGlobal.aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		Marker marker=AppUtil.addMarkerOnMap(AppGlobal.aMap,AppGlobal.LatLon_Point, 
				intent.getStringExtra(ProjectPointCheckActivity.Project_Class));
		marker.showInfoWindow();
	}
	@Override
	protected void onResume() {
		super.onResume();
		info_MapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		info_MapView.onPause();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		info_MapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		info_MapView.onDestroy();
		// Cleared so the next map screen binds to its own MapView rather than this destroyed one.
		AppGlobal.aMap=null;
	}
	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}
	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}
}
