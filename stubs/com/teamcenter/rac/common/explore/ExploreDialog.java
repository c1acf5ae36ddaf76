// Stand-in for the host's explore dialog: a plain dialog with a tree of the given objects and their children;
// OK reports the picked nodes as property "ExploreDialogSelectionChanged" (AIFComponentContext[]).
package com.teamcenter.rac.common.explore;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCSession;

public class ExploreDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final DefaultMutableTreeNode top = new DefaultMutableTreeNode("Objects");
	private final DefaultTreeModel model = new DefaultTreeModel(top);
	private final JTree tree = new JTree(model);

	public ExploreDialog(Frame parent, TCSession session, AIFComponentContext[] contexts) {
		super(parent, "Explore", false);
		for (AIFComponentContext c : contexts) {
			top.add(node(c));
		}
		model.reload();
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.addTreeWillExpandListener(new TreeWillExpandListener() {
			@Override
			public void treeWillExpand(TreeExpansionEvent event) {
				expand((DefaultMutableTreeNode) event.getPath().getLastPathComponent());
			}

			@Override
			public void treeWillCollapse(TreeExpansionEvent event) {
			}
		});
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			List<AIFComponentContext> picked = new ArrayList<AIFComponentContext>();
			TreePath[] paths = tree.getSelectionPaths();
			for (int i = 0; paths != null && i < paths.length; i++) {
				Object o = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
				if (o instanceof AIFComponentContext) {
					picked.add((AIFComponentContext) o);
				}
			}
			dispose();
			firePropertyChange("ExploreDialogSelectionChanged", null, picked.toArray(new AIFComponentContext[0]));
		});
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(400, 460);
		setLocationRelativeTo(parent);
	}

	/** A node whose children are read when it is first expanded (a placeholder child marks that it may have some). */
	private DefaultMutableTreeNode node(AIFComponentContext c) {
		DefaultMutableTreeNode n = new DefaultMutableTreeNode(c);
		n.add(new DefaultMutableTreeNode(""));
		return n;
	}

	private void expand(DefaultMutableTreeNode n) {
		if (!(n.getUserObject() instanceof AIFComponentContext) || n.getChildCount() != 1
				|| ((DefaultMutableTreeNode) n.getChildAt(0)).getUserObject() instanceof AIFComponentContext) {
			return;
		}
		n.removeAllChildren();
		try {
			AIFComponentContext[] children = ((AIFComponentContext) n.getUserObject()).getComponent().getChildren();
			for (int i = 0; children != null && i < children.length; i++) {
				n.add(node(children[i]));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		model.nodeStructureChanged(n);
	}
}
