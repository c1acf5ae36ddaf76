/*
 * Assigns factory numbers to the finished-product items of the project selected in the dialog,
 * keeping per-type monthly flow counters in the CHINT_M008_FactoryNo table. readData3 runs first:
 * it loads each item's latest Part Revision into beanList and the dialog table, finds the
 * project's ZT2_ProjectCon object, and writes a "TYPE:start-end" range into each type's text
 * field. assign(ProgressBar) checks the flow codes against dialog.lsmMin..lsmMax and lets each
 * bean assign its own number. assign(ProgressBar, int, int) checks the rows against the text-field
 * ranges, creates or links ZT2_FactoryNo items, and advances the counters. Each method that reads
 * the table takes row i as the row of beanList entry i, because readData3 adds both together.
 */
package com.ixvedex.chint.sap2.assignfactoryno;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTextField;

import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQITEMSITEM;

public class FactoryNoZYDialogController {
	private AbstractAIFApplication app;
	private FactoryNoZYDialog dialog;
	/**
	 * Beans in load order; the assign methods use the index i of this list as table row i.
	 */
	protected List<FactoryNoZYBean> beanList = new ArrayList<FactoryNoZYBean>();
	private String prefix;
	private TCSession session;
	/**
	 * Non-empty original flow codes of the loaded beans; when it has as many entries as beanList,
	 * assign(ProgressBar) refuses to run because every item already has a code.
	 */
	protected Vector<String> lsms = new Vector<String>();
	protected List<DT_FACTORY_NUMBER_REQITEMSITEM> fNoLists = new ArrayList<DT_FACTORY_NUMBER_REQITEMSITEM>();
	/**
	 * First object of type ZT2_ProjectCon that references the target project, set by readData3;
	 * stays null when there is none.
	 */
	protected TCComponent projCon = null;

	private static String TYPE_PROJECTCON = "ZT2_ProjectCon";
	
	// 最大最小值
	private int min = 0;
	/**
	 * Copied from dialog.lsmMin and dialog.lsmMax at the start of assign(ProgressBar).
	 */
	private int max = 0;

	/**
	 * When true, a row whose prefix plus flow code equals the bean's existing factory number ID is
	 * taken as already assigned and skips the range check.
	 */
	protected boolean isAssign = true;

	// 根据类型名称 获取类型代码
	protected Map<String, String> name_types = new HashMap<String, String>();

	// 根据类型代码 获取 该类型流水初始值
	protected Map<String, Integer> type_flowNos = new HashMap<String, Integer>();

	protected Map<String, Integer> type_sizes = new HashMap<String, Integer>();
	protected List<String> list_types = new ArrayList<String>();

	public FactoryNoZYDialogController(AbstractAIFApplication app, FactoryNoZYDialog factoryNoDialog,
			String actionInfo) {
		this.app = app;
		dialog = factoryNoDialog;
		prefix = actionInfo;
		session = (TCSession) app.getSession();
		// Fills name_types and type_flowNos as a side effect and returns the configured type
		// codes; readData3 throws if this list is empty.
		list_types = FactoryController.getFactoryType(session, name_types, type_flowNos);
	}

	/**
	 * Returns true when any bean's revision name is exactly "项目附件" or contains "备件包"; only the
	 * second case stops the scan early, and an empty beanList gives false.
	 */
	public boolean checkXMFJ() throws TCException {
		boolean flag = false;
		for (FactoryNoZYBean bean : beanList) {
			TCComponentItemRevision rev = bean.getCcpRev();
			String name = rev.getProperty("object_name");
			System.out.println("name:" + name);
			if ("项目附件".equals(name)) {
				flag = true;
			}
			if(name.contains("备件包")){
				flag = true;
				break;
			}
		}
		System.out.println("flag:" + flag);
		return flag;
	}

