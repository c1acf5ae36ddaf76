/*
 * Walks a Teamcenter BOM depth-first from a given line and records, per parent item_id, which
 * child items that parent is made of and in what quantity. Each line is classed by sending a
 * Suspend-level request down the CommandFactory chain and reading its "virtual" flag. Virtual
 * lines are not recorded; children of a virtual parent go under the nearest non-virtual ancestor,
 * with quantities multiplied on the way. enum_node and enum_tree call each other so that a line's
 * children are handled before the line itself is recorded. The map persists across ProcessBomTree
 * calls.
 */
package com.ixvedex.chint.sap2.bom.deprecated;

import com.ixvedex.chint.sap2.bom.logicCommand.CommandFactory;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandLevel;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandRequest;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandResponse;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;

import java.util.HashMap;
import java.util.Map;

public class RecurseBomLine {
	/**
	 * Keyed by parent item_id; each value holds that parent's children.
	 */
	private Map<String, CachesBomNodes> m_Bomtree = new HashMap<String, CachesBomNodes>();

	public Map<String, CachesBomNodes> GetCachesTree() {
		return m_Bomtree;
	}

	private CachesBomNodes ConstructTreeNodes(TCComponentBOMLine bomline, TCComponentItem _Parentchild,
			TCComponentItem _ChildComponent, double Quantity) throws TCException {

		// Keys look like "P1@C7", built from the parent's and the child's item_id, so the same
		// child seen twice under one parent has its quantities merged.
		String key = "";
		if (_ChildComponent != null) {
			key = String.format("%s@%s", _Parentchild.getStringProperty("item_id"),
					_ChildComponent.getStringProperty("item_id"));
		} else {
			key = String.format("%s@%s", _Parentchild.getStringProperty("item_id"),
					bomline.getItem().getStringProperty("item_id"));
		}
		String ParentKeyString = _Parentchild.getStringProperty("item_id");
		CachesBomLine _line = new CachesBomLine(bomline, key, _Parentchild, _ChildComponent, Quantity);
		CachesBomNodes treeNodes = null;
		if (m_Bomtree.containsKey(ParentKeyString)) {
			treeNodes = m_Bomtree.get(ParentKeyString);
		} else {
			treeNodes = new CachesBomNodes();
			m_Bomtree.put(ParentKeyString, treeNodes);
		}
		treeNodes.AddBomLine(_line);
		return treeNodes;
	}

	public void ProcessBomTree(TCComponentBOMLine Line) throws TCException {
		enum_node(Line);
	}

	private void enum_node(TCComponentBOMLine Line) throws TCException {
		enum_tree(Line);
		// The start line has no parent, so only its descendants are ever recorded.
		if (Line.parent() == null) {
			return;
		}
		// A blank bl_quantity counts as 1, as in MemoryTree; other text that is not a number
		// still throws NumberFormatException and stops the walk.
		String _num = Line.getStringProperty("bl_quantity");
		Double TotalSize = _num.equals("") ? 1.0 : Double.parseDouble(_num);
		System.out.println(Line.getItem().getStringProperty("object_name"));
		if (this.IsRealPartOrVirtualPart(Line)) {
			return;
		}
		if (this.IsRealPartOrVirtualPart(Line.parent())) {
			// Runs only while the virtual parent's own item has no node in the map.
			if (!m_Bomtree.containsKey(Line.parent().getItem().getStringProperty("item_id"))) {
				CaluateLevel TopLine = this.FindParentRealPartPosition(Line, TotalSize);
				// If the command chain fails, no ancestor is found and this line is not recorded.
				if (TopLine.m_topLine != null) {
					ConstructTreeNodes(Line, TopLine.m_topLine.getItem(), null, TopLine.m_totalSize);
				}
				// Step 1:查找出 虚拟零件上的真零件
				// Step 3: 统计真零件的数
				// Step 4:把真零件的组成列表写入到Treenode上
			}
		} else {
			// A non-virtual parent takes the line directly with its own quantity, e.g. 4 of C7
			// under P1 becomes "P1@C7" with 4.0.
			ConstructTreeNodes(Line, Line.parent().getItem(), null, TotalSize);
		}

	}

	private void enum_tree(TCComponentBOMLine Line) throws TCException {
		AIFComponentContext[] child = Line.getChildren();
		// A parent already present in the map got its lines from its first occurrence, so a
		// repeated one is not walked again.
		if (child.length == 0 || m_Bomtree.containsKey(Line.getItem().getStringProperty("item_id")))
			return;
		for (AIFComponentContext aifComponentContext : child) {
			this.enum_node((TCComponentBOMLine) aifComponentContext.getComponent());
		}

	}

	/**
	 * Sends a Skip-level request and returns its "Expend" flag, or false when the response is not
	 * successful.
	 */
	private boolean IsExpendBomLine(TCComponentBOMLine _Bomline) {
		CommandRequest requst = new CommandRequest(new CommandLevel(CommandLevel.ProcessLevel.Skip), _Bomline);
		CommandResponse Response = CommandFactory.CreateInstance().handleMessage(requst);
		if (Response.getSuccessed()) {
			return (boolean) Response.getDataMap().get("Expend");
		}
		return false;
	}

	/**
	 * True means the chain marked the line virtual. An unsuccessful response counts as not
	 * virtual.
	 */
	private boolean IsRealPartOrVirtualPart(TCComponentBOMLine _Bomline) {
		CommandRequest requst = new CommandRequest(new CommandLevel(CommandLevel.ProcessLevel.Suspend), _Bomline);
		CommandResponse Response = CommandFactory.CreateInstance().handleMessage(requst);
		if (Response.getSuccessed()) {
			return (boolean) Response.getDataMap().get("virtual");
		}
		return false;

	}

	/**
	 * Result of FindParentRealPartPosition: the nearest non-virtual ancestor line and the quantity
	 * accumulated up to it.
	 */
	public class CaluateLevel {
		public Double m_totalSize;
		public TCComponentBOMLine m_topLine;
	}

	/**
	 * Multiplies quantities up through virtual parents, e.g. child 2 under virtual parent 3 gives
	 * 6 for the next real parent. If the command fails, m_topLine stays null.
	 */
	private CaluateLevel FindParentRealPartPosition(TCComponentBOMLine _childline, Double _totalQuantity)
			throws TCException {
		CommandRequest requst = new CommandRequest(new CommandLevel(CommandLevel.ProcessLevel.Suspend),
				_childline.parent());
		CommandResponse Response = CommandFactory.CreateInstance().handleMessage(requst);
		CaluateLevel ret = new CaluateLevel();
		if (Response.getSuccessed()) {
			if ((boolean) Response.getDataMap().get("virtual")) {
				String _num = _childline.parent().getStringProperty("bl_quantity");
				// A blank quantity on the virtual parent counts as 1, as in enum_node.
				_totalQuantity = _totalQuantity * (_num.equals("") ? 1.0 : Double.parseDouble(_num));
				// The deeper call's result replaces ret, so a failure further up also leaves
				// m_topLine null.
				ret = this.FindParentRealPartPosition(_childline.parent(), _totalQuantity);
			} else {
				ret.m_topLine = _childline.parent();
				ret.m_totalSize = _totalQuantity;
				return ret;
			}
		}
		return ret;
	}
}
