/*
 * Holds the data for one table row built from a Teamcenter item revision, plus the related
 * revisions and names shown beside it. The three constructors fill different sets of fields, and
 * getRowData, getZYKGRowData and getGYRowData each read a different set. Each turns them into an
 * Object array whose column 0 is the bean itself, so toString decides what that cell shows. The
 * first entry of bzgys becomes the template, whose name fills the routing column, and getRowData
 * and getZYKGRowData also store that text in gylx for getGylx.
 */
package com.ixvedex.chint.sap2.proc_by;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.List;

public class BYProcBean {

	private TCComponentBOMLine bomLine;
	private TCComponentItemRevision bomRev;
	private TCComponentItemRevision rev_standard;
	/**
	 * Candidate revisions; getRowData and getZYKGRowData read size() on it, and more than one
	 * entry turns the routing text red.
	 */
	private List<TCComponentItemRevision> bzgys;
	/**
	 * First entry of bzgys as set by the first two constructors, or null when bzgys is empty;
	 * setTemplate can replace it without touching bzgys.
	 */
	private TCComponentItemRevision template;
	private int index;
	private TCComponentItemRevision cpgy;
	private TCComponentItemRevision tlgx;
	private String class_Code;
	private TCComponentItemRevision cptlgx;
	private boolean isFeeding;
	/**
	 * Starts as an empty list, so getMeLists returns a list even when setMeLists is never called.
	 */
	private List<TCComponentItemRevision> meLists = new ArrayList<TCComponentItemRevision>();
	/**
	 * Written by getRowData and getZYKGRowData, so getGylx returns null until one of them has run.
	 */
	private String gylx;
	/**
	 * Written by getRowData only for the two revision types it checks; for any other type it keeps
	 * its earlier value, which is null unless setTh was called.
	 */
	private String th;
	private TCComponentItemRevision parentRev;
	private String bl_sequence_no;
	private String zt2_ClassificationNo;
	/**
	 * Starts as an empty string so getRowData's emptiness check falls through to cptlgx the first
	 * time; a value set through setCptlgx_name takes precedence over cptlgx.
	 */
	private String cptlgx_name = "";
	private String drawNo;
	private String object_name;
	private String zt2_Source;
	private TCComponentItemRevision meop;
	private TCComponentItemRevision meopress;
	private String zt2_MaterialNorm;
	private String zt2_MaterialMark;

	/**
	 * Column of the row array that holds the bean itself, matching element 0 in each row builder.
	 */
	public static final int INDEX_BEAN = 0;
	/**
	 * Column of the getRowData array that holds cpgy_name.
	 */
	public static final int INDEX_CPGY = 5;

	public String getCptlgx_name() {
		return cptlgx_name;
	}

	public void setCptlgx_name(String cptlgx_name) {
		this.cptlgx_name = cptlgx_name;
	}

	public String getZt2_ClassificationNo() {
		return zt2_ClassificationNo;
	}

	public void setZt2_ClassificationNo(String zt2_ClassificationNo) {
		this.zt2_ClassificationNo = zt2_ClassificationNo;
	}

	public void setBomRev(TCComponentItemRevision bomRev) {
		this.bomRev = bomRev;
	}

	public boolean isVisible = true;

	public void setIndex(int index) {
		this.index = index;
	}

	public TCComponentItemRevision getRev_standard() {
		return rev_standard;
	}

	public void setRev_standard(TCComponentItemRevision rev_standard) {
		this.rev_standard = rev_standard;
	}
	
	public String getBl_sequence_no() {
		return bl_sequence_no;
	}

	public void setBl_sequence_no(String bl_sequence_no) {
		this.bl_sequence_no = bl_sequence_no;
	}

	public String getDrawNo() {
		return drawNo;
	}

	public void setDrawNo(String drawNo) {
		this.drawNo = drawNo;
	}

	public String getObject_name() {
		return object_name;
	}

	public void setObject_name(String object_name) {
		this.object_name = object_name;
	}

	public String getZt2_Source() {
		return zt2_Source;
	}

	public void setZt2_Source(String zt2_Source) {
		this.zt2_Source = zt2_Source;
	}

	public TCComponentItemRevision getMeop() {
		return meop;
	}

	public void setMeop(TCComponentItemRevision meop) {
		this.meop = meop;
	}

