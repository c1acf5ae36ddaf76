/*
 * Turns template-tree rows from the database into a Swing tree in the dialog, loads the feature
 * rows of a chosen template node, and builds material-request data for a batch of item revisions.
 * readPmpcCode fills the dialog's tree, and loadTemplate supplies the PRD list that apply then
 * uses. apply does not send anything: it appends one JSON string and one SelfMPartBean per
 * accepted revision to lists that the caller owns. createMaterial creates a new Part item from a
 * drawing revision, and getDesignPart resolves which Part revision stands for a given revision.
 */
package com.ixvedex.chint.sap2.operation;

import com.ixvedex.chint.sap2.materialno.bean.PMPC;
import com.ixvedex.chint.sap2.materialno.bean.PRD;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class OutMPartNoBatchController {

	/**
	 * Dialog whose topNode and tree readPmpcCode fills; it is set once in the constructor.
	 */
	private OutMPartNoBatchDialog dialog;
	
	public OutMPartNoBatchController(OutMPartNoBatchDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * 读模板树
	 * @throws SQLException
	 */
	public void readPmpcCode() throws SQLException {
		// Columns are read by position 1 to 10, and nulls in columns 8 to 10 become "" so the PMPC
		// never holds null type strings.
		String sql = SqlUtil.reg.getString("SQL.TEMPLATE_TREE");
		System.out.println(">> 查询模板树信息"+sql);
		ResultSet rs = SqlUtil.read(sql);
		Map<String, PMPC> allData = new HashMap<String, PMPC>();
		while(rs.next()){
			String code = rs.getString(1);
			String companyCode = rs.getString(2);
			String name = rs.getString(3);
			String upperCode = rs.getString(4);
			String item = rs.getString(5);
			String prhCode = rs.getString(6);
			int end = rs.getInt(7);
			String pmpcCanzz = rs.getString(8)==null?"":rs.getString(8);
			String pmpcPType = rs.getString(9)==null?"":rs.getString(9);
			String pmpcMType = rs.getString(10)==null?"":rs.getString(10);
			
			PMPC pmpc = new PMPC(code, companyCode, name, upperCode, item, prhCode, end, pmpcCanzz, pmpcPType, pmpcMType);
			// The map is keyed by code, so a later row with the same code replaces the earlier
			// bean.
			allData.put(code, pmpc);
		}
		SqlUtil.free();
		
		// Linking happens only after every row is in the map, so a child row can come before its
		// parent row in the result.
		List<PMPC> topData = parseGroupData(allData);
		
		// 构建树
		addTreeChild(dialog.topNode, topData);
		dialog.tree.expandPath(new TreePath(dialog.topNode));
	}
	
	/**
	 * An empty upper code makes a bean a root, and otherwise the bean is added as a child of the
	 * bean whose code matches. For example, rows A(upper ""), B(upper A) and C(upper X) give roots
	 * [A] and A's children [B], while C is only logged and appears nowhere in the tree.
	 */
	private List<PMPC> parseGroupData(Map<String, PMPC> allData){
		List<PMPC> topData = new ArrayList<PMPC>(); 
		for(PMPC bean : allData.values()){
			String pCode = bean.getUpperCode();
			if(KUtil.isEmpty(pCode)){
				topData.add(bean);
			}else if(allData.containsKey(pCode)){
				allData.get(pCode).addChild(bean);
			}else{
				System.out.println("ERROR: 未找到UPPERCODE = "+pCode);
			}
		}
		
		return topData;
	}
	
	/**
	 * Works depth-first and sorts each level in place by PMPC's natural order before its nodes are
	 * added, so siblings appear sorted at every depth.
	 */
	private void addTreeChild(DefaultMutableTreeNode topNode, List<PMPC> topData){
		Collections.sort(topData);
		for(int i=0;i<topData.size();i++){
			PMPC bean = topData.get(i);
			DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(bean);
			topNode.add(cNode);
			
			addTreeChild(cNode, bean.getChildren());
		}
	}
	
	/**
	 * The template query is read from the registry when the controller is built and takes one
	 * parameter, the node's prh code.
	 */
	private String sql_template = SqlUtil.reg.getString("SQL.TEMPLATE");
	
	public List<PRD> loadTemplate(PMPC temp) throws Exception{
		List<PRD> prds = new ArrayList<PRD>();
		
		// The connection is checked first so that a database failure shows a clear message instead
		// of failing inside the read.
		if(SqlUtil.getConnection()==null){
			throw new Exception("数据库连接失败");
		}
		
		String code = temp.getPrhCode();
		System.out.println(">> 查询模板信息code=["+code+"]");
		
		// The prh code is required because it is the only query parameter; an empty code stops the
		// load with an exception.
		if(KUtil.isEmpty(code)){
			throw new Exception("物料编码异常code=["+code+"]");
		}
		
		ResultSet rs = SqlUtil.read(sql_template, new Object[]{code});

		while(rs.next()){
			String name = rs.getString(1);
			int line = rs.getInt(2);
			int no = rs.getInt(3);
			String featureCode = rs.getString(4);
			String featureName = rs.getString(5);
			int canInput = rs.getInt(6);
			String rightSign = rs.getString(7);
			PRD prd = new PRD(name, line, no, featureCode, featureName, canInput, rightSign, code);
			prds.add(prd);
		}
		SqlUtil.free();
		
		// The list keeps the query's row order and is empty when no rows match.
		return prds;
	}
	
	/**
	 * If m_pmpc is null its M type is "", so every revision is skipped and both output lists stay
	 * unchanged. Each revision that is not skipped adds exactly one entry to drequests and one to
	 * self_lists, so the two lists grow together and stay index-aligned.
	 */
	public void apply(String groupID, 
			List<TCComponentItemRevision> revs, 
			PMPC m_pmpc, 
			List<PRD> m_prds, 
			TCComponentUser currentUser,
			Vector<String> drequests,
			List<SelfMPartBean> self_lists) throws TCException, SQLException{
		
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		String condition = "审核中";
		String userID = currentUser.getUserId();
		
		int len = revs.size();
		for(int i=0;i<len;i++){
			TCComponentItemRevision rev = revs.get(i);
			rev.getProperty("item_id");
			String uid = "";
			
			String pmpcCode = m_pmpc==null?"":m_pmpc.getCode();
			String prhCode = m_pmpc==null?"":m_pmpc.getPrhCode();

			String pmpcType = m_pmpc==null?"":m_pmpc.getPmpcMType();
			if(pmpcType.length()==0){
				continue;
			}
			
			String spec = rev.getProperty("zt2_Specifications"); //规格
			String goodsCode = ""; // 物料编码
			String goodsName = rev.getProperty("object_name");
			
			String unitCode = "ST";
			unitCode = rev.getItem().getTCProperty("zt2_unit").getStringValue();
			
			String companyCode = groupID; // 工厂
			// The drawing number defaults to the item id and is replaced by zt2_DrawingNo when
			// that is non-empty and differs.
			String bpNo = rev.getProperty("item_id");; // 图样代号
			String zt2_DrawingNo = rev.getProperty("zt2_DrawingNo");
			if(!KUtil.isEmpty(zt2_DrawingNo) && !bpNo.equals(zt2_DrawingNo)){
				bpNo = zt2_DrawingNo;
			}
			
			String zt2_MaterialMark = rev.getProperty("zt2_MaterialMark");
			String zt2_ProductModel = rev.getProperty("zt2_ProductModel");
			
			String teRe = "";
			String state = "";
			String user = userID;
			String time = format.format(new Date());
			String desc = rev.getProperty("object_desc");

			String mp = "P";

			// The M type only decides whether a revision is skipped, and from here the variable
			// holds the P type, which is the value sent as PmpcType.
			pmpcType = m_pmpc.getPmpcPType(); // 配送属性
			
			JSONObject obj = new JSONObject();
			JSONObject data = new JSONObject();
			JSONObject features = new JSONObject();
			
			// Each feature code gets a revision value chosen by a substring of its feature name,
			// and the first matching branch wins. For example, the name "产品规格" matches 规格 and
			// takes the specification. Names that match no branch get "", and a repeated feature
			// code keeps the last value set.
			for(int k=0;k<m_prds.size();k++){
				PRD prd = m_prds.get(k);
				System.out.println(prd.getFeatureCode()+"-"+prd.getFeatureName());
				if(prd.getFeatureName().indexOf("材质") != -1){
					String mark = rev.getProperty("zt2_MaterialMark");
					features.element(prd.getFeatureCode(), mark);
				}else if(prd.getFeatureName().indexOf("名称") != -1){
					features.element(prd.getFeatureCode(), goodsName);
				}else if(prd.getFeatureName().indexOf("型号") != -1 || prd.getFeatureName().indexOf("规格") != -1){
					features.element(prd.getFeatureCode(), spec);
				}else if(prd.getFeatureName().indexOf("图样代号") != -1){
					features.element(prd.getFeatureCode(), bpNo);
				}else if(prd.getFeatureName().indexOf("所属产品") != -1){
					features.element(prd.getFeatureCode(), zt2_ProductModel);
				}else if(prd.getFeatureName().indexOf("材质") != -1){
					features.element(prd.getFeatureCode(), zt2_MaterialMark);
				}else{
					features.element(prd.getFeatureCode(), "");
				}		
			}
			
			// One code from KUtil.getCode ties the JSON request, the parameter array and the
			// SelfMPartBean to each other.
			int code = KUtil.getCode();
			obj.element("Code", code);	
			data.element("PrhCode", prhCode);
			data.element("PmpcCode", pmpcCode);
			data.element("PmpcType", pmpcType);
			data.element("UnitCode", unitCode);
			data.element("CompanyCode", companyCode);
			data.element("UserCode", user);
			data.element("MP", mp);
			data.element("Feature", features);
			data.element("ProductGroupCode", "");
			data.element("AssistUnitCode", "");
			data.element("UnitQty", "");
			data.element("AssistUnitQty", "");
			data.element("Desc", desc);

			// Data is always an array that holds a single object.
			JSONArray datas = new JSONArray();
			datas.add(data);
			obj.element("Data", datas);	
			
			uid = "";
			
			// The values are positional: the uid, goods code, teRe and state are always empty
			// here, and condition is the fixed "审核中" review state.
			Object[] params = new Object[]{
					code, 
					uid,
					pmpcCode,
					goodsCode,
					goodsName,
					unitCode,
					companyCode,
					bpNo,
					spec,
					teRe,
					state,
					user,
					time,
					condition,
					""};
			
			drequests.add(obj.toString()); // 记录json
			self_lists.add(new SelfMPartBean(code, params, rev, spec)); // 自编物料申请
		}
	}
	
	
	/**
	 * 创建物料
	 * @param tzRev
	 * @return
	 * @throws TCException 
	 * @throws ServiceException 
	 */
	public TCComponentItemRevision createMaterial(TCComponentItemRevision tzRev, String companyCode, String zt2_Specifications, String code, 
			TCSession session, TCComponent unit, TCComponentUser dcproxy, TCComponentUser currentUser) throws TCException, ServiceException{
		// Takes a new id from the Part type, creates the item named after tzRev with tzRev's unit
		// copied over, and fills in the factory, specification and classification code on its
		// latest revision. It then gives both the item and the revision to dcproxy and files the
		// item in the current user's newstuff folder.
		TCComponentItem item = null;

		TCComponentItemType itemType = null;
		String itemCategory = "A";
		String itemFolder = "Part";
		
		itemType = (TCComponentItemType) session.getTypeComponent(itemFolder);
		
		String autoID = itemType.getNewID();		
		System.out.println("新建item:"+autoID);
		
		String object_name = tzRev.getProperty("object_name");
		
		String uom = "";
		uom = tzRev.getItem().getTCProperty("zt2_unit").getStringValue();
		
		item = itemType.create(autoID, itemCategory, itemFolder, object_name, "", unit);
		item.setProperty("zt2_unit", uom);
		// The refresh comes before getLatestItemRevision so the revision is read after the unit
		// property has been saved.
		item.refresh();
		
		TCComponentItemRevision rev = null;
		rev = item.getLatestItemRevision();
		
		rev.setProperty("zt2_Factory", companyCode);
		rev.setProperty("object_desc", zt2_Specifications);
		rev.setProperty("zt2_Specifications", zt2_Specifications);
		rev.setProperty("zt2_ClassificationCode", code);
		rev.refresh();
		
		item.refresh();
		// 修改所有者为dcproxy
		SAPUtil.changeOwner(rev.getItem(), dcproxy);
		SAPUtil.changeOwner(rev, dcproxy);
		
		// The item goes into the current user's folder, so that user can still find it after
		// ownership has moved to dcproxy.
		TCComponentFolder newStuFolder = currentUser.getNewStuffFolder();
		newStuFolder.add("contents", item);
		
		return rev;
	}
	
	/**
	 * A Part Revision is returned as it is. Otherwise the method keeps the representation_for
	 * targets that are Part Revisions and pass KUtil.isTCM, and exactly one candidate is returned
	 * directly. With zero or several candidates, only a 外购 source tries to match on the
	 * specification; for example, specs "M6" and "M8" with a comp spec of "M8" return the second
	 * candidate. Every other case returns null.
	 */
	public static TCComponentItemRevision getDesignPart(TCComponentItemRevision comp, String zt2_Source) throws TCException{
		if("Part Revision".equals(comp.getType())){
			return comp;
		}else{
			TCComponent[] comps = comp.getReferenceListProperty("representation_for");
			
			List<TCComponentItemRevision> parts = new ArrayList<TCComponentItemRevision>();
			for(int i=0;i<comps.length;i++){
				if(comps[i].getType().equals("Part Revision") && KUtil.isTCM(comps[i])){
					parts.add((TCComponentItemRevision)comps[i]);
				}
			}
			if(parts.size() == 1){
				return parts.get(0);
			}else{
				String spec = comp.getProperty("zt2_Specifications");
				if("外购".equals(zt2_Source)){
					for(int i=0;i<parts.size();i++){
						String spec2 = parts.get(i).getProperty("zt2_Specifications");
						if(spec.equals(spec2)){
							return parts.get(i);
						}
					}
				}
				return null;
			}
		}
	}
}
