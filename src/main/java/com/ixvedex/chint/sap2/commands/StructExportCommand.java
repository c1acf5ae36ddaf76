/*
 * Checks in the constructor that a ZT2_ProjectItem is selected. It then shows a loading progress
 * bar and sets a StructExportDialog, built with the action code and that bar, as the runnable. A
 * missing or wrong target posts a prompt and sets nothing, and any exception is only printed.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.operation.StructExportDialog;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Dimension;

public class StructExportCommand extends KCommand {

	public StructExportCommand(AbstractAIFApplication app,
			String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		
		try {
			System.out.println("开始项目报表导出");
			InterfaceAIFComponent com = app.getTargetComponent();
			if(com==null){
				MessageBox.post("请选择项目对象", "", 2);
				return;
			}
			
			if (!com.getType().equals("ZT2_ProjectItem")) {
				MessageBox.post("请选择项目对象", "", 2);
				return;
			}
			ProgressBar pb_start = new ProgressBar(new Dimension(250, 50));
			pb_start.startProgress();
			pb_start.setText("正在加载...");
			pb_start.showDialog();
			
			setRunnable(new StructExportDialog(app,actionInfo,pb_start));
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
