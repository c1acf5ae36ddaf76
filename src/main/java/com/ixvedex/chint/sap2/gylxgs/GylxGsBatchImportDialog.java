/*
 * Reads an .xlsx sheet of part rows, each holding a drawing code, a process number, an operation
 * number and three times, and applies them to the Teamcenter manufacturing process attached to
 * each part. run confirms the user, builds the Swing form and wires its listeners. The import
 * button runs onBoImport on a new thread, which parses rows, groups them by drawing code and hands
 * the groups to hanGylxGsBatchImport with bypass switched on. For each group, an attached process
 * whose operations match the rows in order gets the times written onto it; otherwise a new process
 * is built from a template and linked instead. Every stage appends errors to one shared
 * StringBuilder, and any text in it means the import failed.
 */
package com.ixvedex.chint.sap2.gylxgs;

import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.StrUtil;

import com.fentalin.plm.common.context.AppContext;
import com.fentalin.plm.common.util.LoggerUtils;
import com.fentalin.plm.common.util.tc.TCMEProcessUtils;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressReporter;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.TransferHandler;
import javax.swing.filechooser.FileSystemView;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.xssf.usermodel.XSSFFormulaEvaluator;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * @Title: GylxGsBatchImportDialog
 * @Description: 工艺路线与工时 批量导入
 */
public class GylxGsBatchImportDialog extends AbstractAIFDialog {

	private static final long serialVersionUID = 1L;

	private JButton fileBtn;

	private JButton importBtn;

	private JButton cancelBtn;

	private JTextField filePath;

	/**
	 * Shared chooser: initUI sets its start directory from the registry, and the browse button
	 * reuses it, so it remembers the last folder within this dialog.
	 */
	private JFileChooser jfc = new JFileChooser();

	/**
	 * Set from the text field when an import starts; the field is read-only and only filled by
	 * drag-and-drop or the chooser.
	 */
	private String path;

	private AbstractAIFApplication app;

	private TCSession session;

	private Registry registry;

	/**
	 * Created in run before the listeners, so it exists before any import. File reading and group
	 * processing each start it again on their own thread.
	 */
	private ProgressReporter report;

	/**
	 * Registry key holding the last used directory. It is written after a drop or a browse, and
	 * read back in initUI.
	 */
	private String registryParam = "GylxGs.GENERAL.PATH";

	public GylxGsBatchImportDialog(AbstractAIFApplication app) {
		super(false);

		this.app = app;

		// The session comes from the application passed in and is used for every query and BOM
		// window below.
		session = (TCSession) this.app.getSession();

		registry = Registry.getRegistry(this);

	}

	@Override
	public void run() {

		try {
			TCComponentUser user = session.getUser();
			String user_object_string = user.getTCProperty("object_string").getStringValue();
			String group_object_string = AppContext.getCurrentGroupValue("object_string");
			Object[] options = { "否", "是" };
			// options[0] is the "no" choice, so only index 0 returns before any UI is built.
			int res = JOptionPane.showOptionDialog(this,
					"当前操作用户为 " + user_object_string + " - " + group_object_string + "，是否继续？", "询问", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, options[0]);
			if (res == 0) {
				return;
			}
		} catch (TCException ex) {
			// If the user or group cannot be read, the error is shown but the dialog is still
			// built and opened.
			ex.printStackTrace();
			MessageBox.post(ex.getMessage(), "", 1);
		}

		initUI();

		report = new ProgressReporter();

		addListren();

		showDialog();

	}

	private void initUI() {
		setTitle("工艺路线与工时导入");
		setPreferredSize(new Dimension(700, 300));
		setMinimumSize(new Dimension(600, 200));

		setLayout(new BorderLayout());

		JPanel panel = new JPanel(new PropertyLayout());

		fileBtn = new JButton("浏览位置");
		filePath = new JTextField(30);
		// Falls back to the file-system view's home directory when the stored path is empty,
		// missing or not a directory.
		String path = registry.getString(registryParam);
		if (KUtil.isEmpty(path)) {
			System.out.println("默认路径为空");
			File desktopDir = FileSystemView.getFileSystemView().getHomeDirectory();
			String desktopPath = desktopDir.getAbsolutePath();
			path = desktopPath;
		} else {
			File file = new File(path);
			if (!file.exists() || !file.isDirectory()) {
				File desktopDir = FileSystemView.getFileSystemView().getHomeDirectory();
				String desktopPath = desktopDir.getAbsolutePath();
				path = desktopPath;
			}
		}

		jfc.setCurrentDirectory(new File(path));

		filePath.setText("");
		filePath.setEditable(false);
		panel.add("1.1.left.top", new JLabel("导入模板文件:"));
		panel.add("1.2.left.top", filePath);
		panel.add("1.3.left.top", fileBtn);

		add("Center", panel);

		importBtn = new JButton("导入");
		cancelBtn = new JButton("取消");
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		importBtn.setEnabled(true);
		panel2.add(importBtn);
		panel2.add(cancelBtn);

		add("South", panel2);

	}

