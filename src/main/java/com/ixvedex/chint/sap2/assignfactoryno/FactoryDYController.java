/*
 * Assigns factory numbers to the finished products of a Teamcenter project and shows them in the
 * dialog's table. isProject must succeed first to bind the project and its two folders, then
 * getSpecialNos loads the matching rules, and readProject builds one bean per Part with its
 * existing numbers and its shortfall. previewFactoryNo reloads the per-prefix serial counters from
 * the CHINT_M008_FactoryNo table into type_flowNo and shows proposed IDs. autoAssignFactoryNo
 * appends real IDs to the beans, and assign validates them, creates missing items and rewrites
 * each revision's ZT2_FactoryNumber relation. updateFlowNo writes advanced counters back to the
 * table.
 */
package com.ixvedex.chint.sap2.assignfactoryno;

import com.ixvedex.chint.sap2.bean.FactoryNoBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.chint.sap2.util.ZYFactoryUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FactoryDYController {

	private FactoryDYDialog dialog;
	private AbstractAIFApplication app;
	private TCSession session;
	private TCComponent project;
	protected TCComponentFolder productFolder;
	protected TCComponentFolder factoryNoFolder;

	/**
	 * Counters are keyed by prefix (type) and yyMM period (time), with flow as a zero-padded
	 * string holding the next serial to hand out: a new period row starts at "0001", and
	 * updateFlowNo stores the start plus the count used.
	 */
	private String SQL_QUERY_FLOW = "select flow from \"CHINT_M008_FactoryNo\" where 1=1 and type=? and time =?";
	private String SQL_INSERT_FLOW = "insert into \"CHINT_M008_FactoryNo\"(flow,type,time) values(?,?,?)";
	private String SQL_UPDATE_FLOW = "update \"CHINT_M008_FactoryNo\" set flow =? where type =? and time = ?";

	private List<FactoryNoBean> beans = new ArrayList<>();
	/**
	 * Lets assign reach each revision's bean when it rebuilds the beans' factoryNos lists from
	 * factoryNo_Products.
	 */
	private Map<TCComponentItemRevision, FactoryNoBean> rev_beans = new HashMap<>();
	/**
	 * Maps every known factory-number ID to its owning revision; readProject fills it from
	 * existing relations and autoAssignFactoryNo adds new IDs, and assign accepts only IDs found
	 * here.
	 */
	private Map<String, TCComponentItemRevision> factoryNo_Products = new HashMap<>();

	private String wbs;
	protected Map<String, String> map_types = null;
	/**
	 * Keyed by prefix; readProject adds each product's shortfall to the count already stored for
	 * that prefix.
	 */
	protected Map<String, Integer> map_num = null;

	/**
	 * Values are the next serial per prefix: readProject seeds 1, getFlowNo replaces that with the
	 * stored value, and preview and auto-assign advance it in memory.
	 */
	protected Map<String, Integer> type_flowNo = new HashMap<>();//类型与流水号map

	protected boolean isNeedAssign = false;

	public FactoryDYController(FactoryDYDialog dialog,
			AbstractAIFApplication app) {
		this.dialog = dialog;
		this.app = app;
		this.session = (TCSession) app.getSession();
	}

	/**
	 * 是否是项目
	 * @return
	 * @throws Exception
	 */
	public boolean isProject() throws Exception {
		InterfaceAIFComponent comp = app.getTargetComponent();
		if (comp == null) {
			return false;
		} else if (comp.getType().equals("ZT2_ProjectItem")) {
			// These fields are set only here, so readProject and assign depend on this method
			// having returned true earlier.
			project = (TCComponent) comp;
			wbs = project.getProperty("zt2_WBSNo");
			productFolder = KUtil.getCCPFolderFromProject(project);//出厂编号依赖产品
			factoryNoFolder = KUtil.getCCBHFolderFromProject(project);//出厂编号
			return true;
		}
		return false;
	}

	public void getSpecialNos() throws TCException {
		map_types = new HashMap<>(16);
		map_num = new HashMap<>(16);
		// readProject matches object names against the keys of map_types and updates map_num by
		// prefix, so this call must come before it.
		FactoryController.getFactoryType(session, map_types, map_num);

	}

	/**获取各产品出厂编号类型流水码
	 * 
	 * @throws Exception
	 */
	public void getFlowNo() throws Exception {

		// DX products draw from two counter series, so a DX entry seeded by readProject becomes
		// separate DX1 and DX3 entries before the database lookup.
		if (type_flowNo.containsKey("DX")) {
			//DX类型拆分为DX1和DX3
			type_flowNo.put("DX1", 1);
			type_flowNo.put("DX3", 1);
			type_flowNo.remove("DX");
		}

		// Date.getYear() counts from 1900, so %100 leaves a two-digit year; the zero-based month
		// plus one is padded to two digits, giving a four-character yyMM key.
		String time = new StringBuilder().append((new Date().getYear() % 100))
				.append(String.format("%02d", (new Date().getMonth() + 1)))
				.toString();

		for (String type : type_flowNo.keySet()) {
			Object[] params = { type, time };
			ResultSet rs = SqlUtil.read(params, SQL_QUERY_FLOW);
			// A stored row supplies the next serial; otherwise a row starting at "0001" is
			// inserted and the counter starts at 1. SqlUtil.free runs on both paths after the
			// result is used.
			if (rs.next()) {
				int flow = Integer.parseInt(rs.getString(1));
				type_flowNo.put(type, new Integer(flow));
				SqlUtil.free();
			} else {
				SqlUtil.free();
				type_flowNo.put(type, 1);
				// 插入
				Object[] insertParams = { "0001", type, time };
				SqlUtil.write(insertParams, SQL_INSERT_FLOW);
				SqlUtil.free();
			}
		}
	}

	public void readProject() throws Exception {
		AIFComponentContext[] children = productFolder.getChildren();
		String object_name = "";
		String zt2_materialNo = "";
		String site = "";
		String tanko = "";
		String zt2_Quantity = "";

		String prefix = "";

		String time = new StringBuilder().append((new Date().getYear() % 100))
				.append(String.format("%02d", (new Date().getMonth() + 1)))
				.toString();

		TCComponentItemRevision rev = null;
		List<String> types = new ArrayList<String>(map_types.keySet());
		TCComponent[] factorys;
		List<TCComponent> factoryNos = new ArrayList<TCComponent>();
		List<String> factoryIDs = new ArrayList<String>();
		String factoryID = "";
		int assign_num = 0;
		int[] indexs;
		for (AIFComponentContext child : children) {
			// Only Part children count as products; numbers are read from, and later written to,
			// each one's latest revision.
			if (child.getComponent().getType().equals("Part")) {
				rev = ((TCComponentItem) child.getComponent())
						.getLatestItemRevision();
				object_name = rev.getProperty("object_name");
				zt2_materialNo = rev.getProperty("zt2_MaterialNo");
				site = rev.getStringProperty("zt2_Site");
				tanko = rev.getStringProperty("zt2_TankNo");
				zt2_Quantity = rev.getStringProperty("zt2_Quantity");//数量
				// The quantity sets how many numbers are needed: an empty value counts as one, and
				// so does a value POIUtil reads as 0. indexs carries only that length.
				if (KUtil.isEmpty(zt2_Quantity)) {
					zt2_Quantity = "1";
					indexs = new int[] { 1 };
				} else {
					int size = POIUtil.getIntValue(zt2_Quantity) == 0 ? 1
							: POIUtil.getIntValue(zt2_Quantity);
					indexs = new int[size];
				}

				assign_num = indexs.length;
				factoryNos = new ArrayList<TCComponent>();
				factoryIDs = new ArrayList<String>();
				// Existing numbers reduce the shortfall. For example, quantity 3 with one related
				// number gives assign_num 2, and that ID is registered in factoryNo_Products as
				// owned by this revision.
				factorys = rev.getRelatedComponents("ZT2_FactoryNumber");

				if (factorys != null && factorys.length > 0) {
					int factoryCount = factorys.length;
					factoryID = "";
					for (int k = 0; k < factoryCount; k++) {
						factoryID = factorys[k].getProperty("item_id");
						factoryNos.add(factorys[k]);
						factoryIDs.add(factoryID);
						factoryNo_Products.put(factoryID, rev);
					}
					assign_num = assign_num - factoryCount;
				}

				if (factoryNos.size() != indexs.length) {
					isNeedAssign = true;
					//需分配编号,判断类型
					//根据对象名称匹配类型
					String type = KUtil.inArray2(object_name, types);
					// A product that needs numbers must match a rule by object name; no match
					// aborts the whole read.
					if (KUtil.isEmpty(type)) {
						throw new Exception("产成品"
								+ rev
								+ "未能匹配出厂编号分配规则");
					}
					prefix = map_types.get(type);

					if (prefix.equals("DX")) {
						dialog.isHave = true;
					}

					// Seeds the prefix so getFlowNo looks it up, and adds the shortfall (2 in the
					// example above) to map_num. map_num must already hold this prefix, or
					// unboxing the missing value throws.
					type_flowNo.put(prefix, 1);
					int num = map_num.get(prefix).intValue() + indexs.length
							- factoryNos.size();
					System.out.println("前缀:" + prefix + ";num=" + num);
					map_num.put(prefix, new Integer(num));
				} else {
					//不需分配编号版本
					String type = KUtil.inArray2(object_name, types);
					if (!KUtil.isEmpty(type)) {
						prefix = map_types.get(type);
					}

				}

				FactoryNoBean bean = new FactoryNoBean(rev, factoryNos,
						factoryIDs, zt2_materialNo, object_name, site, tanko,
						zt2_Quantity, indexs);
				bean.setPrefix(prefix);
				bean.setTime(time);
				bean.setAssign_num(assign_num);
				beans.add(bean);
				rev_beans.put(rev, bean);
			}
		}

		//排序
		if (beans.size() > 0) {
			// Rows are ordered by material number and numbered from 1 in that order; getFlow(4)
			// runs on each bean before its row data is built.
			Collections.sort(beans, new Comparator<FactoryNoBean>() {
				@Override
				public int compare(FactoryNoBean o1, FactoryNoBean o2) {
					return o1.getZt2_MaterialNo().compareTo(
							o2.getZt2_MaterialNo());
				}
			});
		}

		int index = 1;
		for (FactoryNoBean bean : beans) {
			bean.setIndex(index);
			bean.getFlow(4);//4位序列号
			dialog.tm_bom.addRow(bean.getDYCCRowData2());
			index++;
		}

	}

	/**更新流水号
	 * 
	 * @param types
	 * @param nums
	 * @param typeFlows 流水号map
	 * @throws Exception
	 */
	public void updateFlowNo(Map<String, String> types,
			Map<String, Integer> nums, Map<String, Integer> typeFlows)
			throws Exception {
		String time = new StringBuilder().append((new Date().getYear() % 100))
				.append(String.format("%02d", (new Date().getMonth() + 1)))
				.toString();
		Object[] updateParams = new Object[3];
		Object[] queryParams = new Object[2];
		int flow = 0;
		Map<String, String> map_update = new HashMap<>();

		System.out.println("types:" + types);
		System.out.println("nums:" + nums);

		// nums holds how many serials each prefix used and typeFlows the serial each started from;
		// prefixes missing from typeFlows, or with zero used, are skipped. For example, start 5
		// with 3 used stores "0008".
		Iterator<Map.Entry<String, Integer>> it = nums.entrySet().iterator();
		Map.Entry<String, Integer> entry;
		String type = "";
		int current = 0;
		while (it.hasNext()) {
			entry = it.next();
			type = entry.getKey();
			if (!typeFlows.containsKey(type)) {
				continue;
			}
			current = typeFlows.get(type);
			int num = nums.get(type);//获取相差数
			if (num == 0) {
				continue;
			}
			num = current + num;
			queryParams[0] = type;
			queryParams[1] = time;
			ResultSet rs = SqlUtil.read(queryParams, SQL_QUERY_FLOW);
			if (rs.next()) {
				flow = Integer.parseInt(rs.getString(1));

				// If the stored flow has moved past the loaded one, another session has taken
				// numbers since loading, so the whole update is refused before any row is written.
				if (flow > current) {
					throw new Exception("分配流水码异常,请重新分配");
				}
				// Writes are collected first, so a refusal on any prefix leaves every counter
				// unchanged; a prefix with no stored row for this period is never written.
				map_update.put(type, String.format("%04d", num));
			}
			SqlUtil.free();
		}

		Iterator<Map.Entry<String, String>> itt = map_update.entrySet()
				.iterator();
		Map.Entry<String, String> entryy;
		while (itt.hasNext()) {
			entryy = itt.next();
			type = entryy.getKey();
			updateParams[0] = entryy.getValue();//新流水码
			updateParams[1] = type;
			updateParams[2] = time;
			SqlUtil.update(SQL_UPDATE_FLOW, updateParams);
			SqlUtil.free();
		}
	}

	public void previewFactoryNo() throws Exception {
		System.out.println("开始刷新定时任务--出厂编号预览");
		int cout = dialog.t_bom.getRowCount();
		String type;
		int reduce;
		List<String> factoryIDs = new ArrayList<String>();
		String pre_ID;
		FactoryNoBean bean;
		int num;
		String time = "";

		// Reloads every counter from the database, so each preview restarts from the stored
		// serials rather than from an earlier preview.
		getFlowNo();

		boolean flag = false;
		for (int i = 0; i < cout; i++) {
			flag = false;
			bean = (FactoryNoBean) dialog.tm_bom.getValueAt(i, 3);
			factoryIDs.clear();
			// Works on a copy, so proposed IDs never reach the bean's own list.
			factoryIDs.addAll(bean.getFactoryIDs());
			//获取所需编号数
			reduce = POIUtil.getIntValue(bean.getZt2_Quantity())
					- factoryIDs.size();

			// The quantity is used here as read, without readProject's zero-to-one rule; a reduce
			// of zero or less generates nothing.
			type = bean.getPrefix();
			time = bean.getTime();
			if (type.equals("DX")) {
				if (reduce == 0) {
					//设置出厂编号
					pre_ID = ZYFactoryUtil.getFactory(factoryIDs, 4);
					dialog.t_bom.setValueAt(pre_ID, i, 8);
				} else if (factoryIDs.size() > 0) {
					//截取已有编号的前三位作为类型
					type = factoryIDs.get(0).substring(0, 3);
					if (type_flowNo.containsKey(type)) {
						num = type_flowNo.get(type);
						for (int j = 0; j < reduce; j++) {
							flag = true;
							String item_id = new StringBuilder().append(type)
									.append(time)
									.append(String.format("%04d", num))
									.toString();
							num++;
							factoryIDs.add(item_id);
						}
						type_flowNo.put(type, new Integer(num));
					}
					//设置出厂编号
					pre_ID = ZYFactoryUtil.getFactory(factoryIDs, 4);
					if (flag) {
						pre_ID = KUtil.getRedText(pre_ID);
					}
					dialog.t_bom.setValueAt(pre_ID, i, 8);
				} else {
					//出厂编号为0,根据DX系列下拉列表赋类型刷新
					//设置出厂编号
					List<String> factoryIDs_DX1 = new ArrayList<String>();
					factoryIDs_DX1.addAll(factoryIDs);
					// A DX product with no numbers yet uses the series selected in the dialog's DX
					// combo box.
					type = (String) dialog.jcom_DX.getSelectedItem();
					if (type_flowNo.containsKey(type)) {
						num = type_flowNo.get(type);
						for (int j = 0; j < reduce; j++) {
							flag = true;
							String item_id = new StringBuilder().append(type)
									.append(time)
									.append(String.format("%04d", num))
									.toString();
							num++;
							factoryIDs_DX1.add(item_id);
						}
						type_flowNo.put(type, new Integer(num));
					}
					//设置出厂编号
					pre_ID = ZYFactoryUtil.getFactory(factoryIDs_DX1, 4);
					if (flag) {
						pre_ID = KUtil.getRedText(pre_ID);
					}
					dialog.t_bom.setValueAt(pre_ID, i, 8);
				}
			} else {
				if (type_flowNo.containsKey(type)) {
					num = type_flowNo.get(type);
					for (int j = 0; j < reduce; j++) {
						flag = true;
						// Each ID is prefix, yyMM time and a four-digit serial. With serial 7 and
						// reduce 2, this proposes …0007 and …0008 and leaves the counter at 9, so
						// later rows with the same prefix continue from there.
						String item_id = new StringBuilder().append(type)
								.append(time)
								.append(String.format("%04d", num)).toString();
						num++;
						factoryIDs.add(item_id);
					}
					type_flowNo.put(type, new Integer(num));
				}
				//设置出厂编号
				pre_ID = ZYFactoryUtil.getFactory(factoryIDs, 4);
				// Only rows that received new proposals are shown in red; column 8 gets the text
				// ZYFactoryUtil.getFactory builds from the list.
				if (flag) {
					pre_ID = KUtil.getRedText(pre_ID);
				}
				System.out.println("预览:" + pre_ID);
				dialog.t_bom.setValueAt(pre_ID, i, 8);
			}
		}
	}

	/**
	 *  
	 * @param errMess
	 * @param result
	 * @throws TCException
	 */
	public void autoAssignFactoryNo(StringBuffer errMess, String result)
			throws TCException {
		int rowMax = dialog.t_bom.getRowCount();
		FactoryNoBean bean;
		String prefix;
		String flowNo = "";
		String type = "";
		List<String> factoryIDs;
		TCComponentItemRevision rev;
		int flowno;
		int assign_num = 0;

		for (int i = 0; i < rowMax; i++) {

			bean = (FactoryNoBean) dialog.tm_bom.getValueAt(i, 3);

			// Column 7 holds the row's serial text and column 6 its ID stem. An empty serial means
			// nothing is assigned yet, so DX in the stem is replaced with the chosen series in
			// result.
			flowNo = (String) dialog.t_bom.getValueAt(i, 7);
			assign_num = bean.getAssign_num();
			if (assign_num > 0) {
				prefix = (String) dialog.t_bom.getValueAt(i, 6);
				if (KUtil.isEmpty(flowNo)) {
					prefix = prefix.replaceAll("DX", result);
					dialog.tm_bom.setValueAt(prefix, i, 6);
				}

				type = bean.getPrefix();
				if (type.equals("DX")) {
					type = result;
				}
				rev = bean.getRev();
				// type_flowNo must already hold this prefix, loaded by getFlowNo through a
				// preview; otherwise unboxing the missing value throws.
				flowno = type_flowNo.get(type);
				factoryIDs = bean.getFactoryIDs();
				// Unlike the preview, these IDs go into the bean's own list and into
				// factoryNo_Products, which assign later checks against. The column-6 stem is the
				// whole ID before the serial.
				for (int j = 0; j < assign_num; j++) {
					String item_id = new StringBuilder().append(prefix)
							.append(String.format("%04d", flowno + j))
							.toString();
					factoryIDs.add(item_id);
					factoryNo_Products.put(item_id, rev);
				}
				bean.getFlow(4);

				// Advances the shared counter so the next row in this series starts after these
				// numbers; column 7 then shows the bean's updated serial text.
				type_flowNo.put(type, new Integer(flowno + assign_num));
				flowNo = bean.getFlowNo();
				dialog.tm_bom.setValueAt(flowNo, i, 7);
			}
		}
	}

	public void assign() throws Exception {
		// Commits any cell still being edited so the values read below are current.
		KUtil.stopTableEditing(dialog.t_bom);
		StringBuffer errMess = new StringBuffer();
		int rowMax = dialog.t_bom.getRowCount();
		FactoryNoBean bean;
		String flowNo = "";
		String prefixAt = "";
		String item_id = "";
		List<String> factoryIDs;
		List<String> checkList = new ArrayList<>();
		TCComponentItemRevision rev;
		List<String> item_ids = new ArrayList<>();
		TCComponent item;
		TCComponent[] items;
		Map<String, TCComponent> map_factorys = new HashMap<>();
		for (int i = 0; i < rowMax; i++) {
			flowNo = (String) dialog.tm_bom.getValueAt(i, 7);
			prefixAt = (String) dialog.tm_bom.getValueAt(i, 6);
			if (!KUtil.isEmpty(flowNo)) {
				bean = (FactoryNoBean) dialog.tm_bom.getValueAt(i, 3);
				factoryIDs = bean.getFactoryIDs();
				int len = factoryIDs.size();
				for (int j = 0; j < len; j++) {
					item_id = factoryIDs.get(j);
					// Each ID is searched by item ID: found items are reused, and missing ones are
					// queued for creation.
					items = session.search("零组件 ID",
							new String[] { "零组件 ID" },
							new String[] { item_id });

					if (items == null || items.length == 0) {
						item_ids.add(item_id);
					} else {
						map_factorys.put(item_id, items[0]);
					}
					// IDs must be unique across all rows and present in factoryNo_Products; every
					// problem is appended to errMess rather than stopping at the first one.
					if (checkList.contains(item_id)) {
						errMess.append("\n第" + (i + 1) + "行重复分配出厂编号");
					} else {
						if (factoryNo_Products.containsKey(item_id)) {
							checkList.add(item_id);
							factoryNo_Products.put(item_id, bean.getRev());
						} else {
							errMess.append("\n第" + (i + 1)
									+ "行未正确分配出厂编号，请填写指定范围内的出厂编号");
						}
					}
				}
			} else {
				errMess.append("\n第" + (i + 1) + "行未分配出厂编号");
			}
		}

		// Any error aborts before an item is created or a relation changed. When there are none,
		// item_ids also holds no repeats, because a repeated ID would have been reported.
		if (errMess.toString().length() > 0) {
			throw new Exception(errMess.toString());
		} else {
			for (String id : item_ids) {
				item = KUtil.newItem(session, "ZT2_FactoryNo", id, "出厂编号");
				factoryNoFolder.add("contents", item);
				map_factorys.put(id, item);
			}
			factoryNoFolder.refresh();
			FactoryNoBean.sortFactory(factoryNoFolder);
			//添加
			Iterator<Map.Entry<TCComponentItemRevision, FactoryNoBean>> rev_it = rev_beans
					.entrySet().iterator();
			while (rev_it.hasNext()) {
				// Each bean's factoryNos is emptied and refilled from factoryNo_Products, so every
				// ID lands on the revision recorded as its owner, including IDs taken from
				// existing relations.
				rev_beans.get(rev_it.next().getKey()).getFactoryNos().clear();
			}

			Iterator<Map.Entry<String, TCComponentItemRevision>> it = factoryNo_Products
					.entrySet().iterator();
			Map.Entry<String, TCComponentItemRevision> entry;
			while (it.hasNext()) {
				entry = it.next();
				item_id = entry.getKey();
				System.out.println(item_id);
				rev = entry.getValue();
				rev_beans.get(rev).getFactoryNos().add(map_factorys.get(item_id));
			}

			Iterator<Map.Entry<TCComponentItemRevision, FactoryNoBean>> rev_it2 = rev_beans
					.entrySet().iterator();
			Map.Entry<TCComponentItemRevision, FactoryNoBean> entry2;
			TCComponent[] comps;
			while (rev_it2.hasNext()) {
				entry2 = rev_it2.next();
				bean = entry2.getValue();
				rev = entry2.getKey();
				comps = rev.getRelatedComponents("ZT2_FactoryNumber");
				// Current relations are cut before the rebuilt list is added, so the relation ends
				// up holding exactly the bean's list.
				rev.cutOperation("ZT2_FactoryNumber", comps);
				rev.add("ZT2_FactoryNumber", bean.getFactoryNos());//先删除后添加
			}
			dialog.b_autoAssign.setEnabled(false);
		}
	}
}
