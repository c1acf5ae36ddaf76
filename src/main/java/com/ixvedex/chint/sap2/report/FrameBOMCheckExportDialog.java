/*
 * Lists the finished parts held in the target project's folder, lets the user tick some, and
 * writes their frame BOMs into one cross-check spreadsheet. run reads the target project, builds
 * the UI, fills the table through readCCP and then shows the dialog. Pressing the report button
 * starts a worker thread that calls export. export reads each ticked part's BOM through readBOM
 * into maps shared across all parts, so a component used by several parts becomes one row. That
 * row holds one quantity column per part, written into a template workbook.
 */
package com.ixvedex.chint.sap2.report;

import com.ixvedex.chint.sap2.bean.FrameBOMCheckBean;
import com.ixvedex.chint.sap2.bean.FrameBOMExportBean;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.JDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class FrameBOMCheckExportDialog extends AbstractAIFDialog {
	private static final long serialVersionUID = -3772539447891788862L;
	private AbstractAIFApplication app;
	private CheckBoxTableHeaderRenderer tableHeaderRenderer;
	protected DefaultTableModel tm_part;// 成品Table 数据模型
	protected JTable t_part;// 成品Table
	private JButton b_export, b_cel;
	private JButton b_path;
	protected JTextField jtf_path;
	public static final String[] HEADER = { "", "序号", "方案名称", "物料编码" };// 显示字段
	public static final int[] HEADERWIDTH = { 50, 60, 180, 180 };// 显示字段宽度
	private ProgressBar pb_start;
	/**
	 * Taken from the application target in run, and read again by the export thread for the file
	 * name and the sheet's header cells.
	 */
	private TCComponent project;


	/**
	 * The progress bar passed in is closed by run, both after the dialog is shown and when setup
	 * fails.
	 */
	public FrameBOMCheckExportDialog(AbstractAIFApplication app, ProgressBar pb_start) {
		super(false);
		this.app = app;
		this.pb_start = pb_start;
	}


	@Override
	public void run() {
		try {
			project = (TCComponent) app.getTargetComponent();
			TCSession session = (TCSession) app.getSession();
			// initUI must run before readCCP, because getTablePanel creates tm_part and readCCP
			// adds rows to it.
			initUI();
			readCCP(project, session);
			showDialog();
			pb_start.disposeDialog();
		} catch (Exception e) {
			e.printStackTrace();
			pb_start.disposeDialog();
			MessageBox.post("异常:" + e.getMessage(), "", 2);
		}
	}


	private void initUI() {
		this.setTitle("框架BOM报表(校对)");
		JDialogUtil.setProcSize(this, 0.5, 0.3);
		this.setLayout(new BorderLayout());
		this.add(BorderLayout.SOUTH, getBtnPanel());
		this.add(BorderLayout.CENTER, getTablePanel());
		this.add(BorderLayout.NORTH, getPathPanel());
		addListeners();
	}


	/**
	 * Only children of the project's folder whose type is exactly "Part" are listed, each by its
	 * latest revision. If no folder is found the table stays empty. Rows start ticked and are
	 * numbered from 1 after sorting.
	 */
	public void readCCP(TCComponent project, TCSession session) throws Exception {
		TCComponentFolder ccp_folder = KUtil.getCCPFolderFromProject(project);
		if (ccp_folder != null) {
			AIFComponentContext[] children = ccp_folder.getChildren();
			int index = 1;
			List<FrameBOMExportBean> beans = new ArrayList<>();
			for (int i = 0, len = children.length; i < len; i++) {
				if (children[i].getComponent().getType().equals("Part")) {
					TCComponentItemRevision rev = ((TCComponentItem) children[i].getComponent()).getLatestItemRevision();
					String object_name = rev.getProperty("object_name");
					String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
					FrameBOMExportBean bean = new FrameBOMExportBean(rev, object_name, "", zt2_MaterialNo);
					beans.add(bean);
				}
			}
			// 按照物料编码排序
			Collections.sort(beans, new Comparator<FrameBOMExportBean>() {
				@Override
				public int compare(FrameBOMExportBean o1, FrameBOMExportBean o2) {
					// This is a plain string comparison, so "10002" sorts before "9".
					return o1.getZt2_MaterialNo().compareTo(o2.getZt2_MaterialNo());
				}
			});
			for (int i = 0, len = beans.size(); i < len; i++) {
				FrameBOMExportBean bean = beans.get(i);
				// Column 2 holds the bean itself, so getSelectedParts can cast the cell back to
				// FrameBOMExportBean.
				tm_part.addRow(new Object[] { true, index, bean, bean.getZt2_MaterialNo() });
				index++;
			}
		}
	}


	/**
	 * 成品Table 面板
	 * 
	 * @return
	 */
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());

		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part) {
			private static final long serialVersionUID = 754970348020228098L;


			@Override
			public boolean isCellEditable(int row, int column) {
				// Only the tick column can be edited; the other cells are read-only.
				if (column == 0)
					return true;
				return false;
			}


			@Override
			public Class<?> getColumnClass(int column) {
				// Reporting Boolean for column 0 makes JTable draw and edit that column as a check
				// box.
				if (column == 0)
					return Boolean.class;
				return super.getColumnClass(column);
			}
		};
		// A null data vector gives the four HEADER columns with no rows; readCCP adds the rows
		// later.
		tm_part.setDataVector(null, HEADER);// 设置表单模型
		t_part.getTableHeader().setReorderingAllowed(false);// 列不可移动
		t_part.setRowHeight(23);
		// 设置表格列宽
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		// Column 0 also gets a maximum width, so the tick column cannot grow when the dialog is
		// resized.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		// 设置表格标题全选CheckBox
		tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_part, 0, true);
		// Set as the default renderer, it draws every header cell, not only column 0.
		t_part.getTableHeader().setDefaultRenderer(tableHeaderRenderer);
		t_part.getTableHeader().setBackground(Color.blue);
		// Widths are matched to columns by index, so HEADERWIDTH must have as many entries as
		// HEADER.
		for (int i = 0; i < colCnt; ++i) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}

		JScrollPane scroll = new JScrollPane(t_part);
		panel.add(BorderLayout.CENTER, scroll);
		return panel;
	}


	/**
	 * 按钮面板
	 * 
	 * @return
	 */
	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
		b_export = new JButton("报表生成");
		b_cel = new JButton("取消");
		panel.add(b_export);
		panel.add(b_cel);
		return panel;
	}


	/**
	 * 路径面板
	 * 
	 * @return
	 */
	private JPanel getPathPanel() {
		JPanel panel = new JPanel(new PropertyLayout());
		jtf_path = new JTextField(30);
		// The field starts with the file system view's home directory, which is the desktop on
		// Windows.
		File desktopDir = FileSystemView.getFileSystemView().getHomeDirectory();
		String desktopPath = desktopDir.getAbsolutePath();
		jtf_path.setText(desktopPath);

		b_path = new JButton("浏览");

		panel.add("1.1.left.top", new JLabel("报表保存路径:  "));
		panel.add("1.2.left.top", jtf_path);
		panel.add("1.3.left.top", b_path);

		b_path.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// 选择导出路径
				JFileChooser jfc = new JFileChooser();
				FileSystemView fsv = FileSystemView.getFileSystemView();// 文件系统视图对象
				jfc.setCurrentDirectory(fsv.getHomeDirectory());
				// Only folders can be picked; the report file name is added later from the project
				// code.
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				jfc.showOpenDialog(FrameBOMCheckExportDialog.this);
				File f = jfc.getSelectedFile();
				// If the chooser returns no file, the field keeps its current text.
				if (f != null)
					jtf_path.setText(f.getAbsolutePath());
			}
		});

		return panel;
	}


	/**
	 * 添加组件监听
	 */
	private void addListeners() {
		b_export.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The export runs on its own thread so the dialog keeps responding. Both buttons
				// are disabled until the finally block turns them back on.
				new Thread(new Runnable() {

					@Override
					public void run() {
						setCompEnabled(false);
						ProgressBar pb = new ProgressBar(new Dimension(500, 50));
						try {
							List<FrameBOMExportBean> beans = getSelectedParts();
							if (beans.size() == 0) {
								MessageBox.post("请选择要导出清单的产成品", "", 2);
								// This return still passes through the finally block, so the
								// buttons are re-enabled and bypass is reset.
								return;
							}
							String path = jtf_path.getText().trim();
							File file = new File(path);
							// A missing target folder is created. Any existing report with the
							// same name is deleted and written anew by export, once there is data.
							if (!file.exists()) {
								file.mkdirs();
							}
							// The report name is the project's code plus a fixed suffix, cleaned
							// by POIUtil.checkName. For example, code G123 in folder D:\r gives
							// D:\r\G123-高开BOM校对.xlsx, if checkName leaves the name unchanged.
							String name = project.getProperty("zt2_ProjectCode") + "-高开BOM校对";
							name = POIUtil.checkName(name);
							path = path + File.separator + name + ".xlsx";
							TCSession session = (TCSession) app.getSession();
							// Bypass is switched on only around the read and write, and the
							// finally block always switches it off again.
							KUtil.setByPass(true);
							export(beans, path, session, pb);
							pb.disposeDialog();
							System.out.println("path:" + path);
							MessageBox.post(FrameBOMCheckExportDialog.this, "清单导出成功,文件位置:\n" + path, "", 2);
						} catch (Exception e1) {
							e1.printStackTrace();
							pb.disposeDialog();
							MessageBox.post(FrameBOMCheckExportDialog.this, "发生错误：" + e1.getMessage(), "", 1);
						} finally {
							// Runs on success, error or empty selection, so the progress dialog is
							// closed and the buttons come back in every case.
							pb.disposeDialog();
							KUtil.setByPass(false);
							setCompEnabled(true);
						}
					}
				}).start();
			}
		});

		b_cel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				FrameBOMCheckExportDialog.this.disposeDialog();
			}
		});
	}


	private void setCompEnabled(boolean b) {
		b_export.setEnabled(b);
		b_cel.setEnabled(b);
	}


	/**
	 * 获取勾选的产成品
	 * 
	 * @return
	 * @throws Exception
	 */
	private List<FrameBOMExportBean> getSelectedParts() throws Exception {
		// Rows come back in table order, which is material-number order. Comparing the cell's text
		// with "true" picks up ticked rows whatever object the cell holds.
		List<FrameBOMExportBean> selectedParts = new ArrayList<FrameBOMExportBean>();
		int rowCnt = t_part.getRowCount();
		for (int i = 0; i < rowCnt; i++) {
			if ("true".equals(t_part.getValueAt(i, 0).toString())) {
				FrameBOMExportBean bean = (FrameBOMExportBean) t_part.getValueAt(i, 2);
				selectedParts.add(bean);
			}
		}
		return selectedParts;
	}


	/**
	 * 导出excel，先读取所选产成品的框架BOM，最后再写入sheet表中
	 * 
	 * @param beans
	 * @param path
	 * @param session
	 * @param pb
	 */
	public void export(List<FrameBOMExportBean> beans, String path, TCSession session, ProgressBar pb) throws Exception {
		// A single BOM window is reused for every selected part by resetting its top line.
		// map_beans and map_spec_parts live across the whole loop, so lines from different parts
		// merge into shared rows.
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);
		win.lock();
		List<TCComponentItemRevision> revs = new ArrayList<>();
		pb.startProgress();
		Map<String, Map<String, FrameBOMCheckBean>> map_beans = new HashMap<>();
		Map<String, TCComponentItemRevision> map_spec_parts = new HashMap<>();// 保存高开的BOM物料规格+编码
		List<FrameBOMCheckBean> lists = new ArrayList<>();
		for (int i = 0, len = beans.size(); i < len; i++) {
			FrameBOMExportBean bean = beans.get(i);
			TCComponentItemRevision ccp = bean.getRev();
			pb.setText("正在读取产成品[" + ccp + "]中的框架BOM信息......");
			revs.clear();
			win.setWindowTopLine(ccp.getItem(), ccp, null, null);
			TCComponentBOMLine topLine = win.getTopBOMLine();
			List<FrameBOMCheckBean> list = readBOM(topLine, map_beans, map_spec_parts, session);
			lists.addAll(list);
		}
		// The window is refreshed and closed only after all parts have been read; the rest of the
		// method only writes the workbook.
		win.refresh();
		win.close();
		int size = lists.size();// 共有多少条数据
		// When no BOM lines are found, no file is written and the caller is told so.
		if (size == 0) {
			throw new Exception("所选产成品的框架BOM中没有可导出的数据，未生成报表");
		}
		// The template is loaded from the classpath, next to this class.
		InputStream fis = this.getClass().getResourceAsStream("高开BOM校对模板.xlsx");
		XSSFWorkbook workBook = new XSSFWorkbook(fis);
		XSSFSheet sheet = workBook.getSheetAt(0);

		XSSFCellStyle style = null;
		XSSFRow newRow = null;
		XSSFCell newCell = null;

		String zt2_ProjectCode = project.getProperty("zt2_ProjectCode");
		String ccxh = "";
		// The model text depends only on the first letter of the project code: G and F each pick a
		// fixed string, and any other code leaves the cell empty.
		if (zt2_ProjectCode.startsWith("G")) {
			ccxh = "ZFW21A-145";
		} else if (zt2_ProjectCode.startsWith("F")) {
			ccxh = "ZFW34A-252";
		}
		String projecyNo = project.getProperty("zt2_ProjectNo");
		String projecyName = project.getProperty("object_name");

		if (style == null) {
			style = workBook.createCellStyle();// 创建一个样式
			style.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
			style.setAlignment(XSSFCellStyle.ALIGN_CENTER);
			// 设置四周边框
			style.setBorderTop(XSSFCellStyle.BORDER_THIN);
			style.setBorderBottom(XSSFCellStyle.BORDER_THIN);
			style.setBorderLeft(XSSFCellStyle.BORDER_THIN);
			style.setBorderRight(XSSFCellStyle.BORDER_THIN);
		}

		/**
		 * 根据产成品的数量来进行模板表格的动态列增加。和行增加
		 */
		int ccp_size = beans.size();// 产成品的数量
		// At least 26 columns are styled on every data row, more when the part columns reach past
		// them. For example, 5 parts give 26 and 25 parts give 7 + 25 = 32.
		int cell_cout = ((7 + ccp_size) > 26 ? (7 + ccp_size) : 26);
		Map<String, XSSFCellStyle> map_styles = new HashMap<>();
		/**
		 * 获取样式
		 */
		newRow = sheet.getRow(3);
		if (newRow != null) {
			for (int i = 0; i < cell_cout; i++) {
				newCell = newRow.getCell(i);
				if (newCell != null) {
					XSSFCellStyle style2 = newCell.getCellStyle();
					map_styles.put(i + "", style2);
				} else {
					map_styles.put(i + "", style);
				}
			}
		}
		// 设置表头信息
		newCell = sheet.getRow(1).getCell(2);
		newCell.setCellValue(zt2_ProjectCode);

		newCell = sheet.getRow(1).getCell(4);
		newCell.setCellValue(ccxh);

		newCell = sheet.getRow(1).getCell(5);
		newCell.setCellValue(projecyNo);

		newCell = sheet.getRow(1).getCell(7);
		newCell.setCellValue(projecyName);

		newCell = sheet.getRow(1).getCell(20);
		newCell.setCellValue(projecyName);

		newRow = sheet.getRow(2);
		/**
		 * 写入产品编号信息。
		 */
		for (int i = 0; i < ccp_size; i++) {

			// Part columns start at column 7 and are labelled 1#, 2# and so on, in the same order
			// as beans, which matches the quantity columns written below.
			newCell = newRow.getCell(7 + i);
			newCell = newCell == null ? newRow.createCell(7 + i) : newCell;
			newCell.setCellStyle(style);
			newCell.setCellValue((i + 1) + "#");
		}

		/**
		 * 把方案名称相同的放在一起
		 */
		Collections.sort(lists, new Comparator<FrameBOMCheckBean>() {

			@Override
			public int compare(FrameBOMCheckBean o1, FrameBOMCheckBean o2) {
				// Collections.sort is stable, so rows with the same group label keep the order in
				// which readBOM added them.
				return o1.getZT2_Remark().compareTo(o2.getZT2_Remark());
			}
		});
		/**
		 * 写入数据
		 */
		if (map_styles.size() > 0) {
			for (int i = 0; i < size; i++) {
				newRow = sheet.getRow(i + 3);
				// Data row i goes to sheet row i + 3, and its cells are created as needed.
				newRow = (newRow == null) ? sheet.createRow(i + 3) : newRow;
				for (int j = 0; j < cell_cout; j++) {
					newCell = newRow.getCell(j);
					newCell = (newCell == null) ? newRow.createCell(j) : newCell;
					newCell.setCellStyle(map_styles.get(j + ""));
				}
				FrameBOMCheckBean f_bean = lists.get(i);
				newRow.getCell(0).setCellValue(i + 1);
				newRow.getCell(1).setCellValue(f_bean.getZT2_Remark());
				newRow.getCell(2).setCellValue(f_bean.getItem_id());
				newRow.getCell(3).setCellValue(f_bean.getObject_name());
				newRow.getCell(4).setCellValue(f_bean.getZt2_Specifications());
				newRow.getCell(5).setCellValue(f_bean.getZt2_MaterialNo());
				newRow.getCell(6).setCellValue(f_bean.getZt2_Source());
				for (int j = 0; j < ccp_size; j++) {

					// Column 7 + j holds this row's quantity for the j-th selected part, looked up
					// by that part's revision.
					newRow.getCell(7 + j).setCellValue(f_bean.getCCPNum(beans.get(j).getRev()));
				}
			}
		} else {
			for (int i = 0; i < size; i++) {
				newRow = sheet.getRow(i + 3);
				newRow = (newRow == null) ? sheet.createRow(i + 3) : newRow;
				for (int j = 0; j < cell_cout; j++) {
					newCell = newRow.getCell(j);
					newCell = (newCell == null) ? newRow.createCell(j) : newCell;
				}
				FrameBOMCheckBean f_bean = lists.get(i);
				newRow.getCell(0).setCellValue(i + 1);
				newRow.getCell(1).setCellValue(f_bean.getZT2_Remark());
				newRow.getCell(2).setCellValue(f_bean.getItem_id());
				newRow.getCell(3).setCellValue(f_bean.getObject_name());
				newRow.getCell(4).setCellValue(f_bean.getZt2_Specifications());
				newRow.getCell(5).setCellValue(f_bean.getZt2_MaterialNo());
				newRow.getCell(6).setCellValue(f_bean.getZt2_Source());
				for (int j = 0; j < ccp_size; j++) {

					newRow.getCell(7 + j).setCellValue(f_bean.getCCPNum(beans.get(j).getRev()));
				}
			}

		}

		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		// The workbook is written, then both the output and the template streams are closed.
		OutputStream fos = new FileOutputStream(path);
		workBook.write(fos);
		fos.flush();
		fos.close();
		fis.close();
		System.out.println("数据插入结束");
	}


	/**
	 * 读取框架BOM
	 * 
	 * @param line
	 * @param map_beans
	 * @param map_spec_parts
	 * @param session
	 * @return
	 * @throws Exception
	 */
	private List<FrameBOMCheckBean> readBOM(TCComponentBOMLine line, Map<String, Map<String, FrameBOMCheckBean>> map_beans, Map<String, TCComponentItemRevision> map_spec_parts, TCSession session) throws Exception {
		List<FrameBOMCheckBean> list = new ArrayList<>();
		// The top line is the finished part set on the window in export; every quantity read below
		// is recorded against it.
		TCComponentItemRevision ccp = line.getItemRevision();
		// Only two levels are read. Direct children whose bl_ref_designator is empty are skipped
		// with all their components, and deeper levels are not visited.
		AIFComponentContext[] children = line.getChildren();// 总成
		StringBuffer buff = new StringBuffer();
		for (int i = 0, len = children.length; i < len; i++) {
			TCComponentBOMLine childLine = (TCComponentBOMLine) children[i].getComponent();
			String ZT2_Remark = childLine.getProperty("bl_ref_designator");// 图号和分组
			if (KUtil.isEmpty(ZT2_Remark)) {
				continue;
			}
			AIFComponentContext[] children2 = childLine.getChildren();// 具体零部件
			for (int j = 0, len2 = children2.length; j < len2; j++) {
				TCComponentBOMLine childLine2 = (TCComponentBOMLine) children2[j].getComponent();
				TCComponentItemRevision rev = childLine2.getItemRevision();
				String item_id = rev.getProperty("item_id");// 图号
				String object_name = rev.getProperty("object_name");// 零部件名字
				// The spec comes from the BOM line first and from the revision when the line's is
				// empty. For "Part Revision" items it is replaced by the description with the name
				// removed: description "Bolt M8x20" with name "Bolt" gives "M8x20".
				String zt2_Specifications = childLine2.getProperty("ZT2_TYSpecifications");// 规格型号
				String bl_quantity = childLine2.getProperty("bl_quantity");// 数量
				if (KUtil.isEmpty(zt2_Specifications)) {
					zt2_Specifications = rev.getProperty("zt2_Specifications");// 3D图纸的规格型号属性
				}

				if (rev.getType().equals("Part Revision")) {
					zt2_Specifications = rev.getProperty("object_desc");//object desc 减去item name
					zt2_Specifications = zt2_Specifications.replace(object_name, "").trim();
				}
				TCComponentItemRevision part;// 记录BOM 的具体零件
				// SAP part lookups are cached by item id plus spec across all parts, so
				// SAPUtil.getSAPPart runs once per key. A null result is cached as well, because
				// containsKey is true after the put.
				if (map_spec_parts.containsKey(item_id + zt2_Specifications)) {
					part = map_spec_parts.get(item_id + zt2_Specifications);
				} else {
					part = SAPUtil.getSAPPart(childLine2, session, "", buff);
					map_spec_parts.put(item_id + zt2_Specifications, part);
				}
				// A component with no SAP part still gets a row, with an empty material number.
				String zt2_MaterialNo = (part == null ? "" : part.getProperty("zt2_MaterialNo"));// 物料编码
				// Source is filled only for ZT2_Design3DRevision items and is empty for all
				// others.
				String zt2_Source = rev.getType().equals("ZT2_Design3DRevision") ? rev.getProperty("zt2_Source") : "";
				FrameBOMCheckBean bean = null;
				String rev_spec = item_id + zt2_Specifications;
				// One row stands for each item id, group label and spec. The outer map is keyed by
				// item id plus label and the inner map by item id plus spec. A component found
				// again under another part reuses its bean, so list and the caller's combined list
				// never get it twice.
				String type = (item_id + ZT2_Remark);
				if (KUtil.isEmpty(ZT2_Remark)) {
					bean = new FrameBOMCheckBean(ZT2_Remark, item_id, object_name, zt2_Specifications, zt2_MaterialNo, zt2_Source);
					list.add(bean);
					Map<String, FrameBOMCheckBean> map_spec_beans = new HashMap<>();
					map_spec_beans.put(rev_spec, bean);
					map_beans.put(type, map_spec_beans);
				} else {
					if (map_beans.containsKey(type)) {
						Map<String, FrameBOMCheckBean> map_spec_beans = map_beans.get(type);
						if (map_spec_beans.containsKey(rev_spec)) {
							bean = map_spec_beans.get(rev_spec);
						} else {// 规格型号不同
							bean = new FrameBOMCheckBean(ZT2_Remark, item_id, object_name, zt2_Specifications, zt2_MaterialNo, zt2_Source);
							list.add(bean);
							map_spec_beans.put(rev_spec, bean);
						}
					} else {// 不包含这个图号--规格
						bean = new FrameBOMCheckBean(ZT2_Remark, item_id, object_name, zt2_Specifications, zt2_MaterialNo, zt2_Source);
						list.add(bean);
						Map<String, FrameBOMCheckBean> map_spec_beans = new HashMap<>();
						map_spec_beans.put(rev_spec, bean);
						map_beans.put(type, map_spec_beans);
					}

				}
				// The quantity is added against this finished part's revision; getCCPNum reads it
				// back for that part's column.
				bean.addNum(ccp, bl_quantity);
			}
		}
		// Only beans first created in this call are returned; reused beans are already in the
		// caller's list.
		return list;
	}

}
