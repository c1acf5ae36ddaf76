/*
 * Checks that the selected component is a ZT2_ProjectItem, then shows a loading progress bar and
 * passes it to a StructExportDialog that becomes the command's runnable.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.operation.StructExportDialog;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Dimension;

public class StructExportCommandztdz extends KCommand {
	
	
	public StructExportCommandztdz(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		try {
			System.out.println("开始项目报表导出");
			InterfaceAIFComponent comp = app.getTargetComponent();
			// A missing or wrong-typed selection posts the same message and returns before
			// setRunnable, so nothing runs.
			if(comp==null) {
				MessageBox.post("请选择项目对象", "", 2);
				return;
			}
			if(!comp.getType().equals("ZT2_ProjectItem")) {
				MessageBox.post("请选择项目对象", "", 2);
				return;
			}
			
			ProgressBar pb_start = new ProgressBar(new Dimension(250, 50));
			pb_start.startProgress();
			pb_start.setText("正在加载...");
			// The progress bar is already showing when it is passed to StructExportDialog.
			pb_start.showDialog();
			setRunnable(new StructExportDialog(app, actionInfo, pb_start));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
