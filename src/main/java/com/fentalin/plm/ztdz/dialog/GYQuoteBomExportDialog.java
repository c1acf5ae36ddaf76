/*
 * Exports a high-voltage quote BOM to an Excel workbook for the Teamcenter objects selected in the
 * application. run checks the selection, turns it into item revisions (one per item id) and opens
 * a form for the file name and the target folder; the folder last chosen is kept in a text file
 * under TEMP. Saving runs on a new thread: for each revision a BOM window is opened, its structure
 * is flattened by readMaterialData, merged and sorted by writeData, and written into a sheet
 * cloned from a bundled template. The template sheets are removed and the workbook is written
 * once, after every revision has been processed.
 */
package com.fentalin.plm.ztdz.dialog;

import cn.hutool.core.util.StrUtil;

import com.fentalin.plm.ztdz.pojo.GYQuoteBomBean;
import com.fentalin.plm.ztdz.utils.BOMHelper;
import com.fentalin.plm.ztdz.utils.ExcelUtils;
import com.fentalin.plm.ztdz.utils.FileHelper;
import com.fentalin.plm.ztdz.utils.PreCheckUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 高压报价BOM导出
 */
public class GYQuoteBomExportDialog extends AbstractAIFDialog {

	private static final long serialVersionUID = 1L;
	private TCSession session;
	/**
	 * Selection taken from the application at construction; run reads it before any UI exists.
	 */
	private InterfaceAIFComponent[] components;
	/**
	 * Revisions to export, filled by run through getItemRevs before InitUI; the default file name
	 * and every output sheet come from this array.
	 */
	private TCComponentItemRevision[] bomRevs;
	/**
	 * Template sheet whose row 1 is copied as the styled source for each data row after the first.
	 */
	private static final String SOURCENAME = "空白模板";
	/**
	 * Template sheet cloned once per revision to form that revision's output sheet; it is deleted
	 * before the workbook is saved.
	 */
	private static final String DESTNAME = "输出";
	private JTextField fileNameField;
	private JTextField jTextField;

	public GYQuoteBomExportDialog(AbstractAIFApplication app) {
		super(false);
		this.session = (TCSession) app.getSession();
		this.components = app.getTargetComponents();
	}

