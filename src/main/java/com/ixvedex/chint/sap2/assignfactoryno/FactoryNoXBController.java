/*
 * Backs the factory-number dialog for a project. It collects the finished-product parts under the
 * project's product folder, works out how many factory numbers each part still needs, then
 * reserves, previews and links those numbers. isProject caches the target project and its two
 * folders, getSpecialNos loads the name-to-prefix rules, readProject builds one FactoryNoBean per
 * part and fills the dialog table, and getFlowNo seeds type_flowNo from the monthly counter table.
 * previewFactoryNo and autoAssignFactoryNo draw numbers from type_flowNo, and updateFlowNo writes
 * the advanced counters back. assign creates missing number items and rewires each product's
 * ZT2_FactoryNumber relation.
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
import java.util.List;
import java.util.Map;

public class FactoryNoXBController {
	private FactoryNoXBDialog dialog;
	private AbstractAIFApplication app;
	private TCSession session;
	private TCComponent project;
	protected TCComponentFolder productFolder;// 产成品文件夹
	protected TCComponentFolder factoryNoFolder;// 出厂编号文件夹
	/**
	 * The counter table is keyed by prefix and a year-month time string; flow holds the sequence
	 * number as text and is read back with Integer.parseInt.
	 */
	private String SQL_QUERY_FLOW = "select flow from \"CHINT_M008_FactoryNo\" where 1=1 and type=? and time =?";
	private String SQL_INSERT_FLOW = "insert into \"CHINT_M008_FactoryNo\"(flow,type,time) values(?,?,?)";
	private String SQL_UPDATE_FLOW = "update \"CHINT_M008_FactoryNo\" set flow =? where type =? and time = ?";
	private List<FactoryNoBean> beans = new ArrayList<>();
	private Map<TCComponentItemRevision, FactoryNoBean> rev_beans = new HashMap<TCComponentItemRevision, FactoryNoBean>();
	/**
	 * Maps each factory-number ID to the product revision that owns it; readProject fills it for
	 * existing links and autoAssignFactoryNo for new ones, and assign rebuilds every revision's
	 * links from it, so an ID can belong to only one revision.
	 */
	private Map<String, TCComponentItemRevision> factoryNo_Products = new HashMap<>();
	private String wbs;
	protected Map<String, String> map_types = null;// 根据物料编码类型分配出厂编号type
	protected Map<String, Integer> map_num = null;// type出厂编号已分配到的流水码
	/**
	 * Keys are prefixes from map_types; after getFlowNo each value is the next number to hand out,
	 * and preview and auto-assign advance it as they consume numbers.
	 */
	protected Map<String, Integer> type_flowNo = new HashMap<String, Integer>();// 存储去重后需要单独分配的type和初始流水码
	
	/**
	 * Set by readProject when any product's linked count differs from its quantity.
	 */
	protected boolean isNeedAssign = false;
	public FactoryNoXBController(FactoryNoXBDialog dialog, AbstractAIFApplication app) {
		this.dialog = dialog;
		this.app = app;
		this.session = (TCSession) app.getSession();
	}
	/**
	 * Returns true only when the selected component is a ZT2_ProjectItem; the cached project, WBS
	 * number and both folders are read by every later step, so this must succeed first.
	 */
	public boolean isProject() throws Exception {
		InterfaceAIFComponent comp = app.getTargetComponent();
		if (comp == null) {
			return false;
		} else if (comp.getType().equals("ZT2_ProjectItem")) {
			this.project = (TCComponent) comp;
			this.wbs = project.getProperty("zt2_WBSNo");
			productFolder = KUtil.getCCPFolderFromProject(project);// 获取产成品文件夹
			factoryNoFolder = KUtil.getCCBHFolderFromProject(project);// 获取出厂编号文件夹

			return true;
		} else {
			return false;
		}
	}
	/**
	 * Replaces both maps with empty ones that FactoryController.getFactoryType fills; readProject
	 * reads them, so this call must come before it.
	 */
	public void getSpecialNos() {
		map_types = new HashMap<String, String>(16);
		map_num = new HashMap<String, Integer>(16);
		FactoryController.getFactoryType(session, map_types, map_num);
	}
	public void getFlowNo() throws Exception {
		// The time string is the two-digit year (getYear() counts years since 1900, taken mod 100)
		// followed by the zero-padded month, which is getMonth() plus one because months count
		// from zero.
		String time = new StringBuilder().append(new Date().getYear() % 100)
				.append(String.format("%02d", new Date().getMonth() + 1)).toString();
		for (String type : type_flowNo.keySet()) {
			Object[] params = new Object[] { type, time };
			ResultSet rs1 = SqlUtil.read(params, SQL_QUERY_FLOW);
			// When a row exists, the stored value becomes the start for this prefix, replacing the
			// placeholder 1 that readProject put there.
			if (rs1.next()) {
				int flow = Integer.parseInt(rs1.getString(1));
				type_flowNo.put(type, new Integer(flow));
				SqlUtil.free();
			} else {
				SqlUtil.free();
				type_flowNo.put(type, 1);// 当前月份数据库中没有此type的流水码，从001开始并写入数据库
				// A row is created for the month so that a later updateFlowNo finds one to check
				// and update.
				Object[] params2 = new Object[] { "0001", type, time };
				SqlUtil.write(params2, SQL_INSERT_FLOW);
				SqlUtil.free();
			}
		}

	}
	public void readProject() throws Exception {
		AIFComponentContext[] children = productFolder.getChildren();// 获取产成品文件夹下子项
		String object_name = "", zt2_materialNo = "", site = "", tanko = "", zt2_Quantity = "";
		String prefix = "";
		String time = new StringBuilder().append(new Date().getYear() % 100)
				.append(String.format("%02d", new Date().getMonth() + 1)).toString();
		TCComponentItemRevision rev = null;
		// Rule keys are matched against each part name; an empty match result counts as no rule.
		List<String> types = new ArrayList<>(map_types.keySet());
		int assign_num = 0;
		for (AIFComponentContext child : children) {

			// Only children of type Part are read, each through its latest revision.
			if (child.getComponent().getType().equals("Part")) {// 判断是否是子零件
				rev = ((TCComponentItem) child.getComponent()).getLatestItemRevision();
				object_name = rev.getProperty("object_name");
				zt2_materialNo = rev.getProperty("zt2_MaterialNo");
				site = rev.getStringProperty("zt2_Site");
				tanko = rev.getStringProperty("zt2_TankNo");
				zt2_Quantity = rev.getStringProperty("zt2_Quantity");
				int[] indexs;
				// Quantity decides how many numbers the part needs: an empty value counts as one
				// and is rewritten to "1", and a value parsing to zero also counts as one; "4"
				// gives an array of length 4.
				if (KUtil.isEmpty(zt2_Quantity)) {
					zt2_Quantity = "1";
					indexs = new int[] { 1 };
				} else {
					int size = POIUtil.getIntValue(zt2_Quantity) == 0 ? 1 : POIUtil.getIntValue(zt2_Quantity);
					indexs = new int[size];
				}
				/*
				 * 需要分配的出厂编号数量
				 */
				assign_num = indexs.length;
				TCComponent[] factorys = rev.getRelatedComponents("ZT2_FactoryNumber");
				String factoryID = "";
				List<TCComponent> factoryNos = new ArrayList<>();
				List<String> factoryIDs = new ArrayList<>();
				// Existing links are kept and registered in factoryNo_Products; for example,
				// quantity 4 with one linked number leaves assign_num at 3.
				if (factorys != null && factorys.length > 0) {
					int len2 = factorys.length;
					for (int i = 0; i < len2; i++) {
						factoryID = factorys[i].getProperty("item_id");
						factoryNos.add(factorys[i]);
						factoryIDs.add(factoryID);
						factoryNo_Products.put(factoryID, rev);
					}
					assign_num -= len2;// 需要分配的出厂编号
				}

				// A part whose link count equals its quantity needs no new numbers. Otherwise a
				// matching rule is mandatory, and its prefix is registered in type_flowNo with a
				// placeholder start of 1 for getFlowNo to replace.
				if (factoryNos.size() != indexs.length) {
					isNeedAssign = true;
					String type = KUtil.inArray2(object_name, types);// 根据名称匹配出厂编号分配规则
					if (KUtil.isEmpty(type)) {
						throw new Exception("产成品" + rev + "未能匹配出厂编号分配规则");
					}
					prefix = map_types.get(type);
					type_flowNo.put(prefix, 1);// 从001开始
					// map_num for the prefix grows by the shortfall, for example 10 plus (4 - 1)
					// gives 13.
					int num = map_num.get(prefix).intValue() + indexs.length - factoryNos.size();
					map_num.put(prefix, new Integer(num));
				} else {
					/*
					 * 不需要分配时仅取前缀
					 */
					String type = KUtil.inArray2(object_name, types);// 根据名称匹配出厂编号分配规则
					if (!KUtil.isEmpty(type)) {
						prefix = map_types.get(type);
					}
				}
				FactoryNoBean bean = new FactoryNoBean(rev, factoryNos, factoryIDs, zt2_materialNo, object_name, site,
						tanko, zt2_Quantity, indexs);
				bean.setPrefix(prefix);
				bean.setTime(time);
				bean.setAssign_num(assign_num);
				beans.add(bean);
				rev_beans.put(rev, bean);
			}
		}
		if (beans.size() > 0) {
			Collections.sort(beans, new Comparator<FactoryNoBean>() {
				@Override
				public int compare(FactoryNoBean o1, FactoryNoBean o2) {
					return o1.getZt2_MaterialNo().compareTo(o2.getZt2_MaterialNo());
				}
			});
		}
		// Rows are sorted by material number and numbered from 1 as they are added; the later
		// methods read each row's bean back from column 3.
		int index = 1;
		for (FactoryNoBean bean : beans) {
			bean.setIndex(index);
			bean.getFlow(3);// 根据数量确定流水码
			dialog.tm_bom.addRow(bean.getXBRowData());
			index++;
		}

	}
	/**
	 * Checks every counter before writing any. For each prefix in nums that also has a start in
	 * typeFlows and a nonzero count, the new value is start plus count: start 5 with 3 numbers
	 * gives "008". A throw happens before the update loop, so no counter is changed.
	 */
	public void updateFlowNo(Map<String, String> types, Map<String, Integer> nums, Map<String, Integer> typeFlows)
			throws Exception {
		String time = new StringBuilder().append(new Date().getYear() % 100)
				.append(String.format("%02d", new Date().getMonth() + 1)).toString();
		Object[] params = new Object[3];
		Object[] param2 = new Object[2];
		ResultSet rs = null;

		int current = 0; // DB中初始流水码
		int num = 0; // 分配需要的个数
		int flow = 0;
		Map<String, String> map_update = new HashMap<>();
		System.out.println("types:" + types);
		System.out.println("nums:" + nums);
		for (Map.Entry<String, Integer> en : nums.entrySet()) {
			String type = en.getKey();
			if (!typeFlows.containsKey(type)) {
				continue;
			}
			current = typeFlows.get(type);// 初始化时查数据库得到的初始流水码
			num = nums.get(type);// 自动分配得到的需要的数量
			if (num == 0)
				continue;
			num = current + num;
			param2[0] = type;
			param2[1] = time;
			rs = SqlUtil.read(param2, SQL_QUERY_FLOW);// 从数据库查询
			// A prefix with no row for the current month gets no update.
			if (rs.next()) {
				flow = Integer.parseInt(rs.getString(1));
				// The stored flow must not be above the start read earlier. If another session has
				// already advanced the counter past that start, the numbers shown
				// here may collide, so the whole update is refused.
				if (flow > current) {
					throw new Exception("分配流水码异常,请重新分配");
				} else {
					map_update.put(type, String.format("%03d", num));
				}
			}
			SqlUtil.free();
		}
		for (Map.Entry<String, String> en : map_update.entrySet()) {
			String type = en.getKey();
			params[0] = en.getValue();
			params[1] = type;
			params[2] = time;
			SqlUtil.update(SQL_UPDATE_FLOW, params);// 数据库流水码表更新
			SqlUtil.free();
		}
	}
	/**
	 * 预览出厂编号
	 * 
	 * @throws Exception
	 */
	public void previewFactoryNo() throws Exception {
		System.out.println("开始刷新定时任务--出厂编号预览");
		int cout = dialog.t_bom.getRowCount();
		FactoryNoBean bean;
		String item_id;
		List<String> factoryIDs = new ArrayList<>();
		int reduce = 0;
		String type = "", time = "";
		// getFlowNo first reloads each start from the database. Rows are then walked in table
		// order, so rows sharing a prefix take consecutive numbers, and type_flowNo is left at the
		// number after the last one previewed.
		getFlowNo();
		boolean flag = false;
		for (int i = 0; i < cout; i++) {
			flag = false;
			bean = (FactoryNoBean) dialog.tm_bom.getValueAt(i, 3);
			factoryIDs.clear();
			factoryIDs.addAll(bean.getFactoryIDs());
			// The remaining count is quantity minus the IDs already on the bean; zero or less adds
			// nothing.
			reduce = POIUtil.getIntValue(bean.getZt2_Quantity()) - factoryIDs.size();// 还需分配的个数
			type = bean.getPrefix();
			time = bean.getTime();
			if (type_flowNo.containsKey(type)) {
				int num = type_flowNo.get(type);
				for (int j = 0; j < reduce; j++) {// 未分配的出厂编号按最新的流水码预览
					flag = true;
					// A preview ID is prefix, then time, then a three-digit number: start 5 with
					// two missing gives 005 and 006 and leaves the counter at 7. %03d grows past
					// three digits above 999.
					item_id = new StringBuilder().append(type).append(time).append(String.format("%03d", num)).toString();
					num++;
					factoryIDs.add(item_id);
				}
				type_flowNo.put(type, new Integer(num));
			}
			// Existing and preview IDs are formatted together, and rows that gained preview
			// numbers are marked red.
			String pre_ID = ZYFactoryUtil.getFactory(factoryIDs, 4);
			if (flag) {
				pre_ID = KUtil.getRedText(pre_ID);// 标红
			}
			dialog.t_bom.setValueAt(pre_ID, i, 8);
		}
	}
	/**
	 * Only rows with a positive assign_num get numbers, each taking a consecutive run from
	 * type_flowNo. New IDs are appended to the list from getFactoryIDs and recorded in
	 * factoryNo_Products so that assign accepts them.
	 */
	public void autoAssignFactoryNo(StringBuffer errMess, String result) throws TCException {
		int rowMax = dialog.t_bom.getRowCount();
		String flowNo = "";
		int assign_num = 0;
		for (int i = 0; i < rowMax; i++) {
			FactoryNoBean bean = (FactoryNoBean) dialog.tm_bom.getValueAt(i, 3);
			flowNo = (String) dialog.t_bom.getValueAt(i, 7);
			assign_num = bean.getAssign_num();
			if (assign_num > 0) {
				/*
				 * 需要自动分配时
				 */
				String prefix = new StringBuilder().append(bean.getPrefix()).append(bean.getTime()).toString();
				if (KUtil.isEmpty(flowNo)) {
					dialog.tm_bom.setValueAt(prefix, i, 6);
				}
				String type = bean.getPrefix();// type
				TCComponentItemRevision rev = bean.getRev();
				// A positive assign_num means readProject found a count mismatch and registered
				// this prefix, so the lookup finds it.
				int flowno = type_flowNo.get(type);
				List<String> factoryIDs = bean.getFactoryIDs();
				for (int j = 0; j < assign_num; j++) {
					String item_id = new StringBuilder().append(prefix).append(String.format("%03d", flowno + j)).toString();
					factoryIDs.add(item_id);
					factoryNo_Products.put(item_id, rev);
				}
				bean.getFlow(3);
				// Start 3 with assign_num 2 yields 003 and 004 and moves the counter to 5, so the
				// next row with this prefix continues at 5.
				type_flowNo.put(type, new Integer(flowno + assign_num));// 更新type_初始流水码
				flowNo = bean.getFlowNo();// 获取分配后的流水码
				dialog.tm_bom.setValueAt(flowNo, i, 7);// 给流水码列赋值
			}
		}
	}
	/**
	 * Validates every row before changing anything. Each row needs a flow value in column 7, and
	 * each of its IDs must be unique across rows and known in factoryNo_Products. All problems go
	 * into one exception, so a single bad row stops creation and relinking for all rows.
	 */
	public void assign() throws Exception {
		KUtil.stopTableEditing(dialog.t_bom);
		StringBuffer errMess = new StringBuffer();
		int rowMax = dialog.t_bom.getRowCount();
		String flowNo = null;
		FactoryNoBean bean = null;
		List<String> checkList = new ArrayList<>();
		List<String> item_ids = new ArrayList<>();
		List<String> factoryIDs = null;
		String item_id;
		Map<String, TCComponent> map_factorys = new HashMap<>();// 出厂编号ID与出厂编号对象的对应关系
		TCComponent[] items = null;
		for (int i = 0; i < rowMax; i++) {
			flowNo = (String) dialog.tm_bom.getValueAt(i, 7);
			String valueAt = (String) dialog.tm_bom.getValueAt(i, 6);
			if (!KUtil.isEmpty(flowNo)) {
				bean = (FactoryNoBean) dialog.tm_bom.getValueAt(i, 3);
				factoryIDs = bean.getFactoryIDs();
				int len = factoryIDs.size();
				for (int j = 0; j < len; j++) {
					item_id = factoryIDs.get(j);
					// Each ID is looked up by item ID; a hit is reused and a miss is queued for
					// creation.
					items = session.search("零组件 ID", new String[] { "零组件 ID" }, new String[] { item_id });
					if (items == null || items.length == 0) {
						item_ids.add(item_id);// 系统中尚不存在，需要新建的出厂编号
					} else {
						map_factorys.put(item_id, items[0]);
					}
					if (checkList.contains(item_id)) {
						errMess.append("\n第" + (i + 1) + "行重复分配出厂编号");
					} else {
						if (factoryNo_Products.containsKey(item_id)) {
							checkList.add(item_id);
							// The ID is re-recorded against this row's revision, so the table
							// decides ownership.
							factoryNo_Products.put(item_id, bean.getRev());
						} else {
							errMess.append("\n第" + (i + 1) + "行未正确分配出厂编号，请填写指定范围内的出厂编号");
						}
					}
				}
			} else {
				errMess.append("\n第" + (i + 1) + "行未分配出厂编号");
			}
		}
		if (errMess.toString().length() > 0) {
			throw new Exception(errMess.toString());
		}
		TCComponentItem item;
		// Missing numbers become new ZT2_FactoryNo items placed in the factory-number folder,
		// which is then refreshed and sorted.
		for (String id : item_ids) {
			item = KUtil.newItem(session, "ZT2_FactoryNo", id, "出厂编号");
			factoryNoFolder.add("contents", item);
			map_factorys.put(id, item);
		}
		factoryNoFolder.refresh();
		FactoryNoBean.sortFactory(factoryNoFolder);// 出厂编号类排序
		// Each bean's link list is emptied and rebuilt from factoryNo_Products, so each ID lands
		// on exactly one revision.
		for (TCComponentItemRevision rev : rev_beans.keySet()) {
			rev_beans.get(rev).getFactoryNos().clear();
		}
		for (Map.Entry<String, TCComponentItemRevision> me : factoryNo_Products.entrySet()) {
			item_id = me.getKey();
			System.out.println(item_id);
			TCComponentItemRevision rev = me.getValue();
			rev_beans.get(rev).getFactoryNos().add(map_factorys.get(item_id));
		}
		/*
		 * 重新关联各产成品版本的出厂编号
		 */
		for (Map.Entry<TCComponentItemRevision, FactoryNoBean> en : rev_beans.entrySet()) {
			bean = en.getValue();
			TCComponentItemRevision rev = en.getKey();
			rev.getItem();
			// Existing relations are cut before the new set is added, so a revision with no
			// numbers left ends up with none.
			TCComponent[] comps = rev.getRelatedComponents("ZT2_FactoryNumber");
			rev.cutOperation("ZT2_FactoryNumber", comps);
			if (bean.getFactoryNos().size() > 0) {
				rev.add("ZT2_FactoryNumber", bean.getFactoryNos());
			}

		}
		// Auto-assign is disabled once the links are written.
		dialog.b_autoAssign.setEnabled(false);
	}
}
