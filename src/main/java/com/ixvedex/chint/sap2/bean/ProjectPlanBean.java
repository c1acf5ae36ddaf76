/*
 * Holds one project's plan: project number, name, WBS number, project code, cpxh, a count,
 * creation date, product line and its list of SchTaskBean tasks. sortTasks puts the tasks in place
 * in the order their current names take in a list the caller gives. Fields other than the first
 * three and tasks are set only through setters.
 */
package com.ixvedex.chint.sap2.bean;

import com.ixvedex.chint.sap2.util.KUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 一个项目下的单元分解计划信息
 */
public class ProjectPlanBean {
	
	private String zt2_ProjectNo;// 项目编号
	private String object_name;// 名称
	private String zt2_WBSNo;// wbs编号
	private String zt2_ProjectCode;
	/**
	 * Starts as an empty string rather than null, unlike the other string fields.
	 */
	private String cpxh = "";
	private int num;
	
	private Date creation_date;
	private String productLine;
	
	public String getZt2_ProjectCode() {
		return zt2_ProjectCode;
	}
	
	public void setZt2_ProjectCode(String zt2_ProjectCode) {
		this.zt2_ProjectCode = zt2_ProjectCode;
	}
	
	public String getCpxh() {
		return cpxh;
	}

	public void setCpxh(String cpxh) {
		this.cpxh = cpxh;
	}

	public Date getCreation_date() {
		return creation_date;
	}

	public void setCreation_date(Date creation_date) {
		this.creation_date = creation_date;
	}

	public String getZt2_ProjectNo() {
		return zt2_ProjectNo;
	}
	
	public void setZt2_ProjectNo(String zt2_ProjectNo) {
		this.zt2_ProjectNo = zt2_ProjectNo;
	}
	
	public String getObject_name() {
		return object_name;
	}
	
	public void setObject_name(String object_name) {
		this.object_name = object_name;
	}
	
	public String getZt2_WBSNo() {
		return zt2_WBSNo;
	}
	
	public void setZt2_WBSNo(String zt2_WBSNo) {
		this.zt2_WBSNo = zt2_WBSNo;
	}
	
	/**
	 * Starts as an empty list, but the constructor replaces it with the caller's list, so sorting
	 * here reorders that same list.
	 */
	private List<SchTaskBean> tasks = new ArrayList<SchTaskBean>();
	
	public List<SchTaskBean> getTasks() {
		return tasks;
	}

	public void setTasks(List<SchTaskBean> tasks) {
		this.tasks = tasks;
	}

	public ProjectPlanBean(String zt2_ProjectNo, String object_name, String zt2_WBSNo,
			List<SchTaskBean> tasks) {
		this.zt2_ProjectNo = zt2_ProjectNo;
		this.object_name = object_name;
		this.zt2_WBSNo = zt2_WBSNo;
		this.tasks = tasks;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	@Override
	public String toString() {
		// Includes each task through the list's toString, but leaves out project code, cpxh, num,
		// creation date and product line.
		return "ProjectPlanBean [zt2_ProjectNo=" + zt2_ProjectNo + ", object_name=" + object_name + ", zt2_WBSNo="
				+ zt2_WBSNo + ", tasks=" + tasks + "]";
	}
	
	/**
	 * 按任务名称在values中的位置排序
	 */
	public void sortTasks(List<String> values) {
		// Sorts in place by the difference of the positions KUtil.getArrayIndex gives each task's
		// current name in values. For example, with values [A, B, C] and tasks named C then A,
		// positions 2 and 0 give the order A, C.
		Collections.sort(tasks, new Comparator<SchTaskBean>(){
			@Override
			public int compare(SchTaskBean o1, SchTaskBean o2) {
				return KUtil.getArrayIndex(o1.getCurrent_name(), values) - KUtil.getArrayIndex(o2.getCurrent_name(), values);
			}
		});
	}

	public String getProductLine() {
		return productLine;
	}

	public void setProductLine(String productLine) {
		this.productLine = productLine;
	}
	
	
}
