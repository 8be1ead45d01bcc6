/*
 * Holds one saved line plan: an id, a name, an integer class, a start and an end point, and the
 * ingFlag announcement flag. Only ingFlag can change after construction.
 */
package com.Velrenix.Subject3OfDriverExam.DATA;

import com.amap.api.services.core.LatLonPoint;

/**
 * 线段计划：Table_Project 的一行
 */
public class ProjectLine {

	private int projectID;
	private String projectName;
	private int projectClass;
	private LatLonPoint startPoint;
	private LatLonPoint endPoint;
	/**
	 * 已播报标记：在范围内时为 true，离开后复位
	 */
	private boolean ingFlag = false;

	/**
	 * Keeps the given point objects as they are, and the getters return those same references, so
	 * callers share them.
	 */
	public ProjectLine(int projectID, String projectName, int projectClass, LatLonPoint startPoint,
			LatLonPoint endPoint) {
		this.projectID = projectID;
		this.projectName = projectName;
		this.projectClass = projectClass;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

	public int getProjectID() {
		return projectID;
	}

	public String getProjectName() {
		return projectName;
	}

	public LatLonPoint getStartPoint() {
		return startPoint;
	}

	public LatLonPoint getEndPoint() {
		return endPoint;
	}

	public boolean isIngFlag() {
		return ingFlag;
	}

	public void setIngFlag(boolean ingFlag) {
		this.ingFlag = ingFlag;
	}
}
