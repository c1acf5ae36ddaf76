/*
 * Reserves a drawing number for a selected Teamcenter project item or folder and writes the
 * resulting project code back to the project. run checks the selection and the database
 * preference, builds the one-row table, shows the dialog, and then starts a timer that reads the
 * current counter for the chosen drawing type and product type and shows it in red without
 * changing it. Pressing 申请 stops that timer, sets isApplyNo, reads the same counter and advances
 * it in CHINT_M007_DRAWINGNO, and sets zt2_ProjectCode when a project was selected. The combo
 * boxes, the table and isApplyNo are shared by the Swing thread, the timer thread and the apply
 * thread.
 */
package com.ixvedex.chint.sap2.gk.AProjectNo;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * 申请新编项目(或直接从文件夹开始申请)工程编号/ <br/>
 * 过程:<br/>
 * 先检查是否在文件夹或者项目对象中进行申请<br/>
 * 查看DB数据,获取申请种类和编号<br/>
 * 更新数据到对象上边,通知用户
 */
@SuppressWarnings("unchecked")
public class XBProjectNoDialog extends AbstractAIFDialog {

	/**
	 * Column titles and preferred widths by index; column 3 holds the drawing number and is
	 * written only by code.
	 */
	public final static String[] HEADER = { "项目类型", "图样类型", "产品类型", "图号" };
	public final static int[] HEADERWIDTH = { 160, 160, 160, 260 };

	protected DefaultTableModel tm_part;
	protected JTable t_part;
	private AbstractAIFApplication app;
	private TCSession session;

	// 图样类型与产品类型下拉框
	private JComboBox<String> jcom_drawNo_type;
	private JComboBox<String> jcom_product_type;

	// 判断是否申请过
	private boolean isApplyNo = false;

	private final String SQL_QUERY_TYPE = "SELECT DISTINCT TYPE " + " FROM CHINT_M007_DRAWINGNO ORDER BY TYPE ";

	/**
	 * The DRAWINGNO columns serve 标准图 and the DRAWINGNOG columns serve 工程图; each set holds a
	 * current counter plus a MIN/MAX range per product type.
	 */
	private final String SQL_QUERY_DRAWINGNO = "select DRAWINGNO,DRAWINGNOMIN,DRAWINGNOMAX from CHINT_M007_DRAWINGNO where type = ? ";
	private final String SQL_QUERY_DRAWINGNOG = "select DRAWINGNOG,DRAWINGNOGMIN,DRAWINGNOGMAX from CHINT_M007_DRAWINGNO where type = ? ";
	private final String SQL_UPDATE_DRAWINGNO = "update CHINT_M007_DRAWINGNO set DRAWINGNO=? where type = ?	";
	private final String SQL_UPDATE_DRAWINGNOG = "update CHINT_M007_DRAWINGNO set DRAWINGNOG=? where type = ?	";
	/**
	 * Range updates are issued only for types beginning with 7ZDN-, and only when the counter has
	 * reached its maximum.
	 */
	private final String SQL_UPDATE_DRAWINGNO_MAX = "update CHINT_M007_DRAWINGNO set DRAWINGNOMIN=?,DRAWINGNOMAX=? where type = ?	";
	private final String SQL_UPDATE_DRAWINGNOG_MAX = "update CHINT_M007_DRAWINGNO set DRAWINGNOGMIN=?,DRAWINGNOGMAX=? where type = ?	";

	private TCComponent project;
	private TCComponentFolder folder_jgsj = null;
	private TCComponentFolder folder_target = null;

	private Timer timer = null;
	private TimerTask thread = null;
	private JButton assign;

	/**
	 * Prints getNum(8999), which is 89999.
	 */
	public static void main(String[] args) {
		System.out.println(getNum(8999));
	}

	/**
	 * Appends the last digit of num to num itself: 8999 gives 89990 + 9 = 89999, and 1000 gives
	 * 10000. It is used to widen a full four-digit MIN/MAX range to five digits.
	 */
	public static int getNum(int num) {
		int temp = num % 10;
		return num * 10 + temp;

	}

	/**
	 * 从app获取信息 构造方法
	 */
	public XBProjectNoDialog(AbstractAIFApplication app) {
		super(false);// 非模态窗口
		this.app = app;
		session = (TCSession) app.getSession();
	}

