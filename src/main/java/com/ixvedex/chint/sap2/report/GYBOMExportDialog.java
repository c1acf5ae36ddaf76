/*
 * Exports the first-level children of a selected item revision's BOM into an xlsx file built from
 * a template bundled next to GYBomBean. run checks the selection, stores the revision and the
 * group ID, then builds the dialog and its listeners. The Save button starts a thread that calls
 * readData. readData opens a BOM window through getNewBOMLine, turns each child line into a
 * GYBomBean through readMaterial and sorts the beans by sequence number. It then fills one of the
 * template's two sheets with createNewSheet or createNewSheet2 and removes the other sheet before
 * writing. The fields bom_rev, groupName, session and path carry state between these steps.
 */
package com.ixvedex.chint.sap2.report;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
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
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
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

public class GYBOMExportDialog extends AbstractAIFDialog
{
	private JButton button;
	private JButton button2;
	private JButton button3;
	private JTextField jf;
	/**
	 * Stays -1 until readData reads the combo index: 0 fills the ten-column sheet at index 0, and
	 * 1 fills the five-column sheet at index 1.
	 */
	private int export_type = -1;
	private TCComponentItemRevision bom_rev;
	private JComboBox<String> jcm_types;
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Set from the text field on each save, then extended by readData with the file name, so it
	 * ends up holding the full output file path.
	 */
	private String path;
	/**
	 * Read once in run and passed to SAPUtil.getSAPPart for every 3D design child in readMaterial.
	 */
	private String groupName;

	public GYBOMExportDialog(AbstractAIFApplication app)
	{
		super(false);
		this.app = app;
		this.session = (TCSession) app.getSession();
	}

	@Override
	public void run()
	{
		try
		{
			// A null selection and a non-revision selection post the same message and return
			// before any UI is built.
			InterfaceAIFComponent comp = app.getTargetComponent();
			if (comp == null)
			{
				MessageBox.post("请选择版本对象", "", 2);
				return;

			}
			if (!(comp instanceof TCComponentItemRevision))
			{
				MessageBox.post("请选择版本对象", "", 2);
				return;
			}
			this.bom_rev = ((TCComponentItemRevision) comp);

			groupName = SAPUtil.getGroupID(session);

			initUI();
			addListren();

			// Any exception during setup, including from getGroupID, disposes the dialog and posts
			// the message instead of showing it.
			showDialog();
		} catch (Exception e)
		{
			e.printStackTrace();
			disposeDialog();
			MessageBox.post("初始化异常:" + e.getMessage(), "", 1);
		}

	}

