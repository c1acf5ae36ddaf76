/*
 * Holds one revision's material data with the factory-number components and ID strings assigned to
 * it, and builds table rows from them. getFlow reduces the trailing digits of the IDs to a range
 * text in flowNo, which getDYCCRowData2, getXBRowData and getCCRowData put in their rows, so
 * getFlow must run first for that column to be filled. When there are no IDs, the DYCC and XB rows
 * show prefix + time in place of an ID prefix. sortFactory is a separate static helper that
 * reorders a folder's children by item_id.
 */
package com.ixvedex.chint.sap2.bean;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FactoryNoBean {
	private TCComponentItemRevision rev;
	private List<TCComponent> factoryNos;
	private List<String> factoryIDs;
	private String zt2_MaterialNo;
	private String object_name;
	private String site;
	private String tanko;
	private String zt2_Quantity;
	/**
	 * Row numbers by position, read by getRowData(i); i must be a valid index here.
	 */
	private int[] indexs;
	/**
	 * Public and appended to prefix in the fallback ID column; starts as "" so a missing time adds
	 * nothing.
	 */
	public String time = "";
	private int index;
	private String prefix;
	private String flowNo;
	private int assign_num=0;

	public int getAssign_num() {
		return assign_num;
	}

	public void setAssign_num(int assign_num) {
		this.assign_num = assign_num;
	}

	public FactoryNoBean(TCComponentItemRevision rev, List<TCComponent> factoryNos, List<String> factoryIDs, String zt2_MaterialNo, String object_name, String site, String tanko, String zt2_Quantity, int[] indexs) {
		super();
		this.rev = rev;
		this.factoryNos = factoryNos;
		this.factoryIDs = factoryIDs;
		this.zt2_MaterialNo = zt2_MaterialNo;
		this.object_name = object_name;
		this.site = site;
		this.tanko = tanko;
		this.zt2_Quantity = zt2_Quantity;
		this.indexs = indexs;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getFlowNo() {
		return flowNo;
	}

	public void setFlowNo(String flowNo) {
		this.flowNo = flowNo;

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

	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}

	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}

	public String getObject_name() {
		return object_name;
	}

	public void setObject_name(String object_name) {
		this.object_name = object_name;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getTanko() {
		return tanko;
	}

	public void setTanko(String tanko) {
		this.tanko = tanko;
	}

	public String getZt2_Quantity() {
		return zt2_Quantity;
	}

	public void setZt2_Quantity(String zt2_Quantity) {
		this.zt2_Quantity = zt2_Quantity;
	}

	public int[] getIndexs() {
		return indexs;
	}

	public void setIndexs(int[] indexs) {
		this.indexs = indexs;

	}

	/**
	 * indexs[i] must exist or this throws; the ID column is "" when fewer than i+1 IDs are held.
	 * The bean itself fills the fourth cell, so that cell reads as the material number wherever it
	 * is turned into text.
	 */
	public Object[] getRowData(int i) {
		String factoryID = "";
		if(factoryIDs != null && factoryIDs.size() > i){
			factoryID = factoryIDs.get(i);
		}
		return new Object[]{indexs[i], site, tanko, this, object_name, factoryID};
	}

	/**
	 * Uses only the first ID and drops its last four characters to get the shared prefix, e.g.
	 * "DX12011260004" gives "DX1201126"; that ID must have at least four characters.
	 */
	public Object[] getDYCCRowData2(){
		String factoryID = "";
		System.out.println("this.prefix:"+this.prefix);
		if(factoryIDs != null && factoryIDs.size() > 0){
			factoryID = factoryIDs.get(0);
			String factoryPrefix = factoryID;
			factoryID.substring(factoryID.length()-4, factoryID.length());
			factoryPrefix = factoryPrefix.substring(0,factoryID.length()-4);
			return new Object[]{index, site, tanko, this, object_name, zt2_Quantity, factoryPrefix, flowNo};
		}
		return new Object[]{index, site, tanko, this, object_name, zt2_Quantity, prefix + time, ""};
	}

	/**
	 * Same as getDYCCRowData2 but drops three trailing characters, e.g. "DX12011260004" gives
	 * "DX12011260".
	 */
	public Object[] getXBRowData(){
		String factoryID = "";
		System.out.println("this.prefix:"+this.prefix);
		if(factoryIDs != null && factoryIDs.size() > 0){
			factoryID = factoryIDs.get(0);
			String factoryPrefix = factoryID;
			factoryID.substring(factoryID.length()-3, factoryID.length());
			factoryPrefix = factoryPrefix.substring(0,factoryID.length()-3);
			return new Object[]{index, site, tanko, this, object_name, zt2_Quantity, factoryPrefix, flowNo};
		}
		return new Object[]{index, site, tanko, this, object_name, zt2_Quantity, prefix + time, ""};
	}
	/**
	 * leng is the count of trailing digits that form the flow number. Each ID's tail is parsed,
	 * the numbers sorted, and a step of exactly one joins with "-" while a larger gap starts a new
	 * ";" group; the second pass keeps only each group's ends. Example with leng 4 and tails 0003,
	 * 0001, 0007, 0002: first "0001-0002-0003;0007", then "0001-0003;0007". Equal numbers also
	 * join with "-", so 0002 twice gives "0002-0002".
	 */
	public void getFlow(int leng) {
		if(factoryIDs == null || factoryIDs.size() == 0){
			this.flowNo = "";
			return;
		}
		List<Integer> facs = new ArrayList<Integer>();
		String factoryID = "";
		for (int i = 0, len = factoryIDs.size(); i < len; i++) {
			factoryID = factoryIDs.get(i);
			// Every ID must have at least leng characters, or substring throws.
			String flowDigits = factoryID.substring(factoryID.length() - leng, factoryID.length());
			Integer in = new Integer(POIUtil.getIntValue(flowDigits));
			facs.add(in);
		}
		Collections.sort(facs);
		StringBuilder buff = new StringBuilder();
		int min = facs.get(0);
		// Pads to leng digits, e.g. leng 4 and 7 give "0007".
		buff.append(String.format("%0" + leng + "d", min));
		for (int i = 1; i < facs.size(); i++) {
			int num = facs.get(i);
			// Compares with the previous number, not the first of the group, so a run of any
			// length stays in one group.
			if (num > min + 1) {
				buff.append(";");
				buff.append(String.format("%0" + leng + "d", num));
			} else {
				buff.append("-");
				buff.append(String.format("%0" + leng + "d", num));
			}
			min = num;
		}
		// collapse each run of consecutive numbers to "first-last"
		String[] strs = buff.toString().split(";");
		buff.setLength(0);
		for (int i = 0; i < strs.length; i++) {
			if (strs[i].indexOf("-") != -1) {
				String[] fcs = strs[i].split("-");
				buff.append(fcs[0]);
				buff.append("-");
				String end = fcs[fcs.length - 1];
				// Keeps the last leng characters of the run's final number as its upper end.
				buff.append(end.substring(end.length() - leng));  
			} else {
				buff.append(strs[i]);
			}
			// The separator goes only between groups, never after the last.
			if (i != strs.length - 1) {
				buff.append(";");
			}
		}
		this.flowNo = buff.toString();
	}

	@Override
	public String toString() {
		// The material number is what rows holding this bean display for it.
		return zt2_MaterialNo;
	}

	/**
	 * Reorders a folder's contents by item_id by removing all children and adding them back
	 * sorted; the bypass flag is switched on around the edit and is reset even if an exception
	 * occurs part-way through.
	 */
	public static void sortFactory(TCComponentFolder folder) throws Exception {
		KUtil.setByPass(true);
		try {
		AIFComponentContext[] childs = folder.getChildren();
		int size = childs.length;
		List<TCComponent> factoryNos = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			factoryNos.add((TCComponent) childs[i].getComponent());
		}
		// All children are taken out first so that adding them back in sorted order sets the
		// folder's order.
		folder.remove("contents", factoryNos);
		folder.refresh();
		// A failed property read makes the pair compare equal; since Collections.sort is stable,
		// such items keep their prior relative order.
		Collections.sort(factoryNos, new Comparator<TCComponent>() {
			@Override
			public int compare(TCComponent o1, TCComponent o2) {
				try {
					String item_id1 = o1.getProperty("item_id");
					String item_id2 = o2.getProperty("item_id");
					return item_id1.compareTo(item_id2);
				} catch (TCException e) {
					e.printStackTrace();
					return 0;
				}
			}
		});
		folder.add("contents", factoryNos);
		} finally {
			KUtil.setByPass(false);
		}
	}

	/**
	 * Prints the sample IDs in natural String order: "20102" comes first because digits sort
	 * before letters, and "DC…" precedes every "DX…", whatever the lengths.
	 */
	public static void main(String[] args) {
		List<String> lists = new ArrayList<>();
		lists.add("20102");
		lists.add("DX12011260004");
		lists.add("DX32011260001");
		lists.add("DX32011260002");
		lists.add("DC2011260001");
		Collections.sort(lists);
		for (String s : lists) {
			System.out.println(s);
		}
	}

	public String getPrefix() {
		return prefix;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * Always uses prefix + time for the ID column, even when IDs exist, alongside whatever flowNo
	 * holds.
	 */
	public Object[] getCCRowData() {
		return new Object[]{index, site, tanko, this, object_name, prefix + time, flowNo};
	}
  


}
