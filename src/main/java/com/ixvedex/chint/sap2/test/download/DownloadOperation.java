/*
 * Downloads the datasets reachable from a selected component and writes a log row for each one
 * into WX_DATASET_DOWNLOAD. HandlerAll dispatches on the target type: a dataset is taken directly,
 * an item revision through its IMAN_specification and TC_Attaches relations, an item through every
 * entry of revision_list, and a folder by recursing over its contents. A branch downloads only
 * when isPA6A000, isDBAGroup or a type check passes; otherwise the object is added to
 * tccomponentList. printResult then reports that list together with the inherited datasetList.
 */
package com.ixvedex.chint.sap2.test.download;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;

public class DownloadOperation extends HandlerDownloadOperation {
	
	/**
	 * Collects the objects that failed the permission checks; it is shared across recursive folder
	 * calls and read by printResult.
	 */
	private List<TCComponent> tccomponentList = new ArrayList<TCComponent>();
	private TCSession session;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
	
	public DownloadOperation(TCSession session, String path) {
		super(session, path);
		this.session = session;
	}
	
	/**
	 * The relations searched on a revision, in this order, when looking for datasets.
	 */
	private static final String[] relations = {
		"IMAN_specification",
		"TC_Attaches"
	};

	public void HandlerAll(InterfaceAIFComponent tar) throws Exception {
		// These checks and the user lookups below run again on every recursive call for each
		// folder child.
		boolean dbaGroup = isDBAGroup();
		boolean pa6a000 = isPA6A000();
		
		TCComponentUser user = session.getUser();
		String PA6 = user.getTCProperty("person").getReferenceValue().getTCProperty("PA6").getStringValue();
		String user_name = user.getProperty("user_name");
		
		Map<String,String> logonInfo = new HashMap<String,String>();
		String message = "";
		System.out.println("pa6a000: " + pa6a000);
		if(tar instanceof TCComponentDataset) {//数据集
			TCComponentDataset dataset = (TCComponentDataset) tar;
			
			// For a dataset, the type check is isGiveWhereReferType rather than the revision check
			// used by the other branches.
			if(
					pa6a000 || dbaGroup || 
					isGiveWhereReferType(dataset)
			){
				handlerDatasetDownload(dataset, path);
				message = dataset.getProperty("object_name");
				
				insertRecord(PA6,user_name,format.format(new Date()),message);
			}
			else {
				tccomponentList.add(dataset);
			}
		} else if (tar instanceof TCComponentItemRevision) {          //如果是版本
			System.out.println("选中的版本");
			TCComponentItemRevision revision = (TCComponentItemRevision) tar; 
			if(
					pa6a000 || dbaGroup || 
					isGivingRevisionType(revision)
			) {
				String idCode = revision.getStringProperty("item_id");              //获取item_Id和版本号，作为下载路径是文件夹分隔符使用
				
				String revCode = revision.getStringProperty("item_revision_id");
				
				for (String relation : relations) {
					TCComponent[] datasets = revision.getReferenceListProperty(relation);
					
					if(datasets != null && datasets.length > 0) {
						for (TCComponent datasetTCComp : datasets) {
							if(datasetTCComp instanceof TCComponentDataset) {
								TCComponentDataset dataset = (TCComponentDataset) datasetTCComp;
								
								// Each dataset is downloaded under a prefix built from the path,
								// e.g. path P, item 1001 and revision A give P + "1001_A_".
								handlerDatasetDownload(dataset, path + idCode + "_" + revCode + "_");
								
								message = idCode + "/" + revCode;
								// One log row is written per dataset, with a message such as
								// "1001/A".
								insertRecord(PA6,user_name,format.format(new Date()),message);
							}
						}
					}
				}
			}
			else {
				tccomponentList.add(revision);
			}
		}
        else if(tar instanceof TCComponentItem){ //如果选中的是item
        	TCComponentItem item=(TCComponentItem)tar;
        	TCComponentItemRevision latestItemRevision = item.getLatestItemRevision();
        	// Access is judged from the latest revision only, yet every revision in revision_list
        	// is downloaded when the check passes.
        	if(
					pa6a000 || dbaGroup || 
					isGivingRevisionType(latestItemRevision)
			){
        		TCComponent[] revisions = item.getReferenceListProperty("revision_list");		//获取所有的版本
        		for(int i=0;i<revisions.length;i++) {//获得所有的版本进行判断
        			if(revisions[i] instanceof TCComponentItemRevision) {//判断是否为版本
        				TCComponentItemRevision revision = (TCComponentItemRevision) revisions[i]; 
        				String idCode = revision.getStringProperty("item_id");              //获取item_Id和版本号，作为下载路径是文件夹分隔符使用
        				String revCode = revision.getStringProperty("item_revision_id");
        				
        				for (String relation : relations) {
        					TCComponent[] datasets = revision.getReferenceListProperty(relation);
        					
        					if(datasets != null && datasets.length > 0) {
        						for (TCComponent datasetTCComp : datasets) {
        							if(datasetTCComp instanceof TCComponentDataset) {
        								TCComponentDataset dataset = (TCComponentDataset) datasetTCComp;
        								handlerDatasetDownload(dataset, path + idCode + "_" + revCode + "_");
        								
        								
        								message = idCode + "/" + revCode;
        								insertRecord(PA6,user_name,format.format(new Date()),message);
        							}
        						}
        					}
        				}
        			}
        		}
        	}
        	else {
        		tccomponentList.add(item);
        	}
        	
        }
        else if(tar instanceof TCComponentFolder){ //如果是文件夹
            // Folders have no check of their own; each child, including nested folders, goes
            // through HandlerAll again.
            TCComponent[] folder_components=((TCComponentFolder) tar).getReferenceListProperty("contents");
            for(int i=0;i<folder_components.length;i++){//遍历文件夹里所有的元素 
                HandlerAll(folder_components[i]);//对每个元素进行递归调用
            }
        }
        
        
	}
	