	@Override
	public void run() {
		try {
			boolean compCheck = true;
			for (InterfaceAIFComponent component : components) {
				compCheck = PreCheckUtil.checkItemOrItemRev(component);
			}
			if (!compCheck || components.length == 0) {
				MessageBox.post("请选择对象或者版本对象", "", 2);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.disposeDialog();
		}
		System.out.println("选中的对象/版本对象数量: " + components.length);
		// Items are resolved to their latest revision here, and a second object with an item id
		// already seen is dropped.
		bomRevs = getItemRevs(this.components);
		System.out.println("有效版本对象数量: " + bomRevs.length);
		try {
			// InitUI needs bomRevs already set, because the default file name is built from its
			// first entry.
			InitUI();
		} catch (TCException e) {
			e.printStackTrace();
			MessageBox.post("初始化异常: " + e.getMessage(), "", 2);
		}
	}

	private JButton resetBtn = new JButton(" 重置 ");
	private JButton slectBtn = new JButton(" 浏览 ");
	private JButton saveBtn = new JButton(" 保存 ");
	private JButton cancelBtn = new JButton(" 取消 ");
	private JPanel fileNameJPanel;
	private JPanel fileJPanel;
	private JPanel btnJPanel;
	/**
	 * Written on the save worker thread from the two text fields just before the export starts.
	 */
	private String exportPath, excelName;

	/**
	 * Text file in the user's TEMP folder holding the last export folder chosen with the browse
	 * button; setPath reads its first line to prefill the path.
	 */
	private static String tempFilePath = Paths.get(System.getenv("TEMP"), "高开报价BOM导出路径.txt").toString();

	private void InitUI() throws TCException {
		this.setTitle("高压报价BOM导出");
		this.setPreferredSize(new Dimension(500, 200));
		this.setMinimumSize(new Dimension(500, 200));
		this.setLayout(new BorderLayout());
		// Panels are built and added before pack, so the dialog is sized to their contents and not
		// left at the preferred size alone.
		addFileNameJapnel();
		this.add(BorderLayout.NORTH, fileNameJPanel);
		addFileJPanel();
		this.add(BorderLayout.CENTER, fileJPanel);
		addbtnJPanel();
		this.add(BorderLayout.SOUTH, btnJPanel);
		this.centerToScreen();
		pack();
		this.showDialog();
	}

	/**
	 * 导出文件名称
	 */
	private void addFileNameJapnel() throws TCException {
		fileNameJPanel = new JPanel(new PropertyLayout());
		fileNameField = new JTextField(30);
		// Computed once; the reset button restores this same string, so edits to the field can
		// always be undone.
		final String defaultExcelName = getDefaultExcelName(bomRevs);
		fileNameField.setText(defaultExcelName);
		// 重置
		resetBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fileNameField.setText(defaultExcelName);
			}
		});
		fileNameJPanel.add("1.1.left.top", new JLabel("默认导出报表名称:   "));
		fileNameJPanel.add("2.1.left.top", fileNameField);
		fileNameJPanel.add("2.2.left.top", resetBtn);
	}

	/**
	 * 默认文件名称
	 */
	private static String getDefaultExcelName(TCComponentItemRevision[] itemRevs) throws TCException {
		// Requires a non-empty array and uses only the first revision, so with several selected
		// objects the name follows the first one kept; e.g. id A100, name Cabinet, revision B
		// gives "A100_Cabinet_B_报价BOM表".
		String item_id = itemRevs[0].getProperty("item_id");
		String object_name = itemRevs[0].getProperty("object_name");
		String item_revision_id = itemRevs[0].getProperty("item_revision_id");
		return item_id + "_" + object_name + "_" + item_revision_id + "_" + "报价BOM表";
	}

	/**
	 * 文件路径
	 */
	private void addFileJPanel() {
		fileJPanel = new JPanel(new PropertyLayout());
		jTextField = new JTextField(30);
		try {
			// Passing only the text field makes setPath fill it with the remembered folder, or the
			// home directory when nothing is remembered yet.
			setPath(jTextField, null);
		} catch (IOException e1) {
			e1.printStackTrace();
		} // 设置默认路径

		// 选择文件
		slectBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser jfc = new JFileChooser();
				try {
					// Passing only the chooser makes setPath open it at the remembered folder
					// instead of filling the text field.
					setPath(null, jfc);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				jfc.showOpenDialog(GYQuoteBomExportDialog.this);
				File f = jfc.getSelectedFile();
				// A null selection means the chooser was cancelled; the field and the remembered
				// path then stay unchanged.
				if (f != null) {
					// 获取选择的文件的绝对路径
					System.out.println("->" + f.getAbsolutePath());
					jTextField.setText(f.getAbsolutePath());
					try {
						// Stores the choice so the next dialog, and the next browse, start from
						// this folder.
						FileHelper.writeFile(tempFilePath, f.getAbsolutePath().toString());
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		fileJPanel.add("1.1.left.top", new JLabel("请选择报表导出位置:   "));
		fileJPanel.add("2.1.left.top", jTextField);
		fileJPanel.add("2.2.left.top", slectBtn);
	}

	private void addbtnJPanel() {
		btnJPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		btnJPanel.add(saveBtn);
		btnJPanel.add(cancelBtn);
		// 保存
		saveBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The export runs on its own thread so the progress bar can be shown while BOM
				// data is read.
				new Thread(new Runnable() {
					@Override
					public void run() {
						exportPath = jTextField.getText();
						excelName = fileNameField.getText();
						// Both the folder and the file name must be non-empty; nothing is read or
						// written otherwise.
						if (StrUtil.isEmpty(exportPath) || StrUtil.isEmpty(excelName)) {
							MessageBox.post("报表名称或导出路径不能为空", "", 2);
							return;
						}
						ProgressBar prg = null;
						try {
							long start = System.currentTimeMillis();
							prg = new ProgressBar(new Dimension(300, 50));
							readBomDataAndOut(prg, exportPath, excelName);
							// Both dialogs are closed before the summary is shown; the time is
							// reported in seconds, e.g. 2500 ms gives 2.5s.
							GYQuoteBomExportDialog.this.disposeDialog();
							prg.disposeDialog();
							long end = System.currentTimeMillis();
							String log = "报价BOM报表导出完成总耗时:  " + (end - start) / 1000.0 + "s" + "\n报表名称: "
									+ excelName + "\t\n" + "报表路径: " + exportPath;
							System.out.println(log);
							MessageBox.post(log, "", 2);
						} catch (Exception ex) {
							ex.printStackTrace();
							// On failure the form is closed as well, so the user has to reopen it
							// to retry; the exception message is shown in the box.
							GYQuoteBomExportDialog.this.disposeDialog();
							if (prg != null) {
								prg.disposeDialog();
							}
							MessageBox.post("报价BOM报表导出异常:" + ex.getMessage(), "", 2);
						}
					}
				}).start();
			}
		});
		// 取消按钮
		cancelBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GYQuoteBomExportDialog.this.disposeDialog();
			}
		});
	}

	/**
	 * 设置JTextField或JFileChooser当前目录
	 */
	private static void setPath(JTextField jTextField, JFileChooser jFileChooser) throws IOException {
		// Exactly one argument is expected to be non-null: with no text field the chooser's
		// current directory is set, otherwise the text field is filled.
		File exportFileTxt = new File(tempFilePath);
		FileSystemView fsv = FileSystemView.getFileSystemView();
		if (exportFileTxt.exists()) {
			String[] openTextFile = FileHelper.openTextFile(tempFilePath);
			System.out.println("上次保存路径：" + openTextFile[0]);
			if (jTextField == null) {
				// Only the first line of the remembered file is used as the folder.
				jFileChooser.setCurrentDirectory(new File(openTextFile[0]));
			} else {
				jTextField.setText(openTextFile[0]);
			}
		} else {
			// With nothing remembered, the file system view's home directory is the default, for
			// both the field and the chooser.
			File homeDir = fsv.getHomeDirectory();
			String desktopPath = homeDir.getAbsolutePath();
			if (jTextField == null) {
				jFileChooser.setCurrentDirectory(homeDir); // 得到桌面路径
			} else {
				jTextField.setText(desktopPath);
			}
		}
	}

	private void readBomDataAndOut(ProgressBar prg, String path, String excelName)
			throws TCException, IOException, InterruptedException, ExecutionException {
		prg.showDialog();
		// The form is hidden but not disposed while the export runs; the save thread disposes it
		// afterwards.
		this.setVisible(false);
		List<GYQuoteBomBean> lists = null;
		// The template is loaded as a resource next to this class's package; without it no
		// workbook is created or written.
		InputStream inputStream = GYQuoteBomExportDialog.class
				.getResourceAsStream("GIS产品报价BOM导出模板.xlsx");
		if (null != inputStream) {
			System.out.println("读取到模板文件");
			XSSFWorkbook workBook = new XSSFWorkbook(inputStream);
			Sheet srcSheet = workBook.getSheet(SOURCENAME);
			// From here path holds the full file name, folder plus excelName plus ".xlsx", used
			// for the single write at the end.
			path = Paths.get(path, excelName + ".xlsx").toString();
			for (TCComponentItemRevision bomRev : bomRevs) {
				// Each revision starts with a fresh list, so rows never carry over between sheets.
				lists = new ArrayList<GYQuoteBomBean>();
				TCComponentBOMWindow window = null;
				try {
					window = BOMHelper.createBOMWindow(session);
					// The selected revision becomes the top line; its children are expanded with a
					// parent quantity of 1, so their own line quantities are the starting counts.
					TCComponentBOMLine bomLine = window.setWindowTopLine(bomRev.getItem(), bomRev, null, null);
					// The top line's item id names the sheet; since getItemRevs keeps one revision
					// per item id, each sheet name is taken only once.
					String sheetName = bomLine.getProperty("bl_item_item_id");
					prg.setText("报价BOM报表生成中->>>" + sheetName);
					long start = System.currentTimeMillis();
					AIFComponentContext[] children = bomLine.getChildren();
					for (AIFComponentContext child : children) {
						TCComponentBOMLine childLine = (TCComponentBOMLine) child.getComponent();
						TCComponentItemRevision childRev = childLine.getItemRevision();
						readMaterialData(childRev, childLine, BigDecimal.ONE, lists);
					}
					long end = System.currentTimeMillis();
					System.out.println("数据获取耗时:  " + (end - start) / 1000.0 + "s");
					int srcIndex = workBook.getSheetIndex(DESTNAME);
					// The output template is cloned before being filled, so it stays blank for the
					// next revision and is deleted at the end.
					Sheet cloneSheet = workBook.cloneSheet(srcIndex);
					ExcelUtils.setSheetName(workBook, cloneSheet, sheetName);
					Sheet destSheet = workBook.getSheet(sheetName);
					writeData(bomRev, bomLine, lists, path, workBook, srcSheet, destSheet);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("readMaterialData循环体数据获取异常:\t" + e.getMessage());
					// Any failure in one revision aborts the whole export, so no file is written;
					// the BOM window is still closed in finally.
					throw new IOException(e.getMessage(), e);
				} finally {
					if (window != null) {
						window.close();
					}
				}
			}
			// Both template sheets are removed so the saved file holds only the per-revision
			// sheets.
			ExcelUtils.deleteSheet(workBook, workBook.getSheet(DESTNAME));
			ExcelUtils.deleteSheet(workBook, workBook.getSheet(SOURCENAME));
			FileOutputStream output = new FileOutputStream(path);
			workBook.write(output);
			output.close();
			inputStream.close();
			System.out.println("readBomDataAndOut方法结束，报价BOM报表导出完成！！！");
		} else {
			System.out.println("未读取到模板");
		}

	}

	private static String SELFMADE = "自制";

	/**
	 * Flattens one BOM line into list: self-made design assemblies are replaced by their children,
	 * everything else becomes one bean. qty is the product of all parent quantities above this
	 * line.
	 */
	private static List<GYQuoteBomBean> readMaterialData(TCComponentItemRevision rev, TCComponentBOMLine line,
			BigDecimal qty, List<GYQuoteBomBean> list) throws TCException {
		String revType = rev.getType();
		// Only revisions of this type count as drawings; any other type is treated as a purchased
		// part in getBomLineValues.
		boolean isDrawing = "ZT2_Design3DRevision".equals(revType);
		String lineNum = line.getProperty("bl_quantity");
		// An empty line quantity counts as 1; a non-numeric one makes the BigDecimal constructor
		// throw.
		lineNum = StrUtil.isEmpty(lineNum) ? "1" : lineNum;
		String qTY = "1";
		// Cumulative quantity for the children of an expanded assembly, e.g. line quantity 3 under
		// a parent total of 2 gives "6".
		qTY = new BigDecimal(lineNum).multiply(qty).stripTrailingZeros().toPlainString();
		String name = line.getProperty("bl_rev_object_name");
		String procAttrib = line.getProperty("zt2_Source");
		// 自制装配件展开到下层，数量按层级相乘
		if (isDrawing && SELFMADE.equals(procAttrib) && name.endsWith("装配")) {
			AIFComponentContext[] children = line.getChildren();
			if (children != null) {
				for (AIFComponentContext child : children) {
					TCComponentBOMLine childLine = (TCComponentBOMLine) child.getComponent();
					TCComponentItemRevision childRev = childLine.getItemRevision();
					readMaterialData(childRev, childLine, new BigDecimal(qTY), list);
				}
				// When getChildren returns null nothing is added for this line, neither the
				// assembly nor any child.
				return list;
			}
		} else {
			// The parent total is passed, not qTY, because getBomLineValues multiplies by the line
			// quantity itself.
			GYQuoteBomBean quoteBomBean = getBomLineValues(rev, line, qty, isDrawing);
			list.add(quoteBomBean);
		}

		return list;
	}

	/**
	 * Builds one row bean from BOM line properties; isDrawing picks between design-revision
	 * properties and fixed values used for purchased parts.
	 */
	private static GYQuoteBomBean getBomLineValues(TCComponentItemRevision rev, TCComponentBOMLine line, BigDecimal qty,
			boolean isDrawing) throws TCException {
		String lineNum = line.getProperty("bl_quantity");
		// 产品型号
		String productModel = isDrawing ? line.getProperty("bl_ZT2_Design3DRevision_zt2_ProductModel") : "外购件";
		// 物料代码
		String matCode = isDrawing ? line.getProperty("zt2_BOMMaterial")
				: line.getProperty("bl_ZT2_Design3DRevision_zt2_MaterialNo");
		// 图号
		String drawNo = isDrawing ? line.getProperty("bl_item_item_id") : matCode;
		// 名称
		String name = line.getProperty("bl_rev_object_name");
		// 型号规格
		String modelSpec = isDrawing ? line.getProperty("bl_ZT2_Design3DRevision_zt2_Specifications") : "";
		// 物料描述
		String matDesc = "关联物料为空，无描述";
		if (isDrawing) {
			// For drawings the description comes from the item revision linked through the
			// representation_for relation; with none, the preset placeholder text stays.
			TCComponentItemRevision itemRev = getItemRevByDesignRev(rev);
			if (itemRev != null) {
				matDesc = itemRev.getProperty("object_desc");
			}
		} else {
			matDesc = line.getProperty("bl_rev_object_desc");
		}
		// 版本
		String version = isDrawing ? line.getProperty("bl_rev_item_revision_id") : "";
		// 单位
		String unit = line.getProperty("bl_item_zt2_unit");
		lineNum = StrUtil.isEmpty(lineNum) ? "1" : lineNum;
		String qTY = "1";
		// Same rule as readMaterialData: line quantity (1 when empty) times the parent total, with
		// trailing zeros removed, e.g. "2.0" × 3 gives "6".
		qTY = new BigDecimal(lineNum).multiply(qty).stripTrailingZeros().toPlainString();
		// 采购属性
		String procAttrib = isDrawing ? line.getProperty("zt2_Source") : "";
		// 表面处理
		String sT = isDrawing ? line.getProperty("bl_ZT2_Design3DRevision_zt2_SurfaceTreatment") : "";
		// 材质
		String matMark = isDrawing ? line.getProperty("zt2_MaterialMark") : "";
		// 设计重量
		String dGW = "";
		if (isDrawing) {
			dGW = line.getProperty("bl_ZT2_Design3DRevision_zt2_DesignWeight");
			if (!StrUtil.isEmpty(dGW)) {
				BigDecimal dgwDecimal = new BigDecimal(dGW);
				// A zero design weight is written as a blank cell; other values lose trailing
				// zeros, e.g. "1.500" becomes "1.5".
				if (dgwDecimal.compareTo(BigDecimal.ZERO) == 0) {
					dGW = "";
				} else {
					dGW = dgwDecimal.stripTrailingZeros().toPlainString();
				}
			}
		}
		// 备注
		String mark = line.getProperty("ZT2_Remark");
		// 序号
		String bl_sequence_no = line.getProperty("bl_sequence_no");

		GYQuoteBomBean quoteBomBean = new GYQuoteBomBean(productModel, matCode, drawNo, name, modelSpec, matDesc,
				version, unit, qTY, procAttrib, sT, matMark, dGW, mark, bl_sequence_no);
		return quoteBomBean;
	}

	private static void writeData(TCComponentItemRevision bomRev, TCComponentBOMLine bomLine,
			List<GYQuoteBomBean> lists, String path, XSSFWorkbook workBook, Sheet srcSheet, Sheet destSheet)
			throws TCException, IOException {
		long start = System.currentTimeMillis();
		// 1、物料代码相同去重，2、序号排序
		distinctByMatcode(lists);
		Collections.sort(lists,
				(o1, o2) -> POIUtil.getIntValue(o1.getBl_sequence_no()) - POIUtil.getIntValue(o2.getBl_sequence_no()));
		// The top line is added after the sort at index 0, so it always becomes the first data
		// row, with its own line quantity times 1.
		GYQuoteBomBean quoteBomBean = getBomLineValues(bomRev, bomLine, BigDecimal.ONE, true);
		lists.add(0, quoteBomBean);
		long end = System.currentTimeMillis();
		System.out.println("去重和排序耗时:  " + (end - start) + "ms");
		// 写入1个sheet
		writeToSheet(workBook, srcSheet, destSheet, lists, path);
		long writeEnd = System.currentTimeMillis();
		System.out.println("sheet写入耗时:  " + (writeEnd - end) + "ms");
	}

	/**
	 * Merges beans that share a material code by adding their quantities, keeping the first bean
	 * seen and changing it in place; e.g. M1 with "2" and M1 with "3.5" leave one M1 with "5.5".
	 */
	private static void distinctByMatcode(List<GYQuoteBomBean> lists) {
		// 物料代码相同的合并数量，物料代码为空的各自保留
		Map<String, GYQuoteBomBean> map = new HashMap<>();
		lists.forEach(bomBean -> {
			if (StrUtil.isNotEmpty(bomBean.getMatCode())) {
				GYQuoteBomBean exist = map.get(bomBean.getMatCode());
				if (exist != null) {
					exist.setQTY(new BigDecimal(exist.getQTY()).add(new BigDecimal(bomBean.getQTY())).stripTrailingZeros().toPlainString());
				} else {
					map.put(bomBean.getMatCode(), bomBean);
				}
			} else {
				// A random key gives each bean without a material code its own entry, so such
				// beans are never merged.
				map.put(UUID.randomUUID().toString(), bomBean);
			}
		});
		// The caller's list is emptied and refilled in place, so the same list object is then
		// sorted and written.
		lists.clear();
		lists.addAll(map.values());
	}

	private static void writeToSheet(XSSFWorkbook workBook, Sheet srcSheet, Sheet destSheet, List<GYQuoteBomBean> list,
			String path) throws IOException {
		// Prepares rows and cells on the output sheet before the values are set by row and column
		// index below.
		ExcelUtils.createRowCell(destSheet, 2, list.size(), 15);
		for (int i = 0; i < list.size(); i++) {
			GYQuoteBomBean bomBean = list.get(i);
			// Data rows take row index i + 1; rows after the first copy template row 1 from the
			// blank sheet and get a running number in column 0 and the quantity in column 9.
			if (i > 0) {
				ExcelUtils.copyRowsFromOtherSheet(srcSheet, destSheet, 1, 1, i + 1);
				destSheet.getRow(i + 1).getCell(0).setCellValue(i);
				destSheet.getRow(i + 1).getCell(9).setCellValue(bomBean.getQTY());
			}
			// For the first row, the top line, columns 0 and 9 are not written, so whatever the
			// cloned sheet holds there stays.
			destSheet.getRow(i + 1).getCell(1).setCellValue(bomBean.getProductModel());
			destSheet.getRow(i + 1).getCell(2).setCellValue(bomBean.getMatCode());
			destSheet.getRow(i + 1).getCell(3).setCellValue(bomBean.getDrawNo());
			destSheet.getRow(i + 1).getCell(4).setCellValue(bomBean.getName());
			destSheet.getRow(i + 1).getCell(5).setCellValue(bomBean.getModelSpec());
			destSheet.getRow(i + 1).getCell(6).setCellValue(bomBean.getMatDesc());
			destSheet.getRow(i + 1).getCell(7).setCellValue(bomBean.getVersion());
			destSheet.getRow(i + 1).getCell(8).setCellValue(bomBean.getUnit());
			destSheet.getRow(i + 1).getCell(10).setCellValue(bomBean.getProcAttrib());
			destSheet.getRow(i + 1).getCell(11).setCellValue(bomBean.getST());
			destSheet.getRow(i + 1).getCell(12).setCellValue(bomBean.getMatMark());
			destSheet.getRow(i + 1).getCell(13).setCellValue(bomBean.getDGW());
			destSheet.getRow(i + 1).getCell(14).setCellValue(bomBean.getMark());
		}
		// Columns 0 to 14 are auto-sized with merged cells taken into account.
		for (int i = 0; i <= 14; i++) {
			destSheet.autoSizeColumn((short) i, true);
		}
	}

	/**
	 * 获取BOM传入对象
	 */
	private static TCComponentItemRevision[] getItemRevs(InterfaceAIFComponent[] components) {
		List<TCComponentItemRevision> itemRevList = new ArrayList<>();
		try {
			for (InterfaceAIFComponent component : components) {
				if (component instanceof TCComponentItemRevision) {
					TCComponentItemRevision itemRev = (TCComponentItemRevision) component;
					// The first object seen for an item id wins; a later revision or item with the
					// same id is skipped.
					if (!hasDuplicateId(itemRevList, itemRev)) {
						itemRevList.add(itemRev);
					}
				} else if (component instanceof TCComponentItem) {
					TCComponentItem item = (TCComponentItem) component;
					// A selected item is exported through its latest revision.
					TCComponentItemRevision itemRev = item.getLatestItemRevision();
					if (!hasDuplicateId(itemRevList, itemRev)) {
						itemRevList.add(itemRev);
					}
				}
			}
		} catch (TCException e) {
			e.printStackTrace();
			System.out.println("getItemRevs方法异常");
		}

		return itemRevList.toArray(new TCComponentItemRevision[itemRevList.size()]);
	}

	/**
	 * Linear scan by item_id, so checking n selected objects costs on the order of n squared
	 * property reads.
	 */
	private static boolean hasDuplicateId(List<TCComponentItemRevision> itemRevList, TCComponentItemRevision itemRev)
			throws TCException {
		for (TCComponentItemRevision temp : itemRevList) {
			if (itemRev.getProperty("item_id").equals(temp.getProperty("item_id"))) {
				return true;
			}
		}
		return false;
	}

	private static TCComponentItemRevision getItemRevByDesignRev(TCComponentItemRevision designRev)
			throws TCException {
		// Returns the component found under the representation_for relation, cast to an item
		// revision, or null when there is none.
		TCComponentItemRevision itemRevision = (TCComponentItemRevision) designRev
				.getRelatedComponent("representation_for");
		return itemRevision;
	}

}