	/**
	 * Standalone check of Vector lookups with parsed codes; "042" parses to 42, so "42" is later
	 * found and removed, and the loop prints 40, 41, 43 and 44.
	 */
	public static void main(String[] args) {

		Vector<String> vecs = new Vector<String>();

		int code = Integer.parseInt("042");
		System.out.println("code:[" + code + "]");
		vecs.add(String.valueOf(code));

		for (int i = 40; i < 45; i++) {

			System.out.println("i:" + i);

			int index = vecs.indexOf(String.valueOf(Integer.parseInt(i + "")));

			if (index != -1) {
				System.out.println("index:" + index);
				System.out.println("存在相同值");
				vecs.remove(i + "");
			} else {
				vecs.add(i + "");
			}

		}

		for (int i = 0; i < vecs.size(); i++) {

			System.out.println("vec:" + vecs.get(i));
		}
	}

	/**
	 * 由 JTextField 中的流水码范围计算下一个流水码，例：ZTDJ:001-004 返回 005
	 * 
	 * @param ccbh
	 * @return: lsm
	 */
	public String lsm(String ccbh) {
		// Empty text comes back unchanged so that callers skip the field; other text must have the
		// form "TYPE:start-end". For "ZTDJ:098-105" the result is "106", and %03d only pads, so an
		// end of 999 gives "1000".
		if(ccbh.length()==0){
			return ccbh;
		}
		ccbh=ccbh.split(":")[1].split("-")[1];
		int lsmInt = Integer.valueOf(ccbh) + 1;
		ccbh = String.format("%03d", lsmInt);
		return ccbh;
	}

	public Map<String, String> addMap(Map<String, String> rangeMap, String s) {
		// Text without a colon adds nothing, and a repeated type key overwrites the earlier range.
		String[] type = s.split(":");

		if (type.length > 1) {
			rangeMap.put(type[0], type[1]);
		}

		return rangeMap;

	}

	/**
	 * 提交按钮：校验流水码并保存出厂编号，例：“ZTDJ:001-004” 存为 rangeMap.put("ZTDJ", "001-004")
	 * 
	 * @param pb
	 * @param rowCount
	 * @throws Exception
	 */

