/*
 * Drives a Teamcenter dialog that assigns programme parts to the finished-product parts of a
 * selected project. checkTargets collects the part revisions under the project's start folder and
 * its finished-product subfolder into partList, and readPartInfo shows them as table rows.
 * checkProgramme fills proList and name_proLists with the Part items of one chosen programme
 * folder. distribution then reads the table rows back, detaches and re-attaches programmes through
 * SAPProgrammarController, and writes the tank and site properties. sendFactoryNo is a separate
 * static path that posts factory-number items to an SAP web service and raises the error rows of
 * its reply.
 */
package com.ixvedex.chint.sap2.sap_gy;

import com.ixvedex.chint.sap2.bean.ApplyMeBean;
import com.ixvedex.chint.sap2.sap.SAPProgrammarController;
import com.ixvedex.chint.sap2.sap_zy.ProPartBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQ;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQBASEINFO;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQITEMSITEM;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_RSP;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_RSPZTABLE_RETURN;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator;

public class GYProgrammeControllerzt {
		private GYProgrammeDialogzt dialog;
		private AbstractAIFApplication app;
		public static final String REL_TARGET_FOLDER = "IMAN_reference";
		public static final String REL_PART_FACTNO = "ZT2_FactoryNumber";
		public static final String TYPE_FACTNO = "ZT2_FactoryNo";
		public static final String FOLDER1 ="项目启动";
		public static final String FOLDER2 ="产成品";
		public static final String FOLDER3 ="项目执行";
		public static String[] PART_NAME = {"GCB", "GW"};
		/**
		 * Both are set by checkProgramme from the bean's maps. partName is also passed into each
		 * ProPartBean that checkTargets builds, so it is empty there unless checkProgramme ran
		 * first.
		 */
		private String folderName ="";
		private String partName = "" ;
		public static final String TYPE_REV_PART = "Part Revision";
		public static final String TYPE_DESIGN = "ZT2_Design3DRevision";
		private ApplyMeBean bean ;
		TCSession session;
		/**
		 * Filled by checkTargets and never cleared in this class, so repeated calls append. Each
		 * bean's index is its 1-based position in the list.
		 */
		protected List<ProPartBean> partList = new ArrayList<ProPartBean>();
		/**
		 * Latest revisions of the Part items matched by checkProgramme. The clearing pass of
		 * distribution only detaches programmes from revisions in this list.
		 */
		protected List<TCComponentItemRevision> proList = new ArrayList<TCComponentItemRevision>();
		/**
		 * Holds the same revisions keyed by object_name, a dash and zt2_MaterialNo; for example P1
		 * and M100 give "P1-M100". distribution looks up the table's column 6 value here.
		 */
		protected Map<String ,TCComponentItemRevision> name_proLists = new HashMap<String ,TCComponentItemRevision>();
		protected TCComponent projCon = null;
		protected TCComponent projItem = null;
		private String projID = "";
		private String wbs = ""; 
		private static String TYPE_PROJECTCON = "ZT2_ProjectCon";
		/**
		 * Captured once in the constructor and used by checkProgramme, while checkProject and
		 * checkTargets re-read the application's current target.
		 */
		private InterfaceAIFComponent target;
		
		
		public GYProgrammeControllerzt(GYProgrammeDialogzt sapzzdialog, AbstractAIFApplication app,ApplyMeBean bean)
		{
			this.dialog = sapzzdialog;
			this.app = app;
			this.bean = bean;
			this.target = app.getTargetComponent();
		}
		
		/**
		 * Leaves dialog, app, bean and target null, so methods reading dialog, app or bean would
		 * fail; the static sendFactoryNo needs none of them.
		 */
		public GYProgrammeControllerzt()
		{
			
		}
		
		public void setProgramm(int i, int j, String value) {
			// Writes through the view table t_part, so i and j are view row and column indices.
			dialog.t_part.setValueAt(value, i, j);
		}
		
