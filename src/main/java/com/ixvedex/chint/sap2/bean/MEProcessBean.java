/*
 * Holds a process with an id, a name, an optional item revision and an ordered list of its
 * operation beans. addGX appends operations without repeats, and sortGX puts them in numeric order
 * by sequence number. toString shows "id-name".
 */
package com.ixvedex.chint.sap2.bean;

import com.ixvedex.chint.sap2.util.POIUtil;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MEProcessBean implements Cloneable {

	private String id;
	private String name;
	/**
	 * Starts as an empty list; the constructors that take a gxs argument replace it with the
	 * caller's list, which is then sorted and added to in place.
	 */
	private List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();

	private TCComponentItemRevision mepRevision;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<MEProcGXBean> getGxs() {
		return gxs;
	}

	public void setGxs(List<MEProcGXBean> gxs) {
		this.gxs = gxs;
	}

	/**
	 * contains uses equals, and MEProcGXBean does not override it, so only the same instance
	 * counts as a repeat. Two beans with equal fields are both added.
	 */
	public void addGX(MEProcGXBean bean) {
		if (!gxs.contains(bean)) {
			gxs.add(bean);
		}
	}

	public TCComponentItemRevision getMepRevision() {
		return mepRevision;
	}

	public void setMepRevision(TCComponentItemRevision mepRevision) {
		this.mepRevision = mepRevision;
	}

	public MEProcessBean(String id, String name, List<MEProcGXBean> gxs) {
		this.id = id;
		this.name = name;
		this.gxs = gxs;
	}

	public MEProcessBean(String id, String name, List<MEProcGXBean> gxs, TCComponentItemRevision mepRevision) {
		this.id = id;
		this.name = name;
		this.gxs = gxs;
		this.mepRevision = mepRevision;
	}

	public MEProcessBean(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public void sortGX() {
		Collections.sort(gxs, new Comparator<MEProcGXBean>() {
			@Override
			public int compare(MEProcGXBean o1, MEProcGXBean o2) {
				// Parses both sequence numbers and subtracts them, so order is numeric, not
				// textual. For example, "20" (20) against "100" (100) gives -80, so 20 comes
				// first. Collections.sort is stable, so equal numbers keep their insertion order.
				return POIUtil.getIntValue(o1.getBl_sequence_no()) - POIUtil.getIntValue(o2.getBl_sequence_no());
			}

		});
	}

	@Override
	public String toString() {
		// For example, id "P1" and name "Weld" give "P1-Weld"; a null part shows as "null".
		return new StringBuilder().append(id).append("-").append(name).toString();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies fields shallowly, so the clone shares the same gxs list and revision
		// as the original; addGX or sortGX on one changes the list seen by both.
		MEProcessBean bean = (MEProcessBean) super.clone();

		return bean;
	}
}
