/*
 * Builds a spreadsheet report of design records for a folder or item revision picked in the
 * client. run checks the picked component, stores it in target and opens the form from initUI. The
 * save button starts a worker thread that checks the directory and file name, then calls readData.
 * readData fills the shared lists through readDesign, either from a folder's direct children or by
 * walking a BOM depth-first through recurBomline. writeExcel then copies the records into a
 * bundled template and saves it. Records pile up in lists for the life of the dialog, because
 * nothing clears it.
 */
package com.ixvedex.chint.sap2.checkDesign;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentFolder;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class CheckDesignDialog extends AbstractAIFDialog {

	private static final long serialVersionUID = 1L;
	private AbstractAIFApplication app;
	private TCSession session;

	private JButton button, button2, button3;
	/**
	 * Filled only by readDesign, in traversal order, and read by writeExcel; each call to readData
	 * appends to what is already here.
	 */
	private List<DesignBean> lists = new ArrayList<>();

	/**
	 * Type name matched exactly against each child of a target folder; children of any other type
	 * add no row.
	 */
	private static final String ZT2_DESIGN3D = "ZT2_Design3D";
	/**
	 * Set by run before the form is built; readData branches on whether it is a folder or an item
	 * revision.
	 */
	private TCComponent target;
	private JTextField jtf_name;

	public CheckDesignDialog(AbstractAIFApplication app) {
		super(false);
		this.app = app;
		this.session = (TCSession) app.getSession();
	}

	@Override
	public void run() {

		try {
			InterfaceAIFComponent comp = app.getTargetComponent();
			if (comp == null) {
				MessageBox.post("请选择要检查的对象", "", 1);
				return;
			}

			// Only folders and item revisions are accepted; any other selection gets a message and
			// no dialog.
			if (comp instanceof TCComponentFolder || comp instanceof TCComponentItemRevision) {
				target = (TCComponent) comp;
				initUI();
				this.showDialog();
			} else {
				MessageBox.post("请选择标准图文件夹/版本", "", 1);
				return;
			}
		} catch (Exception e) {
			KUtil.setByPass(false);
			MessageBox.post("错误", "ERROR:" + e.getMessage(), "", 2);
		}

	}

	/**
	 * Touches all three buttons, so it may only be called after initUI has created them.
	 */
	public void setEanbled(boolean flag) {
		button.setEnabled(flag);
		button2.setEnabled(flag);
		button3.setEnabled(flag);
	}

	private void initUI() {
		this.setTitle("图纸检查");
		this.setPreferredSize(new Dimension(700, 300));
		this.setMinimumSize(new Dimension(600, 200));
		this.setLayout(new BorderLayout());
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		JPanel panel1 = new JPanel(new PropertyLayout());
		jtf_name = new JTextField(20);
		jtf_name.setText("中压图纸自查报表");
		button = new JButton("浏览");
		JTextField jf = new JTextField(20);
		// The default save directory is FileSystemView's home directory, which the code treats as
		// the desktop path.
		File desktopDir = FileSystemView.getFileSystemView()  
				  .getHomeDirectory();  
		String desktopPath = desktopDir.getAbsolutePath();  
		jf.setText(desktopPath);
		// Constraint keys put each label in column 1 and its field in column 2; the browse button
		// sits in column 3 of row 2.
		panel1.add("1.1.left.top", new JLabel("文件名称:"));
		panel1.add("1.2.left.top", jtf_name);
		panel1.add("2.1.left.top", new JLabel("保存路径:"));
		panel1.add("2.2.left.top", jf);
		panel1.add("2.3.left.top", button);

		add("Center", panel1);

		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser jfc = new JFileChooser();
				FileSystemView fsv = FileSystemView.getFileSystemView();
				jfc.setCurrentDirectory(fsv.getHomeDirectory());
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				jfc.showOpenDialog(CheckDesignDialog.this);
				// If the chooser is cancelled or nothing is chosen, no file is selected and the
				// path field keeps its old text.
				File f = jfc.getSelectedFile();
				if (f != null) {
					System.out.println("->" + f.getAbsolutePath());
					jf.setText(f.getAbsolutePath());
				}

			}
		});

		button2 = new JButton("保存");
		button3 = new JButton("取消");
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		panel2.add(button2);
		panel2.add(button3);
		add("South", panel2);

		button2.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The export runs on its own thread, so the click handler returns while the
				// progress bar is shown and the data is read.
				new Thread(new Runnable() {
					public void run() {
						ProgressBar pb = new ProgressBar(new Dimension(350, 50));

						try {
							// Bypass is switched on here and set back to false on every way out:
							// each early return, success and the catch.
							KUtil.setByPass(true);
							String path = jf.getText().trim();
							System.out.println("文件保存路径");

							File file = new File(path);
							// The directory must already exist; it is checked before the name, so
							// a bad path is reported even when the name is empty.
							if (!file.exists() || !file.isDirectory()) {
								KUtil.setByPass(false);
								MessageBox.post("警告", "该文件夹不存在", "", 4);
								return;
							}
							String name = jtf_name.getText();
							if (KUtil.isEmpty(name)) {
								KUtil.setByPass(false);
								MessageBox.post("请输入文件名称", "", 2);
								return;
							}

							if (POIUtil.isViolation(name)) {
								KUtil.setByPass(false);
								// The message lists the characters that POIUtil.isViolation is
								// taken to reject.
								MessageBox.post("文件名称违规,请去掉名称中包含的以下字符\n"
										+ "\\ / * ? < > | :", "", 2);
								return;
							}
							// The check is case-sensitive: "中压图纸自查报表" becomes "中压图纸自查报表.xlsx", and
							// "a.XLSX" becomes "a.XLSX.xlsx".
							if (!name.endsWith(".xlsx")) {
								name = name + ".xlsx";
							}
							System.out.println("name:" + name);

							// Buttons are disabled only after every check has passed, so the early
							// returns above leave them usable.
							setEanbled(false);
							pb.showDialog();
							pb.setText("正在导出图纸信息......");

							// The boolean result is not checked; if reading fails, readData has
							// already shown its own message and the file is still written from
							// whatever lists holds.
							readData();
							path = path + File.separator + name;

							File file2 = new File(path);
							if (file2.exists()) {
								file2.delete();
							}
							writeExcel(path, lists);

							setEanbled(true);
							KUtil.setByPass(false);
							MessageBox.post("Excel保存成功! \n保存路径:" + path, "", 2);
							// The dialog closes after a successful save, and also after a failure
							// in the catch below, so each export needs a fresh dialog.
							disposeDialog();
							pb.disposeDialog();
						} catch (Exception e1) {
							KUtil.setByPass(false);
							setEanbled(true);
							MessageBox.post("失败", "下载失败,ERROR:" + e1.getMessage(), "", 1);
							e1.printStackTrace();
							disposeDialog();
							pb.disposeDialog();
						}
					}
				}).start();
			}
		});

		button3.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});
	}

	/**
	 * Loads the template from the classpath next to DesignBean and fills its first sheet. Each
	 * bean becomes a row starting at index 1, which keeps the header row, with column j taken from
	 * getData()[j]. For example, two beans fill rows 1 and 2, columns 0 to 13. IO errors are
	 * rethrown unchecked and reach the save thread's catch.
	 */
	public static void writeExcel(String path, List<DesignBean> lists) {

		FileOutputStream fos;
		InputStream fis;
		try {
			fis = DesignBean.class.getResourceAsStream("中压图纸自查报表.xlsx");
			if (fis != null) {
				System.out.println("读取到模板文件");
			}
			XSSFWorkbook workBook = new XSSFWorkbook(fis);
			XSSFSheet sheet = null;
			XSSFCell newCell = null;
			XSSFRow newRow = null;
			if (workBook != null) {
				sheet = workBook.getSheetAt(0);
				XSSFCellStyle style = null;

				// One style is shared by every written cell: centred both ways, thin borders on
				// all four sides, and wrapped text.
				if (style == null) {
					style = workBook.createCellStyle();
					System.out.println("创建样式");
					style.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);// 上下居中
					style.setAlignment(XSSFCellStyle.ALIGN_CENTER);// 左右居中
					style.setBorderTop(XSSFCellStyle.BORDER_THIN);
					style.setBorderBottom(XSSFCellStyle.BORDER_THIN);
					style.setBorderLeft(XSSFCellStyle.BORDER_THIN);
					style.setBorderRight(XSSFCellStyle.BORDER_THIN);
					style.setWrapText(true);
				}

				int size = lists.size();
				for (int i = 0; i < size; i++) {
					// 创建行，从第二行开始
					newRow = sheet.getRow(i + 1) == null ? sheet.createRow(i + 1) : sheet.getRow(i + 1);
					Object[] objs = lists.get(i).getData();

					for (int j = 0; j < objs.length; j++) {
						// Existing template cells are reused, so their values are overwritten
						// while the new style replaces their formatting.
						newCell = newRow.getCell(j) == null ? newRow.createCell(j) : newRow.getCell(j);// 创建单元格
						newCell.setCellStyle(style);
						// The cast holds because every element that getData returns comes from a
						// String field.
						newCell.setCellValue((String) objs[j]);

					}
				}
				System.out.println("数据插入结束");
			}
			fos = new FileOutputStream(path);
			workBook.write(fos);
			fos.flush();
			fos.close();
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	/**
	 * Returns false only when an exception was caught and reported here; both branches that finish
	 * return true.
	 */
	public boolean readData() {

		TCComponent comp = target;
		try {
			if (comp instanceof TCComponentFolder) {
				TCComponentFolder folder = (TCComponentFolder) comp;
				// Only direct children are scanned, not subfolders, and each matching item is read
				// at its latest revision.
				AIFComponentContext[] childs = folder.getChildren();
				int len = childs.length;
				for (int i = 0; i < len; i++) {
					String type = childs[i].getComponent().getType();
					if (type.equals(ZT2_DESIGN3D)) {
						TCComponentItem design = (TCComponentItem) childs[i].getComponent();
						TCComponentItemRevision rev = design.getLatestItemRevision();
						readDesign(design, rev);
					}
				}
				return true;
			} else if (comp instanceof TCComponentItemRevision) {
				TCComponentItemRevision rev = (TCComponentItemRevision) comp;
				rev.refresh();
				// getNewBOMLine returns null when creating the window fails; recurBomline then
				// throws, and the catch below reports it.
				TCComponentBOMLine bomline = getNewBOMLine(rev);
				recurBomline(bomline);
			}

			return true;
		} catch (Exception e) {
			MessageBox.post("读取数据发生异常:" + e.getMessage(), "", 1);
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 递归得到BOM中的内容
	 * @param lien
	 * @throws TCException
	 */
	private void recurBomline(TCComponentBOMLine lien) throws TCException {
		// Pre-order, depth-first walk. A "Part Revision" is reported through the design revision
		// it is represented by, if it has one. A "ZT2_Design3DRevision" is reported as itself.
		// Lines of other types add no row, but their children are still walked. A design reached
		// through several BOM lines gets one row for each line.
		TCComponentItemRevision rev = lien.getItemRevision();
		if (rev.getType().equals("Part Revision")) {
			TCComponent tzRev = rev.getRelatedComponent("TC_Is_Represented_By");
			if(tzRev != null){
				readDesign(((TCComponentItemRevision) tzRev).getItem(), (TCComponentItemRevision) tzRev);
			}
		}else if (rev.getType().equals("ZT2_Design3DRevision")) {
			readDesign(rev.getItem(), rev);
		}
		
		AIFComponentContext[] children = (AIFComponentContext[]) lien.getChildren();
		for (int i = 0; i < children.length; i++) {
			recurBomline((TCComponentBOMLine) children[i].getComponent());
		}
	}

	/**
	 * 读取标准图信息
	 * @param item
	 * @param rev
	 * @throws TCException
	 */
	public void readDesign(TCComponentItem item, TCComponentItemRevision rev) throws TCException {

		String id = item.getProperty("item_id");// 图号
		String object_name = rev.getProperty("object_name");// 名称

		// isPart is "是" when the revision has no related view, and "否" when it has one or more.
		TCComponent[] bom = rev.getRelatedComponents("view");// 查询BOMView
		String isPart = "是";
		if (bom != null && bom.length > 0) {
			isPart = "否";
		}
		String source = rev.getTCProperty("zt2_Source").getDisplayValue();
		String ljcc = rev.getProperty("zt2_Specifications");// 零件尺寸
		// The double is turned into text: a weight of 2.5 gives "2.5", and 0 gives "0.0".
		String sjzl = rev.getDoubleProperty("zt2_DesignWeight") + "";// 设计重量

		TCComponent[] materials = rev.getRelatedComponents("representation_for");// 查询物料

		// Both stay empty when no material is related. Otherwise the first material's number is
		// used, and onlyMaterial is "是" for exactly one material and "否" for more.
		String onlyMaterial = "";
		String materialNo = "";

		if (materials != null && materials.length > 0) {
			materialNo = materials[0].getProperty("zt2_MaterialNo");
			onlyMaterial = "是";
			if (materials.length > 1) {
				onlyMaterial = "否";
			}
		}

		TCComponent[] ycls = rev.getRelatedComponents("ZT2_Material");// 原材料
		String yclNo = "";
		String onlyYCL = "";

		// Same rule as the materials above, applied to the ZT2_Material relation: the first
		// number, plus "是" or "否" for one versus several.
		if (ycls != null && ycls.length > 0) {
			yclNo = ycls[0].getProperty("zt2_MaterialNo");
			onlyYCL = "是";
			if (ycls.length > 1) {
				onlyYCL = "否";
			}
		}

		String isSame = "否";

		// "是" only when both first numbers match and are not empty; for example, two empty numbers
		// still give "否".
		if (yclNo.equals(materialNo) && !yclNo.equals("")) {
			isSame = "是";
		}

		String zt2_MaterialMark = rev.getProperty("zt2_MaterialMark");
		String zt2_ProductModel = rev.getProperty("zt2_ProductModel");
		// Unit is read from the item, unlike the other attributes, which come from the revision.
		String zt2_unit = rev.getItem().getTCProperty("zt2_unit").getDisplayValue();

		// The constructor fills the first eleven columns; the last three are filled by the setters
		// below.
		DesignBean bean = new DesignBean(id, object_name, isPart, source, ljcc, sjzl, materialNo, onlyMaterial, yclNo,
				onlyYCL, isSame);
		bean.setMaterialMark(zt2_MaterialMark);
		bean.setUnit(zt2_unit);
		bean.setProductModel(zt2_ProductModel);
		lists.add(bean);
	}

	/**
	 * 创建BOM窗口
	 * @param itemR
	 * @return
	 */
	public TCComponentBOMLine getNewBOMLine(TCComponentItemRevision itemR) {
		// Creates and locks a new BOM window with the given revision as its top line and no
		// revision rule passed. If a TCException occurs, it prints it and returns null.
		try {
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
					.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.lock();
			win.setWindowTopLine(itemR.getItem(), itemR, null,null);
			return win.getTopBOMLine();
		} catch (TCException e) {
			e.printStackTrace();
		}
		return null;
	}

}
