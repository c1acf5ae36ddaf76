/*
 * Holds one operation line of a process: sequence number, name, work center, control code, and
 * artificial, machine and readiness times, all kept as text. It can also hold the BOM line it was
 * read from, plus a change flag. getData builds a table row whose first cell is the bean itself,
 * and MEProcessBean sorts these beans by parsing the sequence number.
 */
package com.ixvedex.chint.sap2.bean;

import com.teamcenter.rac.kernel.TCComponentBOMLine;

public class MEProcGXBean {

	private String bl_sequence_no;
	private String object_name;
	private String zt2_WorkCenter;
	private String zt2_ControlCode;
	private String zt2_ArtificialTime;
	private String zt2_MachineTime;
	private String zt2_ReadinessTime;

	/**
	 * Starts false and changes only through setChange; none of the property setters here mark the
	 * bean as changed.
	 */
	private boolean isChange = false;

	private TCComponentBOMLine bomLine;

	/**
	 * This constructor also records the source BOM line, so getBomLine can lead back to it.
	 */
	public MEProcGXBean(String bl_sequence_no, String object_name, String zt2_WorkCenter, String zt2_ControlCode,
			String zt2_ArtificialTime, String zt2_MachineTime, String zt2_ReadinessTime, TCComponentBOMLine bomLine) {
		this.bl_sequence_no = bl_sequence_no;
		this.object_name = object_name;
		this.zt2_WorkCenter = zt2_WorkCenter;
		this.zt2_ControlCode = zt2_ControlCode;
		this.zt2_ArtificialTime = zt2_ArtificialTime;
		this.zt2_MachineTime = zt2_MachineTime;
		this.zt2_ReadinessTime = zt2_ReadinessTime;
		this.bomLine = bomLine;
	}

	public boolean isChange() {
		return isChange;
	}

	public void setChange(boolean isChange) {
		this.isChange = isChange;
	}

	public TCComponentBOMLine getBomLine() {
		return bomLine;
	}

	public void setBomLine(TCComponentBOMLine bomLine) {
		this.bomLine = bomLine;
	}

	public String getBl_sequence_no() {
		return bl_sequence_no;
	}

	public void setBl_sequence_no(String bl_sequence_no) {
		this.bl_sequence_no = bl_sequence_no;
	}

	public String getObject_name() {
		return object_name;
	}

	public void setObject_name(String object_name) {
		this.object_name = object_name;
	}

	public String getZt2_WorkCenter() {
		return zt2_WorkCenter;
	}

	public void setZt2_WorkCenter(String zt2_WorkCenter) {
		this.zt2_WorkCenter = zt2_WorkCenter;
	}

	public String getZt2_ControlCode() {
		return zt2_ControlCode;
	}

	public void setZt2_ControlCode(String zt2_ControlCode) {
		this.zt2_ControlCode = zt2_ControlCode;
	}

	public String getZt2_ArtificialTime() {
		return zt2_ArtificialTime;
	}

	public void setZt2_ArtificialTime(String zt2_ArtificialTime) {
		this.zt2_ArtificialTime = zt2_ArtificialTime;
	}

	public String getZt2_MachineTime() {
		return zt2_MachineTime;
	}

	public void setZt2_MachineTime(String zt2_MachineTime) {
		this.zt2_MachineTime = zt2_MachineTime;
	}

	public String getZt2_ReadinessTime() {
		return zt2_ReadinessTime;
	}

	public void setZt2_ReadinessTime(String zt2_ReadinessTime) {
		this.zt2_ReadinessTime = zt2_ReadinessTime;
	}

	/**
	 * Without a BOM line argument, bomLine stays null, so callers of getBomLine must handle null
	 * for beans built this way.
	 */
	public MEProcGXBean(String bl_sequence_no, String object_name, String zt2_WorkCenter, String zt2_ControlCode,
			String zt2_ArtificialTime, String zt2_MachineTime, String zt2_ReadinessTime) {
		this.bl_sequence_no = bl_sequence_no;
		this.object_name = object_name;
		this.zt2_WorkCenter = zt2_WorkCenter;
		this.zt2_ControlCode = zt2_ControlCode;
		this.zt2_ArtificialTime = zt2_ArtificialTime;
		this.zt2_MachineTime = zt2_MachineTime;
		this.zt2_ReadinessTime = zt2_ReadinessTime;
	}

	/**
	 * Returns seven cells in this order: bean, name, work center, control code, artificial time,
	 * machine time, readiness time. The sequence number has no cell of its own; it is shown
	 * through the bean's toString in the first cell, and the table keeps hold of the whole object
	 * there.
	 */
	public Object[] getData() {
		return new Object[] { this, object_name, zt2_WorkCenter, zt2_ControlCode, zt2_ArtificialTime, zt2_MachineTime,
				zt2_ReadinessTime };
	}

	@Override
	public String toString() {
		// Returns the sequence number, which is the text shown in the first cell of the getData
		// row.
		return bl_sequence_no;
	}

}