	public void assign(ProgressBar pb, int rowCount, int createCode) throws Exception {
		// Commits a value still being typed into the table model; without this, getValueAt would
		// read the old value of the cell under edit.
		if (dialog.t_bom.isEditing()) {
			dialog.t_bom.getCellEditor().stopCellEditing();
		}
		Map<String, String> rangeMap = new HashMap<String, String>();

		// jtf_ccbh 中各 jtf 的范围 保存到map中：
		for (int i = 0; i < dialog.jtf_ccbh.length; i++) {
			rangeMap = addMap(rangeMap, dialog.jtf_ccbh[i].getText());
		}

		// The rowCount argument is ignored and replaced by the table's actual row count.
		rowCount = dialog.t_bom.getRowCount();
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		Map<String, String> repeatMap = new HashMap<String, String>();

		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < rowCount; i++) {

			// This local variable hides the prefix field; column 5 holds the first seven
			// characters of the ID and column 6 holds the flow code.
			String prefix = (String) dialog.t_bom.getValueAt(i, 5);// 获取前七位
			String flowNo = (String) dialog.t_bom.getValueAt(i, 6);// 获取流水码
			FactoryNoZYBean bean = (FactoryNoZYBean) dialog.t_bom.getValueAt(i, 0);// 获取bean对象

			if (isAssign && (prefix+flowNo).equals(bean.getFactNoItemID())) {
				repeatMap.put((i + 1) + "", prefix+flowNo);
			} else {
				
				if (flowNo.trim().length() > 0) {
					// 判断流水码是否重复
					if (repeatMap.containsValue(prefix+flowNo)) {
						Iterator it = repeatMap.entrySet().iterator();
						while (it.hasNext()) {
							Map.Entry<String, String> me = (Map.Entry<String, String>) it.next();
							if (me.getValue().equals(prefix+flowNo)) {
								sb.append("第" + me.getKey() + "行流水码与第" + (i + 1) + "行重复\n");
								break;
							}
						}
					} else {
						repeatMap.put((i + 1) + "", prefix+flowNo);
					}
					// map groups the accepted flow codes by prefix; a code already recorded under
					// the same prefix skips the range check.
					List<String> value = map.get(prefix);

					if (value == null) {
						Iterator it = rangeMap.entrySet().iterator();

						/*
						 * 根据类型 遍历流水码范围，判断当前流水码是否在范围内，
						 * Integer.valueOf() 用于进行数值转换（String -> Int）
						 */
						while (it.hasNext()) {
							Map.Entry<String, String> me = (java.util.Map.Entry<String, String>) it.next();
							// 对存在的类型值
							if (prefix.startsWith(me.getKey())) {
								String[] range = me.getValue().split("-");
								int r1 = Integer.valueOf(range[0]);
								int r2 = Integer.valueOf(range[1]);
								int r = Integer.valueOf(flowNo);
								if (r <= r2 && r >= r1) {
									value = new ArrayList<String>();
									value.add(flowNo);
									map.put(prefix, value);
								} else {
									sb.append("第" + (i + 1) + "行流水码填写错误，请填写指定范围内的流水码\n");
									break;
								}
							}
						}
					} else {
						if (!value.contains(flowNo)) {
							// 遍历流水码范围
							Iterator it = rangeMap.entrySet().iterator();
							while (it.hasNext()) {
								Map.Entry<String, String> me = (java.util.Map.Entry<String, String>) it.next();
								if (prefix.startsWith(me.getKey())) {
									String[] range = me.getValue().split("-");
									int r1 = Integer.valueOf(range[0]);
									int r2 = Integer.valueOf(range[1]);
									int r = Integer.valueOf(flowNo);
									if (r <= r2 && r >= r1) {
										value.add(flowNo);
										map.put(prefix, value);
									} else {
										sb.append("第" + (i + 1) + "行流水码填写错误，请填写指定范围内的流水码\n");
										break;
									}
								}
							}
						}
					}
				} else {
					sb.append("第" + (i + 1) + "行流水码未填写\n");
				}
			}
		}

		// All problems are collected first and reported in one exception before anything is saved.
		if (sb.length() > 0) {
			throw new Exception("存在以下问题，请检查：\n" + sb.toString());
		}

		// 开始保存
		int len = beanList.size();

		if (len == 0) {
			return;
		}

		Map<String, TCComponentItemRevision> facMap = new HashMap<String, TCComponentItemRevision>();

		StringBuilder sb2 = new StringBuilder("");

		// With createCode 0, only IDs that the "零组件 ID" search cannot find are queued for
		// creation; otherwise every row's ID is queued to link an existing item. facMap is keyed
		// by ID, so a repeated ID keeps only the last revision.
		if (createCode == 0) {
			for (int i = 0; i < len; i++) {
				TCComponentItemRevision ccpRev = beanList.get(i).getCcpRev();
				String item_id = (String) dialog.t_bom.getValueAt(i, 5)
						+ (String) dialog.t_bom.getValueAt(i, 6);
				TCComponent[] item = session.search("零组件 ID", new String[]{"零组件 ID"}, new String[]{item_id});
				if (item == null || item.length == 0) {
					facMap.put(item_id, ccpRev);
				}
			}
		} else {
			for (int i = 0; i < len; i++) {
				TCComponentItemRevision ccpRev = beanList.get(i).getCcpRev();
				String item_id = (String) dialog.t_bom.getValueAt(i, 5)
						+ (String) dialog.t_bom.getValueAt(i, 6);
				facMap.put(item_id, ccpRev);
			}
		}

		if (sb2.length() > 0) {
			throw new Exception("保存失败：\n" + sb2.toString());
		}

