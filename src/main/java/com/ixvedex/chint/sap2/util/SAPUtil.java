package com.ixvedex.chint.sap2.util;

import com.ixvedex.chint.sap2.sap.YCLMaterialBean;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SAPUtil {
	

    /** 
	 * 创建单元格
	 * @param data 
	 * @param str 
	 */  
	public static void createTd(Object data, StringBuffer str,boolean isTh) {  
	    // Wraps data.toString() in a TH or TD cell appended to str. Data must be non-null, and its
	    // text is inserted without escaping.
	    StringBuffer temp;
	    String bq = isTh?"TH":"TD";
	    str.append("<"+bq+">");  
	    temp=str.append(data.toString());  
	    temp.append("</"+bq+">");  
	}  
	
	public static void createTd(Object data, StringBuilder str,boolean isTh) {  
	    StringBuilder temp;
	    String bq = isTh?"TH":"TD";
	    str.append("<"+bq+">");  
	    temp=str.append(data.toString());  
	    temp.append("</"+bq+">");  
	}  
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
			for(String pref : prefs){//J8/AM8;Z-2M;ZJ|体育场研发机电部
				// Only entries starting with "groupID/ban传递:" count. After that prefix is removed,
				// an entry with "|" maps every ";"-separated type to the text after the first "|".
				// An entry without "|" is kept whole as a fallback recipient.
				if(pref.startsWith(temp)){
					// index counts matching entries, not recipients. The branch below uses index
					// == 1 to mean that only one rule applies.
					index++;
					pref = pref.replace(temp, "");
					if(pref.indexOf("|")!=-1){
						String[] vals = pref.split("\\|");
						for(String val : vals){
							String[] types = val.split(";");
							for(String type : types){
								// Every type from the same entry maps to the same recipient,
								// vals[1]. When a type appears in several entries, the last entry
								// wins.
								map_type_users.put(type, vals[1]);
							}
						}
					}else{
						user_else.add(pref);
					}
					
				}
				
				
			}
			// When no entry matches this group and BOM type, nothing is sent and nothing is logged
			// beyond the console line.
			if(index == 0){//没有找到规则中研发机电部人员
				System.out.println("未找到相应通知人员");
				return;
			}
			List<String> list_types = new ArrayList<>(map_type_users.keySet());
			// Sorting in descending order puts a longer type before a shorter one that it starts
			// with, for example "ZFW" before "ZF", as main shows. The lookup below then tries the
			// more specific type first.
			Collections.sort(list_types, new Comparator<String>(){//比较降序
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
			for(String pref : prefs){
				// Only the first CHINT_Notify_Key entry that contains the group ID adds the table,
				// because of the break. The table lists one row per revision, in the order of
				// revs.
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
			if(KUtil.isEmpty(ban)){
				// With no BOM type and at least one typed rule, each matched type gets its own
				// message and the method returns early. Revisions whose name matches no type are
				// not notified.
				if(map_type_users.size()!=0){//特殊ID
					Map<String,String> user_message = new HashMap<>();
					int len = revs.size();
					for(int i = 0;i < len;i++){
						String object_name = revs.get(i).getProperty("object_name");
						// Revisions that share an object_name are looked up only once.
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
						// The buffer is cleared so that each recipient's message holds only its
						// own type plus the shared table.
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
					return;
				}else{
					mess.append(object_string)
					    .append(" 的 ")
					    .append(" BOM已传递到SAP,请及时处理! WBS:");
					mess.append(zt2_WBSNo)
					    .append(";设计员:")
					    .append(design_user)
					    .append("。");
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
				// With more than one matching rule, recipients are collected per revision and
				// joined with ";". A revision with no matching type falls back to the first plain
				// entry, or to an empty id if there is none.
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
							// Duplicates are skipped by substring test on the joined string, so an
							// id contained in an earlier id is also skipped.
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
					// With a single rule, a plain recipient takes precedence over the typed one.
					if(user_else.size() > 0){
						userIDs.append(user_else.get(0));
					}else{
						userIDs.append(map_type_users.get(list_types.get(0)));
					}
				}
				
				
			}
			System.out.println("通知用户:"+userIDs.toString());
			System.out.println("通知内容:"+mess.toString());
			// The table is appended only after logging, so the console shows the text without
			// HTML.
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
			// Same flow as sendAM8, but a non-empty BOM type sends an empty message to no
			// recipients, since that branch appends nothing.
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
		
		public static boolean isVirtual(TCComponentItemRevision rev,TCComponentItemRevision part) throws Exception{
			// Only ZT2_Design3DRevision objects whose zt2_Diagram is "Y" or "是" count as virtual.
			// The part argument is not read.
			if("ZT2_Design3DRevision".equals(rev.getType())){
				String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
				if(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是"))
					return true;
			}
			return false;
		}
		public static TCComponentItemRevision getCCPDesign(TCComponentItemRevision ccp) throws Exception{
			TCComponent[] factoryNos = ccp.getRelatedComponents("ZT2_FactoryNumber");
			TCComponentItemRevision design = null;
			if (factoryNos.length > 0) {
				AIFComponentContext[] refs = factoryNos[0]
						.whereReferencedByTypeRelation(new String[] { "ZT2_DesignRevision" },
								new String[] { "ZT2_FactoryNumber" });
				if (refs.length > 0) {
					design = (TCComponentItemRevision) refs[0].getComponent();
					TCComponentItem item = design.getItem();
					String temp = design.getProperty("item_revision_id");
					// Picks the highest item_revision_id by string order among revisions of the
					// first referencing revision's item, for example "B" over "A". Revisions of
					// other items are ignored.
					for (int i= 1,len = refs.length;i<len;i++) {
						TCComponentItemRevision rev = (TCComponentItemRevision) refs[i].getComponent();
						// The item is compared by reference, not by equals.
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
			// Returns null when the revision has no factory number or nothing references it.
			return design;
		}
		/**
		 * Returns the stored LOV value whose display text is "已传". It returns "" when the LOV is
		 * missing or no entry matches.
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
		 * Same as above for any display text. The match is exact and case-sensitive.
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
			// Bottom-level lines use a weight divided by the utilisation rate. A line with a
			// generic-part specification uses its own ZT2_TYWeight instead of the design weight.
			if(isBottom){//底层
				String zt2_TYJNo = line.getProperty("ZT2_TYSpecifications");
				if (!KUtil.isEmpty(zt2_TYJNo)) {//通用件规格编号
					String weight = line.getProperty("ZT2_TYWeight");
					if (KUtil.isEmpty(weight)) {// 通用件重量
						errMessage.append("未填写通用件重量;");
						return "0";
					} else {
						String ss = getMENGE(weight, partRev, codeMark);
						return ss;
					}
				}else{
					String ss = getMENGE(design, partRev, codeMark);
					if (KUtil.isEmpty(ss)) {
						errMessage.append("未填写重量(zt2_DesignWeight);");
						return "0";
					} else {
						return ss;
					}
				}
			}else{
				// Upper-level lines use the BOM quantity as is. An empty or unparsable value
				// yields "0.000", for example "2" becomes "2.000".
				String sss = line.getProperty("bl_quantity");
				if (KUtil.isEmpty(sss)) {
					errMessage.append("未填写重量(bl_quantity);");
				} 
				double ddd = 0;
				try {
					ddd = Double.parseDouble(sss);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return String.format("%.3f", ddd);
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
			// Purchased parts take the utilisation rate from the bean, not from classification.
			String zt2_TYJNo = line.getProperty("ZT2_TYSpecifications");
		    double res = 0.0;
		    double dw = 0;
		    String lylStr = bean.getMaterialutilization();
		    if (!KUtil.isEmpty(zt2_TYJNo)) {//通用件规格编号
				String weight = line.getProperty("ZT2_TYWeight");
				if (!KUtil.isEmpty(weight)) {// 通用件重量
					dw = Double.parseDouble(weight);
				} else {
					errMessage.append("未填写通用件重量;");
					return "0";
				}
			}else{
				dw = design.getDoubleProperty("zt2_DesignWeight");
			}
			// An empty rate defaults to 0.85, for example 1.7 / 0.85 = "2.000". An unparsable rate
			// stays -1, and a rate of zero or less gives "0.000".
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
			if(lyl>0){
				res = dw/lyl;
			}
			return String.format("%.3f", res);
		}
		/**
		 * Same as getSAPMENGE, except that it uses the getZYMENGE variants and words the quantity
		 * error differently.
		 */
		public static String getZYSAPMENGE(TCComponentItemRevision design,
				TCComponentItemRevision partRev, TCComponentBOMLine line,boolean isBottom,String codeMark,StringBuffer errMessage) throws Exception {
			if(isBottom){//底层
				String zt2_TYJNo = line.getProperty("ZT2_TYSpecifications");
				if (!KUtil.isEmpty(zt2_TYJNo)) {//通用件规格编号
					String weight = line.getProperty("ZT2_TYWeight");
					if (KUtil.isEmpty(weight)) {// 通用件重量
						errMessage.append("未填写通用件重量;");
						return "0";
					} else {
						String ss = getZYMENGE(weight, partRev, codeMark);
						return ss;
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
				String sss = line.getProperty("bl_quantity");
				if (KUtil.isEmpty(sss)) {
					errMessage.append(line +"数量未填写(bl_quantity)");
					
				} 
				double ddd = 0;
				try {
					ddd = Double.parseDouble(sss);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return String.format("%.3f", ddd);
			}
		}
		public static String getZYMENGE(TCComponentItemRevision rev,TCComponentItemRevision material, String codeMark) throws Exception{
		    double res = 0.0;
			double dw = rev.getDoubleProperty("zt2_DesignWeight");
			// The rate is read from the classification attribute 材料利用率 under codeMark. An empty
			// rate falls back to 0.85.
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
		 * Unlike getZYMENGE, an empty rate has no default, so the result is "0.000" rather than
		 * the weight divided by 0.85.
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
			if(lyl>0){
				res = dw/lyl;
			}
			// The result is always formatted to three decimals, so it is never an empty string.
			return String.format("%.3f", res);
		}
}