	public TCComponentItemRevision getMeopress() {
		return meopress;
	}

	public void setMeopress(TCComponentItemRevision meopress) {
		this.meopress = meopress;
	}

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
	 * bzgys must not be null, because size() is called on it to pick the template.
	 */
	public BYProcBean(int index, TCComponentItemRevision bomRev, List<TCComponentItemRevision> bzgys,
			TCComponentItemRevision cpgy, TCComponentItemRevision tlgx, TCComponentBOMLine line,
			TCComponentItemRevision cpttlgx, TCComponentItemRevision parentRev) throws TCException {
		super();
		this.index = index;
		this.bomRev = bomRev;
		this.bzgys = bzgys;
		this.cpgy = cpgy;
		this.tlgx = tlgx;
		this.bomLine = line;
		this.cptlgx = cpttlgx;
		this.template = (bzgys.size() == 0) ? null : bzgys.get(0);
		this.parentRev = parentRev;
	}

	/**
	 * Used for the getZYKGRowData layout; bzgys must not be null. tlgx, cpgy and cptlgx stay null,
	 * and the material fields stay null as well.
	 */
	public BYProcBean(int index, TCComponentItemRevision bomRev, TCComponentItemRevision parentRev, String drawNo,
			String object_name, String zt2_Source, TCComponentItemRevision meop, TCComponentItemRevision meopress, List<TCComponentItemRevision> bzgys)
			{
		super();
		this.bomRev = bomRev;
		this.index = index;
		this.parentRev = parentRev;
		this.drawNo = drawNo;
		this.object_name = object_name;
		this.zt2_Source = zt2_Source;
		this.template = (bzgys.size() == 0) ? null : bzgys.get(0);
		this.meop = meop;
		this.meopress = meopress;
		this.template = (bzgys.size() == 0) ? null : bzgys.get(0);
		this.bzgys = bzgys;
	}
	
	/**
	 * Fills the two material fields that getGYRowData reads; bzgys and template are left null.
	 */
	public BYProcBean(int index, TCComponentItemRevision bomRev, TCComponentItemRevision parentRev, String drawNo,
			String object_name, String zt2_Source, TCComponentItemRevision meop, TCComponentItemRevision meopress, 
			String zt2_MaterialNorm, String zt2_MaterialMark)
			{
		super();
		this.bomRev = bomRev;
		this.index = index;
		this.parentRev = parentRev;
		this.drawNo = drawNo;
		this.object_name = object_name;
		this.zt2_Source = zt2_Source;
		this.meop = meop;
		this.meopress = meopress;
		this.zt2_MaterialNorm = zt2_MaterialNorm;
		this.zt2_MaterialMark = zt2_MaterialMark;
	}

	/**
	 * Returns nine columns: the bean, th, the name, the source, the routing name, cpgy name, tlgx
	 * name, cptlgx name and the material mark. Each null revision gives an empty string rather
	 * than a lookup.
	 */
	public Object[] getRowData() throws Exception {
		
		// The drawing number comes from item_id for the design 3D revision type and from
		// zt2_MaterialNo for the part revision type.
		if(bomRev.getType().equals("ZT2_Design3DRevision"))
		{
			this.th = bomRev.getStringProperty("item_id");
		}
		else if(bomRev.getType().equals("Part Revision"))
		{
			this.th = bomRev.getStringProperty("zt2_MaterialNo");
		}
		
		String mc = bomRev.getStringProperty("object_name");
		String jglx = bomRev.getProperty("zt2_Source");
		this.gylx = (this.template == null) ? "" : this.template.getProperty("object_name");
		// more than one candidate routing: highlight in red
		if (this.bzgys.size() > 1) {
			// Example: with two candidates whose first is named "A", gylx becomes "A" wrapped in
			// red HTML; with one candidate it stays plain "A".
			this.gylx = getRedText(this.gylx);
		}

		String cpgy_name = (cpgy == null) ? "" : cpgy.getProperty("object_name");
		String class_code = (tlgx == null) ? "" : tlgx.getProperty("object_name");
		// cptlgx is looked up only when the name is still empty, so a name set earlier is kept and
		// the lookup is not repeated on later calls.
		if(KUtil.isEmpty(cptlgx_name)){
			cptlgx_name = (cptlgx == null) ? "" : cptlgx.getProperty("object_name");
		}

		return new Object[] { this, th, mc, jglx, gylx, cpgy_name, class_code, cptlgx_name, zt2_MaterialMark};
	}

