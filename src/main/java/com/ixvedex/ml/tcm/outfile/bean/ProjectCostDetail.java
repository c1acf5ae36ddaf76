/*
 * Holds one cost posting line: document number, text, WBS element, posting date and amount. Every
 * field is a plain string, so no parsing, number formatting or date checking happens here.
 */
package com.ixvedex.ml.tcm.outfile.bean;

public class ProjectCostDetail {

    private String belnr;//凭证号码
    private String sgtxt;//摘要
    private String posid;//WBS要素
    private String budat;//过账日期
    /**
     * Kept as text, so any sum or comparison needs the caller to parse it first.
     */
    private String dmbtr;//以本位币计的金额

    public String getBelnr() {
        return belnr;
    }

    public void setBelnr(String belnr) {
        this.belnr = belnr;
    }

    public String getSgtxt() {
        return sgtxt;
    }

    public void setSgtxt(String sgtxt) {
        this.sgtxt = sgtxt;
    }

    public String getPosid() {
        return posid;
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public String getBudat() {
        return budat;
    }

    public void setBudat(String budat) {
        this.budat = budat;
    }

    public String getDmbtr() {
        return dmbtr;
    }

    public void setDmbtr(String dmbtr) {
        this.dmbtr = dmbtr;
    }
}
