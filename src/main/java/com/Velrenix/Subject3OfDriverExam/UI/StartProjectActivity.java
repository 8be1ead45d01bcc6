/*
 * Runs a practice-route session on an AMap map. On creation it loads project lines from a shared
 * service, requests one driving route per line and starts network location updates. Each location
 * fix goes through mHandler, which recenters the map, replaces the position marker, and then
 * either asks the service to compute distances to the projects or uses the distances already
 * cached. When a project is between 1 and 20 metres away and not yet announced, a TTS data check
 * starts; its result creates a speech engine whose onInit speaks the project name and distance.
 * The map is shared through AppGlobal.aMap, which init sets and onDestroy clears.
 */
package com.Velrenix.Subject3OfDriverExam.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;

import com.Velrenix.Subject3OfDriverExam.DATA.AppGlobal;
import com.Velrenix.Subject3OfDriverExam.DATA.ProjectLine;
import com.Velrenix.Subject3OfDriverExam.R;
import com.Velrenix.Subject3OfDriverExam.Util.ToastUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.List;
import java.util.Locale;

public class StartProjectActivity extends Activity implements
		AMapLocationListener, RouteSearch.OnRouteSearchListener,
		TextToSpeech.OnInitListener {
	private MapView mapView;
	private RouteSearch routeSearch;

	/**
	 * Project lines share their index with entries of the service's distance list, so distance i
	 * is read as the distance to line i.
	 */
	private List<ProjectLine> projectLineList = null;

	// GPS 定位 Marker
	private Marker locationMarker;

	// 定位管理器
	private LocationManagerProxy mAMapLocManager;
	/**
	 * Stays null until the first non-null fix arrives; the 12-second timeout check in init and the
	 * handler both read it.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时

	// 距离数据
	private String forDistion;
	// 项目名
	private String forProjectName;

	private ProgressDialog progDialog = null;// 搜索时进度条

	private TextToSpeech mTts = null;
	/**
	 * Message code that onLocationChanged sends to mHandler to report that aMapLocation holds a
	 * new fix.
	 */
	private static int MESSAGE_SUCCESS = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startproject);
		// 获取地图控件引用
		mapView = findViewById(R.id.startproject_mapview);
		// 必须要写
		mapView.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		projectLineList = AppGlobal.MAIN_SERVICE.getProjectLines();

		setTitle("计划进行中 ...");

		// The map is created only when no shared instance exists; onDestroy sets it back to null
		// so the next activity takes its own view's map.
		if (AppGlobal.aMap == null) {
			AppGlobal.aMap = mapView.getMap();
		}

		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);

		// 启动网络定位
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		// 网络定位，最短时间间隔 2000ms，最小距离 10 米
		mAMapLocManager.requestLocationUpdates(
				"lbs", 2000, 10, this);

		// 判断定位是否成功
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (aMapLocation == null) {
					ToastUtil.show(getApplicationContext(),
							R.string.GPS_error);
					StartProjectActivity.this.stopLocation();
				}
			}
		}, 12000);

		// 开始地图上进行搜索
		searchRoute();

	}

	protected void onResume() {
		super.onResume();
		mapView.onResume();

	}

	protected void onPause() {
		super.onPause();
		mapView.onPause();
		if (mTts != null) {
			mTts.stop();
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	protected void onDestroy() {
		// Location updates are removed before the map is destroyed and aMap is cleared, so the
		// handler stops getting fixes to draw on a dead map.
		stopLocation();
		super.onDestroy();
		mapView.onDestroy();
		AppGlobal.aMap = null;
		if (mTts != null) {
			mTts.shutdown();
		}
		// 清除距离缓存
		AppGlobal.MAIN_SERVICE.clearDistanceList();

	}

	// 定位监听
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

	// 定位监听
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			aMapLocation = location;
			mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
		}
	}

	/**
	 * Safe to call twice, since the timeout and onDestroy may both call it; the manager is set to
	 * null after the first call.
	 */
	private void stopLocation() {
		if (mAMapLocManager != null) {
			// 移除定位请求
			mAMapLocManager.removeUpdates(this);
			// 销毁定位
			mAMapLocManager.destory();
		}
		mAMapLocManager = null;
	}

	// 地图信息回调
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// All route queries share one progress dialog, so the first result to arrive hides it even
		// if other queries are still pending.
		dissmissProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				// Only the first path returned is drawn. Each result adds its own overlay, so one
				// route per project line builds up on the map.
				DrivePath drivePath = result.getPaths().get(0);
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, AppGlobal.aMap, drivePath, result.getStartPos(),
						result.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				AppGlobal.aMap.moveCamera(CameraUpdateFactory.zoomTo(20));
			} else {
				ToastUtil.show(StartProjectActivity.this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(StartProjectActivity.this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(StartProjectActivity.this, R.string.error_key);
		} else {
			ToastUtil.show(StartProjectActivity.this, R.string.error_other);
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
	}

	/**
	 * 显示进度框
	 */
	private void showProgressDialog() {
		if (progDialog == null) {
			progDialog = new ProgressDialog(this);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	/**
	 * 隐藏进度框
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == MESSAGE_SUCCESS) {
				// 获取定位信息
				if (AppGlobal.aMap != null) {
					LatLng marker_center = new LatLng(
							aMapLocation.getLatitude(),
							aMapLocation.getLongitude());
					// 移动地图拾取中心到当前定位点
					AppGlobal.aMap.moveCamera(CameraUpdateFactory
							.changeLatLng(marker_center));
					// 添加定位图标
					if (locationMarker != null) {
						locationMarker.remove();
					}
					// The old marker was removed just above, so only one current-position marker
					// is on the map; hue 210 sets the marker's colour.
					locationMarker = AppGlobal.aMap
							.addMarker(new MarkerOptions()
									.position(marker_center)
									.title("当前位置")
									.icon(BitmapDescriptorFactory
											.defaultMarker(210.0F))
									.perspective(true).draggable(true));

					// 判断距离
					List<String> distanceList = AppGlobal.MAIN_SERVICE
							.getDistanceList();
					// Distances are asked for on one fix and used on a later one. The list is
					// cleared after it is processed, so the fixes take turns requesting and using
					// distances.
					if (distanceList.size() != 0) {
						for (int i = 0; i < distanceList.size(); i++) {
							// 距离数量多于项目数时清空距离缓存
							if (distanceList.size() > projectLineList.size()) {
								AppGlobal.MAIN_SERVICE.clearDistanceList();
								break;
							}
							// 当距离在 1 到 20 米之间则请求语音播放
							// 同一项目语音播放一次
							if (Double.parseDouble(distanceList.get(i)) < 20
									&& Double.parseDouble(distanceList.get(i)) > 1) {
								// The flag keeps a project from being announced twice while it
								// stays inside the 1–20 m band. If several projects qualify on one
								// fix, the last one processed overwrites forDistion and
								// forProjectName.
								if (!projectLineList.get(i).isIngFlag()) {
									// 请求语音播放
									projectLineList.get(i).setIngFlag(true);
									Intent checkTTSIntent = new Intent();
									checkTTSIntent
											.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
									// 检查语音设置
									startActivityForResult(checkTTSIntent,
											StartProjectActivity.REQ_TTS_STATUS_CHECK);
									// 保存距离用于播报
									forDistion = distanceList.get(i);
									// 提取项目名
									forProjectName = projectLineList.get(i)
											.getProjectName();
								}
							}
							// 当距离处于20开外则 取消请求标记
							if (Double.parseDouble(distanceList.get(i)) >= 20) {
								// Setting the flag back once the distance is 20 m or more lets the
								// project be announced again on the next approach.
								projectLineList.get(i).setIngFlag(false);
							}
						}
						// 清空
						AppGlobal.MAIN_SERVICE.clearDistanceList();
					} else {
						// 尚无距离数据，请求计算距离
						AppGlobal.MAIN_SERVICE
								.getProjectDistance(new LatLonPoint(
										aMapLocation.getLatitude(),
										aMapLocation.getLongitude()));
					}
				}
			}
		};
	};

	/***************************** 计划线路 ***************************************/

	// 根据项目线路集合 逐条搜索驾车路线
	public void searchRoute() {
		// Starts one async drive search per project line. Each call shows the progress dialog
		// again, and results come back through onDriveRouteSearched.
		for (int i = 0; i < projectLineList.size(); i++) {
			searchRouteResult(projectLineList.get(i).getStartPoint(),
					projectLineList.get(i).getEndPoint());
		}
	}

	// 开始搜索路径规划方案
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		final int ROUTE_TYPE_DRIVE = 0;// 驾车默认0
		showProgressDialog(); // 进度条

		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint,
				endPoint);

		// 驾车路线规划算法
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
				fromAndTo, ROUTE_TYPE_DRIVE, null, null, "");
		routeSearch.calculateDriveRouteAsyn(query);
	}

	/***************************** 语音播报 ***************************************/

	private static final int REQ_TTS_STATUS_CHECK = 0;

	public void onInit(int status) {
		// 检查是否支持中文语音
		if (status == TextToSpeech.SUCCESS) {
			// Speaks only when the Chinese locale is available. The text is taken from the fields
			// saved by the handler, with the last two characters of the distance string dropped.
			int result = mTts.setLanguage(Locale.CHINA);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				ToastUtil.show(getApplicationContext(),
						R.string.LocalLanguage_error);
			} else { // 语音播报
				mTts.speak("前方" + forProjectName + ", 距离 "
						+ forDistion.substring(0, forDistion.length() - 2)
						+ " 米 请按教练指示行驶", TextToSpeech.QUEUE_ADD, null);
			}
		}
	}

	// 请求语音资源
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_TTS_STATUS_CHECK:
			switch (resultCode) {
			case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS: // 语音资源检测通过
				if (mTts != null) {
					mTts.shutdown();
				}
				// A new engine is built each time the check passes, and the old one is shut down
				// first. Speech with the saved project and distance starts in onInit, once the
				// engine is ready.
				mTts = new TextToSpeech(this, this);
				// 语音播报
				mTts.speak("test！", TextToSpeech.QUEUE_ADD, null);
				break;
			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA: // 缺失语言
			case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA: // 语音资源文件损坏
				// 无法获取语音资源
				ToastUtil.show(getApplicationContext(), R.string.googleTTS_error);
				break;
			default:
				break;
			}
		}
	}

	/***************************** 按返回键时 询问 ***************************************/
	// 监控返回按钮
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bool = false;

		// Back shows a confirm dialog and the key is consumed; the activity finishes only on the
		// positive button. Other keys return false and are not passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AlertDialog.Builder editDialog = new AlertDialog.Builder(this);
			editDialog.setTitle(R.string.project_exit_OK);
			editDialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});

			editDialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			editDialog.show();
			bool = true;
		}
		return bool;
	}

}
