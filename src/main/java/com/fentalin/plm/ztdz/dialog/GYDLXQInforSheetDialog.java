package com.fentalin.plm.ztdz.dialog;

import cn.hutool.core.util.StrUtil;

import com.fentalin.plm.common.util.CollectionUtils;
import com.fentalin.plm.common.util.SqlUtils;
import com.fentalin.plm.common.util.StringUtils;
import com.fentalin.plm.common.util.tc.TCComponentUtils;
import com.fentalin.plm.common.util.ui.JTableUtils;
import com.fentalin.plm.modules.custom.informationsheet.InformationsheetAction;
import com.fentalin.plm.ztdz.utils.CheckHeaderCellRenderer;
import com.fentalin.plm.ztdz.utils.CheckTableModle;
import com.fentalin.plm.ztdz.utils.CombineData;
import com.fentalin.plm.ztdz.utils.CombineTable_ecrz;
import com.fentalin.plm.ztdz.utils.ComplexHeaderUI_ecrz;
import com.fentalin.plm.ztdz.utils.ComplexTable;
import com.fentalin.plm.ztdz.utils.DocumentUtil;
import com.fentalin.plm.ztdz.utils.JtableUtil;
import com.fentalin.plm.ztdz.utils.SimpleCreateSheet;
import com.fentalin.plm.ztdz.utils.TableComboxRender;
import com.fentalin.plm.ztdz.utils.myTableCellTextAreaRenderer_bz;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.zt.h.plm.dialogs.ZT2_XXD;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.iTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Each instance handles one action on one target component; run() is called from the constructor,
 * so the frame is shown, or the revise or save-as work is done, as soon as the object is
 * constructed.
 */
public class GYDLXQInforSheetDialog extends JFrame
{
	private static final long serialVersionUID = 1L;
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * For INSERT this is the project item whose WBS number and item_id seed the new notice number
	 * and whose folders receive the new item; for UPDATE and REVISE it is cast to an item revision
	 * without a check; for SAVEAS it may be the notice item or one of its revisions.
	 */
	InterfaceAIFComponent targetComponent;
	InformationsheetAction action;
	/**
	 * Type text supplied by the caller: it becomes the new item's name, part of the frame title,
	 * and the XXDLX value stamped into every row that is inserted or copied.
	 */
	String XXDLX;
	/**
	 * Puid of the template spreadsheet dataset that createDataset copies, fills and attaches for
	 * each notice.
	 */
	String excelPuid;
	/**
	 * Mode flags: run() sets at most one of insert, update, select, revise and saveas, and later
	 * methods branch on them (initTable_ecrz, setFormValue, reviseSaveAs, createDataset,
	 * applyXXD).
	 */
	boolean insert = false;
	boolean update = false;
	boolean select = false;
	boolean revise = false;
	boolean saveas = false;
	/**
	 * Results of the write-privilege and isTCM checks that run() makes for UPDATE and REVISE.
	 */
	boolean isWritable = false;
	boolean isTcm = false;
	String title = "";
	/**
	 * Identity of the notice being written: XXDBH is the item id (notice number), XXDBB the
	 * revision id and XXDID the revision puid. Every insert and copy stamps them into each row,
	 * and XXDID is the key used to load, view and delete rows.
	 */
	String XXDBH = "";
	String XXDBB = "";
	String XXDID = "";
	
	/**
	 * Option lists read from the configuration table in InitUI, keyed by names such as
	 * XXD000_FWBM; they feed the department check boxes and every combo-box column, so they must
	 * be loaded before any panel is built. Map.get gives null for a key that is absent.
	 */
	Map<String, List<String>> confMap;
	/**
	 * Values of the database_tc preference; deleteAll and reviseSaveAs open their SqlUtil
	 * connections from them.
	 */
	String[] prefs;
	JPanel mainPanel = new JPanel(new PropertyLayout());
	
	JPanel topPanel = new JPanel(new PropertyLayout());
	
	JPanel sendToPanel = new JPanel(new PropertyLayout());
	/**
	 * Index 0 is the select-all box, index 1 the invert box, and indexes from 2 on hold one box
	 * per configured department; every loop over departments starts at 2 for that reason.
	 */
	JCheckBox[] sendToCheckBox = null;
	JScrollPane sendToJSP = null;
	
	JPanel searchPanel = new JPanel(new PropertyLayout());
	/**
	 * Result headers; column 5 holds the revision puid and is hidden, but the view and save-as
	 * buttons read it back by that index.
	 */
	private Object[] searchObj = new Object[]{"序号","信息单号","版本号","发布状态","所有者","puid"};
	private JPanel searchTbPanel;
	JTable searchTable = null;
	JScrollPane searchJsp = null;
	
	private JPanel firstPanel = new JPanel(new PropertyLayout());
	private Object[] firstObj = new Object[]{"产品型号","产品名称","合同名称","合同号","数量(台)"};
	JTable firstTable = null;
	JScrollPane firstJsp = null;
	/**
	 * Database column names aligned by index with firstObj, so cell i of the single header row is
	 * matched against firstObjName[i] when searching.
	 */
	private Object[] firstObjName = new Object[]{"CPXH","CPMC","HTMC","HTH","SL"};

	JPanel secondJPanel = new JPanel(new PropertyLayout());
	private JPanel secondPanel = new JPanel(new PropertyLayout());
	JButton secondAddBtn = new JButton("增加行");
	JButton secondDelBtn = new JButton("删除行");
	private Object[] secondObj = new Object[]{"序号","产品型号","电流比","准确级","容量","控制尺寸","数量","端子标识","引线长度","垫款均布","工作号"};
	JTable secondTable = null;
	private JPanel secondTbPanel;
	JScrollPane secondJsp = null;
	/**
	 * Column names aligned by index with secondObj; index 0 (XH) is the row number and is skipped
	 * when the section is used as search criteria.
	 */
	private Object[] secondObjName = new Object[]{"XH","CPXH","DLB","ZQJ","RL","KZCC","SL","DZBS","YXCD","DKJB","GZH"};

	JPanel thirdJPanel = new JPanel(new PropertyLayout());
	private JPanel thirdPanel = new JPanel(new PropertyLayout());
	JButton thirdAddBtn = new JButton("增加行");
	JButton thirdDelBtn = new JButton("删除行");
	private Object[] thirdObj = new Object[]{"序号","频率(HZ)","执行标准","出厂资料/铭牌","标准","是否激光刻制号码标识","是否提供铁心相关数据"};
	JTable thirdTable = null;
	private JPanel thirdTbPanel;
	JScrollPane thirdJsp = null;
	private Object[] thirdObjName = new Object[]{"XH","PL","ZXBZ","CCZL","BZ","JGKZHM","TXXGSJ"};

	JPanel forthJPanel = new JPanel(new PropertyLayout());
	private JPanel forthPanel = new JPanel(new PropertyLayout());
	JButton forthAddBtn = new JButton("增加行");
	JButton forthDelBtn = new JButton("删除行");
	/**
	 * Column names of a winding data row after it is flattened to eight values by InitEcrzInfo or
	 * insertCHINT_XXD_014; index 0 is skipped when searching, as in the other sections.
	 */
	private Object[] forthObjName = new Object[]{"XH","TXSJ","TH","RZFS","ZS","SYSJ","LLZL","RZSM"};
	
	JPanel fifthJPanel = new JPanel(new PropertyLayout());
	private JPanel fifthPanel = new JPanel(new PropertyLayout());
	JButton fifthAddBtn = new JButton("增加行");
	JButton fifthDelBtn = new JButton("删除行");
	private Object[] fifthObj = new Object[]{"序号","完工控制公差（内径/外径/高度）","纸圈","垫块尺寸","备注"};
	JTable fifthTable = null;
	private JPanel fifthTbPanel;
	JScrollPane fifthJsp = null;
	private Object[] fifthObjName = new Object[]{"XH","WGKZGC","ZQ","DKCC","BZ"};

	JPanel sixthJPanel = new JPanel(new PropertyLayout());
	private JPanel sixthPanel = new JPanel(new PropertyLayout());
	JButton sixthAddBtn = new JButton("增加行");
	JButton sixthDelBtn = new JButton("删除行");
	private Object[] sixthObj = new Object[]{"序号","尺寸规格（长×宽×高）mm","数量","料号","包装箱图号","产品放置方式"};
	JTable sixthTable = null;
	private JPanel sixthTbPanel;
	JScrollPane sixthJsp = null;
	private Object[] sixthObjName = new Object[]{"XH","CCGG","SL","LH","BZXTH","CPFZFS"};

	private JPanel buttonJPanel = new JPanel(new FlowLayout());
	JButton okButton = new JButton("申请");
	JButton cancelButton = new JButton("取消");
	JButton searchButton = new JButton("查询");
	JButton viewButton = new JButton("查看");
	JButton saveButton = new JButton("另存");
	JButton clearButton = new JButton("重置");
	JButton closeButton = new JButton("关闭");
	
	/**
	 * Columns of the project picker; puid (3) and item_id (4) are hidden but read back when the
	 * user confirms a project.
	 */
	private Object[] objProject = {"序号","WBS号","项目名称","puid","item_id"};
	private JPanel projectJPanel0;
	private JPanel projectJPanel;
	JTable jTableProject = null;
	JScrollPane spProject = null;
	
	/**
	 * Value written into columns 1 to 13 of the separator row that closes each winding group, with
	 * column 0 set true; such rows are hidden by JtableUtil.hideRow and skipped when rows are read
	 * back, searched or saved.
	 */
	public static String HIDEMARK = "HIDEMARK";
	/**
	 * Static, so every instance of this frame reads and replaces the same winding table;
	 * getTable_ecrz reassigns it each time rows are added, deleted or loaded.
	 */
	public static CombineTable_ecrz cTable_ecrz = null;
	/**
	 * Holder of the winding table; each rebuild removes the old table from it and adds the new
	 * one.
	 */
	JPanel jp_ecrz = new JPanel(new BorderLayout());
	Dimension btnDimension = new Dimension(100, 30);
	
	/**
	 * Search state: puidList holds the candidate revision puids, puidList2 the hits of the section
	 * being searched now, clearList marks that some section with criteria found nothing, and
	 * hasFirstResult marks that puidList has been seeded. The search button resets all four before
	 * the six section searches run.
	 */
	List<String> puidList = new ArrayList<String>();
	List<String> puidList2 = new ArrayList<String>();
	boolean clearList = false;
	boolean hasFirstResult = false;
	/**
	 * Marker in column 6 of the first (A) and second (V) row of each winding group; initEcrzData
	 * appends a separator after each stored row whose SYSJ starts with V.
	 */
	public static String SYSJA = "A";
	public static String SYSJV = "V";
	/**
	 * Fourteen winding columns: 0 the tick box, 1 the group number, 2 to 5 and 12 to 13 single
	 * values, and 6 to 11 the six cells of one characteristic that are joined into the stored SYSJ
	 * value.
	 */
	public static String[] tableHeaderName = {"选择", "序号", "铁心数据", "图号", "绕制方式(线规)","匝数","伏安特性",
			"伏安特性","伏安特性","伏安特性","伏安特性","伏安特性", "理论重量", "绕制说明"};

	/**
	 * Header labels for the complex header UI: columns 7 to 11 carry ComplexTable.mergeCellX in
	 * place of the repeated column-6 title used in tableHeaderName.
	 */
	public static Object[] tableHeaderCombineName = {"选择", "序号", "铁心数据", "图号", "绕制方式(线规)","匝数","伏安特性",
			ComplexTable.mergeCellX,ComplexTable.mergeCellX,ComplexTable.mergeCellX,
			ComplexTable.mergeCellX,ComplexTable.mergeCellX, "理论重量", "绕制说明"};
	
	/**
	 * Plain model most recently built for the winding table; addCheckbox_ecrz replaces it on the
	 * table with a CheckTableModle right after.
	 */
	DefaultTableModel tm = null;
	
	/**
	 * When true, hideAll_ecrz leaves the given columns and the separator rows visible.
	 */
	boolean debug = false;
	/**
	 * Set false by applyXXD when no department is ticked.
	 */
	boolean check = true;
	/**
	 * Spreadsheet inputs: the department list, the header values and one string array per row
	 * section, filled by the insert methods or by reviseSaveAs and passed to SimpleCreateSheet by
	 * createDataset.
	 */
	String[] selectFwbmS = null;
	String fwbm = "";
	String cpxh = "";
	String cpmc = "";
	String htmc = "";
	String hth = "";
	String sl = "";
	String[][] htcs = null;
	String[][] ygjssj = null;
	String[][] ecrz = null;
	/**
	 * Joins the six characteristic cells into the stored SYSJ value; readers split on its trimmed
	 * form and trim each part, e.g. "A ; 5 ;  ;  ;  ; " gives A, 5 and four empty cells.
	 */
	public static String SEPARATOR = " ; ";
	String[][] zysx = null;
	String[][] bzx = null;
	
	/**
	 * Stores the context, reads the database_tc preference, then runs the action at once; prefs
	 * must be set before run() because REVISE and SAVEAS reach reviseSaveAs, which opens
	 * connections from it.
	 */
	public GYDLXQInforSheetDialog(final AbstractAIFApplication app,
			final TCSession session, final InterfaceAIFComponent targetComponent, String selectType, String excelPuid, InformationsheetAction action) 
	{
		this.app = app;
		this.session = session;
		this.targetComponent =targetComponent;
		this.XXDLX = selectType;
		this.excelPuid = excelPuid;
		this.action = action;
		prefs = ChintPreferenceUtil.getPreferences("database_tc", session);
		run();
	}

