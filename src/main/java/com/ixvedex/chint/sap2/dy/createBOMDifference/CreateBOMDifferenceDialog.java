/*
 * Builds a BOM difference table for a selected change object. It checks the revisions related as
 * before and after, then compares their BOM structures, either through group-specific controllers
 * or by pairing revisions of the same item. Each difference is listed as a row in an editable
 * Swing table. On confirm, every column is written into a ZT2_BOMEC form attached to the change
 * object. run() is the entry point: it loads LOV lookups through initMap before initUI, because
 * the combo boxes and cell editors are filled from those maps. The display-to-real maps are shared
 * between the table editors and createBOMEC, which translates displayed values back to stored
 * values.
 */
package com.ixvedex.chint.sap2.dy.createBOMDifference;

import com.ixvedex.chint.sap2.sap.YCLMaterialBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

public class CreateBOMDifferenceDialog extends AbstractAIFDialog {

	private static final long serialVersionUID = 1190944518442503011L;
	/**
	 * 序号 更改类别 父件物料编码 父件物料描述 旧物料编码 旧物料描述 旧物料数量 新物料编码 新物料描述 新物料数量 原因大类 原因小类 处理类型
	 */
	public final static String[] HEADER = new String[] { "序号", "更改类别", "父件物料编码", "父件物料描述", "旧物料编码", "旧物料描述","旧物料数量", "新物料编码", "新物料描述", "新物料数量",
			"原因大类", "原因小类", "处理类型" };

	/**
	 * Preferred pixel width for each column, aligned by index with HEADER. getTablePanel loops
	 * over HEADERWIDTH.length and looks up a column for each index, so this array must never be
	 * longer than HEADER.
	 */
	public final static int[] HEADERWIDTH = new int[] { 50, 80, 120, 220, 120, 180,80, 120, 180,80, 100,100, 100 };
	private AbstractAIFApplication app;
	private TCSession session;
	private final JButton btn_ok = new JButton("确定");
	private final JButton btn_cel = new JButton("取消");
	private JTable t_part;
	private DefaultTableModel tm_part;
	/**
	 * The ZT2_Change component chosen when run() started. createBOMEC reads its IMAN_reference
	 * relation and attaches the form to it, so run() must have set it before OK is pressed.
	 */
	private TCComponent tar = null;
	/**
	 * Difference rows produced by the comparison. run() turns each element into one table row,
	 * numbered from 1 in list order, and uses an empty list as the signal that there is nothing to
	 * show.
	 */
	private List<BOMCompareBean> compares = new ArrayList<BOMCompareBean>();
	private ProgressBar pb = null;
	/**
	 * Maps an owning group name to a code remark. Only when the group name is a key does run()
	 * look up an ICS id and create map_Materials. Otherwise codeRemark stays "" and icsId stays
	 * -1.
	 */
	private Map<String, String> map_material = new HashMap<String, String>(6);
	/**
	 * Stays null unless the owning group is a key of map_material. It is handed to
	 * SAPUtil.getClassPart by bomCompare.
	 */
	private Map<String, TCComponentItemRevision> map_Materials = null;
	/**
	 * Display value to real value of the ZT2_ProcessType LOV. The keys fill the column 12 editor
	 * and the batch box. createBOMEC maps the chosen display values back through it.
	 */
	private Map<String, String> processType = new HashMap<String, String>(32);
	/**
	 * Display value to real value of the ZT2_ChangeCategory LOV. It is used only by createBOMEC to
	 * translate column 1 before saving.
	 */
	private Map<String, String> map_indexs = new HashMap<String, String>(8);
	/**
	 * For each reason category display value, holds that category's own subcategory map from
	 * display value to real value. It feeds the subcategory batch box and the column 11 editor.
	 */
	private Map<String, Map<String, String>> class_subclass = new HashMap<String, Map<String, String>>(8);
	private Map<String, String> map_class = new HashMap<String, String>(8);
	/**
	 * All subcategories merged into one display-to-real map for saving column 11. If the same
	 * display value appears under two categories, the real value read later in initMap wins.
	 */
	private Map<String, String> map_subclass = new HashMap<String, String>(64);

	/**
	 * Batch-edit panel holding the three combo boxes and a text field. It stays hidden until the
	 * selection listener sees two or more selected rows.
	 */
	JPanel selectPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	private JComboBox<String> box_class = new JComboBox<String>();
	private JComboBox<String> box_subClass = new JComboBox<String>();
	private JComboBox<String> box_processType = new JComboBox<String>();
	private JTextField field_subClass = new JTextField();
	/**
	 * Last item seen by the category box listener. Null means the next event is only recorded, not
	 * applied. The initial "" matches the first DESELECTED event for the blank entry.
	 */
	private String selectClassItemString = new String();
	private String selectSubClassItemString = new String();
	private String selectProcessTypeItemString = new String();

	/**
	 * Non-modal dialog (super(false)); no UI is built here. run() must be called to validate the
	 * target, compare and show the window.
	 */
	public CreateBOMDifferenceDialog(AbstractAIFApplication app) {
		super(false);
		this.app = app;
		this.session = (TCSession) app.getSession();
	}

