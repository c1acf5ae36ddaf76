/*
 * Parses the CHINT_kjbom_M005 preference into KjBean templates for the user's group and opens a
 * KjBomDialog that lists them. If no entry matches the group, it posts a message and opens
 * nothing.
 */
package com.ixvedex.chint.sap2.createKjBom;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.List;

public class CreateKjBomCommand extends KCommand {
	
	public CreateKjBomCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		
		try {
			TCSession session = (TCSession) app.getSession();
			String groupID = SAPUtil.getGroupID(session);
			String[] preferences = ChintPreferenceUtil.getPreferences("CHINT_kjbom_M005", session);
			List<KjBean> kjList = new ArrayList<KjBean>();
			for(String pp:preferences) {
				if(pp.startsWith(groupID)) {
					// Skips the group ID plus one separator character. For group G01, the entry
					// "G01:KJ-A|C1=F1&P;C2=F2" gives id KJ-A with CBeans (C1,F1,P) and (C2,F2,"").
					String substring = pp.substring(groupID.length()+1);
					String[] split = substring.split("\\|");
					String kjbomId = split[0];
					KjBean kjBean = new KjBean(kjbomId);
					String[] split2 = split[1].split(";");
					for(String temp2:split2) {
						String[] split3 = temp2.split("=");
						if(split3[1].contains("&")) {
							String[] split4 = split3[1].split("&");
							CBean cBean = new CBean(split3[0], split4[0],split4[1]);
							kjBean.cbeans.add(cBean);
						}else {
							CBean cBean = new CBean(split3[0], split3[1],"");
							kjBean.cbeans.add(cBean);
						}
					}
					kjList.add(kjBean);
				}
			}
			if(kjList.size()==0) {
				MessageBox.post("首选项中未找到配置，请登陆正确组", "", 4);
				return;
			}
			
			setRunnable(new KjBomDialog(app, "", kjList));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
