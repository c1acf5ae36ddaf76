/*
 * Builds a Teamcenter rich-client dialog that creates a ZT2_ProjectItem from a template folder
 * chosen in a combo box. run() builds the widgets, attaches the button listeners, then loads
 * template entries from a preference into the combo box and templateMap, with KUtil bypass
 * switched on around the server calls. On Create, doCreate makes the item and copies the
 * template's folder tree (getFolders, then createFolder) and its direct child forms (getForms,
 * then createForm) as new objects. It attaches those copies to the item under IMAN_reference, then
 * files the item into the selected folder or the user's NewStuff folder.
 */
package com.ixvedex.chint.sap2.projcreate_temp;

import com.ixvedex.chint.sap2.projcreate_formal.ConfirmDialog;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProjectUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentFolderType;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TempProjCreateDialog extends AbstractAIFDialog {

	private AbstractAIFApplication app;// 应用
	/**
	 * Static, so it holds the session of the most recently constructed dialog; the static helpers
	 * take a session argument instead of reading this field.
	 */
	private static TCSession session;// 用户当前session

	private JButton b_create, b_close;// 创建 关闭
	private JComboBox<String> cb_template;// 模板
	private JTextField tf_itemid, tf_projName, tf_wbsNo;// 存放编码、项目名、wbs
	private JButton b_assign;// 指派

	private TCComponentItemType itemType;// 临时项目类型

	/**
	 * templateMap and tempType are filled by readTemplates and keyed by the combo box display
	 * name; TempFormMap is replaced on every create.
	 */
	private HashMap<String, TCComponentFolder> templateMap = new HashMap<String, TCComponentFolder>();// 模板
	private HashMap<String, String> TempFormMap = new HashMap<String, String>();// 表单模板map
	private HashMap<String, String> tempType = new HashMap<String, String>();// 模板类型
	private TCComponentFolderType folderType;

	/**
	 * Static and overwritten in doCreate from tempType. readTemplates records a type for every
	 * name it adds to the combo box, so each create with a selected template sets it afresh.
	 */
	private static String s_Type = "Folder";// 子项文件夹类型
	private TCComponentFormType formType;
	public static final String TYPE_PROJ = "ZT2_ProjectItem";

	private String groupName = "";// 用户当前组织机构路径

	public TempProjCreateDialog(AbstractAIFApplication app) {
		super(false);
		this.app = app;
		session = (TCSession) app.getSession();
	}

	@Override
	public void run() {
		// The widgets must exist before listeners are attached and before initData fills
		// cb_template.
		initUI();
		addListeners();

		try {
			// Bypass is reset in both branches so a load failure does not leave it on. The dialog
			// is still shown after an error, holding whatever templates were added before the
			// exception.
			KUtil.setByPass(true);
			groupName = SAPUtil.getGroupID(session);
			initData();
			KUtil.setByPass(false);
		} catch (Exception e) {
			KUtil.setByPass(false);
			e.printStackTrace();
			KUtil.error(this, "加载数据出错:" + e.getMessage());
		}
		showDialog();// 显示该窗口
	}

	private void initData() throws Exception {
		// A missing type aborts initData before any templates are read, and run reports it as a
		// load error.
		itemType = (TCComponentItemType) session.getTypeComponent(TYPE_PROJ);
		if (itemType == null) {
			throw new Exception("对象类型不存在：" + TYPE_PROJ);
		}
		folderType = (TCComponentFolderType) session.getTypeComponent("Folder");
		readTemplates(session, cb_template, templateMap, tempType, groupName);
	}

	/** 从首选项读取模板 */
	public static void readTemplates(TCSession session, JComboBox<String> cb_template,
			HashMap<String, TCComponentFolder> templateMap, HashMap<String, String> templateType, String groupName)
					throws Exception {
		// 读取临时项目模板
		String[] templates = session.getPreferenceService().getStringValues("RT_Project_templete");
		// Each entry is name=uid or name=uid|type, for example "Std=AbC123|ZT2_Folder" gives name
		// Std, uid AbC123, type ZT2_Folder, while "Std=AbC123" defaults the type to Folder. An
		// entry that does not split into exactly two parts on "=" is skipped.
		templates = ProjectUtil.screenProjectPreference(templates, groupName);// 过滤带分组的首选项

		if (templates == null) {
			return;
		}
		for (int i = 0; i < templates.length; i++) {
			String[] split = templates[i].split("=");
			if (split.length != 2) {
				continue;
			}

			String name = split[0].trim();
			String uid = split[1].trim();
			String[] split2 = uid.split("\\|");

			// 值格式为 uid|类型 时记录类型，否则默认为Folder
			if (split2.length == 2) {
				uid = split2[0].trim();
				templateType.put(name, split2[1].trim());
			} else {
				templateType.put(name, "Folder");
			}

			// An unresolved UID is skipped but its type stays in templateType. A resolved object
			// that is not a folder throws, so entries after it are not loaded.
			TCComponent comp = session.stringToComponent(uid);
			if (comp == null) {
				continue;
			}

			if (!(comp instanceof TCComponentFolder)) {
				throw new Exception("首选项错误，UID = " + templates[i] + " 对应对象不是文件夹:" + comp + "(" + comp.getType() + ")");
			}
			cb_template.addItem(name);
			templateMap.put(name, (TCComponentFolder) comp);
		}
	}

	private void addListeners() {
		// 指派按钮
		b_assign.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					KUtil.setByPass(true);

					// Fetches a fresh ID from the item type, then locks the field and the button
					// so the ID can be neither edited nor requested again.
					String id = itemType.getNewID();
					tf_itemid.setText(id);
					tf_itemid.setEditable(false);
					b_assign.setEnabled(false);

					KUtil.setByPass(false);
				} catch (Exception e1) {
					KUtil.setByPass(false);
					e1.printStackTrace();
					KUtil.error(TempProjCreateDialog.this, "获取id异常：" + e1.getMessage());
				}
			}
		});
		b_close.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});
		b_create.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					KUtil.setByPass(true);
					String strPro=(String)cb_template.getSelectedItem();
					// Declining the confirmation returns early; the finally block re-enables the
					// Create button on every path, including this one and failures.
					if(!(new ConfirmDialog(TempProjCreateDialog.this,"所选项目模板:"+strPro)).getResult()){
						KUtil.setByPass(false);
						return;
					}
					b_create.setEnabled(false);
					doCreate();
					KUtil.setByPass(false);
				} catch (Exception e1) {
					KUtil.setByPass(false);
					e1.printStackTrace();
					KUtil.error(TempProjCreateDialog.this, "创建项目异常：" + e1.getMessage());
				} finally {
					b_create.setEnabled(true);
				}
			}
		});
	}

	/** 创建 */
	protected void doCreate() throws Exception {
		String projNo = tf_itemid.getText();
		String projName = tf_projName.getText();
		String zt2_WBSNo = tf_wbsNo.getText();
		// All three fields are required; an empty one only shows a message, and nothing is
		// created.
		if (KUtil.isEmpty(projNo) || KUtil.isEmpty(projName) || KUtil.isEmpty(zt2_WBSNo)) {
			KUtil.info(this, "请填写项目编号、项目名称、WBS号");
			return;
		}

		// The item ID comes from a new getNewID call, not from the code field; the entered code is
		// stored in zt2_ProjectNo instead.
		String projId = itemType.getNewID();
		TCComponentItem proj = itemType.create(projId, itemType.getNewRev(null), TYPE_PROJ, projName, "", null);// 创建item
		proj.setProperty("zt2_ProjectNo", projNo);// 设置项目编码属性
		proj.setProperty("zt2_WBSNo", zt2_WBSNo);// 设置WBS编号属性
		proj.refresh();

		List<Node> nodeList = null;
		TCComponentFolder comp = null;
		// With an empty combo box the item is created with no folders or forms attached.
		if (cb_template.getSelectedItem() != null) {// 判断模板是否为空
			// 获取文件夹模板
			comp = templateMap.get(cb_template.getSelectedItem());// 获取模板TCCompent
			// 获取选中的模板类型，为了后面添加对应文件夹和表单类型对象
			if (tempType.containsKey(cb_template.getSelectedItem())) {
				s_Type = tempType.get(cb_template.getSelectedItem());
			}
			// 获取模板里面的子目录
			nodeList = getFolders(comp);
			// 获取模板里的表单
			TempFormMap = getForms(comp);

			// createFolder returns only the top-level folders, because nested ones are already
			// placed inside their parents. Only these and the forms are attached to the item
			// directly.
			List<TCComponent> folders = createFolder(s_Type, nodeList, session);// 根据模板子目录的名字创建文件夹
			List<TCComponent> forms = createForm(TempFormMap);// 类型和名字定义的表单
			List<TCComponent> adds = new ArrayList<TCComponent>();
			for (TCComponent com1 : folders) {
				System.out.println("folder:" + com1.getProperty("object_name"));
				adds.add(com1);
			}

			for (TCComponent com1 : forms) {
				System.out.println("forms:" + com1.getProperty("object_name"));
				adds.add(com1);
			}

			if (adds.size() > 0) {// 如果有子文件夹
				int index = 1;
				for (TCComponent add : adds) {
					System.out.println(index + "--添加-->" + add.getProperty("object_name"));
					proj.add("IMAN_reference", add);// 将子项的文件夹加入到项目里面
					index++;
				}
			}
		}

		// 保存在文件夹中
		boolean newStuff = false;
		TCComponent target = (TCComponent) app.getTargetComponent();// 选择的定位对象
		TCComponentFolder folder;
		// instanceof is false for null, so a missing target also falls through to NewStuff.
		if (target != null && target instanceof TCComponentFolder) {
			folder = (TCComponentFolder) target;// 定位的文件夹
		} else {
			newStuff = true;
			folder = session.getUser().getNewStuffFolder();
		}
		folder.add("contents", proj);

		// The message tells the user when the item went to NewStuff, since no folder was selected.
		KUtil.info(this, newStuff ? "创建完成，保存在NewStuff文件夹" : "创建完成");
		disposeDialog();
	}

	/** 创建文件夹 文件夹模板信息 */
	public static List<TCComponent> createFolder(String type, List<Node> nodes, TCSession tcSession) throws Exception {

		System.out.println("创建的子项文件夹类型：" + type);

		// Depth-first: each folder is created before its children, so the children can be added to
		// its contents. A node with no children returns an empty list, which ends the recursion.
		List<TCComponent> comps = new ArrayList<TCComponent>();

		for (int i = 0; i < nodes.size(); i++) {

			TCComponent comp = KUtil.createFolder(tcSession, nodes.get(i).name, type);// 创建具体文件夹
			comps.add(comp);

			List<TCComponent> list = createFolder(type, nodes.get(i).nodes, tcSession);

			if (list.size() > 0) {// 有子文件夹时加入当前文件夹
				comp.add("contents", list);
			}
		}
		return comps;
	}

	/** 创建表单 */
	public List<TCComponent> createForm(HashMap<String, String> tempForms) throws Exception {
		List<TCComponent> comps = new ArrayList<TCComponent>();
		for (Map.Entry<String, String> item : tempForms.entrySet()) { // 遍历保存名字和类型的map
			String formName = item.getKey();
			String type = item.getValue();

			// Stored in the shared field and replaced on each loop. Unknown form types are skipped
			// with a console message, so the result can hold fewer forms than the map.
			formType = (TCComponentFormType) session.getTypeComponent(type);
			if (formType == null) {
				System.out.println("不存在该表单类型->" + type);
				continue;
			}
			TCComponent comp = formType.create(formName, null, type);
			comps.add(comp);
		}
		return comps;
	}

	/**
	 * 递归查询模板内的所有文件夹，只保留TCComponentFolder
	 */
	public static List<Node> getFolders(TCComponent comp) throws Exception {
		List<Node> list = new ArrayList<Node>();

		// Only folder children become nodes; other children are ignored. For example, a template
		// holding folder A that contains folder B yields [A with child B], and createFolder then
		// creates A and B and puts B in A's contents.
		AIFComponentContext[] contexts = comp.getChildren();
		for (int i = 0; i < contexts.length; i++) {

			TCComponent temp = (TCComponent) contexts[i].getComponent();
			if (temp instanceof TCComponentFolder) {

				Node tempNode = new Node(temp.getProperty("object_name"));
				// 递归
				tempNode.nodes = getFolders(temp);
				list.add(tempNode);
			}
		}
		return list;
	}

	/**
	 * 获取表单名字和类型保存在Hashmap里
	 */
	public static HashMap<String, String> getForms(TCComponent comp) throws Exception {
		// Only direct children of the template are read, so forms inside subfolders are not
		// copied. Keying by object_name means two forms with the same name keep just the last
		// one's type.
		HashMap<String, String> result = new HashMap<String, String>();
		AIFComponentContext[] contexts = comp.getChildren();
		for (int i = 0; i < contexts.length; i++) {
			TCComponent temp = (TCComponent) contexts[i].getComponent();
			if (temp instanceof TCComponentForm) {
				result.put(temp.getProperty("object_name"), temp.getType());
			}
		}
		return result;
	}

	/** 初始化界面 */
	private void initUI() {
		// 标题、大小
		setTitle("创建临时项目");
		// Equal preferred and minimum sizes stop the dialog from being shrunk below 400 by 250.
		setPreferredSize(new Dimension(400, 250));
		setMinimumSize(new Dimension(400, 250));

		setLayout(new BorderLayout());
		add(BorderLayout.CENTER, getPropPanel());
		add(BorderLayout.SOUTH, getBtnPanel());

	}

	/** 按钮面板 */
	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 5));
		b_create = new JButton("创建");
		b_close = new JButton("取消");

		panel.add(b_create);
		panel.add(b_close);
		return panel;
	}

	/** 属性面板 */
	private JPanel getPropPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		// This one constraints object is passed to every KUtil.newRow and KUtil.addCol call to
		// place labels and fields row by row.
		GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 5, 12, 5), 0, 0);

		KUtil.newRow(panel, new JLabel("项目模板："), gbc, 1);
		cb_template = new JComboBox<String>();
		KUtil.addCol(panel, cb_template, gbc, 1, 1.0);

		KUtil.newRow(panel, new JLabel("项目编码："), gbc, 1);
		tf_itemid = new JTextField();
		KUtil.addCol(panel, tf_itemid, gbc, 1, 1.0);

		b_assign = new JButton("指派");

		KUtil.newRow(panel, new JLabel("项目名称："), gbc, 1);
		tf_projName = new JTextField();
		KUtil.addCol(panel, tf_projName, gbc, 1, 1.0);

		tf_wbsNo = new JTextField();
		KUtil.newRow(panel, new JLabel("WBS号："), gbc, 1);
		KUtil.addCol(panel, tf_wbsNo, gbc, 1, 1.0);

		// Only the blank last row gets vertical weight, so it absorbs extra height and keeps the
		// field rows packed at the top.
		gbc.weighty = 1.0;
		KUtil.newRow(panel, new JLabel(""), gbc, 1);

		panel.setBorder(BorderFactory.createEmptyBorder(40, 20, 0, 20));
		return panel;
	}
}
