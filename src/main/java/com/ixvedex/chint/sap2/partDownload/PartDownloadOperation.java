/*
 * Exports the CAD drawings of every part in the BOM structure under a selected structure Part
 * Revision into one folder. checkTarget must succeed first, because it stores the revision in rev,
 * which downFile uses as the top line. downFile opens a BOM window through getNewBOMLine and
 * recurses depth-first with downFiles. For each line, getFiles downloads that revision's matching
 * dataset files. The window is closed at the end whatever the outcome.
 */
package com.ixvedex.chint.sap2.partDownload;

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

import java.io.File;
import java.util.Arrays;

public class PartDownloadOperation {
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Set only by a successful checkTarget and null before that.
	 */
	private TCComponentItemRevision rev = null;
	
	public PartDownloadOperation(AbstractAIFApplication app) {
		this.app = app;
		this.session = (TCSession) app.getSession();
	}
	
	//是否有正确的选择
	public boolean checkTarget() throws Exception {
		// Accepts only a "Part Revision" whose object_name contains 结构. Any other selection
		// returns false and leaves rev unchanged.
		InterfaceAIFComponent comp = app.getTargetComponent();
		if (comp == null) {
			return false;
		}
		String type = comp.getType();	//对象类型
		if (!type.equals("Part Revision")) {
			return false;
		}
		String name = comp.getProperty("object_name");//对象名称
		if (name.indexOf("结构") == -1) {
			return false;
		}
		
		rev = (TCComponentItemRevision)comp;
		return true;
	}
	
	/**
	 * Exercises the same dot-to-dash conversion as getFiles: 8ZDS.SW.001.2 becomes 8ZDS-SW-001-2.
	 */
	public static void main(String[] args) {
		String item_id = "8ZDS.SW.001.2";
		System.out.println("item_id1:"+item_id);
		if (item_id.indexOf(".") != -1) {
			item_id = item_id.replace('.', '-');
			System.out.println("item_id2:"+item_id);
		}
		
		System.out.println("item_id:"+item_id);
	}

	//导出
	public void downFile(String path) throws Exception {
		// getNewBOMLine returns null when the window cannot be built, which is why the finally
		// block checks before closing.
		TCComponentBOMLine bomline = getNewBOMLine(rev);
		
		try {
			downFiles(bomline, 0, path);
		} catch (TCException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (bomline != null) {
				// Releases the window created in getNewBOMLine on both success and failure.
				// Exceptions other than TCException also pass through this finally.
				bomline.window().close();
			}
		}
	}
	
	/**
	 * Pre-order walk: a line's own files are exported before its children's. A part that appears
	 * several times in the structure is exported once for each occurrence, always into the same
	 * folder.
	 */
	private void downFiles(TCComponentBOMLine line, int level, String path) throws TCException {
		getFiles(line, level, path);
		AIFComponentContext[] contexts = line.getChildren();
		for(int i=0; i<contexts.length; i++){
			// The cast relies on the children of a BOM line being BOM lines themselves.
			TCComponentBOMLine c_line = (TCComponentBOMLine) contexts[i].getComponent();
			downFiles(c_line, level+1, path);
		}
	}
	
	public void getFiles(TCComponentBOMLine line, int level, String path) throws TCException {
		TCComponentItemRevision rev = line.getItemRevision();		//当前版本
		
		rev.getRelatedComponents("TC_Attaches");
		TCComponent[] specComps = rev.getRelatedComponents("IMAN_specification");	//获得数据集
		
		rev.getProperty("object_name");
		String m_path = path;	//保存路径
		String item_id= rev.getProperty("item_id");	//零件id
		//将零件ID中的"."替换为"-"
		if (item_id.indexOf(".") != -1) {
			item_id = item_id.replace('.', '-');
		}
		
		File d_file = new File(m_path);	//创建文件夹
		// mkdir creates only the last path level, and its result is not checked.
		if (!d_file.exists() && !d_file.isDirectory()) {
			System.out.println("不存在文件夹:"+m_path);
			d_file.mkdir();
		}
		
		for (int i=0; i<specComps.length; i++) {
			if (specComps[i] instanceof TCComponentDataset) {
				TCComponentDataset dataset = (TCComponentDataset) specComps[i];	//数据集
				
				String d_type = dataset.getType();	//数据集类型
				// Only specification datasets of type ZT2Autocad (any letter case) are considered.
				// Other datasets are skipped silently.
				if(d_type.equalsIgnoreCase("ZT2Autocad")) {		//是CAD数据集
					String datasetName = dataset.getProperty("object_name");	//数据集名称
					System.out.println("dataset_name:"+datasetName);
					
					if(datasetName.endsWith(".dwg")) {
						System.out.println("数据集以DWG结尾");
						if(!datasetName.equals(item_id+".dwg")) {
							continue;
						}
					} else {
						System.out.println("数据集不以DWG结尾");
						if(!datasetName.equals(item_id)) {
							continue;
						}
					}
					
					System.out.println("开始导出数据集");
					
					//导出文件到指定路径
					String type = dataset.getProperty("ref_names");	//获得引用命名
					// ref_names is split on commas and each reference is fetched separately. A
					// failing reference is logged and the remaining ones are still tried.
					String[] types = type.split(",");
					System.out.println(Arrays.toString(types) );
					for(int l=0; l<types.length; l++) {
						try {
							File[] files = dataset.getFiles(types[l], m_path);	//获得数据集中的文件到指定路径
							// Downloaded files whose names do not end in .dwg are removed again,
							// so only drawing files remain in the folder.
							for (File file : files) {	//删除除dwg文件外的文件
								if (file.exists()) {
									String name2 = file.getName();
									if (!name2.endsWith(".dwg")) {
										file.delete();
										System.out.println("删除文件");
									}
								}
							}
							System.out.println("success");
						} catch (Exception e) {
							System.out.println("failed");
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	public void deleteFile(String path) {
		File file = new File(path);
		if (file.isDirectory()) {
			file.listFiles();
		}
	}
	
	/**
	 * The caller owns the returned line's window and must close it through window().close(). On a
	 * TCException this returns null.
	 */
	public TCComponentBOMLine getNewBOMLine(TCComponentItemRevision itemR) {
		TCComponentBOMLine componentbomline = null;
		try {
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.lock();
			win.setWindowTopLine(itemR.getItem(), itemR, null, null);
			componentbomline = win.getTopBOMLine();
			return componentbomline;
		} catch (TCException e) {
			e.printStackTrace();
			return null;
		}	
		
	}	
}
