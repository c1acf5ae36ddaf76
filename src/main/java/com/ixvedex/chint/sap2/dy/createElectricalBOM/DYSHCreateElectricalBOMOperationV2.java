/*
 * Builds electrical BOMs for a selected project from data pulled from an external CAD-tool HTTP
 * service. executeOperation checks that the selection is a project item and finds the "电气设计"
 * folder under the project's execution folder. It then calls the PullProject endpoint with the
 * project's item id. For each product that has items, it expands the factory-number ranges with
 * getFactoryNos and resolves them to items, and it resolves each item code to a part revision.
 * createPart then creates a new "固定单元" Part whose material number uses the next serial from
 * getTypeNumber. createBOM sorts the children and attaches them through saveRelativeStructure in a
 * single structure service call. Errors are reported to the user in message boxes.
 */
package com.ixvedex.chint.sap2.dy.createElectricalBOM;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.fentalin.plm.common.context.ApiContext;
import com.fentalin.plm.common.util.ArrayUtils;
import com.fentalin.plm.common.util.HttpUtils;
import com.fentalin.plm.common.util.LoggerUtils;
import com.fentalin.plm.common.util.StringUtils;
import com.ixvedex.chint.sap2.dy.createElectricalBOM.bean.CcemEb;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.cad.StructureManagementService;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.AttributesInfo;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.CreateOrUpdateRelativeStructureInfo;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.CreateOrUpdateRelativeStructurePref;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.CreateOrUpdateRelativeStructureResponse;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.RelOccInfo;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.RelativeStructureChildInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * (深化)电气提取BOM
 */
public class DYSHCreateElectricalBOMOperationV2 extends AbstractAIFOperation {
	/**
	 * Supplies both the session and the selected target component.
	 */
	private AbstractAIFApplication app;


	
	public DYSHCreateElectricalBOMOperationV2(AbstractAIFApplication app) {
		this.app = app;
	}

