/*
 * Holds a part revision, a row index and a type string, which is used to find the related program
 * part through the part's factory number. The one-revision constructor looks up the factory number
 * at once. getGYRowData and getZYRowData re-read the part's properties into fields and scan
 * objects that reference the factory number. getDYRowData reads only those cached fields and the
 * programs list, so it needs an earlier row call or the field constructor. The addPrograms
 * overloads replace the contents of the programs list.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.List;

public class ProPartBean {
	private int index; // 序号

	private TCComponentItemRevision partRev;
	private TCComponent factoryNo; // 出厂编号
	private static String ZT2_FactoryNumber = "ZT2_FactoryNumber";
	private static String fno = "ZT2_FactoryNo";
	private static String TYPE_PART = "Part Revision";

	private String zt2_Site;
	private String zt2_TankNo;
	private String zt2_MaterialNo;
	private String factoryID;
	private String type;

	private String object_name;

	private String[] types;

	private TCComponentItemRevision fa_PartRev = null; // 父项

	private List<TCComponentItemRevision> programs = new ArrayList<TCComponentItemRevision>();

	public ProPartBean(TCComponentItemRevision rev, int index, String type) {
		this.index = index;
		this.partRev = rev;
		this.factoryNo = getFno(rev);
		this.type = type;
	}

	/**
	 * Returns the first component under the ZT2_FactoryNumber relation whose type is exactly
	 * ZT2_FactoryNo. It returns null when rev is null, when nothing matches, or when a TCException
	 * is caught and printed. Each inspected type is printed along the way.
	 */
	private TCComponent getFno(TCComponentItemRevision rev) {
		if (rev == null)
			return null;
		try {
			TCComponent[] comps = rev.getRelatedComponents(ZT2_FactoryNumber);
			for (int i = 0; i < comps.length; i++) {
				String type = comps[i].getType();
				System.out.println("type:" + type);
				if (type.equals(fno))
					return comps[i];
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
		return null;
	}


	public Object[] getGYRowData() throws Exception {
		// Resetting to empty strings first means a null partRev gives blank cells instead of
		// values left from an earlier call.
		zt2_Site = "";
		zt2_TankNo = "";
		zt2_MaterialNo = "";
		object_name = "";
		if (partRev != null) {
			this.zt2_Site = partRev.getProperty("zt2_Site");
			this.zt2_TankNo = partRev.getProperty("zt2_TankNo");
			this.zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");
			this.object_name = partRev.getProperty("object_name");
		}

		factoryID = factoryNo == null ? "" : factoryNo.getProperty("item_id");
		String programm = "";
		if (factoryNo != null) {
			// Each object that references the factory number is examined, except this part itself,
			// which also holds the factory number.
			AIFComponentContext[] comps = factoryNo.whereReferencedByTypeRelation(null, null);
			for (int i = 0; i < comps.length; i++) {
				if (comps[i].getComponent().equals(partRev))
					continue;
				String type2 = comps[i].getComponent().getType();
				String objec_name = comps[i].getComponent().getProperty("object_name");
				String no = comps[i].getComponent().getProperty("zt2_MaterialNo");
				// A Part Revision matches when its name contains this bean's type string. For
				// example, type "ABC" with name "ABC pump" and material number "M1" gives "ABC
				// pump-M1". If several match, the last one seen sets both fa_PartRev and the
				// program text.
				if (TYPE_PART.equals(type2) && objec_name.indexOf(type) != -1) {
					fa_PartRev = (TCComponentItemRevision) comps[i].getComponent();
					programm = objec_name + "-" + no;
				}
			}
		}
		// Seven columns, starting with the bean itself, which displays as its index. getZYRowData
		// builds the same row without object_name, giving six columns.
		return new Object[] { this, zt2_Site, zt2_TankNo, object_name, zt2_MaterialNo, factoryID, programm };
	}

	public Object[] getZYRowData() throws Exception {
		zt2_Site = "";
		zt2_TankNo = "";
		zt2_MaterialNo = "";
		object_name = "";
		if (partRev != null) {
			this.zt2_Site = partRev.getProperty("zt2_Site");
			this.zt2_TankNo = partRev.getProperty("zt2_TankNo");
			this.zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");
			this.object_name = partRev.getProperty("object_name");
		}

		factoryID = factoryNo == null ? "" : factoryNo.getProperty("item_id");
		String programm = "";
		if (factoryNo != null) {
			AIFComponentContext[] comps = factoryNo.whereReferencedByTypeRelation(null, null);
			for (int i = 0; i < comps.length; i++) {
				if (comps[i].getComponent().equals(partRev))
					continue;
				String type2 = comps[i].getComponent().getType();
				String objec_name = comps[i].getComponent().getProperty("object_name");
				String no = comps[i].getComponent().getProperty("zt2_MaterialNo");
				if (TYPE_PART.equals(type2) && objec_name.indexOf(type) != -1) {
					fa_PartRev = (TCComponentItemRevision) comps[i].getComponent();
					programm = objec_name + "-" + no;
				}
			}
		}
		return new Object[] { this, zt2_Site, zt2_TankNo, zt2_MaterialNo, factoryID, programm };
	}
	
	/**
	 * No properties are re-read here. On a bean made by the one-revision constructor, these fields
	 * stay null until getGYRowData or getZYRowData has run, and the program column is built from
	 * the programs list instead of the factory-number scan.
	 */
	public Object[] getDYRowData() throws Exception {
		return new Object[] { this, zt2_Site, zt2_TankNo, zt2_MaterialNo, factoryID, getProName(programs)};
	}


	/**
	 * Same formatting as the list overload below, applied to this bean's own programs list.
	 */
	public String getProName() throws Exception {
		if (programs.size() == 0)
			return "";
		else if (programs.size() == 1)
			return programs.get(0).getProperty("object_name") + "-" + programs.get(0).getProperty("zt2_MaterialNo");
		else {
			return programs.get(0).getProperty("object_name") + "-" + programs.get(0).getProperty("zt2_MaterialNo")+";...";
		}
	}
	
	/**
	 * An empty list gives "", and one revision gives "name-materialNo". With two or more, only the
	 * first is shown, followed by ";...", e.g. "P-M1;...".
	 */
	public String getProName(List<TCComponentItemRevision> revs) throws Exception {
		if (revs.size() == 0)
			return "";
		else if (revs.size() == 1)
			return revs.get(0).getProperty("object_name") + "-" + revs.get(0).getProperty("zt2_MaterialNo");
		else {
			return revs.get(0).getProperty("object_name") + "-" + revs.get(0).getProperty("zt2_MaterialNo")+";...";
		}
	}

	/**
	 * The factory number is taken as given and not looked up; type and object_name are left unset.
	 */
	public ProPartBean(int index, TCComponentItemRevision partRev, TCComponent factoryNo, String zt2_Site,
			String zt2_TankNo, String zt2_MaterialNo, String factoryID, String[] types) {
		super();
		this.index = index;
		this.partRev = partRev;
		this.factoryNo = factoryNo;
		this.zt2_Site = zt2_Site;
		this.zt2_TankNo = zt2_TankNo;
		this.zt2_MaterialNo = zt2_MaterialNo;
		this.factoryID = factoryID;
		this.types = types;
	}

	/**
	 * Table cells holding this bean therefore display the row number.
	 */
	@Override
	public String toString() {
		return index + "";
	}

	public TCComponent getFactoryNo() {
		return factoryNo;
	}

	public void setFactoryNo(TCComponent factoryNo) {
		this.factoryNo = factoryNo;
	}

	public TCComponentItemRevision getPartRev() {
		return partRev;
	}

	public void setPartRev(TCComponentItemRevision partRev) {
		this.partRev = partRev;
	}

	public String getZt2_Site() {
		return zt2_Site;
	}

	public void setZt2_Site(String zt2_Site) {
		this.zt2_Site = zt2_Site;
	}

	public String getZt2_TankNo() {
		return zt2_TankNo;
	}

	public void setZt2_TankNo(String zt2_TankNo) {
		this.zt2_TankNo = zt2_TankNo;
	}

	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}

	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}

	public String getFactoryID() {
		return factoryID;
	}

	public void setFactoryID(String factoryID) {
		this.factoryID = factoryID;
	}

	public List<TCComponentItemRevision> getPrograms() {
		return programs;
	}

	public void setPrograms(List<TCComponentItemRevision> programs) {
		this.programs = programs;
	}

	/**
	 * Clears and refills the existing list in place, unlike setPrograms, which swaps in the
	 * caller's list object itself.
	 */
	public void addPrograms(List<TCComponentItemRevision> list) {
		this.programs.clear();
		this.programs.addAll(list);
	}

	public void addPrograms(TCComponentItemRevision[] list) {
		this.programs.clear();
		int len = list.length;
		for (int i = 0; i < len; i++) {
			this.programs.add(list[i]);
		}
	}

	public void addPrograms(TCComponentItemRevision list) {
		this.programs.clear();
		this.programs.add(list);
	}

}
