// Stand-in for the host's classification class tree: the data file's "classes" under their "parent" classes.
package com.teamcenter.rac.classification.common;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import com.alibaba.fastjson2.JSONObject;

import hoststub.Store;

public class G4MTree extends JTree {
	private static final long serialVersionUID = 1L;

	/** A class of the tree: its id and name. */
	public static class ClassNode {
		public final String classId;
		public final String name;

		ClassNode(String classId, String name) {
			this.classId = classId;
			this.name = name;
		}

		@Override
		public String toString() {
			return name == null || name.isEmpty() ? classId : name + " (" + classId + ")";
		}
	}

	public G4MTree() {
		JSONObject classes = Store.get().section("classes");
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("分类");
		Map<String, DefaultMutableTreeNode> nodes = new HashMap<String, DefaultMutableTreeNode>();
		for (String id : classes.keySet()) {
			nodes.put(id, new DefaultMutableTreeNode(new ClassNode(id, classes.getJSONObject(id).getString("name"))));
		}
		for (String id : classes.keySet()) {
			DefaultMutableTreeNode parent = nodes.get(classes.getJSONObject(id).getString("parent"));
			(parent == null || parent == nodes.get(id) ? root : parent).add(nodes.get(id));
		}
		setModel(new DefaultTreeModel(root));
	}

	/** Opens the tree down to the class and selects it, so its objects are shown. */
	public void expandToClass(String classId) {
		Enumeration<?> e = ((DefaultMutableTreeNode) getModel().getRoot()).depthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.getUserObject() instanceof ClassNode && ((ClassNode) node.getUserObject()).classId.equals(classId)) {
				TreePath path = new TreePath(node.getPath());
				expandPath(path);
				setSelectionPath(path);
				scrollPathToVisible(path);
				return;
			}
		}
	}
}
