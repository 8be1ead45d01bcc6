/*
 * A bound Android service that loads exam items from the database into cached lists and measures
 * their distance from a given location. Distances to line items come from asynchronous AMap
 * walking route searches, whose callback appends the first path's distance to distanceList.
 * Distances to point items are computed on the spot with the haversine formula and appended to
 * distancePointList. The caches must be filled by getProjectLines or getProjectPoints before the
 * distance methods have anything to work on. Both distance lists only grow until their clear
 * methods are called.
 */
package com.Velrenix.Subject3OfDriverExam.Service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.IBinder;

import com.Velrenix.Subject3OfDriverExam.DATA.AppGlobal;
import com.Velrenix.Subject3OfDriverExam.DATA.ProjectLine;
import com.Velrenix.Subject3OfDriverExam.DATA.ProjectPoint;
import com.Velrenix.Subject3OfDriverExam.DataBase.Project_SqlDateHelp;
import com.Velrenix.Subject3OfDriverExam.R;
import com.Velrenix.Subject3OfDriverExam.Util.ToastUtil;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.RouteSearch.WalkRouteQuery;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 主服务
 */
public class MainService extends Service implements OnRouteSearchListener {
	
	/**
	 * Returned from onBind; getService hands the service object itself to the client, so the
	 * client calls its methods directly.
	 */
	private final IBinder myBinder = new LocalBinder();
	/**
	 * Each successful route callback appends one entry, and a failed search adds none, so its size
	 * can be smaller than the number of lines searched.
	 */
	public List<String> distanceList = new ArrayList<String>();//线路数据库的数据集
	public List<String> distancePointList = new ArrayList<String>();//点数据库的数据集
	private RouteSearch routeSearch;//实例化路径规划功能模块
	private List<ProjectLine> projectLineList = new ArrayList<ProjectLine>();//线路数据库的数据实体集
	private List<ProjectPoint> projectPointList = new ArrayList<ProjectPoint>();//点数据库的数据实体集
	
	public MainService(){//实例化
		
	}
	
	public void onCreate() {
		super.onCreate();
		
		// The route search object exists only after onCreate, so searchRouteResult cannot work
		// before the service is created.
		routeSearch = new RouteSearch(this);//实例化路径规划功能模块
		routeSearch.setRouteSearchListener(this);//设置搜索路径规划监听事件
	}
	
	@Override
	/**
	 * 获取绑定
	 * @return 绑定接口
	 */
	public IBinder onBind(Intent intent) {
		return myBinder;
	}
	public class LocalBinder extends Binder {
		/**
		 * 服务返回方法
		 * @return 服务实例
		 */
		public MainService getService() {
			return MainService.this;
		}
	}
	
	/**
	 * 获取数据库的表线段数据，并保存在场景变量中
	 * @return 正在进行的项目的地址点列表 
	 */
	public List<ProjectLine> getProjectLines() {
		// Clearing first makes each call a full reload, and the returned list is the same object
		// the service keeps and rewrites on the next call.
		projectLineList.clear();
		SQLiteDatabase db = AppGlobal.Project_SqlDateHelp.getReadableDatabase();  
		String sql = "select * from " + Project_SqlDateHelp.TABLE_Project;  
		Cursor c = db.rawQuery(sql, null);
		try {
			// Indexes follow the CREATE TABLE column order. Coordinate text that is not a number
			// throws NumberFormatException, and finally still closes the cursor.
			while(c.moveToNext()){//不停的往下轮询				
				ProjectLine projectLine = new ProjectLine(
						c.getInt(0), //ID
						c.getString(1), //ProjectName 
						c.getInt(2), //ProjectClass
						new LatLonPoint(Double.parseDouble(c.getString(3)), Double.parseDouble(c.getString(4))), //StartPoint
						new LatLonPoint(Double.parseDouble(c.getString(5)), Double.parseDouble(c.getString(6)))); //TargetPoint
				projectLineList.add(projectLine);
			}
		} finally {
			c.close();
		}
		return projectLineList;	
	}
	
