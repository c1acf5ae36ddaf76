/*
 * Holds, for one drawing in a batch apply, the SQL insert parameters and the spec used to create
 * its material. The dialog pairs each bean with the reply at the same index and, on success,
 * writes the new part's UID into params[1] before the insert.
 */
package com.ixvedex.chint.sap2.operation;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

/**
 * 用 于记录数据库写入 + 生成物料
 */
public class SelfMPartBean {
	
	private int code;
	
	private Object[]  params;
	
	private TCComponentItemRevision  rev;
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public Object[] getParams() {
		return params;
	}
	public void setParams(Object[] params) {
		this.params = params;
	}
	public TCComponentItemRevision getRev() {
		return rev;
	}
	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}
	public String getSpec() {
		return spec;
	}
	public void setSpec(String spec) {
		this.spec = spec;
	}

	private String spec;
	
	public SelfMPartBean(int code,Object[] params,TCComponentItemRevision  rev,String spec){
		this.code = code;
		this.params = params;
		this.rev = rev;
		this.spec = spec;
	}
	

}
