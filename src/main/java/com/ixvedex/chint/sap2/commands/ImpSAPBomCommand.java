/*
 * Sets a HistoryFolderDialog built on the current session as the command's runnable; if that
 * construction throws, the stack trace is printed and no runnable is set.
 */
package com.ixvedex.chint.sap2.commands;

import com.fentalin.plm.getGCTH.HistoryFolderDialog;
import com.ixvedex.chint.sap2.KCommand;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCSession;

public class ImpSAPBomCommand extends KCommand {
	public ImpSAPBomCommand(AbstractAIFApplication app, String commandId,String actionInfo){
		super(app, commandId, actionInfo);
		try{
			TCSession session = (TCSession)app.getSession();
			setRunnable(new HistoryFolderDialog(session));
		}catch(Exception e ){
			e.printStackTrace();
		}
		
	}
}
