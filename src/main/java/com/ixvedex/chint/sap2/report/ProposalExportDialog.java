/*
 * Exports the solution list of the selected project item to an .xlsx file in a directory the user
 * chooses. run accepts only a target of type ZT2_ProjectItem and caches its zt2_WBSNo, which
 * becomes the file name prefix. On export a background thread calls exportExcel, which gets rows
 * from readProject and passes them to writeExcel. readProject first indexes the Part items in the
 * project's CCP folder by their ZT2_FactoryNumber components in map_factory_ccps. It then walks
 * the Part items in the subfolders of the XMZX folder and attaches the matching factory bean to
 * each row, so the CCP pass must come first.
 */
package com.ixvedex.chint.sap2.report;

import com.ixvedex.chint.sap2.bean.BOMImportBean;
import com.ixvedex.chint.sap2.bean.FactoryNoBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.ZYFactoryUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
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
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ProposalExportDialog extends AbstractAIFDialog {

	protected JButton b_export;

	protected JButton b_cel;

	protected JButton pathButton;

	protected JTextField jtf_path;

	private AbstractAIFApplication app;

	private TCSession session;

	/**
	 * Set by run from the target component; readProject also receives it as a parameter.
	 */
	private TCComponent project;

	/**
	 * Looked up on the first readProject call and reused by later exports from the same dialog.
	 */
	private TCComponentFolder xmzz_folder;

	/**
	 * Stays "" when reading zt2_WBSNo fails, so the file name is then just the fixed suffix.
	 */
	private String WBSNo="";
	
	/**
	 * Keyed by each factory-number component. When a finished product has several factory numbers,
	 * all of them map to the same FactoryNoBean. The map is never cleared, so its entries carry
	 * over between exports.
	 */
	private Map<TCComponent, FactoryNoBean> map_factory_ccps=new HashMap<>();//出厂编号与产成品的对应关系

	public ProposalExportDialog(AbstractAIFApplication app, String actionInfo) {
		super(false);
		this.app = app;
		this.session = (TCSession) app.getSession();
	}

	@Override
	public void run() {
		InterfaceAIFComponent comp = app.getTargetComponent();
		// Any other selection, or no selection at all, posts a message and returns without
		// building the dialog.
		if (comp == null || !comp.getType().equals("ZT2_ProjectItem")) {
			MessageBox.post("请选择项目对象", "", 2);
			return;
		}
		this.project = (TCComponent) comp;
		// A failed property read is only printed; the dialog still opens, with an empty WBS
		// number.
		try {
			this.WBSNo=project.getProperty("zt2_WBSNo");
		} catch (TCException e) {
			e.printStackTrace();
		}
		initUI();
		addListeners();
		showDialog();
	}

	private void addListeners() {
		b_cel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});
		pathButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser jfc = new JFileChooser();
				FileSystemView fsv = FileSystemView.getFileSystemView();
				jfc.setCurrentDirectory(fsv.getHomeDirectory());// 文件选择器的初始目录定为用户主目录
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				jfc.showOpenDialog(ProposalExportDialog.this);
				File f = jfc.getSelectedFile();
				if (f != null) {
					System.out.println("->" + f.getAbsolutePath());
					jtf_path.setText(f.getAbsolutePath());
				}
			}
		});
		b_export.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						MyProgressBarCompent my = null;
						try {
							System.out.println("开始导出......");
							my = new MyProgressBarCompent("", "项目方案导出......");
							// exportExcel may post its own message and return early; the progress
							// bar is then closed and the dialog disposed, just as on success.
							exportExcel();
							KUtil.closeMyProgressBar(my);
							disposeDialog();
						} catch (Exception e) {
							KUtil.closeMyProgressBar(my);
							MessageBox.post("导出失败:" + e.getMessage(), "", 2);
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
	}

	private void initUI() {
		setTitle("项目报表");
		setPreferredSize(new Dimension(500, 300));
		setMinimumSize(new Dimension(400, 200));
		setLayout(new BorderLayout());
		add("Center", getMainPanel());
	}

	public JPanel getMainPanel() {
		JPanel panel = new JPanel(new PropertyLayout());
		File desktopDir = FileSystemView.getFileSystemView().getHomeDirectory();
		String desktopPath = desktopDir.getAbsolutePath();

		jtf_path = new JTextField(30);
		jtf_path.setText(desktopPath);
		pathButton = new JButton("浏览");
		b_export = new JButton("导出");
		b_cel = new JButton("取消");

		panel.add("1.1.center.top", new JLabel("保存位置："));
		panel.add("1.2.center.top", jtf_path);
		panel.add("1.3.center.top", pathButton);

		panel.add("2.1.center.top", b_export);
		panel.add("2.2.center.top", new JLabel(""));
		panel.add("2.3.center.top", b_cel);

		return panel;
	}

	/**
	 * Returns without writing when the path field is empty or readProject yields no rows, posting
	 * a message in each case.
	 */
	public void exportExcel() throws Exception {
		String path = this.jtf_path.getText();
		if (KUtil.isEmpty(path)) {
			MessageBox.post("请选择导出路径", "", 2);
			return;
		}
		// For example, directory "D:\out" and WBS number "W1" produce "D:\out\W1" followed by the
		// fixed suffix and ".xlsx".
		String fileName = path + File.separator + this.WBSNo + "项目方案清单.xlsx";
		File file = new File(fileName);
		// An existing file of that name is deleted here, before readProject runs. The empty-list
		// return below therefore leaves no file at that path.
		if (file.exists()) {
			file.delete();
		}
		List<BOMImportBean> list = readProject(project);
		if (list.size() == 0) {
			MessageBox.post("当前项目未申请方案,请检查项目数据", "", 2);
			return;
		}
		writeExcel(fileName, list);
		MessageBox.post("方案清单导出成功,路径:" + fileName, "", 2);
	}

	/**
	 * Returns one BOMImportBean per Part found in the XMZX subfolders, sorted by material number.
	 * The list is empty when that folder is missing or holds no parts.
	 */
	public List<BOMImportBean> readProject(TCComponent project) throws Exception {
		List<BOMImportBean> list = new ArrayList<>();
		if (xmzz_folder == null)
			this.xmzz_folder = KUtil.getXMZXFolderFromProject(project);
		//1、先获取CCP，对比出厂编号
		TCComponentFolder ccp_folder = KUtil.getCCPFolderFromProject(project);
		// Without a CCP folder no new map entries are added, so BOM rows match only entries left
		// from earlier exports.
		if (ccp_folder != null) {
			AIFComponentContext[] children = ccp_folder.getChildren();
			// The site stays empty for every FactoryNoBean built in this loop.
			String zt2_Site = "";
			int len = children.length;
			for (int i = 0; i < len; i++) {
				// Only children of type Part are read, and their properties come from the latest
				// item revision.
				if (children[i].getComponent().getType().equals("Part")) {
					TCComponentItemRevision ccp = ((TCComponentItem) children[i].getComponent()).getLatestItemRevision();
					String factoryNo_flow = "";
					String zt2_MaterialNo = ccp.getProperty("zt2_MaterialNo");// 物料编码
					String zt2_TankNo = ccp.getProperty("zt2_TankNo");// 柜号
					String object_name = ccp.getProperty("object_name");// 产品名称
					String zt2_Quantity = ccp.getProperty("zt2_Quantity");// 数量

					List<TCComponent> factoryNos = new ArrayList<>();
					List<String> factoryIDs = new ArrayList<>();
					TCComponent[] factoryComps = ccp.getRelatedComponents("ZT2_FactoryNumber");
					
					// The bean is registered in the map for each factory number in the loop below.
					// Its lists and flow number are set on it after that loop finishes.
					FactoryNoBean factoryBean = new FactoryNoBean(ccp, factoryNos, factoryIDs, zt2_MaterialNo, object_name, zt2_Site,
							zt2_TankNo, zt2_Quantity, null);
					
					int len2 = factoryComps.length;
					for (int j = 0; j < len2; j++) {
						String item_id = factoryComps[j].getProperty("item_id");
						factoryIDs.add(item_id);
						factoryNos.add(factoryComps[j]);
						map_factory_ccps.put(factoryComps[j], factoryBean);
					}
					// The flow number is computed by ZYFactoryUtil from all factory IDs collected
					// for this part.
					factoryNo_flow = ZYFactoryUtil.getFactory(factoryIDs, 4);
					factoryBean.setFlowNo(factoryNo_flow);
					factoryBean.setFactoryIDs(factoryIDs);
					factoryBean.setFactoryNos(factoryNos);
				}
			}
		}
		//2、读取所有BOM,填充数据
		if (xmzz_folder != null) {
			AIFComponentContext[] folders = xmzz_folder.getChildren();
			int len = folders.length;
			for (int i = 0; i < len; i++) {
				// Only children that are folders are descended into, one level deep; other direct
				// children of the XMZX folder are skipped.
				if (folders[i].getComponent() instanceof TCComponentFolder) {
					AIFComponentContext[] childs = folders[i].getComponent().getChildren();
					int len2 = childs.length;
					for (int j = 0; j < len2; j++) {// 读取每一个BOM信息
						if (childs[j].getComponent().getType().equals("Part")) {
							TCComponentItem item = (TCComponentItem) childs[j].getComponent();
							TCComponentItemRevision rev = item.getLatestItemRevision();
							String zt2_WBSNo = rev.getProperty("zt2_WBSNo");
							String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
							String object_name = rev.getProperty("object_name");
							String zt2_Quantity = rev.getProperty("zt2_Quantity");
							String zt2_BOMScheme = rev.getProperty("zt2_BOMScheme");
							// 读取成功，添加
							BOMImportBean bean = new BOMImportBean();
							bean.setZt2_WBSNo(zt2_WBSNo);
							bean.setObject_name(object_name);
							bean.setZt2_MaterialNo(zt2_MaterialNo);
							// 读取出厂编号
							TCComponent[] factoryComps = rev.getRelatedComponents("ZT2_FactoryNumber");
							int len3 = factoryComps.length;
							// The first factory number found in the map decides the bean. A BOM
							// with no match keeps a null factory bean, and writeExcel leaves
							// columns 1 to 5 blank for it.
							for (int k = 0; k < len3; k++) {
								if (map_factory_ccps.containsKey(factoryComps[k])) {
									FactoryNoBean factoryBean = map_factory_ccps.get(factoryComps[k]);
									bean.setFactoryBean(factoryBean);
									break;//停止循环
								}
							}
							bean.setZt2_BOMScheme(zt2_BOMScheme);
							bean.setBl_quantity(zt2_Quantity);
							list.add(bean);
						}
					}
				}
			}
		}
		if (list.size() > 0) {
			// Sorting uses String order, so material number "10" comes before "9".
			Collections.sort(list, new Comparator<BOMImportBean>() {
				@Override
				public int compare(BOMImportBean o1, BOMImportBean o2) {
					return o1.getZt2_MaterialNo().compareTo(o2.getZt2_MaterialNo());
				}
			});
		}
		return list;
	}

	/**
	 * Builds one sheet holding a header row and one row per bean, then writes it to path;
	 * FileOutputStream replaces any existing content.
	 */
	public void writeExcel(String path, List<BOMImportBean> list) throws Exception {
		XSSFWorkbook wb = new XSSFWorkbook();
		XSSFSheet sheet = wb.createSheet("项目方案清单");
		// 创建样式
		XSSFCellStyle style = null;
		style = wb.createCellStyle();
		System.out.println("创建样式");
		style.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
		style.setAlignment(XSSFCellStyle.ALIGN_CENTER);
		style.setBorderTop(XSSFCellStyle.BORDER_THIN);
		style.setBorderBottom(XSSFCellStyle.BORDER_THIN);
		style.setBorderLeft(XSSFCellStyle.BORDER_THIN);
		style.setBorderRight(XSSFCellStyle.BORDER_THIN);

		int size = list.size();
		// Creates size+1 rows: row 0 is the header and rows 1 to size hold data. Each row gets 15
		// styled cells, so getCell below never returns null.
		for (int i = 0; i <= size; i++) {
			XSSFRow row = sheet.createRow(i);
			for (int j = 0; j < 15; j++) {
				XSSFCell cell = row.createCell(j);
				cell.setCellStyle(style);
			}
		}
		// 创建表头
		XSSFRow row = sheet.getRow(0);
		row.getCell(0).setCellValue("WBS号");
		row.getCell(1).setCellValue("产成品名称");// (出厂编号零件)
		row.getCell(2).setCellValue("产成品编码");// (出厂编号零件)
		row.getCell(3).setCellValue("产成品数量");// (出厂编号零件)
		row.getCell(4).setCellValue("柜号");
		row.getCell(5).setCellValue("出厂编号");
		row.getCell(6).setCellValue("方案编码");
		row.getCell(7).setCellValue("方案名称");
		row.getCell(8).setCellValue("BOM方案");
		row.getCell(9).setCellValue("基本数量");
		row.getCell(10).setCellValue("物料编码");
		row.getCell(11).setCellValue("数量");
		row.getCell(12).setCellValue("代号");
		row.getCell(13).setCellValue("图纸物料编码");
		row.getCell(14).setCellValue("备注");

		// Sheet row i holds list element i-1.
		for (int i = 1; i <= size; i++) {
			BOMImportBean bean = list.get(i - 1);
			FactoryNoBean factoryBean = bean.getFactoryBean();
			row = sheet.getRow(i);
			row.getCell(0).setCellValue(bean.getZt2_WBSNo());// WBS
			if (factoryBean != null) {
				row.getCell(1).setCellValue(factoryBean.getObject_name());// 产成品名称(出厂编号零件)
				row.getCell(2).setCellValue(factoryBean.getZt2_MaterialNo());// 产成品编码(出厂编号零件)
				row.getCell(3).setCellValue(factoryBean.getZt2_Quantity());// 产成品数量(出厂编号零件)
				row.getCell(4).setCellValue(factoryBean.getTanko());// 柜号(出厂编号零件)
				row.getCell(5).setCellValue(factoryBean.getFlowNo());// 出厂编号
			}
			// Columns 10 to 14 have headers, but this loop leaves them blank.
			row.getCell(6).setCellValue(bean.getZt2_MaterialNo());// 物料编码(BOM)
			row.getCell(7).setCellValue(bean.getObject_name());// 方案名称(BOM)
			row.getCell(8).setCellValue(bean.getZt2_BOMScheme());// BOM方案
			row.getCell(9).setCellValue(bean.getBl_quantity());// 数量
		}
		// Only the first three columns are auto-sized; the rest keep the default width.
		for (int i = 0; i < 3; i++) {
			sheet.autoSizeColumn(i);
		}
		OutputStream fos = new FileOutputStream(path);
		wb.write(fos);
		fos.flush();
		fos.close();
	}

}
