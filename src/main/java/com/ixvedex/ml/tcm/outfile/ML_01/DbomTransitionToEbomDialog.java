/*
 * Shows a tree table of DBOM rows paired with EBOM items, lets the user tick EBOM rows in the
 * selection column, and on confirm rebuilds the EBOM structures in Teamcenter from the ticked
 * rows. Each row's state sits in the NodeBean user object of a DefaultMutableTreeTableNode, whose
 * label is "1" when ticked and "0" otherwise. A click in column 2 flips that label after checks
 * against higher levels, and isHaveBom spreads the new value down to rows that match the item's
 * existing BOM children. Confirm walks the tree through adaptiveVariants, which gathers revisions
 * level by level, writes deeper levels first, and calls recreateBom to replace each top line's
 * children before it sets quantities. Refresh disposes this dialog and runs
 * DbomTransitionToEbomCommand again.
 */
package com.ixvedex.ml.tcm.outfile.ML_01;

import com.ixvedex.ml.tcm.outfile.bean.NodeBean;
import com.ixvedex.ml.tcm.outfile.util.Adapter;
import com.ixvedex.ml.tcm.outfile.util.MethodUtil;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

public class DbomTransitionToEbomDialog extends AbstractAIFDialog implements  ActionListener, MouseListener{

	private static final long serialVersionUID = 1L;
	private TCSession session;
	private InterfaceAIFComponent comp;
	/**
	 * getJTreeTable hands this same list instance to both the model and the table, so both work
	 * from one row set.
	 */
	private List<Integer> isNotEditableRow = new ArrayList<>();
	/**
	 * Root of the tree shown in the table; actionPerformed starts the conversion at its first
	 * child.
	 */
	private DefaultMutableTreeTableNode node;
	/**
	 * Index 2 ("选中") is the tick column that mouseClicked reacts to, and the 8 titles feed the
	 * width rule in getJTreeTable.
	 */
	private String[] header = {"DBOM对象","EBOM对象","选中","EBOMID","物料描述","数量","发布状态","对应父节点"};
	private JPanel titlePanel;
	private JLabel titleLabel;
	private JTreeTable table;
	private JTreeTableModel model;
	private JPanel rootPanel;
	private JButton okButton;
	private JButton celButton;
	private JButton refreshButton;
	/**
	 * Item types read from the preference in the constructor; adaptiveVariants leaves out DBOM
	 * items whose type is in this list.
	 */
	private List<String> preList = new ArrayList<>(); 
	public DbomTransitionToEbomDialog(InterfaceAIFComponent comp, TCSession session,DefaultMutableTreeTableNode node){
		super(false);
		this.session = session;
		this.comp = comp;
		this.node = node;
		// Each value of the string-list preference becomes one preList entry; init runs last and
		// ends with show(), so creating the dialog also displays it.
		String[] prefValues = session.getPreferenceService().getStringValues("Connor_DBOM_Type");
		System.out.println("prefValuse"+prefValues.toString());
		for(String pref :prefValues){
			preList.add(pref);
		}
		init();
	}
	private void init(){
		setTitle("DBOM转EBOM");
		setPreferredSize(new Dimension(800,600));
		titlePanel = new JPanel();
		titleLabel = new JLabel("DBOM转EBOM");
		titleLabel.setFont(new Font("宋体",Font.BOLD,18));
		titlePanel.add(titleLabel);
		JPanel panel = new JPanel();
		panel.add(titlePanel,BorderLayout.NORTH);
		// Only the header is used here; with partsTable null, getJTreeTable builds a new table
		// over node.
		table = getJTreeTable(null, null, header, null);
		table.addMouseListener(this);
		new Adapter(table);
		rootPanel = new JPanel(new FlowLayout());
		okButton = new JButton("确认");
		celButton = new JButton("取消");
		refreshButton = new JButton("刷新");
		rootPanel.add(okButton);
		rootPanel.add(celButton);
		rootPanel.add(refreshButton);
		createActionEvent();
		setLayout(new BorderLayout());
		add(panel,BorderLayout.NORTH);
		add(new JScrollPane(table),BorderLayout.CENTER);
		add(rootPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
		show();
	}
	public void createActionEvent(){
		okButton.addActionListener(this);
		celButton.addActionListener(this);
		refreshButton.addActionListener(this);
	}
	/**
	 * Builds a table only when partsTable is null and otherwise returns it unchanged; dtm and
	 * values are never read. With the 8 headers, 100 × 8 = 800 is below 1500, so the table keeps
	 * the 188/150/55 widths of the first three columns and resizes the next column. Only 15 or
	 * more titles would set every column to 100 and turn auto-resize off.
	 */
	public JTreeTable getJTreeTable(JTreeTable partsTable,DefaultTableModel dtm,Object[] titleNames,Object[][] values){
		int simpleLen = 100;
		int totleLen = 1500;// 总体宽度
		if (partsTable == null) {
			model = new JTreeTableModel(node);
			model.setIsNotEditableRow(isNotEditableRow);
			partsTable = new JTreeTable(model);
			partsTable.setIsNotEditableRow(isNotEditableRow);
			partsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			partsTable.setRowHeight(30);
			partsTable.expandAll();
			partsTable.getColumnModel().getColumn(0).setPreferredWidth(188);
			partsTable.getColumnModel().getColumn(1).setPreferredWidth(150);
			partsTable.getColumnModel().getColumn(2).setPreferredWidth(55);
			partsTable.setHighlighters(HighlighterFactory
					.createSimpleStriping());
			if ((simpleLen * titleNames.length) >= totleLen) {
				for (int i = 0; i < titleNames.length; i++) {
					partsTable.getColumnModel().getColumn(i).setPreferredWidth(simpleLen);
				}
				partsTable.setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
			} else {
				partsTable.setAutoResizeMode(JXTable.AUTO_RESIZE_NEXT_COLUMN);
			}
			return partsTable;
		}
		return partsTable;
	}
	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			TreePath treePath = table.getPathForLocation(e.getX(), e.getY());
			if(treePath!=null){
				DefaultMutableTreeTableNode node = (DefaultMutableTreeTableNode) treePath.getLastPathComponent();
				NodeBean nodeBean = (NodeBean) node.getUserObject();
				String itemId = nodeBean.getDbom();
				if(itemId!=null&&!itemId.isEmpty()){
					try {
						TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Item");
						// The item id is the DBOM text before the first '-', so "A100-01" searches
						// "A100"; an empty result makes [0] throw, and the catch below only prints
						// it.
						TCComponentItem item = itemType.findItems(itemId.split("-")[0])[0];
						Activator.getDefault().openPerspective("com.teamcenter.rac.ui.perspectives.navigatorPerspective");
						Activator.getDefault().openComponents("com.teamcenter.rac.ui.perspectives.navigatorPerspective",new InterfaceAIFComponent[] {item});
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}else if (e.getClickCount()>0) {
			// The column comes from the header at the click's x position, so any row in column 2
			// qualifies.
			int selectColumn = this.table.getTableHeader().columnAtPoint(
					e.getPoint());
			if (selectColumn != 2) {
				return;
			}
			TreePath treePath = table.getPathForLocation(e.getX(), e.getY());
			if(treePath!=null){
				DefaultMutableTreeTableNode node = (DefaultMutableTreeTableNode) treePath.getLastPathComponent();
				NodeBean nodeBean = (NodeBean) node.getUserObject();
				if (getTopRefresh(node)) {
					MessageBox.post("上层已勾选发布的对象，下层不允许勾选！", "错误", MessageBox.ERROR);
					return;
				} else if(getTopProcessRefresh(node)){
					MessageBox.post("上层已勾选流程中的对象，下层不允许勾选！", "错误", MessageBox.ERROR);
					return;
				}
				DefaultMutableTreeTableNode parentNode = (DefaultMutableTreeTableNode) node.getParent();
				if(parentNode!=null&&parentNode.getParent()!=null){
					DefaultMutableTreeTableNode rootNode = (DefaultMutableTreeTableNode) parentNode.getParent();
					NodeBean rootNodeBean = (NodeBean) rootNode.getUserObject();
					if(!rootNodeBean.getDbom().equals("顶层")&&!getTop(node)&&nodeBean.getLabel().equals("0")){
						MessageBox.post("上层未勾选对象，下层不允许勾选！", "错误", MessageBox.ERROR);
						return;
					}
				}
				TCComponentItemType itemType;
				try {
					itemType = (TCComponentItemType) session.getTypeComponent("Item");
					// Ticking is refused when any child of the same parent already holds "1",
					// which keeps at most one tick per level; unticking has no such check.
					if(nodeBean.getLabel().equals("0")){
						if(parentNode!=null){
							for(int i=0;i<parentNode.getChildCount();i++){
								DefaultMutableTreeTableNode childNode = (DefaultMutableTreeTableNode) parentNode.getChildAt(i);
								NodeBean childBean = (NodeBean) childNode.getUserObject();
								if(childBean.getLabel().equals("1")){
									MessageBox.post("同一层级只允许选中一个！", "错误", MessageBox.ERROR);
									return;
								}
							}
						}
						nodeBean.setLabel("1");
						isHaveBom(node, nodeBean.getEbomId(), "1",itemType);
					}else if(nodeBean.getLabel().equals("1")){
						nodeBean.setLabel("0");
						isHaveBom(node, nodeBean.getEbomId(), "0",itemType);
					}
					// Simulate a TAB key press so the table repaints the changed check state
					Robot robot = new Robot();
					robot.keyPress(KeyEvent.VK_TAB);
					robot.keyRelease(KeyEvent.VK_TAB);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		
		}
	}
	/**
	 * Copies status onto rows that match the BOM of item parentID. It takes the first search hit's
	 * latest revision, and only if it has view references opens a BOM window and lists its child
	 * lines. It then scans the children of every child of node's parent (node included), and for
	 * each BOM line updates the first child row whose EBOM id equals the line's item id, recursing
	 * from that row with its own id. Because haveItemID restarts for each BOM line, a repeated id
	 * is set once per line.
	 */
	private void isHaveBom(DefaultMutableTreeTableNode node,String parentID,String status,TCComponentItemType itemType) throws TCException{
		TCComponentItem item = itemType.findItems(parentID)[0];
		TCComponentItemRevision itemRevision = item.getLatestItemRevision();
		TCComponent[] tcComponents = itemRevision.getReferenceListProperty("view");
		// Without a BOM view there are no child lines, so no row below is touched.
		if(tcComponents.length>0){
			TCComponentBOMWindow bomWindow = ((TCComponentBOMWindowType) session.getTypeComponent("BOMWindow")).create(null);
			AIFComponentContext[] bomChildren = bomWindow.setWindowTopLine(item, itemRevision, null, null).getChildren();
			tcComponents = new TCComponent[bomChildren.length];
			for(int c=0;c<bomChildren.length;c++){
				tcComponents[c] = (TCComponent) bomChildren[c].getComponent();
			}
			for(int ii=0;ii<node.getParent().getChildCount();ii++){
				DefaultMutableTreeTableNode tableNode = (DefaultMutableTreeTableNode) node.getParent().getChildAt(ii);
				if(tableNode.getChildCount()>0){
					for(int i=0;i<tcComponents.length;i++){
						TCComponent childBomLine = tcComponents[i];
						List<String> haveItemID = new ArrayList<>();
						for(int j=0;j<tableNode.getChildCount();j++){
							String childItemId = childBomLine.getStringProperty("bl_item_item_id");
							NodeBean childNodeBean = (NodeBean) tableNode.getChildAt(j).getUserObject();
							if(childItemId.equals(childNodeBean.getEbomId())&&!haveItemID.contains(childNodeBean.getEbomId())){
								haveItemID.add(childNodeBean.getEbomId());
								childNodeBean.setLabel(status);
								isHaveBom((DefaultMutableTreeTableNode) tableNode.getChildAt(j), childNodeBean.getEbomId(), status,itemType);
							}
						}
					}
				}
			}
			bomWindow.close();
		}
	}
	/**
	 * True when the parent or one of its siblings (the grandparent's children) is labelled "1";
	 * false for nodes with fewer than two ancestors.
	 */
	private boolean getTop(DefaultMutableTreeTableNode node){
		boolean result = false;
		DefaultMutableTreeTableNode parentNode = (DefaultMutableTreeTableNode) node.getParent();
		if(parentNode!=null){
			DefaultMutableTreeTableNode rootNode = (DefaultMutableTreeTableNode) parentNode.getParent();
			if(rootNode!=null){
				for(int i=0;i<rootNode.getChildCount();i++){
					DefaultMutableTreeTableNode childNode = (DefaultMutableTreeTableNode) rootNode.getChildAt(i);
					NodeBean childBean = (NodeBean) childNode.getUserObject();
					if(childBean.getLabel().equals("1")){
						result = true;
						return result;
					}
				}
			}
		}
		return result;
	}
	/**
	 * Climbs the tree. Each call scans the grandparent's children for one that is ticked and has a
	 * non-empty status other than "属性发布", and for each child that fails it recurses, which scans
	 * the next level up. Recursion stops where no grandparent exists, so the root itself is never
	 * tested.
	 */
	private boolean getTopRefresh(DefaultMutableTreeTableNode node){
		boolean result = false;
		DefaultMutableTreeTableNode parentNode = (DefaultMutableTreeTableNode) node.getParent();
		if(parentNode!=null){
			DefaultMutableTreeTableNode rootNode = (DefaultMutableTreeTableNode) parentNode.getParent();
			if(rootNode!=null){
				for(int i=0;i<rootNode.getChildCount();i++){
					DefaultMutableTreeTableNode childNode = (DefaultMutableTreeTableNode) rootNode.getChildAt(i);
					NodeBean childBean = (NodeBean) childNode.getUserObject();
					if(childBean.getLabel().equals("1")&&!childBean.getRefreshStatus().equals("属性发布")&&!childBean.getRefreshStatus().isEmpty()){
						result =  true;
						return result;
					}else if(getTopRefresh(childNode)){
						result = true;
						return result;
					}
				}
			}
		}
		return result;
	}
	/**
	 * Same climb as getTopRefresh, but matches a ticked row whose status is exactly "流程中".
	 */
	private boolean getTopProcessRefresh(DefaultMutableTreeTableNode node){
		boolean result = false;
		DefaultMutableTreeTableNode parentNode = (DefaultMutableTreeTableNode) node.getParent();
		if(parentNode!=null){
			DefaultMutableTreeTableNode rootNode = (DefaultMutableTreeTableNode) parentNode.getParent();
			if(rootNode!=null){
				for(int i=0;i<rootNode.getChildCount();i++){
					DefaultMutableTreeTableNode childNode = (DefaultMutableTreeTableNode) rootNode.getChildAt(i);
					NodeBean childBean = (NodeBean) childNode.getUserObject();
					if(childBean.getLabel().equals("1")&&childBean.getRefreshStatus().equals("流程中")){
						result =  true;
						return result;
					}else if(getTopProcessRefresh(childNode)){
						result = true;
						return result;
					}
				}
			}
		}
		return result;
	}
	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// Confirm runs the conversion; refresh closes this dialog and opens a new one through the
		// command; any other source (the cancel button) only closes it.
		Object source = e.getSource();
		if(source.equals(okButton)){
			try {
				// The BOM edits below run between openByPass and closeByPass. closeByPass also
				// runs when an exception occurs.
				MethodUtil.openByPass(session);
				try {
					TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Item");
					adaptiveVariants((DefaultMutableTreeTableNode)node.getChildAt(0), itemType, true);	
				} finally {
					MethodUtil.closeByPass(session);
				}
				// Reached only when adaptiveVariants returns normally; any exception, including a
				// bad quantity string, skips it and shows the exception text instead.
				MessageBox.post("转换成功！", "成功", MessageBox.INFORMATION);
			} catch (Exception e1) {
				e1.printStackTrace();
				MessageBox.post(e1.toString(), "错误", MessageBox.ERROR);
			}
		}else {
			if(source.equals(refreshButton)){
				this.dispose();
				try {
					DbomTransitionToEbomCommand command = new DbomTransitionToEbomCommand(comp, session);
					command.executeModal();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}else{
				this.dispose();
			}
		}
	}
	/**
	 * Top line of the BOM window most recently built by recreateBom. Nested adaptiveVariants calls
	 * overwrite it, so each call clears it just before its own recreateBom and reads it right
	 * after.
	 */
	TCComponentBOMLine resultTopline = null;
	
	/**
	 * Takes the ticked child of tableNode as the new top item. It then gathers revisions from two
	 * sources: with isCreate, the DBOM item of every child whose type is not in preList, and the
	 * EBOM item of every ticked grandchild. A ticked grandchild with an empty or "属性发布" status
	 * first gets its own level rebuilt by a recursive call on its parent, so deeper BOMs are
	 * written before this one. The gathered list then replaces the top item's BOM.
	 */
	private void adaptiveVariants(DefaultMutableTreeTableNode tableNode,TCComponentItemType itemType,boolean isCreate) throws TCException {
		TCComponentItem topItem = null;
		ArrayList<TCComponentItemRevision> itemList = new ArrayList<TCComponentItemRevision>();
		Map<String,String> itemNumMap = new HashMap<>();
		for(int i=0;i<tableNode.getChildCount();i++){
			DefaultMutableTreeTableNode childNode = (DefaultMutableTreeTableNode) tableNode.getChildAt(i);
			NodeBean childBean = (NodeBean) childNode.getUserObject();
			if(childBean.getLabel().equals("1")){
				topItem = itemType.find(childBean.getEbomId());
				for(int j=0;j<tableNode.getChildCount();j++){
					DefaultMutableTreeTableNode node = (DefaultMutableTreeTableNode) tableNode.getChildAt(j);
					if(isCreate){
						NodeBean bean = (NodeBean) node.getUserObject();
						String dbom = bean.getDbom();
						if(!dbom.isEmpty()){
							// Searches the DBOM text before the first '-': "A100-01" searches
							// "A100". Text without '-' makes substring throw.
							TCComponentItem find = itemType.find(dbom.substring(0, dbom.indexOf("-")));
							if(find!=null&&!preList.contains(find.getType())){
								itemList.add(find.getLatestItemRevision());
								// Keys are item ids, so a later row with the same id overwrites
								// the earlier quantity.
								itemNumMap.put(find.getStringProperty("item_id"), bean.getNum());
							}
						}
					}
					for(int k=0; k<node.getChildCount(); k++){
						DefaultMutableTreeTableNode childTableNode = (DefaultMutableTreeTableNode) node.getChildAt(k);
						NodeBean childNodeBean = (NodeBean) childTableNode.getUserObject();
						if(childNodeBean.getLabel().equals("1")){
							TCComponentItem item = itemType.find(childNodeBean.getEbomId());
							itemList.add(item.getLatestItemRevision());
							itemNumMap.put(item.getStringProperty("item_id"), childNodeBean.getNum());
							if(childNodeBean.getRefreshStatus().equals("属性发布")||childNodeBean.getRefreshStatus().equals("")){
								adaptiveVariants((DefaultMutableTreeTableNode)childTableNode.getParent(),itemType,true);
							}else {
								continue;
							}
						}
					}
				}
			}
		}
		// No ticked child at this level means no BOM is written here.
		if(topItem!=null){
			resultTopline=null;
			recreateBom(topItem.getLatestItemRevision(), itemList,true);
			
			if(resultTopline!=null){
				for(int j=0;j<resultTopline.getChildren().length;j++){
					TCComponentBOMLine bomLine = (TCComponentBOMLine) resultTopline.getChildren()[j].getComponent();
					if(itemNumMap.keySet().contains(bomLine.getStringProperty("bl_item_item_id"))){
						String quantity = itemNumMap.get(bomLine.getStringProperty("bl_item_item_id"));
						// For an empty, missing or "0" quantity, lines whose unit displays as "每个"
						// keep their current quantity. All other lines, including those whose unit
						// could not be read, get "1.00".
						if(quantity==null||quantity.isEmpty()||quantity.equals("0")){
							String uom = "";
							try {
							uom = bomLine.getPropertyDisplayableValue("bl_uom");
							} catch (Exception e) {
								e.printStackTrace();
							}
							System.out.println("单位：++++++++++++++++"+uom);
							if(uom.equals("每个")){
								continue;
							}else{
								quantity = "1.00";
							}
						}
						System.out.println("数量：++++++++++++++++"+quantity);
						// A '.' after the first character selects a decimal, so "2.50" is written
						// as "2.5" and "3" stays "3". A value such as ".5" goes to parseInt and
						// throws NumberFormatException.
						if (quantity.indexOf(".") > 0) {
							Double bomNum = Double.parseDouble(quantity);
							bomLine.setStringProperty("bl_quantity", bomNum.toString());
						} else {
							Integer bomNum = Integer.parseInt(quantity);
							bomLine.setStringProperty("bl_quantity", bomNum.toString());
						}
					}
				}
				resultTopline.refresh();
				if (resultTopline.getBOMView() != null) {
					resultTopline.getBOMView().refresh();
				}
			}
		}
	}
	/**
	 * Opens a new BOM window on topItemRev. With isDelete it cuts every existing child before
	 * adding each non-null revision from the list as a new line. With isDelete false it skips a
	 * revision whose item_id already matches a child's bl_child_id. Any failure is printed and
	 * rethrown as a TCException; other exception types are wrapped by their message.
	 */
	public void recreateBom(TCComponentItemRevision topItemRev,ArrayList<TCComponentItemRevision> itemRevisionlists,boolean isDelete) throws TCException
	{
		TCComponentBOMLine topline =null;
		TCComponentBOMWindow bomWindow = null;
		try {
			TCComponentBOMWindowType bomWindowType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			bomWindow = bomWindowType.create(null); // 创建一个bomWindow
			topline = bomWindow.setWindowTopLine(topItemRev.getItem(), topItemRev, null, null); // 设置窗口顶行
			// Set before the edits so adaptiveVariants can set quantities on this top line's
			// children afterwards.
			resultTopline = topline;
			// 删除已有的子项
			if(isDelete){
				if (topline.hasChildren()) {
				AIFComponentContext[] childrens = topline.getChildren();
				for (AIFComponentContext children : childrens) {
					TCComponentBOMLine n_bomLine = (TCComponentBOMLine) children.getComponent();
					n_bomLine.cut();
				}
			}
			}
			for (TCComponentItemRevision n_itemRevision : itemRevisionlists) {
				if (n_itemRevision != null) {
					boolean isHave = false;
					if(!isDelete){
						for (AIFComponentContext children : topline.getChildren()) {
							if (n_itemRevision.getStringProperty("item_id").compareTo(children.getComponent().getProperty("bl_child_id")) == 0) {
								isHave = true;
							}
						}
					}
					if (!isHave) {
						topline.add(n_itemRevision.getItem(), n_itemRevision, null, false, "");
					}
				}
			}
			topline.refresh();
			if (topline.getBOMView() != null) {
				topline.getBOMView().refresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof TCException) {
				throw (TCException) e;
			}
			throw new TCException(e.getMessage());
		}
		// The save only runs when the block above succeeds, so bomWindow is set here.
		bomWindow.save();
		bomWindow.refresh();
	}
}
