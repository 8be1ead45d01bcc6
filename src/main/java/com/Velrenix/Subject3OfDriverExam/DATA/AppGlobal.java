/*
 * Holds process-wide static state shared across the app: the database helper, the bound service,
 * the map, route endpoints and a fixed list of exam item names. The static block fills the item
 * list once when the class loads, while the other fields start null until something assigns them.
 */
package com.Velrenix.Subject3OfDriverExam.DATA;

import com.Velrenix.Subject3OfDriverExam.DataBase.Project_SqlDateHelp;
import com.Velrenix.Subject3OfDriverExam.Service.MainService;
import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 定义全局变量
 * 定义SqlDateHelp全局变量
 */
public class AppGlobal {

  /**
   * Must be set before MainService.getProjectLines or getProjectPoints runs, since both open the
   * database through it.
   */
  public static Project_SqlDateHelp Project_SqlDateHelp = null;
  public static MainService MAIN_SERVICE = null;
  public static List<String> list_class = new ArrayList<String>();
  public static AMap aMap = null;
  public static LatLonPoint LatLon_Point = null;
  public static LatLonPoint startPoint = null;
  public static LatLonPoint endPoint = null;

  public AppGlobal(){

  }

  static {
	  if(list_class.size()==0) {
          list_class.add("直线行驶");
          list_class.add("前方调头");
          list_class.add("向左变更车道");
          list_class.add("前方学校");
          list_class.add("公交车站");
          list_class.add("人行横道");
          list_class.add("向右变更车道");
          list_class.add("靠边停车");
          list_class.add("百米加减档");
	  }
  }

}//end AppGlobal