	/**
	 * Does nothing when the target is not a TCComponent; a component of any type other than
	 * ZT2_ProjectItem gets a prompt to select a project.
	 */
	@Override
	public void executeOperation() throws Exception {
		MyProgressBarCompent my = null;
		try {
			TCComponent project = null;
			TCComponent folder = null;
			TCSession session = (TCSession) app.getSession();
			InterfaceAIFComponent target = app.getTargetComponent();
			if(target != null && target instanceof TCComponent) {
				String type = target.getType();
				if(type.equals("ZT2_ProjectItem")) {
					project = (TCComponent) target;
					project.getProperty("zt2_WBSNo");
				}
				if(project == null) {
					MessageBox.post("请选择项目对象", "", 2);
					return;
				}
				TCComponentFolder xxzx_folder = KUtil.getXMZXFolderFromProject(project);
				if (xxzx_folder == null) {
					MessageBox.post("未找到项目执行文件夹,请检查项目数据 ", "", 2);
					return;
				}
				AIFComponentContext[] childs = xxzx_folder.getChildren();
				int len = childs.length;
				// folder is reset to null on every non-matching child, so after the loop it is
				// non-null only when a folder whose name contains "电气设计" was found.
				for (int i = 0; i < len; i++) {
					folder = (TCComponent) childs[i].getComponent();
					if (folder.getProperty("object_name").contains("电气设计")
							&& folder instanceof TCComponentFolder) {
						break;
					} else {
						folder = null;
					}
				}
				if (folder == null) {
					MessageBox.post("未找到电气设计文件夹,请检查项目数据 ", "", 2);
					return;
				}
				my = new MyProgressBarCompent("","正在提取项目BOM信息......");
				String projectId = project.getProperty("item_id");
				String zt2_WBSNo = project.getProperty("zt2_WBSNo");
				// 调用接口拉取项目BOM
				String cadUrl = ApiContext.getApiUrl(session, "CHINT_EX_CADTOOL_URL");
				String urlString = cadUrl + "/api/PLM/PullProject";
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("plmId", projectId);
				String resp = HttpUtils.get(urlString, paramMap);
				//解析数据
				try {
					JSONObject respObject = JSONObject.parseObject(resp);
					// A response without isOK, or with isOK false, shows the service message and
					// stops before anything is created.
					if(!respObject.containsKey("isOK") || !respObject.getBoolean("isOK")) {
						my.setVisible(false);
						MessageBox.post("调用接口响应："+respObject.getString("message"), "", 2);
						return;
					}
					JSONObject dataObject = respObject.getJSONObject("data");
					JSONArray products = dataObject.getJSONArray("products");
					if(products != null && products.size() > 0) {
						TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Part");
						for (int i = 0; i < products.size(); i++) {
							JSONObject product = products.getJSONObject(i);
							String factoryId = product.getString("factoryId");
							JSONArray items = product.getJSONArray("items");
							if(items != null && items.size() > 0) {
								String objectName = "固定单元";
								// The serial is looked up again for each product, and the query
								// sees the parts already stored for this WBS.
								int index = getTypeNumber(session, "9900000135", zt2_WBSNo);
								//出厂编号
								List<TCComponent> factoryNoComps = new ArrayList<>();
								List<String> factoryNos = getFactoryNos(factoryId);	
								for(String factoryNo : factoryNos) {
									Map<String, String> queryCondition = new HashMap<String, String>();
									queryCondition.put("fid", factoryNo);

									TCComponentContextList contextList = KUtil.query(session, "chint_query_FactoryNo",
										queryCondition);
									// Only the first query hit is used, and only when it is an
									// item; factory numbers with no match are skipped.
									if (contextList.getListCount() > 0) {
										TCComponent comp = (TCComponent) contextList.get(0).getComponent();
										if(comp instanceof TCComponentItem){
											TCComponentItem item = (TCComponentItem) comp;
											factoryNoComps.add(item);
										}
									}
								}
							    
								
								CcemEb parent = new CcemEb();
								// 开始创建BOM
								List<CcemEb> bomChilds = new ArrayList<CcemEb>();

								// Keyed by item code, in insertion order; a repeated code maps to
								// the same query result again.
								Map<String, TCComponentItemRevision> partItemRevMaps = new LinkedHashMap<String, TCComponentItemRevision>();

								for (int j = 0; j < items.size(); j++) {
									JSONObject item = items.getJSONObject(j);
									String code = item.getString("code");
									//物料定额四舍五入保留两位小数
									BigDecimal quantity = item.getBigDecimal("quantity").setScale(2, RoundingMode.HALF_UP);
									// 根据物料编码查询零件版本
									Map<String, String> queryCondition = new HashMap<String, String>();
									queryCondition.put("ID", code);

									TCComponentContextList contextList = KUtil.query(session, "chint_query_item",
											queryCondition);
									// An unmatched code still gets a CcemEb below, so its
									// structure line has no child revision.
									if (contextList.getListCount() > 0) {
										TCComponent comp = (TCComponent) contextList.get(0).getComponent();
										if(comp instanceof TCComponentItemRevision){
											TCComponentItemRevision partItemRev = (TCComponentItemRevision) comp;
											System.out.print(partItemRev);
											partItemRevMaps.put(code, partItemRev);
										}
									}
									CcemEb ccemEb = new CcemEb();
									ccemEb.setZt2_MaterialNo(code);
									ccemEb.setEbQty(quantity.toString());
									// Every child gets the same empty sequence, so the stable sort
									// in createBOM keeps the service's item order.
									ccemEb.setBl_sequence_no("");
									ccemEb.setBl_ref_designator("");
									bomChilds.add(ccemEb);
								}
								parent.setChilds(bomChilds);
								// Material number is the prefix plus the zero-padded serial; index
								// 8 gives "9900000135-00008".
								String zt2_MaterialNo = "9900000135-";
								String pmpcCode = "990101002";
								TCComponentItemRevision partItmeRevision = createPart(
										session,
										folder,
										factoryNoComps,
										itemType,
										objectName,
										zt2_WBSNo,
										zt2_MaterialNo
												+ String.format("%05d", index),
										pmpcCode);
								// A multiplier of 1 leaves the rounded quantities unchanged.
								int p_size = 1;
								createBOM(session, parent, partItmeRevision, partItemRevMaps, p_size);
							}
						}
					}
					// Shown once after all products, including when the response held no products.
					my.setVisible(false);
					MessageBox.post("(深化)电气提取BOM成功", "", 2);
				}catch (Exception e) {
					e.printStackTrace();
					my.setVisible(false);
					MessageBox.post("处理异常："+ e.getMessage() +"接口响应："+resp, "", 2);
				}					
			}
		} catch (Exception e) {
			// my may still be null here when the failure happened before the progress bar was
			// created.
			KUtil.closeMyProgressBar(my);
			e.printStackTrace();
			MessageBox.post("异常:" + e.getMessage(), "", 2);
		}
	}

