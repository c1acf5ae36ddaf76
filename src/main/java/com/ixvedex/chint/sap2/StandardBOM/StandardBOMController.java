/*
 * Keeps a reference to its StandardBOMDialog and has no other behavior.
 */
package com.ixvedex.chint.sap2.StandardBOM;

public class StandardBOMController {

	private StandardBOMDialog dialog;

	public StandardBOMController(StandardBOMDialog dialog) {
		this.dialog = dialog;
	}

}
