package com.fentalin.plm.costbomreport;

import java.math.BigDecimal;
import java.util.Objects;

public class BomCostBean {

	private String bomMaterial;
	
	private String objectDesc;
	
	private String unit;
	
	private String blQuantity;
	
	private String utilization;
	
	private String itemId;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getUtilization() {
		return utilization;
	}

	public void setUtilization(String utilization) {
		this.utilization = utilization;
	}

	public void addQuantity(String addQty) {
		// The sum is rounded half-up to 2 decimals, e.g. "1.005" + "2" gives "3.01"; both values
		// must parse as BigDecimal, so this fails after the one-argument constructor leaves
		// blQuantity null.
		this.blQuantity = new BigDecimal(addQty).add(new BigDecimal(this.blQuantity)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}

	/**
	 * @param bomMaterial
	 * @param objectDesc
	 * @param unit
	 * @param blQuantity
	 */
	public BomCostBean(String bomMaterial, String objectDesc, String unit, String blQuantity) {
		this.bomMaterial = bomMaterial;
		this.objectDesc = objectDesc;
		this.unit = unit;
		this.blQuantity = blQuantity;
	}
	
	/**
	 * @param bomMaterial
	 */
	public BomCostBean(String bomMaterial) {
		this.bomMaterial = bomMaterial;
	}

	/**
	 * @return the bomMaterial
	 */
	public String getBomMaterial() {
		return bomMaterial;
	}

	/**
	 * @param bomMaterial
	 *            the bomMaterial to set
	 */
	public void setBomMaterial(String bomMaterial) {
		this.bomMaterial = bomMaterial;
	}

	/**
	 * @return the objectDesc
	 */
	public String getObjectDesc() {
		return objectDesc;
	}

	/**
	 * @param objectDesc
	 *            the objectDesc to set
	 */
	public void setObjectDesc(String objectDesc) {
		this.objectDesc = objectDesc;
	}

	/**
	 * @return the unit
	 */
	public String getUnit() {
		return unit;
	}

	/**
	 * @param unit
	 *            the unit to set
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * @return the blQuantity
	 */
	public String getBlQuantity() {
		return blQuantity;
	}

	/**
	 * @param blQuantity
	 *            the blQuantity to set
	 */
	public void setBlQuantity(String blQuantity) {
		this.blQuantity = blQuantity;
	}
	/**
	 * Identity is bomMaterial only, so beans for the same material collapse in a set or map key
	 * even if quantities differ.
	 */
	@Override
	public int hashCode() {
	    return Objects.hash(bomMaterial);
	}

	@Override
	public boolean equals(Object obj) {
	    if (this == obj)
	        return true;
	    if (obj == null)
	        return false;
	    if (getClass() != obj.getClass())
	        return false;
	    BomCostBean other = (BomCostBean) obj;
	    return Objects.equals(bomMaterial, other.bomMaterial);
	}
	
}
