/*
 * Holds one material-code record, built either from a Teamcenter item revision, reading only its
 * zt2_MaterialNo property, or from eight string fields. It can also carry a factory-number bean, a
 * target folder and a finished-product bean. The factory-number bean, when set, adds a suffix to
 * toString and breaks ties in compareTo. The material number is the main sort key. getClone copies
 * only the string fields.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.ixvedex.chint.sap2.bean.ApplyCodeCcpBean;
import com.ixvedex.chint.sap2.bean.ApplyCodeFactoryBean;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

public class CodeBean implements Comparable<CodeBean>, Cloneable {
    /**
     * 记录类型
     */
    private String type;
    private String materialNo; // 物料编号
    private String companyCode; // 起始地
    private String name; // 物料名称
    private String bpNo; // 料号
    private String goodsFullInfo; // 规格型号描述
    private String teRe; // 特征/批次RE标识
    private String unitCode; // 基本计量单位
    private String pmpcCode; // 计划员编码

    /**
     * When set, this supplies the factory ID used by toString and by the tie-break in compareTo;
     * clearFactoryNo sets it back to null.
     */
    private ApplyCodeFactoryBean applyCodeBean;

    private TCComponentItemRevision rev;
    private int index;
    public TCComponentFolder folder; // 申请的物料放入的文件夹，空时放入新建文件夹
    private ApplyCodeCcpBean cppCodeBean; // 申请的物料挂入的产成品，空时不挂

    /**
     * The material number comes from the revision's zt2_MaterialNo property, or is an empty string
     * when rev is null. Name, company code and the other string fields stay null. Reading the
     * property can throw TCException.
     */
    public CodeBean(TCComponentItemRevision rev, int index, String type) throws TCException {
        this.rev = rev;
        this.index = index;
        this.type = type;
        this.materialNo = rev == null ? "" : rev.getProperty("zt2_MaterialNo");
    }

    /**
     * goodsCode is stored as the material number. rev, type and applyCodeBean stay null and index
     * stays 0, so a bean built this way sorts as one without a factory number.
     */
    public CodeBean(String companyCode, String goodsCode, String name, String bpNo, String goodsFullInfo, String teRe,
            String unitCode, String pmpcCode) {
        this.materialNo = goodsCode;
        this.companyCode = companyCode;
        this.name = name;
        this.bpNo = bpNo;
        this.goodsFullInfo = goodsFullInfo;
        this.teRe = teRe;
        this.unitCode = unitCode;
        this.pmpcCode = pmpcCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBpNo() {
        return bpNo;
    }

    public void setBpNo(String bpNo) {
        this.bpNo = bpNo;
    }

    public String getGoodsFullInfo() {
        return goodsFullInfo;
    }

    public void setGoodsFullInfo(String goodsFullInfo) {
        this.goodsFullInfo = goodsFullInfo;
    }

    public String getTeRe() {
        return teRe;
    }

    public void setTeRe(String teRe) {
        this.teRe = teRe;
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

    public TCComponentItemRevision getRev() {
        return rev;
    }

    public void setRev(TCComponentItemRevision rev) {
        this.rev = rev;
    }

    public String getMaterialNo() {
        return materialNo;
    }

    public void setMaterialNo(String materialNo) {
        this.materialNo = materialNo;
    }

    /**
     * The factory ID is appended only when a factory-number bean is set and its getFactoryNos list
     * is non-empty. For example, material number "A1" with factory ID "F7" gives "A1-->出厂编号:F7";
     * otherwise only the material number is returned.
     */
    @Override
    public String toString() {
        if (applyCodeBean != null && applyCodeBean.getFactoryNos().size() > 0) {
            return materialNo + "-->出厂编号:" + applyCodeBean.getFactoryID();
        }
        return materialNo;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int compareTo(CodeBean o) {
        // Equal material numbers are ordered by factory ID, and a bean without a factory-number
        // bean sorts before one that has it. Two beans that both lack one compare as equal.
        if (materialNo.equals(o.getMaterialNo())) {
            if (applyCodeBean != null && o.getApplyCodeBean() != null) {
                return applyCodeBean.getFactoryID().compareTo(o.getApplyCodeBean().getFactoryID());
            } else if (o.getApplyCodeBean() == null) {
                return applyCodeBean == null ? 0 : 1;
            } else {
                return -1;
            }
        }
        // Different material numbers are ordered by plain String comparison, so factory IDs are
        // never consulted across different materials.
        return materialNo.compareTo(o.materialNo);
    }

    public ApplyCodeFactoryBean getApplyCodeBean() {
        return applyCodeBean;
    }

    public void setApplyCodeBean(ApplyCodeFactoryBean applyCodeBean) {
        this.applyCodeBean = applyCodeBean;
    }

    public ApplyCodeCcpBean getCppCodeBean() {
        return cppCodeBean;
    }

    public void setCppCodeBean(ApplyCodeCcpBean cppCodeBean) {
        this.cppCodeBean = cppCodeBean;
    }

    /**
     * After this call, toString returns the bare material number and compareTo treats the bean as
     * having no factory number.
     */
    public void clearFactoryNo() {
        this.applyCodeBean = null;
    }

    /**
     * Goes through the eight-string constructor, so only company code, material number, name, part
     * number, spec text, RE flag, unit and planner code are copied. rev, index, type, folder and
     * both attached beans are left at their defaults in the copy.
     */
    public CodeBean getClone() {
        CodeBean cloneBean = new CodeBean(this.companyCode, this.materialNo, this.name, this.bpNo, this.goodsFullInfo,
                this.teRe, this.unitCode, this.pmpcCode);
        return cloneBean;
    }

    public static void main(String[] args) {
    }

}
