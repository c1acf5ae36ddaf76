/*
 * Overrides the target folder, the list of existing products and the query of
 * ZYProjectProductDialog2. doQuery builds a parameterised LIKE query on CCEMVW_CGD for the factory
 * taken from actionInfo and adds optional material-code and description filters. It skips codes
 * found in existProducts and passes the numbered rows to refreshData. getProducts reads the
 * material number of each item's latest revision from folder_target, so that field must be set
 * before it runs.
 */
package com.ixvedex.chint.sap2.project_product;

import com.ixvedex.chint.sap2.bean.ProjectProductBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.util.MessageBox;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请项目产成品：从主数据（ccemvw_cgd）中按工厂（actionInfo）查询物料，选中的行在所选项目的
 * 产成品文件夹下各创建一个Part。产成品文件夹中已有的物料编码不再列出。
 * 界面、确认与创建同申请虚拟物料（ZYProjectProductDialog2），这里只换目标文件夹、已有产品和查询。
 */
public class ZYProjectProductDialog extends ZYProjectProductDialog2 {

	private static final long serialVersionUID = 1L;

	private String factory;

	private static final String QUERY_SQL = "SELECT t.\"GoodsCode\",t.\"GoodsName\",t.\"GoodsFullInfo\",t.\"GoodsUnitCode\",t.\"GoodsPmpcCode\" FROM CCEMVW_CGD t WHERE t.\"CompanyCodeStr\" like ?";

	public ZYProjectProductDialog(AbstractAIFApplication app, String actionInfo) {
		super(app, actionInfo);
		this.factory = actionInfo;
		productName = "项目产成品";
		folderName = "产成品";
	}

	/**
	 * 项目启动文件夹下的产成品文件夹
	 */
	@Override
	public TCComponent getTargetFolder(TCComponent project) throws Exception {
		return KUtil.getCCPFolderFromProject(project);
	}

	/**
	 * 产成品文件夹下已有产品的物料编码
	 */
	@Override
	public List<String> getProducts(List<String> materialNos) throws Exception {
		List<String> lists = new ArrayList<String>();
		// Only item children are counted; every other child of the folder is skipped.
		for (AIFComponentContext child : folder_target.getChildren()) {
			InterfaceAIFComponent c = child.getComponent();
			if (c instanceof TCComponentItem) {
				lists.add(((TCComponentItem) c).getLatestItemRevision().getProperty("zt2_MaterialNo"));
			}
		}
		return lists;
	}

	/**
	 * 页面查询：主数据中本工厂的物料，物料编码、物料描述按 * 通配的模糊查询
	 */
	@Override
	public void doQuery() throws Exception {
		if (SqlUtil.getConnection() == null) {
			MessageBox.post(this, "数据库连接异常，请检查配置", "", 1);
			return;
		}
		List<ProjectProductBean> query_lists = new ArrayList<ProjectProductBean>();
		StringBuilder sql = new StringBuilder(QUERY_SQL);
		List<Object> parms = new ArrayList<Object>();
		// The factory can match anywhere inside CompanyCodeStr, so it also matches when it is part
		// of a longer code list.
		parms.add("%" + factory + "%");
		String material = jf_materialNo.getText();
		if (!KUtil.isEmpty(material)) {
			sql.append(" and t.\"GoodsCode\" like ?");
			parms.add(toLike(material));
		}
		String desc = jf_desc.getText();
		if (!KUtil.isEmpty(desc)) {
			sql.append(" and t.\"GoodsFullInfo\" like ?");
			parms.add(toLike(desc));
		}
		sql.append(" ORDER BY t.\"GoodsCode\"");
		try {
			ResultSet rs = SqlUtil.read(sql.toString(), parms.toArray(new Object[0]));
			// Only kept rows are numbered, so skipped existing products leave no gaps in the
			// numbering.
			int index = 1;
			while (rs.next()) {
				String zt2_MaterialNo = rs.getString(1);
				if (existProducts.contains(zt2_MaterialNo)) {
					continue;
				}
				String zt2_unit_value = rs.getString(4);
				// A unit code with no display text in unitvalue_displays is shown as empty.
				String zt2_unit_display = unitvalue_displays.get(zt2_unit_value) == null ? ""
						: unitvalue_displays.get(zt2_unit_value);
				query_lists.add(new ProjectProductBean(index, rs.getString(2), rs.getString(3), zt2_unit_display,
						zt2_unit_value, zt2_MaterialNo, zt2_WBSNo, groupName, rs.getString(5)));
				index++;
			}
		} finally {
			// free is called even when reading throws. In that case refreshData and the
			// empty-result notice are never reached.
			SqlUtil.free();
		}
		refreshData(query_lists);
		if (query_lists.size() == 0) {
			MessageBox.post(this, "查询结束，无有效记录", "", 2);
		}
	}

	private String toLike(String text) {
		// The text is trimmed, each * becomes %, and a missing % is added at either end. So ab*c
		// becomes %ab%c%, and %x becomes %x%.
		text = text.trim().replace("*", "%");
		if (!text.startsWith("%")) {
			text = "%" + text;
		}
		if (!text.endsWith("%")) {
			text = text + "%";
		}
		return text;
	}
}
