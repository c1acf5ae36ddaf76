/*
 * One row of a material selection table. The setters fill the code, name and description, and
 * getRowData gives the row cells with the object itself first. That first cell prints as the
 * sequence number, or stays empty when none is set.
 */
package com.fentalin.plm.modules.generic.material;

import com.fentalin.plm.common.pojo.IPojo;

/**
 * 物料（选择物料对话框的一行）
 * 
 */
public class MaterialPojo implements IPojo {

	private static final long serialVersionUID = 1L;

	private Integer seqNo; // 序号
	private String materialCode; // 物料编码
	private String materialName; // 物料名称
	private String materialDesc; // 物料描述

	public void setSeqNo(Integer seqNo) {
		this.seqNo = seqNo;
	}

	public String getMaterialCode() {
		return materialCode;
	}

	public void setMaterialCode(String materialCode) {
		this.materialCode = materialCode;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public void setMaterialDesc(String materialDesc) {
		this.materialDesc = materialDesc;
	}

	/**
	 * 表格行数据，按 MaterialDialog.HEADER_CODES：序号列放对象本身（显示序号）
	 */
	public Object[] getRowData() {
		// The third cell shows the description; materialName does not appear in the row.
		return new Object[] { this, materialCode, materialDesc };
	}

	@Override
	public String toString() {
		return seqNo == null ? "" : String.valueOf(seqNo);
	}
}
