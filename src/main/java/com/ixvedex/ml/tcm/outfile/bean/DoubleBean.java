/*
 * Holds one Double, starting at 0.0 rather than null.
 */
package com.ixvedex.ml.tcm.outfile.bean;

public class DoubleBean {

	private Double value=Double.valueOf(0.0);

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
		this.value = value;
	}
	
}
