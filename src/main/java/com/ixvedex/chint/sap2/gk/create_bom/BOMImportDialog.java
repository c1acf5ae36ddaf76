/*
 * Dialog that puts a one-level BOM under the selected item revision, built from the first sheet of
 * an .xlsx file. run checks the target, builds the window and attaches the listeners. Browsing for
 * a file or dropping one on the text field reads the sheet on a background thread into the lists
 * field. Import stays disabled unless every row passes its checks. Import opens a BOM window on
 * the revision, can cut its existing children after a confirmation, and adds one child per row
 * through createProductBom before saving. Reading and importing share one ProgressReporter, which
 * is switched on with setRequestCanceling(false) and ended with requestCanceling().
 */
package com.ixvedex.chint.sap2.gk.create_bom;

import com.ixvedex.chint.sap2.bean.BOMImportBean;
import com.ixvedex.chint.sap2.util.ConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressReporter;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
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
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.TransferHandler;
import javax.swing.filechooser.FileSystemView;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class BOMImportDialog extends AbstractAIFDialog {
	private JButton button;
	private JButton button2;
	private JButton button3;

	private JTextField jf;
	private int export_type = -1;
	private TCComponentItemRevision bom_rev;
	private String path;
	private AbstractAIFApplication app;
	private TCSession session;
	private ProgressReporter report;
	private TCComponentItemRevision productRev;
	private Map<String, TCComponentItemRevision> id_revs = new HashMap<String, TCComponentItemRevision>();
	/**
	 * Holds the rows from the last successful read. It is replaced by each new read and is what
	 * the Import action adds to the BOM.
	 */
	private List<BOMImportBean> lists = new ArrayList<>();
	/**
	 * One chooser is kept for the dialog, so its folder carries over between browses; initUI sets
	 * its starting folder.
	 */
	private JFileChooser jfc = new JFileChooser();
	Registry registry;

	/**
	 * Stores only the application, its session and this class's registry. The target check and the
	 * window are built later, in run.
	 */
	public BOMImportDialog(AbstractAIFApplication app) {
		super(false);
		this.app = app;

		this.session = (TCSession) app.getSession();
		registry = Registry.getRegistry(this);

	}

	/**
	 * Only an item revision is accepted as the target. Anything else posts a message and returns
	 * before any window is built.
	 */
	@Override
	public void run() {
		InterfaceAIFComponent comp = app.getTargetComponent();
		if (comp == null) {
			MessageBox.post("请选择版本对象", "", 2);
			return;
		} else if (!(comp instanceof TCComponentItemRevision)) {
			MessageBox.post("请选择版本对象", "", 2);
			return;
		} else {
			productRev = (TCComponentItemRevision) comp;
		}

		this.initUI();
		report = new ProgressReporter();
		// The listeners refer to the buttons and text field that initUI creates, so this call must
		// come after initUI.
		this.addListren();
		this.showDialog();
	}

	private void initUI() {
		this.setTitle("BOM导入");
		this.setPreferredSize(new Dimension(700, 300));
		this.setMinimumSize(new Dimension(600, 200));
		this.setLayout(new BorderLayout());
		JPanel panel = new JPanel(new PropertyLayout());
		this.button = new JButton("浏览位置");

		this.jf = new JTextField(30);
		// The starting folder is the last folder saved under BOM.PATH. If that value is empty, or
		// no longer names an existing directory, the home directory from FileSystemView is used
		// instead.
		String path = registry.getString("BOM.PATH");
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

		this.jfc.setCurrentDirectory(new File(path));
		this.jf.setText("");

		this.jf.setEditable(false);

		panel.add("1.1.left.top", new JLabel("导入模板文件:"));
		panel.add("1.2.left.top", this.jf);
		panel.add("1.3.left.top", this.button);
		add("Center", panel);
		this.button2 = new JButton("导入");
		this.button3 = new JButton("取消");
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		// Import stays disabled until a file has been read with no row errors.
		this.button2.setEnabled(false);
		panel2.add(this.button2);
		panel2.add(this.button3);
		add("South", panel2);
	}

	private void addListren() {
		// Lets a file be dropped onto the read-only path field, and reads it just as the browse
		// button does.
		jf.setTransferHandler(new TransferHandler() {
			private static final long serialVersionUID = 1L;

			public boolean importData(JComponent comp, Transferable t) {
				try {
					Object o = t.getTransferData(DataFlavor.javaFileListFlavor);
					// For one dropped file, the file list's toString gives a form such as
					// "[C:\dir\bom.xlsx]", so removing the brackets leaves the path.
					String filepath = o.toString();
					if (filepath.startsWith("["))
						filepath = filepath.substring(1);
					if (filepath.endsWith("]"))
						filepath = filepath.substring(0, filepath.length() - 1);
					System.out.println("文件路径:" + filepath);
					// Only the exact endings .xlsx and .XLSX are accepted. A mixed-case ending
					// such as .Xlsx is rejected without changing the field.
					if (!filepath.endsWith(".xlsx") && !filepath.endsWith(".XLSX")) {
						return false;
					}
					jf.setText(filepath);
					final File file = new File(filepath);
					if (file.exists()) {
						if (file.isFile()) {
							// The read runs on its own thread, so the drop returns at once. A path
							// that does not exist still returns true, but nothing is read.
							new Thread(new Runnable() {
								public void run() {
									// Saves the file's folder, which initUI uses as the starting
									// folder next time.
									Registry.setString("BOM.PATH", file.getParent());
									try {
										lists.clear();
										button2.setEnabled(false);
										// Import is disabled while reading, so an earlier list
										// cannot be imported during a new read.
										report.setRequestCanceling(false);
										// On an exception lists is left empty and Import stays
										// disabled.
										lists = readExcelWith_XLSX(file.getAbsolutePath(), report);
										report.requestCanceling();
										button2.setEnabled(true);
									} catch (Exception e1) {
										MessageBox.post("Error:" + e1.getMessage(), "", 2);
										report.requestCanceling();
										e1.printStackTrace();
									}
								}
							}).start();
						}
					}
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			// Accepts any transfer that offers the file-list flavor; importData checks the
			// extension later.
			public boolean canImport(JComponent comp, DataFlavor[] flavors) {
				for (int i = 0; i < flavors.length; i++) {
					if (DataFlavor.javaFileListFlavor.equals(flavors[i]))
						return true;

				}
				return false;
			}

		});
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				// The chooser and the read both run on a new thread, off the button's event
				// handler.
				new Thread(new Runnable() {
					public void run() {
						jfc.showOpenDialog(BOMImportDialog.this);
						File f = jfc.getSelectedFile();
						if (f != null) {
							System.out.println("->" + f.getAbsolutePath());
							jf.setText(f.getAbsolutePath());
							Registry.setString("BOM.PATH", f.getParent());
							try {
								lists.clear();
								button2.setEnabled(false);
								report.setRequestCanceling(false);
								lists = readExcelWith_XLSX(f.getAbsolutePath(), report);
								report.requestCanceling();
								button2.setEnabled(true);
							} catch (Exception e1) {
								MessageBox.post("Error:" + e1.getMessage(), "", 2);
								report.requestCanceling();
								e1.printStackTrace();
							}
						}
					}
				}).start();

			}
		});
		button2.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				new Thread(new Runnable() {
					public void run() {
						path = jf.getText();

						TCComponentBOMWindow bomWindow = null;
						boolean imported = false;
						TCComponentBOMWindowType bomWinType;
						try {
							// A BOM view is created only when the item has more than one revision
							// and the selected revision does not yet have one.
							TCComponent[] revList = productRev.getReferenceListProperty("revision_list");
							if (revList.length > 1) {
								if (!KUtil.isHaveBOMView(productRev)) {
									KUtil.createBOMView(productRev, session);
								}
							}
							bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");

							bomWindow = bomWinType.create(null);
							// The window is locked while the structure is rewritten; the finally
							// block unlocks it.
							bomWindow.lock();
							productRev.refresh();
							bomWindow.setWindowTopLine(productRev.getItem(), productRev, null, null);
							TCComponentBOMLine topLine = bomWindow.getTopBOMLine();
							AIFComponentContext[] children = topLine.getChildren();

							if (children != null && children.length > 0) {
								// Declining keeps the existing structure and closes the dialog.
								// The finally block still runs after this return.
								if (!new ConfirmDialogUtil(BOMImportDialog.this, "", "是否更新BOM").getResult()) {
									bomWindow.save();
									bomWindow.unlock();
									bomWindow.close();
									disposeDialog();
									return;
								}
								// remove the existing structure before importing the new one
								for (AIFComponentContext child : children) {
									// Every existing child line is cut, so the import replaces the
									// structure rather than adding to it.
									TCComponentBOMLine line = (TCComponentBOMLine) child.getComponent();
									line.cut();
								}
							}
							// The cuts are saved together with the new lines, so a failure
							// during the additions does not save the cuts here.
							report.setRequestCanceling(false);
							// Uses the rows from the last successful read; the path just taken
							// from the field is not read again.
							createProductBom(topLine, lists, id_revs, session, report);
							bomWindow.save();
							// Lets the finally block know whether it should save again before
							// unlocking.
							imported = true;
							report.requestCanceling();
							disposeDialog();
							MessageBox.post("BOM导入成功", "", 2);

						} catch (Exception e) {
							report.requestCanceling();
							MessageBox.post("BOM导入失败:" + e.getMessage(), "", 2);
							e.printStackTrace();
						} finally {
							// Always unlocks and closes the window; it saves only after a completed
							// import, so a failed import is not saved here.
							if (bomWindow != null) {
								try {
									if (imported) {
										bomWindow.save();
									}
									bomWindow.unlock();
									bomWindow.refresh();
									bomWindow.close();
								} catch (TCException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}).start();

			}
		});
		button3.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				disposeDialog();
			}
		});

	}

	/**
	 * Adds each row's revision as a child of topLine, in file order, with its quantity. The first
	 * exception stops the loop and is passed to the caller. readExcelWith_XLSX returns only when
	 * every row found its object, so each bean carries a looked-up revision.
	 */
	public void createProductBom(TCComponentBOMLine topLine, List<BOMImportBean> lists,
			Map<String, TCComponentItemRevision> id_revs, TCSession tcsession, ProgressReporter report)
			throws Exception {
		TCComponentItemType typeComponent = (TCComponentItemType) tcsession.getTypeComponent("Part");
		List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();

		// Find numbers go up in steps of 10: three rows get 10, 20 and 30.
		int bl_sequence_no = 10;
		// The reporter runs on its own thread. Progress counts rows from 1 up to lists.size().
		new Thread(report).start();
		report.setTaskRange(0, lists.size());
		int cout = 1;
		for (BOMImportBean bean : lists) {
			report.setProgressPercent(cout);
			report.reportProgressMessage("正在导入第 " + cout + " 行数据");
			TCComponentItemRevision rev;

			rev = bean.getRev();

			TCComponentBOMLine childLine = null;
			System.out.println("添加子项:" + rev);
			childLine = topLine.add(rev.getItem(), rev, null, false, "");
			childLine.setProperty("bl_quantity", bean.getBl_quantity());
			childLine.setProperty("bl_sequence_no", String.valueOf(bl_sequence_no));
			System.out.println("item_id:" + bean.getItem_id() + ";bl_sequence_no:" + bl_sequence_no);
			cout++;
			bl_sequence_no += 10;
		}
		// The top line is saved, unlocked and refreshed here, and the caller then saves the window
		// as well.
		topLine.save();
		topLine.unlock();
		topLine.refresh();
	}

	/**
	 * Reads column A as the ID and column B as the quantity. Rows run from index 1 to
	 * getLastRowNum() inclusive, so row 0 is treated as a header. All row errors are gathered into
	 * one exception, and the partial list is then discarded.
	 */
	private List<BOMImportBean> readExcelWith_XLSX(String path, ProgressReporter report) throws Exception {
		InputStream fis = new FileInputStream(path);
		if (fis == null) {
			throw new Exception("读取到模板文件");
		}
		new Thread(report).start();
		List<BOMImportBean> lists = new ArrayList<>();
		XSSFWorkbook workBook = new XSSFWorkbook(fis);
		StringBuffer errMess = new StringBuffer();
		if (workBook != null) {
			XSSFSheet sheet = workBook.getSheetAt(0);
			// getLastRowNum() is a zero-based index, so the loop bound uses <= to include the last
			// row.
			int max = sheet.getLastRowNum();
			System.out.println("max:" + max);
			report.setTaskRange(0, max);

			XSSFCell cell;
			XSSFCell cell2;
			Map<String, String> fields = new HashMap<String, String>();
			StringBuffer mess = new StringBuffer();
			for (int i = 1; i <= max; i++) {
				mess.setLength(0);
				if (sheet.getRow(i) == null) {
					continue;
				}

				cell = sheet.getRow(i).getCell(0);
				cell2 = sheet.getRow(i).getCell(1);
				String ID = "";
				String bl_quantity = "";
				// Messages give the spreadsheet row number, which is one more than the index:
				// index 1 is reported as row 2.
				int num = i + 1;
				report.setProgressPercent(i);
				report.reportProgressMessage("正在检查第 " + i + " 行数据");
				// A row is read when either cell exists; a missing cell reads as empty and is
				// reported.
				if (cell != null || cell2 != null) {
					ID = getCellValue(cell);
					bl_quantity = getCellValue(cell2);
					// A row with both cells empty is skipped silently. With only one cell filled,
					// the missing one is reported; a missing quantity is checked first.
					if (!KUtil.isEmpty(ID) || !KUtil.isEmpty(bl_quantity)) {
						if (KUtil.isEmpty(bl_quantity)) {
							mess.append("未填写数量;");
						} else if (KUtil.isEmpty(ID)) {
							mess.append("未填写ID;");
						} else {

							fields.put("零组件 ID", ID);
							// The same map is reused for each query, and its single key is
							// overwritten by the current ID.
							TCComponentContextList cons = KUtil.query(session, "零组件 ID", fields);
							TCComponentItemRevision rev = null;
							if (cons == null || cons.getListCount() == 0) {
								mess.append("未找到ID为[" + ID + "]的对象;");
							} else {
								// Only the first hit is used. An item revision is taken as it is;
								// otherwise the hit is cast to an item and its latest revision is
								// taken.
								if (cons.get(0).getComponent() instanceof TCComponentItemRevision) {
									rev = (TCComponentItemRevision) cons.get(0).getComponent();
								} else {
									rev = ((TCComponentItem) cons.get(0).getComponent()).getLatestItemRevision();
								}
							}

							// When nothing was found, a bean with a null revision is still added.
							// The recorded error makes the method throw, so such a list is never
							// returned.
							lists.add(new BOMImportBean(ID, bl_quantity, rev));
						}
						if (mess.length() > 0) {
							// A row's message is skipped if the same text already appears in the
							// errors. If rows 3 and 5 both lack a quantity, only row 3 is
							// reported; different IDs that are not found give different texts, so
							// each is listed.
							if (!errMess.toString().contains(mess.toString())) {
								errMess.append("第" + num + "行" + mess.toString() + "\r\n");
							}
						}
					}
				}

			}
			fis.close();
		}

		// Any recorded message makes the whole read fail, so the caller leaves Import disabled.
		if (errMess.toString().length() > 0) {
			throw new Exception(errMess.toString());
		}
		System.out.println(lists);

		return lists;
	}

	/**
	 * Returns "" for a missing cell and for any type other than numeric or string, such as formula
	 * or boolean cells.
	 */
	public String getCellValue(Cell cell) {
		String cellValue = "";
		if (cell == null) {
			return cellValue;
		}
		// 判断数据的类型
		if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) { // 数字
			// A date-formatted number is returned as its Excel serial number in text, not as a
			// formatted date.
			if (HSSFDateUtil.isCellDateFormatted(cell)) {
				cellValue = String.valueOf(DateUtil.getExcelDate(cell.getDateCellValue()));
			} else {

				cellValue = getRightStr(cell.getNumericCellValue() + "");
			}
		} else if (Cell.CELL_TYPE_STRING == cell.getCellType()) {
			cellValue = cell.getStringCellValue();
		}
		return cellValue;
	}

	/**
	 * Formats to six decimals and drops the fraction when it is all zeros. For example, 12.0
	 * becomes "12.000000" and then "12", while 2.5 stays "2.500000".
	 */
	private String getRightStr(String sNum) {
		DecimalFormat decimalFormat = new DecimalFormat("#.000000");
		String resultStr = decimalFormat.format(new Double(sNum));
		// The pattern needs at least one digit before the point and only zeros after it, so only
		// whole values are cut at the point.
		if (resultStr.matches("^[-+]?\\d+\\.[0]+$")) {
			resultStr = resultStr.substring(0, resultStr.indexOf("."));
		}
		return resultStr;
	}
}