	/**
	 * Order matters here. getTablePanel reads map_class and processType, so initMap must already
	 * have run. addListener comes last because it registers on t_part, which getTablePanel
	 * creates.
	 */
	private void initUI() {
		this.setTitle("BOM差异表");
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(1400, 400));
		this.setMinimumSize(new Dimension(1300, 300));
		this.add("North", getSelectPanel());
		this.add("Center", getTablePanel());
		this.add("South", getButtonPanel());
		this.addListener();

	}

	/**
	 * The subcategory combo starts hidden, with the text field shown in its place. The category
	 * listener swaps them once a non-blank category is chosen.
	 */
	private Component getSelectPanel() {
		box_class.setPreferredSize(new Dimension(85, 25));
		box_subClass.setPreferredSize(new Dimension(85, 25));
		box_processType.setPreferredSize(new Dimension(85, 25));
		field_subClass.setPreferredSize(new Dimension(85, 25));


		selectPanel.add(box_class);
		selectPanel.add(box_subClass);
		selectPanel.add(field_subClass);
		selectPanel.add(box_processType);

		box_subClass.setVisible(false);
		selectPanel.setVisible(false);
		return selectPanel;
	}

	/**
	 * Fills the lookup maps from the ZT2_ChangeCategory, ZT2_ProcessType and ZT2_ReasonCategories
	 * LOVs, plus the fixed group table. Any LOV read failure propagates to run(), which reports it
	 * and closes the dialog.
	 */
	private void initMap(TCSession session) throws Exception {

		map_indexs = KUtil.getLOVDisplay_value(session, "ZT2_ChangeCategory");
		System.out.println("map_indexs:" + map_indexs);
		map_material.put("M005", "ICM0802");
		map_material.put("M006", "ICM0104");
		map_material.put("M007", "ICM1202");
		map_material.put("M034", "ICM0801");
		map_material.put("M030", "ICM1102");
		processType = KUtil.getLOVDisplay_value(session, "ZT2_ProcessType");
		System.out.println("processType:" + processType);

		/**
		 * class_subclass:Map<原因大类显示值,原因小类map<显示值,真实值>>
		 */
		TCComponentListOfValues lov = KUtil.getLov(session, "ZT2_ReasonCategories");

		Map<String, String> map = null;
		String disval = "";
		String disval2 = "";
		if (lov != null) {
			// The reason LOV is hierarchical. The filter at index i is read as the subcategory
			// list of value i, so the two arrays are walked in parallel. This needs at least as
			// many filters as values.
			TCComponentListOfValues[] ff = lov.getListOfFilters();
			ListOfValuesInfo listOfValues = lov.getListOfValues();
			String realval[] = listOfValues.getStringListOfValues();
			for (int i = 0, len = realval.length; i < len; i++) {
				disval = listOfValues.getDisplayableValue(realval[i]);
				ListOfValuesInfo listOfValues2 = ff[i].getListOfValues();
				String realval2[] = listOfValues2.getStringListOfValues();
				// Each category gets its own map sized to its subcategory count. The same pairs
				// are also merged into the flat map_subclass.
				map = new HashMap<String, String>(realval2.length);
				for (int j = 0, len2 = realval2.length; j < len2; j++) {
					disval2 = listOfValues2.getDisplayableValue(realval2[j]);
					map.put(disval2, realval2[j]);
					map_subclass.put(disval2, realval2[j]);
				}
				class_subclass.put(disval, map);
				map_class.put(disval, realval[i]);
			}
		}
		System.out.println("class_subclass:" + class_subclass);

	}

	/**
	 * Entry point. It validates the target, loads lookups, builds and shows the UI, then runs the
	 * comparison on the calling thread while a progress bar is shown. The resulting rows are added
	 * on a separate thread.
	 */
	@Override
	public void run() {
		try {
			InterfaceAIFComponent target = app.getTargetComponent();

			// Only a ZT2_Change component is processed. Any other selection, or none, only shows a
			// message.
			if (target != null && target.getType().equals("ZT2_Change")) {
				this.tar = (TCComponent) target;

				TCComponent[] oldComponents = this.tar.getRelatedComponents("ZT2_ChangeBefore");
				TCComponent[] newComponents = this.tar.getRelatedComponents("ZT2_ChangeAfter");
				// Returns only when both sides are empty. If just one side has objects, the code
				// goes on, and the default branch then finds no pairs.
				if (oldComponents.length == 0 && newComponents.length == 0) {
					MessageBox.post("未找到变更前后对象,无法生成BOM差异表!", "", 2);
					return;
				}
				// Collects a label for each side holding a non-revision object. Each loop breaks
				// at its first offender, so each label appears at most once. For example, a
				// dataset among the before objects with only revisions after gives just "更改前".
				String str = "";
				for (int i = 0, len = oldComponents.length; i < len; i++) {
					if (oldComponents[i] instanceof TCComponentItemRevision) {
					} else {
						str += "更改前";
						break;
					}
				}
				for (int i = 0, len = newComponents.length; i < len; i++) {
					if (newComponents[i] instanceof TCComponentItemRevision) {
					} else {
						if (str.length() > 0) {
							str += "、";
						}
						str += "更改后";
						break;
					}
				}
				if (!KUtil.isEmpty(str)) {
					System.out.println("警告:" + str);
					MessageBox.post("对象" + tar + "[" + str + "]存在非版本对象", "警告", 2);
					return;
				}
				// The lookups are loaded only after validation, so a rejected target costs no LOV
				// queries.
				initMap(session);

				// Defaults used when the owning group has no code remark: icsId -1 and an empty
				// codeRemark.
				int icsId = -1;
				TCComponentGroup group = (TCComponentGroup) tar.getRelatedComponent("owning_group");

				String groupID = group.getTCProperty("name").getStringValue();
				System.out.println("groupID:" + groupID);
				String codeRemark = "";
				System.out.println("codeRemark:" + codeRemark);

				if (map_material.containsKey(groupID)) {
					codeRemark = map_material.get(groupID);
					icsId = SAPUtil.getIcsId(codeRemark, "材料标记", session);
					map_Materials = new HashMap<String, TCComponentItemRevision>();
				}
				// The dialog is shown before the comparison starts, so the window and progress bar
				// are visible while the BOM work runs on this thread.
				this.initUI();
				this.pb = new ProgressBar(new Dimension(250, 50));
				this.pb.startProgress();
				this.pb.setText("正在进行BOM比较...");
				showDialog();
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
						.getTypeComponent("BOMWindow");
				StringBuffer errBuff = new StringBuffer();

				// One list shared by every bomCompare call in this run, so child revisions
				// collected for one pair stay visible to later pairs.
				List<TCComponentItemRevision> childRevs = new ArrayList<TCComponentItemRevision>();
				// Certain group names route the whole comparison to dedicated controllers, which
				// fill compares themselves. KUtil.setByPass(true) is turned off again in the
				// finally block.
				if ("M006".equals(groupID)) {
					KUtil.setByPass(true);
					CreateBOMDifference_GKController.getRevMap(session, oldComponents, newComponents, compares);
				} else if ("M030".equals(groupID) || "M033".equals(groupID)) {
					KUtil.setByPass(true);
					CreateBOMDifference_DYController.getRevMap(session, oldComponents, newComponents, compares,
							groupID);
				} else {
					// Default path. Each old revision of type ZT2_Design3DRevision or Part
					// Revision is paired with every new revision whose getItem() is the same
					// object (== comparison). Each pair is loaded into its own locked BOM window.
					for (TCComponent oldComponent : oldComponents) {
						TCComponentItemRevision oldRev = (TCComponentItemRevision) oldComponent;
						String type = oldRev.getType();
						if ("ZT2_Design3DRevision".equals(type) || "Part Revision".equals(type)) {
							// Two windows are needed because one BOM window holds a single top
							// line, and the old and new structures must be open at the same time.
							TCComponentBOMWindow win = (TCComponentBOMWindow) bomWinType.create(null);
							win.lock();
							TCComponentBOMWindow win2 = (TCComponentBOMWindow) bomWinType.create(null);
							win2.lock();
							List<TCComponentItemRevision> ccps = new ArrayList<TCComponentItemRevision>();
							for (TCComponent newComponent : newComponents) {
								TCComponentItemRevision newRev = (TCComponentItemRevision) newComponent;
								if (oldRev.getItem() == newRev.getItem()) {
									System.out.println("更改前:" + oldRev + ";更改后:" + newRev);
									win.setWindowTopLine(oldRev.getItem(), oldRev, null, null);
									TCComponentBOMLine oldline = win.getTopBOMLine();
									win2.setWindowTopLine(newRev.getItem(), newRev, null, null);
									TCComponentBOMLine newLine = win2.getTopBOMLine();
									// Finished-product revisions for the new revision. The list is
									// empty for types other than ZT2_Design3DRevision. Its first
									// entry becomes the parent in the compare rows, and each
									// further entry duplicates those rows.
									ccps = getAssembly(newRev);
									CreateBOMDifferenceController.bomCompare(oldline, newLine, 1, 1, childRevs,
											codeRemark, icsId, errBuff, compares, ccps, session);
								}
							}
							win.close();
							win2.close();
						}
					}
				}
				// The comparison progress bar is closed before results are checked, so the
				// empty-result message is not hidden behind it.
				if (this.pb != null) {
					this.pb.disposeDialog();
				}
				int size = compares.size();
				// No differences: the dialog is closed and the user is told, so an empty table is
				// never left open.
				if (size == 0) {
					this.disposeDialog();
					MessageBox.post("更改前后没有BOM差异", "", 2);
					return;
				}
				// The subcategory editor for column 11 gets the category maps and the row count,
				// so it can offer each row the subcategories of that row's category.
				BOMDifCellEditor cellEditor = new BOMDifCellEditor(class_subclass, map_class, size);
				this.t_part.getColumnModel().getColumn(11).setCellEditor(cellEditor);
				// Rows are added on a separate thread with a second progress bar owned by the
				// dialog. Row numbers start at 1, so element 0 is shown as row 1.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							pb = new ProgressBar(CreateBOMDifferenceDialog.this, new Dimension(250, 50));
							pb.startProgress();
							pb.setText("正在生成BOM差异数据...");
							pb.showDialog();
							for (int i = 0, len = compares.size(); i < len; i++) {
								System.out.println(i + "--" + compares.get(i));
								tm_part.addRow(compares.get(i).getRowData(i+1));
							}
							pb.disposeDialog();
						} catch (Exception e) {
							pb.disposeDialog();
							e.printStackTrace();
						}

					}
				}).start();
				System.out.println("差异个数:" + compares.size());
			} else {
				MessageBox.post("请选择更改通知单对象", "", 2);
			}
		} catch (Exception e) {
			if (pb != null) {
				pb.disposeDialog();
			}
			MessageBox.post("界面初始化失败:" + e.getMessage(), "", 2);
			e.printStackTrace();
			this.disposeDialog();

		} finally {
			KUtil.setByPass(false);
			if (this.pb != null) {
				this.pb.disposeDialog();
			}
		}

	}

	/**
	 * Compares one level of an old and a new BOM line and appends BOMCompareBean rows to compares.
	 * Children are merged by item into BOMCoutBean entries holding old and new parts and
	 * quantities, sorted by sequence number, then classified. The parent material comes from
	 * ccps[0], or from SAPUtil.getSAPPart when ccps is empty.
	 */
	public void bomCompare(TCComponentBOMLine oldLine, TCComponentBOMLine newLine, int cout, int newParentNum,
			List<TCComponentItemRevision> list_revIsCompare, String codeRemark, int icsId, StringBuffer errBuff,
			List<BOMCompareBean> compares, List<TCComponentItemRevision> ccps) throws Exception {
		String zt2_MaterialNo_Parent = "";
		String object_desc_Parent = "";
		TCComponentItemRevision parentPart_new = null;
		if (ccps.size() == 0) {
			parentPart_new = SAPUtil.getSAPPart(newLine, session);
		} else {
			parentPart_new = ccps.get(0);
		}

		TCComponentItemRevision rev_parent_new = newLine.getItemRevision();
		TCComponentItemRevision rev_parent_old = oldLine.getItemRevision();
		if (parentPart_new != null) {
			zt2_MaterialNo_Parent = (String) parentPart_new.getProperty("zt2_MaterialNo");
			object_desc_Parent = (String) parentPart_new.getProperty("object_desc");
		}
		// If only one side has children, neither branch below runs, list_cout_beans stays empty
		// and no rows are produced.
		boolean flag1 = oldLine.hasChildren();
		boolean flag2 = newLine.hasChildren();
		String bl_sequence_no = ""; // 序号
			AIFComponentContext[] childs_new = newLine.getChildren(); // 子件
		AIFComponentContext[] childs_old = oldLine.getChildren(); // 子件

		Map<TCComponent, BOMCoutBean> map_BOM_Compares = new HashMap<TCComponent, BOMCoutBean>();
		List<BOMCoutBean> list_cout_beans = new ArrayList<BOMCoutBean>();
		// Both lines are leaves. A bean is built only when the new revision's zt2_Source is "自制".
		// The bean compares the class parts found for the old and new revisions, with quantities
		// derived from weight.
		if (!flag1 && !flag2) {// 都没有子件

			if (rev_parent_new.getProperty("zt2_Source").equals("自制")) {
				
				Map<String, YCLMaterialBean> materials = new HashMap<String, YCLMaterialBean>();
				TCComponentItemRevision part_parent_new = SAPUtil.getClassPart(rev_parent_new, session, codeRemark,
						icsId, this.map_Materials, errBuff, materials);
				// This bean never gets an index, so it keeps the default index of a new
				// BOMCoutBean.
				BOMCoutBean bean = new BOMCoutBean();
				if (part_parent_new != null) {
					// The weight comes from the line's ZT2_TYWeight, falling back to the
					// revision's zt2_DesignWeight when that is empty. SAPUtil.getMENGE turns it
					// into a quantity string for the part.
					String zt2_DesignWeight = newLine.getProperty("ZT2_TYWeight");
					if (KUtil.isEmpty(zt2_DesignWeight)) {
						zt2_DesignWeight = rev_parent_new.getProperty("zt2_DesignWeight");
					}
					String bl_quantity = SAPUtil.getMENGE(zt2_DesignWeight, part_parent_new, codeRemark);
					bean.setZt2_DesignWeight_new(zt2_DesignWeight);
					// Double.parseDouble throws NumberFormatException on a non-numeric quantity,
					// which aborts the whole comparison.
					bean.setNum_new(Double.parseDouble(bl_quantity));
					bean.setPart_child_new(part_parent_new);
				}

				
				Map<String, YCLMaterialBean> materials2 = new HashMap<String, YCLMaterialBean>();
				TCComponentItemRevision part_parent_old = SAPUtil.getClassPart(rev_parent_old, session, codeRemark,
						icsId, this.map_Materials, errBuff, materials2);
				if (part_parent_old != null) {
					String zt2_DesignWeight = oldLine.getProperty("ZT2_TYWeight");
					if (KUtil.isEmpty(zt2_DesignWeight)) {
						zt2_DesignWeight = rev_parent_old.getProperty("zt2_DesignWeight");
					}
					String bl_quantity = SAPUtil.getMENGE(zt2_DesignWeight, part_parent_old, codeRemark);
					bean.setZt2_DesignWeight_old(zt2_DesignWeight);
					bean.setNum_old(Double.parseDouble(bl_quantity));
					bean.setPart_child_old(part_parent_old);
				}
				bean.setLine_new(newLine);
				bean.setLine_old(oldLine);
				bean.setRev(rev_parent_new);
				list_cout_beans.add(bean);
			}

		} else if (flag1 && flag2) {// 都有子件
			// New children are grouped by item, so several lines of the same item add up. For
			// example, two lines of item A with quantities 2 and 3 give num_new 5.
			for (int i = 0, len = childs_new.length; i < len; i++) {
				TCComponentBOMLine line_child_new = (TCComponentBOMLine) childs_new[i].getComponent();
				TCComponentItemRevision rev_child_new = line_child_new.getItemRevision();
				TCComponentItem item = rev_child_new.getItem();
				if (list_revIsCompare.contains(rev_child_new)) {

				} else {
					list_revIsCompare.add(rev_child_new);
				}
				list_revIsCompare.add(rev_child_new);
				String zt2_DesignWeight = "";
				TCComponentItemRevision part_child_new;
				String bl_quantity;
				// A self-made child without children gets its part from ICS by material mark, with
				// quantity from weight. Every other child uses its SAP part and the line's
				// bl_quantity.
				if ("自制".equals(rev_child_new.getProperty("zt2_Source"))
						&& !line_child_new.hasChildren()) {
					String zt2_MaterialMark = rev_child_new.getProperty("zt2_MaterialMark");
					part_child_new = (TCComponentItemRevision) SAPUtil.getICSComp(codeRemark, icsId, zt2_MaterialMark,
							session);
					zt2_DesignWeight = line_child_new.getProperty("ZT2_TYWeight");
					if (KUtil.isEmpty(zt2_DesignWeight)) {
						zt2_DesignWeight = rev_child_new.getProperty("zt2_DesignWeight");
					}
					bl_quantity = SAPUtil.getMENGE(zt2_DesignWeight, part_child_new, codeRemark);
				} else {
					part_child_new = SAPUtil.getSAPPart(line_child_new, session);
					bl_quantity = line_child_new.getProperty("bl_quantity");
				}
				// An empty quantity counts as 1.
				if (KUtil.isEmpty(bl_quantity)) {
					bl_quantity = "1";
				}
				// A child whose part cannot be resolved is skipped and produces no row.
				if (part_child_new != null) {
					double num_child_new = Double.parseDouble(bl_quantity);
					BOMCoutBean bean;
					// The first line of an item sets the bean's sequence index and revision. Later
					// lines of the same item only add quantity and overwrite the part and line.
					if (map_BOM_Compares.containsKey(item)) {
						bean = map_BOM_Compares.get(item);
					} else {
						bean = new BOMCoutBean();
						bl_sequence_no = line_child_new.getProperty("bl_sequence_no");
						bean.setIndex_num(POIUtil.getIntValue(bl_sequence_no));
						bean.setRev(rev_child_new);
						list_cout_beans.add(bean);
						map_BOM_Compares.put(item, bean);
					}
					bean.setZt2_DesignWeight_new(zt2_DesignWeight);
					bean.setPart_child_new(part_child_new);
					bean.setLine_new(line_child_new);
					bean.addNum_new(num_child_new);
				}

			}

			// Old children go into the same map keyed by item. An item present on both sides ends
			// up in one bean with both parts set, which is what the classification below relies
			// on.
			for (int i = 0, len = childs_old.length; i < len; i++) {
				TCComponentBOMLine line_child_old = (TCComponentBOMLine) childs_old[i].getComponent();
				TCComponentItemRevision rev_child_old = line_child_old.getItemRevision();
				TCComponentItem item = rev_child_old.getItem();
				String zt2_DesignWeight = "";
				TCComponentItemRevision part_child_old;
				String bl_quantity;
				if ("自制".equals(rev_child_old.getProperty("zt2_Source"))
						&& !line_child_old.hasChildren()) {
					String zt2_MaterialMark = rev_child_old.getProperty("zt2_MaterialMark");
					part_child_old = (TCComponentItemRevision) SAPUtil.getICSComp(codeRemark, icsId, zt2_MaterialMark,
							session);
					zt2_DesignWeight = line_child_old.getProperty("ZT2_TYWeight");
					if (KUtil.isEmpty(zt2_DesignWeight)) {
						zt2_DesignWeight = rev_child_old.getProperty("zt2_DesignWeight");
					}
					bl_quantity = SAPUtil.getMENGE(zt2_DesignWeight, part_child_old, codeRemark);
				} else {
					part_child_old = SAPUtil.getSAPPart(line_child_old, session);
					bl_quantity = line_child_old.getProperty("bl_quantity");
				}
				if (KUtil.isEmpty(bl_quantity)) {
					bl_quantity = "1";
				}
				if (part_child_old != null) {
					double num_child_old = Double.parseDouble(bl_quantity);
					BOMCoutBean bean;
					if (map_BOM_Compares.containsKey(item)) {
						bean = map_BOM_Compares.get(item);
					} else {
						bean = new BOMCoutBean();
						bl_sequence_no = line_child_old.getProperty("bl_sequence_no");
						bean.setIndex_num(POIUtil.getIntValue(bl_sequence_no));
						bean.setRev(rev_child_old);
						list_cout_beans.add(bean);
						map_BOM_Compares.put(item, bean);
					}

					bean.setPart_child_old(part_child_old);
					bean.setLine_old(line_child_old);
					bean.addNum_old(num_child_old);
					bean.setZt2_DesignWeight_old(zt2_DesignWeight);
				}

			}

		}
		// Sorted by sequence number ascending. Collections.sort is stable, so beans with equal
		// numbers keep insertion order, with new children ahead of children that exist only in the
		// old BOM.
		Collections.sort(list_cout_beans, new Comparator<BOMCoutBean>() {

			@Override
			public int compare(BOMCoutBean o1, BOMCoutBean o2) {
				return (o1.getIndex_num() - o2.getIndex_num());
			}
		});
		// Classification: new part only gives "物料新增", old part only gives "物料删除", and two
		// different part objects give "物料变更". With the same part, a rise gives "物料新增" carrying the
		// difference, a drop gives "物料数量变更" carrying both totals, and equal totals give no row.
		// Beans with neither part give no row.
		for (int i = 0, len = list_cout_beans.size(); i < len; i++) {
			BOMCoutBean bean = list_cout_beans.get(i);
			System.out.println(bean.getRev() + ":" + bean);
			TCComponentItemRevision part_child_new = bean.getPart_child_new();
			TCComponentItemRevision part_child_old = bean.getPart_child_old();
			if (part_child_new != null && part_child_old == null) {
				String zt2_MaterialNo_new = (String) part_child_new.getProperty("zt2_MaterialNo");
				String object_desc_new = (String) part_child_new.getProperty("object_desc");
				Double dou_new = new Double(bean.getNum_new());
				String num_new;
				// Whole numbers are printed without decimals and others with one decimal. For
				// example, 2.0 becomes "2" and 2.5 stays "2.5".
				if (dou_new.intValue() == dou_new.doubleValue()) {
					num_new = dou_new.intValue() + "";
				} else {
					num_new = String.format("%.1f", dou_new.doubleValue());
				}
				BOMCompareBean compareBean = new BOMCompareBean("物料新增", zt2_MaterialNo_Parent, object_desc_Parent, "",
						"", "", zt2_MaterialNo_new, object_desc_new, num_new);
				compares.add(compareBean);
				// Index 0 of ccps is already the parent of the row above. Each further finished
				// product gets a copy of the row with itself as parent.
				for (int j = 1, len2 = ccps.size(); j < len2; j++) {
					String zt2_MaterialNo = ccps.get(j).getProperty("zt2_MaterialNo");
					String object_desc = ccps.get(j).getProperty("object_desc");
					compareBean = new BOMCompareBean("物料新增", zt2_MaterialNo, object_desc, "", "", "", zt2_MaterialNo_new,
							object_desc_new, num_new);
					compares.add(compareBean);
				}
			} else if (part_child_new == null && part_child_old != null) {
				String zt2_MaterialNo_old = (String) part_child_old.getProperty("zt2_MaterialNo");
				String object_desc_old = (String) part_child_old.getProperty("object_desc");
				Double dou_old = new Double(bean.getNum_old());
				String num_old;
				if (dou_old.intValue() == dou_old.doubleValue()) {
					num_old = dou_old.intValue() + "";
				} else {
					num_old = String.format("%.1f", dou_old.doubleValue());
				}
				BOMCompareBean compareBean = new BOMCompareBean("物料删除", zt2_MaterialNo_Parent, object_desc_Parent,
						zt2_MaterialNo_old, object_desc_old, num_old, "", "", "");
				compares.add(compareBean);
				for (int j = 1, len2 = ccps.size(); j < len2; j++) {
					String zt2_MaterialNo = ccps.get(j).getProperty("zt2_MaterialNo");
					String object_desc = ccps.get(j).getProperty("object_desc");
					compareBean = new BOMCompareBean("物料删除", zt2_MaterialNo, object_desc, zt2_MaterialNo_old,
							object_desc_old, num_old, "", "", "");
					compares.add(compareBean);
				}
			} else if (part_child_new != null && part_child_old != null) {
				// Parts are compared by reference (!=), so the same part returned as one object
				// counts as unchanged.
				if (part_child_new != part_child_old) {
					String zt2_MaterialNo_new = (String) part_child_new.getProperty("zt2_MaterialNo");
					String object_desc_new = (String) part_child_new.getProperty("object_desc");
					Double dou_new = new Double(bean.getNum_new());
					String num_new;
					if (dou_new.intValue() == dou_new.doubleValue()) {
						num_new = dou_new.intValue() + "";
					} else {
						num_new = String.format("%.1f", dou_new.doubleValue());
					}
					String zt2_MaterialNo_old = (String) part_child_old.getProperty("zt2_MaterialNo");
					String object_desc_old = (String) part_child_old.getProperty("object_desc");
					Double dou_old = new Double(bean.getNum_old());
					String num_old;
					if (dou_old.intValue() == dou_old.doubleValue()) {
						num_old = dou_old.intValue() + "";
					} else {
						num_old = String.format("%.1f", dou_old.doubleValue());
					}
					BOMCompareBean compareBean = new BOMCompareBean("物料变更", zt2_MaterialNo_Parent, object_desc_Parent,
							zt2_MaterialNo_old, object_desc_old, num_old, zt2_MaterialNo_new, object_desc_new, num_new);
					compares.add(compareBean);
					for (int j = 1, len2 = ccps.size(); j < len2; j++) {
						String zt2_MaterialNo = ccps.get(j).getProperty("zt2_MaterialNo");
						String object_desc = ccps.get(j).getProperty("object_desc");
						compareBean = new BOMCompareBean("物料变更", zt2_MaterialNo, object_desc, zt2_MaterialNo_old,
								object_desc_old, num_old, zt2_MaterialNo_new, object_desc_new, num_new);
						compares.add(compareBean);
					}
				} else {
					Double dou_old = new Double(bean.getNum_old());
					Double dou_new = new Double(bean.getNum_new());
					// Example: old 2 and new 5 give 3, so the row shows old quantity 2 and new
					// quantity 3. Old 5 and new 2 give -3, so the row shows 5 and 2.
					Double dou_reduce = new Double(dou_new - dou_old);
					if (dou_reduce > 0) {
						String zt2_MaterialNo_old = (String) part_child_old.getProperty("zt2_MaterialNo");
						String object_desc_old = (String) part_child_old.getProperty("object_desc");
						String num_old;
						if (dou_old.intValue() == dou_old.doubleValue()) {
							num_old = dou_old.intValue() + "";
						} else {
							num_old = String.format("%.1f", dou_old.doubleValue());
						}
						String zt2_MaterialNo_new = (String) part_child_new.getProperty("zt2_MaterialNo");
						String object_desc_new = (String) part_child_new.getProperty("object_desc");
						String num_new;
						if (dou_reduce.intValue() == dou_reduce.doubleValue()) {
							num_new = dou_reduce.intValue() + "";
						} else {
							num_new = String.format("%.1f", dou_reduce.doubleValue());
						}
						BOMCompareBean compareBean = new BOMCompareBean("物料新增", zt2_MaterialNo_Parent,
								object_desc_Parent, zt2_MaterialNo_old, object_desc_old, num_old, zt2_MaterialNo_new,
								object_desc_new, num_new);
						compares.add(compareBean);
						for (int j = 1, len2 = ccps.size(); j < len2; j++) {
							String zt2_MaterialNo = ccps.get(j).getProperty("zt2_MaterialNo");
							String object_desc = ccps.get(j).getProperty("object_desc");
							compareBean = new BOMCompareBean("物料新增", zt2_MaterialNo, object_desc, zt2_MaterialNo_old,
									object_desc_old, num_old, zt2_MaterialNo_new, object_desc_new, num_new);
							compares.add(compareBean);
						}
					} else if (dou_reduce < 0) {
						String zt2_MaterialNo_new = (String) part_child_new.getProperty("zt2_MaterialNo");
						String object_desc_new = (String) part_child_new.getProperty("object_desc");
						dou_new = new Double(bean.getNum_new());
						String num_new;
						if (dou_new.intValue() == dou_new.doubleValue()) {
							num_new = dou_new.intValue() + "";
						} else {
							num_new = String.format("%.1f", dou_new.doubleValue());
						}
						String zt2_MaterialNo_old = (String) part_child_old.getProperty("zt2_MaterialNo");
						String object_desc_old = (String) part_child_old.getProperty("object_desc");
						dou_old = new Double(bean.getNum_old());
						String num_old;
						if (dou_old.intValue() == dou_old.doubleValue()) {
							num_old = dou_old.intValue() + "";
						} else {
							num_old = String.format("%.1f", dou_old.doubleValue());
						}
						BOMCompareBean compareBean = new BOMCompareBean("物料数量变更", zt2_MaterialNo_Parent,
								object_desc_Parent, zt2_MaterialNo_old, object_desc_old, num_old, zt2_MaterialNo_new,
								object_desc_new, num_new);
						compares.add(compareBean);
						for (int j = 1, len2 = ccps.size(); j < len2; j++) {
							String zt2_MaterialNo = ccps.get(j).getProperty("zt2_MaterialNo");
							String object_desc = ccps.get(j).getProperty("object_desc");
							compareBean = new BOMCompareBean("物料数量变更", zt2_MaterialNo, object_desc, zt2_MaterialNo_old,
									object_desc_old, num_old, zt2_MaterialNo_new, object_desc_new, num_new);
							compares.add(compareBean);
						}
					}
				}
			}
		}

	}

	/**
	 * Builds the 13-column table with empty data. Only columns 10 to 12 (reason category,
	 * subcategory, process type) can be edited, because isCellEditable accepts column > 9.
	 */
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		this.tm_part = new DefaultTableModel();
		this.t_part = new JTable(tm_part) {

			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				if (column > 9) {
					return true;
				}
				return false;
			}
		};
		this.tm_part.setDataVector(null, HEADER);
		this.t_part.getTableHeader().setReorderingAllowed(false);
		this.t_part.setRowHeight(23);
		TableColumnModel colModel = this.t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		 // Categories are listed by display value but sorted by real value ascending, with a blank
		 // first entry in both the cell editor and the batch box.
		 List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String,String>>(map_class.entrySet());

		JComboBox<String> jcm_reason = new JComboBox<String>();
		jcm_reason.addItem("");
		box_class.addItem("");
		 Collections.sort(list,new Comparator<Map.Entry<String, String>>() {
	            // 按真实值升序排序
	            public int compare(Map.Entry<String, String> o1,
	                    Map.Entry<String, String> o2) {
	                return o1.getValue().compareTo(o2.getValue());
	            }
	        });
		for (int i = 0,len = list.size(); i < len; i++) {
			jcm_reason.addItem(list.get(i).getKey());
			box_class.addItem(list.get(i).getKey());
		}
		this.t_part.getColumnModel().getColumn(10).setCellEditor(new DefaultCellEditor(jcm_reason));
		 
		// Clearing a row's category also clears its subcategory in column 11. Rows added with
		// addRow report column -1, so only cell edits reach this check.
		this.t_part.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				int col = e.getColumn();
				int row = e.getFirstRow();
				if (col == 10 && row > -1) {
					String value = String.valueOf(t_part.getValueAt(row, col));
					if (KUtil.isEmpty(value)) {
						t_part.setValueAt("", row, 11);
						return;
					}
				}
			}
		});
		System.out.println("processType:" + this.processType);
		// The process type editor and batch box are filled only when the LOV has entries. Sorting
		// places the blank entry first, since "" sorts before any other string.
		if (this.processType.size() > 0) {
			int size = this.processType.size()+1;
			List<String> list2 = new ArrayList<String>(size);
			list2.add("");
			List<String> keys = new ArrayList<String>(this.processType.keySet());
			for (int i = 0; i < size-1; i++) {
				list2.add(keys.get(i));
			}
			Collections.sort(list2);
			JComboBox<String> jcom_Type = new JComboBox<String>(list2.toArray(new String[size]));
			this.t_part.getColumnModel().getColumn(12).setCellEditor(new DefaultCellEditor(jcom_Type));

			for (String processType : list2) {
				box_processType.addItem(processType);
			}

		}
		JScrollPane scroll = new JScrollPane(this.t_part);
		panel.add("Center", scroll);
		return panel;
	}

	/**
	 * The four blank labels only add space between OK and Cancel.
	 */
	private JPanel getButtonPanel() {
		JPanel panel = new JPanel(new FlowLayout());
		panel.add(this.btn_ok);
		for (int i = 0; i < 4; i++) {
			panel.add(new JLabel(" "));
		}
		panel.add(this.btn_cel);
		return panel;
	}

	private void addListener() {

		this.btn_cel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}

		});
		this.btn_ok.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The OK action runs on a background thread. Pending cell edits are committed
				// first so createBOMEC reads the final values. On failure the dialog stays open
				// for another try.
				new Thread(new Runnable() {

					@Override
					public void run() {
						KUtil.stopTableEditing(t_part);
						try {
							createBOMEC(t_part.getRowCount());
							btn_ok.setEnabled(false);
							MessageBox.post("BOM差异表生成成功", "", 2);
							disposeDialog();
						} catch (Exception e) {
							e.printStackTrace();
							MessageBox.post("BOM差异表生成失败:" + e.getMessage(), "", 2);
						}

					}
				}).start();

			}

		});
		// The batch panel is shown only while two or more rows are selected. A single selection is
		// edited in the table itself.
		this.t_part.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (t_part.getSelectedRowCount() >= 2) {
					selectPanel.setVisible(true);
				} else {
					selectPanel.setVisible(false);
				}

			}
		});
		// Each change fires a DESELECTED event for the old item and a SELECTED event for the new
		// one. From "" to A, DESELECTED "" matches the stored "" and returns, while SELECTED A
		// differs, so it is stored, applied and reset to null. From A to B, DESELECTED A is stored
		// over null and SELECTED B is applied.
		this.box_class.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				TableCellEditor tableCellEditor = CreateBOMDifferenceDialog.this.t_part.getCellEditor();
				if (tableCellEditor != null) {
					tableCellEditor.stopCellEditing();
				}
				if (selectClassItemString == null) {
					selectClassItemString = (String) e.getItem();
				} else if (selectClassItemString.equals((String) e.getItem())) {
					return;
				} else {
					selectClassItemString = (String) e.getItem();
					setSubClassBoxValue();
				}
			}

			// A non-blank category shows the subcategory combo, filled with a blank entry plus
			// that category's subcategories. A blank category shows the text field instead. In
			// both cases the category is then written to column 10 of the selected rows.
			private void setSubClassBoxValue() {
				if (selectClassItemString != "") {
					field_subClass.setVisible(false);
					box_subClass.setVisible(true);
					box_subClass.removeAllItems();
					Map<String, String> subClassMap = class_subclass.get(selectClassItemString);
					box_subClass.addItem("");
					for (String item : subClassMap.keySet()) {
						box_subClass.addItem(item);
					}
				} else {
					field_subClass.setVisible(true);
					box_subClass.setVisible(false);
					box_subClass.removeAllItems();
				}
				setTableClassCellValue();
				// The reset to null makes the next DESELECTED event only be recorded, which keeps
				// the two-event logic above working.
				selectClassItemString = null;
			}

			private void setTableClassCellValue() {
				int[] selectRowsIndex = t_part.getSelectedRows();
				for (int index : selectRowsIndex) {
					t_part.setValueAt(selectClassItemString, index, 10);
				}
			}
		});

		// Same two-event logic as the category box. The chosen subcategory is written to column 11
		// of every selected row.
		this.box_subClass.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				TableCellEditor tableCellEditor = CreateBOMDifferenceDialog.this.t_part.getCellEditor();
				if (tableCellEditor != null) {
					tableCellEditor.stopCellEditing();
				}
				if (selectSubClassItemString == null) {
					selectSubClassItemString = (String) e.getItem();
				} else if (selectSubClassItemString.equals((String) e.getItem())) {
					return;
				} else {
					selectSubClassItemString = (String) e.getItem();
					setTableSubClassCellValue();
					selectSubClassItemString = null;
				}

			}

			private void setTableSubClassCellValue() {
				int[] selectRowsIndex = t_part.getSelectedRows();
				for (int index : selectRowsIndex) {
					t_part.setValueAt(selectSubClassItemString, index, 11);
				}
			}
		});
		// Same two-event logic again, for process type. Its helper writes column 12 of every
		// selected row.
		this.box_processType.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				TableCellEditor tableCellEditor = CreateBOMDifferenceDialog.this.t_part.getCellEditor();
				if (tableCellEditor != null) {
					tableCellEditor.stopCellEditing();
				}
				if (selectProcessTypeItemString == null) {
					selectProcessTypeItemString = (String) e.getItem();
				} else if (selectProcessTypeItemString.equals((String) e.getItem())) {
					return;
				} else {
					selectProcessTypeItemString = (String) e.getItem();
					setTableSubClassCellValue();
					selectProcessTypeItemString = null;
				}

			}

			private void setTableSubClassCellValue() {
				int[] selectRowsIndex = t_part.getSelectedRows();
				for (int index : selectRowsIndex) {
					t_part.setValueAt(selectProcessTypeItemString, index, 12);
				}
			}
		});

	}

	/**
	 * Reuses the first ZT2_BOMEC form in the target's IMAN_reference relation, or creates one and
	 * attaches it there. Column i of the table is written to form property zt2_property(i+1), so
	 * all 13 columns are saved.
	 */
	public TCComponentForm createBOMEC(int rowCout) throws Exception {
		TCComponentForm form = null;
		TCComponent[] comps = tar.getRelatedComponents("IMAN_reference");
		for (int i = 0, len = comps.length; i < len; i++) {
			if ("ZT2_BOMEC".equals(comps[i].getType())) {
				form = (TCComponentForm) comps[i];
				break;
			}
		}

		if (form == null) {
			TCComponentFormType formTyep = (TCComponentFormType) this.session.getTypeComponent("ZT2_BOMEC");
			form = (TCComponentForm) formTyep.create("BOM差异表", "", "ZT2_BOMEC");
			tar.add("IMAN_reference", form);
		}

		System.out.println("form uid:" + form.getUid());
		List<String> list = new ArrayList<String>(rowCout);
		for (int i = 0; i < 13; i++) {
			String[] values = KUtil.getColumnValues(rowCout, i, list, t_part).toArray(new String[rowCout]);
			System.out.println("设置值:zt2_property" + (i + 1) + ";" + Arrays.toString(values));
			switch (i) {
			// Columns 1, 10, 11 and 12 are translated from display value to real value. A value
			// not found in its map is saved as displayed.
			case 1:// 更改类别
				for (int j = 0; j < values.length; j++) {
					if (this.map_indexs.containsKey(values[j])) {
						values[j] = this.map_indexs.get(values[j]);
					}
				}
				break;
			case 10:
				// 原因大类
				for (int j = 0; j < values.length; j++) {
					if (this.map_class.containsKey(values[j])) {
						values[j] = this.map_class.get(values[j]);
					}
				}
				// zt2_property12 is emptied here, one pass before i = 11 writes the subcategory
				// values into it.
				form.getTCProperty("zt2_property12").setStringValueArray(new String[0]);
				break;
			case 11:
				// 原因小类
				for (int j = 0; j < values.length; j++) {
					if (this.map_subclass.containsKey(values[j])) {
						values[j] = this.map_subclass.get(values[j]);
					}
				}
				break;
			case 12:
				// 处理类型
				for (int j = 0; j < values.length; j++) {
					if (this.processType.containsKey(values[j])) {
						values[j] = this.processType.get(values[j]);
					}
				}
				break;

			}
			System.out.println("设置值:zt2_property" + (i + 1) + ";" + Arrays.toString(values));
			KUtil.setProperty(form, "zt2_property" + (i + 1), values);
			form.unlock();
		}

		tar.unlock();

		return form;
	}
	
	/**
	 * For a ZT2_Design3DRevision with ZT2_FactoryNumber objects, collects the Part Revisions that
	 * reference each factory number through ZT2_FactoryNumber and have a non-empty zt2_WBSNo.
	 * Other types, or no factory numbers, give an empty list.
	 */
	public List<TCComponentItemRevision> getAssembly(TCComponentItemRevision rev) throws Exception {
		List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
		List<TCComponentItem> items = new ArrayList<TCComponentItem>();
		if (rev.getType().equals("ZT2_Design3DRevision")) {
			TCComponent[] factoryNos = rev.getRelatedComponents("ZT2_FactoryNumber");
			if (factoryNos.length > 0) {
				for (TCComponent component : factoryNos) {
					AIFComponentContext[] refs = component.whereReferencedByTypeRelation(new String[] { "Part Revision" },
							new String[] { "ZT2_FactoryNumber" });
					for (AIFComponentContext aifComponentContext : refs) {
						if (!KUtil.isEmpty((String) aifComponentContext.getComponent().getProperty("zt2_WBSNo"))) {
							TCComponentItemRevision ccp = (TCComponentItemRevision) aifComponentContext.getComponent();
							TCComponentItem item = ccp.getItem();
							// Keeps one revision per item, the first one found, so each finished
							// product yields only one set of rows in bomCompare.
							if (items.indexOf(item) == -1) {
								revs.add(ccp);
								items.add(item);
							}
						}
					}
				}
				// Factory numbers that exist but lead to no finished product are an error, which
				// stops the comparison for this change.
				if (revs.size() == 0) {
					throw new Exception("总装图[" + rev + "]未能找到关联的产成品对象!");
				}
				return revs;
			}
		}
		return revs;

	}

}