	public String SQL_INSERT = "insert into WX_DATASET_DOWNLOAD(CODE,COMPANYCODE,\"USER\",TIME,MESSAGE) values(?,?,?,to_date(?,'yyyy-MM-dd HH24:mi:ss'),?)";
	public String SQL_QUERY="select max(CODE) from WX_DATASET_DOWNLOAD";
	
	/**
	 * Returns the largest CODE plus one, e.g. 41 gives 42. On an empty table MAX returns one NULL
	 * row, getInt reads it as 0, and the result is 1.
	 */
	public int getMaxCode() throws Exception {
		ResultSet rs_get = SqlUtil.read(SQL_QUERY);
		if (rs_get.next()) {//有值
			int code=rs_get.getInt(1);
			code++;
			// The result set is released before returning on both branches.
			SqlUtil.free(); 
			return code;
		}
		else{//没值
			SqlUtil.free();
			return 1;	
		}
	}
	
	public void insertRecord(String PA6,String userName,String time,String message) throws Exception {
		System.out.println("开始插入数据");
		// Without a connection, nothing is logged, but the download has already happened.
		if(SqlUtil.connection == null) {
			return;
		}
		Object[] objs = new Object[5];
		// The code comes from a separate query that runs just before the insert.
		objs[0] = getMaxCode();
		objs[1] = PA6;
		objs[2] = userName;
		objs[3] = time;
		objs[4] = message;
		
		System.out.println("sql:" + SQL_INSERT);
		System.out.println("params:" + Arrays.toString(objs));
		
		SqlUtil.write(SQL_INSERT, objs);
		
		SqlUtil.free();
	}
	
	/**
	 * The four branches cover each combination of empty and non-empty lists. datasetList is
	 * reported as datasets without named references, tccomponentList as objects without access
	 * rights, and each list is printed through its toString.
	 */
	protected void printResult() {
		if(datasetList.size() == 0 && tccomponentList.size() == 0) {
			
			MessageDialog.openInformation(null, "提示", "操作完成!");
			
		}
		else if(datasetList.size() != 0 && tccomponentList.size() == 0) {
			
			MessageDialog.openInformation(
					null, 
					"操作完成", 
					"提示\n如下数据集没有命名的引用\n" + datasetList
			);
			
		}
		else if(datasetList.size() == 0 && tccomponentList.size() != 0) {
			
			MessageDialog.openInformation(
					null, 
					"操作完成", 
					"提示\n如下没有访问的权限\n" + tccomponentList
			);
			
		}
		else if(datasetList.size() != 0 && tccomponentList.size() != 0) {
			
			MessageDialog.openInformation(
					null, 
					"操作完成", 
					"提示\n如下数据集没有命名的引用\n" + datasetList + 
					"\n如下没有访问的权限\n" + tccomponentList
			);
			
		}
		
	}

}
