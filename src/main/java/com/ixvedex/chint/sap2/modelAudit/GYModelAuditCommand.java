/*
 * Extends the workflow new-process command with a public selectTargets list that starts empty; the
 * constructor only passes the frame and the application to NewProcessCommand.
 */
package com.ixvedex.chint.sap2.modelAudit;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.workflow.commands.newprocess.NewProcessCommand;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

public class GYModelAuditCommand extends NewProcessCommand{

	public List<InterfaceAIFComponent> selectTargets = new ArrayList<InterfaceAIFComponent>();
	
	public GYModelAuditCommand(Frame frame, AbstractAIFApplication application) {
		super(frame, application);
	}

	
}
