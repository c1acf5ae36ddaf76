/*
 * Holds one record of company, WBS, project, product, quantity and user and time values as a plain
 * mutable bean: each getter returns the field as stored and each setter overwrites it with no
 * checks, so null is accepted everywhere. Quantities are BigDecimal and the times are kept as
 * unparsed strings.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.fentalin.plm.common.pojo.IPojo;

import java.math.BigDecimal;

public class BomPasscontrolBean implements IPojo {
    /**
     * Fixed version id; it only matters if instances go through Java serialization, where changing
     * it makes previously written instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String companycode;
    private String wbsno;
    private String projectname;
    private String productno;
    private String projectid;
    /**
     * Both quantity fields keep the caller's BigDecimal with its own scale, so 1.0 and 1.00 stay
     * distinct under equals; nothing here rounds them.
     */
    private BigDecimal qty;
    private String fananno;
    private BigDecimal fananqty;
    /**
     * Boxed Integer, so it starts as null, and unboxing it without a check throws
     * NullPointerException.
     */
    private Integer xh;
    private String pstate;
    private String sjuser;
    private String jhuser;
    /**
     * Times are plain strings; no format is enforced, so any text, or null, is stored as given.
     */
    private String passtime;
    private String passuser;
    private String jhtime;

    public String getCompanycode() {
        return companycode;
    }

    public void setCompanycode(String companycode) {
        this.companycode = companycode;
    }

    public String getWbsno() {
        return wbsno;
    }

    public void setWbsno(String wbsno) {
        this.wbsno = wbsno;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public String getProductno() {
        return productno;
    }

    public void setProductno(String productno) {
        this.productno = productno;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public String getFananno() {
        return fananno;
    }

    public void setFananno(String fananno) {
        this.fananno = fananno;
    }

    public BigDecimal getFananqty() {
        return fananqty;
    }

    public void setFananqty(BigDecimal fananqty) {
        this.fananqty = fananqty;
    }

    public Integer getXh() {
        return xh;
    }

    public void setXh(Integer xh) {
        this.xh = xh;
    }

    public String getPstate() {
        return pstate;
    }

    public void setPstate(String pstate) {
        this.pstate = pstate;
    }

    public String getSjuser() {
        return sjuser;
    }

    public void setSjuser(String sjuser) {
        this.sjuser = sjuser;
    }

    public String getJhuser() {
        return jhuser;
    }

    public void setJhuser(String jhuser) {
        this.jhuser = jhuser;
    }

    public String getPasstime() {
        return passtime;
    }

    public void setPasstime(String passtime) {
        this.passtime = passtime;
    }

    public String getPassuser() {
        return passuser;
    }

    public void setPassuser(String passuser) {
        this.passuser = passuser;
    }

    public String getJhtime() {
        return jhtime;
    }

    public void setJhtime(String jhtime) {
        this.jhtime = jhtime;
    }
}
