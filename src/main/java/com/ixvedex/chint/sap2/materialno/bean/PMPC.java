/*
 * Models a record identified by code that can hold child records of the same type, so instances
 * form a tree through addChild and getChildren. The short constructor sets only code, prhCode and
 * the two type strings, leaving the other strings null and end at 0. The long constructor fills
 * every field. Ordering is by code, and toString shows the code in parentheses followed by the
 * name.
 */
package com.ixvedex.chint.sap2.materialno.bean;

import java.util.ArrayList;
import java.util.List;

public class PMPC implements Comparable<PMPC>{

	private String code;
	private String companyCode;
	private String name;
	protected String upperCode;
	private String item;
	private String prhCode;
	private int end;
	private String pmpcCanzz;
	private String pmpcPType;
	private String pmpcMType;
	/**
	 * Each instance starts with its own empty list, and getChildren returns this same list, so
	 * callers can change the children through it.
	 */
	protected List<PMPC> children = new ArrayList<PMPC>();
	public PMPC(String code, String prhCode, String pmpcPType, String pmpcMType) {
		super();
		this.code = code;
		this.prhCode = prhCode;
		this.pmpcPType = pmpcPType;
		this.pmpcMType = pmpcMType;
	}
	public PMPC(String code, String companyCode, String name, String upperCode, String item, String prhCode, int end,
			String pmpcCanzz, String pmpcPType, String pmpcMType) {
		super();
		this.code = code;
		this.companyCode = companyCode;
		this.name = name;
		this.upperCode = upperCode;
		this.item = item;
		this.prhCode = prhCode;
		this.end = end;
		this.pmpcCanzz = pmpcCanzz;
		this.pmpcPType = pmpcPType;
		this.pmpcMType = pmpcMType;
	}
	public void addChild(PMPC c) {
		children.add(c);
	}
	@Override
	public int compareTo(PMPC o) {
		// A null own code makes this compare equal to anything, while a non-null code compared
		// against an object whose code is null throws NullPointerException from String.compareTo.
		if(code != null) {
			return code.compareTo(o.code);
		}
		return 0;
	}
	@Override
	public String toString() {
		return "(" + code + ")" + name;
	}
	public String getCode() {
		return code;
	}
	
	public String getPmpcPType() {
		return pmpcPType;
	}
	public void setPmpcPType(String pmpcPType) {
		this.pmpcPType = pmpcPType;
	}
	public String getPmpcMType() {
		return pmpcMType;
	}
	public void setPmpcMType(String pmpcMType) {
		this.pmpcMType = pmpcMType;
	}
	public String getCompanyCode() {
		return companyCode;
	}
	
	public String getName() {
		return name;
	}
	public String getUpperCode() {
		return upperCode;
	}
	public String getItem() {
		return item;
	}
	public String getPrhCode() {
		return prhCode;
	}
	public int getEnd() {
		return end;
	}
	public List<PMPC> getChildren() {
		return children;
	}
	public String getPmpcCanzz() {
		return pmpcCanzz;
	}
	public void setPmpcCanzz(String pmpcCanzz) {
		this.pmpcCanzz = pmpcCanzz;
	}
	
	
	
}