		if (createCode == 0) {
			for (Map.Entry<String, TCComponentItemRevision> me : facMap.entrySet()) {
				String item_id = me.getKey();
				TCComponentItemRevision rev = me.getValue();
				// Creates the item, then cuts the revision's current ZT2_FactoryNumber objects
				// from both the relation and the factory-number folder, then attaches the new item
				// in their place.
				TCComponentItem item = KUtil.newItem(session, "ZT2_FactoryNo", item_id, "出厂编号");
				TCComponent[] comps = rev.getRelatedComponents("ZT2_FactoryNumber");
				rev.cutOperation("ZT2_FactoryNumber", comps);
				rev.add("ZT2_FactoryNumber", item);

				TCComponentFolder folder = dialog.factorNoFolder;
				if (folder != null) {
					folder.cutOperation("contents", comps);
					folder.add("contents", item);
				}
			}
		} else {
			for (Map.Entry<String, TCComponentItemRevision> me : facMap.entrySet()) {
				String item_id = me.getKey();
				System.out.println(item_id);
				TCComponentItemRevision rev = me.getValue();
				System.out.println(rev.getProperty("item_id"));
				// Links the first hit of the ID search; if nothing is found, item[0] throws after
				// the old relations have already been cut.
				TCComponent[] item = session.search("零组件 ID", new String[]{"零组件 ID"}, new String[]{item_id});
				TCComponent[] comps = rev.getRelatedComponents("ZT2_FactoryNumber");
				rev.cutOperation("ZT2_FactoryNumber", comps);
				rev.add("ZT2_FactoryNumber", item[0]);

			}
		}

		// Advances each type's counter to the end of its range plus one; "ZTDJ:005-007" gives ZTDJ
		// mapped to "008".
		if (createCode == 0) {
			/*
			 * 先从jtf 中拿到值（例：ZTDJ:001-004），
			 * 流水码+1 ：005
			 */
			Map<String, String> lsmMap = new HashMap<String, String>();

			String lsm = "";
			for (int i = 0; i < dialog.jtf_ccbh.length; i++) {
				lsm = lsm(dialog.jtf_ccbh[i].getText());

				if (lsm.length() > 0) {
					// ZTDJ,005
					lsmMap.put(dialog.jtf_ccbh[i].getText().split(":")[0], lsm);
				}
			}

			// 将结果更新到数据库中...
			SimpleDateFormat sdf = new SimpleDateFormat("yyMM");
			String dateString = sdf.format(new Date());

			// 每条更新语句的参数：TIME, FLOW, TYPE, TIME
			List<String[]> list = new ArrayList<String[]>();

			// Parameter order follows the placeholders TIME, FLOW, TYPE, TIME, so only the row of
			// the current yyMM for that type receives the new FLOW.
			for (Map.Entry<String, String> me : lsmMap.entrySet()) {
				list.add(new String[] { dateString, me.getValue(), me.getKey(), dateString });
			}

			Connection conn = null;
			conn = dialog.connect(conn);
			PreparedStatement stmt = conn.prepareStatement(
					"update \"CHINT_M008_FactoryNo\" set TIME=?, FLOW=? where TYPE=? and TIME=?");
			ResultSet rs_get = null;
			for (int i = 0; i < list.size(); i++) {
				String[] params = list.get(i);
				for (int p = 0; p < params.length; p++) {
					stmt.setString(p + 1, params[p]);
				}
				rs_get = stmt.executeQuery(); // rs_get为结果集
				if (rs_get.next()) {
					System.out.println(" update2==========");
				}
				if (rs_get != null) {
					rs_get.close();
				}
			}
			dialog.disconnect(conn, stmt, rs_get); // 关闭连接

		}

