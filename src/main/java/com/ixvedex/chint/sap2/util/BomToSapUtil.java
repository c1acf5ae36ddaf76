/*
 * Static helpers for two jobs: writing strings into an XSSF (.xlsx) sheet, creating the row or
 * cell when it is absent, and reading Teamcenter data through the session. getFile turns a
 * preference value into a dataset by UID and returns the dataset's first file. The three
 * getBomLineTreeNodeSOA overloads and getBomLineTreeNodeSOA2 each make one expandPSAllLevels call
 * for a single top BOM line. The getBomLineTreeNodeSOA overloads index each output's children by
 * the parent line's UID, so a caller can walk the tree from any line. getBomLineTreeNodeSOA2
 * flattens all children into a list of distinct item revisions, and none of the helpers hold
 * state.
 */
package com.ixvedex.chint.sap2.util;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.services.rac.cad.StructureManagementService;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.ExpandPSAllLevelsInfo;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.ExpandPSAllLevelsOutput;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.ExpandPSAllLevelsPref;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.ExpandPSAllLevelsResponse;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.ExpandPSData;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.RelationAndTypesFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;

public class BomToSapUtil {
	
	/**
	 * 功能描述: 写入单元格，单元格为空时在行中新建<br>
	 * @param cellPPR  单元格
	 * @param hang     列号
	 * @param hssfRow  行
	 * @param cellValue   值
	 */
	public static void setCellValue(XSSFCell cellPPR,int hang,XSSFRow hssfRow,String cellValue){
		// A null cell, as POI's getCell returns for an unused column, is created at index hang on
		// the given row so the write always lands; for example setCellValue(null, 3, row, "A")
		// fills the fourth column.
		if(cellPPR == null){
			 cellPPR = hssfRow.createCell(hang);
		}
		cellPPR.setCellValue(cellValue);
	}
	
	/**
	 * 功能描述: 行<br>
	 * @param hssfSheet
	 * @param sheetNumber 第几行
	 * @return
	 */
	public static XSSFRow getRow(XSSFSheet hssfSheet, int sheetNumber){
		// POI returns null for a row never written, so creating it here lets callers use the
		// result without a null check on the row, though the row may still have no cells.
		XSSFRow PPRRow = hssfSheet.getRow(sheetNumber);
		if(PPRRow==null){
			PPRRow = hssfSheet.createRow(sheetNumber);
		}
		return PPRRow;
	}

