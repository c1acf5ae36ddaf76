/*
 * Builds and runs a Teamcenter dialog that compares the before and after revisions attached to a
 * selected change notice. It lists their BOM differences in an editable 14-column table and saves
 * that table into a BOM difference form on the notice. run validates the target, loads the
 * list-of-values maps and builds the UI. It then fills the shared compares list, either through a
 * group-specific controller or by opening paired BOM windows per item, and loads the rows on a
 * background thread. Users may add or remove manual rows, bulk-set the reason and process columns
 * on multi-row selections, and press OK, which validates the rows and calls createBOMEC to write
 * each column into a form property. The maps filled by initMap are shared by the table editors,
 * the bulk combos and the display-to-stored conversion on save.
 */
package com.ixvedex.chint.sap2.dy.createBOMDifference;

import com.ixvedex.chint.sap2.create_proc.CreateProcBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.KUtil;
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
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

/**
 * Teamcenter的BOM差异表对话框，负责界面布局及事件处理
 * 
 */

public class CreateBOMDifferenceDialogzt extends AbstractAIFDialog {

	private static final long serialVersionUID = 1190944518442503011L;
	
	/**
	 * Column order is fixed by index throughout: 0 sequence number, 1 change category, 2–3 parent
	 * code and description, 4–6 old code, description and quantity, 7–9 new code, description and
	 * quantity, 10 reason class, 11 reason subclass, 12 process type, 13 difference source. Column
	 * i is saved as form property zt2_property(i+1).
	 */
	public static final String[] HEADER = { "序号", "更改类别", "父件物料编码", "父件物料描述", "旧物料编码", "旧物料描述", "旧物料数量", "新物料编码", "新物料描述", "新物料数量", "原因大类", "原因小类", "处理类型", "差异来源" };
	/**
	 * Preferred pixel widths per column. getTablePanel indexes columns by this array's length, so
	 * it must stay as long as HEADER.
	 */
	public static final int[] HEADERWIDTH = { 50, 80, 120, 220, 120, 180, 80, 120, 180, 80, 100, 100, 100, 80 };
	
	private AbstractAIFApplication app;//应用程序接口
	private TCSession session;//Session接口

	private JButton btn_add = new JButton("增加行");
	private JButton btn_del = new JButton("删除行");
	private final JButton btn_ok = new JButton("确定");
	private final JButton btn_cel = new JButton("取消");

	private JTable t_part;
	private DefaultTableModel tm_part;
	
	/**
	 * Editor for the reason-subclass column. It is created in run only once differences exist. The
	 * add and delete buttons tell it about every row they insert or remove, so its per-row state
	 * stays aligned with the table.
	 */
	private BOMDifCellEditor cellEditor;
	private TCComponent tar = null;//选择的更改通知单
	private List<BOMCompareBean> compares = new ArrayList<BOMCompareBean>();
	/**
	 * Reused for the comparison phase and then for the background row fill; run's finally block
	 * disposes whichever bar it holds at that moment.
	 */
	private ProgressBar pb = null;
	
	/**
	 * Process-type display value to stored value. It is loaded in initMap and used for the column
	 * 12 editor, the bulk combo and the conversion on save.
	 */
	private Map<String,String> processType = new HashMap<String, String>(32);
	/**
	 * Change-category display value to stored value, used for column 1.
	 */
	private Map<String,String> map_indexs = new HashMap<String, String>(8);
	/**
	 * Maps each reason class display value to that class's own map of subclass display value to
	 * stored value.
	 */
	private Map<String,Map<String,String>> class_subclass = new HashMap<String,Map<String,String>>(8);
	private Map<String,String> map_class = new HashMap<String, String>(8);
	/**
	 * Holds every subclass across all classes, display to stored. If two classes share a display
	 * name, the stored value of the class put later wins.
	 */
	private Map<String,String> map_subclass = new HashMap<String, String>(64);
	
	private JPanel selectPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	private JComboBox<String> box_class  = new JComboBox<String>();
	private JComboBox<String> box_subClass = new JComboBox<String>();
	private JComboBox<String> box_processType = new JComboBox<String>();
	private JTextField field_subClass = new JTextField(); 
	/**
	 * Tracking strings for the three bulk combos. Each starts empty and is reset to null after a
	 * value is applied, which lets the listeners absorb the deselect event that comes before each
	 * selection.
	 */
	private String selectClassItemString = new String();
	private String selectSubClassItemString = new String();
	private String selectProcessTypeItemString = new String();

	/**
	 * Only stores the application and its session; the UI is built later in run, after the
	 * list-of-values maps are loaded.
	 */
	public CreateBOMDifferenceDialogzt(AbstractAIFApplication app) {
		super(false);
		this.app = app;
		session = (TCSession) app.getSession();
	}
	
