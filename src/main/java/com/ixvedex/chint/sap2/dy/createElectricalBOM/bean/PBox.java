/*
 * Two-string holder registered under the MyBatis type alias "PBox", so mapper configuration can
 * refer to it by that short name.
 */
package com.ixvedex.chint.sap2.dy.createElectricalBOM.bean;

import org.apache.ibatis.type.Alias;

@Alias("PBox")
public class PBox {
	private String pBoxId;
	private String factory;

	public String getpBoxId() {
		return pBoxId;
	}

	public void setpBoxId(String pBoxId) {
		this.pBoxId = pBoxId;
	}

	public String getFactory() {
		return factory;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}

}
