/*
 * Reads the finished products of the selected project into the dialog's table and later builds the
 * checked rows. readData takes the application's selected item as the project, finds its
 * finished-product folder through KUtil and adds one BomBean row per item. build reads back the
 * checkbox and plan cells, resolves them into revisions and calls buildBom on each bean. The
 * constants are the relation, type and object names that the bean and the controller match
 * against.
 */
package com.ixvedex.chint.sap2.bombuilder;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayList;
import java.util.List;

public class BomBuildDialogController {

	private AbstractAIFApplication app;
	private BomBuildDialog dialog;
	private TCComponentItem targetComp;

	public static final String REL_FACTORYNO = "ZT2_FactoryNumber";
	public static final String TYPE_FACTORYNO = "ZT2_FactoryNo";
	public static final String PLAN1 = "一次方案";
	public static final String PLAN2 = "二次方案";
	public static final String PLAN3 = "结构方案";
	public static final String REL_PROJ_DESIGN = "IMAN_reference";
	public static final String NAME_FOLDER_PLANS = "项目执行";
	public static final String NAME_FOLDER_PLAN1 = "一次设计";
	public static final String NAME_FOLDER_PLAN2 = "二次设计";
	public static final String NAME_FOLDER_PLAN3 = "结构设计";

	public BomBuildDialogController(AbstractAIFApplication app, BomBuildDialog bomBuildDialog) {
		this.app = app;
		this.dialog = bomBuildDialog;
	}

	public void readData(ProgressBar pb) throws Exception {
		final InterfaceAIFComponent target = app.getTargetComponent();
		// A missing or non-item selection ends loading silently, before any progress bar is shown.
		// A missing or empty folder ends it with a message.
		if ((target == null) || !(target instanceof TCComponentItem))
			return;
		targetComp = (TCComponentItem) target;
		final TCComponentFolder ccpFolder = KUtil.getCCPFolderFromProject(targetComp);
		if (ccpFolder == null) {
			KUtil.info(dialog, "未找到文件夹：产成品");
			return;
		}
		final AIFComponentContext[] ccpItems = ccpFolder.getChildren();
		final int len = ccpItems == null ? 0 : ccpItems.length;
		if (len == 0) {
			KUtil.info(dialog, "文件夹为空：产成品");
			return;
		}
		pb.showDialog();
		for (int i = 0; i < len; i++) {
			InterfaceAIFComponent c = ccpItems[i].getComponent();
			pb.setText("加载对象：" + c + "( " + (i + 1) + " / " + len + " )");
			// Non-item children and items without a latest revision get no row. Each bean uses the
			// selected item as the project whose folders hold the plan candidates.
			if (c instanceof TCComponentItem) {
				TCComponentItemRevision rev = ((TCComponentItem) c).getLatestItemRevision();
				System.out.println("找到对象：" + c + ", 最新版本：" + rev);
				if (rev != null) {
					BomBean bean = new BomBean(rev);
					dialog.tm_bom.addRow(bean.getRowData(targetComp));
				}
			}
		}
	}

	public void build(ProgressBar pb) throws Exception {
		final int rowCnt = dialog.t_bom.getRowCount();
		final List<BomBean> targetData = new ArrayList<BomBean>();
		for (int i = 0; i < rowCnt; i++) {
			// Column 0 holds a Boolean, so only checked rows give the string true.
			if ("true".equals(dialog.t_bom.getValueAt(i, 0).toString())) {
				final BomBean bean = (BomBean) dialog.t_bom.getValueAt(i, BomBean.INDEX_BEAN);
				if (bean != null) {
					System.out.println("准备合成：" + bean.ccpRev + " -> " + bean.getFactNoItem());
					Object p1 = dialog.t_bom.getValueAt(i, BomBean.INDEX_PLAN1);
					if (p1 != null) {
						// The cell holds an item_id, either the id found in initPLANS or a combo
						// choice, and it is mapped back to a revision; an id missing from the map
						// yields null. An empty cell leaves the bean's earlier choice in place.
						TCComponentItemRevision p1Item = bean.plan1.get(p1);
						System.out.println(">> 一次方案：" + p1Item);
						bean.setPlan1Item(p1Item);
					}
					Object p2 = dialog.t_bom.getValueAt(i, BomBean.INDEX_PLAN2);
					if (p2 != null) {
						TCComponentItemRevision p2Item = bean.plan2.get(p2);
						System.out.println(">> 二次方案：" + p2Item);
						bean.setPlan2Item(p2Item);
					}
					Object p3 = dialog.t_bom.getValueAt(i, BomBean.INDEX_PLAN3);
					if (p3 != null) {
						TCComponentItemRevision p3Item = bean.plan3.get(p3);
						System.out.println(">> 结构方案：" + p3Item);
						bean.setPlan3Item(p3Item);
					}
					targetData.add(bean);
				}
			}
		}
		// Beans are gathered first, so nothing is built when no row qualifies.
		int len = targetData.size();
		if (len == 0) {
			KUtil.info(dialog, "没有可合成的数据");
			return;
		}
		pb.showDialog();
		for (int i = 0; i < len; i++) {
			pb.setText("合成BOM...( " + (i + 1) + " / " + len + " )");
			targetData.get(i).buildBom();
		}
		pb.disposeDialog();
		KUtil.info(dialog, "BOM合成结束");
	}

}