	/**
	 * @MethodName : initUI
	 * @Description : 初始化UI界面
	 */
	private void initUI() {
		setTitle("BOM差异表");
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(1400, 600));
		setMinimumSize(new Dimension(1300, 500));
		add(BorderLayout.NORTH, getSelectPanel());
		add(BorderLayout.CENTER, getTablePanel());
		add(BorderLayout.SOUTH, this.getButtonPanel());
		// Must follow getTablePanel, since the listeners attach to t_part and its selection model.
		addListener();
	}
	
	/**
	 * @MethodName : getSelectPanel
	 * @Description : 获取批量设置选中行的面板
	 * @return 面板
	 */
	private Component getSelectPanel() {
		//批量设置原因大类、原因小类及处理类型的面板
		box_class.setPreferredSize(new Dimension(85, 25));
		box_subClass.setPreferredSize(new Dimension(85, 25));
		box_processType.setPreferredSize(new Dimension(85,25));
		field_subClass.setPreferredSize(new Dimension(85, 25));
		selectPanel.add(box_class);
		selectPanel.add(box_subClass);
		selectPanel.add(field_subClass);
		selectPanel.add(box_processType);
		// The subclass combo appears only once a reason class is chosen; until then the text field
		// stands in its place, and the whole panel starts hidden.
		box_subClass.setVisible(false);
		selectPanel.setVisible(false);
		return selectPanel;
	}
	
	/**
	 * Fills the four lookup maps from list-of-values definitions. Any call here that throws aborts
	 * run before the UI is built.
	 */
	private void initMap(TCSession session) throws Exception {
		// 获取列表值
		map_indexs = KUtil.getLOVDisplay_value(session, "ZT2_ChangeCategory");
		System.out.println("map_indexs:" + map_indexs);
		//获取列表中处理类型的值
		processType = KUtil.getLOVDisplay_value(session, "ZT2_ProcessType");
		System.out.println("processType:" + processType);
		
		TCComponentListOfValues lov = KUtil.getLov(session, "ZT2_ReasonCategories");
		Map<String, String> map = null;
		String disval = "", disval2 = "";
		if (lov != null) {
			// The reason class at index i is paired with the filter list at the same index, which
			// holds that class's subclasses. The two arrays are read in step.
			TCComponentListOfValues[] filters = lov.getListOfFilters();
			ListOfValuesInfo listOfValues = lov.getListOfValues();
			String[] realval = listOfValues.getStringListOfValues();
			int len = realval.length;
			for (int i = 0; i < len; i++) {
				disval = listOfValues.getDisplayableValue(realval[i]);
				ListOfValuesInfo listOfValues2 = filters[i].getListOfValues();
				String[] realval2 = listOfValues2.getStringListOfValues();
				map = new HashMap<String, String>(realval2.length);
				int len2 = realval2.length;
				for (int j = 0; j < len2; j++) {
					disval2 = listOfValues2.getDisplayableValue(realval2[j]);
					map.put(disval2, realval2[j]);
					map_subclass.put(disval2, realval2[j]);
				}
				class_subclass.put(disval, map);
				map_class.put(disval,realval[i]);
			}
		}
		System.out.println("class_subclass:" + class_subclass);
	}
	
	/**
	 * @MethodName : run
	 * @Description : 重写了AIFDialog中的方法，比较更改前后的BOM并显示差异
	 */
	@Override
	public void run() {
		try {
			InterfaceAIFComponent itemRevison = app.getTargetComponent();
			// Only a change notice of type ZT2_Change is accepted; no selection or any other type
			// stops here.
			if (itemRevison == null || !itemRevison.getType().equals("ZT2_Change")) {
				MessageBox.post("请选择更改通知单对象", "", 2);
				return;
			}
			tar = (TCComponent) itemRevison;
			/** ********************更改通知单验证************************* */
	        //验证更改通知单的更改前后是否存在非版本对象
	        TCComponent[] oldComponents = tar.getRelatedComponents("ZT2_ChangeBefore");//通过关系找到更改通知单的更改前对象
	        TCComponent[] newComponents = tar.getRelatedComponents("ZT2_ChangeAfter");//通过关系找到更改通知单的更改后对象
	        // Stops only when both sides are empty; a single empty side still continues.
	        if (oldComponents.length == 0 && newComponents.length == 0) {
	            MessageBox.post("未找到变更前后对象,无法生成BOM差异表!", "", 2);
	            return;
	        }
	        String changeKinds = "";
	        int len = oldComponents.length;
	        // Records each side that has any non-revision object; for example, both sides flagged
	        // give 更改前、更改后. The later casts to TCComponentItemRevision rely on this check having
	        // passed.
	        for (int i = 0; i < len; i++) {
	            if (!(oldComponents[i] instanceof TCComponentItemRevision)) {
	                changeKinds += "更改前";
	                break;
	            }
	        }
	        
	        for (int i = 0, len1 = newComponents.length; i < len1; i++) {
	            if (!(newComponents[i] instanceof TCComponentItemRevision)) {
	                if (changeKinds.length() > 0) {
	                    changeKinds += "、";
	                }
	                changeKinds += "更改后";
	                break;
	            }
	        }
	        if (!KUtil.isEmpty(changeKinds)) {
	            System.out.println("警告:" + changeKinds);
	            MessageBox.post("对象" + tar + "[" + changeKinds + "]存在非版本对象", "警告", 2);
	            return;
	        }
			/** ********************************************************** */
	        initMap(session);
	    	// Stays -1 when the classification type is DB, because the lookup below is skipped.
	    	int icsId = -1;
	    	
			/** ********************确定BOM物料分类************************** */
			TCComponentGroup group = (TCComponentGroup) tar.getRelatedComponent("owning_group");//获取owning_group属性对应的对象
			
			// groupID starts as the owning group's name and is replaced below by
			// SAPUtil.getGroupID when that call succeeds.
			String value = group.getTCProperty("name").getStringValue();
			String groupID = value;
			System.out.println("groupID:" + groupID);
			// 根据所属组获取材料分类
			CreateProcBean bean = CreateProcController.getProcPres(session, "CHINT_ORG_TechnologyClassification", value);
			String matr = bean.getType();
			String tableName = bean.getTableName();
			// Drops the last character of a non-empty table name, e.g. "T1," becomes "T1".
			if (tableName != null && tableName.length() > 0) {
				bean.setTableName(tableName.substring(0, tableName.length() - 1));
				tableName = bean.getTableName();
			}
			System.out.println(matr + "tableName" + tableName);
			String codeRemark = bean.getCodeReark();
			if (matr == null || !matr.equals("DB")) {
				/** ************************普通流程生成BOM差异表************************ */
				System.out.println("codeRemark:" + codeRemark);
				icsId = SAPUtil.getIcsId(codeRemark, "材料标记", session);
			}
			
			
			// Runs only after initMap, because getTablePanel builds its combo editors from the
			// loaded maps.
			initUI();
	    
			//对目标进行分析
			pb = new ProgressBar(new Dimension(250, 50));
			pb.startProgress();
			pb.setText("正在进行BOM比较...");
			// The dialog is shown before the comparison runs, with an empty table that is filled
			// afterwards.
			showDialog();
			
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			StringBuffer errBuff = new StringBuffer();
			//子层级
			List<TCComponentItemRevision> childRevs = new ArrayList<TCComponentItemRevision>();
			List<TCComponentItemRevision> ccps = new ArrayList<TCComponentItemRevision>();
			//比较BOM
			
			/** *************************当前groupID对应的bom生成方式*************************** */
			String[] prefs = ChintPreferenceUtil.getPreferences("CHINT_TYBOMTOSAP", session);
			try {
				groupID = SAPUtil.getGroupID(session);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String bomType = "";
			for(String pref:prefs) {
				String[] prefAry = pref.split(":");
				String prefType = prefAry[0];//获取类别
				String[] groupIdArray = prefAry[1].split(";");//获取对应的组
				for(String id:groupIdArray) {
					if(id.equals(groupID)) {
        				bomType = prefType;//获取当前组对应的BOM生成方式
        				break;
        				}
					}
			}
			// Types A and C hand the whole comparison to their controllers with bypass on; the
			// finally block switches bypass off again. Any other type, including no match, uses
			// the BOM-window comparison below.
			if(bomType.equals("A")) {
        		KUtil.setByPass(true);
        		CreateBOMDifference_GKController.getRevMap(session, oldComponents, newComponents, compares);
			}else if(bomType.equals("C")){
        		KUtil.setByPass(true);
        		CreateBOMDifference_DYController.getRevMap(session, oldComponents, newComponents, compares,groupID);
        		
			}
			else {
				for (TCComponent oldComponent : oldComponents) {

					TCComponentItemRevision oldRev = (TCComponentItemRevision) oldComponent;

					String type = oldRev.getType();
					// Only these two revision types are compared; other before-revisions are
					// skipped.
					if ("ZT2_Design3DRevision".equals(type) || "Part Revision".equals(type)) {
						// 创建BOM 视图
						TCComponentBOMWindow win = bomWinType.create(null);
						TCComponentBOMWindow win2 = bomWinType.create(null);
						ccps = new ArrayList<TCComponentItemRevision>();
						for (TCComponent newComponent : newComponents) {
							TCComponentItemRevision newRev = (TCComponentItemRevision) newComponent;
							// Pairs before and after revisions by reference equality of their item
							// objects. A before-revision with no matching after-revision produces
							// no rows.
							if (oldRev.getItem() == newRev.getItem()) {
								// 比较
								System.out.println("更改前:" + oldRev + ";更改后:" + newRev);
								win.setWindowTopLine(oldRev.getItem(), oldRev, null, null);
								TCComponentBOMLine oldline = win.getTopBOMLine();

								win2.setWindowTopLine(newRev.getItem(), newRev, null, null);
								TCComponentBOMLine newLine = win2.getTopBOMLine();
								
								ccps = getAssembly(newRev,groupID);
								// Compares the two top lines starting at level 1, appending
								// differences to compares and problems to errBuff. ccps holds the
								// finished-product revisions found for the new revision.
								CreateBOMDifferenceControllerzt.bomCompare(oldline, newLine, 1, 1, childRevs, codeRemark, icsId, errBuff, compares,ccps,session,matr);
							}
						}
						// Both windows are closed once per old revision, after all of its pairs
						// have been compared.
						win.close();
						win2.close();
					}
				}
			}

			if (pb != null) {
				pb.disposeDialog();
			}
			// 如果表格没有差别,无需生成
			int size = compares.size();
			// With no differences the dialog is closed and nothing is saved.
			if (size == 0) {
				disposeDialog();
				MessageBox.post("更改前后没有BOM差异", "", 2);
				return;
			}
			// Sized with the number of auto rows, so its per-row state starts matching the table.
			// Column 11 is the reason subclass.
			cellEditor = new BOMDifCellEditor(class_subclass, map_class,size);
			t_part.getColumnModel().getColumn(11).setCellEditor(cellEditor);
			// 在后台线程中填充表格
			new Thread(new Runnable() {
				public void run() {
					try {
						// Fills the table behind a second progress bar. Each row gets sequence
						// number i+1 and source 自动生成, which keeps its columns 1–9 read-only.
						pb = new ProgressBar(CreateBOMDifferenceDialogzt.this, new Dimension(250, 50));
						pb.startProgress();
						pb.setText("正在生成BOM差异数据...");
						pb.showDialog();
						int len = compares.size();
						for (int i = 0; i < len; i++) {
							System.out.println(i + "--" + compares.get(i));
							tm_part.addRow(compares.get(i).getRowData(i + 1));
							t_part.setValueAt("自动生成", i, 13);
						}
						pb.disposeDialog();
					} catch (Exception e) {
						pb.disposeDialog();
						e.printStackTrace();
					}
				}
			}).start();
			System.out.println("差异个数:" + compares.size());

		} catch (Exception e) {
			if (pb != null) {
				pb.disposeDialog();
			}
			MessageBox.post("界面初始化失败:" + e.getMessage(), "", 2);
			e.printStackTrace();
			disposeDialog();
		}
		finally {
			// Always clears bypass, whether or not a controller set it, and closes any open
			// progress bar.
			KUtil.setByPass(false);
			if (pb != null) {
				pb.disposeDialog();
			}
		}
	}
	

	/**
	 * @MethodName : getTablePanel
	 * @Description : 获取记录BOM差异的面板
	 * @return JPanel
	 */
	private JPanel getTablePanel() {
		// Builds the table with its per-column editors. It reads map_class, map_indexs and
		// processType, so initMap must already have run.
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();//获取默认表格模型

		t_part = new JTable(tm_part) {
			private static final long serialVersionUID = 1L;
			public boolean isCellEditable(int row, int column) {
				if (column == 13) {
					//如果是差异列 不支持编辑
					return false;
				}
				if (column > 9) {
					//如果是原因大类等列 支持编辑
					return true;
				} else {
					//序号列不支持编辑
					if (column == 0) {
						return false;
					}
					if (getValueAt(row, 13).equals("手工增加")) {
						//如果差异列显示的是手工增加text 表示支持增加行
						return true;
					}
					//其它列不支持编辑
					return false;
				}
			}
		};
		tm_part.setDataVector(null, HEADER);//设置默认表格模型数据
		t_part.getTableHeader().setReorderingAllowed(false);//设置是否允许移动自动重新排序
		
		t_part.setRowHeight(23);//设置表格行高度

		TableColumnModel colModel = t_part.getColumnModel();//获取表格列模型
		
		int colCnt = HEADERWIDTH.length;
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		
		// Reason classes are sorted by their stored value, not their display text. They follow a
		// blank entry in both the column 10 editor and the bulk class combo.
		List<Map.Entry<String,String>> list = new ArrayList<Map.Entry<String,String>>(map_class.entrySet());
	    //然后通过比较器来实现排序
		JComboBox<String> jcm_reason = new JComboBox<String>();
		jcm_reason.addItem("");
		box_class.addItem("");
	    Collections.sort(list,new Comparator<Map.Entry<String,String>>() {
	    //按值升序排序
			public int compare(Map.Entry<String, String> o1,
					Map.Entry<String, String> o2) {
				return o1.getValue().compareTo(o2.getValue());
			}          
	    });
	    
	    int len = list.size();
		for (int i = 0; i < len; i++) {
			jcm_reason.addItem(list.get(i).getKey());
			box_class.addItem(list.get(i).getKey());
		}
		
		colModel.getColumn(10).setCellEditor(new DefaultCellEditor(jcm_reason));//为表格列设置编辑器
		t_part.getModel().addTableModelListener(new TableModelListener() {//为表格内容改变添加监听器
			public void tableChanged(TableModelEvent e) {
				int col = e.getColumn();
				int row = e.getFirstRow();
				// Clearing the reason class in a row also blanks that row's subclass in column 11,
				// so no subclass is left without its class. Changes to other columns are ignored.
				if (col == 10 && row > -1) {
					//如果原因大类被清空，同时清空原因小类
					String value = String.valueOf(t_part.getValueAt(row, col));
					if (KUtil.isEmpty(value)) {
						t_part.setValueAt("", row, 11);
						return;
					}
				}
			}
		});
		
		// Change categories follow HashMap key order, unsorted, after a blank entry.
		Object[] values = map_indexs.keySet().toArray();
		JComboBox<String> changeType = new JComboBox<>();
		changeType.addItem("");
		for (Object s : values) {
			changeType.addItem(s.toString());
		}
		colModel.getColumn(1).setCellEditor(new DefaultCellEditor(changeType));
		
		//处理类型列
		System.out.println("processType:" + processType);
		// With no process types loaded, column 12 gets no combo and the bulk process combo stays
		// empty.
		if (processType.size() > 0) {
			int size = processType.size() + 1;
			List<String> list2 = new ArrayList<String>(size);
			list2.add("");
			List<String> keys = new ArrayList<String>(processType.keySet());
			for (int i = 0; i < size - 1; i++) {
				list2.add(keys.get(i));
			}
			// The blank entry sorts first, since the empty string precedes every other string.
			Collections.sort(list2);
			JComboBox<String> jcom_Type = new JComboBox<String>(list2.toArray(new String[size]));
			colModel.getColumn(12).setCellEditor(new DefaultCellEditor(jcom_Type));
			for(String processType:list2) {
				box_processType.addItem(processType);
			}
		}

		for (int i = 0; i < t_part.getColumnCount(); i++) {
			// Columns 2, 4 and 7 hold material codes. Finishing an edit queries the material by
			// that code and writes the first match's object_desc into the next column (3, 5 or 8).
			// No match leaves the description as it was.
			if (i == 2 || i == 4 || i == 7) {
				TableCellEditor bedit = new DefaultCellEditor(new JTextField());
				bedit.addCellEditorListener(new CellEditorListener() {
					public void editingStopped(ChangeEvent e) {
						try {
							// Row and column come from the current selection, not from the editor,
							// so the description lands beside whichever cell is selected when
							// editing stops.
							int row = t_part.getSelectedRow();
							int col = t_part.getSelectedColumn();
							TableCellEditor editor = (TableCellEditor)e.getSource();
							String val = editor.getCellEditorValue() + "";
							//如果编辑的是编码列，支持联想修改对应的物料描述
							System.out.println("编辑完成: " + row + "," + col + "==" + val);

							HashMap<String, String> fields = new HashMap<String, String>();
							fields.put("materialno", val);
							AIFComponentContext[] parts = KUtil.query(session, "chint_query_material", fields).toArray();
							if (parts.length == 0) {
								return;
							}

							TCComponentItemRevision part = (TCComponentItemRevision) parts[0].getComponent();
							t_part.setValueAt(part.getProperty("object_desc"), row, col + 1);
						} catch (Exception ee) {
							ee.printStackTrace();
							MessageBox.post(CreateBOMDifferenceDialogzt.this, "错误：" + ee, "警告", 1);
						}
					}

					public void editingCanceled(ChangeEvent e) {
						System.out.println("编辑取消: " + t_part.getSelectedRow() + "," + t_part.getSelectedColumn() + "=="
								+ ((TableCellEditor) e.getSource()).getCellEditorValue());
					}
				});
				colModel.getColumn(i).setCellEditor(bedit);
			}else if (i == 6 || i == 9) {
				TableCellEditor bedit = new DefaultCellEditor(new JTextField());
				bedit.addCellEditorListener(new CellEditorListener() {
					public void editingStopped(ChangeEvent e) {
						int row = t_part.getSelectedRow();
						int col = t_part.getSelectedColumn();
						TableCellEditor editor = (TableCellEditor)e.getSource();
						String val = editor.getCellEditorValue()+"";
						//如果编辑的是数量列，校验填写的是否为数字
						System.out.println("编辑完成: "+row+","+col+"=="+val);
						try {
							// Double.parseDouble accepts a trailing d or D, e.g. "2d" parses as
							// 2.0, so those letters are rejected separately. An invalid quantity
							// only shows a message; the typed value stays in the cell.
							Double.parseDouble(val+"");
							if (val.contains("d") || val.contains("D")) {
								MessageBox.post(CreateBOMDifferenceDialogzt.this, "物料数量填写不符合要求", "错误", 1);
							}
						} catch (NumberFormatException e1) {
							MessageBox.post(CreateBOMDifferenceDialogzt.this, "物料数量填写不符合要求", "错误", 1);
						}
					}
					public void editingCanceled(ChangeEvent e) {
						System.out.println("编辑取消: "+t_part.getSelectedRow()+","+t_part.getSelectedColumn()+"=="+((TableCellEditor)e.getSource()).getCellEditorValue());
					}
				});
				colModel.getColumn(i).setCellEditor(bedit);
			} else {
				// Columns 1, 10, 11 and 12 keep their combo-based editors; column 11's editor is
				// assigned in run.
				if(i!=1&&i!=10&&i!=11&&i!=12)
					colModel.getColumn(i).setCellEditor(new DefaultCellEditor(new JTextField()));
			}
		}
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add(BorderLayout.CENTER, scroll);
		return panel;
	}

	/**
	 * @MethodName : getButtonPanel
	 * @Description : 获取面板下方的按钮面板
	 * @return JPanel 包含按钮的面板
	 */
	private JPanel getButtonPanel() {
		JPanel south = new JPanel(new BorderLayout());

		JPanel panel = new JPanel(new FlowLayout());
		panel.add(btn_add);
		panel.add(btn_del);
		panel.add(btn_ok);
		panel.add(btn_cel);

		south.add(BorderLayout.WEST, new JLabel(
				"<html>物料数量变更：只能是当前物料数量由**减少到**<br>物料新增：当前物料数量由**增加了**个 <br>" + "物料删除：物料从BOM中全部移除</html>"));
		south.add(BorderLayout.CENTER, panel);

		return south;
	}
	

	/**
	 * @MethodName : addListener
	 * @Description : 给按钮添加监听
	 */
	private void addListener() {
		// With nothing selected, adds a blank manual row at the end; otherwise inserts it just
		// below the last selected row. The 手工增加 source makes columns 1–9 editable, and refrashNo
		// renumbers the rows afterwards.
		btn_add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] rows = t_part.getSelectedRows();
				if (rows.length == 0) {
					tm_part.addRow(new Object[] { 0, "", "", "", "", "", "", "", "", "", "", "", "", "手工增加" });
					
					cellEditor.changeRow(t_part.getRowCount()-1,true);
				} else {
					int row = rows[rows.length - 1] + 1;
					tm_part.insertRow(row, new Object[] { 0, "", "", "", "", "", "", "", "", "", "", "", "", "手工增加" });
					cellEditor.changeRow(row,true);
				}
				KUtil.refrashNo(t_part);
			}
		});

		btn_del.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] rows = t_part.getSelectedRows();
				if (rows.length == 0) {
					MessageBox.post("请选择要删除的行", "", 4);
					return;
				}
				//从末尾一行开始删除,避免行号错位
				for (int i = rows.length - 1; i >= 0; i--) {
					//只有手工增加的才允许移除
					if (t_part.getValueAt(rows[i], 13).equals("手工增加")) {
						tm_part.removeRow(rows[i]);
						cellEditor.changeRow(rows[i],false);
					}
				}
				KUtil.refrashNo(t_part);
			}
		});

		btn_cel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});

		btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Saves on a new thread. Rows are walked bottom-up so a removal does not shift
				// rows not yet visited, and only non-auto rows are checked.
				new Thread(new Runnable() {
					@Override
					public void run() {
						KUtil.stopTableEditing(t_part);//结束表格的编辑操作
						try {
							int last = HEADER.length - 1;
							int rowCout = t_part.getRowCount();
							for (int i = rowCout - 1; i >= 0; i--) {
								if (!t_part.getValueAt(i, last).equals("自动生成")) {//如果差异列显示的不是自动生成

									// 验证手动添加的行的物料数量
									try {
										// A quantity must be numeric only when its code is filled.
										// For example, an old code with old quantity abc aborts
										// the save with a message, and the dialog stays open.
										if (!KUtil.isEmpty(t_part.getValueAt(i, 4))) {
											Double.parseDouble(t_part.getValueAt(i, 6) + "");// <--如果异常就跳出if//判断物料数量是否为数字
										}
										
										if (!KUtil.isEmpty(t_part.getValueAt(i, 7))) {
											Double.parseDouble(t_part.getValueAt(i, 9) + "");// <--如果异常就跳出if
										}
										
									} catch (NumberFormatException e) {
										throw new Exception("物料数量填写不符合要求");
									}
									
									// 将所有栏为空的移除
									boolean del = true;
									// j runs from 1 to 12, so a row counts as empty even though it
									// has a sequence number and a source. Such rows are dropped.
									for (int j = 1; j < last; j++) {
										if (!KUtil.isEmpty(t_part.getValueAt(i, j))) {
											del = false;
											break;
										}
									}

									if (del) {
										tm_part.removeRow(i);
									}
								}
							}

							KUtil.refrashNo(t_part);

							// 生成清单条目
							int size = t_part.getRowCount();
							// createBOMEC writes the row count that remains after removals.
							createBOMEC(size);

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
		
		// The bulk-setting panel is shown only while two or more rows are selected.
		t_part.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if(t_part.getSelectedRowCount()>=2) {
					selectPanel.setVisible(true);
				}else {
					selectPanel.setVisible(false);
				}
			}
		});
		
		box_class.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Any open cell edit is committed first, so closing the editor does not overwrite
				// the bulk value.
				TableCellEditor tableCellEditor = t_part.getCellEditor();
				if (tableCellEditor != null) {
					tableCellEditor.stopCellEditing();
				}
				// Each choice fires a deselect event, then a select event. Trace from "" to X: the
				// deselect of "" equals the stored "" and returns; the select of X differs, so it
				// is stored and applied, and the string is reset to null. Moving on to Y: the
				// deselect of X finds null and only stores X; the select of Y differs and is
				// applied.
				if(selectClassItemString == null) {
					selectClassItemString = (String) e.getItem();
				}
				else if (selectClassItemString.equals((String) e.getItem())){
					return;
				}else {
					selectClassItemString = (String) e.getItem();
					setSubClassBoxValue();
				}
			}

			private void setSubClassBoxValue() {
				// A non-blank class refills the subclass combo with that class's subclasses after
				// a blank entry. The blank class shows the text field instead.
				if (selectClassItemString != "") {
					field_subClass.setVisible(false);
					box_subClass.setVisible(true);
					box_subClass.removeAllItems();
					Map<String,String> subClassMap = class_subclass.get(selectClassItemString);
					box_subClass.addItem("");
					for(String item:subClassMap.keySet()) {
						box_subClass.addItem(item);
					}
				}else {
					field_subClass.setVisible(true);
					box_subClass.setVisible(false);
					box_subClass.removeAllItems();
				}
				setTableClassCellValue();
				selectClassItemString = null;
			}
			
			private void setTableClassCellValue() {
				int[] selectRowsIndex = t_part.getSelectedRows();
				for (int index : selectRowsIndex) {
					// Writes the chosen class display text into column 10 of every selected row.
					// When the class is blank, the model listener then blanks column 11.
					t_part.setValueAt(selectClassItemString, index, 10);
				}
			}
			
		});
		
		box_subClass.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				TableCellEditor tableCellEditor = t_part.getCellEditor();
				if (tableCellEditor != null) {
					tableCellEditor.stopCellEditing();
				}
				// Uses the same deselect/select tracking as the class combo; the chosen subclass
				// goes into column 11 of every selected row.
				if(selectSubClassItemString==null) {
					selectSubClassItemString = (String) e.getItem();
				}else if(selectSubClassItemString.equals((String) e.getItem())){
					return;
				}else {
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
		
		box_processType.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				TableCellEditor tableCellEditor = t_part.getCellEditor();
				if (tableCellEditor != null) {
					tableCellEditor.stopCellEditing();
				}
				// Uses the same tracking again. This listener's own setTableSubClassCellValue
				// writes column 12, the process type.
				if(selectProcessTypeItemString==null) {
					selectProcessTypeItemString = (String) e.getItem();
				}else if(selectProcessTypeItemString.equals((String) e.getItem())) {
					return;
				}else {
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
	 * @MethodName : createBOMEC
	 * @Description : 创建BOM差异表
	 * @param rowCout
	 *            表格有效的行数
	 * @throws Exception
	 */
	public TCComponentForm createBOMEC(int rowCout) throws Exception {
		// 获取关联项是否存在对应的清单类型
		TCComponentForm form = null;//清单类型对象
		// Reuses the first ZT2_BOMEC form among the notice's references and creates and attaches
		// one only when none exists, so repeated saves overwrite the same form.
		TCComponent[] comps = tar.getRelatedComponents("IMAN_reference");
		int len = comps.length;
		for (int i = 0; i < len; i++) {
			if ("ZT2_BOMEC".equals(comps[i].getType())) {
				form = (TCComponentForm) comps[i];
				break;
			}
		}

		if (form == null) {//说明更改通知单下没有清单
			TCComponentFormType formTyep = (TCComponentFormType) session.getTypeComponent("ZT2_BOMEC");
			form = formTyep.create("BOM差异表", "", "ZT2_BOMEC");//自动生成清单
			tar.add("IMAN_reference", form);//将清单加到更改通知单的参考关系下
		}
		
		System.out.println("form uid:"+form.getUid());

		List<String> list = new ArrayList<String>(rowCout);
		// Each column becomes one array property: column i goes to zt2_property(i+1), e.g. column
		// 13, the difference source, goes to zt2_property14.
		for (int i = 0; i < HEADER.length; i++) {
			
			String[] values = KUtil.getColumnValues(rowCout, i, list, t_part).toArray(new String[rowCout]);
			System.out.println("设置值:zt2_property" + (i + 1) + ";" + Arrays.toString(values));
			// 将LOV显示值转换为真实值
			switch (i) {
			case 1:// 更改类别
				for (int j = 0; j < values.length; j++) {
					if (map_indexs.containsKey(values[j])) {
						values[j] = map_indexs.get(values[j]);
					}
				}
				break;
			case 10:// 原因大类
				for (int j = 0; j < values.length; j++) {
					if (map_class.containsKey(values[j])) {
						values[j] = map_class.get(values[j]);
					}
				}
				// zt2_property12 receives column 11 on the next pass and is emptied here first,
				// before that write.
				form.getTCProperty("zt2_property12").setStringValueArray(new String[0]);
				break;
			case 11:
				for (int j = 0; j < values.length; j++) {
					if (map_subclass.containsKey(values[j])) {
						values[j] = map_subclass.get(values[j]);
					}
				}
				break;
			case 12:
				for (int j = 0; j < values.length; j++) {
					if (processType.containsKey(values[j])) {
						values[j] = processType.get(values[j]);
					}
				}
				break;

			default:
				break;
			}

			System.out.println("设置值:zt2_property" + (i + 1) + ";" + Arrays.toString(values));
			KUtil.setProperty(form, "zt2_property" + (i + 1), values);
			// The form is unlocked after each property write; the notice is unlocked once, after
			// all columns are written.
			form.unlock();
		}
		tar.unlock();
		return form;
	}

	/**
	 * @MethodName : getAssembly
	 * @Description : 获取总装图关联的产成品版本
	 * @param rev
	 *            需要判断的版本
	 * @param groupID
	 *            当前组ID
	 * @return 产成品版本列表
	 * @throws Exception
	 */

	public List<TCComponentItemRevision> getAssembly(TCComponentItemRevision rev,String groupID) throws Exception {
		
		List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
		// 先判断是否为包含总装图的父件编码
		List<TCComponentItem> items = new ArrayList<TCComponentItem>();

		// Only ZT2_Design3DRevision yields results; any other type returns an empty list.
		if (rev.getType().equals("ZT2_Design3DRevision")) {// 为总装图
			TCComponent[] factoryNos = rev.getRelatedComponents("ZT2_FactoryNumber");//通过关系找到总装图的出厂编号对象 
			// With factory numbers, collects every Part Revision that points to one of them
			// through ZT2_FactoryNumber and has a non-empty zt2_WBSNo. It keeps one revision per
			// item, the first one found. Finding none throws, which aborts the comparison in run.
			if (factoryNos.length > 0) {//存在出厂编号
				int len = factoryNos.length;
				for (int i = 0; i < len; i++) {
					//通过出厂编号获得所有对应的产成品对象
					AIFComponentContext[] refs = factoryNos[i].whereReferencedByTypeRelation(new String[] { "Part Revision" },
							new String[] { "ZT2_FactoryNumber" });
					int len2 = refs.length;
					for (int j = 0; j < len2; j++) {//遍历产成品对象
						if (!KUtil.isEmpty(refs[j].getComponent().getProperty("zt2_WBSNo"))) {
							//如果产成品对象存在WBS编码，将其获取
							TCComponentItemRevision ccp = (TCComponentItemRevision) refs[j].getComponent();
							TCComponentItem item = ccp.getItem();
							if(items.indexOf(item)==-1) {
								revs.add(ccp);
								items.add(item);
							}
						}
					}
				}

				if (revs.size() == 0) {
					throw new Exception("总装图[" + rev + "]未能找到关联的产成品对象!");
				}
				return revs;
				
			} else {// 不存在出厂编号，通过表示关系查找产成品
				// Without factory numbers, only group M042 looks for Part Revisions linked by
				// TC_Is_Represented_By, under the same WBS and per-item rules. Other groups get an
				// empty list, and no exception is thrown when nothing is found.
				if(groupID.equals("M042")) {
				System.out.println("总装图[" + rev + "]没有出厂编号 找表示");
				AIFComponentContext[] partRevisions = rev.whereReferencedByTypeRelation(new String[] { "Part Revision" },
						new String[] { "TC_Is_Represented_By" });
				for (AIFComponentContext context : partRevisions) {
					if (!KUtil.isEmpty(context.getComponent().getProperty("zt2_WBSNo"))) {
						//有WBS编号才是产成品，将其获取
						TCComponentItemRevision ccp = (TCComponentItemRevision) context.getComponent();
						TCComponentItem item = ccp.getItem();
						if(items.indexOf(item)==-1) {
							revs.add(ccp);
							items.add(item);
						}
					}
				}
				return revs;
				}
			}
		}
		return revs;
	}
	
}
