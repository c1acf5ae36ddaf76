/*
 * Result of one command: a success flag that starts false, an error text that starts empty, and a
 * map of named results such as the "virtual" and "Expend" flags that RecurseBomLine reads.
 */
package com.ixvedex.chint.sap2.bom.logicCommand;

import java.util.HashMap;
import java.util.Map;

public class CommandResponse {
	private String m_ErrorMessage = "";
	private boolean m_Successed;
	private Map<String, Object> m_DataMap = new HashMap<String, Object>();

	/**
	 * Returns the live map, so commands fill in results in place.
	 */
	public Map<String, Object> getDataMap() {
		return m_DataMap;
	}

	public CommandResponse() {
		m_Successed = false;
	}

	@Deprecated
	public void setDataMap(Map<String, Object> m_DataMap) {
		this.m_DataMap = m_DataMap;
	}

	public String getErrorMessage() {
		return m_ErrorMessage;
	}

	@Override
	public String toString() {
		return "CommandResponse [m_ErrorMessage=" + m_ErrorMessage + ", m_Successed=" + m_Successed + ", m_DataMap="
				+ m_DataMap + "]";
	}

	public void setErrorMessage(String m_ErrorMessage) {
		this.m_ErrorMessage = m_ErrorMessage;
	}

	public boolean getSuccessed() {
		return m_Successed;
	}

	public void setSuccessed(boolean m_successed) {
		this.m_Successed = m_successed;
	}
}
