/*
 * Checks the selected item revisions against the current group and a mode letter, then records one
 * transfer request row per revision in a database table; it does not transfer anything itself.
 * executeOperation first stops on an empty or "dba" group, and on a group with no entry in the
 * CHINT_ORG_TechnologyClassification preference. It then checks every target before any row is
 * written, so one invalid target cancels the whole batch. Mode "B" or "D" needs drawing or part
 * revisions, and "C" needs released objects. Any other mode runs the BOM and release checks only
 * for group M060.
 */
package com.ixvedex.chint.sap2.sap;

import com.ixvedex.chint.sap2.create_proc.CreateProcBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SAPBJYBOperation extends AbstractAIFOperation {
	private AbstractAIFApplication app;
	private TCSession session;
	
	/**
	 * Group code that is written to the factory column and used as the preference key; an empty
	 * value or "dba" ends the operation at once.
	 */
	private String groupID;
	/**
	 * Mode letter that selects which check runs for each target; it must not be null, because it
	 * is compared with equals.
	 */
	private String fa;
	
	
	
	
	public SAPBJYBOperation(AbstractAIFApplication app,TCSession session,String groupID,String fa){
		this.app = app;
		this.session = session;
		this.groupID = groupID;
		this.fa = fa;
	}

	@Override
	public void executeOperation() throws Exception {
		InterfaceAIFComponent[] targets = app.getTargetComponents();
		if(KUtil.isEmpty(groupID) || groupID.equalsIgnoreCase("dba")){
			MessageBox.post("当前组不可使用该功能","警告",2);
			return;
		}
		// The bean is only checked for existence: a null result means the group has no entry in
		// the preference, and the operation stops.
		CreateProcBean bean = CreateProcController.getProcPres(session, "CHINT_ORG_TechnologyClassification", groupID);
		if(bean == null){
			System.out.println("groupID:"+groupID);
			MessageBox.post("未找到["+groupID+"]配置,请检查首选项<CHINT_ORG_TechnologyClassification>","",2);
			return;
		}
		
		if(targets == null || targets.length==0){
			MessageBox.post("请选择图纸版本","警告",2);
			return;
		}else{
			// Every target is checked here before the database is opened; the first failing target
			// posts a message and returns, so no rows are written for any of them.
			for(InterfaceAIFComponent target : targets){
				if(!(target instanceof TCComponentItemRevision)){
					MessageBox.post("请选择图纸版本","警告",2);
					return;
				}
				if(fa.equals("B")||fa.equals("D")){
					if(!target.getType().equals("ZT2_Design3DRevision") && !target.getType().equals("Part Revision")){
						MessageBox.post("请选择图纸/物料版本","",2);
						return;
					}
				}else if(fa.equals("C")){
					if(KUtil.isTCM((TCComponent)target) == false){
						MessageBox.post("图纸未发布，不能执行传递操作","警告",2);
						return;
					}
				}else{
					if(groupID.equals("M060")){
						if(!target.getType().equals("ZT2_Design3DRevision") && !target.getType().equals("Part Revision")){
							MessageBox.post("请选择图纸/物料版本","",2);
							return;
						}
						// For M060 the revision needs a structure revision, and both the revision
						// and that structure revision need at least one release status.
						TCComponentItemRevision degignRev = (TCComponentItemRevision)target;
						TCComponent bomRev = degignRev.getRelatedComponent("structure_revisions");
						
						if(bomRev == null){
							MessageBox.post(AIFUtility.getActiveDesktop(),"所选对象没有BOM视图，无法传递！","",2);
							return;
						}
						TCComponent[] release_status_list = degignRev.getReferenceListProperty("release_status_list");
						if(release_status_list.length == 0){
							MessageBox.post(AIFUtility.getActiveDesktop(),"所选对象未发布，无法传递！","",2);
							return;
						}
						
						release_status_list = bomRev.getReferenceListProperty("release_status_list");
						if(release_status_list.length == 0){
							MessageBox.post(AIFUtility.getActiveDesktop(),"所选对象BOM视图未发布，无法传递！","",2);
							return;
						}
						
					}
				}
			}
			// The connection is only tested for null; the inserts below pass SQL and parameters to
			// SqlUtil.write rather than this connection object.
			String[] strs = session.getPreferenceService().getStringValues("database_tc");
			Connection tc_conn = SqlUtil.getTCDataConnection(strs);
			if(tc_conn == null){
				MessageBox.post("数据库连接失败,请检查首选项<database_tc>","",2);
				return;
			}
			
			String userId = session.getUser().getUserId();
			String userName = session.getUser().getProperty("user_name");
			String serverHostname = session.getServerHostname();
			System.out.println("serverHostname===>"+serverHostname);
			for(InterfaceAIFComponent target : targets){
				int code=KUtil.getCode();
				Date date = new Date();
				SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dataTime = simpleDate.format(date);
				String zt2_WBSNo = ((TCComponentItemRevision)target).getStringProperty("zt2_WBSNo");
				// Fourteen columns take eleven placeholders: the task status, PLM result and SAP
				// result are fixed literals, and the start time is parsed from the yyyy-MM-dd
				// HH:mm:ss string by to_date.
				String sql = "insert into CHINT_BOM_TO_SAP_SUM (code,factory,\"USER\",starttime,wbsno,projectno,taskstauts,plmresult,transfer,keymsg,sapresult,PROJECTUID,SERVERHOST,USERID) values (?,?,?,to_date(?,'yyyy-mm-dd hh24:mi:ss'),?,?,'等待组织','未处理',?,?,'未返回',?,?,?)";
				System.out.println("sql===>"+sql);
				// Values follow the placeholder order: projectno and keymsg are empty, transfer is
				// the fixed component-transfer label, and PROJECTUID receives the revision UID.
				String[] params = new String[]{
						code+"",
						groupID,
						userName,
						dataTime,
						zt2_WBSNo,
						"",
						"部件传递",
						target.getUid(),
						"",
						serverHostname,
						userId
				};
				System.out.println("params===>"+Arrays.toString(params));
				SqlUtil.write(sql, params);
			}
			// Resources are released once, after every row has been written.
			SqlUtil.freeAll();
			MessageBox.post("传递请求已记录，请等待飞书通知.","",2);
		}
	
	}
	
}
