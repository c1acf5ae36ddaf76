package com.ixvedex.chint.sap2.util;

import com.ixvedex.chint.sap2.sap_zy.FlowBean;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM;

/**
 * Static helpers for quantities, latest-revision selection, classification lookups and splitting
 * an operation graph into flows for the process-route request.
 */
public class SAPUtil {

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

		double res = 0, dw = 0, lyl = -1;
		
		String zt2_MaterialNorm = rev.getStringProperty("zt2_MaterialNorm");//材料定额
		
		// An empty norm returns "0.000". A non-numeric norm throws NumberFormatException from the
		// parse below.
		if(KUtil.isEmpty(zt2_MaterialNorm)) {
			return String.format("%.3f", res);
		}
		
		dw = Double.parseDouble(zt2_MaterialNorm);

		String lylStr = KUtil.getICSProperty(material, codeMark, "材料利用率");

		System.out.println("计算组件用量：" + dw + "/" + lylStr);
		if (!KUtil.isEmpty(lylStr)) {

			try {

				lyl = Double.parseDouble(lylStr);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		// A rate that is missing, unparsable or not positive leaves the result at 0 rather than
		// dividing. For example 1.7 / 0.85 gives "2.000".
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
		
		// Returns "0" without decimals, unlike the "%.3f" results below.
		if (KUtil.isEmpty(zt2_zt2_DesignWeight)) {
			return "0";

		}
		
		double res = 0, lyl = -1;
		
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
		double res = 0;
		// This has no empty check, so an empty or null weight throws here.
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
			// Only a missing rate defaults to 0.85. A rate that is present but unparsable stays
			// -1, which gives 0.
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

		try {
			System.out.println("分类[" + codeRemark + "];属性[" + property + "]");

			TCClassificationService classificationService = session.getClassificationService();

			ICSAdminClass c = classificationService.newICSAdminClass();
			c.load(codeRemark);

			ICSSearchResult[] results = classificationService.searchICOs(codeRemark, null, 0);
			// Only the first ICO is inspected. Both branches return inside the loop, and no result
			// returns -1.
			for (ICSSearchResult r : results) {// 只取第一个对象


				String icoUID = r.getIcoUid();// ICO的uid

				TCComponentICO ico = (TCComponentICO) session.stringToComponent(icoUID);

				ICSPropertyDescription[] icsp = ico.getICSPropertyDescriptors();

				for (ICSPropertyDescription icsPropertyDescription : icsp) {

					String name = icsPropertyDescription.getDisplayName();// 按属性显示名称比较

					if (name.equals(property)) {

						int icsId = icsPropertyDescription.getId();

						System.out.println("icsID:" + icsId);

						return icsId;

					}

				}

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

		Iterator<Entry<TCComponentItem, List<TCComponentItemRevision>>> iterator = items.entrySet().iterator();

		while (iterator.hasNext()) {

			Entry<TCComponentItem, List<TCComponentItemRevision>> it = iterator.next();

			List<TCComponentItemRevision> revs = it.getValue();

			if (revs.size() == 1) {

				cParts.add(revs.get(0));

			} else if (revs.size() > 1) {// 返回这一组件编码对应的最新版本

				TCComponentItemRevision max_Rev = null;

				String s = "";

				int index = -1;

				int len2 = revs.size();

				for (int j = 0; j < len2; j++) {

					// Same selection rule as getLastRevision, applied separately to each item's
					// list. Empty lists add nothing.
					String item_id = revs.get(j).getProperty("item_revision_id");

					if (s.isEmpty()) {

						s = item_id;

						max_Rev = revs.get(j);

						// index is the position of the first digit in the first id seen. It is
						// reused to split every later id, so a later id shorter than index makes
						// substring throw.
						for (int k = 0; k < s.length(); k++) {

							if (s.charAt(k) >= '0' && s.charAt(k) <= '9') {

								index = k;

								break;

							}

						}

					} else {

						String temp = item_id;

						if (index != -1) {

							// Letters before the first digit are compared as text first. For
							// example "B1" beats "A9" because "B" > "A", whatever the digits are.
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
									}

								}

								if (temp1.length() > min) {
									s = temp;
									max_Rev = revs.get(j);
								}
							}
						} else {

							// When the first id has no digit, the ids are compared as whole
							// strings in lexicographic order.
							if (temp.compareTo(s) > 0) {
								s = temp;
								max_Rev = revs.get(j);
							}
						}
					}
				}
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
		TCComponentGroup group = session.getCurrentGroup();
		return group.getTCProperty("name").getStringValue();
	}

	/**
	 * 查询分类下满足指定属性ID和属性值的对象
	 * 
	 * @return
	 * @throws TCException
	 */
	public static TCComponent getICSComp(String codeRemark, int icsId, String value, TCSession session)
			throws TCException {

		// -1 is the not-found value from getIcsId, so this skips the search.
		if (icsId == -1) {
			return null;
		}

		System.out.println("codeRemark:" + codeRemark + ";icsId:" + icsId);

		TCClassificationService classificationService = session.getClassificationService();

		ICSAdminClass c = classificationService.newICSAdminClass();
		c.load(codeRemark);

		ICSProperty[] properties = new ICSProperty[1];

		properties[0] = new ICSProperty(icsId, value);

		ICSSearchResult[] results = classificationService.searchICOs(codeRemark, properties, 0);

		if (results == null || results.length == 0) {

			System.out.println("查询不到分类ID[" + icsId + "]值为[" + value + "]的原材料");

			return null;

		} else {

			// Only the first match is used. The returned component is the classified object, not
			// the ICO.
			String uid = results[0].getWsoUid();// 被分类对象的uid

			TCComponent com = session.stringToComponent(uid);

			System.out.println("查询到的对象:" + com);

			return com;

		}

	}

	public static TCComponentBOMLine getNewBOMLine(TCComponentItemRevision itemR, TCSession session) {
		TCComponentBOMLine componentbomline = null;
		try {
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			// The window is locked and returned through its top line and never closed here. On
			// TCException this returns null.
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

		if (rev == null) {
			return null;
		}

		if (rev.getType().equals("ZT2_Design3DRevision")) {

			return rev;

		} else if (rev.getType().equals("Part Revision")) {

			TCComponent tzRev = rev.getRelatedComponent("TC_Is_Represented_By");

			// A Part revision without a represented-by relation falls back to itself.
			if (tzRev == null) {
				return rev;
			} else {
				return (TCComponentItemRevision) tzRev;
			}

		} else {

			return null;

		}

	}

	public static List<TCComponentBOMLine> getFlowStarts(AIFComponentContext[] cLines) throws Exception {

		List<TCComponentBOMLine> starts = new ArrayList<TCComponentBOMLine>();

		int len = cLines == null ? 0 : cLines.length;

		for (int i = 0; i < len; i++) {

			TCComponentBOMLine gxLine = (TCComponentBOMLine) cLines[i].getComponent();

			TCComponent[] suc = gxLine.getReferenceListProperty("Mfg0successors");

			TCComponent[] pre = gxLine.getReferenceListProperty("Mfg0predecessors");

			int sucCnt = suc == null ? 0 : suc.length;

			int preCnt = pre == null ? 0 : pre.length;

			// A lone operation with neither predecessors nor successors is not a start.
			if (preCnt == 0 && sucCnt > 0) {// 无前序且有后续的工序为流程起点

				starts.add(gxLine);

			}

		}

		return starts;

	}

	public static void readGXFlow(TCComponentBOMLine gxLine, List<FlowBean> flowBeans, FlowBean currentFlow,
			boolean isMainFlow) throws Exception {

		TCComponent[] suc = gxLine.getReferenceListProperty("Mfg0successors");

		TCComponent[] pre = gxLine.getReferenceListProperty("Mfg0predecessors");

		int sucCnt = suc == null ? 0 : suc.length;

		int preCnt = pre == null ? 0 : pre.length;

		if (currentFlow == null) {

			currentFlow = new FlowBean(isMainFlow);

			flowBeans.add(currentFlow);

		}

		currentFlow.flowList.add(gxLine);

		// Every operation with more than one predecessor is recorded as a merge point.
		// flow_combine keeps only the first one.
		if (preCnt > 1) {//identify combine node

			currentFlow.flow_combine_list.add(gxLine);

		}

		if (preCnt > 1 && currentFlow.flow_combine == null) {//first combine node

			currentFlow.flow_combine = gxLine;

		}

		if (sucCnt == 0) {//end
			return;
		}

		// Each successor after the first starts a cloned flow that carries the path so far. The
		// first successor continues the current flow, so the branches are added to flowBeans
		// before the main path finishes.
		for (int i = 1; i < sucCnt; i++) {// 每个额外的后续工序分出一条新流程

			FlowBean newFlow = currentFlow.getClone();

			newFlow.flow_split = gxLine;

			flowBeans.add(newFlow);

			readGXFlow((TCComponentBOMLine) suc[i], flowBeans, newFlow, false);

		}

		readGXFlow((TCComponentBOMLine) suc[0], flowBeans, currentFlow, false);

	}

	public static void getSort(List<FlowBean> flowBeans) throws IOException {

		if (flowBeans.size() == 1 || flowBeans.size() == 0) {

			return;

		}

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

		flowBeans.clear();

		List<Entry<Integer, List<FlowBean>>> list = new ArrayList<Entry<Integer, List<FlowBean>>>(flows.entrySet());

		Collections.sort(list, new Comparator<Map.Entry<Integer, List<FlowBean>>>() {// 按工序数量由大到小排序
			public int compare(Map.Entry<Integer, List<FlowBean>> o1, Map.Entry<Integer, List<FlowBean>> o2) {
				// Sorts by descending operation count, so the longest flow is processed first and
				// becomes the main line. Flows of equal length keep their original order within
				// the group.
				return o2.getKey() - o1.getKey();
			}
		});

		// 依次处理各流程时共用的主线工序、终点、分支起点及工序所属序列号
		List<TCComponentBOMLine> mainLines = new ArrayList<TCComponentBOMLine>();

		List<TCComponentBOMLine> endLines = new ArrayList<TCComponentBOMLine>();

		List<TCComponentBOMLine> splits = new ArrayList<TCComponentBOMLine>();

		// index is the running position across all flows and is formatted as the sequence number.
		// Flows are re-added to flowBeans in sorted order.
		int index = 0;

		Map<TCComponentBOMLine, String> BEZFL_maps = new HashMap<TCComponentBOMLine, String>();

		for (Entry<Integer, List<FlowBean>> mapping : list) {

			List<FlowBean> beans = mapping.getValue();

			for (FlowBean bean : beans) {

				isMain(bean, mainLines, endLines, splits, BEZFL_maps, index);

				flowBeans.add(bean);

				index++;

			}

		}

	}

	public static void isMain(FlowBean bean, List<TCComponentBOMLine> mainLines, List<TCComponentBOMLine> endLines,
			List<TCComponentBOMLine> splits, Map<TCComponentBOMLine, String> BEZFL_maps, int num) {

		TCComponentBOMLine combine = bean.flow_combine;

		List<TCComponentBOMLine> lists = bean.flowList;

		List<TCComponentBOMLine> lists2 = bean.flow_combine_list;

		System.out.println("汇合点:" + combine);

		int len = lists.size() - 1;

		// len is at least -1 even for an empty list, so this test is always true. An empty
		// flowList would throw on get(0).
		if (len >= -1 && !splits.contains(lists.get(0))) {// 判断是否已记录这个起始点

			bean.flow_split = lists.get(0);

			splits.add(lists.get(0));

			bean.setOther(true);

		}

		// A flow that rejoins an operation already on a recorded line is cut just before the merge
		// point, and it takes that line's sequence number as its reference.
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

		if (mainLines.size() == 0) {

			bean.setIsMain(true);

		} else {

			bean.setIsMain(false);

		}

		if (len >= -1) {

			TCComponentBOMLine end = lists.get(len);

			if (combine == null) {

				endLines.add(end);

				if (BEZFL_maps.containsKey(end)) {

					bean.BEZFL = BEZFL_maps.get(end);

				}

			} else {

				int size = lists2.size();

				// The reference sequence comes from the last merge point in this flow.
				if (BEZFL_maps.containsKey(lists2.get(size - 1))) {

					bean.BEZFL = BEZFL_maps.get(lists2.get(size - 1));

				}

				if (bean.isMain == false) {

					int cout = 0;

					// cout stays 0 when no merge point is on a recorded line, so the first merge
					// point is used.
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

		for (int i = 0; i <= len; i++) {
			if (!mainLines.contains(lists.get(i))) {

				mainLines.add(lists.get(i));

				// The first flow to claim an operation owns it. Its sequence number is six digits,
				// for example 3 becomes "000003".
				BEZFL_maps.put(lists.get(i), String.format("%06d", num));

				System.out.println(lists.get(i) + "-" + String.format("%06d", num));

			}

		}

	}

	public static DT_PROCESSROUTE_S4_REQLISTITEMSITEM getGXInfo(FlowBean bean, int index,
			TCComponentItemRevision partRev, String p_uom, String now) throws Exception {

		DT_PROCESSROUTE_S4_REQLISTITEMSITEM item = new DT_PROCESSROUTE_S4_REQLISTITEMSITEM();

		item.setPLNAL("1");

		item.setPLNFL(String.format("%06d", index));

		item.setDATUV(now);

		boolean bx = false;

		item.setVORNR1("");
		item.setVORNR2("");
		item.setBEZFL("");

		// A non-main flow is an extension: the reference sequence plus the branch and return
		// operation numbers.
		if (bean.isMain == false) {
			item.setBEZFL(bean.BEZFL);

			bx = true;

			item.setFLGAT("1");//扩展流程标识:表示本段工序流程属于被插入的扩展流程

			if (bean.flow_split != null) {

				item.setVORNR1(getGXNR(bean.flow_split));

			}
			
			if(bean.isOther) {
				
				// Clearing the split makes inBx true below, so every operation is emitted from the
				// start of the list.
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

		boolean inBx = (bean.flow_split == null);

		for (int i = 0; i < cnt; i++) {

			TCComponentBOMLine gxLine = bean.flowList.get(i);

			if (bx) {

				// In an extension, output stops at the merge operation and skips everything up to
				// and including the split operation.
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

			// getTCProperty must return non-null here, or this throws.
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

		if (gxLine == null) {
			return "";
		}

		String seq = gxLine.getProperty("bl_sequence_no");

		int seqI = 0;

		if (KUtil.isEmpty(seq) == false) {
			try {
				// An empty or unparsable sequence number becomes "0000". For example "10" becomes
				// "0010".
				seqI = Integer.parseInt(seq);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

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

		TCComponentItemRevision tzRev = null;

		// At level 1 the revision is returned unchanged. Otherwise any type, not just Part, falls
		// back to its represented-by relation or to itself.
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

}
