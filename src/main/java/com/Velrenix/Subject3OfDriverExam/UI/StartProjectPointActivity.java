/*
 * Runs a simulated road-test route on a map: it places a marker for each project point from the
 * shared service, follows the device's position and announces points as they come near. Each AMap
 * location fix is stored and passed to a handler on the UI thread. The handler recenters the map,
 * redraws the position marker, then either asks the service for distances to every point or, if
 * distances are already waiting, checks them against the points by list index. A point between 1
 * and 10 meters away plays its sound and shows a toast once, and can do so again only after it has
 * been 10 meters or more away.
 */
package com.Velrenix.Subject3OfDriverExam.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;

import com.Velrenix.Subject3OfDriverExam.DATA.AppGlobal;
import com.Velrenix.Subject3OfDriverExam.DATA.ProjectPoint;
import com.Velrenix.Subject3OfDriverExam.R;
import com.Velrenix.Subject3OfDriverExam.Util.AppUtil;
import com.Velrenix.Subject3OfDriverExam.Util.ToastUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;
import java.util.Locale;

public class StartProjectPointActivity extends Activity implements
		AMapLocationListener, TextToSpeech.OnInitListener, AMap.OnMarkerClickListener,
		AMap.InfoWindowAdapter {
	private MapView mapView;
	private Marker locationMarker;
	private TextToSpeech mTts;
	private static final int REQ_TTS_STATUS_CHECK = 0;
	private LocationManagerProxy mAMapLocManager;
	private AMapLocation aMapLocation;
	private static int MESSAGE_SUCCESS = 1;
	MediaPlayer mediaPlayer = null;
	private List<ProjectPoint> projectPointList = null;
	private ProgressDialog progDialog = null;
	private String forDistion;
	private String forProjectName;
	/**
	 * Created during activity construction, so it is bound to the main looper and handleMessage
	 * runs on the UI thread. That lets it touch the map and markers that location callbacks cannot
	 * reach safely.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MESSAGE_SUCCESS) {
				if (AppGlobal.aMap != null) {
					LatLng marker_center = new LatLng(
							aMapLocation.getLatitude(),
							aMapLocation.getLongitude());
					AppGlobal.aMap.moveCamera(CameraUpdateFactory
							.changeLatLng(marker_center));
					if (locationMarker != null) {
						locationMarker.remove();
					}

					// The old marker was removed just above, so exactly one position marker stays
					// on the map. Hue 210 sets it apart from the project point markers.
					locationMarker = AppGlobal.aMap
							.addMarker(new MarkerOptions()
									.position(marker_center)
									.title("当前位置")
									.icon(BitmapDescriptorFactory
											.defaultMarker(210.0F))
									.perspective(true).draggable(true));
					// Distances work in two rounds. When the list is empty, the else branch asks
					// the service to compute them from this fix. A later fix then finds them here,
					// checks them, and clears the list.
					List<String> distancePointList = AppGlobal.MAIN_SERVICE
							.getDistancePointList();
					if (distancePointList.size() != 0) {
						for (int i = 0; i < distancePointList.size(); i++) {
							// Distances are matched to project points by index, so a longer
							// distance list cannot be paired. It is dropped and the next fix
							// starts again.
							if (distancePointList.size() > projectPointList
									.size()) {
								AppGlobal.MAIN_SERVICE
										.clearDistancePointList();
								break;
							}
							// Example: "5.3" parses to 5.3, which lies inside the open range (1,
							// 10), so it may be announced. "0.8" and exactly "10" both fall
							// outside this test.
							if (Double.parseDouble(distancePointList.get(i)) < 10
									&& Double.parseDouble(distancePointList
											.get(i)) > 1) {
								// The flag stops the same point from being announced on every fix
								// while it stays in range.
								if (projectPointList.get(i).isIngFlag() == true) {
									continue;
								}
								projectPointList.get(i).setIngFlag(true);
								forDistion = distancePointList.get(i);
								forProjectName = projectPointList.get(i)
										.getProjectClass();
								// Reset first so an unknown project class leaves the player null
								// and nothing plays. The toast below is still shown in that case.
								mediaPlayer = null;
								if ("直线行驶".equals(forProjectName)) {
									mediaPlayer = MediaPlayer.create(
											getApplicationContext(),
											R.raw.zxxs);
								} else if ("前方调头".equals(forProjectName)) {
									mediaPlayer = MediaPlayer.create(
											getApplicationContext(), R.raw.dt);
								} else if ("向左变更车道"
										.equals(forProjectName)) {
									mediaPlayer = MediaPlayer.create(
											getApplicationContext(),
											R.raw.xzbgcd);
								}
								else if ("前方学校"
										.equals(forProjectName)) {
									mediaPlayer = MediaPlayer.create(
											getApplicationContext(),
											R.raw.xx);
								}
								else if ("公交车站"
										.equals(forProjectName)) {
									mediaPlayer = MediaPlayer.create(
											getApplicationContext(),
											R.raw.gjcz);
								}
								else if ("人行横道"
										.equals(forProjectName)) {
									mediaPlayer = MediaPlayer.create(
											getApplicationContext(),
											R.raw.rxhd);
								}
								else if ("向右变更车道"
										.equals(forProjectName)) {
									mediaPlayer = MediaPlayer.create(
											getApplicationContext(),
											R.raw.xybgcd);
								}
								else if ("靠边停车"
										.equals(forProjectName)) {
									mediaPlayer = MediaPlayer.create(
											getApplicationContext(), R.raw.kbtc);
								}
								else if ("百米加减档"
										.equals(forProjectName)) {
									mediaPlayer = MediaPlayer.create(
											getApplicationContext(), R.raw.bmjjd);
								}
								if (mediaPlayer != null) {
									// Each player frees itself when its sound ends.
									mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										@Override
										public void onCompletion(MediaPlayer mp) {
											mp.release();
										}
									});
									mediaPlayer.start();
								}
								// The distance is shown as the raw string from the service,
								// without reformatting.
								ToastUtil.show(
										getApplicationContext(),
										"前方" + forProjectName + "，"
												+ "距离" + forDistion
												+ "米");
							}
							// Moving 10 meters or more away clears the flag. A point between 1 and
							// 10 meters that was left earlier can then be announced again. Values
							// at or below 1 leave the flag unchanged.
							if (Double.parseDouble(distancePointList.get(i)) >= 10) {
								projectPointList.get(i).setIngFlag(false);
							}
						}
						// Cleared after every check, so the next fix takes the else branch and
						// requests fresh distances.
						AppGlobal.MAIN_SERVICE.clearDistancePointList();
					} else {
						AppGlobal.MAIN_SERVICE.getProjectPointDistance(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
					}

				}

			}

		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startpointproject);
		mapView = findViewById(R.id.startproject_mapview);
		mapView.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Toggles the info window; returning true keeps the map's default handling from showing it again.
	 */
	public boolean onMarkerClick(final Marker marker) {
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		return true;
	}

	/**
	 * Must run after the map view exists. A shared map left over from an earlier screen is reused.
	 * AppGlobal.aMap is set to null in onDestroy so the next screen takes its own view's map.
	 */
	private void init() {
		projectPointList = AppGlobal.MAIN_SERVICE.getProjectPoints();
		setTitle("计划进行中 ...");
		if (AppGlobal.aMap == null) {
			AppGlobal.aMap = mapView.getMap();
		}
		AppGlobal.aMap.setOnMarkerClickListener(this);
		AppGlobal.aMap.setInfoWindowAdapter(this);
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		// Only the AMapLocation callback does any work; the 2000 and 10 arguments set how often
		// fixes are delivered.
		mAMapLocManager.requestLocationUpdates("lbs",
				2000, 10, this);
		// A single check 12 seconds after start. If no fix has arrived by then, a GPS error toast
		// is shown once; it is not repeated.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (aMapLocation == null) {
					ToastUtil.show(getApplicationContext(), R.string.GPS_error);
				}
			}
		}, 12000);
		// Each marker title combines the point's class and name on two lines. The default info
		// window then shows this text when the marker is clicked.
		for (int i = 0; i < projectPointList.size(); i++) {
			String str_title = "模拟科目：" + projectPointList.get(i).getProjectClass()
					+ " \n模拟名称：" + projectPointList.get(i).getProjectName();
			AppUtil.addMarkerOnMap(AppGlobal.aMap, projectPointList.get(i).getPoint(),
					str_title);
		}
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

	/**
	 * Location updates stop before the activity is torn down, so no more fixes queue handler
	 * messages. Clearing the shared distance list keeps stale values from being checked against
	 * another screen's points.
	 */
	protected void onDestroy() {
		stopLocation();
		super.onDestroy();
		mapView.onDestroy();
		AppGlobal.aMap = null;
		if (mTts != null) {
			mTts.shutdown();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		AppGlobal.MAIN_SERVICE.clearDistancePointList();
	}

	/**
	 * Only the AMapLocation overload is used; the plain Android callbacks below do nothing.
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
	 * A null fix is ignored, so aMapLocation holds the last good position the handler reads.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			this.aMapLocation = location;
			mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
		}
	}

	/**
	 * After removeUpdates the proxy is destroyed and the field is set to null, so a second call
	 * does nothing.
	 */
	private void stopLocation() {
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
		}
		mAMapLocManager = null;
	}

	private void showProgressDialog() {
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			int result = mTts.setLanguage(Locale.CHINA);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				ToastUtil.show(getApplicationContext(), R.string.LocalLanguage_error);
			} else {
				// The spoken distance drops the last two characters of the stored distance string.
				mTts.speak("前方" + forProjectName + ", 距离 "
						+ forDistion.substring(0, forDistion.length() - 2)
						+ " 米 请按教练指示行驶", TextToSpeech.QUEUE_ADD, null);
			}
		}
	}

	/**
	 * Only the voice-data check result is handled here. A passing check creates the engine with
	 * this activity as its init listener, which leads to onInit.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_TTS_STATUS_CHECK) {
			switch (resultCode) {
			case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS: {
				mTts = new TextToSpeech(this, this);
				mTts.speak("test！", TextToSpeech.QUEUE_ADD, null);
			}
				break;
			// The bad-data, missing-data and missing-volume cases fall through to one shared error
			// toast.
			case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:

			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:

			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME: {
				ToastUtil.show(getApplicationContext(), R.string.googleTTS_error);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Back is consumed and asks for confirmation; only the positive button finishes the activity,
	 * and cancel just closes the dialog.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 捕捉返回事件按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					StartProjectPointActivity.this);
			builder.setTitle(R.string.project_exit_OK);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					StartProjectPointActivity.this.finish();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.show();
			return true;
		}
		return false;
	}

	/**
	 * Returning null from both adapter methods makes the map draw its default info window with the
	 * marker's title.
	 */
	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}
}