	/**
	 * Sets the mode from action and validates the target; each refusal posts a message and returns
	 * before any UI is built. INSERT, UPDATE and SELECT go on to InitUI, REVISE does its work
	 * without a form, and SAVEAS opens only the project picker and returns.
	 */
	public void run()
	{
		switch (action) {
		case INSERT:
			insert = true;
			break;
		case UPDATE:
			try
			{
				update = true;
				// UPDATE needs a revision for which isTCM reports false and on whose item the user
				// holds WRITE; otherwise a message is shown and nothing opens. A TCException is
				// printed and control falls through to building the form.
				isTcm = TCComponentUtils.isTCM(((TCComponentItemRevision)targetComponent));
				isWritable = session.getTCAccessControlService().checkPrivilege(((TCComponentItemRevision)targetComponent).getItem(), "WRITE");
				if (isTcm)
				{
					MessageBox.post("请选择生产信息传递通知单未发布的版本", "", MessageBox.INFORMATION);
					return;
				}
				if (isWritable)
				{
					TCComponentItemRevision itemRevision = ((TCComponentItemRevision)targetComponent);
					// These keys identify the rows that deleteAll removes and saveToInsert
					// rewrites when the user applies the change.
					XXDBH = itemRevision.getProperty("item_id");
					XXDBB = itemRevision.getProperty("item_revision_id");
					XXDID = session.componentToString(targetComponent);
					okButton.setText("修改");
				}
				else
				{
					MessageBox.post("当前用户没有对对象的写权限", "", MessageBox.INFORMATION);
					return;
				}
			}
			catch (TCException e)
			{
				e.printStackTrace();
			}
			
			break;
		case SELECT:
			select = true;
			// Query mode hides apply and cancel; the query panel's own buttons take their place.
			okButton.setVisible(false);
			cancelButton.setVisible(false);
			break;
		case REVISE:
			try
			{
				// REVISE uses the opposite release check: only a revision for which isTCM reports
				// true and which the user may write is revised.
				isTcm = TCComponentUtils.isTCM(((TCComponentItemRevision)targetComponent));
				isWritable = session.getTCAccessControlService().checkPrivilege(((TCComponentItemRevision)targetComponent).getItem(), "WRITE");
				if (!isTcm)
				{
					setAlwaysOnTop(false);
					MessageBox.post("请选择生产信息传递通知单已发布的版本", "", MessageBox.INFORMATION);
					return;
				}
				if (!isWritable)
				{
					setAlwaysOnTop(false);
					MessageBox.post("当前用户没有对对象的写权限", "", MessageBox.INFORMATION);
					return;
				}
			}
			catch (TCException e)
			{
				e.printStackTrace();
			}
			// revise is set before reviseXXD so the check after the switch skips InitUI.
			revise = true;
			reviseXXD();
			break;
		case SAVEAS:
			
			TCComponentItemRevision target = null;
			
			String objType = targetComponent.getType();
			
			// Accepts only the notice item type or notice revision type named on ZT2_XXD; an item
			// is replaced by its latest revision, so copying starts from a revision puid in both
			// cases.
			if (!ZT2_XXD.XXDLX.equals(objType) && !ZT2_XXD.XXDREVLX.equals(objType))
			{
				MessageBox.post("请选择生产信息传递通知单版本", "", MessageBox.INFORMATION);
				return;
			}
			
			if (ZT2_XXD.XXDLX.equals(objType))
			{
				try
				{
					target = ((TCComponentItem) targetComponent).getLatestItemRevision();
				}
				catch (TCException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				target = (TCComponentItemRevision) targetComponent;
			}
			String puid = ""; 
			try
			{
				puid = session.componentToString(target);
			}
			catch (TCException e)
			{
				e.printStackTrace();
			}
			// saveas makes reviseSaveAs fill the spreadsheet arrays and makes createDataset remove
			// existing datasets when the copy is created.
			saveas = true;
			searchWBS(puid);
			return;
		default:
			break;
		}
		if (!revise && !saveas)
		{
			// substring(0, 2) takes the first two characters of the action's display text, so that
			// text must have at least two characters.
			title = action.display().substring(0, 2) + XXDLX;
			InitUI();
		}
	}

	/**
	 * Order matters: getDatabaseInfo fills confMap before the check boxes and combo columns read
	 * it, and addMainPanle creates the tables before setFormValue fills them, with blank rows for
	 * insert and select or stored rows for update.
	 */
	private void InitUI()
	{
		setTitle("   " + title);
		topPanel.add("1.1.left.top", new JLabel("   示例科技有限公司          "));
		topPanel.add("1.2.left.top", new JLabel("   互感器制造部生产信息传递通知单                  "));
		
		getDatabaseInfo();

		addSendToCheckBox();
		addMainPanle();
		setFormValue(update ? XXDID : "");
		mainPanel.add("1.1.left.top", searchPanel);
		mainPanel.add("2.1.left.top", topPanel);
		mainPanel.add("3.1.left.top", firstPanel);
		mainPanel.add("4.1.left.top", secondPanel);
		mainPanel.add("5.1.left.top", secondJPanel);
		mainPanel.add("6.1.left.top", thirdPanel);
		mainPanel.add("7.1.left.top", thirdJPanel);
		mainPanel.add("8.1.left.top", forthPanel);
		mainPanel.add("9.1.left.top", forthJPanel);
		mainPanel.add("10.1.left.top", fifthPanel);
		mainPanel.add("11.1.left.top", fifthJPanel);
		mainPanel.add("12.1.left.top", sixthPanel);
		mainPanel.add("13.1.left.top", sixthJPanel);
		mainPanel.add("14.1.left.top", buttonJPanel);
		
		setLayout(new BorderLayout());
		JScrollPane jsp = new JScrollPane(mainPanel);
		jsp.setPreferredSize(new Dimension(1100,700));
		// Mouse-wheel and arrow scrolling move the long form by 20 pixels per step.
		jsp.getVerticalScrollBar().setUnitIncrement(20);
		add(jsp, BorderLayout.CENTER);
		setPreferredSize(new Dimension(1210,700));
		add(sendToJSP, BorderLayout.EAST);
		setVisible(true);
		setBackground(Color.lightGray);
		add(new JLabel(""), BorderLayout.WEST);
		// pack() sizes the frame from the preferred sizes set above, after which the frame is
		// centred on the screen.
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	private void getDatabaseInfo()
	{
		// Loads every option list in one call; later lookups read only this map.
		confMap = DocumentUtil.getConfMapFromDb(this.session, "CHINT_XXD_PZ_003");
	}
	
	/**
	 * Creates two control boxes plus one box per department from the XXD000_FWBM list, in list
	 * order, and stacks them one per PropertyLayout row under a label. Example: three departments
	 * give five boxes placed in rows 2 to 6, the label holding row 1.
	 */
	private void addSendToCheckBox()
	{
		List<String> fwbmList =  confMap.get("XXD000_FWBM");
		String[] fwbmS = fwbmList.toArray(new String[0]);

		sendToCheckBox = new JCheckBox[fwbmS.length + 2];
		for (int i = 0; i < fwbmS.length + 2; i++)
		{
			sendToCheckBox[i] = new JCheckBox();
		}

		sendToCheckBox[0].addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				check();
			}
		});

