/*
 * On modal execution, maps the user's group to a type letter through CHINT_TYBOMTOSAP entries of
 * the form type:group;group. SAPBJYBOperation runs for types B, C and D, and for group M060
 * whatever its type. Types A and E get a warning. Any other result, including a group found in no
 * entry, does nothing.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.sap.SAPBJYBOperation;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

public class SAPBJYBCommand extends KCommand {

	public SAPBJYBCommand(AbstractAIFApplication app, String commandId,
			String actionInfo) {
		super(app, commandId, actionInfo);
	}

	@Override
	public void executeModal(){
		try {
			TCSession session = (TCSession) app.getSession();
			String[] prefs = ChintPreferenceUtil.getPreferences(
					"CHINT_TYBOMTOSAP", session);
			String groupID = SAPUtil.getGroupID(session);
			String fa = "";
			// Since break leaves only the inner loop, the last entry that lists the group decides
			// the type.
			for (String pref : prefs) {
				String[] split = pref.split(":");
				String type = split[0];
				String[] groups = split[1].split(";");
				for (String grpId : groups) {
					if (grpId.equals(groupID)) {
						fa = type;
						break;
					}
				}
			}
			System.out.println("fa==>" + fa);
			if (groupID.equals("M060") || fa.equals("B") || fa.equals("D")|| fa.equals("C")) {
				new SAPBJYBOperation(app, session, groupID, fa).executeOperation();
			}else if (fa.equals("A") || fa.equals("E")) {
				MessageBox.post("当前组不可使用该功能", "警告", 2);
			}			
		} catch (Exception e) {
			e.printStackTrace();
			// Failures are both printed and shown to the user.
			MessageBox.post(e);
		}
	}

}