	@Override
	public void run() {
		try {
			// 检查选中对象
			InterfaceAIFComponent comp = app.getTargetComponent();
			if (comp == null) {
				MessageBox.post("请选择项目/文件夹", "警告", 2);
				return;
			}
			// A folder selection only sets folder_target and leaves project null, so a number is
			// reserved but no property is written.
			if (comp instanceof TCComponentFolder) {
				folder_target = (TCComponentFolder) comp;
			} else if (comp.getType().equals("ZT2_ProjectItem")) {
				project = (TCComponent) comp;
				String zt2_ProjectCode = project.getProperty("zt2_ProjectCode");
				if (!KUtil.isEmpty(zt2_ProjectCode)) {
					MessageBox.post("该项目已申请工程编号[" + zt2_ProjectCode + "]，请勿重复申请", "警告", 2);
					return;
				}
				folder_jgsj = KUtil.getJGSJFolderFromProject(project);
				if (folder_jgsj == null) {
					MessageBox.post("未找到结构设计文件夹,请检查项目结构", "警告", 2);
					return;
				}
			} else {
				MessageBox.post("请选择项目对象/文件夹对象", "警告", 2);
				return;
			}

			// 检查数据库连接
			String[] prefs = session.getPreferenceService().getStringValues("database_tc");
			// The connection is only checked for null here; the table queries go through
			// SqlUtil.read.
			Connection conn = SqlUtil.getTCDataConnection(prefs);
			if (conn == null) {
				MessageBox.post("TC数据库连接失败，请检查首选项<database_tc>", "数据库连接异常", 2);
				return;
			}
			// initUI creates the combo boxes and the table that the timer task reads, so the timer
			// is started last.
			initUI();
			showDialog();
			startTimerTask();
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post("初始化异常:" + e.getMessage(), "", 2);
			return;
		}

	}

