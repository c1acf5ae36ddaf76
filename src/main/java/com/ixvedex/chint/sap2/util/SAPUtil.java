/*
 * Static helpers that turn Teamcenter design and material BOMs, and the manufacturing processes
 * attached to them, into SAP request records, and that send notices and read the service replies.
 * The recur*SAP walkers refresh a BOM line, resolve its material with getSAPPart, and hand the
 * first linked MEProcess to readBopInfo1. They then add one header-plus-items BOM request per
 * parent and recurse into children not yet marked "已传". The caller owns the shared accumulators:
 * bomISExist for material numbers already emitted, gy_meops so each material's route is read once,
 * errMess for de-duplicated messages, and material_revs for setSAPState after the reply.
 * readBopInfo1 builds flows with getFlowStarts and readGXFlow, orders and numbers them with
 * getSort and isMain, and converts each into a route item through getGXInfo. The quantity helpers
 * divide a weight or norm by a material utilization rate and format it to three decimals.
 */
package com.ixvedex.chint.sap2.util;

import com.ixvedex.chint.sap2.bean.ApplyMeBean;
import com.ixvedex.chint.sap2.bom.core.BOMInfo;
import com.ixvedex.chint.sap2.bom.core.Component;
import com.ixvedex.chint.sap2.bom.core.Composite;
import com.ixvedex.chint.sap2.bom.core.Leaf;
import com.ixvedex.chint.sap2.bom.core.MaterialMemoryTree;
import com.ixvedex.chint.sap2.bom.core.MemoryTree;
import com.ixvedex.chint.sap2.bom.mediator.ContreteMediator;
import com.ixvedex.chint.sap2.sap.YCLMaterialBean;
import com.ixvedex.chint.sap2.sap_dy.DYSAPBOMBean;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.ExpandPSData;
import com.ixvedex.chint.sap2.sap_zy.FlowBean;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentBOPWindow;
import com.teamcenter.rac.kernel.TCComponentBOPWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.treetable.TreeTableNode;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.xml.rpc.ServiceException;

import nc.itf.chintwebservices.msg.ISendMsgServices.ISendMsgServices;
import nc.itf.chintwebservices.msg.ISendMsgServices.ISendMsgServicesLocator;
import nc.itf.chintwebservices.msg.ISendMsgServices.ISendMsgServicesPortType;

import net.sf.json.JSONObject;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSP;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSPRSP_BASEINFO;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSPZTABLE_RETURN;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQITEMSITEM;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_RSP;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_RSPZTABLE_RETURN;
import plm.xi.com.chintelectric.DT_JSON_REQ;
import plm.xi.com.chintelectric.DT_JSON_REQBASEINFO;
import plm.xi.com.chintelectric.DT_JSON_REQJSONINFO;
import plm.xi.com.chintelectric.DT_JSON_RSP;
import plm.xi.com.chintelectric.DT_JSON_RSPJSONINFO;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSP;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSPRSP_BASEINFO;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSPZTABLE_RETURN;
import plm.xi.com.chintelectric.SI_PUSH_BOM_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_PUSH_BOM_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_PUSH_BOM_PLM_OUT_SYNServiceLocator;

public class SAPUtil {
	

    /** 
	 * 创建单元格
	 * @param data 
	 * @param str 
	 */  
	public static void createTd(Object data, StringBuffer str,boolean isTh) {  
	    // Appends one table cell: the opening TH or TD tag, data.toString(), then the closing tag.
	    // StringBuffer.append returns the same buffer, so temp is str itself and the closing tag
	    // follows the data directly. A null data throws NullPointerException before anything but
	    // the opening tag is written.
	    StringBuffer temp;
	    String bq = isTh?"TH":"TD";
	    str.append("<"+bq+">");  
	    temp=str.append(data.toString());  
	    temp.append("</"+bq+">");  
	}  
	
	/**
	 * StringBuilder twin of the method above, used by sendAM8 and sendWLQGAM8 to build the
	 * material table; the output is identical, for example "<TD>ABC</TD>" for data "ABC" and isTh
	 * false.
	 */
	public static void createTd(Object data, StringBuilder str,boolean isTh) {  
	    StringBuilder temp;
	    String bq = isTh?"TH":"TD";
	    str.append("<"+bq+">");  
	    temp=str.append(data.toString());  
	    temp.append("</"+bq+">");  
	}  
	/**
	 * Sorts a three-entry list in descending order with the same anonymous comparator that sendAM8
	 * applies to its type keys ("ZFW" ends up before "ZF"); the result is neither printed nor
	 * returned.
	 */
	public static void main(String[] args)  {
			List<String> list = new ArrayList<String>();
			list.add("ZF");
			list.add("ZFW");
			list.add("ZH");
			Collections.sort(list, new Comparator<String>(){
				public int compare(String o1, String o2) {
		            return o2.compareTo(o1);
		        }
			});
			
		}
	    /**
	     * 发送通知
	     * @param ban BOM类型
	     * @param session
	     * @param revs
	     * @param logPath
	     * @throws Exception
	     */
		public static void sendAM8(String ban,TCComponent project,TCSession session,List<TCComponentItemRevision> revs,String design_user,String logPath)
				throws Exception {
			// Reads the CHINT_Notify preference and keeps only entries that begin with "<group
			// name>/<ban>传递:". Each kept entry becomes either a type-to-recipient mapping (text
			// contains '|') or a plain recipient. An HTML table of the revisions is built when
			// CHINT_Notify_Key mentions the group, and the text plus table is delivered through
			// sendMsg.
			long time0 = System.currentTimeMillis();
			String groupID = SAPUtil.getGroupID(session);
			String[] prefs = ChintPreferenceUtil.getPreferences("CHINT_Notify", session);
			// match first holds the prefix to look for; once the prefix is copied into temp it is
			// emptied and reused as the table buffer, so both uses share one builder.
			StringBuilder match = new StringBuilder();//表格用
			match.append(groupID)
				 .append("/")
				 .append(ban)
				 .append("传递:");
			StringBuilder userIDs = new StringBuilder();
			StringBuilder mess = new StringBuilder();
			Map<String, String> map_type_users = new HashMap<>();
			List<String> user_else = new ArrayList<>();
			String temp = match.toString();
			match.setLength(0);//表格用
			int index = 0;
			// Example: group "J8" and ban "AM8" give prefix "J8/AM8传递:". The entry
			// "J8/AM8传递:Z-2M;ZJ|X" loses the prefix, splits on '|' into ["Z-2M;ZJ","X"], and each
			// ';'-piece is mapped to vals[1], so Z-2M and ZJ map to X.
			for(String pref : prefs){//J8/AM8;Z-2M;ZJ|体育场研发机电部
				if(pref.startsWith(temp)){
					index++;
					// String.replace removes every occurrence of the prefix, not only the leading
					// one, before the remainder is parsed.
					pref = pref.replace(temp, "");
					if(pref.indexOf("|")!=-1){
						String[] vals = pref.split("\\|");
						for(String val : vals){
							String[] types = val.split(";");
							for(String type : types){
								map_type_users.put(type, vals[1]);
							}
						}
					}else{
						// An entry with no '|' is a recipient without a type; the first such entry
						// is the fallback addressee in the branches below.
						user_else.add(pref);
					}
					
				}
				
				
			}
			// index counts entries that carried the prefix; with none, no recipient is configured
			// for this group and BOM type and the method ends without sending.
			if(index == 0){//没有找到规则中研发机电部人员
				System.out.println("未找到相应通知人员");
				return;
			}
			// Keys sorted in descending string order, so a key that extends another sorts first
			// ("ZFW" before "ZF"); this is the order in which they are handed to KUtil.inArray2
			// with each object name.
			List<String> list_types = new ArrayList<>(map_type_users.keySet());
			Collections.sort(list_types, new Comparator<String>(){//比较降序
				public int compare(String o1, String o2) {
		            return o2.compareTo(o1);
		        }
			});
			// Holds object names already processed, so revisions sharing a name contribute a
			// recipient only once.
			List<String> isSend = new ArrayList<>();
			String object_string = "";
			String zt2_WBSNo = "";
			// Without a project the project string and WBS number stay empty and the message still
			// goes out with blank fields.
			if(project != null){
				object_string = project.getProperty("object_string");
				zt2_WBSNo = project.getProperty("zt2_WBSNo");
			}
			// Only the first CHINT_Notify_Key entry whose text contains the group name triggers
			// the table; the break keeps a second matching entry from appending another table.
			prefs = ChintPreferenceUtil.getPreferences("CHINT_Notify_Key", session);
			for(String pref : prefs){
				if(pref.indexOf(groupID)!=-1){//添加1个表格
					match.append("<table frame='hsides' cellpadding='15' style='margin-top:15px;  border-collapse:collapse;  border:1px solid #aaa;  width:50%;' ");  
				    match.append("<caption>");
				    match.append("产成品物料清单");
				    match.append("</caption>");
				    match.append("<tr align='left'>");
				    //表头
				    createTd("产成品物料编码", match, true);
				    createTd("产成品物料描述", match, true);
				    match.append("</tr>");
					// One row per revision in the order of revs, with its zt2_MaterialNo and
					// object_name, under a two-column header.
					int len = revs.size();
					for(int i = 0;i < len;i++){
						match.append("<tr align='left'>");
						createTd(revs.get(i).getProperty("zt2_MaterialNo"), match, false);
						createTd(revs.get(i).getProperty("object_name"), match, false);
						match.append("</tr>");
					}
					match.append("</table>"); 
					break;
				}
			}
			// Three paths: empty ban with typed mappings sends one message per matched type and
			// returns; empty ban without mappings sends one message to the first plain recipient;
			// a non-empty ban sends one combined message to the collected recipient list at the
			// end.
			if(KUtil.isEmpty(ban)){
				if(map_type_users.size()!=0){//特殊ID
					// Keyed by type, so several revisions whose names match the same type produce
					// a single message to that type's recipient.
					Map<String,String> user_message = new HashMap<>();
					int len = revs.size();
					for(int i = 0;i < len;i++){
						String object_name = revs.get(i).getProperty("object_name");
						if(isSend.indexOf(object_name) == -1){
							isSend.add(object_name);
							String  type = KUtil.inArray2(object_name,list_types);
							if(!KUtil.isEmpty(type)){
								String id = map_type_users.get(type);
								user_message.put(type, id);
							}
						}
					}
					for(String key : user_message.keySet()){
						String id = user_message.get(key);
						// mess is cleared for each type so a message carries only its own text and
						// the shared table.
						mess.setLength(0);//每个用户单独的通知内容
						mess.append(object_string)
						    .append(" 的 ")
						    .append(key)
						    .append(" BOM已传递到SAP,请及时处理! WBS:");
						mess.append(zt2_WBSNo)
						    .append(";设计员:")
						    .append(design_user)
						    .append("。");
						mess.append(match.toString());
						System.out.println("通知用户:"+id);
						System.out.println("通知内容:"+mess.toString());
						sendMsg(mess.toString(),id,logPath);
					}
					// Returns here because every message of this branch has already been sent; the
					// shared send at the end would otherwise go out again with leftover text.
					return;
				}else{
					mess.append(object_string)
					    .append(" 的 ")
					    .append(" BOM已传递到SAP,请及时处理! WBS:");
					mess.append(zt2_WBSNo)
					    .append(";设计员:")
					    .append(design_user)
					    .append("。");
					// No typed mapping exists in this branch, so the first plain recipient entry
					// is the only addressee.
					userIDs.append(user_else.get(0));
				}
					
			}else{
				mess.append(object_string)
			    .append(" 的 ")
			    .append(ban)
			    .append(" BOM已传递到SAP,请及时处理! WBS:");
				mess.append(zt2_WBSNo)
			    .append(";设计员:")
			    .append(design_user)
			    .append("。");
				// More than one matching entry: each new object name is looked up among the sorted
				// types; a match uses that type's recipient, no match uses the first plain
				// recipient or an empty string.
				if(index != 1){
					boolean flag = false;
					int len = revs.size();
					for(int i = 0;i < len;i++){
						String object_name = revs.get(i).getProperty("object_name");
						if(isSend.indexOf(object_name) == -1){
							isSend.add(object_name);
							String id;
							String  type = KUtil.inArray2(object_name,list_types);
							if(KUtil.isEmpty(type)){
								id = user_else.size()>0?user_else.get(0):"";
							}else{
								id = map_type_users.get(type);
							}
							// The duplicate test is a substring check on the ';'-joined list; flag
							// suppresses the separator before the first ID, giving for example
							// "u1;u2".
							if(!userIDs.toString().contains(id)){
								if(flag){
									userIDs.append(";");
								}else{
									flag = true;
								}
								userIDs.append(id);
							}
							
						}
					}
					
				}else{//只有一种用户
					// Exactly one matching entry: a plain recipient wins; otherwise the recipient
					// of the first key in descending order is used.
					if(user_else.size() > 0){
						userIDs.append(user_else.get(0));
					}else{
						userIDs.append(map_type_users.get(list_types.get(0)));
					}
				}
				
				
			}
			System.out.println("通知用户:"+userIDs.toString());
			System.out.println("通知内容:"+mess.toString());
			// The table is appended after the console log, so the log shows only the text while
			// the sent message carries text plus table.
			mess.append(match.toString());
			sendMsg(mess.toString(),userIDs.toString(),logPath);
			long endTime = System.currentTimeMillis();
			System.out.println("耗时:"+((endTime - time0) / 1000.0)+"秒");
		}
		
		/**
	     * 发送通知
	     * @param ban BOM类型
	     * @param session
	     * @param revs
	     * @param logPath
	     * @throws Exception
	     */
		public static void sendWLQGAM8(String ban,TCComponent project,TCSession session,List<TCComponentItemRevision> revs,String design_user,String logPath)
				throws Exception {
			// Same preference parsing, recipient rules and table as sendAM8; only the message
			// wording differs, and there is no branch for a non-empty ban, so in that case mess
			// and userIDs stay empty and sendMsg receives just the table with an empty user ID.
			long time0 = System.currentTimeMillis();
			String groupID = SAPUtil.getGroupID(session);
			String[] prefs = ChintPreferenceUtil.getPreferences("CHINT_Notify", session);
			StringBuilder match = new StringBuilder();//表格用
			match.append(groupID)
				 .append("/")
				 .append(ban)
				 .append("传递:");
			StringBuilder userIDs = new StringBuilder();
			StringBuilder mess = new StringBuilder();
			Map<String, String> map_type_users = new HashMap<>();
			List<String> user_else = new ArrayList<>();
			String temp = match.toString();
			match.setLength(0);//表格用
			int index = 0;
			for(String pref : prefs){//J8/AM8;Z-2M|研发机电部
				if(pref.startsWith(temp)){
					index++;
					pref = pref.replace(temp, "");
					if(pref.indexOf("|")!=-1){
						String[] vals = pref.split("\\|");
						for(String val : vals){
							String[] types = val.split(";");
							for(String type : types){
								map_type_users.put(type, vals[1]);
							}
						}
					}else{
						user_else.add(pref);
					}
					
				}
				
				
			}
			if(index == 0){//没有找到规则中研发机电部人员
				System.out.println("未找到相应通知人员");
				return;
			}
			List<String> list_types = new ArrayList<>(map_type_users.keySet());
			Collections.sort(list_types, new Comparator<String>(){
				public int compare(String o1, String o2) {
		            return o2.compareTo(o1);
		        }
			});
			List<String> isSend = new ArrayList<>();
			String object_string = "";
			String zt2_WBSNo = "";
			if(project != null){
				object_string = project.getProperty("object_string");
				zt2_WBSNo = project.getProperty("zt2_WBSNo");
			}
			prefs = ChintPreferenceUtil.getPreferences("CHINT_Notify_Key", session);
			for(String pref : prefs){// 108/AM8|产成品物料编码}产成品物料描述
				if(pref.indexOf(groupID)!=-1){//添加1个表格
					match.append("<table frame='hsides' cellpadding='15' style='margin-top:15px;  border-collapse:collapse;  border:1px solid #aaa;  width:50%;' ");  
				    match.append("<caption>");
				    match.append("产成品物料清单");
				    match.append("</caption>");
				    match.append("<tr align='left'>");
				    //表头
				    createTd("产成品物料编码", match, true);
				    createTd("产成品物料描述", match, true);
				    match.append("</tr>");
					int len = revs.size();
					for(int i = 0;i < len;i++){
						match.append("<tr align='left'>");
						createTd(revs.get(i).getProperty("zt2_MaterialNo"), match, false);
						createTd(revs.get(i).getProperty("object_name"), match, false);
						match.append("</tr>");
					}
					match.append("</table>"); 
					break;
				}
			}
			// Mirrors the empty-ban handling of sendAM8: per-type messages with an early return,
			// or one message to the first plain recipient.
			if(KUtil.isEmpty(ban)){
				if(map_type_users.size()!=0){//特殊ID
					Map<String,String> user_message = new HashMap<>();
					int len = revs.size();
					for(int i = 0;i < len;i++){
						String object_name = revs.get(i).getProperty("object_name");
						if(isSend.indexOf(object_name) == -1){
							isSend.add(object_name);
							String  type = KUtil.inArray2(object_name,list_types);
							if(!KUtil.isEmpty(type)){
								String id = map_type_users.get(type);
								user_message.put(type, id);
							}
						}
					}
					for(String key : user_message.keySet()){
						String id = user_message.get(key);
						mess.setLength(0);//每个用户单独的通知内容
						mess.append(object_string)
						    .append(" 的 ")
						    .append(key)
						    .append(" 物料提前请购单已传递到SAP,请及时处理! WBS:");
						mess.append(zt2_WBSNo)
						    .append(";设计员:")
						    .append(design_user)
						    .append("。");
						mess.append(match.toString());
						System.out.println("通知用户:"+id);
						System.out.println("通知内容:"+mess.toString());
						sendMsg(mess.toString(),id,logPath);
					}
					return;
				}else{
					mess.append(object_string)
					    .append(" 的 ")
					    .append(" 物料提前请购单已传递到SAP,请及时处理! WBS:");
					mess.append(zt2_WBSNo)
					    .append(";设计员:")
					    .append(design_user)
					    .append("。");
					userIDs.append(user_else.get(0));
				}
					
			}
			System.out.println("通知用户:"+userIDs.toString());
			System.out.println("通知内容:"+mess.toString());
			mess.append(match.toString());
			sendMsg(mess.toString(),userIDs.toString(),logPath);
			long endTime = System.currentTimeMillis();
			System.out.println("耗时:"+((endTime - time0) / 1000.0)+"秒");
		}
		
