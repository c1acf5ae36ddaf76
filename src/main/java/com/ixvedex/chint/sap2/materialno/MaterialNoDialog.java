/*
 * Collects one material request through a Teamcenter dialog and, when the master-data HTTP service
 * accepts it, creates a matching Part item. The user picks a leaf template in the classification
 * tree, fills its feature rows and technical-requirement rows, and sets unit, quantities, source,
 * product group and material attribute. On send, the dialog builds a JSON payload, posts it, and
 * detects success by the raw marker "State":"1" in the reply. Success creates the Part revision,
 * inserts a row into the material table through SqlUtil, files the item, links matching design
 * objects and optionally copies the result to the clipboard. With the blank check box set,
 * applyMaterial2 requests a parent and a purchased child and joins them in a BOM. run() must be
 * called after construction, because it builds the UI, wires the listeners and loads the tree
 * through MaterialNoDialogController.
 */
package com.ixvedex.chint.sap2.materialno;

import com.ixvedex.chint.sap2.materialno.bean.FEATURE;
import com.ixvedex.chint.sap2.materialno.bean.PMPC;
import com.ixvedex.chint.sap2.materialno.bean.PRD;
import com.ixvedex.chint.sap2.materialno.bean.PRDD;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.HttpUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 料单申请主界面类
 * */
public class MaterialNoDialog extends AbstractAIFDialog {

	// 按钮
	private JTextField tf_JLDW, tf_XMBH;
	private JTextField tf_CCPBM;
	private JButton b_send, b_JLDW;
	private JButton b_clean;

	/**
	 * Root of the classification tree, created in getTreePanel. A double-click on a descendant
	 * loads a template only when the node's user object is a PMPC whose getEnd() is 1; the
	 * renderer gives exactly those nodes the template icon.
	 */
	protected DefaultMutableTreeNode topNode;

	protected JTree tree;

	private DefaultTreeCellRenderer treeCellRenderer;

	// 表格选项
	protected DefaultTableModel tm_code;
	/**
	 * Feature table of the loaded template. Column 0 of each row holds the PRD object, which the
	 * send path casts back from the cell. Columns 4, 5 and 6 hold the name, the value and the
	 * value index, and columns 7 and 8 render as Boolean check boxes.
	 */
	protected JTable t_code;
	protected JLabel l_templateName;
	/**
	 * Column order that the listeners and both apply methods index by number: 0 is the PRD, 4 the
	 * name, 5 the value and 6 the value index. HEADER.length - 2 is 7, so a single click on column
	 * 7 or 8 also opens the value dialog.
	 */
	public static final String[] HEADER = { "序号", "顺序号", "编码", "左连接符", "名称", "值", "值索引", "允许输入", "整型" };

	// 表格列宽
	public static final int[] HEADERWIDTH = { 50, 50, 50, 50, 120, 180, 50, 50, 50 };

	// 会话
	private TCSession session;

	// 当前用户
	private TCComponentUser user;

	// 当前模板节点
	private PMPC t_pmcp;

	/**
	 * Candidate technical requirements passed to TeReLOVDialog together with codes. The add button
	 * refuses to append a row while this list is empty.
	 */
	protected List<FEATURE> features = new ArrayList<FEATURE>();

	// 技术要求编码
	protected List<String> codes = new ArrayList<String>();

	// 主目录
	private TCComponentFolder homeFolder = null;

	// newstuff目录
	private TCComponentFolder newStuff = null;

	// 不允许存在的Folder
	private static String[] not_folders = { "User_Inbox", "TaskInbox", "TasksToPerform", "TasksToTrack" };

	protected List<PRD> l_prds = new ArrayList<PRD>();

	// 当前时间
	String now;

	/** 物料类型 */
	private static String MATERIAL_TYPE = "Part";

	/**
	 * Application that opened the dialog; getTargetFolder reads its target component to decide
	 * where a successful result is placed.
	 */
	private AbstractAIFApplication app;

	/**
	 * Main unit combo. Its items are the display values of the ZT2_unit list of values, and the
	 * send path maps the selection back through unitMaps.
	 */
	private JComboBox<String> jcom;

	/**
	 * Placement target resolved by getTargetFolder just before each apply. A new revision is added
	 * under it only when it is a BOM line whose revision is not released; folders receive nothing
	 * through this field.
	 */
	private TCComponent target = null;

	/**
	 * Display value to real value for the ZT2_unit list, filled in getBtnPanel. A typed unit that
	 * is not a key is sent as typed, because both unit combos become editable.
	 */
	private Map<String, String> unitMaps = new HashMap<String, String>();

	/**
	 * Product group display name to code. A name with no entry, including the blank first item,
	 * sends an empty ProductGroupCode.
	 */
	protected Map<String, String> groupMaps = new HashMap<String, String>();

	/**
	 * Columns of the technical-requirement table: 0 is the name, 1 the feature code used as the
	 * JSON key, and 2 the typed value.
	 */
	public static final String[] HEADER2 = { "名称", "编码", "值" };

	// 表格列宽
	public static final int[] HEADERWIDTH2 = { 120, 70, 150 };

	/**
	 * Technical-requirement rows. On send, a row whose code cell is null or empty is skipped, so
	 * rows added but never filled from the dialog are ignored.
	 */
	protected DefaultTableModel fm_code;
	protected JTable f_code;
	private JButton f_add, f_remove;

	private JComboBox<String> f_jcom;

	/**
	 * Source combo. The apply methods map only "自制" to MP "M" and "采购" to MP "P"; any other
	 * selection leaves the material type empty and aborts the request with an exception.
	 */
	protected JComboBox<String> j_Source;

	/**
	 * Product group combo. Index 0 is the blank entry meaning no group, and the send handler
	 * treats a selected index of 0 as "none chosen".
	 */
	protected JComboBox<String> j_Group;

	/**
	 * Auxiliary unit combo. Its first item is "", meaning no auxiliary unit; choosing any other
	 * item makes the send handler require both quantities to be positive.
	 */
	private JComboBox<String> j_auxUnit;

	/**
	 * When selected, the revisions gathered in copy_list are placed on the AIF clipboard after a
	 * successful request. It starts selected.
	 */
	private JCheckBox jcb_isCopy;

	/**
	 * Blank-part mode. Send first checks that a requirement name contains "表面处理" and that a source
	 * item contains "采购", then routes to applyMaterial2 instead of applyMaterial.
	 */
	private JCheckBox jcb_blank;

	// 物料属性选项
	private JComboBox<String> jcom_material;

	/**
	 * Display value "件" when the unit list contains it, else empty. table_clean restores the main
	 * unit to this value.
	 */
	private String default_unit = "";

	/**
	 * Main and auxiliary quantity text fields. getDoubleStr parses both, with an empty field
	 * counting as 0.
	 */
	private JTextField j_UnitQty;
	private JTextField j_AssistUnitQty;

	/**
	 * Formatted main quantity written by the send handler and read by both apply methods. It is
	 * only assigned when the parsed value is above 0, so a zero quantity leaves it unchanged.
	 */
	private String unitQty = "";

	/**
	 * Formatted auxiliary quantity, handled the same way as unitQty.
	 */
	private String assistUnitQty = "";

	/**
	 * Two-decimal format. The "#" pattern drops the leading zero, so 0.5 formats as ".50", which
	 * is why the send handler prefixes "0" to get "0.50"; 3 formats as "3.00".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");

	/**
	 * User looked up on the background thread in run(). createMaterial hands both the new item and
	 * its revision to this owner.
	 */
	private TCComponentUser dcproxy;

	/**
	 * Unit-of-measure object looked up in run() and passed to itemType.create for every new Part,
	 * while the chosen unit goes into the zt2_unit property.
	 */
	private TCComponent uom_kg;

	/**
	 * Path of the log text file created in run(). Each request JSON, reply and created code/PUID
	 * pair is appended to it, as are error messages from send.
	 */
	private String txtPath = "";

	/**
	 * Log file name, built from a fixed prefix and the current date.
	 */
	private String txtName = "";

	// 当前BOM分类编号
	private String BOMClassificationNo = "";

	/**
	 * Revisions created during the current send. It is cleared at the start of each send, appended
	 * to by createMaterial, and wrapped as clipboard content.
	 */
	private List<TCComponent> copy_list = new ArrayList<>();

	/**
	 * Only sets up session state and log names; no Swing component exists until run() calls
	 * initUI, so the listeners and helpers must not be used before that.
	 */
	public MaterialNoDialog(AbstractAIFApplication app) {
		super(false);
		KUtil.setByPass(true);
		controller = new MaterialNoDialogController(this);
		session = (TCSession) app.getSession();

		user = session.getUser();
		this.app = app;

		// 当前日期
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
		// Date-stamped name, so requests made on the same day share one log file name.
		txtName = "物料申请-" + format2.format(new Date());

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		// Fixed once at construction, so every request sent from the same dialog instance carries
		// the same Time value.
		now = format.format(new Date());

		KUtil.setByPass(false);
	}

	/**
	 * Assigned in the constructor before any other method runs; run, the tree listener and the
	 * send handler all go through it.
	 */
	private MaterialNoDialogController controller;

	/**
	 * Console-only sample: it applies the same "State":"1" substring test that the send path uses
	 * and prints a payload with the keys that applyMaterial sends.
	 */
	public static void main(String[] args) {
		String mess = "{\"State\":\"1\",\"Info\":\"<进线柜原理图 OZDS.354.001>\r\n<>\r\n\r\n在未审批物料记录中已经存在!\"}";
		mess.replaceAll("\r|\n", "");
		System.out.println("mess:" + mess);
		String state = "\"State\":\"1\"";
		if (mess.indexOf(state) != -1) {
			System.out.println("状态为1");
		} else {
			System.out.println("不为1");
		}

		JSONObject obj = new JSONObject();
		obj.element("Code", "210");
		JSONObject data = new JSONObject();
		data.element("PrhCode", "230101004");
		data.element("PmpcCode", "");
		data.element("UnitCode", "ST");
		data.element("CompanyCode", "");
		data.element("UserCode", "user01");
		data.element("MP", "P");
		JSONObject feature = new JSONObject();
		feature.element("F001", "封板");
		feature.element("F002", "8ZDS.052.1014");
		feature.element("F064", "");
		data.element("Feature", feature);
		String pgroup = "1";
		data.element("ProductGroupCode", pgroup);
		JSONArray datas = new JSONArray();
		datas.add(data);
		obj.element("Data", datas);
		System.out.println("obj:" + obj.toString());
	}

