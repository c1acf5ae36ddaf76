/*
 * Shows a dialog with a four-column table and a template combo box, then creates one project item
 * per table row. initUI loads template folders named in the RT_Project_templete preference into
 * the combo, and the confirm handler reads each row into project item attributes. When a template
 * is selected, getFolders copies its folder tree into Node objects and createFolder builds a fresh
 * folder tree from them for each item, attached as references. The bypass flag from KUtil is on
 * while initUI runs, and in the confirm handler only during creation, and it is reset on both the
 * normal and the exception path.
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
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class TempProjectCreateDialog extends AbstractAIFDialog {
	AbstractAIFApplication app;
	TCSession session;
	/**
	 * Fetched once in the constructor and used by createFolder; it remains null if the type lookup
	 * throws.
	 */
	TCComponentFolderType folderType;

	/**
	 * Tree of template folder names; getFolders fills nodes with a list, possibly empty, after
	 * construction.
	 */
	class Node {
		String name;
		List<Node> nodes;

		public Node(String name) {
			this.name = name;
		}
	}

	public TempProjectCreateDialog(AbstractAIFApplication app) {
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
			// The flag is reset in both branches, so a failure while building the UI does not
			// leave it on.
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
		// Maps folder object_name to folder; with duplicate names the combo shows both entries,
		// but the map holds only the last folder.
		final Map<String, TCComponentFolder> map = new HashMap<String, TCComponentFolder>();
		final JComboBox<String> combo = new JComboBox<String>();
		if (templates != null) {
			for (int i = 0; i < templates.length; i++) {
				TCComponent comp = session.stringToComponent(templates[i]);
				System.out.println("comp:" + comp.toString());
				// Any entry that is not a folder ends initUI before the layout is built, so no
				// dialog appears.
				if (!(comp instanceof TCComponentFolder)) {
					System.out.println("首选项错误");
					return;
				}
				String name = comp.getProperty("object_name");
				combo.addItem(name);
				map.put(name, (TCComponentFolder) comp);
			}
		}
		setTitle("临时项目创建");
		setLayout(new BorderLayout());
		JPanel south = new JPanel(new FlowLayout());

		// 构造表格
		final DefaultTableModel model = new DefaultTableModel(null, new String[] { "项目名称", "项目编号", "项目经理", "项目状态" });
		JTable table = new JTable(model);
		JScrollPane s = new JScrollPane(table);
		// Column 0 is edited as text, so the project name is stored as typed.
		table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JTextField()));
		// One empty row of four nulls; getValue turns each null into "".
		model.addRow(new String[4]);

		// 增加按钮
		JButton button2 = new JButton("确定");
		JButton button3 = new JButton("取消");
		button2.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// New items go into the selected folder when the target is a folder, otherwise
					// into the user's Newstuff folder.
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
					// Bypass is turned on only after the template tree has been read, just before
					// items are created.
					KUtil.setByPass(true);
					TCComponentItemType type2 = (TCComponentItemType) session.getTypeComponent("ZT2_ProjectItem");
					// There is no selection column, so every row in the table is created.
					for (int i = 0; i < model.getRowCount(); i++) {
						Map<String, String> map2 = new HashMap<String, String>();
						// Columns 0–3 map in order to object_name, zt2_ProjectNo, zt2_PMName and
						// zt2_State.
						int m = 0;
						map2.put("object_name", getValue(model, i, m++));
						map2.put("zt2_ProjectNo", getValue(model, i, m++));
						map2.put("zt2_PMName", getValue(model, i, m++));
						map2.put("zt2_State", getValue(model, i, m++));
						System.out.println("create:" + i);
						// The item is created with only its name; lock, setProperties, save and
						// unlock then write all four attributes.
						TCComponentItem item2 = type2.create(type2.getNewID(), type2.getNewRev(null),
								"ZT2_ProjectItem", map2.get("object_name"), "", null);
						item2.lock();
						item2.setProperties(map2);
						item2.save();
						item2.unlock();
						if (combo.getSelectedItem() != null) {
							// Each row gets its own new copy of the template tree, so items never
							// share folders.
							List<TCComponent> folders = createFolder(nodeList);
							if (folders.size() > 0) {
								item2.add("IMAN_reference", folders);
							}
						}
						// The project item itself is placed in the destination folder.
						folder.add("contents", item2);
						System.out.println("end create:" + i);
					}
					KUtil.setByPass(false);
				} catch (Exception e2) {
					// A failure stops the loop at that row, and items from earlier rows stay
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
	 * Recurses through folder children only, ignoring other child types, and returns the partial
	 * list if a TCException occurs.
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
	 * A null cell or any other failure returns "", so empty cells are stored as empty strings.
	 */
	private String getValue(DefaultTableModel model, int i, int j) {
		try {
			return model.getValueAt(i, j).toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Rebuilds the node tree depth-first as new folders with the same names; a node that fails is
	 * logged and skipped with its subtree, and contents are set only when a child list is
	 * non-empty.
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
