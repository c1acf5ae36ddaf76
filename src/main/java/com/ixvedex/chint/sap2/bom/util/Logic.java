/*
 * Answers questions about BOM lines by sending a command request to the command factory and
 * reading a boolean from the response's data map. The virtual check uses Suspend level and the
 * expand check uses Skip level; a failed response gives false. The revision overload returns true
 * unless an MEProcessRevision references the revision through IMAN_METarget.
 */
package com.ixvedex.chint.sap2.bom.util;

import com.ixvedex.chint.sap2.bom.logicCommand.CommandFactory;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandLevel;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandRequest;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandResponse;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

public class Logic {
	
	public static boolean IsRealPartOrVirtualPart(TCComponentBOMLine _Bomline)
	{
		CommandRequest requst = new CommandRequest(new CommandLevel(CommandLevel.ProcessLevel.Suspend),_Bomline);
		CommandResponse Response =  CommandFactory.CreateInstance().handleMessage(requst);
		if(Response.getSuccessed())
		{
			// The cast unboxes the value, so a successful response must store a Boolean under
			// "virtual"; a missing entry throws NullPointerException.
			return (boolean)Response.getDataMap().get("virtual");
		}
		else
		{
			return false;
		}
	}
	public static boolean IsExpendBomLine(TCComponentBOMLine _Bomline)
	{
		CommandRequest requst = new CommandRequest(new CommandLevel(CommandLevel.ProcessLevel.Skip),_Bomline);
		CommandResponse Response =  CommandFactory.CreateInstance().handleMessage(requst);
		if(Response.getSuccessed())
		{
			// Same unboxing rule as above, for the "Expend" entry.
			return (boolean)Response.getDataMap().get("Expend");
		}
		else
		{
			return false;
		}
	}
	
	
	public static boolean IsRealPartOrVirtualPart(TCComponentItemRevision _item)
	{
		try {
			boolean flag = true;
			AIFComponentContext[] meops = _item.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
			if (meops != null && meops.length > 0)
			    flag = false;
			return flag;
		} catch (TCException e) {

			e.printStackTrace();
		}
		
		// Reached only when the lookup throws, so a failed lookup returns the same false as a
		// referenced revision.
		return false;
	}

}
