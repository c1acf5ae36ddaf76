/*
 * Tree node wrapping an item revision for a standard BOM view, holding child nodes, an index,
 * collected factory IDs and a status read from the revision's zt2_WebNo property. changeBOMStatus
 * flips that status and writes it back to the revision. getFactoryNo reduces the collected IDs to
 * a single factoryID through ZYFactoryUtil. toString shows status, revision and factory, passing
 * the text through KUtil.getRedText when the status is 完成.
 */
package com.ixvedex.chint.sap2.StandardBOM;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ZYFactoryUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.List;

public class DYStandardBomBean {

	private TCComponentItemRevision rev;
	private List<DYStandardBomBean> children = new ArrayList<>();
	private int index;
	private List<TCComponent> factoryNos = new ArrayList<>();
	private List<String> factoryIDs = new ArrayList<>();
	public String factoryID = "";
	private String status_BOM = "";

	private String isTCM = "";

	public String getIsTCM() {
		return isTCM;
	}

	public void setIsTCM(String isTCM) {
		this.isTCM = isTCM;
	}

	public void changeBOMStatus() throws TCException {
		// An empty status or 完成 becomes 未完成; any other value, 未完成 included, becomes 完成. So the
		// first toggle of an unset status gives 未完成.
		if(KUtil.isEmpty(status_BOM) || "完成".equals(status_BOM)) {
			status_BOM = "未完成";
		} else {
			status_BOM = "完成";
		}

		// status_BOM has already changed when this write runs, so if setProperty throws, the field
		// and the stored property differ.
		rev.setProperty("zt2_WebNo", status_BOM);
	}

	public DYStandardBomBean(TCComponentItemRevision rev, TCComponentBOMLine line, int index) {
		this.rev = rev;
		this.index = index;
		try {
			// If reading the property fails, status_BOM stays "" and is shown as an empty status
			// prefix.
			this.status_BOM = rev.getProperty("zt2_WebNo");
		} catch(TCException e) {
			e.printStackTrace();
		}

	}

	public void getFactoryNo() {
		// factoryID is only reassigned when at least one ID was collected; otherwise it keeps its
		// previous value, initially "".
		if(factoryIDs.size() > 0) {
			factoryID = ZYFactoryUtil.getFactory(factoryIDs, 4);
		}
	}

	@Override
	public String toString() {
		if("完成".equals(status_BOM)) {
			String text = "";
			if(KUtil.isEmpty(factoryID)) {
				text = status_BOM + " " + rev.toString();
			} else {
				text = status_BOM + " " + rev.toString() + " (" + factoryID + ")";
			}
			return KUtil.getRedText(text);
		} else {
			if(KUtil.isEmpty(factoryID)) {
				return status_BOM + " " + rev.toString();
			} else {
				return status_BOM + " " + rev.toString() + " (" + factoryID + ")";
			}
		}
	}

	public List<DYStandardBomBean> getChildren() {
		return children;
	}

	public void setChildren(List<DYStandardBomBean> children) {
		this.children = children;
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

	public List<TCComponent> getFactoryNos() {
		return factoryNos;
	}

	public void setFactoryNos(List<TCComponent> factoryNos) {
		this.factoryNos = factoryNos;
	}

	public List<String> getFactoryIDs() {
		return factoryIDs;
	}

	public void setFactoryIDs(List<String> factoryIDs) {
		this.factoryIDs = factoryIDs;
	}

	public void addFactoryID(String factoryID) {
		// Duplicates are skipped, so the list passed to getFactory keeps each ID once in
		// first-added order.
		if(!factoryIDs.contains(factoryID)) {
			factoryIDs.add(factoryID);
		}
	}
}
