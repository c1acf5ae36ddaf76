/*
 * Holds one inventory record as ten strings and turns it into a six-cell table row. The
 * six-argument constructor leaves name1, lifnr, sobkz and charg null, and those four appear only
 * in toString.
 */
package com.ixvedex.chint.sap2.material_query;

public class InventoryBean {
	/**
	 * <br>zt2_MaterialNo</br>
	 * <br>object_desc</br>
	 * <br>zt2_Factory</br>
	 * <br>lgort</br>
	 * <br>labst</br>
	 * <br>wbsNo</br>
	 * <br>name1</br>
	 * <br>lifnr</br>
	 * <br>sobkz</br>
	 * <br>charg</br>
	 */
	private String zt2_MaterialNo;
	private String object_desc;
	private String zt2_Factory;
	private String lgort;
	private String labst;
	private String wbsNo;
	private String name1;
	private String lifnr;
	private String sobkz;
	private String charg;

	public InventoryBean(String zt2_MaterialNo, String object_desc,
			String zt2_Factory, String lgort, String labst, String wbsNo) {
		this.zt2_MaterialNo=zt2_MaterialNo;
		this.object_desc = object_desc;
		this.zt2_Factory = zt2_Factory;
		this.lgort = lgort;
		this.labst = labst;
		this.wbsNo = wbsNo;
	}

	/**
	 * Sets all ten fields, but getRowData still emits only the first six, so the extra four never
	 * reach the table.
	 */
	public InventoryBean(String zt2_MaterialNo, String object_desc,
			String zt2_Factory, String lgort, String labst, String wbsNo,
			String name1, String lifnr, String sobkz, String charg) {
		this.zt2_MaterialNo=zt2_MaterialNo;
		this.object_desc = object_desc;
		this.zt2_Factory = zt2_Factory;
		this.lgort = lgort;
		this.labst = labst;
		this.wbsNo = wbsNo;
		this.name1 = name1;
		this.lifnr = lifnr;
		this.sobkz = sobkz;
		this.charg = charg;
	}

	public Object[] getRowData(){
		// labst is placed before lgort, the reverse of field order, so the six cells line up with
		// the six columns of InventoryDialog.HEADER.
		return new Object[]{zt2_MaterialNo,object_desc,zt2_Factory,labst,lgort,wbsNo};
	}
	

	@Override
	public String toString() {
		return "InventoryBean [zt2_MaterialNo=" + zt2_MaterialNo
				+ ", object_desc=" + object_desc + ", zt2_Factory="
				+ zt2_Factory + ", lgort=" + lgort + ", labst=" + labst
				+ ", wbsNo=" + wbsNo + ", name1=" + name1 + ", lifnr=" + lifnr
				+ ", sobkz=" + sobkz + ", charg=" + charg + "]";
	}

	

}
