/*
 * Holds one part row for a process table. It carries the child revision, its standard revision,
 * name, material number, source, BOM sequence number, process revisions and a feeding flag, plus
 * two material fields set only through setters. getRowData supplies the table cells with the bean
 * itself first. toString renders the bean as its index, so that column shows a number while still
 * carrying the whole object. The static INDEX_* fields are shared by every instance, start at -1
 * and are not assigned anywhere in this class.
 */
package com.ixvedex.chint.sap2.proc;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.List;

public class ProcBean{
    private int index;//编号
    private TCComponentItemRevision rev;//子件rev
    private TCComponentItemRevision rev_standard;//标准件rev
    private String object_name;//对象名称
    private String zt2_MaterialNo;//材料号
    private List<TCComponentItemRevision>bzgys;//标准工艺
    private TCComponentItemRevision template;//模板 
    private TCComponentItemRevision cpgy;//产品工艺
    private String zt2_Source;//来源
    private String bl_sequence_no;
    private TCComponentItemRevision standard_tlgx;
    private TCComponentItemRevision tlgx;
    private boolean isFeeding;
    /**
     * zt2_MaterialNorm and zt2_MaterialMark are not constructor parameters, so they stay null
     * until their setters run.
     */
    private String zt2_MaterialNorm;
    private String zt2_MaterialMark;
    
    public String getZt2_MaterialNorm() {
        return zt2_MaterialNorm;
    }

    public void setZt2_MaterialNorm(String zt2_MaterialNorm) {
        this.zt2_MaterialNorm = zt2_MaterialNorm;
    }

    public String getZt2_MaterialMark() {
        return zt2_MaterialMark;
    }

    public void setZt2_MaterialMark(String zt2_MaterialMark) {
        this.zt2_MaterialMark = zt2_MaterialMark;
    }
    
    /**
     * Public as well as reached through isVisible/setVisible, so either path changes it; new beans
     * start visible.
     */
    public boolean isVisible = true;
    /**
     * These are static and mutable, so a value set through any one bean or class reference is seen
     * by all; -1 is their value until some caller assigns them.
     */
    public static int INDEX_BEAN=-1;
    public static int INDEX_CPGY=-1;
    public static int INDEX_BZGY=-1;
    public static int INDEX_CPGX=-1;
    public static int INDEX_BZGX=-1;
       
    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public TCComponentItemRevision getRev() {
        return rev;
    }

    public void setRev(TCComponentItemRevision rev) {
        this.rev = rev;
    }

    public TCComponentItemRevision getRev_standard() {
        return rev_standard;
    }

    public void setRev_standard(TCComponentItemRevision rev_standard) {
        this.rev_standard = rev_standard;
    }

    public String getObject_name() {
        return object_name;
    }

    public void setObject_name(String object_name) {
        this.object_name = object_name;
    }

    public String getZt2_MaterialNo() {
        return zt2_MaterialNo;
    }

    public void setZt2_MaterialNo(String zt2_MaterialNo) {
        this.zt2_MaterialNo = zt2_MaterialNo;
    }

    public List<TCComponentItemRevision> getBzgys() {
        return bzgys;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getBzgys.
     */
    public void setBzgys(List<TCComponentItemRevision> bzgys) {
        this.bzgys = bzgys;
    }

    public TCComponentItemRevision getTemplate() {
        return template;
    }

    public void setTemplate(TCComponentItemRevision template) {
        this.template = template;
    }

    public TCComponentItemRevision getCpgy() {
        return cpgy;
    }

    public void setCpgy(TCComponentItemRevision cpgy) {
        this.cpgy = cpgy;
    }

    public String getZt2_Source() {
        return zt2_Source;
    }

    public void setZt2_Source(String zt2_Source) {
        this.zt2_Source = zt2_Source;
    }

    public String getBl_sequence_no() {
        return bl_sequence_no;
    }

    public void setBl_sequence_no(String bl_sequence_no) {
        this.bl_sequence_no = bl_sequence_no;
    }

    public TCComponentItemRevision getStandard_tlgx() {
        return standard_tlgx;
    }

    public void setStandard_tlgx(TCComponentItemRevision standard_tlgx) {
        this.standard_tlgx = standard_tlgx;
    }

    public TCComponentItemRevision getTlgx() {
        return tlgx;
    }

    public void setTlgx(TCComponentItemRevision tlgx) {
        this.tlgx = tlgx;
    }

    public boolean isFeeding() {
        return isFeeding;
    }

    public void setFeeding(boolean isFeeding) {
        this.isFeeding = isFeeding;
    }

    public ProcBean(int index, TCComponentItemRevision rev,
            TCComponentItemRevision rev_standard, String object_name,
            String zt2_MaterialNo, List<TCComponentItemRevision> bzgys,
            TCComponentItemRevision template, TCComponentItemRevision cpgy,
            String zt2_Source, String bl_sequence_no,
            TCComponentItemRevision standard_tlgx, TCComponentItemRevision tlgx,
            boolean isFeeding) {
        // Every field is set except zt2_MaterialNorm, zt2_MaterialMark and isVisible, which keep
        // null, null and true.
        super();
        this.index = index;
        this.rev = rev;
        this.rev_standard = rev_standard;
        this.object_name = object_name;
        this.zt2_MaterialNo = zt2_MaterialNo;
        this.bzgys = bzgys;
        this.template = template;
        this.cpgy = cpgy;
        this.zt2_Source = zt2_Source;
        this.bl_sequence_no = bl_sequence_no;
        this.standard_tlgx = standard_tlgx;
        this.tlgx = tlgx;
        this.isFeeding = isFeeding;
    }
    
    public Object[]getRowData(){
        // The cells are, in order, the bean, object_name, zt2_MaterialNo and zt2_Source. Placing
        // the bean first lets code read the whole object back from column 0 of the table.
        return new Object[]{this,object_name,zt2_MaterialNo,zt2_Source};
    }
    
    @Override
    public String toString(){
        // Returns the index in decimal, so 12 gives "12"; the leading empty append does not change
        // the result.
        return new StringBuilder().append("").append(index).toString();
    }
    
  
}
