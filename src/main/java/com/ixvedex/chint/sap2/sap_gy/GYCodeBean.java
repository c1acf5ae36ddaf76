/*
 * Holds one scheme code entry shown in the dialog lists, identified by its material number. One
 * constructor reads that number from an item revision; the other takes plain field values, using
 * the goods code as the material number.
 */
package com.ixvedex.chint.sap2.sap_gy;

import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

public class GYCodeBean implements Comparable<GYCodeBean> {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private TCComponentItemRevision rev;
    private int index;

    private String materialNo;
    private String companyCode;
    private String name;
    private String bpNo;
    private String goodsFullInfo;
    private String teRe;
    private String unitCode;
    private String pmpcCode;

    public String getZt2_ProjectCode() {
        return zt2_ProjectCode;
    }

    public void setZt2_ProjectCode(String zt2_ProjectCode) {
        this.zt2_ProjectCode = zt2_ProjectCode;
    }

    private String zt2_ProjectCode;

    /**
     * With a null rev the material number is the empty string; otherwise it is read from the
     * zt2_MaterialNo property, and a failing read throws TCException out of the constructor.
     */
    public GYCodeBean(TCComponentItemRevision rev, int index, String type) throws TCException { // rev 为空时表示占位
        this.rev = rev;
        this.index = index;
        this.type = type;
        this.materialNo = rev == null ? "" : rev.getProperty("zt2_MaterialNo");
    }

    /**
     * With this constructor rev stays null, index stays 0 and type stays null.
     */
    public GYCodeBean(String companyCode, String goodsCode, String name, String bpNo, String goodsFullInfo,
            String teRe, String unitCode, String pmpcCode) {
        super();
        this.materialNo = goodsCode;
        this.companyCode = companyCode;
        this.name = name;
        this.bpNo = bpNo;
        this.goodsFullInfo = goodsFullInfo;
        this.teRe = teRe;
        this.unitCode = unitCode;
        this.pmpcCode = pmpcCode;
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

    @Override
    public String toString() {
        return materialNo;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Orders beans by material number in String.compareTo order, so for example "A10" sorts before
     * "A9"; a null material number on either bean throws NullPointerException.
     */
    @Override
    public int compareTo(GYCodeBean o) {
        return this.materialNo.compareTo(o.materialNo);
    }

}