	/**
	 * 测试方法
	 *
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception
	{
		// Test entry: writes three sample beans without sorting them, so their rows keep insertion
		// order (0020, 0010, 0030), using the ten-column layout only.
		String path = "D:";
		String sheetName = "9900002-0001-A";
		List<GYBomBean> lists = new ArrayList<>();
		lists.add(new GYBomBean("2ZDB22-11", "总装", "1x2x3", "1", "ss", "0.01", "0.01", "备注", "0020"));
		lists.add(new GYBomBean("2ZDB22-22", "总装", "1x2x3", "1", "ss", "0.01", "0.01", "备注", "0010"));
		lists.add(new GYBomBean("2ZDB22-331", "总装", "1x2x3", "1", "ss", "0.01", "0.01", "备注", "0030"));

		path = path + File.separator + sheetName + "BOM导出明细.xlsx";

		XSSFWorkbook workBook = null;
		FileOutputStream fos = null;
		// The template is a classpath resource resolved relative to GYBomBean's package; if it is
		// absent, only a console line is printed and no file is written.
		InputStream fis = GYBomBean.class.getResourceAsStream("BOM导出模板.xlsx");
		if (fis != null)
		{
			System.out.println("读取到模板文件");
			workBook = new XSSFWorkbook(fis);

			createNewSheet(null, workBook, 0, sheetName, lists);
			// After sheet 0 is filled, removing index 1 leaves only the ten-column sheet in the
			// output.
			workBook.removeSheetAt(1);
			fos = new FileOutputStream(path);
			workBook.write(fos);
			fos.flush();
			fos.close();
			fis.close();
		} else
		{
			System.out.println("未读取到模板");
		}
	}

	/**
	 * 构造ui
	 */
	private void initUI()
	{
		this.setTitle("BOM导出");
		this.setPreferredSize(new Dimension(700, 300));
		this.setMinimumSize(new Dimension(600, 200));
		this.setLayout(new BorderLayout());

		JPanel panel = new JPanel(new PropertyLayout());
		jcm_types = new JComboBox<>();
		jcm_types.addItem("带材料、重量");
		jcm_types.addItem("不带材料、重量");
		button = new JButton(" 浏览  ");
		jf = new JTextField(30);
		// The default save directory is the file-system view's home directory, which the user can
		// replace through the Browse button.
		File desktopDir = FileSystemView.getFileSystemView().getHomeDirectory();
		String desktopPath = desktopDir.getAbsolutePath();
		jf.setText(desktopPath);
		panel.add("1.1.left.top", new JLabel("请选择导出模板   "));
		// Item order matters: readData maps index 0 to the template's first sheet and index 1 to
		// its second.
		panel.add("1.2.left.top", jcm_types);
		panel.add("2.1.left.top", new JLabel("请选择存储位置   "));
		panel.add("2.2.left.top", jf);
		panel.add("2.3.left.top", button);
		this.add("Center", panel);

		button2 = new JButton("保存");
		button3 = new JButton("取消");
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		panel2.add(button2);
		panel2.add(button3);

		this.add("South", panel2);

	}

