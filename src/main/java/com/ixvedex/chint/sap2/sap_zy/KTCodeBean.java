/*
 * Pairs an apply-code bean with the material fields of a KT code application: start location,
 * material name and number, base unit and planner code. Every field is set by the single
 * constructor and can be changed through setters. toString shows the apply-code bean followed by
 * the material name and number.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.ixvedex.chint.sap2.programm.ApplyCodeBean;

/**
 * KT申码物料表
 */
public class KTCodeBean {
    private ApplyCodeBean codeBean; // 申码bean
    private String companyCode; // 起始地
    private String goodsName; // 物料名称
    private String goodsCode; // 物料编号
    private String unitCode; // 基本计量单位
    private String pmpcCode; // 计划员编码

    public ApplyCodeBean getCodeBean() {
        return codeBean;
    }

    public void setCodeBean(ApplyCodeBean codeBean) {
        this.codeBean = codeBean;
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

    public KTCodeBean(ApplyCodeBean codeBean, String companyCode, String goodsName, String goodsCode, String unitCode,
            String pmpcCode) {
        super();
        this.codeBean = codeBean;
        this.companyCode = companyCode;
        this.goodsName = goodsName;
        this.goodsCode = goodsCode;
        this.unitCode = unitCode;
        this.pmpcCode = pmpcCode;
    }

    @Override
    public String toString() {
        // This uses string concatenation, so a null codeBean or goodsName prints as the text null.
        // For example, name "N" and code "C" give "<codeBean>--> N-C".
        return codeBean + "--> " + goodsName + "-" + goodsCode;
    }

}
