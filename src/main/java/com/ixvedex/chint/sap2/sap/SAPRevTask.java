/*
 * Callable whose call only returns "success"; sendRev has an empty body.
 */
package com.ixvedex.chint.sap2.sap;

import java.util.concurrent.Callable;

public class SAPRevTask implements Callable<String> {

	@Override
	public String call() throws Exception {
		
		return "success";
	}
	
	public void sendRev() throws Exception{		
	}
	

}
