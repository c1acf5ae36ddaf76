/*
 * Builds and drives the material-number dialog's data from database queries. readTemplateTree
 * fills the template tree, the feature list and the group combo box: it gathers template rows into
 * a map keyed by code, links each row under its upper code with parseGroupData, then turns the
 * linked rows into sorted tree nodes with addTreeChild. loadTemplate is called once a template is
 * chosen. It resets the source combo box, both code tables and the shared dialog lists, then reads
 * the template's rows into l_prds, codes and the code table.
 */
package com.ixvedex.chint.sap2.materialno;

import com.ixvedex.chint.sap2.materialno.bean.FEATURE;
import com.ixvedex.chint.sap2.materialno.bean.PMPC;
import com.ixvedex.chint.sap2.materialno.bean.PRD;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 物料编码生成窗口 控制类
 * 
 *
 */
public class MaterialNoDialogController {
	
	private MaterialNoDialog dialog;
	
	/**
	 * Query text is read once, when the controller is built; loadTemplate runs it with the
	 * template's aggregation code as its one parameter.
	 */
	private String sql_template = SqlUtil.reg.getString("SQL.TEMPLATE");
	
	public MaterialNoDialogController(MaterialNoDialog materialNoDialog) {
		this.dialog = materialNoDialog;
	}
	
	/**
	 * 检查数据库连接
	 * 
	 * @return
	 * @throws Exception
	 */
	public boolean checkConnection() throws Exception{
		if(SqlUtil.getConnection()!=null){
			return true;
		}else{
			return false;
		}
	}
			
	/**
	 * 加载模板树
	 * @throws Exception
	 */
	public void readTemplateTree() throws Exception{
		String sql = SqlUtil.reg.getString("SQL.TEMPLATE_TREE");
		String sql2 = SqlUtil.reg.getString("SQL.FEATURE");
		System.out.println(">> 查询模板树信息"+sql);
		ResultSet rs = SqlUtil.read(sql);
		Map<String,PMPC> allData = new HashMap<String,PMPC>();
		// Rows are keyed by code, so a later row with the same code replaces the earlier one in
		// the map.
		while(rs.next()){
			String code = rs.getString(1);
			String companyCode = rs.getString(2);
			String name = rs.getString(3);
			String upperCode = rs.getString(4);
			String item = rs.getString(5);
			String prhCode = rs.getString(6);
			int end = rs.getInt(7);
			// Null in columns 8 to 10 becomes an empty string, so loadTemplate can test the source
			// types with equals("") rather than checking for null.
			String pmpcCanzz = rs.getString(8)==null?"":rs.getString(8);
			String pmpcPType = rs.getString(9)==null?"":rs.getString(9);
			String pmpcMType = rs.getString(10)==null?"":rs.getString(10);
			PMPC pmpc = new PMPC(code,companyCode,name,upperCode,item,prhCode,end,pmpcCanzz,pmpcPType,pmpcMType);
			allData.put(code,pmpc);
		}
		//赋值给dialog
		ResultSet rs2 = SqlUtil.read(sql2);
		while(rs2.next()){
			String code = rs2.getString(1);
			String name = rs2.getString(2);
			dialog.features.add(new FEATURE(code, name));
		}
		
		
		String sql3 = SqlUtil.reg.getString("SQL.GROUP");
		ResultSet rs3 = SqlUtil.read(sql3);
		while(rs3.next()){
			String groupCode = rs3.getString(1);
			String groupName = rs3.getString(2);
			// groupMaps is keyed by the displayed name, so a selected combo box item can be mapped
			// back to its group code.
			dialog.groupMaps.put(groupName, groupCode);
			//赋给窗口
			dialog.j_Group.addItem(groupName);
		}

		// Tree linking runs only after every row is in the map, because a child may be read before
		// its parent.
		List<PMPC> topData = parseGroupData(allData);
		addTreeChild(dialog.topNode,topData);

		dialog.tree.expandPath(new TreePath(dialog.topNode));//展开树根节点
		
	}

	/**
	 * 添加树节点子项
	 * @param topNode
	 * @param topData
	 */
	private void addTreeChild(DefaultMutableTreeNode topNode, List<PMPC> topData) {
		// Each level is sorted with PMPC's natural ordering before it is added, so sibling order
		// does not depend on HashMap iteration.
		Collections.sort(topData);
		for(int i=0;i<topData.size();i++){
			PMPC bean = topData.get(i);
			DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(bean);
			topNode.add(cNode);
			addTreeChild(cNode, bean.getChildren());//递归
		}
		
	}

