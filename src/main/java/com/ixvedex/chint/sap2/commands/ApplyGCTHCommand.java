/*
 * Resolves the selection to a BOM line, either directly or as the top line of a new BOM window for
 * a selected item revision. A background thread then expands the whole structure through
 * BomToSapUtil and mirrors it as HF04NodeBean nodes under a root labelled 顶层. It then opens
 * GCTHDialog with the tree, the expansion map and the flat bean list. getAllBomLines walks the map
 * depth-first and calls readBomlineMes for each line, which numbers the bean from the shared index
 * and appends it to beanList.
 */
package com.ixvedex.chint.sap2.commands;

import com.fentalin.plm.getGCTH.GCTHDialog;
import com.fentalin.plm.getGCTH.HF04NodeBean;
import com.fentalin.plm.getGCTH.ProcessBarDialog;
import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.util.BomToSapUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

public class ApplyGCTHCommand extends KCommand {
	/**
	 * Cleared once the first bean is built, so only the starting line's bean has no parent bean;
	 * this only holds for one tree build per command instance.
	 */
	private boolean top = true;
	private TCComponentBOMLine line;

	public ApplyGCTHCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		InterfaceAIFComponent targetComponent = app.getTargetComponent();
		try {
			TCSession session = (TCSession) app.getSession();
			if (targetComponent instanceof TCComponentBOMLine) {
				line = (TCComponentBOMLine) targetComponent;
			} else {
				if (targetComponent instanceof TCComponentItemRevision) {
					TCComponentItemRevision rev = (TCComponentItemRevision) targetComponent;

					TCTypeService service = session.getTypeService();
					TCComponentBOMWindowType winType = (TCComponentBOMWindowType) service
							.getTypeComponent("BOMWindow");
					// A plain revision is turned into a window top line so both kinds of selection
					// are expanded the same way.
					TCComponentBOMWindow window = (TCComponentBOMWindow) winType.create(null);
					line = (TCComponentBOMLine) window.setWindowTopLine(rev.getItem(), rev, null, null);
				} else {
					MessageBox.post("请选择BOM行或者版本对象", "", 1);
					return;
				}
			}
			// Expansion and tree building run off the calling thread while the progress dialog is
			// open; the progress dialog is then passed on to GCTHDialog with the results.
			new Thread() {
				@Override
				public void run() {
					ProcessBarDialog progress = new ProcessBarDialog("正在加载申请工程图号页面...");
					progress.open();
					HF04NodeBean nodeBean = new HF04NodeBean();
					nodeBean.setObjString("顶层");
					Map<String, StructureManagement.ExpandPSData[]> bomLineTreeNodeSOA = BomToSapUtil
							.getBomLineTreeNodeSOA(line);
					System.out.println("全展开");
					DefaultMutableTreeTableNode rootNode = new DefaultMutableTreeTableNode(nodeBean);
					// Starts with false so the top line's children are each checked for the Part
					// type.
					getAllBomLines(rootNode, line, false, bomLineTreeNodeSOA);
					new GCTHDialog(app, rootNode, line, progress, bomLineTreeNodeSOA, beanList);
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getAllBomLines(DefaultMutableTreeTableNode rootNode, TCComponentBOMLine bomLine, boolean isPart,
			Map<String, StructureManagement.ExpandPSData[]> bomLineTreeNodeSOA) {
		try {
			// Children come from the prefetched map, keyed by BOM line UID, rather than from a new
			// expansion.
			StructureManagement.ExpandPSData[] expandPSDatas = bomLineTreeNodeSOA.get(bomLine.getUid());
			DefaultMutableTreeTableNode childNode = readBomlineMes(bomLine, rootNode, isPart);
			rootNode.add(childNode);
			for (StructureManagement.ExpandPSData context : expandPSDatas) {
				TCComponentBOMLine childLine = context.bomLine;
				// Once a line is a Part, every descendant is treated as a part without checking
				// its own type, so a whole Part subtree becomes read-only.
				if (isPart) {
					getAllBomLines(childNode, childLine, true, bomLineTreeNodeSOA);
					continue;
				}
				boolean isPartType = childLine.getItem().getType().equals("Part");
				getAllBomLines(childNode, childLine, isPartType, bomLineTreeNodeSOA);
			}
		} catch (TCException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shared counter that gives each bean the position it takes in beanList.
	 */
	int index = 0;
	private List<HF04NodeBean> beanList = new ArrayList<HF04NodeBean>();

	private DefaultMutableTreeTableNode readBomlineMes(TCComponentBOMLine bomLine, DefaultMutableTreeTableNode rootNode,
			boolean isPart) throws TCException {

		HF04NodeBean bean = new HF04NodeBean();
		TCComponentItemRevision rev = bomLine.getItemRevision();
		String objStr = rev.getStringProperty("object_string");
		String object_name = rev.getStringProperty("object_name");
		String item_id = rev.getStringProperty("item_id");
		bean.setObjString(objStr);
		bean.setItemIdOld(item_id);
		bean.setObjName(object_name);
		bean.setGctSelect("0");
		bean.setBomLine(bomLine);
		bean.index = index;
		index++;
		beanList.add(bean);
		// Part beans are locked, and their selection is set to empty instead of the default 0.
		if (isPart) {
			bean.setEditable(false);
			bean.setGctSelect("");
		}

		if (top) {
			top = false;
		} else {
			bean.setParentBean(rootNode);
		}

		DefaultMutableTreeTableNode childNode = new DefaultMutableTreeTableNode(bean);

		return childNode;
	}

}
