/*
 * Gathers the Teamcenter objects selected in the client and copies their attached files into a
 * local directory, sorted into subfolders by file type. The objects are item revisions, some
 * dataset types, folders, change items and workflow task targets. checkTargets must run before
 * either download overload, because it fills the shared selection lists through getSelects. The
 * download overloads walk BOM structures and the design revisions related by TC_Is_Represented_By,
 * using the downFiles, checkChindren and getFiles overloads. Each dataset's named references are
 * written out with dataset.getFiles. At the end, empty subfolders are removed and a message box
 * lists the folders that are left.
 */
package com.ixvedex.chint.sap2.downloadFiles;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadFilesController {
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Revisions whose files and BOM structure are downloaded, filled by getSelects.
	 */
	private List<TCComponentItemRevision> selects = new ArrayList<>();
	/**
	 * Stand-alone datasets of the five accepted office/PDF types, downloaded as they are.
	 */
	private List<TCComponentDataset> datasets = new ArrayList<>();
	/**
	 * Folders whose direct dataset children are written to a subdirectory named after the folder.
	 */
	private List<TCComponentFolder> folders = new ArrayList<>();
	/**
	 * Items of the two change types, whose IMAN_reference Excel and Word datasets are downloaded.
	 */
	private List<TCComponent> changes = new ArrayList<>();
	/**
	 * Holds the message for the caller when checkTargets returns false.
	 */
	protected StringBuffer errBuff = new StringBuffer();
	/**
	 * Source of the checkbox options read by the progress-bar overload of download.
	 */
	private DownloadFileDialog dialog;

	public DownloadFilesController(AbstractAIFApplication app, DownloadFileDialog dialog) {
		this.app = app;
		session = (TCSession) app.getSession();
		this.dialog = dialog;
	}

	/**
	 * Returns true when at least one selection list ends up non-empty. Otherwise it returns false
	 * and leaves the reason in errBuff.
	 */
	public boolean checkTargets() throws Exception {
		this.errBuff.setLength(0);
		this.selects.clear();
		this.datasets.clear();
		this.folders.clear();
		InterfaceAIFComponent targets[] = app.getTargetComponents();
		if (targets == null || targets.length == 0) {
			this.errBuff.append("请选择要下载的对象");
			return false;
		}
		// Written before the targets are classified, so the text stays in errBuff even when the
		// method returns true. Callers should read it only after a false result.
		this.errBuff.append("未找到符合要求的下载对象");
		for (InterfaceAIFComponent target : targets) {
			getSelects((TCComponent) target);
		}
		if (selects.size() == 0 && datasets.size() == 0 && folders.size() == 0 && changes.size() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Sorts one component into the matching list. Components of any other kind are ignored without
	 * an error.
	 */
	public void getSelects(TCComponent comp) throws Exception {
		// The type name is checked before the instanceof tests so that this item type maps to its
		// latest revision. Without this check it would be treated like any other item and dropped.
		if (comp.getType().equals("ZT2_Design3D")) {
			selects.add(((TCComponentItem) comp).getLatestItemRevision());
			return;
		}

		if (comp instanceof TCComponentItemRevision) {
			selects.add((TCComponentItemRevision) comp);
		} else if (comp instanceof TCComponentFolder) {
			this.folders.add((TCComponentFolder) comp);
		} else if (comp instanceof TCComponentDataset) {
			String type = comp.getType();
			// Each listed label falls through to default, so the dataset is added and then the
			// method returns. Other dataset types are skipped.
			switch (type) {
			case "PDF":
			case "MSWord":
			case "MSWordX":
			case "MSExcel":
			case "MSExcelX":
				datasets.add((TCComponentDataset) comp);
			default:
				return;
			}
		} else if (comp instanceof TCComponentItem) {
			String type = comp.getType();
			// Type names are compared ignoring case, so "zt2_change" also matches.
			if (type.equalsIgnoreCase("ZT2_Change") || type.equalsIgnoreCase("ZT2_SCXXCDTZD")) {
				changes.add(comp);
			}
		} else if (comp instanceof TCComponentTask) {
			// A task adds nothing itself. Each root target is classified recursively, so
			// revisions, datasets and items attached to a workflow are collected the same way as
			// direct selections.
			TCComponent targets[] = comp.getRelatedComponents("root_target_attachments");
			int len = targets.length;
			for (int i = 0; i < len; i++) {
				getSelects(targets[i]);
			}
		}
	}

	/**
	 * Writes into PDF, JT, EXCEL and WORD subfolders of path. isDownloadBOM decides whether BOM
	 * children below each selected revision are visited. isDdownloadDiagram decides whether
	 * diagram revisions are included.
	 */
	public void download(String path, TCSession session, boolean isDownloadBOM, boolean isDdownloadDiagram)
			throws Exception {

		File file = new File(path);
		// mkdir creates only the last directory, while the subfolders below use mkdirs, which also
		// creates missing parents.
		if (!file.exists() && !file.isDirectory()) {
			file.mkdir();
		}

		String pdf_path = path + File.separator + "PDF";
		String jt_path = path + File.separator + "JT";
		String excel_path = path + File.separator + "EXCEL";
		String word_path = path + File.separator + "WORD";

		file = new File(pdf_path);
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}
		file = new File(jt_path);
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}
		file = new File(excel_path);
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}
		file = new File(word_path);
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}

		List<TCComponentItemRevision> isDownloads = new ArrayList<>();
		for (int i = 0; i < selects.size(); i++) {
			TCComponentItemRevision revision = selects.get(i);
			// Each selected revision is walked from level 0. One isDownloads list is shared across
			// the selections, so a revision met under several tops is fetched once.
			TCComponentBOMLine bomline = SAPUtil.getNewBOMLine(selects.get(i), session);
			downFiles(bomline, 0, pdf_path, jt_path, isDownloads, isDownloadBOM, isDdownloadDiagram);
		}
		for (int i = 0; i < datasets.size(); i++) {
			String object_type = datasets.get(i).getType();
			// PDF needs an exact match, while contains sends both MSExcel and MSExcelX, or MSWord
			// and MSWordX, to the same folder.
			if (object_type.equals("PDF")) {
				dataserDownload(datasets.get(i), pdf_path);
			} else if (object_type.contains("MSExcel")) {
				dataserDownload(datasets.get(i), excel_path);
			} else if (object_type.contains("MSWord")) {
				dataserDownload(datasets.get(i), word_path);
			}
		}
		for (int i = 0; i < folders.size(); i++) {
			// Each folder gets a subdirectory named by its object_name directly under path.
			String folder_path = path + File.separator + folders.get(i).getProperty("object_name");
			downFiles(folders.get(i), folder_path);
		}
		for (int i = 0; i < changes.size(); i++) {
			// Only the Excel and Word references of a change item are written. Any other reference
			// type is skipped.
			TCComponent comps[] = changes.get(i).getRelatedComponents("IMAN_reference");
			for (TCComponent comp : comps) {
				String type = comp.getType();
				System.out.println("type:" + type);
				if (type.contains("MSExcel")) {
					dataserDownload((TCComponentDataset) comp, excel_path);
				} else if (type.contains("MSWord")) {
					dataserDownload((TCComponentDataset) comp, word_path);
				}
			}
		}
		// Removing the subfolders that stayed empty means the message below lists only folders
		// that received files.
		deleteFolder(pdf_path);
		deleteFolder(jt_path);
		deleteFolder(excel_path);
		deleteFolder(word_path);
		StringBuffer buff = new StringBuffer();
		buff.append("下载成功,文件保存路径:\n");
		if (new File(pdf_path).exists()) {
			buff.append(" " + pdf_path + "\n");
		}
		if (new File(jt_path).exists()) {
			buff.append(" " + jt_path + "\n");
		}
		if (new File(excel_path).exists()) {
			buff.append(" " + excel_path + "\n");
		}
		if (new File(word_path).exists()) {
			buff.append(" " + word_path + "\n");
		}
		MessageBox.post(buff.toString(), "", 2);
	}

	/**
	 * Reads its options from the dialog checkboxes instead of parameters. Besides the four folders
	 * above, it also fills CAD and CATIA subfolders.
	 */
	public void download(String path, TCSession session, MyProgressBarCompent my) throws Exception {

		File file = new File(path);
		if (!file.exists() && !file.isDirectory()) {
			file.mkdir();
		}

		String pdf_path = path + File.separator + "PDF";
		String jt_path = path + File.separator + "JT";
		String excel_path = path + File.separator + "EXCEL";
		String word_path = path + File.separator + "WORD";
		String CAD_path = path + File.separator + "CAD";
		String catia_path = path + File.separator + "CATIA";

		// The order here is relied on by index: 0 PDF, 1 JT, 2 EXCEL, 3 WORD, 4 CAD, 5 CATIA.
		// getFiles and the dataset loop below use these indexes.
		List<String> list_paths = new ArrayList<>();
		list_paths.add(pdf_path);
		list_paths.add(jt_path);
		list_paths.add(excel_path);
		list_paths.add(word_path);
		list_paths.add(CAD_path);
		list_paths.add(catia_path);
		boolean flag_downloadBOM = dialog.jcb_downloadBOM.isSelected();
		boolean flag_downloadDiagram = dialog.jcb_downloadDiagram.isSelected();
		boolean flag_CAD = dialog.jcb_CAD.isSelected();
		boolean flag_CATIA = dialog.jcb_catia.isSelected();
		boolean flag_PDF = dialog.jcb_PDF.isSelected();

		int len = list_paths.size();
		for (int i = 0; i < len; i++) {
			file = new File(list_paths.get(i));
			if (!file.exists() && !file.isDirectory()) {
				file.mkdirs();
			}
		}

		List<TCComponentItemRevision> isDownloads = new ArrayList<>();
		// One BOM window is created lazily and reused. Each selected revision is set as its top
		// line in turn, and the window is closed after the last index.
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = null;
		int len1 = selects.size();
		for (int i = 0; i < len1; i++) {
			TCComponentItemRevision rev = selects.get(i);
			// The selected revision's own files are fetched whether or not the BOM is downloaded.
			// The flag only adds its descendants.
			getFiles(rev, isDownloads, flag_downloadDiagram, flag_CAD, flag_CATIA, flag_PDF, list_paths);
			if (flag_downloadBOM) {
				win = (win == null ? bomWinType.create(null) : win);
				win.setWindowTopLine(rev.getItem(), rev, null, null);
				TCComponentBOMLine topLine = win.getTopBOMLine();
				downFiles(topLine, isDownloads, flag_downloadDiagram, flag_CAD, flag_CATIA, flag_PDF, list_paths);
				if (i == len1 - 1) {
					win.close();
				}
			}

		}
		for (int i = 0; i < datasets.size(); i++) {
			String object_type = datasets.get(i).getType();
			// Unlike the first overload, the type must match a label exactly. Any other type is
			// skipped because there is no default case.
			switch (object_type) {
			case "PDF":
				dataserDownload(datasets.get(i), list_paths.get(0));
				break;
			case "MSExcel":
			case "MSExcelX":
				dataserDownload(datasets.get(i), list_paths.get(2));
				break;
			case "MSWord":
			case "MSWordX":
				dataserDownload(datasets.get(i), list_paths.get(3));
				break;
			}
		}

		StringBuffer buff = new StringBuffer();
		buff.append("下载成功,文件保存路径:\n");
		// Folder results go into the same message. An empty folder directory is deleted at once,
		// so it is not listed.
		for (int i = 0; i < folders.size(); i++) {
			String folder_path = path + File.separator + folders.get(i).getProperty("object_name");
			downFiles(folders.get(i), folder_path);
			deleteFolder(folder_path);
			if (new File(folder_path).exists()) {
				buff.append(" " + folder_path + "\n");
			}
		}
		for (int i = 0; i < changes.size(); i++) {
			TCComponent comps[] = changes.get(i).getRelatedComponents("IMAN_reference");
			for (TCComponent comp : comps) {
				String object_type = comp.getType();
				// contains routes both Excel types by substring, while Word types need an exact
				// match.
				if (object_type.contains("MSExcel") || object_type.contains("MSExcelX")) {
					dataserDownload((TCComponentDataset) comp, list_paths.get(2));
				} else if (object_type.equals("MSWord") || object_type.equals("MSWordX")) {
					dataserDownload((TCComponentDataset) comp, list_paths.get(3));
				}
			}
		}
		// Empty type folders are deleted first, so the listing that follows reports only folders
		// holding files.
		int len2 = list_paths.size();
		for (int i = 0; i < len2; i++) {
			deleteFolder(list_paths.get(i));
		}
		int len3 = list_paths.size();
		for (int i = 0; i < len3; i++) {
			String temp_path = list_paths.get(i);
			if (new File(temp_path).exists()) {
				buff.append(" " + temp_path + "\n");
			}
		}
		// The progress bar is closed before the blocking message box is shown.
		KUtil.closeMyProgressBar(my);
		MessageBox.post(buff.toString(), "", 2);
	}

	/**
	 * Deletes the directory only when it exists and has no entries. Files and missing paths are
	 * left untouched.
	 */
	private void deleteFolder(String path) {
		File file = new File(path);
		if (file.isDirectory()) {
			if (file.listFiles().length == 0) {
				file.delete();
			}
		}
	}

	/**
	 * Only direct children that are datasets are written. Subfolders and other objects in the
	 * folder are not descended into.
	 */
	private void downFiles(TCComponentFolder folder, String path) throws TCException {
		File file = new File(path);
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}
		AIFComponentContext childs[] = folder.getChildren();
		for (int i = 0; i < childs.length; i++) {
			if (childs[i].getComponent() instanceof TCComponentDataset) {
				TCComponentDataset dataset = (TCComponentDataset) childs[i].getComponent();
				String type = dataset.getProperty("ref_names");
				// ref_names is split on commas without trimming. For "a,b" this makes two calls,
				// getFiles("a", path) and getFiles("b", path).
				String types[] = type.split(",");
				for (int l = 0; l < types.length; l++) {
					// A failed reference is printed and skipped, so the other references and
					// datasets are still written.
					try {
						dataset.getFiles(types[l], path);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Handles a line in three steps: the latest represented-by designs, then the line's own
	 * revision files, then, unless stopped at the top, every child recursively with level + 1.
	 */
	private void downFiles(TCComponentBOMLine line, int level, String pdf_Path, String jt_Path,
			List<TCComponentItemRevision> isDownloads, boolean isDownloadBOM, boolean isDdownloadDiagram)
			throws Exception {
		TCComponentItemRevision rev = line.getItemRevision();
		checkChindren(rev, isDownloads, pdf_Path, jt_Path, isDownloadBOM, isDdownloadDiagram);
		getFiles(rev, pdf_Path, jt_Path, isDownloads, isDdownloadDiagram);
		AIFComponentContext[] contexts = line.getChildren();
		// With isDownloadBOM false the walk stops after the top line (level 0). With it true the
		// full depth is visited.
		if (!isDownloadBOM && level == 0) {
			return;
		}
		for (int i = 0; i < contexts.length; i++) {
			TCComponentBOMLine c_line = (TCComponentBOMLine) contexts[i].getComponent();
			downFiles(c_line, level + 1, pdf_Path, jt_Path, isDownloads, isDownloadBOM, isDdownloadDiagram);
		}
	}

	/**
	 * Visits only the children of the given line, depth first. The caller has already fetched the
	 * top line's own files.
	 */
	private void downFiles(TCComponentBOMLine line, List<TCComponentItemRevision> isDownloads,
			boolean flag_downloadDiagram, boolean flag_CAD, boolean flag_CATIA, boolean flag_PDF,
			List<String> list_paths) throws Exception {

		AIFComponentContext[] contexts = line.getChildren();
		int len = contexts.length;
		for (int i = 0; i < len; i++) {
			TCComponentBOMLine child = (TCComponentBOMLine) contexts[i].getComponent();
			TCComponentItemRevision rev = child.getItemRevision();
			// For each child, its represented-by designs are processed before its own files, and
			// then its subtree.
			checkChindren(rev, isDownloads, flag_downloadDiagram, flag_CAD, flag_CATIA, flag_PDF, list_paths);
			getFiles(rev, isDownloads, flag_downloadDiagram, flag_CAD, flag_CATIA, flag_PDF, list_paths);
			downFiles(child, isDownloads, flag_downloadDiagram, flag_CAD, flag_CATIA, flag_PDF, list_paths);
		}
	}

	/**
	 * Only a represented-by revision that is its item's latest revision is expanded. Its structure
	 * is downloaded in a new locked BOM window with the same options.
	 */
	public void checkChindren(TCComponentItemRevision rev, List<TCComponentItemRevision> isDownloads, String pdf_Path,
			String jt_Path, boolean isDownloadBOM, boolean isDdownloadDiagram) throws Exception {
		TCComponent designs[] = rev.getRelatedComponents("TC_Is_Represented_By");
		for (TCComponent design : designs) {
			TCComponentItemRevision design_rev = (TCComponentItemRevision) design;
			// Older revisions of the design item fail this equality test and are skipped.
			if (design_rev.equals(design_rev.getItem().getLatestItemRevision())) {
				try {
					TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
							.getTypeComponent("BOMWindow");
					TCComponentBOMWindow win = bomWinType.create(null);
					win.lock();
					win.setWindowTopLine(design_rev.getItem(), design_rev, null, null);
					TCComponentBOMLine componentbomline = win.getTopBOMLine();
					this.downFiles(componentbomline, 0, pdf_Path, jt_Path, isDownloads, isDownloadBOM,
							isDdownloadDiagram);
					win.refresh();
					win.close();
				} catch (TCException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Also calls getFiles on the design revision itself, because this downFiles overload visits
	 * only the children of the top line.
	 */
	public void checkChindren(TCComponentItemRevision rev, List<TCComponentItemRevision> isDownloads,
			boolean flag_downloadDiagram, boolean flag_CAD, boolean flag_CATIA, boolean flag_PDF,
			List<String> list_paths) throws Exception {
		TCComponent designs[] = rev.getRelatedComponents("TC_Is_Represented_By");
		for (TCComponent design : designs) {
			TCComponentItemRevision design_rev = (TCComponentItemRevision) design;
			if (design_rev.equals(design_rev.getItem().getLatestItemRevision())) {
				try {
					TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
							.getTypeComponent("BOMWindow");
					TCComponentBOMWindow win = bomWinType.create(null);
					win.lock();
					win.setWindowTopLine(design_rev.getItem(), design_rev, null, null);
					TCComponentBOMLine componentbomline = win.getTopBOMLine();
					getFiles(design_rev, isDownloads, flag_downloadDiagram, flag_CAD, flag_CATIA, flag_PDF, list_paths);
					this.downFiles(componentbomline, isDownloads, flag_downloadDiagram, flag_CAD, flag_CATIA,
							flag_PDF, list_paths);
					win.refresh();
					win.close();
				} catch (TCException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Skips revisions already present in isDownloads. Only IMAN_specification datasets are
	 * fetched, sent by type: ZT2Autocad to CAD, Pro types to CATIA, PDF to PDF. Each type is
	 * written only when its checkbox is set.
	 */
	public void getFiles(TCComponentItemRevision rev, List<TCComponentItemRevision> isDownloads,
			boolean flag_downloadDiagram, boolean flag_CAD, boolean flag_CATIA, boolean flag_PDF,
			List<String> list_paths) throws Exception {
		if (isDownloads.contains(rev)) {
			return;
		}
		// A ZT2_Design3DRevision whose zt2_Diagram is "是" counts as a diagram and is skipped
		// unless diagrams are requested.
		if (!flag_downloadDiagram && rev.getType().equals("ZT2_Design3DRevision")
				&& rev.getProperty("zt2_Diagram").equals("是")) {
			return;
		}

		// When CAD, CATIA and PDF are all off, the revision yields nothing, so the relation is not
		// even queried.
		if (flag_CAD || flag_CATIA || flag_PDF) {
			TCComponent datasets[] = rev.getRelatedComponents("IMAN_specification");
			int len = datasets.length;
			for (int j = 0; j < len; j++) {
				if (datasets[j] instanceof TCComponentDataset) {
					TCComponentDataset dataset = (TCComponentDataset) datasets[j];
					String type = dataset.getType();
					switch (type) {
					case "ZT2Autocad":
						if (flag_CAD) {
							String temp_path = list_paths.get(4);
							String ref_name = dataset.getProperty("ref_names");
							String ref_names[] = ref_name.split(",");
							int len2 = ref_names.length;
							for (int l = 0; l < len2; l++) {
								try {
									File files[] = dataset.getFiles(ref_names[l], temp_path);
									// keep only the .dwg files
									for (File file : files) {
										if (file.exists()) {
											String name = file.getName();
											// The test is case-sensitive, so a file named "a.DWG"
											// does not end with ".dwg" and is deleted.
											if (!name.endsWith(".dwg")) {
												file.delete();
												System.out.println("删除文件");
											}

										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						break;
					case "ProDrw":
					case "ProAsm":
					case "ProPrt":
						if (flag_CATIA) {
							String temp_path = list_paths.get(5);
							String ref_name = dataset.getProperty("ref_names");
							String ref_names[] = ref_name.split(",");
							int len2 = ref_names.length;
							for (int l = 0; l < len2; l++) {
								try {
									System.out.println("下载:" + ref_names[l]);
									dataset.getFiles(ref_names[l], temp_path);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						break;
					// The PDF case falls through into default, which only breaks, so nothing more
					// happens.
					case "PDF":
						if (flag_PDF) {
							String temp_path = list_paths.get(0);
							String ref_name = dataset.getProperty("ref_names");
							String ref_names[] = ref_name.split(",");
							int len2 = ref_names.length;
							for (int l = 0; l < len2; l++) {
								try {
									dataset.getFiles(ref_names[l], temp_path);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Writes PDF specification datasets to pdf_Path and every IMAN_Rendering dataset to else_Path.
	 * The revision is then added to isDownloads, so later visits to it return at once.
	 */
	public void getFiles(TCComponentItemRevision rev, String pdf_Path, String else_Path,
			List<TCComponentItemRevision> isDownloads, boolean isDdownloadDiagram) throws TCException {
		if (isDownloads.contains(rev)) {
			return;
		}
		if (!isDdownloadDiagram && rev.getType().equals("ZT2_Design3DRevision")
				&& rev.getProperty("zt2_Diagram").equals("是")) {
			return;
		}

		TCComponent temps[] = rev.getRelatedComponents("IMAN_Rendering");
		TCComponent comps[] = rev.getRelatedComponents("IMAN_specification");
		rev.getProperty("object_name");
		String m_path = else_Path;

		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof TCComponentDataset) {
				TCComponentDataset dataset = (TCComponentDataset) comps[i];
				String d_type = dataset.getType();
				// The PDF type is matched ignoring case. Other specification types are not
				// written.
				if (d_type.equalsIgnoreCase("PDF")) {
					m_path = pdf_Path;
					String type = dataset.getProperty("ref_names");
					String types[] = type.split(",");
					for (int l = 0; l < types.length; l++) {
						try {
							dataset.getFiles(types[l], m_path);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// Rendering datasets are written whatever their type, and failures are ignored without
		// printing.
		for (int i = 0; i < temps.length; i++) {
			if (temps[i] instanceof TCComponentDataset) {
				TCComponentDataset dataset = (TCComponentDataset) temps[i];
				dataset.getType();
				m_path = else_Path;
				String type = dataset.getProperty("ref_names");
				String types[] = type.split(",");
				for (int l = 0; l < types.length; l++) {
					try {
						dataset.getFiles(types[l], m_path);
					} catch (Exception e) {
					}
				}
			}
		}
		// The revision is recorded only after both loops finish. If a property or relation call
		// throws earlier, it stays unrecorded and is retried on its next visit.
		isDownloads.add(rev);
	}

	/**
	 * Writes every named reference of the dataset into path. A failing reference is ignored and
	 * the remaining ones are still attempted.
	 */
	private void dataserDownload(TCComponentDataset dataset, String path) throws Exception {
		String type = dataset.getType();
		type = dataset.getProperty("ref_names");
		String types[] = type.split(",");
		for (int l = 0; l < types.length; l++) {
			try {
				dataset.getFiles(types[l], path);
			} catch (Exception e) {
			}
		}
	}

}
