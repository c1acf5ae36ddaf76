/*
 * Runs SAPGYGGOperation with only the application at once when the command is constructed; any
 * exception is only printed.
 */
package com.ixvedex.chint.sap2.gykg.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.sap_gy.SAPGYGGOperation;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class SAPGYGGCommand extends KCommand 
{
	
	public SAPGYGGCommand( AbstractAIFApplication app , String commadID , String action )
	{
		super( app , commadID , action );
		try
		{
			new SAPGYGGOperation( app ).executeOperation();
		}
		catch( Exception e)
		{
			e.printStackTrace();
		}
	}

}
