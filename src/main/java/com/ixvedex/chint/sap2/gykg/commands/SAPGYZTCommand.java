/*
 * Runs the same SAPGYGGOperation as SAPGYGGCommand but passes true as a second argument; any
 * exception is only printed.
 */
package com.ixvedex.chint.sap2.gykg.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.sap_gy.SAPGYGGOperation;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class SAPGYZTCommand extends KCommand 
{
	
	public SAPGYZTCommand( AbstractAIFApplication app , String commadID , String action )
	{
		super( app , commadID , action );
		try
		{
			new SAPGYGGOperation( app , true).executeOperation();
		}
		catch( Exception e)
		{
			e.printStackTrace();
		}
	}

}
