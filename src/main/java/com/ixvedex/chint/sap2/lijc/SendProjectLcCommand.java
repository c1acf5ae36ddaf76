/*
 * Sends a selected project item's copper-bar design task to an external database. `executeModal`
 * first checks the project's plan, factory-number and execution folders, its schedule and the
 * named task, and reports every unlinked or unmatched factory number at once. It then applies for
 * missing material codes and writes one project row plus one row per factory-number/product pair.
 * `checkTargets`, `getApplyCode` and `applyPart` form the code-application path and share two
 * instance lists: `isAPPLYS` holds material numbers already used, and `apply_lists` holds
 * candidate codes. `checkTargets` must run before `apply_lists` is read. A JSON map is built
 * alongside the SQL parameters but is only printed.
 */
package com.ixvedex.chint.sap2.lijc;

import com.alibaba.fastjson2.JSON;
import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.sap_zy.CodeBean;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.chint.sap2.util.ZYFactoryUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendProjectLcCommand extends KCommand {

	private AbstractAIFApplication app;

	/**
	 * The application is kept so `executeModal` can read its session and current selection.
	 */
	public SendProjectLcCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		this.app = app;
	}

	@Override
	public void executeModal() throws Exception {
		TCSession session = (TCSession) app.getSession();
		InterfaceAIFComponent targetComponent = app.getTargetComponent();
		
		// The 14 placeholders follow `project_params` indexes 0 to 13 in this column order, so
		// taskid is index 0 and finishdate is index 13.
		String projectInsertSql = "INSERT INTO CHINT_LEADS_PROJECT (taskid,projectid,projectname,projectwbs,owninggroup,productcode,productquantity,"
				+ "productname,deliverytime,userid,username,factoryno,startdate,finishdate) " + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// The 8 placeholders follow the `factory_params` layout built in the factory-number loop,
		// ending with the running row number `cno`.
		String factoryInsertSql = "INSERT INTO CHINT_LEADS_FACTORYNO (cfactoryno,cproductcode,cproductname,cguihao,cmaterialno,projectid,projectwbs,cno) "
				+ "VALUES (?,?,?,?,?,?,?,?)";
		// The instanceof test also rejects null, so any other selection falls through to the final
		// "select a project" message.
		if (targetComponent != null && targetComponent instanceof TCComponent) {
			Object[] project_params = new Object[14]; // 构造SQL所需的入参
			List<Object[]> factory_params_list = new ArrayList<Object[]>(); // 构造SQL所需的入参List
			TCComponent project = null;
			String type = targetComponent.getType();
			if (type.equals("ZT2_ProjectItem")) {
				project = (TCComponent) targetComponent;
				// Each required folder is looked up before anything is written; a missing one
				// aborts with a message and leaves no partial data.
				TCComponentFolder xmjh_folder = KUtil.getPlanFolderFromProject(project);
				if (xmjh_folder == null) {
					MessageBox.post("未找到项目计划文件夹,请检查项目数据 ", "", 2);
					return;
				}
				TCComponentFolder ccbh_folder = KUtil.getCCBHFolderFromProject(project);
				if (ccbh_folder == null) {
					MessageBox.post("未找到出厂编号文件夹,请检查项目数据", "", 2);
					return;
				}
				TCComponentFolder xmzx = KUtil.getXMZXFolderFromProject(project);
				if (xmzx == null) {
					MessageBox.post("未找到项目执行文件夹,请检查项目数据", "", 2);
					return;
				}
				AIFComponentContext[] xmzxCh = xmzx.getChildren();
				TCComponentFolder tpsj = null;
				List<TCComponentItemRevision> tpsjList = new ArrayList<TCComponentItemRevision>();
				// Only the first child folder whose name contains the copper-bar design text is
				// used, because of the break. The latest revisions of the items directly inside it
				// go into `tpsjList`, which later decides whether a factory number already has a
				// scheme code.
				for (int i = 0; i < xmzxCh.length; i++) {
					InterfaceAIFComponent folderChild = (InterfaceAIFComponent) xmzxCh[i].getComponent();
					String fName = (String) folderChild.getProperty("object_name");
					System.out.println(">> 找到子对象：" + fName);
					if (fName.contains("铜排设计") && folderChild instanceof TCComponentFolder) {
						tpsj = (TCComponentFolder) folderChild;
						AIFComponentContext[] ccpContexts = tpsj.getChildren();
						for (AIFComponentContext ccpContext : ccpContexts) {
							InterfaceAIFComponent component = ccpContext.getComponent();
							if (component instanceof TCComponentItem) {
								TCComponentItem item = (TCComponentItem) component;
								TCComponentItemRevision latestItemRevision = item.getLatestItemRevision();
								tpsjList.add(latestItemRevision);
							}
						}
						break;
					}
				}
				if (tpsj == null) {
					MessageBox.post("未找到铜排设计文件夹,请检查项目数据", "", 2);
					return;
				}
				TCComponentSchedule schedule = null;
				AIFComponentContext[] scheduleChildren = xmjh_folder.getChildren();
				// Two or more children of any type are rejected, so the loop below sees at most
				// one child, and an empty folder ends at the null-schedule message.
				if (scheduleChildren.length >= 2) {
					MessageBox.post("项目计划文件夹下存在多个时间表,请检查项目数据", "", 2);
					return;
				}
				for (AIFComponentContext scheduleContext : scheduleChildren) {
					InterfaceAIFComponent component = scheduleContext.getComponent();
					if (component instanceof TCComponentSchedule) {
						schedule = (TCComponentSchedule) component;
						break;
					}
				}
				if (schedule == null) {
					MessageBox.post("项目计划文件夹下未找到时间表，请检查数据", "", 2);
					return;
				}
				TCComponent[] allTasks = schedule.getAllTasks();
				if (allTasks == null || allTasks.length < 2) {
					MessageBox.post(schedule + "时间表下未找到任务，请检查数据", "", 2);
					return;
				}
				TCComponent tpsjTask = null;
				// There is no break, so if several tasks share the name, the last one in
				// `getAllTasks` order is used.
				for (TCComponent allTask : allTasks) {
					String stringProperty = allTask.getStringProperty("object_name");
					if (stringProperty.equals("铜排设计")) {
						tpsjTask = allTask;
					}
				}
				if (tpsjTask == null) {
					MessageBox.post("时间表中没有找到名称为铜排设计的任务", "提示", 2);
					return;
				}
				TCComponent user = tpsjTask.getRelatedComponent("ResourceAssignment");
				// With no resource assigned, the user id and name become empty strings in both the
				// SQL row and the JSON map.
				String userId = user == null ? "" : user.getProperty("user_id");
				String userName = user == null ? "" : user.getProperty("user_name");
				// 首选项：Chint_lcApplyCode--利驰申请的编码的起始分类 和 CHINT_FactoryNoTPBOM--出厂编号对应的前缀
				Map<String, String> lcApplyMap = new HashMap<String, String>();
				String[] preferences = ChintPreferenceUtil.getPreferences("Chint_lcApplyCode", session);
				// Each value has the form code:prefix;prefix and maps every prefix to the code,
				// e.g. "A:X;Y" gives X->A and Y->A; a value without ":" throws at `parts[1]`.
				for (String preference : preferences) {
					String[] parts = preference.split(":");
					String[] factoryCodes = parts[1].split(";");
					for (String fac : factoryCodes) {
						lcApplyMap.put(fac, parts[0]);
					}
				}
				Map<String, String> fahMap = new HashMap<String, String>();
				String prefs = ChintPreferenceUtil.getPreference("CHINT_FactoryNoTPBOM", session);
				// Each entry splits its text before the first ":" on "、" into factory prefixes,
				// each mapped to the text after the first "|". For example, "P1、P2:x|Q" gives
				// P1->Q and P2->Q. Without a "|", indexOf returns -1 and the whole entry becomes
				// the value.
				for (String pref : prefs.split(";")) {
					String prefKey = pref.substring(0, pref.indexOf(":"));
					String fah = pref.substring(pref.indexOf("|") + 1);
					String[] factoryCodes = prefKey.split("、");
					for (String fac : factoryCodes) {
						fahMap.put(fac, fah);
					}
				}
				// 1.验证1出厂编号是否关联编码(铜排方案编号)  -- 有一个出厂编号未关联，则报错
				//   1.1 若未关联则，申请该编码   2.验证2当前出厂编号是否配置了需要申请的编码  --配置：返回申请编码，申请，关联cpp。  未配置：提示未申请
				StringBuilder err = new StringBuilder("");
				AIFComponentContext[] children = ccbh_folder.getChildren();
				for (AIFComponentContext ccbhContext : children) {
					TCComponent ccbh = (TCComponent) ccbhContext.getComponent();
					System.out.println("ccbh:" + ccbh);
					String id = ccbh.getProperty("item_id");
					// The prefix is the item id up to its first digit, e.g. "AB12" gives "AB"; an
					// id with no digit leaves index 0 and an empty prefix.
					Pattern pattern = Pattern.compile("[0-9]");
					Matcher matcher = pattern.matcher(id);
					int index = 0;
					if (matcher.find()) {
						index = matcher.start();
					}
					String key = id.substring(0, index);
					if (fahMap.containsKey(key)) {
						key = fahMap.get(key) + "-";
						boolean check = true;
						AIFComponentContext[] tpsjChildren = tpsj.getChildren();
						// Only the first design item whose material number starts with the mapped
						// prefix plus "-" is checked. An empty `ZT2_FactoryNumber` pseudo-folder
						// is reported once per material number. If no item matches, `check` stays
						// true and the project is reported as lacking a scheme code.
						for (AIFComponentContext tpsjContext : tpsjChildren) {
							if (!(tpsjContext.getComponent() instanceof TCComponentItem))
								continue;
							TCComponentItem item = (TCComponentItem) tpsjContext.getComponent();
							TCComponentItemRevision fabm = item.getLatestItemRevision();
							System.out.println("fabm:" + fabm);
							String zt2_MaterialNo = fabm.getProperty("zt2_MaterialNo");
							if (zt2_MaterialNo.startsWith(key)) {
								check = false;
								TCComponent pseudoFolder = KUtil.getPseudoFolder(fabm, "ZT2_FactoryNumber");
								AIFComponentContext[] fabmChildren = pseudoFolder.getChildren();
								if (fabmChildren.length == 0) {
									System.out.println("未关联出厂编号");
									if(!err.toString().contains(zt2_MaterialNo))
										err.append("当前项目中铜排方案编码").append(zt2_MaterialNo).append("未关联出厂编号").append("\n");
								}
								break;
							}
						}
						if (check) {
							err.append("当前项目").append(id).append("未创建铜排方案编码").append("\n");
						}
					} else {
						err.append(id).append("在首选项中未找到匹配的前缀").append("\n");
					}
				}
				
				// All collected problems are shown together, and nothing is applied for or written
				// while any remain.
				if(err.length() > 0) {
					MessageBox.post(err.toString(),"提示",1);
					return ;
				}

				// `esbMap` and `project_params` are filled in parallel from the same values, so a
				// change to one column usually needs the matching key changed too.
				Map<String, Object> esbMap = new HashMap<String, Object>();
				// taskid 任务id
				String task_id = tpsjTask.getProperty("item_id");
				esbMap.put("taskid", task_id);
				project_params[0] = task_id;

				// projectid 项目代码
				String itemId = project.getStringProperty("item_id");
				String objectName = project.getStringProperty("object_name");
				String zt2_WBSNo = project.getProperty("zt2_WBSNo");
				project_params[1] = itemId;
				esbMap.put("projectid", itemId);
				// projectname 项目名称
				esbMap.put("projectname", objectName);
				project_params[2] = objectName;
				// projectwbs 项目WBS号
				project_params[3] = zt2_WBSNo;
				esbMap.put("projectwbs", zt2_WBSNo);

				// These product revisions give the product quantity and names, and they select
				// which referencing revisions below produce factory rows.
				List<TCComponentItemRevision> ccpRevList = KUtil.getCCPFromProject(project);

				// owninggroup 所属事业部
				TCComponentGroup group = (TCComponentGroup) project.getRelatedComponent("owning_group");
				String groupId = group.getTCProperty("name").getStringValue();
				esbMap.put("owninggroup", groupId);
				project_params[4] = groupId;

				// deliverytime 系统当前时间
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date();
				String format = sdf.format(date);

				esbMap.put("deliverytime", format);
				esbMap.put("username", userName); // 设计工程师
				esbMap.put("userid", userId); // 设计工程师工号
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date finish_date = tpsjTask.getDateProperty("finish_date");
				if (finish_date != null) {
					String finishDate = sdf2.format(finish_date);
					esbMap.put("finishdate", finishDate);
				} else {
					esbMap.put("finishdate", "");
				}
				Date start_date = tpsjTask.getDateProperty("start_date");
				if (start_date != null) {
					String startDate = sdf2.format(start_date);
					esbMap.put("startdate", startDate);
				} else {
					esbMap.put("startdate", "");
				}
				// productquantity 选定项目的实例总数
				// productname 选定项目的实例名称1;实例名称2;实例名称3...
				List<Map<String, String>> factoryNos = new ArrayList<Map<String, String>>();
				List<String> factorys_list = new ArrayList<String>();
				List<String> cpbm_list = new ArrayList<String>();
				// `apply_num` indexes the next unused candidate in `apply_lists`; `cno` numbers
				// factory rows from 1 across all factory numbers; `applied_code` records which
				// preference code `apply_lists` was built for.
				int apply_num = 0;
				int cno = 1;
				String applied_code = null;
				// Clearing here keeps candidates from an earlier run of this command instance from
				// being reused before `checkTargets` refills the list.
				apply_lists.clear();
				for (AIFComponentContext child : children) {
					Map<String, String> facCpMap = new HashMap<String, String>();
					TCComponent ccbhTarget = (TCComponent) child.getComponent();
					// These are the Part Revisions that point at this factory number through the
					// `ZT2_FactoryNumber` relation.
					AIFComponentContext[] referenceContexts = ccbhTarget.whereReferencedByTypeRelation(new String[] { "Part Revision" },
							new String[] { "ZT2_FactoryNumber" });
					
					// 铜排方案编码是否创建并关联好出厂编号
					
					String ccbhId = ccbhTarget.getStringProperty("item_id");
					Boolean hasFabm = false;
					List<TCComponentItemRevision> referencedRevs = new ArrayList<TCComponentItemRevision>();
					String id="";
					// Every referencing revision is kept for the row loop. `hasFabm` and `id` come
					// only from revisions that are latest copper-bar design revisions, and the
					// last match sets `id`.
					for (int r = 0; r < referenceContexts.length; r++) {
						TCComponentItemRevision component = (TCComponentItemRevision) referenceContexts[r].getComponent();
						if (tpsjList.contains(component)) {
							hasFabm = true;
							id = component.getStringProperty("zt2_MaterialNo");
						}
						referencedRevs.add(component);
					}
					if(!hasFabm) {
						// 出厂编号未关联铜排方案编码时，按首选项Chint_lcApplyCode申请物料编码并关联
						Boolean flag = false;
						System.out.println("lcApplyMap===>" + lcApplyMap.toString() + "ccbhId==>" + ccbhId);
						// There is no break, so every matching prefix consumes a candidate.
						// `apply_num` advances even when the list is exhausted. For example, with
						// two candidates and three unlinked factory numbers under one code, the
						// third number gets none and `id` stays "".
						for (String fac : lcApplyMap.keySet()) {
							if(ccbhId.contains(fac)) {
								flag = true;
								// The apply list is refilled whenever a factory number needs a
								// code from a different preference code than the current list.
								if(!lcApplyMap.get(fac).equals(applied_code)) {
									apply_lists.clear();
									apply_num = 0;
									applied_code = lcApplyMap.get(fac);
									checkTargets(lcApplyMap.get(fac),zt2_WBSNo,session);
								}
								if(apply_lists.size() > apply_num) {
									CodeBean bean = apply_lists.get(apply_num);
									// The code is marked as used before creation so a later
									// `checkTargets` query for the same code skips it.
									isAPPLYS.add(bean.getMaterialNo());
									// 创建并关联，返回最终编码
									id = applyPart(bean,session,zt2_WBSNo,tpsj,ccbhTarget);
								}
								apply_num ++;
							}
						}
						if(!flag) {
							MessageBox.post("出厂编号"+ccbhId+"在首选项Chint_lcApplyCode中未配置，请检查","提示",2);
							return;
						}
					}
					// 关联了cpp才有：
					for (TCComponentItemRevision component : referencedRevs) {
						if (ccpRevList.contains(component)) {
							String zt2_TankNo = component.getProperty("zt2_TankNo");
							String zt2_MaterialNo = component.getStringProperty("zt2_MaterialNo");
							String ccpName = component.getStringProperty("object_name");
							facCpMap.put("cproductcode", zt2_MaterialNo);
							facCpMap.put("cproductname", ccpName);
							facCpMap.put("cfactoryno", ccbhId);

							Object[] factory_params = new Object[8];
							factory_params[0] = ccbhId;
							factory_params[1] = zt2_MaterialNo;
							factory_params[2] = ccpName;
							factory_params[3] = zt2_TankNo;
							factory_params[4] = id;
							factory_params[5] = itemId;
							factory_params[6] = zt2_WBSNo;
							factory_params[7] = cno;
							cno++;

							cpbm_list.add(zt2_MaterialNo);
							factory_params_list.add(factory_params);
						}
					}
					// `facCpMap` keeps only the last matching product for this factory number, and
					// an empty map is added when none match.
					factoryNos.add(facCpMap);
					factorys_list.add(ccbhId);
				}
				List<String> ccpNames = new ArrayList<String>();
				String productname = "";
				// Names are deduplicated in list order and joined by ";", e.g. A, B, A gives
				// "A;B".
				for (TCComponentItemRevision ccpRev : ccpRevList) {
					String stringProperty = ccpRev.getStringProperty("object_name");
					if (!ccpNames.contains(stringProperty)) {
						ccpNames.add(stringProperty);
						productname += ";" + stringProperty;
					}
				}
				if (productname.startsWith(";"))
					productname = productname.substring(1, productname.length());

				String factory = ZYFactoryUtil.getFactory(factorys_list, 4, "~");
				esbMap.put("productname", productname);
				// productcode
				if (cpbm_list.isEmpty()) {
					MessageBox.post("出厂编号未被项目中的产品引用，请检查数据", "提示", 2);
					return;
				}
				// The product code is the first collected material number up to its first "-",
				// e.g. "M100-02" gives "M100".
				String cpbm = cpbm_list.get(0).split("-")[0];
				esbMap.put("productcode", cpbm);
				project_params[5] = cpbm;

				esbMap.put("factoryno", factory);
				esbMap.put("productquantity", ccpRevList.size() + "");
				project_params[6] = ccpRevList.size() + "";
				project_params[7] = productname;
				project_params[8] = format;
				project_params[9] = userId;
				project_params[10] = userName;
				project_params[11] = factory;
				// A missing start or finish date is stored as "", matching the JSON map above.
				project_params[12] = start_date == null ? "" : sdf2.format(start_date);
				project_params[13] = finish_date == null ? "" : sdf2.format(finish_date);
				esbMap.put("factorynos", factoryNos);
				try {
					Connection mySqlConnection = SqlUtil.getMySqlConnection();
					if (null == mySqlConnection) {
						MessageBox.post("利驰数据库链接异常，请检查。", "提示", 2);
						return;
					}
					// The project row is replaced by deleting on project id before inserting, so
					// re-sending a project leaves one row.
					String sqlSelect = "delete from CHINT_LEADS_PROJECT where projectid = ?";
					SqlUtil.write(sqlSelect, new Object[] { itemId });
					SqlUtil.write(projectInsertSql, project_params);
					// All deletes run before any insert, so when one factory number has rows for
					// several products, later deletes cannot remove rows just inserted.
					for (Object[] factoryRow : factory_params_list) {
						sqlSelect = "delete from CHINT_LEADS_FACTORYNO where cfactoryno = ?";
						SqlUtil.write(sqlSelect, new Object[] { factoryRow[0] });
					}
					for (Object[] factoryRow : factory_params_list) {
						SqlUtil.write(factoryInsertSql, factoryRow);
					}
				} catch (Exception e) {
					e.printStackTrace();
					MessageBox.post("利驰数据库写入异常，请检查。" + e.getMessage(), "提示", 2);
					return;
				} finally {
					// Connections are released whether the writes succeed, fail or the connection
					// was null.
					SqlUtil.freeAll();
				}
				// The JSON is only printed after the success message and is not sent anywhere.
				String jsonString = JSON.toJSONString(esbMap);
				MessageBox.post("利驰任务下发完成。", "提示", 2);
				System.out.println(jsonString);
			} else {
				MessageBox.post("请选择项目对象进行下发。", "提示", 2);
				return;
			}
		} else {
			MessageBox.post("请选择项目对象进行下发。", "提示", 2);
			return;
		}
	}

	/**
	 * Runs the saved query `chint_query_material` for material numbers starting with the code
	 * within this WBS. It adds each unseen result to `isAPPLYS`, then calls `getApplyCode` so
	 * those numbers are skipped as candidates. It always returns false.
	 */
	public boolean checkTargets(String code,String wbsNO,TCSession session) throws Exception {
		Map<String, String> field = new HashMap<String, String>();
		field.clear();
		field.put("materialno", code+"*");
		field.put("WBS号", wbsNO);
		TCComponentContextList queryResults = KUtil.query(session, "chint_query_material", field);

		if (queryResults != null) {
			int size = queryResults.getListCount();
			for (int i = 0; i < size; i++) {
				TCComponent comp = (TCComponent) queryResults.get(i).getComponent();
				String material = comp.getProperty("zt2_MaterialNo");
				if (!isAPPLYS.contains(material)) {
					isAPPLYS.add(material);
				}
			}
		}
		System.out.println("query Over");
		getApplyCode(code,session);
		return false;
	}

	/**
	 * Material numbers already in Teamcenter or already handed out; the shown code only adds to
	 * this list and never clears it.
	 */
	public List<String> isAPPLYS = new ArrayList<String>();
	/**
	 * The query text ends with "where " so `getApplyCode` can append its conditions.
	 */
	private static String SQL_QUERY_ALL = "select t.CompanyCodeStr,t.GoodsCode,t.GoodsName,t.GoodsBpNo,t.GoodsFullInfo,t.GoodsTeRe,t.GoodsUnitCode,t.GoodsPmpcCode from ccemvw_cgd t where ";
	protected List<CodeBean> apply_lists = new ArrayList<CodeBean>();

	/**
	 * Reads codes matching code-% for a company code containing the user's group id and skips any
	 * already in `isAPPLYS`. It appends the rest to `apply_lists` and sorts them by `CodeBean`'s
	 * ordering. An exception is only printed, which can leave the list partly filled or empty.
	 */
	public void getApplyCode(String code, TCSession session) throws Exception {
		try {
			SqlUtil.getConnection();
			StringBuilder sql = new StringBuilder();
			sql.append(SQL_QUERY_ALL); 
			System.out.println("isAPPLYS==>"+isAPPLYS);
			sql.append(" t.GoodsCode like ?");
			// The two parameters line up with the two LIKE placeholders appended in order.
			Object[] params = new Object[2];
			params[0] = code + "-%";
			
			String groupID = SAPUtil.getGroupID(session);
			
			sql.append(" and t.CompanyCodeStr like ?");
			params[1] = "%" + groupID + "%";

			System.out.println("查询语句:" + sql.toString());
			System.out.println("参数:" + Arrays.toString(params));
			ResultSet rs = SqlUtil.read(sql.toString(), params);
			while (rs.next()) {
				String companyCode = rs.getString(1);
				String goodsCode = rs.getString(2);
				// 查询编码是否在TC中创建过
				if(isAPPLYS.contains(goodsCode))
					continue;
				
				String name = rs.getString(3);
				String bpNo = rs.getString(4);
				String goodsFullInfo = rs.getString(5);
				String teRe = rs.getString(6);
				String unitCode = rs.getString(7);
				String pmpcCode = rs.getString(8);

				CodeBean bean = new CodeBean(companyCode, goodsCode, name, bpNo, goodsFullInfo, teRe, unitCode, pmpcCode);

				apply_lists.add(bean);
			}
			System.out.println("查询语句:" + apply_lists.toString());
			Collections.sort(apply_lists);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			SqlUtil.freeAll();
		}
	}

	/**
	 * Creates a new Part with a generated id at revision "A" and copies the bean's name, unit,
	 * description, requirements and classification onto it. It stamps the WBS number and group,
	 * files the item in the copper-bar folder and links the revision to the factory number. It
	 * returns the bean's material number.
	 */
	public String applyPart(CodeBean bean,TCSession session, String wbsNo,TCComponentFolder tpsj,TCComponent ccbhTarget) throws TCException {
		TCComponentItem item = null;
		TCComponentItemRevision rev = null;
		TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Part");
		String autoID = itemType.getNewID();
		item = (TCComponentItem) itemType.create(autoID, "A", "Part", bean.getName(), null, null);

		Map<String, String> item_props = new HashMap<String, String>();
		String object_name = bean.getName();
		String zt2_MaterialNo = bean.getMaterialNo();
		item_props.put("zt2_unit", bean.getUnitCode());

		Map<String, String> rev_props = new HashMap<String, String>();
		rev_props.put("object_name", object_name);
		rev_props.put("zt2_MaterialNo", zt2_MaterialNo);

		String groupName = SAPUtil.getGroupID(session);
		
		// zt2_Factory--执行机构
		rev_props.put("zt2_Factory", groupName);
		rev_props.put("object_desc", bean.getGoodsFullInfo());
		rev_props.put("zt2_TechRequirements", bean.getTeRe());
		rev_props.put("zt2_WBSNo", wbsNo);
		rev_props.put("zt2_ClassificationCode", bean.getPmpcCode());

		// Properties are set after creation on the item and its latest revision; the unit goes on
		// the item, and the rest go on the revision.
		rev = (TCComponentItemRevision) item.getLatestItemRevision();
		item.setProperties(item_props);
		rev.setProperties(rev_props);
		
		// The bean keeps a reference to the created revision.
		bean.setRev(rev);
		
		// Filing the item in the design folder and adding the `ZT2_FactoryNumber` relation lets a
		// later run find this factory number as already linked.
		tpsj.add("contents", item);
		rev.add("ZT2_FactoryNumber", ccbhTarget);

		return zt2_MaterialNo;
	}
}