	/**
	 * 初始化界面
	 */
	@SuppressWarnings("unused")
	public void initUI() throws SQLException {
		setTitle("申请工程图号   注:红色图号仅为预览");
		this.setPreferredSize(new Dimension(780, 220));
		this.setMinimumSize(new Dimension(700, 215));
		this.setLayout(new BorderLayout());
		this.add("Center", getTablePanel());
		this.add("South", getBtnPanel());
		addListeners();// 按钮检测
	}

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 20));
		assign = new JButton("申请");
		assign.setPreferredSize(new Dimension(130, 30));
		panel.add(assign);
		return panel;
	}

	private JPanel getTablePanel() throws SQLException {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 20));

		// 表格初始化
		tm_part = new DefaultTableModel() {

			@Override
			public boolean isCellEditable(int row, int column) {
				// Users cannot edit column 3; only the timer preview and the apply thread write
				// it.
				if (column == 3) {
					return false;
				} else {
					return true;
				}
			}

		};
		t_part = new JTable(tm_part);
		// A null data vector with HEADER gives four columns and no rows; the single row is added
		// further down.
		tm_part.setDataVector(null, HEADER); // 设置表头名称
		t_part.getTableHeader().setReorderingAllowed(false); // 不可拖动
		t_part.setRowHeight(30);// 设置行高 默认为16

		// table属性
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]); // 设置第一列最大宽度
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]); // 设置每列宽度
		}

		jcom_drawNo_type = new JComboBox<String>();
		jcom_drawNo_type.addItem("工程图");
		jcom_drawNo_type.addItem("标准图");

		jcom_product_type = new JComboBox<String>();
		ResultSet rs = SqlUtil.read(SQL_QUERY_TYPE);// 查询DB 获取类型
		String type = "";
		// Rows equal to 7ZDN are left out. type keeps the first accepted value, so the initial row
		// shows a real product type.
		while (rs.next()) {
			String temp = rs.getString(1);
			if (temp.equals("7ZDN")) {// 跳过7ZDN类型
				continue;
			}
			jcom_product_type.addItem(temp);
			type = type == "" ? temp : type;
		}

		JComboBox<String> jcom_project_type = new JComboBox<String>();
		jcom_project_type.addItem("A");
		jcom_project_type.addItem("B");
		jcom_project_type.addItem("C");

		// The same combo box instances back these editors and are read directly by the timer and
		// the apply thread. Their current selection therefore decides the drawing type and product
		// type, while the project type is read from cell (0,0).
		DefaultCellEditor cellEditor = new DefaultCellEditor(jcom_project_type);
		t_part.getColumnModel().getColumn(0).setCellEditor(cellEditor);
		cellEditor = new DefaultCellEditor(jcom_drawNo_type);
		t_part.getColumnModel().getColumn(1).setCellEditor(cellEditor);
		cellEditor = new DefaultCellEditor(jcom_product_type);
		t_part.getColumnModel().getColumn(2).setCellEditor(cellEditor);

		// This is the only row; every read and write uses row 0.
		Object[] objs = { "A", "工程图", type, "" };
		tm_part.addRow(objs);

		// table是加入到scrollpanel的，然后再把scrollpanel加入JPanel拼装
		// 使table居中
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(SwingConstants.CENTER);
		t_part.setDefaultRenderer(Object.class, tcr);
		JScrollPane scroll = new JScrollPane(t_part);
		scroll.setPreferredSize(new Dimension(452, 68));
		scroll.setViewportView(t_part);
		panel.add(scroll);

		return panel;
	}

	/**
	 * 业务逻辑监听
	 */
	private void addListeners() {
		assign.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// The reservation runs on a new thread, off the Swing event thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						String drawNo;
						try {
							// The timer is stopped and isApplyNo is set before reserving, so a
							// preview already running does not overwrite the reserved number.
							// stopTableEditing commits any pending edit, so cell (0,0) holds the
							// chosen project type.
							stopTimerTask();
							KUtil.stopTableEditing(t_part);
							isApplyNo = true;// 表示该功能已经被点击
							String drawType = (String) jcom_drawNo_type.getSelectedItem();
							String type = (String) jcom_product_type.getSelectedItem();
							String project_type = (String) t_part.getValueAt(0, 0);
							String code = "";
							String zt2_ProjectCode = "";
							if ("工程图".equals(drawType)) {
								// The 4-argument previewProjectNo returns the current counter and
								// advances it in the database. 工程图 numbers get a G suffix: 0042
								// becomes 0042G, and the code becomes A-0042G.
								code = previewProjectNo(SQL_QUERY_DRAWINGNOG, type, SQL_UPDATE_DRAWINGNOG,
										SQL_UPDATE_DRAWINGNOG_MAX);
								drawNo = code + "G";
								t_part.setValueAt(KUtil.getRedText(drawNo), 0, 3);

								// 项目名称: 产品类型300000P-图号
								String proName = type + "300000P" + "-" + drawNo;

								// 项目编号: 项目类型-图号
								zt2_ProjectCode = project_type + "-" + drawNo;

							} else if ("标准图".equals(drawType)) {
								code = previewProjectNo(SQL_QUERY_DRAWINGNO, type, SQL_UPDATE_DRAWINGNO,
										SQL_UPDATE_DRAWINGNO_MAX);
								drawNo = code;
								t_part.setValueAt(KUtil.getRedText(drawNo), 0, 3);

								// 项目编号: 项目类型-图号
								zt2_ProjectCode = project_type + "-" + drawNo;
								// 项目名称: 产品类型300000P-图号
								String proName = type + "300000P" + "-" + drawNo;
							}

							// 更新项目编号
							if (project != null) {
								// Only a selected project item receives the code; after a folder
								// selection the number is reserved and shown only in the message.
								project.setProperty("zt2_ProjectCode", zt2_ProjectCode);// 项目编号

							}
							MessageBox.post(XBProjectNoDialog.this, "工程图号[" + zt2_ProjectCode + "]申请成功,!", "提示",
									2);
							// The button is disabled only after success, and the timer is not
							// restarted, so the reserved number stays in the table.
							assign.setEnabled(false);
						} catch (Exception e) {
							e.printStackTrace();
							MessageBox.post(XBProjectNoDialog.this, "工程图号申请失败:" + e.getMessage(), "",
									2);
							return;
						}
					}
				}).start();
			}
		});
	}

	@Override
	protected void processWindowEvent(final WindowEvent e) {
		// Closing cancels the preview task, so it stops writing to the table once the dialog is
		// gone.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			try {
				stopTimerTask();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		super.processWindowEvent(e);
	}

	/**
	 * 启动定时器， 查询图号预览
	 */
	public void startTimerTask() {
		// Stopping first keeps at most one preview task scheduled from this dialog.
		stopTimerTask();// 先停止在开启
		timer = new Timer();
		thread = new TimerTask() {

			@Override
			public void run() {
				try {
					String drawNo = "";
					String code = "";// 图号
					String drawType = (String) jcom_drawNo_type.getSelectedItem();
					String type = (String) jcom_product_type.getSelectedItem();
					// Calls the 2-argument previewProjectNo, which only reads the stored counter
					// and never updates it. isApplyNo stops the preview from overwriting the cell
					// once a number has been applied.
					if ("工程图".equals(drawType)) {
						code = previewProjectNo(SQL_QUERY_DRAWINGNOG, type);
						drawNo = code + "G";
						if (!isApplyNo)// 判断是否提交
							t_part.setValueAt(KUtil.getRedText(drawNo), 0, 3);
					} else if ("标准图".equals(drawType)) {
						code = previewProjectNo(SQL_QUERY_DRAWINGNO, type);
						drawNo = code;
						if (!isApplyNo)
							t_part.setValueAt(KUtil.getRedText(drawNo), 0, 3);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// The first run comes after 1 s and then repeats every 2 s, on the Timer's own thread.
		timer.schedule(thread, 1000, 2000);
	}

	/**
	 * 停止定时器
	 */
	public void stopTimerTask() {
		// The null check makes repeated calls harmless, and cancelling the task stops its future
		// runs.
		if (null != thread) {
			thread.cancel();
			thread = null;
			timer = null;
		}
	}

	/**
	 * 生成预览图号
	 */
	private String previewProjectNo(String sql, String type) throws Exception {
		// Reads only the first column, the current counter, for the given type.
		ResultSet rs = SqlUtil.read(new Object[] { type }, sql);

		// The width is at least 4 and grows to the length of the stored string, so a
		// five-character stored value is padded to five digits. With no row, the preview is 0001.
		int len = 4;
		int code = 1;
		if (rs.next()) {
			String darwNo = rs.getString(1);
			len = darwNo.length() > len ? darwNo.length() : len;
			SqlUtil.free();
			System.out.println("darwNo:" + darwNo);
			code = POIUtil.getIntValue(darwNo);
		}
		// 释放资源
		SqlUtil.free();
		return String.format("%0" + len + "d", code);
	}

	/**
	 * 获取图号 获取当前编号和最大最小值
	 */
	private String previewProjectNo(String sql_query, String type, String sql_update_code, String sql_update_max)
			throws Exception {
		int code = 1;
		ResultSet rs = SqlUtil.read(new Object[] { type }, sql_query);
		int len = 4;
		int len2 = len;
		// Types starting with 7ZDN- keep padded string counters inside a MIN/MAX range; every
		// other type keeps a plain integer counter.
		if (type.startsWith("7ZDN-")) {
			int max = 0;
			int min = 0;
			int temp = 1;
			if (rs.next()) {
				String darwNo = rs.getString(1);
				String darwMin = rs.getString(2);
				String darwMax = rs.getString(3);
				code = POIUtil.getIntValue(darwNo);
				// The width is 5 when the stored counter is longer than four characters, otherwise
				// 4.
				len = darwNo.length() > len ? 5 : 4;
				len2 = len;
				min = POIUtil.getIntValue(darwMin);
				max = POIUtil.getIntValue(darwMax);
				temp = code + 1;
				// 释放资源
				SqlUtil.free();
				// When the counter equals max, getNum widens the range and the next value restarts
				// at the new min with five digits. With min 1000, max 9999 and code 9999, the
				// range becomes 10000 to 99999, 10000 is stored, and 9999 is returned.
				if (code == max) {
					min = getNum(min);
					max = getNum(max);
					temp = min;
					len2 = 5;

					SqlUtil.update(sql_update_max, new Object[] { min, max, type });

				}

			}
			// 释放资源
			SqlUtil.free();
			// Stores the next value zero-padded to len2. With no row, both the returned value and
			// the stored value are 0001.
			SqlUtil.update(sql_update_code, new Object[] { String.format("%0" + len2 + "d", temp), type });
			SqlUtil.free();

		} else {
			// Leading zeros are stripped and the rest is parsed as a double, then truncated: 0042
			// gives 42 and 0000 gives 0. A null or empty value leaves code at 1.
			if (rs.next()) {
				String darwNo = rs.getString(1);
				if (!KUtil.isEmpty(darwNo)) {
					// 去掉前导0
					String temp = darwNo.replaceAll("^(0+)", "");
					if (temp.trim().length() == 0) {
						// 说明temp内容只有0
						code = 0;
					} else {
						Double dou = Double.parseDouble(temp);
						code = dou.intValue();
					}
				}
			}

			// 释放资源
			SqlUtil.free();
			// The next counter is stored unpadded as code + 1, while the returned code is padded
			// to four digits: 0042 returns 0042 and stores 43.
			SqlUtil.update(sql_update_code, new Object[] { code + 1, type });
			SqlUtil.free();

		}

		return String.format("%0" + len + "d", code);
	}

	/**
	 * Binds code to the first placeholder of sql and type to the second, then frees SqlUtil
	 * resources.
	 */
	private void updateProject(String sql, String type, int code) {
		SqlUtil.update(sql, new Object[] { code, type });
		SqlUtil.free();

	}

}