	/**
	 * Runs the setup in a fixed order. It checks the database first and returns without showing
	 * anything on failure, then looks up the kg unit, log file, BOM classification number and
	 * newstuff folder, builds the UI and attaches listeners. It then starts the tree load in the
	 * background and shows the dialog. The bypass flag is on for the whole setup and is switched
	 * off on every exit path.
	 */
	public void run() {
		// 拦截修改
		KUtil.setByPass(true);
		try {
			// Any failure in this block, including the connection check, returns before initUI, so
			// the dialog is never shown half-built.
			if (!controller.checkConnection()) {
				KUtil.setByPass(false);
				KUtil.warn(this, "数据库连接失败");
				return;
			}
			// 获取uom
			uom_kg = KUtil.getUom("kg", session);
			// 创建文件
			txtPath = TXTUtil.createTxt(txtName);

			// 获取当前组ID(用来查找组装部分的BOM分类编码)
			String groupID = SAPUtil.getGroupID(session);
			// Entries have the form "<groupID>:<number>". The first entry that starts with the
			// current group ID wins; with group "G1", the entry "G1:0301" gives "0301". With no
			// match the number stays "", and createBOM writes that empty value onto the child
			// line.
			String[] BOMClassificationNos = ChintPreferenceUtil.getPreferences("CHINT_MaterialBOMClassificationNo",
					session);
			if (BOMClassificationNos != null && BOMClassificationNos.length > 0) {
				for (String str : BOMClassificationNos) {
					System.out.println("");
					if (str.startsWith(groupID)) {
						BOMClassificationNo = str.replace(groupID + ":", "");
						break;
					}
				}
			}

			System.out.println("BOMClassificationNo:" + BOMClassificationNo);

			// The newstuff folder receives every created item and is the fallback target in
			// getTargetFolder.
			newStuff = session.getUser().getNewStuffFolder();
		} catch (Exception e1) {
			KUtil.setByPass(false);
			e1.printStackTrace();
			KUtil.error(this, "连接数据库时发生异常：" + e1.getMessage());
			return;
		}

		// 加载组件实例
		initUI();
		// 添加监听器
		addListeners();
		// Send and clear stay disabled until the tree and dcproxy are loaded, so a request cannot
		// start before the owner user is known. They are re-enabled even when loading fails.
		new Thread(new Runnable() {
			public void run() {
				// 初始化加载分类树
				setCompEnabled(false);
				try {
					controller.readTemplateTree();
					dcproxy = KUtil.getUser("dcproxy", session);

				} catch (Exception e) {
					KUtil.setByPass(false);
					MessageBox.post(MaterialNoDialog.this, "获取分类数据时发生异常：" + e.getMessage(), "", MessageBox.ERROR);
					e.printStackTrace();
				}
				setCompEnabled(true);
			}
		}).start();
		showDialog();
		KUtil.setByPass(false);
	}

	/**
	 * Toggles only the send and clear buttons; the tree and tables stay usable while loading.
	 */
	private void setCompEnabled(boolean b) {
		b_send.setEnabled(b);
		b_clean.setEnabled(b);
	}

