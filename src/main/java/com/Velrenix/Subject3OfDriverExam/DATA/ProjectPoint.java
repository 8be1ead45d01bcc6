/*
 * Holds one saved task point: an id, a name, a class kept as text, one map position, and the
 * ingFlag announcement flag, which starts false and alone has a setter.
 */
package com.Velrenix.Subject3OfDriverExam.DATA;

import com.amap.api.services.core.LatLonPoint;

/**
 * 任务点：Table_Project_Point 的一行
 */
public class ProjectPoint {

	private int projectID;
	private String projectName;
	private String projectClass;
	private LatLonPoint point;
	/**
	 * 已播报标记：在范围内时为 true，离开后复位
	 */
	private boolean ingFlag = false;

	/**
	 * The class is stored as the exact text passed in; the tests save labels such as 前方学校 and read
	 * them back unchanged.
	 */
	public ProjectPoint(int projectID, String projectName, String projectClass, LatLonPoint point) {
		this.projectID = projectID;
		this.projectName = projectName;
		this.projectClass = projectClass;
		this.point = point;
	}

	public int getProjectID() {
		return projectID;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getProjectClass() {
		return projectClass;
	}

	public LatLonPoint getPoint() {
		return point;
	}

	public boolean isIngFlag() {
		return ingFlag;
	}

	public void setIngFlag(boolean ingFlag) {
		this.ingFlag = ingFlag;
	}
}