	/**
	 * Creates the item with a new id and revision "A" and adds it to the folder's contents before
	 * setting the revision properties. Factory-number items are attached to the revision only when
	 * the list is non-empty.
	 */
	public TCComponentItemRevision createPart(TCSession session, TCComponent folder, List<TCComponent> factoryNos,
			TCComponentItemType itemType, String object_name, String zt2_WBSNo, String zt2_MaterialNo, String pmpcCode)
			throws Exception {
		String item_id = itemType.getNewID();
		TCComponentItem item = itemType.create(item_id, "A", "Part", object_name, null, null);
		item.setProperty("zt2_unit", "TAI");
		folder.add("contents", item);
		item.getLatestItemRevision().setProperty("zt2_MaterialNo", zt2_MaterialNo);
		item.getLatestItemRevision().setProperty("zt2_WBSNo", zt2_WBSNo);
		item.getLatestItemRevision().setProperty("zt2_Quantity", "1");
		item.getLatestItemRevision().setProperty("zt2_ClassificationCode", pmpcCode);
		TCComponentItemRevision rev = item.getLatestItemRevision();
		if (factoryNos.size() > 0) {
			rev.add("ZT2_FactoryNumber", factoryNos);
		}
		return rev;
	}
	
	/**
	 * Writes nothing when there are no children. Otherwise children are ordered by their parsed
	 * sequence numbers and each one is given a quantity, a new sequence in steps of ten, and a
	 * reference designator.
	 */
	private void createBOM(TCSession session, CcemEb parent, TCComponentItemRevision rev, Map<String, TCComponentItemRevision> partItemRevMaps, int p_size) {
		final List<CcemEb> childs = parent.getChilds();
		if (childs.size() == 0) {
			return;
		}
		Collections.sort(childs, new Comparator<CcemEb>() {

			@Override
			public int compare(CcemEb o1, CcemEb o2) {
				return POIUtil.getIntValue(o1.getBl_sequence_no())
						- POIUtil.getIntValue(o2.getBl_sequence_no());
			}
		});
		List<RelativeStructureChildInfo> childInfos = new ArrayList<RelativeStructureChildInfo>();
		// 建立bom结构
		int len = childs.size();
		for (int i = 0; i < len; i++) {
			RelativeStructureChildInfo childInfo = new RelativeStructureChildInfo();
			RelOccInfo occInfo = new RelOccInfo();
			AttributesInfo attr = new AttributesInfo();
			attr.name = "bl_quantity";
			// Quantity times p_size, without trailing zeros and written out in plain form: "2.50"
			// gives "2.5" and "100.00" gives "100" rather than "1E+2".
			attr.value = new BigDecimal(childs.get(i).getEbQty()).multiply(BigDecimal.valueOf(p_size)).stripTrailingZeros().toPlainString();
			AttributesInfo attr1 = new AttributesInfo();
			attr1.name = "bl_sequence_no";
			attr1.value = (i + 1) * 10 + "";

			AttributesInfo attr2 = new AttributesInfo();
			attr2.name = "bl_ref_designator";
			attr2.value = childs.get(i).getBl_ref_designator();
			occInfo.attrsToSet = new AttributesInfo[] { attr, attr1, attr2 };

			// Looked up by material number, which holds the item code set in executeOperation.
			childInfo.child = partItemRevMaps.get(childs.get(i).getZt2_MaterialNo());
			childInfo.occInfo = occInfo;
			
			childInfos.add(childInfo);
		}
		saveRelativeStructure(session, rev, childInfos);
	}

