/*
 * Copies the drawing files of item revisions to a local folder and answers access checks for the
 * current session. handlerRevisionDownload walks each dataset linked to a revision through either
 * relation in relations and passes it to handlerDatasetDownload. That method writes the first .dwg
 * file if the dataset has one, and otherwise every file whose suffix is not lsp or bak, naming
 * each copy from the base path, the item and revision ids and the dataset name. getExistsLocation
 * picks a numbered free name so earlier copies on disk are kept, and datasets holding no files are
 * gathered in datasetList instead. The group, PA6 and role checks read the session's current
 * group, user and role, and typeList decides which revision types are role-restricted.
 */
package com.ixvedex.chint.sap2.test.download;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HandlerDownloadOperation {
	/**
	 * Revision types whose download depends on the current role; any type not listed passes both
	 * role checks.
	 */
	private static final List<String> typeList = new ArrayList<String>();
	/**
	 * Suffixes, stored without the dot, that are skipped only when a dataset has no .dwg file; a
	 * dataset with a .dwg file ignores this list.
	 */
	private static final List<String> suffixList = new ArrayList<String>();
	private TCSession session;
	/**
	 * 图纸记录
	 */
	protected List<TCComponentDataset> datasetList = new ArrayList<TCComponentDataset>();
	static {
		typeList.clear();
		typeList.add("WX3_ZPTRevision");
		typeList.add("WX3_LJTRevision");// 零件图
		typeList.add("WX3_GYTRevision");// 工艺图
		typeList.add("WX3_LSCPTZRevision");
		typeList.add("WX3_LSGYTZRevision");// 零散工艺图纸
		suffixList.add("lsp");// 图纸的lsp和bak结尾，不存
		suffixList.add("bak");
	}

	public HandlerDownloadOperation(TCSession session, String path) {
		this.session = session;
		// A separator is appended here so file names can be concatenated straight onto path.
		this.path = path + File.separator;
	}

	/**
	 * 存储路径
	 */
	protected String path;

	/**
	 * Relations that link a revision to its datasets; the same pair is used for the reverse lookup
	 * in isGiveWhereReferType.
	 */
	private static final String[] relations = new String[] { "IMAN_specification", "TC_Attaches" };

	protected void handlerRevisionDownload(TCComponentItemRevision revision) throws TCException, IOException {
		String idCode = revision.getStringProperty("item_id");
		String revCode = revision.getStringProperty("item_revision_id");
		for (String relation : relations) {
			TCComponent[] datasets = revision.getReferenceListProperty(relation);
			// Null or empty reference lists are skipped, and components that are not datasets are
			// ignored.
			if (datasets != null && datasets.length > 0) {
				for (TCComponent datasetTCComp : datasets) {
					if (datasetTCComp instanceof TCComponentDataset) {
						TCComponentDataset dataset = (TCComponentDataset) datasetTCComp;
						System.out.println("path: " + path);
						// Every dataset of the revision shares one prefix: with path "out/", item
						// "1001" and revision "A" the location is "out/1001_A_", and the dataset
						// name is added to it later.
						handlerDatasetDownload(dataset, path + idCode + "_" + revCode + "_");
					}
				}
			}
		}
	}

	/**
	 * 下载数据集关联的图纸
	 * 
	 * @param dataset
	 * @param location
	 * @throws TCException
	 * @throws IOException
	 */
	protected void handlerDatasetDownload(TCComponentDataset dataset, String location) throws TCException, IOException {
		// 取出数据集文件
		TCComponentTcFile[] tcFiles = dataset.getTcFiles();
		String datasetName = dataset.getStringProperty("object_name");
		System.out.println("datasetName: " + datasetName);
		// Set when any file of the dataset ends in .dwg; the comparison is case-sensitive, so
		// ".DWG" does not count.
		boolean flag = false;
		if (tcFiles != null && tcFiles.length > 0) {

			for (int i = 0; i < tcFiles.length; i++) {
				TCComponentTcFile tcFile = tcFiles[i];
				String fileName = tcFile.getStringProperty("file_name");
				// A file name with no dot gives -1 here and is treated as having no suffix.
				int indexOf = fileName.lastIndexOf(".");
				String datasetSuffix = indexOf < 0 ? "" : fileName.substring(indexOf);

				if (".dwg".equals(datasetSuffix)) {
					flag = true;
					break;
				}
			}
			// 判断是否是有dwg文件
			if (flag) {

				if (tcFiles != null && tcFiles.length > 0) {

					for (int i = 0; i < tcFiles.length; i++) {
						TCComponentTcFile tcFile = tcFiles[i];
						String fileName = tcFile.getStringProperty("file_name");
						int indexOf = fileName.lastIndexOf(".");
						String datasetSuffix = indexOf < 0 ? "" : fileName.substring(indexOf);
						System.out.println(datasetSuffix);
						if (".dwg".equals(datasetSuffix)) {
							// 获取dwg文件
							File file = tcFile.getFmsFile();
							// The suffix is added only when missing: "plate" becomes "plate.dwg",
							// while "plate.dwg" stays as it is.
							if (!datasetName.endsWith(datasetSuffix)) {
								datasetName = datasetName + datasetSuffix;
							}
							System.out.println("datasetName end :" + datasetName);
							// Backslashes and slashes become underscores so the dataset name
							// cannot add directory levels; replaceAll takes a regex, so the four
							// backslashes match one.
							datasetName = datasetName.replaceAll("\\\\", "_");
							datasetName = datasetName.replaceAll("/", "_");
							String path = location + datasetName;
							System.out.println("path:" + path);
							String lasetPath = getExistsLocation(path);
							System.out.println("localtion:==" + lasetPath);
							writerDatasetToLocation(file, lasetPath);
							// Only the first .dwg file is written, even if the dataset holds
							// several.
							break;
						}
					}
				} else {
					datasetList.add(dataset);
				}
			} else {
				// 不存在dwg文件,导出其他类型文件
				if (tcFiles != null && tcFiles.length > 0) {
					for (int i = 0; i < tcFiles.length; i++) {
						TCComponentTcFile tcFile = tcFiles[i];
						String fileName = tcFile.getStringProperty("file_name");
						int indexOf = fileName.lastIndexOf(".");
						String datasetSuffix = indexOf < 0 ? "" : fileName.substring(indexOf);
						System.out.println("后缀: " + datasetSuffix);
						// 后缀带点，列表中的不带点
						if (!suffixList.contains(datasetSuffix.substring(Math.min(1, datasetSuffix.length())))) {
							if (!datasetName.endsWith(datasetSuffix)) {
								datasetName = datasetName + datasetSuffix;
							}
							System.out.println("datasetName end :" + datasetName);
							datasetName = datasetName.replaceAll("\\\\", "_");
							datasetName = datasetName.replaceAll("/", "_");
							String path = location + datasetName;
							File file = tcFile.getFmsFile();
							// Each file gets its own free name, so files already in the folder are
							// kept.
							String lasetPath = getExistsLocation(path);
							writerDatasetToLocation(file, lasetPath);
						}
					}

				} else {
					datasetList.add(dataset);
				}
			}
		} else {
			// A dataset with no files writes nothing to disk and is recorded in datasetList.
			datasetList.add(dataset);
		}
	}

	/**
	 * Returns a free path by inserting a counter before the last dot: "a.dwg" becomes "a(1).dwg",
	 * then "a(2).dwg". A name with no dot gets the counter at its end: "a" becomes "a(1)".
	 */
	private String getExistsLocation(String location) {
		String path = location;
		File file = new File(path);
		if (file.exists()) {
			int i = 0;
			int lastIndexOf = location.lastIndexOf(".");
			// A dot at or before the last separator belongs to a folder name, so the counter goes
			// at the end: "out/v1.0/a" becomes "out/v1.0/a(1)".
			if (lastIndexOf <= location.lastIndexOf(File.separator)) {
				lastIndexOf = location.length();
			}
			String prefix = location.substring(0, lastIndexOf);
			String suffix = location.substring(lastIndexOf);
			do {
				// Counting starts at 1 and rises until a name that does not exist is found.
				path = prefix + "(" + ++i + ")" + suffix;
				file = new File(path);
			} while (file.exists());
		}
		return path;
	}

	/**
	 * Copies the file byte for byte in 100-byte chunks; FileOutputStream creates the target or
	 * truncates it if it exists.
	 */
	private void writerDatasetToLocation(File file, String location) throws IOException {
		FileInputStream fis = new FileInputStream(file);
		FileOutputStream fos = new FileOutputStream(location);
		int len = 1;
		byte data[] = new byte[100];
		while ((len = fis.read(data)) != -1) {
			fos.write(data, 0, len);
		}
		fis.close();
		fos.close();
	}

	/**
	 * 判断当前组是否是dba组
	 * 
	 * @return
	 */
	protected boolean isDBAGroup() {
		TCComponentGroup currentGroup = session.getCurrentGroup();
		// The group's display string must equal "dba" exactly, case included.
		String groupName = currentGroup.toDisplayString();
		if ("dba".equals(groupName)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断用户的PA6工号是否属于A000，B000，C000，属于时返回false，否则（包括读取出错）返回true
	 * 
	 * @return
	 */
	protected boolean isPA6A000() {
		boolean flag = true;
		try {
			// PA6 is read from the person object that the current user's person property
			// references.
			String stringValue = session.getUser().getTCProperty("person").getReferenceValue().getTCProperty("PA6")
					.getStringValue();
			if ("A000".equals(stringValue) || "C000".equals(stringValue) || "B000".equals(stringValue)) {
				flag = false;
			} else {
				flag = true;
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 版本类型在受控列表中时，判断当前角色是否在版本的wx3_rolename1属性中；其他类型返回true
	 * 
	 * @param revision
	 * @return
	 * @throws TCException
	 */
	protected boolean isGivingRevisionType(TCComponentItemRevision revision) throws TCException {
		String type = revision.getType();
		if (typeList.contains(type)) {

			TCComponentRole role = session.getCurrentRole();
			String roleName = role.toDisplayString();
			System.out.println("roleName: " + roleName);
			// Two forms are tried: the internal role_name against the stored string values, then
			// the display string against the displayable values; either match allows the download.
			String roleName0 = role.getTCProperty("role_name").getStringValue();

			// 从对象属性中取出，属性取出值是数组类型
			String[] roleValues = revision.getTCProperty("wx3_rolename1").getStringValueArray();
			for (String roleValue : roleValues) {
				if (roleValue.equals(roleName0)) {
					return true;
				}
			}
			// 从属性中取出，属性值是display类型
			List<String> displayableValues = revision.getTCProperty("wx3_rolename1").getDisplayableValues();
			System.out.println("displayableValues: " + displayableValues);
			System.out.println("displayableValues.contains(roleName): " + displayableValues.contains(roleName));
			if (displayableValues.contains(roleName)) {
				return true;
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 按引用该数据集的第一个版本判断当前角色是否在其wx3_rolename1属性中
	 * 
	 * @param target
	 * @return
	 * @throws TCException
	 */
	protected boolean isGiveWhereReferType(TCComponentDataset target) throws TCException {
		TCComponentRole role = session.getCurrentRole();
		String roleName = role.toDisplayString();
		String roleName0 = role.getTCProperty("role_name").getStringValue();

		// Finds the components that reference the dataset through either relation.
		AIFComponentContext[] where = target.whereReferencedByTypeRelation(null, relations);
		System.out.println("aaaaaaaaaaaaaa: " + where.length);
		for (int i = 0; i < where.length; i++) {
			System.out.println("where: " + where[i]);
			InterfaceAIFComponent component = where[i].getComponent();
			// Referencers that are not revisions are skipped; the first revision found decides the
			// result, and with none found the method returns true.
			if (component instanceof TCComponentItemRevision) {
				TCComponentItemRevision rev = (TCComponentItemRevision) component;
				String type = rev.getType();
				System.out.println("type: " + type);
				if (typeList.contains(type)) {

					String[] roleValues = rev.getTCProperty("wx3_rolename1").getStringValueArray();
					for (String roleValue : roleValues) {
						if (roleValue.equals(roleName0)) {
							return true;
						}
					}
					// 从属性中取出，属性值是display类型
					List<String> displayableValues = rev.getTCProperty("wx3_rolename1").getDisplayableValues();
					System.out.println("displayableValues:" + displayableValues);
					if (displayableValues.contains(roleName)) {
						return true;
					}
					return false;
				} else {
					return true;
				}
			}
		}
		return true;
	}
}
