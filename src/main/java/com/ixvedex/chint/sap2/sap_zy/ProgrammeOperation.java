/*
 * Its execute step does nothing, and getOne always returns null.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.teamcenter.rac.aif.AbstractAIFOperation;

public class ProgrammeOperation extends AbstractAIFOperation{

	@Override
	public void executeOperation() throws Exception {
	}
	
	public String[] getOne(){
		return null;
	}
}