		/**
		 * 检查选中对象是否为项目，并读取项目号与WBS号
		 * @return
		 * @throws TCException
		 */
		public boolean checkProject()
				throws TCException
		{
			InterfaceAIFComponent target = app.getTargetComponent();

			if (target != null && (target instanceof TCComponent))
			{
				String type = target.getType();
				// Only a ZT2_ProjectItem target passes; its project number and WBS number are
				// cached in projID and wbs.
				if(type.equals("ZT2_ProjectItem"))
				{
					this.projItem = (TCComponent)target;
					this.projID = this.projItem==null?"":this.projItem.getProperty("zt2_ProjectNo");
					this.wbs = this.projItem==null?"":this.projItem.getProperty("zt2_WBSNo");
					return true;
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		
		/**
		 * 读取项目启动/产成品文件夹下的零件
		 * @return
		 * @throws Exception
		 */
		public boolean checkTargets()
				throws Exception
		{
			InterfaceAIFComponent target = app.getTargetComponent();
			if (target != null && (target instanceof TCComponent))
			{
				System.out.println("检查对象："+target);
				
				TCComponent comp = (TCComponent)target;
				
				//查找项目启动文件夹
				TCComponent[] folders = comp.getRelatedComponents(REL_TARGET_FOLDER);
				// Folders are matched by substring, and only the first referenced object whose
				// name contains FOLDER1 is used.
				if(folders == null || folders.length == 0)
				{
					return false;
				}
				TCComponent folder1=null;
				for(int i=0;i<folders.length;i++){
					String fName = folders[i].getProperty("object_name") ;
					System.out.println(">> 找到子对象："+fName);
					if(fName.contains(FOLDER1)){
						folder1 = folders[i] ;
						break;
					}
				}
				if(folder1==null){
					System.out.println("未找到文件夹："+FOLDER1);
					return false;
				}
				
				System.out.println("检查文件夹："+FOLDER1);
				//遍历项目启动文件夹
				AIFComponentContext[] children = folder1.getChildren();
				if(children == null || children.length == 0){
					return false;
				}
				TCComponentFolder targetFolder = null ;
				for(int i=0;i<children.length;i++){
					InterfaceAIFComponent c = children[i].getComponent() ;
					String fName = c.getProperty("object_name");
					System.out.println(">> 找到子对象："+fName);
					
					if(fName.contains(FOLDER2)){
						// A non-folder child whose name matches is skipped and the search
						// continues with the next child.
						if(!(c instanceof TCComponentFolder)){
							continue;
						}
						targetFolder = (TCComponentFolder)c;
						break;
					}
				}
				if(targetFolder ==null){
					System.out.println("未找到文件夹："+FOLDER2);
					return false;
				}
				
				/** 遍历产成品文件夹 */
				AIFComponentContext[] parts = targetFolder.getChildren();
				System.out.println("检查文件夹："+FOLDER2);
				if(parts == null || parts.length == 0) {
					return false;
				}
				for(int i = 0;i<parts.length;i++) {
					InterfaceAIFComponent c = parts[i].getComponent();
					String cName = c.getProperty("object_name");
					String cType = c.getType();
					System.out.println(">> 找到子对象：" +cName +"|"+cType);
					// Part Revision children are taken as they are, Part items contribute their
					// latest revision, and other types are ignored.
					if(TYPE_REV_PART.equals(cType)) {
						partList.add(new ProPartBean((TCComponentItemRevision)c,partList.size()+1,partName));
					}
					else if (cType.equals("Part")){
						TCComponentItemRevision pRev = (TCComponentItemRevision)(((TCComponentItem)c).getLatestItemRevision());
						partList.add(new ProPartBean(pRev,partList.size()+1,partName));
					}
				}				
				// Returns true when partList holds any entry, including entries left from earlier
				// calls.
				if(partList.size()==0){
					return false;
				}
				else{
					return true;
				}
			}
			else{
				return false;
			}
		}
		
		public boolean checkProgramme(String val)
				throws Exception
		{
			// Uses the target captured at construction, not the application's current selection.
			if (target != null && (target instanceof TCComponent))
			{
				System.out.println("检查对象："+target);
				
				TCComponent comp = (TCComponent)target;
				
				//查找项目执行文件夹
				TCComponent[] folders = comp.getRelatedComponents(REL_TARGET_FOLDER);
				if(folders == null || folders.length == 0)
				{
					return false;
				}
				TCComponent folder1=null;
				for(int i=0;i<folders.length;i++){
					String fName = folders[i].getProperty("object_name") ;
					System.out.println(">> 找到子对象："+fName);
					if(fName.contains(FOLDER3)){
						folder1 = folders[i] ;
						break;
					}
				}
				if(folder1==null){
					System.out.println("未找到文件夹："+FOLDER3);
					return false;
				}
				
				System.out.println("检查文件夹："+FOLDER3);
				//遍历项目执行文件夹
				AIFComponentContext[] children = folder1.getChildren();
				if(children == null || children.length == 0){
					return false;
				}
				//方案名称
				folderName = bean.getFolders().get(val);
				partName = bean.getCodes().get(val);
				System.out.println("partName,Code"+ partName);
				TCComponentFolder targetFolder = null ;
				for(int i=0;i<children.length;i++){
					InterfaceAIFComponent c = children[i].getComponent() ;
					String fName = c.getProperty("object_name");
					System.out.println(">> 找到子对象："+fName);
					
					if(fName.contains(folderName)){
						if(!(c instanceof TCComponentFolder)){
							continue;
						}
						targetFolder = (TCComponentFolder)c;
						break;
					}
				}
				if(targetFolder ==null){
					System.out.println("未找到文件夹："+folderName);
					return false;
				}
				
				/** 遍历方案文件夹 */
				AIFComponentContext[] parts = targetFolder.getChildren();
				System.out.println("检查文件夹："+folderName);
				if(parts == null || parts.length == 0) {
					return false;
				}
				// The lists are reset only here, after the folder lookups succeed. An early false
				// return therefore leaves the previous programme's entries in place.
				proList.clear();
				name_proLists.clear();
				for(int i = 0;i<parts.length;i++) {
					InterfaceAIFComponent c = parts[i].getComponent();
					String cName = c.getProperty("object_name");
					String cType = c.getType();
					String zt2_MaterialNo = c.getProperty("zt2_MaterialNo");
					System.out.println(">> 找到子对象：" +cName +"|"+cType+"zt2_MaterialNo" +zt2_MaterialNo);
					// Only Part items whose zt2_MaterialNo contains partName are kept; for
					// example, a partName of AB matches both AB12 and XAB3.
					if(cType.equals("Part")&&(zt2_MaterialNo.indexOf(partName)!=-1)) {
						proList.add((TCComponentItemRevision)(((TCComponentItem)c).getLatestItemRevision()));
						name_proLists.put(cName+"-"+zt2_MaterialNo,(TCComponentItemRevision)(((TCComponentItem)c).getLatestItemRevision()));
					}
				}				
				if(proList.size()==0)
				{
					return false;
				}
				else
				{
					return true;
				}

			}
			else
				return false;
		}
		
		/**
		 * 分配 设置“产成品”、“塔号”、“一次单线示意图”
		 * @throws TCException 
		 */
		public void distribution(boolean setSite, MyProgressBarCompent my)
				throws TCException
		{
			// Table model columns used here: 0 holds the ProPartBean, 1 the site, 2 the tank
			// number and 6 the selected programme key.
			int cnt = dialog.tm_part.getRowCount();
			if(cnt==0){
				throw new TCException("没有需要分配的方案");
			} else {
				StringBuilder errMsg = new StringBuilder() ;

				// clear 
				for(int i=0;i<cnt;i++){
					String valueAt = (String)dialog.tm_part.getValueAt(i, 6);
					ProPartBean bean = (ProPartBean)dialog.tm_part.getValueAt(i, 0);
					TCComponentItem factoryNo = (TCComponentItem)bean.getFactoryNo();
					if(factoryNo==null){
						continue;
					}
					
					AIFComponentContext[] contexts = factoryNo.whereReferencedByTypeRelation(new String[]{TYPE_REV_PART}, new String[]{REL_PART_FACTNO});
					for(AIFComponentContext con : contexts) {
						if(!proList.contains(con.getComponent())){
							continue;
						}
						SAPProgrammarController.cutProgrammer((TCComponentItemRevision)con.getComponent());
					}
				}
				
				//建立产成品与分配方案的直接关系
				for(int i=0;i<cnt;i++){
					my.setShowLabel("正在分配第" + (i + 1) + "/" + cnt + "个方案");
					String val = (String)dialog.tm_part.getValueAt(i, 6);
					ProPartBean bean = (ProPartBean)dialog.tm_part.getValueAt(i, 0);
					Object obj ;
					// A row with no programme selected is skipped whole: no programme is attached,
					// and its tank number and site are not written.
					if(KUtil.isEmpty(val)) {
						bean.getPartRev();
						continue;
					} else {
						// A key missing from name_proLists yields null, which fails the instanceof
						// check. No programme is attached, but the tank number and site are still
						// written.
						obj = name_proLists.get(val);
					} 
					if(obj instanceof TCComponentItemRevision){
						TCComponentItemRevision comp = (TCComponentItemRevision)obj;
						SAPProgrammarController.disProgrammer(comp, bean.getFactoryNo());
					}
					
					//塔号信息处理
					//Tabno 塔号
					String tanko =dialog.tm_part.getValueAt(i, 2) == null ? "" : String.valueOf(dialog.tm_part.getValueAt(i, 2)) ;
					// A failure writing a property is collected and reported after the loop. The
					// loop continues with the next row, and the bean keeps its old value.
					try {
						if(!KUtil.isEmpty(tanko)){
							KUtil.setProperty(bean.getPartRev(), "zt2_TankNo", tanko);
							bean.setZt2_TankNo(tanko);
						}
					} catch (Exception e) {
						e.printStackTrace();
						errMsg.append("\n第"+(i+1)+"行 zt2_TankNo: "+e.getMessage());
					}
					//zt2_Site 一次单线示意图
					if(setSite){
						String zt2_Site = dialog.tm_part.getValueAt(i, 1) == null ? "" : String.valueOf(dialog.tm_part.getValueAt(i, 1));
						try {
							// An empty site skips the write; the continue only ends this row,
							// which has no further steps.
							if(KUtil.isEmpty(zt2_Site)){
								continue;
							}
							KUtil.setProperty(bean.getPartRev(), "zt2_Site", zt2_Site);
							bean.setZt2_Site(zt2_Site);
						} catch (Exception e) {
							e.printStackTrace();
							errMsg.append("\n第"+(i+1)+"行 zt2_Site: "+e.getMessage());
						}
					}
				}
				// All collected failures are raised together as one TCException after every row is
				// processed, so writes that succeeded stay in place.
				if(errMsg.length()>0){
					throw new TCException(errMsg.toString());
				}
			}
		}
		
		
		
		/**
		 * 将产成品行数据加入表格并刷新
		 * @throws Exception 
		 */
		public void readPartInfo()
				throws Exception
		{
			TCComponent[] comps = new TCComponent[proList.size()+1];// 考虑不选方案 长度增1
			comps[0] = null;// 增加空选项
			for(int i=0; i<proList.size(); i++)	{
				comps[i+1] = proList.get(i);
			}
			for(int i=0;i<partList.size();i++){
				// Each collected part becomes one row from getGYRowData. Rows are appended, so a
				// second call adds them again.
				dialog.tm_part.addRow(partList.get(i).getGYRowData());
			}
			System.out.println("显示面板");
			// Revalidating and repainting makes the view show the rows just added to the model.
			dialog.t_part.revalidate() ;
			dialog.t_part.repaint();
		}
		
		
		
		
		
		/**
		 * 发送出厂编号
		 * @throws Exception 
		 * */
		public static void sendFactoryNo(DT_FACTORY_NUMBER_REQITEMSITEM[] items)
				throws Exception
		{
			// An empty array returns without contacting the service.
			if(items.length==0){
				System.out.println("没有可发送的出厂编号信息");
				return;
			}
			for(int i=0;i<items.length;i++){
				System.out.println("Factory:" + items[i]);
			}
			
			
			// Builds the generated web-service client and takes its HTTP port stub. The request
			// carries a fixed trace id in its base info and sends all items in one call.
			SI_FACTORY_NUMBER_PLM_OUT_SYNService services = new SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator();
			SI_FACTORY_NUMBER_PLM_OUT_SYN stub = services.getHTTP_Port();
			
			String REQ_TRACE_ID = "123456";
			
			DT_FACTORY_NUMBER_REQBASEINFO baseInfo = new DT_FACTORY_NUMBER_REQBASEINFO(REQ_TRACE_ID);
			DT_FACTORY_NUMBER_REQ req = new DT_FACTORY_NUMBER_REQ(baseInfo,items);
			DT_FACTORY_NUMBER_RSP resp = stub.SI_FACTORY_NUMBER_PLM_OUT_SYN(req);
			// printResp throws when any return row reports an error, so sendFactoryNo fails with
			// that message.
			printResp(resp);
		}
		
		
		private static void printResp(DT_FACTORY_NUMBER_RSP resp)
				throws Exception
		{

			// A null reply, like a reply without a return table, ends without an exception and so
			// counts as success.
			if (resp == null) {
				System.out.println("DT_BOM_PLM_RSP为null");
				return;
			} else {
				System.out.println("打印返回信息...");
				System.out.println("----------------------------------------------");

				resp.getRSP_BASEINFO();
				DT_FACTORY_NUMBER_RSPZTABLE_RETURN[] zTables = resp
						.getZTABLE_RETURN();
				if(zTables==null){
					return;
				}
				System.out.println("zlength:"+zTables.length);
				StringBuilder errMsg = new StringBuilder() ;

				if (zTables != null) {
					for (int i = 0; i < zTables.length; ++i) {
						DT_FACTORY_NUMBER_RSPZTABLE_RETURN z = zTables[i];

						System.out.println("" + z.getSERNR() + "|"
								+ z.getTYPE() + "|" + z.getMESSAGE());
						// Rows with TYPE E, matched in any letter case, are collected; for
						// example, with one E row and one S row, only the E message is raised.
						if("E".equalsIgnoreCase(z.getTYPE())){
							errMsg.append("\n: "+z.getMESSAGE());
						}
					}
				}
				System.out.println("----------------------------------------------");
				System.out.println("打印结束");
				if(errMsg.length()>0){
					throw new Exception(errMsg.toString());
				}
			}
		}
		
		
}
