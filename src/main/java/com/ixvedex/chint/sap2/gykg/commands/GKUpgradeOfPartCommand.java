/*
 * Runs GKUpgradeOfPartOperation at once when the command is constructed, passing the command's
 * action string along; any exception is only printed.
 */
package com.ixvedex.chint.sap2.gykg.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.part_upgrade.GKUpgradeOfPartOperation;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class GKUpgradeOfPartCommand extends KCommand 
{
	
	public GKUpgradeOfPartCommand( AbstractAIFApplication app , String commandId , String action )
	{
		super( app , commandId , action );
		try
		{
			new GKUpgradeOfPartOperation( app , action ).executeOperation();
		}
		catch( Exception e)
		{
			e.printStackTrace();
		}
	}

}