	/**
	 * 获取数据库的表项目点数据，并保存在场景变量中
	 * @return 正在进行的项目的点列表 
	 */
	public List<ProjectPoint> getProjectPoints() {
		projectPointList.clear();
		SQLiteDatabase db = AppGlobal.Project_SqlDateHelp.getReadableDatabase();  
		String sql = "select * from " + Project_SqlDateHelp.TABLE_Project_Point;  
		Cursor c = db.rawQuery(sql, null);
		try {
			while(c.moveToNext()){//不停的往下轮询				
				ProjectPoint projectPoint = new ProjectPoint(
						c.getInt(0), //ID
						c.getString(1), //ProjectName 
						c.getString(2), //ProjectClass
						new LatLonPoint(Double.parseDouble(c.getString(3)), Double.parseDouble(c.getString(4)))); //Point
				projectPointList.add(projectPoint);
			}
		} finally {
			c.close();
		}
		return projectPointList;		
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {//车辆路径规划监听事件
		// On rCode 0 only the first path's distance is kept. Codes 27 and 32 get their own
		// messages, and every other code gets a generic one.
		if (rCode == 0) {//执行成功
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				distanceList.add(""+result.getPaths().get(0).getDistance());//保存到距离的数据集中
			} else {
				ToastUtil.show(MainService.this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(MainService.this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(MainService.this, R.string.error_key);
		} else {
			ToastUtil.show(MainService.this, R.string.error_other);
		}
		
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {//步行路径规划监听事件
		// Handles results in the same way as the drive callback; this is the callback that
		// searchRouteResult's walking queries reach.
		if (rCode == 0) {//执行成功
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				distanceList.add(""+result.getPaths().get(0).getDistance());//保存到距离的数据集中
			} else {
				ToastUtil.show(MainService.this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(MainService.this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(MainService.this, R.string.error_key);
		} else {
			ToastUtil.show(MainService.this, R.string.error_other);
		}
		
	}
	
	/**
	 * 设置步行路径规划的起点和终点
	 * @param startPoint 起点
	 * @param endPoint 终点
	 */
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		FromAndTo fromAndTo = new FromAndTo(startPoint, endPoint);
			// Mode 0 walking query; the result comes back later through onWalkRouteSearched, the
			// listener registered in onCreate.
			WalkRouteQuery query = new WalkRouteQuery(fromAndTo, 0);//步行模式 0
			routeSearch.calculateWalkRouteAsyn(query);//异步查询步行路径规划结果
	}
	
	/**
	 * 科目三项目线段开始点和当前位置的距离计算
	 * @param locationPoint 当前位置点
	 */
	public void getProjectDistance(LatLonPoint locationPoint) {
		// Starts one asynchronous search per cached line, using the list left by the last
		// getProjectLines call, so nothing happens if it was never loaded.
		for(int i=0; i<projectLineList.size(); i++){
			//计算两点间的距离			
			this.searchRouteResult(locationPoint, projectLineList.get(i).getStartPoint());
		}
	}

	/**
	 * 科目三项目点和当前位置的距离计算
	 * @param locationPoint 当前位置点
	 */
	public void getProjectPointDistance(LatLonPoint locationPoint) {
		// Runs synchronously and appends one entry per point without clearing first, so call
		// clearDistancePointList between rounds.
		for(int i=0; i<projectPointList.size(); i++){
			//计算两点间的距离			
			double s = gps2m(
				projectPointList.get(i).getPoint().getLatitude(), 
				projectPointList.get(i).getPoint().getLongitude(), 
				locationPoint.getLatitude(), 
				locationPoint.getLongitude());
			distancePointList.add(s+"");
		}
	}
	
	/**
	 * 计算两个经纬度之间的距离，单位为米
	 * @param lat_a 甲点的纬度
	 * @param lng_a 甲点的经度
	 * @param lat_b 乙点的纬度
	 * @param lng_b 乙点的经度
	 * @return 返回距离，单位米
	 */
	private double gps2m(
		  double lat_a, 
		  double lng_a, 
		  double lat_b, 
		  double lng_b)
	{
		// Equatorial radius of the Earth in metres.
		final double EARTH_RADIUS = 6378137;
		
		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;
		
		// Haversine central angle in radians. For example, two points 0.001° of latitude apart
		// give a ≈ 1.74533e-5, and multiplying by the radius gives about 111.3195 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2)
		+ Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
		s = s * EARTH_RADIUS;
		// Rounds to four decimal places, for example 111.319490… becomes 111.3195.
		s = Math.round(s * 10000) / 10000.0;
		
		return s;
	}
	
	/**
	 * 清除distanceList数据集中的数据
	 */
	public void clearDistanceList() {
		distanceList.clear();
		
	}

	/**
	 * 获得distanceList数据集
	 * @return
	 */
	public List<String> getDistanceList() {
		// Returns the live field rather than a copy, so callers see later appends and clears.
		return distanceList;
	}
	
	/**
	 * 获得distancePointList数据集
	 * @return
	 */
	public List<String> getDistancePointList() {
		return distancePointList;
	}

	/**
	 * 清除distancePointList数据集中的数据
	 */
	public void clearDistancePointList() {
		distancePointList.clear();
		
	}
	
}//end MainService
