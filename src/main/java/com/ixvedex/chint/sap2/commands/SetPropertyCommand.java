/*
 * Validates the selected drawing revision in the constructor, and if it passes, shows a progress
 * dialog and sets SetPropertyOperation as the runnable. The target must be a ZT2_Design3DRevision
 * owned by the logged-in user, with an item_id that starts with 1ZDB in any case. Each failed
 * check posts its own prompt and sets nothing, and a TCException while reading the owner or
 * properties is only printed.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.setProperty.SetPropertyOperation;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Dimension;

/**
 * 刷新属性
 */
public class SetPropertyCommand extends KCommand {

	public SetPropertyCommand(AbstractAIFApplication app, String commandId,
			String actionInfo) {
		super(app, commandId, actionInfo);
		
		// The target is cast and read; with nothing selected the prompt to select a drawing
		// revision is shown.
		TCComponent tar=(TCComponent) app.getTargetComponent();
		if(tar==null || !tar.getType().equals("ZT2_Design3DRevision")){
			MessageBox.post("请选中图纸版本","", 1);
		}else{
			TCSession session=(TCSession) app.getSession();
			TCComponentUser user=session.getUser();
			try {
				TCComponent owningUser = tar.getRelatedComponent("owning_user");
				// Ownership is decided by comparing UIDs, not object references.
				if(user.getUid().equals(owningUser.getUid())){
					
					if(!tar.getProperty("item_id").toUpperCase().startsWith("1ZDB")){
						MessageBox.post("请选择工程图","", 1);
					}else{
						ProgressBar pb=new ProgressBar(new Dimension(250,50));
						pb.startProgress();
						pb.setText("正在刷新属性...");
						pb.showDialog();
						setRunnable(new SetPropertyOperation (app,pb));
					}
				}else{
					MessageBox.post("此图纸未拥有所有权","",1);
				}
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
	}

}
