/*
 * Keeps a shared list of memory trees that callers add before processing, and declares the steps a
 * concrete mediator must supply: pre-check, tree processing, post-check, SQL processing and
 * database update.
 */
package com.ixvedex.chint.sap2.bom.mediator;

import com.ixvedex.chint.sap2.bom.core.MemoryTree;

import java.io.IOException;
import java.util.Vector;

//抽象中介者
public abstract class AbstractMediator {
	protected Vector<MemoryTree> m_vecMemoryTrees;
	
	public AbstractMediator() {
		super();
		m_vecMemoryTrees = new Vector<MemoryTree>();
	}
	public void AddMemoryTree(MemoryTree _tree) {
		m_vecMemoryTrees.add(_tree);
	}
	public Vector<MemoryTree> getAllMemoryTree() {
		return m_vecMemoryTrees;
	}
	public abstract void CheckPreMemoryTree();
	public abstract void ProcessTree() throws IOException;
	public abstract void CheckPostMemoryTree();
	public abstract void ProcessSQL();
	public abstract void UpdateDB();
}
