/*
 * Exports a project report or a scheme report depending on the action code. Codes containing
 * M008_Project or M030_Project need a selected ZT2_ProjectItem. They show a loading bar and run
 * SpecStatementDialog2 with the code cut to its last underscore segment. M008_Part runs
 * SpecStatementPartOp, and other codes do nothing.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.operation.SpecStatementDialog2;
import com.ixvedex.chint.sap2.operation.SpecStatementPartOp;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Dimension;

/**
 * SAP 方案报表、项目报表
 */
public class SpecStatementCommand extends KCommand {
	private AbstractAIFApplication app;
	private String actionInfo;
	public SpecStatementCommand(AbstractAIFApplication app, String commandId,
			String actionInfo) {
		super(app, commandId, actionInfo);
		this.app = app;
		this.actionInfo = actionInfo;
	}

	@Override
	public void executeModal() throws Exception {
		if (actionInfo.contains("M008_Project") || actionInfo.contains("M030_Project")) {// 项目报表
			System.out.println("开始项目报表导出");
			String strs[] = actionInfo.split("_");
			// This rewrites the field itself, so M030_Project becomes Project. A second execution
			// of the same command object then matches neither branch.
			actionInfo = strs[strs.length - 1];
			InterfaceAIFComponent com = app.getTargetComponent();
			if (com == null || !com.getType().equals("ZT2_ProjectItem")) {
				MessageBox.post("请选择项目对象", "", 2);
				return;
			}
			ProgressBar pb_start = new ProgressBar(new Dimension(250, 50));
			pb_start.startProgress();
			pb_start.setText("正在加载...");
			pb_start.showDialog();
			Thread thread = new Thread(new SpecStatementDialog2(AIFUtility.getCurrentApplication(),actionInfo,pb_start));
			// run() executes the dialog on the current thread, so executeModal returns only after
			// it finishes.
			thread.run();
		} else if (actionInfo.equals("M008_Part")) {
			System.out.println("开始方案报表导出");
			new SpecStatementPartOp(app).run();
		}

	}

}
