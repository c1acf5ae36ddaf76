/*
 * Handles a revise command for the selected ZT2_XXDRevision. Checks run in a fixed order:
 * something is selected, it has that type, it has a release status, and the user can write its
 * item. When a check fails, the handler posts a message and returns null. Next it reads the
 * CHINT_SCXXCDTZD_PZ preference into a map from sheet type to template ID. It then looks up the
 * sheet type in table CHINT_XXD_000 by the component's string ID. Only the type compared against
 * the select variable queues a ReviseInfoSheetOperation, which gets the matching template ID.
 */
package com.fentalin.plm.ztdz.handlers;

import com.fentalin.plm.ztdz.operation.ReviseInfoSheetOperation;
import com.fentalin.plm.ztdz.utils.DocumentUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class ReviseInfoSheetHandler extends AbstractHandler{
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		AbstractAIFApplication app = AIFUtility.getCurrentApplication();
		InterfaceAIFComponent	targetComponent =  app.getTargetComponent();
		String puid = "";
		TCSession session= (TCSession)app.getSession();
		String select = "";
		String[] xxdTypes=null;
		Map<String,String> dataMap = new HashMap<String,String>();
		String excelPuid = "";
		
		// This must run before getType, which is called on the same target component.
		if (targetComponent==null)
		{
			MessageBox.post("请选择生产信息传递通知单版本后再修订","",2);
			return null;
		}
		String objType =  app.getTargetComponent().getType();	
		System.out.println(objType);
		if (!"ZT2_XXDRevision".equals(objType))
		{
			MessageBox.post("请选择生产信息传递通知单版本后再修订","",2);
			return null;
		}
		try {
			// If reading release_status_list throws, the exception is only printed and the later
			// steps still run.
			TCComponent[] comps = (((TCComponent)targetComponent).getRelatedComponents("release_status_list"));
			if (comps==null || comps.length == 0)
			{
				MessageBox.post("请在生产信息传递通知单版本发布后再修订","",2);
				return null;
			}
		} catch (TCException e1) {
			e1.printStackTrace();
		}
		try {
			TCComponentItem xxdItem = ((TCComponentItemRevision)targetComponent).getItem();
			// A failure in getItem or checkPrivilege is also only printed, so the write check is
			// skipped rather than blocking.
			try {
				boolean write =  session.getTCAccessControlService().checkPrivilege(xxdItem,"WRITE");
				if (!write)
				{
					MessageBox.post("当前用户没有对对象的写权限","",2);
					return null;
				}
			} catch (TCException e1) {
				e1.printStackTrace();
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
		//获取当前puid
		try {
			// If this call fails, puid stays "" and the database lookup runs with an empty ID.
			puid = session.componentToString(targetComponent);
			System.out.println("puid"+puid);
		} catch (TCException e) {
			e.printStackTrace();
		}
		//读取首选项CHINT_SCXXCDTZD_PZ，建立通知单类型与模板puid的对应关系
		xxdTypes = session.getPreferenceService().getStringValues("CHINT_SCXXCDTZD_PZ");
		
		if (xxdTypes!=null)
		{
			for (String str:xxdTypes)
			{
				// Each entry has the form type;template, so "A;B" maps A to B. Text after a second
				// semicolon is dropped, and a later entry with the same type replaces the earlier
				// one.
				String[] typeAndTemplate = str.split(";");
				dataMap.put(typeAndTemplate[0], typeAndTemplate[1]);
			}
		}else {
			// Processing continues after this warning with an empty map, so the template lookup
			// below returns null.
			MessageBox.post("请通知管理员检查首选项CHINT_SCXXCDTZD_PZ是否配置","",2);
		}
		select = getDbSt(session,puid);
		System.out.println("XXDLX-select==>"+select);
		if (select.isEmpty())
		{
			MessageBox.post("数据库数据XXDLX未获取","",2);
			return null;
		}
		// Any other non-empty type falls through and returns null without a message.
		if ("中压电流互感器信息单".equals(select))
		{
			excelPuid = dataMap.get(select);
			ReviseInfoSheetOperation operation = new ReviseInfoSheetOperation(app, session, targetComponent, select,excelPuid);
			session.queueOperation(operation);
		}
		
		return null;
	}
	/**
	 * 在数据库查询通知单类型
	 * @param session
	 * @param puid
	 * @return
	 */
	private String getDbSt(TCSession session,String puid) {
		// Stays "" when no row matches or when the query fails, and the caller tests for that with
		// isEmpty.
		String selectType = "";
		try {
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			String query = "SELECT * FROM CHINT_XXD_000 where XXDID=?";
			PreparedStatement stmt = conn.prepareStatement(query);
			
			ResultSet rs_get = null;
			try {
				stmt.setString(1, puid);
				rs_get = stmt.executeQuery();
				// When several rows share the same XXDID, the XXDLX of the last row read wins.
				while (rs_get.next()) {
						selectType = rs_get.getString("XXDLX");			
				}
				System.out.println("XXDLX-selectType==>"+selectType);
				DocumentUtil.disconnect(conn, stmt, rs_get);	
				return selectType;				
			} catch (Exception e) {
				e.printStackTrace();
				// On a query error the connection is closed here, and the method returns whatever
				// selectType held, usually "".
				DocumentUtil.disconnect(conn, stmt, rs_get);
				System.out.println("ReviseInfoSheetHandler.getDbSt数据库获取异常");
			}

		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("ReviseInfoSheetHandler.getDbSt方法异常");			
		}
		return selectType;
	}

}
