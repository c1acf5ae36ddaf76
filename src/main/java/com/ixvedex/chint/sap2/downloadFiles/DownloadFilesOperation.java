/*
 * Downloads the files of datasets into folders under the fixed root D:\temp, taken either from a
 * selected folder or from a selected item revision and its whole BOM structure. executeOperation
 * turns on the KUtil bypass and branches on the selected component's type. For a revision, it
 * opens a BOM with getNewBOMLine and creates an item folder with PDF, dwg and 其他 subfolders. It
 * then walks the BOM through downFiles and checkChindren, which call each other. One isDownloads
 * list is passed through every call so that getFiles handles each revision once. Every return path
 * and the catch block turn the bypass off again.
 */
package com.ixvedex.chint.sap2.downloadFiles;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadFilesOperation extends AbstractAIFOperation
{
	private AbstractAIFApplication app;
	/**
	 * Taken from the application in the constructor; it is used only to look up the BOMWindow type
	 * when BOM windows are built.
	 */
	private TCSession session;

	public DownloadFilesOperation(AbstractAIFApplication app)
	{
		this.app = app;
		this.session = (TCSession) app.getSession();
	}

	@Override
	public void executeOperation() throws Exception
	{
		try
		{
			// The bypass is switched on before any checks run, so each early return below switches
			// it off again itself.
			KUtil.setByPass(true);
			//判断用户是否选择一个组件
			TCComponent	comp = (TCComponent) this.app.getTargetComponent();
			//如果用户选择的对象不为空，为文件夹
			if(comp != null && (comp instanceof TCComponentFolder))
			{
				//执行下载文件夹的方法
				downFiles((TCComponentFolder) comp);
				//取消绕过
				KUtil.setByPass(false);
				//结束方法
				return;
			}
			//如果用户没有选择组件，弹窗提示
			if(comp == null)
			{
				// The folder case is handled first, so only a null selection reaches this branch.
				MessageBox.post("请选择版本", "", 4);
				//取消绕过
				KUtil.setByPass(false);
				//结束方法
				return;
			}
			//如果用户的对象不为版本，弹窗提示
			if(!(comp instanceof TCComponentItemRevision))
			{
				// Reached by any selection that is neither a folder nor an item revision.
				MessageBox.post("请选择版本", "", 4);
				//取消绕过
				KUtil.setByPass(false);
				//结束方法
				return;
			}

			//创建BOM
			TCComponentBOMLine bomline = getNewBOMLine((TCComponentItemRevision) comp);
			//获取版本的ID
			String item_id = comp.getProperty("item_id");
			//默认存储地址
			String path = "D:\\temp";
			// Each level is created in a separate step because mkdir makes only the last path
			// element. For example, D:\temp must exist before D:\temp\ABC can be made for item_id
			// ABC.
			File file = new File(path);
			//如果默认存储文件夹不存在，则创建
			if((!file.exists()) && (!file.isDirectory())) {
				file.mkdir();
			}
			//将存储地址进行改造（合成绝对地址）
			path = path + File.separator + item_id;
			file = new File(path);
			//如果默认存储文件夹不存在，则创建
			if((!file.exists()) && (!file.isDirectory()))
			{
				file.mkdir();
			}
			//确定三个存储PDF、DWG、其他文件的地址
			String pdf_Path = path + File.separator + "PDF";
			String dwg_Path = path + File.separator + "dwg";
			String else_Path = path + File.separator + "其他";
			file = new File(pdf_Path);
			//如果默认存储文件夹不存在，则创建
			if((!file.exists()) && (!file.isDirectory()))
			{
				file.mkdir();
			}
			//如果默认存储文件夹不存在，则创建
			file = new File(dwg_Path);
			if((!file.exists()) && (!file.isDirectory()))
			{
				file.mkdir();
			}
			//如果默认存储文件夹不存在，则创建
			file = new File(else_Path);
			if((!file.exists()) && (!file.isDirectory()))
			{
				file.mkdir();
			}
			//创建一个已经下载的组件集合
			List<TCComponentItemRevision> isDownloads = new ArrayList<TCComponentItemRevision>();
			//执行下载方法
			downFiles(bomline, 0, pdf_Path, dwg_Path, else_Path, isDownloads);
			//取消绕过
			KUtil.setByPass(false);
			//弹窗提示
			MessageBox.post("图纸下载结束,保存路径:" + path, "", 2);
      }
      catch (Exception e)
      {
      	// Failures are only printed and no message box is shown. This also catches the
      	// NullPointerException that comes from a null BOM line when getNewBOMLine fails.
      	e.printStackTrace();
    		//取消绕过
      	KUtil.setByPass(false);
      }
	}


	/**
	 * 下载文件夹
	 * @param folder
	 * @throws TCException
	 */
	private void downFiles(TCComponentFolder folder) throws TCException {
		//获取文件夹名称
		String name= folder.getProperty("object_name");
		//默认路径D:\\temp
		String path = "D:\\temp";
		// The folder's object_name becomes a subdirectory of D:\temp. Every dataset lands flat in
		// that one directory.
		File file = new File(path);
		if((!file.exists()) && (!file.isDirectory())) {
			file.mkdir();
		}
		//更改存储路径
		path = path+File.separator+name;
		file = new File(path);
		if((!file.exists()) && (!file.isDirectory())) {
			file.mkdir();
		}
		// Only datasets directly inside the folder are downloaded; subfolders and other objects
		// are ignored.
		AIFComponentContext[] childs=folder.getChildren();
		for (int i = 0; i < childs.length; i++) {
			//如果文件夹里有数据集
			if(childs[i].getComponent() instanceof TCComponentDataset) {
				TCComponentDataset dataset =(TCComponentDataset)childs[i].getComponent();
				// ref_names is a comma-separated list of reference names, and files are fetched
				// once per name. A value like "A,B" gives two getFiles calls, and a failure on one
				// name does not stop the other.
				String type=dataset.getProperty("ref_names");
				String[] types =type.split(",");
				//获取数据集引用集合的所有类型
				for (int l = 0; l < types.length; l++) {
					//按引用集下载所有文件
					try {
						dataset.getFiles(types[l], path);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// The completion message is posted here, so the folder branch of executeOperation posts
		// nothing further.
		MessageBox.post("图纸下载结束,保存路径:" + path, "", 2);
	}

	/**
	 * 下载文件
	 * @param line
	 * @param level
	 * @param pdf_Path
	 * @param dwg_Path
	 * @param else_Path
	 * @param isDownloads
	 * @throws Exception
	 */
  private void downFiles(TCComponentBOMLine line, int level, String pdf_Path,
			String dwg_Path, String else_Path, List<TCComponentItemRevision> isDownloads) throws Exception {
  	//获取结构树中的组件
		TCComponentItemRevision rev = line.getItemRevision();
		//下载其代表的最新设计版本结构
		checkChindren(rev, isDownloads,pdf_Path,dwg_Path,else_Path);
		//下载该阶的文件
		getFiles(rev, pdf_Path, dwg_Path, else_Path, isDownloads);
		//获取该阶的子阶
		AIFComponentContext[] contexts = line.getChildren();
		//遍历子阶
		for(int i = 0;i < contexts.length;i ++)
		{
			// Every child is cast to a BOM line. For each line, the representing designs are
			// walked first, then the line's own files are fetched, then its children are visited.
			// The shared isDownloads list stops repeat downloads when a revision appears more than
			// once.
			TCComponentBOMLine c_line = (TCComponentBOMLine) contexts[i].getComponent();
			//去子阶下载文件
			downFiles(c_line, level + 1, pdf_Path, dwg_Path, else_Path, isDownloads);
		}
	}

  /**
   * For each revision related by TC_Is_Represented_By, a new BOM window is opened on it and walked
   * with downFiles, but only when it is the latest revision of its item. A TCException is caught
   * per design so the remaining designs still run; other exceptions reach the caller.
   */
  public void checkChindren(TCComponentItemRevision rev, List<TCComponentItemRevision> isDownloads,
  		String pdf_Path, String dwg_Path, String else_Path) throws Exception {
		TCComponent[] designs = rev.getRelatedComponents("TC_Is_Represented_By");
		for (TCComponent design : designs) {
			TCComponentItemRevision design_rev = (TCComponentItemRevision)design;
		  if(design_rev.equals(design_rev.getItem().getLatestItemRevision()))
		  {
		  	try
		    {
					TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) this.session.getTypeComponent("BOMWindow");
					TCComponentBOMWindow win = bomWinType.create(null);
					win.lock();
					win.setWindowTopLine(design_rev.getItem(), design_rev, null, null);
					TCComponentBOMLine componentbomline = win.getTopBOMLine();
					// The window is refreshed and closed only after the whole subtree under this
					// design has been walked.
					downFiles(componentbomline, 0 , pdf_Path, dwg_Path, else_Path, isDownloads); win.refresh();
					win.close();
		    } catch (TCException e) {
					e.printStackTrace();
		    }
		  }
		}
	}

  /**
   * 下载文件
   * @param rev
   * @param pdf_Path
   * @param dwg_Path
   * @param else_Path
   * @param isDownloads
   * @throws TCException
   */
	public void getFiles(TCComponentItemRevision rev, String pdf_Path,
											 String dwg_Path, String else_Path,
											 List<TCComponentItemRevision> isDownloads) throws TCException {
  	//如果已经下载的池子里包含该组件，则退出方法
		if(isDownloads.contains(rev))
		{
			// Revisions already handled are skipped here; the list test uses equals.
			return;
		}
		System.out.println("图纸下载对象:" + rev);
		//创建普通文件池子
		TCComponent[] comps1 = rev.getRelatedComponents("IMAN_Rendering");
		//创建规格文件池子
		TCComponent[] comps2 = rev.getRelatedComponents("IMAN_specification");
		//获取组件名
		rev.getProperty("object_name");
		//文件输出地址
		String m_path = else_Path;
		// Creates the 其他 folder when it is missing, because rendering and JT files are written
		// there.
		File d_file = new File(m_path);

		if((!d_file.exists()) && (!d_file.isDirectory()))
		{
			d_file.mkdir();
		}
		//遍历规格集合
		for(int i = 0;i < comps2.length;i ++)
		{
			//如果该规格是数据集
			if((comps2[i] instanceof TCComponentDataset))
			{
				//强制转数据集
				TCComponentDataset dataset = (TCComponentDataset)comps2[i];
				//获取set的类型
				String d_type = dataset.getType();
				System.out.println("d_type:" + d_type);
				//如果是set是PDF
				if(d_type.equalsIgnoreCase("PDF"))
				{
					//输出地址变成PDF的地址
					m_path = pdf_Path;
				}
				else if((!d_type.contains("jt")) && (!d_type.contains("JT")))
				{
					// A dataset type equal to PDF, in any case, goes to pdf_Path. A type
					// containing "jt" or "JT" goes to else_Path. Every other type, including
					// mixed-case forms such as "Jt", is skipped.
					continue;
				}
				else
				{
					//输出地址变成"其他"的地址
					m_path = else_Path;
				}
				boolean flag = false;
				String type = dataset.getProperty("ref_names");
				String[] types = type.split(",");
				for(int l = 0;l < types.length;l ++)
				{
					// Each reference name is fetched separately, and exceptions are discarded
					// silently so a missing reference does not stop the rest.
					try
					{
						//按文件类型获取文件
						File[] files = dataset.getFiles(types[l], m_path);
						if(flag)
						{
							for(File file:files)
							{
								if(file.exists())
								{
									String name = file.getName();
									if(!name.endsWith(".dwg"))
									{
										file.delete();
									}
								}
							}
						}
					}
					catch (Exception e) {}
				}
			}
		}
		// Every dataset related by IMAN_Rendering goes to else_Path, whatever its type.
		for(int i = 0;i < comps1.length;i ++)
		{
			if((comps1[i] instanceof TCComponentDataset))
			{
				TCComponentDataset dataset = (TCComponentDataset)comps1[i];
				String d_type = dataset.getType();
				System.out.println("d_type:" + d_type);
				m_path = else_Path;
				String type = dataset.getProperty("ref_names");
				String[] types = type.split(",");
				for(int l = 0;l < types.length;l ++)
				{
					try
					{
						dataset.getFiles(types[l], m_path);
					}
					catch (Exception e) {}
				}
			}
		}
		// The revision is recorded only after both loops finish, so an exception thrown earlier
		// leaves it unmarked.
		isDownloads.add(rev);
	}

	public void deleteFile(String path)
	{
		File file = new File(path);
		if(file.isDirectory())
		{
			file.listFiles();
		}
	}

	/**
	 * Builds a locked BOM window whose top line is the given revision, and returns that top line.
	 * The window stays open for the caller to traverse. Returns null when a TCException occurs.
	 */
	public TCComponentBOMLine getNewBOMLine(TCComponentItemRevision itemR)
	{
		TCComponentBOMLine componentbomline = null;
		try
		{
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) this.session.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.lock();
			win.setWindowTopLine(itemR.getItem(), itemR, null, null);
			componentbomline = win.getTopBOMLine();
		} catch (TCException e) {
			e.printStackTrace();
		}
		return componentbomline;
	}
}
