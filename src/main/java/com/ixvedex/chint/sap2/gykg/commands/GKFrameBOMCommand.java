/*
 * Runs GKFrameBOMOperation at once when the command is constructed; any exception is only printed.
 */
package com.ixvedex.chint.sap2.gykg.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.gk.frame_bom.GKFrameBOMOperation;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class GKFrameBOMCommand extends KCommand 
{
	
	public GKFrameBOMCommand( AbstractAIFApplication app , String commadID , String action )
	{
		super( app , commadID , action );
		try
		{
			new GKFrameBOMOperation( app ).executeOperation();
		}
		catch( Exception e)
		{
			e.printStackTrace();
		}
	}

}
