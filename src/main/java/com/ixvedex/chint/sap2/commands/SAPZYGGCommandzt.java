/*
 * Resolves the current user's group to a category letter through the CHINT_TYBOMTOSAP preference
 * and runs the matching operation. B or D starts SAPZYGGOperation, A starts SAPGYGGOperation, C
 * starts SAPBYOperation and E starts SAPZYGGOperation2. Any other letter, including no match at
 * all, runs nothing.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.sap_by.SAPBYOperation;
import com.ixvedex.chint.sap2.sap_gy.SAPGYGGOperation;
import com.ixvedex.chint.sap2.sap_zy.SAPZYGGOperation;
import com.ixvedex.chint.sap2.sap_zy.SAPZYGGOperation2;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

public class SAPZYGGCommandzt extends KCommand {

	private AbstractAIFApplication app;
	
	public SAPZYGGCommandzt(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		this.app=app;
		
	}

	@Override
	public void executeModal() throws Exception {
		
		TCSession session = (TCSession) app.getSession();
		String[] prefs = ChintPreferenceUtil.getPreferences("CHINT_TYBOMTOSAP", session);
		String groupID = "";
		try {
			// If a TCException is thrown here, groupID stays empty and the stack trace is printed,
			// but the preference scan below still runs.
			groupID = SAPUtil.getGroupID(session);
		} catch (TCException e1) {
			e1.printStackTrace();
		}
		String category="";// 分类
		// Each entry reads letter:group;group, so "B:G01;G02" gives B for group G02. The break
		// leaves only the inner loop, so when several entries list the same group, the last one
		// wins.
		for(String pref:prefs) {
			String[] split = pref.split(":");
			String fa = split[0];
			String[] groups = split[1].split(";");
			for(String grpId:groups) {
				if(grpId.equals(groupID)) {
					category=fa;
					break;
				}
			}
		}
		System.out.println("fa==>"+category);
		
		if(category.equals("B")||category.equals("D")) {
			// This call is not wrapped, so its exceptions leave executeModal. The A branch only
			// prints its exceptions, while C and E also show theirs in a message box.
			new SAPZYGGOperation(app).executeOperation();
		}else if(category.equals("A")) {
			try {
				new SAPGYGGOperation(app).executeOperation();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(category.equals("C")){
			try {
				new SAPBYOperation(app).executeOperation();
			} catch (Exception e) {
				MessageBox.post(e);
				e.printStackTrace();
			}	
		}else if(category.equals("E")){
			try {
				new SAPZYGGOperation2(app).executeOperation();
			} catch (Exception e) {
				MessageBox.post(e);
				e.printStackTrace();
			}	
		}
		
		
	}

}
