/*
 * Builds and runs a Teamcenter structure clone for a BOM top line, then renames the datasets and
 * files of new revisions to their new IDs. cloneOrUpdate clears the per-run counters in idMapAdd
 * and builds one save-as entry per marked child through getDataMap. For lines saved as new
 * objects, getDataMap gets an ID from getIdRule2, records the new-to-old pair in idMap and stores
 * the top line's new ID in topItemId. changeDataset walks a revision's IMAN_specification datasets
 * and sends Pro types to changeRef2 and ZT2Autocad to changeRef. Any other dataset is detached.
 * New sequence numbers come from a wildcard search count, and within one run they continue from an
 * in-memory counter per prefix.
 */
package com.ixvedex.chint.sap2.util;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.structuremanagement.StructureService;
import com.teamcenter.services.rac.structuremanagement._2014_10.Structure;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SoaUtils {

	/**
	 * Set by getDataMap to the ID generated for the line equal to topLine. It stays null unless
	 * that line is cloned with operation type 0.
	 */
	public String topItemId;

	/**
	 * Compared with each child in getDataMap to decide which generated ID goes into topItemId.
	 */
	private TCComponentBOMLine topLine;

	/**
	 * Last sequence number handed out per ID prefix by the three-argument getIdRule2.
	 * cloneOrUpdate clears it, so each run starts again from the database count.
	 */
	Map<String, Integer> idMapAdd = new HashMap<String, Integer>();
	public SoaUtils(TCComponentBOMLine puid){
		
		this.topLine = puid;
	}
	
	/**
	 * 用来存放新物料号对应的老物料号
	 * key:新ID  老ID
	 */
	private Map<String,String> idMap = new HashMap<String,String>();
	
	/**
	 * @return the idMap
	 */
	public Map<String, String> getIdMap() {
		return idMap;
	}

	/**
	 * @param idMap the idMap to set
	 */
	public void setIdMap(Map<String, String> idMap) {
		// getDataMap writes new-to-old ID pairs into whatever map is set here, so a caller's map
		// collects them.
		this.idMap = idMap;
	}

	/**
	 * Fills a single clone input for puid's structure, with one save-as entry per key of subClass,
	 * and calls cloneStructure once. Results and partial errors are only printed; nothing is
	 * returned to the caller.
	 */
	public void cloneOrUpdate(TCSession session, TCComponentBOMLine puid, Map<TCComponentBOMLine, Integer> subClass,
			String xxdh) {
		StructureService service = StructureService.getService(session);
		// Without this clear, counters from an earlier run would keep raising the sequence numbers
		// of this run.
		idMapAdd.clear();
		Structure.CloneStructureInputInfo[] cloneInputs = new Structure.CloneStructureInputInfo[1];
		cloneInputs[0] = new Structure.CloneStructureInputInfo();
		cloneInputs[0].cadOptions = new String[] { "PartFamilyMaster" };
		try {
			cloneInputs[0].defaultFolder = session.getUser().getNewStuffFolder();
			cloneInputs[0].cloneFlags = 2;
			Structure.CloneStructureProjectInfo projectInfo = new Structure.CloneStructureProjectInfo();
			projectInfo.assign = false;
			projectInfo.validate = false;
			cloneInputs[0].projects = projectInfo;

			// The clone uses the revision rule of puid's own BOM window.
			TCComponentRevisionRule revRule = puid.window().getRevisionRule();
			cloneInputs[0].revRule = revRule;

			TCComponentItemRevision[] itemRevs = { puid.getItemRevision() };
			cloneInputs[0].topItemRevs = itemRevs;

			System.out.println("Save class Partial bomLine -- " + subClass.size());
			List<Structure.CloneStructureSaveAsIn> dataMapList = new ArrayList<Structure.CloneStructureSaveAsIn>();

			// Key order decides which child gets which sequence number when prefixes collide. For
			// example, with a search count of 0, two children with old IDs "A.12" and "B.12" get
			// "…H12.001" and "…H12.002" in iteration order.
			Iterator<TCComponentBOMLine> iterator = subClass.keySet().iterator();
			while (iterator.hasNext()) {

				TCComponentBOMLine subLine = iterator.next();

				Structure.CloneStructureSaveAsIn dataMap = null;
				Integer integer = subClass.get(subLine);
				System.out.println("subLine.getItemRevision() -- " + subLine.getItemRevision() + "integer" + integer);
				// 标记为1的行另存为新对象(操作类型0)，其余为操作类型1
				if (integer==1) {
					dataMap = getDataMap(subLine, 0, session, xxdh);
				} else {
					dataMap = getDataMap(subLine, 1, session, xxdh);
				}
				dataMapList.add(dataMap);
			}

			Structure.CloneStructureDefaultNaming defaultNaming = new Structure.CloneStructureDefaultNaming();
			Structure.CloneStructureSaveAsIn[] dataMapArray = dataMapList
					.toArray(new Structure.CloneStructureSaveAsIn[dataMapList.size()]);
			cloneInputs[0].dataMap = dataMapArray;
			defaultNaming.autogen = true;
			cloneInputs[0].defaultName = defaultNaming;
			TCComponentBOMLine[] array = { puid };
			cloneInputs[0].topLines = array;
		} catch (TCException e1) {
			e1.printStackTrace();
			return;
		}
		// The clone only runs when building the input did not throw TCException.
		Structure.CloneStructureResponse response = service
				.cloneStructure(cloneInputs);
		// Only the first message of each partial error is printed, and processing of the response
		// continues regardless.
		if (response.serviceData.sizeOfPartialErrors() > 0) {
			for (int i = 0; i < response.serviceData.sizeOfPartialErrors(); ++i) {
				System.out.println("Save class Partial Error -- "
						+ response.serviceData.getPartialError(i).getMessages()[0]);
			}
		}
		try {
			System.out.println("Save class Partial Error -- " + response.serviceData.sizeOfUpdatedObjects());
			if (response.serviceData.sizeOfUpdatedObjects() > 0) {
				// Only the first updated object is printed, while every created and plain object
				// is printed below.
				TCComponent tcComponent = response.serviceData.getUpdatedObject(0);
				System.out.println(session.componentToString(tcComponent));
			}
			for (int i = 0; i < response.serviceData.sizeOfCreatedObjects(); ++i) {
				TCComponent tcComponent = response.serviceData.getCreatedObject(i);
				System.out.println(session.componentToString(tcComponent));
			}
			
			for (int i = 0; i < response.serviceData.sizeOfPlainObjects(); ++i) {
				TCComponent tcComponent = response.serviceData.getPlainObject(i);
				System.out.println(session.componentToString(tcComponent));
			}
		} catch (TCException e) {
			e.printStackTrace();

		}
	}

	/**
	 * Downloads every named reference into the new ID's temp folder, renames files that contain
	 * the old ID, and removes all references. It then attaches the renamed files again and
	 * re-adds, as components, the references whose download failed.
	 */
	public void changeRef2(TCComponentDataset dataset, String dataName, String item_id, String old_item_id) throws TCException {
		TCComponent ref_component = null;
		String ref_name = null;
		String type = null;
		/***
		 * 系统临时目录下以新ID命名的文件夹
		 */
		String filePath = System.getenv("TEMP") + File.separator + item_id;
		File tempDir = new File(filePath);
		// Creates the folder only when nothing exists at that path yet.
		if (!tempDir.exists() && !tempDir.isDirectory()) {
			System.out.println("不存在文件夹:" + filePath);
			tempDir.mkdir();
		}
		try {
			type = dataset.getProperty("ref_names");
			// ref_names is a comma-separated list and each entry is trimmed, so "A, B" gives "A"
			// and "B".
			String[] types = type.split(",");
			Map<String, TCComponent> references = new HashMap<String, TCComponent>();
			List<String> ref_types = new ArrayList<String>();
			List<String> ref_files = new ArrayList<String>();
			System.out.println(Arrays.toString(types));
			for (int l = 0; l < types.length; l++) {
				ref_name = types[l].trim();
				ref_component = dataset.getNamedRefComponent(ref_name);
				try {
					System.out.println(ref_name + "-----------------");
					/***
					 * 迭代将文件替换继续尝试以新的命名规则存在文件夹
					 */
					File files[] = dataset.getFiles(ref_name, filePath);
					for (File file : files) {
						if (file.exists()) {
							// Splitting at the last backslash keeps the trailing separator in
							// path, so path + newFileName rebuilds the full Windows path.
							String absolutePath = file.getAbsolutePath();
							// 文件夹
							String path = absolutePath.substring(0, absolutePath.lastIndexOf("\\") + 1);
							// 文件名
							String fileName = absolutePath.substring(absolutePath.lastIndexOf("\\") + 1);
							// old_item_id is used as a case-insensitive regex and only its first
							// match is replaced. For example, with old ID "ab.5" and new ID "N1",
							// "AB.5.prt" becomes "N1.prt", and "." also matches any character.
							String newFileName = fileName.replaceFirst("(?i)" + old_item_id, item_id);
							file.renameTo(new File(path + newFileName));
							ref_types.add(ref_name);
							ref_files.add(path + newFileName);
						}
					}
					System.out.println("success");
				} catch (Exception e) {
					System.out.println("failed");
					references.put(ref_name, ref_component);
					e.printStackTrace();
				} finally {
					// The reference is removed even when the download failed, which is why failed
					// references are saved in the map and re-added below.
					dataset.removeNamedReference(ref_name);
				}
			}
			/**
			 * 重新把文件放回data集
			 */
			if (ref_types.size() > 0) {
				// Each file path pairs with the reference name at the same index, so the two lists
				// must grow together.
				dataset.setFiles(ref_files.toArray(new String[ref_files.size()]),
						ref_types.toArray(new String[ref_types.size()]));
			}
			/**
			 * 找到Reference非File类型数据集添加
			 */
			Iterator<String> iterReference = references.keySet().iterator();
			while (iterReference.hasNext()) {
				String key = iterReference.next();
				dataset.addNamedReference(references.get(key), key);
			}

		} catch (TCException e) {
			e.printStackTrace();
			// The exception is rethrown after printing. The cache is cleared in every case.
			throw e;
		} finally {
			dataset.clearCache();
		}
	}

	/**
	 * AutoCAD variant of changeRef2. It keeps only ".dwg" files and deletes other downloaded files
	 * locally. It replaces a reference only if at least one file was renamed, so a reference
	 * without .dwg files stays attached. Exceptions are printed or ignored, not thrown.
	 */
	public void changeRef(TCComponentDataset dataset, String dataName, String item_id, String old_item_id) {
		String type = null;
		/***
		 * 系统临时目录下以新ID命名的文件夹
		 */
		String filePath = System.getenv("TEMP") + File.separator + item_id;
		File tempDir = new File(filePath);
		if (!tempDir.exists() && !tempDir.isDirectory()) {
			System.out.println("不存在文件夹:" + filePath);
			tempDir.mkdir();
		}
		try {
			type = dataset.getProperty("ref_names");
			String[] types = type.split(",");
			for (int l = 0; l < types.length; l++) {
				try {
					File files[] = dataset.getFiles(types[l], filePath);
					List<String> newFiles = new ArrayList<String>();
					for (File file : files) {
						/***
						 * 只处理dwg文件，其他文件删除后跳过
						 */
						if(file.exists()) {
							if (file.exists()) {
								String name = file.getName();
								// The test is case-sensitive, so a file ending in ".DWG" is
								// treated as non-dwg and deleted.
								if (!name.endsWith(".dwg")) {
									file.delete();
									System.out.println("删除文件");
									continue;
								}
							}
							String absolutePath = file.getAbsolutePath();
							//文件夹
							String path=absolutePath.substring(0, absolutePath.lastIndexOf("\\")+1);
							//文件名
							String fileName=absolutePath.substring(absolutePath.lastIndexOf("\\")+1);
							String newFileName=fileName.replaceFirst("(?i)"+old_item_id, item_id);
							System.out.println("newFileName:"+newFileName);
							file.renameTo(new File(path+newFileName));
							//已经重命名的文件的名称用于重新set进data集
							newFiles.add(path+newFileName);
						}
					}
					if (newFiles.size() > 0) {
						// All renamed files of this type replace the named reference together.
						dataset.removeNamedReference(types[l]);
						String[] refTypes = new String[newFiles.size()];
						// Every file came from types[l], so all of them get that reference name.
						Arrays.fill(refTypes, types[l]);
						dataset.setFiles(newFiles.toArray(new String[newFiles.size()]), refTypes);
					}
					System.out.println("success");
				} catch (Exception e) {
					System.out.println("failed");
				}
			}

		} catch (TCException e) {
			e.printStackTrace();
		} finally {
			dataset.clearCache();
		}
	}
	public static void main(String[] args) {
		String xxd="YHX220001-01";
		xxd= xxd.replaceAll("YHX", "");
		int indexOf=xxd.indexOf("5");
		xxd=xxd.substring(0,indexOf);
		System.out.println(xxd);
	}
	/**
	 * item_id is the old ID and newID the new one. A matching dataset has its files updated and
	 * its object_name set to newID. Types without a case, and all non-matching datasets, are
	 * removed from IMAN_specification.
	 */
	public void changeDataset(TCComponent newRev, String newID, String item_id) throws TCException {
		String datasetName = newID;
		TCComponent[] comps = newRev.getRelatedComponents("IMAN_specification");
		for (int i = 0; i < comps.length; ++i) {
			if (comps[i] instanceof TCComponentDataset) {
				String type2 = comps[i].getType();
				String datasetName2 = comps[i].getProperty("object_name");
				System.out.println("数据集type2:" + type2 + "数据集名称：" + datasetName2 + "旧itemId = " + item_id);
				TCComponentDataset dataset = (TCComponentDataset) comps[i];
				// split("\\.")[1] is only checked when the old ID has a part after a dot.
				if (datasetName2.contains(item_id) || (item_id.split("\\.").length > 1
						&& datasetName2.contains(item_id.split("\\.")[1]))) {
					switch (type2) {
					case "ProAsm":
						changeRef2(dataset, datasetName, newID, item_id);
						// The dataset is renamed only after its files are reattached, and only if
						// changeRef2 did not throw.
						dataset.setProperty("object_name", datasetName);
						break;
					case "ProDrw":
						changeRef2(dataset, datasetName, newID, item_id);
						dataset.setProperty("object_name", datasetName);
						break;

					case "ProPrt":
						changeRef2(dataset, datasetName, newID, item_id);
						dataset.setProperty("object_name", datasetName);
						break;

					case "ZT2Autocad":
						changeRef(dataset, datasetName, newID, item_id);
						dataset.setProperty("object_name", datasetName);
						break;

					default:
						newRev.remove("IMAN_specification", comps[i]);
						break;
					}
					System.out.println(dataset + "是否签出:" + dataset.isCheckedOut());
				} else {
					newRev.remove("IMAN_specification", comps[i]);
				}

			}
		}
	}

	/**
	 * 新ID = 旧ID-型号-流水号(已有数量+1)
	 */
	public String getIdRule1(String oldId, String xxd, TCSession session) throws Exception {
		// For example, oldId "P100" and xxd "YHX22-01" give "22", the prefix "P100-22-", and with
		// two search hits the ID "P100-22-3". Every ID starting with the prefix counts,
		// "P100-22-10" included.
		xxd = xxd.replaceAll("YHX", "");
		int indexOf = xxd.indexOf("-");
		if(indexOf>-1) {
			xxd=xxd.substring(0, indexOf);
		}
		String newId = oldId + "-" + xxd + "-";
		int lsh = getTCComponentsById(session, newId) + 1;
		newId = newId + lsh;
		return newId;
	}
	/**
	 * Builds the model, then "H", then the part of oldId after the first dot and a dot, then a
	 * three-digit number. For example, "A.12" with "YHX220001-01" and four hits gives
	 * "220001H12.005". An oldId without a dot throws ArrayIndexOutOfBoundsException.
	 */
	public String getIdRule2(String oldId, String xxd, TCSession session,Map<String, Integer> idMap) throws Exception {
		String[] split = oldId.split("\\.");
		xxd = xxd.replaceAll("YHX", "");
		int indexOf = xxd.indexOf("-");
		if(indexOf>-1) {
			xxd=xxd.substring(0, indexOf);
		}
		String newId = xxd + "H" + split[1] + ".";
		int lsh = getTCComponentsById(session, newId) + 1;
		// Once a prefix is in the map, the search count is ignored and numbering continues from
		// the last value, so IDs not yet created still advance.
		if(idMap.containsKey(newId)) {
			lsh=idMap.get(newId)+1;
			idMap.put(newId, lsh);
		}else {
			idMap.put(newId, lsh);
		}
		// %03d pads to three digits but widens past 999, so 1000 stays "1000".
		newId = newId + String.format("%03d", lsh);
		return newId;
	}
	/**
	 * Same rule as the overload above, but it counts in idMapAdd, which cloneOrUpdate resets each
	 * run.
	 */
	public String getIdRule2(String oldId, String xxd, TCSession session) throws Exception {
		String[] split = oldId.split("\\.");
		xxd = xxd.replaceAll("YHX", "");
		int indexOf = xxd.indexOf("-");
		if(indexOf>-1) {
			xxd=xxd.substring(0, indexOf);
		}
		String newId = xxd + "H" + split[1] + ".";
		int lsh = getTCComponentsById(session, newId) + 1;
		if(idMapAdd.containsKey(newId)) {
			lsh=idMapAdd.get(newId)+1;
			idMapAdd.put(newId, lsh);
		}else {
			idMapAdd.put(newId, lsh);
		}
		newId = newId + String.format("%03d", lsh);
		return newId;
	}

	/**
	 * The trailing "*" turns the query into a prefix match, so the result counts all items whose
	 * ID starts with id.
	 */
	public int getTCComponentsById(TCSession session, String id) throws Exception {
		TCComponent[] search = session.search("零组件...", new String[] { "零组件 ID" },
				new String[] { id + "*" });
		return search.length;
	}

	public TCComponent getTCComponentById(TCSession session, String id) throws Exception {
		TCComponent[] search = session.search("零组件...", new String[] { "零组件 ID" },
				new String[] { id });
		// An empty result throws ArrayIndexOutOfBoundsException, and with several hits only the
		// first is returned.
		return search[0];
	}

	/**
	 * Every entry gets the same revision settings plus the original object_name. Only type 0 adds
	 * a deep-copy override whose operation inputs carry the generated item_id and the original
	 * item's zt2_unit.
	 */
	private Structure.CloneStructureSaveAsIn getDataMap(TCComponentBOMLine child, int type, TCSession session,
			String xxdh) throws TCException {

		TCComponentItemRevision rev = child.getItemRevision();
		Structure.CloneStructureSaveAsIn dataMap = new Structure.CloneStructureSaveAsIn();
		Map<String, String[]> newItemRevinfo = new HashMap();
		dataMap.cloneOperationType = type;
		dataMap.origItemRevComp = rev;

		newItemRevinfo.put("sequence_limit", new String[] { "3" });
		newItemRevinfo.put("fnd0CheckoutOnSaveAs", new String[] { "false" });
		newItemRevinfo.put("item_revision_id", new String[] { "" });
		newItemRevinfo.put("sequence_id", new String[] { "1" });
		newItemRevinfo.put("object_name", new String[] { rev.getStringProperty("object_name") });

		if (type == 0) {

			Structure.DeepCopyData[] deepCopyDataOverrideList = new Structure.DeepCopyData[1];
			Structure.DeepCopyData deepCopyDataOverride = new Structure.DeepCopyData();
			deepCopyDataOverride.attachedObject = rev.getItem();
			// CopyAsObject
			deepCopyDataOverride.copyAction = "CopyAsObject";
			deepCopyDataOverride.copyRelations = true;
			deepCopyDataOverride.isRequired = true;
			deepCopyDataOverride.isTargetPrimary = true;
			deepCopyDataOverride.operationInputTypeName = "";
			deepCopyDataOverride.propertyName = "items_tag";
			deepCopyDataOverride.propertyType = "Reference";

			Map operationInputs = new HashMap();
			operationInputs.put("fnd0CheckoutOnSaveAs", new String[] { "false" });
			operationInputs.put("is_configuration_item", new String[] { "false" });

			String zt2Unit = rev.getItem().getTCProperty("zt2_unit").getStringValue();
			operationInputs.put("zt2_unit", new String[] { zt2Unit });
			String newId = "";
			try {
				// If ID generation fails, the error is passed on and no empty item_id reaches
				// the clone.
				newId = getIdRule2(rev.getItem().getStringProperty("item_id"), xxdh, session);
				// Matching is by equals against the line given to the constructor, so the top ID
				// is only captured if that same line is among the keys of subClass.
				if(topLine.equals(child)) {
					topItemId =newId;
				}
				idMap.put(newId, rev.getItem().getStringProperty("item_id"));
			} catch (Exception e) {
				e.printStackTrace();
				throw new TCException(e.getMessage());
			}

			operationInputs.put("item_id", new String[] { newId });
			deepCopyDataOverride.operationInputs = operationInputs;
			deepCopyDataOverrideList[0] = deepCopyDataOverride;
			dataMap.deepCopyDataOverride = deepCopyDataOverrideList;
		}

		dataMap.newItemRevinfo = newItemRevinfo;

		return dataMap;
	}
	
}