	/**
	 * 添加按钮监听
	 */
	private void addListren()
	{

		button.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				JFileChooser jfc = new JFileChooser();
				FileSystemView fsv = FileSystemView.getFileSystemView();

				jfc.setCurrentDirectory(fsv.getHomeDirectory());
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				jfc.showOpenDialog(GYBOMExportDialog.this);
				// When the chooser closes with nothing selected, the text field keeps its previous
				// path.
				File f = jfc.getSelectedFile();
				if (f != null)
				{
					System.out.println("->" + f.getAbsolutePath());
					jf.setText(f.getAbsolutePath());
				}

			}
		});

		button2.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The export runs on a new thread, not on the Swing event thread that delivers
				// this click.
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						// Re-reading the field on every click means readData appends the file name
						// to a fresh directory each time rather than to the previous full path.
						path = jf.getText();
						try
						{
							ProgressBar pb = new ProgressBar(new Dimension(250, 50));
							readData(pb);
							// readData catches its own exceptions, so these steps also run after
							// it has reported an error.
							disposeDialog();
							pb.disposeDialog();
							System.out.println("导出结束,报表位置:" + path);
							MessageBox.post("导出结束,报表位置:" + path, "", 2);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}).start();

			}
		});

		button3.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				disposeDialog();

			}
		});

	}

	/**
	 * 将BOM与对应的零件数据读取出来
	 */
	private void readData(ProgressBar pb)
	{
		List<GYBomBean> lists = new ArrayList<>();
		try
		{
			pb.setText("报表生成中......");
			pb.showDialog();
			TCComponentBOMLine line = getNewBOMLine(bom_rev);

			// Only direct children are read; lower BOM levels are not visited.
			AIFComponentContext[] childrens = line.getChildren();
			for (int i = 0; i < childrens.length; i++)
			{
				TCComponentBOMLine childLine = (TCComponentBOMLine) childrens[i].getComponent();
				TCComponentItemRevision childRev = childLine.getItemRevision();
				readMaterial(childRev, childLine, lists);
			}
			// Sorts by sequence number parsed as an integer, e.g. "0020", "0010", "0030" become
			// 10, 20, 30, giving rows 0010, 0020, 0030.
			Collections.sort(lists, new Comparator<GYBomBean>()
			{
				@Override
				public int compare(GYBomBean o1, GYBomBean o2)
				{
					return POIUtil.getIntValue(o1.getBl_sequence_no()) - POIUtil.getIntValue(o2.getBl_sequence_no());
				}
			});

			String sheetName = "";
			String item_revision_id = bom_rev.getProperty("item_revision_id");
			// Part Revisions are named by their material number and other types by item_id, each
			// joined to the revision id with "-", e.g. M and A give "M-A".
			if (bom_rev.getType().equals("Part Revision"))
			{
				String zt2_MaterialNo = bom_rev.getProperty("zt2_MaterialNo");
				sheetName = zt2_MaterialNo + "-" + item_revision_id;
			} else
			{
				String zt2_MaterialNo = bom_rev.getProperty("item_id");
				sheetName = zt2_MaterialNo + "-" + item_revision_id;
			}

			path = path + File.separator + sheetName + "BOM导出明细.xlsx";
			File file = new File(this.path);
			// Any existing file with the same name is deleted before the new workbook is written.
			if (file.exists())
			{
				file.delete();
			}
			XSSFWorkbook workBook = null;
			FileOutputStream fos = null;
			InputStream fis = GYBomBean.class.getResourceAsStream("BOM导出模板.xlsx");
			if (fis != null)
			{
				System.out.println("读取到模板文件");
				workBook = new XSSFWorkbook(fis);
				export_type = jcm_types.getSelectedIndex();
				// Each branch fills one template sheet and removes the other, so the saved file
				// has exactly one sheet.
				if (export_type == 0)
				{
					createNewSheet(null, workBook, 0, sheetName, lists);
					workBook.removeSheetAt(1);
				} else if (export_type == 1)
				{
					createNewSheet2(null, workBook, 1, sheetName, lists);
					workBook.removeSheetAt(0);
				}
				fos = new FileOutputStream(this.path);
				workBook.write(fos);
				fos.flush();
				fos.close();
				fis.close();
			} else
			{
				System.out.println("未读取到模板");
			}

		} catch (Exception e)
		{
			if (pb != null)
			{
				pb.disposeDialog();
			}
			pb.disposeDialog();
			MessageBox.post("异常:" + e.getMessage(), "", 2);
			e.printStackTrace();
		}
	}

	/**
	 * 读取bom节点对应的零件数据
	 *
	 * @param rev
	 * @param line
	 * @param lists
	 * @throws TCException
	 */
	private void readMaterial(TCComponentItemRevision rev, TCComponentBOMLine line, List<GYBomBean> lists)
			throws TCException
	{
		// 图号
		String drawNo = rev.getProperty("item_id");
		// 图名
		String drawName = rev.getProperty("object_name");
		// 数量
		String num = line.getProperty("bl_quantity");
		// An empty quantity defaults to "1", which is used both in the bean and in the
		// total-weight product.
		if (KUtil.isEmpty(num))
		{
			num = "1";
		}
		// 规格型号
		String spec = "";
		// 材料
		String material = "";
		// 单重
		String weight = "";
		// 总重
		String count = "";
		// 物料号
		String zt2_MaterialNo = "";
		TCComponentItemRevision partRev = null;

		// 3D design revisions read spec and weight from the BOM line first and fall back to
		// revision properties when the line value is empty.
		if (rev.getType().equals("ZT2_Design3DRevision"))
		{
			spec = line.getProperty("ZT2_TYSpecifications");
			if (KUtil.isEmpty(spec))
			{
				spec = rev.getProperty("zt2_Specifications");
			}
			weight = line.getProperty("ZT2_TYWeight");
			if (KUtil.isEmpty(weight))
			{
				// String concatenation of the double gives a value such as "0.0", so the check
				// below is always passed when this fallback runs.
				weight = "" + rev.getDoubleProperty("zt2_DesignWeight");
			}

			material = rev.getProperty("zt2_MaterialMark");

			if (!KUtil.isEmpty(weight))
			{
				// The total uses the already rounded unit weight: weight "1.234" with quantity "3"
				// gives weight "1.23" and count 3 × 1.23 = "3.69".
				weight = String.format("%.2f", Double.parseDouble(weight));
				// The quantity is read as a decimal number, so a fractional quantity such as "2.5"
				// is multiplied as it stands.
				double val = Double.parseDouble(num) * Double.parseDouble(weight);
				count = String.format("%.2f", val);

				// Zero values are written as blank cells rather than "0.00".
				if (weight.equals("0.00"))
				{
					weight = "";
				}

				if (count.equals("0.00"))
				{
					count = "";
				}
			}

			StringBuffer buff = new StringBuffer();
			partRev = SAPUtil.getSAPPart(line, this.session,groupName, buff);
			// The material number comes from the SAP part found for this line and is empty when no
			// part is found.
			zt2_MaterialNo = partRev == null ? "" : partRev.getProperty("zt2_MaterialNo");

		} else
		{
			// Non-3D children take spec from description plus technical requirements with the name
			// removed, and leave material, weight and total empty.
			spec = rev.getProperty("object_desc") + rev.getProperty("zt2_TechRequirements");
			String object_name = rev.getProperty("object_name");
			// 名称按字面去除，不作正则解析
			spec = spec.replace(object_name, "");
			if (rev.getType().equals("Part Revision"))
			{
				zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
			}
		}

		// 备注
		String remark = line.getProperty("ZT2_Remark");
		// The sequence number is used only to order the rows; it is not written to a cell.
		String bl_sequence_no = line.getProperty("bl_sequence_no");
		GYBomBean bean = new GYBomBean(drawNo, drawName, spec, num, material, weight, count, remark, bl_sequence_no);
		bean.setZt2_MaterialNo(zt2_MaterialNo);
		lists.add(bean);
	}

	/**
	 * 将零件数据写入对应模板
	 *
	 * @param style
	 * @param wb
	 * @param sheetNum
	 * @param sheetName
	 * @param list
	 * @throws TCException
	 */
	public static void createNewSheet(XSSFCellStyle style, XSSFWorkbook wb, int sheetNum, String sheetName,
			List<GYBomBean> list) throws TCException
	{
		sheetName = POIUtil.checkName(sheetName);

		// A null workbook returns before any sheet is touched.
		if (wb == null)
		{

			return;
		}

		// Without a given style, one centered, thin-bordered, wrapping style is created and shared
		// by every data cell.
		if (style == null)
		{
			style = wb.createCellStyle();
			System.out.println("创建样式");
			style.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
			style.setAlignment(XSSFCellStyle.ALIGN_CENTER);

			style.setBorderTop(XSSFCellStyle.BORDER_THIN);
			style.setBorderBottom(XSSFCellStyle.BORDER_THIN);
			style.setBorderLeft(XSSFCellStyle.BORDER_THIN);
			style.setBorderRight(XSSFCellStyle.BORDER_THIN);

			style.setWrapText(true);
		}

		XSSFRow row = null;
		XSSFCell cell = null;
		XSSFSheet sheet = null;
		System.out.println("创建新表头");
		// Reuses and renames the existing template sheet, leaving its row 0 header in place, so
		// data starts at row 1.
		sheet = wb.getSheetAt(sheetNum);
		wb.setSheetName(sheetNum, sheetName);
		for (int i = 0; i < list.size(); i++)
		{
			row = sheet.createRow(i + 1);
			row.setHeightInPoints(20);

			for (int j = 0; j < 10; j++)
			{
				cell = row.createCell(j);
				cell.setCellStyle(style);
				cell.setCellType(XSSFCell.CELL_TYPE_STRING);
			}
		}
		int size = list.size();
		for (int i = 0; i < size; i++)
		{
			GYBomBean bean = list.get(i);
			// Column 0 gets the 1-based row number, written as a numeric value; the next columns
			// are drawing number, material number, name, spec, quantity, material, unit weight,
			// total weight and remark.
			sheet.getRow(i + 1).getCell(0).setCellValue((i + 1));
			sheet.getRow(i + 1).getCell(1).setCellValue(bean.getDrawNo());
			sheet.getRow(i + 1).getCell(2).setCellValue(bean.getZt2_MaterialNo());
			sheet.getRow(i + 1).getCell(3).setCellValue(bean.getDrawName());
			sheet.getRow(i + 1).getCell(4).setCellValue(bean.getSpec());
			sheet.getRow(i + 1).getCell(5).setCellValue(bean.getNum());
			sheet.getRow(i + 1).getCell(6).setCellValue(bean.getMaterial());
			sheet.getRow(i + 1).getCell(7).setCellValue(bean.getWeight());
			sheet.getRow(i + 1).getCell(8).setCellValue(bean.getCount());
			sheet.getRow(i + 1).getCell(9).setCellValue(bean.getRemark());

		}

	}

	/**
	 * Works like createNewSheet but creates five cells per row and writes row number, drawing
	 * number, name, quantity and remark, with no material or weight data.
	 */
	public static void createNewSheet2(XSSFCellStyle style, XSSFWorkbook wb, int sheetNum, String sheetName,
			List<GYBomBean> list) throws TCException
	{
		sheetName = POIUtil.checkName(sheetName);
		if (wb == null)
		{
			return;

		}
		if (style == null)
		{
			style = wb.createCellStyle();
			System.out.println("创建样式");
			style.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
			style.setAlignment(XSSFCellStyle.ALIGN_CENTER);

			style.setBorderTop(XSSFCellStyle.BORDER_THIN);
			style.setBorderBottom(XSSFCellStyle.BORDER_THIN);
			style.setBorderLeft(XSSFCellStyle.BORDER_THIN);
			style.setBorderRight(XSSFCellStyle.BORDER_THIN);

			style.setWrapText(true);
		}

		XSSFRow row = null;
		XSSFCell cell = null;
		XSSFSheet sheet = null;
		System.out.println("创建新表头");
		sheet = wb.getSheetAt(sheetNum);
		wb.setSheetName(sheetNum, sheetName);
		for (int i = 0; i < list.size(); i++)
		{
			row = sheet.createRow(i + 1);
			row.setHeightInPoints(20);

			for (int j = 0; j < 5; j++)
			{
				cell = row.createCell(j);
				cell.setCellStyle(style);
				cell.setCellType(XSSFCell.CELL_TYPE_STRING);
			}
		}
		int size = list.size();
		for (int i = 0; i < size; i++)
		{
			GYBomBean bean = list.get(i);
			sheet.getRow(i + 1).getCell(0).setCellValue((i + 1));
			sheet.getRow(i + 1).getCell(1).setCellValue(bean.getDrawNo());
			sheet.getRow(i + 1).getCell(2).setCellValue(bean.getDrawName());
			sheet.getRow(i + 1).getCell(3).setCellValue(bean.getNum());
			sheet.getRow(i + 1).getCell(4).setCellValue(bean.getRemark());
		}
	}

	/**
	 * Refreshes the revision, opens a new locked BOM window with it as top line and returns that
	 * top line, or null if Teamcenter raises a TCException.
	 */
	public TCComponentBOMLine getNewBOMLine(TCComponentItemRevision itemR)
	{
		try
		{
			itemR.refresh();
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
					.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.lock();

			win.setWindowTopLine(itemR.getItem(), itemR, null, null);
			return win.getTopBOMLine();
		} catch (TCException e)
		{
			e.printStackTrace();
		}

		return null;
	}

}
