/*
 * Controller behind a drawing-download dialog. checkTarget must succeed first, because it stores
 * the selected item revision in t_rev, which downLoad reads. downLoad builds a folder named from
 * the revision and creates PDF and dwg subfolders. It then walks the revision's BOM recursively
 * while a progress bar is shown and the KUtil bypass is on. For each line, getFiles resolves a
 * design revision through getDesign and fetches PDF or ZT2Autocad dataset files into the matching
 * folder, filtered by the dialog's actionInfo.
 */
package com.ixvedex.chint.sap2.downloadFiles;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.util.Arrays;

/**
 * 图纸下载
 */
public class ZYDesignDownloadController
{
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Set only by checkTarget.
	 */
	private TCComponentItemRevision t_rev;
	/**
	 * Read for its actionInfo value, which selects the filter mode in getFiles.
	 */
	private ZYDesignDownloadDialog dialog;

	public ZYDesignDownloadController(AbstractAIFApplication app, ZYDesignDownloadDialog dialog)
	{
		this.app = app;
		this.session = (TCSession) app.getSession();
		this.dialog = dialog;
	}

	/**
	 * 判断选择对象
	 * @return
	 */
	public boolean checkTarget()
	{
		//判断用户是否选择对象
		InterfaceAIFComponent target = this.app.getTargetComponent();
		//为空或类型不为版本，则弹窗提示
		if((target == null) || (!(target instanceof TCComponentItemRevision)))
		{
			// On failure t_rev keeps its earlier value, if it had one.
			MessageBox.post("警告", "请选择版本", "", 4);
			return false;
		}
		//将版本赋值给下载图纸对象
		this.t_rev = (TCComponentItemRevision) target;
		return true;
	}

	public void downLoad(String folderPath) throws TCException {
	  //如果没有附加位置，则默认D:\temp
		if (KUtil.isEmpty(folderPath)) {
			// The root is replaced by D:\temp when KUtil.isEmpty judges the given path empty.
			folderPath = "D:\\temp";
		}
		File file = new File(folderPath);
		//如果选择的文件夹不存在，则进行创建
		if ((!file.exists()) && (!file.isDirectory())) {
			System.out.println("不存在文件夹:" + folderPath);
			file.mkdir();
		}
		// The folder name is built from the revision. A Part Revision with material number M1,
		// name Bolt and revision A gives "M1-Bolt-A", and a ZT2_Design3DRevision uses item_id in
		// place of M1. Any other type gives "-Bolt-A".
		String path2 = "";
		//如果图纸为物料版本
		if (t_rev.getType().equals("Part Revision"))
		{
			//如果图纸为物料编码
			String materialNo = t_rev.getProperty("zt2_MaterialNo");
			path2 = path2 + materialNo;
		} else if (t_rev.getType().equals("ZT2_Design3DRevision")) {
			//如果图纸为三维版本
			String id = t_rev.getProperty("item_id");
			path2 = path2 + id;
		}
		String name = t_rev.getProperty("object_name");
		String version = t_rev.getProperty("item_revision_id");
		path2 = path2 + "-" +name + "-" + version;

		folderPath = folderPath + File.separator + path2;
		file = new File(folderPath);
		if ((!file.exists()) && (!file.isDirectory())) {
			System.out.println("不存在文件夹:" + folderPath);
			file.mkdir();
		}
		//区分pdf路径和dwg路径
		String pdf_Path = folderPath + File.separator + "PDF";
		String dwg_Path = folderPath + File.separator + "dwg";
		file = new File(pdf_Path);
		if ((!file.exists()) && (!file.isDirectory())) {
			file.mkdir();
		}
		file = new File(dwg_Path);
		if ((!file.exists()) && (!file.isDirectory())) {
			file.mkdir();
		}
		MyProgressBarCompent pb = null;
		//获得一个等于图纸版本-bom
		TCComponentBOMLine bomline = getNewBOMLine(t_rev);
		try {
			//进度条
			pb = new MyProgressBarCompent("图纸批量下载", "图纸下载中......");
			//开启绕过
			KUtil.setByPass(true);
			//下载BOM
			downFiles(bomline, 0, pdf_Path, dwg_Path, "");
			//取消绕过
			KUtil.setByPass(false);
			//取消进度条
			pb.setVisible(false);
		}
		catch (Exception e) {
			// The progress bar may be unset if its constructor threw, hence the null check. After
			// an error, the completion message at the end is still posted.
			if (pb != null) {
				pb.setVisible(false);
			}
			KUtil.setByPass(false);
			e.printStackTrace();
			MessageBox.post("图纸下载异常:" + e.getMessage(), "", 1);
		}
		MessageBox.post("图纸下载结束:", "", 2);
	}

	/**
	 * 下载图纸
	 * @param line bom
	 * @param level 0
	 * @param pdf_Path pdf地址
	 * @param dwg_Path dwg地址
	 * @param else_Path 其他地址
	 * @throws TCException 异常
	 */
	private void downFiles(TCComponentBOMLine line, int level, String pdf_Path,
			String dwg_Path, String else_Path) throws TCException {
	  //下载二进制文件
		getFiles(line, level, pdf_Path, dwg_Path, else_Path);
		//获取bom的子阶
		AIFComponentContext[] contexts = line.getChildren();
		// Every child is cast to a BOM line and handled depth-first, so a parent's drawings are
		// fetched before any of its children's.
		for (int i = 0; i < contexts.length; i++) {
			//向下一阶进发
			TCComponentBOMLine c_line = (TCComponentBOMLine)contexts[i].getComponent();
			//从子阶下载图纸
			downFiles(c_line, level + 1, pdf_Path, dwg_Path, else_Path);
		}
	}

