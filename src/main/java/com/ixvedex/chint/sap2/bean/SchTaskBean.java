/*
 * Holds one scheduled task row as strings: name, state, planned and actual start and finish dates,
 * and assigned resources, plus a list of attached file records that only grows. The constructor
 * turns null dates into empty strings, so table rows and toString show "" for those four values;
 * name, state and resources are stored as given. getRowData hands the seven values out in a fixed
 * order, and getSatus maps the state to its position in a status list the caller passes in.
 */
package com.ixvedex.chint.sap2.bean;

import com.ixvedex.chint.sap2.util.KUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SchTaskBean
 * @Description: 计划法任务信息
 */
public class SchTaskBean {
//	序号	工序编号			计划开始时间	计划结束时间	实际开始时间	实际结束时间	执行人员
	private String current_name;
	/**
	 * getSatus compares this value against the status list; the constructor does not default it,
	 * so it may be null.
	 */
	private String fnd0state;
	private String start_date;
	private String finish_date;
	private String actual_start_date;
	private String actual_finish_date;
	private String resourceAssignments;

	/**
	 * Starts empty and only grows through addFile; getFile returns this same list, so a caller's
	 * changes to it show up here.
	 */
	private List<FileInfoBean> file=new ArrayList<FileInfoBean>();

	public String getCurrent_name() {
		return current_name;
	}

	public void setCurrent_name(String current_name) {
		this.current_name = current_name;
	}

	public String getFnd0state() {
		return fnd0state;
	}

	public void setFnd0state(String fnd0state) {
		this.fnd0state = fnd0state;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getFinish_date() {
		return finish_date;
	}

	public void setFinish_date(String finish_date) {
		this.finish_date = finish_date;
	}

	public String getActual_start_date() {
		return actual_start_date;
	}

	public void setActual_start_date(String actual_start_date) {
		this.actual_start_date = actual_start_date;
	}

	public String getActual_finish_date() {
		return actual_finish_date;
	}

	public void setActual_finish_date(String actual_finish_date) {
		this.actual_finish_date = actual_finish_date;
	}

	public String getResourceAssignments() {
		return resourceAssignments;
	}

	public void setResourceAssignments(String resourceAssignments) {
		this.resourceAssignments = resourceAssignments;
	}

	public SchTaskBean(String current_name, String fnd0state, String start_date, String finish_date,
					   String actual_start_date, String actual_finish_date, String resourceAssignments) {
		super();
		this.current_name = current_name;
		this.fnd0state = fnd0state;
		// Only the four date fields are defaulted; for example, a task with no actual finish yet
		// gets "" instead of null.
		this.start_date = start_date==null?"":start_date;
		this.finish_date = finish_date==null?"":finish_date;
		this.actual_start_date = actual_start_date==null?"":actual_start_date;
		this.actual_finish_date = actual_finish_date==null?"":actual_finish_date;
		this.resourceAssignments = resourceAssignments;
	}
	@Override
	public String toString() {
		return "SchTaskBean [current_name=" + current_name + ", fnd0state=" + fnd0state + ", start_date=" + start_date
				+ ", finish_date=" + finish_date + ", actual_start_date=" + actual_start_date + ", actual_finish_date="
				+ actual_finish_date + ", resourceAssignments=" + resourceAssignments + "]";
	}

	/**
	 * The order is name, state, planned start, planned finish, actual start, actual finish,
	 * resources; a table built from these rows must use the same column order.
	 */
	public Object[] getRowData() {
		return new Object[]{current_name,fnd0state,start_date,finish_date,actual_start_date,actual_finish_date,resourceAssignments};
	}

	/**
	 * Returns the state's index in status as a string, for example "2" when fnd0state is the third
	 * entry, or "" when KUtil.getArrayIndex reports -1.
	 */
	public String getSatus(List<String> status) {
		int index = KUtil.getArrayIndex(fnd0state, status);
		return index==-1?"":index+"";
	}

	public List<FileInfoBean> getFile() {
		return file;
	}

	public void addFile(FileInfoBean fileInfoBean) {
		this.file.add(fileInfoBean);
	}

}
