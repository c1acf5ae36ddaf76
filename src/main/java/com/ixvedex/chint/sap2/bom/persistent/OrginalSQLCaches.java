package com.ixvedex.chint.sap2.bom.persistent;

import com.ixvedex.chint.sap2.bom.core.BOMInfo;
import com.ixvedex.chint.sap2.bom.core.Component;
import com.ixvedex.chint.sap2.bom.core.Composite;
import com.ixvedex.chint.sap2.bom.orginal.DbPool_oracle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SQL of the original (calculated) BOM tree: one parameterised insert per parent-child line,
 * with its values, kept per parent item id.
 */
public class OrginalSQLCaches extends AbstractSQLCaches {
	/**
	 * parent item id -> statements of its child lines, in tree order.
	 */
	public Map<String, ArrayList<String>> m_TestTree = new LinkedHashMap<String, ArrayList<String>>();

	public OrginalSQLCaches(Component _root) {
		super(_root);
	}

	@Override
	public void Execute() throws Exception {
		// Clearing resets the visited check below, so a repeated Execute starts fresh.
		m_TestTree.clear();
		// A leaf root yields an empty map.
		if (m_Root instanceof Composite) {
			enum_tree((Composite) m_Root);
		}
	}

	@Override
	public Map<String, ArrayList<String>> getSQLTree() {
		return m_TestTree;
	}

	/**
	 * Depth-first; a composite shared by several parents is written once.
	 */
	private void enum_tree(Composite _parent) {
		String parentId = _parent.GetId();
		// The map doubles as the visited set. This also ends recursion if the tree holds a cycle.
		if (m_TestTree.containsKey(parentId)) {
			return;
		}
		ArrayList<String> sqlList = new ArrayList<String>();
		// The parent is put before recursing, so its key precedes its children's in iteration
		// order. The list is filled afterwards through the same reference.
		m_TestTree.put(parentId, sqlList);
		// When TableName is unset, the literal "TableName" goes into the statement.
		String table = DbPool_oracle.TableName == null ? "TableName" : DbPool_oracle.TableName;
		String sql = "INSERT INTO " + table + " (PITEMID,CITEMID,CITEMNUM) VALUES (?,?,?)";
		for (int i = 0; i < _parent.getChildren().size(); i++) {
			Component c = _parent.getChildren().get(i);
			// Children and their BOM infos are read by the same index, so the two lists must run
			// in parallel.
			BOMInfo info = _parent.getChildrenBomInfo().get(i);
			// The values are appended as text, not bound. The result reads like "INSERT ... [P1,
			// C1, 2]".
			sqlList.add(String.format("%s [%s, %s, %s]", sql, parentId, c.GetId(), info.getQuantity()));
			if (c instanceof Composite) {
				enum_tree((Composite) c);
			}
		}
	}
}
