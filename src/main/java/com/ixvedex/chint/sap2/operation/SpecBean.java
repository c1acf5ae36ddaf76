/*
 * Mutable record of one specification line, used as a table row or list entry. It holds its
 * quantity two ways: an int count, which is normalised to at least 1 by one constructor, and a
 * double amount. addNum and addDoubleNum add to these when matching lines are merged. Each
 * constructor fills a different subset of fields, leaving the rest null or zero.
 */
package com.ixvedex.chint.sap2.operation;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

public class SpecBean {
	
	private String name;
	private String spec;
	/**
	 * Integer count, changed by addNum; separate from m_num.
	 */
	private int num;
	private String  bpNo;
	
	private int index;
	
	private int type;
	
	private String zt2_MaterialNo;
	
	private String zt2_Remark;
	
	private String bl_No;
	
	private int level;
	
	private String parentNo_top;
	
	private String parentNo ;
	
	/**
	 * Fractional quantity, changed by addDoubleNum; the int num is left untouched.
	 */
	private double m_num;
	
	private String zt2_unit;
	
	private String zt2_DesignWeight;
	

	private TCComponentItemRevision rev;
	
	/**
	 * Used when the quantity is fractional; num stays 0 and name stays null.
	 */
	public SpecBean (String spec,String bpNo,String zt2_MaterialNo, double m_num){
		this.spec = spec;
		this.bpNo = bpNo;
		this.zt2_MaterialNo = zt2_MaterialNo;
		this.m_num  = m_num;
	}
	
	
	/**
	 * No rounding: 1.5 plus 0.25 gives 1.75.
	 */
	public void addDoubleNum(double num){
		m_num  += num;
	}
	
	public String getZt2_unit() {
		return zt2_unit;
	}

	public void setZt2_unit(String zt2_unit) {
		this.zt2_unit = zt2_unit;
	}

	public String getZt2_DesignWeight() {
		return zt2_DesignWeight;
	}

	public void setZt2_DesignWeight(String zt2_DesignWeight) {
		this.zt2_DesignWeight = zt2_DesignWeight;
	}

	public double getM_num() {
		return m_num;
	}

	public void setM_num(double m_num) {
		this.m_num = m_num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getBpNo() {
		return bpNo;
	}

	public void setBpNo(String bpNo) {
		this.bpNo = bpNo;
	}

	/**
	 * A count of 0 becomes 1; other values, negatives included, are kept. Example: num 0 gives 1,
	 * then addNum(2) gives 3.
	 */
	public SpecBean(String name,String spec,int num,String bpNo,String zt2_MaterialNo){
		this.name = name;
		this.spec = spec;
		this.num = num==0?1:num;
		this.bpNo = bpNo;
		this.zt2_MaterialNo = zt2_MaterialNo;
	}
	
	/**
	 * Adds without any floor, so a negative argument can bring the count to 0 or below.
	 */
	public void addNum(int num){
		this.num += num;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}


	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}


	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}
	
	/**
	 * Returns the name so a table or tree cell shows it; with the double-quantity constructor it
	 * is null unless setName is called.
	 */
	@Override
	public String toString(){
		return this.name;
	}


	public String getZt2_Remark() {
		return zt2_Remark;
	}


	public void setZt2_Remark(String zt2_Remark) {
		this.zt2_Remark = zt2_Remark;
	}


	public String getBl_No() {
		return bl_No;
	}


	public void setBl_No(String bl_No) {
		// A null or empty line number is stored as "00", so getBl_No never returns empty once set
		// through this method.
		if(bl_No==null||bl_No.length()==0){
			bl_No = "00";
		}
		this.bl_No = bl_No;
	}


	public int getLevel() {
		return level;
	}


	public void setLevel(int level) {
		this.level = level;
	}


	public String getParentNo_top() {
		return parentNo_top;
	}


	public void setParentNo_top(String parentNo_top) {
		this.parentNo_top = parentNo_top;
	}


	public String getParentNo() {
		return parentNo;
	}


	public void setParentNo(String parentNo) {
		this.parentNo = parentNo;
	}
	
	
	 

	public TCComponentItemRevision getRev() {
		return rev;
	}


	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}

 
	/**
	 * Neither spec nor num is set here, so num stays 0 rather than the 1 given by the counting
	 * constructor.
	 */
	public SpecBean(String name,String zt2_MaterialNo,TCComponentItemRevision rev,int level){
		this.name = name;
		this.zt2_MaterialNo = zt2_MaterialNo;
		this.rev = rev;
		this.level = level;
	}

	/**
	 * 表格行数据：选中标记、序号、对象、物料编码
	 */
	public Object[] getRowData(int index){
		return new Object[]{true,index,this,zt2_MaterialNo};
	}
	
}
