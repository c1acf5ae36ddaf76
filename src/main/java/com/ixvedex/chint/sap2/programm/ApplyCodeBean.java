/*
 * Sortable row bean holding an item revision with its object name and material number, plus two
 * static column indexes shared by every instance. compareTo orders beans by name using a
 * Chinese-locale Collator and falls back to plain string comparison of material numbers when the
 * names are equal. toString joins name and material number with a hyphen.
 */
package com.ixvedex.chint.sap2.programm;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.text.Collator;
import java.util.Locale;

public class ApplyCodeBean  implements Comparable<ApplyCodeBean>{
	/**
	 * 表格bean列索引
	 */
	public static int INDEX_BEAN=0;
	/**
	 * 表格cpgy列索引
	 */
	public static int INDEX_CPGY=5;
	//对象版本
    private TCComponentItemRevision rev;
    //对象名称
	private String object_name;
	//物料号
	private String zt2_MaterialNo;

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
	public TCComponentItemRevision getRev() {
		return rev;
	}
	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}
	public static int getINDEX_BEAN() {
		return INDEX_BEAN;
	}
	public static void setINDEX_BEAN(int iNDEX_BEAN) {
		INDEX_BEAN = iNDEX_BEAN;
	}
	public static int getINDEX_CPGY() {
		return INDEX_CPGY;
	}
	public static void setINDEX_CPGY(int iNDEX_CPGY) {
		INDEX_CPGY = iNDEX_CPGY;
	}
	@Override
	public String toString(){
		return new StringBuilder().append(object_name).append("-").append(zt2_MaterialNo).toString();
	}
	
	@Override
	public int compareTo(ApplyCodeBean o) {
		// Example: "aaa"/"2" against "aaa"/"10" compares material numbers character by character,
		// so "10" sorts before "2". A null name or material number throws NullPointerException.
		if(object_name.equals(o.getObject_name())){
			return zt2_MaterialNo.compareTo(o.getZt2_MaterialNo());
		}else{
			Collator instance = Collator.getInstance(Locale.CHINA);  
			return instance.compare(object_name, o.getObject_name());
		}
	}
	public ApplyCodeBean(TCComponentItemRevision rev, String object_name, String zt2_MaterialNo) {
		this.rev = rev;
		this.object_name = object_name;
		this.zt2_MaterialNo = zt2_MaterialNo;
	}

}