	/**
	 * 通过版本获取到图纸版本
	 * @param rev 版本
	 * @return 图纸版本
	 * @throws TCException TC异常
	 */
	private TCComponentItemRevision getDesign(TCComponentItemRevision rev)
			throws TCException
	{
		// Returns null when there is no revision, when the type is neither Part Revision nor
		// ZT2_Design3DRevision, or when no representing revision exists.
		TCComponentItemRevision design = null;
		if (rev == null) {
			return design;
		}
		//如果是物料版本
		if (rev.getType().equals("Part Revision"))
		{
			//查看代表关系
			TCComponent comp = rev.getRelatedComponent("TC_Is_Represented_By");
			if (comp == null) {
				return design;
			}
			//其三维版本强制类型转换
			design = (TCComponentItemRevision)comp;
		} else if (rev.getType().equals("ZT2_Design3DRevision")) {
			//本身即为三维版本
			design = rev;
		}
		//其他类型没有图纸版本
		if (design == null) {
			return null;
		}
		String id = design.getProperty("item_id");

		// A design is kept only when its item_id contains a dash. For example, "A-100" is returned
		// and "A100" gives null.
		if (id.contains("-")) {
			return design;
		}
		return null;
	}

	/**
	 * 下载二维图的二进制数据
	 * @param line bom
	 * @param level 0
	 * @param pdf_Path pdf地址
	 * @param dwg_Path dwg地址
	 * @param else_Path 其他地址
	 * @throws TCException TC异常
	 */
	public void getFiles(TCComponentBOMLine line, int level, String pdf_Path,
			String dwg_Path, String else_Path) throws TCException {
		TCComponentItemRevision b_rev = line.getItemRevision();
		TCComponentItemRevision rev = null;
		//通过BOM行获取三维版本
		rev = getDesign(b_rev);
		if (rev == null) {
			return;
		}
		//通过三维版本获取三维标识
		rev.getRelatedComponents("TC_Attaches");
		// Only datasets related by IMAN_specification are considered.
		TCComponent[] comps2 = rev.getRelatedComponents("IMAN_specification");
		//获取版本名称
		rev.getProperty("object_name");
		// m_path is set again on each pass before it is used, so no value carries over from an
		// earlier dataset.
		String m_path = "";
		for (int i = 0; i < comps2.length; i++) {
		  //如果其规格为数据集
			if ((comps2[i] instanceof TCComponentDataset))
			{
				//将其转换为数据集
				TCComponentDataset dataset = (TCComponentDataset)
						comps2[i];
				//获取其文件名
				String d_name = dataset.getProperty("object_name");
				//如果其文件名包含.pdf或者.dwg则去除
				if (d_name.endsWith(".pdf")) {
					// A trailing extension is removed before the name filters below. For example,
					// "X-1-2.pdf" becomes "X-1-2".
					d_name = d_name.replaceAll(".pdf", "");
				}
				if (d_name.endsWith(".dwg")) {
					d_name = d_name.replaceAll(".dwg", "");
				}
				//获取其文档类型（PDF / DWG）
				String d_type = dataset.getType();
				// Mode 001 skips names with fewer than three dash-separated parts: "A-B" is
				// skipped and "A-B-C" is kept. Mode 002 applies the same test to dot-separated
				// parts. Any other actionInfo applies neither test.
				if ((this.dialog.actionInfo.equals("001")) && (d_name.split("-").length < 3)) {
					continue;
				}
				if ((this.dialog.actionInfo.equals("002")) && (d_name.split("\\.").length < 3))
				{
					continue;
				}
				boolean flag = false;
				if (d_type.equalsIgnoreCase("PDF")) {
					// Mode 001 also skips PDF datasets, so it downloads only ZT2Autocad files.
					if (this.dialog.actionInfo.equals("001")) {
						continue;
					}
					m_path = pdf_Path;
				} else if (d_type.equalsIgnoreCase("ZT2Autocad")) {
					m_path = dwg_Path;
					// For ZT2Autocad datasets, every fetched file whose name does not end in .dwg
					// is deleted afterwards, so the dwg folder keeps only dwg files.
					flag = true;
				} else {
					continue;
				}
				//从上面代码易知，只需要PDF和DWG，因此以上PDF和DWG筛选后，获得地址
				String type = dataset.getProperty("ref_names");
				//获取数据集类型
				String[] types = type.split(",");
				System.out.println(Arrays.toString(types));
				for (int l = 0; l < types.length; l++) {

					// A failure on one reference name prints "failed" and moves on to the next.
					try {
						//获取该路径的文档集合
						File[] files = dataset.getFiles(types[l], m_path);
						if (flag) {
							for (File file : files) {
								if (file.exists()) {
									String name = file.getName();
									if (!name.endsWith(".dwg")) {
										System.out.println("删除文件：" + file);
										file.delete();
									}
								}
							}
						}
						System.out.println("success");
          } catch (Exception e) {
          	System.out.println("failed");
					}
				}
			}
		}
	}

	/**
	 * Builds a locked BOM window with the revision as its top line, and returns that top line or
	 * null when a TCException occurs. The window is left open.
	 */
	public TCComponentBOMLine getNewBOMLine(TCComponentItemRevision itemR) {
		TCComponentBOMLine componentbomline = null;
		try {
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)
					this.session.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.lock();
			win.setWindowTopLine(itemR.getItem(), itemR, null, null);
			componentbomline = win.getTopBOMLine();
		} catch (TCException e) {
			e.printStackTrace();
		}
		return componentbomline;
	}

	public static void main(String[] args) {}
}
