/*
 * Holds one operation's data as plain strings: name, bl_no, work center, control code and three
 * time values. The constructor sets all seven at once and the setters change single values. No
 * conversion or checking is done, so the times keep whatever text they were given.
 */
package com.ixvedex.chint.sap2.report;

/**
 * 工艺实体类
 */
public class ProcedureBean
{
	private String object_name;
	private String bl_no;
	private String zt2_WorkCenter;
	private String zt2_ControlCode;
	private String zt2_ArtificalTime;
	private String zt2_MachineTime;
	private String zt2_ReadinessTime;
	private String zt2_Remark;

	public String getObject_name()
	{
		return object_name;
	}

	public void setObject_name(String object_name)
	{
		this.object_name = object_name;
	}

	public String getBl_no()
	{
		return bl_no;
	}

	public void setBl_no(String bl_no)
	{
		this.bl_no = bl_no;
	}

	public String getZt2_WorkCenter()
	{
		return zt2_WorkCenter;
	}

	public void setZt2_WorkCenter(String zt2_WorkCenter)
	{
		this.zt2_WorkCenter = zt2_WorkCenter;
	}

	public String getZt2_ControlCode()
	{
		return zt2_ControlCode;
	}

	public void setZt2_ControlCode(String zt2_ControlCode)
	{
		this.zt2_ControlCode = zt2_ControlCode;
	}

	public String getZt2_ArtificalTime()
	{
		return zt2_ArtificalTime;
	}

	public void setZt2_ArtificalTime(String zt2_ArtificalTime)
	{
		this.zt2_ArtificalTime = zt2_ArtificalTime;
	}

	public String getZt2_MachineTime()
	{
		return zt2_MachineTime;
	}

	public void setZt2_MachineTime(String zt2_MachineTime)
	{
		this.zt2_MachineTime = zt2_MachineTime;
	}

	public String getZt2_ReadinessTime()
	{
		return zt2_ReadinessTime;
	}

	public void setZt2_ReadinessTime(String zt2_ReadinessTime)
	{
		this.zt2_ReadinessTime = zt2_ReadinessTime;
	}

	/**
	 * Values are stored exactly as passed, including null or empty strings.
	 */
	public ProcedureBean(String object_name, String bl_no, String zt2_WorkCenter, String zt2_ControlCode,
			String zt2_ArtificalTime, String zt2_MachineTime, String zt2_ReadinessTime)
	{
		super();
		this.object_name = object_name;
		this.bl_no = bl_no;
		this.zt2_WorkCenter = zt2_WorkCenter;
		this.zt2_ControlCode = zt2_ControlCode;
		this.zt2_ArtificalTime = zt2_ArtificalTime;
		this.zt2_MachineTime = zt2_MachineTime;
		this.zt2_ReadinessTime = zt2_ReadinessTime;
	}

}
