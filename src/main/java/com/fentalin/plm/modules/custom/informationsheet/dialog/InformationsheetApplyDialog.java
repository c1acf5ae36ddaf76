/*
 * Drives a Teamcenter dialog that creates, edits, queries, revises and copies an information sheet
 * made of several editable Swing tables, a notes area, department checkboxes and two images. run
 * picks the path from the action: INSERT and UPDATE build the form and finish in onBoOk, SELECT
 * adds a query panel, and REVISE and SAVEAS work without the main form. The get* methods turn the
 * form into lists of column maps and stamp each map with the shared XXDBH, XXDBB, XXDID and XXDLX
 * fields. onBoSave writes those maps to seven database tables, and onBoCreateDataset fills an
 * Excel template from the same maps and attaches it, with the images, to the revision's
 * IMAN_specification relation. Those id fields must be set before any write, because every row and
 * every copy reads them at the moment it is made.
 */
package com.fentalin.plm.modules.custom.informationsheet.dialog;

import com.fentalin.plm.common.base.BaseDialog;
import com.fentalin.plm.common.util.ArrayUtils;
import com.fentalin.plm.common.util.CollectionUtils;
import com.fentalin.plm.common.util.LoggerUtils;
import com.fentalin.plm.common.util.SqlUtils;
import com.fentalin.plm.common.util.StringUtils;
import com.fentalin.plm.common.util.tc.TCComponentDatasetUtils;
import com.fentalin.plm.common.util.tc.TCComponentUtils;
import com.fentalin.plm.common.util.ui.JTableUtils;
import com.fentalin.plm.modules.custom.informationsheet.InformationsheetAction;
import com.fentalin.plm.modules.custom.informationsheet.helper.InformationsheetExcel;
import com.fentalin.plm.modules.custom.informationsheet.helper.InformationsheetHelper;
import com.fentalin.plm.modules.custom.informationsheet.helper.JTableUtil;
import com.fentalin.plm.modules.custom.informationsheet.helper.TableComboxRender;
import com.fentalin.plm.modules.custom.informationsheet.pojo.InformationsheetExcelVO;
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
import java.awt.Image;
import java.awt.Toolkit;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

/**
 * 申请生产信息单
 *
 */
