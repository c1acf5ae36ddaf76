/*
 * Builds a JTree test dialog that loads children lazily. The root gets two province nodes, and the
 * first gets five city children. Double-clicking a node or expanding it replaces its current
 * children with a fixed set of five, once per node. The map records loaded nodes so they are
 * skipped later. getTreePanel must run before the node building in initUI, because it creates
 * topNode, tree and t_model.
 */
package com.ixvedex.chint.sap2.test;

import com.ixvedex.chint.sap2.util.KUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class TreeTestDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	protected DefaultMutableTreeNode topNode;
	protected Mytree tree;
	
	private DefaultTreeCellRenderer treeCellRenderer;
	private DefaultTreeModel t_model;
	
	/**
	 * Works as a set of nodes whose children were already replaced; the stored value is always 1
	 * and only key presence is checked.
	 */
	Map<DefaultMutableTreeNode,Integer> map = new HashMap<DefaultMutableTreeNode,Integer>();
	public void initUI() {
		setTitle("JTree测试");
		setPreferredSize(new Dimension(1200, 480));
		setMinimumSize(new Dimension(800, 300));
		setLayout(new BorderLayout());

		ImageIcon collapsed = new ImageIcon("collapsed.gif");
		ImageIcon expanded = new ImageIcon("expanded.gif");
		ImageIcon open = new ImageIcon("open.gif");
		ImageIcon close = new ImageIcon("close.gif");
		ImageIcon leaf = new ImageIcon("leaf.gif");
		
		// Calls getTreePanel here, which creates topNode, tree and t_model before the loops below
		// use them.
		add(BorderLayout.CENTER, getTreePanel());
		
		show();
		
		String strs[] = {"浙江","江苏"};
		List<String> lists = new ArrayList<>();
		lists.add("杭州");
		lists.add("温州");
		lists.add("丽水");
		lists.add("湖州");
		lists.add("嘉兴");
		Map<String, List<String>> maps = new HashMap<String, List<String>>();
		maps.put("浙江", lists);
		
		List<DefaultMutableTreeNode> childs = new ArrayList<>();
		// Only "浙江" has an entry in maps, so it gets five children and "江苏" stays a leaf.
		for(int i=0; i<strs.length; i++){
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(strs[i]);
			
			if(maps.containsKey(strs[i])){
				 List<String> list = maps.get(strs[i]);
				 for(int j=0; j<list.size(); j++){
					 DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(list.get(j));
					 node.add(childNode);
					 
					 childs.add(childNode);
				 }
			}
			
			topNode.add(node);
		}
		
		
		KUtil.expandTree(tree, new TreePath(topNode));
		for(int i=0; i<childs.size(); i++){
			tree.collapsePath(new TreePath(childs.get(i)));
		}
		
		// The nodes were added straight to topNode without model events, so the model is reloaded
		// to make the tree show them.
		t_model.reload(topNode);
		
		addListener();

	}
	
	public void addListener(){
		tree.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				System.out.println("mouseClicked");
				super.mouseClicked(e);
			}
			
			
			@Override
			public void mousePressed(MouseEvent e) {
				System.out.println("mousePressed");
				try{
					// Returns null when the press is not on a row, which ends the handler.
					TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
					if(selPath == null || selPath.getLastPathComponent()==null){
						return;
					}
					if(e.getClickCount() == 2){
						// Defers the node change until the current mouse event has been handled.
						SwingUtilities.invokeLater(new Runnable() {
							
							@Override
							public void run() {
								DefaultMutableTreeNode node = (DefaultMutableTreeNode)selPath.getLastPathComponent();
								if(map.containsKey(node)){
									return;
								}
								
								List<String> lists = new ArrayList<>();
								lists.add("杭州1");
								lists.add("温州1");
								lists.add("丽水1");
								lists.add("湖州1");
								lists.add("嘉兴1");
								
								// Counts the old children before the new ones are added, so the
								// removal loop below touches only them. Example: 5 old children
								// become 10, removing indices 4 down to 0 leaves the 5 new ones.
								int cout = node.getChildCount();
								for(int i=0; i<lists.size(); i++){
									DefaultMutableTreeNode child = new DefaultMutableTreeNode(lists.get(i));
									t_model.insertNodeInto(child, node, node.getChildCount());
									// The child is already under node, so add detaches it and
									// appends it again; each child still appears only once.
									node.add(child);
								}
								
								map.put(node, 1);
								
								// drop the children that existed before loading
								for(int i=cout-1; i>-1; i--){
									node.remove(i);
								}
								
								// node.remove sends no model events, so a full reload is needed
								// for the tree to redraw.
								t_model.reload();
								
								// Re-expands the path because the reload collapses the view.
								tree.expandPath(selPath);
								
							};
						});

					}
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		});
		
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			
			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				
				TreePath path = event.getPath();
				if(path != null){
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
					// Leaves the root and already loaded nodes alone; a node with no children is a
					// leaf and cannot be expanded, so only nodes that already have children reach
					// the else branch.
					if(map.containsKey(node) || node.isRoot()){
						
					}else{
						// Uses the same count-then-remove-the-oldest approach as the double-click
						// handler, but with the "2" labels.
						int cout = node.getChildCount();
						t_model.nodeStructureChanged(node);
						
						List<String> lists = new ArrayList<>();
						lists.add("杭州2");
						lists.add("温州2");
						lists.add("丽水2");
						lists.add("湖州2");
						lists.add("嘉兴2");
						
						for(int i=0; i<lists.size(); i++){
							DefaultMutableTreeNode child = new DefaultMutableTreeNode(lists.get(i));
							node.add(child);
						}
						
						map.put(node, 1);
						
						for(int i=cout-1; i>-1; i--){
							node.remove(i);
						}
						
						// Notifies the model after the removals so the expanded node shows only
						// the new children.
						t_model.nodeStructureChanged(node);
						
						TreePath selPath = new TreePath(node);
					}
					
					System.out.println(path.getLastPathComponent());
				}
				
			}
			
			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				
			}
		});
	}
	
	public static void  main(String args[]){
		new TreeTestDialog().initUI();
	}

	private JPanel getTreePanel(){
		JPanel panel = new JPanel(new BorderLayout());

		topNode = new DefaultMutableTreeNode("root");
		tree = new Mytree(topNode);
		tree.setEditable(false);
		tree.setRootVisible(true);
		tree.putClientProperty("JTree.lineStype", "Angled");
		treeCellRenderer = new DefaultTreeCellRenderer() {
			
			private static final long serialVersionUID = 1L;

			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
					boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				return (super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus));
			}

		};

		// Keeps the tree's own DefaultTreeModel so the listeners can insert nodes and fire change
		// events on it.
		t_model = (DefaultTreeModel) tree.getModel();
		JScrollPane scroll = new JScrollPane(tree);
		panel.add(BorderLayout.CENTER,scroll);
		
		return panel;
	}

}
