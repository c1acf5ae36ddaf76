/*
 * A tree-table model with six named columns that reads each row from the HF04NodeBean stored as
 * the node's user object. getValueAt also answers column 9 (the BOM line) and column 10 (the bean
 * itself), beyond getColumnCount. This lets callers fetch them by index without showing them. It
 * returns null for any other column, node type or user object.
 */
package com.fentalin.plm.getGCTH;

import java.util.List;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

public class JTreeTableModel extends DefaultTreeTableModel {
	private String[] _names = { "BOM","工程图","操作", "零组件名称", "旧零组件ID", "新零组件ID"};//树结构对应的列名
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

	public int getColumnCount() {
		return _names.length;
	}

	public String getColumnName(int column) {
		// Only indexes 0 to 5 are valid here; a larger index throws
		// ArrayIndexOutOfBoundsException.
		return _names[column];
	}

	public Object getValueAt(Object node, int column) {
		Object value=null;
		HF04NodeBean bean=null;
		if(node instanceof DefaultMutableTreeTableNode) {
			DefaultMutableTreeTableNode mutableNode = (DefaultMutableTreeTableNode) node;
			Object o = mutableNode.getUserObject();
			if(o!=null && o instanceof HF04NodeBean) {
				bean = (HF04NodeBean)o;
				switch(column) {
				case 0://BOM
					value = bean.getObjString();
					break;
				case 1://工程图
					value = bean.getGctSelect();
					break;
				case 2://操作
					value = bean.getCz();
					break;
				case 3://零组件名称
					value = bean.getObjName();
					break;
				case 4://旧零组件ID
					value = bean.getItemIdOld();
					break;
				case 5://新零组件ID
					value = bean.getItemIdNew();
					break;
				case 9://当前行的BOMLINE
					value =bean.getBomLine();
					break;
				case 10://节点数据对象
					value=bean;
					break;
				}
			}
		}
		return value;
	}
	/**
	 * 使表格可以进行编辑
	 */
	public boolean isCellEditable(Object node, int column) {
		return true;
	}

}
