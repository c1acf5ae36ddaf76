/*
 * Tree node for a BOM structure: each node keeps a BOM line, a classification number and a
 * quantity, and child nodes added through addChild form the hierarchy below it.
 */
package com.ixvedex.chint.sap2.sap_gy;

import com.teamcenter.rac.kernel.TCComponentBOMLine;

import java.util.ArrayList;
import java.util.List;

public class GYBOMInfo {

    private String zt2_ClassificationNo;
    private TCComponentBOMLine line;
    private double quantity;
    private List<GYBOMInfo> childs; // 子节点

    public List<GYBOMInfo> getChilds() {
        return childs;
    }

    public void setChilds(List<GYBOMInfo> childs) {
        this.childs = childs;
    }

    public String getZt2_ClassificationNo() {
        return zt2_ClassificationNo;
    }

    public void setZt2_ClassificationNo(String zt2_ClassificationNo) {
        this.zt2_ClassificationNo = zt2_ClassificationNo;
    }

    public TCComponentBOMLine getLine() {
        return line;
    }

    public void setLine(TCComponentBOMLine line) {
        this.line = line;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    /**
     * This constructor starts with an empty child list, so addChild works at once.
     */
    public GYBOMInfo(String zt2_ClassificationNo, TCComponentBOMLine line, double quantity) {
        super();
        this.zt2_ClassificationNo = zt2_ClassificationNo;
        this.line = line;
        this.quantity = quantity;
        childs = new ArrayList<GYBOMInfo>();
    }

    /**
     * The given list is stored as is, not copied, so addChild appends to the caller's list; a null
     * list makes addChild throw NullPointerException.
     */
    public GYBOMInfo(String zt2_ClassificationNo, TCComponentBOMLine line, double quantity, List<GYBOMInfo> childs) {
        super();
        this.zt2_ClassificationNo = zt2_ClassificationNo;
        this.line = line;
        this.quantity = quantity;
        this.childs = childs;
    }

    public void addChild(GYBOMInfo child) {
        childs.add(child);
    }

}
