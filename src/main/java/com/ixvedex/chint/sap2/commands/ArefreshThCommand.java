/*
 * Runs only for users logged into group M046. Takes a selected item revision and collects the
 * revisions in its BOM structure through BomToSapUtil. Each item whose id lacks six consecutive
 * digits gets that id copied into zt2_standardno. The top item is updated whatever its type;
 * structure members are updated only when their item type is ZT2_Design3D. The BOM window serves
 * only the collection and is saved and closed before any property is written.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.util.BomToSapUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.MessageBox;

import java.util.List;

public class ArefreshThCommand extends KCommand {
	private TCComponentItemType type;
	private TCTypeService service;
	private TCSession session;

	public ArefreshThCommand(AbstractAIFApplication app,
			String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
	}

	@Override
	public void executeModal() throws Exception {
		InterfaceAIFComponent targetComponent = app
				.getTargetComponent();
		session = (TCSession) app.getSession();	
		String groupID = SAPUtil.getGroupID(session);
		if(!groupID.equals("M046")){
			MessageBox.post("当前登录组不是互感器，不能使用当前功能。", "提示", 2);
			return;
		}
		// Null is rejected here; a component that is not a revision passes this check but reaches
		// the final else branch.
		if(targetComponent == null || !(targetComponent instanceof TCComponent)){
			MessageBox.post("请选择图纸对象进行操作。", "提示",
					2);
			return;
		}
		type = (TCComponentItemType) session.getTypeComponent("Item");
		 TCComponentBOMLine line = null;
		if (targetComponent instanceof TCComponentItemRevision) {
			TCComponentItemRevision rev = (TCComponentItemRevision) targetComponent;

			service = session.getTypeService();
			TCComponentBOMWindowType winType = (TCComponentBOMWindowType) service
					.getTypeComponent("BOMWindow");
			TCComponentBOMWindow window = (TCComponentBOMWindow) winType
					.create(null);
			line = (TCComponentBOMLine) window.setWindowTopLine(
					rev.getItem(), rev, null, null);
			List<TCComponentItemRevision> bomRevs = BomToSapUtil
					.getBomLineTreeNodeSOA2(line);	
			window.save();
			window.close();
			String stringProperty = rev.getStringProperty("item_id");
			// Example: ABC123456 has six digits in a row and is left unchanged, while AB12-3456
			// does not and gets copied.
			if(!checkGCT(stringProperty)){
				rev.getItem().setStringProperty("zt2_standardno", stringProperty);
			}
			for(TCComponentItemRevision revision : bomRevs){
				TCComponentItem item = revision.getItem();
				String id = item.getStringProperty("item_id");
				if(item.getType().equals("ZT2_Design3D")
						&& !checkGCT(id)){
					System.out.println(item);
					item.setStringProperty("zt2_standardno", id);	
				}						
			}
			if(!buffer.toString().equals("")){
				MessageBox.post(buffer.toString(), "提示",
						2);				
			}else{
				MessageBox.post("属性设置完成", "提示",
						2);	
			}
		} else {
			MessageBox.post("请选择版本对象", "",
					1);
			return;
		}
		
	}
	
	// true when the id contains six consecutive digits
	public boolean checkGCT(String itemId){
		Boolean flag = false;
		// Because matches needs the whole string to fit, the leading and trailing .* let the digit
		// run sit anywhere in the id.
		String reg = "^.*\\d{6}.*$";
		if(itemId.matches(reg)){
			flag = true;
		}		
		return flag;		
	}
	
	/**
	 * If it holds text, it is shown at the end in place of the completion notice.
	 */
	private StringBuilder buffer = new StringBuilder("");
}
