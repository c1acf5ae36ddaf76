/*
 * Wraps a BYProcBean so that a list or table shows it as the text of its BOM revision, or as an
 * empty string when no bean is held.
 */
package com.ixvedex.chint.sap2.bean;

import com.ixvedex.chint.sap2.proc_by.BYProcBean;

public class ProcessLinkBean {

	private BYProcBean bean;
	
	public BYProcBean getBean() {
		return bean;
	}

	public void setBean(BYProcBean bean) {
		this.bean = bean;
	}

	public ProcessLinkBean(BYProcBean bean) {
		super();
		this.bean = bean;
	}

	@Override
	public String toString() {
		if (bean != null) {
			return bean.getBomRev().toString();
		} else {
			return "";
		}
	}
}
