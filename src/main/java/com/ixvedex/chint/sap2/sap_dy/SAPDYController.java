/*
 * Reads the finished products chosen for SAP transfer and writes a text log for each one. For
 * products that have no BOM structure of their own, it also collects the same-group scheme
 * revisions linked to them through shared factory numbers. readBOMS works in two passes: the first
 * sorts each product and stores log paths, factory-number types and scheme lists in local maps;
 * the second builds a BOM header for each product that took the scheme path and looks for its
 * process, falling back to a query on a trimmed material number. The controller also holds the
 * project number, group name and WBS fields that readBOMS passes on when collecting factory-number
 * data.
 */
package com.ixvedex.chint.sap2.sap_dy;

import com.ixvedex.chint.sap2.sap_zy.PartBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQITEMSITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;

/**
 * Keeps the dialog and dialog controller given at construction, plus maps and lists keyed by item
 * revision for BOM rows, process routes and transfer results.
 */
public class SAPDYController {
	private SAPDYCCDialogController sapCtrl;
	private SAPDYCCDialog dialog;
	private AbstractAIFApplication app;
	protected TCSession session;
	
	public static final String REL_TARGET_FOLDER = "IMAN_reference";
	/**
	 * Relation name used to find the Part Revisions that reference a factory number.
	 */
	public static final String REL_PART_FACTNO = "ZT2_FactoryNumber";
	
	public static final String TYPE_FACTNO = "ZT2_FactoryNo";
	public static final String FOLDER1 = "项目启动";
	public static final String FOLDER2 = "产成品";
	public static final String TYPE_REV_PART = "Part Revision";

	/**
	 * Unit names that appear in the scheme BOMs.
	 */
	public static final String[] BOM_NAMES = { "固定单元", "抽屉单元", "低压柜壳体", "终端柜壳体", "电源柜壳体" };
	protected List<PartBean> partList = new ArrayList<PartBean>();
	public Map<TCComponentItemRevision, List<DT_BOM_PLM_REQLIST>> list = new HashMap<TCComponentItemRevision, List<DT_BOM_PLM_REQLIST>>(
			20);// 存放自己选择的返回的bom
	public Map<TCComponentItemRevision, List<DT_PROCESSROUTE_S4_REQLIST>> proclist = new HashMap<TCComponentItemRevision, List<DT_PROCESSROUTE_S4_REQLIST>>(
			20); // 方案与工艺工时SAP对象集合
	public Map<TCComponentItemRevision, DT_PROCESSROUTE_S4_REQLIST> rev_pros = new HashMap<TCComponentItemRevision, DT_PROCESSROUTE_S4_REQLIST>(
			10); // 方案与工艺工时SAP对象集合
	public List<TCComponentItemRevision> sapLists = new ArrayList<TCComponentItemRevision>(); // 执行传递的BOM
	public List<TCComponentItemRevision> sapRevs = new ArrayList<TCComponentItemRevision>(); // 执行传递的WBS
	public String sapState = ""; // 传递SAP的状态
	protected TCComponent project; // 当前方案所属项目
	protected String userName = ""; // 当前登陆用户
	protected StringBuffer imMess = new StringBuffer();
	protected Map<String, String> message_users = new HashMap<String, String>(10);
	protected List<String> types = new ArrayList<String>();
	protected List<TCComponentItemRevision> successParts = new ArrayList<TCComponentItemRevision>(); // 成功传递SAP对象
	protected List<TCComponentItemRevision> errorParts = new ArrayList<TCComponentItemRevision>(); // 传递出错对象
	protected String groupName = "";
	/**
	 * The pattern uses full-width colons, so the formatted time contains no ASCII colon.
	 */
	protected SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
	protected String design_user = "";
	protected String codeMark = "ICM1102";

