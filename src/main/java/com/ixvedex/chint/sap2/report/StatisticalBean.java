/*
 * Per-week counters for project items, 3D models, parts, documents, changes, process routes and
 * workflows, turned into one table row. The counters start at zero, and each can be incremented by
 * its add method or replaced by its setter. getRowData and toString render them in the same fixed
 * order, after a period label.
 */
package com.ixvedex.chint.sap2.report;

public class StatisticalBean {
	/**
	 * The constructor sets year, month and week; only month and week appear in getRowData and
	 * toString.
	 */
	private int week;// 周
	private int year;// 年
	private int month;// 月

	private int zT2_ProjectItem_index = 0;// 项目
	private int zT2_Design3D_index = 0;// 3D模型
	private int part_index = 0;// 零件
	private int document_index = 0;// 文档
	private int ZT2_Change_index = 0;// 变更
	private int process_index = 0;// 工艺路线
	private int workflow_index = 0;// 工作流

	/**
	 * Each add method raises one counter by exactly one.
	 */
	public void addZT2_ProjectItem_index() {
		this.zT2_ProjectItem_index++;
	}

	public void addZT2_Design3D_index() {
		this.zT2_Design3D_index++;
	}

	public void addPart_index() {
		this.part_index++;
	}

	public void addDocument_index() {
		this.document_index++;
	}

	public void addZT2_Change_index() {
		this.ZT2_Change_index++;
	}

	public void addProcess_index() {
		this.process_index++;
	}

	public void addWorkflow_index() {
		this.workflow_index++;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setzT2_ProjectItem_index(int zT2_ProjectItem_index) {
		this.zT2_ProjectItem_index = zT2_ProjectItem_index;
	}

	public void setzT2_Design3D_index(int zT2_Design3D_index) {
		this.zT2_Design3D_index = zT2_Design3D_index;
	}

	public void setPart_index(int part_index) {
		this.part_index = part_index;
	}

	public void setDocument_index(int document_index) {
		this.document_index = document_index;
	}

	public void setZT2_Change_index(int zT2_Change_index) {
		ZT2_Change_index = zT2_Change_index;
	}

	public void setProcess_index(int process_index) {
		this.process_index = process_index;
	}

	public void setWorkflow_index(int workflow_index) {
		this.workflow_index = workflow_index;
	}

	/**
	 * Only the period is set here; all seven counters keep their initial zero.
	 */
	public StatisticalBean(int year, int month, int week) {
		this.year = year;
		this.month = month;
		this.week = week;
	}

	/**
	 * 获取行数据
	 */
	public String[] getRowData() {
		// Returns eight cells. The first is the period label: month 3, week 2 gives "3月第2周". The
		// other seven are the counters as decimal strings, in field order; for example, a part
		// count of 5 gives "5".
		return new String[] { (month + "月第" + week + "周"), zT2_ProjectItem_index + "", zT2_Design3D_index + "",
				part_index + "", document_index + "", ZT2_Change_index + "", process_index + "", workflow_index + "" };
	}

	@Override
	public String toString() {
		return "StatisticalBean [" + month + "月第" + week + "周:zT2_ProjectItem_index=" + zT2_ProjectItem_index + ", zT2_Design3D_index=" + zT2_Design3D_index
				+ ", part_index=" + part_index + ", document_index=" + document_index + ", ZT2_Change_index=" + ZT2_Change_index + ", process_index="
				+ process_index + ", workflow_index=" + workflow_index + "]";
	}
}