	private void addListren() {

		// 拖拽的方式导入文件
		filePath.setTransferHandler(new TransferHandler() {

			private static final long serialVersionUID = 1L;

			@Override
			public boolean importData(JComponent comp, Transferable t) {

				try {

					// The file-list flavor yields a List of File, whose toString wraps paths in
					// brackets. Stripping one leading "[" and one trailing "]" turns
					// "[C:\in\a.xlsx]" into "C:\in\a.xlsx".
					Object o = t.getTransferData(DataFlavor.javaFileListFlavor);

					String filepath = o.toString();
					if (filepath.startsWith("[")) {
						filepath = filepath.substring(1);
					}
					if (filepath.endsWith("]")) {
						filepath = filepath.substring(0, filepath.length() - 1);
					}
					// Only the exact endings ".xlsx" and ".XLSX" are accepted; a drop such as
					// "a.Xlsx" is refused and the field is left unchanged.
					if (!filepath.endsWith(".xlsx") && !filepath.endsWith(".XLSX")) {
						return false;
					}
					filePath.setText(filepath);

					File file = new File(filepath);
					if (file.exists() && file.isFile()) {

						new Thread(new Runnable() {
							@Override
							public void run() {
								// The parent folder is stored on a separate thread, so the drop
								// handler returns without waiting for the registry write.
								Registry.setString(registryParam, file.getParent());
							}
						}).start();

					}

					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}

			@Override
			public boolean canImport(JComponent comp, DataFlavor[] flavors) {
				// Accepts the drag as soon as any offered flavor is a file list; the extension is
				// checked later, in importData.
				for (int i = 0; i < flavors.length; i++) {
					if (DataFlavor.javaFileListFlavor.equals(flavors[i])) {
						return true;
					}
				}
				return false;
			}

		});

		// 浏览选择文件
		fileBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				new Thread(new Runnable() {
					@Override
					public void run() {
						// The chooser runs on its own thread; only a non-null selection updates
						// the field and the stored folder.
						jfc.showOpenDialog(GylxGsBatchImportDialog.this);
						File file = jfc.getSelectedFile();
						if (file != null) {
							System.out.println("->" + file.getAbsolutePath());
							filePath.setText(file.getAbsolutePath());

							Registry.setString(registryParam, file.getParent());
						}
					}
				}).start();

			}
		});

		// 导入
		importBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// The import runs off the event thread so the progress reporter and the dialog
				// stay responsive during long Teamcenter calls.
				new Thread(new Runnable() {
					@Override
					public void run() {
						onBoImport();
					}
				}).start();

			}
		});

		// 取消
		cancelBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});

	}

	private void onBoImport() {

		try {

			StringBuilder message = new StringBuilder();

			path = filePath.getText();

			if (StrUtil.isNotBlank(path)) {
				// Clears any earlier cancel request so the reporter can be reused. The finally
				// block cancels it again and re-enables the buttons whether the import succeeds or
				// fails.
				report.setRequestCanceling(false);
				fileBtn.setEnabled(false);
				importBtn.setEnabled(false);
				cancelBtn.setEnabled(false);

				List<GylxGsBatchImportBean> beanList = readExcelWithXlsx(path, report, message);

				// Any validation text from reading stops the import before Teamcenter is touched.
				// Groups handled later are saved one by one, so if one group fails, groups already
				// done keep their changes.
				if (message.length() == 0) {

					Map<String, List<GylxGsBatchImportBean>> beanListMap = getGylxGsBatchBeanListMap(beanList);

					// hanGylxGsBatchImport catches each group's exception into message, so it
					// normally returns and the bypass is switched off again here.
					KUtil.setByPass(true);

					hanGylxGsBatchImport(beanListMap, message);

					KUtil.setByPass(false);

					if (message.length() == 0) {
						MessageBox.post("导入成功。", "", 2);
						disposeDialog();
					} else {
						MessageBox.post("导入失败：\r\n" + message.toString(), "", 2);
					}
				} else {
					MessageBox.post("导入失败：\r\n" + message.toString(), "", 2);
				}
			} else {
				MessageBox.post("请选择导入文件", "", 2);
			}
		} catch (Exception e) {
			MessageBox.post("导入异常：\r\n" + e.getMessage(), "", 2);
			e.printStackTrace();
		} finally {
			report.requestCanceling();
			fileBtn.setEnabled(true);
			importBtn.setEnabled(true);
			cancelBtn.setEnabled(true);
		}

	}

	/**
	 * Reads the first sheet from row index 1, skipping the header at index 0. Columns B, E and F
	 * hold the drawing code, process number and operation number; J, K and L hold the manual,
	 * machine and setup times.
	 */
	private List<GylxGsBatchImportBean> readExcelWithXlsx(String path, ProgressReporter reporter, StringBuilder message) throws Exception {

		List<GylxGsBatchImportBean> beanList = new ArrayList<>();

		InputStream fis = null;
		try {

			fis = new FileInputStream(path);

			new Thread(reporter).start();

			XSSFWorkbook workbook = new XSSFWorkbook(fis);

			XSSFFormulaEvaluator evaluator = new XSSFFormulaEvaluator(workbook);

			XSSFSheet sheet = workbook.getSheetAt(0);

			int max = sheet.getLastRowNum();

			LoggerUtils.debug("总行数：" + max);

			// Sets the progress range to the last row index, so setProgressPercent(i) moves from
			// the first data row up to that index.
			report.setTaskRange(0, max);

			reporter.reportProgressMessage("开始读取数据...");

			XSSFRow row;

			for (int i = 1; i <= max; i++) {
				row = sheet.getRow(i);
				// Rows that do not exist in the sheet are skipped and produce neither a bean nor
				// an error.
				if (sheet.getRow(i) != null) {
					LoggerUtils.debug("总读取行数：" + max + " 行，正在读取第 " + (i + 1) + " 行数据");
					reporter.reportProgressMessage("总读取行数：" + max + " 行，正在读取第 " + (i + 1) + " 行数据");
					reporter.setProgressPercent(i);

					Cell cellTydh = row.getCell(1);
					Cell cellGyh = row.getCell(4);
					Cell cellGxh = row.getCell(5);
					Cell cellRgTime = row.getCell(9);
					Cell cellJqTime = row.getCell(10);
					Cell cellZbTime = row.getCell(11);

					String tydh = getStringCellValue(cellTydh);
					String gyh = getStringCellValue(cellGyh);
					String gxh = getStringCellValue(cellGxh);
					// A non-numeric time raises a RuntimeException here, which the catch below
					// rewraps as a parse exception and so ends the whole read.
					Double rgTime = getDoubleCellValue(cellRgTime, evaluator);
					Double jqTime = getDoubleCellValue(cellJqTime, evaluator);
					Double zbTime = getDoubleCellValue(cellZbTime, evaluator);

					// Error lines use the zero-based index i, while progress shows i + 1. The
					// sheet's third row is reported as 2 in errors and 3 in progress.
					if (!StrUtil.isAllNotBlank(tydh, gyh, gxh)) {
						message.append("第" + i + "行，图样代号、工艺号或工序号不能为空；\r\n");
					}

					if (rgTime == null || jqTime == null || zbTime == null) {
						message.append("第" + i + "行，人工时间、机器时间或准备时间不能为空；\r\n");
					}

					// Invalid rows still become beans; the non-empty message is what stops
					// onBoImport from going further.
					GylxGsBatchImportBean bean = new GylxGsBatchImportBean();
					bean.setTydh(tydh);
					bean.setGyh(gyh);
					bean.setGxh(gxh);
					bean.setRgTime(rgTime);
					bean.setJqTime(jqTime);
					bean.setZbTime(zbTime);
					beanList.add(bean);
				}
			}

			return beanList;

		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("解析Excel异常：" + e.getMessage(), e);
		} finally {
			if (fis != null) {
				fis.close();
			}
		}

	}

	/**
	 * 读取单元格的字符串值
	 * 
	 * @param cell
	 * @return
	 */
	private String getStringCellValue(Cell cell) {
		// Absent cells, and cells that are neither numeric nor text such as blank or boolean ones,
		// give an empty string.
		String cellValue = "";
		if (cell == null) {
			return cellValue;
		}
		// 把数字当成String来读，避免出现1读成1.0的情况
		if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
			// 辨别是不是日期格式
			if (HSSFDateUtil.isCellDateFormatted(cell)) {
				// 处理日期格式、时间格式
				cellValue = String.valueOf(DateUtil.getExcelDate(cell.getDateCellValue()));
			} else {
				cellValue = getRightStr(cell.getNumericCellValue() + "");
			}
		} else if (Cell.CELL_TYPE_STRING == cell.getCellType()) {
			cellValue = cell.getStringCellValue();
		}
		return cellValue;
	}

	private String getRightStr(String sNum) {
		// Formats to six decimals and cuts off an all-zero fraction, so 1.0 becomes "1" and 2.5
		// stays "2.500000". The "#" integer part allows no digit, so 0.5 becomes ".500000".
		DecimalFormat decimalFormat = new DecimalFormat("#.000000");
		String resultStr = decimalFormat.format(new Double(sNum));
		if (resultStr.matches("^[-+]?\\d+\\.[0]+$")) {
			resultStr = resultStr.substring(0, resultStr.indexOf("."));
		}
		return resultStr;
	}

	/**
	 * 处理数字
	 * 
	 * @param cell
	 * @param formulaEvaluator
	 * @return
	 */
	private Double getDoubleCellValue(Cell cell, FormulaEvaluator formulaEvaluator) {
		// Null only for an absent cell; present cells must parse as a number or this throws.
		if (cell == null) {
			return null;
		}
		String value = "";
		if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
			return cell.getNumericCellValue();

		} else if (cell.getCellType() == Cell.CELL_TYPE_STRING) {

			value = getStringCellValue(cell);

		} else if (cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
			// A formula cell is evaluated and its result text is parsed, so a formula that returns
			// a number is accepted like a plain numeric cell.
			CellValue evaluate = formulaEvaluator.evaluate(cell);
			value = evaluate.formatAsString();
		}
		try {
			return Double.valueOf(value);
		} catch (Exception e) {
			e.printStackTrace();
			// Blank and boolean cells reach here with value still empty, so they fail the parse as
			// well.
			throw new RuntimeException("数字格式异常<" + value + ">");
		}

	}

	private Map<String, List<GylxGsBatchImportBean>> getGylxGsBatchBeanListMap(List<GylxGsBatchImportBean> beanList) {
		// A LinkedHashMap keeps drawing codes in order of first appearance, and rows sharing a
		// code are joined in file order even when they are not next to each other. For rows A, B,
		// A the result is {A: [row1, row3], B: [row2]}.
		Map<String, List<GylxGsBatchImportBean>> beanListMap = new LinkedHashMap<>();

		List<GylxGsBatchImportBean> value;

		for (GylxGsBatchImportBean bean : beanList) {
			String key = bean.getTydh();
			value = beanListMap.get(key);
			if (value == null) {
				value = new ArrayList<>();
			}
			value.add(bean);
			beanListMap.put(bean.getTydh(), value);
		}

		return beanListMap;
	}

	private void hanGylxGsBatchImport(Map<String, List<GylxGsBatchImportBean>> beanListMap, StringBuilder error) {
		if (MapUtil.isNotEmpty(beanListMap)) {
			// Restarts the reporter for the processing phase; its range becomes the number of
			// drawing-code groups, not rows.
			new Thread(report).start();
			String key;
			List<GylxGsBatchImportBean> value;
			int c = 1;
			LoggerUtils.debug("总行数：" + beanListMap.size());
			report.setTaskRange(0, beanListMap.size());
			report.reportProgressMessage("开始处理数据...");
			for (Map.Entry<String, List<GylxGsBatchImportBean>> entry : beanListMap.entrySet()) {

				key = entry.getKey();

				// Only the first row of a group supplies the process number; gyh values in later
				// rows of that group are ignored.
				String gyh = entry.getValue().get(0).getGyh();

				value = entry.getValue();
				LoggerUtils.debug("图样代号: " + key + " 工序数量: " + value.size());
				LoggerUtils.debug("总处理行数：" + beanListMap.size() + " 行，正在处理第 " + c + " 行数据" + " 图样代号: " + key);
				report.reportProgressMessage("总处理行数：" + beanListMap.size() + " 行，正在处理第 " + c + " 行数据" + " 图样代号: " + key);
				report.setProgressPercent(c);
				c++;

				Map<String, String> queryCondition = new HashMap<>();
				queryCondition.put("ID", key);

				try {
					// The part is looked up by drawing code. A single hit resolves to an item
					// revision, taking the latest revision if the hit is an item; several hits
					// throw, and zero hits are noted below.
					TCComponentContextList contextList = KUtil.query(session, "chint_query_item", queryCondition);

					if (contextList != null && contextList.getListCount() > 0) {

						int count = contextList.getListCount();
						if (count == 1) {

							TCComponent comp = (TCComponent) contextList.get(0).getComponent();
							TCComponentItemRevision itemRevision = null;

							if (comp instanceof TCComponentItem) {
								TCComponentItem item = (TCComponentItem) comp;
								itemRevision = item.getLatestItemRevision();
							} else if (comp instanceof TCComponentItemRevision) {
								itemRevision = (TCComponentItemRevision) comp;
							}

							if (itemRevision != null) {
								// The contexts returned by TCMEProcessUtils.get decide the branch:
								// none leads to creating a process, exactly one to comparison, and
								// more than one throws for this group.
								AIFComponentContext[] processRevisionContext = TCMEProcessUtils.get(itemRevision);

								if (processRevisionContext.length > 0) {

									if (processRevisionContext.length == 1) {

										TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
										TCComponentBOMWindow win = bomWinType.create(null);
										// isSame starts true, so when the component is not an
										// MEProcessRevision or its top line has no children, the
										// update branch runs over an empty list and only saves the
										// window.
										boolean isSame = true;
										List<TCComponentBOMLine> meopBomLineList = new ArrayList<>();

										TCComponentItemRevision processComp = (TCComponentItemRevision) processRevisionContext[0].getComponent();
										if (processComp instanceof TCComponentMEProcessRevision) {
											TCComponentMEProcessRevision processRevision = (TCComponentMEProcessRevision) processComp;
											win.setWindowTopLine(processRevision.getItem(), processRevision, null, null);
											TCComponentBOMLine line1 = win.getTopBOMLine();
											AIFComponentContext[] lineChild = line1.getChildren();
											if (lineChild != null && lineChild.length > 0) {

												// Operations are matched by position: child i must
												// carry the row i operation number in
												// zt2_ClassificationCode, and the counts must be
												// equal.
												if (lineChild.length == value.size()) {

													for (int i = 0; i < lineChild.length; i++) {
														GylxGsBatchImportBean bean = value.get(i);
														AIFComponentContext childrenContext = lineChild[i];
														TCComponentBOMLine bomLineChild = (TCComponentBOMLine) childrenContext.getComponent();
														String zt2_ClassificationCode = bomLineChild.getProperty("zt2_ClassificationCode");
														if (bean.getGxh().equals(zt2_ClassificationCode)) {
															meopBomLineList.add(bomLineChild);
														} else {
															isSame = false;
														}
													}

												} else {
													isSame = false;
												}

											}
										}

										if (isSame) {
											LoggerUtils.debug("找到关联的工艺，工序相同 只更新工序版本的工时即可");
											for (int i = 0; i < meopBomLineList.size(); i++) {
												GylxGsBatchImportBean bean = value.get(i);
												TCComponentBOMLine line = meopBomLineList.get(i);
												// Times are written with two decimals, so 1.234 is
												// stored as "1.23".
												line.setProperty("zt2_ArtificialTime", String.format("%.2f", bean.getRgTime()));
												line.setProperty("zt2_MachineTime", String.format("%.2f", bean.getJqTime()));
												line.setProperty("zt2_ReadinessTime", String.format("%.2f", bean.getZbTime()));
												line.refresh();
											}
											win.save();
											win.refresh();
										} else {
											LoggerUtils.debug("找到关联的工艺，但工序不相同");
											// The new process is created before the existing
											// process link is removed. If createGyItemRevision
											// throws or finds no template, the existing link is
											// kept and the error is appended to the message.
											TCComponentItemRevision newItemRevision = createGyItemRevision(gyh, value);
											LoggerUtils.debug("创建新工艺: " + newItemRevision);
											if (newItemRevision == null) {
												throw new Exception("找不到工艺号：" + gyh);
											}

											// The old process link is removed and the new revision
											// is attached to the same part revision.
											TCMEProcessUtils.del(processComp, itemRevision);

											TCMEProcessUtils.add(newItemRevision, itemRevision);
										}

										win.close();

									} else {
										// Raised inside the per-group try, so it becomes one error
										// line and the loop moves on to the next drawing code.
										throw new Exception("通过 ID = " + key + " 查询到多个工序");
									}

								} else {
									LoggerUtils.debug("没找到关联的工艺");

									TCComponentItemRevision newItemRevision = createGyItemRevision(gyh, value);
									LoggerUtils.debug("创建新工艺: " + newItemRevision);
									TCMEProcessUtils.add(newItemRevision, itemRevision);

								}

							}
						} else if (count > 1) {
							throw new Exception("通过 ID = " + key + " 查询到多个对象");
						}

					} else {
						// Error texts are appended with no separator, so several failures appear
						// joined on one line.
						error.append("找不到此图样代号：" + key);
					}
				} catch (Exception e) {
					e.printStackTrace();
					error.append(e.getMessage());
				}

			}
		}

	}

	/**
	 * Looks up the template process by gyh and requires its child operation codes to match the
	 * imported gxh list position by position. Only then does it create a new process from the
	 * template and write the times onto the copy. It returns null when the gyh query finds zero or
	 * several objects. The caller without an existing process still passes that null to
	 * TCMEProcessUtils.add.
	 */
	private TCComponentItemRevision createGyItemRevision(String gyh, List<GylxGsBatchImportBean> value) throws Exception {

		TCComponentItemRevision gyhCompRevision = null;

		// A window is opened up front and used first to read the template, then to write times
		// onto the copy.
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);

		LoggerUtils.debug("查询工艺号: " + gyh);
		Map<String, String> gyhQueryCondition = new HashMap<>();
		gyhQueryCondition.put("ID", gyh);
		TCComponentContextList contextList = KUtil.query(session, "chint_query_item", gyhQueryCondition);

		if (contextList != null && contextList.getListCount() > 0) {
			int gyhCount = contextList.getListCount();
			if (gyhCount == 1) {

				// The single query hit is cast directly to a process revision.
				TCComponentMEProcessRevision templateCompRevision = (TCComponentMEProcessRevision) contextList.get(0).getComponent();

				LoggerUtils.debug("找到工艺号: " + templateCompRevision);

				boolean isMatch = true;
				win.setWindowTopLine(templateCompRevision.getItem(), templateCompRevision, null, null);
				TCComponentBOMLine line1 = win.getTopBOMLine();
				AIFComponentContext[] lineChild = line1.getChildren();
				// A template with no children keeps isMatch true, so a copy is created with no
				// times written.
				if (lineChild != null && lineChild.length > 0) {
					if (lineChild.length == value.size()) {

						for (int i = 0; i < lineChild.length; i++) {
							GylxGsBatchImportBean bean = value.get(i);
							AIFComponentContext childrenContext = lineChild[i];
							TCComponentBOMLine bomLineChild = (TCComponentBOMLine) childrenContext.getComponent();
							String zt2_ClassificationCode = bomLineChild.getProperty("zt2_ClassificationCode");
							if (!bean.getGxh().equals(zt2_ClassificationCode)) {
								isMatch = false;
							}
						}

					} else {
						isMatch = false;
					}
				}

				// 工序与模板匹配时，由模板创建新工艺并更新工时
				if (isMatch) {
					// A new process is copied from the matching template, then the same window is
					// reopened on the copy so the times are written to it by position.
					gyhCompRevision = KUtil.createNewProcessFromTemplate(session, templateCompRevision);

					win.setWindowTopLine(gyhCompRevision.getItem(), gyhCompRevision, null, null);
					line1 = win.getTopBOMLine();
					lineChild = line1.getChildren();
					if (lineChild != null && lineChild.length > 0) {
						if (lineChild.length == value.size()) {
							if (lineChild.length == value.size()) {

								for (int i = 0; i < lineChild.length; i++) {
									GylxGsBatchImportBean bean = value.get(i);
									AIFComponentContext childrenContext = lineChild[i];
									TCComponentBOMLine bomLineChild = (TCComponentBOMLine) childrenContext.getComponent();
									bomLineChild.setProperty("zt2_ArtificialTime", String.format("%.2f", bean.getRgTime()));
									bomLineChild.setProperty("zt2_MachineTime", String.format("%.2f", bean.getJqTime()));
									bomLineChild.setProperty("zt2_ReadinessTime", String.format("%.2f", bean.getZbTime()));
									bomLineChild.refresh();
								}

							}
						}
					}
				} else {
					throw new Exception("导入工艺与模板工艺的工序不匹配：" + gyh);
				}

				// Saved only on the single-hit path; with zero or several hits the method just
				// closes the window and returns null.
				win.save();
				win.refresh();
			}
		}

		win.close();

		return gyhCompRevision;
	}

}
