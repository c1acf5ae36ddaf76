/*
 * Chooses a dialog at construction from the user's CHINT_TYBOMTOSAP type letter. Types B through F
 * open SAPZYDialogzt with that letter, and type A opens SAPGYDialog. Any other result, including a
 * group found in no entry, sets no runnable.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.sap_gy.SAPGYDialog;
import com.ixvedex.chint.sap2.sap_zy.SAPZYDialogzt;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCSession;

public class SAPZYCommandzt extends KCommand {

	public SAPZYCommandzt(AbstractAIFApplication app, String commandId,
			String actionInfo) {
		super(app, commandId, actionInfo);
		TCSession session = (TCSession) app.getSession();
		String groupID = "";
		try {
			groupID = SAPUtil.getGroupID(session);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String[] prefs2 = ChintPreferenceUtil.getPreferences(
				"CHINT_TYBOMTOSAP", session);
		try {
			// Each group lookup is guarded separately; if both fail, groupID stays empty and
			// matches no entry.
			groupID = SAPUtil.getGroupID(session);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String fa = "";
		// Entries read type:group;group; a group listed under several entries takes the type of
		// the last one.
		for (String pref : prefs2) {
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
		System.out.println("id: " + groupID);
		System.out.println("fa: " + fa);
		if (fa.equals("B") || fa.equals("C") || fa.equals("D")|| fa.equals("E")||fa.equals("F") ){
			setRunnable(new SAPZYDialogzt(app, fa));
		}else if(fa.equals("A")){
			try {
				setRunnable(new SAPGYDialog(app));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	

	

}
