/*
 * Data holder for one model revision: the revision, its name, its material number, an array of
 * factory components, and a growing list of ApplyCodeFactoryBean entries. toString puts the
 * material number first, so material "1000863" with name "aaa" gives "1000863-aaa".
 */
package com.ixvedex.chint.sap2.programm;

import com.ixvedex.chint.sap2.bean.ApplyCodeFactoryBean;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayList;
import java.util.List;

public class CCPBean {
	//型号
	private TCComponentItemRevision ccp;
	//型号名称
	private String object_name;
	//物料号
	private String zt2_MaterialNo;
	//工厂代码
	private TCComponent[] factoryNos;
	
	
	public TCComponentItemRevision getCcp() {
		return ccp;
	}
	public void setCcp(TCComponentItemRevision ccp) {
		this.ccp = ccp;
	}
	public String getObject_name() {
		return object_name;
	}
	public void setObject_name(String object_name) {
		this.object_name = object_name;
	}
	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}
	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}
	
	public TCComponent[] getFactoryNos() {
		return factoryNos;
	}
	public void setFactoryNos(TCComponent[] factoryNos) {
		this.factoryNos = factoryNos;
	}
	/**
	 * Stores the given array reference; the factoryBeans list starts out empty and is not set by
	 * this constructor.
	 */
	public CCPBean(TCComponentItemRevision ccp, String object_name, String zt2_MaterialNo, TCComponent[] factoryNos) {
		this.ccp = ccp;
		this.object_name = object_name;
		this.zt2_MaterialNo = zt2_MaterialNo;
		this.factoryNos = factoryNos;
	}
	@Override
	public String toString(){
		return new StringBuilder().append(zt2_MaterialNo).append("-").append(object_name).toString();
	}
	/**
	 * 工厂bean对象集合
	 */
	private List<ApplyCodeFactoryBean> factoryBeans=new ArrayList<>();

	/**
	 * Returns the live list, so changes a caller makes to it also change this bean.
	 */
	public List<ApplyCodeFactoryBean> getFactoryBeans() {
		return factoryBeans;
	}

	public void setFactoryBeans(List<ApplyCodeFactoryBean> factoryBeans) {
		this.factoryBeans = factoryBeans;
	}
	public void addFactoryBean(ApplyCodeFactoryBean bean){
		factoryBeans.add(bean);
	}
	
}
