/*
 * Shows a dialog for giving factory numbers to the items of the selected Teamcenter project, as a
 * table of item rows plus one read-only range field per item type. run builds the panels, attaches
 * the button listeners and then loads rows on a worker thread through
 * FactoryNoZYDialogController.readData3. After loading, reFlow turns flow numbers already in the
 * table into per-type ranges. The auto-assign button fills empty rows from those ranges, and the
 * save button hands the table to controller.assign. The fields typeList2, JTextFieldMap, jtf_ccbh
 * and intMap are filled by getBtnPanel and then shared by reFlow and both listeners, so initUI
 * must run before addListeners.
 */
package com.ixvedex.chint.sap2.assignfactoryno;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class FactoryNoZYDialog extends AbstractAIFDialog {
	private FactoryNoZYDialogController controller;
	private TCSession session;
	private TCPreferenceService prefService = null;
	private AbstractAIFApplication app;
	protected DefaultTableModel tm_bom;
	protected JTable t_bom;
	/**
	 * Set to 1 by reFlow only when every table row already holds a non-empty flow number,
	 * otherwise 0. It is passed to controller.assign and decides whether sorting runs after
	 * saving.
	 */
	protected int createCode = 0;
	private JButton b_assign;
	private JButton n_assign;
	/**
	 * One read-only field per entry of typeList2, in the same order. Its text starts as the type
	 * and can be replaced by reFlow with "key:first-last", which is the form flowStart parses.
	 */
	protected JTextField[] jtf_ccbh;
	/**
	 * Maps each type to its range field so the auto-assign listener can look up the starting
	 * number for a type.
	 */
	protected Map<String, JTextField> JTextFieldMap = new HashMap<String, JTextField>();
	/**
	 * Next flow number to hand out per type, seeded by flowStart and raised by one for each row
	 * the auto-assign listener fills.
	 */
	protected Map<String, Integer> intMap = new HashMap<String, Integer>();
	/**
	 * Distinct types of project items that have no factory number yet, in the order they were
	 * found, with no duplicates.
	 */
	protected List<String> typeList2 = new ArrayList<String>();
	protected JPanel panel;
	protected JPanel panel2;
	protected JPanel panel3;
	
	/**
	 * Column 5 holds the prefix and column 6 the flow number; reFlow and both listeners read these
	 * columns by index.
	 */
	public static final String[] HEADER = { "序号", "站点", "柜号", "物料编码", "物料名称", "出厂编码前缀", "出厂编号流水码" };

	public TCComponent project;

	/**
	 * Preferred widths matched to HEADER by index; column 0 is also capped at its width.
	 */
	public static final int[] HEADERWIDTH = { 50, 150, 150, 150, 150, 150, 150 };

	public TCComponentFolder factorNoFolder;

	/**
	 * Becomes true once getFNumber has reset the form counter, so later calls skip the existence
	 * query.
	 */
	public boolean fNum_flag = false;

	protected TCComponentForm lsmForm = null;
	private String actionInfo;

	/**
	 * Filled by getFNumber: qz is the prefix plus the form's date part, and lsmMin..lsmMax is the
	 * three-number block it reported.
	 */
	protected String qz = "";
	protected int lsmMax = 0;
	protected int lsmMin = 0;

	public FactoryNoZYDialog(AbstractAIFApplication app, String actionInfo) {
		super(false);
		controller = new FactoryNoZYDialogController(app, this, actionInfo);
		this.app = app;
		this.session = (TCSession) app.getSession();
		this.prefService = this.session.getPreferenceService();
	}

	/**
	 * Closes the result set, then the statement, then the connection, skipping any that are null;
	 * an SQLException is only printed.
	 */
	public void disconnect(Connection conn, Statement stmt, ResultSet rs_get) {
		try {
			if (rs_get != null) {
				rs_get.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds an Oracle thin URL from the preference database_tc, using entries 0 to 2 as host,
	 * port and SID and entries 3 and 4 as user and password. If the connection fails, the argument
	 * is returned unchanged.
	 */
	public Connection connect(Connection conn) {
		String[] database = this.session.getPreferenceService().getStringValues("database_tc");
		String JdbcDriverClass = "oracle.jdbc.driver.OracleDriver";//数据库的JdbcDriverClass名称
		String strUrl = "jdbc:oracle:thin:@10.128.10.207:1521:tcprod";//数据库的地址
		strUrl = "jdbc:oracle:thin:@" + database[0] + ":" + database[1] + ":" + database[2];
		String strUserName = "infodba";
		strUserName = database[3];
		String strPassword = "<password>";
		strPassword = database[4];
		try {
			Class.forName(JdbcDriverClass);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		try {
			conn = DriverManager.getConnection(strUrl, strUserName, strPassword);// 获取数据库连接
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return conn;
	}
	
	/**
	 * @Description : 重置当月流水码
	 */
	private void resetFlowNumner() {
		// For each row of CHINT_M008_FactoryNo, searches for an item whose ID is TYPE + TIME +
		// "001", for example "AB" + "2405" gives "AB2405001". When no such item exists, a
		// statement is queued that sets FLOW back to '001' for that row.
		try {
			Connection conn = null;
			conn = connect(conn);
			SimpleDateFormat sdf = new SimpleDateFormat("yyMM");
			Date date = new Date();
			sdf.format(date);
			
			String query = "select * from \"CHINT_M008_FactoryNo\"";
			Statement stmt = conn.createStatement();
			ResultSet rs_get = null;
			rs_get = stmt.executeQuery(query);
			List<String> sqlList = new ArrayList<String>();
			while (rs_get.next()) {
				String type = rs_get.getString("TYPE");
				String time2 = rs_get.getString("TIME");
				String code = type + time2 + "001";
				TCComponent[] comps = session.search("零组件...", new String[] { "零组件 ID" }, new String[] { code });
				if (comps.length == 0) {
					System.out.println("重置当月流水码");
					sqlList.add("update \"CHINT_M008_FactoryNo\" set FLOW='001' where TYPE='" + type + "' and TIME='" + time2 + "'");
				} else if (comps.length == 1) {
					System.out.println("已重置当月流水码");
				}
			}
			// The first result set is closed before the statement is reused for the queued
			// updates.
			if (rs_get != null) {
				 rs_get.close();
			}
			for (int i = 0; i < sqlList.size(); i++) {
				String sql = sqlList.get(i);
				rs_get = stmt.executeQuery(sql);
				if(rs_get.next()) {
					System.out.println("update =====");
				} 
				if (rs_get != null) {
					 rs_get.close();
				}
			}
			disconnect(conn, stmt, rs_get);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a component UID from a preference whose name starts with "ZT2_FactoryNo_". The service
	 * is refreshed first so the current stored value is read. The method returns the component
	 * only if it is a form, and returns null on any other result or on a TCException.
	 */
	private TCComponentForm getForm(String prefix) {
		// 参数设置
		if (prefix == null)
			prefix = "";
		prefix = "TEST";
		String prefName = "ZT2_FactoryNo_" + prefix;

		TCPreferenceService prefService = this.session.getPreferenceService();
		try {
			prefService.refresh();
			TCPreferenceService.TCPreferenceLocation loc = TCPreferenceService.TCPreferenceLocation.OVERLAY_LOCATION;
			prefService.getPreferenceObjectAtLocation(prefName, loc);
			String uid = prefService.getStringValue(prefName);
			System.out.println("首选项的值:" + uid);
			TCComponent comp = this.session.stringToComponent(uid);
			System.out.println("选中的表单:" + comp);
			if (comp != null && comp instanceof TCComponentForm) {
				return (TCComponentForm) comp;
			} else {
				return null;
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void run() {
		initUI();
		addListeners();

		new Thread(new Runnable() {
			@Override
			public void run() {
				KUtil.setByPass(true);
				ProgressBar pb = new ProgressBar(FactoryNoZYDialog.this, new Dimension(250, 50));
				setCompEnabled(false);
				try {
					// Stored in a field because sorting later walks this project's folders.
					project = (TCComponent) app.getTargetComponent();
					controller.readData3(pb);
					pb.disposeDialog();
					KUtil.setByPass(false);
				} catch (Exception e) {
					KUtil.setByPass(false);
					pb.disposeDialog();
					MessageBox.post(FactoryNoZYDialog.this, "获取对象信息时发生异常：" + e.getMessage(), "", 1);
					e.printStackTrace();
				}
				setCompEnabled(true);
				reFlow();
			}
		}).start();
		showDialog();
	}

	// 分配编码箱体段流水码
	protected void reFlow() {
		int row = t_bom.getRowCount();
		
		
		Map<String, String> map_types = new HashMap<>();
		Map<String, Integer> map_num = new HashMap<>();
		List<String> list_types =	FactoryController.getFactoryType(session, map_types, map_num);
		Map<String,List<String>> FlowMap = new HashMap<>();
		int len = list_types.size();
		for(int i = 0;i<len;i++){
			FlowMap.put(list_types.get(i),new ArrayList<String>());
		}
		int index = 0;
		for (int i = 0; i < row; i++) {
			String mapKey = (String) t_bom.getValueAt(i, 5);
			String mapValue = (String) t_bom.getValueAt(i, 6);
			// Rows with a null cell are not counted but still belong to row, so they keep
			// createCode at 0.
			if(mapKey!=null && mapValue != null) {
				System.out.println("mapKey===========" + mapKey);
				System.out.println("mapValue===========" + mapValue);
				if (mapValue.length() > 0) {
					createCode = 1;
					index++;
				}
				for(Map.Entry<String, List<String>> me : FlowMap.entrySet()){
					if (mapKey.startsWith(me.getKey())) {
						me.getValue().add(mapValue);
					}
				}
			}
		}
		if (index != row) {
			createCode = 0;
		}
		
		// With no rows filled or all rows filled, there is nothing partial left to assign.
		if (index == row || index == 0) {
			controller.isAssign = false;
		}
		if (createCode == 1) {
			for(Map.Entry<String, List<String>> me : FlowMap.entrySet()){
				List<String> list = me.getValue();
				if(list.size()==0){
					continue;
				}
				String[] strings = new String[list.size()];
				for(int i = 0; i < strings.length; i++) {
					strings[i] = list.get(i);
				}
				Arrays.sort(strings);
				String ss = me.getKey() + ":"  + strings[0] +"-"+ strings[strings.length- 1];
				// Only fields whose text already begins with the key and a colon are replaced;
				// other fields keep their text.
				for(int i = 0;i<jtf_ccbh.length;i++){
					if(jtf_ccbh[i].getText().startsWith(me.getKey()+":")) {
						jtf_ccbh[i].setText(ss);
						System.out.println("jtf_ccbh[i].setText=================" + ss);
					}
				}
			}
		}
	}

	/**
	 * @Description : 设置组件属性为enabled
	 * 
	 * @params :
	 *          @params b 是否enabed
	 */
	protected void setCompEnabled(boolean b) {
		b_assign.setEnabled(b);
		t_bom.setEnabled(b);
	}

	/* 出厂编号流水码开头 */
	public int flowStart (String start) {
		int startNUm = 0;
		if (start.length() == 0) {
			return startNUm;
		}
		startNUm = Integer.valueOf(start.split(":")[1].split("-")[0]);
		return startNUm;
	}
	
	/**
	 * @Description : 添加监听器
	 */
	private void addListeners() {
		n_assign.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					int index = t_bom.getRowCount();
					SimpleDateFormat sdf = new SimpleDateFormat("yyMM");
					Date date = new Date();
					String dateString = sdf.format(date);
					Integer[] num = new Integer[typeList2.size()];
					System.out.println("typeList2:" + typeList2);
					System.out.println("JTextFieldMap:" + JTextFieldMap);
					for (int i = 0; i < num.length; i++) {
						JTextField jtf = JTextFieldMap.get(typeList2.get(i));
						System.out.println("jtf:"+jtf.getText());
						num[i] = flowStart(jtf.getText());
						intMap.put(typeList2.get(i), num[i]);
					}
					// Each row with an empty flow number has its column-5 name mapped through
					// controller.name_types to a type, and column 5 is rewritten as type + yyMM.
					// If intMap has that type, the counter is written zero-padded and then
					// increased. For example, a type starting at 5 with two empty rows gets 005
					// and 006 and ends at 7. Names not found in name_types get only the date and
					// no number.
					for (int i = 0; i < index; i++) {
						String prefix0 = (String) t_bom.getValueAt(i, 5);
						String flowNo = (String) t_bom.getValueAt(i, 6);
						if (KUtil.isEmpty(flowNo)) {
							String prefix = "";
							if (controller.name_types.containsKey(prefix0)) {
								prefix = controller.name_types.get(prefix0);
							}
							t_bom.setValueAt(prefix + dateString, i, 5);
							if (intMap.containsKey(prefix)) {
								int numX = intMap.get(prefix);
								t_bom.setValueAt(String.format("%03d", numX), i, 6);
								numX++;
								intMap.put(prefix, numX);
							}
						}
					}
					// Disabled after one successful run so the same counters are not applied to
					// the table twice.
					n_assign.setEnabled(false);
				} catch (Exception e1) {
					e1.printStackTrace();
					MessageBox.post(FactoryNoZYDialog.this, "异常:" + e1.getMessage(), "警告", 2);
				}
			}
		});
		b_assign.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Saving runs off the event thread. On failure, controller.recovery is called
				// before the components are enabled again.
				new Thread(new Runnable() {
					@Override
					public void run() {
						ProgressBar pb = new ProgressBar(FactoryNoZYDialog.this, new Dimension(250, 50));
						KUtil.setByPass(true);
						setCompEnabled(false);
						try {
							controller.assign(pb, 0, createCode);
							// Folders are reordered only when the rows were not all numbered at
							// load time.
							if (createCode == 0) {
								sorting();
							}
							pb.disposeDialog();
						} catch (Exception e1) {
							KUtil.setByPass(false);
							pb.disposeDialog();
							MessageBox.post(FactoryNoZYDialog.this, "分配出厂编号发生异常：" + e1.getMessage(), "", 1);
							controller.recovery();
							setCompEnabled(true);
							e1.printStackTrace();
						}
						KUtil.setByPass(false);
						setCompEnabled(true);
					}
				}).start();
			}
		});

	}

	/**
	 * Looks in the project's IMAN_reference folders whose name contains 项目启动 for sub-folders whose
	 * name contains 出厂编号. Their contents are grouped by the name_types key that prefixes each
	 * item_id. Items whose ID starts with a list_types entry are removed, and each group is then
	 * added back sorted by ID. Groups follow HashMap iteration order, and items that are not
	 * removed stay ahead of those that are re-added.
	 */
	private void sorting() {
		try {
			TCComponent[] folders = project.getRelatedComponents("IMAN_reference");
			for (int j = 0; j < folders.length; j++) {
				if (folders[j].getProperty("object_name").contains("项目启动")) {
					TCComponent[] folders2 = folders[j].getRelatedComponents("contents");
					for (int k = 0; k < folders2.length; k++) {
						if (folders2[k].getProperty("object_name").contains("出厂编号")) {
							TCComponent[] items = folders2[k].getRelatedComponents("contents");
							Map<String,List<TCComponent>> listMap = new HashMap<>();
							for(int i = 0;i<controller.list_types.size();i++){
								List<TCComponent> List1 = new ArrayList<>();
								listMap.put(controller.list_types.get(i).split(":")[0], List1);
							}
							for (int i = 0; i < items.length; i++) {
								String id = items[i].getProperty("item_id");
								for(Map.Entry<String, String> me : controller.name_types.entrySet()){
									String byq = me.getKey();
									if (id.startsWith(byq)) {
										listMap.get(byq).add(items[i]);
										break;
									}
								}
							}
							// Bypass stays on across the removals and the re-adds of the folder
							// contents.
							KUtil.setByPass(true);
							for (int i = 0; i < items.length; i++) {
								for(int l = 0;l<controller.list_types.size();l++){
									String te = controller.list_types.get(l);
									if ((items[i].getProperty("item_id").startsWith(te))) {
										folders2[k].remove("contents", items[i]);
										break;
									}
								}
							}
							for(Map.Entry<String, List<TCComponent>> me : listMap.entrySet()){
								List<TCComponent> list = me.getValue();
								list = sortList(list);
								addItem(folders2[k], list);
							}
							KUtil.setByPass(false);
						}
					}
				}
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the items in list order; if one add fails, the error is printed and the remaining
	 * items are still added.
	 */
	private void addItem(TCComponent tcComponent, List<TCComponent> zcyList) {
		for (int i = 0; i < zcyList.size(); i++) {
			try {
				tcComponent.add("contents", zcyList.get(i));
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Orders the components by plain string order of item_id. Because lookup goes through a map
	 * keyed by ID, components that share an ID all come back as the last one mapped.
	 */
	private List<TCComponent> sortList(List<TCComponent> list) {
		Map<String, TCComponent> map = new HashMap<>();
		String[] idString = new String[list.size()];
		List<TCComponent> idList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			try {
				idString[i] = list.get(i).getProperty("item_id");
				map.put(list.get(i).getProperty("item_id"), list.get(i));
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
		Arrays.sort(idString);
		for (int i = 0; i < idString.length; i++) {
			System.out.println(idString[i]);
			idList.add(map.get(idString[i]));
		}
		return idList;
	}

	/**
	 * @Description : 初始化布局
	 */
	private void initUI() {
		setTitle("分配出厂编号");
		setPreferredSize(new Dimension(1180, 480));
		setMinimumSize(new Dimension(400, 300));
		setLayout(new BorderLayout());
		add("North", getBtnPanel());
		add("Center", getTablePanel());
	}

	/**
	 * Only column 6 can be edited, so users can change flow numbers but not prefixes. Column
	 * reordering is turned off because the code reads columns by fixed index.
	 */
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		tm_bom = new DefaultTableModel();
		t_bom = new JTable(tm_bom) {
			@Override
			public boolean isCellEditable(int row, int column) {
				if (column == 6) {
					return true;
				}
				return false;
			}
		};
		// A null data vector with the header gives an empty table with the seven named columns.
		tm_bom.setDataVector(null, HEADER);
		t_bom.getTableHeader().setReorderingAllowed(false);
		t_bom.setRowHeight(23);
		TableColumnModel colModel = t_bom.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		JScrollPane scroll = new JScrollPane(t_bom);
		panel.add("Center", scroll);
		return panel;
	}

	/**
	 * @Description : 初始化按钮面板
	 * @return
	 */
	private JPanel getBtnPanel() {
		panel = new JPanel(new BorderLayout());
		panel2 = new JPanel(new PropertyLayout());
		panel3 = new JPanel(new FlowLayout(2, 10, 5));// FlowLayout.RIGHT
		
		JLabel label = new JLabel("出厂编号流水码范围:");
		panel2.add("1.1.left.top", label);
		
		List<String> typeList = new ArrayList<>();
		typeList.addAll(controller.list_types);
		
		List<String> types = new ArrayList<String>(controller.name_types.keySet());
		Collections.sort(types);
		
		TCComponent project = (TCComponent) this.app.getTargetComponent();
        try {
  		 TCComponentFolder ccpFolder = KUtil.getCCPFolderFromProject(project);
  		 AIFComponentContext[] ccpItems = ccpFolder.getChildren();
  		 //收集尚未关联出厂编号的零组件的类型
  		 for(int i = 0;i < ccpItems.length;i++)
           {
	        	String object_name = ((TCComponent)ccpItems[i].getComponent()).getProperty("object_name");
	        	TCComponentItem item2 = (TCComponentItem)ccpItems[i].getComponent();
                TCComponent[] factoryNos = item2.getLatestItemRevision().getRelatedComponents("ZT2_FactoryNumber");
                
                if (factoryNos == null || factoryNos.length <= 0) {
		        	 String cctype = "";
		        	 cctype = KUtil.inArray2(object_name,types);
		        		if(!KUtil.isEmpty(cctype)) {
		        			cctype = controller.name_types.get(cctype);
		        		}
		        		System.out.println(object_name +";cctype:"+ cctype);
		        		if(cctype != "") {
		        	    	if (!typeList2.contains(cctype)) {
		        	    		typeList2.add(cctype);
		        	    	}
		        		}
                }
           }
        } catch (TCException e) {
               e.printStackTrace();
        } catch (Exception e){
        	e.printStackTrace();
        }
		jtf_ccbh = new JTextField[typeList2.size()];
		for(int i = 0;i<typeList2.size();i++){
			System.out.println(typeList2.get(i));
			
			jtf_ccbh[i] = new JTextField(10);
			jtf_ccbh[i].setText(typeList2.get(i));
			jtf_ccbh[i].setEditable(false);
			JTextFieldMap.put(typeList2.get(i), jtf_ccbh[i]);
			
			// Fields fill six per row, starting on row 2 below the label, so index 7 goes to row
			// 3, column 2.
			int column = i % 6 + 1;
			int row = i / 6 + 2;
			panel2.add(row + "." + column + ".left.top", jtf_ccbh[i]);
		}

		n_assign = new JButton("自动分配出厂编号");
		panel3.add(n_assign);
		b_assign = new JButton("保存出厂编号");

		panel3.add(b_assign);

		panel.add("West", panel2);
		panel.add("East", panel3);
		return panel;
	}

	/**
	 * @Description : 获取出厂编码箱柜前缀
	 * 
	 * 
	 * @params :
	 * * @params prefix 前缀，工厂+年月
	 * @return 根据累积分配量计算配流水码范围
	 */
	private String getFNumber(TCComponentForm flowForm, String prefix) {
		if (prefix == null)
			prefix = "";
		String nameProp = "user_data_1";
		String numProp = "user_data_2";
		String flowNoStr = "";
		String nameValue = "";

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyMM");
		try {
			String date = dateFormat.format(new Date());
			flowForm.lock();
			flowNoStr = flowForm.getStringProperty(numProp);
			// 自动刷新零组件流水
			if (!date.equals(flowNoStr)) {
				System.out.println("刷新表单流水：" + flowNoStr + " -> " + date);
				flowForm.setStringProperty(nameProp, date);
			}

			nameValue = flowForm.getStringProperty(nameProp);

			// 重置当月流水码
			if (!fNum_flag) {
				Map<String, String> field = new HashMap<String, String>();
				field.put("零组件 ID", prefix + nameValue + "001");
				TCComponentContextList contextList = KUtil.query(session, "零组件...", field);
				if (contextList != null && contextList.getListCount() == 1) {
					System.out.println("已重置当月流水码");
				} else {
					System.out.println("重置当月流水码");
					flowForm.setStringProperty(numProp, "1");
					fNum_flag = true;
				}
			}
			flowForm.save();
			flowForm.unlock();
			flowForm.refresh();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		qz = prefix + nameValue;
		Integer flowNo = 1;
		// A counter that cannot be parsed is logged, and the default of 1 is kept.
		if (!KUtil.isEmpty(flowNoStr)) {
			try {
				flowNo = Integer.parseInt(flowNoStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (flowNo == null)
				flowNo = 1;
		}
		System.out.println("flowNo:" + flowNo);

		// Reserves a block of three numbers, so counter 7 gives lsmMin 7, lsmMax 9 and the text
		// "007-009".
		lsmMax = flowNo + 2;
		lsmMin = flowNo;

		return String.format("%03d", flowNo) + "-" + String.format("%03d", (flowNo + 2));
	}
}