	/**
	 * Returns seven columns: the bean, draw number, name, source, routing, and the meop and
	 * meopress names. The routing is computed the same way as in getRowData.
	 */
	public Object[] getZYKGRowData() throws TCException
	{
		String meop_name = (meop == null) ? "" : meop.getProperty("object_name");
		String meopress_name = (meopress == null) ? "" : meopress.getProperty("object_name");
		this.gylx = (this.template == null) ? "" : this.template.getProperty("object_name");
		if (this.bzgys.size() > 1) {
			this.gylx = getRedText(this.gylx);
		}

		return new Object[]{this, drawNo, object_name, zt2_Source, gylx, meop_name, meopress_name};
	}
	
	/**
	 * Returns eight columns and has no routing column, so it reads neither bzgys nor template.
	 */
	public Object[] getGYRowData() throws TCException
	{
		
		String meop_name = (meop == null) ? "" : meop.getProperty("object_name");
		String meopress_name = (meopress == null) ? "" : meopress.getProperty("object_name");

		return new Object[]{this, drawNo, object_name, zt2_Source, meop_name, meopress_name, zt2_MaterialMark, zt2_MaterialNorm};
	}
	
	/**
	 * Swing renders text that starts with <html> as HTML, which makes the routing cell red.
	 * Example: "X" becomes <html><body><font color=#FF0000>X</font></body></html>. Empty text is
	 * returned as "" so that no empty markup is produced.
	 */
	private String getRedText(String text) {
		if (text.length() == 0) {
			return "";
		}
		StringBuilder strMess = new StringBuilder();
		strMess.append("<html><body><font color=").append("#FF0000").append(">");
		strMess.append(text).append("</font></body></html>");
		return strMess.toString();
	}

	public String getTh() {
		return th;
	}

	public void setTh(String th) {
		this.th = th;
	}

	public String getGylx() {
		return gylx;
	}

	@Override
	public String toString() {
		// The bean sits in column 0 of every row array, so that cell displays the index.
		return "" + index;
	}

	public TCComponentItemRevision getBomRev() {
		return bomRev;
	}

	public TCComponentItemRevision getTemplate() {
		return template;
	}

	public TCComponentItemRevision getCpgy() {
		return cpgy;
	}

	public void setCpgy(TCComponentItemRevision cpgy) {
		this.cpgy = cpgy;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * @return the bomLine
	 */
	public TCComponentBOMLine getBomLine() {
		return bomLine;
	}

	/**
	 * @param bomLine the bomLine to set
	 */
	public void setBomLine(TCComponentBOMLine bomLine) {
		this.bomLine = bomLine;
	}

	/**
	 * @return the tlgx
	 */
	public TCComponentItemRevision getTlgx() {
		return tlgx;
	}

	/**
	 * @param tlgx the tlgx to set
	 */
	public void setTlgx(TCComponentItemRevision tlgx) {
		this.tlgx = tlgx;
	}

	public TCComponentItemRevision getCptlgx() {
		return cptlgx;
	}

	public void setCptlgx(TCComponentItemRevision cptlgx) {
		this.cptlgx = cptlgx;
	}

	/**
	 * @return the isFeeding
	 */
	public boolean isFeeding() {
		return isFeeding;
	}

	/**
	 * @param isFeeding the isFeeding to set
	 */
	public void setFeeding(boolean isFeeding) {
		this.isFeeding = isFeeding;
	}

	/**
	 * @return the meLists
	 */
	public List<TCComponentItemRevision> getMeLists() {
		return meLists;
	}

	/**
	 * @param meLists the meLists to set
	 */
	public void setMeLists(List<TCComponentItemRevision> meLists) {
		this.meLists = meLists;
	}

	public List<TCComponentItemRevision> getBzgys() {
		return bzgys;
	}

	public void setBzgys(List<TCComponentItemRevision> bzgys) {
		this.bzgys = bzgys;
	}

	public void setTemplate(TCComponentItemRevision template) {
		this.template = template;
	}

	public TCComponentItemRevision getParentRev() {
		return parentRev;
	}

	public void setParentRev(TCComponentItemRevision parentRev) {
		this.parentRev = parentRev;
	}
}
