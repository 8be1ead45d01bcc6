package com.Velrenix.Subject3OfDriverExam.UI;

import android.os.Bundle;

import com.Velrenix.Subject3OfDriverExam.DATA.AppGlobal;
import com.Velrenix.Subject3OfDriverExam.Util.AppUtil;

/**
 * Shows one line plan like ProjectPointInfoActivity shows a point: its name, the map centred on
 * its start (AppGlobal.startPoint, set by CheckActivity) and a marker at its end
 * (AppGlobal.endPoint).
 */
public class ProjectInfoActivity extends ProjectPointInfoActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppGlobal.LatLon_Point = AppGlobal.startPoint;
		getIntent().putExtra(ProjectPointCheckActivity.Project_Class, "起点");
		super.onCreate(savedInstanceState);
		AppUtil.addMarkerOnMap(AppGlobal.aMap, AppGlobal.endPoint, "终点");
	}
}