		/**
		 * True only for a ZT2_Design3DRevision whose zt2_Diagram is "Y" or "是"; every other type
		 * or value gives false, and the part argument does not affect the result.
		 */
		public static boolean isVirtual(TCComponentItemRevision rev,TCComponentItemRevision part) throws Exception{
			if("ZT2_Design3DRevision".equals(rev.getType())){
				String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
				if(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是"))
					return true;
			}
			return false;
		}
		/**
		 * Finds the design for a finished product: takes its first related ZT2_FactoryNumber and
		 * collects the ZT2_DesignRevision objects that reference that object through the same
		 * relation. Null when there is no factory number or no referencing design.
		 */
		public static TCComponentItemRevision getCCPDesign(TCComponentItemRevision ccp) throws Exception{
			TCComponent[] factoryNos = ccp.getRelatedComponents("ZT2_FactoryNumber");
			TCComponentItemRevision design = null;
			if (factoryNos.length > 0) {
				AIFComponentContext[] refs = factoryNos[0]
						.whereReferencedByTypeRelation(new String[] { "ZT2_DesignRevision" },
								new String[] { "ZT2_FactoryNumber" });
				// Starts from the first referencing design and replaces it by any later revision
				// of the same item with a greater item_revision_id; revisions of other items are
				// ignored.
				if (refs.length > 0) {
					design = (TCComponentItemRevision) refs[0].getComponent();
					TCComponentItem item = design.getItem();
					String temp = design.getProperty("item_revision_id");
					for (int i= 1,len = refs.length;i<len;i++) {
						TCComponentItemRevision rev = (TCComponentItemRevision) refs[i].getComponent();
						// Items are compared by reference, and revision IDs by plain string order:
						// "B" beats "A", but "9" beats "10".
						if(item == rev.getItem()){
							String item_revision_id = rev.getProperty("item_revision_id");
							if(item_revision_id.compareTo(temp)>0){
								temp = item_revision_id;
								design = rev;
							}
						}
					}
					return design;
				}
			}
			return design;
		}
		/**
		 * Looks up the zt2_SapState list of values and returns the stored value whose display text
		 * is "已传"; empty string when the list is missing or has no such entry.
		 */
		public static String getSapState(TCSession session) throws TCException{
			TCComponentListOfValues unitLov = KUtil.getLov(session
					,"zt2_SapState");
			if(unitLov!=null){
				ListOfValuesInfo listOfValues = unitLov.getListOfValues();
				String[] realval = listOfValues.getStringListOfValues();
				for(int i = 0;i<realval.length;i++){
					String disval = listOfValues.getDisplayableValue(realval[i]);
					if(disval.equals("已传")){
						return realval[i];
					}
				}
				return "";
			}else{
				return "";
			}
			
		}
		/**
		 * Same lookup with the display text supplied by the caller; an unknown display text or
		 * missing list gives an empty string.
		 */
		public static String getSapState(TCSession session,String val) throws TCException{
			TCComponentListOfValues unitLov = KUtil.getLov(session
					,"zt2_SapState");
			if(unitLov!=null){
				ListOfValuesInfo listOfValues = unitLov.getListOfValues();
				String[] realval = listOfValues.getStringListOfValues();
				for(int i = 0;i<realval.length;i++){
					String disval = listOfValues.getDisplayableValue(realval[i]);
					if(disval.equals(val)){
						return realval[i];
					}
				}
				return "";
			}else{
				return "";
			}
			
		}
		/**
		 * 获取SAP用量
		 * @param design
		 * @param partRev
		 * @param line
		 * @return
		 * @throws Exception
		 */
		public static String getSAPMENGE(
				TCComponentItemRevision design,
				TCComponentItemRevision partRev, 
				TCComponentBOMLine line,
				boolean isBottom,
				String codeMark,
				StringBuffer errMessage)
				throws Exception{
			// Bottom-level lines carry weight-based quantities; upper lines carry the BOM line
			// quantity. With a generic-part specification on the line, the line's ZT2_TYWeight is
			// divided by the material rate; otherwise the design's zt2_DesignWeight is used
			// through getMENGE.
			if(isBottom){//底层
				String zt2_TYJNo = line.getProperty("ZT2_TYSpecifications");
				if (!KUtil.isEmpty(zt2_TYJNo)) {//通用件规格编号
					String weight = line.getProperty("ZT2_TYWeight");
					if (KUtil.isEmpty(weight)) {// 通用件重量
						errMessage.append("未填写通用件重量;");
						return "0";
					} else {
						return getMENGE(weight, partRev, codeMark);
					}
				}else{
					// getMENGE always returns a formatted number ("0.000" when no rate is found),
					// so the rate is not defaulted here: a raw material without a utilization rate
					// yields zero.
					String ss = getMENGE(design, partRev, codeMark);
					if (KUtil.isEmpty(ss)) {
						errMessage.append("未填写重量(zt2_DesignWeight);");
						return "0";
					} else {
						return ss;
					}
				}
			}else{
				// Non-bottom lines: bl_quantity is used as is; an empty quantity adds a message
				// but the method still returns a value.
				String quantityText = line.getProperty("bl_quantity");
				if (KUtil.isEmpty(quantityText)) {
					errMessage.append("未填写重量(bl_quantity);");
				} 
				double quantity = 0;
				// Any parse failure, including an empty or null text, is caught and leaves 0, so
				// the result is "0.000" rather than an exception.
				try {
					quantity = Double.parseDouble(quantityText);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Formatted to three decimals with the JVM default locale, for example "2" becomes
				// "2.000".
				return String.format("%.3f", quantity);
			}

		}
		
		/**
		 * 采购件计算SAP用量
		 * @param bean
		 * @param design
		 * @param line
		 * @param errMessage
		 * @return
		 * @throws Exception
		 */
		@SuppressWarnings("unused")
		public static String getSAPMENGE(
			YCLMaterialBean bean,
			TCComponentItemRevision design,
			TCComponentBOMLine line,
			StringBuffer errMessage)
			throws Exception{
			// Quantity for a purchased raw material using the rate stored in the YCLMaterialBean
			// instead of the classification: weight from ZT2_TYWeight when the line has a generic
			// specification, otherwise the design's zt2_DesignWeight.
			String zt2_TYJNo = line.getProperty("ZT2_TYSpecifications");
		    double res = 0.0;
		    double dw = 0;
		    String lylStr = bean.getMaterialutilization();
		    if (!KUtil.isEmpty(zt2_TYJNo)) {//通用件规格编号
				String weight = line.getProperty("ZT2_TYWeight");
				if (!KUtil.isEmpty(weight)) {// 通用件重量
					// An empty weight returns "0" with a message; a non-numeric weight is not
					// caught here and propagates NumberFormatException.
					dw = Double.parseDouble(weight);
				} else {
					errMessage.append("未填写通用件重量;");
					return "0";
				}
			}else{
				dw = design.getDoubleProperty("zt2_DesignWeight");
			}
			// -1 marks "no usable rate": an unparseable rate keeps it and the result becomes 0,
			// while an empty rate defaults to 0.85.
			double lyl = -1.0;
			if(!KUtil.isEmpty(lylStr)){
				try {
					lyl = Double.parseDouble(lylStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				lyl = 0.85;
			}
			// Example: weight 1.7 with rate 0.85 gives 2.000; with rate text "x" the rate stays -1
			// and the result is 0.000.
			if(lyl>0){
				res = dw/lyl;
			}
			return String.format("%.3f", res);
		}
		public static String getZYSAPMENGE(TCComponentItemRevision design,
				TCComponentItemRevision partRev, TCComponentBOMLine line,boolean isBottom,String codeMark,StringBuffer errMessage) throws Exception {
			// Same branching as getSAPMENGE, but bottom-level quantities go through getZYMENGE,
			// which assumes 0.85 when the classification gives no rate, so a missing rate does not
			// zero the quantity.
			if(isBottom){//底层
				String zt2_TYJNo = line.getProperty("ZT2_TYSpecifications");
				if (!KUtil.isEmpty(zt2_TYJNo)) {//通用件规格编号
					String weight = line.getProperty("ZT2_TYWeight");
					if (KUtil.isEmpty(weight)) {// 通用件重量
						errMessage.append("未填写通用件重量;");
						return "0";
					} else {
						return getZYMENGE(weight, partRev, codeMark);
					}
				}else{
					String ss = getZYMENGE(design, partRev, codeMark);
					if (KUtil.isEmpty(ss)) {
						errMessage.append("未填写重量(zt2_DesignWeight);");
						return "0";
					} else {
						return ss;
					}
				}
			}else{
				// The empty-quantity message includes the BOM line's text, unlike getSAPMENGE; the
				// parse still falls back to "0.000".
				String quantityText = line.getProperty("bl_quantity");
				if (KUtil.isEmpty(quantityText)) {
					errMessage.append(line +"数量未填写(bl_quantity)");
					
				} 
				double quantity = 0;
				try {
					quantity = Double.parseDouble(quantityText);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return String.format("%.3f", quantity);
			}
		}
		/**
		 * Design weight divided by the raw material's classification value "材料利用率" read through
		 * KUtil.getICSProperty with codeMark. Example: weight 3.4 and rate "0.85" give "4.000"; an
		 * empty rate also gives 4.000 because of the default.
		 */
		public static String getZYMENGE(TCComponentItemRevision rev,TCComponentItemRevision material, String codeMark) throws Exception{
		    double res = 0.0;
			double dw = rev.getDoubleProperty("zt2_DesignWeight");
			String lylStr = KUtil.getICSProperty(material,codeMark,"材料利用率");
			double lyl = -1.0;
			System.out.println("计算组件用量："+dw+"/"+lylStr);
			if(!KUtil.isEmpty(lylStr)){
				try {
					lyl = Double.parseDouble(lylStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				lyl = 0.85;
			}
			if(lyl>0){
				res = dw/lyl;
			}
			return String.format("%.3f", res);
		}
		/**
		 * Same division as getZYMENGE without the 0.85 default: an empty or unparseable rate
		 * leaves -1 and the result is "0.000".
		 */
		public static String getMENGE(TCComponentItemRevision rev,TCComponentItemRevision material, String codeMark) throws Exception{
		    double res = 0.0;
			double dw = rev.getDoubleProperty("zt2_DesignWeight");
			String lylStr = KUtil.getICSProperty(material,codeMark,"材料利用率");
			double lyl = -1.0;
			System.out.println("计算组件用量："+dw+"/"+lylStr);
			if(!KUtil.isEmpty(lylStr)){
				try {
					lyl = Double.parseDouble(lylStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Only a positive rate divides, which also prevents division by zero for a stored rate
			// of 0.
			if(lyl>0){
				res = dw/lyl;
			}
			return String.format("%.3f", res);
		}

	/**
	 * 获取组件用量：材料定额/材料利用率
	 * 
	 * @param rev      组件版本(part类型)
	 * @param material 原材料版本(part类型)
	 * @param codeMark 原材料对应的分类
	 * @return
	 * @throws Exception
	 */
	public static String getGYMENGE(TCComponentItemRevision rev, TCComponentItemRevision material, String codeMark,StringBuffer buff)
			throws Exception {

		// Uses the part's material norm (zt2_MaterialNorm) as the dividend instead of the design
		// weight; the rate comes from the classification with no default.
		double res = 0, dw = 0, lyl = -1;
		
		String zt2_MaterialNorm = rev.getStringProperty("zt2_MaterialNorm");//材料定额
		
		// No norm means "0.000" without reading the classification at all.
		if(KUtil.isEmpty(zt2_MaterialNorm)) {
			return String.format("%.3f", res);
		}
		
		dw = Double.parseDouble(zt2_MaterialNorm);

		// Example: norm "5" with rate "0.8" gives 6.250; with no rate it gives 0.000.
		String lylStr = KUtil.getICSProperty(material, codeMark, "材料利用率");

		System.out.println("计算组件用量：" + dw + "/" + lylStr);
		if (!KUtil.isEmpty(lylStr)) {

			try {

				lyl = Double.parseDouble(lylStr);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		if (lyl > 0) {

			res = dw / lyl;

		}

		return String.format("%.3f", res);

	}

	/**
	 * 获取组件用量：设计重量/材料利用率
	 * 
	 * @param zt2_zt2_DesignWeight 零件设计重量
	 * @param material         原材料版本(part类型)
	 * @param codeMark         原材料对应的分类
	 * @return
	 * @throws Exception
	 */

	public static String getMENGE(String zt2_zt2_DesignWeight, TCComponentItemRevision material, String codeMark)
			throws Exception {
		
		// Empty weight returns "0" (without decimals) and skips the classification lookup; a
		// non-numeric weight throws NumberFormatException to the caller.
		if (KUtil.isEmpty(zt2_zt2_DesignWeight)) {
			return "0";

		}
		
		double res = 0, lyl = -1;
		
		// Example: weight "2.55" with classification rate "0.85" gives "3.000"; without a rate,
		// "0.000".
		double dw = Double.parseDouble(zt2_zt2_DesignWeight);
		
		String lylStr = KUtil.getICSProperty(material, codeMark, "材料利用率");

		System.out.println("计算组件用量：" + dw + "/" + lylStr);
		if (!KUtil.isEmpty(lylStr)) {

			try {

				lyl = Double.parseDouble(lylStr);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Positive rate only; a zero or negative stored rate leaves the quantity at 0.
		if (lyl > 0) {

			res = dw / lyl;

		}

		return String.format("%.3f", res);

	}

	/**
	 * 获取组件用量：设计重量/材料利用率, the rate being the one read from the material table (lylStr);
	 * when that is empty the rate comes from the material's classification as in getMENGE.
	 */
	public static String getMENGEDb(String zt2_zt2_DesignWeight, TCComponentItemRevision material, String codeMark, String lylStr)
			throws Exception {
		if (KUtil.isEmpty(lylStr)) {
			return getMENGE(zt2_zt2_DesignWeight, material, codeMark);
		}
		if (KUtil.isEmpty(zt2_zt2_DesignWeight)) {
			return "0";
		}
		// Example: weight "2" and lylStr "0.8" give "2.500"; lylStr "abc" fails to parse, keeps -1
		// and gives "0.000" without consulting the classification.
		double res = 0, lyl = -1;
		double dw = Double.parseDouble(zt2_zt2_DesignWeight);
		System.out.println("计算组件用量：" + dw + "/" + lylStr);
		try {
			lyl = Double.parseDouble(lylStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (lyl > 0) {
			res = dw / lyl;
		}
		return String.format("%.3f", res);
	}

	/**
	 * 自用量=设计重量/材料利用率，分类中无利用率时按0.85计算
	 * 
	 * @param zt2_zt2_DesignWeight 零件设计重量
	 * @param material         原材料版本(part类型)
	 * @param codeMark         原材料对应的分类
	 *
	 * @return
	 * @throws Exception
	 */
	public static String getZYMENGE(String zt2_zt2_DesignWeight, TCComponentItemRevision material, String codeMark)
			throws Exception {
		// The weight is parsed without an emptiness check, so an empty or non-numeric weight
		// throws to the caller; getZYSAPMENGE checks the line weight for emptiness before calling
		// this overload.
		double res = 0;
		double dw = Double.parseDouble(zt2_zt2_DesignWeight);

		String lylStr = KUtil.getICSProperty(material, codeMark, "材料利用率");
		double lyl = -1;
		System.out.println("计算组件用量：" + dw + "/" + lylStr);
		if (!KUtil.isEmpty(lylStr)) {
			try {
				lyl = Double.parseDouble(lylStr);
			} catch (Exception e) {
				e.printStackTrace();

			}
		} else {
			lyl = 0.85;
		}
		if (lyl > 0) {
			res = dw / lyl;

		}
		return String.format("%.3f", res);
	}

	/**
	 * 获取指定分类对应属性的ICSID
	 * 
	 * @param codeRemark 分类代码
	 * @param property   属性显示名称
	 * @return ICSID，查不到时返回-1
	 * @throws TCException
	 */
	public static int getIcsId(String codeRemark, String property, TCSession session) throws TCException {

		// Returns the ID of the classification attribute whose display name equals property, taken
		// from the first ICO found in class codeRemark. Any failure, including an unknown class,
		// is printed and mapped to -1, which getICSComp treats as "skip the search".
		try {
			System.out.println("分类[" + codeRemark + "];属性[" + property + "]");

			TCClassificationService classificationService = session.getClassificationService();

			ICSAdminClass c = classificationService.newICSAdminClass();
			c.load(codeRemark);

			// Search without criteria; only the first result is inspected, since both the match
			// and the fall-through return inside the first loop pass.
			ICSSearchResult[] results = classificationService.searchICOs(codeRemark, null, 0);
			for (ICSSearchResult r : results) {// 只取第一个对象


				String icoUID = r.getIcoUid();// ICO的uid

				TCComponentICO ico = (TCComponentICO) session.stringToComponent(icoUID);

				ICSPropertyDescription[] icsp = ico.getICSPropertyDescriptors();

				for (ICSPropertyDescription icsPropertyDescription : icsp) {

					// Compared by display name, so the property argument must be the name as shown
					// to users, for example "材料利用率".
					String name = icsPropertyDescription.getDisplayName();// 按属性显示名称比较

					if (name.equals(property)) {

						int icsId = icsPropertyDescription.getId();

						System.out.println("icsID:" + icsId);

						return icsId;

					}

				}

				// The first ICO lacks the attribute: -1 is returned without looking at other ICOs;
				// an empty result set also ends in -1.
				return -1;

			}
			return -1;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("未能查到[" + codeRemark + "]对应的分类库");
			return -1;
		}

	}

	/**
	 * 获取item对应的最新版本
	 * 
	 * @param items
	 * @param cParts
	 * @throws TCException
	 */
	public static void addLastRevisions(Map<TCComponentItem, List<TCComponentItemRevision>> items,
			List<TCComponentItemRevision> cParts) throws TCException {

		// For each item, appends one revision to cParts: the only revision, or the highest by the
		// rule below; an item with an empty list contributes nothing.
		Iterator<Entry<TCComponentItem, List<TCComponentItemRevision>>> iterator = items.entrySet().iterator();

		while (iterator.hasNext()) {

			Entry<TCComponentItem, List<TCComponentItemRevision>> it = iterator.next();

			List<TCComponentItemRevision> revs = it.getValue();

			if (revs.size() == 1) {

				cParts.add(revs.get(0));

			} else if (revs.size() > 1) {// 返回这一组件编码对应的最新版本

				TCComponentItemRevision max_Rev = null;

				String s = "";

				// index is the position of the first digit in the first revision ID; it splits
				// every later ID into a letter prefix and a remainder, and stays -1 when the first
				// ID has no digit.
				int index = -1;

				int len2 = revs.size();

				for (int j = 0; j < len2; j++) {

					String item_id = revs.get(j).getProperty("item_revision_id");

					if (s.isEmpty()) {

						s = item_id;

						max_Rev = revs.get(j);

						for (int k = 0; k < s.length(); k++) {

							if (s.charAt(k) >= '0' && s.charAt(k) <= '9') {

								index = k;

								break;

							}

						}

					} else {

						String temp = item_id;

						// With a split point: prefixes are compared as strings, and a greater
						// prefix wins outright.
						if (index != -1) {

							// Equal prefixes compare the remainders character by character; at the
							// first difference a greater character wins, a smaller one stops the
							// scan.
							if (temp.substring(0, index).compareTo(s.substring(0, index)) > 0) {

								// update
								s = temp;
								max_Rev = revs.get(j);

							} else if (temp.substring(0, index).compareTo(s.substring(0, index)) == 0) {
								// update
								String s1 = s.substring(index);

								String temp1 = temp.substring(index);

								int min = Math.min(s1.length(), temp1.length());

								for (int k = 0; k < min; k++) {

									if (temp1.charAt(k) > s1.charAt(k)) {
										s = temp;
										max_Rev = revs.get(j);
										break;
									} else if (temp1.charAt(k) < s1.charAt(k)) {
										break;
									}

								}

								// After the scan a longer remainder still wins. Example "A9" then
								// "A10": prefixes "A" equal, '1' < '9' stops the scan, but "10" is
								// longer than "9", so A10 is kept.
								if (temp1.length() > min) {
									s = temp;
									max_Rev = revs.get(j);
								}
							}
						} else {

							// No digit in the first ID: whole IDs are compared as plain strings.
							if (temp.compareTo(s) > 0) {
								s = temp;
								max_Rev = revs.get(j);
							}
						}
					}
				}
				// Exactly one revision per item with two or more revisions is added, after all of
				// that item's revisions were compared.
				cParts.add(max_Rev);
			}

		}

	}

	/**
	 * 获取revs中的最新版本
	 * 
	 * @param revs
	 * @return
	 * @throws TCException
	 */
	public static TCComponentItemRevision getLastRevision(List<TCComponentItemRevision> revs) throws TCException {

		// Same ordering rule as addLastRevisions for a single list: null for an empty list, the
		// element itself for a one-element list.
		TCComponentItemRevision last_rev = null;

		if (revs.size() == 0) {

			return last_rev;

		}

		if (revs.size() == 1) {

			return revs.get(0);

		}

		String s = "";

		int index = -1;

		int len2 = revs.size();

		for (int j = 0; j < len2; j++) {

			String item_id = revs.get(j).getProperty("item_revision_id");

			if (s.isEmpty()) {

				s = item_id;

				last_rev = revs.get(j);

				// The digit position comes only from the first ID and is applied to every later ID
				// in the list.
				for (int k = 0; k < s.length(); k++) {

					if (s.charAt(k) >= '0' && s.charAt(k) <= '9') {

						index = k;

						break;

					}

				}

			} else {

				String temp = item_id;

				if (index != -1) {

					if (temp.substring(0, index).compareTo(s.substring(0, index)) > 0) {

						// update
						s = temp;
						last_rev = revs.get(j);

					} else if (temp.substring(0, index).compareTo(s.substring(0, index)) == 0) {
						// update
						String s1 = s.substring(index);

						String temp1 = temp.substring(index);

						int min = Math.min(s1.length(), temp1.length());

						for (int k = 0; k < min; k++) {

							if (temp1.charAt(k) > s1.charAt(k)) {
								s = temp;
								last_rev = revs.get(j);
								break;
							} else if (temp1.charAt(k) < s1.charAt(k)) {
								break;
							}

						}

						if (temp1.length() > min) {
							s = temp;
							last_rev = revs.get(j);
						}
					}
				} else {

					if (temp.compareTo(s) > 0) {
						s = temp;
						last_rev = revs.get(j);
					}
				}
			}
		}
		return last_rev;

	}

	/**
	 * 获取当前组别名称
	 * 
	 * @param session
	 * @return 当前组别名称
	 * @throws TCException
	 */
	public static String getGroupID(TCSession session) throws TCException {
		// Returns the name property of the session's current group; callers use it as the group or
		// factory code in preference keys and request headers.
		TCComponentGroup group = session.getCurrentGroup();
		return group.getTCProperty("name").getStringValue();
	}

	/**
	 * 获取组织可申请的方案编码
	 * Reads preference CHINT_GroupApplyCode, one entry per scheme:
	 * 组织号|类型|方案名称|方案编码|方案文件夹, where 类型 Y is medium voltage and M finished
	 * products (anything else: GY). Only the entries of groupID are taken.
	 * 
	 * @return 方案名称与编码、文件夹的对应关系
	 * @throws TCException
	 */
	public static ApplyMeBean getGroupApplyCode(TCSession session, String groupID) throws TCException {
		ApplyMeBean bean = new ApplyMeBean();
		String[] values = session.getPreferenceService().getStringValues("CHINT_GroupApplyCode");
		if (values == null) {
			return bean;
		}
		for (String value : values) {
			// Limit -1 keeps trailing empty fields, so "G1|Y|S|C|" still has five fields. Example
			// "G1|Y|S|C|F" with groupID "G1" sets Y and maps S to code C and folder F.
			String[] split = value.split("[|]", -1);
			if (split.length != 5 || !split[0].equals(groupID)) {
				continue;
			}
			if ("Y".equals(split[1])) {
				bean.setY(true);
			} else if ("M".equals(split[1])) {
				bean.setM(true);
			}
			// A later entry with the same scheme name overwrites the earlier code and folder.
			bean.getCodes().put(split[2], split[3]);
			bean.getFolders().put(split[2], split[4]);
		}
		return bean;
	}

	/**
	 * 查询分类下满足指定属性ID和属性值的对象
	 * 
	 * @return
	 * @throws TCException
	 */
	public static TCComponent getICSComp(String codeRemark, int icsId, String value, TCSession session)
			throws TCException {

		// -1 is the not-found value of getIcsId, so a missing attribute skips the search and
		// yields null.
		if (icsId == -1) {
			return null;
		}

		System.out.println("codeRemark:" + codeRemark + ";icsId:" + icsId);

		TCClassificationService classificationService = session.getClassificationService();

		ICSAdminClass c = classificationService.newICSAdminClass();
		c.load(codeRemark);

		ICSProperty[] properties = new ICSProperty[1];

		// Single criterion: attribute icsId must equal value, for example the material mark passed
		// by getClassPart.
		properties[0] = new ICSProperty(icsId, value);

		ICSSearchResult[] results = classificationService.searchICOs(codeRemark, properties, 0);

		if (results == null || results.length == 0) {

			System.out.println("查询不到分类ID[" + icsId + "]值为[" + value + "]的原材料");

			return null;

		} else {

			// The workspace object UID is used, so the result is the classified revision itself,
			// not its ICO; only the first hit counts.
			String uid = results[0].getWsoUid();// 被分类对象的uid

			TCComponent com = session.stringToComponent(uid);

			System.out.println("查询到的对象:" + com);

			return com;

		}

	}

	/**
	 * Opens a new BOM window with the default revision rule, locks it and returns the top line of
	 * itemR; on TCException the error is printed and null returned. The window is not closed here.
	 */
	public static TCComponentBOMLine getNewBOMLine(TCComponentItemRevision itemR, TCSession session) {
		TCComponentBOMLine componentbomline = null;
		try {
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.lock();

			win.setWindowTopLine(itemR.getItem(), itemR, null, null);

			componentbomline = win.getTopBOMLine();
		} catch (TCException e) {
			e.printStackTrace();
		}
		return componentbomline;
	}

	/**
	 * 获取版本对应的3D设计版本，非3D设计版本和Part版本时返回null
	 * 
	 * @param rev
	 * @return
	 * @throws TCException
	 */
	public static TCComponentItemRevision getZYDesign(TCComponentItemRevision rev) throws TCException {

		// Maps a revision to its 3D design: a design returns itself, a Part Revision returns its
		// TC_Is_Represented_By design or itself when it has none, any other type returns null.
		if (rev == null) {
			return null;
		}

		if (rev.getType().equals("ZT2_Design3DRevision")) {

			return rev;

		} else if (rev.getType().equals("Part Revision")) {

			TCComponent tzRev = rev.getRelatedComponent("TC_Is_Represented_By");

			if (tzRev == null) {
				return rev;
			} else {
				return (TCComponentItemRevision) tzRev;
			}

		} else {

			return null;

		}

	}

	/**
	 * Example: in a process with operations A→B→C plus an unlinked D, only A is a start; D has
	 * neither predecessors nor successors and is left out, so a process without any PERT links
	 * yields no starts.
	 */
	public static List<TCComponentBOMLine> getFlowStarts(AIFComponentContext[] cLines) throws Exception {

		List<TCComponentBOMLine> starts = new ArrayList<TCComponentBOMLine>();

		int len = cLines == null ? 0 : cLines.length;

		for (int i = 0; i < len; i++) {

			TCComponentBOMLine gxLine = (TCComponentBOMLine) cLines[i].getComponent();

			TCComponent[] suc = gxLine.getReferenceListProperty("Mfg0successors");

			TCComponent[] pre = gxLine.getReferenceListProperty("Mfg0predecessors");

			int sucCnt = suc == null ? 0 : suc.length;

			int preCnt = pre == null ? 0 : pre.length;

			if (preCnt == 0 && sucCnt > 0) {// 无前序且有后续的工序为流程起点

				starts.add(gxLine);

			}

		}

		return starts;

	}

	/**
	 * Depth-first walk along Mfg0successors that appends each operation to the current flow; a
	 * flow ends at an operation without successors.
	 */
	public static void readGXFlow(TCComponentBOMLine gxLine, List<FlowBean> flowBeans, FlowBean currentFlow,
			boolean isMainFlow) throws Exception {

		TCComponent[] suc = gxLine.getReferenceListProperty("Mfg0successors");

		TCComponent[] pre = gxLine.getReferenceListProperty("Mfg0predecessors");

		int sucCnt = suc == null ? 0 : suc.length;

		int preCnt = pre == null ? 0 : pre.length;

		// Only the first call for each start passes null; a new FlowBean is created and
		// registered, and isMainFlow takes effect only here because every recursive call passes an
		// existing flow.
		if (currentFlow == null) {

			currentFlow = new FlowBean(isMainFlow);

			flowBeans.add(currentFlow);

		}

		currentFlow.flowList.add(gxLine);

		// An operation with several predecessors is where branches join; all such operations on
		// the path are kept in order, and the first one becomes flow_combine.
		if (preCnt > 1) {//identify combine node

			currentFlow.flow_combine_list.add(gxLine);

		}

		if (preCnt > 1 && currentFlow.flow_combine == null) {//first combine node

			currentFlow.flow_combine = gxLine;

		}

		if (sucCnt == 0) {//end
			return;
		}

		// Each successor after the first forks a flow from currentFlow.getClone() whose flow_split
		// is this operation. The forks are walked before the first successor, which continues the
		// current flow. Example: A→B, A→C, B→D, C→D gives a fork walking C then D, and the current
		// flow continuing with B then D.
		for (int i = 1; i < sucCnt; i++) {// 每个额外的后续工序分出一条新流程

			FlowBean newFlow = currentFlow.getClone();

			newFlow.flow_split = gxLine;

			flowBeans.add(newFlow);

			readGXFlow((TCComponentBOMLine) suc[i], flowBeans, newFlow, false);

		}

		// The first successor stays on the current flow, so the start's flow always follows the
		// first-listed successor at each fork.
		readGXFlow((TCComponentBOMLine) suc[0], flowBeans, currentFlow, false);

	}

	public static void getSort(List<FlowBean> flowBeans) throws IOException {

		// Zero or one flow needs no ordering; that lone flow also keeps its default settings
		// because isMain is never called for it.
		if (flowBeans.size() == 1 || flowBeans.size() == 0) {

			return;

		}

		// Flows are grouped by operation count so that longer flows are processed first; within
		// one size they keep their discovery order.
		Map<Integer, List<FlowBean>> flows = new HashMap<Integer, List<FlowBean>>(20);

		for (FlowBean b : flowBeans) {// 按流程工序数量分组

			int size = b.flowList.size();

			if (flows.containsKey(size)) {

				flows.get(size).add(b);

			} else {

				List<FlowBean> flow = new ArrayList<FlowBean>();

				flow.add(b);

				flows.put(size, flow);

			}

		}

		// flowBeans is rebuilt in sorted order; the position a flow gets here is the index later
		// passed to getGXInfo as its PLNFL.
		flowBeans.clear();

		List<Entry<Integer, List<FlowBean>>> list = new ArrayList<Entry<Integer, List<FlowBean>>>(flows.entrySet());

		// Example: flows with 3, 5 and 3 operations become 5, 3 (first), 3 (second) with numbers
		// 0, 1 and 2.
		Collections.sort(list, new Comparator<Map.Entry<Integer, List<FlowBean>>>() {// 按工序数量由大到小排序
			public int compare(Map.Entry<Integer, List<FlowBean>> o1, Map.Entry<Integer, List<FlowBean>> o2) {
				return o2.getKey() - o1.getKey();
			}
		});

		// 依次处理各流程时共用的主线工序、终点、分支起点及工序所属序列号
		List<TCComponentBOMLine> mainLines = new ArrayList<TCComponentBOMLine>();

		List<TCComponentBOMLine> endLines = new ArrayList<TCComponentBOMLine>();

		List<TCComponentBOMLine> splits = new ArrayList<TCComponentBOMLine>();

		int index = 0;

		Map<TCComponentBOMLine, String> BEZFL_maps = new HashMap<TCComponentBOMLine, String>();

		for (Entry<Integer, List<FlowBean>> mapping : list) {

			List<FlowBean> beans = mapping.getValue();

			for (FlowBean bean : beans) {

				// The lists and map persist across all flows of this call, so each flow is
				// classified against the operations already claimed by longer ones.
				isMain(bean, mainLines, endLines, splits, BEZFL_maps, index);

				flowBeans.add(bean);

				index++;

			}

		}

	}

	public static void isMain(FlowBean bean, List<TCComponentBOMLine> mainLines, List<TCComponentBOMLine> endLines,
			List<TCComponentBOMLine> splits, Map<TCComponentBOMLine, String> BEZFL_maps, int num) {

		// Classifies one flow against the flows processed before it, sets its main flag, split,
		// combine and BEZFL, and claims its unclaimed operations under number num.
		TCComponentBOMLine combine = bean.flow_combine;

		List<TCComponentBOMLine> lists = bean.flowList;

		List<TCComponentBOMLine> lists2 = bean.flow_combine_list;

		System.out.println("汇合点:" + combine);

		int len = lists.size() - 1;

		// The flow's first operation becomes its split point the first time that operation is
		// seen, and the flow is marked isOther; later flows starting at the same operation keep
		// the flow_split set by readGXFlow.
		if (len >= -1 && !splits.contains(lists.get(0))) {// 判断是否已记录这个起始点

			bean.flow_split = lists.get(0);

			splits.add(lists.get(0));

			bean.setOther(true);

		}

		// The join point already belongs to an earlier flow: this flow becomes a side branch cut
		// to the operations before the join, inherits the BEZFL number of the flow owning the
		// join, and returns without claiming any operation.
		if (combine != null && mainLines.contains(combine)) {

			bean.setIsMain(false);

			int index = lists.indexOf(combine);

			List<TCComponentBOMLine> lists3 = lists.subList(0, index);//(0,4)=0,1,2,3

			bean.flowList = lists3;

			if (BEZFL_maps.containsKey(combine)) {

				bean.BEZFL = BEZFL_maps.get(combine);

			}

			return;

		}

		// The first flow reaching this point becomes the main flow; every later one is a branch.
		if (mainLines.size() == 0) {

			bean.setIsMain(true);

		} else {

			bean.setIsMain(false);

		}

		if (len >= -1) {

			TCComponentBOMLine end = lists.get(len);

			// No join: the last operation is recorded as an end point, and a BEZFL is inherited
			// only when that end was already claimed by an earlier flow.
			if (combine == null) {

				endLines.add(end);

				if (BEZFL_maps.containsKey(end)) {

					bean.BEZFL = BEZFL_maps.get(end);

				}

			} else {

				// With joins, BEZFL comes from the owner of the last join on the path, when that
				// join is already claimed.
				int size = lists2.size();

				if (BEZFL_maps.containsKey(lists2.get(size - 1))) {

					bean.BEZFL = BEZFL_maps.get(lists2.get(size - 1));

				}

				// A branch re-targets flow_combine to the first of its joins that an earlier flow
				// already claimed; when none is claimed the index stays 0 and the first join is
				// used.
				if (bean.isMain == false) {

					int cout = 0;

					for (int i = 0; i < size; i++) {

						if (mainLines.contains(lists2.get(i))) {

							cout = i;

							break;

						}

					}

					bean.flow_combine = lists2.get(cout);

				}

				endLines.add(combine);

			}

		}

		// Unclaimed operations get this flow's number, for example num 2 stores "000002";
		// operations already claimed keep the earlier flow's number.
		for (int i = 0; i <= len; i++) {
			if (!mainLines.contains(lists.get(i))) {

				mainLines.add(lists.get(i));

				BEZFL_maps.put(lists.get(i), String.format("%06d", num));

				System.out.println(lists.get(i) + "-" + String.format("%06d", num));

			}

		}

	}

	/**
	 * Builds one route item for a flow; index must be the flow's position after getSort, since
	 * PLNFL "%06d" of it is the number that isMain stored as other flows' BEZFL.
	 */
	public static DT_PROCESSROUTE_S4_REQLISTITEMSITEM getGXInfo(FlowBean bean, int index,
			TCComponentItemRevision partRev, String p_uom, String now) throws Exception {

		DT_PROCESSROUTE_S4_REQLISTITEMSITEM item = new DT_PROCESSROUTE_S4_REQLISTITEMSITEM();

		item.setPLNAL("1");

		// Example: the third flow (index 2) gets PLNFL "000002".
		item.setPLNFL(String.format("%06d", index));

		item.setDATUV(now);

		boolean bx = false;

		item.setVORNR1("");
		item.setVORNR2("");
		item.setBEZFL("");

		// Branch flows carry BEZFL and the operation numbers of their split and join points, and
		// emit only the operations between those points; the main flow has FLGAT "0" and emits
		// every operation.
		if (bean.isMain == false) {
			item.setBEZFL(bean.BEZFL);

			bx = true;

			item.setFLGAT("1");//扩展流程标识:表示本段工序流程属于被插入的扩展流程

			if (bean.flow_split != null) {

				item.setVORNR1(getGXNR(bean.flow_split));

			}
			
			// A flow that isMain marked as other has its split cleared after VORNR1 is set, so
			// inBx starts true and emission begins with its first operation.
			if(bean.isOther) {
				
				bean.flow_split = null;
				
			}
			
			if (bean.flow_combine != null) {

				item.setVORNR2(getGXNR(bean.flow_combine));

			}

		} else {

			item.setFLGAT("0");

		}

		int cnt = bean.flowList.size();

		List<DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM> subItems = new ArrayList<DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM>();

		// Without a split point every operation is inside the branch from the start.
		boolean inBx = (bean.flow_split == null);

		for (int i = 0; i < cnt; i++) {

			TCComponentBOMLine gxLine = bean.flowList.get(i);

			// Example: branch [A, C, D] with split A and join D skips A (switching inBx on), emits
			// C and stops at D, so neither end point is emitted twice.
			if (bx) {

				if (gxLine.equals(bean.flow_combine)) {

					break;

				}

				if (gxLine.equals(bean.flow_split)) {

					inBx = true;

					continue;

				}

				if (inBx == false) {

					continue;

				}

			}

			TCComponentItemRevision gxRev = gxLine.getItemRevision();

			DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM sub = new DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM();//创建工序

			subItems.add(sub);

			sub.setVORNR(getGXNR(gxLine));

			// The work center comes from the operation revision, while control code and times come
			// from the BOP line, so line-level overrides apply to those fields only.
			sub.setARBPL(gxRev.getTCProperty("zt2_WorkCenter").getStringValue());//工作中心取工序版本的zt2_WorkCenter属性值

			sub.setSTEUS(gxLine.getProperty("zt2_ControlCode"));//控制码

			sub.setLTXA1(gxRev.getProperty("object_name"));//工序名称

			sub.setUSR00(gxRev.getProperty("zt2_ClassificationCode"));//手册号

			sub.setBMSCH("1");//基本数量

			sub.setPLNME(p_uom);//计量单位

			sub.setVGW01(gxLine.getProperty("zt2_ArtificialTime"));//人工时间

			sub.setVGE01("MIN");//人工计量单位

			sub.setVGW02(gxLine.getProperty("zt2_MachineTime"));//机器时间

			sub.setVGE02("MIN");//机器时间计量单位

			sub.setVGW05(gxLine.getProperty("zt2_ReadinessTime"));//准备时间

			sub.setVGE05("MIN");//准备时间计量单位

		}

		item.setSUBITEMS(subItems.toArray(new DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM[0]));

		return item;

	}

	public static String getGXNR(TCComponentBOMLine gxLine) throws Exception {

		// Converts a BOP line's sequence number into a four-digit operation number: "10" gives
		// "0010", a non-numeric value prints a stack trace and gives "0000", and a null line gives
		// "".
		if (gxLine == null) {
			return "";
		}

		String seq = gxLine.getProperty("bl_sequence_no");

		int seqI = 0;

		if (KUtil.isEmpty(seq) == false) {
			try {
				seqI = Integer.parseInt(seq);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Numbers above 9999 keep all their digits, for example 12345 gives "12345".
		return String.format("%04d", seqI);

	}

	/**
	 * 获取版本对应的3D设计版本，level为1时直接返回原版本
	 * 
	 * @param rev
	 * @param level
	 * @return
	 * @throws Exception
	 */
	public static TCComponentItemRevision getMEOPS(TCComponentItemRevision rev, int level, TCSession session)
			throws Exception {

		// Level 1 returns the revision unchanged; deeper levels resolve to the 3D design as
		// getZYDesign does, but for any type, so a non-design without a representation returns
		// itself.
		TCComponentItemRevision tzRev = null;

		if (level == 1) {

			return rev;

		} else {

			if (rev.getType().equals("ZT2_Design3DRevision")) {// "3D设计版本"

				tzRev = rev;

			} else {

				TCComponent tz = rev.getRelatedComponent("TC_Is_Represented_By");//3D 图纸

				if (tz == null) {

					tzRev = rev;

				} else {

					tzRev = (TCComponentItemRevision) tz;

				}

			}

		}

		return tzRev;

	}

	/**
	 * 自制BOM结构SAP
	 * @throws Exception 
	 * 
	 */
	public static void recurZYZZSAP(TCComponentBOMLine line, TCComponentItemRevision rev, TCComponentItem part,
			boolean isStruct, TCSession session, int level, String groupName, String now, String txtPath,
			List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist,
			Map<TCComponentItemRevision, DT_PROCESSROUTE_S4_REQLIST> proclist_jg, StringBuffer errMess,
			Map<String, TCComponent> gy_meops, List<TCComponentMEProcessRevision> needTCM_meops,
			List<String> bomISExist, String codeRemark, int icsId, Map<String, TCComponentItemRevision> by_materials,
			Map<String, TCComponentItemRevision> material_revs, Set<TCComponent> set_meops) throws Exception {
		// Refreshes line and revision first so the properties read below, such as zt2_SapState,
		// reflect the server and not a cached value.
		line.refresh();
		rev.refresh();

		StringBuffer buff = new StringBuffer();
		// buff collects messages for this line from the material lookup; they are written to
		// errMess only in the leaf branch below.
		TCComponentItemRevision partRev = getSAPPart(line, session, groupName, buff);
		// A 3D design without material and flagged as a drawing is skipped entirely, with no BOM,
		// route or log entry.
		if (rev.getType().equals("ZT2_Design3DRevision")) {
			if (partRev == null) {
				String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
				if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) {
					// 找不到对应的物料，并且标示"是否有图纸"为是时,才过滤
					return;
				}
			}
		}
		String item_id = rev.getProperty("item_id");
		String object_name = rev.getProperty("object_name");
		String design_ID = rev.getProperty("item_id");
		String design_Name = rev.getProperty("object_name");
		
		// Only the log file records a design without material; the walk continues and emits a
		// header without a material number.
		if(partRev == null) {
			TXTUtil.writeTXT(txtPath, design_ID+"-"+design_Name+"，缺少物料");
		}

		// 取得工艺路线,S4
		AIFComponentContext[] meops = null;
		// The design's own process comes first; for a 3D design without one, the process of the
		// material is used instead, and the route is read only when a material exists.
		meops = rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },new String[] { "IMAN_METarget" });
		if(meops == null || meops.length == 0) {
			if (rev.getType().equals("ZT2_Design3DRevision")){//图纸无工艺路线时，取对应物料上的工艺路线
				if(partRev!=null) {
					meops =partRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },new String[] { "IMAN_METarget" });
					if(meops != null && meops.length>0) {
						TCComponent mpComp = (TCComponent)meops[0].getComponent();
						if(!KUtil.isTCM(mpComp)) {
							set_meops.add(mpComp);
						}
						// readBopInfo1 with flag true returns without reading when KUtil.isTCM
						// holds for the process, and reads each material's route once through
						// gy_meops; processes for which KUtil.isTCM is false go into set_meops for
						// the caller.
						readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, session, now,txtPath, proclist, groupName, gy_meops, needTCM_meops,true);
					}
				}
			}
		}else if(meops.length>0 && partRev != null) {
			TCComponent mpComp = (TCComponent)meops[0].getComponent();
			if(!KUtil.isTCM(mpComp)) {
				set_meops.add(mpComp);
			}
			readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, session, now,txtPath, proclist, groupName, gy_meops, needTCM_meops,true);
		}

		// 外购图纸：物料有BOM视图时展开物料的BOM
		if (rev.getProperty("zt2_Source").equals("外购")) {
			// Purchased design: the material's own BOM, when it has one, is opened in a fresh
			// window and walked with the material as both line revision and revision, then the
			// window is closed; the purchased design's children are never emitted.
			System.out.println("图纸[" + rev + "]是外购图纸");
			if (partRev == null)
				partRev = getSAPPart(line, session, groupName, buff);
			if (partRev == null)
				return;
			
			// Without a BOM view nothing is emitted for the purchased material, although its route
			// may already have been read above.
			if(KUtil.isHaveBOMView(partRev)) {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(partRev.getItem(), partRev, null, null);
				TCComponentBOMLine componentbomline = win.getTopBOMLine();
				// On the material's top line getSAPPart returns the Part Revision itself, so the
				// nested call always has a material.
				recurZYZZSAP(componentbomline, partRev, partRev.getItem(), isStruct, session, level, groupName, now,
						txtPath, list, proclist, proclist_jg, errMess, gy_meops, needTCM_meops, bomISExist, codeRemark,
						icsId, by_materials, material_revs, set_meops);
				win.refresh();
				win.close();
			}
			return;
		}
		// 按物料号过滤已处理的BOM
		if (partRev != null) {
			// Dedup happens after the route was read, so a repeated material returns here but its
			// route read is already handled through gy_meops.
			String zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");
			part = partRev.getItem();
			// bomISExist lists material numbers whose BOM has already been emitted, so a material
			// used under several parents gets one request.
			if (bomISExist.contains(zt2_MaterialNo)) {
				System.out.println(zt2_MaterialNo + "已存在，过滤");
				return;
			} else {
				bomISExist.add(zt2_MaterialNo);
			}
		}
		
		// A leaf produces a BOM only for a self-made 3D design, with the raw material as its
		// single component; other leaves return without output.
		AIFComponentContext[] contexts = line.getChildren();
		// 最底层自制
		if (contexts.length == 0) {
			if (rev.getType().equals("ZT2_Design3DRevision")) {
				if (rev.getProperty("zt2_Source").equals("自制")) { // 原材料
					TCComponentItemRevision comp = null;
					String sortno = "";
					buff.setLength(0);
					Map<String, YCLMaterialBean> materials = new HashMap<String, YCLMaterialBean>();

					// getClassPart finds the raw material by material mark and writes its own
					// messages into buff; the materials map is local and discarded.
					comp = getClassPart(rev, session, codeRemark, icsId, by_materials, buff, materials);

					// 取工艺路线的工序编码
					boolean isHaveProcess = false;
					// The sort string is the classification code of the process operation whose
					// sequence number is "10"; with several such operations the last one wins, and
					// the window opened by getNewBOMLine stays open.
					if (meops != null && meops.length > 0) {
						TCComponent temp = getNewBOMLine((TCComponentItemRevision) meops[0].getComponent(), session);
						AIFComponentContext[] contexts3 = temp.getChildren();
						for (int j = 0; j < contexts3.length; j++) {
							if (contexts3[j].getComponent().getProperty("bl_sequence_no").equals("10")) {
								sortno = ((TCComponentBOMLine) contexts3[j].getComponent()).getItemRevision()
										.getProperty("zt2_ClassificationCode");
							}
						}
						isHaveProcess = true;
					}
					if (!isHaveProcess) {
						buff.append("缺少工艺路线;");
					} else if (KUtil.isEmpty(sortno)) {
						buff.append("请维护" + meops[0].getComponent() +"工艺路线的工序编码;");
					}

					TXTUtil.writeTXT(txtPath, "原材料[" + comp + "];" + "工序编码[" + sortno+"]");
					DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
					if (part != null) {
						// Header fields come from the latest revision of the material item, which
						// can differ from partRev.
						TCComponentItemRevision part_Rev = part.getLatestItemRevision();
						head.setPSPNR(part_Rev.getProperty("zt2_WBSNo")); /* WBS号 */
						head.setMATNR(part_Rev.getProperty("zt2_MaterialNo")); /* 物料号 */
						head.setBMEIN(part_Rev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());/* 单位部件的单位 */
					}
					head.setSTLAN("1"); /* BOM用途 默认为1 */
					head.setSTLAL("1"); /* BOM备选 默认为1 */
					head.setBMENG("1"); /* 基数 默认为1 */
					head.setWERKS(groupName); /* 工厂 */
					head.setDATUV(now); /* 有效起始日期 */

					DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[1];
					DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
					item.setDATUV(now); /* 有效起始日期 */
					item.setPOSTP("L"); /* 物料项目类别 */
					item.setPOSNR("0010"); /* 行号 */
					if (comp != null) {
						item.setIDNRK(comp.getProperty("zt2_MaterialNo")); /* 元件物料号 */
						item.setMEINS(comp.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());/* 基本计量单位 */
						item.setMENGE(getZYSAPMENGE(rev, comp, line, true, codeRemark, errMess)); /* 物料数量 */
					}
					// A missing quantity is reported here after setMENGE.
					if(KUtil.isEmpty(item.getMENGE())) {
						buff.append(rev+"未填写重量(zt2_DesignWeight)");
					}
					item.setSORTF(sortno); /* 排序串 */
					item.setPOTX1(line.getProperty("ZT2_Remark")); /* 文本行 */

					items[0] = item;
					list.add(new DT_BOM_PLM_REQLIST(head, items));

					// errMess is de-duplicated by the complete text, so the same design with the
					// same messages is reported once even when reached from several parents.
					if (buff.length() > 0 && !errMess.toString().contains(item_id+"-"+object_name+":"+buff.toString())) {
						errMess.append("\n" + item_id+"-"+object_name+":"+buff.toString());
					}
				}
			}
			return;
		} else {		
			// Parent with children: one header for this material and one item per child line.
			DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
			if (partRev != null) {
				part = partRev.getItem();				
				head.setPSPNR(partRev.getProperty("zt2_WBSNo")); /* WBS号 */
				head.setBMEIN(part.getTCProperty("zt2_unit").getStringValue().toUpperCase());
				head.setMATNR(partRev.getProperty("zt2_MaterialNo")); /* 物料号 */
			}
			head.setSTLAN("1");
			head.setSTLAL("1"); /* BOM备选 默认为1 */
			head.setBMENG("1"); /* 基数默认为1 */
			head.setWERKS(groupName); /* 工厂 */
			head.setDATUV(now); /* 有效起始日期 */

			// The array is sized for every child; children skipped below leave null slots, which
			// removeNull strips before sending.
			DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[contexts.length];
			for (int i = 0; i < contexts.length; i++) {
				buff.setLength(0);
				DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
				TCComponentBOMLine line2 = (TCComponentBOMLine) contexts[i].getComponent();
				TCComponentItemRevision rev2 = line2.getItemRevision();
				TCComponentItemRevision partRev2 = getSAPPart(line2, session, groupName, buff);
				
				//找不到对应的物料，并且标示"是否有图纸"是，就还是过滤
				if (rev2.getType().equals("ZT2_Design3DRevision")) {
					// Drawing-only 3D children without material are skipped, leaving their slot
					// null.
					if (partRev2 == null) {
						String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
						if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) {
							continue;
						}
					}
				}
				TCComponentItem part2 = partRev2 == null ? null : partRev2.getItem();

				String zt2_materialNo = "";
				if (partRev2 != null) {
					// The child's material number is read from the latest revision of the child
					// material's item.
					zt2_materialNo = part2.getLatestItemRevision().getProperty("zt2_MaterialNo");
					item.setIDNRK(zt2_materialNo); /* 元件物料号 */
					item.setMEINS(part2.getTCProperty("zt2_unit").getStringValue().toUpperCase()); /*基本计量单位*/
				}
				item.setDATUV(now); /* 有效起始日期 */
				item.setPOSTP("L"); /* 物料项目类别 */
				item.setPOSNR(line2.getProperty("bl_sequence_no")); /* 行号 */
				// isBottom false, so the quantity is the line's bl_quantity formatted to three
				// decimals, for example "2.000".
				item.setMENGE(getSAPMENGE(rev2, null, line2, false, codeRemark, buff)); /* 物料数量 */
				String sortno = line2.getProperty("ZT2_ClassificationNo");
				item.setSORTF(sortno); /* 排序串 */
				if(KUtil.isEmpty(sortno)) {
					buff.append("BOM行未找到投料信息;");
				}
				item.setPOTX1(line2.getProperty("ZT2_Remark")); /* 文本行 */

				items[i] = item;
				String item_id2 = rev2.getProperty("item_id");

				String object_name2 = rev2.getProperty("object_name");
				// Child messages are labelled with the child and its parent and de-duplicated on
				// that whole text.
				if (buff.length() > 0 && !errMess.toString().contains(item_id2+"-"+object_name2+"(父项:"+item_id+"-"+object_name+"):"+buff.toString())) {
					errMess.append("\n" + item_id2+"-"+object_name2+"(父项:"+item_id+"-"+object_name+"):"+buff.toString());
				}
				
				// Children already marked "已传" appear as items but are not descended into; others
				// are recorded in material_revs by material number, for later state updates, and
				// walked one level deeper.
				if(!rev2.getProperty("zt2_SapState").equals("已传")) {
					if (!KUtil.isEmpty(zt2_materialNo)) {
						material_revs.put(zt2_materialNo,partRev2);
					}
					recurZYZZSAP(line2, rev2, part2, isStruct, session, level + 1, groupName, now, txtPath, list,
							proclist, proclist_jg, errMess, gy_meops, needTCM_meops, bomISExist, codeRemark, icsId,
							by_materials, material_revs, set_meops);
				}
			}

			// The parent's request is added after all children were walked, so child BOMs precede
			// their parent in list.
			list.add(new DT_BOM_PLM_REQLIST(head, items));

		}
	}
	/**
	 *  递归遍历图纸BOM，生成SAP的BOM请求数据并收集工艺路线
	 * @throws Exception 
	 */
	public static void recurDYZZSAP(TCComponentBOMLine line,TCComponentItemRevision rev,TCComponentItem part, boolean isStruct, TCSession session, String groupName, String now, String txtPath,
            List<DT_BOM_PLM_REQLIST> list,List<DT_PROCESSROUTE_S4_REQLIST> proclist, StringBuffer errMess, Map<String, TCComponent> gy_meops
            ,List<TCComponentMEProcessRevision> needTCM_meops, List<String> bomISExist
            , String codeRemark,int icsId,Map<String, TCComponentItemRevision> by_materials,Map<String, TCComponentItemRevision> material_revs) throws Exception  {

    	// Same walk as recurZYZZSAP, with three differences: the process is chosen by
    	// getSameGroupProc, there is no set_meops, and a self-made leaf needs a non-zero design
    	// weight.
    	line.refresh();
        rev.refresh();
        StringBuffer buff = new StringBuffer();
        // buff receives the material lookup's messages for this line; they reach errMess only
        // through the leaf branch.
        TCComponentItemRevision partRev = getSAPPart(line, session,groupName,buff);//找替换的物料
        if(rev.getType().equals("ZT2_Design3DRevision") && partRev == null){//3D图纸没找到物料,判断是否图纸文件
            String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
            if(zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")){//如果是图纸文件,则合并工序本身就包含在图纸中,直接返回
                return;
            }
        }
        String item_id = rev.getProperty("item_id");
        String object_name = rev.getProperty("object_name");
        String design_ID = rev.getProperty("item_id");
        String design_Name = rev.getProperty("object_name");
        if(partRev == null){
            TXTUtil.writeTXT(txtPath,design_ID+"-"+design_Name+"，缺少物料");
        }
        
        AIFComponentContext[] meops =null;
        //取父项图纸MEProcess工艺
        meops = rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
		// Only a process belonging to the current user's group is read; when none matches, no
		// route is produced even though processes exist.
		if(meops!=null&&meops.length !=0){
			TCComponent mpComp= getSameGroupProc(meops,session);
			if(mpComp!=null){
				TCComponentMEProcessRevision mProcessRev = (TCComponentMEProcessRevision) mpComp;
				 readBopInfo1(mProcessRev,partRev,session,now,txtPath,proclist, groupName,gy_meops,needTCM_meops,true);
			}
		}
		else{
			// 图纸没有工艺时，取对应物料的工艺
			if((rev.getType().equals("ZT2_Design3DRevision")) &&(partRev!=null)){
			    // meops is overwritten with the material's processes here, so the leaf branch
			    // below takes its sort number from the material's process when the design has
			    // none.
			    meops = partRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
			    //在相同制造部门中获取工艺
			    TCComponent mpComp= getSameGroupProc(meops,session);
				if(mpComp!=null){
				    TCComponentMEProcessRevision mProcessRev = (TCComponentMEProcessRevision) mpComp;
				    readBopInfo1(mProcessRev,partRev,session,now,txtPath,proclist, groupName,gy_meops,needTCM_meops,true);
				}
			}
		}
        
        // Purchased design: expand the material's own BOM in a separate window and emit nothing
        // for the design's children.
        if(rev.getProperty("zt2_Source").equals("外购")){//如果是外购图纸则合并零件BOM视图中
            System.out.println("图纸["+rev+"]是外购图纸");
            if(partRev==null){
                partRev = getSAPPart(line,  session,groupName,buff);
            }
            if(partRev==null ){
                return;
            }
            if (KUtil.isHaveBOMView(partRev)) {
                //以零件为顶层打开BOM窗口
                TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
                TCComponentBOMWindow win = bomWinType.create(null);
                win.lock();

                win.setWindowTopLine(partRev.getItem(), partRev, null, null);//设置根节点
                TCComponentBOMLine componentbomline = win.getTopBOMLine();
               //子节点
                SAPUtil.recurDYZZSAP(componentbomline, partRev, partRev.getItem(), isStruct
                        , session, groupName, now ,txtPath,list,proclist, errMess, gy_meops,needTCM_meops,bomISExist,
                        codeRemark,icsId,by_materials,material_revs);

                win.refresh();
                win.close();
            }
            return;
        }
        // Dedup by material number before children are read; a repeated material returns without
        // emitting anything.
        if(partRev!=null ){
			String zt2_MaterialNo=partRev.getProperty("zt2_MaterialNo");
            part = partRev.getItem();
            if(bomISExist.contains(zt2_MaterialNo)){
                System.out.println(zt2_MaterialNo+"已存在，过滤");
                return;
            }else{
                bomISExist.add(zt2_MaterialNo);
            }
		}
        AIFComponentContext[] contexts = line.getChildren();
        if(contexts.length == 0){
        	/**
        	 * 此处添加子项为自制图纸，转换物料BOM时应直连其下原材料
        	 */
        	if(rev.getType().equals("ZT2_Design3DRevision")&& rev.getProperty("zt2_Source").equals("自制")&&designWeight(rev)!=0){
        		TCComponentItemRevision comp=null;
        		String sortno="";
        		
        		buff.setLength(0);
        		Map<String,YCLMaterialBean> materials = new HashMap<String,YCLMaterialBean>();
        		comp=getClassPart(rev,session,codeRemark,icsId,by_materials,buff,materials);
        		boolean isHaveProcess =false;
        		// Without any process the sort string stays empty and buff records a missing
        		// route.
        		if (meops!=null&&meops.length>0) {
        			//获取工艺中序号为10的工序的工序码
        			TCComponent  temp = getNewBOMLine((TCComponentItemRevision)meops[0].getComponent(), session);
        	        AIFComponentContext[] contexts3 = temp.getChildren();
        	        for(int j=0;j<contexts3.length;j++){
        	        	if(contexts3[j].getComponent().getProperty("bl_sequence_no").equals("10")){
        	        		sortno=((TCComponentBOMLine)contexts3[j].getComponent()).getItemRevision().getProperty("zt2_ClassificationCode");
        	        	}
        	        }
        	        isHaveProcess=true;
        		}
				if(!isHaveProcess){
        			buff.append("缺少工艺路线;");//没有直接过去会出错
        		}else{
        			if(KUtil.isEmpty(sortno)){
        				buff.append("请维护"+meops[0].getComponent()+"工艺路线的工序编码;");
        			}
        		}
        		TXTUtil.writeTXT(txtPath,"原材料["+comp+"];工序编码["+sortno+"]");
        		DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
        		//父节点head信息
        		if(part!=null){
        		TCComponentItemRevision part_Rev = part.getLatestItemRevision();
	        		head.setPSPNR(part_Rev.getProperty("zt2_WBSNo"));//WBS编码
	        		head.setMATNR(part_Rev.getProperty("zt2_MaterialNo"));//物料编码
	        		head.setBMEIN(part_Rev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());//物料的计量单位
        		}
                head.setSTLAN("1");//BOM用途
                head.setSTLAL("1");//备选BOM
                head.setBMENG("1");//基本数量
                head.setWERKS(groupName);
                head.setDATUV(now);
                DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[1];
                DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
                
                item.setDATUV(now);
                item.setPOSTP("L");//项目类别，默认"L":库存
                item.setPOSNR("0010");
                if(comp!=null){
                	item.setIDNRK(comp.getProperty("zt2_MaterialNo"));//组件物料号
                	item.setMEINS(comp.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());//计量单位
                	item.setMENGE(getZYSAPMENGE(rev,comp,line,true,codeRemark,errMess));//组件数量
                }
                if(KUtil.isEmpty(item.getMENGE())){
                	buff.append(rev+"未填写重量(zt2_DesignWeight)");
                }
                item.setSORTF(sortno);
                item.setPOTX1(line.getProperty("ZT2_Remark"));
                items[0] = item;
                list.add(new DT_BOM_PLM_REQLIST(head,items));
                if(buff.length()>0 && !errMess.toString().contains(item_id+"-"+object_name+":"+buff.toString())){
                	errMess.append("\n"+item_id+"-"+object_name+":"+buff.toString());
                }
        	
        	}
        	return;
        }
        
		// Parent header; partRev null leaves material number, unit and WBS unset.
		DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
		if(partRev!=null){
		part =partRev.getItem();
    	
        head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
        head.setBMEIN(part.getTCProperty("zt2_unit").getStringValue().toUpperCase());
        head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
		}
        head.setSTLAN("1");
        head.setSTLAL("1");
        head.setBMENG("1");
        head.setWERKS(groupName);
        head.setDATUV(now);
        // Sized for all children; skipped drawing children leave null entries for removeNull.
        DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[contexts.length];
        for(int i = 0; i < contexts.length; i++){
            buff.setLength(0);
            DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
            TCComponentBOMLine line2 = (TCComponentBOMLine)contexts[i].getComponent();
            TCComponentItemRevision rev2 = line2.getItemRevision(); //图纸
            TCComponentItemRevision partRev2 = SAPUtil.getSAPPart(line2, session,groupName,buff);
            if(rev2.getType().equals("ZT2_Design3DRevision") && partRev2 == null){//3D图纸没找到物料,判断是否图纸文件
                String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
                if(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是")){//如果是图纸文件,则跳过该子项
                    continue;
                }
            }
            TCComponentItem part2 = (partRev2==null) ? null : partRev2.getItem();//物料
			String zt2_materialNo="";
            if(partRev2!=null){
	            	zt2_materialNo = part2.getLatestItemRevision().getProperty("zt2_MaterialNo");
	            	item.setIDNRK(zt2_materialNo);//组件物料号
	                item.setMEINS(part2.getTCProperty("zt2_unit").getStringValue().toUpperCase());//计量单位
            }            
            item.setDATUV(now);
            item.setPOSTP("L");//项目类别，默认"L":库存
            item.setPOSNR(line2.getProperty("bl_sequence_no"));
            item.setMENGE(getSAPMENGE(rev2,null,line2,false,codeRemark,buff));//组件数量
            String sortno = line2.getProperty("ZT2_ClassificationNo");
            item.setSORTF(sortno);//工序号
            if(KUtil.isEmpty(sortno)){
                buff.append("BOM行未找到投料信息;");
            }
            item.setPOTX1(line2.getProperty("ZT2_Remark"));
            items[i] = item;
            String item_id2 = rev2.getProperty("item_id");
            String object_name2 = rev2.getProperty("object_name");
            if(buff.length()>0 && !errMess.toString().contains(item_id2+"-"+object_name2+"(父项:"+item_id+"-"+object_name+"):"+buff.toString())){
                errMess.append("\n"+item_id2+"-"+object_name2+"(父项:"+item_id+"-"+object_name+"):"+buff.toString());
            }
            
                // Not-yet-transferred children are collected for state updates and walked;
                // transferred ones remain items only.
                if(!rev2.getProperty("zt2_SapState").equals("已传")){//SAP_State:判断改图纸是否已传   不传不过滤
                	if(!KUtil.isEmpty(zt2_materialNo)){//过滤掉物料号为空字符串的图纸
                		material_revs.put(zt2_materialNo, partRev2);//收集图纸，转工艺用 
                	}
                    recurDYZZSAP(line2,rev2,part2,isStruct,session,groupName,now,txtPath,
                            list,proclist, errMess, gy_meops,needTCM_meops,bomISExist,codeRemark,icsId,by_materials,
                            material_revs);

                }
        }
        // Added after the children, giving post-order: deepest BOMs first.
        list.add(new DT_BOM_PLM_REQLIST(head,items));
	}
	
	/**
	 * Lighter walk that treats each line's own revision as the material, with no getSAPPart
	 * lookup. It reads the same-group process, emits a BOM for lines with children, and descends
	 * into children not marked "已传"; leaf lines emit nothing.
	 */
	public static void recurDYZZSAPSimple(TCComponentBOMLine line, DYSAPBOMBean bean) throws Exception{
		line.refresh();
		TCComponentItemRevision rev = line.getItemRevision(); //图纸
        rev.refresh();
        
        AIFComponentContext[] meops =null;
        // The material number comes straight from the line's revision and is the dedup key.
        String zt2_MaterialNo=rev.getProperty("zt2_MaterialNo");//需要判断该物料是否执行过
        meops= rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
        // The list comes from the bean, so it persists across the recursion and across callers
        // sharing the bean.
        List<String> bomISExist = bean.getBomISExist();
		if(bomISExist.contains(zt2_MaterialNo)){
            return;
        }
		bomISExist.add(zt2_MaterialNo);
		
		TCSession session = bean.getSession();
		String now = bean.getNow();
		String txtPath = bean.getTxtPath();
		String groupName = bean.getGroupID();
		
		// The route is read with rev itself as the material, so the revision must carry
		// zt2_MaterialNo and zt2_unit.
		if(meops!=null&&meops.length>0){
			TCComponent mpComp= getSameGroupProc(meops, session);
			if(mpComp!=null){
				TCComponentMEProcessRevision mProcessRev = (TCComponentMEProcessRevision) mpComp;
				readBopInfo1( mProcessRev,rev,session, now,txtPath, bean.getList_process(),groupName,bean.getGy_meops(),bean.getNeedTCM_meops(),true);
			}
		}
		
        
        AIFComponentContext[] contexts = line.getChildren();
        int len  =contexts.length;
        if(len>0){//子件下发
        	String item_id = rev.getProperty("item_id");
            String object_name = rev.getProperty("object_name");
            DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
            ///获取WBS编码zt2_WBSNo
            head.setPSPNR(rev.getProperty("zt2_WBSNo"));
            head.setMATNR(zt2_MaterialNo);
            // The unit is read from the item of the line revision; an empty zt2_unit gives an
            // empty upper-cased string.
            head.setBMEIN(rev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
            head.setSTLAN("1");//BOM用途需传
            head.setSTLAL("1");//备选BOM需传
            head.setBMENG("1");//基本数量需传
            head.setWERKS(groupName);//工厂需传
            head.setDATUV(now);//有效起始日期需传
            
            DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[len];
            StringBuffer buff = new StringBuffer();
            String codeMark=bean.getCodeRemark();
            for(int i = 0; i < contexts.length; i++){
		        buff.setLength(0);
				TCComponentBOMLine line2 = (TCComponentBOMLine)contexts[i].getComponent();
				TCComponentItemRevision rev2 = line2.getItemRevision(); //图纸
				DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
				zt2_MaterialNo = rev2.getProperty("zt2_MaterialNo");
                item.setIDNRK(zt2_MaterialNo);//投料信息
                item.setMEINS(rev2.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());//计量单位
                // Every child is mapped by material number in the bean, including children already
                // transferred.
                bean.getMap_revs().put(zt2_MaterialNo, rev2);
                item.setDATUV(now);
                item.setPOSTP("L");//项目类别，默认"L":库存
                item.setPOSNR(line2.getProperty("bl_sequence_no"));//BOM序号
                // Quantity is the child line's bl_quantity ("0.000" when missing or unparseable).
                item.setMENGE(getSAPMENGE(rev2,null,line2,false,codeMark,buff));//组件数量
				String sortno = line2.getProperty("ZT2_ClassificationNo");
				item.setSORTF(sortno);//工序号
				if(KUtil.isEmpty(sortno)){
                    buff.append("BOM行未找到投料信息;");
                }
				item.setPOTX1(line2.getProperty("ZT2_Remark"));
                items[i] =item;
                
                String item_id2 = rev2.getProperty("item_id");
                String object_name2 = rev2.getProperty("object_name");
                if(buff.length()>0 && !bean.getErrMess().toString().contains(item_id2+"-"+object_name2+"(父项:"+item_id+"-"+object_name+"):"+buff.toString())){
                    bean.getErrMess().append("\n"+item_id2+"-"+object_name2+"(父项:"+item_id+"-"+object_name+"):"+buff.toString());
                }
				
                String zt2_SapState = rev2.getProperty("zt2_SapState");
                // "已传".equals tolerates a null state, which then counts as not transferred and is
                // walked.
                if(!"已传".equals(zt2_SapState)){//如果BOM物料状态为未下发，则开始下发其子集物料
                	recurDYZZSAPSimple(line2,bean);
				}
			}
			// Added after the children, so deeper BOMs come first in the bean's list.
			bean.getList_boms().add(new DT_BOM_PLM_REQLIST(head,items));
		}
	}

    /**
     * 递归收集BOM行及其子行的SAP BOM请求与工艺路线请求
     */
    public static void recurDYGGSAP(TCComponentBOMLine line, TCComponentItemRevision rev,
            TCComponentItemRevision partRev, Map<String, TCComponent> gy_meops,
            List<TCComponentMEProcessRevision> needTCM_meops, TCSession session, String groupName, String now,
            String txtPath, List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist,
            List<String> bomIsExist, String codeRemark, int icsId, Map<String, TCComponentItemRevision> by_materials,
            StringBuffer errMess, StringBuffer buff, Map<String, TCComponentItemRevision> material_revs)
            throws Exception {
        // Variant that resolves the process through getZYDesign and accepts a material passed in
        // by the parent, so a child's material is looked up once. The diagram, source and message
        // texts are written as escaped literals.
        line.refresh();
        rev.refresh();
        String item_id = rev.getProperty("item_id");
        String object_name = rev.getProperty("object_name");
        buff.setLength(0);
        // For a Part Revision the process is looked up on its represented design; for types other
        // than design or part, meops stays null and no route is read.
        TCComponentItemRevision designRev = getZYDesign(rev);
        AIFComponentContext[] meops = null;
        if (designRev != null) {
            meops = designRev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"},
                    new String[]{"IMAN_METarget"});
        }
        // The material is looked up from the line only when the parent did not pass one.
        if (partRev == null) {
            partRev = getSAPPart(line, session, groupName, buff);
        }
        // 无关联部件的简图直接跳过
        if (rev.getType().equals("ZT2_Design3DRevision") && partRev == null) {
            String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
            if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("\u662f")) {
                return;
            }
        }
        // The route is read only when a material exists, because the route header needs its
        // material number, WBS and unit.
        if (partRev != null) {
            if (meops != null && meops.length != 0) {
                TXTUtil.writeTXT(txtPath,
                        "\u56fe\u7eb8[" + rev + "]\u5de5\u827a\u4fe1\u606f:" + meops[0].getComponent());
                readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, session, now, txtPath,
                        proclist, groupName, gy_meops, needTCM_meops, true);
            } else {
                TXTUtil.writeTXT(txtPath, "\u56fe\u7eb8[" + rev + "]\u65e0\u5de5\u827a\u4fe1\u606f");
            }
        }
        // zt2_Source equal to the escaped literal switches to the purchased handling, the same
        // shape as in the other walkers: walk the material's own BOM and stop.
        if (rev.getProperty("zt2_Source").equals("\u5916\u8d2d")) {
            System.out.println("\u56fe\u7eb8[" + rev + "]\u662f\u5916\u8d2d\u56fe\u7eb8");
            if (partRev == null) {
                partRev = getSAPPart(line, session, groupName, buff);
            }
            if (partRev == null) {
                return;
            }
            // 外购件若有自身BOM视图，则以部件为顶层继续递归
            if (KUtil.isHaveBOMView(partRev)) {
                // The nested walk starts on the material's top line with the material passed as
                // partRev, so no lookup is needed there.
                TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
                TCComponentBOMWindow win = bomWinType.create(null);
                win.lock();
                win.setWindowTopLine(partRev.getItem(), partRev, null, null);
                TCComponentBOMLine topLine = win.getTopBOMLine();
                recurDYGGSAP(topLine, partRev, partRev, gy_meops, needTCM_meops, session, groupName, now,
                        txtPath, list, proclist, bomIsExist, codeRemark, icsId, by_materials, errMess, buff,
                        material_revs);
                win.refresh();
                win.close();
            }
            return;
        }
        // Dedup by material number, after the route read and before children.
        if (partRev != null) {
            String zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");
            if (bomIsExist.contains(zt2_MaterialNo)) {
                System.out.println(zt2_MaterialNo + "\u5df2\u5b58\u5728\uff0c\u8fc7\u6ee4");
                return;
            }
            bomIsExist.add(zt2_MaterialNo);
        }
        AIFComponentContext[] contexts = line.getChildren();
        // 无子行的自制3D图纸：以原材料生成单行BOM
        if (contexts.length == 0 && rev.getType().equals("ZT2_Design3DRevision")
                && rev.getProperty("zt2_Source").equals("\u81ea\u5236") && designWeight(rev) != 0.0) {
            // The leaf branch emits one raw-material row; it requires no children, a 3D design,
            // the escaped source literal and a non-zero design weight.
            TCComponentItemRevision comp = null;
            String sortno = "";
            buff.setLength(0);
            Map<String, YCLMaterialBean> materials = new HashMap<>();
            comp = getClassPart(rev, session, codeRemark, icsId, by_materials, buff, materials);
            boolean isHaveProcess = false;
            // The sort string is the classification code of the process operation with sequence
            // number "10"; the last such operation wins.
            if (meops.length > 0) {
                TCComponent temp = getNewBOMLine((TCComponentItemRevision) meops[0].getComponent(), session);
                AIFComponentContext[] processLines = temp.getChildren();
                for (int j = 0; j < processLines.length; j++) {
                    if (processLines[j].getComponent().getProperty("bl_sequence_no").equals("10")) {
                        sortno = ((TCComponentBOMLine) processLines[j].getComponent()).getItemRevision()
                                .getProperty("zt2_ClassificationCode");
                    }
                }
                isHaveProcess = true;
            }
            TXTUtil.writeTXT(txtPath,
                    "\u539f\u6750\u6599[" + comp + "];\u5de5\u5e8f\u7f16\u7801[" + sortno + "]");
            DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
            if (partRev != null) {
                head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
                head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
                head.setBMEIN(partRev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
            }
            head.setSTLAN("1");
            head.setSTLAL("1");
            head.setBMENG("1");
            head.setWERKS(groupName);
            head.setDATUV(now);
            DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[1];
            DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
            item.setDATUV(now);
            item.setPOSTP("L");
            item.setPOSNR("0010");
            if (!isHaveProcess) {
                buff.append("\u7f3a\u5c11\u5de5\u827a\u8def\u7ebf;");
            } else if (KUtil.isEmpty(sortno)) {
                buff.append("\u8bf7\u7ef4\u62a4" + meops[0].getComponent()
                        + "\u5de5\u827a\u8def\u7ebf\u7684\u5de5\u5e8f\u7f16\u7801;");
            }
            if (comp != null) {
                item.setIDNRK(comp.getProperty("zt2_MaterialNo"));
                item.setMEINS(comp.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
                // Quantity errors go to buff here, so they are reported with this design's label
                // below.
                item.setMENGE(getZYSAPMENGE(rev, comp, line, true, codeRemark, buff));
            }
            item.setSORTF(sortno);
            // The remark is left empty for raw-material rows.
            item.setPOTX1("");
            items[0] = item;
            list.add(new DT_BOM_PLM_REQLIST(head, items));
            if (buff.length() > 0 && !errMess.toString()
                    .contains(item_id + "-" + object_name + ":" + buff.toString())) {
                errMess.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
                System.out.println("errMess:" + errMess);
            }
        }
        // Leaves end here whether or not a raw-material row was emitted.
        if (contexts.length == 0) {
            return;
        }
        DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
        if (partRev != null) {
            // The unit for the parent header is taken from the material item's zt2_unit.
            head.setBMEIN(partRev.getItem().getTCProperty("zt2_unit").getStringValue());
            head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
            head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
        }
        head.setSTLAN("1");
        head.setSTLAL("1");
        head.setBMENG("1");
        head.setWERKS(groupName);
        head.setDATUV(now);
        DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[contexts.length];
        System.out.println("len:" + items.length);
        // Flushes this design's own messages before the child loop reuses and clears buff.
        if (buff.length() > 0 && !errMess.toString()
                .contains(item_id + "-" + object_name + ":" + buff.toString())) {
            errMess.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
        }
        for (int i = 0; i < contexts.length; i++) {
            buff.setLength(0);
            DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
            TCComponentBOMLine line2 = (TCComponentBOMLine) contexts[i].getComponent();
            TCComponentItemRevision rev2 = line2.getItemRevision();
            // Each child's material lookup writes into the shared buff, which was just cleared for
            // it.
            TCComponentItemRevision part2Rev = getSAPPart(line2, session, groupName, buff);
            // 跳过的简图行留空，由removeNull清理
            if (rev2.getType().equals("ZT2_Design3DRevision") && part2Rev == null) {
                String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
                if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("\u662f")) {
                    continue;
                }
            }
            String zt2_materialNo = "";
            if (part2Rev != null) {
                zt2_materialNo = part2Rev.getProperty("zt2_MaterialNo");
                item.setIDNRK(zt2_materialNo);
                item.setMEINS(part2Rev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
            }
            item.setDATUV(now);
            item.setPOSTP("L");
            item.setPOSNR(line2.getProperty("bl_sequence_no"));
            String sortno = line2.getProperty("ZT2_ClassificationNo");
            // isBottom false: the quantity is the child line's bl_quantity.
            item.setMENGE(getZYSAPMENGE(rev2, null, line2, false, codeRemark, buff));
            item.setSORTF(sortno);
            if (KUtil.isEmpty(sortno)) {
                buff.append("BOM\u884c\u7f3a\u5c11\u6295\u6599\u4fe1\u606f;");
            }
            item.setPOTX1(line2.getProperty("ZT2_Remark"));
            items[i] = item;
            String item_id2 = rev2.getProperty("item_id");
            String object_name2 = rev2.getProperty("object_name");
            if (buff.length() > 0 && !errMess.toString()
                    .contains(item_id2 + "-" + object_name2 + "(\u7236\u9879:" + item_id + "-" + object_name + "):"
                            + buff.toString())) {
                errMess.append("\n" + item_id2 + "-" + object_name2 + "(\u7236\u9879:" + item_id + "-" + object_name
                        + "):" + buff.toString());
            }
            // The child is walked with the material just resolved; the call clears the shared buff
            // again, so this child's messages were written out above before the recursion.
            if (!rev2.getProperty("zt2_SapState").equals("\u5df2\u4f20")) {
                if (!KUtil.isEmpty(zt2_materialNo)) {
                    material_revs.put(zt2_materialNo, part2Rev);
                }
                recurDYGGSAP(line2, rev2, part2Rev, gy_meops, needTCM_meops, session, groupName, now, txtPath, list,
                        proclist, bomIsExist, codeRemark, icsId, by_materials, errMess, buff, material_revs);
            }
        }
        // Parent added after its children.
        list.add(new DT_BOM_PLM_REQLIST(head, items));
    }

    public static void changeOwner(TCComponent comp, TCComponentUser user) throws TCException {
        // Reads the current owner and the new owner's default group; ownership is moved only when
        // the owner differs.
        TCComponentUser o_user = (TCComponentUser) comp.getRelatedComponent("owning_user");
        TCComponentGroup group = (TCComponentGroup) user.getRelatedComponent("default_group");
        // Already owned by this user: no lock, change or save.
        if (o_user != null && o_user.equals(user)) {
            return;
        }
        // Ownership moves to the user's default group; the lock is taken before the change and
        // released after save, also when the change or save fails.
        comp.lock();
        try {
            comp.changeOwner(user, group);
            comp.save();
        } finally {
            comp.unlock();
        }
    }

    public static List<String> printResp(DT_BOM_PLM_RSP resp, String txtPath) throws Exception {
        // Logs each reply row of the BOM call and returns the material numbers of all rows, error
        // rows included.
        List<String> lists = new ArrayList<>();
        if (resp == null) {
            System.out.println("DT_BOM_PLM_RSP\u4e3anull");
            return lists;
        }
        System.out.println("\u6253\u5370\u8fd4\u56de\u4fe1\u606f...");
        System.out.println("----------------------------------------------");
        TXTUtil.writeTXT(txtPath, "\u6253\u5370\u8fd4\u56de\u4fe1\u606f...");
        TXTUtil.writeTXT(txtPath, "----------------------------------------------");
        DT_BOM_PLM_RSPRSP_BASEINFO baseInfo = resp.getRSP_BASEINFO();
        // A reply without a return table returns the empty list without raising.
        DT_BOM_PLM_RSPZTABLE_RETURN[] zTables = resp.getZTABLE_RETURN();
        System.out.println("TRACE ID: " + baseInfo.getREQ_TRACE_ID());
        if (zTables == null) {
            return lists;
        }
        System.out.println("zlength:" + zTables.length);
        StringBuilder errMsg = new StringBuilder();
        if (zTables != null) {
            for (int i = 0; i < zTables.length; i++) {
                DT_BOM_PLM_RSPZTABLE_RETURN z = zTables[i];
                System.out.println(z.getMATNR() + "|" + z.getWERKS() + "|" + z.getSTLAN() + "|" + z.getTYPE() + "|"
                        + z.getMESSAGE());
                TXTUtil.writeTXT(txtPath, z.getMATNR() + "|" + z.getWERKS() + "|" + z.getSTLAN() + "|" + z.getTYPE()
                        + "|" + z.getMESSAGE());
                // Material numbers are added as returned, without removing leading zeros, unlike
                // the route variant.
                lists.add(z.getMATNR());
                // 锁定类错误不计入异常
                if ("E".equalsIgnoreCase(z.getTYPE()) && z.getMESSAGE().indexOf("\u9501\u5b9a") == -1) {
                    errMsg.append("\n" + z.getMATNR() + ": " + z.getMESSAGE());
                }
            }
        }
        System.out.println("----------------------------------------------");
        TXTUtil.writeTXT(txtPath, "----------------------------------------------");
        System.out.println("\u6253\u5370\u7ed3\u675f");
        // Error rows are thrown together after every row was logged, so the caller gets an
        // exception instead of the list when any counted error exists.
        if (errMsg.length() > 0) {
            throw new Exception(errMsg.toString());
        }
        return lists;
    }

    public static void printResp(DT_JSON_RSP resp) throws Exception {
        if (resp == null) {
            System.out.println("DT_JSON_RSP\u4e3anull");
            return;
        }
        DT_JSON_RSPJSONINFO jsonInfo = resp.getJSONINFO();
        // DATA is parsed as a JSON object; a non-JSON DATA fails in JSONObject.fromObject.
        String data = jsonInfo.getDATA();
        JSONObject obj = JSONObject.fromObject(data);
        System.out.println(data);
        // Only ztype "E" raises, with the reply's message; any other or missing ztype is treated
        // as success.
        if ("E".equals(obj.get("ztype"))) {
            throw new Exception(obj.get("message").toString());
        }
    }

    public static List<String> printResp(DT_PROCESSROUTE_S4_RSP resp, String txtPath) throws Exception {
        List<String> lists = new ArrayList<>();
        if (resp == null) {
            System.out.println("DT_PROCESSROUTE_S4_RSP\u4e3anull");
            return lists;
        }
        System.out.println("\u6253\u5370\u8fd4\u56de\u4fe1\u606f...");
        TXTUtil.writeTXT(txtPath, "\u6253\u5370\u8fd4\u56de\u4fe1\u606f...");
        TXTUtil.writeTXT(txtPath, "----------------------------------------------");
        System.out.println("----------------------------------------------");
        DT_PROCESSROUTE_S4_RSPRSP_BASEINFO baseInfo = resp.getRSP_BASEINFO();
        DT_PROCESSROUTE_S4_RSPZTABLE_RETURN[] zTables = resp.getZTABLE_RETURN();
        System.out.println("TRACE ID: " + baseInfo.getREQ_TRACE_ID());
        if (zTables == null) {
            return lists;
        }
        System.out.println("zlength:" + zTables.length);
        StringBuilder errMsg = new StringBuilder();
        // Every reply row contributes its material number once, with leading zeros removed so it
        // matches the numbers used as material_revs keys.
        String zt2_MaterialNo = "";
        if (zTables != null) {
            for (int i = 0; i < zTables.length; i++) {
                DT_PROCESSROUTE_S4_RSPZTABLE_RETURN z = zTables[i];
                System.out.println(z.getMATNR() + "|" + "|" + z.getTYPE() + "|" + z.getMESSAGE());
                TXTUtil.writeTXT(txtPath, z.getMATNR() + "|" + "|" + z.getTYPE() + "|" + z.getMESSAGE());
                zt2_MaterialNo = z.getMATNR();
                // 去掉物料号前导零
                zt2_MaterialNo = zt2_MaterialNo.replaceAll("^(0+)", "");
                // Example: "000012345" becomes "12345", and a second row for the same material is
                // not added again.
                if (!lists.contains(zt2_MaterialNo)) {
                    lists.add(zt2_MaterialNo);
                }
                if ("E".equalsIgnoreCase(z.getTYPE())) {
                    errMsg.append("\n" + z.getMATNR() + ": " + z.getMESSAGE());
                }
            }
        }
        TXTUtil.writeTXT(txtPath, "----------------------------------------------");
        System.out.println("----------------------------------------------");
        System.out.println("\u6253\u5370\u7ed3\u675f");
        // Any row of type "E" raises after all rows were logged, with one line per error row.
        if (errMsg.length() > 0) {
            throw new Exception(errMsg.toString());
        }
        return lists;
    }

    public static String getUserName(TCSession session) throws TCException {
        // Returns the display value of the user's user_name property.
        TCComponentUser user = session.getUser();
        session.getUserName();
        return user.getTCProperty("user_name").getDisplayValue();
    }

    /**
     * 通过消息服务向用户推送AM消息
     */
    public static void sendMsg(String mess, String userID, String logPath) throws IOException {
        try {
            TXTUtil.writeTXT(logPath, "\u5f00\u59cbAM\u6d88\u606f\u63a8\u9001");
            TXTUtil.writeTXT(logPath, "\u7528\u6237:" + userID + ";\u4fe1\u606f:" + mess);
            // A fresh locator and port are created on each call; the message, the recipient list
            // and the literal "PLM" are passed as given.
            ISendMsgServices service = new ISendMsgServicesLocator();
            ISendMsgServicesPortType stub = service.getISendMsgServicesSOAP11port_http();
            String result = stub.chintSendMsgServices(userID, "", mess, "PLM");
            TXTUtil.writeTXT(logPath, "\u8fd4\u56de\u4fe1\u606f:" + result);
            System.out.println("\u8fd4\u56de\u4fe1\u606f:" + result);
        } catch (ServiceException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        TXTUtil.writeTXT(logPath, "AM\u6d88\u606f\u63a8\u9001\u7ed3\u675f");
    }

    /**
     * 去掉请求中的空行项目，无项目的请求整体移除
     */
    public static void removeNull(List<DT_BOM_PLM_REQLIST> list) {
        // Walks backwards so removing a request does not shift requests not yet visited.
        for (int i = list.size() - 1; i >= 0; i--) {
            DT_BOM_PLM_REQLIST dt = list.get(i);
            List<DT_BOM_PLM_REQLISTITEMSITEM> item_lists = new ArrayList<>();
            DT_BOM_PLM_REQLISTITEMSITEM[] items = dt.getITEMS();
            for (int j = 0; j < items.length; j++) {
                DT_BOM_PLM_REQLISTITEMSITEM item = items[j];
                if (item != null) {
                    item_lists.add(item);
                }
            }
            // Example: items [a, null, b] become [a, b]; a request whose items are all null, like
            // [null], is removed from the list.
            if (item_lists != null && item_lists.size() != 0) {
                DT_BOM_PLM_REQLISTITEMSITEM[] request = item_lists.toArray(new DT_BOM_PLM_REQLISTITEMSITEM[item_lists.size()]);
                dt.setITEMS(request);
            } else {
                list.remove(dt);
            }
        }
    }
	public static TCComponentItemRevision getSAPPart(TCComponentBOMLine line,TCSession session,String groupName,StringBuffer buff) throws TCException {
		// A Part Revision is already the material. For a design, the material is chosen among its
		// representation_for parts for which KUtil.isTCM holds: a single one is returned; several
		// in group M034 give none; a generic-part specification on the line triggers a search;
		// otherwise specifications are matched.
		TCComponent comp = line.getItemRevision();
		if(comp.getType().equals("Part Revision")) return (TCComponentItemRevision) comp;
		String zt2_Diagram = comp.getTCProperty("zt2_Diagram").getStringValue();
		String spec = comp.getProperty("zt2_Specifications");
		try {
			TCComponent[] comps = comp.getReferenceListProperty("representation_for");
			List<TCComponentItemRevision> parts = new ArrayList<TCComponentItemRevision>();
			for (int i = 0; i < comps.length; i++) {
				// Only Part Revisions for which KUtil.isTCM holds are candidates.
				if(comps[i].getType().equals("Part Revision")&&KUtil.isTCM(comps[i])) {
					parts.add((TCComponentItemRevision) comps[i]);
				}
			}
			if(parts.size()==1) return parts.get(0);
			else if(parts.size()>1&&groupName.equals("M034")) {
				// Drawing designs get no message, matching the callers, which skip such designs
				// silently.
				if(!(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是"))) {
					buff.append("缺少物料编码[一图多料];");
				}
				return null;
			}
			//匹配通用件
			String item_id = comp.getProperty("item_id");
			String zt2_TYJNo = line.getProperty("ZT2_TYSpecifications");
			if(!KUtil.isEmpty(zt2_TYJNo)) {
				Map<String, String> fields = new HashMap<>();
				String zt2_DrawingNo = comp.getProperty("zt2_DrawingNo");
				// A drawing number different from the item ID replaces it in the search pattern.
				if((!KUtil.isEmpty(zt2_DrawingNo))&&(!item_id.equals(zt2_DrawingNo))) item_id = zt2_DrawingNo;
				// Example: ID "D1" and specification "S" give the pattern "*D1 *S*" for the
				// description field.
				fields.put("描述", "*"+item_id+" *"+zt2_TYJNo+"*");
				TCComponentContextList context = KUtil.query(session, "chint_query_material", fields);
				int size = context.getListCount();
				// Query hits for which KUtil.isTCM holds are keyed by material number, so two hits
				// with the same number keep the later one.
				Map<String, TCComponentItemRevision> map_revs = new HashMap<>();
				for (int i = 0; i < size; i++) {
					TCComponentItemRevision rev = (TCComponentItemRevision) context.get(i).getComponent();
					if(KUtil.isTCM(rev)) map_revs.put(rev.getProperty("zt2_MaterialNo"),rev);
				}
				List<String> list_materialNos = new ArrayList<>(map_revs.keySet());
				// Numbers starting with "3" are put first, so they are checked first; the order of
				// the rest follows HashMap iteration.
				Collections.sort(list_materialNos,new Comparator<String>() {
					@Override
					public int compare(String o1, String o2) {
						if(o1.startsWith("3")) return -1;
						else if(o2.startsWith("3")) return 1;
						return 0;
					}
				});
				String sql_query = "select FeatureList from CcemVW_GoodsFeature where GoodsCode =? ";
				Object[] objs = new Object[1];
				if(list_materialNos.size()>0) {
					// Without a database connection this throws; the catch below prints it, and
					// the method reports the missing material and returns null.
					if(PartSqlUtil.getConnection()==null) throw new Exception("查找通用件物料异常:无法连接主数据库!");
					for (int i = 0,len=list_materialNos.size(); i < len; i++) {
						String zt2_MaterialNo = list_materialNos.get(i);
						objs[0] = zt2_MaterialNo;
						ResultSet rs = PartSqlUtil.read(sql_query, objs);
						// For each candidate, the feature list is read from the goods-feature
						// view.
						if(rs.next()) {
							String featureList = rs.getString(1);
							String[] vals = featureList.split(",");
							for (int j = 0,len2=vals.length; j < len2; j++) {
								// Only the first "F064:" token of a feature list counts. Example:
								// "F001:x,F064:M8" matches specification "M8"; a different first
								// F064 value moves on to the next candidate.
								if(vals[j].startsWith("F064:")) {
									String temp = vals[j].replace("F064:", "");
									if(zt2_TYJNo.equals(temp)) {
										return map_revs.get(zt2_MaterialNo);
									}
									break;
								}
							}
						}
						PartSqlUtil.free();
					}
					PartSqlUtil.freeAll();
				}
				// No candidate matched: null, with a message unless the design is a drawing.
				if(!(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是"))) {
					buff.append("缺少物料编码[找不到与通用件规格相匹配的物料-(*"+item_id+"*"+zt2_TYJNo+")];");
				}
				return null;
			}

			// Returns the first candidate whose zt2_Specifications equals the design's own.
			for (int i = 0; i < parts.size(); i++) {
				String spec2 = parts.get(i).getProperty("zt2_Specifications");
				if(spec.equals(spec2))
					return parts.get(i);
			}
		} catch (Exception e) {
			// Any failure in the lookup is printed and treated as "no material", falling through
			// to the message below.
			e.printStackTrace();
		}
		if(!(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是"))) {
			buff.append("缺少物料编码[找不到相同规格的物料("+spec+")];");
		}
		return null;
	}
	/**
	 * Same resolution as the four-argument version, without message output and without the M034
	 * rule for several candidates.
	 */
	public static TCComponentItemRevision getSAPPart(TCComponentBOMLine line,TCSession session) throws TCException {
		TCComponent comp = line.getItemRevision();
		if(comp.getType().equals("Part Revision")) return (TCComponentItemRevision) comp;
		String spec = comp.getProperty("zt2_Specifications");
		try {
			TCComponent[] comps = comp.getReferenceListProperty("representation_for");
			List<TCComponentItemRevision> parts = new ArrayList<TCComponentItemRevision>();
			for (int i = 0; i < comps.length; i++) {
				if(comps[i].getType().equals("Part Revision")&&KUtil.isTCM(comps[i])) {
					parts.add((TCComponentItemRevision) comps[i]);
				}
			}
			// Several candidates here go straight to the generic-part or specification matching.
			if(parts.size()==1) return parts.get(0);
			//匹配通用件
			String item_id = comp.getProperty("item_id");
			String zt2_TYJNo = line.getProperty("ZT2_TYSpecifications");
			if(!KUtil.isEmpty(zt2_TYJNo)) {
				Map<String, String> fields = new HashMap<>();
				String zt2_DrawingNo = comp.getProperty("zt2_DrawingNo");
				if((!KUtil.isEmpty(zt2_DrawingNo))&&(!item_id.equals(zt2_DrawingNo))) item_id = zt2_DrawingNo;
				fields.put("描述", "*"+item_id+" *"+zt2_TYJNo+"*");
				TCComponentContextList context = KUtil.query(session, "chint_query_material", fields);
				int size = context.getListCount();
				Map<String, TCComponentItemRevision> map_revs = new HashMap<>();
				for (int i = 0; i < size; i++) {
					TCComponentItemRevision rev = (TCComponentItemRevision) context.get(i).getComponent();
					if(KUtil.isTCM(rev)) map_revs.put(rev.getProperty("zt2_MaterialNo"),rev);
				}
				List<String> list_materialNos = new ArrayList<>(map_revs.keySet());
				Collections.sort(list_materialNos,new Comparator<String>() {
					@Override
					public int compare(String o1, String o2) {
						if(o1.startsWith("3")) return -1;
						else if(o2.startsWith("3")) return 1;
						return 0;
					}
				});
				String sql_query = "select FeatureList from CcemVW_GoodsFeature where GoodsCode =? ";
				Object[] objs = new Object[1];
				if(list_materialNos.size()>0) {
					if(PartSqlUtil.getConnection()==null) throw new Exception("查找通用件物料异常:无法连接主数据库!");
					for (int i = 0,len=list_materialNos.size(); i < len; i++) {
						String zt2_MaterialNo = list_materialNos.get(i);
						objs[0] = zt2_MaterialNo;
						ResultSet rs = PartSqlUtil.read(sql_query, objs);
						if(rs.next()) {
							String featureList = rs.getString(1);
							String[] vals = featureList.split(",");
							for (int j = 0,len2=vals.length; j < len2; j++) {
								if(vals[j].startsWith("F064:")) {
									String temp = vals[j].replace("F064:", "");
									if(zt2_TYJNo.equals(temp)) {
										return map_revs.get(zt2_MaterialNo);
									}
									break;
								}
							}
						}
						PartSqlUtil.free();
					}
					PartSqlUtil.freeAll();
				}
				// No generic match: null without a message.
				return null;
			}

			for (int i = 0; i < parts.size(); i++) {
				String spec2 = parts.get(i).getProperty("zt2_Specifications");
				if(spec.equals(spec2))
					return parts.get(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public static TCComponentItemRevision getClassPart(TCComponentItemRevision rev,TCSession session,String codeRemark,int icsId,Map<String,TCComponentItemRevision> by_materials,StringBuffer errMessage,Map<String,YCLMaterialBean> materials) throws Exception {
		try {
			// The trimmed material mark is the key both for the cache and for the classification
			// search.
			String zt2_MaterialMark = rev.getProperty("zt2_MaterialMark").trim();
			if(KUtil.isEmpty(zt2_MaterialMark)) {
				errMessage.append("未填写材料标记;");
				return null;
			}
			System.out.println("zt2_MaterialMark=["+zt2_MaterialMark+"]");
			// by_materials caches mark to raw material across the whole run; a key present with a
			// null value falls back to the design's first ZT2_Material reference.
			if(by_materials.containsKey(zt2_MaterialMark)) {
				TCComponent comp = by_materials.get(zt2_MaterialMark);
				if(comp==null) {
					TCComponent[] contexts = rev.getReferenceListProperty("ZT2_Material");
					if(contexts!=null&&contexts.length>0)
						return (TCComponentItemRevision) contexts[0];
					else {
						errMessage.append("查询不到[材料标记]为["+zt2_MaterialMark+"]的原材料;");
						return null;
					}
				}else {
					return by_materials.get(zt2_MaterialMark);
				}
			}
			// Not cached: a classification search on attribute icsId with the mark as value; with
			// icsId -1 it returns null immediately.
			TCComponent comp = getICSComp(codeRemark, icsId, zt2_MaterialMark, session);
			if(comp == null) {
				TCComponent[] contexts = rev.getReferenceListProperty("ZT2_Material");
				if(contexts!=null&&contexts.length>0)
					return (TCComponentItemRevision) contexts[0];
				else {
					errMessage.append("查询不到[材料标记]为["+zt2_MaterialMark+"]的原材料;");
					return null;
				}
			}else {
				// Only search hits are cached; a fallback through ZT2_Material is looked up again
				// on the next call.
				by_materials.put(zt2_MaterialMark, (TCComponentItemRevision)comp);
				return (TCComponentItemRevision)comp;
			}
		} catch (TCException e) {
			// Teamcenter errors are added to the caller's messages and give null; other exception
			// types propagate.
			e.printStackTrace();
			errMessage.append(e.getMessage());
			return null;
		}
	}
	public static void recurZYKGSAP(TCComponentBOMLine line, TCComponentItemRevision rev, TCComponentItem part, TCSession session, int level,String groupName,String now,String txtPath,List<DT_BOM_PLM_REQLIST> list,List<DT_PROCESSROUTE_S4_REQLIST> proclist,StringBuffer errMess,Map<String,TCComponent> gy_meops,List<TCComponentMEProcessRevision> needTCM_meops,List<String> bomISExist,String codeRemark,int icsId,Map<String,TCComponentItemRevision> by_materials,Map<String,TCComponentItemRevision> material_revs,Set<TCComponent> set_meops) throws Exception {
		// Variant whose leaves emit nothing: only parents with children produce requests, and the
		// route is read only when both a design (from getZYDesign) and a material exist.
		line.refresh();rev.refresh();
		StringBuffer buff = new StringBuffer();
		TCComponentItemRevision partRev = getSAPPart(line, session,groupName,buff);
		//若没有关联物料
		if(rev.getType().equals("ZT2_Design3DRevision")&&partRev==null) {//为3D图纸然而没有关联料号，是否为制图
			String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
			if(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是")) {
				return;
			}
		}
		String item_id = rev.getProperty("item_id");
		String object_name = rev.getProperty("object_name");

		String design_ID = rev.getProperty("item_id");
		String design_Name = rev.getProperty("object_name");
		if (partRev==null) {
			TXTUtil.writeTXT(txtPath,design_ID + "-" + design_Name+ "，缺少物料");
		}

		TCComponent tzRev = null;
		AIFComponentContext[] meops = null;
		//自制件关联工艺
		tzRev = getZYDesign(rev);
		// part is replaced by the resolved material's item before the route is read.
		if (tzRev != null&&partRev!=null) {
			meops = tzRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
			TCComponent mpComp = null;
			part = partRev.getItem();
			if (meops != null && meops.length > 0) {
				mpComp = (TCComponent)meops[0].getComponent();
				if(!KUtil.isTCM(mpComp)) {
					set_meops.add(mpComp);
				}
				// The route header is filled from the latest revision of the material item, not
				// from partRev.
				readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), part.getLatestItemRevision(), session,now,
						txtPath,proclist,groupName,gy_meops,needTCM_meops,true);
			}
		}
		//若为外购件,则展开物料自身的BOM
		if(rev.getProperty("zt2_Source").equals("外购")) {
			System.out.println("图纸["+rev+"]是外购图纸");
			if(partRev==null) partRev = getSAPPart(line, session, groupName,buff);
			if(partRev==null) return;
			//获取下层BOM行
			if(KUtil.isHaveBOMView(partRev)) {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(partRev.getItem(),partRev, null, null);
				TCComponentBOMLine componentbomline = win.getTopBOMLine();

				recurZYKGSAP(componentbomline, partRev,partRev.getItem(), session, level,groupName,now,txtPath,list,proclist,errMess,gy_meops,needTCM_meops,bomISExist,codeRemark,icsId,by_materials,material_revs,set_meops);

				win.refresh();
				win.close();
			}
			return;//外购件就已经跳出
		}
		if(partRev!=null) {
			String zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");
			part = partRev.getItem();
			//如果有这个料号的bom了,这个bom也已经包括了这个bom里面所有的内容了
			//如果有相同的父项，不需要再写了
			if(bomISExist.contains(zt2_MaterialNo)) {
				System.out.println(zt2_MaterialNo+"已存在，过滤");
				return;
			}else {
				bomISExist.add(zt2_MaterialNo);
			}
		}
		AIFComponentContext[] contexts = line.getChildren();
		// Leaves end the walk here without a raw-material row.
		if(contexts.length==0) return;
		DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
		if(partRev!=null) {
			part = partRev.getItem();
			head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
			head.setBMEIN(part.getTCProperty("zt2_unit").getStringValue().toUpperCase());
			head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
		}
		//1代表默认
		head.setSTLAN("1");
		head.setSTLAL("1");
		head.setBMENG("1");
		head.setWERKS(groupName);
		head.setDATUV(now);
		// Sized for all children; skipped drawing children leave nulls for removeNull.
		DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[contexts.length];
		for (int i = 0; i < contexts.length; i++) {
			buff.setLength(0);
			DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
			TCComponentBOMLine line2 = (TCComponentBOMLine)contexts[i].getComponent();
			TCComponentItemRevision rev2 = line2.getItemRevision();
			TCComponentItemRevision partRev2 = getSAPPart(line2, session,groupName,buff);
			//若没有关联物料
			if(rev2.getType().equals("ZT2_Design3DRevision")&&partRev2==null) {//为3D图纸然而没有关联料号，是否为制图
				String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
				if(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是")) {
					continue;
				}
			}

			TCComponentItem part2 = partRev2==null?null:partRev2.getItem();

			String zt2_materialNo = "";
			if(partRev2!=null) {
				zt2_materialNo = part2.getLatestItemRevision().getProperty("zt2_MaterialNo");
				item.setIDNRK(zt2_materialNo);
				item.setMEINS(part2.getTCProperty("zt2_unit").getStringValue().toUpperCase());
			}
			item.setDATUV(now);
			item.setPOSTP("L");
			//子项零件的行号
			item.setPOSNR(line2.getProperty("bl_sequence_no"));
			//数量
			item.setMENGE(getSAPMENGE(rev2,null,line2,false,codeRemark,buff));
			//投料代码
			//投料代码在BOM行上，没有时记录错误
			String sortno = line2.getProperty("ZT2_ClassificationNo");
			item.setSORTF(sortno);
			if(KUtil.isEmpty(sortno)) {
				buff.append("BOM行未找到投料信息;");
			}
			//备注，在BOM行上
			item.setPOTX1(line2.getProperty("ZT2_Remark"));
			items[i] = item;
			String item_id2 = rev2.getProperty("item_id");
			String object_name2 = rev2.getProperty("object_name");
			//如果父项相同，子项相同，就不写两行了
			if(buff.length()>0&&!errMess.toString().contains(item_id2+"-"+object_name2+"(父项:"+item_id+"-"+object_name+"):"+buff.toString()))
				errMess.append("\n"+item_id2+"-"+object_name2+"(父项:"+item_id+"-"+object_name+"):"+buff.toString());
			//若已经是传过SAP状态,就不继续由原BOMLine递归创建BOM
			if(!rev2.getProperty("zt2_SapState").equals("已传")){
				if(!KUtil.isEmpty(zt2_materialNo))
					material_revs.put(zt2_materialNo, partRev2);
				// Only children not marked "已传" are walked, with level increased by one.
				recurZYKGSAP(line2, rev2,part2,session,level+1,groupName,now,txtPath,list,proclist,errMess,gy_meops,needTCM_meops,bomISExist,codeRemark,icsId,by_materials,material_revs,set_meops);
			}
		}
		// Parent added after its children.
		list.add(new DT_BOM_PLM_REQLIST(head, items));
	}
	
	
	/**
	 * 递归遍历BOM，生成SAP的BOM数据和工艺路线数据，错误信息写入errMess。
	 */
	public static void recurBYBJSAP(TCComponentBOMLine line,
			TCComponentItemRevision rev, 
			TCComponentItemRevision partRev,
			Map<String, TCComponent> gy_meops,
			List<TCComponentMEProcessRevision> needTCM_meops,
			TCSession session,
			String groupName,
			List<DT_BOM_PLM_REQLIST> list,
			List<DT_PROCESSROUTE_S4_REQLIST> proclist, //工艺路线
			String txtPath,
			String now,
			List<String> bomISExist,
			String codeRemark,
			int icsId,
			Map<String, TCComponentItemRevision> by_materials,
			StringBuffer errMess,
			StringBuffer buff,
			Map<String, TCComponentItemRevision> material_revs)
					throws Exception {
		// Variant in which a self-made leaf takes its sort string from its own BOM line instead of
		// from the process, and a child flagged below is walked even when already transferred.
		line.refresh();
		rev.refresh();
		String item_id = rev.getProperty("item_id");
		String object_name = rev.getProperty("object_name");
		AIFComponentContext[] contexts = line.getChildren();
		buff.setLength(0); //清空
		// Processes are looked up on the revision itself, not through its design.
		AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String[] {"MEProcessRevision"}, new String[] {"IMAN_METarget"}); // 获取当前零部件图纸关联的工艺文件。
		if(partRev == null) {
			partRev = SAPUtil.getSAPPart(line, session, groupName, buff);
		}
		if(rev.getType().equals("ZT2_Design3DRevision") && partRev == null) {
			String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
			if(zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) {
				return;
			}
		}
		System.out.println("rev:" + rev + " partRev:" + partRev + " length:" + contexts.length);
		System.out.println("查询工艺路线：" + rev);
		if(partRev != null) {
			// The route is read only with a material; a missing process is only logged.
			if(meops.length == 0) {
				TXTUtil.writeTXT(txtPath, "图纸[" + rev + "]无工艺信息");
			}else {
				TXTUtil.writeTXT(txtPath, "图纸[" + rev + "]工艺信息:" + meops[0].getComponent());
				SAPUtil.readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(), partRev, session, now, txtPath, proclist, groupName, gy_meops, needTCM_meops, true);
			}
		}
		if(rev.getProperty("zt2_Source").equals("外购")) {
			System.out.println("图纸[" + rev + "]是外购图纸");
			if(partRev == null) {
				partRev = SAPUtil.getSAPPart(line, session, groupName, buff);
			}
			if(partRev == null) {
				return;
			}
			if(KUtil.isHaveBOMView(partRev)) {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(partRev.getItem(), partRev, null, null);
				TCComponentBOMLine componentbomline = win.getTopBOMLine();
				SAPUtil.recurBYBJSAP(componentbomline, partRev, partRev, gy_meops, needTCM_meops, session, groupName, list, proclist, txtPath, now, bomISExist, codeRemark, icsId, by_materials, errMess, buff, material_revs); 
				win.refresh();
				win.close();
			}
			return;
		}
		
		if(partRev != null) {
			String zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");
			if(bomISExist.contains(zt2_MaterialNo)) { //若已存在则不再记录
				System.out.println(zt2_MaterialNo + "已存在，过滤");
				return;
			}else {
				bomISExist.add(zt2_MaterialNo);			    
			}
		}
		
		// Self-made 3D leaf: one raw-material row whose sort string is the line's
		// ZT2_ClassificationNo.
		if(contexts.length == 0 && rev.getType().equals("ZT2_Design3DRevision") && rev.getProperty("zt2_Source").equals("自制")) { // 如果是自制件
			buff.setLength(0);
			TCComponentItemRevision comp = null;
			String sortno = "";
			Map<String, YCLMaterialBean> materials = new HashMap<String, YCLMaterialBean>(); // 存放预消耗的原材料
			comp = SAPUtil.getClassPart(rev, session, codeRemark, icsId, by_materials, buff, materials);
			// An empty sort string is reported as "未投料" rather than as a missing route.
			sortno = line.getProperty("ZT2_ClassificationNo");
			TXTUtil.writeTXT(txtPath, "原材料[" + comp + "];工序编码[" + sortno + "]");
			
			DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
			if(partRev != null) {
				head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
				head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
				head.setBMEIN(partRev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
			}
			head.setSTLAN("1");
			head.setSTLAL("1");
			head.setBMENG("1");
			head.setWERKS(groupName);
			head.setDATUV(now);
			DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[1];
			DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
			item.setDATUV(now); //行有效起始日期
			item.setPOSTP("L"); //项目种类
			item.setPOSNR("0010"); //层次码
			if(KUtil.isEmpty(sortno)) {
				buff.append("自制件" + rev + "未投料;");
			}
			if(comp != null) {
				item.setIDNRK(comp.getProperty("zt2_MaterialNo")); // 组件编码
				item.setMEINS(comp.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
				// getSAPMENGE in bottom mode has no 0.85 default, so a raw material without a
				// utilization rate yields quantity 0.000.
				item.setMENGE(SAPUtil.getSAPMENGE(rev, comp, line, true, codeRemark, buff)); // 数量
			}
			item.setSORTF(sortno); // 排列码
			item.setPOTX1(""); // 文本代码 
			 
			items[0] = item;
			list.add(new DT_BOM_PLM_REQLIST(head, items));
			if(buff.length() > 0 && !errMess.toString().contains(item_id + "-" + object_name + ":" + buff.toString())) {
				errMess.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
			}
		}
		
		// Leaves stop here whether or not a raw-material row was emitted.
		if(contexts.length == 0) {
			return;
		}
		DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
		if(partRev != null) {
			head.setBMEIN(partRev.getItem().getTCProperty("zt2_unit").getStringValue());
			head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
			head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
		}
		head.setSTLAN("1");
		head.setSTLAL("1");
		head.setBMENG("1");
		head.setWERKS(groupName);
		head.setDATUV(now);
		DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[contexts.length];
		System.out.println("len:" + items.length);
		// Flushes this revision's messages before the loop reuses buff.
		if(buff.length() > 0 && !errMess.toString().contains(item_id + "-" + object_name + ":" + buff.toString())) {
			errMess.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
		}
		for(int i = 0; i < contexts.length; i++) { 
			buff.setLength(0);
			DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
			TCComponentBOMLine line2 = (TCComponentBOMLine) contexts[i].getComponent(); //子件bomline
			TCComponentItemRevision rev2 = line2.getItemRevision();
			TCComponentItemRevision partRev2 = SAPUtil.getSAPPart(line2, session, groupName, buff);
			// Starts true; set false only for the case below, which forces a walk even when the
			// child is marked "已传".
			boolean isContinue = true; //为false时即使已传也继续向下递归
			
			if(rev2.getType().equals("ZT2_Design3DRevision")) {
				if(partRev2 == null) {
					String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
					if(zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) {
						continue;
					}
				}
				// A 3D child with no lines of its own that represents more than one object is
				// walked even when transferred.
				if(line2.getChildren().length == 0 && rev2.getRelatedComponents("representation_for").length>1) {
					isContinue = false;
				}
			}
			
			String zt2_materialNo = "";
			if(partRev2 != null) {
				zt2_materialNo = partRev2.getProperty("zt2_MaterialNo");
				item.setIDNRK(zt2_materialNo);
				item.setMEINS(partRev2.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
			}
			item.setDATUV(now); //行有效起始日期
			item.setPOSTP("L"); //项目种类
			item.setPOSNR(line2.getProperty("bl_sequence_no")); //层次码
			String sortno = line2.getProperty("ZT2_ClassificationNo");
			item.setMENGE(SAPUtil.getSAPMENGE(rev2, null, line2, false, codeRemark, buff));
			item.setSORTF(sortno); //排列码
			if(KUtil.isEmpty(sortno)) {
				buff.append("BOM行缺少投料信息;");
			}
			item.setPOTX1(line2.getProperty("ZT2_Remark")); //文本代码
			items[i] = item;
			String item_id2 = rev2.getProperty("item_id");
			String object_name2 = rev2.getProperty("object_name"); //有错误则写入日志，相同错误只写一次
			if(buff.length() > 0 && !errMess.toString().contains(item_id2 + "-" + object_name2 + "(父项:" + item_id + "-" + object_name + "):" + buff.toString())) {
				errMess.append("\n" + item_id2 + "-" + object_name2 + "(父项:" + item_id + "-" + object_name + "):" + buff.toString());
			}
			// Transferred children are skipped unless forced; the others are recorded in
			// material_revs and walked.
			if(rev2.getProperty("zt2_SapState").equals("已传") && isContinue) { //已传则不再往下递归
				continue;
			}
			if(!KUtil.isEmpty(zt2_materialNo)) { // 物料不为空则保存对照表
				material_revs.put(zt2_materialNo, partRev2);
			}
			recurBYBJSAP(line2, rev2, partRev2, gy_meops, needTCM_meops, session, groupName, list, proclist, txtPath, now, bomISExist, codeRemark, icsId, by_materials, errMess, buff, material_revs);
		}
		// Parent added after its children.
		list.add(new DT_BOM_PLM_REQLIST(head, items));
	}

    /** 递归展开BOM，收集上传SAP的BOM与工艺路线数据 */
    public static void recurBYZZSAP(TCComponentBOMLine top_root, TCComponentItemRevision rev, TCComponentItemRevision partRev, Map<String, TCComponent> ycl_zzgys, List<TCComponentMEProcessRevision> needTCM, TCSession session, String factory, List<DT_BOM_PLM_REQLIST> bomData, List<DT_PROCESSROUTE_S4_REQLIST> bopData, String txtPath, String now, List<String> allMaterialList, String codemark, int icsId, Map<String, TCComponentItemRevision> by_materials, StringBuffer all_mess, StringBuffer mess, List<String> frameMaterialIds, int level, Map<String, TCComponentItemRevision> rev_par, Set<TCComponent> needTCMs) throws Exception {
        // Like recurBYBJSAP, plus three rules: processes for which KUtil.isTCM is false are
        // collected, frame leaves are excluded, and the top level reads its route with flag false.
        // mess is a buffer shared across the recursion.
        top_root.refresh();
        rev.refresh();

        String rev_item_id = rev.getProperty("item_id");
        String rev_name = rev.getProperty("object_name");

        // 获取子BOM行
        AIFComponentContext[] chils = top_root.getChildren();
        // mess is cleared first because the parent passes the same buffer to every child.
        mess.setLength(0);

        // 查询引用该图纸的工艺
        AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});

        // 查询图纸对应物料
        if (partRev == null) {
            // The material lookup writes into mess; that text is flushed into all_mess before the
            // child loop.
            partRev = getSAPPart(top_root, session, factory, mess);
        }
        // The first process is collected whenever KUtil.isTCM is false for it, even when no
        // material is found.
        if (meops.length > 0) {
            if (!KUtil.isTCM(((TCComponent) meops[0].getComponent()))) {
                needTCMs.add((TCComponent) meops[0].getComponent());
            }
        }

        // 无物料的示意图纸直接跳过
        if (rev.getType().equals("ZT2_Design3DRevision")) {
            if (partRev==null) {
                String t = rev.getTCProperty("zt2_Diagram").getStringValue();
                if (t.equals("Y") || t.equals("是")) {
                    return;
                }
            }
        }

        // 有物料时读取工艺路线
        System.out.println("rev:" + rev + " partRev:" + partRev + " length:" + chils.length);
        if (partRev != null) {
            System.out.println("查询工艺路线：" + rev);
            // 获取相关工艺路线
            if (partRev != null) {
                if (meops.length == 0) {
                    TXTUtil.writeTXT(txtPath, "图纸["+rev+"]"+ "无工艺信息");
                } else {
                    TXTUtil.writeTXT(txtPath, "图纸["+rev+"]"+ "工艺信息:" + meops[0].getComponent());
                    // At level 1 the route is read with flag false, so readBopInfo1 does not skip
                    // the top material's process when KUtil.isTCM holds; deeper levels pass true.
                    if (level == 1) {
                        readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, session, now, txtPath, bopData, factory, ycl_zzgys, needTCM, false);
                    } else {
                        readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, session, now, txtPath, bopData, factory, ycl_zzgys, needTCM, true);
                    }
                }
            }
        }
        // 外购图纸：按其物料的BOM展开
        if (rev.getProperty("zt2_Source").equals("外购")) {
            System.out.println("图纸["+rev+"]是外购图纸");
            // 查询物料
            if (partRev == null) {
                partRev = getSAPPart(top_root, session, factory, mess);
            }
            if (partRev == null) {
                return;
            }
            if (KUtil.isHaveBOMView(partRev)) {
                // 打开物料BOM窗口递归展开
                TCComponentBOMWindowType windowtype = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
                TCComponentBOMWindow win = windowtype.create(null);
                win.lock();
                win.setWindowTopLine(partRev.getItem(), partRev, null, null);
                TCComponentBOMLine componentbomline = win.getTopBOMLine();
                recurBYZZSAP(componentbomline, partRev, partRev, ycl_zzgys,needTCM, session, factory, bomData, bopData, txtPath, now, allMaterialList, codemark, icsId, by_materials, all_mess,  mess, frameMaterialIds, level, rev_par, needTCMs);
                win.refresh();
                win.close();
            }
            return;
        }

        // 物料已处理过则跳过
        if (partRev != null) {
            String chilCode = partRev.getProperty("zt2_MaterialNo");
            if (allMaterialList.contains(chilCode)) {
                System.out.println(chilCode + "已存在，过滤");
                return;
            }
            allMaterialList.add(chilCode);
        }

        // 无子项时展开原材料
        if (chils.length == 0) {
            // 排除框架
            int lastIndex = rev_item_id.lastIndexOf("-");
            // Frame check: the item ID up to its last '-' is compared with frameMaterialIds, for
            // example "ABC-001" gives "ABC"; an ID without '-' is compared as the empty string.
            String documentId_part = "";
            if (lastIndex!=-1) {
                documentId_part = rev_item_id.substring(0, lastIndex);
            }
            // A listed frame leaf produces no raw-material row.
            if (frameMaterialIds.contains(documentId_part)) {
                TXTUtil.writeTXT(txtPath, "框架BOM["+rev_item_id+"]不进行原材料展开");
                return;
            }

            // 求解原材料
            TCComponentItemRevision comp = null;
            String sortCode = "";
            if (rev.getType().equals("ZT2_Design3DRevision")&&rev.getProperty("zt2_Source").equals("自制")) {
                mess.setLength(0);
                Map<String, YCLMaterialBean> ycl2Nums = new HashMap<>();
                comp = getClassPart(rev, session, codemark, icsId, by_materials, mess, ycl2Nums);
                // The sort string comes from the leaf's own BOM line.
                sortCode = top_root.getProperty("ZT2_ClassificationNo");
                TXTUtil.writeTXT(txtPath, "原材料["+comp+"];工序编码["+sortCode+"]");
                // 创建BOM头
                DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
                if (partRev != null) {
                    // 在物料主数据的相应属性中取值
                    head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
                    head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
                    head.setBMEIN(partRev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
                }
                head.setSTLAN("1");
                head.setSTLAL("1");
                head.setBMENG("1");
                head.setWERKS(factory);
                head.setDATUV(now);

                List<DT_BOM_PLM_REQLISTITEMSITEM> itemsList = new ArrayList<>();
                DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
                item.setDATUV(now);
                item.setPOSTP("L");
                item.setPOSNR("0010");
                if (KUtil.isEmpty(sortCode)) {
                    mess.append("自制件" + rev + "未投料;");
                }
                if (comp != null) {
                    item.setIDNRK(comp.getProperty("zt2_MaterialNo"));
                    item.setMEINS(comp.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
                    // Bottom-mode getSAPMENGE: the raw material's rate is used without a default.
                    item.setMENGE(getSAPMENGE(rev, comp, top_root, true, codemark, mess));
                }

                item.setSORTF(sortCode);
                item.setPOTX1("");
                itemsList.add(item);
                DT_BOM_PLM_REQLISTITEMSITEM[] items = itemsList.toArray(new DT_BOM_PLM_REQLISTITEMSITEM[itemsList.size()]);
                DT_BOM_PLM_REQLIST list = new DT_BOM_PLM_REQLIST(head, items);
                bomData.add(list);
                if (mess.length() > 0) {// 去重
                    if (!all_mess.toString().contains(rev_item_id + "-" + rev_name + ":" + mess.toString())) {
                        all_mess.append("\n" + rev_item_id + "-" + rev_name + ":" + mess.toString());
                    }
                }
            }
        }
        // 无子项到此结束
        if (chils.length == 0) {
            return;
        }

        // 创建BOM头
        DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
        if (partRev != null) {
            head.setBMEIN(partRev.getItem().getTCProperty("zt2_unit").getStringValue());
            // 在物料主数据的相应属性中取值
            head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
            head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
        }
        head.setSTLAN("1");
        head.setSTLAL("1");
        head.setBMENG("1");
        head.setWERKS(factory);
        head.setDATUV(now);

        DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[chils.length];
        System.out.println("len:" + items.length);


        // Flushes the lookup messages of this revision before the child loop clears mess.
        if (mess.length() > 0) {// 去重
            if (!all_mess.toString().contains(rev_item_id + "-" + rev_name + ":" + mess.toString())) {
                all_mess.append("\n" + rev_item_id + "-" + rev_name + ":" + mess.toString());
            }
        }


        // 对于每一行子件
        for (int i = 0; i < chils.length; i++) {
            mess.setLength(0);
            DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
            TCComponentBOMLine bl = (TCComponentBOMLine) chils[i].getComponent();
            TCComponentItemRevision child_rev = bl.getItemRevision();
            // 查询物料
            TCComponentItemRevision child_part = getSAPPart(bl, session, factory, mess);

            // 无物料的示意图纸直接跳过
            boolean isContinue = true;
            if (child_rev.getType().equals("ZT2_Design3DRevision")) {
                if (child_part==null) {
                    String t = child_rev.getTCProperty("zt2_Diagram").getStringValue();
                    if (t.equals("Y") || t.equals("是")) {
                        continue;
                    }
                }

                // A 3D child without lines that represents more than one object is walked even
                // when already transferred.
                if (bl.getChildren().length == 0) {
                    // 关联多个representation_for对象时，即使已传也继续展开
                    if (child_rev.getRelatedComponents("representation_for").length > 1) {
                        isContinue = false;
                    }
                }
            }

            // 封装行信息
            String rev_child_item_id = "";
            if (child_part != null) {
                rev_child_item_id = child_part.getProperty("zt2_MaterialNo");
                // 在物料主数据的相应属性中取值
                item.setIDNRK(rev_child_item_id);
                item.setMEINS(child_part.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
            }
            item.setDATUV(now);
            item.setPOSTP("L");
            item.setPOSNR(bl.getProperty("bl_sequence_no"));
            String sortCode = bl.getProperty("ZT2_ClassificationNo");
            item.setMENGE(getSAPMENGE(child_rev, null, bl, false, codemark, mess));
            item.setSORTF(sortCode);

            if (KUtil.isEmpty(sortCode)) {
                mess.append("BOM行缺少投料信息;");
            }

            item.setPOTX1(bl.getProperty("ZT2_Remark"));
            items[i] = item;
            String child_item_id = child_rev.getProperty("item_id");
            String rev_child_iid_name = child_rev.getProperty("object_name");
            if (mess.length() > 0) {// 去重
                if (!all_mess.toString().contains(child_item_id + "-" + rev_child_iid_name + "(父项:" + rev_item_id + "-" + rev_name + "):" + mess.toString())) {
                    all_mess.append("\n" + child_item_id + "-" + rev_child_iid_name + "(父项:" + rev_item_id + "-" + rev_name + "):" + mess.toString());
                }

            }
            // 未上传或需强制展开时继续递归
            if (!child_rev.getProperty("zt2_SapState").equals("已传") || !isContinue) {
                // Children that are walked are recorded in rev_par by material number for later
                // state updates.
                if (!KUtil.isEmpty(rev_child_item_id)) {
                    rev_par.put(rev_child_item_id, child_part);
                }
                // level + 1 makes every nested route read pass flag true.
                recurBYZZSAP(bl, child_rev, child_part, ycl_zzgys, needTCM, session, factory, bomData, bopData, txtPath, now, allMaterialList, codemark, icsId, by_materials, all_mess, mess, frameMaterialIds, level + 1, rev_par, needTCMs);
            }

        }
        DT_BOM_PLM_REQLIST list = new DT_BOM_PLM_REQLIST(head, items);
        // Parent added after its children.
        bomData.add(list);
    }

    /**
     * 自制递归接口
     * @param line 结构bom
     * @param rev 结构bom本身的revison
     * @param partRev 结构bom 对应的物料号的revision
     * @param map2 工艺信息
     * @param session 用户的session
     * @param groupName 选择的组名
     * @param tempPath 执行的txt的存放路径
     * @param list 所有切换为 标准 用的list 通过这个list 输出xml字符串
     */
    public static void recurZYGGSAP(TCComponentBOMLine line, TCComponentItemRevision rev, TCComponentItemRevision partRev, Map<String, TCComponent> map2,
    								List<TCComponentMEProcessRevision> needTCM_meops, TCSession session, String groupName, String datems, String tempPath, List<DT_BOM_PLM_REQLIST> list,
    								List<DT_PROCESSROUTE_S4_REQLIST> proclist, List<String> bomIsExist, String codeRemark, int saveState, Map<String, TCComponentItemRevision> by_materials, StringBuffer errMessage, StringBuffer buff,
    								Map<String, TCComponentItemRevision> material_revs, boolean isReassign) throws Exception {
    	
    	// Variant with an isReassign switch: when true, children already marked "已传" are walked
    	// again. saveState is what getClassPart receives as the classification attribute ID.
    	line.refresh();
    	rev.refresh();
    	String revId=rev.getProperty("item_id");
    	String revName=rev.getProperty("object_name");
    	
    	buff.setLength(0);
    	// The process is looked up through getZYDesign; for unsupported types meops stays null and
    	// no route is read.
    	TCComponentItemRevision designRev = getZYDesign(rev);
    	AIFComponentContext[] meops = null;
    	if(designRev!=null) {
	    	meops = designRev.whereReferencedByTypeRelation(new String [] {"MEProcessRevision"}, new String[] {"IMAN_METarget"});
    	}
    	
    	
    	if(partRev==null) {
    		partRev = getSAPPart(line, session, groupName, buff);
    	} 
    	
    	if(rev.getType().equals("ZT2_Design3DRevision")&&partRev==null) {
			String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
			
			if(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是")) {
				return;
			}
		}
    	
    	if(partRev!=null) {
	    	if(meops==null||meops.length==0) {
	    		TXTUtil.writeTXT(tempPath, "图纸["+rev+"]无工艺信息");
	    	}else {
	    		TXTUtil.writeTXT(tempPath, "图纸["+rev+"]工艺信息:"+meops[0].getComponent());
	    		readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(), partRev, session, datems, tempPath, proclist, groupName, map2, needTCM_meops, true);
	    	}
    	}
    	
    	if(rev.getProperty("zt2_Source").equals("外购")) {
    		System.out.println("图纸["+rev+"]是外购图纸");
    		if(partRev==null) {
        		partRev = getSAPPart(line, session, groupName, buff);
        	} 
    		if(partRev==null) {
    			return;
    		}
    		if(KUtil.isHaveBOMView(partRev)){
    			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
    			TCComponentBOMWindow win=bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(partRev.getItem(),partRev,null,null);
				TCComponentBOMLine componentbomline = win.getTopBOMLine();
				recurZYGGSAP(componentbomline, partRev, partRev, map2, needTCM_meops, session, groupName, datems, tempPath, list, proclist, bomIsExist, codeRemark, saveState, by_materials, errMessage, buff, material_revs, isReassign);
				
				win.refresh();
				win.close();
    		}
    		
    		return;
    	}
    	
    	if(partRev!=null) {
	    	String materialNo = partRev.getProperty("zt2_MaterialNo");
	    	if(bomIsExist.contains(materialNo)) {
	    		System.out.println(materialNo+"已存在，过滤");
	    		return;
	    	}else {
	    		bomIsExist.add(materialNo);
	    	}
    	}
    	
    	AIFComponentContext[] contexts = line.getChildren();
		
    	if(contexts.length==0&&rev.getType().equals("ZT2_Design3DRevision")) {
    		if(rev.getProperty("zt2_Source").equals("自制")) {
    			TCComponentItemRevision comp = null;
    			String sortno = "";
    			buff.setLength(0);
    			Map<String,YCLMaterialBean> materials=new HashMap<String, YCLMaterialBean>();
    			// The material mark search uses saveState as the attribute ID, so -1 there skips
    			// the search and only the ZT2_Material reference can supply the raw material.
    			comp = getClassPart(rev, session, codeRemark, saveState, by_materials, buff, materials);
    			
    			if(meops!=null&&meops.length>0) {
    				TCComponent temp = getNewBOMLine((TCComponentItemRevision)meops[0].getComponent(), session);
    				AIFComponentContext[] contexts3 = temp.getChildren();
    				for(int j=0;j<contexts3.length;j++) {
    					String bl_sequence_no = contexts3[j].getComponent().getProperty("bl_sequence_no");
    					if(bl_sequence_no.equals("10")) {
    						sortno = ((TCComponentBOMLine)contexts3[j].getComponent()).getItemRevision().getProperty("zt2_ClassificationCode");
    					}
    				}
    			}
    			
    			TXTUtil.writeTXT(tempPath, "原材料["+comp+"];工序编码["+sortno+"]");
    			
    			DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
    			if(partRev!=null) {
	    			String s = partRev.getProperty("zt2_WBSNo");
	    			
	    			head.setPSPNR(s);
	    			String ss = partRev.getProperty("zt2_MaterialNo");
	    			head.setMATNR(ss);
	    			String zt2_unit = partRev.getItem().getTCProperty("zt2_unit").getStringValue();
	    			head.setBMEIN(zt2_unit.toUpperCase());
    			}
    			head.setSTLAN("1");
    			head.setSTLAL("1");
    			head.setBMENG("1");
    			head.setWERKS(groupName);
    			head.setDATUV(datems);
    			
    			DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[1];
    			DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
    			item.setDATUV(datems);
    			item.setPOSTP("L");
    			item.setPOSNR("0010");
    			
    			// A missing process and an empty sort string are both reported, but the row is
    			// emitted either way.
    			if(meops==null||meops.length<= 0) {
    				buff.append("缺少工艺路线;");
    			} else if(KUtil.isEmpty(sortno)) {
    				buff.append("请维护"+meops[0].getComponent()+"工艺路线的工序编码;");
    			}
    			
    			if(comp!=null) {
    				item.setIDNRK(comp.getProperty("zt2_MaterialNo"));
    				String zt2_unit2 = comp.getItem().getTCProperty("zt2_unit").getStringValue();
					item.setMEINS(zt2_unit2.toUpperCase());
					item.setMENGE(getZYSAPMENGE(rev,comp,line,true,codeRemark,buff));
				}
    			item.setSORTF(sortno);
    			item.setPOTX1("");
    			
    			items[0]=item;
    			list.add(new DT_BOM_PLM_REQLIST(head, items));
    			if(buff.length()>0) {
    				if(!errMessage.toString().contains(revId+"-"+revName+":"+buff.toString())) {
    					errMessage.append("\n"+revId+"-"+revName+":"+buff.toString());
    				}
    			}
    		}
    	}
    	
    	if(contexts.length == 0) return; // 跳出递归
    	
    	DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
    	if(partRev!=null) {
    		String zt2_unit = partRev.getItem().getTCProperty("zt2_unit").getStringValue();
    		head.setBMEIN(zt2_unit);
	    	String s = partRev.getProperty("zt2_WBSNo");
	    	
			head.setPSPNR(s);
	    	String ss = partRev.getProperty("zt2_MaterialNo");
			
			head.setMATNR(ss);
    	}
    	head.setSTLAN("1");
    	head.setSTLAL("1");
    	head.setBMENG("1");
    	head.setWERKS(groupName);
    	head.setDATUV(datems);

    	DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[contexts.length];
    	System.out.println("len:" + items.length);
    	
    	if(buff.length()>0) {
			if(!errMessage.toString().contains(revId+"-"+revName+":"+buff.toString())) {
				errMessage.append("\n"+revId+"-"+revName+":"+buff.toString());
			}
		}
    	for(int i = 0; i < contexts.length; i++) {
    		buff.setLength(0);
    		DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();

    		TCComponentBOMLine line2 = (TCComponentBOMLine)contexts[i].getComponent();
    		TCComponentItemRevision rev2 = line2.getItemRevision();
    		
    		
    		TCComponentItemRevision part2Rev = getSAPPart(line2, session, groupName, buff);
    		
    		if(rev2.getType().equals("ZT2_Design3DRevision")&&part2Rev==null) {
    			String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
    			
    			if(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是")) {
    				continue;
    			}
    		}
    		
    		String zt2_materialNo="";
    		if(part2Rev!=null) {
	    		zt2_materialNo = part2Rev.getProperty("zt2_MaterialNo");
	    		
				item.setIDNRK(zt2_materialNo);
				String zt2_unit = part2Rev.getItem().getTCProperty("zt2_unit").getStringValue();
				item.setMEINS(zt2_unit.toUpperCase());
    		}
			item.setDATUV(datems);
			item.setPOSTP("L");
			item.setPOSNR(line2.getProperty("bl_sequence_no"));
			
			String sortno = line2.getProperty("ZT2_ClassificationNo");
			
			
			// isBottom false: the quantity is the line's bl_quantity.
			item.setMENGE(getZYSAPMENGE(rev2,null,line2,false,codeRemark,buff));
			item.setSORTF(sortno);
			if(KUtil.isEmpty(sortno)) {
				buff.append("BOM行缺少投料信息;");
			}
			
			String zt2_Remark = line2.getProperty("ZT2_Remark");
			
			item.setPOTX1(zt2_Remark);
			
			items[i] = item;
			
			String cRevId=rev2.getProperty("item_id");
			String cRevName=rev2.getProperty("object_name");
			
			if(buff.length()>0) {
				if(!errMessage.toString().contains(cRevId+"-"+cRevName+"(父项:"+revId+"-"+revName+"):"+buff.toString())) {
					errMessage.append("\n"+cRevId+"-"+cRevName+"(父项:"+revId+"-"+revName+"):"+buff.toString());
				}
			}
			
			
			
			// Transferred children are not walked unless isReassign is set; the walked ones are
			// recorded in material_revs first.
			if(rev2.getProperty("zt2_SapState").equals("已传")&&!isReassign) {
				
			}else {
				if(!KUtil.isEmpty(zt2_materialNo)) {
					material_revs.put(zt2_materialNo, part2Rev);
				}		
				
				recurZYGGSAP(line2,rev2,part2Rev,map2, needTCM_meops, session, groupName, datems, tempPath, list, proclist, bomIsExist, codeRemark, saveState, by_materials, errMessage, buff, material_revs, isReassign);
			}
    		
    	}

    	// Parent added after its children.
    	list.add(new DT_BOM_PLM_REQLIST(head, items));
    }
    /**
     * 
     * @param line 结构bom
     * @param rev 第几层的Revision
     * @param partRev 对应的物料revision(有可能为空)
     * @param map2 工艺信息
     * @param session 用户的session
     * @param groupName 组名
     * @param list 输出xml文件对应的list
     * @param proclist 输出的工序list
     * @param txtPath 执行log
     * @param datems 当前日期
     * @throws Exception 
     */
    public static void recurGYZZSAP(TCComponentBOMLine line, TCComponentItemRevision rev, TCComponentItemRevision partRev, Map<String, TCComponent> map2,
    								List<TCComponentMEProcessRevision> needTCM_meops, TCSession session, String groupName, List<DT_BOM_PLM_REQLIST> list,
    								List<DT_PROCESSROUTE_S4_REQLIST> proclist, String txtPath, String datems, List<String> bomISExist, String codeRemark, int saver,
    								Map<String,TCComponentItemRevision> by_materials, StringBuffer errMessage, StringBuffer buff) throws Exception {
    	
    	
    	// Variant in which every child is walked regardless of zt2_SapState, leaf raw-material
    	// rows use the design's material norm directly, and revision IDs fill empty remarks.
    	rev.refresh();
    	String revId=rev.getProperty("item_id");
    	String revName=rev.getProperty("object_name");
    	//获取子项
    	AIFComponentContext[] contexts = line.getChildren();
    	// buff is cleared at the start of each call because the parent shares it with all
    	// children.
    	buff.setLength(0);
    	//获取工序
    	AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String [] {"MEProcessRevision"}, new String[] {"IMAN_METarget"});
    	if(partRev==null) {
    		partRev = getSAPPart(line, session, groupName, buff);
    	} 
    	
    	if(rev.getType().equals("ZT2_Design3DRevision")&&partRev==null) {
			String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
			
			if(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是")) {
				return;
			}
		}
    	System.out.println("rev:"+rev+" partRev:"+partRev+" length:"+contexts.length);
    	System.out.println("查询工艺路线："+rev);
    	if(partRev!=null) {
	    	if(meops.length==0) {
	    		TXTUtil.writeTXT(txtPath, "图纸["+rev+"]无工艺信息");
	    	}else {
	    		TXTUtil.writeTXT(txtPath, "图纸["+rev+"]工艺信息:"+meops[0].getComponent());
	    		readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(), partRev, session, datems, txtPath, proclist, groupName, map2, needTCM_meops, true);
	    	}
    	}
    	// A purchased design expands the material's own BOM with this same method and stops.
    	if(rev.getProperty("zt2_Source").equals("外购")) {
    		System.out.println("图纸["+rev+"]是外购图纸");
    		if(partRev==null) {
        		partRev = getSAPPart(line, session, groupName, buff);
        	} 
    		if(KUtil.isHaveBOMView(partRev)){
    			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
    			TCComponentBOMWindow win=bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(partRev.getItem(),partRev,null,null);
				TCComponentBOMLine componentbomline = win.getTopBOMLine();
				recurGYZZSAP(componentbomline, partRev, partRev, map2, needTCM_meops, session, groupName, list, proclist, txtPath, datems, bomISExist, codeRemark, saver, by_materials, errMessage, buff);
				
				win.refresh();
				win.close();
    		}
    		
    		return;
    	}
    	
    	if(partRev!=null) {
	    	String materialNo = partRev.getProperty("zt2_MaterialNo");
	    	if(bomISExist.contains(materialNo)) {
	    		System.out.println(materialNo+"已存在，过滤");
	    		return;
	    	}else {
	    		bomISExist.add(materialNo);
	    	}
    	}
    	
    	// Self-made 3D leaf: the raw material row's quantity is zt2_MaterialNorm passed through
    	// unformatted, with no division by a utilization rate.
    	if(contexts.length == 0&&rev.getType().equals("ZT2_Design3DRevision")) {
    		if(rev.getProperty("zt2_Source").equals("自制")) {
    			TCComponentItemRevision comp = null;
    			String sortno = "";
    			Map<String,YCLMaterialBean> materials=new HashMap<String, YCLMaterialBean>();
    			comp = getClassPart(rev, session, codeRemark, saver, by_materials, buff, materials);
    			if(meops!=null&&meops.length>0) {
    				TCComponent temp = getNewBOMLine((TCComponentItemRevision)meops[0].getComponent(), session);
    				AIFComponentContext[] contexts3 = temp.getChildren();
    				for(int j=0;j<contexts3.length;j++) {
    					String bl_sequence_no = contexts3[j].getComponent().getProperty("bl_sequence_no");
    					if(bl_sequence_no.equals("10")) {
    						sortno = ((TCComponentBOMLine)contexts3[j].getComponent()).getItemRevision().getProperty("zt2_ClassificationCode");
    					}
    				}
    			}
    			
    			TXTUtil.writeTXT(txtPath, "原材料["+comp+"];工序编码["+sortno+"]");
    			
    			DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
    			if(partRev!=null) {
	    			String s = partRev.getProperty("zt2_WBSNo");
	    			
	    			head.setPSPNR(s);
	    			String ss = partRev.getProperty("zt2_MaterialNo");
	    			head.setMATNR(ss);
	    			String zt2_unit = partRev.getItem().getTCProperty("zt2_unit").getStringValue();
	    			head.setBMEIN(zt2_unit.toUpperCase());
    			}
    			head.setSTLAN("1");
    			head.setSTLAL("1");
    			head.setBMENG("1");
    			head.setWERKS(groupName);
    			head.setDATUV(datems);
    			
    			DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[1];
    			DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
    			item.setDATUV(datems);
    			item.setPOSTP("L");
    			item.setPOSNR("0010");
    			
    			if(comp!=null) {
    				item.setIDNRK(comp.getProperty("zt2_MaterialNo"));
    				String zt2_unit2 = comp.getItem().getTCProperty("zt2_unit").getStringValue();
					item.setMEINS(zt2_unit2.toUpperCase());
					
					// An empty norm is reported, and the empty text is still set as the quantity.
					String zt2_MaterialNorm = rev.getStringProperty("zt2_MaterialNorm");
					if(KUtil.isEmpty(zt2_MaterialNorm)) {
						buff.append("请填写材料定额(zt2_MaterialNorm);");
					}
					item.setMENGE(zt2_MaterialNorm);
				}
    			item.setSORTF(sortno);
    			// The remark of a raw-material row is the design's revision ID.
    			String zt2_Remark = rev.getProperty("item_revision_id");
    			item.setPOTX1(zt2_Remark);

    			items[0]=item;
    			list.add(new DT_BOM_PLM_REQLIST(head, items));
    			if(buff.length()>0) {
    				if(!errMessage.toString().contains(revId+"-"+revName+":"+buff.toString())) {
    					errMessage.append("\n"+revId+"-"+revName+":"+buff.toString());
    				}
    			}
    		}
    	}
    	
    	if(contexts.length == 0) return; // 跳出递归
    	
    	DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
    	if(partRev!=null) {
    		String zt2_unit = partRev.getItem().getTCProperty("zt2_unit").getStringValue();
    		head.setBMEIN(zt2_unit);
	    	String s = partRev.getProperty("zt2_WBSNo");
	    	
			head.setPSPNR(s);
	    	String ss = partRev.getProperty("zt2_MaterialNo");
			
			
			head.setMATNR(ss);
    	}
    	head.setSTLAN("1");
    	head.setSTLAL("1");
    	head.setBMENG("1");
    	head.setWERKS(groupName);
    	head.setDATUV(datems);

    	DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[contexts.length];
    	System.out.println("len:" + items.length);
    	
    	if(buff.length()>0) {
			if(!errMessage.toString().contains(revId+"-"+revName+":"+buff.toString())) {
				errMessage.append("\n"+revId+"-"+revName+":"+buff.toString());
			}
		}
    	
    	for(int i = 0; i < contexts.length; i++) {
    		buff.setLength(0);
    		DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();

    		TCComponentBOMLine line2 = (TCComponentBOMLine)contexts[i].getComponent();
    		TCComponentItemRevision rev2 = line2.getItemRevision();
    		
    		//获取要发往SAP的对象
    		TCComponentItemRevision partRev2 = getSAPPart(line2, session, groupName, buff);
    		
    		if(rev2.getType().equals("ZT2_Design3DRevision")&&partRev2==null) {
    			String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
    			
    			if(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是")) {
    				continue;
    			}
    		}
    		
    		
    		if(partRev2!=null) {
				String itemId = partRev2.getProperty("zt2_MaterialNo");
				
				item.setIDNRK(itemId);
				String zt2_unit = partRev2.getItem().getTCProperty("zt2_unit").getStringValue();
				item.setMEINS(zt2_unit.toUpperCase());
    		}

			item.setDATUV(datems);
			item.setPOSTP("L");
			item.setPOSNR(line2.getProperty("bl_sequence_no"));

			String sortno = line2.getProperty("ZT2_ClassificationNo");
			
			item.setMENGE(getSAPMENGE(rev2,null,line2,false,codeRemark,buff));
			item.setSORTF(sortno);
			
			String zt2_Remark = line2.getProperty("ZT2_Remark");
			// An empty line remark on a 3D child falls back to the child's revision ID.
			if(KUtil.isEmpty(zt2_Remark)) {
				if(rev2.getType().equals("ZT2_Design3DRevision")) {
					zt2_Remark = rev2.getProperty("item_revision_id");
				}
			}
			
			item.setPOTX1(zt2_Remark);
			items[i] = item;
			
			String cRevId=rev2.getProperty("item_id");
			String cRevName=rev2.getProperty("object_name");
			
			if(buff.length()>0) {
				// Child messages here carry no parent label, so the same child under two parents
				// is reported once.
				if(!errMessage.toString().contains(cRevId+"-"+cRevName+":"+buff.toString())) {
					errMessage.append("\n"+cRevId+"-"+cRevName+":"+buff.toString());
				}
			}
			
    		// Every child is walked whether or not it was already transferred; only the bomISExist
    		// dedup stops repeated materials.
    		recurGYZZSAP(line2,rev2,partRev2,map2, needTCM_meops, session, groupName, list, proclist, txtPath, datems, bomISExist, codeRemark, saver, by_materials, errMessage, buff);
    		
    	}
    	
    	// Parent added after its children.
    	list.add(new DT_BOM_PLM_REQLIST(head, items));
    }

	public static String getFirstSORTFNo(TCSession session,TCComponentItemRevision meop) {
		// Returns the classification code of the first child operation in the process's structure
		// window, or "" when the process is null, has no operations, or fails to load.
		if (meop != null) {
			try {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
						.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(meop.getItem(), meop, null, null);
				TCComponentBOMLine topLine = win.getTopBOMLine();
				AIFComponentContext[] children = topLine.getChildren();
				String classCode = "";
				// The first child in window order is taken, not the operation numbered "10".
				if(children.length != 0){
					AIFComponentContext firstChild = children[0];
					classCode = ((TCComponentBOMLine)firstChild.getComponent()).getItemRevision().getProperty(
							"zt2_ClassificationCode");
				}
				// The window is closed after the read on the normal path.
				win.close();
				return classCode;
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public static String getZYCCPSortNo(TCSession session,TCComponent comp) {
		try {
			// First choice: the classification code of the first MEOPRevision in the object's
			// IMAN_reference list.
			TCComponent[] comps = comp.getReferenceListProperty("IMAN_reference");
			for (int i = 0; i < comps.length; i++) {
				if (comps[i].getType().equals("MEOPRevision"))
					return comps[i].getProperty("zt2_ClassificationCode");
			}
			// Only 3D designs try the drawing-number search; other types return "".
			if(comp.getType().equals("ZT2_Design3DRevision")) {
				String drawingNo = comp.getStringProperty("zt2_DrawingNo");
				if(KUtil.isEmpty(drawingNo)) {
					return null;
				}else {
					// The last "-suffix" is cut when '-' is not the first character, for example
					// "X-100-2" becomes "X-100".
					int ind = drawingNo.lastIndexOf("-");
					if(ind > 0) {
						drawingNo = drawingNo.substring(0,ind);
					}					
					Map<String, String> fields = new HashMap<String, String>();
					fields.put("DrawingNo", drawingNo);
					// Looks the shortened number up through the chint_query_TYDH saved query.
					TCComponentContextList res = KUtil.query(session,"chint_query_TYDH", fields);					
					if(null != res) {
						int len = res.getListCount();
						if(len > 1) {
							System.out.println("ERROR，查询到多个对象");
						}
						// Only a unique hit is used; several hits print an error line and return
						// "".
						if(1 == len) {
							TCComponentItemRevision rev = (TCComponentItemRevision) res.get(0).getComponent();
							System.out.println("查询到对象："+rev);
							comps = rev.getReferenceListProperty("IMAN_reference");
							for (int i = 0; i < comps.length; i++) {
								if (comps[i].getType().equals("MEOPRevision"))
									return comps[i].getProperty("zt2_ClassificationCode");
							}
						}
					}
					// An empty drawing number returns null, whereas no match here returns "", so
					// callers see two different "not found" values.
					return "";
				}
			}
			return "";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void recurSAP2(TCComponentBOMLine line, TCComponentItemRevision rev, TCComponentItemRevision partRev,
								 boolean isStruct, TCSession session, String groupName, String now, String txtPath,
								 List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist, StringBuffer errMess,
								 Map<String, TCComponent> gy_meops, List<TCComponentMEProcessRevision> needTCM_meops,
								 List<String> bomISExist, String codeRemark, int icsId, Map<String, TCComponentItemRevision> by_materials,
								 Component root, Map<String, TCComponentItemRevision> material_revs, Set<TCComponent> set_meops,
								 boolean isZT) throws Exception {
		// Walker driven by the memory tree built in ProcessMemoryTree: for a Composite with lines,
		// its items come from the tree's children and BOMInfo instead of the BOM lines. A
		// purchased design is expanded through recurGYZZSAP.
		line.refresh();
		StringBuffer buff = new StringBuffer();
		// Purchased status is fixed before the material lookup; it disables the dedup below and
		// selects the branch further down.
		boolean isSource_S2 = false;
		if (rev.getProperty("zt2_Source").equals("外购")) {
			isSource_S2 = true;
			TXTUtil.writeTXT(txtPath, rev + "->外购件");
		}
		if (partRev == null) {
			partRev = getSAPPart(line, session, groupName, buff);
		}
		// Any 3D design flagged as a drawing returns here, even when a material was found.
		if (rev.getType().equals("ZT2_Design3DRevision")) {
			String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
			if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) {
				return;
			}
		}
		// skip materials whose BOM has already been collected
		if (!isSource_S2 && partRev != null) {
			// Dedup for non-purchased materials; purchased ones check it in their own branch.
			String zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");
			if (bomISExist.contains(zt2_MaterialNo)) {
				System.out.println(zt2_MaterialNo + "已存在，过滤");
				return;
			}
			bomISExist.add(zt2_MaterialNo);
		}
		AIFComponentContext[] meops = null;
		meops = rev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
		String item_id = rev.getProperty("item_id");
		String object_name = rev.getProperty("object_name");
		if (partRev != null) {
			if (meops != null && meops.length > 0) {
				TCComponent mpComp = null;
				mpComp = (TCComponent) meops[0].getComponent();
				if (!KUtil.isTCM(mpComp)) {
					set_meops.add(mpComp);
				}
				// isZT passes flag false, so the route is read even when KUtil.isTCM holds for the
				// process.
				if (isZT) {
					readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, session, now, txtPath,
							proclist, groupName, gy_meops, needTCM_meops, false);
				} else {
					readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, session, now, txtPath,
							proclist, groupName, gy_meops, needTCM_meops, true);
				}
			}
		} else if (buff.length() > 0
				&& !errMess.toString().contains(item_id + "-" + object_name + ":" + buff.toString())) {
			errMess.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
		}
		// The purchased design is expanded through recurGYZZSAP, which walks every child
		// regardless of zt2_SapState.
		if (isSource_S2) {
			System.out.println("图纸[" + rev + "]是外购图纸");
			TXTUtil.writeTXT(txtPath, "外购件->" + rev);
			if (partRev == null) {
				return;
			}
			// Checked here but added only after the expansion; the nested walk adds the same
			// material itself at its own dedup step, because it starts on the material's line.
			String zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");
			if (bomISExist.contains(zt2_MaterialNo)) {
				System.out.println(zt2_MaterialNo + "已存在，过滤");
				return;
			}
			if (KUtil.isHaveBOMView(partRev)) {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
						.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(partRev.getItem(), partRev, null, null);
				TCComponentBOMLine topLine = win.getTopBOMLine();
				recurGYZZSAP(topLine, partRev, partRev, gy_meops, needTCM_meops, session, groupName, list,
						proclist, txtPath, now, bomISExist, codeRemark, icsId, by_materials, errMess, buff);
				win.refresh();
				win.close();
			}
			// The number is in bomISExist after the branch either way, and a later purchased
			// occurrence returns at the check above.
			bomISExist.add(zt2_MaterialNo);
			return;
		}
		// A Leaf root or a line without children falls through to the self-made raw-material
		// branch.
		if (!(root instanceof Leaf) && line.getChildrenCount() != 0) {
			DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
			if (partRev != null) {
				head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
				head.setBMEIN(partRev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
				head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
			}
			head.setSTLAN("1");
			head.setSTLAL("1");
			head.setBMENG("1");
			head.setWERKS(groupName);
			head.setDATUV(now);
			// Items are taken from the memory tree; getChildren and getChildrenBomInfo are read in
			// parallel by index.
			Composite Root = (Composite) root;
			int length = Root.getChildren().size();
			DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[length];
			// Item numbers are generated instead of read from the lines: 0010, 0020, 0030 and so
			// on.
			int index = 10;
			for (int i = 0; i < length; i++) {
				buff.setLength(0);
				Component c = Root.getChildren().get(i);
				BOMInfo bomInfo = Root.getChildrenBomInfo().get(i);
				TCComponentItemRevision rev2 = (TCComponentItemRevision) c.getItem();
				String zt2_materialNo = "";
				TCComponentBOMLine line2 = (TCComponentBOMLine) bomInfo.getBomProperty().get("BomLine");
				TCComponentItemRevision partRev2 = getSAPPart(line2, session, groupName, buff);
				// A skipped drawing child leaves its slot null, and the next kept child takes the
				// next number, so numbering has no gaps.
				if (rev2.getType().equals("ZT2_Design3DRevision") && partRev2 == null) {
					String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
					if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) {
						continue;
					}
				}
				DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
				if (partRev2 != null) {
					zt2_materialNo = partRev2.getProperty("zt2_MaterialNo");
					item.setIDNRK(zt2_materialNo);
					item.setMEINS(partRev2.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
				}
				// Example: kept children one, three and four get 0010, 0020 and 0030.
				item.setPOSNR(String.format("%04d", index));
				index += 10;
				item.setDATUV(now);
				item.setPOSTP("L");
				// The quantity is the one stored in BOMInfo, parsed and formatted to three
				// decimals.
				item.setMENGE(String.format("%.3f", Double.valueOf(bomInfo.getQuantity())));
				String sortno = bomInfo.getZT2_ClassificationNo();
				// Every child material is recorded in material_revs here, including children
				// already transferred.
				if (!KUtil.isEmpty(zt2_materialNo)) {
					material_revs.put(zt2_materialNo, partRev2);
				}
				item.setSORTF(sortno);
				if (KUtil.isEmpty(sortno)) {
					buff.append("BOM行缺少投料信息;");
				}
				item.setPOTX1(line2.getProperty("ZT2_Remark"));
				items[i] = item;
				String item_id2 = rev2.getProperty("item_id");
				String object_name2 = rev2.getProperty("object_name");
				String message = item_id2 + "-" + object_name2 + "(父项:" + item_id + "-" + object_name + "):"
						+ buff.toString();
				if (buff.length() > 0 && !errMess.toString().contains(message)) {
					errMess.append("\n" + message);
				}
			}
			list.add(new DT_BOM_PLM_REQLIST(head, items));
			return;
		}
		// Self-made 3D design: one raw-material row whose quantity is the design's material norm,
		// unformatted, with the revision ID as remark.
		if (rev.getType().equals("ZT2_Design3DRevision") && rev.getProperty("zt2_Source").equals("自制")) {
			TCComponentItemRevision comp = null;
			String sortno = "";
			Map<String, YCLMaterialBean> materials = new HashMap<String, YCLMaterialBean>();
			// getClassPart messages go straight to errMess here, without the design's label.
			comp = getClassPart(rev, session, codeRemark, icsId, by_materials, errMess, materials);
			buff.setLength(0);
			boolean isHaveProcess = false;
			if (meops != null && meops.length > 0) {
				TCComponent temp = getNewBOMLine((TCComponentItemRevision) meops[0].getComponent(), session);
				AIFComponentContext[] contexts = temp.getChildren();
				for (int j = 0; j < contexts.length; j++) {
					if (contexts[j].getComponent().getProperty("bl_sequence_no").equals("10")) {
						sortno = ((TCComponentBOMLine) contexts[j].getComponent()).getItemRevision()
								.getProperty("zt2_ClassificationCode");
					}
				}
				isHaveProcess = true;
			}
			if (!isHaveProcess) {
				buff.append("缺少工艺路线;");
			} else if (KUtil.isEmpty(sortno)) {
				buff.append("请维护" + meops[0].getComponent() + "工艺路线的工序编码;");
			}
			TXTUtil.writeTXT(txtPath, rev + "-原材料[" + comp + "];工序编码[" + sortno + "]");
			DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
			if (partRev != null) {
				head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
				head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
				head.setBMEIN(partRev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
			}
			head.setSTLAN("1");
			head.setSTLAL("1");
			head.setBMENG("1");
			head.setWERKS(groupName);
			head.setDATUV(now);
			DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[1];
			DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
			item.setDATUV(now);
			item.setPOSTP("L");
			item.setPOSNR("0010");
			if (comp != null) {
				item.setIDNRK(comp.getProperty("zt2_MaterialNo"));
				item.setMEINS(comp.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
				// An empty norm is reported and the empty text is still used as the quantity.
				String zt2_MaterialNorm = rev.getStringProperty("zt2_MaterialNorm");
				if (KUtil.isEmpty(zt2_MaterialNorm)) {
					buff.append("未填写材料定额(zt2_MaterialNorm);");
				}
				item.setMENGE(zt2_MaterialNorm);
			}
			// The revision ID is placed into POTX1.
			String zt2_Remark = rev.getProperty("item_revision_id");
			item.setSORTF(sortno);
			item.setPOTX1(zt2_Remark);
			items[0] = item;
			list.add(new DT_BOM_PLM_REQLIST(head, items));
			if (buff.length() > 0
					&& !errMess.toString().contains(item_id + "-" + object_name + ":" + buff.toString())) {
				errMess.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
			}
		}
	}

	public static void checkGYBOM(BOMLineNode bomLineNode,
								  List<Object> list,
								  Set<TCComponentItemRevision> revNotTCMs) throws TCException {
		// Checks the subtree under bomLineNode: every child whose revision is a 3D design and for
		// which KUtil.isTCM is false ends that child's branch.
		Iterator<TreeTableNode> nodeIterator = bomLineNode
				.allChildrenIterator(false);
		while (nodeIterator.hasNext()) {
			TreeTableNode entry = nodeIterator.next();
			TCComponentBOMLine childline = (
					(BOMLineNode) entry
			).getBOMLine();
			TCComponentItemRevision rev = (TCComponentItemRevision) childline
					.getItemRevision();
			// Such a design with no released revision goes to revNotTCMs; one with a released
			// revision adds a marker to list, telling the caller to switch revision rules.
			if (rev.getType().equals("ZT2_Design3DRevision")
					&& !KUtil.isTCM(rev)) {
				TCComponentItemRevision[] itemRevisions = rev.getItem().getReleasedItemRevisions();
				if (itemRevisions.length == 0) {
					revNotTCMs.add(rev);
				} else {
					list.add(true);
				}
				continue;
			}
			// Frame revisions, those with a WBS number, whose state is not "待传" are not descended
			// into.
			if(isFrameBOMGK(rev) && !"待传".equals(rev.getProperty("zt2_SapState"))) {
				continue;
			}
			// All other children are checked recursively.
			checkGYBOM(
					(BOMLineNode) entry, list,
					revNotTCMs
			);
		}
	}
	
	
	
	/**
	 * BOM处理
	 * @throws Exception 
	 */
	public static void ProcessMemoryTree(TCComponentItemRevision orderItemRev ,String groupName,String now, String txtPath,
			List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist, StringBuffer errMess, 
			Map<String, TCComponent> gy_meops, 
			List<TCComponentMEProcessRevision> needTCM_meops, List<String> bomISExist, String codeRemark, int icsId, 
			Map<String, TCComponentItemRevision> by_materials, boolean flag, StringBuffer successBuff, boolean isTCM, List<TCComponentItemRevision> childs_list, 
			Map<String, TCComponentItemRevision> material_revs,
			Set<TCComponent> set_meops, boolean isZT) throws Exception {
		
		// Opens the order's structure in the structure manager, waits for the viewer, and checks
		// for unreleased designs, switching to the "Any Status; Working" rule when some have
		// released revisions. It collects frame and leaf children, multiplies quantities down the
		// tree, and hands the result to the mediator.
		System.out.println("------------------开始BOM削级-----------------");
		System.out.println("准备传递的ccp:" + orderItemRev);
		
		// The perspective is opened on a separate thread; this thread then polls until the current
		// application is a BOM line viewer.
		new Thread(){
			public void run() {
				Activator.getDefault().openPerspective(
						"com.teamcenter.rac.pse.PSEPerspective");
				Activator.getDefault().openComponents(
						"com.teamcenter.rac.pse.PSEPerspective",
						new InterfaceAIFComponent[] { orderItemRev });
			};
		}.start();
		// One second is given for the opening to start; the loop below then re-checks every 100
		// ms.
		Thread.sleep(1000);
		AbstractAIFUIApplication app = (AbstractAIFUIApplication) AIFUtility.getCurrentApplication();
		// 等待结构管理器打开
		while (true){
			// Replaces app until the structure manager is the current application; there is no
			// time limit.
			if(!(app instanceof AbstractBOMLineViewerApplication)){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				app = (AbstractAIFUIApplication) AIFUtility.getCurrentApplication();
			} else {
				break;
			}
		}
		AbstractBOMLineViewerApplication application = (AbstractBOMLineViewerApplication)app;
		
		// The session comes from the current application, which by now is the structure viewer.
		TCSession session = (TCSession) AIFUtility.getCurrentApplication().getSession();
		
		// 此处引入中介者
		ArrayList<TCComponent> _list = new ArrayList<TCComponent>();
		// Filled by getAllItem: item ID mapped to revision ID and accumulated quantity.
		HashMap<String, String[]> allcomp = new HashMap<>();
		
				// 在更换到指定的规则集合后该对象会消失，在内部作用域加if判断循环
				AbstractViewableTreeTable m_tree = ((AbstractBOMLineViewerApplication)application).getAbstractViewableTreeTable();
				
				//  中介方式全部先纳入最上层
				_list.add(orderItemRev);
				
				
				// 顶层节点
				BOMLineNode toplinenode = m_tree.getRootBOMLineNode();
				// Busy-waits without pause until the viewer has a root node.
				while (toplinenode == null){
					m_tree = ((AbstractBOMLineViewerApplication)application).getAbstractViewableTreeTable();
					toplinenode = m_tree.getRootBOMLineNode();
				}
				TCComponentBOMLine line = toplinenode.getBOMLine();
				int childCout = line.getChildrenCount();
				TXTUtil.writeTXT(txtPath, "子项个数:" + childCout);
				
				// Waits until the root node shows orderItemRev, so a viewer still displaying
				// another structure is not read.
				while (!line.getItemRevision().equals(orderItemRev)){
					m_tree = ((AbstractBOMLineViewerApplication)application).getAbstractViewableTreeTable();
					toplinenode = m_tree.getRootBOMLineNode();
					while (toplinenode == null){
						m_tree = ((AbstractBOMLineViewerApplication)application).getAbstractViewableTreeTable();
						toplinenode = m_tree.getRootBOMLineNode();
					}
					line = toplinenode.getBOMLine();
				}
				// 产成品传递成功信息
				if(flag){
					// The finished product is reported as successful before any request is sent.
					successBuff.append("产成品"+orderItemRev+"传递成功\n");
				}
				// 子项
				Iterator<TreeTableNode> nodeIterator = toplinenode.allChildrenIterator(false);
				
				
				// Designs without a released revision block the transfer; they are listed after
				// the rule switch below.
				Set<TCComponentItemRevision> revNotTCMs = new HashSet<TCComponentItemRevision>();
				// 判断是否存在和工艺关联
				boolean flag_TCM = false;
				
				List<Object> list2 = new ArrayList<>();
				checkGYBOM(toplinenode, list2, revNotTCMs);
				
				// Any design with a released revision but not meeting KUtil.isTCM triggers the
				// rule switch.
				flag_TCM = list2.size()>0 ? true : false;
				String item_id = "";
				if (flag_TCM) {
					System.out.println("切换规则");
        			// The rule is found by its display text; when absent, the switch is skipped
        			// and the current rule stays.
        			TCComponentRevisionRule[] rules = TCComponentRevisionRule.listAllRules(session);
        			TCComponentRevisionRule target_rule = null;
        			for(TCComponentRevisionRule rule : rules) {
        				if(rule.toString().equals("Any Status; Working")) {
        					target_rule = rule;
        					break;
        				}
        			}
        			System.out.println("切换版本规则[" + target_rule + "]");
        			if(target_rule != null) {
        				((AbstractBOMLineViewerApplication)application).getBOMWindow().setRevisionRule(target_rule);
        				((AbstractBOMLineViewerApplication)application).getBOMWindow().refresh();
        				// Two seconds are given for the viewer to rebuild before the root is
        				// looked up again.
        				TimeUnit.SECONDS.sleep(2);
        				m_tree = ((AbstractBOMLineViewerApplication)application).getAbstractViewableTreeTable();
        				// 顶层节点
        				toplinenode = m_tree.getRootBOMLineNode();
        				while (toplinenode == null){
        					m_tree = ((AbstractBOMLineViewerApplication)application).getAbstractViewableTreeTable();
        					toplinenode = m_tree.getRootBOMLineNode();
        				}
        				line = toplinenode.getBOMLine();
        				childCout = line.getChildrenCount();
        				while (!line.getItemRevision().equals(orderItemRev)){
        					m_tree = ((AbstractBOMLineViewerApplication)application).getAbstractViewableTreeTable();
        					toplinenode = m_tree.getRootBOMLineNode();
        					while (toplinenode == null){
        						m_tree = ((AbstractBOMLineViewerApplication)application).getAbstractViewableTreeTable();
        						toplinenode = m_tree.getRootBOMLineNode();
        					}
        					line = toplinenode.getBOMLine();
        				}
					}
					
	            }
				
				// The abort comes after any rule switch, so the viewer keeps the switched rule
				// when unreleased designs stop the transfer.
				if(revNotTCMs.size() >0 ){
					errMess.append("产成品"+orderItemRev+"不能传递SAP,以下图纸未发布");
					for(TCComponentItemRevision rev2 : revNotTCMs){
						item_id = rev2.getProperty("item_id");
						errMess.append("\n" + item_id);
					}
					return ;			
				}
				String zt2_SapState = "";
				// nodeIterator is taken again from the current root node, so this walk follows the
				// rule in force after any switch above.
				nodeIterator = toplinenode.allChildrenIterator(false);
				// Walks the descendants returned by the iterator: frames in state "待传" are queued
				// when flag is set; non-frame revisions without children are always queued.
				while (nodeIterator.hasNext()) {
					// 存在部件
					TreeTableNode entry = nodeIterator.next();
					TCComponentBOMLine childline = ((BOMLineNode)entry).getBOMLine();
					TCComponentItemRevision rev2 = (TCComponentItemRevision) childline.getItemRevision();
					
					Iterator<TreeTableNode> nodeIterator2 = entry.allChildrenIterator(false);
					// A frame is refreshed before its state is read, and it is recorded in
					// material_revs by its own material number.
					if (isFrameBOMGK(rev2)) {
						rev2.refresh();
						zt2_SapState = rev2.getProperty("zt2_SapState");
						if(flag && zt2_SapState.equals("待传")){
							material_revs.put(rev2.getProperty("zt2_MaterialNo"), rev2);
							childs_list.add(rev2);
							successBuff.append("   " + rev2 + "成功\n");
						}
						continue;
					} else {
						// For a non-frame, the state only affects the success text; the revision
						// is queued regardless.
						if (!nodeIterator2.hasNext()) {
							childs_list.add(rev2);
							zt2_SapState = rev2.getProperty("zt2_SapState");
							if(flag && zt2_SapState.equals("待传")){
								successBuff.append("   " + rev2 + "成功\n");
							}
						}
					}						
				}
				
				
				
				// Multiplies quantities down from the top line; an empty top quantity counts as 1.
				if(!toplinenode.isLeaf()){
					String topnum = line.getProperty("bl_quantity");
					double toplinenum;
					if(topnum.equals("")){
						toplinenum = 1.0;
					}else {
						toplinenum = Double.valueOf(topnum);
					}
					// 根据上层的单数得到下层的所有节点个数				
					getAllItem(toplinenode, toplinenum, _list, allcomp);
				}
				
				// _list starts with the order revision; getAllItem adds every revision that has
				// children.
				ContreteMediator _mediator = new ContreteMediator(_list, allcomp);
				MemoryTree _treeMemoryTree = new MaterialMemoryTree();
				// isTCM selects which CreateMemoryTree overload builds the tree from the root
				// node.
				if(isTCM){
					_treeMemoryTree.CreateMemoryTree(toplinenode,0);
				}else{
					_treeMemoryTree.CreateMemoryTree(toplinenode);
				}
				_mediator.SetRootLine(toplinenode);
				_mediator.AddMemoryTree(_treeMemoryTree);
				_treeMemoryTree.toString();
				// isZT selects which ProcessTree3 overload runs before ProcessTree.
				if(isZT){
					_mediator.ProcessTree3(isZT);
				}else{
					_mediator.ProcessTree3();
				}
				// ProcessTree receives all shared accumulators and the top line; the requests end
				// up in list and proclist.
				_mediator.ProcessTree(session, groupName, now, txtPath, list, proclist, errMess, gy_meops, 
						needTCM_meops, bomISExist, codeRemark, 
						icsId , by_materials, line, material_revs, set_meops, isZT);
			
	}
	
	// 递归BOM
	public static void test(Composite Root, TCSession session,String groupName,String now, String txtPath,
			List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist,
			StringBuffer errMess, 
			Map<String, TCComponent> gy_meops, 
			List<TCComponentMEProcessRevision> needTCM_meops, List<String> bomISExist, String codeRemark, int icsId, 
			Map<String, TCComponentItemRevision> by_materials, TCComponentBOMLine line, Map<String, TCComponentItemRevision> material_revs,
			Set<TCComponent> set_meops) throws Exception{
		// Emits the node's own BOM through recurSAP2, then visits its children; isZT is always
		// false here.
		recurSAP2(line, (TCComponentItemRevision)Root.getItem(), null, true, session, groupName, now, 
				txtPath, list, proclist, errMess, gy_meops, needTCM_meops, bomISExist, codeRemark, 
				icsId, by_materials, Root, material_revs, set_meops, false);
		// Below a purchased 3D design nothing further is visited.
		if(Root.getItem().getType().equals("ZT2_Design3DRevision") && Root.getItem().getProperty("zt2_Source").equals("外购")) return;
		for (int i = 0; i < Root.getChildren().size(); ++i){
			Component c = Root.getChildren().get(i);
			BOMInfo bomInfo = Root.getChildrenBomInfo().get(i);
			TCComponentItemRevision rev2 = (TCComponentItemRevision) c.getItem();
			
			// Frames are visited only in state "待传"; other children are visited unless marked
			// "已传".
			if (isFrameBOMGK(rev2) ? "待传".equals(rev2.getProperty("zt2_SapState")):!rev2.getProperty("zt2_SapState").equals("已传")) {
				// Leaves get recurSAP2 with their own Leaf component, which sends them to the
				// raw-material branch.
				if (c instanceof Leaf){ // 叶子节点
					recurSAP2((TCComponentBOMLine)bomInfo.getBomProperty().get("BomLine"), (TCComponentItemRevision)c.getItem(), 
							null, true, session, groupName, now, txtPath, list, proclist, errMess, gy_meops, 
							needTCM_meops, bomISExist, codeRemark, 
							icsId , by_materials, c, material_revs, set_meops, false);
				}else{
					// Composites recurse, emitting their own BOM and then their children.
					test((Composite)c, session, groupName, now, txtPath, list, proclist,errMess,gy_meops,needTCM_meops, 
							bomISExist, codeRemark, 
							icsId, by_materials,(TCComponentBOMLine)bomInfo.getBomProperty().get("BomLine"), material_revs, set_meops);
					continue;
				}
			}
		}
	}

	

	/**
	   * 确定所有物料唯一ID和总数量
	   * @param id：物料ID，revid：该版本的ID，n：累加的数量
	   * @param allcomp ：所有节点
	   */
		  public static void getAllNum(String id, String revid, double n, HashMap<String, String[]> allcomp){
		  
			  // Adds n to the stored quantity; the revision ID of the latest call replaces the
			  // stored one.
			  if (allcomp.containsKey(id)) {
				  double num = Double.valueOf(allcomp.get(id)[1]);
				  // Example: "P1" with 2 and then 3 stores [rev, "5.0"].
				  allcomp.put(id, new String[] { revid, String.valueOf(num + n)});
				  } else {
					  allcomp.put(id, new String[] { revid, String.valueOf(n) });
					  }
		  }
	  // _list中存放的是有子项的节点版本
	  // allcomp中存放的是物料ID revId + num
	  public static void getAllItem(BOMLineNode bomLineNode, double parent_num, ArrayList<TCComponent> _list,HashMap<String, String[]> allcomp){
		  
		  try {
			// Passes quantities down the tree: each child's total is the parent's total times its
			// bl_quantity, an empty quantity counting as 1.
			TCComponentBOMLine parent_line = bomLineNode.getBOMLine();
			TCComponentItemRevision parent_rev = parent_line.getItemRevision();
			// Purchased design parts are counted as items by the caller but their own
			// sub-structure is not expanded.
			if(parent_rev.getType().equals("ZT2_Design3DRevision") && 
					parent_rev.getProperty("zt2_Source").equals("外购")){
				return ;
			}
			Iterator<TreeTableNode> nodeIterator = bomLineNode.allChildrenIterator(false);
			while (nodeIterator.hasNext()) {
				TreeTableNode entry = nodeIterator.next();
				
				if(entry == null) continue;
				TCComponentBOMLine childline = ((BOMLineNode)entry).getBOMLine();
				if(childline == null) continue;
				String child_id = childline.getItem().getProperty("item_id");
				String child_revid = childline.getItemRevision().getProperty("item_revision_id");
				String child_quantity = childline.getProperty("bl_quantity");
				// Empty quantities count as 1; non-numeric ones throw NumberFormatException, which
				// is not caught here.
				if(child_quantity.equals("")){
					child_quantity = "1";
				}
				// Example: parent total 2 and child quantity "3" give 6; a grandchild with "4"
				// gets 24.
				double child_num = parent_num * Double.parseDouble(child_quantity);
				getAllNum(child_id, child_revid, child_num, allcomp);
				getAllItem((BOMLineNode)entry, child_num, _list, allcomp);
				// Revisions of children that have children themselves are added to _list.
				if(entry.getChildCount()>0){
					_list.add(childline.getItemRevision());
				}
			}	
		} catch (TCException e) {
			e.printStackTrace();
		}
		  
	  }
	
	/**
	 * 读取BOP信息test
	 * @throws Exception 
	 */
	public static void readBopInfoTest(TCComponentMEProcessRevision rev, TCComponentItemRevision partRev, TCSession session, String now, String txtPath,
			List<DT_PROCESSROUTE_S4_REQLIST> proclist, String groupName) throws Exception {
		
		// Same route building as readBopInfo1, without the gy_meops and needTCM_meops bookkeeping,
		// so calling it twice for one material adds two routes.
		String zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");// 物料编码
		System.out.println("===读取工艺信息===：" + rev);
		TCComponentBOPWindowType bopWindowType = (TCComponentBOPWindowType) session.getTypeComponent("BOPWindow");
		// 创建
		TCComponentBOPWindow window = (TCComponentBOPWindow) bopWindowType.create(null);
		// 获取bopLine
		TCComponentBOMLine topLine = window.setWindowTopLine(rev.getItem(), rev, null, null);
		topLine.refresh();
		AIFComponentContext[] cLines = topLine.getChildren();
		if(cLines==null || cLines.length==0 ){
			return ;
		}
		// 每份工艺只有一个DT_PROCESSROUTE_S4_REQLISTHEAD
		DT_PROCESSROUTE_S4_REQLISTHEAD head = new DT_PROCESSROUTE_S4_REQLISTHEAD();
		head.setPSPNR(partRev.getProperty("zt2_WBSNo"));// WBS
		head.setMATNR(zt2_MaterialNo); // 物料编码
		head.setDATUV(now);
		head.setPLNAL("1");
		head.setSTATU("4");
		head.setVERWE("1");
		head.setWERKS(groupName);
		List<DT_PROCESSROUTE_S4_REQLISTITEMSITEM> gxInfo = new ArrayList<>();
		List<FlowBean> flowBeans = new ArrayList<>();
		List<TCComponentBOMLine> startLines = getFlowStarts(cLines);		
		// 单位
		String p_uom = partRev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase();
		
		if(startLines.size() > 0) {
			System.out.println("找到工序流起始点：" + startLines.toString());
		}
		for(int i=0;i<startLines.size();i++) {
			readGXFlow(startLines.get(i), flowBeans, null, (i==0)?true:false);
		}
		
		if(flowBeans.size() > 0) {
			System.out.println("---已加载PERT数据---");			
			for(FlowBean b: flowBeans)
				b.print();
			System.out.println("-----------------");
		}else {
			System.out.println("无PERT数据");
			FlowBean bean = new FlowBean(true);
			for(int j=0;j<cLines.length;j++){				
				TCComponentBOMLine gxLine = (TCComponentBOMLine)cLines[j].getComponent();							
				bean.flowList.add(gxLine);
			}
			bean.print();
			flowBeans.add(bean);
		}
		
		getSort(flowBeans);
		
		for(int i=0;i<flowBeans.size();i++) {
			FlowBean bean = flowBeans.get(i);
			bean.print();
			gxInfo.add(getGXInfo(bean,i, partRev, p_uom, now));
		}
		
		proclist.add(new DT_PROCESSROUTE_S4_REQLIST(head, gxInfo.toArray(new DT_PROCESSROUTE_S4_REQLISTITEMSITEM[] {})));
		
		
		
		window.clearCache();
		window.refresh();
		window.closeBOPWindow();
		System.out.println("====读取工艺信息结束===");
		
		
		
		
	}
	
	
	
	
	
	/**
	 * 读取BOP信息
	 * @throws Exception 
	 */
	public static void readBopInfo(TCComponentMEProcessRevision rev, TCComponentItemRevision partRev, TCSession session, String now, String txtPath,
			List<DT_PROCESSROUTE_S4_REQLIST> proclist, String groupName) throws Exception {
		
		// Identical to readBopInfoTest: reads the process, orders its flows and adds one route
		// request per call, with no dedup by material.
		String zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");// 物料编码
		System.out.println("===读取工艺信息===：" + rev);
		TCComponentBOPWindowType bopWindowType = (TCComponentBOPWindowType) session.getTypeComponent("BOPWindow");
		// 创建
		TCComponentBOPWindow window = (TCComponentBOPWindow) bopWindowType.create(null);
		// 获取bopLine
		TCComponentBOMLine topLine = window.setWindowTopLine(rev.getItem(), rev, null, null);
		topLine.refresh();
		AIFComponentContext[] cLines = topLine.getChildren();
		if(cLines==null || cLines.length==0 ){
			return ;
		}
		// 每份工艺只有一个DT_PROCESSROUTE_S4_REQLISTHEAD
		DT_PROCESSROUTE_S4_REQLISTHEAD head = new DT_PROCESSROUTE_S4_REQLISTHEAD();
		head.setPSPNR(partRev.getProperty("zt2_WBSNo"));// WBS
		head.setMATNR(zt2_MaterialNo); // 物料编码
		head.setDATUV(now);
		head.setPLNAL("1");
		head.setSTATU("4");
		head.setVERWE("1");
		head.setWERKS(groupName);
		List<DT_PROCESSROUTE_S4_REQLISTITEMSITEM> gxInfo = new ArrayList<>();
		List<FlowBean> flowBeans = new ArrayList<>();
		List<TCComponentBOMLine> startLines = getFlowStarts(cLines);		
		// 单位
		String p_uom = partRev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase();
		
		if(startLines.size() > 0) {
			System.out.println("找到工序流起始点：" + startLines.toString());
		}
		for(int i=0;i<startLines.size();i++) {
			readGXFlow(startLines.get(i), flowBeans, null, (i==0)?true:false);
		}
		
		if(flowBeans.size() > 0) {
			System.out.println("---已加载PERT数据---");			
			for(FlowBean b: flowBeans)
				b.print();
			System.out.println("-----------------");
		}else {
			System.out.println("无PERT数据");
			FlowBean bean = new FlowBean(true);
			for(int j=0;j<cLines.length;j++){				
				TCComponentBOMLine gxLine = (TCComponentBOMLine)cLines[j].getComponent();							
				bean.flowList.add(gxLine);
			}
			bean.print();
			flowBeans.add(bean);
		}
		
		getSort(flowBeans);
		
		for(int i=0;i<flowBeans.size();i++) {
			FlowBean bean = flowBeans.get(i);
			bean.print();
			gxInfo.add(getGXInfo(bean,i, partRev, p_uom, now));
		}
		
		proclist.add(new DT_PROCESSROUTE_S4_REQLIST(head, gxInfo.toArray(new DT_PROCESSROUTE_S4_REQLISTITEMSITEM[] {})));
		
		
		
		window.clearCache();
		window.refresh();
		window.closeBOPWindow();
		System.out.println("====读取工艺信息结束===");
		
	
		
	}
    /**
     * 读取零件bop 获取bop信息封装
     * @param now  当前时间 DATUV 取当前时间
     * @param txtPath  日志文件路径
     * @param groupName  基地代码
     * @param gy_meops 工艺与物料号关系对 一个物料对应一个工艺 多个物料可能共用同一个工艺
     * @param needTCM_meops 需要获取机加工艺的工艺
     * @param flag 是否获取tcm
     */
    public static void readBopInfo1(TCComponentMEProcessRevision rev, TCComponentItemRevision partRev, TCSession session, String now, String txtPath,
                                    List<DT_PROCESSROUTE_S4_REQLIST> proclist, String groupName, Map<String, TCComponent> gy_meops,
                                    List<TCComponentMEProcessRevision> needTCM_meops, boolean flag) throws Exception {
        // The material number is the key of the once-per-material rule.
        String mat = partRev.getProperty("zt2_MaterialNo");
        // With flag true, a process for which KUtil.isTCM holds is not read; callers pass false to
        // read it anyway.
        if(KUtil.isTCM(rev) && flag) return;
        // Each material gets at most one route, even when reached from several designs or walkers.
        if(gy_meops.containsKey(mat)){
            return;
        }
        // A null process means it could not be read, and the transfer stops with an error naming
        // the material.
        if(null == rev){
            throw new Exception("权限不足,无法读取物料["+mat+"]所关联工艺");
        }
        // The material and process are recorded before the read, so a process without operations
        // still counts as handled.
        gy_meops.put(mat, rev);
        if(!needTCM_meops.contains(rev)){
            needTCM_meops.add(rev);
        }

        System.out.println("===读取工艺信息===："+rev);
        //1.打开bop窗口
        TCComponentBOPWindowType bopWindowType = (TCComponentBOPWindowType) session.getTypeComponent("BOPWindow");
        TCComponentBOPWindow window = (TCComponentBOPWindow) bopWindowType.create(null);
        TCComponentBOMLine topLine = window.setWindowTopLine(rev.getItem(), rev, null, null);
        topLine.refresh();
        // No operations: nothing is added and the BOP window is not closed.
        AIFComponentContext[] cLines = topLine.getChildren();
        if(null==cLines || cLines.length == 0){
            return;
        }
        //封装head信息
        DT_PROCESSROUTE_S4_REQLISTHEAD head = new DT_PROCESSROUTE_S4_REQLISTHEAD();
        head.setPSPNR(partRev.getProperty("zt2_WBSNo"));  //PSPNR	项目编码
        head.setMATNR(partRev.getProperty("zt2_MaterialNo"));//MATNR	物料编码
        head.setDATUV(now);  //DATUV	路线有效期
        head.setPLNAL("1"); //序列号
        head.setSTATU("4");  //STATU	工艺路线状态
        head.setVERWE("1"); //用途
        head.setWERKS(groupName);  //WERKS	生产工厂
        //收集工序流信息
        List<DT_PROCESSROUTE_S4_REQLISTITEMSITEM> gxInfo = new ArrayList<DT_PROCESSROUTE_S4_REQLISTITEMSITEM>();
        List<FlowBean> flowBeans = new ArrayList<FlowBean>();
        TCComponentBOMLine gxLine;
        //2.遍历工艺结构，关联图，整理信息
        //2.1 找到PERT关系头结点
        List<TCComponentBOMLine>  lines = getFlowStarts(cLines);
        // The unit of the material item, upper-cased, is used as PLNME on every operation.
        String unit = partRev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase();
        if(lines.size()>0) System.out.println("找到工序流起始点："+lines.toString());
        //2.2 读取工艺工序流关系
        for (int i = 0; i < lines.size(); i++) {
            gxLine = lines.get(i);
            // Only the flow from the first start is created as the main flow.
            readGXFlow(gxLine, flowBeans, null, i == 0);
        }
        if(flowBeans.size()>0) {
            System.out.println("---已加载PERT数据---");
            for (FlowBean b : flowBeans) b.print();
            System.out.println("-----------------");
        }else {
            System.out.println("无PERT数据");
            // Without PERT links all operations form one main flow in window order.
            FlowBean bean = new FlowBean(true);
            for (int j = 0; j < cLines.length; j++) {
                gxLine = (TCComponentBOMLine) cLines[j].getComponent();
                bean.flowList.add(gxLine);
            }
            bean.print();
            flowBeans.add(bean);
        }
        //3.对工序流信息进行排序
        getSort(flowBeans);
        //4.构建FLOW对象DT_PROCESSROUTE_S4_REQLISTITEMSITEM
        for(int i = 0; i < flowBeans.size(); i++){
            FlowBean bean = flowBeans.get(i);
            bean.print();
            // i is the position after getSort, which matches the numbers isMain used for BEZFL.
            gxInfo.add(getGXInfo(bean, i, partRev, unit, now));
        }
        // One route request per process read, with one item per flow.
        proclist.add(new DT_PROCESSROUTE_S4_REQLIST(head, gxInfo.toArray(new DT_PROCESSROUTE_S4_REQLISTITEMSITEM[0])));
        window.clearCache();
        window.refresh();
        window.closeBOPWindow();
        System.out.println("====读取工艺信息结束===");
    }

    /**
     * 获取对象的工厂编码列表
     * @param factoryNos  工厂编码数组
     * @param zt2_ProjectNo  项目编码
     * @param list  规则数据
     * @throws TCException
     */
    public static void getFactoryNoList(TCComponentItemRevision ccp, TCComponent[] factoryNos, String zt2_ProjectNo, String groupID, List<DT_FACTORY_NUMBER_REQITEMSITEM> list, String wbs) throws TCException {
        // One request line per factory number; all lines share the product's material number, tank
        // number, site, project and WBS.
        String mat = ccp.getProperty("zt2_MaterialNo");
        String zt2_Tanko = ccp.getProperty("zt2_TankNo");
        String zt2_Site = ccp.getProperty("zt2_Site");
        int len = factoryNos.length;
        for (int i = 0; i < len; i++) {
            String item_id = factoryNos[i].getProperty("item_id");
            DT_FACTORY_NUMBER_REQITEMSITEM item_factoryNo = new DT_FACTORY_NUMBER_REQITEMSITEM();
            item_factoryNo.setMATNR(mat);
            item_factoryNo.setPSPID(zt2_ProjectNo);
            // Line numbers count from 1: "0001", "0002" and so on.
            item_factoryNo.setRSPOS(String.format("%04d", i+1));
            item_factoryNo.setSERNR(item_id);
            item_factoryNo.setWERKS(groupID);
            item_factoryNo.setZGH(zt2_Tanko);
            item_factoryNo.setZPSPID(wbs);
            item_factoryNo.setZZD(zt2_Site);
            list.add(item_factoryNo);
        }
    }

    /**
     * 设定物料的SAP状态
     * @param material_revs  <id,rev>
     * @param matnrs  需设置sap状态的物料
     * @param txtPath 日志文件地址
     * @throws TCException
     */
    public static void setSAPState(Map<String, TCComponentItemRevision> material_revs, List<String> matnrs, String txtPath, String sapState) throws TCException {
        //1.遍历传参物料
        if(null!=matnrs) {
            // Updates the state of each material number returned by the service; numbers not in
            // material_revs are ignored.
            for (String id : matnrs) {
                TCComponentItemRevision rev2 = material_revs.get(id);
                if(rev2 == null) continue;
                // A part with a WBS number is updated directly.
                if(rev2.getType().equals("Part Revision") && isFrameBOMGK(rev2)){
                    rev2.setProperty("zt2_SapState", sapState);
                }else{
                    //2.判断物料是否有图纸
                    TCComponent[] designs = rev2.getRelatedComponents("TC_Is_Represented_By");
                    // Otherwise only the design is updated, and only when the material has exactly
                    // one design and that design represents exactly one material; for example a
                    // material with two designs is left unchanged.
                    if(designs.length != 1) continue; //物料有且仅有一个对应图纸
                    //3.判断图纸是否有物料
                    if(designs[0].getRelatedComponents("representation_for").length!=1) continue; //图纸有且仅有一个对应物料

                    //4.打印日志
                    //5.修改图纸状态
                    TXTUtil.writeTXT(txtPath, "修改图纸"+designs[0]+"状态");
                    designs[0].setProperty("zt2_SapState", sapState);
                }
            }
        }
    }

    /**
     * 获取SAP基本数量
     * @throws TCException
     */
    public static String getSAPBMENG(TCComponentItemRevision rev) throws TCException {
        // Base quantity: zt2_Quantity when the BOM scheme contains "汇总" and the quantity is filled
        // in; "1" in every other case.
        String zt2_BOMScheme = rev.getProperty("zt2_BOMScheme");
        System.out.println("对象:"+rev+";zt2_BOMScheme:"+zt2_BOMScheme);
        // A summary scheme with an empty quantity still falls through to "1".
        if(!KUtil.isEmpty(zt2_BOMScheme) && zt2_BOMScheme.contains("汇总")){
            String zt2_Quantity = rev.getProperty("zt2_Quantity");
            if(!KUtil.isEmpty(zt2_Quantity)) return zt2_Quantity;
        }else return "1";
        return "1";
    }

    /**
     * 获取设计重量
     */
    public static double designWeight(TCComponentItemRevision desing) {
        // Returns 0 for an empty weight or a Teamcenter error; a non-numeric weight throws
        // NumberFormatException to the caller.
        double dou = 0;
        try {
            String zt2_DesignWeight = desing.getProperty("zt2_DesignWeight");
            if(!KUtil.isEmpty(zt2_DesignWeight)) dou=Double.parseDouble(zt2_DesignWeight);
        } catch (TCException e) {
            e.printStackTrace();
        }
        return dou;
    }

    /**
     * 获取与当前用户所属组同基地的工艺
     */
    /**
     * 按UID获取工艺：the process revision that targets the revision (IMAN_METarget), else the one that
     * targets the latest revision of its item; null when there is none.
     */
    public static TCComponent getMeproces(String uid, TCSession session) throws TCException {
        TCComponent comp = session.stringToComponent(uid);
        if (!(comp instanceof TCComponentItemRevision)) {
            return null;
        }
        TCComponentItemRevision rev = (TCComponentItemRevision) comp;
        AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
        if (meops.length == 0) {
            TCComponentItemRevision latest = rev.getItem().getLatestItemRevision();
            // Revisions are compared by reference; when the latest revision is the same object,
            // the second lookup is skipped.
            if (latest != null && latest != rev) {
                meops = latest.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
            }
        }
        return meops.length == 0 ? null : (TCComponent) meops[0].getComponent();
    }

    /**
     * recurDYZZSAP on a structure expanded beforehand in one call (expandPSDatas: the line's children,
     * bomLineTree: the children of each line by uid); the lines are the same, so the walk reads them from
     * the line; recurDYZZSAP finds each line's material itself, so partRev is not needed.
     */
    public static void recurDYZZSAPYH(TCComponentBOMLine line, ExpandPSData[] expandPSDatas, Map<String, ExpandPSData[]> bomLineTree,
            TCComponentItemRevision rev, TCComponentItem part, boolean isStruct, TCSession session, String groupName, String now,
            String txtPath, List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist, StringBuffer errMess,
            Map<String, TCComponent> gy_meops, List<TCComponentMEProcessRevision> needTCM_meops, List<String> bomISExist,
            String codeRemark, int icsId, Map<String, TCComponentItemRevision> by_materials,
            Map<String, TCComponentItemRevision> material_revs, TCComponentItemRevision partRev) throws Exception {
        // The extra arguments are not needed: the walk reads the children from the line itself.
        recurDYZZSAP(line, rev, part, isStruct, session, groupName, now, txtPath, list, proclist,
                errMess, gy_meops, needTCM_meops, bomISExist, codeRemark, icsId, by_materials, material_revs);
    }

    /**
     * recurDYZZSAPSimple (固定单元/抽屉单元) on a structure expanded beforehand; see recurDYZZSAPYH.
     */
    public static void recurDYZZSAPSimpleYH(TCComponentItemRevision rev, ExpandPSData[] expandPSDatas, DYSAPBOMBean bean,
            Map<String, ExpandPSData[]> bomLineTree, TCComponentBOMLine line) throws Exception {
        recurDYZZSAPSimple(line, bean);
    }

    /**
     * Returns the first process for which KUtil.isSameGroup holds with the session's current
     * group; null for no processes, no match or a Teamcenter error.
     */
    public static TCComponent getSameGroupProc(AIFComponentContext[] meops, TCSession session) {
        try {
            if(meops != null && meops.length>0) {
                //1.获取当前用户所属组
                TCComponentGroup group = session.getCurrentGroup();
                //2.根据基地查找工艺
                int len = meops.length;
                for (int i = 0; i < len; i++) {
                    // Order matters: with several same-group processes, the first one listed is
                    // used.
                    if(KUtil.isSameGroup((TCComponent) meops[i].getComponent(),group)) return (TCComponent) meops[i].getComponent();
                }
            } else return null;
        } catch (TCException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断版本是否是框架
     */
    public static boolean isFrameBOMGK(TCComponentItemRevision rev){
        // A revision counts as a frame exactly when its zt2_WBSNo is non-empty; an error reading
        // it counts as not a frame.
        try {
            return !KUtil.isEmpty(rev.getProperty("zt2_WBSNo"));
        } catch (TCException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 打印返回信息
     * @throws Exception
     */
    public static void printResp(DT_FACTORY_NUMBER_RSP resp) throws Exception {
        if(null == resp){
            System.out.println("DT_BOM_PLM_RSP为null");
            return;
        }
        System.out.println("打印返回信息...");
        System.out.println("----------------------------------------------");

        // No return table: nothing is raised.
        DT_FACTORY_NUMBER_RSPZTABLE_RETURN[] ztables = resp.getZTABLE_RETURN();
        if(ztables == null)return;
        System.out.println("zlength:"+ztables.length);
        DT_FACTORY_NUMBER_RSPZTABLE_RETURN z;
        StringBuilder errMsg = new StringBuilder();
        if(null != ztables){
            for (int i = 0; i < ztables.length; i++) {
                z = ztables[i];
                System.out.println(z.getSERNR()+"|"+z.getTYPE()+"|"+z.getMESSAGE());
                // Lines with type "E" are collected and thrown together after all lines are
                // printed.
                if("E".equalsIgnoreCase(z.getTYPE())) errMsg.append("\n: "+z.getMESSAGE());
            }
        }
        System.out.println("----------------------------------------------");
        System.out.println("打印结束");
        // Raises after all rows were printed, with one line per error row.
        if (errMsg.length() > 0) {
            throw new Exception(errMsg.toString());
        }
    }

    /**
     * Builds one request with a fixed trace ID and an empty DATA string and sends it; the
     * revisions argument does not affect the request.
     */
    public static void pushBOM(List<TCComponentItemRevision> revs) throws Exception {
        //1.创建service对象
        SI_PUSH_BOM_PLM_OUT_SYNService service  =  new  SI_PUSH_BOM_PLM_OUT_SYNServiceLocator();
        //2.创建stub对象
        SI_PUSH_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
        //3.1 构建底层请求对象
        String REQ_TRACE_ID = "123456";
        // DATA stays empty; the response of the call is not kept.
        String data = "";
        DT_JSON_REQBASEINFO BASEINFO = new DT_JSON_REQBASEINFO(REQ_TRACE_ID);
        DT_JSON_REQJSONINFO JSONINFO = new DT_JSON_REQJSONINFO(data);
        DT_JSON_REQ req = new DT_JSON_REQ(BASEINFO, JSONINFO);
        //3.调用方法
        stub.SI_PUSH_UPDATE_PLM_OUT_SYN(req);
    }
}