	/**
	 * 分组数据，返回最上层数据
	 * @param allData
	 * @return
	 */
	private List<PMPC> parseGroupData(Map<String, PMPC> allData) {
		List<PMPC> topData = new ArrayList<PMPC>();
		// Example: A has an empty upper code, B's upper code is A, and C's upper code is X, which
		// is not in the map. The result is top = [A] with B as A's child, and C is only logged and
		// does not appear in the tree.
		for(PMPC bean:allData.values()){
			String pCode = bean.getUpperCode();
			if(KUtil.isEmpty(pCode)){//为空，说明是最顶层的节点
				topData.add(bean);
			}else{
				if(allData.containsKey(pCode)){
					PMPC pBean = allData.get(pCode);
					pBean.addChild(bean);
				}else{
					System.out.println("ERROR: 未找到UPPERCODE = "+pCode);
				}
			}
		}
		return topData;
	}
	
	/**
	 * 加载所选模板
	 * @param temp
	 */
	public void loadTemplate(PMPC temp) throws Exception{
		
		// Fails before any control is cleared, so the dialog keeps its previous contents when
		// there is no connection.
		if(!checkConnection()){
			throw new Exception("数据库连接失败");
		}
		//初始化其它控件
		KUtil.stopTableEditing(dialog.t_code);
		KUtil.stopTableEditing(dialog.f_code);	
		//获取来源
		String mType = temp.getPmpcMType();
		String pType = temp.getPmpcPType();
		System.out.println("mType:"+mType+";pType:"+pType);
		dialog.j_Source.removeAllItems();
		// An empty make type or purchase type means that source is not offered; if both are empty,
		// the source combo box stays empty.
		if(!mType.equals("")){
			dialog.j_Source.addItem("自制");
		}
		if(!pType.equals("")){
			dialog.j_Source.addItem("采购");
		}
		//清空表格
		dialog.table_clean();
		//清楚物料码 选择与数据
		dialog.t_code.clearSelection();
		dialog.tm_code.getDataVector().clear();
		// 清楚描述码 选择与数据
		int count = dialog.fm_code.getRowCount();
		// Rows are removed from the last one back, so the indices still to be removed do not
		// shift.
		for(int i=count-1;i>=0;i--){
			//从尾开始删
			System.out.println("删除第"+(i+1)+"行");
			dialog.fm_code.removeRow(i);
		}
		dialog.f_code.clearSelection();
		dialog.fm_code.getDataVector().clear();
		//读取当前模板信息
		String code = temp.getPrhCode();//获取物料聚合号
		System.out.println(">> 查询模板信息："+code);
		//显示模板名称
		dialog.l_templateName.setText(temp.getName());
		if(!dialog.l_prds.isEmpty()){//不为空
			System.out.println("不为空，清除");
			dialog.l_prds.clear();
		}
		// A template with no aggregation code stops here, leaving its name shown and the tables
		// and l_prds empty; note that codes is not cleared on this path.
		if(KUtil.isEmpty(code)){
			return;
		}
		// 根据模板code获取分类信息
		ResultSet rs = SqlUtil.read(sql_template,new Object[]{code});
		dialog.codes.clear();//每次都加载不同的特征码，因此需要清空
		while(rs.next()){
			String name = rs.getString(1);
			// Columns 2 and 3 are the row and column position that PRD keeps for the code layout.
			int line = rs.getInt(2);//第几行
			int no = rs.getInt(3);//第几列
			String featureCode = rs.getString(4);
			dialog.codes.add(featureCode);
			String featureName = rs.getString(5);
			int canInput = rs.getInt(6);
			String rightSign = rs.getString(7);
			PRD prd = new PRD(name,line,no,featureCode,featureName,canInput,rightSign,code);
			// l_prds and the table rows are filled in the same order, so index i of l_prds matches
			// table row i.
			dialog.l_prds.add(prd);
			dialog.tm_code.addRow(prd.getRowData());//显示到表格中
		}
		rs.close();
		System.out.println("查询完成");
		
	}
}
