/*
 * Hands a SAPGYDialog built from the application to setRunnable, with no other setup.
 */
package com.ixvedex.chint.sap2.gykg.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.sap_gy.SAPGYDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class SAPGYCommand extends KCommand 
{

	public SAPGYCommand( AbstractAIFApplication app, String commandId , String action ) {
		super(app, commandId , action );
		
		setRunnable( new SAPGYDialog( app )  );
	}

}
