/*
 * Describes one Part to be created from a scheme: its goods name and code, unit and classification
 * codes, optional revision and CCPBean, quantity, and the factory assignments that supply
 * factory-number objects. The controller reads these fields when it creates Parts. toString builds
 * a label in one of three forms, depending on whether a CCPBean or factory assignments are
 * present.
 */
package com.ixvedex.chint.sap2.programm;

import com.ixvedex.chint.sap2.bean.ApplyCodeFactoryBean;
import com.ixvedex.chint.sap2.bean.CHINT_SCHEME;
import com.ixvedex.chint.sap2.util.ZYFactoryUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayList;
import java.util.List;

public class KTBean {
	private CHINT_SCHEME chint_scheme;
	private TCComponentItemRevision kt;
	private String companyCode;
	private String goodsName;
	private String goodsCode;
	private String unitCode;
	private String pmpcCode;
	private CCPBean ccpBean;
	private String zt2_Quantity;
	

	private int index;
	
	private List<ApplyCodeFactoryBean> factoryBeans = new ArrayList<ApplyCodeFactoryBean>();
	
	/**
	 * This list is a cache that getFactoryNos clears and refills each time, so its contents always
	 * come from factoryBeans.
	 */
	private List<TCComponent> factoryNos = new ArrayList<TCComponent>();

	/**
	 * Returns the distinct factory items of factoryBeans in first-seen order, compared with
	 * equals. The same list instance is reused, so a list returned earlier changes on the next
	 * call.
	 */
	public List<TCComponent> getFactoryNos() {
		factoryNos.clear();
		for(int i = 0;i < factoryBeans.size();i++){
			if(!factoryNos.contains(factoryBeans.get(i).getFactoryItem())){
				factoryNos.add(factoryBeans.get(i).getFactoryItem());
			}
		}
		return factoryNos;
	}

	public List<ApplyCodeFactoryBean> getFactoryBeans() {
		return factoryBeans;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up in getFactoryNos and
	 * toString.
	 */
	public void setFactoryBeans(List<ApplyCodeFactoryBean> factoryBeans) {
		this.factoryBeans = factoryBeans;
	}

	public String getZt2_Quantity() {
		return zt2_Quantity;
	}

	public void setZt2_Quantity(String zt2_Quantity) {
		this.zt2_Quantity = zt2_Quantity;
	}

	/**
	 * The given list becomes the cache, so the next getFactoryNos call clears it and fills it from
	 * factoryBeans.
	 */
	public void setFactoryNos(List<TCComponent> factoryNos) {
		this.factoryNos = factoryNos;
	}

	public boolean isBatch = false;

	public CHINT_SCHEME getChint_scheme() {
		return chint_scheme;
	}

	public void setChint_scheme(CHINT_SCHEME chint_scheme) {
		this.chint_scheme = chint_scheme;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public TCComponentItemRevision getKt() {
		return kt;
	}

	public void setKt(TCComponentItemRevision kt) {
		this.kt = kt;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsCode() {
		return goodsCode;
	}

	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getPmpcCode() {
		return pmpcCode;
	}

	public void setPmpcCode(String pmpcCode) {
		this.pmpcCode = pmpcCode;
	}

	public CCPBean getCcpBean() {
		return ccpBean;
	}

	public void setCcpBean(CCPBean ccpBean) {
		this.ccpBean = ccpBean;
	}

	public KTBean(TCComponentItemRevision kt, String companyCode, String goodsName, String goodsCode, String unitCode,
			String pmpcCode) {
		this.kt = kt;
		this.companyCode = companyCode;
		this.goodsName = goodsName;
		this.goodsCode = goodsCode;
		this.unitCode = unitCode;
		this.pmpcCode = pmpcCode;
	}

	public KTBean(TCComponentItemRevision kt, String companyCode, String goodsName, String goodsCode, String unitCode,
			String pmpcCode, CCPBean ccpBean) {
		this.kt = kt;
		this.companyCode = companyCode;
		this.goodsName = goodsName;
		this.goodsCode = goodsCode;
		this.unitCode = unitCode;
		this.pmpcCode = pmpcCode;
		this.ccpBean = ccpBean;
	}

	public KTBean(CHINT_SCHEME chint_scheme, TCComponentItemRevision kt, String companyCode, String goodsName,
			String goodsCode, String unitCode, String pmpcCode, CCPBean ccpBean, int index, boolean isBatch) {
		this.chint_scheme = chint_scheme;
		this.kt = kt;
		this.companyCode = companyCode;
		this.goodsName = goodsName;
		this.goodsCode = goodsCode;
		this.unitCode = unitCode;
		this.pmpcCode = pmpcCode;
		this.ccpBean = ccpBean;
		this.index = index;
		this.isBatch = isBatch;
	}

	/**
	 * Copies the scheme, revision, codes, CCPBean, index and batch flag by reference. The clone
	 * starts with an empty factoryBeans list and a null quantity.
	 */
	public KTBean getClone() {
		return new KTBean(chint_scheme, kt, companyCode, goodsName, goodsCode, unitCode, pmpcCode, ccpBean,
				index, isBatch);
	}

	@Override
	public String toString() {
		// With a CCPBean the label is "materialNo-->name,code". Without one, factory assignments
		// give "name-code-->" plus ZYFactoryUtil's text for the distinct factory IDs. Otherwise it
		// is "name,code", for example "Cover,KT01". A null goodsName prints as "null".
		if (ccpBean == null) {
			if (factoryBeans.size() > 0) {
				List<String> factoryNos = new ArrayList<String>();
				for(int i = 0;i < factoryBeans.size();i++){
					if(!factoryNos.contains(factoryBeans.get(i).getFactoryID())){
						factoryNos.add(factoryBeans.get(i).getFactoryID());
					}
				}
				// Factory IDs are deduplicated first, so two assignments to the same factory are
				// passed only once.
				String factoryIDs = ZYFactoryUtil.getFactory(factoryNos, 3);
				return new StringBuilder(String.valueOf(goodsName)).append("-").append(goodsCode).append("-->").append(factoryIDs).toString();
			}
		
			return new StringBuilder(String.valueOf(goodsName)).append(",").append(goodsCode).toString();
		}

		return new StringBuilder(String.valueOf(ccpBean.getZt2_MaterialNo())).append("-->").append(goodsName).append(",").append(goodsCode).toString();
	}

}
