/*
 * Batch-creates non-standard drawing items from an Excel list of standard drawing numbers and
 * writes an annotated copy of that list. The constructor picks the target folder and opens a
 * database connection from the database_tc preference, and only then builds the UI. The OK button
 * runs export on a new thread. For each data row, export checks the pitem table through findItem
 * and findMaxNum on the shared connection, derives the next suffixed ID, and calls saveNewItem to
 * save the latest revision as a new item and file it in the folder. Column 2 of each row gets the
 * new ID or an error text, and the workbook is written to the chosen export directory under the
 * source file's name.
 */
package com.ixvedex.chint.sap2.batchNonStandard;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class BatchNonStandardDialog extends AbstractAIFDialog {

	private AbstractAIFApplication app;
	private TCSession session;

	private JLabel filePathLabel;
	private JTextField filePathField;
	private JLabel exportPathLabel;
	private JTextField exportPathField;
	private JButton filePathButton;
	private JButton exportPathButton;
	private JButton okButton;
	private JButton exitButton;

	/**
	 * Shared by findItem and findMaxNum, which replace it when it is no longer valid; it is closed
	 * by the cancel button and on window closing.
	 */
	private Connection connection;
	/**
	 * Values of the database_tc preference, kept so that a dropped connection can be rebuilt with
	 * the same settings.
	 */
	private String[] dbConfig;
	/**
	 * Receives every item created by saveNewItem; it is the selected folder, or else the user's
	 * Newstuff folder.
	 */
	private TCComponent folder;

	public BatchNonStandardDialog(AbstractAIFApplication app) {
		this.app = app;
		this.session = (TCSession) this.app.getSession();

		TCComponent target = (TCComponent) this.app.getTargetComponent();
		if (target instanceof TCComponentFolder) {
			this.folder = target;
		} else {
			try {
				this.folder = this.session.getUser().getNewStuffFolder();
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
		// Stays null only when nothing usable is selected and the Newstuff lookup threw; returning
		// here skips initUI, so the dialog has no controls.
		if (folder == null) {
			MessageBox.post("请选中文件夹再操作", "错误", 1);
			return;
		}
		this.dbConfig = this.session.getPreferenceService().getStringValues("database_tc");
		this.connection = SqlUtil.getTCDataConnection(this.dbConfig);
		// Without a connection the dialog is also left without controls, because every row lookup
		// needs it.
		if (this.connection == null) {
			MessageBox.post("数据库连接失败", "错误", 1);
			return;
		}
		this.initUI();
	}

	/** 初始化页面 */
	public void initUI() {
		this.setSize(new Dimension(400, 800));
		this.setTitle("批量申请非标图导入");
		this.setLayout(new BorderLayout());
		JPanel mainPanel = new JPanel(new PropertyLayout());
		this.filePathLabel = new JLabel("导入清单：");
		this.filePathField = new JTextField(20);
		this.filePathField.setEditable(false);
		this.filePathButton = new JButton("浏览位置");
		this.filePathButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// 导入清单所在位置
				File file = chooseDirectory(null, false);
				if (file != null) {
					filePathField.setText(file.getAbsolutePath());
				}
			}
		});
		this.exportPathLabel = new JLabel("导出位置：");
		this.exportPathField = new JTextField(20);
		this.exportPathField.setEditable(false);
		this.exportPathButton = new JButton("浏览位置");
		this.exportPathButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// 导出文件位置
				File file = chooseDirectory(null, true);
				if (file != null) {
					exportPathField.setText(file.getAbsolutePath());
				}
			}
		});
		this.okButton = new JButton("确定");
		this.okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// 在后台线程中执行导入导出
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Both paths are checked inside the worker thread, so an empty field only
						// posts a hint and the dialog stays open.
						if ("".equals(filePathField.getText())) {
							MessageBox.post("请先选择导入清单", "提示", 2);
							return;
						}
						if ("".equals(exportPathField.getText())) {
							MessageBox.post("请先选择导出路径", "提示", 2);
							return;
						}
						// Bypass is turned on just for the item creation in export and turned off
						// again before the dialogs are disposed.
						KUtil.setByPass(true);
						ProgressBar pb = new ProgressBar(BatchNonStandardDialog.this, new Dimension(350, 50), true);
						pb.setText("正在导出。。。");
						pb.startProgress();
						pb.setIndeterminate(true);
						StringBuffer errBuffer = new StringBuffer();
						export(errBuffer);
						if (errBuffer.length() > 0) {
							// Every error entry ends with "\n", so dropping one character removes
							// only the final newline.
							errBuffer.setLength(errBuffer.length() - 1);// 删去最后一个换行符
							MessageBox.post("导出完成，但有下列错误：\n" + errBuffer.toString(), "提示", 2);
						} else {
							MessageBox.post("导出完成", "提示", 2);
						}
						KUtil.setByPass(false);
						pb.dispose();
						BatchNonStandardDialog.this.dispose();
					}
				}).start();

			}
		});
		this.exitButton = new JButton("取消");
		this.exitButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// 关闭页面
				if (connection != null) {
					try {
						connection.close();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
				}
				BatchNonStandardDialog.this.dispose();
			}
		});

		// 关闭页面时，断开数据库连接
		this.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				System.out.println("关闭界面");
				if (connection != null) {
					try {
						connection.close();
					} catch (SQLException e1) {
						e1.printStackTrace();
						System.out.println("数据库关闭失败,原因：" + e1.getMessage());
					}
				}
			}
		});

		// Constraints give row.column and then alignment, placing the import controls on row 1 and
		// the export controls on row 2.
		mainPanel.add("1.1.left.top", this.filePathLabel);
		mainPanel.add("1.2.left.top", this.filePathField);
		mainPanel.add("1.3.left.top", this.filePathButton);

		mainPanel.add("2.1.left.top", this.exportPathLabel);
		mainPanel.add("2.2.left.top", this.exportPathField);
		mainPanel.add("2.3.left.top", this.exportPathButton);

		JPanel buttonPanel = new JPanel(new ButtonLayout());
		buttonPanel.add(this.okButton);
		buttonPanel.add(this.exitButton);

		this.add(mainPanel, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.SOUTH);
	}

	/** 打开本地文件夹
	 * 
	 * @param parent       文件浏览器所在父界面
	 * @param isDirectory  true：选择文件夹 false：选择文件
	 * @return 返回选择的File对象，取消时返回null */
	public File chooseDirectory(Component parent, boolean isDirectory) {
		FileSystemView fsv = FileSystemView.getFileSystemView();
		// The chooser starts in the user's home directory as reported by FileSystemView.
		String deskPath = fsv.getHomeDirectory().getPath();
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setCurrentDirectory(new File(deskPath));
		if (isDirectory) {
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		} else {
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		}
		int state = fileChooser.showOpenDialog(parent);
		// Any state but cancel, including an error, returns the selected file, which may be null.
		if (state == JFileChooser.CANCEL_OPTION) {
			return null;
		} else {
			return fileChooser.getSelectedFile();
		}

	}

	/** 导出文件 */
	public void export(StringBuffer errBuffer) {
		// Pads to five digits: 13 formats as "00013", while values above 99999 keep all their
		// digits.
		DecimalFormat decimalFormat = new DecimalFormat("00000");
		File file = new File(filePathField.getText());
		if (file != null) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
			try {
				TCComponentItemType type = (TCComponentItemType) session.getTypeComponent("Item");
				// 导入文件
				XSSFWorkbook wb = new XSSFWorkbook(fis);
				// 读取第一张表
				XSSFSheet sheet = wb.getSheetAt(0);
				// Counts only rows that are physically present, header included; the loop starts
				// at 1 to skip the header.
				int num = sheet.getPhysicalNumberOfRows();// 数据总行数(包含标题)
				System.out.println("行数：" + num);
				for (int i = 1; i < num; i++) {
					// 以标准图号当查询条件，查询对应的非标图号，将当前最大非标图号加1作为新建的非标图的图号，数据库无数据则默认为标准图号-00001
					String bzt = POIUtil.getCellValue(sheet, i, 0);// 标准图号
					System.out.println("第【" + i + "】行，内容：" + bzt);
					if (!"".equals(bzt)) {
						try {
							// A nonzero count means an item with exactly this ID exists and can
							// serve as the save-as source.
							int count = this.findItem(bzt);
							if (count > 0) {
								// 有该Item存在
								String maxNum = this.findMaxNum(bzt);
								if ("".equals(maxNum)) {
									// 数据库未找到该标准图号下有相关联的非标图号，在标准图号上追加5位流水号数字
									this.saveNewItem(bzt, bzt + "-00001", type);
									POIUtil.setValue(sheet, i, 1, bzt + "-00001", null);
								} else {
									// 找到与该标准图号相关联的最大非标图号
									if (maxNum.length() > 5) {
										// 非标图号大于5位，才能截取有效位取值进行+1
										String maxLastNum = maxNum.substring(maxNum.length() - 5);
										try {
											// 取后5位数字的值进行+1
											int max = 1;
											max = Integer.parseInt(maxLastNum);
											max++;
											String newid = bzt + "-" + decimalFormat.format(max);
											this.saveNewItem(bzt, newid, type);
											POIUtil.setValue(sheet, i, 1, newid, null);
										} catch (NumberFormatException e) {
											// Reached when the last five characters are not all
											// digits, for example a max ID ending in "-12AB".
											errBuffer.append("对象【" + bzt + "】的最大非标图编号【" + maxNum + "】的最后五位不是数字").append("\n");
											POIUtil.setValue(sheet, i, 1, "对象【" + bzt + "】的最大非标图编号【" + maxNum + "】的最后五位不是数字", null);
										}
										
									} else {
										errBuffer.append("对象【" + bzt + "】的最大非标图编号【" + maxNum + "】的位数不足5位").append("\n");
										POIUtil.setValue(sheet, i, 1, "对象【" + bzt + "】的最大非标图编号【" + maxNum + "】的位数不足5位", null);
									}
								}
							} else {
								errBuffer.append("未找到【" + bzt + "】对象").append("\n");
								POIUtil.setValue(sheet, i, 1, "未找到【" + bzt + "】对象", null);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// i is zero-based, so i + 1 is the row number the user sees in the
						// spreadsheet.
						errBuffer.append("第" + (i + 1) + "行标准图号获取内容为空").append("\n");
						POIUtil.setValue(sheet, i, 1, "第" + (i + 1) + "行标准图号获取内容为空", null);
					}
				}
				// The output keeps the input's file name, so choosing the input's own directory
				// overwrites the list.
				String path = this.exportPathField.getText() + File.separator + file.getName();
				// 创建输出流对象
				FileOutputStream fos = new FileOutputStream(new File(path));
				wb.write(fos);// wb对象写到文件中
				// 关闭流
				fos.close();
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 查询数据库，查询Item ID是否存在于数据库中
	 * @param item   要查询的Item ID号
	 * @return 匹配的Item数量
	 * @throws Exception */
	public int findItem(String item) throws Exception {
		int count = 0;
		// 重新尝试获数据库连接
		if (!this.connection.isValid(10)) {
			this.connection = SqlUtil.getTCDataConnection(this.dbConfig);
		}
		PreparedStatement stmt = null;
		ResultSet res = null;
		// A COUNT query always returns exactly one row, so count is 0 when the ID is absent.
		String sql = "select count(pitem_id) from pitem where pitem_id=?";
		stmt = this.connection.prepareStatement(sql);
		stmt.setString(1, item);
		res = stmt.executeQuery();
		while (res.next()) {
			count = res.getInt(1);
		}
		if (res != null) {
			res.close();
		}
		if (stmt != null) {
			stmt.close();
		}
		return count;
	}

	/** 查询数据库，获取图号最大值
	 * @param item  要查询的图号
	 * @return 最大的非标图号，未找到时为空字符串
	 * @throws Exception */
	public String findMaxNum(String item) throws Exception {
		String maxNum = "";
		// 重新尝试获数据库连接
		if (!this.connection.isValid(10)) {
			this.connection = SqlUtil.getTCDataConnection(this.dbConfig);
		}
		PreparedStatement stmt = null;
		ResultSet res = null;
		// Matches every ID that starts with the standard number and a hyphen; MAX compares
		// strings, so the highest serial wins only while all suffixes are zero-padded to the same
		// width.
		String sql = "select max(pitem_id) from pitem where pitem_id like ?";
		stmt = this.connection.prepareStatement(sql);
		stmt.setString(1, item + "-%");
		res = stmt.executeQuery();
		while (res.next()) {
			// MAX over no matching rows yields a single NULL, which becomes "" to signal that no
			// serial exists yet.
			maxNum = res.getString(1) == null ? "" : res.getString(1);
		}
		if (res != null) {
			res.close();
		}
		if (stmt != null) {
			stmt.close();
		}
		return maxNum;
	}

	/** 另存为一个新的对象，清空非标图号属性，只保留图纸数据集并将其文件名中的标准图号替换为新图号
	 * @param bzt    需要另存为的对象标准图号
	 * @param newID  另存后新对象的非标图号ID
	 * @param type   Item类型，用以查找源对象
	 * @throws Exception */
	public void saveNewItem(String bzt, String newID, TCComponentItemType type) throws Exception {
		// 重新创建对象
		TCComponentItem item = type.find(bzt);
		// The copy is made from the latest revision of the standard item found by ID.
		TCComponentItemRevision rev = item.getLatestItemRevision();
		TCComponentItem saveItem = rev.saveAsItem(newID, null);
		TCComponentItemRevision newRev = saveItem.getLatestItemRevision();
		// The property edit must sit between lock and unlock, and refresh reloads the saved state
		// before the attachments are read.
		newRev.lock();
		newRev.setProperty("zt2_DrawingNo", "");// 清空非标图号
		newRev.save();
		newRev.unlock();
		newRev.refresh();
		// 处理文件
		TCComponent[] relatedComps = newRev.getRelatedComponents("IMAN_specification");
		TCComponent[] specComps = relatedComps;
		int specCount = relatedComps.length;
		for (int i = 0; i < specCount; i++) {
			TCComponent component = specComps[i];
			if (component instanceof TCComponentDataset) {
				// Only these four dataset types are kept and renamed; any other dataset is
				// detached from the copy and deleted.
				if ("ProDrw".equals(component.getType()) || "ZT2Autocad".equals(component.getType()) || "ProAsm".equals(component.getType()) || "ProPrt".equals(component.getType())) {
					// 数据集文件
					TCComponent[] refComps = component.getRelatedComponents("ref_list");
					TCComponent[] refArray = refComps;
					int refCount = refComps.length;
					for (int k = 0; k < refCount; k++) {
						TCComponent ref = refArray[k];
						if ("ImanFile".equals(ref.getType())) {
							// 引用为文件
							ref.lock();
							// 修改文件名，标准图号改为新的非标图号
							ref.setProperty("original_file_name", ref.getProperty("original_file_name").toUpperCase().replace(bzt.toUpperCase(), newID.toUpperCase()));
							ref.save();
							ref.unlock();
							ref.refresh();
						}
					}
				} else {
					try {
						TCComponent[] singleComp = { component };
						// The relation is cut before the dataset is deleted; if either step
						// throws, the fallback only removes the relation and leaves the dataset in
						// place.
						newRev.cutOperation("IMAN_specification", singleComp);// 先剪切
						component.delete();
					} catch (Exception e) {
						System.out.println("删除失败，直接移除");
						newRev.remove("IMAN_specification", component);
					}
				}
			}
		}
		// 将新建的对象放入当前文件夹
		folder.add("contents", saveItem);
	}
}
