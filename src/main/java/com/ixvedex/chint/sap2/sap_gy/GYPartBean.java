/*
 * Holds one row of factory-number data for a part revision: site, tank, material number, name and
 * factory-number ID, along with the revision and factory-number component they came from.
 * getRowData lays these fields out as a table row, together with the push state, user and date
 * inherited from SAPPushBOMBean. The row's second cell is the bean itself, and toString makes that
 * cell display as the row index.
 */
package com.ixvedex.chint.sap2.sap_gy;

import com.ixvedex.chint.sap2.sap.SAPPushBOMBean;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

public class GYPartBean extends SAPPushBOMBean
{
  private TCComponentItemRevision partRev;
  private TCComponent factoryNo;
  /**
   * Row number shown in the table. Only setIndex changes it, so it stays 0 for beans built by
   * either constructor.
   */
  private int index;
  private String zt2_site;
  private String zt2_tanko;
  private String zt2_MaterialNo;
  private String object_name;
  private String factoryNo_id;

  public TCComponentItemRevision getPartRev()
  {
    return this.partRev;
  }

  public void setPartRev(TCComponentItemRevision partRev) {
    this.partRev = partRev; } 
  public TCComponent getFactoryNo() { return this.factoryNo; }

  public void setFactoryNo(TCComponent factoryNo)
  {
    this.factoryNo = factoryNo; } 
  public int getIndex() { return this.index; }

  public void setIndex(int index)
  {
    this.index = index; } 
  public String getZt2_site() { return this.zt2_site; }

  public void setZt2_site(String zt2_site)
  {
    this.zt2_site = zt2_site; } 
  public String getZt2_tanko() { return this.zt2_tanko; }

  public void setZt2_tanko(String zt2_tanko)
  {
    this.zt2_tanko = zt2_tanko; } 
  public String getZt2_MaterialNo() { return this.zt2_MaterialNo; }

  public void setZt2_MaterialNo(String zt2_MaterialNo)
  {
    this.zt2_MaterialNo = zt2_MaterialNo; } 
  public String getObject_name() { return this.object_name; }

  public void setObject_name(String object_name)
  {
    this.object_name = object_name; } 
  public String getFactoryNo_id() { return this.factoryNo_id; }

  public void setFactoryNo_id(String factoryNo_id)
  {
    this.factoryNo_id = factoryNo_id;
  }

  /**
   * Leaves every other field null and index at 0, so getRowData yields null cells until the
   * setters run.
   */
  public GYPartBean(TCComponentItemRevision partRev)
  {
    this.partRev = partRev;
  }

  public GYPartBean(TCComponentItemRevision partRev, TCComponent factoryNo, String zt2_site, String zt2_tanko, String zt2_MaterialNo, String object_name, String factoryNo_id)
  {
    this.partRev = partRev;
    this.factoryNo = factoryNo;
    this.zt2_site = zt2_site;
    this.zt2_tanko = zt2_tanko;
    this.zt2_MaterialNo = zt2_MaterialNo;
    this.object_name = object_name;
    this.factoryNo_id = factoryNo_id;
  }

  /**
   * Returns the index so a table cell that holds this bean shows its row number; an index of 3
   * shows as "3".
   */
  public String toString() {
    return this.index + ""; }
  /**
   * The first cell is always Boolean.TRUE and the second is this bean, so callers can get the bean
   * back from column 1 of any row.
   */
  public Object[] getRowData() {
    Object[] objs = { Boolean.valueOf(true), this, this.zt2_site, this.zt2_tanko, this.object_name, this.zt2_MaterialNo, this.factoryNo_id, getZt2_SapBomState(), 
      getUserName(), getZDATE() };
    return objs;
  }
}
