/*
 * Reads the CHINT_MPKTBOM preference entries that start with the user's group id and parses each
 * into an AutoKTBean keyed by its first field. It then runs AutoKTOp on the selected
 * ZT2_ProjectItem with that map. Other selection types are refused, and an empty map stops with an
 * error message.
 */
package com.ixvedex.chint.sap2.commands;

import com.fentalin.plm.getGCTH.AutoKTBean;
import com.fentalin.plm.getGCTH.AutoKTOp;
import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoCreateBomComd extends KCommand {
	public AutoCreateBomComd(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		TCSession session = (TCSession) app.getSession();
		String groupID = "";
		try {
			groupID = SAPUtil.getGroupID(session);
			InterfaceAIFComponent targetComponent = app.getTargetComponent();
			String type = targetComponent.getType();
			if (!type.equals("ZT2_ProjectItem")) {
				MessageBox.post("请选择BOM行或者版本对象", "", 1);
				return;
			}
			Map<String, AutoKTBean> beans = new HashMap<String, AutoKTBean>();
			String[] prefs = ChintPreferenceUtil.getPreferences("CHINT_MPKTBOM", session);
			for (String pref : prefs) {
				// startsWith also matches entries for any longer group id that begins with this
				// one.
				if (pref.startsWith(groupID)) {
					// Text after the first colon is name|code|folder|children|gxbm, with children
					// as code:qty pairs joined by semicolons; for G1:X|F1|D1|W1:2;W2:5|P the
					// children are W1 and W2 with quantities 2 and 5.
					String msg = pref.substring(pref.indexOf(":") + 1);
					String[] split = msg.split("\\|");
					List<String> childWlbm = new ArrayList<String>();
					List<String> childQty = new ArrayList<String>();
					AutoKTBean bean = new AutoKTBean();
					bean.setCcpName(split[0]);
					bean.setFabmCode(split[1]);
					bean.setFolderName(split[2]);
					bean.setGxbm(split[4]);
					String[] childMsgs = split[3].split(";");
					for (String childMsg : childMsgs) {
						String[] codeAndQty = childMsg.split(":");
						childWlbm.add(codeAndQty[0]);
						childQty.add(codeAndQty[1]);
					}
					bean.setChildQty(childQty);
					bean.setChildWlbm(childWlbm);
					// A later entry with the same first field replaces the earlier bean.
					beans.put(split[0], bean);
				}
			}
			if (beans.size() == 0) {
				MessageBox.post("数据不符合逻辑，请联系管理员.", "", 1);
				return;
			}
			new AutoKTOp(app, actionInfo, (TCComponent) targetComponent, beans).executeOperation();			
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
}