	/**
	 * Sends one structure request for the parent under the "view" BOM view type. Errors in the
	 * service data are raised through KUtil.throwServiceDataError, and any failure is rethrown
	 * unchecked so that executeOperation's handler reports it.
	 */
	private void saveRelativeStructure(TCSession session, TCComponentItemRevision parent,
			List<RelativeStructureChildInfo> childInfos) {
		StructureManagementService service = StructureManagementService.getService(session);
		// 设置选项
		CreateOrUpdateRelativeStructurePref structurePref = new CreateOrUpdateRelativeStructurePref();
		// 结构对象和子对象的关系信息
		CreateOrUpdateRelativeStructureInfo structureInfo = new CreateOrUpdateRelativeStructureInfo();
		// 子对象信息
		structureInfo.childInfo = childInfos.toArray(new RelativeStructureChildInfo[0]);
		// 父对象信息
		structureInfo.parent = parent;
		structureInfo.precise = false;

		CreateOrUpdateRelativeStructureResponse resp;
		try {
			resp = service.createOrUpdateRelativeStructure(
					new CreateOrUpdateRelativeStructureInfo[] { structureInfo }, "view", true, structurePref);
			KUtil.throwServiceDataError(resp.serviceData);

		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.debug(e.getMessage());
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	// 查询该WBS下已有的最大流水号并返回下一个
	private static int getTypeNumber(TCSession session,String type,String zt2_WBSNo) throws Exception{
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("WBS号", zt2_WBSNo);
		fields.put("物料编码", type+"-*");
		TCComponentContextList querys = KUtil.query(session, "查询物料", fields);
		List<InterfaceAIFComponent> list = querys.toComponentVector();
		int size = list.size();
		Collections.sort(list, new Comparator<InterfaceAIFComponent>() {

			@Override
			public int compare(InterfaceAIFComponent o1,
					InterfaceAIFComponent o2) {
				try {
					return o2.getProperty("zt2_MaterialNo").compareTo(
							o1.getProperty("zt2_MaterialNo"));
				} catch (Exception e) {
					e.printStackTrace();
					return 0;
				}
			}
		});
		// "9900000135-00012" yields 12 and returns 13; a suffix parsing to 0, a number without
		// "-", or no results all return 1.
		if(size>0){
			String zt2_MaterialNo = list.get(0).getProperty("zt2_MaterialNo");
			int index = zt2_MaterialNo.indexOf("-");
			if(index!=-1){
				int value = POIUtil.getIntValue(zt2_MaterialNo.substring(index+1));
				return value==0?1:value+1;
			}
		}
		return 1;
	}
	
	/**
	 * Splits the id on commas; each part is either one number or a "start~end" range. In a range
	 * the last eight characters of start are the serial and the rest is the prefix, and numbers
	 * are generated until one equals end, for at most 1000 entries. "DX323041400~DX323041402"
	 * gives DX323041400, DX323041401 and DX323041402. A part with more than one "~" throws, and a
	 * blank id gives an empty list.
	 */
	private static List<String> getFactoryNos(String factoryId) {
		List<String> factoryNos = new ArrayList<String>(64);
		if(StringUtils.isNotBlank(factoryId)) {
			String[] noStrs = factoryId.split(",");
			if(ArrayUtils.isNotEmpty(noStrs)) {
				for(String str: noStrs) {
					String[] nos = str.split("~");
					if(ArrayUtils.isNotEmpty(nos)) {
						if(nos.length == 1) {
							factoryNos.add(nos[0]);
						} else if(nos.length == 2) {
							//只考虑循环增长
							String one = nos[0];
							String two = nos[1];
							String prefix = one.substring(0, one.length() - 8);
							String serial = one.substring(one.length() - 8, one.length());
							int serialNum = Integer.parseInt(serial);
							for(int i = 0; i < 1000; i++) {
								String next = prefix + (serialNum + i);
								factoryNos.add(next);
								if(next.equals(two)) {
									break;
								}
							}
						} else {
							throw new RuntimeException("出厂编号格式不催：" + factoryId);
						}
					}
				}
			}
		}
		return factoryNos;
	}
	
	/**
	 * Prints 1, 33 and 45: the single number, the range 400 to 432, and that range plus the range
	 * 388 to 399.
	 */
	public static void main(String[] args) {
		List<String> nos = DYSHCreateElectricalBOMOperationV2.getFactoryNos("DX323041400");
		System.out.println(nos.size());
		nos = DYSHCreateElectricalBOMOperationV2.getFactoryNos("DX323041400~DX323041432");
		System.out.println(nos.size());
		nos = DYSHCreateElectricalBOMOperationV2.getFactoryNos("DX323041400~DX323041432,DX323041388~DX323041399");
		System.out.println(nos.size());
	}
}
