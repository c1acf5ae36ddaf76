/*
 * Prepares a BOM check for the selected top BOM line. Walking the selected subtree totals each
 * item's quantity by item id and records the revisions of assemblies. Those results, with the top
 * line and its item id, seed the CheckData singletons and a ContreteMediator. ProcessMemoryTree
 * later builds a material memory tree from the top node and runs the pre-check. It stops with an
 * error log if the shared response collection holds errors, and otherwise processes the tree.
 * ProcessMemoryTree reads toplinenode, _list and allcomp, so it depends on executeOperation having
 * run first.
 */
package com.ixvedex.chint.sap2.test;

import com.ixvedex.chint.sap2.bom.core.CheckData_post;
import com.ixvedex.chint.sap2.bom.core.CheckData_pre;
import com.ixvedex.chint.sap2.bom.core.MaterialMemoryTree;
import com.ixvedex.chint.sap2.bom.core.MemoryTree;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandResponseCollection;
import com.ixvedex.chint.sap2.bom.mediator.ContreteMediator;
import com.ixvedex.chint.sap2.bom.test.WriteTempLog;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BOMTest2 extends AbstractAIFOperation {

	private TCSession session;
	private TCComponentBOMLine topline;
	private BOMLineNode toplinenode;
	private AbstractAIFApplication app;
	private String EquipmentID;

	public BOMTest2(AbstractAIFApplication app) {
		this.app = app;
		this.session = (TCSession) app.getSession();
	}

	@Override
	public void executeOperation() throws Exception {
		
		InterfaceAIFComponent comp = app.getTargetComponent();
		// A target that is not a BOM line leaves the operation doing nothing.
		if (comp != null && (comp instanceof TCComponentBOMLine)) {
			topline = (TCComponentBOMLine) comp;
			AbstractViewableTreeTable m_tree = ((AbstractBOMLineViewerApplication) app)
					.getAbstractViewableTreeTable();

			 // The top revision goes into _list first, ahead of any assembly found while walking
			 // the tree.
			 _list.add(topline.getItemRevision());

			EquipmentID = topline.getItemRevision()
					.getProperty("item_id");
			// Only the first selected node is used, and at least one selection is assumed; a leaf
			// selection skips the walk.
			TreeTableNode[] selectedNodes = m_tree.getSelectedNodes();
			if ((selectedNodes[0] instanceof BOMLineNode)
					&& !selectedNodes[0].isLeaf()) {
				String topnum = topline.getProperty("bl_quantity");
				double toplinenum;
				// An empty top quantity counts as 1, so child quantities are multiplied by 1.
				if (topnum.equals("")) {
					toplinenum = 1;
				} else {
					toplinenum = Double.valueOf(topnum);
				}
				getAllItem((BOMLineNode) selectedNodes[0], toplinenum);
			}

			toplinenode = (BOMLineNode) selectedNodes[0];
			
			CheckData_pre.createCheckData_pre();
			CheckData_post.createdta();
			CheckData_post.getCheckData_post().set_rootline_BOMcode(
					EquipmentID);
			CheckData_post.getCheckData_post().set_rootLine(topline);

			new ContreteMediator(_list, allcomp);

		}
	}

	/**
	 * Flag file in the system temp directory; it is deleted when the pre-check reports errors.
	 */
	private String FileName = System.getProperty("java.io.tmpdir")
			+ File.separator + "Flag" + ".txt";

	private ArrayList<TCComponent> _list = new ArrayList<TCComponent>();

	/**
	 * Maps item id to {latest revision id seen, total quantity as a string}.
	 */
	private HashMap<String, String[]> allcomp = new HashMap<String, String[]>();

	/**
	 * Adds n to the stored total and overwrites the revision with the newest one. An item met with
	 * 2 and then 3 ends at "5.0".
	 */
	public void getAllNum(String id, String revid, double n) {

		if (allcomp.containsKey(id)) {
			double num = Double.valueOf(allcomp.get(id)[1]);

			allcomp.put(id, new String[] { revid, String.valueOf(num + n) });
		} else {
			allcomp.put(id, new String[] { revid, String.valueOf(n) });
		}

	}

	/**
	 * Quantities multiply down each path. With a parent total of 2, a child bl_quantity of 3 gives
	 * 6, and a grandchild quantity of 4 under it gives 24. An empty quantity counts as 1.
	 */
	public void getAllItem(BOMLineNode bomLineNode, double parent_num) {
		
		try {
			Iterator<TreeTableNode> nodeIterator = bomLineNode
					.allChildrenIterator(true);
			while (nodeIterator.hasNext()) {
				TreeTableNode entry = nodeIterator.next();
				BOMLineNode node = (BOMLineNode) entry;

				TCComponentBOMLine childline = node.getBOMLine();
				String child_id = childline.getItem().getProperty("item_id");
				String child_revid = childline.getItemRevision().getProperty(
						"item_revision_id");
				String child_quantity = childline.getProperty("bl_quantity");

				if (child_quantity.equals("")) {
					child_quantity = "1";
				}

				double child_num = parent_num
						* Double.parseDouble(child_quantity);

				getAllNum(child_id, child_revid, child_num);
				getAllItem(node, child_num);
				// Only lines with children are recorded. The recursion above runs first, so
				// revisions deeper in the tree are appended before their parent's.
				if (entry.getChildCount() > 0) {
					_list.add(childline.getItemRevision());
				}

			}
		} catch (TCException e) {
			e.printStackTrace();
		}
	}
	public boolean ProcessMemoryTree(TCComponentBOMLine _line) throws Exception {
		System.out.println("MemoryTree OK!");
		ContreteMediator _mediator  = new ContreteMediator(_list, allcomp);
		// Clears the shared post-check map so results from an earlier run do not carry into this
		// one.
		CheckData_post.getCheckData_post().clearmap();
		MemoryTree _treeMemoryTree =new MaterialMemoryTree();
		_treeMemoryTree.CreateMemoryTree(toplinenode);
		_mediator.SetRootLine(toplinenode);
		_mediator.AddMemoryTree(_treeMemoryTree);
		
		_treeMemoryTree.toString();
		// 先检查
		_mediator.CheckPreMemoryTree();
		// Any error in the singleton response collection aborts: the user is told, errors are
		// written to the log, and the flag file is removed.
		if (CommandResponseCollection.Singleton().GetAllErrors().size() != 0) {
			MessageBox.post("检查过程出现错误,！", "提示",MessageBox.INFORMATION);
			WriteTempLog.WriteErrorToFile();
			File fie = new File(FileName);
			if (fie.exists()) {
				fie.delete();
			}
			return false;
		}else{
			_mediator.ProcessTree();
			
			return true;
		}
	}

	public void test() throws TCException {
		TCComponentItemRevision bomrev = null;
		TCComponent[] factoryNos = bomrev.getRelatedComponents("ZT2_FactoryNumber");
		if(factoryNos==null||factoryNos.length==0){
			return ;
		}
		int len = factoryNos.length;
		for(int i=0;i<len;i++){
			
		}
		
	}

}