	/**
	 * @param session
	 * @param PreServiceName 首选项名称
	 * @return File
	 */
	public static File getFile(TCSession session,String PreServiceName,String Filetype){
		 TCPreferenceService service = session.getPreferenceService();
			String puid = service.getStringValue(PreServiceName);
			// A null preference value ends the lookup with a null result instead of an exception.
			if(puid==null){
				System.out.println("未找到首选项");
				return null;
			}
			
			try {
					// The preference value is used as a UID, resolved to a component and cast to a
					// dataset; a TCException from the lookup or file access is printed and turned
					// into null, so callers must check the result.
					TCComponentDataset dat =  (TCComponentDataset) session.stringToComponent(puid);

					TCComponentTcFile[]  tcFile = dat.getTcFiles();
					// A dataset with no attached files gives null; when there are several, only
					// the first one is returned.
					if(tcFile!=null&&tcFile.length == 0){
						System.out.println("未找到配置文件");
						return null;
					}
					File file = tcFile[0].getFmsFile();
				
					return file;
				
				
			} catch (TCException e) {
				e.printStackTrace();
				return null;
			}
	}

	
	/**
	 * 功能描述: 展开BOM所有层级，按父行UID存放子行<br>
	 * @param bomLine
	 * @return
	 */
	public static Map<String ,ExpandPSData[]> getBomLineTreeNodeSOA(TCComponentBOMLine bomLine){
		// Filled once per parent; on any exception the entries added so far are still returned, so
		// an empty or partial map can also mean a failed expansion.
		Map<String,ExpandPSData[]> bomLineMap = new HashMap<String,ExpandPSData[]>();
		
		try {
			StructureManagement structureManagementService = StructureManagementService
					.getService(RACUIUtil.getTCSession());
			ExpandPSAllLevelsInfo info = new ExpandPSAllLevelsInfo();
			ExpandPSAllLevelsPref pref  = new ExpandPSAllLevelsPref();
			info.parentBomLines = new TCComponentBOMLine[] { bomLine };
			// These request settings are the same in all four expansion methods: exclude filter
			// "None", expItemRev false, and an empty relation/type filter list, so their results
			// line up.
			info.excludeFilter = "None";
			pref.expItemRev = false;
			pref.info = new RelationAndTypesFilter[] {};
			ExpandPSAllLevelsResponse resp =  structureManagementService.expandPSAllLevels(info, pref);
			// Both return paths give the same map; an empty output just leaves it empty.
			if(resp.output.length > 0){
				for (ExpandPSAllLevelsOutput data : resp.output) {
					ExpandPSData[] children = data.children;
                    TCComponentBOMLine parentBomLine = data.parent.bomLine;
                    // A later output with the same parent UID would replace the children stored
                    // for it earlier.
                    bomLineMap.put(parentBomLine.getUid(), children);
				}
				
				return bomLineMap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return bomLineMap;
	}
	/**
	 * 功能描述: 展开BOM所有层级，收集不重复的子行版本<br>
	 * @param bomLine
	 * @return
	 */
	public static List<TCComponentItemRevision> getBomLineTreeNodeSOA2(TCComponentBOMLine bomLine){
		// Holds distinct child revisions from every level in first-seen order; the top line's own
		// revision is included only if it also appears as someone's child.
		List<TCComponentItemRevision> bomLineMap = new ArrayList<TCComponentItemRevision>();
		
		try {
			StructureManagement structureManagementService = StructureManagementService
					.getService(RACUIUtil.getTCSession());
			ExpandPSAllLevelsInfo info = new ExpandPSAllLevelsInfo();
			ExpandPSAllLevelsPref pref  = new ExpandPSAllLevelsPref();
			info.parentBomLines = new TCComponentBOMLine[] { bomLine };
			info.excludeFilter = "None";
			pref.expItemRev = false;
			pref.info = new RelationAndTypesFilter[] {};
			ExpandPSAllLevelsResponse resp =  structureManagementService.expandPSAllLevels(info, pref);
			if(resp.output.length > 0){
				for (ExpandPSAllLevelsOutput data : resp.output) {
					ExpandPSData[] children = data.children;
					for (ExpandPSData child : children) {
						TCComponentItemRevision itemRevOfBOMLine = child.itemRevOfBOMLine;
						// contains compares with equals by a linear scan, so a revision used under
						// several parents is kept once, e.g. a part under three assemblies appears
						// a single time; the cost grows with the square of the child count.
						if(!bomLineMap.contains(itemRevOfBOMLine))
							bomLineMap.add(itemRevOfBOMLine);
					}
				}
				
				return bomLineMap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return bomLineMap;
	}
	
	/**
	 * 功能描述: 展开BOM所有层级，按父行UID存放子行<br>
	 * @param bomLine
	 * @return
	 */
	public static Map<String ,ExpandPSData[]> getBomLineTreeNodeSOA(StructureManagement structureManagementService,TCComponentBOMLine bomLine){
		// The service comes from the caller and there is no try block, so a runtime exception from
		// the call reaches the caller instead of yielding a partial map.
		Map<String,ExpandPSData[]> bomLineMap = new HashMap<String,ExpandPSData[]>();
		ExpandPSAllLevelsInfo info = new ExpandPSAllLevelsInfo();
		ExpandPSAllLevelsPref pref  = new ExpandPSAllLevelsPref();
		info.parentBomLines = new TCComponentBOMLine[] { bomLine };
		info.excludeFilter = "None";
		pref.expItemRev = false;
		pref.info = new RelationAndTypesFilter[] {};
		ExpandPSAllLevelsResponse resp =  structureManagementService.expandPSAllLevels(info, pref);
		if(resp.output.length > 0){
			for (ExpandPSAllLevelsOutput data : resp.output) {
				ExpandPSData[] children = data.children;
				TCComponentBOMLine parentBomLine = data.parent.bomLine;
				bomLineMap.put(parentBomLine.getUid(), children);
			}
			
			return bomLineMap;
		}
		return bomLineMap;
	}

	/**
	 * 功能描述: 展开BOM所有层级，按父行UID存放子行，并输出耗时（秒）<br>
	 * @param bomLine
	 * @return
	 */
	public static Map<String ,ExpandPSData[]> getBomLineTreeNodeSOA(TCComponentBOMLine bomLine, StructureManagement structureManagementService){
		// Same result as the first overload, with the service passed in, exceptions caught, and
		// timings printed.
		long start2 = System.currentTimeMillis();
		Map<String,ExpandPSData[]> bomLineMap = new HashMap<String,ExpandPSData[]>();
		try {
			ExpandPSAllLevelsInfo info = new ExpandPSAllLevelsInfo();
			ExpandPSAllLevelsPref pref  = new ExpandPSAllLevelsPref();
			info.parentBomLines = new TCComponentBOMLine[] { bomLine };
			info.excludeFilter = "None";
			pref.expItemRev = false;
			pref.info = new RelationAndTypesFilter[] {};

			// Elapsed milliseconds use integer division by 1000, so 2500 ms prints 2 and anything
			// under a second prints 0; checkpoint 1 is before the call, 2 after it, 3 after the
			// map is built.
			System.out.println("getBomLineTreeNodeSOA1:"+(System.currentTimeMillis()-start2)/1000);
			ExpandPSAllLevelsResponse resp =  structureManagementService.expandPSAllLevels(info, pref);
			System.out.println("getBomLineTreeNodeSOA2:"+(System.currentTimeMillis()-start2)/1000);
			if(resp.output.length > 0){
				for (ExpandPSAllLevelsOutput data : resp.output) {
					ExpandPSData[] children = data.children;
					TCComponentBOMLine parentBomLine = data.parent.bomLine;
					bomLineMap.put(parentBomLine.getUid(), children);
				}
			}
			System.out.println("getBomLineTreeNodeSOA3:"+(System.currentTimeMillis()-start2)/1000);
		} catch (Exception e) {
			// The exception is printed and whatever the map holds so far is returned.
			e.printStackTrace();
		}
		
		
		return bomLineMap;
	}
}