		sendToCheckBox[1].addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				checkReverse();
			}
		});

		sendToCheckBox[0].setText("全选");
		sendToCheckBox[0].setSelected(false);
		sendToCheckBox[1].setText("反选");
		sendToCheckBox[1].setSelected(false);

		for (int i = 0; i < fwbmS.length; i++)
		{
			sendToCheckBox[i + 2].setText(fwbmS[i]);
		}

		sendToPanel.add("1.1.left.top", new JLabel("发往部门"));

		for (int i = 0; i < sendToCheckBox.length; i++)
		{
			sendToPanel.add((1 + i + 1) + ".1.left.top", sendToCheckBox[i]);
		}

		sendToJSP = new JScrollPane(sendToPanel);

		int width = 100;
		int height = 100;
		// The department pane is only 100×100 preferred; its scroll pane provides scrollbars for
		// longer lists.
		sendToJSP.setPreferredSize(new Dimension(width, height));
	}
	
	/**
	 * Acts only when select-all becomes ticked: it clears invert and ticks every department.
	 * Unticking select-all leaves the departments as they are.
	 */
	public void check()
	{
	      if (sendToCheckBox[0].isSelected())
	      {
	         sendToCheckBox[1].setSelected(false);
	         for (int i = 2; i < sendToCheckBox.length; i++)
	            sendToCheckBox[i].setSelected(true);
	      }
	}

	/**
	 * Each time invert is ticked every department box flips, e.g. A ticked and B not becomes A not
	 * and B ticked; select-all is cleared because the result is no longer a full selection.
	 */
	public void checkReverse()
	{
	      if (sendToCheckBox[1].isSelected())
	      {
	         sendToCheckBox[0].setSelected(false);
	         for (int i = 2; i < sendToCheckBox.length; i++)
	            sendToCheckBox[i].setSelected(!sendToCheckBox[i].isSelected());
	      }
	}
	
	/**
	 * The query panel is built only in select mode; the other sections are built in every mode, in
	 * display order.
	 */
	private void addMainPanle()
	{
		if (select)
		{
			addQueryPanel();
		}

		addProjectInfoPanel();
		addContractParamPanel();
		addTechDataPanel();
		addEcrzPanel();
		addNotesPanel();
		addPackagePanel();
		addToolbarPanel();
	}
	
	/**
	 * Builds the result table and wires the query, view, save-as, reset and close buttons; the
	 * search reads its criteria from the same section tables that hold a notice's content.
	 */
	private void addQueryPanel()
	{
		searchPanel.add("1.1.left.top", new JLabel(""));
		searchPanel.add("1.2.left.top", new JLabel("查询结果"));
		//查询  查看  另存
		searchPanel.add("1.3.left.top", searchButton);
		searchPanel.add("1.4.left.top", viewButton);
		searchPanel.add("1.5.left.top", saveButton);
		searchPanel.add("1.6.left.top", clearButton);
		searchPanel.add("1.7.left.top", closeButton);
		
		searchTbPanel = new JPanel(new BorderLayout());
		searchTable = JtableUtil.getjTable1(searchTable, null, searchObj, null, searchObj.length, new Integer[]{0,1,2,3,4,5});
		searchTable.setDefaultRenderer(Object.class, new TableComboxRender());
		searchTable.getModel().addTableModelListener(new TableModelListener()
		{
			@Override
			public void tableChanged(TableModelEvent e) {
				
			}
		});
		
        // Hides the puid column from view; view and save-as still read it back by index 5.
        JtableUtil.hideColumn(searchTable, new int[]{5});
		searchJsp = new JScrollPane(searchTable);
		
		int width = 120 * searchObj.length;
		int height = 180;
		searchJsp.setPreferredSize(new Dimension(width, height));
		searchPanel.add("2.1.right.top", new JLabel());
		searchTbPanel.add(searchJsp, BorderLayout.CENTER);
		searchPanel.add("2.2.right.top", searchTbPanel);

        JtableUtil.hideColumn(searchTable, new int[]{5});
		final LinkedHashMap<String, String> conditionBlank = new LinkedHashMap<String, String>();
		
		// Each section search narrows the candidates in order: header, contract, technical data,
		// winding, notes and packing.
		searchButton.addActionListener(new ActionListener()
		{//查询按钮执行查询
			public void actionPerformed(ActionEvent e)
			{
				// Stops editing in every section table so a value still in an open cell editor
				// counts as a criterion.
				setAllStop();
				puidList = new ArrayList<String>();
				puidList2 = new ArrayList<String>();
				clearList = false;
				hasFirstResult = false;
				searchXXD_000();
				System.out.println("search1:" + puidList.size());
				searchXXD_012();
				System.out.println("search2:" + puidList.size());
				searchXXD_013();
				System.out.println("search3:" + puidList.size());
				searchXXD_014();
				System.out.println("search4:" + puidList.size());
				searchXXD_015();
				System.out.println("search5:" + puidList.size());
				searchXXD_016();
				System.out.println("search6:" + puidList.size());
				
				if (puidList.size() > 0)
				{
					// Drops puids that no longer resolve to a component; walking backward keeps
					// remove(i) from shifting entries that are still to be checked.
					for (int i = puidList.size() - 1; i >= 0; i--)
					{
						String puid = puidList.get(i);
						try
						{
							TCComponent itemRevision = (TCComponent) session.stringToComponent(puid);
						}
						catch (TCException e1)
						{
							puidList.remove(i);
						}
					}
					
					// One result row per remaining puid: sequence number, item id, revision id,
					// the object_string of the first release status (empty if none), the owning
					// user's person and the hidden puid.
					String[][] infos = new String[puidList.size()][6];
					
					for (int i = 0; i < puidList.size(); i++)
					{
						String puid = puidList.get(i);
						try
						{
							TCComponent component = (TCComponent) session.stringToComponent(puid);
							String xh = (i+1) + "";
							String id = component.getProperty("item_id");
							String rev_id = component.getProperty("item_revision_id");
							String status = "";
							TCComponent[] comps = component.getRelatedComponents("release_status_list");
							if (comps.length > 0)
							{
								status = comps[0].getProperty("object_string");
							}
							String ou = component.getRelatedComponent("owning_user").getProperty("person");
							infos[i] = new String[6];
							infos[i][0] = xh;
							infos[i][1] = id;
							infos[i][2] = rev_id;
							infos[i][3] = status;
							infos[i][4] = ou;
							infos[i][5] = puid;
						}
						catch (TCException e1)
						{
							e1.printStackTrace();
						}
					}
					
				    if (searchTable != null)
				    {
			            // Rows are removed from the end so the remaining indexes stay valid.
			            int rowCount = searchTable.getRowCount();
			            for(int i = rowCount - 1; i >= 0; i--)
			            {
			            	((DefaultTableModel) searchTable.getModel()).removeRow(i);
			            }
				    }
			        
			        searchTable = JtableUtil.getjTable(searchTable, null, searchObj, null, searchObj.length, new Integer[]{0,1,2,3,4,5});
			        
					for(int i = 0; i < infos.length; i++)
					{
						((DefaultTableModel) searchTable.getModel()).addRow(infos[i]);
					}
				}
				else
				{
				    // With no candidates the result table is emptied and a message is shown.
				    if (searchTable != null)
				    {
			            int rowCount = searchTable.getRowCount();
			            for(int i = rowCount - 1; i >= 0; i--)
			            {
			            	((DefaultTableModel) searchTable.getModel()).removeRow(i);
			            }
				    }
					setAlwaysOnTop(false);
					MessageBox.post("没有满足查询条件的结果", "", MessageBox.INFORMATION);
				}
			}
		});
		
		// Loads the chosen notice read-only. XXDID must be set before initEcrzData, which reads
		// the winding rows by that field, and setAllClear runs before setFormValue because
		// setFormValue appends rows.
		viewButton.addActionListener(new ActionListener()
		{//查看按钮加载选中的信息单
			public void actionPerformed(ActionEvent e)
			{
				int selectRow = searchTable.getSelectedRow();
				if (selectRow == -1)
				{
					setAlwaysOnTop(false);
					MessageBox.post("请选择要查看的信息单", "", MessageBox.INFORMATION);
					return;
				}
				// Disabling editing also stops any open edits, through setComponentEnabled(false).
				setComponentEnabled(false);
				String puid = searchTable.getValueAt(selectRow, 5).toString();
				XXDID = puid;
				setAllClear();
				setFormValue(puid);
				// The winding table is rebuilt rather than refilled: the old one is removed from
				// its holder and replaced by a table built from the stored rows, then its
				// separator rows are hidden.
				JtableUtil.clear(cTable_ecrz);
				jp_ecrz.remove(cTable_ecrz);
				
                Object[][] datas = null;
                List<String> fields = Arrays.asList(new String[]{"XH","TXSJ","TH","RZFS","ZS","SYSJ","LLZL","RZSM"});                        
                datas = initEcrzData(fields);
				
				cTable_ecrz = getTable_ecrz(datas);

				JtableUtil.hideRow(cTable_ecrz);
				jp_ecrz.add(cTable_ecrz);
				System.out.println("查看后");
			}
		});
		
        // Copies the selected result: its puid goes to searchWBS, where the user picks the target
        // project for the copy.
        saveButton.addActionListener(new ActionListener()
        {//另存：弹出对话框，通过查询选择目标项目
            public void actionPerformed(ActionEvent e)
            {
				int selectRow = searchTable.getSelectedRow();
            	
    			if (selectRow == -1)
    			{
    				setAlwaysOnTop(false);
    				MessageBox.post("请选择要另存的信息单", "", MessageBox.INFORMATION);
    			}
    			else
    			{
    				String oldXxdId = searchTable.getValueAt(selectRow, 5).toString();
    				setAlwaysOnTop(false);
    				searchWBS(oldXxdId);
    			}
            }
        });
        
        // Returns the form to an editable state with one blank row per section and no department
        // box ticked.
        clearButton.addActionListener(new ActionListener()
        {//清空按钮初始化界面
            public void actionPerformed(ActionEvent e)
            {
            	setComponentEnabled(true);
            	setAllClear();
            	setFormValue("");
            	for(int i=0; i < sendToCheckBox.length; i++)
            	{
            	      sendToCheckBox[i].setSelected(false);
            	}
            }
        });
        
        closeButton.addActionListener(new ActionListener()
        {//关闭按钮退出
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
	}
	
	/**
	 * Opens a separate picker frame with absolute positioning: a WBS text field, a search button
	 * that fills the project table, and a confirm button that copies oldXxdId into a new notice
	 * under the chosen project. The picker table is the shared field jTableProject, replaced on
	 * each call.
	 */
	protected void searchWBS(String oldXxdId)
	{
		JFrame f = new JFrame();
		f.setBounds(400, 100, 700, 400);
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		Container c = f.getContentPane();
		c.setLayout(null);

		final iTextField field = new iTextField();
		
		field.setBounds(40, 15, 300, 30);
		
		c.add(field);
		
		JButton btn_search = new JButton("查询");
		btn_search.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				String wbs = field.getText();
				
				// A blank WBS is refused before any query runs.
				if (StringUtils.isNotBlank(wbs))
				{
					searchProject(wbs);
				}
				else
				{
					MessageBox.post("请输入查询的WBS号", "", MessageBox.INFORMATION);
				}
			}
		});

		JButton btn_1 = new JButton("确定");
		btn_1.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Confirm needs a selected project row; its hidden columns give the puid (3) and
				// item_id (4), and column 1 gives the WBS used to number the copy.
				int selectProject = jTableProject.getSelectedRow();

				if (selectProject == -1)
				{
					MessageBox.post("请先选择要另存的目标项目", "", MessageBox.INFORMATION);
				}
				else
				{
					f.dispose();
					String puid = jTableProject.getValueAt(selectProject, 3).toString();
					TCComponent project = null;
					try
					{
						project = session.stringToComponent(puid);
					}
					catch (TCException e2)
					{
						e2.printStackTrace();
					}
					String projectWbs = jTableProject.getValueAt(selectProject, 1).toString();
					String item_id = jTableProject.getValueAt(selectProject, 4).toString();
					
					// Creates the copy, its database rows and its spreadsheet before the new item
					// is filed.
					TCComponentItem newItem = saveASNewItem(projectWbs, item_id, oldXxdId);
					
					try
					{
						// Files the new item into every 更改单及联络单 folder found inside a 项目监控 folder
						// referenced by the project; if either folder is missing the item is left
						// unfiled.
						TCComponent[] folders = project.getRelatedComponents("IMAN_reference");
						//目标文件夹为[项目监控]子目录[更改单及联络单]
						for (int i = 0; i < folders.length; i++)
						{
							TCComponent folder = folders[i];
							String folderName = folder.getProperty("object_name");
							if (folderName.equals("项目监控"))
							{
								TCComponent[] folders2 = folder.getRelatedComponents("contents");
								for (int j = 0; j < folders2.length; j++)
								{
									TCComponent folder2 = folders2[j];
									String folderName2 = folder2.getProperty("object_name");
									if (folderName2.equals("更改单及联络单"))
									{
										folder2.add("contents", newItem);
									}
								}
							}
						}
						f.dispose();
						MessageBox.post("信息单" + newItem.getProperty("item_id") + "已创建完成,已粘贴到项目中!", "", MessageBox.INFORMATION);
					}
					catch (TCException e1)
					{
						e1.printStackTrace();						
					}
				}
			}
		});

		btn_search.setBounds(350, 15, 100, 30);
		btn_1.setBounds(460, 15, 100, 30);
		
        projectJPanel0 = new JPanel(new BorderLayout());
        jTableProject = JtableUtil.getjTable(jTableProject, null, objProject, null, objProject.length, new Integer[]{0,1,2,3,4});
        jTableProject.setDefaultRenderer(Object.class, new TableComboxRender());
        jTableProject.getModel().addTableModelListener(new TableModelListener()
        {
            public void tableChanged(TableModelEvent e)
            {                	
            }
        });
        // Hides puid and item_id, which the confirm button reads back by index.
        JtableUtil.hideColumn(jTableProject, new int[]{3,4});
        spProject = new JScrollPane(jTableProject);
        
       	int width = 100 * objProject.length;
       	int height = 180;
       	spProject.setPreferredSize(new Dimension(width, height));
        projectJPanel0.add(spProject, BorderLayout.CENTER);

		projectJPanel0.setBounds(40, 50, 500, 300);
		
		c.add(btn_search);
		c.add(btn_1);
		c.add(projectJPanel0);
		f.setVisible(true);
	}
	
	/**
	 * Runs the 查询项目 saved query with the WBS号 entry; an exception leaves comps null, which is
	 * reported the same way as zero hits.
	 */
	protected void searchProject(String wbsCode)
	{
		System.out.println("searchProject: " + wbsCode);
		
		TCComponent[] comps = null;
		try
		{
			comps = session.search("查询项目", new String[]{"WBS号"}, new String[]{wbsCode});
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

		if(comps == null || comps.length == 0)
		{
			MessageBox.post("没有查询到项目", "", MessageBox.INFORMATION);
			return;
		}
		// The project table is emptied from the end and refilled with one row per project:
		// sequence number, zt2_WBSNo, object_name, puid and item_id.
		if(comps.length > 0)
		{					
			String[][] infos = new String[comps.length][5];

			for (int i = 0; i < infos.length; i++)
			{
				TCComponent project = comps[i];
				try
				{
					String xh = (i + 1) + "";
					String zt2_WBSNo = project.getProperty("zt2_WBSNo");
					String object_name = project.getProperty("object_name");
					
					String puid = session.componentToString(project); 
					String item_id = project.getProperty("item_id");
					
					infos[i] = new String[5];
				
					infos[i][0] = xh;						
					infos[i][1] = zt2_WBSNo;
					infos[i][2] = object_name;
					infos[i][3] = puid;						
					infos[i][4] = item_id;
				}
				catch (TCException e1)
				{
					e1.printStackTrace();
				}
			}
			
		    if (jTableProject != null)
		    {
	            int rowCount = jTableProject.getRowCount();
	            for(int i = rowCount - 1; i >= 0; i--)
	            {
	            	((DefaultTableModel) jTableProject.getModel()).removeRow(i);
	            }
		    }
	        
	        jTableProject = JtableUtil.getjTable(jTableProject, null, objProject, null, objProject.length, new Integer[]{0,1,2,3,4});
			
			for(int i = 0; i < infos.length; i++)
			{
				((DefaultTableModel) jTableProject.getModel()).addRow(infos[i]);
			}
		}
	}
	
	/**
	 * Order matters: the new number, revision puid and revision id are put into XXDBH, XXDID and
	 * XXDBB before reviseSaveAs, because dataSaveAs stamps those fields on every copied row;
	 * createDataset then uses the arrays reviseSaveAs filled. The result is null if saveAsItem
	 * fails.
	 */
	protected TCComponentItem saveASNewItem(String WBS, String ITEMID, String oldXxdId)
	{
		// The new notice number comes from DocumentUtil.generateWBS with the project's WBS and
		// item_id, the same call applyXXD uses to number a new notice.
		String xxdh = DocumentUtil.generateWBS(session, WBS, ITEMID);
		TCComponentItem newItem = null;
		XXDBH = xxdh;
		try
		{
			TCComponentItemRevision targetRev = (TCComponentItemRevision) session.stringToComponent(oldXxdId);
			newItem = targetRev.saveAsItem(xxdh, null);
			TCComponentItemRevision newRev = newItem.getLatestItemRevision();
			String revPuid = session.componentToString(newRev);
			String revId = newRev.getProperty("item_revision_id");
			XXDID = revPuid;
			XXDBB = revId;
			reviseSaveAs(oldXxdId);
			createDataset(newRev);
			setAlwaysOnTop(false);
		}
		catch (TCException e1)
		{
			e1.printStackTrace();
		}
		return newItem;
	}
	
	/**
	 * Header section: a single-row table whose product model and product name columns are combo
	 * boxes fed from confMap.
	 */
	private void addProjectInfoPanel()
	{
		firstTable = JtableUtil.getjTable1(firstTable, null, firstObj, null, firstObj.length, null);
		firstTable.setDefaultRenderer(Object.class, new TableComboxRender());
		firstTable.getModel().addTableModelListener(new TableModelListener()
		{
			@Override
			public void tableChanged(TableModelEvent e) {
				
			}
		});
		
		addComboxToFirstTable();
		
		firstJsp = new JScrollPane(firstTable);
		
		int width = 120 * firstObj.length;
		int height = 100;
		firstJsp.setPreferredSize(new Dimension(width, height));
		addTableToPanel(firstTable, firstPanel);
	}
	
	/**
	 * Add and delete rebuild the rows, so the contract table's combo-box columns are set again
	 * after each.
	 */
	private void addContractParamPanel()
	{
		secondAddBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addEvent(secondTable, secondObj, null, -1);
				addComboxToSecondTable();
			}
		});
		
		secondDelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delEvent(secondTable, secondObj, null, -1);
				addComboxToSecondTable();
			}
		});
		
		secondPanel.add("1.1.left.top", new JLabel(""));
		secondPanel.add("1.2.left.top", new JLabel("一、合同参数"));
		secondPanel.add("1.3.left.top", secondAddBtn);
		secondPanel.add("1.4.left.top", secondDelBtn);

		secondTbPanel = new JPanel(new BorderLayout());
		secondTable = JtableUtil.getjTable(secondTable, null, secondObj, null, secondObj.length, new Integer[]{0});
		secondTable.setDefaultRenderer(Object.class, new TableComboxRender());

		addComboxToSecondTable();

		secondJsp = new JScrollPane(secondTable);

		int width = 120 * secondObj.length;
		int height = 100;
		secondJsp.setPreferredSize(new Dimension(width, height));
		secondTbPanel.add(secondJsp, BorderLayout.CENTER);
		addTableToPanel(secondTable, secondJPanel);
	}
	
	/**
	 * Technical-data section; like the contract section, its combo-box columns are set again after
	 * every add or delete.
	 */
	private void addTechDataPanel()
	{
		thirdPanel.add("1.1.left.top", new JLabel(""));
		thirdPanel.add("1.2.left.top", new JLabel("二、有关技术数据及特别说明"));
		thirdPanel.add("1.3.left.top", thirdAddBtn);
		thirdPanel.add("1.4.left.top", thirdDelBtn);
		
		thirdAddBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addEvent(thirdTable, thirdObj, null, -1);
				addComboxToThirdTable();
			}
		});
		
		thirdDelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delEvent(thirdTable, thirdObj, null, -1);
				addComboxToThirdTable();
			}
		});
		
		thirdTbPanel = new JPanel(new BorderLayout());
		thirdTable = JtableUtil.getjTable(thirdTable, null, thirdObj, null, thirdObj.length, new Integer[]{0});
		thirdTable.setDefaultRenderer(Object.class, new TableComboxRender());
		thirdTable.getModel().addTableModelListener(new TableModelListener()
		{
			@Override
			public void tableChanged(TableModelEvent e) {
				
			}
		});
		
		addComboxToThirdTable();
		
		thirdJsp = new JScrollPane(thirdTable);
		
		int width = 120 * thirdObj.length;
		int height = 100;
		thirdJsp.setPreferredSize(new Dimension(width, height));
		thirdTbPanel.add(thirdJsp, BorderLayout.CENTER);
		addTableToPanel(thirdTable, thirdJPanel);
	}
	
	/**
	 * The winding section uses its own merged-cell table and group-based add and delete instead of
	 * addEvent and delEvent; its header goes into the holder's north slot and the table into the
	 * centre.
	 */
	private void addEcrzPanel()
	{
		forthPanel.add("1.1.left.top", new JLabel(""));
		forthPanel.add("1.2.left.top", new JLabel("三、二次绕组制造参数"));
		
		cTable_ecrz = initTable_ecrz();
		
		forthAddBtn.setPreferredSize(btnDimension);
		forthAddBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				setAlwaysOnTop(false);
				addRow_ecrz();
			}
		});

		forthDelBtn.setPreferredSize(btnDimension);
		forthDelBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				setAlwaysOnTop(false);
				delRow_ecrz();
			}
		});
		
		forthPanel.add("1.3.left.top", forthAddBtn);
		forthPanel.add("1.4.left.top", forthDelBtn);

        JTableHeader jTableHeader = cTable_ecrz.getTableHeader();

        jp_ecrz.add(jTableHeader, BorderLayout.NORTH);
        jp_ecrz.add(cTable_ecrz, BorderLayout.CENTER);
        
        forthJPanel.add("1.1.left.top", new JLabel(""));
        forthJPanel.add("1.2.left.top", jp_ecrz);
		
	}
	
	/**
	 * Notes section; column 4 (remarks) gets a text-area renderer, set again after every add or
	 * delete.
	 */
	private void addNotesPanel()
	{
		fifthPanel.add("1.1.left.top", new JLabel(""));
		fifthPanel.add("1.2.left.top", new JLabel("四、注意事项：变压器用缠绕式电流互感器按0ZDH.919.057"));
		fifthPanel.add("1.3.left.top", fifthAddBtn);
		fifthPanel.add("1.4.left.top", fifthDelBtn);
		
		fifthAddBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addEvent(fifthTable, fifthObj, null, -1);
				addTextArea_bz(fifthTable);
			}
		});
		
		fifthDelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delEvent(fifthTable, fifthObj, null, -1);
				addTextArea_bz(fifthTable);
			}
		});
		
		fifthTbPanel = new JPanel(new BorderLayout());
		fifthTable = JtableUtil.getjTable(fifthTable, null, fifthObj, null, fifthObj.length, new Integer[]{0});
		fifthTable.setDefaultRenderer(Object.class, new TableComboxRender());
		fifthTable.getModel().addTableModelListener(new TableModelListener()
		{
			@Override
			public void tableChanged(TableModelEvent e) {
				
			}
		});
		
		addTextArea_bz(fifthTable);
		
		fifthJsp = new JScrollPane(fifthTable);
		
		int width = 120 * fifthObj.length;
		int height = 100;
		fifthJsp.setPreferredSize(new Dimension(width, height));
		fifthTbPanel.add(fifthJsp, BorderLayout.CENTER);
		addTableToPanel(fifthTable, fifthJPanel);
	}
	
	/**
	 * Packing section; it has no combo-box or text-area columns, so add and delete need no
	 * follow-up.
	 */
	private void addPackagePanel()
	{
		sixthPanel.add("1.1.left.top", new JLabel(""));
		sixthPanel.add("1.2.left.top", new JLabel("五、包装箱：木箱侧面贴上醒目的 “国内标准唛头”"));
		sixthPanel.add("1.3.left.top", sixthAddBtn);
		sixthPanel.add("1.4.left.top", sixthDelBtn);
		
		sixthAddBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addEvent(sixthTable, sixthObj, null, -1);
			}
		});
		
		sixthDelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delEvent(sixthTable, sixthObj, null, -1);
			}
		});
		
		sixthTbPanel = new JPanel(new BorderLayout());
		sixthTable = JtableUtil.getjTable(sixthTable, null, sixthObj, null, sixthObj.length, new Integer[]{0});
		sixthTable.setDefaultRenderer(Object.class, new TableComboxRender());
		sixthTable.getModel().addTableModelListener(new TableModelListener()
		{
			@Override
			public void tableChanged(TableModelEvent e) {
				
			}
		});
		sixthJsp = new JScrollPane(sixthTable);

        int width = 120 * sixthObj.length;
        int height = 100;
        sixthJsp.setPreferredSize(new Dimension(width, height));
        sixthTbPanel.add(sixthJsp, BorderLayout.CENTER);
		addTableToPanel(sixthTable, sixthJPanel);
	}
	
	/**
	 * Apply creates or updates the notice; cancel only disposes the frame.
	 */
	private void addToolbarPanel()
	{
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	applyXXD();
            }
        });

        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
		
		buttonJPanel.add(okButton);
		buttonJPanel.add(cancelButton);
	}
	
	// 按顺序绑定查询参数，整数按数值绑定，其余按字符串绑定
	private void setParameters(PreparedStatement stmt, Object... values) throws SQLException
	{
		// Placeholders are 1-based, so values[0] binds to the first ?; a value that is neither an
		// Integer nor a String fails the cast.
		for (int i = 0; i < values.length; i++)
		{
			if (values[i] instanceof Integer)
			{
				stmt.setInt(i + 1, (Integer) values[i]);
			}
			else
			{
				stmt.setString(i + 1, (String) values[i]);
			}
		}
	}
	
	/**
	 * Builds the header query from the non-empty cells of the single criteria row plus, when any
	 * department is ticked, an exact match on the joined FWBM text. With neither it returns
	 * without querying and leaves hasFirstResult false, so a later section seeds the candidates.
	 */
	protected void searchXXD_000()
	{
		StringBuilder queryBuilder = new StringBuilder("SELECT * FROM CHINT_XXD_000");
		Map<String, String> map = new HashMap<String, String>();
		for(int i = 0; i < firstObjName.length; i++)
		{
			// Reads row 0, the single header row added by setFormValue; an empty cell is not a
			// criterion.
			String value = firstTable.getValueAt(0, i).toString();
			if (value.length() > 0)
			{
				map.put(firstObjName[i].toString(), value);
			}
		}

		try
		{
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			Statement stmt = conn.createStatement();
			ResultSet rs_get = null;
			
			List<String> chenkBoxList = getSelectedTexts(sendToCheckBox);
			List<String> params = new ArrayList<String>();

			if (!chenkBoxList.isEmpty())
			{
			    // getFwbm stores the ticked departments joined with ';' in box order, so the same
			    // join matches only notices sent to exactly this set, e.g. ticking A and B matches
			    // 'A;B' but not 'A' or 'A;B;C'.
			    String chenkBoxStr = String.join(";", chenkBoxList);
			    queryBuilder.append(" WHERE FWBM=?");
			    params.add(chenkBoxStr);
			}

			List<String> mapList = Collections.emptyList();
			if (map != null)
			{
				// Each criterion becomes COLUMN=? and its value is appended to params in the same
				// map order, so placeholders and values stay aligned; the department value, when
				// present, is the first parameter.
				mapList = map.entrySet().stream()
						.map(entry -> new StringBuilder(entry.getKey()).append("=?").toString())
						.collect(Collectors.toList());
				params.addAll(map.values());
			}

			if (!mapList.isEmpty())
			{
				queryBuilder.append(chenkBoxList.isEmpty() ? " WHERE " : " AND ").append(String.join(" AND ", mapList));
			}
			else
			{
				// Reached with no criteria at all, when the query text is still the bare SELECT.
				if (mapList.isEmpty() && "SELECT * FROM CHINT_XXD_000".equals(queryBuilder.toString()))
				{
					DocumentUtil.disconnect(conn, stmt, rs_get);
					return;
				}
			}

			// Newest notice numbers and revisions come first.
			queryBuilder.append(" ORDER BY xxdh DESC, XXDBB DESC");
			String query = queryBuilder.toString();
			System.out.println(query);

			try
			{
				if (rs_get != null)
				{
					rs_get.close();
				}
				PreparedStatement ps = conn.prepareStatement(query);
				setParameters(ps, params.toArray());
				rs_get = ps.executeQuery();

				// Each hit's XXDID is added once while hasFirstResult is still false; setting it
				// afterwards makes the later sections only narrow the list, even when this query
				// found nothing.
				while (rs_get.next())
				{
					puidList = addToListAndCheckExist(rs_get, "XXDID", puidList);
				}
				hasFirstResult = true;
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
		}

		catch (Exception e)
		{
		}
	}

	/**
	 * Each section search passes its table, its table name and its column names; XXDBH is the
	 * first ordering column.
	 */
	protected void searchXXD_012()
	{
		searchInfoFromDatabase(secondTable, "CHINT_XXD_012", secondObjName, "XXDBH");
	}

	protected void searchXXD_013()
	{
		searchInfoFromDatabase(thirdTable, "CHINT_XXD_013", thirdObjName, "XXDBH");
	}

	protected void searchXXD_014()
	{
		// The winding section has its own search because its rows must first be flattened to eight
		// stored values per data row.
		searchEcrzInfo(cTable_ecrz, "CHINT_XXD_014", forthObjName, "XXDBH");
	}

	protected void searchXXD_015()
	{
		searchInfoFromDatabase(fifthTable, "CHINT_XXD_015", fifthObjName, "XXDBH");
	}

	protected void searchXXD_016()
	{
		searchInfoFromDatabase(sixthTable, "CHINT_XXD_016", sixthObjName, "XXDBH");
	}
	
	/**
	 * Each criteria row with at least one non-empty cell, ignoring the sequence column, becomes
	 * one AND query; the hits of all rows of the section are gathered in puidList2, so rows act as
	 * alternatives. If any row had criteria, removeOthers then keeps only candidates that this
	 * section also hit.
	 */
	private void searchInfoFromDatabase(JTable jTable, String CHINT_XXD_00X, Object[] objName, String xxdh)
	{
		boolean hasSearchInfo = false;
		// puidList2 holds this section's hits only.
		puidList2 = new ArrayList<String>();
		Map<String, String> map = new HashMap<String, String>();
		StringBuilder queryBuilder = new StringBuilder();

		try
		{
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			Statement stmt = conn.createStatement();
			ResultSet rs_get = null;
			
			for (int i = 0; i < jTable.getRowCount(); i++)
			{
				map.clear();
				for (int j = 1; j < objName.length; j++)//去掉序号
				{
					String value = jTable.getValueAt(i, j).toString();
					if (!value.isEmpty())
					{
						map.put(objName[j].toString(), value);
					}
				}
				queryBuilder.setLength(0);
				queryBuilder.append("SELECT * FROM ").append(CHINT_XXD_00X).append(" where ");
				List<String> values = new ArrayList<String>();
				
				int no = 0;
				int mapSize = map.size();
				if (mapSize > 0)
				{
					hasSearchInfo = true;
					for (Map.Entry<String, String> entry : map.entrySet())
					{
						String name = entry.getKey();
						String value = entry.getValue();
						queryBuilder.append(name).append("=?");
						values.add(value);
						// Clauses are joined with and, and the ORDER BY follows the last one, e.g.
						// two cells give 'A=? and B=?   order by XXDBH desc,XXDBB desc'.
						if (no < mapSize - 1)
						{
							queryBuilder.append(" and ");
						}
						else
						{
							queryBuilder.append("   order by ").append(xxdh).append(" desc,XXDBB desc");
						}
						no++;
					}
					String query = queryBuilder.toString();
					System.out.println(query);
					try
					{
						PreparedStatement ps = conn.prepareStatement(query);
						setParameters(ps, values.toArray());
						rs_get = ps.executeQuery();
						
						while (rs_get.next())
						{
							// puidList grows here only while no earlier section has seeded it;
							// puidList2 records every hit of this section.
							puidList = addToListAndCheckExist(rs_get, "XXDID", puidList);
							puidList2 = addToListAndCheckExist2(rs_get, "XXDID", puidList2);
						}
						if (rs_get != null)
						{
							rs_get.close();
						}
						ps.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
						DocumentUtil.disconnect(conn, stmt, rs_get);
					}
				}
			}
			DocumentUtil.disconnect(conn, stmt, rs_get);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		// A section without criteria leaves the candidates untouched.
		if (hasSearchInfo)
		{
			hasFirstResult = true;
			removeOthers();
		}
	}
	
	/**
	 * Like searchInfoFromDatabase, but the winding rows are read through getEcrz and InitEcrzInfo
	 * so each data row is compared as its eight stored values with SYSJ joined. The local ecrz
	 * array shadows the field, so searching leaves the spreadsheet data alone.
	 */
	private void searchEcrzInfo(JTable jTable, String CHINT_XXD_00X, Object[] objName, String xxdh)
	{
		boolean hasSearchInfo = false;
		Map<String, String> map = new HashMap<String, String>();
		StringBuilder queryBuilder = new StringBuilder();
		
        // Each group is two data rows plus one separator, so data rows are two thirds of all rows:
        // six rows (two groups) give four.
        int cycleSize = jTable.getRowCount() / 3 * 2;
        
		Object[][] body = getEcrz(cycleSize);
		
		String[][] ecrz = new String[cycleSize][8];
		InitEcrzInfo(body, ecrz);
		System.out.println("InitEcrzInfo-ecrz==>" + Arrays.deepToString(ecrz));
		
		try
		{
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			Statement stmt = conn.createStatement();
			ResultSet rs_get = null;
			
			for (int i = 0; i < cycleSize; i++)
			{
				map.clear();
				for (int j = 1; j < objName.length; j++)//去掉序号
				{
					String value = ecrz[i][j];
					// A SYSJ that holds only the A or V marker and five empty cells is not a
					// criterion, so a blank group triggers no query; the A row of a fresh group
					// joins to 'A ;  ;  ;  ;  ; ' and is skipped.
					if (!value.isEmpty() && !"A ;  ;  ;  ;  ; ".equals(value) && !"V ;  ;  ;  ;  ; ".equals(value))
					{
						map.put(objName[j].toString(), value);
					}

				}
				queryBuilder.setLength(0);
				queryBuilder.append("SELECT * FROM ").append(CHINT_XXD_00X).append(" where ");
				List<String> values = new ArrayList<String>();
				
				int no = 0;
				int mapSize = map.size();
				if (mapSize > 0)
				{
					hasSearchInfo = true;
					for (Map.Entry<String, String> entry : map.entrySet())
					{
						String name = entry.getKey();
						String value = entry.getValue();
						queryBuilder.append(name).append("=?");
						values.add(value);
						if (no < mapSize - 1)
						{
							queryBuilder.append(" and ");
						}
						else
						{
							queryBuilder.append("   order by ").append(xxdh).append(" desc,XXDBB desc");
						}
						no++;
					}

					String query = queryBuilder.toString();
					System.out.println(query);
					try
					{
						PreparedStatement ps = conn.prepareStatement(query);
						setParameters(ps, values.toArray());
						rs_get = ps.executeQuery();
						
						while (rs_get.next())
						{
							puidList = addToListAndCheckExist(rs_get, "XXDID", puidList);
							puidList2 = addToListAndCheckExist2(rs_get, "XXDID", puidList2);
						}
						if (rs_get != null)
						{
							rs_get.close();
						}
						ps.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
						DocumentUtil.disconnect(conn, stmt, rs_get);
					}
				}
			}
			DocumentUtil.disconnect(conn, stmt, rs_get);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		if (hasSearchInfo)
		{
			hasFirstResult = true;
			removeOthers();
		}
	}
	
	/**
	 * Flattens each 14-column data row into XH, TXSJ, TH, RZFS, ZS, SYSJ, LLZL and RZSM, trimming
	 * the six characteristic cells and joining them with SEPARATOR. An input row marked HIDEMARK
	 * leaves its output row unset.
	 */
	private void InitEcrzInfo(Object[][] body, String[][] ecrz)
	{
		List<String> sysjList = null;
		for (int z = 0; z < body.length; z++)
		{
			Object[] obj = body[z];
			
			sysjList = new ArrayList<>();
			
			String mark = (String) obj[1];
			
			//不插入表头行
			if(!HIDEMARK.equals(mark))
			{
				String XH = (String) obj[1];
				String TXSJ = (String) obj[2];
				String TH = (String) obj[3];
				String RZFS = (String) obj[4];
				String ZS = (String) obj[5];
				
				String value0 = (String) obj[6];
				sysjList.add(StrUtil.trimToEmpty(value0));
				String value1 = (String) obj[7];
				sysjList.add(StrUtil.trimToEmpty(value1));
				String value2 = (String) obj[8];
				sysjList.add(StrUtil.trimToEmpty(value2));
				String value3 = (String) obj[9];
				sysjList.add(StrUtil.trimToEmpty(value3));
				String value4 = (String) obj[10];
				sysjList.add(StrUtil.trimToEmpty(value4));
				String value5 = (String) obj[11];
				sysjList.add(StrUtil.trimToEmpty(value5));
				String LLZL = (String) obj[12];
				String RZSM = (String) obj[13];
				
				// Empty cells stay as empty parts, so the joined value has five separators; e.g.
				// A, 5, 10 and three blanks give 'A ; 5 ; 10 ;  ;  ; '.
				String SYSJ = sysjList.stream().collect(Collectors.joining(SEPARATOR));
		        
				for (int j = 0; j < 8; j++)
		        {
		        	ecrz[z][j] = new String();
		            if (j == 0){ecrz[z][j] = XH;}
		            else if (j == 1){ecrz[z][j] = TXSJ;}
		            else if (j == 2){ecrz[z][j] = TH;}
		            else if (j == 3){ecrz[z][j] = RZFS;}
		            else if (j == 4){ecrz[z][j] = ZS;}
		            else if (j == 5){ecrz[z][j] = SYSJ;}
		            else if (j == 6){ecrz[z][j] = LLZL;}
		            else if (j == 7){ecrz[z][j] = RZSM;}
		        }
		    }
	    }
	}	
	
	/**
	 * Intersects the candidates with this section's hits. When the section found nothing,
	 * candidates are cleared and clearList is set, which makes both add helpers return empty
	 * lists, so the whole search ends with no results.
	 */
	private void removeOthers()
	{
		if (puidList2.isEmpty())
		{
			puidList.clear();
			clearList = true;
		}
		else
		{
			puidList.removeIf(item -> !puidList2.contains(item));
		}
		System.out.println("clearList" + clearList);
	}
	
	/**
	 * Skips the select-all and invert boxes and returns the ticked department texts in box order.
	 */
	private List<String> getSelectedTexts(JCheckBox[] checkBox)
	{
	    return Arrays.stream(checkBox)
	            .skip(2)
	            .filter(AbstractButton::isSelected)
	            .map(AbstractButton::getText)
	            .collect(Collectors.toList());
	}

	/**
	 * Returns cpxhList unchanged once hasFirstResult is set and a new empty list when clearList is
	 * set; otherwise it appends the row's XXDID if it is non-empty and not yet present. Callers
	 * assign the result back because it may be a new list.
	 */
	private List<String> addToListAndCheckExist(ResultSet rs_get, String xxdid, List<String> cpxhList)
	{
		if (hasFirstResult) return cpxhList;
		if (clearList) return new ArrayList<String>();
		try
		{
			String cpxh = rs_get.getString(xxdid);
			if (cpxh != null && !cpxh.isEmpty()) {
				Set<String> set = new HashSet<>(cpxhList);
				if (!set.contains(cpxh))
				{
					cpxhList.add(cpxh);
				}
			}
		}
		catch (SQLException e) {
		    e.printStackTrace();
		}
		return cpxhList;
	}
	

	/**
	 * Unlike the first helper it ignores hasFirstResult and keeps duplicates, so a puid hit by two
	 * criteria rows appears twice; removeOthers only tests membership, so duplicates do not change
	 * the result.
	 */
	private List<String> addToListAndCheckExist2(ResultSet rs_get, String xxdid, List<String> cpxhList)
	{
		if (clearList) return new ArrayList<String>();
		try
		{
			String cpxh = rs_get.getString(xxdid);
			if (cpxh != null && !cpxh.isEmpty())
			{
				cpxhList.add(cpxh);
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return cpxhList;
	}
	
	/**
	 * Turning editing off first stops open edits; the section tables, their add and delete buttons
	 * and all check boxes follow the flag, while the query buttons keep their state.
	 */
	protected void setComponentEnabled(boolean edit)
	{
		if (!edit)
		{
			setAllStop();
		}
		firstTable.setEnabled(edit);
		secondTable.setEnabled(edit);
		thirdTable.setEnabled(edit);
		cTable_ecrz.setEnabled(edit);
		fifthTable.setEnabled(edit);
		sixthTable.setEnabled(edit);
		
		secondAddBtn.setEnabled(edit);
		secondDelBtn.setEnabled(edit);
		thirdAddBtn.setEnabled(edit);
		thirdDelBtn.setEnabled(edit);
		forthAddBtn.setEnabled(edit);
		forthDelBtn.setEnabled(edit);
		fifthAddBtn.setEnabled(edit);
		fifthDelBtn.setEnabled(edit);
		sixthAddBtn.setEnabled(edit);
		sixthDelBtn.setEnabled(edit);
		
		for (int i = 0; i < sendToCheckBox.length; i++)
		{
			sendToCheckBox[i].setEnabled(edit);
		}
	}
	
    /**
     * Exceptions from any table are caught together, so a failure part-way leaves the later tables
     * as they were.
     */
    private void setAllClear()
    {
		try
		{
			JtableUtil.clear(searchTable);
			JtableUtil.clear(firstTable);
			JtableUtil.clear(secondTable);
			JtableUtil.clear(thirdTable);
			
			cleareEcrz(cTable_ecrz);
			
			JtableUtil.clear(fifthTable);
			JtableUtil.clear(sixthTable);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}
    
    /**
     * Resets the winding table to its first group: rows from index 3 on are removed, then rows 0
     * and 1 are blanked except the tick box, the group number and the A/V marker in column 6.
     */
    private void cleareEcrz(JTable jTable)
    {
    	if (jTable != null)
    	{
			//keep only the first 3 rows
			int rowCount = jTable.getRowCount();
			for (int i = rowCount - 1; i >= 3; i--)
    		{
				((DefaultTableModel) jTable.getModel()).removeRow(i);
    		}
			
			int columnCount = jTable.getColumnCount();
			rowCount = jTable.getRowCount();
			for (int i = 0; i < columnCount; i++)
			{
				if (i !=0 && i !=1 && i !=6)
				{
					// The loop stops before the last row, so the separator in row 2 keeps its
					// HIDEMARK values.
					for (int j = 0; j < rowCount - 1; j++)
					{
						jTable.setValueAt("", j, i);
					}
				}
			}
    	}
    }

	/**
	 * For a new notice the data are one blank group: rows 0 and 1 with group '1' and markers A and
	 * V, and row 2 a separator ticked true with HIDEMARK elsewhere. For update the stored rows are
	 * loaded by XXDID, which run() has set; the same merge, header, tick-box, text-area and combo
	 * setup as in getTable_ecrz follows.
	 */
	private CombineTable_ecrz initTable_ecrz()
	{
		Object[][] datas = null;
		
		if (!update)
		{
			datas = new Object[3][tableHeaderName.length];
			for (int i = 0; i < 2; i++)
			{
				Object[] data = datas[i];
				Arrays.fill(data, "");
				data[0] = false;
				// (i / 2) + 1 is 1 for both i = 0 and i = 1, so both rows belong to group 1.
				data[1] = String.valueOf((i / 2) + 1);
				if (i == 0)
				{
					data[6] = SYSJA;
				}
				else
				{
					data[6] = SYSJV;
				}
			}
			
			Object[] data = datas[2];
			for (int j = 0; j < data.length; j++)
			{
				if (j == 0)
				{
					data[j] = true;
				}
				else
				{
					data[j] = HIDEMARK;
				}
			}
		}//是修改状态
		else
		{
            List<String> fields = Arrays.asList(new String[]{"XH","TXSJ","TH","RZFS","ZS","SYSJ","LLZL","RZSM"});
            datas = initEcrzData(fields);
		}

		//需要合并单元格的列
		ArrayList<Integer> combineColumns = new ArrayList<Integer>();
		// Columns passed to CombineData as merged: tick, group number, columns 2 and 3, and
		// columns 12 and 13; the read-back code copies 2, 3, 12 and 13 from the previous row of
		// the same group to match.
		combineColumns.add(0);
		combineColumns.add(1);
		combineColumns.add(2);
		combineColumns.add(3);
		combineColumns.add(12);
		combineColumns.add(13);

		CombineData m = new CombineData(datas, combineColumns);
		tm = new DefaultTableModel(datas, tableHeaderName);
		CombineTable_ecrz cTable = new CombineTable_ecrz(m, tm);
		// Cell selection is off, as in getTable_ecrz.
		cTable.setCellSelectionEnabled(false);

		// set header style
		Object[][] headerRows = new Object[1][tableHeaderName.length];
		headerRows[0] = tableHeaderCombineName;

		// complex header UI
		ComplexHeaderUI_ecrz cHeaderUI = new ComplexHeaderUI_ecrz(headerRows, cTable);
		cTable.getTableHeader().setUI(cHeaderUI);

		addCheckbox_ecrz(cTable, headerRows[0]);
		addTextArea_ecrz(cTable);
		addComboxToCTable(cTable);

		// hide HIDEMARK
		JtableUtil.hideRow(cTable);
		return cTable;

	}
	
	/**
	 * Copies the current values into vectors and installs a CheckTableModle built from them with
	 * the header labels as column identifiers, replacing the model the table was created with; the
	 * header renderer is replaced too.
	 */
	private void addCheckbox_ecrz(CombineTable_ecrz cTable, Object[] headerRows)
	{
		Vector data = getData_ecrz(cTable);

		Vector rowVector1 = new Vector();
		for (int i = 0; i < headerRows.length; i++)
		{
			rowVector1.add(headerRows[i]);
		}

		CheckTableModle tableModel = new CheckTableModle(data, rowVector1);
		cTable.setModel(tableModel);

		cTable.getTableHeader().setDefaultRenderer(new CheckHeaderCellRenderer(cTable));

	}
	
	private Vector getData_ecrz(CombineTable_ecrz cTable_ecrz)
	{
		Vector data = new Vector(); // 创建数据向量
		for (int i = 0; i < cTable_ecrz.getRowCount(); i++)
		{
			Vector rowVector1 = new Vector();
			for (int j = 0; j < cTable_ecrz.getColumnCount(); j++)
			{
				rowVector1.add(cTable_ecrz.getValueAt(i, j));
			}
			data.add(rowVector1);
		}
		return data;
	}
	
	private void addTextArea_ecrz(JTable jtable)
	{
		// Columns 2 and 13 get text-area renderers.
		jtable.getColumnModel().getColumn(2).setCellRenderer(new myTableCellTextAreaRenderer_bz());
		jtable.getColumnModel().getColumn(13).setCellRenderer(new myTableCellTextAreaRenderer_bz());
	}
	
	/**
	 * Adds a new group after the ticked one. The scan counts ticked data rows, takes the group
	 * number of the first, and sets insertRow to one past the last row of that group, i.e. the
	 * index of its separator. Example: groups 1 (rows 0-1) and 2 (rows 3-4) with group 1 ticked
	 * give insertRow 2 and a new group number of 2.
	 */
	protected void addRow_ecrz()
	{
		// Pending edits are stopped so the copied values include them.
		JtableUtil.stopEditing(cTable_ecrz);

		int trueCount = 0;
		int insertRow = 0;
		String insertNo = "";

		for (int i = 0; i < cTable_ecrz.getRowCount(); i++)
		{
			String ticked = cTable_ecrz.getValueAt(i, 0).toString();
			String groupNo = cTable_ecrz.getValueAt(i, 1).toString();
			if (ticked.equals("true") && !groupNo.equals(HIDEMARK))
			{
				trueCount++;
				if (insertNo.equals(""))
				{
					insertNo = groupNo;
				}
			}

			if (groupNo.equals(insertNo))
			{
				insertRow = i + 1;
			}
		}

		// More than one ticked row, or none while the table has rows, is refused.
		if (trueCount > 1)
		{
			MessageBox.post("请勿选择多行操作", "", MessageBox.INFORMATION);
		}
		else if (trueCount == 0 && cTable_ecrz.getRowCount() > 0)
		{
			MessageBox.post("请选中单行进行操作", "", MessageBox.INFORMATION);
		}
		else
		{
			System.out.println("insertRow: " + insertRow);
			System.out.println("trueCount: " + trueCount);
			int insertNumber = Integer.valueOf(insertNo) + 1;
			addEvent_ecrz(insertRow, insertNumber);
		}
	}
	
	/**
	 * deleteRowStart is the last ticked row, deleteNo the group of the first ticked one and
	 * deleteRowEnd the last row of that group; delEvent_ecrz receives deleteRowEnd + 1 so the
	 * group's separator goes too.
	 */
	protected void delRow_ecrz()
	{
		JtableUtil.stopEditing(cTable_ecrz);

		int trueCount = 0;
		int deleteRowStart = 0;
		int deleteRowEnd = 0;
		String deleteNo = "";

		for (int i = 0; i < cTable_ecrz.getRowCount(); i++)
		{
			String ticked = cTable_ecrz.getValueAt(i, 0).toString();
			String groupNo = cTable_ecrz.getValueAt(i, 1).toString();
			if (ticked.equals("true") && !groupNo.equals(HIDEMARK))
			{
				trueCount++;
				deleteRowStart = i;
				if (deleteNo.equals(""))
				{
					deleteNo = groupNo;
				}
			}

			if (deleteNo.equals(groupNo))
			{
				deleteRowEnd = i;
			}
		}

		// With only three rows the ticked group is the only one, and it is kept.
		if (trueCount == 1 && cTable_ecrz.getRowCount() == 3)
		{
			MessageBox.post("请勿删除初始行", "", MessageBox.INFORMATION);
		}
		else if (trueCount > 1)
		{
			MessageBox.post("请勿选择多行操作", "", MessageBox.INFORMATION);
		}
		else if (trueCount == 0)
		{
			MessageBox.post("请选中单行进行操作", "", MessageBox.INFORMATION);
		}
		else
		{
			System.out.println("要删除的起始行：" + deleteRowStart);
			System.out.println("要删除的尾行：" + deleteRowEnd);
			delEvent_ecrz(deleteRowStart, deleteRowEnd + 1);
		}
	}
	
	/**
	 * Rebuilds the table without rows deleteRowStart to deleteRowEnd inclusive. Ticks are reset
	 * (separators true, data rows false), later group numbers drop by one and merged columns are
	 * copied down within each group. Example: nine rows with group 2 at rows 3-5 removed; old rows
	 * 6-8 become rows 3-5 and group 3 becomes group 2.
	 */
	private void delEvent_ecrz(int deleteRowStart, int deleteRowEnd)
	{
		// The result is sized for exactly three removed rows: one data pair and its separator.
		Object[][] body = new Object[cTable_ecrz.getRowCount() - 3][tableHeaderName.length];

		int bodyCount = 0;
		for (int i = 0; i < cTable_ecrz.getRowCount(); i++)
		{
			if (!(i >= deleteRowStart && i <= deleteRowEnd))
			{
				Object i0 = false;
				String i1 = cTable_ecrz.getValueAt(i, 1).toString();
				if (i1.equals(HIDEMARK))
				{
					i0 = true;
				}
				String i2 = cTable_ecrz.getValueAt(i, 2).toString();
				String i3 = cTable_ecrz.getValueAt(i, 3).toString();
				String i4 = cTable_ecrz.getValueAt(i, 4).toString();
				String i5 = cTable_ecrz.getValueAt(i, 5).toString();
				String i6 = cTable_ecrz.getValueAt(i, 6).toString();
				String i7 = cTable_ecrz.getValueAt(i, 7).toString();
				String i8 = cTable_ecrz.getValueAt(i, 8).toString();
				String i9 = cTable_ecrz.getValueAt(i, 9).toString();
				String i10 = cTable_ecrz.getValueAt(i, 10).toString();
				String i11 = cTable_ecrz.getValueAt(i, 11).toString();
				String i12 = cTable_ecrz.getValueAt(i, 12).toString();
				String i13 = cTable_ecrz.getValueAt(i, 13).toString();

				body[bodyCount][0] = i0;
				body[bodyCount][1] = i1;
				if (!i1.equals(HIDEMARK))
				{
					// Only rows after the deleted start are renumbered; earlier groups keep their
					// numbers.
					if (deleteRowStart < i)
					{
						body[bodyCount][1] = (Integer.valueOf(i1) - 1) + "";
					}
				}
				body[bodyCount][2] = i2;
				body[bodyCount][3] = i3;
				body[bodyCount][4] = i4;
				body[bodyCount][5] = i5;
				body[bodyCount][6] = i6;
				body[bodyCount][7] = i7;
				body[bodyCount][8] = i8;
				body[bodyCount][9] = i9;
				body[bodyCount][10] = i10;
				body[bodyCount][11] = i11;
				body[bodyCount][12] = i12;
				body[bodyCount][13] = i13;
				
				// Two adjacent data rows here belong to one group, so the lower row takes the
				// upper row's merged values.
				if(bodyCount > 0)
				{
					String before = (String)body[bodyCount - 1][1];
					String now = (String)body[bodyCount][1];
					if(!before.equals(HIDEMARK) && !now.equals(HIDEMARK))
					{
						body[bodyCount][2] = body[bodyCount - 1][2];
						body[bodyCount][3] = body[bodyCount - 1][3];
						body[bodyCount][12] = body[bodyCount - 1][12];
						body[bodyCount][13] = body[bodyCount - 1][13];
					}
				}
				
				bodyCount++;
			}
		}
		// The old table is cleared and removed from jp_ecrz before the replacement is added, and
		// separator rows are hidden again.
		JtableUtil.clear(cTable_ecrz);
		jp_ecrz.remove(cTable_ecrz);
		cTable_ecrz = getTable_ecrz(body);
		JtableUtil.hideRow(cTable_ecrz);
		jp_ecrz.add(cTable_ecrz);
	}
	
	/**
	 * Prints every winding row to standard output with the fourteen values joined by ':'.
	 */
	private void getTableInfo_ecrz()
	{
		System.out.println("加载数据...");
		for (int i = 0; i < cTable_ecrz.getRowCount(); i++)
		{
			Object i0 = cTable_ecrz.getValueAt(i, 0);
			String i1 = cTable_ecrz.getValueAt(i, 1).toString();
			String i2 = cTable_ecrz.getValueAt(i, 2).toString();
			String i3 = cTable_ecrz.getValueAt(i, 3).toString();
			String i4 = cTable_ecrz.getValueAt(i, 4).toString();
			String i5 = cTable_ecrz.getValueAt(i, 5).toString();
			String i6 = cTable_ecrz.getValueAt(i, 6).toString();
			String i7 = cTable_ecrz.getValueAt(i, 7).toString();
			String i8 = cTable_ecrz.getValueAt(i, 8).toString();
			String i9 = cTable_ecrz.getValueAt(i, 9).toString();
			String i10 = cTable_ecrz.getValueAt(i, 10).toString();
			String i11 = cTable_ecrz.getValueAt(i, 11).toString();
			String i12 = cTable_ecrz.getValueAt(i, 12).toString();
			String i13 = cTable_ecrz.getValueAt(i, 13).toString();

			System.out.println(i0 + ":" + i1 + ":" + i2 + ":" + i3 + ":" + i4
					+ ":" + i5 + ":" + i6+ ":" + i7+ ":" + i8+ ":" + i9+ ":" + i10+ ":" + i11+ ":" + i12+ ":" + i13);
		}
		System.out.println("加载数据完成");
	}
	
	/**
	 * Builds rowCount + 3 rows: rows before insertRow are copied with ticks reset, then a
	 * separator at insertRow, the new A and V rows numbered insertNumber, a separator at insertRow
	 * + 3, and the rows after the old separator shifted down by three with group numbers raised by
	 * one. Example: six rows with group 1 ticked give rows 0-1 kept, 2 separator, 3-4 new group 2,
	 * 5 separator, and old rows 3-5 at 6-8 as group 3.
	 */
	public void addEvent_ecrz(int insertRow, int insertNumber)
	{
		Object[][] body = new Object[cTable_ecrz.getRowCount() + 3][tableHeaderName.length];

        //insertRow是插入的行号，也是最后一个相同序号的行号+1    
        for(int i=0; i< insertRow; i++)
        {
        	Object i0 = false;
			String i1 = cTable_ecrz.getValueAt(i, 1).toString();
			if (i1.equals(HIDEMARK))
			{
				i0 = true;
			}
			String i2 = cTable_ecrz.getValueAt(i, 2).toString();
			String i3 = cTable_ecrz.getValueAt(i, 3).toString();
			String i4 = cTable_ecrz.getValueAt(i, 4).toString();
			String i5 = cTable_ecrz.getValueAt(i, 5).toString();
			String i6 = cTable_ecrz.getValueAt(i, 6).toString();
			String i7 = cTable_ecrz.getValueAt(i, 7).toString();
			String i8 = cTable_ecrz.getValueAt(i, 8).toString();
			String i9 = cTable_ecrz.getValueAt(i, 9).toString();
			String i10 = cTable_ecrz.getValueAt(i, 10).toString();
			String i11 = cTable_ecrz.getValueAt(i, 11).toString();
			String i12 = cTable_ecrz.getValueAt(i, 12).toString();
			String i13 = cTable_ecrz.getValueAt(i, 13).toString();

			body[i][0] = i0;
			body[i][1] = i1;
			body[i][2] = i2;
			body[i][3] = i3;
			body[i][4] = i4;
			body[i][5] = i5;
			body[i][6] = i6;
			body[i][7] = i7;
			body[i][8] = i8;
			body[i][9] = i9;
			body[i][10] = i10;
			body[i][11] = i11;
			body[i][12] = i12;
			body[i][13] = i13;
			
			if(i > 0)//同一序号的行沿用上一行的合并列值
			{
				String before = (String)body[i - 1][1];
				String now = (String)body[i][1];
				if(!before.equals(HIDEMARK) && !now.equals(HIDEMARK))
				{
					body[i][2] = body[i - 1][2];
					body[i][3] = body[i - 1][3];
					body[i][12] = body[i - 1][12];
					body[i][13] = body[i - 1][13];
				}
			}
        }
        
        //insert HIDEMARK
        for(int j = 0; j < 14; j++)
        {
        	if(j == 0)
        	{
        		// The separator's tick cell is true like the others built in this class.
        		body[insertRow][j] = true;
        	}
        	else
        	{
            	body[insertRow][j] = HIDEMARK;
        	}
        }
        
        //add two new row
        for (int i = 0; i < 2; i++)
        {
        	for(int j = 0; j < 14; j++)
        	{
        		body[insertRow + i + 1][j] = "";
        	}
			// add row
			body[insertRow + i + 1][0] = false;
			// Both new rows carry the same group number; only column 6 tells A from V.
			body[insertRow + i + 1][1] = String.valueOf(insertNumber);
				
			String num = String.valueOf(i / 2);
			
			if(i == 0)
        	{
				body[insertRow + i + 1][6] = SYSJA;
        	}
			else if(i == 1)
        	{
				body[insertRow + i + 1][6] = SYSJV;
        	}
        }
        
        for(int j = 0; j < 14; j++)
        {
        	if(j == 0)
        	{
        		body[insertRow + 3][j] = true;
        	}
        	else
        	{
        		body[insertRow + 3][j] = HIDEMARK;
        	}
        }
        
        // Copying starts at insertRow + 1, skipping the old separator; the copied rows keep their
        // own tick values.
        if (cTable_ecrz.getRowCount() > insertRow)
        {
            //copy the rest
            for(int i = insertRow + 1; i < cTable_ecrz.getRowCount(); i++)
            {
                for(int j = 0; j < cTable_ecrz.getColumnCount(); j++)
                {
                    body[i + 3][j] = cTable_ecrz.getValueAt(i, j);
                    
    				if(j == 1)
    				{
    					if(!cTable_ecrz.getValueAt(i, j).toString().equals(HIDEMARK))
    					{
    	    				// Every later group moves up by one number to make room for the
    	    				// inserted group.
    	    				body[i + 3][j] = (Integer.valueOf(cTable_ecrz.getValueAt(i, j).toString()) + 1) + "";
    					}
    				}
                }
                
    			if(i > 0)
    			{
    				// For the first copied row the previous row is the new separator, so nothing
    				// is copied down.
    				String before = (String)body[i + 3 - 1][1];
    				System.out.println(i + 3);
    				String now = (String)body[i + 3][1];
    				if(!before.equals(HIDEMARK) && !now.equals(HIDEMARK))
    				{
    					body[i + 3][2] = body[i + 3 - 1][2];
    					body[i + 3][3] = body[i + 3 - 1][3];
    					body[i + 3][12] = body[i + 3 - 1][12];
    					body[i + 3][13] = body[i + 3 - 1][13];
    				}
    			}
            }
        }
        
		JtableUtil.clear(cTable_ecrz);
		jp_ecrz.remove(cTable_ecrz);
		cTable_ecrz = getTable_ecrz(body);
		JtableUtil.hideRow(cTable_ecrz);
		jp_ecrz.add(cTable_ecrz, BorderLayout.CENTER);
	}
	
	/**
	 * Fixes column 4 at 120 pixels by setting the preferred, minimum and maximum widths.
	 */
	private void setCTableSize(JTable jTable)
	{
		// SET SIZE
		int width = 120;
		TableColumnModel cm = jTable.getColumnModel();
		TableColumn id = cm.getColumn(4);
		id.setPreferredWidth(width);
		id.setMaxWidth(width);
		id.setMinWidth(width);
	}
	
	/**
	 * Same width fix, then hides the given columns and the separator rows unless debug is true.
	 */
	private void hideAll_ecrz(JTable jTables, int[] hideColumns)
	{
		// SET SIZE
		TableColumnModel cm = jTables.getColumnModel();
		TableColumn id = cm.getColumn(4);
		int width = 120;
		id.setPreferredWidth(width);
		id.setMaxWidth(width);
		id.setMinWidth(width);
		
		if (!debug)
		{
			JtableUtil.hideColumn(jTables, hideColumns);
			JtableUtil.hideRow(jTables);
		}
	}
	
	/**
	 * Builds a new winding table from datas with the merge columns, complex header and renderers,
	 * stores it in the static cTable_ecrz and in tm, and returns it; callers swap it into jp_ecrz
	 * and hide the separator rows.
	 */
	private CombineTable_ecrz getTable_ecrz(Object[][] datas)
	{
		//需要合并单元格的列
        ArrayList<Integer> combineColumns = new ArrayList<Integer>();
        combineColumns.add(0);
        combineColumns.add(1);
        combineColumns.add(2);
        combineColumns.add(3);
		combineColumns.add(12);
		combineColumns.add(13);
        
        CombineData m = new CombineData(datas, combineColumns);
		
		tm = new DefaultTableModel(datas, tableHeaderName);
		cTable_ecrz = new CombineTable_ecrz(m, tm);
		
		Object[][] headerRows = new Object[1][tableHeaderName.length];
		headerRows[0] = tableHeaderCombineName;
		
		ComplexHeaderUI_ecrz cHeaderUI = new ComplexHeaderUI_ecrz(
				headerRows, cTable_ecrz);
		cTable_ecrz.getTableHeader().setUI(cHeaderUI);
		// 禁止单元格选择
		cTable_ecrz.setCellSelectionEnabled(false);

		addCheckbox_ecrz(cTable_ecrz, headerRows[0]);
        addTextArea_ecrz(cTable_ecrz);
        addComboxToCTable(cTable_ecrz);
        return cTable_ecrz;
	}
	
    /**
     * Validates the form, then for a new notice numbers and creates the item, writes all six
     * tables and generates the spreadsheet; for update it rewrites the rows of the existing
     * revision. saveToInsert must run before createDataset because the insert methods fill the
     * header fields and arrays the spreadsheet uses.
     */
    protected void applyXXD()
    {
    	setAllStop();
    	
    	check = true;
		fwbm = getFwbm();
		// "".split(";") yields one empty element, so an empty selection is caught by fwbm.length()
		// == 0.
		selectFwbmS = fwbm.split(";");
		if ((selectFwbmS.length == 0 || selectFwbmS == null || fwbm.length() == 0))
		{
			check = false;
			setAlwaysOnTop(false);
			MessageBox.post("请检查发往部门是否勾选", "", MessageBox.INFORMATION);
			return;
		}

		// Quantity may be blank, stored as 0, or an integer: '10' passes, while '10台' or '1.5' is
		// refused.
		String slText = firstTable.getValueAt(0, 4).toString();
		try
		{
			if (slText.trim().length() != 0)
			{
				Integer.parseInt(slText);
			}
		}
		catch (NumberFormatException nfe)
		{
			setAlwaysOnTop(false);
			MessageBox.post("数量(台)必须为整数", "", MessageBox.INFORMATION);
			return;
		}

		TCComponent itemRevision;
		if (!update)
		{
			String wbs = "";
			String itemId = "";
			try
			{
				// An exception leaves both values empty, and an empty WBS stops the apply.
				wbs = targetComponent.getProperty("zt2_WBSNo");
				itemId = targetComponent.getProperty("item_id");
			}
			catch (Exception e2)
			{
				e2.printStackTrace();
			}
			
			if (wbs.length() == 0)
			{
				setAlwaysOnTop(false);
				MessageBox.post("项目的WBS编号不能为空", "", MessageBox.INFORMATION);
				return;
			}
			
			// CreateItem uses this generated number as the new item id.
			XXDBH = DocumentUtil.generateWBS(session, wbs, itemId);
			itemRevision = CreateItem();
			try
			{
				// The new revision's puid and revision id become the keys of every inserted row.
				XXDID = session.componentToString(itemRevision);
				XXDBB = itemRevision.getProperty("item_revision_id");
			}
			catch (TCException ex)
			{
				
				ex.printStackTrace();
			}
		}
		else 
		{
			// Update writes under the keys run() took from the selected revision.
			itemRevision = ((TCComponent)targetComponent);
		}

		saveToInsert();
		dispose();
		// dispose() releases the window, but the instance fields the dataset step reads remain
		// available.
		createDataset(itemRevision);
		setAlwaysOnTop(false);
		
		dispose();
		if (update)
		{
			MessageBox.post("信息单已修改", "完成", MessageBox.INFORMATION);
		}
		else
		{
			MessageBox.post("信息单已申请", "完成", MessageBox.INFORMATION);
		}
    }
    
    /**
     * Stops editing in all six section tables so values still being edited reach the models before
     * they are read.
     */
    protected void setAllStop()
    {
    	try
		{
			JtableUtil.stopEditing(firstTable);
			JtableUtil.stopEditing(secondTable);
			JtableUtil.stopEditing(thirdTable);
			JtableUtil.stopEditing(cTable_ecrz);
			JtableUtil.stopEditing(fifthTable);
			JtableUtil.stopEditing(sixthTable);			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
    }

    /**
     * Joins the ticked department texts with ';' in box order and drops the trailing separator,
     * e.g. A and C ticked give 'A;C'; none ticked gives ''.
     */
    protected String getFwbm()
    {
		String fwbm = "";
		for (int i = 2; i < sendToCheckBox.length; i++)
		{
			if (sendToCheckBox[i].isSelected())
			{
				fwbm += sendToCheckBox[i].getText();
				fwbm += ";";
			}
		}
		if (fwbm.endsWith(";"))
		{
			fwbm = fwbm.substring(0, fwbm.length() - 1);
		}
		return fwbm;
    }

    /**
     * Creates an item of type ZT2_XXD with id XXDBH, a new revision id from the item type and
     * XXDLX as its name, then files it into the 更改单及联络单 folder under 项目监控 when the target is an
     * item. Returns the latest revision, or null with a message when creation fails.
     */
    protected TCComponent CreateItem()
    {
    	String itemId = XXDBH;
		String name = XXDLX;
		TCComponent itemRevision = null;
		try
		{   
			TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Item");
			String itemRev = itemType.getNewRev(null);
			TCComponentItem item = itemType.create(itemId, itemRev, "ZT2_XXD", name, "", null);
			itemRevision = item.getLatestItemRevision();
			//粘贴到项目监控---更改单及联络单文件夹中
			if (targetComponent instanceof TCComponentItem)
			{
				TCComponent[] comps = ((TCComponentItem)targetComponent).getRelatedComponents("IMAN_reference");
				for (TCComponent comp : comps)
				{
					if ("项目监控".equals(comp.getProperty("object_name")))
					{
						TCComponent[] conts = comp.getRelatedComponents("contents");
						for (TCComponent cont : conts)
						{
							if ("更改单及联络单".equals(cont.getProperty("object_name")))
							{
								cont.add("contents", item);
							}
						}
					}
				}
			}
			System.out.println(
					XXDLX + "：创建信息单对象操作完成");
		}
		catch (TCException e)
		{
			e.printStackTrace();
			setAlwaysOnTop(false);
			MessageBox.post("创建信息单异常，" + e.getMessage(), "", MessageBox.INFORMATION);
		}
		return itemRevision;
    }

    /**
     * On update, deleteAll first removes the rows keyed by XXDID so rewriting does not duplicate
     * them; then each section is inserted in order.
     */
    protected void saveToInsert()
    {
		if (update)
		{
			deleteAll(XXDID);
		}
		insertCHINT_XXD_000();
		insertCHINT_XXD_012();
		insertCHINT_XXD_013();
		insertCHINT_XXD_014();
		insertCHINT_XXD_015();
		insertCHINT_XXD_016();
    }
    
    /**
     * In update, save-as and select modes every dataset under IMAN_specification is removed first.
     * A copy of the template named with the notice number is downloaded, filled by
     * SimpleCreateSheet from the header fields and section arrays, uploaded as the copy's file and
     * attached to the revision. The local files are deleted afterwards, after a TCException as
     * well.
     */
    protected void createDataset(TCComponent itemRevision)
    {
		if (update || saveas || select)
		{
			// delete dataset
			try
			{
				TCComponent[] datasets = itemRevision.getRelatedComponents("IMAN_specification");
				// Walking back to front, cutOperation detaches each dataset from the revision
				// before delete() removes it.
				for (int i = datasets.length - 1; i >= 0; i--)
				{
					TCComponentDataset dataset = (TCComponentDataset) datasets[i];
					itemRevision.cutOperation("IMAN_specification", new TCComponent[] { dataset });
					dataset.delete();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		String uid = excelPuid;
		TCComponentDataset excelDataset = null;
		TCComponentDataset newExcel = null;
		String filePath = "";
		String lastPath = "";
		try
		{
			excelDataset = (TCComponentDataset) session.stringToComponent(uid);
			newExcel = excelDataset.saveAs("生产信息传递通知单" + XXDBH);
			
			filePath = DocumentUtil.downLoadFile(newExcel);//返回样例文件的路径
			
			// The returned path is the filled file that replaces the copy's content.
			lastPath = SimpleCreateSheet.GYDLXQCreateSheet(filePath, 
					XXDBH,
					cpxh, cpmc, htmc, hth, selectFwbmS,
					htcs, ygjssj, ecrz, zysx, bzx);
			
			newExcel.setFiles(new String[]{lastPath}, new String[]{"excel"});
			
			itemRevision.add("IMAN_specification", newExcel);
			//修改附件名称
			TCComponent[] file = newExcel.getRelatedComponents("ref_list");
			// The attached file is renamed to the prefix plus the notice number with .xlsx.
			file[0].setProperty("original_file_name", "生产信息传递通知单" + XXDBH + ".xlsx");
		}
	    catch (TCException e)
		{
			e.printStackTrace();
			MessageBox.post("新建数据集异常，" + e.getMessage(), "", MessageBox.INFORMATION);
		}
		// clear temp
		try
		{
			// File.delete returns false rather than throwing when the path does not exist, which
			// covers paths left empty by an earlier failure.
			File file = new File(filePath);
			file.delete();
			
			file = new File(lastPath);
			file.delete();
			System.out.println("删除本地缓存文件完成");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			MessageBox.post("删除本地缓存文件异常，" + e.getMessage(), "", MessageBox.INFORMATION);
		}
    }
    
	/**
	 * Reads the single header row into the cpxh, cpmc, htmc, hth and sl fields that createDataset
	 * passes on, and inserts one row; this table names the number column XXDH where the others use
	 * XXDBH.
	 */
	protected void insertCHINT_XXD_000()
	{
		cpxh = firstTable.getValueAt(0, 0).toString();
		cpmc = firstTable.getValueAt(0, 1).toString();
		htmc = firstTable.getValueAt(0, 2).toString();
		hth = firstTable.getValueAt(0, 3).toString();
		sl = firstTable.getValueAt(0, 4).toString();
		// A blank quantity is stored as 0; applyXXD has already checked that a non-blank one
		// parses.
		int slInt = sl.trim().length() == 0 ? 0 : Integer.parseInt(sl);
		try
		{
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			String query = "insert into CHINT_XXD_000(CPXH,CPMC,HTMC,HTH,SL,FWBM,XXDH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?)";
			PreparedStatement stmt = conn.prepareStatement(query);
			System.out.println(query);
			ResultSet rs_get = null;
			try 
			{
				setParameters(stmt, cpxh, cpmc, htmc, hth, slInt, fwbm, XXDBH, XXDBB, XXDID, XXDLX);
				rs_get = stmt.executeQuery();
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * One prepared statement is reused for every row with fresh parameters; XH is bound as an
	 * integer, with blank as 0. htcs mirrors the table rows for the spreadsheet.
	 */
	protected void insertCHINT_XXD_012()
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		String query = "insert into CHINT_XXD_012(XH,CPXH,DLB,ZQJ,RL,KZCC,SL,DZBS,YXCD,DKJB,GZH,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try
		{
			conn = DocumentUtil.connect(session, conn);
			stmt = conn.prepareStatement(query);
		}
		catch (SQLException e1)
		{
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		// XXD012存储的信息（XH、CPXH、DLB、ZQJ、RL、KZCC、SL、DZBS、YXCD、DKJB、GZH）
		htcs = new String[secondTable.getRowCount()][11];
		for (int i = 0; i < secondTable.getRowCount(); i++)
		{
			String XH = secondTable.getValueAt(i, 0).toString();
			String CPXH = secondTable.getValueAt(i, 1).toString();
			String DLB = secondTable.getValueAt(i, 2).toString(); 
			String ZQJ = secondTable.getValueAt(i, 3).toString();
			String RL = secondTable.getValueAt(i, 4).toString();
			String KZCC = secondTable.getValueAt(i, 5).toString();
			String SL = secondTable.getValueAt(i, 6).toString();
			String DZBS = secondTable.getValueAt(i, 7).toString();
			String YXCD = secondTable.getValueAt(i, 8).toString();
			String DKJB = secondTable.getValueAt(i, 9).toString();
			String GZH = secondTable.getValueAt(i, 10).toString();
			
			for(int j = 0; j < 11; j++)
			  {
			    htcs[i][j] = new String();
			       if (j == 0){htcs[i][j] = XH;}
			  else if (j == 1){htcs[i][j] = CPXH;}
			  else if (j == 2){htcs[i][j] = DLB;}
			  else if (j == 3){htcs[i][j] = ZQJ;}
			  else if (j == 4){htcs[i][j] = RL;}
			  else if (j == 5){htcs[i][j] = KZCC;}
			  else if (j == 6){htcs[i][j] = SL;}
			  else if (j == 7){htcs[i][j] = DZBS;}
			  else if (j == 8){htcs[i][j] = YXCD;}
			  else if (j == 9){htcs[i][j] = DKJB;}
			  else if (j == 10){htcs[i][j] = GZH;}
			}
			int XHInt = XH.trim().length() == 0 ? 0 : Integer.parseInt(XH);

			System.out.println(query);
			try
			{
				setParameters(stmt, XHInt, CPXH, DLB, ZQJ, RL, KZCC, SL, DZBS, YXCD, DKJB, GZH, XXDBH, XXDBB, XXDID, XXDLX);
				rs_get = stmt.executeQuery();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// The connection is released once, after the last row.
		DocumentUtil.disconnect(conn, stmt, rs_get);
	}

	/**
	 * Same pattern for the technical-data section, mirrored into ygjssj.
	 */
	protected void insertCHINT_XXD_013()
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		String query = "insert into CHINT_XXD_013(XH,PL,ZXBZ,CCZL,BZ,JGKZHM,TXXGSJ,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?,?)";
		try
		{
			conn = DocumentUtil.connect(session, conn);
			stmt = conn.prepareStatement(query);
		}
		catch (SQLException e1)
		{
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		// XXD013存储的信息（XH、PL、ZXBZ、CCZL、BZ、JGKZHM、TXXGSJ）
		ygjssj = new String[thirdTable.getRowCount()][7];
		for (int i = 0; i < thirdTable.getRowCount(); i++)
		{
			String XH = thirdTable.getValueAt(i, 0).toString();
			String PL = thirdTable.getValueAt(i, 1).toString(); 
			String ZXBZ = thirdTable.getValueAt(i, 2).toString();
			String CCZL = thirdTable.getValueAt(i, 3).toString();
			String BZ = thirdTable.getValueAt(i, 4).toString();
			String JGKZHM = thirdTable.getValueAt(i, 5).toString();
			String TXXGSJ = thirdTable.getValueAt(i, 6).toString();
			
			for(int j = 0; j < 7; j++)
			{
				ygjssj[i][j] = new String();
				if (j == 0){ygjssj[i][j] = XH;}
				else if (j == 1){ygjssj[i][j] = PL;}
				else if (j == 2){ygjssj[i][j] = ZXBZ;}
				else if (j == 3){ygjssj[i][j] = CCZL;}
				else if (j == 4){ygjssj[i][j] = BZ;}
				else if (j == 5){ygjssj[i][j] = JGKZHM;}
				else if (j == 6){ygjssj[i][j] = TXXGSJ;}
				
			}
			int XHInt = XH.trim().length() == 0 ? 0 : Integer.parseInt(XH);

			System.out.println(query);
			try
			{
				setParameters(stmt, XHInt, PL, ZXBZ, CCZL, BZ, JGKZHM, TXXGSJ, XXDBH, XXDBB, XXDID, XXDLX);
				rs_get = stmt.executeQuery();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		DocumentUtil.disconnect(conn, stmt, rs_get);
	}

	/**
	 * Reads the data rows through getEcrz, writes one row per data row with the six characteristic
	 * cells joined into SYSJ, and mirrors each into ecrz. Example: an A row with cells A, 5, 10
	 * and three blanks is stored with SYSJ 'A ; 5 ; 10 ;  ;  ; '.
	 */
	protected void insertCHINT_XXD_014()
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		String query = "insert into CHINT_XXD_014(XH,TXSJ,TH,RZFS,ZS,SYSJ,LLZL,RZSM,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?,?,?)";
		try
		{
			conn = DocumentUtil.connect(session, conn);
			stmt = conn.prepareStatement(query);
		}
		catch (SQLException e1)
		{
			e1.printStackTrace();
		}
		
        // Two data rows for every three table rows, as in searchEcrzInfo.
        int size = cTable_ecrz.getRowCount() / 3 * 2;
        Object[][] body = getEcrz(size);
		
        System.out.println("insertCHINT_XXD_014-getEcrz==>" + Arrays.deepToString(body));
        
		List<String> sysjList = null;
		ecrz = new String[size][8];
		ResultSet rs_get = null;
		
		for (int i = 0; i < body.length; i++)
		{
			Object[] obj = body[i];
			
			sysjList = new ArrayList<>();
			
			String mark = (String) obj[1];
			
			//不插入表头行
			if(!HIDEMARK.equals(mark))
			{
				String XH = (String) obj[1];
				String TXSJ = (String) obj[2];
				String TH = (String) obj[3];
				String RZFS = (String) obj[4];
				String ZS = (String) obj[5];
				
				String value0 = (String) obj[6];
				sysjList.add(StrUtil.trimToEmpty(value0));
				String value1 = (String) obj[7];
				sysjList.add(StrUtil.trimToEmpty(value1));
				String value2 = (String) obj[8];
				sysjList.add(StrUtil.trimToEmpty(value2));
				String value3 = (String) obj[9];
				sysjList.add(StrUtil.trimToEmpty(value3));
				String value4 = (String) obj[10];
				sysjList.add(StrUtil.trimToEmpty(value4));
				String value5 = (String) obj[11];
				sysjList.add(StrUtil.trimToEmpty(value5));
				String LLZL = (String) obj[12];
				String RZSM = (String) obj[13];
				
				String SYSJ = sysjList.stream().collect(Collectors.joining(SEPARATOR));

				for (int j = 0; j < 8; j++)
		        {
		        	ecrz[i][j] = new String();
		            if (j == 0){ecrz[i][j] = XH;}
		            else if (j == 1){ecrz[i][j] = TXSJ;}
		            else if (j == 2){ecrz[i][j] = TH;}
		            else if (j == 3){ecrz[i][j] = RZFS;}
		            else if (j == 4){ecrz[i][j] = ZS;}
		            else if (j == 5){ecrz[i][j] = SYSJ;}
		            else if (j == 6){ecrz[i][j] = LLZL;}
		            else if (j == 7){ecrz[i][j] = RZSM;}
		        }
			      
				int XHInt = XH.trim().length() == 0 ? 0 : Integer.parseInt(XH);
				System.out.println(query);
				try
				{
					setParameters(stmt, XHInt, TXSJ, TH, RZFS, ZS, SYSJ, LLZL, RZSM, XXDBH, XXDBB, XXDID, XXDLX);
					rs_get = stmt.executeQuery();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		DocumentUtil.disconnect(conn, stmt, rs_get);
    }
        
    /**
     * Returns the non-separator rows in table order as 14-value rows with column 0 set false. When
     * a row has the same group number as the one before, columns 2, 3, 12 and 13 are copied from
     * that row, so both rows of a group carry the group's merged values. size must equal the
     * number of data rows.
     */
    private Object[][] getEcrz(int size)
    {        
        Object[][] body = new Object[size][cTable_ecrz.getColumnCount()];
       
        int rowCount = cTable_ecrz.getRowCount();
        int j = 0;
        for (int i = 0; i < rowCount; i++)
        {
			Object i0 = false;
			String i1 = cTable_ecrz.getValueAt(i, 1).toString();
			if (!i1.equals(HIDEMARK))
			{
				String i2 = cTable_ecrz.getValueAt(i, 2).toString();
				String i3 = cTable_ecrz.getValueAt(i, 3).toString();
				String i4 = cTable_ecrz.getValueAt(i, 4).toString();
				String i5 = cTable_ecrz.getValueAt(i, 5).toString();
				String i6 = cTable_ecrz.getValueAt(i, 6).toString();
				String i7 = cTable_ecrz.getValueAt(i, 7).toString();
				String i8 = cTable_ecrz.getValueAt(i, 8).toString();
				String i9 = cTable_ecrz.getValueAt(i, 9).toString();
				String i10 = cTable_ecrz.getValueAt(i, 10).toString();
				String i11 = cTable_ecrz.getValueAt(i, 11).toString();
				String i12 = cTable_ecrz.getValueAt(i, 12).toString();
				String i13 = cTable_ecrz.getValueAt(i, 13).toString();

				body[j][0] = i0;
				body[j][1] = i1;
				body[j][2] = i2;
				body[j][3] = i3;
				body[j][4] = i4;
				body[j][5] = i5;
				body[j][6] = i6;
				body[j][7] = i7;
				body[j][8] = i8;
				body[j][9] = i9;
				body[j][10] = i10;
				body[j][11] = i11;
				body[j][12] = i12;
				body[j][13] = i13;
				
				if(j > 0)
				{
					String before = (String)body[j - 1][1];
					String now = (String)body[j][1];
					if(before.equals(now))
					{
						body[j][2] = body[j - 1][2];
						body[j][3] = body[j - 1][3];
						body[j][12] = body[j - 1][12];
						body[j][13] = body[j - 1][13];
					}
				}
				
				j++;
			}
        }
        return body;
    }    

	/**
	 * Notes section, mirrored into zysx.
	 */
	protected void insertCHINT_XXD_015()
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		String query = "insert into CHINT_XXD_015(XH,WGKZGC,ZQ,DKCC,BZ,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?)";
		try
		{
			conn = DocumentUtil.connect(session, conn);
			stmt = conn.prepareStatement(query);
		}
		catch (SQLException e1)
		{
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		// XXD015存储的信息（XH、WGKZGC、ZQ、DKCC、BZ）
		zysx = new String[fifthTable.getRowCount()][5];
		for (int i = 0; i < fifthTable.getRowCount(); i++)
		{
			String XH = fifthTable.getValueAt(i, 0).toString();
			String WGKZGC = fifthTable.getValueAt(i, 1).toString(); 
			String ZQ = fifthTable.getValueAt(i, 2).toString();
			String DKCC = fifthTable.getValueAt(i, 3).toString();
			String BZ = fifthTable.getValueAt(i, 4).toString();
			
			for(int j = 0; j < 5; j++)
			{
				zysx[i][j] = new String();
				if (j == 0){zysx[i][j] = XH;}
				else if (j == 1){zysx[i][j] = WGKZGC;}
				else if (j == 2){zysx[i][j] = ZQ;}
				else if (j == 3){zysx[i][j] = DKCC;}
				else if (j == 4){zysx[i][j] = BZ;}
				
			}
			int XHInt = XH.trim().length() == 0 ? 0 : Integer.parseInt(XH);

			System.out.println(query);
			try
			{
				setParameters(stmt, XHInt, WGKZGC, ZQ, DKCC, BZ, XXDBH, XXDBB, XXDID, XXDLX);
				rs_get = stmt.executeQuery();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		DocumentUtil.disconnect(conn, stmt, rs_get);
	}

	/**
	 * Packing section, mirrored into bzx.
	 */
	protected void insertCHINT_XXD_016()
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		String query = "insert into CHINT_XXD_016(XH,CCGG,SL,LH,BZXTH,CPFZFS,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?)";
		try
		{
			conn = DocumentUtil.connect(session, conn);
			stmt = conn.prepareStatement(query);
		}
		catch (SQLException e1)
		{
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		// XXD016存储的信息（XH、CCGG、SL、LH、BZXTH、CPFZFS）
		bzx = new String[sixthTable.getRowCount()][6];
		for (int i = 0; i < sixthTable.getRowCount(); i++)
		{
			String XH = sixthTable.getValueAt(i, 0).toString();
			String CCGG = sixthTable.getValueAt(i, 1).toString(); 
			String SL = sixthTable.getValueAt(i, 2).toString();
			String LH = sixthTable.getValueAt(i, 3).toString();
			String BZXTH = sixthTable.getValueAt(i, 4).toString();
			String CPFZFS = sixthTable.getValueAt(i, 5).toString();
			
			for(int j = 0; j < 6; j++)
			{
				bzx[i][j] = new String();
				if (j == 0){bzx[i][j] = XH;}
				else if (j == 1){bzx[i][j] = CCGG;}
				else if (j == 2){bzx[i][j] = SL;}
				else if (j == 3){bzx[i][j] = LH;}
				else if (j == 4){bzx[i][j] = BZXTH;}
				else if (j == 5){bzx[i][j] = CPFZFS;}
				
			}
			int XHInt = XH.trim().length() == 0 ? 0 : Integer.parseInt(XH);

			System.out.println(query);
			try
			{
				setParameters(stmt, XHInt, CCGG, SL, LH, BZXTH, CPFZFS, XXDBH, XXDBB, XXDID, XXDLX);
				rs_get = stmt.executeQuery();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		DocumentUtil.disconnect(conn, stmt, rs_get);
	}

	/**
	 * Product model and product name columns take their options from confMap.
	 */
	private void addComboxToFirstTable()
    {
    	JtableUtil.setColumnAsComboBox(firstTable, 0, confMap.get("XXD000_CPXH"));
    	JtableUtil.setColumnAsComboBox(firstTable, 1, confMap.get("XXD000_CPMC"));
    }
    
    private void addComboxToSecondTable()
    {
    	JtableUtil.setColumnAsComboBox(secondTable, 1, confMap.get("XXD012_CPMC"));
    	JtableUtil.setColumnAsComboBox(secondTable, 9, confMap.get("XXD012_DKJB"));
    }
    
    private void addComboxToThirdTable()
    {
    	JtableUtil.setColumnAsComboBox(thirdTable, 1, confMap.get("XXD013_PL"));
    	JtableUtil.setColumnAsComboBox(thirdTable, 2, confMap.get("XXD013_ZXBZ"));
    	JtableUtil.setColumnAsComboBox(thirdTable, 3, confMap.get("XXD013_CCZL"));
    	JtableUtil.setColumnAsComboBox(thirdTable, 4, confMap.get("XXD013_BZ"));
    	JtableUtil.setColumnAsComboBox(thirdTable, 5, confMap.get("XXD013_JGKZHM"));
    	JtableUtil.setColumnAsComboBox(thirdTable, 6, confMap.get("XXD013_TXXGSJ"));
    }
    
    /**
     * Column 4 of the winding table takes its options from the confMap list named below.
     */
    private void addComboxToCTable(JTable jTable)
    {
    	JtableUtil.setColumnAsComboBox(jTable, 4, confMap.get("XXD014_ RZFS"));
    }
    
	private void addTextArea_bz(JTable jtable)
	{
		jtable.getColumnModel().getColumn(4).setCellRenderer(new myTableCellTextAreaRenderer_bz());
	}
    
	/**
	 * Inserts a blank row below the selected row, or at the end when none is selected, then
	 * renumbers column 0 from 1; the table is emptied and refilled from the built array. Example:
	 * three rows with row 0 selected give old 0, blank, old 1, old 2, numbered 1 to 4.
	 */
	public void addEvent(JTable jTable, Object[] columnNames, String[] items, int column)
	{

		int selRow = jTable.getSelectedRow();
		Object[][] obj = new Object[jTable.getRowCount() + 1][jTable.getColumnCount()];

		if (selRow == -1)
		{
			for (int i = 0; i < jTable.getRowCount() + 1; i++)
			{
				for (int j = 0; j < jTable.getColumnCount(); j++)
				{
					if (i < jTable.getRowCount())
					{
						obj[i][j] = jTable.getValueAt(i, j);
					}
					else if (i == jTable.getRowCount())
					{
						obj[i][j] = "";
					}

					if (j == 0)
					{
						obj[i][j] = (i + 1) + "";
					}
				}
			}
		}
		else 
		{
			for (int i = 0; i < jTable.getRowCount() + 1; i++)
			{
				for (int j = 0; j < jTable.getColumnCount(); j++)
				{
					if (i < jTable.getSelectedRow())
					{
						obj[i][j] = jTable.getValueAt(i, j);
					}
					else if (i == jTable.getSelectedRow())
					{
						obj[i][j] = jTable.getValueAt(i, j);
					}
					else if (i == jTable.getSelectedRow() + 1)
					{
						obj[i][j] = "";
					}
					else
					{
						obj[i][j] = jTable.getValueAt(i - 1, j);
					}

					if (j == 0)
					{
						obj[i][j] = (i + 1) + "";
					}
				}
			}
		}

		selRow = jTable.getSelectedRow();
		
		if (jTable != null)
		{
			int rowCount = jTable.getRowCount();
			for (int i = rowCount - 1; i >= 0; i--)
			{
				((DefaultTableModel) jTable.getModel()).removeRow(i);
			}
		}

		jTable = JtableUtil.getjTable(jTable, null, columnNames, null, columnNames.length, new Integer[]{columnNames.length});

		if (jTable != null)
		{
			int rowCount = jTable.getRowCount();
			for (int i = rowCount - 1; i >= 0; i--)
			{
				((DefaultTableModel) jTable.getModel()).removeRow(i);
			}
		}
		
		for (int i = 0; i < obj.length; i++)
		{
			((DefaultTableModel) jTable.getModel()).addRow(obj[i]);
		}
	}
	
	/**
	 * Removes the selected row and renumbers column 0; with no selection nothing changes. Example:
	 * three rows with row 1 selected leave old 0 and old 2, numbered 1 and 2.
	 */
	public void delEvent(JTable jTable, Object[] columnNames, String[] items, int column)
	{
		int selRow = jTable.getSelectedRow();
		Object[][] obj = new Object[jTable.getRowCount() - 1][jTable.getColumnCount()];

		// 未选中行时不处理
		if (selRow == -1)
		{
			return;
		}

		// 删除执行
		for (int i = 0; i < jTable.getRowCount(); i++)
		{
			if (i != jTable.getRowCount() - 1)
			{
				for (int j = 0; j < jTable.getColumnCount(); j++)
				{
					if (i < jTable.getSelectedRow())
					{
						obj[i][j] = jTable.getValueAt(i, j);
					}
					else if (i >= jTable.getSelectedRow())
					{
						obj[i][j] = jTable.getValueAt(i + 1, j);
					}

					if (j == 0)
					{
						obj[i][j] = (i + 1) + "";
					}
					
				}
			}
		}

		selRow = jTable.getSelectedRow();

		if (jTable != null)
		{
			int rowCount = jTable.getRowCount();
			for (int i = rowCount - 1; i >= 0; i--)
			{
				((DefaultTableModel) jTable.getModel()).removeRow(i);
			}
		}
		
		jTable = JtableUtil.getjTable(jTable, null, columnNames, null, columnNames.length, new Integer[]{columnNames.length});
		for (int i = 0; i < obj.length; i++)
		{
			((DefaultTableModel) jTable.getModel()).addRow(obj[i]);
		}
	}
	
	/**
	 * Places the header above the table in a PropertyLayout panel. A Swing component has one
	 * parent, so adding header and table to jp1 takes them out of the panel and out of any scroll
	 * pane they were in.
	 */
	private void addTableToPanel(JTable table, JPanel panel)
	{
		final JTableHeader tableHeader = table.getTableHeader();
		panel.add(tableHeader);

		final JPanel jp1 = new JPanel(new PropertyLayout());
		jp1.add("1.1.left.top", tableHeader);
		jp1.add("2.1.left.top", table);

		panel.add("1.1.left.top", new JLabel(""));
		panel.add("1.2.left.top", jp1);
	}
	
	/**
	 * Blank xxdid seeds one row per section; otherwise each section is loaded from its table by
	 * xxdid. The winding table is filled separately, by initTable_ecrz or the view button.
	 */
	protected void setFormValue(String xxdid)
	{
		try
		{
			if (StringUtils.isBlank(xxdid))
			{
				
				Object[] rowData = new Object[]{};
				if (select)
				{
					rowData = new Object[]{"","","","",""};
				}
				else
				{
					// The header row takes the target's object_name and zt2_WBSNo as contract name
					// and contract number.
					rowData = new Object[]{"", "", targetComponent.getProperty("object_name"), targetComponent.getProperty("zt2_WBSNo"), ""};
				}
				JtableUtil.getdDefaultTableModel(firstTable).addRow(rowData);
				
				// Other sections start with sequence number '1' and empty cells.
				rowData = new Object[]{"1", "", "", "", "", "", "", "", "", "", ""};
				
				JtableUtil.getdDefaultTableModel(secondTable).addRow(rowData);
				rowData = new Object[]{"1","","","","","",""};
				JtableUtil.getdDefaultTableModel(thirdTable).addRow(rowData);

				rowData = new Object[]{"1", "","","",""};
				JtableUtil.getdDefaultTableModel(fifthTable).addRow(rowData);
				
				rowData = new Object[]{"1", "", "", "", "", ""};
				
				JtableUtil.getdDefaultTableModel(sixthTable).addRow(rowData);
			}
			else
			{
				List<String> fields = Arrays.asList(new String[]{"CPXH","CPMC","HTMC","HTH","SL"});                        
				updateInitData(firstTable, fields, "CHINT_XXD_000", xxdid);
				
				fields = Arrays.asList(new String[]{"XH","CPXH","DLB","ZQJ","RL","KZCC","SL","DZBS","YXCD","DKJB","GZH"});	
				updateInitData(secondTable, fields, "CHINT_XXD_012", xxdid);
				
				fields = Arrays.asList(new String[]{"XH","PL","ZXBZ","CCZL","BZ","JGKZHM","TXXGSJ"});	
				updateInitData(thirdTable, fields, "CHINT_XXD_013", xxdid);
				
				fields = Arrays.asList(new String[]{"XH","WGKZGC","ZQ","DKCC","BZ"});	
				updateInitData(fifthTable, fields, "CHINT_XXD_015", xxdid);
				
				fields = Arrays.asList(new String[]{"XH","CCGG","SL","LH","BZXTH","CPFZFS"});	
				updateInitData(sixthTable, fields, "CHINT_XXD_016", xxdid);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the rows with XXDID = xxdid, takes the values in fields order (null becomes ''), and
	 * appends them to table. Row sections are ordered by ABS(XH) so numbers sort numerically, e.g.
	 * 2 before 10. For the header table the FWBM value also sets the department boxes.
	 */
	protected void updateInitData(JTable table, List<String> fields,String tableName, String xxdid)
	{
		if (StringUtils.isBlank(xxdid)) return;
		
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		
        try 
        {
        	conn = DocumentUtil.connect(session, conn);

            String query = "";
            if ("CHINT_XXD_000".equals(tableName))
            {
            	query = "SELECT * FROM " + tableName + " WHERE XXDID = ?";
            }
            else
            {
            	query = "SELECT * FROM " + tableName + " WHERE XXDID = ?" + " ORDER BY ABS(XH) ASC";
            }
            
            System.out.println(query);
        	
            PreparedStatement ps = conn.prepareStatement(query);
            stmt = ps;
            ps.setString(1, xxdid);
            rs = null;
            rs = ps.executeQuery();

            while (rs.next())
            {
            	Map<String, String> map = new LinkedHashMap<>();
            	
            	for (String name : fields)
        		{
            		String value = rs.getString(name);
            		if (value == null)
            		{
            			value = "";
            		}
            		
            		map.put(name, value);
        		}
            	
                dataList.add(map);
                
                // Each header row resets all department boxes, so with several header rows the
                // last one decides.
                if ("CHINT_XXD_000".equals(tableName))
                {
        			String fwbm = rs.getString("FWBM");
        			// FWBM was stored joined with ";". Each box whose text matches is ticked,
        			// and the others are unticked.
        			String[] fwbms = fwbm.split(";");
        			List<String> fwbmList = Arrays.asList(fwbms);
        			
                	for (int i = 2; i < sendToCheckBox.length; i++)
                	{
            			String text = sendToCheckBox[i].getText();
                		sendToCheckBox[i].setSelected(fwbmList.contains(text));
                	}
                }
            }
        }
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
        finally
        {
        	DocumentUtil.disconnect(conn, stmt, rs);
        }
    
        // All five names setFormValue passes are listed, so each of its calls appends rows.
        if ("CHINT_XXD_000".equals(tableName) ||
        	"CHINT_XXD_012".equals(tableName) ||
        	"CHINT_XXD_013".equals(tableName) ||
        	"CHINT_XXD_015".equals(tableName) ||
        	"CHINT_XXD_016".equals(tableName)) 
		{
			if (table != null && CollectionUtils.isNotEmpty(dataList))
			{
				for (Map<String, String> map : dataList)
				{
					Object[] rowData = new Object[fields.size()];
					
					for (int i = 0; i < fields.size(); i++)
					{
				        String name = fields.get(i);
				        String value = map.get(name);
				        rowData[i] = value;
					}
		
		            JTableUtils.getTableModel(table).addRow(rowData);
				}
			}
		}
	}
		
    /**
     * Loads the stored winding rows for XXDID, ordered by number and then SYSJ so the A row
     * precedes the V row, and turns them into table rows: SYSJ is split back into six cells and a
     * separator follows each V row. The array holds records / 2 × 3 rows, e.g. four records give
     * six rows; no records give an empty array.
     */
    private Object[][] initEcrzData(List<String> fields)
    {
    	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		
    	Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		
        try 
        {
        	conn = DocumentUtil.connect(session, conn);
            String query = "SELECT * FROM CHINT_XXD_014 where XXDID=?" + " order by ABS(XH) asc, SYSJ asc";            	            
            System.out.println(query);        	
            
            PreparedStatement ps = conn.prepareStatement(query);
            stmt = ps;
            ps.setString(1, XXDID);
            rs = ps.executeQuery();

            while (rs.next())
            {
            	Map<String, String> map = new LinkedHashMap<>();
            	
            	for (String name : fields)
        		{
            		String value = rs.getString(name);
            		if (value == null)
            		{
            			value = "";
            		}
            		
            		map.put(name, value);
        		}
            	
                dataList.add(map);
            }
        }
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
        finally
        {
        	DocumentUtil.disconnect(conn, stmt, rs);
        }
        
        int size = (dataList.size() / 2) * 3;
		Object[][] bodys = new Object[size][tableHeaderName.length];
		
		int count = -1;
		if (CollectionUtils.isNotEmpty(dataList) && size >= 3)
		{
			for (int i = 0; i < dataList.size(); i++)
			{
				count++;
				Map<String, String> map = new LinkedHashMap<>();
				
				map = dataList.get(i);
				
				bodys[count][0] = false;
				bodys[count][1] = map.get(fields.get(0));
				bodys[count][2] = map.get(fields.get(1));
				bodys[count][3] = map.get(fields.get(2));
				bodys[count][4] = map.get(fields.get(3));
				bodys[count][5] = map.get(fields.get(4));
				// Splitting on ';' and trimming reverses the join; the stored value must yield six
				// parts.
				String[] syxj = map.get(fields.get(5)).split(SEPARATOR.trim());
				
				bodys[count][6] = StrUtil.trimToEmpty(syxj[0]);
				bodys[count][7] = StrUtil.trimToEmpty(syxj[1]);
				bodys[count][8] = StrUtil.trimToEmpty(syxj[2]);
				bodys[count][9] = StrUtil.trimToEmpty(syxj[3]);
				bodys[count][10] = StrUtil.trimToEmpty(syxj[4]);
				bodys[count][11] = StrUtil.trimToEmpty(syxj[5]);
				
				bodys[count][12] = map.get(fields.get(6));
				bodys[count][13] = map.get(fields.get(7));
				
				// V 行之后补一行 HIDEMARK 分隔行
                if (syxj[0].trim().startsWith(SYSJV))
                {
    				// The separator takes the next index, so each group fills three consecutive
    				// rows.
    				count++;
    				bodys[count][0] = true;
    				
    				for(int j = 1; j < tableHeaderName.length; j++)
    				{
    					bodys[count][j] = HIDEMARK;
    				}
                }            
            }
            return bodys;
        }
        return bodys;
    }
    
	/**
	 * Removes the rows of all six tables whose xxdid matches, each statement built with
	 * quoteLiteral.
	 */
	private void deleteAll(String xxdid)
	{
		Connection conn = SqlUtil.getTCDataConnection(prefs);
		SqlUtil.delete("DELETE FROM CHINT_XXD_000 WHERE xxdid = " + quoteLiteral(xxdid));
		SqlUtil.delete("DELETE FROM CHINT_XXD_012 WHERE xxdid = " + quoteLiteral(xxdid));
		SqlUtil.delete("DELETE FROM CHINT_XXD_013 WHERE xxdid = " + quoteLiteral(xxdid));
		SqlUtil.delete("DELETE FROM CHINT_XXD_014 WHERE xxdid = " + quoteLiteral(xxdid));
		SqlUtil.delete("DELETE FROM CHINT_XXD_015 WHERE xxdid = " + quoteLiteral(xxdid));
		SqlUtil.delete("DELETE FROM CHINT_XXD_016 WHERE xxdid = " + quoteLiteral(xxdid));
		SqlUtil.free(conn);
		System.out.println("修改信息单 : 删除数据操作完成");
	}
	
	// 生成SQL字符串字面量，单引号按SQL规则转义
	private static String quoteLiteral(String value)
	{
		// e.g. a'b becomes 'a''b'; a null value becomes 'null' through String.valueOf.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	/**
	 * Creates the next revision of the target with saveAs, points XXDBH, XXDID and XXDBB at the
	 * new revision, and copies the old revision's rows under those keys; no spreadsheet is
	 * generated here.
	 */
	protected void reviseXXD()
	{
		try
		{
			TCComponentItemRevision itemRevision = ((TCComponentItemRevision)targetComponent);
			String newRev = itemRevision.getItem().getNewRev();
			TCComponentItemRevision newItemRevision = itemRevision.saveAs(newRev);
			XXDBH = itemRevision.getProperty("item_id");
			XXDID = session.componentToString(newItemRevision);
			XXDBB = newItemRevision.getProperty("item_revision_id");
			String oldXxdid = session.componentToString(itemRevision);
			reviseSaveAs(oldXxdid);
			System.out.println("信息单：修订数据操作完成");
			setAlwaysOnTop(false);
			MessageBox.post("信息单已修订","完成", MessageBox.INFORMATION);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			setAlwaysOnTop(false);
			MessageBox.post("操作异常，" + e.getMessage(), "", MessageBox.INFORMATION);
		}
	}

	/**
	 * Reads all rows of the six tables for the old xxdid, each through its own connection, then
	 * reinserts them with the current XXDBH, XXDBB, XXDID and XXDLX. In select and save-as modes
	 * it also fills the header fields and section arrays for createDataset.
	 */
	private void reviseSaveAs(String xxdid)
	{
		List<Map<String, Object>> projectInfos = SqlUtils.selectList(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_000", " xxdid = " + quoteLiteral(xxdid));
		List<Map<String, Object>> contractParams = SqlUtils.selectList(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_012", " xxdid = " + quoteLiteral(xxdid));
		List<Map<String, Object>> techDatas = SqlUtils.selectList(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_013", " xxdid = " + quoteLiteral(xxdid));
		List<Map<String, Object>> ecrzs = SqlUtils.selectList(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_014", " xxdid = " + quoteLiteral(xxdid));
		List<Map<String, Object>> notes = SqlUtils.selectList(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_015", " xxdid = " + quoteLiteral(xxdid));
		List<Map<String, Object>> packages = SqlUtils.selectList(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_016", " xxdid = " + quoteLiteral(xxdid));

		System.out.println("信息单：查询数据操作完成");
		
		if (select || saveas)
		{
			List<String> fields = Arrays.asList(new String[]{"CPXH","CPMC","HTMC","HTH","SL","FWBM"});
			for (Map<String, Object> map : projectInfos)
			{
				cpxh = getValue(map.get(fields.get(0)));
				cpmc = getValue(map.get(fields.get(1)));
				htmc = getValue(map.get(fields.get(2)));
				hth = getValue(map.get(fields.get(3)));
				sl = getValue(map.get(fields.get(4)));
				// With several header rows the last one's values are kept.
				selectFwbmS = getValue(map.get(fields.get(5))).split(";");
			}
			fields = Arrays.asList(new String[]{"XH","CPXH","DLB","ZQJ","RL","KZCC","SL","DZBS","YXCD","DKJB","GZH"});
			htcs = new String[contractParams.size()][11];
			getSaveAsData(contractParams, fields, htcs);

			fields = Arrays.asList(new String[]{"XH","PL","ZXBZ","CCZL","BZ","JGKZHM","TXXGSJ"});
			ygjssj = new String[techDatas.size()][7];
			getSaveAsData(techDatas, fields, ygjssj);
			
			fields = Arrays.asList(new String[]{"XH","TXSJ","TH","RZFS","ZS","SYSJ","LLZL","RZSM"});
			ecrz = new String[ecrzs.size()][8];
			getSaveAsData(ecrzs, fields, ecrz);
			
			fields = Arrays.asList(new String[]{"XH","WGKZGC","ZQ","DKCC","BZ"});
			zysx = new String[notes.size()][5];
			getSaveAsData(notes, fields, zysx);
			
			fields = Arrays.asList(new String[]{"XH","CCGG","SL","LH","BZXTH","CPFZFS"});
			bzx = new String[packages.size()][6];
			getSaveAsData(packages, fields, bzx);
		}	
		
		// Copies are written in the same table order the reads used, each through a new
		// connection.
		dataSaveAs(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_000", projectInfos);
		dataSaveAs(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_012", contractParams);
		dataSaveAs(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_013", techDatas);
		dataSaveAs(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_014", ecrzs);
		dataSaveAs(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_015", notes);
		dataSaveAs(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_016", packages);
		System.out.println("信息单：另存数据操作完成");
	}

	/**
	 * Copies column fields.get(j) of row i into obj[i][j], with missing values as ''; obj must
	 * have at least as many rows and columns as dataList and fields.
	 */
	protected void getSaveAsData(List<Map<String, Object>> dataList, List<String> fields, String[][] obj)
	{
		for (int i = 0; i < dataList.size(); i++)
		{
			Map<String, Object> map = dataList.get(i);
			for (int j = 0; j < fields.size(); j++)
			{
				String value = getValue(map.get(fields.get(j)));
				obj[i][j] = value;
			}
		}
	}
	
	private String getValue(Object obj)
	{
		String res = "";
		if (obj != null)
		{
			res = obj.toString();
		}
		return res;
	}

	/**
	 * Overwrites the key columns in each row map in place (XXDH for the header table, XXDBH for
	 * the others, plus XXDBB, XXDID and XXDLX) and inserts all rows in one batch; the other
	 * columns are copied as read, and an empty list inserts nothing.
	 */
	protected void dataSaveAs(Connection conn, String tableName, List<Map<String, Object>>  dataList)
	{
		if (CollectionUtils.isNotEmpty(dataList))
		{
			for (Map<String, Object> map : dataList)
			{
				if ("CHINT_XXD_000".equals(tableName))
				{
					map.put("XXDH", XXDBH);
				}
				else
				{
					map.put("XXDBH", XXDBH);
				}
				map.put("XXDBB", XXDBB);
				map.put("XXDID", XXDID);
				map.put("XXDLX", XXDLX);
			}
			
			SqlUtils.insertBatch(conn, tableName, dataList);
		}
	}
}
