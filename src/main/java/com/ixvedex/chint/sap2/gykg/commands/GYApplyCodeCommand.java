/*
 * Hands a GYApplyCodeDialog, built from the application and the command's action string, to
 * setRunnable.
 */
package com.ixvedex.chint.sap2.gykg.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.sap_gy.GYApplyCodeDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class GYApplyCodeCommand extends KCommand 
{

	public GYApplyCodeCommand( AbstractAIFApplication app, String commandId , String action ) {
		super(app, commandId , action );
		
		setRunnable( new GYApplyCodeDialog( app , action ) );
	}

}
