/*
 * Runs a fixed classification lookup in the constructor and only prints the results and timings to
 * standard output. It resolves an ICS id from ICM0802 and 材料标记. When an id is found, it then
 * fetches the component for 3ZDB2096. No runnable is set.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 库存查询
 */
public class StockQueryCommand extends KCommand {
	private SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public StockQueryCommand(AbstractAIFApplication app,
			String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		System.out.println("库存查询");
		TCSession session=(TCSession) app.getSession();
		try {
			int icsId = SAPUtil.getIcsId("ICM0802", "材料标记", session);
			System.out.println("开始------>"+format.format(new Date()));
			System.out.println("查找的icsId:" + icsId);
			// -1 means no id was found, and the component lookup is skipped.
			if (icsId != -1) {
				TCComponent comp = SAPUtil.getICSComp("ICM0802", icsId, "3ZDB2096",session);
				System.out.println("comp:"+comp);
			}
			System.out.println("--------结束->"+format.format(new Date()));
		} catch (TCException e) {
			e.printStackTrace();
		}
	}

}