public class InformationsheetApplyDialog extends BaseDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds this dialog so the anonymous listeners can pass it to the file choosers as their
	 * parent.
	 */
	private JDialog dialog;
	private TCSession session;
	/**
	 * The object the action works on: a project item in INSERT mode, a sheet revision (or a sheet
	 * item for SAVEAS) otherwise; setFormValue also reads its object_name and zt2_WBSNo when it
	 * seeds a new form.
	 */
	private InterfaceAIFComponent targetComponent;
	private InformationsheetAction action;
	
	boolean isEdit = false;//创建或编辑
	/**
	 * Set in UPDATE and REVISE from the WRITE privilege check and TCComponentUtils.isTCM; UPDATE
	 * disables saving when write access is missing or isTcm is true, while REVISE requires isTcm
	 * to be true and write access.
	 */
	boolean isWritable = false;
	boolean isTcm = false;
	/**
	 * True only in SELECT mode; it makes addMainPanle add the query panel and makes setFormValue
	 * seed a fully blank first row.
	 */
	boolean isSelect = false;
	
	/**
	 * Shared state that the get* methods and onBoSaveAs copy into every row map; UPDATE reads the
	 * values from the target, while onBoOk, searchWBS and onBoRevise overwrite them for the new
	 * object before anything is written.
	 */
	String  XXDBH = "";
	String  XXDBB = "";
	String  XXDID = "";//puid
	/**
	 * Fixed type value: it filters every query in selectXxdids, names the created item, selects
	 * the Excel template from the preference in onBoCreateDataset, and is stored with every row.
	 */
	String  XXDLX = "中压电压互感器信息单";
	
	/**
	 * Configuration lists keyed by names such as XXD000_FWBM or XXD018_HB; they supply the
	 * department checkbox labels and the choices of the combo-box columns.
	 */
	Map<String, List<String>> confMap;
	/**
	 * Preference values passed to SqlUtil.getTCDataConnection on every database access.
	 */
	String[] prefs;
	
	//一次绕制示意图
	private String sketchMapFilePath = "";
	/**
	 * Created once by addSketchMapPanel and refilled by refSketchMapImg; sketchMapFilePath holds
	 * the local file shown in it, and a blank path means there is no sketch, which onBoCheck
	 * reports.
	 */
	private JPanel sketchMapImgPanel = null;
	// 铭牌图
	private String mptImgFilePath = "";
	/**
	 * Created once by addNameplatePanel and refilled by refMptImg from mptImgFilePath, which is
	 * blank when no nameplate image exists.
	 */
	private JPanel mptImgPanel = null;

	// 发往部门
	JCheckBox checkBox[] = null;
	/**
	 * checkBox holds select-all at index 0, invert at index 1 and one box per configured
	 * department from index 2 on, all laid out in departPanel; getFwbm and onBoInitData only look
	 * at index 2 and above.
	 */
	JPanel departPanel = new JPanel(new PropertyLayout());

	/**
	 * Columns of the project search table. puid (3) and item_id (4) are hidden; the confirm button
	 * in searchWBS reads the WBS number from column 1 and the puid from column 3.
	 */
	private Object[] objProject = { "序号", "WBS号", "项目名称", "puid", "item_id" };

	// 查询表格
	private Object[] obj0 = { "序号", "信息单号", "版本号", "发布状态", "所有者", "puid" };
	// 产品关键参数
	private Object[] obj1 = { "产品型号", "产品名称", "合同名称", "合同号", "数量(台)" };
	// 合同参数
	private Object[] obj2 = { "序号", "物料编码", "技术参数", "数量", "铭牌型号", "铭牌，试验报告，说明书资料MSS" };

	// 有关技术数据
	private Object[] obj3 = { "序号", "海拔(m)", "污秽", "频率(HZ)", "绝缘水平(KV)", "标准", "环境温度℃", "电容器温度类别℃", "额定电压因数",
			"外形" };
	// 制造及采购按系统要求
	private Object[] obj4 = { "序号", "工序名称", "环氧筒（图号/规格）", "铁芯（图号/规格）", "匝数（段数×每段匝数）", "线径（型号，规格）", "并绕数量", "绕线宽度",
			"PMP纸规格", "每层匝数", "绕制层数", "绕制方式", "控制尺寸", "一次线圈绕制-备注" };
	/**
	 * Seven blank headers for the nameplate table, whose header is hidden: column 0 holds the row
	 * label and columns 1 to 6 hold values, the layout that getNameplateTable and onBoCheck read.
	 */
	private Object[] obj8 = { "", "", "", "", "", "", "" };
	/**
	 * Four seed rows for jTable8, built by addNameplateTablePanel with ecrzName, eddyName, zqjName
	 * and edscName in column 0; setFormValue adds them only when this array is not null.
	 */
	private Object[][] objAll = null;

	JScrollPane spProject  = null;
	JScrollPane sp0 = null;
	JScrollPane sp1 = null;
	JScrollPane sp2 = null;
	JScrollPane sp3 = null;
	JScrollPane sp4 = null;
	JScrollPane sp5 = null;
	JScrollPane sp6 = null;
	JScrollPane sp8 = null;

	JScrollPane spDepart = null;

	private JPanel projectJPanel0;
	// 表格中显示的
	private JPanel tableJPanel0;
	private JPanel tableJPanel3;
	private JPanel tableJPanel4;
	private JPanel tableJPanel6;
	private JPanel tableJPanel8;

	private JPanel zeroJPanel;
	private JPanel firstJPanel;
	private JPanel secondJPanel;
	private JPanel thirdJPanel;
	private JPanel forthJPanel;
	private JPanel fifthJPanel;
	private JPanel sixthJPanel;
	private JPanel sevenJPanel;
	private JPanel eighthJPanel;

	private JPanel buttonJPanel;

	// 关键信息填报内容
	JTable jTableProject = null;
	/**
	 * jTable0 lists query results; jTable1 to jTable4 and jTable8 hold the editable sections.
	 * jTable1 is read only at row 0 by onBoCheck, while the other tables may hold several rows.
	 */
	JTable jTable0 = null;
	JTable jTable1 = null;
	JTable jTable2 = null;
	JTable jTable3 = null;
	JTable jTable4 = null;
	JTable jTable5 = null;
	JTable jTable8 = null;

	/**
	 * Single free-text notes field; getNotes trims it and always yields exactly one row, even when
	 * the text is empty.
	 */
	JTextArea noteArea = new JTextArea(6, 38);

	JButton searchButton = new JButton("查询"),
			viewButton = new JButton("查看"),
			saveButton = new JButton("另存"),
			clearButton = new JButton("重置"),
			closeButton = new JButton("关闭"),
			addButton1 = new JButton("增加行"), 
			delButton1 = new JButton("删除行"),
			addButton2 = new JButton("增加行"), 
			delButton2 = new JButton("删除行"),
			addButton3 = new JButton("增加行"), 
			delButton3 = new JButton("删除行"),
			addButton4 = new JButton("上传图片"), 
			delButton4 = new JButton("删除图片"),
			okButton = new JButton("申请"),
			cancelButton = new JButton("取消"),
			uploadMptButton = new JButton("上传铭牌图");


	/**
	 * mainPanel stacks the section headers and bodies in rows 1 to 17 in initGUI; the first two
	 * numbers of each PropertyLayout constraint string place a component by row and column.
	 */
	JPanel mainPanel = new JPanel(new PropertyLayout());
	JPanel topPanel = new JPanel(new PropertyLayout());
	JPanel secondPanel = new JPanel(new PropertyLayout());
	JPanel thirdPanel = new JPanel(new PropertyLayout());
	JPanel forthPanel = new JPanel(new PropertyLayout());
	JPanel fifthPanel = new JPanel(new PropertyLayout());
	JPanel sixthPanel = new JPanel(new PropertyLayout());
	JPanel seventhPanel = new JPanel(new PropertyLayout());

	// 铭牌表单
	JTextField codeFiled = new JTextField(15);
	/**
	 * These text fields are laid out only by addNameplateFormPanel, but getNameplateForm,
	 * onBoReset, setComponentEnabled and onBoInitData read or set them either way.
	 */
	JTextField xhFiled = new JTextField(15);// 型号
	JTextField zxbzFiled = new JTextField(15);// 执行标准
	JTextField edycdyFiled = new JTextField(15);// 额定一次电压
	JTextField eddrFiled = new JTextField(15);// 额定电容
	JTextField edjyspFiled = new JTextField(15);// 额定绝缘水平
	JTextField wdfwFiled = new JTextField(15);// 温度范围
	JTextField sjdrbhFiled = new JTextField(15);// 上节电容编号
	JTextField pgjlFiled = new JTextField(15);// 爬高距离
	JTextField hbFiled = new JTextField(15);// 海拔
	JTextField xjdrbhFiled = new JTextField(15);// 下节电容编号
	JTextField edplFiled = new JTextField(15);// 额定频率
	JTextField zzlFiled = new JTextField(15);// 总重量
	JTextField cpbhFiled = new JTextField(15);// 产品编号
	JTextField zzrqFiled = new JTextField(15);// 制造日期
	JTextField eddyysFiled = new JTextField(15);// 额定电压因数
	JTextField uprFiled = new JTextField(15);// Upr/额定时间

	/**
	 * Row labels for column 0 of the nameplate table; onBoInitData puts them back when it rebuilds
	 * the rows, and onBoCheck uses them in its messages.
	 */
	String ecrzName = "二次绕组";
	String eddyName = "额定电压(V)";
	String zqjName = "准确级";
	String edscName = "额定输出(VA)";

	/**
	 * Latch shared by onBoCheck and onBoCheckNull: once it is false, later onBoCheckNull calls
	 * post nothing and keep returning false.
	 */
	boolean check = false;// 检查标志
	/**
	 * Cached trimmed values of the nameplate text fields, refreshed by onBoCheck and
	 * getNameplateForm just before use.
	 */
	String XH = ""; // 型号
	String EDYCDY = ""; // 额定一次电压
	String EDJYSP = ""; // 额定绝缘水平
	String SJDRBH = ""; // 上节电容编号
	String XJDRBH = ""; // 下节电容编号
	String CPBH = ""; // 产品编号
	String EDDYYS = ""; // 额定电压因数
	String EDSJ = ""; // Upr/额定时间
	String ZXBZ = "";// 执行标准
	String EDDR = "";// 额定电容
	String WDFW = "";// 温度范围
	String PGJL = "";// 爬高距离
	String HB = "";// 海拔
	String EDPL = "";// 额定频率
	String ZZMB = "";// 制造日期
	String ZZL = "";// 总重量

	/**
	 * @param application
	 * @param session
	 * @param targetComponent
	 * @param action
	 */
	public InformationsheetApplyDialog(AbstractAIFApplication application, TCSession session,
			InterfaceAIFComponent targetComponent, InformationsheetAction action) {
		// The constructor builds no widgets; run decides, per action, whether the form is shown at
		// all.
		super(application);
		this.dialog = this;
		this.session = session;
		this.targetComponent = targetComponent;
		this.action = action;
		
		// confMap and prefs are loaded once here, so every later combo box, checkbox list and
		// database connection uses these same values.
		confMap = InformationsheetHelper.getConfMapPZ004(session);
		prefs = ChintPreferenceUtil.getPreferences("database_tc", session);
	}

	@Override
	public void run() {
		try {
			// Each branch validates the target before it calls super.run. REVISE and SAVEAS never
			// call super.run: they finish through onBoRevise or through the separate WBS window
			// opened by searchWBS.
			switch(this.action){
			case INSERT://创建申请
				// INSERT accepts an item or an object of type ZT2_ProjectItem, because the new
				// sheet takes its number from that project's WBS number and is linked under it.
				if (targetComponent instanceof TCComponentItem || "ZT2_ProjectItem".equals(targetComponent.getType())) {
					isEdit = false;
					super.run();
				}else{
					setAlwaysOnTop(false);
					MessageBox.post("请选择项目零组件","",2);
					return;
				}
				break;
			case UPDATE:
				// The revision supplies the ids that the later save reuses; XXDID is the session
				// string of the revision and becomes the key of every database row.
				if (targetComponent instanceof TCComponentItemRevision || "ZT2_XXDRevision".equals(targetComponent.getType())) {
					TCComponentItemRevision itemRevision = (TCComponentItemRevision)this.targetComponent;
					this.XXDBH = itemRevision.getProperty("item_id");
					this.XXDBB = itemRevision.getProperty("item_revision_id");
					this.XXDID = session.componentToString(this.targetComponent);
					this.isEdit = true;
					this.isTcm = TCComponentUtils.isTCM((TCComponentItemRevision) this.targetComponent);
					this.isWritable = session.getTCAccessControlService().checkPrivilege(itemRevision.getItem(), "WRITE");
					if(this.isEdit){
						this.okButton.setText("保存");
					}
					// Saving is blocked when the user lacks WRITE on the item or when isTCM
					// reports true, but the form still opens so its content can be viewed.
					if(!this.isWritable||this.isTcm){
						this.okButton.setEnabled(false);
					}
					// Images are downloaded before super.run so that the image panels built
					// afterwards can show them from sketchMapFilePath and mptImgFilePath.
					initImage(itemRevision);// 编辑和查询 图片
					super.run();
				}else{
					setAlwaysOnTop(false);
					MessageBox.post("请选择生产信息传递通知单版本","",2);
					return;
				}
				break;
			case SELECT://查询
				// SELECT hides the apply, cancel and nameplate upload buttons, so results are
				// handled only through the query panel buttons.
				this.isSelect = true;
				if(isSelect){
					this.okButton.setVisible(false);
					this.cancelButton.setVisible(false);
					this.uploadMptButton.setVisible(false);
				}
				super.run();
				break;
			case REVISE:
				//修订生产信息传递通知单”的申请条件： 1）	零组件行选择了一个记录，且是”版本”类型的零组件 2）	所选的”版本”类型的零组件的发布状态为“已发布”
				if (!(targetComponent instanceof TCComponentItemRevision) && !"ZT2_XXDRevision".equals(targetComponent.getType())) {
					setAlwaysOnTop(false);
					MessageBox.post("请选择生产信息传递通知单版本","",2);
					return;
				}

				// Revising requires isTCM to be true and WRITE access, checked in that order, so
				// the first failing condition is the one reported.
				isTcm = TCComponentUtils.isTCM((TCComponentItemRevision) this.targetComponent);
				isWritable = session.getTCAccessControlService().checkPrivilege(((TCComponentItemRevision) this.targetComponent).getItem(), "WRITE");
				if (!isTcm) {
					setAlwaysOnTop(false);
					MessageBox.post("请选择生产信息传递通知单已发布的版本","",2);
					return;
				} else if (!isWritable) {
					setAlwaysOnTop(false);
					MessageBox.post("当前用户没有对对象的写权限","",2);
					return;
				} else {
					onBoRevise();
				}
				break;
			case SAVEAS://另存
				TCComponentItemRevision target = null;
				String objType = targetComponent.getType();
				// An item resolves to its latest revision, and a revision is used as it is. The
				// images are downloaded so the copy can reattach them, and the WBS window then
				// picks the destination project.
				if (ZT2_XXD.XXDLX.equals(objType) || ZT2_XXD.XXDREVLX.equals(objType)) {
					if(ZT2_XXD.XXDLX.equals(objType)){
						try {
							target = ((TCComponentItem)targetComponent).getLatestItemRevision();
						} catch (TCException e) {
							e.printStackTrace();
						}
					}else{
						target = (TCComponentItemRevision)targetComponent;
					}
					initImage(target);// 编辑和查询 图片
					String puid = this.session.componentToString(target);
					searchWBS(puid);
				}else{
					MessageBox.post("请选择生产信息传递通知单版本","",2);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Any exception from the branches, including failed casts or property reads, ends in a
			// single message box that carries the exception text.
			e.printStackTrace();
			setAlwaysOnTop(false);
			MessageBox.post("操作异常，"+e.getMessage(), "", 2);
		}
	}
	
	/**
	 * Looks through the IMAN_specification datasets for ones named 示意图 and 铭牌图 and downloads each
	 * to a local path. The paths are reset only when at least one dataset exists, and if a name
	 * occurs twice the later one wins. These are the names onBoCreateDataset gives the image
	 * datasets it attaches.
	 */
	protected void initImage(TCComponentItemRevision itemRevision) throws TCException {
		TCComponent components[] = itemRevision.getRelatedComponents("IMAN_specification");
		if(components == null || components.length <= 0)
			return;
		this.sketchMapFilePath = "";
		this.mptImgFilePath = "";
		for (int i = 0; i < components.length; i++) {
			String name = components[i].getProperty("object_name");
			if ("示意图".equals(name)) {
				this.sketchMapFilePath = TCComponentDatasetUtils.downLoadFile(components[i]);
			}
			if ("铭牌图".equals(name)) {
				this.mptImgFilePath = TCComponentDatasetUtils.downLoadFile(components[i]);
			}
		}
	}

	/**
	 * 初始化主界面
	 */
	protected void initGUI() {
		setTitle("申请生产信息单");
		zeroJPanel = new JPanel(new PropertyLayout());
		firstJPanel = new JPanel(new PropertyLayout());
		secondJPanel = new JPanel(new PropertyLayout());
		thirdJPanel = new JPanel(new PropertyLayout());
		forthJPanel = new JPanel(new PropertyLayout());
		fifthJPanel = new JPanel(new PropertyLayout());
		sixthJPanel = new JPanel(new PropertyLayout());
		sevenJPanel = new JPanel(new PropertyLayout());
		eighthJPanel = new JPanel(new PropertyLayout());
		buttonJPanel = new JPanel(new FlowLayout());
		
		topPanel.add("1.1.left.top", new JLabel("   正泰电气股份有限公司          "));
		topPanel.add("1.2.left.top", new JLabel("   互感器制造部生产信息传递通知单                  "));

		// addCheckbox must run first because it creates spDepart, which is added to the east side
		// below; addMainPanle must come before setFormValue, which adds rows to the tables it
		// creates.
		addCheckbox();
		addMainPanle();
		
		// A new sheet gets blank seed rows, while an edited sheet loads its rows from the database
		// by XXDID.
		setFormValue(this.isEdit?this.XXDID:"");

		mainPanel.add("1.1.left.top", zeroJPanel);
		mainPanel.add("2.1.left.top", topPanel);
		mainPanel.add("3.1.left.top", firstJPanel);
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
		mainPanel.add("14.1.left.top", seventhPanel);
		mainPanel.add("15.1.left.top", sevenJPanel);
		mainPanel.add("16.1.left.top", eighthJPanel);
		mainPanel.add("17.1.left.top", buttonJPanel);

		setLayout(new BorderLayout());// 布局管理器
		JScrollPane jsp = new JScrollPane(mainPanel);
		// The screen size is only logged; the scroll pane and the dialog use fixed preferred
		// sizes.
		int screenW = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() - 100;
		int screenH = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight() - 80;
		LoggerUtils.debug("屏幕分辨率宽度: " + screenW);
		LoggerUtils.debug("屏幕分辨率高度: " + screenH);
		jsp.setPreferredSize(new Dimension(1100, 700));// 大小
		jsp.getVerticalScrollBar().setUnitIncrement(20);//设置每次滚动的距离
		add(jsp, BorderLayout.CENTER);// 滚动面板放在窗口中间
		setPreferredSize(new Dimension(1210, 700));// 界面大小
		add(spDepart, BorderLayout.EAST);
		setVisible(true);
		setBackground(Color.lightGray);
		add(new JLabel(""), BorderLayout.WEST);
		centerToScreen();// 屏幕居中
		pack();
		showDialog();
		// Set after showDialog; most message-box calls elsewhere first clear this flag so the
		// message is not hidden behind the dialog.
		setAlwaysOnTop(true);	//对话框最前面显示
		
		LoggerUtils.debug("信息单：页面初始化完成");
	}
	
	
	/**
	 * 发往部门 
	 */
	private void addCheckbox() {
		// The two control boxes come before the departments, so three configured departments give
		// a five-entry array that fills rows 2 to 6 of departPanel, under the label in row 1.
		List<String> fwbmList = confMap.get("XXD000_FWBM");
		String fwbms[] = fwbmList.toArray(new String[0]);
		checkBox = new JCheckBox[fwbms.length + 2];
		for (int i = 0; i < fwbms.length + 2; i++)
			checkBox[i] = new JCheckBox();
		checkBox[0].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onBoCheckAll();
			}
		});
		checkBox[1].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onBoCheckReverse();
			}
		});
		checkBox[0].setText("全选");
		checkBox[0].setSelected(false);
		checkBox[1].setText("反选");
		checkBox[1].setSelected(false);
		for (int i = 0; i < fwbms.length; i++) {
			checkBox[i + 2].setText(fwbms[i]);
		}
		departPanel.add("1.1.left.top", new JLabel("发往部门"));
		for (int i = 0; i < checkBox.length; i++) {
			departPanel.add((2 + i) + ".1" + ".left.top", checkBox[i]);
		}
		spDepart = new JScrollPane(departPanel);
		spDepart.setPreferredSize(new Dimension(100, 100));
	}
	
	

	/**
	 * The header is added to panel and then to newPanel. A Swing component has only one parent, so
	 * the second add moves the header, leaving it directly above the table inside newPanel, which
	 * sits in column 2 of row 1.
	 */
	private void addTableToPanel(JTable table, JPanel panel) {
		JTableHeader tableHeader = table.getTableHeader();// 标题
		panel.add(tableHeader);
		JPanel newPanel = new JPanel(new PropertyLayout());
		newPanel.add("1.1.left.top", tableHeader);
		newPanel.add("2.1.left.top", table);
		panel.add("1.1.left.top", new JLabel(""));
		panel.add("1.2.left.top", newPanel);
	}

	/**
	 * 组织主界面数据
	 */
	private void addMainPanle() {
		// The query panel exists only in SELECT mode; the other sections are always built in this
		// order, each filling the header and body panels that initGUI stacks.
		if (isSelect)
			addQueryPanel();
		addProjectInfoPanel();
		addContractParamPanel();
		addTechDataPanel();
		addSystemRequirePanel();
		addSketchMapPanel();
		addNotesPanel();
		addNameplatePanel();
		addToolbarPanel();
	}

	/**
	 * zeroPanel: 查询
	 */
	private void addQueryPanel() {
		zeroJPanel.add("1.1.left.top", new JLabel(""));
		zeroJPanel.add("1.2.left.top", new JLabel("查询结果"));
		zeroJPanel.add("1.3.left.top", searchButton);
		zeroJPanel.add("1.4.left.top", viewButton);
		zeroJPanel.add("1.5.left.top", saveButton);
		zeroJPanel.add("1.6.left.top", clearButton);
		zeroJPanel.add("1.7.left.top", closeButton);
		// Column 5 holds the revision puid. It is hidden from view, but the view and save-as
		// buttons read it by index 5.
		jTable0 = JTableUtil.getjTable1(jTable0, null, obj0, null, obj0.length, new Integer[] { 0, 1, 2, 3, 4, 5 });
		jTable0.setDefaultRenderer(Object.class, new TableComboxRender());
		jTable0.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
			}
		});
		// 隐藏 puid
		JTableUtils.hideColumn(jTable0,new int[] {5});
		sp0 = new JScrollPane(jTable0);
		sp0.setPreferredSize(new Dimension(obj0.length * 100, 180));
		zeroJPanel.add("2.1.right.top", new JLabel());
		tableJPanel0 = new JPanel(new BorderLayout());
		tableJPanel0.add(sp0, BorderLayout.CENTER);
		zeroJPanel.add("2.2.right.top", tableJPanel0);
		
		//查询结果
		final Map<String, TCComponentItemRevision> selectedItemRevisions = new LinkedHashMap<String, TCComponentItemRevision>();
		// The search fills selectedItemRevisions with the revision for each result puid, so the
		// view button can load images without another lookup; entries from earlier searches stay
		// in the map.
		searchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Pending cell edits are committed first, so the criteria read from the tables
				// include any text that is still being typed.
				onBoStopEditing();
				JTableUtils.clear(jTable0);
				List<String> retXxdids = new ArrayList<String>();
				boolean bool = selectXxdids(retXxdids);
				if(!bool){
					setAlwaysOnTop(false);
					MessageBox.post("没有满足查询条件的结果", "", 2);
					return;
				}
				
				// The matching ids become an IN condition on the 000 header table, ordered by XXDH
				// and XXDBB so the revisions of one sheet appear together.
				String where = SqlUtils.createInSql("XXDID", retXxdids.toArray(new String[0]))+" ORDER BY XXDH, XXDBB ";
				List<Map<String, Object>> projectInfoResults = SqlUtils.selectList(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_000", where);
				if(CollectionUtils.isNotEmpty(projectInfoResults)){
					List<String> fields = Arrays.asList(new String[] {"序号","XXDH","XXDBB","发布状态","所有者","XXDID"});
					for (Map<String, Object> map : projectInfoResults) {
					   String xxdid = getValue(map.get("XXDID"));
					   //版本
					   TCComponentItemRevision itemRevision = null;
					   String status = "";
					   String ou = "";
					   try {
						// Status is the object_string of the first release status and stays blank
						// when the revision has none; a failed lookup leaves status and owner
						// blank but still adds the row.
						itemRevision = (TCComponentItemRevision)session.stringToComponent(xxdid);
						TCComponent comps[] = itemRevision.getRelatedComponents("release_status_list");
						if(comps.length>0){
							status = comps[0].getProperty("object_string");
						}
						ou = itemRevision.getRelatedComponent("owning_user").getProperty("person");
					} catch (TCException ex) {
						ex.printStackTrace();
					}
				      selectedItemRevisions.put(xxdid,itemRevision);
						Object[] rowData = new Object[fields.size()];
						for (int i = 0; i < fields.size(); i++) {
							String name = fields.get(i);
							String value = "";
							//序号
							if("序号".equals(name)){
								// The row number is the current row count plus one, so the first
								// result shows 1 and the third shows 3.
								value = (JTableUtils.getTableModel(jTable0).getRowCount()+1)+"";
							}else if("发布状态".equals(name)){
							 value = status;
						  }else if("所有者".equals(name)){
								value = ou;
							}else {
							// XXDH, XXDBB and XXDID come straight from the database row; XXDID
							// fills the hidden puid column.
							value = getValue(map.get(name));
							}
							rowData[i] = value;
						}
						JTableUtils.getTableModel(jTable0).addRow(rowData);
                     }
				 }
				}
		});
		
		//查看
		viewButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Viewing makes the form read-only, replaces the section tables with the chosen
				// sheet's rows through setFormValue, then reloads both images; a blank path clears
				// the matching image panel.
				int row = jTable0.getSelectedRow();
				if (row > -1) {
					setComponentEnabled(false);
					String puid = jTable0.getValueAt(row, 5).toString();
					JTableUtils.clear(jTable1);
					JTableUtils.clear(jTable2);
					JTableUtils.clear(jTable3);
					JTableUtils.clear(jTable4);					
					JTableUtils.clear(jTable8);
					
					setFormValue(puid);
					
					//初始化 图片
					try {
						// Uses the revision cached by the last search. Any failure here is only
						// printed, so the table data still shows, just without images.
						TCComponentItemRevision itemRevision = selectedItemRevisions.get(puid);
						TCComponent components[] = itemRevision.getRelatedComponents("IMAN_specification");
						if(components!=null && components.length > 0){
							sketchMapFilePath = "";
							mptImgFilePath = "";
							for (int i = 0; i < components.length; i++) {
								String name = components[i].getProperty("object_name");
								if ("示意图".equals(name)) {
									sketchMapFilePath = TCComponentDatasetUtils.downLoadFile(components[i]);
								}
								if ("铭牌图".equals(name)) {
									mptImgFilePath = TCComponentDatasetUtils.downLoadFile(components[i]);
								}
							}
						}
						refSketchMapImg(sketchMapFilePath);
						refMptImg(mptImgFilePath);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				   }
			   }

		});
		
		//另存
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Save-as only opens the WBS window for the selected result; the copy itself
				// happens in that window's confirm button.
				int row = jTable0.getSelectedRow();
				if (row > -1) {
					setAlwaysOnTop(false);
					String puid = jTable0.getValueAt(jTable0.getSelectedRow(), 5).toString();
					searchWBS(puid);
				} else {
					MessageBox.post("请先选择要另存的目标项目", "", 2);
				}
			}

		});
		
		//重置
		clearButton.addActionListener(new ActionListener() {
			// Reset clears and reseeds the tables and fields, then makes them editable again,
			// undoing the read-only state that the view button sets.
			public void actionPerformed(ActionEvent e) {
				onBoReset();
				setComponentEnabled(true);
			}

		});
		
		//关闭
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}

		});
		
	}
	
	//从已有的信息单中查询符合条件的信息单
	private boolean selectXxdids(List<String> retXxdids){
		// Narrows the candidate ids section by section. The header search gives the starting set;
		// each later section with at least one filled cell intersects it, and the method returns
		// false as soon as a section leaves nothing. For example, a header match of {A,B,C} and a
		// contract match of {B,C,D} leave {B,C}, and a blank tech-data row is skipped and keeps
		// {B,C}.
		List<String> lastXxdids = new ArrayList<String>();
		List<String> tempXxdids = new ArrayList<String>();
		
		//1、产品关键需求查询信息单
		boolean bool = selectXxdids(getProjectInfo(),"CHINT_XXD_000",
				Arrays.asList(new String[] {"CPXH", "CPMC", "HTMC", "HTH", "SL" }),lastXxdids);
		// The header search always runs when jTable1 has a row, because the type condition alone
		// makes its where clause non-empty.
		if(bool && CollectionUtils.isEmpty(lastXxdids)){
			return false;
		}
		
		//2、合同参数
		bool = selectXxdids(getContractParam(),"CHINT_XXD_017",
				Arrays.asList(new String[] {"XH-", "WLBM", "JSCS", "SL", "MPXH", "MSS" }),tempXxdids);
		// The key XH- matches none of the map keys, so the row-number column never becomes a
		// search condition.
		if(bool){
			if(CollectionUtils.isEmpty(tempXxdids))
				return false;
			// Intersection keeps only ids found by both searches; the temporary list is cleared so
			// the next section starts from empty.
			lastXxdids = (List<String>)CollectionUtils.intersection(lastXxdids,tempXxdids);
			tempXxdids.clear();
			if(CollectionUtils.isEmpty(lastXxdids))
				return false;
		}
		
		//3、技术参数
		bool = selectXxdids(getTechData(),"CHINT_XXD_018",
				Arrays.asList(new String[] {"XH-", "HB", "WH", "PL", "HYSP", "BZ","HJWD","DRQWDLB","WDDYYS","WX"}),tempXxdids);
		if(bool){
			if(CollectionUtils.isEmpty(tempXxdids))
				return false;
			lastXxdids = (List<String>)CollectionUtils.intersection(lastXxdids,tempXxdids);
			tempXxdids.clear();
			if(CollectionUtils.isEmpty(lastXxdids))
				return false;
		}
		
	    //4、系统要求
		bool = selectXxdids(getSystemRequire(),"CHINT_XXD_019",
				Arrays.asList(new String[] {"XH-", "GXMC", "HYT", "TX", "ZS","XJ","BRSL","RXKD","PMPZGG","MCZS","RZCS","RZFS","KZCC","YCBZ"}),tempXxdids);
		if(bool){
			if(CollectionUtils.isEmpty(tempXxdids))
				return false;
			lastXxdids = (List<String>)CollectionUtils.intersection(lastXxdids,tempXxdids);
			tempXxdids.clear();
			if(CollectionUtils.isEmpty(lastXxdids))
				return false;
		}
		
		//6、注意事项
		bool = selectXxdids(getNotes(),"CHINT_XXD_020",
				Arrays.asList(new String[] {"ZYSX"}),tempXxdids);
		if(bool){
			if(CollectionUtils.isEmpty(tempXxdids))
				return false;
			lastXxdids = (List<String>)CollectionUtils.intersection(lastXxdids,tempXxdids);
			tempXxdids.clear();
			if(CollectionUtils.isEmpty(lastXxdids))
				return false;
		}
		
	    //7、铭牌表单
		bool = selectXxdids(getNameplateForm(),"CHINT_XXD_021",
				Arrays.asList(new String[] {"XH", "EDYCDY", "EDJYSP", "SJDRBH", "XJDRBH","CPBH","EDDYYS","EDSJ",
						"ZXBZ","EDDR","WDFW","PGJL","HB","EDPL","ZZMB","ZZL"}),tempXxdids);
		if(bool){
			if(CollectionUtils.isEmpty(tempXxdids))
				return false;
			lastXxdids = (List<String>)CollectionUtils.intersection(lastXxdids,tempXxdids);
			tempXxdids.clear();
			if(CollectionUtils.isEmpty(lastXxdids))
				return false;
		}
		
		// Results reach the caller's list only after every section has passed.
		for (String id : lastXxdids) {
			retXxdids.add(id);
		}
		return true;
	}
	
	/**
	 * 根据参数查询信息单
	 * @param paramList
	 * @param tableName
	 * @param fields
	 * @param xxdids
	 */
	private boolean selectXxdids(List<Map<String,Object>> paramList,String tableName,List<String> fields,List<String> xxdids){
		// Uses only the first row of paramList. Each non-blank field becomes an equality condition
		// with single quotes doubled, so a'b becomes 'a''b'. The return value says whether a query
		// ran, not whether it found anything; found ids are appended to xxdids.
		boolean bool = false;
		if(CollectionUtils.isNotEmpty(paramList)){
			StringBuffer where = new StringBuffer();
			Map<String, Object> map = paramList.get(0);
			for (String name : fields) {
				String value = getValue(map.get(name));
				if(!StringUtils.isBlank(value)){
					// 转义单引号，防止SQL注入
					where.append(" and "+name+" = '"+value.replace("'", "''")+"' ");
				}
			}
			// The header table always gets the type condition; other tables get it only when a
			// field has already produced a condition, so a blank section runs no query.
			if("CHINT_XXD_000".equals(tableName)){
				where.append(" and xxdlx = '"+XXDLX+"'");
			}else if(where.length()>0){
				where.append(" and xxdlx = '"+XXDLX+"'");
			}
			
			if(where.length()>0){
				bool = true;
				List<Map<String, Object>> projectInfoResults = SqlUtils.selectList(SqlUtil.getTCDataConnection(prefs), tableName, 
						where.toString(), Arrays.asList(new String[] {"XXDID"}));
				if(CollectionUtils.isNotEmpty(projectInfoResults)){
					for (Map<String, Object> values: projectInfoResults) {
						String xxdid = getValue(values.get("XXDID"));
						if(StringUtils.isNotBlank(xxdid)){
							xxdids.add(xxdid);
						}
					}
				}
			}
		}
		return bool;
	}
	
	
	
	/**
	 * 查询WBS 
	 */
	protected void searchWBS(String puid){
		// Opens a separate frame in which the user finds a project by WBS number and confirms the
		// one into which the sheet identified by puid is copied. The frame uses absolute
		// positioning, so every component's bounds are set by hand.
		JFrame f = new JFrame();
		f.setBounds(400, 100, 600, 400);
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);// 关闭时，只关闭当前页面
		f.setResizable(false);
		Container c = f.getContentPane();
		c.setLayout(null);

		iTextField field = new iTextField();
		field.setBounds(40, 15, 300, 30);  
		c.add(field);

		JButton btn_search = new JButton("查询");
		btn_search.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String wbs = field.getText();
				if (StringUtils.isNotBlank(wbs)) {
					searchProject(wbs);
				} else {
					MessageBox.post("请输入查询的WBS号", "", 2);
				}
			}
		});
		// 另存
		JButton btn_1 = new JButton("确定");
		btn_1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Values come from the selected project row: column 1 is the WBS number and the
				// hidden column 3 is the project puid.
				int selectProject = jTableProject.getSelectedRow();
				if(selectProject==-1){
					MessageBox.post("请先选择要另存的目标项目", "", 2);
					return;
				}else{
					try {
						//另存成新的信息单
						String projectWbs = jTableProject.getValueAt(selectProject, 1).toString();
						String projectPuid = jTableProject.getValueAt(selectProject, 3).toString();
						//1、XXDBH
						String xxdh = InformationsheetHelper.genXXDBH(session, projectWbs, projectPuid);
						// The new item id is generated from the chosen project's WBS number and
						// puid, and the old revision is saved as that item.
						TCComponentItemRevision oldItemRevision = (TCComponentItemRevision)session.stringToComponent(puid);
						TCComponentItemRevision newItemRevision = oldItemRevision.saveAsItem(xxdh,(String)null).getLatestItemRevision();
						//先去除数据集
						TCComponent[] datasets = newItemRevision.getRelatedComponents("IMAN_specification");
						// The copied revision's datasets are cut from the relation and deleted,
						// last index first, so the regenerated Excel and images do not sit beside
						// copies of the old ones. onBoCreateDataset skips this removal here
						// because isEdit is false on this path.
						for (int i = datasets.length-1; i >=0; i--) { 
							TCComponentDataset dataset = (TCComponentDataset)datasets[i];
							newItemRevision.cutOperation("IMAN_specification", new TCComponent[]{dataset});
							dataset.delete();
						}
						// The shared ids now point at the new revision. They must be set before
						// onBoCreateDataset and onBoSaveAs, which stamp them into the file name
						// and into every copied row.
						XXDBH = newItemRevision.getProperty("item_id");
						XXDID = session.componentToString(newItemRevision);
						XXDBB = newItemRevision.getProperty("item_revision_id");
						//2、创建数据集
						String oldXxdid = session.componentToString(oldItemRevision);
						// Passing the old id makes the Excel get filled from the old sheet's
						// database rows rather than from the form.
						onBoCreateDataset(newItemRevision,oldXxdid);
						// 另存数据
						onBoSaveAs(oldXxdid);
						
						// 3.项目对应 更改单及联络单
						TCComponent projectItem = (TCComponent)session.stringToComponent(projectPuid);
						// The new item is added to the contents of each folder named 更改单及联络单 under
						// the project's 项目监控 reference, the same linking that onBoCreateItem does
						// for new sheets.
						LoggerUtils.debug("项目：" + projectItem.getProperty("zt2_ProjectNo"));
						if (projectItem instanceof TCComponentItem) {
							TCComponent ddysCmps[] = ((TCComponentItem) projectItem)
									.getRelatedComponents("IMAN_reference");
							for (TCComponent cmp : ddysCmps) {
								if ("项目监控".equals(cmp.getProperty("object_name"))) {
									TCComponent conts[] = cmp.getRelatedComponents("contents");
									for (TCComponent cont : conts) {
										if ("更改单及联络单".equals(cont.getProperty("object_name"))) {
											cont.add("contents", newItemRevision.getItem());
										}
									}
								}
							}
						}
						LoggerUtils.debug("信息单：修订数据操作完成");
						
						//4、刷新提示
						f.dispose();
						setAlwaysOnTop(false);
						MessageBox.post("信息单另存完成，信息单编号："+XXDBH,"完成", 2);
						
					} catch (Exception ex) {
						ex.printStackTrace();
						setAlwaysOnTop(false);
						MessageBox.post("操作异常，"+ex.getMessage(), "", 2);
					}
				}
			}
		});
		

		btn_search.setBounds(350, 15, 100, 30);
		btn_1.setBounds(460, 15, 100, 30);
		
		// 申请 项目结果
		projectJPanel0 = new JPanel(new BorderLayout());
		// jTableProject is rebuilt each time the window opens, so the confirm button always reads
		// the table in the latest window.
		jTableProject = JTableUtil.getjTable(jTableProject, null, objProject, null, objProject.length, new Integer[] { 0, 1, 2, 3, 4 });
		jTableProject.setDefaultRenderer(Object.class, new TableComboxRender());
		jTableProject.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
			}
		});
		JTableUtils.hideColumn(jTableProject,new int[]{3,4});
		spProject = new JScrollPane(jTableProject);
		spProject.setPreferredSize(new Dimension(objProject.length * 100, 180));
		projectJPanel0.add(spProject, BorderLayout.CENTER);
		projectJPanel0.setBounds(40, 50, 500, 300);
		c.add(btn_search);
		c.add(btn_1);
		c.add(projectJPanel0);
		f.setVisible(true);
		JTableUtils.clear(jTableProject);
	}
	
	
	
	/**
	 * 查询项目 
	 */
	protected void searchProject(String wbsCode){
		try {
			// Runs the saved query 查询项目 on the WBS number; each hit becomes a row of sequence
			// number, zt2_WBSNo, object_name, puid and item_id, in that column order.
			TCComponent comps[] = session.search("查询项目", new String[] {"WBS号"}, new String[] {wbsCode});
			if(!ArrayUtils.isEmpty(comps)){
				String[][] infos = new String[comps.length][5];
				for (int i = 0; i < infos.length; i++) {
					TCComponent project = comps[i];
					String xh = (i+1)+"";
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
				if (jTableProject != null) {
					int rowCount = jTableProject.getRowCount();
					// Rows are removed from the last index down, so a removal never shifts the
					// indexes still to be removed.
					for (int i = rowCount-1;i>=0;i--) {
						((DefaultTableModel)jTableProject.getModel()).removeRow(i);
					}
				}
				jTableProject = JTableUtil.getjTable(jTableProject, null, objProject, null, objProject.length, new Integer[] { 0, 1, 2, 3, 4 });
				for (int i=0;i<infos.length;i++){
					((DefaultTableModel) jTableProject.getModel()).addRow(infos[i]);
				}
			}else{
				JTableUtils.clear(jTableProject);
				setAlwaysOnTop(false);
				MessageBox.post("没有查询到项目","",2);
			}
		} catch (Exception e) {
			// Errors are only printed, and the table keeps whatever it showed before.
			e.printStackTrace();
		}
	}

	/**
	 * firstPanel: 项目关键需求
	 */
	private void addProjectInfoPanel() {

		// The product model and product name columns offer the configured lists; the table has a
		// single row, which setFormValue seeds and onBoCheck reads.
		jTable1 = JTableUtil.getjTable1(jTable1, null, obj1, null, obj1.length, null);

		jTable1.setDefaultRenderer(Object.class, new TableComboxRender());
		jTable1.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {

			}
		});
		JTableUtils.setColumnAsComboBox(jTable1, 0, confMap.get("XXD000_CPXH"));
		JTableUtils.setColumnAsComboBox(jTable1, 1, confMap.get("XXD000_CPMC"));

		sp1 = new JScrollPane(jTable1);
		sp1.setPreferredSize(new Dimension(obj1.length * 100, 60));

		addTableToPanel(jTable1, firstJPanel);
	}

	/**
	 * secondPanel：一、合同参数
	 */
	private void addContractParamPanel() {
		secondPanel.add("1.1.left.top", new JLabel(""));
		secondPanel.add("1.2.left.top", new JLabel("一、合同参数"));
		secondPanel.add("1.3.left.top", addButton1);
		secondPanel.add("1.4.left.top", delButton1);

		addButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JTableUtils.addLine(jTable2, obj2, null, -1);
			}
		});
		delButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JTableUtils.delLine(jTable2, obj2, null, -1);
			}
		});

		// Column 5 offers the XXD017_CPXH list; column 0 holds the row number.
		jTable2 = JTableUtil.getjTable(jTable2, null, obj2, null, obj2.length, new Integer[] { 0 });
		JTableUtils.setColumnAsComboBox(jTable2, 5, confMap.get("XXD017_CPXH"));
		jTable2.setDefaultRenderer(Object.class, new TableComboxRender());
		jTable2.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
			    //物料编码
				if(e.getType()==TableModelEvent.UPDATE&&e.getColumn()==1&&e.getLastRow()!=-1&&e.getColumn()!=-1){
					String id = jTable2.getValueAt(e.getLastRow(), e.getColumn()).toString();
					try {
						TCComponent[] comps = session.search("零组件 ID", new String[] {"零组件 ID" }, new String[] {id});
						if (comps != null && comps.length > 0) {
							String desc = ((TCComponentItem) comps[0]).getLatestItemRevision().getProperty("object_desc");
							LoggerUtils.debug("id=" + id + ", desc=" + desc);
							jTable2.setValueAt(desc, e.getLastRow(), e.getColumn() + 1);
						} else {
							LoggerUtils.debug("id=" + id + ", 查无此号");
							jTable2.setValueAt("查无此号", e.getLastRow(), e.getColumn() + 1);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});
		
		// secondJPanel is replaced here; initGUI adds the field to mainPanel only after
		// addMainPanle returns, so this new panel is the one that is shown.
		secondJPanel = new JPanel(new PropertyLayout());
		addTableToPanel(jTable2, secondJPanel);
	}

	/**
	 * thirdPanle: 二、有关技术数据
	 */
	private void addTechDataPanel() {
		thirdPanel.add("1.1.left.top", new JLabel(""));
		thirdPanel.add("1.2.left.top", new JLabel("二、有关技术数据"));
		thirdPanel.add("1.3.left.top", addButton2);
		thirdPanel.add("1.4.left.top", delButton2);

		addButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JTableUtils.addLine(jTable3, obj3, null, -1);
			}
		});
		delButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JTableUtils.delLine(jTable3, obj3, null, -1);
			}
		});

		tableJPanel3 = new JPanel(new BorderLayout());

		jTable3 = JTableUtil.getjTable(jTable3, null, obj3, null, obj3.length, new Integer[] { 0 });

		// Columns 1 to 9 each take a configured choice list, while column 0 keeps the row number.
		JTableUtils.setColumnAsComboBox(jTable3, 1, confMap.get("XXD018_HB"));
		JTableUtils.setColumnAsComboBox(jTable3, 2, confMap.get("XXD018_WHDJ"));
		JTableUtils.setColumnAsComboBox(jTable3, 3, confMap.get("XXD018_PL"));
		JTableUtils.setColumnAsComboBox(jTable3, 4, confMap.get("XXD018_HYSP"));
		JTableUtils.setColumnAsComboBox(jTable3, 5, confMap.get("XXD018_BZ"));
		JTableUtils.setColumnAsComboBox(jTable3, 6, confMap.get("XXD018_HJWD"));
		JTableUtils.setColumnAsComboBox(jTable3, 7, confMap.get("XXD018_DRQWDLB"));
		JTableUtils.setColumnAsComboBox(jTable3, 8, confMap.get("XXD018_WDDYYS"));
		JTableUtils.setColumnAsComboBox(jTable3, 9, confMap.get("XXD018_WX"));

		jTable3.setDefaultRenderer(Object.class, new TableComboxRender());
		jTable3.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
			}
		});

		sp3 = new JScrollPane(jTable3);
		// Ten columns at 120 pixels give a preferred width of 1200.
		sp3.setPreferredSize(new Dimension(obj3.length * 120, 100));
		tableJPanel3.add(sp3, BorderLayout.CENTER);
		addTableToPanel(jTable3, thirdJPanel);
	}

	/**
	 * forthPanle: 三、制造及采购按系统要求
	 */
	private void addSystemRequirePanel() {
		forthPanel.add("1.1.left.top", new JLabel(""));
		forthPanel.add("1.2.left.top", new JLabel("三、制造及采购按系统要求 "));
		forthPanel.add("1.3.left.top", addButton3);
		forthPanel.add("1.4.left.top", delButton3);

		addButton3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JTableUtils.addLine(jTable4,obj4,null,-1);
			}
		});
		delButton3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				JTableUtils.delLine(jTable4,obj4,null,-1);
				
			}
		});

		tableJPanel4 = new JPanel(new BorderLayout());

		jTable4 = JTableUtil.getjTable(jTable4, null, obj4, null, obj4.length, new Integer[] { 0 });
		// Only columns 1 and 11 are combo boxes; the other cells are typed freely.
		JTableUtils.setColumnAsComboBox(jTable4, 1, confMap.get("XXD019_GXMC"));
		JTableUtils.setColumnAsComboBox(jTable4, 11, confMap.get("XXD019_RZFS"));
		jTable4.setDefaultRenderer(Object.class, new TableComboxRender());
		jTable4.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
			}
		});

		sp4 = new JScrollPane(jTable4);
		sp4.setPreferredSize(new Dimension(obj4.length * 120, 100));
		tableJPanel4.add(sp4, BorderLayout.CENTER);
		addTableToPanel(jTable4, forthJPanel);
	}

	/**
	 * fifthPanle: 一次绕制示意图
	 */
	private void addSketchMapPanel() {
		fifthPanel.add("1.1.left.top", new JLabel(""));
		fifthPanel.add("1.2.left.top", new JLabel("四、一次绕制示意图"));
		fifthPanel.add("1.3.left.top", addButton4);
		fifthPanel.add("1.4.left.top", delButton4);
		addButton4.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				chooser.setMultiSelectionEnabled(false);
				FileNameExtensionFilter filter = new FileNameExtensionFilter("JPG/PNG file", "jpg", "png");
				chooser.setFileFilter(filter);
				int ret = chooser.showOpenDialog(dialog);
				if (ret == JFileChooser.APPROVE_OPTION) {
					File file = chooser.getSelectedFile();
					if (file == null) {
						return;
					} else {
						String fileName = file.getName();
						// The suffix check is exact and case-sensitive: a.png passes, a.PNG is
						// rejected, and a name without a dot is compared whole because lastIndexOf
						// returns -1.
						String fileSuffix = fileName.substring(fileName.lastIndexOf(".") + 1);
						if (fileSuffix.equals("png") || fileSuffix.equals("jpg")) {
							LoggerUtils.debug("选择文件：" + file.getAbsolutePath());
							// The previous image is deleted only when it is a downloaded temp
							// file; delTempFile leaves alone any file picked outside the temp
							// directory.
							delTempFile(sketchMapFilePath);
							refSketchMapImg(file.getAbsolutePath());
						} else {
							setAlwaysOnTop(false);
							MessageBox.post("请选择.png或.jpg格式文件", "", 2);
						}
					}
				}
			}
		});
		delButton4.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Removing the image clears the path, which onBoCheck then reports as a missing
				// sketch.
				delTempFile(sketchMapFilePath);
				refSketchMapImg("");
			}
		});

		// The panel is created once and kept, so refSketchMapImg can refill the same panel later.
		if (sketchMapImgPanel == null) {
			sketchMapImgPanel = new JPanel(new PropertyLayout());
			sketchMapImgPanel.add("1.1.left.top", new JLabel(""));
		}
		fifthPanel.add("2.1.left.top", new JLabel(""));
		fifthPanel.add("2.2.left.top", sketchMapImgPanel);
		
		refSketchMapImg(sketchMapFilePath);
	}
	
	/**
	 * 刷新示意图
	 */
	private void refSketchMapImg(String sketchMapFilePath){
		// Rebuilds the panel from scratch: a blank path shows a grid of spacer labels with 示意图 as
		// a placeholder, otherwise the file scaled to 400 by 200. The field is updated last
		// because the parameter shadows it; callers pass an empty string to clear the image.
		sketchMapImgPanel.removeAll();
		boolean isBlank = StringUtils.isBlank(sketchMapFilePath);// 文件路径
		if (isBlank) {
			sketchMapImgPanel.add("1.1.left.top", new JLabel(""));
			sketchMapImgPanel.add("1.2.left.top", new JLabel("                                          "));
			sketchMapImgPanel.add("2.1.left.top", new JLabel(""));
			sketchMapImgPanel.add("2.2.left.top", new JLabel("                                          "));
			sketchMapImgPanel.add("3.1.left.top", new JLabel(""));
			sketchMapImgPanel.add("3.2.left.top", new JLabel("                                          "));
			sketchMapImgPanel.add("4.1.left.top", new JLabel(""));
			sketchMapImgPanel.add("4.2.left.top", new JLabel("                                          "));
			sketchMapImgPanel.add("4.3.left.top", new JLabel("                                    示意图"));
			
			sketchMapImgPanel.add("5.1.left.top", new JLabel(""));
			sketchMapImgPanel.add("5.2.left.top", new JLabel("                                          "));
			
			sketchMapImgPanel.add("6.1.left.top", new JLabel(""));
			sketchMapImgPanel.add("6.2.left.top", new JLabel("                                          "));
			
			sketchMapImgPanel.add("7.1.left.top", new JLabel(""));
			sketchMapImgPanel.add("7.2.left.top", new JLabel("                                          "));
			
			sketchMapImgPanel.add("8.1.left.top", new JLabel(""));
			sketchMapImgPanel.add("8.2.left.top", new JLabel("                                          "));
			
			sketchMapImgPanel.add("9.1.left.top", new JLabel(""));
			sketchMapImgPanel.add("9.2.left.top", new JLabel("                                          "));
			
			sketchMapImgPanel.add("10.1.left.top", new JLabel(""));
			sketchMapImgPanel.add("10.2.left.top", new JLabel("                                          "));
			
		} else {
			JLabel imgLabel = new JLabel();
			ImageIcon imgIcon = new ImageIcon(
					new ImageIcon(sketchMapFilePath).getImage().getScaledInstance(400, 200, Image.SCALE_SMOOTH));
			imgLabel.setIcon(imgIcon);
			sketchMapImgPanel.add("1.1.left.top", new JLabel(""));
			sketchMapImgPanel.add("1.2.left.top", imgLabel);
		}
		sketchMapImgPanel.repaint();
		sketchMapImgPanel.updateUI();
		
		this.sketchMapFilePath = sketchMapFilePath;
	}

	
	/**
	 * sixthPanle: 五、注意事项
	 */
	private void addNotesPanel() {
		sixthPanel.add("1.1.left.top", new JLabel(""));
		sixthPanel.add("1.2.left.top", new JLabel("五、注意事项"));

		noteArea.setLineWrap(true);// 换行
		noteArea.setWrapStyleWord(true);// 单词折行
		
		sp6 = new JScrollPane(noteArea);
		sp6.setVisible(true);
		sp6.setPreferredSize(new Dimension(900, 100));
		tableJPanel6 = new JPanel(new BorderLayout());
		tableJPanel6.add(sp6, BorderLayout.CENTER);
		sixthJPanel.add("1.1.left.top", new JLabel(""));
		sixthJPanel.add("1.2.left.top", tableJPanel6);
	}

	
	/**
	 * seventhPanle: 铭牌
	 */
	private void addNameplatePanel() {
		// Adds spacer rows with the 铭牌图 caption, then the image panel in row 6; refMptImg shows
		// any image that initImage downloaded.
		if (mptImgPanel == null) {
			mptImgPanel = new JPanel(new PropertyLayout());
			mptImgPanel.add("1.1.left.top", new JLabel(""));
		}
		seventhPanel.add("1.1.left.top", new JLabel(""));
		seventhPanel.add("1.2.left.top", new JLabel("                                          "));
		seventhPanel.add("2.1.left.top", new JLabel(""));
		seventhPanel.add("2.2.left.top", new JLabel("                                          "));
		seventhPanel.add("3.1.left.top", new JLabel(""));
		seventhPanel.add("3.2.left.top", new JLabel("                                          "));
		seventhPanel.add("3.3.left.top", new JLabel("                                    铭牌图"));
		seventhPanel.add("4.1.left.top", new JLabel(""));
		seventhPanel.add("4.2.left.top", new JLabel("                                          "));
		seventhPanel.add("5.1.left.top", new JLabel(""));
		seventhPanel.add("5.2.left.top", new JLabel("                                          "));
		seventhPanel.add("6.1.left.top", new JLabel(""));
		seventhPanel.add("6.2.left.top", mptImgPanel);
		
		refMptImg(mptImgFilePath);
	}
	
	/**
	 * 刷新铭牌图
	 */
	private void refMptImg(String mptImgFilePath){
		// A blank path leaves the panel empty; otherwise the image is scaled to 512 by 500. As in
		// refSketchMapImg, the field is set at the end from the shadowing parameter.
		mptImgPanel.removeAll();
		boolean isBlank = StringUtils.isBlank(mptImgFilePath);// 文件路径
		if (!isBlank) {
			JLabel imgLabel = new JLabel();
			ImageIcon imgIcon = new ImageIcon(new ImageIcon(mptImgFilePath)
					.getImage().getScaledInstance(512, 500, Image.SCALE_SMOOTH));
			imgLabel.setIcon(imgIcon);
			mptImgPanel.add("1.1.left.top", new JLabel(""));
			mptImgPanel.add("1.2.left.top", imgLabel);
		}
		mptImgPanel.repaint();
		mptImgPanel.updateUI();
		
		this.mptImgFilePath = mptImgFilePath;
	}

	/**
	 * 铭牌表单：型号、规格
	 */
	private void addNameplateFormPanel() {
		// Lays the nameplate fields into sevenJPanel as label, field and unit triples, with up to
		// three triples per row in rows 4 and 5, after the same spacer rows that addNameplatePanel
		// puts into seventhPanel.
		seventhPanel.add("1.1.left.top", new JLabel(""));
		seventhPanel.add("1.2.left.top", new JLabel("                                          "));
		seventhPanel.add("2.1.left.top", new JLabel(""));
		seventhPanel.add("2.2.left.top", new JLabel("                                          "));
		seventhPanel.add("3.1.left.top", new JLabel(""));
		seventhPanel.add("3.2.left.top", new JLabel("                                          "));
		seventhPanel.add("3.3.left.top", new JLabel("                                    铭牌图"));
		seventhPanel.add("4.1.left.top", new JLabel(""));
		seventhPanel.add("4.2.left.top", new JLabel("                                          "));
		seventhPanel.add("5.1.left.top", new JLabel(""));
		seventhPanel.add("5.2.left.top", new JLabel("                                          "));
		sevenJPanel.add("1.1.left.top", new JLabel(" 型号"));
		sevenJPanel.add("1.2.left.top", xhFiled);
		sevenJPanel.add("1.3.left.top", new JLabel("        "));
		sevenJPanel.add("1.4.left.top", new JLabel("执行标准"));
		sevenJPanel.add("1.5.left.top", zxbzFiled);
		sevenJPanel.add("1.6.left.top", new JLabel("  "));
		sevenJPanel.add("2.1.left.top", new JLabel(" 额定一次电压"));
		sevenJPanel.add("2.2.left.top", edycdyFiled);
		sevenJPanel.add("2.3.left.top", new JLabel("kV    "));
		sevenJPanel.add("2.4.left.top", new JLabel("额定电容"));
		sevenJPanel.add("2.5.left.top", eddrFiled);
		sevenJPanel.add("2.6.left.top", new JLabel("μF  "));
		sevenJPanel.add("3.1.left.top", new JLabel(" 额定绝缘水平"));
		sevenJPanel.add("3.2.left.top", edjyspFiled);
		sevenJPanel.add("3.3.left.top", new JLabel("kV    "));
		sevenJPanel.add("3.4.left.top", new JLabel("温度范围"));
		sevenJPanel.add("3.5.left.top", wdfwFiled);
		sevenJPanel.add("3.6.left.top", new JLabel("℃  "));
		sevenJPanel.add("4.1.left.top", new JLabel(" 上节电容编号"));
		sevenJPanel.add("4.2.left.top", sjdrbhFiled);
		sevenJPanel.add("4.3.left.top", new JLabel("        "));
		sevenJPanel.add("4.4.left.top", new JLabel("爬高距离"));
		sevenJPanel.add("4.5.left.top", pgjlFiled);
		sevenJPanel.add("4.6.left.top", new JLabel("mm   "));
		sevenJPanel.add("4.7.left.top", new JLabel("海拔"));
		sevenJPanel.add("4.8.left.top", hbFiled);
		sevenJPanel.add("4.9.left.top", new JLabel("m  "));
		sevenJPanel.add("5.1.left.top", new JLabel(" 下节电容编号"));
		sevenJPanel.add("5.2.left.top", xjdrbhFiled);
		sevenJPanel.add("5.3.left.top", new JLabel("        "));
		sevenJPanel.add("5.4.left.top", new JLabel("额定频率"));
		sevenJPanel.add("5.5.left.top", edplFiled);
		sevenJPanel.add("5.6.left.top", new JLabel("Hz  "));
		sevenJPanel.add("5.7.left.top", new JLabel("总重量"));
		sevenJPanel.add("5.8.left.top", zzlFiled);
		sevenJPanel.add("5.9.left.top", new JLabel("Kg  "));
		sevenJPanel.add("6.1.left.top", new JLabel(" 产品编号"));
		sevenJPanel.add("6.2.left.top", cpbhFiled);
		sevenJPanel.add("6.3.left.top", new JLabel("        "));
		sevenJPanel.add("6.4.left.top", new JLabel("制造日期"));
		sevenJPanel.add("6.5.left.top", zzrqFiled);
		
		sevenJPanel.add("7.1.left.top", new JLabel(" 额定电压因数"));
		sevenJPanel.add("7.2.left.top", eddyysFiled);
		sevenJPanel.add("7.3.left.top", new JLabel(""));
		sevenJPanel.add("7.4.left.top", new JLabel("Upr/额定时间"));
		sevenJPanel.add("7.5.left.top", uprFiled);
	}

	/**
	 * 铭牌表格
	 */
	private void addNameplateTablePanel() {
		// Builds four rows of seven cells, with the label in column 0 and blanks elsewhere; for
		// example, row 2 becomes zqjName followed by six empty strings.
		objAll = new Object[4][7];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 7; j++) {
				if (i == 0) {
					if (j == 0) {
						objAll[i][j] = ecrzName;
					} else {
						objAll[i][j] = "";
					}
				} else if (i == 1) {
					if (j == 0) {
						objAll[i][j] = eddyName;
					} else {
						objAll[i][j] = "";
					}
				} else if (i == 2) {
					if (j == 0) {
						objAll[i][j] = zqjName;
					} else {
						objAll[i][j] = "";
					}
				} else if (i == 3) {
					if (j == 0) {
						objAll[i][j] = edscName;
					} else {
						objAll[i][j] = "";
					}
				}
			}
		}

	tableJPanel8 = new JPanel(new BorderLayout());
	// jTable8 is created only here, so it stays null unless this method has run;
	// setComponentEnabled and getNameplateTable test jTable8, and setFormValue tests objAll.
	jTable8 = JTableUtil.getjTable8(jTable8, null, obj8, null, obj8.length, new Integer[] { 0 });
	jTable8.setDefaultRenderer(Object.class, new TableComboxRender());
	jTable8.getModel().addTableModelListener(new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
		}
	});
	jTable8.getTableHeader().setVisible(false);// 隐藏表头

	sp8 = new JScrollPane(jTable8);
	sp8.setPreferredSize(new Dimension(obj8.length * 120, 100));
	tableJPanel8.add(sp8, BorderLayout.CENTER);

	addTableToPanel(jTable8, eighthJPanel);
}

