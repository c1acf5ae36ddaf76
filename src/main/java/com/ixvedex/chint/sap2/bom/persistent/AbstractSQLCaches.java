package com.ixvedex.chint.sap2.bom.persistent;

import com.ixvedex.chint.sap2.bom.core.Component;

import java.util.ArrayList;
import java.util.Map;

/**
 * Turns a calculated memory tree into SQL statements, grouped by parent item id.
 */
public abstract class AbstractSQLCaches {
	/**
	 * The root may be any Component. Each subclass decides what a non-composite root yields.
	 */
	protected Component m_Root;

	public AbstractSQLCaches(Component _root) {
		m_Root = _root;
	}

	/**
	 * Walks the tree from the root and builds the statements.
	 */
	public abstract void Execute() throws Exception;

	/**
	 * The statements built by Execute: parent item id -> statements of its child lines.
	 */
	public abstract Map<String, ArrayList<String>> getSQLTree();
}
