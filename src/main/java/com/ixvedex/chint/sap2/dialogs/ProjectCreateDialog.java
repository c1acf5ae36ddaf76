/*
 * Builds a dialog where the user fills table rows and picks a template folder, then creates
 * Teamcenter items from each checked row. initUI reads template folders named in the
 * RT_Project_templete preference into a combo box, lays out the table and buttons, and shows the
 * dialog. On confirm, getFolders copies the chosen template's folder tree into Node objects, and
 * createFolder rebuilds a fresh folder tree from them for every row. Each row then gets a contract
 * item, a linked project item and, when a matching folder exists, a Part. KUtil.setByPass is
 * turned on around initUI and around the creation work, and turned off on both the normal and the
 * exception path.
 */
package com.ixvedex.chint.sap2.dialogs;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentFolderType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ProjectCreateDialog extends AbstractAIFDialog {
	AbstractAIFApplication app;
	TCSession session;
	/**
	 * Looked up once in the constructor and used by createFolder; it stays null if the type lookup
	 * throws.
	 */
	TCComponentFolderType folderType;

	/**
	 * In-memory tree of template folder names; nodes is null until getFolders assigns it, and
	 * getFolders always assigns a list, possibly empty.
	 */
	class Node {
		String name;
		List<Node> nodes;

		public Node(String name) {
			this.name = name;
		}
	}

	public ProjectCreateDialog(AbstractAIFApplication app) {
		this.app = app;
		this.session = (TCSession) app.getSession();
		try {
			this.folderType = (TCComponentFolderType) session.getTypeComponent("Folder");
		} catch (TCException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		try {
			// The bypass flag is reset in both branches, so an exception while building the UI
			// does not leave it on.
			KUtil.setByPass(true);
			//初始化UI
			initUI();
			KUtil.setByPass(false);
		} catch (Exception e) {
			KUtil.setByPass(false);
			e.printStackTrace();
		}
	}

	public void initUI() throws Exception {
		String[] templates = session.getPreferenceService().getStringValues("RT_Project_templete");
		// Keys are folder object_name values; if two templates share a name, the combo lists it
		// twice but the map keeps only the last folder.
		final Map<String, TCComponentFolder> map = new HashMap<String, TCComponentFolder>();
		final JComboBox<String> combo = new JComboBox<String>();
		if (templates != null) {
			for (int i = 0; i < templates.length; i++) {
				TCComponent comp = session.stringToComponent(templates[i]);
				System.out.println("comp:" + comp.toString());
				// A single non-folder entry ends initUI before any layout is built, so the dialog
				// is never shown.
				if (!(comp instanceof TCComponentFolder)) {
					System.out.println("首选项错误");
					return;
				}
				String name = comp.getProperty("object_name");
				combo.addItem(name);
				map.put(name, (TCComponentFolder) comp);
			}
		}
		setTitle("项目创建");
		setLayout(new BorderLayout());
		JPanel south = new JPanel(new FlowLayout());

		// 构造表格
		final DefaultTableModel model = new DefaultTableModel(null, new String[] { "是否创建", "合同名称", "合同编号",
				"项目名称", "项目编号", "项目经理", "项目状态", "交货日期", "合同接收日期", "网络编号", "网络名称", "活动编号", "活动名称", "物料编号", "物料描述", "台数" });
		JTable table = new JTable(model);
		JScrollPane s = new JScrollPane(table);
		table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JCheckBox()));
		// Starts with one row of 16 nulls; getValue turns null cells into "", and a null checkbox
		// cell still counts as selected.
		model.addRow(new String[16]);

		// 增加按钮
		JButton button1 = new JButton("全选");
		JButton button2 = new JButton("确定");
		JButton button3 = new JButton("取消");
		button1.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				for (int i = 0; i < model.getRowCount(); i++) {
					model.setValueAt(true, i, 0);
				}
			}
		});
		button2.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					KUtil.setByPass(true);
					// New components go into the selected folder when the target is a folder;
					// otherwise they go into the user's Newstuff folder.
					TCComponent target = (TCComponent) app.getTargetComponent();
					TCComponentFolder folder = null;
					if (target != null && target instanceof TCComponentFolder) {
						folder = (TCComponentFolder) target;
					} else {
						folder = session.getUser().getNewStuffFolder();
					}
					TCComponentFolder comp = null;
					int index = -1;
					int index2 = -1;
					if (combo.getSelectedItem() != null) {
						comp = (TCComponentFolder) map.get(combo.getSelectedItem());
					}
					List<Node> nodeList = null;
					if (combo.getSelectedItem() != null) {
						nodeList = getFolders(comp);
						// Index is the position of the first top-level template folder whose name
						// contains "项目启动", and index2 is its first child containing "产成品". For
						// example, top level [A, 项目启动X] with children [B, 产成品Y] gives index 1 and
						// index2 1; with no match index stays -1 and no Part is made.
						found: for (int i = 0; i < nodeList.size(); i++) {
							if (nodeList.get(i).name.contains("项目启动")) {
								for (int j = 0; j < nodeList.get(i).nodes.size(); j++) {
									if (nodeList.get(i).nodes.get(j).name.contains("产成品")) {
										index2 = j;
										break;
									}
								}
								index = i;
								break found;
							}
						}
					}
					System.out.println("index1:" + index + " index2:" + index2);
					TCComponentItemType type = (TCComponentItemType) session.getTypeComponent("ZT2_ProjectCon");
					TCComponentItemType type2 = (TCComponentItemType) session.getTypeComponent("ZT2_ProjectItem");
					TCComponentItemType type3 = (TCComponentItemType) session.getTypeComponent("Part");
					for (int i = 0; i < model.getRowCount(); i++) {
						// Only an explicit false skips a row, so rows whose checkbox was never
						// touched (null) are created.
						if (Boolean.FALSE.equals(model.getValueAt(i, 0))) {
							continue;
						}
						Map<String, String> map1 = new HashMap<String, String>();
						Map<String, String> map2 = new HashMap<String, String>();
						Map<String, String> map3 = new HashMap<String, String>();
						// m starts at 1 to skip the checkbox column: columns 1–2 fill the contract
						// item, 3–12 fill the project item, and 13–15 fill the Part. For example,
						// columns 11 and 12 become the project item's zt2_ContractNo and
						// zt2_ContractName.
						int m = 1;
						map1.put("object_name", getValue(model, i, m++));
						map1.put("zt2_ContractNo", getValue(model, i, m++));
						map2.put("object_name", getValue(model, i, m++));
						map2.put("zt2_ProjectNo", getValue(model, i, m++));
						map2.put("zt2_PMName", getValue(model, i, m++));
						map2.put("zt2_State", getValue(model, i, m++));
						map2.put("zt2_DeliveryDate", getValue(model, i, m++));
						map2.put("zt2_ContractDate", getValue(model, i, m++));
						map2.put("zt2_NetworkNo", getValue(model, i, m++));
						map2.put("zt2_Networkname", getValue(model, i, m++));
						map2.put("zt2_ContractNo", getValue(model, i, m++));
						map2.put("zt2_ContractName", getValue(model, i, m++));
						map3.put("zt2_MaterialNo", getValue(model, i, m++));
						map3.put("object_name", getValue(model, i, m++));
						map3.put("zt2_SetNumber", getValue(model, i, m++));
						System.out.println("create:" + i);
						// The item is created with only its name; the lock, setProperties, save
						// and unlock sequence then writes the remaining attributes from map1.
						TCComponentItem item = type.create(type.getNewID(), type.getNewRev(null), "ZT2_ProjectCon",
								map1.get("object_name"), "", null);
						item.lock();
						item.setProperties(map1);
						item.save();
						item.unlock();
						TCComponentItem item2 = type2.create(type2.getNewID(), type2.getNewRev(null),
								"ZT2_ProjectItem", map2.get("object_name"), "", null);
						item2.lock();
						item2.setProperties(map2);
						item2.save();
						item2.unlock();
						// Links the project item to the contract item as a reference.
						item.add("IMAN_reference", item2);
						if (combo.getSelectedItem() != null) {
							// A new copy is built for every row, so rows never share folders.
							// createFolder returns folders in nodeList order, so index addresses
							// the copy of the matched folder.
							List<TCComponent> folders = createFolder(nodeList);
							if (folders.size() > 0) {
								item2.add("IMAN_reference", folders);
								if (index != -1) {
									TCComponentItem item3 = type3.create(type3.getNewID(), type3.getNewRev(null),
											"Part", map3.get("object_name"), "", null);
									item3.lock();
									item3.setProperties(map3);
									item3.save();
									item3.unlock();
									System.out.println("item3:" + item3);
									// index2 picks the child in the copy's getChildren order;
									// without a matching child, the Part goes straight into the
									// matched folder.
									if (index2 != -1) {
										((TCComponent) folders.get(index).getChildren()[index2].getComponent())
												.add("contents", item3);
									} else {
										folders.get(index).add("contents", item3);
									}
								}
							}
						}
						// Only the contract item is placed in the destination folder; the project
						// item and Part are reached through references and template folders.
						folder.add("contents", item);
						System.out.println("end create:" + i);
					}
					KUtil.setByPass(false);
				} catch (Exception e2) {
					// A failure stops the loop at that row; items from earlier rows remain
					// created.
					KUtil.setByPass(false);
					e2.printStackTrace();
				}
			}
		});
		button3.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});
		south.add(button1);
		south.add(button2);
		south.add(button3);

		add(s, BorderLayout.CENTER);
		add(combo, BorderLayout.NORTH);
		add(south, BorderLayout.SOUTH);

		centerToScreen();
		setPreferredSize(new Dimension(600, 600));
		setAlwaysOnTop(true);
		showDialog();
	}

	/**
	 * Walks the template recursively and keeps only folder children. On a TCException it returns
	 * the nodes collected so far.
	 */
	private List<Node> getFolders(TCComponent comp) {
		List<Node> list = new ArrayList<Node>();
		try {
			AIFComponentContext[] contexts = comp.getChildren();
			for (int i = 0; i < contexts.length; i++) {
				TCComponent temp = (TCComponent) contexts[i].getComponent();
				if (temp instanceof TCComponentFolder) {
					Node tempNode = new Node(temp.getProperty("object_name"));
					tempNode.nodes = getFolders(temp);
					list.add(tempNode);
				}
			}
			return list;
		} catch (TCException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Any failure, including a null cell, yields "", so blank cells store empty strings.
	 */
	private String getValue(DefaultTableModel model, int i, int j) {
		try {
			return model.getValueAt(i, j).toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Creates new folders depth-first with the same names and nesting as the nodes. A node whose
	 * creation throws is logged and skipped together with its subtree, and contents are added only
	 * for non-empty child lists.
	 */
	private List<TCComponent> createFolder(List<Node> nodes) {
		List<TCComponent> comps = new ArrayList<TCComponent>();
		for (int i = 0; i < nodes.size(); i++) {
			try {
				TCComponent comp = folderType.create(nodes.get(i).name, null, "Folder");
				comps.add(comp);
				List<TCComponent> list = createFolder(nodes.get(i).nodes);
				if (list.size() > 0) {
					comp.add("contents", list);
				}
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
		return comps;
	}

}