		pb.disposeDialog();
		KUtil.info(dialog, "保存出厂编号结束");
	}

	/**
	 * 分配出厂编码
	 * 
	 * @param pb
	 * @throws Exception
	 */
	public void assign(ProgressBar pb) throws Exception {
		// Returns silently when nothing is loaded.
		int len = beanList.size();

		if (len == 0)
			return;

		if (lsms.size() == beanList.size()) {
			throw new Exception("该项目无需分配出厂编号");
		}

		Vector<String> vecs = new Vector<String>();

		Vector<String> rangeValues = new Vector<String>();

		// Allowed codes are stored as unpadded decimal strings, and table codes are compared after
		// Integer.parseInt, so "007" matches "7". With a range of 1..20, "021" fails unless the
		// bean already has a factory number item.
		min = dialog.lsmMin;
		max = dialog.lsmMax;
		for (int i = min; i <= max; i++) {
			rangeValues.add(String.valueOf(i));
		}

		int index = 0;
		for (int i = 0; i < len; i++) {
			// 校验流水码
			Object obj = dialog.t_bom.getValueAt(i, 6);
			if (obj.equals("")) {
				throw new Exception("第" + (i + 1) + "列流水码未填写，请检查");
			} else {
				if (obj != null && !obj.equals("")) {
					String code = String.valueOf(obj);

					if (rangeValues.indexOf(String.valueOf(Integer.parseInt(code))) == -1) {
						if (beanList.get(i).getFactNoItem() == null) {
							throw new Exception("第" + (i + 1) + "行流水码填写错误，请填写指定范围内的流水码");
						}
					}

					// Duplicates are compared as raw strings, so "7" and "007" are not caught as
					// equal here.
					if (vecs.indexOf(code) != -1) {
						throw new Exception("第" + (i + 1) + "行与第" + (vecs.indexOf(code) + 1) + "列流水码重复，不允许为多个物料分配相同ID的出厂编码，");
					}

					// Counts the beans that already have a factory number item; when the count is
					// zero, every bean is assigned with -1 in place of a table code.
					if (beanList.get(i).getFactNoItem() != null) {
						index++;
					}

					vecs.add(code);
				}
			}
		}

		if (vecs.size() < len) {
			throw new Exception("请为每一列分配出厂编号");
		}

		// 申明对象，并赋予长度
		DT_FACTORY_NUMBER_REQITEMSITEM[] reqItems = new DT_FACTORY_NUMBER_REQITEMSITEM[len];

		pb.showDialog();

		for (int i = 0; i < len; i++) {// 遍历所有行数
			pb.setText("分配出厂编号..." + "( " + (i + 1) + " / " + len + " )");
			Object obj = dialog.t_bom.getValueAt(i, 6);// 获取第i行第6列
			String newId = "";
			FactoryNoZYBean bean = beanList.get(i);

			String tnm = "";
			if (projCon != null) {
				tnm = (String) projCon.getProperty("item_id");
			}

			String wbs = "";
			if (projCon != null) {
				wbs = (String) projCon.getProperty("zt2_WBSNo");
			}

			if (index != 0) {
				int code = 0;
				if (obj == null || obj.equals("")) {
					String firstCode = vecs.get(0);
					code = Integer.parseInt(firstCode);
					vecs.remove(0);
				} else {
					code = Integer.parseInt((String) obj);
					// Each code was added to vecs by the first loop, so indexOf finds it, and
					// removing it keeps later lookups on the remaining codes.
					int cind = vecs.indexOf(obj);
					System.out.println("cind:" + cind);
					System.out.println("code" + code);
					vecs.remove(cind);
				}

				newId = beanList.get(i).assign(session, prefix, dialog, code);
			} else {
				newId = beanList.get(i).assign(session, prefix, dialog, -1);
			}

			// Splits the returned ID back into the table: the first seven characters go to column
			// 5 and the rest to column 6.
			if (newId != null) {
				dialog.t_bom.setValueAt(newId.substring(0, 7), i, 5);
				dialog.t_bom.setValueAt(newId.substring(7, newId.length()), i, 6);
			}

		}

		pb.disposeDialog();
		KUtil.info(dialog, "分配出厂编号结束");
	}

	/**
	 * 将流水码恢复为原始数据
	 */
	public void recovery() {
		// Restores column 6 from each bean's original code, undoing edits made to the flow codes.
		int len = beanList.size();

		for (int i = 0; i < len; i++) {
			dialog.t_bom.setValueAt(beanList.get(i).getP_code(), i, 6);
		}
	}

	/**
	 * Returns false when the target is not an item or the finished-product folder is missing or
	 * empty, and throws when no types are configured; dialog.factorNoFolder and projCon are
	 * already set before those folder checks run.
	 */
	public boolean readData3(ProgressBar pb) throws Exception {
		Map<String, String> map_types = new HashMap<String, String>(name_types);
		Map<String, String> map_type_jtf = new HashMap<String, String>();
		InterfaceAIFComponent target = app.getTargetComponent();
		if (target != null && target instanceof TCComponentItem) {
			TCComponentItem proj = (TCComponentItem) target;
			// 成品 文件夹
			TCComponentFolder ccpFolder = KUtil.getCCPFolderFromProject(proj);
			TCComponentFolder folder = KUtil.getCCBHFolderFromProject(proj);
			dialog.factorNoFolder = folder;

			// 搜索关联对象，找到项目的ZT2_ProjectCon类型对象
			AIFComponentContext[] contexts = ((TCComponent) target)
					.whereReferencedByTypeRelation(null, null);
			for (int i = 0; i < contexts.length; i++) {
				String type = contexts[i].getComponent().getType();
				if (TYPE_PROJECTCON.equals(type)) {
					System.out.println("有找到" + TYPE_PROJECTCON + "类型的对象:" + contexts[i].getComponent());
					projCon = (TCComponent) contexts[i].getComponent();
					break;
				}
			}

			if (ccpFolder == null) {
				KUtil.info(dialog, "未找到文件夹：产成品");
				return false;
			}

			AIFComponentContext[] ccpItems = ccpFolder.getChildren();

			int len = (ccpItems == null) ? 0 : ccpItems.length;

			if (len == 0) {
				KUtil.info(dialog, "文件夹为空：产成品");
				return false;
			}
			if (list_types.size() == 0) {
				throw new Exception("未能找到出厂编号规则,请检查首选项<CHINT_FactoryNo>配置!");
			}
			// Each type starts at -1 and gains 1 per item without a factory number, so k such
			// items give k-1, the width added to the start of the range; -1 means the type has
			// none.
			Map<String, Integer> intMap = new HashMap<String, Integer>();
			Integer[] nums = new Integer[list_types.size()];

			int typeCount = list_types.size();

			for (int i = 0; i < typeCount; i++) {
				nums[i] = -1;
				intMap.put(list_types.get(i), nums[i]);
			}
			// map_types holds the configured type names, which are matched against each item name
			// to find its type code.
			List<String> list_typeNames = new ArrayList<String>(map_types.keySet());

			Collections.sort(list_typeNames);

			for (int i = 0; i < len; i++) {
				InterfaceAIFComponent c = ccpItems[i].getComponent();
				pb.setText("加载对象：" + c + "( " + (i + 1) + " / " + len + " )");

				if (c instanceof TCComponentItem) {
					String cctype = "";
					String name = c.getProperty("object_name");
					cctype = KUtil.inArray2(name, list_typeNames);
					if (!KUtil.isEmpty(cctype)) {
						cctype = map_types.get(cctype);
					}
					System.out.println("名称:" + name + ";type:" + cctype);
					boolean flag = true;
					// Items whose latest revision already has a ZT2_FactoryNumber relation are not
					// counted.
					TCComponent[] factoryNos = ((TCComponentItem) c).getLatestItemRevision()
							.getRelatedComponents("ZT2_FactoryNumber");
					if (factoryNos != null && factoryNos.length > 0) {
						flag = false;
					}
					if (intMap.containsKey(cctype) && flag) {
						int numX = intMap.get(cctype);
						numX++;
						intMap.put(cctype, numX);
					}
					TCComponentItemRevision rev = ((TCComponentItem) c).getLatestItemRevision();
					System.out.println("找到对象：" + c + ", 最新版本：" + rev);

					String type = rev.getType();
					// Only Part Revisions become beans and rows, but items of other revision types
					// were already counted in intMap.
					if (rev != null && type.equals("Part Revision")) {
						FactoryNoZYBean bean = new FactoryNoZYBean(beanList.size() + 1, rev);
						beanList.add(bean);
						dialog.tm_bom.addRow(bean.getRowData(dialog.qz, list_typeNames, map_types));
						String code = bean.getP_code();
						if (!code.equals("")) {
							lsms.add(code);
						}
					}
				}
			}

			// 获取时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyMM");
			Date date = new Date();
			String dateString = sdf.format(date);
			System.out.println("intMap2:" + intMap);
			// 定义数据库连接
			Connection conn = null;
			conn = dialog.connect(conn);
			String[] typeString = new String[list_types.size()];
			list_types.toArray(typeString);

			// 查询本年月各类型的流水码
			String query = "select * from \"CHINT_M008_FactoryNo\" WHERE TIME='" + dateString + "'";

			Statement stmt = conn.createStatement(); // stmt为语句
			ResultSet rs_get = null;
			// Ensures each configured type has a row for the current yyMM, inserting FLOW '001'
			// when it is missing, so the query that follows sees a starting counter for every
			// type.
			for (int i = 0; i < typeString.length; i++) {

				String selectQuery = "select * from \"CHINT_M008_FactoryNo\" where TYPE='" + typeString[i]
						+ "' and TIME='" + dateString + "'";
				String insertQuery = "insert into \"CHINT_M008_FactoryNo\" (TYPE,TIME,FLOW) values ('" + typeString[i]
						+ "','" + dateString + "','001')";
				rs_get = stmt.executeQuery(selectQuery); // rs_get为结果集
				if (rs_get.next()) {
					if (rs_get != null) {
						rs_get.close();
					}
				} else {
					rs_get = stmt.executeQuery(insertQuery); // rs_get为结果集
					if (rs_get != null) {
						rs_get.close();
					}
				}
			}
			rs_get = stmt.executeQuery(query); // rs_get为结果集
			String[] values = new String[5];
			// 遍历数据库,找到对应的出厂编号
			// 将TYPE和TIME和flow都存到values中
			values = new String[list_types.size()];
			System.out.println("values size:" + values.length);
			int count = 0;
			// Rows of types outside list_types are skipped; each kept row is stored as
			// "TYPE;TIME;FLOW" for the loop that follows.
			while (rs_get.next()) {
				String type = rs_get.getString("TYPE");
				if (!list_types.contains(type)) {
					continue;
				}
				String time = rs_get.getString("TIME");
				String flow = rs_get.getString("FLOW");
				values[count] = type + ";" + time + ";" + flow;
				count++;
			}
			dialog.disconnect(conn, stmt, rs_get); // 关闭连接
			System.out.println("类型:" + Arrays.toString(values));
			// 按类型计算流水码范围并显示到对应的 jtf 中
			for (int i = 0; i < values.length; i++) {
				String id = values[i].split(";")[0] + values[i].split(";")[1] + values[i].split(";")[2];

				TCComponent[] comps = session.search("零组件 ID", new String[]{"零组件 ID"}, new String[]{id});
				if (comps != null) {
					String lsm = "";
					String selectType = values[i].split(";")[0];
					System.out.println("selectType:" + selectType);
					if (intMap.containsKey(selectType)) {
						int numX = intMap.get(selectType);

						JTextField jtf = dialog.JTextFieldMap.get(selectType);
						if (jtf != null) {

							// A negative count hides and clears the field. Otherwise the range
							// runs from FLOW to FLOW plus the count: FLOW "005" with 3 unnumbered
							// items (count 2) shows "ZTDJ:005-007", which assign later checks
							// against and then advances to "008".
							if (numX < 0) {
								lsm = "";
								jtf.setVisible(false);
							} else {
								lsm = values[i].split(";")[0] + ":" + values[i].split(";")[2] + "-"
										+ String.format("%03d", numX + Integer.valueOf(values[i].split(";")[2]));
							}
							jtf.setText(lsm);
							System.out.println("jtf.setText(lsm)======================" + lsm);
						}
					}
				}
			}
			return true;

		}
		return false;
	}

}
