/*
 * Table model that turns tree nodes holding NodeBean user objects into eight named columns. The
 * length of the name array sets the column count, and getValueAt maps each column index to one
 * NodeBean getter in the same order as those names. Nodes that are not
 * DefaultMutableTreeTableNode, or whose user object is not a NodeBean, give null in every column.
 */
package com.ixvedex.ml.tcm.outfile.ML_01;

import com.ixvedex.ml.tcm.outfile.bean.NodeBean;

import java.util.List;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

public class JTreeTableModel extends DefaultTreeTableModel {

	/**
	 * Order matters: index 0 to 7 here must match the case labels in getValueAt, and the table
	 * expects the checkbox value at index 2.
	 */
	private String[] _names = { "DBOM对象", "EBOM对象", "选中", "EBOMID", "物料描述", "数量", "发布状态", "对应父节点" };
	
	private List<Integer> isNotEditableRow;
	public List<Integer> getIsNotEditableRow() {
		return isNotEditableRow;
	}

	public void setIsNotEditableRow(List<Integer> isNotEditableRow) {
		this.isNotEditableRow = isNotEditableRow;
	}

	public JTreeTableModel(TreeTableNode node) {
		super(node);
	}

	@Override
	public int getColumnCount() {
		return _names.length;
	}

	@Override
	public String getColumnName(int column) {
		// An index outside 0 to 7 throws ArrayIndexOutOfBoundsException, because the array is read
		// directly.
		return _names[column];
	}

	@Override
	public Object getValueAt(Object node, int column) {
		Object value = null;
		if (node instanceof DefaultMutableTreeTableNode) {
			DefaultMutableTreeTableNode mutableNode = (DefaultMutableTreeTableNode) node;
			Object o = mutableNode.getUserObject();
			// The instanceof check is false for null, so a node without a user object falls
			// through and returns null.
			if (o != null && o instanceof NodeBean) {
				NodeBean bean = (NodeBean) o;
				switch (column) {
				case 0:
					value = bean.getDbom();
					break;
				case 1:
					value = bean.getEbom();
					break;
				case 2:
					// Column 2 carries the label, which JTreeTable draws as a checkbox when it is
					// "0" or "1".
					value = bean.getLabel();
					break;
				case 3:
					value = bean.getEbomId();
					break;
				case 4:
					value = bean.getEbomDesc();
					break;
				case 5:
					value = bean.getNum();
					break;
				case 6:
					value = bean.getRefreshStatus();
					break;
				case 7:
					value = bean.getParentString();
					break;
				// Any index past 7 leaves value as null.
				default:
					break;
				}
			}
		}
		return value;
	}

	//允许编辑
	@Override
	public boolean isCellEditable(Object node, int column) {
		// True for every node and column, so the model never blocks an edit.
		return true;
	}
	
}
