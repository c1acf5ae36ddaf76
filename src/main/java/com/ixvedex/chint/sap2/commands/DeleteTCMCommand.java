/*
 * Starts a "Delete TCM" process on every component selected in the application and reports success
 * or the failure message in a message box. The work runs in executeModal rather than in the
 * constructor, so the application is kept in a field for that later call.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.List;

public class DeleteTCMCommand extends KCommand{
	private AbstractAIFApplication app;
	public DeleteTCMCommand(AbstractAIFApplication app, String cmdId, String cmdName) {
		super(app, cmdId, cmdName);
		this.app = app;
	}

	public void executeModal() throws Exception{
		InterfaceAIFComponent[] comps = app.getTargetComponents();
		if(comps == null || comps.length == 0){
			MessageBox.post("请选择需要删除发布的对象", "", 2);
			return;
		}
		TCSession session = (TCSession) app.getSession();
		try{
			List<TCComponent> lists = new ArrayList<TCComponent>();
			for(InterfaceAIFComponent comp:comps){
				// The cast comes before any process is started, so a selected object that is not a
				// TCComponent throws here, the catch below reports it, and nothing is submitted.
				lists.add((TCComponent) comp);
			}
			// All selected components go together into one createProcess call, not one process per
			// object.
			KUtil.createProcess(session, lists, "Delete TCM");
			MessageBox.post("删除发布成功", "", 2);
		}
		catch (Exception e) {
			MessageBox.post("删除发布异常:"+e.getMessage(), "", 2);
			e.printStackTrace();
		}
	}
}
