/*
 * Holds one child entry of a BOM tree: its quantity under the parent, its depth level, a property
 * map whose "BomLine" key carries the Teamcenter BOM line, the ZT2_ClassificationNo taken from
 * that line, and a grade flag. CaculateBOM reads these by the same index as the parent's children
 * list, and rewrites the classification number when it reshapes the tree.
 */
package com.ixvedex.chint.sap2.bom.core;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;

import java.util.HashMap;

public class BOMInfo implements Cloneable {
	private int level;
	
	private double Quantity;
	private HashMap<String, Object> BomProperty;
	
	
	/**
	 * Reads ZT2_ClassificationNo from the line once into a String, so later edits on the line are
	 * not seen unless the setter is called; a failed property read throws TCException.
	 */
	public BOMInfo(double _quantity,TCComponentBOMLine _line,int level) throws TCException {
		this.Quantity = _quantity;
		this.BomProperty = new HashMap<>();
		this.BomProperty.put("BomLine", _line);
		this.ZT2_ClassificationNo = _line.getProperty("ZT2_ClassificationNo");
		this.level = level;
	}
	/**
	 * Leaves BomProperty null and Quantity at 0, so callers must set the map before anything reads
	 * "BomLine".
	 */
	public BOMInfo(){}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	
	
	public double getQuantity() {
		return Quantity;
	}
	public void setQuantity(double quantity) {
		this.Quantity = quantity;
	}
	public HashMap<String, Object> getBomProperty() {
		return BomProperty;
	}
	public void setBomProperty( HashMap<String, Object> bomProperty) {
		this.BomProperty = bomProperty;
	}
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// 浅拷贝，BomProperty 与原对象共用
		BOMInfo _info = (BOMInfo)super.clone();
		return _info;
	}
	
	private String ZT2_ClassificationNo;//层次码
	private boolean isGrade = false; // 是否级差bom
	public String getZT2_ClassificationNo() {
		return ZT2_ClassificationNo;
	}
	public void setZT2_ClassificationNo(String zT2_ClassificationNo) {
		ZT2_ClassificationNo = zT2_ClassificationNo;
	}
	
	public boolean isGrade() {
		return isGrade;
	}
	public void setGrade(boolean isGrade) {
		this.isGrade = isGrade;
	}
	
}
