/*
 * Hands a GYBOMExportDialog built from the application to setRunnable, with no other setup.
 */
package com.ixvedex.chint.sap2.gykg.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.report.GYBOMExportDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class GYBOMExportCommand extends KCommand 
{
	public GYBOMExportCommand( AbstractAIFApplication app , String commandId , String action )
	{
		super( app, commandId, action );
		setRunnable( new GYBOMExportDialog( app ) );
	}
}
