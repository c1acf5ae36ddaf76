/*
 * A WBS entry holding its name, its number and the networks under it. addNetworks builds a
 * NetworkBean from raw fields and appends it, and getNetworkNo lists the network numbers in the
 * order they were added.
 */
package com.ixvedex.chint.sap2.projectTest;

import java.util.ArrayList;
import java.util.List;

public class WBSBean {
	private String WBSName;
	private String WBSNo;

	private List<NetworkBean> networks = new ArrayList<NetworkBean>();

	public String getWBSName() {
		return WBSName;
	}

	public void setWBSName(String wBSName) {
		WBSName = wBSName;
	}

	public String getWBSNo() {
		return WBSNo;
	}

	public void setWBSNo(String wBSNo) {
		WBSNo = wBSNo;
	}

	public WBSBean(String wBSName, String wBSNo) {
		super();
		WBSName = wBSName;
		WBSNo = wBSNo;
	}

	public void addNetworks(String networkNo, String networkName,
			String projectState, String factory) {
		NetworkBean bean = new NetworkBean(networkNo, networkName, projectState, factory);
		networks.add(bean);
	}
	
	
	
	/**
	 * Builds a fresh list on every call, so editing the result leaves `networks` unchanged;
	 * duplicates are kept.
	 */
	public List<String> getNetworkNo() {
		List<String> lists = new ArrayList<String>();
		for (NetworkBean w : networks) {
			lists.add(w.getNetWorkNo());
		}
		return lists;
	}

	public List<NetworkBean> getNetworks() {
		return networks;
	}

	public void setNetworks(List<NetworkBean> networks) {
		this.networks = networks;
	}

	/**
	 * For example, number "W1" and name "Pump" give "W1-Pump".
	 */
	@Override
	public String toString() {
		return this.WBSNo + "-" + this.WBSName;
	}

}