	protected int icsId = 0;
	protected Map<String, TCComponentItemRevision> by_materiasls = new HashMap<String, TCComponentItemRevision>();
	protected Map<TCComponentItemRevision, List<DT_BOM_PLM_REQLIST>> scheme_boms = new HashMap<TCComponentItemRevision, List<DT_BOM_PLM_REQLIST>>(
			20);// 存放自己选择的返回的bom
	protected Map<TCComponentItemRevision, List<DT_PROCESSROUTE_S4_REQLIST>> process_boms = new HashMap<TCComponentItemRevision, List<DT_PROCESSROUTE_S4_REQLIST>>(
			20); // 方案与工艺工时SAP对象集合
	protected Map<TCComponentItemRevision, DT_PROCESSROUTE_S4_REQLIST> process_jg = new HashMap<TCComponentItemRevision, DT_PROCESSROUTE_S4_REQLIST>(
			20); // 工艺工时

	String now;
	protected Map<TCComponentItemRevision, String> scheme_logs = new HashMap<>();
	protected TCComponent released_Red;
	protected TCComponent released_Yellow;
	protected TCComponent released_Green;
	protected String zt2_ProjectNo;
	protected String groupID;
	protected String wbs;
	protected TCComponent kt_process = null;

	protected Map<String, TCComponentItemRevision> material_revs = new HashMap<>();
	protected Map<TCComponentItemRevision, Set<TCComponent>> rev_meops = new HashMap<>();

	protected TCComponentGroup group;

	public SAPDYController(SAPDYCCDialog dialog, SAPDYCCDialogController ctrl) {
		super();
		this.dialog = dialog;
		this.sapCtrl = ctrl;
	}

