/*
 * Holds one activity row of a project, with its plan dates kept as yyyyMMdd text, and creates a
 * matching business object of a given type through DataManagementService.createObjects.
 * getTableRow sends only the activity name, sequence number and the two dates; the network number
 * appears only in getTaskStr. getDate parses each date through the shared formatter after adding a
 * fixed 08:00 time, and leaves out any date it cannot read.
 */
package com.ixvedex.chint.sap2.projcreate_formal;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TaskBean {
	/**
	 * 项目定位号
	 */
	private String netWorkNo;
	/**
	 * 任务名称
	 */
	private String activeName;
	/**
	 * 活动顺序号
	 */
	private String activeNo;
	/**
	 * 计划开始
	 */
	private String plansStart;
	/**
	 * 计划结束
	 */
	private String plansEnd;
	

	/**
	 * Shared by all instances; the yyyyMMddHHmm pattern needs the 0800 suffix that getDate adds to
	 * a yyyyMMdd value.
	 */
	public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");

	//---------------------------------------------------------------------------------
	public TaskBean(String netWorkNo, String activeName, String activeNo, String plansStart, String plansEnd) {
		// The network number is kept as given, possibly null; the other fields default to empty
		// text, so the property map never receives null from them.
		this.netWorkNo = netWorkNo;
		this.activeName = activeName == null ? "" : activeName;
		this.activeNo = activeNo == null ? "" : activeNo;
		this.plansStart = plansStart == null ? "" : plansStart;
		this.plansEnd = plansEnd == null ? "" : plansEnd;
	}

	//---------------------------------------------------------------------------------
	public String getNetWorkNo() {
		return netWorkNo;
	}
	
	public void setNetWorkNo(String netWorkNo) {
		this.netWorkNo = netWorkNo;
	}
	
	public String getActiveName() {
		return activeName;
	}
	
	public void setActiveName(String activeName) {
		this.activeName = activeName;
	}
	
	public String getActiveNo() {
		return activeNo;
	}
	
	public void setActiveNo(String activeNo) {
		this.activeNo = activeNo;
	}
	
	public String getPlansStart() {
		return plansStart;
	}
	
	public void setPlansStart(String plansStart) {
		this.plansStart = plansStart;
	}
	
	public String getPlansEnd() {
		return plansEnd;
	}
	
	public void setPlansEnd(String plansEnd) {
		this.plansEnd = plansEnd;
	}

	public String getTaskStr() {
		// Joins with hyphens; e.g. name A, network N, start S and end E give "A-N-S-E".
		return activeName + "-" + netWorkNo + "-" + plansStart + "-" + plansEnd;
	}
	//---------------------------------------------------------------------------------
	/**
	 * 转换时间
	 * 
	 * @param value
	 * @return
	 */
	private Date getDate(String value) {
		// Empty input returns null, so the caller leaves that date out; text that fails to parse
		// also ends as null after its stack trace is printed.
		if (KUtil.isEmpty(value)) {
			return null;
		}
		
		String dateStr = value + "0800";
		try {
			return sdf.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	//---------------------------------------------------------------------------------
	public TCComponent getTableRow(DataManagementService dmService, String rowType) throws Exception {
		// 创建任务表格的每一行
		DataManagement.CreateIn rowIn = new DataManagement.CreateIn();
		DataManagement.CreateInput rowInput  = new DataManagement.CreateInput();
		// boName picks the business object type that createObjects will build.
		rowInput.boName = rowType;

		// 属性
		Map<String, String> rowStringProps = new HashMap<>();
		Map<String, Calendar> rowDateProps = new HashMap<>();

		// 填写字串属性值
		rowStringProps.put("zt2_activeName", this.activeName);
		rowStringProps.put("zt2_activeNo", this.activeNo);
		
		// 填写时间属性值
		Date start = getDate(this.plansStart);
		// An empty or unreadable date is not put in the map, so the object is created without it.
		if (start != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(start);
			rowDateProps.put("zt2_plansStart", cal);
		}
		Date end = getDate(this.plansEnd);
		if (end != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(end);
			rowDateProps.put("zt2_plansEnd", cal);
		}
		
		rowInput.stringProps = rowStringProps;
		rowInput.dateProps = rowDateProps;
		
		rowIn.data = rowInput;
		DataManagement.CreateResponse res = dmService.createObjects(new DataManagement.CreateIn[] { rowIn });
		// Service errors reach throwServiceDataError before the result is read; otherwise the
		// first created object is returned, or null when none was created, and callers drop the
		// null.
		KUtil.throwServiceDataError(res.serviceData);
		if (res.serviceData.sizeOfCreatedObjects() > 0) {
			return res.serviceData.getCreatedObject(0);
		}
		
		return null;
	}
}