	/**
	 * Must run after initUI, because every listener is attached to a component that initUI
	 * creates.
	 */
	private void addListeners() {
		// 加载模板
		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Pending cell edits in both tables are committed first, so the values typed for
				// the old template are settled before the controller replaces the rows.
				if (e.getClickCount() == 2) {
					try {
						// 处理发生编辑的部分
						KUtil.stopTableEditing(t_code);
						KUtil.stopTableEditing(f_code);

						KUtil.setByPass(true);
						TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
						if (selPath != null) {
							DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
							Object comp = node.getUserObject();
							if (comp != null && comp instanceof PMPC) {
								PMPC temp = (PMPC) comp;
								// Only leaf templates load. The chosen PMPC becomes t_pmcp, which
								// the send handler and the clear button depend on.
								if (temp.getEnd() == 1) {
									System.out.println("加载模板：" + temp);
									t_pmcp = temp;
									// 恢复默认显示
									j_Group.setSelectedIndex(0);
									// The product group is reset to the blank entry before
									// loading, so a group chosen for the previous template never
									// carries over.
									controller.loadTemplate(temp);
								}
							}
						}
					} catch (Exception e1) {
						KUtil.setByPass(false);
						e1.printStackTrace();
						MessageBox.post(MaterialNoDialog.this, "获取模板时发生异常：" + e1.getMessage(), "", MessageBox.ERROR);
					}
					KUtil.setByPass(false);
				}
				super.mouseClicked(e);
			}
		});

		// 选择属性值
		t_code.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Opens the value dialog on any double-click, or on a single click in column 7 or
				// 8 (HEADER.length - 2 = 7).
				if (e.getClickCount() == 2
						|| (e.getClickCount() == 1 && t_code.getSelectedColumn() >= HEADER.length - 2)) {
					// 结束表格数据中的编辑
					KUtil.stopTableEditing(t_code);

					// The selected row, not the clicked point, decides the target row, so a click
					// with no row selected does nothing.
					int row = t_code.getSelectedRow();
					if (row < 0)
						return;
					Object val = t_code.getValueAt(row, 0);
					if (val == null) {
						return;
					}
					// Only rows whose column 0 holds a PRD get a value dialog; the chosen PRDD's
					// value goes to column 5 and its number to column 6.
					if (val instanceof PRD) {
						PRDD res = new DBLOVDialog(MaterialNoDialog.this, (PRD) val).getResult();
						if (res != null) {
							t_code.setValueAt(res.getValue(), row, 5);
							t_code.setValueAt(res.getNo(), row, 6);
						}
					}
				}
			}
		});

		// 添加技术要求codeDialog
		f_code.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// 处理发生编辑的部分
				KUtil.stopTableEditing(f_code);
				// Clicks in the value column (2) are left for typing. Clicks in column 0 or 1 open
				// TeReLOVDialog and overwrite the name and code cells of that row.
				int col = f_code.getSelectedColumn();
				int row = f_code.getSelectedRow();
				if (row < 0 || col == 2) {
					return;
				}
				FEATURE feature = new TeReLOVDialog(MaterialNoDialog.this, features, codes).getResult();
				if (feature != null) {
					f_code.setValueAt(feature.getFeatureName(), row, 0);// 名称
					f_code.setValueAt(feature.getFeatureCode(), row, 1);// 编码
				}
			}
		});

		// 发送申请
		b_send.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Validates in this order: a non-blank source, the blank-mode checks, a loaded
				// template, parseable quantities, the auxiliary-unit rule and the product-group
				// rule. Then it asks for confirmation, resolves the target and runs the chosen
				// apply method with the bypass on. Any exception is logged to the text file and
				// shown; the bypass flag is cleared in finally.
				try {
					// Starts each send with an empty list, so the clipboard gets only revisions
					// created by this request.
					copy_list.clear();
					KUtil.stopTableEditing(t_code);
					KUtil.stopTableEditing(f_code);
					Object val = j_Source.getSelectedItem();
					// A null or blank source is rejected before anything else is read.
					if (val == null || String.valueOf(val).trim().equals("")) {
						MessageBox.post("无可选来源，不可申请", "提示", MessageBox.INFORMATION);
						return;
					}

					// Example: requirement rows named "表面处理" plus a source list without any "采购"
					// item produce the purchase-source warning only; missing both produces the
					// combined warning.
					if (jcb_blank.isSelected()) {
						boolean noSurfaceTreatment = true;
						int len2 = f_code.getRowCount();
						for (int i = 0; i < len2; i++) {
							Object obj_t = f_code.getValueAt(i, 0);
							if (obj_t != null && !obj_t.equals("") && String.valueOf(obj_t).contains("表面处理")) {
								noSurfaceTreatment = false;
								break;
							}
						}
						boolean noPurchaseSource = true;
						int cout = j_Source.getItemCount();
						for (int i = 0; i < cout; i++) {
							if (j_Source.getItemAt(i).contains("采购")) {
								noPurchaseSource = false;
								break;
							}
						}
						// Each missing condition gets its own message, and any of them stops the
						// send.
						if (noSurfaceTreatment && noPurchaseSource) {
							MessageBox.post("当前模板无法申请采购件,且未填写表面处理", "", MessageBox.WARNING);
							return;
						} else if (noSurfaceTreatment) {
							MessageBox.post("未填写表面处理", "", MessageBox.WARNING);
							return;

						} else if (noPurchaseSource) {
							MessageBox.post("当前模板无法申请采购件", "", MessageBox.WARNING);
							return;
						}
					}

					// t_pmcp stays null until a leaf template has been double-clicked, so this
					// guard also covers a freshly opened dialog.
					if (t_pmcp == null) {
						MessageBox.post("请选择要申请的物料", "", MessageBox.WARNING);
						return;
					}

					String j_q = j_UnitQty.getText();
					String j_f = j_AssistUnitQty.getText();
					String selectedItem = (String) jcom.getSelectedItem();
					String u_f = (String) j_auxUnit.getSelectedItem();
					double d_unitQty = 0;
					double d_assistUnitQty = 0;
					// Non-numeric text makes Double.valueOf throw NumberFormatException, which is
					// turned into the quantity warning instead of reaching the outer catch.
					try {
						d_unitQty = getDoubleStr(j_q);
					} catch (Exception e1) {
						MessageBox.post("请正确填写主单位数量!", "数量异常!", MessageBox.WARNING);
						return;
					}
					try {
						d_assistUnitQty = getDoubleStr(j_f);
					} catch (Exception e1) {
						MessageBox.post("请正确填写辅助单位数量", "数量异常!", MessageBox.WARNING);
						return;
					}

					// When an auxiliary unit is chosen, both quantities must be positive. unitQty
					// and assistUnitQty are then formatted below, and both are reset to "" after
					// every request.
					if (!u_f.equals("")) {
						if (d_assistUnitQty <= 0 && d_unitQty <= 0) {
							MessageBox.post("请正确填写主单位/辅助单位数量!", "数量异常", MessageBox.WARNING);
							return;
						} else if (d_unitQty <= 0) {
							MessageBox.post("请正确填写主单位数量", "数量异常", MessageBox.WARNING);
							return;
						} else if (d_assistUnitQty <= 0) {
							MessageBox.post("请正确填写辅助单位数量", "数量异常", MessageBox.WARNING);
							return;
						}
					}
					// Example: 0.25 becomes "0" + ".25" = "0.25", and 12 becomes "12.00"; a value
					// of 0 or below leaves unitQty as it was.
					if (d_unitQty < 1 && d_unitQty > 0) {
						unitQty = "0" + df.format(d_unitQty);
					} else if (d_unitQty >= 1) {
						unitQty = df.format(d_unitQty);
					}

					// Same formatting as the main quantity, applied to the auxiliary quantity.
					if (d_assistUnitQty < 1 && d_assistUnitQty > 0) {
						assistUnitQty = "0" + df.format(d_assistUnitQty);
					} else if (d_assistUnitQty >= 1) {
						assistUnitQty = df.format(d_assistUnitQty);
					}

					String uom = (String) jcom.getSelectedItem();
					String f_uom = (String) j_auxUnit.getSelectedItem();

					String mess = "单位:" + uom + ";辅助单位:" + f_uom + "\n";
					mess += "来源:" + val;
					// The template code drives the product-group rule below, which compares the
					// prefix "10" with the source "自制".
					String code = t_pmcp.getCode();
					String pg = (String) j_Group.getSelectedItem();
					int index = j_Group.getSelectedIndex();
					String pgroup = groupMaps.get(pg);

					System.out.println("Code:" + code + ",来源:" + mess + "," + "产品组:" + pg + ",真实值:" + pgroup);

					// Example: code "1020" with source "自制" and the blank group selected is
					// stopped here to ask for a group.
					if (code.startsWith("10") && val.equals("自制") && index == 0) {
						MessageBox.post("请选择产品组", "提示", MessageBox.INFORMATION);
						return;
					}

					// A group is allowed only for a "10" code with source "自制". Example: code
					// "2030" with any group selected is rejected, and the group is reset to blank.
					if ((!code.startsWith("10") || !val.equals("自制")) && index != 0) {
						MessageBox.post("当前物料不可选产品组", "提示", MessageBox.INFORMATION);
						j_Group.setSelectedIndex(0);
						return;
					}

					// The confirmation shows the display unit, auxiliary unit and source;
					// cancelling ends the send before any request or Teamcenter change.
					boolean flag = new MaterialConfirmDialog(MaterialNoDialog.this, mess).getResult();
					System.out.println("flag：" + flag);
					if (!flag) {
						return;
					}
					// 获取目标目录
					getTargetFolder();
					// target is resolved before applying so both apply methods read the same
					// placement.
					System.out.println("target:" + target);

					// 申请料单
					KUtil.setByPass(true);
					// Blank mode creates two materials and a BOM; otherwise one material is
					// created.
					if (jcb_blank.isSelected()) {
						applyMaterial2();

					} else {
						applyMaterial();

					}
					// The SQL resources are freed and the quantity strings cleared only after a
					// normal return; the catch block frees SQL but leaves the strings.
					SqlUtil.free();
					assistUnitQty = "";
					unitQty = "";

					// 判断数据库是否关闭
					controller.checkConnection();
				} catch (Exception e1) {
					// Errors from validation-free steps, such as an empty material type or a
					// failed Teamcenter call, end here with the message logged and shown.
					e1.printStackTrace();
					SqlUtil.free();
					// 写错误日志
					TXTUtil.writeTXT(txtPath, "error:" + e1.getMessage());
					MessageBox.post("ERROR:" + e1.getMessage(), "提示", MessageBox.INFORMATION);
					return;
				} finally {
					KUtil.setByPass(false);
				}

			}
		});

		// Appends an empty requirement row, filled later by clicking it.
		f_add.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				KUtil.stopTableEditing(t_code);
				KUtil.stopTableEditing(f_code);
				// Adding requirements needs a loaded template (at least one feature row) and a
				// non-empty features list.
				int count = t_code.getRowCount();
				System.out.println("行数:" + count);
				if (count < 1) {
					MessageBox.post("请先填写物料基本信息", "提示", MessageBox.WARNING);
					return;
				}
				if (features.size() == 0) {
					MessageBox.post("无可选技术要求", "提示", MessageBox.WARNING);
					return;
				}
				// Caps the requirement table at 15 rows, so a 16th add is refused.
				if (f_code.getRowCount() >= 15) {
					MessageBox.post("最多只能提交15个技术要求", "提示", MessageBox.WARNING);
					return;
				}

				((DefaultTableModel) (f_code.getModel())).addRow(new Vector<Object>());
			}
		});

		// Removes the selected requirement rows after committing pending edits.
		f_remove.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				KUtil.stopTableEditing(t_code);
				KUtil.stopTableEditing(f_code);
				int count = f_code.getRowCount();
				if (count < 1) {
					MessageBox.post("未填写技术要求，无需删除", "提示", MessageBox.WARNING);
					return;
				}
				int[] rows = f_code.getSelectedRows();
				if (rows.length == 0) {
					MessageBox.post("请选择要移除的行", "警告", MessageBox.INFORMATION);
					return;
				}
				// Rows are removed from the highest selected index down, so earlier indices stay
				// valid; with rows [1, 3], row 3 goes first, then row 1.
				for (int i = rows.length - 1; i >= 0; i--) {
					((DefaultTableModel) (f_code.getModel())).removeRow(rows[i]);
				}

				MessageBox.post("移除成功", "", MessageBox.WARNING);

			}
		});

		// 清空按钮
		b_clean.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Empties both tables, then reloads the current template so its default rows and
				// controls come back, or only resets the controls when no template was loaded.
				try {
					// 清空表+清空技术要求
					KUtil.stopTableEditing(t_code);
					KUtil.stopTableEditing(f_code);
					// Rows are removed from the end backwards before the data vectors are cleared.
					int count = fm_code.getRowCount();
					for (int i = count - 1; i >= 0; i--) {
						fm_code.removeRow(i);
					}
					t_code.clearSelection();
					tm_code.getDataVector().clear();
					f_code.clearSelection();
					fm_code.getDataVector().clear();
					// Reloading goes through the controller, as a tree double-click does, but
					// without resetting the product group first.
					if (t_pmcp != null) {
						controller.loadTemplate(t_pmcp);
					} else {
						table_clean();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					MessageBox.post("重置表格时异常:" + e1.getMessage(), "", 2);
				}
			}
		});

	}

	/**
	 * Resets the header controls to their first entries and the default unit. j_Source and j_Group
	 * are non-empty from getBtnPanel, so index 0 exists.
	 */
	protected void table_clean() {
		jcb_blank.setSelected(false);
		j_Source.setSelectedIndex(0);
		System.out.println("default_unit:" + default_unit);
		if (!KUtil.isEmpty(default_unit)) {
			jcom.setSelectedItem(default_unit);
		}
		j_auxUnit.setSelectedIndex(0);
		j_AssistUnitQty.setText("");
		j_UnitQty.setText("");
		j_Group.setSelectedIndex(0);
	}

	/**
	 * Parses a quantity. Null or "" gives 0, "2.0" gives 2, "2.5" gives 2.5, and non-numeric text
	 * throws NumberFormatException, which the send handler turns into a warning.
	 */
	private double getDoubleStr(String str) {
		if (str == null || str.length() == 0)
			return 0;
		Double d = Double.valueOf(str);
		// Whole values go through intValue; values outside int range fail this equality test and
		// are returned unchanged.
		if (d.intValue() == d.doubleValue()) {
			return d.intValue();
		} else {
			return d;
		}
	}

	/**
	 * Single-material request. It collects features, requirements and spec from the tables, checks
	 * the TC database, and builds and posts the JSON. Only when the reply contains "State":"1"
	 * does it create the Part, insert the table row, file the item, link designs and place the
	 * revision under the target.
	 */
	private void applyMaterial() throws Exception {
		String goodsName = "";
		String teRe = "";
		String spec = "";
		String bpNo = "";
		String design_ID = "";
		int len = t_code.getRowCount();
		// Repeats the send handler's checks so the method stays safe if called with an empty
		// table.
		if (len == 0 || t_pmcp == null) {
			MessageBox.post(this, "未填写申请物料信息", "", MessageBox.INFORMATION);
			return;
		}
		// The PRH code goes into PrhCode and the error text, while t_pmcp.getCode() is used as
		// PmpcCode and as the table's PmpcCode.
		String prhcCode = t_pmcp.getPrhCode();
		String source = (String) j_Source.getSelectedItem();
		String mp = "";

		String pmpcType = "";

		// 产品组
		String pgroupName = (String) j_Group.getSelectedItem();
		String pgroup = groupMaps.get(pgroupName);
		pgroup = pgroup == null ? "" : pgroup;

		// The material type comes from the template and depends on the source: the M type for "自制"
		// and the P type for "采购".
		if (source.equals("自制")) {
			mp = "M";
			pmpcType = t_pmcp.getPmpcMType();
		}
		if (source.equals("采购")) {
			mp = "P";
			pmpcType = t_pmcp.getPmpcPType();
		}

		// An empty type aborts before any request is sent; the exception is caught and shown by
		// the send handler.
		if (pmpcType == null || pmpcType.length() == 0) {
			throw new Exception("物料类型为空，不允许申请，请检查数据," + "PmpcCode=" + prhcCode + ";MP=" + mp);
		}

		System.out.println("发送申请：" + len);
		// JSON object keyed by feature code, built from every feature row with a value plus every
		// requirement row with a code.
		JSONObject feature = new JSONObject();
		String s_xh = "";
		String s_gg = "";
		// Rows with a null value are skipped entirely. Column 0 is cast to PRD, so every row of
		// t_code must carry one.
		for (int i = 0; i < len; i++) {
			PRD prd = (PRD) t_code.getValueAt(i, 0);
			Object obj = t_code.getValueAt(i, 5);
			Object obj2 = t_code.getValueAt(i, 4);
			if (obj != null) {
				System.out.println("obj:" + obj);
				String s_Name = (obj2 == null ? "" : String.valueOf(obj2));
				String value = (String) t_code.getValueAt(i, 5);
				// Name tests run in this order, so a name containing "名称" counts as the goods name
				// even if it also contains "型号" or "规格".
				if (s_Name.indexOf("物料名称") != -1 || s_Name.indexOf("名称") != -1) {
					// 申请-物料名称+名称
					goodsName = String.valueOf(value);
				} else if (s_Name.indexOf("型号") != -1) {
					s_xh = String.valueOf(value);
				} else if (s_Name.indexOf("规格") != -1) {
					s_gg = String.valueOf(value);
				} else if (s_Name.indexOf("图样代号") != -1) {
					bpNo = value;
				}
				// Every non-null row is sent under its feature code. F002 also supplies the design
				// ID used later for the design query.
				feature.element(prd.getFeatureCode(), String.valueOf(value));
				if (prd.getFeatureCode().equals("F002")) {
					// 图样代号
					design_ID = value;
				}

			}
		}

		// 技术要求
		int len2 = f_code.getRowCount();
		// Requirement values are joined with "-" in row order; values "A" and "B" give TeRe "A-B".
		// An empty value cell becomes the text "null" through String.valueOf.
		for (int i = 0; i < len2; i++) {
			Object obj = f_code.getValueAt(i, 1);
			if (obj == null || obj.equals("")) {
				continue;
			}
			Object obj2 = f_code.getValueAt(i, 2);
			// The requirement code from column 1 becomes a Feature key, so a requirement can
			// overwrite a feature with the same code.
			String vale = String.valueOf(obj2);

			if (teRe.length() > 0) {
				teRe += "-" + String.valueOf(vale);
			} else {
				teRe = String.valueOf(vale);
			}
			feature.element(String.valueOf(obj), String.valueOf(vale));
		}

		// 合成规格
		if (s_xh.equals("")) {
			// Spec is model-spec when both are present, for example "A1" and "10A" give "A1-10A";
			// otherwise it is whichever one is non-empty, or "" when both are empty.
			spec = s_gg;
		} else if (s_gg.equals("")) {
			spec = s_xh;
		} else if (!s_gg.equals("") && !s_xh.equals("")) {
			// 型号-规格
			spec = s_xh + "-" + s_gg;
		}

		// 首先判断当前数据库是否连接
		String[] prefs = session.getPreferenceService().getStringValues("database_tc");
		// No connection means no request is sent and nothing is created.
		Connection conn = SqlUtil.getTCDataConnection(prefs);
		if (conn == null) {
			System.out.println("连接TC数据库失败");
			MessageBox.post(this, "连接TC数据库失败", "", MessageBox.ERROR);
			return;
		}

		String userID = "";
		String groupName = "";
		// A lookup failure is reported, but the request still goes out with an empty user ID or
		// company code.
		try {
			userID = user.getUserId();
			user.getProperty("user_name");
			TCComponentGroup group = session.getCurrentGroup();
			groupName = group.getTCProperty("name").getStringValue();
		} catch (TCException e1) {
			MessageBox.post(this, "获取用户信息失败", "", MessageBox.ERROR);
			e1.printStackTrace();
		}

		// 主单位显示值转为真实值
		String uom = (String) jcom.getSelectedItem();
		// Display values are translated to real LOV values before sending.
		if (unitMaps.containsKey(uom)) {
			uom = unitMaps.get(uom);
		}

		// 辅助单位显示值转为真实值
		String f_uom = (String) j_auxUnit.getSelectedItem();
		if (unitMaps.containsKey(f_uom)) {
			f_uom = unitMaps.get(f_uom);
		}

		// A null main unit is sent as "". The untranslated uom variable is also passed on to
		// createMaterial for the zt2_unit property.
		String unitCode = uom == null ? "" : uom;

		String goodsCode = "";

		// The current group's name is sent as CompanyCode and also stored as the item's
		// zt2_Factory.
		String companyCode = groupName;

		String state = "";

		String wbs = "";

		String product = "";

		String user = userID;

		String time = now;

		String condition = "审核中";

		System.out.println("开始获取code");
		// One code per request, used both as the JSON Code and as the table row's Code.
		int code = KUtil.getCode();
		System.out.println("code:" + code);

		// The 15 placeholders are filled by params2 in the same order; Time is converted with
		// to_date on the database side.
		String sql = "insert into chint_material(\"Code\",\"PUID\",\"PmpcCode\",\"GoodsCode\",\"GoodsName\",\"UnitCode\",\"CompanyCode\",\"BpNo\",\"Spec\",\"TeRe\",\"State\",\"User\",\"Time\",\"Condition\",\"Info\") "
				+ "values(?,?,?,?,?,?,?,?,?,?,?,?,to_date(?,'yyyy-mm-dd HH24:mi:ss'),?,?)";
		String uid = "";
		System.out.println("[Code=" + code + " ;PUID=" + uid + " ;PmpcPrhCode=" + prhcCode + " ;GoodsCode=" + goodsCode
				+ " ;GoodsName=" + goodsName + " ;UnitCode=" + unitCode + " ;CompanyCode=" + companyCode + " ;BpNo="
				+ bpNo + " ;Spec=" + spec + " ;TeRe=" + teRe + " ;State=" + state + " ;WBS=" + wbs + " ;Product="
				+ product + " ;User=" + user + " ;MP=" + mp + " ;Time=" + time + " ;Condition=" + condition);

		// 发送申请
		JSONObject obj = new JSONObject();
		// Payload shape: {Code, Data:[{PrhCode, PmpcCode, PmpcType, UnitCode, CompanyCode,
		// UserCode, MP, Feature, ProductGroupCode, AssistUnitCode, UnitQty, AssistUnitQty, Desc,
		// GoodsUsed}]}.
		obj.element("Code", code);
		JSONObject data = new JSONObject();
		data.element("PrhCode", prhcCode);
		data.element("PmpcCode", t_pmcp.getCode());
		data.element("PmpcType", pmpcType);
		data.element("UnitCode", unitCode);
		data.element("CompanyCode", companyCode);
		data.element("UserCode", user);
		data.element("MP", mp);
		data.element("Feature", feature);
		data.element("ProductGroupCode", pgroup);
		data.element("AssistUnitCode", f_uom);
		data.element("UnitQty", unitQty);
		data.element("AssistUnitQty", assistUnitQty);
		data.element("Desc", "");
		// Maps the material attribute to GoodsUsed: "标准件物料" to 1, "普通物料" to 2 and "一次性物料" to 3.
		// The combo holds only these three items and is not made editable.
		String value = (String) jcom_material.getSelectedItem();
		switch (value) {
		case "标准件物料":
			data.element("GoodsUsed", "1");
			break;
		case "普通物料":
			data.element("GoodsUsed", "2");
			break;
		case "一次性物料":
			data.element("GoodsUsed", "3");
			break;
		default:

			break;
		}

		JSONArray datas = new JSONArray();
		datas.add(data);
		obj.element("Data", datas);
		System.out.println("Json:" + obj.toString());
		System.out.println("开始向接口请求数据");
		String url = "http://203.0.113.35:9002/Post/PLM_Goods";
		System.out.println("想主数据接口发送请求");
		// The raw reply string is kept for the log and for the failure message.
		String req = HttpUtil.sendJsonHttpPost(url, obj.toString());
		System.out.println("发送请求结束");
		// Success is a substring test on the raw text, so a reply formatted as "State": "1" with a
		// space does not count as success.
		String state1 = "\"State\":\"1\"";

		// 写明细日志
		TXTUtil.writeTXT(txtPath, "Json:" + obj.toString());
		// 写明细日志
		TXTUtil.writeTXT(txtPath, "返回结果:" + req);

		// Teamcenter objects and the table row are created only after the service accepts the
		// request, in this order: the Part, the log line, the table row, the newstuff link, the
		// design links and the target placement.
		if (req.indexOf(state1) != -1) {
			System.out.println("更新记录");
			System.out.println("开始创建物料");
			// 创建物料获取UID
			TCComponentItemRevision rev = createMaterial(goodsName, unitCode, companyCode, spec, teRe, uom,
					t_pmcp.getCode());
			// The revision UID becomes the PUID column, tying the table row to the Teamcenter
			// object.
			uid = rev.getUid();

			// 写明细日志
			TXTUtil.writeTXT(txtPath, "申请物料[CODE=" + code + ";PUID[" + uid + "]");

			System.out.println("创建物料结束");
			// The row stores the template code, not the PRH code, in PmpcCode; GoodsCode, State
			// and Info are stored empty.
			Object[] params2 = new Object[15];
			params2[0] = code;
			params2[1] = uid;
			params2[2] = t_pmcp.getCode();
			params2[3] = goodsCode;
			params2[4] = goodsName;
			params2[5] = unitCode;
			params2[6] = companyCode;
			params2[7] = bpNo;
			params2[8] = spec;
			params2[9] = teRe;
			params2[10] = state;
			params2[11] = user;
			params2[12] = time;
			params2[13] = condition;
			params2[14] = "";
			System.out.println("执行的sql语句:" + sql);
			SqlUtil.write(sql, params2);
			// The new item is always linked into newstuff, independent of the resolved target.
			newStuff.add("contents", rev.getItem());

			// 添加图样关系
			if (!KUtil.isEmpty(design_ID)) {
				// => 根据design_ID (ID是前缀查询)获取图样属性
				Map<String, String> field = new HashMap<String, String>();
				// The trailing "*" turns the drawing number into a prefix query on design objects.
				field.put("ID", design_ID + "*");
				// Every hit is collected; no hits means no design link.
				TCComponentContextList coutList = KUtil.query(session, "chint_query_design", field);
				List<TCComponent> designs = new ArrayList<TCComponent>();
				for (int j = 0; j < coutList.getListCount(); j++) {
					TCComponent comp = (TCComponent) coutList.get(j).getComponent();
					designs.add(comp);
				}
				// Designs are ordered before DesignAndMaterialUtil gets them, so the order decides
				// which candidates come first.
				if (designs.size() > 0) {
					// With no spec, designs are sorted by object_string; a property read failure
					// makes the pair compare equal.
					if (KUtil.isEmpty(spec)) {
						// 规格为空,按对象名称排序
						Collections.sort(designs, new Comparator<TCComponent>() {
							@Override
							public int compare(TCComponent o1, TCComponent o2) {
								try {
									// 对象名称
									String object_string1 = o1.getProperty("object_string");
									String object_string2 = o2.getProperty("object_string");
									return object_string1.compareTo(object_string2);
								} catch (TCException e) {
									e.printStackTrace();
								}
								return 0;
							}
						});
					} else {
						// With a spec, designs sort by descending KUtil.getSimilarityRatio of
						// their zt2_Specifications to this spec, and equal ratios fall back to
						// object_desc.
						String temp = spec;
						Collections.sort(designs, new Comparator<TCComponent>() {
							@Override
							public int compare(TCComponent o1, TCComponent o2) {
								try {
									// 物料描述
									String spec1 = o1.getProperty("zt2_Specifications");
									String spec2 = o2.getProperty("zt2_Specifications");

									// A higher ratio returns -1, putting the closer match first.
									float f_temp1 = KUtil.getSimilarityRatio(temp, spec1);
									float f_temp2 = KUtil.getSimilarityRatio(temp, spec2);

									if (f_temp1 > f_temp2) {
										return -1;
									}
									if (f_temp1 < f_temp2) {
										return 1;
									}

									// 对象描述
									String object_desc1 = o1.getProperty("object_desc");
									String object_desc2 = o2.getProperty("object_desc");
									return object_desc1.compareTo(object_desc2);

								} catch (TCException e) {
									e.printStackTrace();
								}
								return 0;
							}
						});
					}
					// The sorted designs and the new revision go to DesignAndMaterialUtil, which
					// does the linking.
					new DesignAndMaterialUtil(this, designs, rev);

				}
			}

			// Only a BOM-line target receives the revision; folder targets were handled by the
			// newstuff link above.
			if (target != null && target instanceof TCComponentBOMLine) {
				TCComponentBOMLine line = (TCComponentBOMLine) target;
				TCComponentItemRevision itemRev = line.getItemRevision();
				// 发布状态
				boolean tcm = KUtil.isTCM(itemRev);
				// A released parent line cannot take the new child. The method warns, copies to
				// the clipboard if chosen and returns early, skipping the final success message.
				if (tcm) {
					// 复制物料revision到剪切板
					if (jcb_isCopy.isSelected()) {
						AIFClipboard cutBoard = AIFPortal.getClipboard();
						AIFTransferable aIFTransferable = new AIFTransferable(copy_list);
						cutBoard.setContents(aIFTransferable, null);
						MessageBox.post("所选BOM行对象已发布，无法添加;\n物料已复制到剪切板;", "", MessageBox.WARNING);
					} else {
						MessageBox.post("所选BOM行对象已发布，无法添加;", "", MessageBox.WARNING);
					}
					return;
				} else {
					// An unreleased line gets the revision added under its contents and is
					// refreshed so the new child shows.
					target.add("contents", rev);
					target.refresh();
				}
			}

			System.out.println("更新结束");

			// 复制物料revision到剪切板
			if (jcb_isCopy.isSelected()) {
				// copy_list holds the one revision created by this call.
				AIFClipboard cutBoard = AIFPortal.getClipboard();
				AIFTransferable aIFTransferable = new AIFTransferable(copy_list);
				cutBoard.setContents(aIFTransferable, null);
				MessageBox.post("物料申请成功，已复制到剪切板", "", MessageBox.WARNING);
			} else {
				MessageBox.post("物料申请成功", "", MessageBox.WARNING);
			}

		} else {
			// On rejection nothing is created in Teamcenter or the table, and the raw reply is
			// shown as the reason.
			MessageBox.post("物料申请失败，提示:" + req, "", MessageBox.WARNING);
			System.out.println("删除记录");
			System.out.println("删除记录结束");
		}

	}

	/**
	 * Blank-part request. The parent is requested with the chosen source and features as entered.
	 * If accepted, a second request with MP "P" asks for a child whose F011 value gets "MP"
	 * appended and whose F067 text replaces "已" with "毛坯需". Both items are created and recorded,
	 * then joined with createBOM; designs and target placement apply to the parent only.
	 */
	private void applyMaterial2() throws Exception {
		String goodsName = "";
		String teRe = "";
		// Child variant of TeRe, built from the altered requirement values.
		String teRe_2 = "";
		String spec = "";
		String bpNo = "";
		String design_ID = "";
		int len = t_code.getRowCount();
		if (len == 0 || t_pmcp == null) {
			MessageBox.post(this, "未填写申请物料信息", "", MessageBox.INFORMATION);
			return;
		}
		String prhcCode = t_pmcp.getPrhCode();
		String source = (String) j_Source.getSelectedItem();
		String mp = "";

		String pmpcType = "";

		// 产品组
		String pgroupName = (String) j_Group.getSelectedItem();
		String pgroup = groupMaps.get(pgroupName);
		pgroup = pgroup == null ? "" : pgroup;

		if (source.equals("自制")) {
			mp = "M";
			pmpcType = t_pmcp.getPmpcMType();
		}
		if (source.equals("采购")) {
			mp = "P";
			pmpcType = t_pmcp.getPmpcPType();
		}

		if (pmpcType == null || pmpcType.length() == 0) {
			throw new Exception("物料类型为空，不允许申请，请检查数据," + "PmpcCode=" + prhcCode + ";MP=" + mp);
		}

		System.out.println("发送申请：" + len);
		JSONObject feature = new JSONObject();
		// Child variant of the feature object; it starts equal to feature and differs only in F011
		// and F067.
		JSONObject feature_2 = new JSONObject();
		String s_xh = "";
		String s_gg = "";
		for (int i = 0; i < len; i++) {
			PRD prd = (PRD) t_code.getValueAt(i, 0);
			Object obj = t_code.getValueAt(i, 5);
			Object obj2 = t_code.getValueAt(i, 4);
			if (obj != null) {
				System.out.println("obj:" + obj);
				String s_Name = (obj2 == null ? "" : String.valueOf(obj2));
				String value = (String) t_code.getValueAt(i, 5);
				if (s_Name.indexOf("物料名称") != -1 || s_Name.indexOf("名称") != -1) {
					// 申请-物料名称+名称
					goodsName = String.valueOf(value);
				} else if (s_Name.indexOf("型号") != -1) {
					s_xh = String.valueOf(value);
				} else if (s_Name.indexOf("规格") != -1) {
					s_gg = String.valueOf(value);
				} else if (s_Name.indexOf("图样代号") != -1) {
					bpNo = value;
				}

				if (prd.getFeatureCode().equals("F002")) {
					// 图样代号
					design_ID = value;
				}
				feature.element(prd.getFeatureCode(), String.valueOf(value));
				feature_2.element(prd.getFeatureCode(), String.valueOf(value));
				// 子件的F011值追加MP
				if (prd.getFeatureCode().equals("F011")) {
					// Example: F011 value "X1" stays "X1" for the parent and becomes "X1MP" for
					// the child.
					feature_2.element(prd.getFeatureCode(), String.valueOf(value) + "MP");
					System.out.println("feature2:" + feature_2);
				}

			}
		}

		// 技术要求
		int len2 = f_code.getRowCount();
		for (int i = 0; i < len2; i++) {
			Object obj = f_code.getValueAt(i, 1);
			if (obj == null || obj.equals("")) {
				continue;
			}
			Object obj2 = f_code.getValueAt(i, 2);

			String vale = String.valueOf(obj2);
			// Example: an F067 value "已镀锌" stays unchanged for the parent and becomes "毛坯需镀锌" for
			// the child; every other requirement is the same for both.
			String vale_2 = vale;
			// The code is compared as text from column 1; other requirement rows pass through
			// unchanged.
			if (String.valueOf(obj).equals("F067")) {
				vale_2 = String.valueOf(vale).replaceAll("已", "毛坯需");
			}

			feature.element(String.valueOf(obj), String.valueOf(vale));
			feature_2.element(String.valueOf(obj), String.valueOf(vale_2));

			if (teRe.length() > 0) {
				teRe += "-" + String.valueOf(vale);
			} else {
				teRe = String.valueOf(vale);
			}

			if (teRe_2.length() > 0) {
				teRe_2 += "-" + String.valueOf(vale_2);
			} else {
				teRe_2 = String.valueOf(vale_2);
			}
		}

		// 合成规格
		if (s_xh.equals("")) {
			spec = s_gg;
		} else if (s_gg.equals("")) {
			spec = s_xh;
		} else if (!s_gg.equals("") && !s_xh.equals("")) {
			// 型号-规格
			spec = s_xh + "-" + s_gg;
		}

		// 首先判断当前数据库是否连接
		String[] prefs = session.getPreferenceService().getStringValues("database_tc");
		Connection conn = SqlUtil.getTCDataConnection(prefs);
		if (conn == null) {
			System.out.println("连接TC数据库失败");
			MessageBox.post(this, "连接TC数据库失败", "", MessageBox.ERROR);
			return;
		}

		String userID = "";
		String groupName = "";
		try {
			userID = user.getUserId();
			user.getProperty("user_name");
			TCComponentGroup group = session.getCurrentGroup();
			groupName = group.getTCProperty("name").getStringValue();
		} catch (TCException e1) {
			MessageBox.post(this, "获取用户信息失败", "", MessageBox.ERROR);
			e1.printStackTrace();
		}

		// 主单位显示值转为真实值
		String uom = (String) jcom.getSelectedItem();
		if (unitMaps.containsKey(uom)) {
			uom = unitMaps.get(uom);
		}

		// 辅助单位显示值转为真实值
		String f_uom = (String) j_auxUnit.getSelectedItem();
		if (unitMaps.containsKey(f_uom)) {
			f_uom = unitMaps.get(f_uom);
		}

		String unitCode = uom == null ? "" : uom;

		String goodsCode = "";

		String companyCode = groupName;

		String state = "";

		String user = userID;

		String time = now;

		String condition = "审核中";

		System.out.println("开始获取code");
		int code = KUtil.getCode();
		System.out.println("code:" + code);

		String sql = "insert into chint_material(\"Code\",\"PUID\",\"PmpcCode\",\"GoodsCode\",\"GoodsName\",\"UnitCode\",\"CompanyCode\",\"BpNo\",\"Spec\",\"TeRe\",\"State\",\"User\",\"Time\",\"Condition\",\"Info\") "
				+ "values(?,?,?,?,?,?,?,?,?,?,?,?,to_date(?,'yyyy-mm-dd HH24:mi:ss'),?,?)";
		String uid = "";

		// 发送申请
		JSONObject obj = new JSONObject();
		obj.element("Code", code);
		JSONObject data = new JSONObject();
		data.element("PrhCode", prhcCode);
		data.element("PmpcCode", t_pmcp.getCode());
		data.element("PmpcType", pmpcType);
		data.element("UnitCode", unitCode);
		data.element("CompanyCode", companyCode);
		data.element("UserCode", user);
		data.element("MP", mp);
		data.element("Feature", feature);
		data.element("ProductGroupCode", pgroup);
		data.element("AssistUnitCode", f_uom);
		data.element("UnitQty", unitQty);
		data.element("AssistUnitQty", assistUnitQty);
		data.element("Desc", "");
		String value = (String) jcom_material.getSelectedItem();
		switch (value) {
		case "标准件物料":
			data.element("GoodsUsed", "1");
			break;
		case "普通物料":
			data.element("GoodsUsed", "2");
			break;
		case "一次性物料":
			data.element("GoodsUsed", "3");
			break;
		default:

			break;
		}

		JSONArray datas = new JSONArray();
		datas.add(data);
		System.out.println("feature:" + feature);
		System.out.println("feature2:" + feature_2);

		obj.element("Data", datas);

		System.out.println("MP:" + mp);
		System.out.println("feature:" + feature);

		System.out.println("Json:" + obj.toString());
		System.out.println("开始向接口请求数据");
		String url = "http://203.0.113.35:9002/Post/PLM_Goods";
		System.out.println("想主数据接口发送请求");
		String req = HttpUtil.sendJsonHttpPost(url, obj.toString());
		System.out.println("发送请求结束");
		String state1 = "\"State\":\"1\"";

		// 父件物料版本
		TCComponentItemRevision parent = null;
		// 子件物料版本
		TCComponentItemRevision child = null;
		// 写明细日志
		TXTUtil.writeTXT(txtPath, "Json:" + obj.toString());
		// 写明细日志
		TXTUtil.writeTXT(txtPath, "返回结果:" + req);
		// The parent is created, linked into newstuff and recorded before the child request is
		// sent, so a later child failure leaves the parent in place.
		if (req.indexOf(state1) != -1) {
			System.out.println("更新记录");
			System.out.println("开始创建物料");
			// 创建物料获取UID
			parent = createMaterial(goodsName, unitCode, companyCode, spec, teRe, uom, t_pmcp.getCode());
			// The parent goes into newstuff right away, unlike applyMaterial, where this happens
			// after the table insert.
			newStuff.add("contents", parent.getItem());// 父件添加到newstuff
			uid = parent.getUid();

			// 写明细日志
			TXTUtil.writeTXT(txtPath, "申请物料[CODE=" + code + ";PUID[" + uid + "]");

			System.out.println("创建物料结束");
			Object[] params2 = new Object[15];
			params2[0] = code;
			params2[1] = uid;
			params2[2] = t_pmcp.getCode();
			params2[3] = goodsCode;
			params2[4] = goodsName;
			params2[5] = unitCode;
			params2[6] = companyCode;
			params2[7] = bpNo;
			params2[8] = spec;
			params2[9] = teRe;
			params2[10] = state;
			params2[11] = user;
			params2[12] = time;
			params2[13] = condition;
			params2[14] = "";
			System.out.println("执行的sql语句:" + sql);
			SqlUtil.write(sql, params2);
			System.out.println("更新结束");

			// 申请子件
			code = KUtil.getCode();
			// The child is always requested as a purchased part with the template's P type and a
			// fresh request code.
			String mp_2 = "P";

			// The child payload reuses the parent's units, quantities and product group, but
			// carries feature_2 and no GoodsUsed key.
			String pmpcType_2 = t_pmcp.getPmpcPType();
			JSONObject data_2 = new JSONObject();
			data_2.element("PrhCode", prhcCode);
			data_2.element("PmpcCode", t_pmcp.getCode());
			data_2.element("PmpcType", pmpcType_2);
			data_2.element("UnitCode", unitCode);
			data_2.element("CompanyCode", companyCode);
			data_2.element("UserCode", user);
			data_2.element("MP", mp_2);
			// feature_2 holds the child's altered F011 and F067 values.
			data_2.element("Feature", feature_2);
			data_2.element("ProductGroupCode", pgroup);
			data_2.element("AssistUnitCode", f_uom);
			data_2.element("UnitQty", unitQty);
			data_2.element("AssistUnitQty", assistUnitQty);
			data_2.element("Desc", "");

			JSONArray datas_2 = new JSONArray();
			datas_2.add(data_2);

			JSONObject obj2 = new JSONObject();
			obj2.element("Code", code);
			obj2.element("Data", datas_2);

			System.out.println("MP2:" + mp_2);
			System.out.println("feature2:" + feature_2);

			System.out.println("Json2:" + obj2.toString());
			System.out.println("开始向接口请求数据");
			// The child request and reply are not written to the log file; only the created code
			// and PUID are.
			req = HttpUtil.sendJsonHttpPost(url, obj2.toString());
			System.out.println("发送请求结束");

			// Same substring success test as for the parent.
			if (req.indexOf(state1) != -1) {
				System.out.println("更新记录");
				System.out.println("开始创建物料");
				// 创建物料获取UID
				child = createMaterial(goodsName, unitCode, companyCode, spec, teRe_2, uom, t_pmcp.getCode());
				// The child is stored with teRe_2, so its technical requirements show the altered
				// F067 text.
				newStuff.add("contents", child.getItem());// 添加到newstuff
				uid = child.getUid();// 子件

				// 写明细日志
				TXTUtil.writeTXT(txtPath, "申请物料[CODE=" + code + ";PUID[" + uid + "]");

				System.out.println("创建物料结束");
				Object[] params3 = new Object[15];
				params3[0] = code;
				params3[1] = uid;
				params3[2] = t_pmcp.getCode();
				params3[3] = goodsCode;
				params3[4] = goodsName;
				params3[5] = unitCode;
				params3[6] = companyCode;
				params3[7] = bpNo;
				params3[8] = spec;
				params3[9] = teRe_2;
				params3[10] = state;
				params3[11] = user;
				params3[12] = time;
				params3[13] = condition;
				params3[14] = "";
				System.out.println("执行的sql语句:" + sql);
				// The child's table row uses the new code and teRe_2; the other columns match the
				// parent's row.
				SqlUtil.write(sql, params3);
				System.out.println("更新结束");

				// 创建父件和子件的子件关联BOM
				createBOM(parent, child);

				// 添加图样关系
				if (!KUtil.isEmpty(design_ID)) {
					// => 根据design_ID (ID是前缀查询)获取图样属性
					Map<String, String> field = new HashMap<String, String>();
					field.put("ID", design_ID + "*");
					TCComponentContextList coutList = KUtil.query(session, "chint_query_design", field);
					List<TCComponent> designs = new ArrayList<TCComponent>();
					for (int j = 0; j < coutList.getListCount(); j++) {
						TCComponent comp = (TCComponent) coutList.get(j).getComponent();
						designs.add(comp);
					}
					if (designs.size() > 0) {
						if (KUtil.isEmpty(spec)) {
							// 规格为空,按对象名称排序
							Collections.sort(designs, new Comparator<TCComponent>() {
								@Override
								public int compare(TCComponent o1, TCComponent o2) {
									try {
										// 对象名称
										String object_string1 = o1.getProperty("object_string");
										String object_string2 = o2.getProperty("object_string");
										return object_string1.compareTo(object_string2);
									} catch (TCException e) {
										e.printStackTrace();
									}
									return 0;
								}
							});
						} else {
							String temp = spec;
							Collections.sort(designs, new Comparator<TCComponent>() {
								@Override
								public int compare(TCComponent o1, TCComponent o2) {
									try {
										// 物料描述
										String spec1 = o1.getProperty("zt2_Specifications");
										String spec2 = o2.getProperty("zt2_Specifications");
										float f_temp1 = KUtil.getSimilarityRatio(temp, spec1);
										float f_temp2 = KUtil.getSimilarityRatio(temp, spec2);
										if (f_temp1 > f_temp2) {
											return -1;
										}
										if (f_temp1 < f_temp2) {
											return 1;
										}

										// 对象描述
										String object_desc1 = o1.getProperty("object_desc");
										String object_desc2 = o2.getProperty("object_desc");
										return object_desc1.compareTo(object_desc2);

									} catch (TCException e) {
										e.printStackTrace();
									}
									return 0;
								}
							});
						}
						// Designs are linked to the parent revision only.
						new DesignAndMaterialUtil(this, designs, parent);

					}
				}

				// Target handling matches applyMaterial but places the parent; the child reaches
				// the target only through the BOM below the parent.
				if (target != null && target instanceof TCComponentBOMLine) {
					TCComponentBOMLine line = (TCComponentBOMLine) target;
					TCComponentItemRevision itemRev = line.getItemRevision();
					// 发布状态
					boolean tcm = KUtil.isTCM(itemRev);
					if (tcm) {
						// 复制物料revision到剪切板
						if (jcb_isCopy.isSelected()) {
							AIFClipboard cutBoard = AIFPortal.getClipboard();
							AIFTransferable aIFTransferable = new AIFTransferable(copy_list);
							cutBoard.setContents(aIFTransferable, null);
							MessageBox.post("所选BOM行对象已发布，无法添加;\n物料已复制到剪切板;", "", MessageBox.WARNING);
						} else {
							MessageBox.post("所选BOM行对象已发布，无法添加;", "", MessageBox.WARNING);
						}
						return;
					} else {
						// The parent revision, already carrying the child in its BOM, is added
						// under the unreleased target line.
						target.add("contents", parent);
						target.refresh();
					}
				}

				// 复制物料revision到剪切板
				if (jcb_isCopy.isSelected()) {
					// copy_list holds parent and child at this point; the child is removed so the
					// clipboard gets only the parent.
					AIFClipboard cutBoard = AIFPortal.getClipboard();
					if (child != null) {
						copy_list.remove(child);
					}
					AIFTransferable aIFTransferable = new AIFTransferable(copy_list);
					cutBoard.setContents(aIFTransferable, null);
					MessageBox.post("申请成功，物料已复制到剪切板", "", MessageBox.WARNING);
				} else {
					MessageBox.post("物料申请成功", "", MessageBox.WARNING);
				}
				// The blank mode is switched off only after both requests succeed and all steps
				// complete.
				jcb_blank.setSelected(false);
			} else {
				// The parent created above stays in Teamcenter and the table, with no child and no
				// BOM.
				MessageBox.post("子件申请失败，提示:" + req, "", MessageBox.WARNING);
			}
		} else {
			System.out.println("删除记录");
			System.out.println("删除记录结束");

			MessageBox.post("物料申请失败，提示:" + req, "", MessageBox.WARNING);
		}
	}

	/**
	 * Puts the child under the parent in a new BOM window with quantity 1 and the group's
	 * classification number, then saves, unlocks and closes the window.
	 */
	private void createBOM(TCComponentItemRevision parent, TCComponentItemRevision child) throws Exception {
		// Does nothing when either revision is null.
		if (null != parent && null != child) {
			// 获取BOM窗口类型
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");

			// 新建BOM窗口
			TCComponentBOMWindow win = bomWinType.create(null);

			// 窗口加锁
			win.lock();

			// 为BOM窗口设置根
			win.setWindowTopLine(parent.getItem(), parent, null, null);

			// 获取顶层BOM行
			TCComponentBOMLine topLine = win.getTopBOMLine();

			// 添加子件
			TCComponentBOMLine childLine = topLine.add(child.getItem(), child, null, false, "");
			// Every child line gets quantity 1 and the classification number read in run(), which
			// can be "".
			childLine.setProperty("bl_quantity", "1");
			childLine.setProperty("ZT2_ClassificationNo", BOMClassificationNo);
			childLine.pack();
			childLine.save();
			// 保存BOM窗口
			win.save();

			// BOM解锁
			win.unlock();

			// 关闭BOM窗口
			win.close();

		}
	}

	// 添加界面元素实例
	private void initUI() {
		// The button panel goes north and the tree/table split fills the centre.
		this.setTitle("物料编码申请");
		this.setPreferredSize(new Dimension(1500, 800));
		this.setMinimumSize(new Dimension(1400, 700));
		this.setLayout(new BorderLayout());
		this.add(BorderLayout.NORTH, getBtnPanel());
		this.add(BorderLayout.CENTER, getMainSplitPanel());
	}

	/**
	 * Tree on the left, feature and requirement tables on the right, divider at 500 pixels.
	 */
	private JSplitPane getMainSplitPanel() {
		JSplitPane split = new JSplitPane();
		split.setLeftComponent(getTreePanel());
		split.setRightComponent(getTablePanel());
		split.setDividerLocation(500);
		return split;
	}

	/**
	 * Builds the feature table and puts the requirement panel below it.
	 */
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(BorderLayout.NORTH, getLabelPanel());
		tm_code = new DefaultTableModel();
		t_code = new JTable(tm_code) {
			// Only the value and value-index columns are editable, and only for rows whose PRD
			// allows input (getCanInput() == 1); other values must come from the value dialog.
			@Override
			public boolean isCellEditable(int row, int column) {
				Object val = t_code.getValueAt(row, 0);
				if ((column == 5 || column == 6) && val != null && (val instanceof PRD) && ((PRD) val).getCanInput() == 1)
					return true;
				return false;
			}

			// Columns 7 and 8 report Boolean, so JTable renders them as check boxes.
			@Override
			public Class<?> getColumnClass(int column) {
				if (column == 7 || column == 8) {
					return Boolean.class;
				}
				return super.getColumnClass(column);
			}
		};
		// A null data vector creates an empty table with the HEADER columns.
		tm_code.setDataVector(null, HEADER);
		TableColumnModel colModel = t_code.getColumnModel();
		JTableHeader header = t_code.getTableHeader();
		header.setReorderingAllowed(false);
		t_code.setRowHeight(23);
		int colCnt = HEADERWIDTH.length;
		// Column 0 is capped at its width, and then every column gets its preferred width from
		// HEADERWIDTH by index.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}

		JScrollPane scroll = new JScrollPane(t_code);
		panel.add(BorderLayout.CENTER, scroll);
		// 添加技术要求列表
		panel.add(BorderLayout.SOUTH, getFeaturePanel());
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		return panel;
	}

	private JPanel getLabelPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
		JComboBox<String> zz = new JComboBox<>(new String[] { "自制", "外购" });
		panel3.add(zz);
		panel3.add(new JLabel(" "));
		JLabel label = new JLabel("技术要求：");
		JTextField jsyq = new JTextField(20);
		jsyq.setEditable(false);
		panel3.add(label);
		panel3.add(jsyq);
		panel.add(BorderLayout.NORTH, panel3);

		JPanel pp = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 5));
		l_templateName = new JLabel("模板名称");

		pp.add(l_templateName);
		panel.add(BorderLayout.CENTER, pp);
		return pp;
	}

	/**
	 * Builds the requirement table with its add and remove buttons above it.
	 */
	private JPanel getFeaturePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(330, 200));
		JPanel pp = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
		f_add = new JButton("新增技术要求");
		f_remove = new JButton("删除技术要求");
		pp.add(f_add);
		pp.add(f_remove);

		panel.add(BorderLayout.NORTH, pp);

		fm_code = new DefaultTableModel();
		f_code = new JTable(fm_code) {

			// Name and value cells accept typing, but a click on the name column also opens the
			// requirement dialog and overwrites it.
			@Override
			public boolean isCellEditable(int row, int column) {
				if ((column == 2 || column == 0))
					return true;
				return false;
			}
		};
		fm_code.setDataVector(null, HEADER2);
		TableColumnModel colModel = f_code.getColumnModel();
		JTableHeader header = f_code.getTableHeader();
		header.setReorderingAllowed(false);
		f_code.setRowHeight(23);
		int colCnt = HEADERWIDTH2.length;
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH2[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH2[i]);
		}
		JScrollPane scroll = new JScrollPane(f_code);
		panel.add(BorderLayout.CENTER, scroll);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		return panel;
	}

	/**
	 * Builds the tree with a renderer that picks the icon per node.
	 */
	private JPanel getTreePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		// 添加树
		topNode = new DefaultMutableTreeNode("所有物料分类");
		tree = new JTree(topNode);
		tree.setEditable(false);
		tree.setRootVisible(true);
		tree.putClientProperty("JTree.lineStyle", "Horizontal");
		treeCellRenderer = new DefaultTreeCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				String path = "/icons/folder.png";
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
				// Leaf templates (getEnd() == 1) get the template icon; all other nodes, including
				// the root, get the folder icon.
				if (node.getUserObject() instanceof PMPC) {
					PMPC bean = (PMPC) node.getUserObject();
					if (bean.getEnd() == 1) {
						path = "/icons/template.png";
					}
				}

				InputStream fileURL = getClass().getResourceAsStream(path);
				byte[] b = new byte[1024];
				try {
					fileURL.read(b);
				} catch (IOException e) {
					e.printStackTrace();
				}

				setIcon(new ImageIcon(b));
				return this;
			}

		};
		tree.setCellRenderer(treeCellRenderer);
		JScrollPane scroll = new JScrollPane(tree);
		scroll.setBackground(Color.white);
		scroll.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
		panel.add(BorderLayout.CENTER, scroll);
		return panel;
	}

	// 按钮panel
	private JPanel getBtnPanel() {
		// 单位 数量 辅助单位
		jcom = new JComboBox<>();
		// The auxiliary unit list starts with "", so index 0 means no auxiliary unit.
		j_auxUnit = new JComboBox<>();
		j_auxUnit.addItem("");
		jcom.setEditable(false);
		// Both unit combos are filled from the ZT2_unit list when it exists; without it they stay
		// empty, except for the blank auxiliary entry.
		TCComponentListOfValues unitLov = KUtil.getLov(session, "ZT2_unit");
		jcom = new JComboBox<>();
		if (unitLov != null) {
			ListOfValuesInfo listOfValues = null;
			try {
				listOfValues = unitLov.getListOfValues();
			} catch (TCException e) {
				e.printStackTrace();
			}
			String[] realval = listOfValues.getStringListOfValues();
			String value = "";
			boolean flag = false;
			// Each real value is stored under its display value, and both combos list the display
			// values in list order.
			for (int i = 0; i < realval.length; i++) {
				String disval = listOfValues.getDisplayableValue(realval[i]);
				if (disval.equals("件")) {
					flag = true;
					value = disval;
				}
				unitMaps.put(disval, realval[i]);
				jcom.addItem(disval);
				j_auxUnit.addItem(disval);
			}
			// "件" becomes the default main unit when present, and table_clean restores it.
			if (flag) {
				jcom.setSelectedItem(value);
				default_unit = value;
			}
			// Units can be typed freely once the list is loaded; typed text that is not a key in
			// unitMaps is sent as is.
			jcom.setEditable(true);
			j_auxUnit.setEditable(true);
		}
		j_UnitQty = new JTextField(9);
		j_AssistUnitQty = new JTextField(9);

		jcb_blank = new JCheckBox("申请毛坯件");

		// The source list starts with "自制" only.
		j_Source = new JComboBox<>();
		j_Source.addItem("自制");

		j_Group = new JComboBox<>();
		j_Group.setSize(new Dimension(200, 40));
		j_Group.setPreferredSize(new Dimension(190, 35));
		// The blank first group is the "no group" choice that the send handler checks by index 0.
		j_Group.addItem("");

		// These three labels are the only values the GoodsUsed switch maps.
		jcom_material = new JComboBox<>(new String[] { "普通物料", "标准件物料", "一次性物料" });
		b_send = new JButton("申请");

		jcb_isCopy = new JCheckBox("复制到剪切板");
		jcb_isCopy.setSelected(true);
		b_clean = new JButton("清空单元格");

		JPanel panel = null;
		new JPanel(new GridLayout(1, 9, 5, 5));
		// The controls are laid out with PropertyLayout on position strings of the form
		// "row.column.left.top", and each inner panel stacks a label or control over a second one.
		panel = new JPanel(new PropertyLayout());
		// ---1--
		JPanel panel2 = new JPanel(new PropertyLayout());
		panel2.add("1.1.left.top", new JLabel("计量单位:"));
		panel2.add("2.1.left.top", new JLabel("来  源:"));
		panel.add("1.1.left.top", panel2);
		// 来源
		panel2 = new JPanel(new PropertyLayout());
		panel2.add("1.1.left.top", jcom);
		panel2.add("2.1.left.top", new JLabel(" "));
		panel2.add("2.1.left.top", j_Source);
		panel.add("1.2.left.top", new JLabel(" "));
		panel.add("1.3.left.top", panel2);

		// 数量
		panel2 = new JPanel(new PropertyLayout());
		panel2.add("1.1.left.top", new JLabel("数 量:"));
		panel2.add("2.1.left.top", new JLabel(" "));
		panel2.add("2.1.left.top", new JLabel("产品组:"));
		panel.add("1.4.left.top", new JLabel(" "));
		panel.add("1.5.left.top", panel2);

		// 产品组
		panel2 = new JPanel(new PropertyLayout());
		panel2.add("1.1.left.top", j_UnitQty);
		panel2.add("2.1.left.top", new JLabel(" "));
		panel2.add("2.1.left.top", j_Group);
		panel.add("1.6.left.top", new JLabel(" "));
		panel.add("1.7.left.top", panel2);

		// 辅助单位
		panel2 = new JPanel(new PropertyLayout());
		panel2.add("1.1.left.top", new JLabel("辅助单位:"));
		panel2.add("2.1.left.top", new JLabel(" "));
		panel2.add("2.1.left.top", new JLabel("物料属性:"));
		panel.add("1.8.left.top", new JLabel(" "));
		panel.add("1.9.left.top", panel2);

		// 物料属性
		panel2 = new JPanel(new PropertyLayout());
		panel2.add("1.1.left.top", j_auxUnit);
		panel2.add("2.1.left.top", new JLabel(" "));
		panel2.add("2.1.left.top", jcom_material);
		panel.add("1.10.left.top", new JLabel(" "));
		panel.add("1.11.left.top", panel2);

		// 数量
		panel2 = new JPanel(new PropertyLayout());
		panel2.add("1.1.left.top", new JLabel("数量:"));
		panel.add("1.12.left.top", new JLabel(" "));
		panel.add("1.13.left.top", panel2);

		// 申请|清空
		panel2 = new JPanel(new PropertyLayout());
		panel2.add("1.1.left.top", j_AssistUnitQty);
		JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 0));
		panel3.add(b_send);
		panel3.add(b_clean);
		panel2.add("2.1.left.top", panel3);
		panel.add("1.14.left.top", new JLabel(" "));
		panel.add("1.15.left.top", panel2);

		panel2 = new JPanel(new PropertyLayout());
		panel2.add("1.1.left.top", jcb_blank);
		panel2.add("2.1.left.top", jcb_isCopy);
		// 申请毛坯件
		panel.add("1.16.left.top", new JLabel(" "));
		panel.add("1.17.left.top", panel2);

		System.out.println("高度:" + panel.getHeight());

		return panel;
	}

	private JPanel getBtnSouth() {
		// south--数量 辅助单位
		JPanel panel = new JPanel(new GridLayout(1, 5, 5, 5));
		try {
			jcom = new JComboBox<>();
			j_auxUnit = new JComboBox<>();
			j_auxUnit.addItem("");
			jcom.setEditable(false);

			TCComponentListOfValues unitLov = KUtil.getLov(session, "ZT2_unit");
			jcom = new JComboBox<>();
			if (unitLov != null) {
				ListOfValuesInfo listOfValues = unitLov.getListOfValues();
				String[] realval = listOfValues.getStringListOfValues();
				String value = "";
				boolean flag = false;
				for (int i = 0; i < realval.length; i++) {
					String disval = listOfValues.getDisplayableValue(realval[i]);
					if (disval.equals("件")) {
						flag = true;
						value = disval;
					}
					unitMaps.put(disval, realval[i]);
					jcom.addItem(disval);
					j_auxUnit.addItem(disval);
				}
				if (flag) {
					jcom.setSelectedItem(value);
					default_unit = value;
				}
				jcom.setSize(new Dimension(100, 30));
				jcom.setPreferredSize(new Dimension(93, 22));
				j_auxUnit.setSize(new Dimension(100, 30));
				j_auxUnit.setPreferredSize(new Dimension(87, 22));

				jcom.setEditable(true);
				j_auxUnit.setEditable(true);

			}
			j_UnitQty = new JTextField(9);
			j_AssistUnitQty = new JTextField(9);

			jcb_blank = new JCheckBox("申请毛坯件");
			Box box;

			box = Box.createHorizontalBox();
			box.add(new JLabel("计量单位:"));
			box.add(jcom);
			panel.add(box);

			box = Box.createHorizontalBox();
			box.add(new JLabel(" "));
			box.add(new JLabel("数量:"));
			box.add(j_UnitQty);
			panel.add(box);

			box = Box.createHorizontalBox();
			box.add(new JLabel(" "));
			box.add(new JLabel("辅助单位:"));
			box.add(j_auxUnit);
			panel.add(box);

			box = Box.createHorizontalBox();
			box.add(new JLabel(" "));
			box.add(new JLabel("数量:"));
			box.add(j_AssistUnitQty);
			panel.add(box);

			box = Box.createHorizontalBox();
			box.add(new JLabel(" "));
			box.add(jcb_blank);
			panel.add(box);

		} catch (TCException e) {
			e.printStackTrace();
		}
		return panel;

	}

	private JPanel getBtnNorth() {
		JPanel panel = new JPanel(new GridLayout(1, 5, 5, 5));
		j_Source = new JComboBox<>();
		j_Source.setSize(new Dimension(110, 40));
		j_Source.setPreferredSize(new Dimension(108, 30));
		j_Source.addItem("自制");
		// 产品组
		j_Group = new JComboBox<>();
		j_Group.setSize(new Dimension(110, 40));
		j_Group.setPreferredSize(new Dimension(108, 35));
		j_Group.addItem("");

		// 物料属性
		jcom_material = new JComboBox<>(new String[] { "普通物料", "标准件物料", "一次性物料" });
		jcom_material.setSize(new Dimension(130, 40));
		jcom_material.setPreferredSize(new Dimension(120, 35));
		b_send = new JButton("申请");
		b_send.setSize(new Dimension(100, 40));
		b_send.setPreferredSize(new Dimension(90, 35));

		jcb_isCopy = new JCheckBox("复制到剪切板");
		jcb_isCopy.setSelected(true);
		b_clean = new JButton("清空单元格");

		// 来源 添加属性
		Box box;

		box = Box.createHorizontalBox();
		box.add(new JLabel(" "));
		box.add(new JLabel(" 来源 : "));
		box.add(j_Source);
		panel.add(box);

		box = Box.createHorizontalBox();
		box.add(new JLabel(" 产品组 : "));
		box.add(j_Group);
		panel.add(box);

		// 物料属性
		box = Box.createHorizontalBox();
		box.add(new JLabel(" "));
		box.add(new JLabel(" 物料属性 : "));
		box.add(jcom_material);
		panel.add(box);

		// b_clean
		box = Box.createHorizontalBox();
		box.add(b_send);
		box.add(b_clean);
		panel.add(box);

		// jcb_isCopy
		box = Box.createHorizontalBox();
		box.add(new JLabel(" "));
		box.add(jcb_isCopy);
		panel.add(box);
		return panel;
	}

	private String createMaterialBySOA(String object_name, String uom_tag, String zt2_Factory,
			String zt2_Specifications, String current_desc) throws TCException, ServiceException {
		TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent(MATERIAL_TYPE);
		String item_id = itemType.getNewID();
		System.out.println("item_id:" + item_id);

		// 采用SOA的方式
		DataManagementService dmService = DataManagementService.getService(session);

		DataManagement.CreateInput revInput = new DataManagement.CreateInput();
		revInput.boName = "Part Revision";
		Map<String, String> revMaps = new HashMap<String, String>();
		revMaps.put("item_revision_id", "A");
		// 制造厂
		revMaps.put("zt2_Factory", zt2_Factory);
		// 物料描述
		revMaps.put("zt2_Specifications", zt2_Specifications);
		revMaps.put("current_desc", current_desc);
		revInput.stringProps = revMaps;

		DataManagement.CreateInput itemInput = new DataManagement.CreateInput();
		itemInput.boName = "Part";
		Map<String, String> itemPropMaps = new HashMap<String, String>();
		itemPropMaps.put("item_id", item_id);
		itemPropMaps.put("object_name", object_name);
		itemPropMaps.put("uom_tag", uom_tag);

		itemInput.stringProps = itemPropMaps;

		HashMap<String, DataManagement.CreateInput[]> revInfoMap = new HashMap<String, DataManagement.CreateInput[]>();
		revInfoMap.put("revision", new DataManagement.CreateInput[] { revInput });
		itemInput.compoundCreateInput = revInfoMap;

		DataManagement.CreateIn createin = new DataManagement.CreateIn();
		createin.clientId = "CreateItem";
		createin.data = itemInput;

		DataManagement.CreateResponse createresponse = dmService
				.createObjects(new DataManagement.CreateIn[] { createin });

		if (createresponse.serviceData.sizeOfPartialErrors() > 0) {
			System.out.println("create item failed");
			for (int i = 0; i < createresponse.serviceData.sizeOfPartialErrors(); i++) {
				System.out.println("many errors");
			}
			return "Error";
		} else {
			TCComponent comp = null;
			DataManagement.CreateOut[] cOs = createresponse.output;
			if (cOs.length > 0) {
				comp = cOs[0].objects[0];
				System.out.println("创建的对象:" + comp);
				comp.getUid();
			}
			return (comp == null ? "" : comp.getUid());
		}

	}

	/**
	 * 创建物料方法 默认修订版本A
	 * 
	 * @param object_name  物料名称
	 * @param uom_tag      计量单位
	 * @param zt2_Factory  制造厂
	 * @param Specificatio 物料描述
	 * @param tere         技术要求
	 * @return revision
	 * @throws ServiceException
	 * @throws TCException
	 */
	private TCComponentItemRevision createMaterial(String object_name, String uom_tag, String zt2_Factory,
			String Specificatio, String tere, String uom, String code) throws TCException, ServiceException {
		// Creates one Part with revision "A" and a new ID from the type's ID rule. It sets the
		// unit and revision properties, hands ownership to dcproxy and records the revision in
		// copy_list.
		TCComponentItem item = null;

		// 获取物料类型
		TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Part");

		// 获取自动ID规则
		String autoID = itemType.getNewID();
		// The item is created with uom_kg as its unit of measure; the unit chosen in the dialog is
		// stored separately in zt2_unit.
		item = itemType.create(autoID, "A", "Part", object_name, "", uom_kg);
		item.setProperty("zt2_unit", uom);
		// 获取版本号
		TCComponentItemRevision rev = null;
		rev = item.getLatestItemRevision();
		// The spec is written both to zt2_Specifications and to object_desc; the template code
		// goes to zt2_ClassificationCode.
		rev.setProperty("zt2_Factory", zt2_Factory);
		rev.setProperty("zt2_Specifications", Specificatio);
		rev.setProperty("object_desc", Specificatio);
		rev.setProperty("zt2_TechRequirements", tere);
		rev.setProperty("zt2_ClassificationCode", code);

		AIFUtility.getCurrentApplication().getTargetComponent();

		// Ownership of both the item and the revision moves to dcproxy after the properties are
		// set.
		SAPUtil.changeOwner(rev.getItem(), dcproxy);

		SAPUtil.changeOwner(rev, dcproxy);

		// 复制到剪切板
		try {
			System.out.println("是否复制到剪切板:" + jcb_isCopy.isSelected());
			// Every created revision is recorded, whether or not the copy check box is set; the
			// apply methods decide whether to put the list on the clipboard.
			copy_list.add(rev);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rev;
	}

	/** 获取可能为空的targetComponent */
	public void getTargetFolder() throws TCException {
		// A target of null means no selection, and the user's newstuff folder is used.
		target = (app.getTargetComponent() == null ? null : (TCComponent) app.getTargetComponent());

		// Otherwise the selected component is kept, unless it is a folder of one of the
		// not_folders types, in which case newstuff replaces it.
		if (null == target) {
			// 这里应该获取当前用户NewStuff目录下
			target = session.getUser().getNewStuffFolder();
		} else if (target == homeFolder || target == newStuff) {
			target = target;
			// 判断 target是文件夹 且属于上述非法目录
		} else if (target instanceof TCComponentFolder) {

			// Matching is on the exact folder type string.
			String type = target.getType();
			System.out.println("目标文件夹type=[" + type + "]");

			// Example: a selected folder of type "TaskInbox" is replaced by newstuff, while an
			// ordinary folder or a BOM line is kept.
			for (int i = 0; i < not_folders.length; i++) {
				if (type.equals(not_folders[i])) {
					target = newStuff;
					break;
				}
			}
		}

	}

	/**
	 * Returns the current group's "name" property; getGroupName is read only for the console
	 * output.
	 */
	public String getGroupID() throws TCException {
		// 获取先前选择的群组ID
		TCComponentGroup group = this.session.getCurrentGroup();
		String groupName = group.getGroupName();

		String name = group.getTCProperty("name").getStringValue();
		System.out.println("当前组ID：" + groupName);
		System.out.println("nameID：" + name);
		return name;
	}
}