	public void sendToSap() throws Exception {
		MyProgressBarCompent my =new MyProgressBarCompent("", "中压BOM传递SAP......");
		my.setVisible(false);
		
	}
	/**读取产成品及其出厂编号关联的同组方案，并写入传递日志
	 */
	public void readBOMS(List<PartBean> selectedParts,TCComponentGroup currentGroup,
			CountDownLatch sign, String userName,Map<String, TCComponentItemRevision> map_id_rev)throws Exception{
		// This local formatter hides the field of the same name. The time is formatted once, so
		// every log written by one call shares the same prefix.
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
		// Factory-number type for each product: "DX1", "DX3" or empty.
		Map<TCComponentItemRevision,String> ccp_factory_type=new HashMap<TCComponentItemRevision, String>();//成品和成品的方案类型
		List<DT_FACTORY_NUMBER_REQITEMSITEM> list_Factorys=new ArrayList<DT_FACTORY_NUMBER_REQITEMSITEM>();
		Map<TCComponentItemRevision,List<TCComponentItemRevision>> cPart_schemes=new HashMap<TCComponentItemRevision, List<TCComponentItemRevision>>();
		Map<TCComponentItemRevision,String> map_log_path=new HashMap<TCComponentItemRevision, String>();
		Map<TCComponentItemRevision,String> map_log_name=new HashMap<TCComponentItemRevision, String>();
		String time=format2.format(new Date());
		StringBuilder bulider=new StringBuilder();
		// First pass: sort each product and create its log before any header is built.
		for (int i = 0, len = selectedParts.size(); i < len; i++) {
			String ccbh_type="";
			TCComponentItemRevision cPart=selectedParts.get(i).getPart();
			cPart.refresh();
			TCComponent[] ps_children = cPart.getRelatedComponents("ps_children");
			String zt2_MaterialNo=cPart.getProperty("zt2_MaterialNo");
			// For user "u1" and material "M-01", the name is the time followed by "u1", and the
			// log file is created from that name plus "-M-01".
			String txtName=new StringBuilder(time).append(userName).toString();
			String txtPath=TXTUtil.createTxt(new StringBuilder(txtName).append("-").append(zt2_MaterialNo).toString());
			map_log_path.put(cPart, txtPath);
			map_log_name.put(cPart, txtName);
			// A product with its own BOM children keeps an empty type and gets no scheme entry, so
			// the second pass skips it.
			if (ps_children!=null &&  ps_children.length>0) {
				bulider.setLength(0);
				bulider.append("产成品").append(cPart).append("传递自身BOM");
				TXTUtil.writeTXT(txtPath, bulider.toString());
				ccp_factory_type.put(cPart, ccbh_type);
			}else {
				//获得对象上的工厂编码
				TCComponent[] factoryNos = cPart.getRelatedComponents("ZT2_FactoryNumber");
				// With no factory number the product is logged and skipped, and it is also left
				// out of cPart_schemes.
				if (factoryNos==null || factoryNos.length==0) {
					ccp_factory_type.put(cPart, ccbh_type); 
					bulider.setLength(0);
					bulider.append("产成品未").append(cPart).append("未关联出厂编号,传递自身BOM");
					TXTUtil.writeTXT(txtPath, bulider.toString());
					continue;
				}else {
					//获得方案的编码类型
					bulider.setLength(0);
					bulider.append("产成品").append(cPart).append("出厂编号->").append(Arrays.toString(factoryNos));
					TXTUtil.writeTXT(txtPath, bulider.toString());
					// Factory numbers are scanned in order and the first one whose id contains DX1
					// or DX3 decides the type, with DX1 checked first within each id. For ids
					// [A-DX3, B-DX1] the type is DX3; if no id matches, it stays empty.
					for (int j = 0,len2=factoryNos.length; j < len2; j++) {
						if (factoryNos[j].getProperty("item_id").contains("DX1")) {
							ccbh_type="DX1";
							break;
						}else if (factoryNos[j].getProperty("item_id").contains("DX3")) {
							ccbh_type="DX3";
							break;
						}
					}
					ccp_factory_type.put(cPart, ccbh_type); 
					// Passes the controller's project number, group name and WBS fields, which
					// must be set before this call.
					SAPUtil.getFactoryNoList(cPart,factoryNos, zt2_ProjectNo, groupName,list_Factorys,wbs);
					// Groups matching revisions by their item so that all revisions of one scheme
					// are handed to addLastRevisions together.
					Map<TCComponentItem,List<TCComponentItemRevision>> map_item_schemes=new HashMap<TCComponentItem, List<TCComponentItemRevision>>(16);
					List<TCComponentItemRevision> schemes = new ArrayList<TCComponentItemRevision>();
					for (int j = 0,len2=factoryNos.length; j < len2; j++) {
						factoryNos[j].refresh();
						//获得和工厂编码关联的方案
						AIFComponentContext[] refs = factoryNos[j].whereReferencedByTypeRelation(new String[] { "Part Revision" },
	                            new String[] { REL_PART_FACTNO });
						bulider.setLength(0);
						bulider.append("出厂编号").append(factoryNos[j]).append("关联方案->").append(Arrays.toString(refs));
						TXTUtil.writeTXT(txtPath, bulider.toString());
						for (int k = 0; k < refs.length; k++) {
							TCComponentItemRevision rev=(TCComponentItemRevision) refs[k].getComponent();
							// The product itself references the factory number through the same
							// relation, so it is skipped.
							if (rev==cPart) {
								continue;
							}
							// Only schemes in the caller's group count.
							if (!KUtil.isSameGroup(rev, currentGroup)) {
								continue;
							}
							rev.refresh();
							bulider.setLength(0);
							String zt2_SapState = rev.getProperty("zt2_SapState");
							bulider.append("--同组方案").append(rev).append("传递状态:").append(zt2_SapState);
							TXTUtil.writeTXT(txtPath, bulider.toString());
							// Only schemes whose SAP state is 待传 or 已传 are kept; any other state,
							// including an empty one, is skipped.
							if (!("待传".equals(zt2_SapState)||"已传".equals(zt2_SapState))) {
								continue;
							}
							TCComponentItem item =rev.getItem();	
							// 按对象归集方案版本
							if (map_item_schemes.containsKey(item)) {
								map_item_schemes.get(item).add(rev);
							}else {
								List<TCComponentItemRevision> revs2=new ArrayList<TCComponentItemRevision>();
								revs2.add(rev);
								map_item_schemes.put(item, revs2);
							}
						}
					}	
					SAPUtil.addLastRevisions(map_item_schemes, schemes);
					// The entry is stored even when schemes is empty, so the second pass still
					// builds a header for this product.
					cPart_schemes.put(cPart, schemes);
				}
			}
		}
		// One map is reused for every query; its "ID" key is overwritten for each product.
		Map<String, String> fields=new HashMap<String, String>();
		// Second pass: build headers only for products that took the factory-number path.
		for (int i = 0,len = selectedParts.size(); i < len; i++) {
			TCComponentItemRevision cPart = selectedParts.get(i).getPart();
			String txtPath = map_log_path.get(cPart);
			String zt2_MaterialNo=cPart.getProperty("zt2_MaterialNo");
			String zt2_WBSNo=cPart.getProperty("zt2_WBSNo");
			// The unit is read from the item, not the revision, and upper-cased for BMEIN.
			String zt2_unit = cPart.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase();
			String ccbh_type =ccp_factory_type.get(cPart);
			if (cPart_schemes.containsKey(cPart)) {//由方案
				List<TCComponentItemRevision> schemes =cPart_schemes.get(cPart);
				DT_BOM_PLM_REQLISTHEAD head=new DT_BOM_PLM_REQLISTHEAD();
				head.setPSPNR(zt2_WBSNo);
				head.setMATNR(zt2_MaterialNo);
				// Default header values: STLAN 1, STLAL 1 and base quantity 1.
				head.setSTLAN("1");
				head.setSTLAL("1");
				head.setBMENG("1");
				// For a summary scheme the base quantity comes from zt2_Quantity, and 0 becomes 1.
				// For example, "5" gives BMENG "5" and "0" gives "1".
				if (cPart.getProperty("zt2_BOMScheme").equals("汇总")) {
					int quantity = POIUtil.getIntValue(cPart.getProperty("zt2_Quantity"));
					quantity=quantity==0?1:quantity;
					head.setBMENG(new StringBuilder().append(quantity).toString());
				}
				head.setBMEIN(zt2_unit);
				// The valid-from date is taken from the controller's now field as it is.
				head.setDATUV(now);
				for (int j = 0,len2=schemes.size(); j < len2; j++) {
					if (schemes.get(j).getProperty("object_name").contains("抽屉")) {
						break;
					}
				}
				
				// 获得当前的工艺信息
				AIFComponentContext[] refs = cPart.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
						new String[] { "IMAN_METarget" });
				if (refs.length == 0) {
					// With no process, the material number is cut at its last hyphen: "ABC-01"
					// becomes "ABC", and a number with no hyphen is used whole.
					int index = zt2_MaterialNo.lastIndexOf("-");
					String ID=index==-1?zt2_MaterialNo:zt2_MaterialNo.substring(0, index);
					// A trimmed id already in the caller's map skips the query and goes to the
					// next product.
					if (map_id_rev.containsKey(ID)) {
						TCComponent component=map_id_rev.get(ID);
						continue;
					}
					fields.put("ID", ID);
					// Otherwise the item is searched with the chint_query_item query, and the
					// first hit is taken if there is one.
					TCComponentContextList queryList = KUtil.query(session,"chint_query_item",fields);
					if (queryList.getListCount()>0) {
						TCComponent component=(TCComponent) queryList.get(0).getComponent();
					}
				}
			}	
			
		}
	}
	
	public static  void main(String[] args) {
		int len=101;
		// Splits len items into batches of 50 and prints the start and end of each. For 101 items,
		// 101 % 50 is 1, so there are 3 batches: 0–50, 50–100 and 100–101. The last end is clamped
		// to len.
		int cout=len%50==0?len/50:len/50+1;
		for (int i = 0; i < cout; i++) {
			int start=i*50;
			int end=(i+1)*50;
			end=end>len?len:end;
			System.out.println(new StringBuilder("起始:").append(start).append(";结束:").append(end).toString());
		}
	}

}