/**
 * 按钮工具栏
 */
private void addToolbarPanel() {
	// Apply runs onBoOk; its label reads 保存 in UPDATE mode, and SELECT hides these buttons.
	okButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			onBoOk();
		}
	});
	cancelButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	});

	uploadMptButton.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			JFileChooser chooser = new JFileChooser();
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setMultiSelectionEnabled(false);
			FileNameExtensionFilter filter = new FileNameExtensionFilter("JPG/PNG file", "jpg", "png");
			chooser.setFileFilter(filter);
			int ret = chooser.showOpenDialog(dialog);
			if (ret == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				if (file == null) {
					return;
				} else {
					String fileName = file.getName();
					// Same checks as the sketch upload; the previous nameplate temp file is
					// removed before the new path is shown.
					String fileSuffix = fileName.substring(fileName.lastIndexOf(".") + 1);
					if (fileSuffix.equals("png") || fileSuffix.equals("jpg")) {
						LoggerUtils.debug("选择文件：" + file.getAbsolutePath());
						delTempFile(mptImgFilePath);
						refMptImg(file.getAbsolutePath());
					} else {
						setAlwaysOnTop(false);
						MessageBox.post("请选择.png或.jpg格式文件", "", 2);
					}
				}
			}
		}
	});

	buttonJPanel.add(okButton);
	buttonJPanel.add(cancelButton);
	buttonJPanel.add(uploadMptButton);
}

	/**
	 * 获取对象的字符串值，null 时返回空串
	 * @param obj 
	 */
	private String getValue(Object obj){
		String res = "";
		if(obj!=null){
			res = obj.toString();
		}
		return res;
	}
	
	/**
	 * 设置表单初始值
	 * @param xxdid 
	 */
	protected void setFormValue(String xxdid) {
		try {
			// A blank id seeds one row per section. Outside SELECT mode, the target's object_name
			// and zt2_WBSNo fill columns 2 and 3 of jTable1, and jTable2 and jTable3 start with
			// row number 1.
			if (StringUtils.isBlank(xxdid)) {
				Object[] rowData = new Object[0];
				if(this.isSelect){
					rowData = new Object[]{"","","","",""};
				}else{
					rowData = new Object[] {"", "",this.targetComponent.getProperty("object_name"),this.targetComponent.getProperty("zt2_WBSNo"), ""};
				}
				JTableUtils.getTableModel(jTable1).addRow(rowData);

				rowData = new Object[] { "1", "", "", "", "", "" };
				JTableUtils.getTableModel(jTable2).addRow(rowData);

				rowData = new Object[] { "1", "", "", "", "", "", "", "", "", "" };
				JTableUtils.getTableModel(jTable3).addRow(rowData);

				JTableUtils.addLine(jTable4,obj4,null,-1);
				// objAll is null unless addNameplateTablePanel has run; when it has run, its four
				// labelled rows are added to jTable8.
				if(objAll != null)
				for (int i = 0; i < objAll.length; i++) {
					((DefaultTableModel) jTable8.getModel()).addRow(objAll[i]);
				}
			} else {
				// Otherwise each section is loaded by XXDID. Each field list gives both the
				// columns read and their order in the table rows, so it must match the column
				// order of its JTable.
				List<String> fields = null;
				//1.产品关键需求
				fields = Arrays.asList(new String[] {"CPXH","CPMC","HTMC","HTH","SL"});
				onBoInitData(jTable1,fields,"CHINT_XXD_000",xxdid);
				//2.合同参数
				fields = Arrays.asList(new String[] {"XH","WLBM","JSCS","SL","MPXH","MSS"});
				onBoInitData(jTable2,fields,"CHINT_XXD_017",xxdid);
				//3.技术参数
				fields = Arrays.asList(new String[] {"XH","HB","WH","PL","HYSP","BZ","HJWD","DRQWDLB","WDDYYS","WX"});
				onBoInitData(jTable3,fields,"CHINT_XXD_018",xxdid);
				//4.系统要求
				fields = Arrays.asList(new String[] {"XH","GXMC","HYT","TX","ZS","XJ","BRSL","RXKD","PMPZGG","MCZS","RZCS","RZFS","KZCC","YCBZ"});
				onBoInitData(jTable4,fields,"CHINT_XXD_019",xxdid);
				//6.注意事项
				fields = Arrays.asList(new String[] {"ZYSX"});
				// Notes and nameplate form have no table; onBoInitData fills noteArea and the text
				// fields instead.
				onBoInitData(null,fields,"CHINT_XXD_020",xxdid);
				//7、铭牌表单
				fields = Arrays.asList(new String[] {"XH","EDYCDY","EDJYSP","SJDRBH","XJDRBH","CPBH","EDDYYS","EDSJ","ZXBZ","EDDR","WDFW","PGJL","HB","EDPL","ZZMB","ZZL"});
				onBoInitData(null,fields,"CHINT_XXD_021",xxdid);
				//8、铭牌表格
				fields = Arrays.asList(new String[] {"XH","ECRZ","EDDY","ZQJ","EDSC"});
				onBoInitData(jTable8,fields,"CHINT_XXD_022",xxdid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重置表单
	 */
	protected void onBoReset() {
		// Tables are cleared before setFormValue("") so the seed rows do not pile up on top of old
		// ones.
		JTableUtils.clear(jTable1);
		JTableUtils.clear(jTable2);
		JTableUtils.clear(jTable3);
		JTableUtils.clear(jTable4);
		JTableUtils.clear(jTable8);
		
		setFormValue("");
		
		for (int i = 0; i < checkBox.length; i++) {
			checkBox[i].setSelected(false);
		}
		codeFiled.setText("");
		noteArea.setText("");

		xhFiled.setText("");// 型号
		zxbzFiled.setText("");// 执行标准
		edycdyFiled.setText("");// 额定一次电压
		eddrFiled.setText("");// 额定电容
		edjyspFiled.setText("");// 额定绝缘水平
		wdfwFiled.setText("");// 温度范围
		sjdrbhFiled.setText("");// 上节电容编号
		pgjlFiled.setText("");// 爬高距离
		hbFiled.setText("");// 海拔
		xjdrbhFiled.setText("");// 下节电容编号
		edplFiled.setText("");// 额定频率
		zzlFiled.setText("");// 总重量
		cpbhFiled.setText("");// 产品编号
		zzrqFiled.setText("");// 制造日期
		eddyysFiled.setText("");// 额定电压因数
		uprFiled.setText("");// Upr/额定时间
	}

	/**
	 * 设置界面上控件可用
	 */
	protected void setComponentEnabled(boolean edit) {
		
		if(!edit){// 只读
			// Ends any open cell editor before the tables are disabled, so a half-typed cell does
			// not stay in an editor the user can no longer reach.
			onBoStopEditing();
		}
		
		jTable1.setEnabled(edit);
		jTable2.setEnabled(edit);
		jTable3.setEnabled(edit);
		jTable4.setEnabled(edit);
		if(jTable8!=null)
			jTable8.setEnabled(edit);

		addButton1.setEnabled(edit);
		delButton1.setEnabled(edit);
		addButton2.setEnabled(edit);
		delButton2.setEnabled(edit);
		addButton3.setEnabled(edit);
		delButton3.setEnabled(edit);
		addButton4.setEnabled(edit);
		delButton4.setEnabled(edit);

		for (int i = 0; i < checkBox.length; i++) {
			checkBox[i].setEnabled(edit);
		}

		codeFiled.setEnabled(edit);
		noteArea.setEnabled(edit);

		xhFiled.setEnabled(edit);// 型号
		zxbzFiled.setEnabled(edit);// 执行标准
		edycdyFiled.setEnabled(edit);// 额定一次电压
		eddrFiled.setEnabled(edit);// 额定电容
		edjyspFiled.setEnabled(edit);// 额定绝缘水平
		wdfwFiled.setEnabled(edit);// 温度范围
		sjdrbhFiled.setEnabled(edit);// 上节电容编号
		pgjlFiled.setEnabled(edit);// 爬高距离
		hbFiled.setEnabled(edit);// 海拔
		xjdrbhFiled.setEnabled(edit);// 下节电容编号
		edplFiled.setEnabled(edit);// 额定频率
		zzlFiled.setEnabled(edit);// 总重量
		cpbhFiled.setEnabled(edit);// 产品编号
		zzrqFiled.setEnabled(edit);// 制造日期
		eddyysFiled.setEnabled(edit);// 额定电压因数
		uprFiled.setEnabled(edit);// Upr/额定时间
	}
	
	/**
	 * 从数据库中初始化信息
	 * @param table
	 * @param fields
	 * @param tableName
	 * @param xxdid
	 */
	protected void onBoInitData(JTable table,List<String> fields,String tableName,String xxdid){
		// A blank id loads nothing. The id is bound as a statement parameter, while the table
		// names come from callers as fixed strings. Rows are ordered by XH except in the 000 and
		// 020 tables.
		if(StringUtils.isBlank(xxdid)){
			return;
		}
		List<Map<String,String>> dataList = new ArrayList<Map<String,String>>();
		Connection conn = SqlUtil.getTCDataConnection(prefs);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String query = "SELECT * FROM "+tableName+" WHERE XXDID = ?"+" ORDER BY XH ASC";
			if("CHINT_XXD_000".equals(tableName)||"CHINT_XXD_020".equals(tableName)){
				query = "SELECT * FROM "+tableName+" WHERE XXDID = ?";
			}
			stmt = conn.prepareStatement(query);
			stmt.setString(1, xxdid);
			rs = null;
			rs = stmt.executeQuery();
			while(rs.next()){
				Map<String,String> map = new LinkedHashMap<String,String>();
				for (String name : fields) {
					// Each listed column is read by name, so a name missing from the result set
					// raises an SQLException, which is printed and ends reading with the rows
					// gathered so far.
					String value = rs.getString(name);
					map.put(name, value);
				}
				dataList.add(map);
				
				//发往部门
				if("CHINT_XXD_000".equals(tableName)){
					// The header row also restores the department boxes: FWBM is split on ';' and
					// each department box is ticked exactly when its label is in the list, so a
					// stored value A;C ticks A and C and clears the rest.
					String fwbm = rs.getString("FWBM");
					String fwbms[] = fwbm.split(";");
					List<String> fwbmList = Arrays.asList(fwbms);
					for (int i = 2; i < checkBox.length; i++) {
						String text = checkBox[i].getText();
						checkBox[i].setSelected(fwbmList.contains(text));
					}
				}
				
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			SqlUtil.free(rs, stmt, conn);
		}
		
		// Header, contract, tech and system-requirement rows are copied into the given table in
		// field order, one table row per database row.
		if("CHINT_XXD_000".equals(tableName)
				||"CHINT_XXD_017".equals(tableName)
				||"CHINT_XXD_018".equals(tableName)
				||"CHINT_XXD_019".equals(tableName)){
			if(table != null && CollectionUtils.isNotEmpty(dataList)){
				for (Map<String, String> map : dataList) {
					Object[] rowData = new Object[fields.size()];
					for (int i = 0; i < fields.size(); i++) {
						String name = fields.get(i);
						String value = map.get(name);
						rowData[i] = value;
					}
					JTableUtils.getTableModel(table).addRow(rowData);
				}
			}
		}else if("CHINT_XXD_020".equals(tableName)){
			if(CollectionUtils.isNotEmpty(dataList)){
				// Only the first row matters for the notes and the nameplate form.
				Map<String, String> map = dataList.get(0);
				String name = fields.get(0);
				String value = map.get(name);
				noteArea.setText(value);
			}
		}else if("CHINT_XXD_021".equals(tableName)){
			if(CollectionUtils.isNotEmpty(dataList)){
				Map<String, String> map = dataList.get(0);
				String xh = getValue(map.get("XH"));
				String edycdy = getValue(map.get("EDYCDY"));
				String edjysp = getValue(map.get("EDJYSP"));
				String sjdrbh = getValue(map.get("SJDRBH"));
				String xjdrbh = getValue(map.get("XJDRBH"));
				String cpbh = getValue(map.get("CPBH"));
				String eddyys = getValue(map.get("EDDYYS"));
				String edsj = getValue(map.get("EDSJ"));
				String zxbz = getValue(map.get("ZXBZ"));
				String eddr = getValue(map.get("EDDR"));
				String wdfw = getValue(map.get("WDFW"));
				String pgjl = getValue(map.get("PGJL"));
				String hb = getValue(map.get("HB"));
				String edpl = getValue(map.get("EDPL"));
				String zzmb = getValue(map.get("ZZMB"));
				String zzl = getValue(map.get("ZZL"));
				xhFiled.setText(xh);
				edycdyFiled.setText(edycdy);
				edjyspFiled.setText(edjysp);
				sjdrbhFiled.setText(sjdrbh);
				xjdrbhFiled.setText(xjdrbh);
				cpbhFiled.setText(cpbh);
				eddyysFiled.setText(eddyys);
				uprFiled.setText(edsj);
				zxbzFiled.setText(zxbz);
				eddrFiled.setText(eddr);
				wdfwFiled.setText(wdfw);
				pgjlFiled.setText(pgjl);
				hbFiled.setText(hb);
				edplFiled.setText(edpl);
				zzrqFiled.setText(zzmb);
				zzlFiled.setText(zzl);
			}
		}else if("CHINT_XXD_022".equals(tableName)){
			if(table != null && CollectionUtils.isNotEmpty(dataList)){
				// Nameplate rows are stored one per value column and are transposed back into four
				// table rows. Each array holds the label plus six values, matching the six rows
				// that getNameplateTable writes; database rows XH 1 to 6 fill positions 1 to 6 in
				// result order.
				String[] ecrzs = new String[7],eddys = new String[7],zqjs = new String[7],edscs = new String[7];            
				ecrzs[0] = ecrzName;
				eddys[0] = eddyName;
				zqjs[0] = zqjName;
				edscs[0] = edscName;
				int i = 1;
				for(Map<String, String> map: dataList){
					String ecrz = getValue(map.get("ECRZ"));
					String eddy = getValue(map.get("EDDY"));
					String zqj = getValue(map.get("ZQJ"));
					String edsc = getValue(map.get("EDSC"));
					ecrzs[i] = ecrz;
					eddys[i] = eddy;
					zqjs[i] = zqj;
					edscs[i] = edsc;
					i++;
				}
				JTableUtils.getTableModel(table).addRow(ecrzs);
				JTableUtils.getTableModel(table).addRow(eddys);
				JTableUtils.getTableModel(table).addRow(zqjs);
				JTableUtils.getTableModel(table).addRow(edscs);
			}
		}
	}

	/**
	 * 发往部门
	 * 
	 */
	protected String getFwbm() {
		// Joins the labels of ticked department boxes with ';' and drops the trailing separator;
		// ticking A and C gives A;C, and ticking none gives an empty string.
		String fwbm = "";
		for (int i = 2; i < checkBox.length; i++) {
			if (checkBox[i].isSelected()) {
				fwbm += checkBox[i].getText();
				fwbm += ";";
			}
		}
		if (fwbm.endsWith(";")) {
			fwbm = fwbm.substring(0, fwbm.length() - 1);
		}
		return fwbm;
	}
	
	/**
	 * An empty selection gives an empty list, not the one-element list holding an empty string
	 * that splitting "" would give.
	 */
	protected List<String> getFwbmList(){
		String fwbm = getFwbm();
		String fwbms[] = null;
		if(StringUtils.isNotBlank(fwbm)){
			fwbms = fwbm.split(";");
		}else{
			fwbms = new String[0];
		}
		return Arrays.asList(fwbms);
	}

	/**
	 * 信息单申请检查条件 对很多条件进行校验，并获取信息
	 */
	protected void onBoCheck() {
		// Validates the form in screen order and stops at the first problem with a message,
		// setting check to false. It covers the header values and integer quantity, every
		// contract, tech and system-requirement cell, the sketch image and the notes.
		String cpxh, cpmc, htmc, hth, cpsl;
		int i = 0, j = 0;

		cpxh = getValue(jTable1.getValueAt(0, j++));// 产品型号
		cpmc = getValue(jTable1.getValueAt(0, j++));// 产品名称
		htmc = getValue(jTable1.getValueAt(0, j++));// 合同名称
		hth = getValue(jTable1.getValueAt(0, j++));// 合同号
		cpsl = getValue(jTable1.getValueAt(0, j++));// 产品数量

		if (StringUtils.hasBlank(cpxh, cpmc, htmc, hth, cpsl)) {
			check = false;
			setAlwaysOnTop(false);
			MessageBox.post("请检查产品型号，产品名称，合同名称，合同号，数量是否填写", "", 2);
			return;
		}
		
		//检查数量是否可以变成int
		try {
			// Integer.parseInt takes only plain integers, so 10 passes while 10.5 or a value with
			// surrounding spaces fails.
			Integer.parseInt(cpsl);
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
			check = false;
			setAlwaysOnTop(false);
			MessageBox.post("请检查数量是否填写正确", "", 2);
			return;
		}

		for (i = 0; i < jTable2.getRowCount(); i++) {
			j = 0;
			String xh = getValue(jTable2.getValueAt(i, j++));
			String wlbm = getValue(jTable2.getValueAt(i, j++));
			String jscs = getValue(jTable2.getValueAt(i, j++));
			String sl = getValue(jTable2.getValueAt(i, j++));
			String mpxh = getValue(jTable2.getValueAt(i, j++));
			String mpdy = getValue(jTable2.getValueAt(i, j++));

			if (StringUtils.hasBlank(xh, wlbm, jscs, sl, mpxh, mpdy)) {
				check = false;
				setAlwaysOnTop(false);
				MessageBox.post("请检查 一、合同参数 是否都已填写，确保所有内容不能为空", "", 2);
				return;
			}
			
			try {
				Integer.parseInt(sl);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				check = false;
				setAlwaysOnTop(false);
				MessageBox.post("请检查数量是否填写正确", "", 2);
				return;
			}
		}

		for (i = 0; i < jTable3.getRowCount(); i++) {
			j = 0;
			String xh = getValue(jTable3.getValueAt(i, j++));
			String hb = getValue(jTable3.getValueAt(i, j++));
			String whdj = getValue(jTable3.getValueAt(i, j++));
			String pl = getValue(jTable3.getValueAt(i, j++));
			String hysp = getValue(jTable3.getValueAt(i, j++));
			String bz = getValue(jTable3.getValueAt(i, j++));
			String hjwd = getValue(jTable3.getValueAt(i, j++));
			String drqwdlb = getValue(jTable3.getValueAt(i, j++));
			String wddyys = getValue(jTable3.getValueAt(i, j++));
			String wx = getValue(jTable3.getValueAt(i, j++));

			if (StringUtils.hasBlank(xh, hb, whdj, pl, hysp, bz, hjwd, drqwdlb, wddyys, wx)) {
				check = false;
				setAlwaysOnTop(false);
				MessageBox.post("请检查 二、有关技术数据 是否都已填写，确保所有内容不能为空", "", 2);
				return;
			}
		}

		for (i = 0; i < jTable4.getRowCount(); i++) {
			j = 0;
			String xh = getValue(jTable4.getValueAt(i, j++));
			String gxmc = getValue(jTable4.getValueAt(i, j++));
			String hyt = getValue(jTable4.getValueAt(i, j++));
			String tx = getValue(jTable4.getValueAt(i, j++));
			String zs = getValue(jTable4.getValueAt(i, j++));
			String xj = getValue(jTable4.getValueAt(i, j++));
			String bhsl = getValue(jTable4.getValueAt(i, j++));
			String rxkd = getValue(jTable4.getValueAt(i, j++));
			String pmp = getValue(jTable4.getValueAt(i, j++));
			String mczs = getValue(jTable4.getValueAt(i, j++));
			String rzcs = getValue(jTable4.getValueAt(i, j++));
			String rzfs = getValue(jTable4.getValueAt(i, j++));
			String kzcc = getValue(jTable4.getValueAt(i, j++));
			String bz = getValue(jTable4.getValueAt(i, j++));

			// The last column is left out here and is required only when the process name equals
			// 一次线圈绕制.
			if (StringUtils.hasBlank(xh, gxmc, hyt, tx, zs, xj, bhsl, rxkd, pmp, mczs, rzcs, rzfs, kzcc)) {
				check = false;
				setAlwaysOnTop(false);
				MessageBox.post("请检查 三、制造及采购按系统要求 是否都已填写，确保所有内容不能为空", "", 2);
				return;
			}
			
			if("一次线圈绕制".equals(gxmc)&&StringUtils.hasBlank(bz)){
				check = false;
				setAlwaysOnTop(false);
				MessageBox.post("请检查 三、制造及采购按系统要求 是否都已填写，确保所有内容不能为空", "", 2);
				return;
			}
		}

		if (StringUtils.isBlank(sketchMapFilePath)) {
			check = false;
			setAlwaysOnTop(false);
			MessageBox.post("请检查 四、一次绕制示意图 是否上传", "", 2);
			return;
		}

		if (StringUtils.isBlank(noteArea.getText())) {
			check = false;
			setAlwaysOnTop(false);
			MessageBox.post("请检查 五、注意事项 是否填写", "", 2);
			return;
		}

		// The nameplate fields go through onBoCheckNull in turn; because check latches false, only
		// the first blank field is reported.
		XH = xhFiled.getText().trim();
		check = onBoCheckNull(XH, "型号");
		EDYCDY = edycdyFiled.getText().trim();
		check = onBoCheckNull(EDYCDY, "额定一次电压");
		EDJYSP = edjyspFiled.getText().trim();
		check = onBoCheckNull(EDJYSP, "额定绝缘水平");
		SJDRBH = sjdrbhFiled.getText().trim();
		check = onBoCheckNull(SJDRBH, "上节电容编号");
		XJDRBH = xjdrbhFiled.getText().trim();
		check = onBoCheckNull(XJDRBH, "下节电容编号");
		CPBH = cpbhFiled.getText().trim();
		check = onBoCheckNull(CPBH, "产品编号");
		EDDYYS = eddyysFiled.getText().trim();
		check = onBoCheckNull(EDDYYS, "额定电压因数");
		EDSJ = uprFiled.getText().trim();
		check = onBoCheckNull(EDSJ, "Upr/额定时间");
		ZXBZ = zxbzFiled.getText().trim();// 执行标准
		check = onBoCheckNull(ZXBZ, "执行标准");
		EDDR = eddrFiled.getText().trim();// 额定电容
		check = onBoCheckNull(EDDR, "额定电容");
		WDFW = wdfwFiled.getText().trim();// 温度范围
		check = onBoCheckNull(WDFW, "温度范围");
		PGJL = pgjlFiled.getText().trim();// 爬高距离
		check = onBoCheckNull(PGJL, "爬高距离");
		HB = hbFiled.getText().trim();// 海拔
		check = onBoCheckNull(HB, "海拔");
		EDPL = edplFiled.getText().trim();// 额定频率
		check = onBoCheckNull(EDPL, "额定频率");
		ZZMB = zzrqFiled.getText().trim();// 制造日期
		check = onBoCheckNull(ZZMB, "制造日期");
		ZZL = zzlFiled.getText().trim();// 总重量
		check = onBoCheckNull(ZZL, "总重量");

		String ECRZs[] = new String[6], EDDYs[] = new String[6], ZQJs[] = new String[6],
				EDSCs[] = new String[6];
		// Reads columns 1 to 6 of each of the four nameplate rows and checks each cell; row order
		// 0 to 3 matches the labels set in addNameplateTablePanel.
		for (int k = 1; k < 7; k++) {
			String ECRZ = jTable8.getValueAt(0, k).toString();
			ECRZs[k - 1] = ECRZ;
			check = onBoCheckNull(ECRZ, this.ecrzName);
		}
		for (int k = 1; k < 7; k++) {
			String EDDY = jTable8.getValueAt(1, k).toString();
			EDDYs[k - 1] = EDDY;
			check = onBoCheckNull(EDDY, this.eddyName);
		}
		for (int k = 1; k < 7; k++) {
			String ZQJ = jTable8.getValueAt(2, k).toString();
			ZQJs[k - 1] = ZQJ;
			check = onBoCheckNull(ZQJ, this.zqjName);
		}
		for (int k = 1; k < 7; k++) {
			String EDSC = jTable8.getValueAt(3, k).toString();
			EDSCs[k - 1] = EDSC;
			check = onBoCheckNull(EDSC, this.edscName);
		}
	}

	/**
	 * Posts a message and clears check only while check is still true, then returns the possibly
	 * updated flag.
	 */
	protected boolean onBoCheckNull(String value, String name) {
		if (check && StringUtils.isBlank(value)) {
			check = false;
			setAlwaysOnTop(false);
			MessageBox.post("请检查" + name + "是否填写", "", 2);
		}
		return check;
	}

	/**
	 * 获取项目关键信息需求 产品型号 产品名称 合同名称 合同号 数量(台) XXDH XXDBB GJY DJY XXDID
	 * 
	 * @return List<Map<String, Object>>
	 */
	protected List<Map<String,Object>> getProjectInfo() {
		// One map per row of jTable1, keyed by the header-table column names. The number goes
		// under XXDH here but under XXDBH in the other sections, and onBoSaveAs keeps that split.
		// FWBM carries the ticked departments, and GJY and DJY are always empty.
		JTable table = jTable1;
		List<Map<String,Object>> values = new ArrayList<Map<String, Object>>();
		int row = table.getRowCount();
		if (row > 0) {
			for (int i = 0; i < row; i++) {
				int j = 0;
				Map<String, Object> value = new LinkedHashMap<String, Object>();
				value.put("CPXH", getValue(table.getValueAt(i, j++)));
				value.put("CPMC", getValue(table.getValueAt(i, j++)));
				value.put("HTMC", getValue(table.getValueAt(i, j++)));
				value.put("HTH", getValue(table.getValueAt(i, j++)));
				value.put("SL", getValue(table.getValueAt(i, j++)));
				value.put("GJY", "");
				value.put("DJY", "");
				value.put("FWBM", getFwbm());
				value.put("XXDH", this.XXDBH);
				value.put("XXDBB", this.XXDBB); 
				value.put("XXDID", this.XXDID);
				value.put("XXDLX", this.XXDLX);
				values.add(value);
			}
			return values;
		} else {
			return values;
		}
	}

	/**
	 * 获取合同参数 XH, WLBM, JSCS, SL, MPXH, MSS, XXDID
	 * @return List<Map<String, Object>>
	 */
	protected List<Map<String,Object>> getContractParam() {
		// Reads the six columns of each contract row, in table order, into the 017 column names,
		// then stamps the shared ids and type; an empty table gives an empty list.
		JTable table = jTable2;
		List<Map<String,Object>> values = new ArrayList<Map<String, Object>>();
		int row = table.getRowCount();
		if (row > 0) {
			for (int i = 0; i < row; i++) {
				int j = 0;
				Map<String, Object> value = new LinkedHashMap<String, Object>();
				value.put("XH", getValue(table.getValueAt(i, j++)));
				value.put("WLBM", getValue(table.getValueAt(i, j++)));
				value.put("JSCS", getValue(table.getValueAt(i, j++)));
				value.put("SL", getValue(table.getValueAt(i, j++)));
				value.put("MPXH", getValue(table.getValueAt(i, j++)));
				value.put("MSS", getValue(table.getValueAt(i, j++)));
				value.put("XXDBH", this.XXDBH);
				value.put("XXDBB", this.XXDBB);
				value.put("XXDID", this.XXDID);
				value.put("XXDLX", this.XXDLX);
				values.add(value);
			}
			return values;
		} else {
			return values;
		}
	}
	
	/**
	 * 获取有关技术数据
	 * XH, HB, WH, PL, HYSP, BZ,HJWD,DRQWDLB,WDDYYS,WX
	 * @return List<Map<String, Object>>
	 */
	protected List<Map<String,Object>> getTechData() {
		// Same pattern for the ten tech-data columns, stored in the 018 column names.
		JTable table = jTable3;
		List<Map<String,Object>> values = new ArrayList<Map<String, Object>>();
		int row = table.getRowCount();
		if (row > 0) {
			for (int i = 0; i < row; i++) {
				int j = 0;
				Map<String, Object> value = new LinkedHashMap<String, Object>();
				value.put("XH", getValue(table.getValueAt(i, j++)));
				value.put("HB", getValue(table.getValueAt(i, j++)));
				value.put("WH", getValue(table.getValueAt(i, j++)));
				value.put("PL", getValue(table.getValueAt(i, j++)));
				value.put("HYSP", getValue(table.getValueAt(i, j++)));
				value.put("BZ", getValue(table.getValueAt(i, j++)));
				value.put("HJWD", getValue(table.getValueAt(i, j++)));
				value.put("DRQWDLB", getValue(table.getValueAt(i, j++)));
				value.put("WDDYYS", getValue(table.getValueAt(i, j++)));
				value.put("WX", getValue(table.getValueAt(i, j++)));
				value.put("XXDBH", this.XXDBH);
				value.put("XXDBB", this.XXDBB);
				value.put("XXDID", this.XXDID);
				value.put("XXDLX", this.XXDLX);
				values.add(value);
			}
			return values;
		} else {
			return values;
		}
	}
	
	/**
	 * 系统要求 XH, GXMC, HYT, TX, ZS, XJ, BRSL, RXKD, PMPZGG, MCZS, RZCS, RZFS, KZCC, XXDID, YCBZ
	 * @return List<Map<String, Object>>
	 */
	protected List<Map<String,Object>> getSystemRequire() {
		// Same pattern for the fourteen system-requirement columns; the last table column is
		// stored as YCBZ.
		JTable table = jTable4;
		List<Map<String,Object>> values = new ArrayList<Map<String, Object>>();
		int row = table.getRowCount();
		if (row > 0) {
			for (int i = 0; i < row; i++) {
				int j = 0;
				Map<String, Object> value = new LinkedHashMap<String, Object>();
				value.put("XH", getValue(table.getValueAt(i, j++)));
				value.put("GXMC", getValue(table.getValueAt(i, j++)));
				value.put("HYT", getValue(table.getValueAt(i, j++)));
				value.put("TX", getValue(table.getValueAt(i, j++)));
				
				value.put("ZS", getValue(table.getValueAt(i, j++)));
				value.put("XJ", getValue(table.getValueAt(i, j++)));
				value.put("BRSL", getValue(table.getValueAt(i, j++)));
				value.put("RXKD", getValue(table.getValueAt(i, j++)));
				
				value.put("PMPZGG", getValue(table.getValueAt(i, j++)));
				value.put("MCZS", getValue(table.getValueAt(i, j++)));
				value.put("RZCS", getValue(table.getValueAt(i, j++)));
				value.put("RZFS", getValue(table.getValueAt(i, j++)));
				
				value.put("KZCC", getValue(table.getValueAt(i, j++)));
				value.put("YCBZ", getValue(table.getValueAt(i, j++)));
				value.put("XXDBH", this.XXDBH);
				value.put("XXDBB", this.XXDBB);
				value.put("XXDID", this.XXDID);
				value.put("XXDLX", this.XXDLX);
				values.add(value);
			}
			return values;
		} else {
			return values;
		}
	}
	
	/**
	 * 注意事项, XXDBH,  XXDBB, XXDID
	 * @return List<Map<String, Object>>
	 */
	protected List<Map<String,Object>> getNotes() {
		// Always returns one map, so a notes row is written even when the text is blank.
		List<Map<String,Object>> values = new ArrayList<Map<String, Object>>();
		Map<String, Object> value = new LinkedHashMap<String, Object>();
		value.put("ZYSX", noteArea.getText().trim());
		value.put("XXDBH", this.XXDBH);
		value.put("XXDBB", this.XXDBB);
		value.put("XXDID", this.XXDID);
		value.put("XXDLX", this.XXDLX);
		values.add(value);
		return values;
	}
	
	/**
	 * 获取铭牌表单
	 * "XH","EDYCDY","EDJYSP","SJDRBH","XJDRBH","CPBH","EDDYYS","EDSJ",
	 * "ZXBZ","EDDR","WDFW","PGJL","HB","EDPL","ZZMB","ZZL"
	 * @return List<Map<String, Object>>
	 */
	protected List<Map<String,Object>> getNameplateForm() {

		// Refreshes the cached fields from the text boxes as a side effect, so they match what is
		// saved even when onBoCheck has not run.
		XH = xhFiled.getText().trim();
		EDYCDY = edycdyFiled.getText().trim();// 额定一次电压
		EDJYSP = edjyspFiled.getText().trim();// 额定绝缘水平
		SJDRBH = sjdrbhFiled.getText().trim();// 上节电容编号
		XJDRBH = xjdrbhFiled.getText().trim();// 下节电容编号
		CPBH = cpbhFiled.getText().trim();// 产品编号
		EDDYYS = eddyysFiled.getText().trim();// 额定电压因数
		EDSJ = uprFiled.getText().trim();// Upr/额定时间

		ZXBZ = zxbzFiled.getText().trim();// 执行标准
		EDDR = eddrFiled.getText().trim();// 额定电容
		WDFW = wdfwFiled.getText().trim();// 温度范围
		PGJL = pgjlFiled.getText().trim();// 爬高距离
		HB = hbFiled.getText().trim();// 海拔
		EDPL = edplFiled.getText().trim();// 额定频率
		ZZMB = zzrqFiled.getText().trim();// 制造日期
		ZZL = zzlFiled.getText().trim();// 总重量

		List<Map<String,Object>> values = new ArrayList<Map<String, Object>>();
		Map<String, Object> value = new LinkedHashMap<String, Object>();
		value.put("XH", XH);
		value.put("EDYCDY", EDYCDY);
		value.put("EDJYSP", EDJYSP);
		value.put("SJDRBH", SJDRBH);
		value.put("XJDRBH", XJDRBH);
		
		value.put("CPBH", CPBH);
		value.put("EDDYYS", EDDYYS);
		value.put("EDSJ", EDSJ);
		value.put("ZXBZ", ZXBZ);
		
		value.put("EDDR", EDDR);
		value.put("WDFW", WDFW);
		value.put("PGJL", PGJL);
		value.put("HB", HB);
		
		value.put("EDPL", EDPL);
		value.put("ZZMB", ZZMB);
		value.put("ZZL", ZZL);
		value.put("XXDBH", this.XXDBH);
		value.put("XXDBB", this.XXDBB);
		value.put("XXDID", this.XXDID);
		value.put("XXDLX", this.XXDLX);
		values.add(value);
		return values;
	}
	
	/**
	 * 获取铭牌表格
	 * "XH","ECRZ","EDDY","ZQJ","EDSC"
	 * @return List<Map<String, Object>>
	 */
	protected List<Map<String,Object>> getNameplateTable() {
		// Transposes the table: value column k (1 to 6) becomes one map with XH k and the cells of
		// rows 0 to 3 in that column, so six maps come out whenever jTable8 exists.
		JTable table = jTable8;
		List<Map<String,Object>> values = new ArrayList<Map<String, Object>>();
		if (table != null) {
			for(int i=0;i<6;i++){
				Map<String, Object> value = new LinkedHashMap<String, Object>();
				value.put("XH", i + 1);
				value.put("ECRZ", getValue(table.getValueAt(0, i + 1)));
				value.put("EDDY", getValue(table.getValueAt(1, i + 1)));
				value.put("ZQJ", getValue(table.getValueAt(2, i + 1)));
				value.put("EDSC", getValue(table.getValueAt(3, i + 1)));
				value.put("XXDBH", this.XXDBH);
				value.put("XXDBB", this.XXDBB);
				value.put("XXDID", this.XXDID);
				value.put("XXDLX", this.XXDLX);
				values.add(value);
			}
			return values;
		} else {
			return values;
		}
	}
	
	/**
	 * Builds the Excel data from the current form; onBoCreateDataset uses this when it gets no
	 * source id.
	 */
	protected InformationsheetExcelVO getExcelVO(){
		InformationsheetExcelVO excelvo = new InformationsheetExcelVO();
		excelvo.setProjectInfo(getProjectInfo());
		excelvo.setContractParam(getContractParam());
		excelvo.setTechData(getTechData());
		excelvo.setSystemRequire(getSystemRequire());
		excelvo.setNotes(getNotes());
		excelvo.setNameplateForm(getNameplateForm());
		excelvo.setNameplateTable(getNameplateTable());
		excelvo.setFwbms(getFwbmList());
		return excelvo;
	}
	/**
	 * Builds the same structure from another sheet's stored rows, each table read with the id
	 * quote-escaped. The first header row's XXDH is replaced with the current XXDBH so the Excel
	 * shows the new number, and the departments come from that row's FWBM.
	 */
	protected InformationsheetExcelVO getExcelVO(String xxdid) {
		InformationsheetExcelVO excelvo = new InformationsheetExcelVO();
		String idLiteral = escapeLiteral(xxdid);
		List<Map<String, Object>> projectInfos =  SqlUtils.selectList(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_000", " xxdid = '"+idLiteral+"'");
		List<Map<String, Object>> contractParams =  SqlUtils.selectList(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_017", " xxdid = '"+idLiteral+"'");
		List<Map<String, Object>> techDatas =  SqlUtils.selectList(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_018", " xxdid = '"+idLiteral+"'");
		List<Map<String, Object>> systemRequires =  SqlUtils.selectList(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_019", " xxdid = '"+idLiteral+"'");
		List<Map<String, Object>> notes =  SqlUtils.selectList(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_020", " xxdid = '"+idLiteral+"'");
		List<Map<String, Object>> nameplateForms =  SqlUtils.selectList(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_021", " xxdid = '"+idLiteral+"'");
		List<Map<String, Object>> nameplateTables =  SqlUtils.selectList(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_022", " xxdid = '"+idLiteral+"'");
		excelvo.setProjectInfo(projectInfos);
		excelvo.setContractParam(contractParams);
		excelvo.setTechData(techDatas);
		excelvo.setSystemRequire(systemRequires);
		excelvo.setNotes(notes);
		excelvo.setNameplateForm(nameplateForms);
		excelvo.setNameplateTable(nameplateTables);
		
		Map<String, Object> projectInfo = projectInfos.get(0);
		projectInfo.put("XXDH", XXDBH);
		String fwbm = (String)projectInfo.get("FWBM");
		String fwbms[] = fwbm.split(";");
		excelvo.setFwbms(Arrays.asList(fwbms));
		
		return excelvo;
	}
	
	/**
	 * 结束表格编辑状态
	 */
	protected void onBoStopEditing(){
		// Commits pending cell edits before values are read; all five calls share one try, so an
		// exception on one table skips the tables after it.
		try {
			JTableUtils.stopEditing(jTable1);
			JTableUtils.stopEditing(jTable2);
			JTableUtils.stopEditing(jTable3);
			JTableUtils.stopEditing(jTable4);
			JTableUtils.stopEditing(jTable8);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 申请
	 */
	protected void onBoOk() {
		// Commits open cell edits so the saved values include text still in an editor.
		onBoStopEditing();
		
		String fwbm = getFwbm();
		String fwbms[] = null;
		if(StringUtils.isNotBlank(fwbm)){
			fwbms = fwbm.split(";");
		}else{
			fwbms = new String[0];
		}
		// At least one department must be ticked; nothing is created until this check passes.
		if ( ArrayUtils.isEmpty(fwbms) ) {
			check = false;
			setAlwaysOnTop(false);
			MessageBox.post("请检查发往部门是否勾选", "", 2);
			return;
		}
		
		TCComponent itemRevision = null;
		if(!this.isEdit){
			//创建
			String wbs = "",itemId="";
			try {
				// A new sheet needs the project's WBS number for its id; a read failure leaves it
				// empty and is caught by the check below.
				wbs = targetComponent.getProperty("zt2_WBSNo");
				itemId = targetComponent.getProperty("item_id");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			if (wbs.length() == 0) {
				setAlwaysOnTop(false);
				MessageBox.post("项目的WBS编号不能为空", "", 2);
				return;
			}
			XXDBH = InformationsheetHelper.genXXDBH(session,wbs,itemId);
			
			// XXDID and XXDBB are taken from the new revision before onBoSave, which writes them
			// into every row.
			itemRevision = this.onBoCreateItem();
			try {
				this.XXDID = session.componentToString(itemRevision);
				this.XXDBB = itemRevision.getProperty("item_revision_id");
			} catch (TCException ex) {
				ex.printStackTrace();
			}
		}else{
			// In edit mode the target revision is reused, and its ids were set in run.
			itemRevision = (TCComponent)this.targetComponent;
		}
		// Database rows are written first, then the dataset is built from the same form state;
		// dispose then deletes the downloaded temp images.
		onBoSave();
		onBoCreateDataset(itemRevision);
		setAlwaysOnTop(false);
		dispose();
		if(!this.isEdit){
			MessageBox.post("信息单已申请", "完成", 2);
		}else{
			MessageBox.post("信息单已修改", "完成", 2);
		}
	}

	
	/**
	 * 新建信息单
	 */
	protected TCComponent onBoCreateItem() {
		// Creates an item of type ZT2_XXD with id XXDBH, the next revision id from the Item type,
		// and XXDLX as its name. When the target is a project item, the item is added to each
		// 更改单及联络单 folder under its 项目监控 reference. On a TCException the error is posted and the
		// revision reached so far is returned, null if creation failed.
		String itemId = this.XXDBH;
		String name = this.XXDLX;
		TCComponentItem item = null;
		TCComponentItemRevision itemRevision = null;
		try {
			TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Item");
			String itemRev = itemType.getNewRev(null);
			item = itemType.create(itemId, itemRev, "ZT2_XXD", name, "", null);
			itemRevision = item.getLatestItemRevision();

			// 项目监控-更改单及联络单
			if (targetComponent instanceof TCComponentItem) {
				TCComponent ddysCmps[] = ((TCComponentItem) this.targetComponent).getRelatedComponents("IMAN_reference");
				for (TCComponent cmp : ddysCmps) {
					if ("项目监控".equals(cmp.getProperty("object_name"))) {
						TCComponent conts[] = cmp.getRelatedComponents("contents");
						for (TCComponent cont : conts) {
							if ("更改单及联络单".equals(cont.getProperty("object_name"))) {
								cont.add("contents", item);
							}
						}
					}
				}
			}
			LoggerUtils.debug("信息单：创建信息单操作完成");
		} catch (TCException e) {
			e.printStackTrace();
			setAlwaysOnTop(false);
			MessageBox.post("创建信息单异常，" + e.getMessage(), "", 2);
		}
		return itemRevision;
	}
	
	/**
	 * 保存
	 * 
	 */
	protected void onBoSave() {
		
		//delete 
		if(isEdit)
			onBoDelete(this.XXDID);
		
		//insert
		SqlUtils.insertBatch(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_000", getProjectInfo());
		// Editing replaces the stored sheet: onBoDelete first removes all rows for XXDID, then
		// every section is inserted again from the form, so rows deleted in a table disappear from
		// the database too. Each insert gets its own connection from getTCDataConnection.
		SqlUtils.insertBatch(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_017", getContractParam());
		SqlUtils.insertBatch(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_018", getTechData());
		SqlUtils.insertBatch(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_019", getSystemRequire());
		SqlUtils.insertBatch(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_020", getNotes());
		SqlUtils.insertBatch(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_021", getNameplateForm());
		SqlUtils.insertBatch(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_022", getNameplateTable());
		LoggerUtils.debug("信息单：保存数据操作完成");
	}
	
	
	/**
	 * 另存
	 */
	protected void onBoSaveAs(String xxdid){
		
		// Copies another sheet's stored rows under the current ids: rows are read by the old id,
		// restamped, and inserted into the same seven tables. XXDBH, XXDBB and XXDID must already
		// point at the new object.
		InformationsheetExcelVO excelvo = getExcelVO(xxdid);
		LoggerUtils.debug("信息单：查询数据操作完成");
		onBoSaveAs(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_000", excelvo.getProjectInfo());
		onBoSaveAs(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_017", excelvo.getContractParam());
		onBoSaveAs(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_018", excelvo.getTechData());
		onBoSaveAs(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_019", excelvo.getSystemRequire());
		onBoSaveAs(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_020", excelvo.getNotes());
		onBoSaveAs(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_021", excelvo.getNameplateForm());
		onBoSaveAs(SqlUtil.getTCDataConnection(prefs), "CHINT_XXD_022", excelvo.getNameplateTable());
		LoggerUtils.debug("信息单：另存数据操作完成");
	}
	
	protected void onBoSaveAs(Connection conn,String tableName,List<Map<String,Object>> dataList){
		// Header rows keep the number under XXDH and the other tables under XXDBH, matching the
		// keys the get* methods use. The maps are changed in place, and an empty list returns
		// before any insert.
		if(CollectionUtils.isNotEmpty(dataList)){
			for (Map<String, Object> map : dataList) {
				if("CHINT_XXD_000".equals(tableName)){
					map.put("XXDH", XXDBH);
				}else{
					map.put("XXDBH", XXDBH);
				}
				map.put("XXDBB", XXDBB);
				map.put("XXDID", XXDID);
				map.put("XXDLX", XXDLX);
			}
		}else{
			return;
		}
		SqlUtils.insertBatch(conn, tableName, dataList);
	}
	
	/**
	 * 修订
	 * 
	 *            零组件:信息单：XXDBH,XXDBB,XXDID
	 */
	protected void onBoRevise() {
		try {
			// Saves the revision as the item's next revision id. The item id stays the same, while
			// XXDID and XXDBB now name the new revision, whose rows are copied from the old
			// revision's id; the Excel dataset is not regenerated here.
			TCComponentItemRevision itemRevision = (TCComponentItemRevision) this.targetComponent;
			String newRev = itemRevision.getItem().getNewRev();
			TCComponentItemRevision newItemRevision = itemRevision.saveAs(newRev);
			//1、XXDBH
			XXDBH = itemRevision.getProperty("item_id");
			XXDID = session.componentToString(newItemRevision);
			XXDBB = newItemRevision.getProperty("item_revision_id");
			//2、另存数据
			String oldXxdid = session.componentToString(itemRevision);
			onBoSaveAs(oldXxdid);
			
			LoggerUtils.debug("信息单：修订数据操作完成");
			setAlwaysOnTop(false);
			MessageBox.post("信息单已修订", "完成", 2);
		} catch (Exception ex) {
			ex.printStackTrace();
			setAlwaysOnTop(false);
			MessageBox.post("操作异常，"+ex.getMessage(), "", 2);
		}
	}
	
	protected void onBoDelete(String xxdid){
		// Removes all rows for one id from the seven tables; the id is quote-escaped because it is
		// placed inside the statement text.
		Connection conn = SqlUtil.getTCDataConnection(prefs);
		String idLiteral = escapeLiteral(xxdid);
		SqlUtil.delete("DELETE FROM CHINT_XXD_000 WHERE xxdid = '"+idLiteral+"'");
		SqlUtil.delete("DELETE FROM CHINT_XXD_017 WHERE xxdid = '"+idLiteral+"'");
		SqlUtil.delete("DELETE FROM CHINT_XXD_018 WHERE xxdid = '"+idLiteral+"'");
		SqlUtil.delete("DELETE FROM CHINT_XXD_019 WHERE xxdid = '"+idLiteral+"'");
		SqlUtil.delete("DELETE FROM CHINT_XXD_020 WHERE xxdid = '"+idLiteral+"'");
		SqlUtil.delete("DELETE FROM CHINT_XXD_021 WHERE xxdid = '"+idLiteral+"'");
		SqlUtil.delete("DELETE FROM CHINT_XXD_022 WHERE xxdid = '"+idLiteral+"'");
		SqlUtil.free(conn);
		LoggerUtils.debug("信息单：删除数据操作完成");
	}
	
	/**
	 * 创建数据集
	 * 
	 * @param itemRevision
	 */
	protected void onBoCreateDataset(TCComponent itemRevision) {
		// A null source id makes the Excel get filled from the current form.
		this.onBoCreateDataset(itemRevision,null);
	}
	protected void onBoCreateDataset(TCComponent itemRevision,String xxdid) {
		
		// In edit mode every dataset on IMAN_specification is cut and deleted, last index first,
		// so the new Excel and images replace the old ones rather than join them.
		if(this.isEdit){
			try {
				TCComponent[] datasets = itemRevision.getRelatedComponents("IMAN_specification");
				for (int i = datasets.length-1; i >=0; i--) { 
					TCComponentDataset dataset = (TCComponentDataset)datasets[i];
					itemRevision.cutOperation("IMAN_specification", new TCComponent[]{dataset});
					dataset.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		String[] pzs = null;
		try {
			pzs = this.session.getPreferenceService().getStringValues("CHINT_SCXXCDTZD_PZ");
		} catch (Exception e) {
			e.printStackTrace();
			setAlwaysOnTop(false);
			MessageBox.post("请通知管理员检查首选项CHINT_SCXXCDTZD_PZ是否配置", "", 2);
			return;
		}
		String xxdPuid = "";
		// Each preference value has the form <type>;<puid>. The entry whose type equals XXDLX
		// supplies the template dataset, a later match overrides an earlier one, and values
		// without ';' are skipped.
		for (String pz : pzs) {
			String ss[] = pz.split(";");
			if(ss.length>1){
				String type = ss[0];
				if(this.XXDLX.equals(type)){
					xxdPuid = ss[1];
				}
			}
		}
		if(StringUtils.hasBlank(xxdPuid)){
			setAlwaysOnTop(false);
			MessageBox.post("请通知管理员检查首选项CHINT_SCXXCDTZD_PZ是否配置菜单类型："+this.XXDLX, "", 2);
			return;
		}
		
		TCComponentDataset xxdDataset = null;

		try {
			// 1、生成excel数据集
			xxdDataset = (TCComponentDataset)session.stringToComponent(xxdPuid);
			// The template is copied as a new dataset and also downloaded; the filled workbook
			// goes to a new temp path that keeps the template's suffix.
			TCComponentDataset newExcelDataset = xxdDataset.saveAs(this.XXDLX);
			
			String srcFilePath = TCComponentDatasetUtils.downLoadFile(xxdDataset);//模板
			String tarFilePath = TCComponentDatasetUtils.getTCTempFilePath(TCComponentDatasetUtils.getFileTypeSuffix(srcFilePath));//新建的Excel
			String sytImgFilePath = this.sketchMapFilePath;//示意图
			
			InformationsheetExcelVO excelvo =  null;
			if(StringUtils.isBlank(xxdid)){
				excelvo = this.getExcelVO();
			}else{
				excelvo = this.getExcelVO(xxdid);
			}
			InformationsheetExcel excel = new InformationsheetExcel(excelvo);
			// createExcel writes the target file from the data, the sketch, the nameplate image
			// and the number; a false result stops before anything is attached.
			if(!excel.createExcel(srcFilePath, tarFilePath, sytImgFilePath, false, null, this.mptImgFilePath,this.XXDBH)){
				setAlwaysOnTop(false);
				MessageBox.post("新建Excel失败", "", 2);
				return;
			}
			
			if(StringUtils.isNotBlank(tarFilePath)){
				//原始文件
				newExcelDataset.setFiles(new String[]{tarFilePath}, new String[]{"excel"});
				itemRevision.add("IMAN_specification", newExcelDataset);
				newExcelDataset.getRelatedComponents("ref_list")[0].setProperty("original_file_name", "生产信息传递通知单"+this.XXDBH+".xlsx");
			}
			
			//示意图
			if(StringUtils.isNotBlank(sytImgFilePath)){
				// Image datasets are named 示意图 and 铭牌图, the names that initImage and the view
				// button look for when loading.
				TCComponentDataset newSytDataset = TCComponentUtils.createTCComponentDataset(session, "示意图", "示意图", "Image");
				newSytDataset.setFiles(new String[]{sytImgFilePath}, new String[]{"Image"});
				itemRevision.add("IMAN_specification", newSytDataset);
			}
			
			//铭牌图
			if(StringUtils.isNotBlank(mptImgFilePath)){
				TCComponentDataset newMptDataset = TCComponentUtils.createTCComponentDataset(session, "铭牌图", "铭牌图", "Image");
				newMptDataset.setFiles(new String[]{mptImgFilePath}, new String[]{"Image"});
				itemRevision.add("IMAN_specification", newMptDataset);
			}
			
			//删除临时文件
			try {
				// Only files under the temp directory are deleted, so an image the user picked
				// elsewhere stays where it was.
				delTempFile(srcFilePath);
			    delTempFile(tarFilePath);
			    delTempFile(sketchMapFilePath);
			    delTempFile(mptImgFilePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			setAlwaysOnTop(false);
			MessageBox.post("新建数据集异常，" + e.getMessage(), "", 2);
			return;
		}
		LoggerUtils.debug("信息单：创建数据集操作完成");
	}

	/**
	 * 发往部门：全选
	 */
	public void onBoCheckAll() {
		// Ticking select-all clears invert and ticks every department; unticking it changes
		// nothing.
		if (checkBox[0].isSelected()) {
			checkBox[1].setSelected(false);
			for (int i = 2; i < checkBox.length; i++) {
				checkBox[i].setSelected(true);
			}
		} else {
			return;
		}
	}

	/**
	 * 发往部门：反选
	 */
	public void onBoCheckReverse() {
		// Ticking invert clears select-all and flips each department, so with A ticked out of A, B
		// and C, only B and C end up ticked; unticking invert changes nothing.
		if (checkBox[1].isSelected()) {
			checkBox[0].setSelected(false);
			for (int i = 2; i < checkBox.length; i++) {
				checkBox[i].setSelected(!checkBox[i].isSelected());
			}
		} else {
			return;
		}
	}
	
	@Override
	public void dispose() {
		try {
			// Removes downloaded temp images before closing; a failure is only printed, so the
			// dialog still closes.
			delTempFile(sketchMapFilePath);
			delTempFile(mptImgFilePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.dispose();
	}
	
	
	/**
	 * 转义 SQL 字符串字面量中的单引号
	 */
	private String escapeLiteral(String value){
		// Doubles single quotes so a value can sit inside a quoted SQL literal: a'b becomes a''b,
		// and null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	private void delTempFile(String filePath){
		// Deletes a file only when the path is non-blank, lies under the platform temp directory
		// and still exists; any other path is ignored.
		if(StringUtils.isNotBlank(filePath) && filePath.startsWith(TCComponentDatasetUtils.getTCTempDir())){
			File file = new File(filePath);
			if(file.exists()){
				file.delete();
			}
		}
	}

	
	
}
