/*
 * Describes one project as text fields plus a date, and owns a list of WBSBean entries, each of
 * which holds NetworkBean entries. readPartsAndTasks walks that tree in list order, WBS by WBS and
 * network by network, and asks each network to read its own parts and tasks. Callers fill the WBS
 * list through getWbss or setWbss before they call readPartsAndTasks, because the constructor
 * leaves it empty.
 */
package com.ixvedex.chint.sap2.projectTest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProjectBean {
	private String projectName;
	private String projectNo;
	private String projectState;
	private String deliveryDate;
	private String state;
	private String factory;
	private String projectManager;
	private String userIndustry;
	private String isImportant;
	private String number;
	private String projectSource;

	/**
	 * A real Date kept alongside the text deliveryDate; the two fields are never reconciled with
	 * each other.
	 */
	private Date date;

	/**
	 * Starts as an empty list, so a project with no WBS entries makes readPartsAndTasks do
	 * nothing; setWbss replaces the list instead of copying it.
	 */
	private List<WBSBean> wbss = new ArrayList<WBSBean>();

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectNo() {
		return projectNo;
	}

	public void setProjectNo(String projectNo) {
		this.projectNo = projectNo;
	}

	public String getProjectState() {
		return projectState;
	}

	public void setProjectState(String projectState) {
		this.projectState = projectState;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getFactory() {
		return factory;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}

	public String getProjectManager() {
		return projectManager;
	}

	public void setProjectManager(String projectManager) {
		this.projectManager = projectManager;
	}

	public String getUserIndustry() {
		return userIndustry;
	}

	public void setUserIndustry(String userIndustry) {
		this.userIndustry = userIndustry;
	}

	public String getIsImportant() {
		return isImportant;
	}

	public void setIsImportant(String isImportant) {
		this.isImportant = isImportant;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getProjectSource() {
		return projectSource;
	}

	public void setProjectSource(String projectSource) {
		this.projectSource = projectSource;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public List<WBSBean> getWbss() {
		return wbss;
	}

	public void setWbss(List<WBSBean> wbss) {
		this.wbss = wbss;
	}

	/**
	 * Sets every field except `wbss`, which keeps its empty initial list.
	 */
	public ProjectBean(String projectName, String projectNo,
			String projectState, String deliveryDate, String state,
			String factory, String projectManager, String userIndustry,
			String isImportant, String number, String projectSource, Date date) {
		super();
		this.projectName = projectName;
		this.projectNo = projectNo;
		this.projectState = projectState;
		this.deliveryDate = deliveryDate;
		this.state = state;
		this.factory = factory;
		this.projectManager = projectManager;
		this.userIndustry = userIndustry;
		this.isImportant = isImportant;
		this.number = number;
		this.projectSource = projectSource;
		this.date = date;
	}
	
	/**
	 * 读取零件和材需求
	 */
	public void readPartsAndTasks() throws Exception{
		// The size is read once, so the loop covers the entries present when it starts.
		int len = wbss.size();
		for (int i = 0; i < len; i++) {
			WBSBean wbsbean = wbss.get(i);
			List<NetworkBean> networks = wbsbean.getNetworks();
			int len2 = networks.size();
			for (int j = 0; j < len2; j++) {
				NetworkBean network = networks.get(j);
				// Any exception from a network ends the whole walk, and later networks and WBS
				// entries are not read.
				network.readPartsAndTasks();
			}
		}
	}

	/**
	 * For example, project number "P01" and name "Line" give "P01-Line".
	 */
	@Override
	public String toString() {
		return this.projectNo + "-" + this.projectName;
	}
}
