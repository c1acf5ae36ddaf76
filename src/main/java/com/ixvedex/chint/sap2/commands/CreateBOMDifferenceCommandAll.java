/*
 * Chooses the BOM difference dialog for the user's group from CHINT_ECN_COMPARE_RULE entries of
 * the form type:group;group and passes it to setRunnable. Groups mapped to A or B get
 * CreateBOMDifferenceDialogzt. Any other type, or a group found in no entry, gets
 * CreateBOMDifferenceDialog.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.dy.createBOMDifference.CreateBOMDifferenceDialog;
import com.ixvedex.chint.sap2.dy.createBOMDifference.CreateBOMDifferenceDialogzt;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

public class CreateBOMDifferenceCommandAll extends KCommand {

	public CreateBOMDifferenceCommandAll(AbstractAIFApplication app,
			String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		try {
			TCSession session = (TCSession) (Object) app
					.getSession();
			String groupID = SAPUtil.getGroupID(session);
			String[] prefs = ChintPreferenceUtil.getPreferences("CHINT_ECN_COMPARE_RULE", session);
			if(prefs==null||prefs.length==0) {
				MessageBox.post("CHINT_ECN_COMPARE_RULE首选项配置不正确", "", 1);
				return;
			}
			String fa = "C";
			// The break leaves only the inner loop, so a group listed under several entries takes
			// the type of the last one.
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
			System.out.println("group:" + groupID + "==>" + fa);
			if(fa.equals("A")) {
				setRunnable(new CreateBOMDifferenceDialogzt(app));
				return;
			}else if(fa.equals("B")) {
				setRunnable(new CreateBOMDifferenceDialogzt(app));
				return;
			}
			setRunnable(new CreateBOMDifferenceDialog(app));
			return;
		} catch (Exception e) {
			// Any failure, including an entry with no colon, is shown in a message box, and no
			// runnable is set.
			MessageBox.post("错误：" + e.getMessage(), "", 1);
		}
	}
}
