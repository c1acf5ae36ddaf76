/*
 * Builds Excel reports about project schedules from Teamcenter data. Each doQuery method reads the
 * optional date range from the dialog, runs a saved query for project items, and reads each
 * project's plan folder for its first schedule and that schedule's tasks; doQuery and doQuery2
 * also read the project's CCP folder. The results become ProjectPlanBean objects, which are sorted
 * by creation date and then project number. A writeExcel method then fills a template workbook,
 * loaded as a class resource next to DesignProc, and saves it under the dialog's output directory.
 * The rowCount computed during collection tells each writer how many styled rows to prepare before
 * it fills cells by row index, so collection and writing must agree on row layout.
 */
package com.ixvedex.chint.sap2.report;

import com.ixvedex.chint.sap2.bean.FileInfoBean;
import com.ixvedex.chint.sap2.bean.ProjectPlanBean;
import com.ixvedex.chint.sap2.bean.SchTaskBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Runs report queries for the dialog: the dialog supplies the date pickers and the output
 * directory, and each doQuery method writes one or more workbooks into that directory.
 */
public class ProjectPlanReportController {
	private AbstractAIFApplication app = null;
	private TCSession session = null;
	/**
	 * Source of the start and end date pickers and of jtf_path, the directory that every output
	 * path is built from.
	 */
	private ProjectPlanReportDialog dialog = null;

	/**
	 * The application's session is cast to TCSession, so app must come from a Teamcenter client
	 * session.
	 */
	public ProjectPlanReportController(AbstractAIFApplication app, ProjectPlanReportDialog dialog) {
		this.app = app;
		this.session = (TCSession) app.getSession();
		this.dialog = dialog;
	}

	/**
	 * Writes the project plan summary for project items that belong to the user's current group
	 * and fall inside the optional creation window. The sheet has one row per schedule task, or a
	 * single row for a project without tasks. rowCount adds up those rows so that writeExcel can
	 * prepare exactly that many styled rows.
	 */
	public void doQuery(TCSession session, MyProgressBarCompent my) throws Exception {
		Date start = dialog.start.getDateViewModel().getDate();
		Date end = dialog.end.getDateViewModel().getDate();
		System.out.println(session.getGroup().getFullName());
		System.out.println("开始:" + start + ";结束:" + end);
		// Either date may be null, which leaves that end of the window open; the run stops only
		// when both dates are set and end comes before start.
		if (end != null && start != null && end.compareTo(start) < 0) {
			MessageBox.post("请选择正确的时间", "", 2);
			return;
		}
		// Query dates use day, unpadded month and year; for example, 5 March 2021 is sent as
		// 05-3-2021.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy");
		Map<String, String> fields = new HashMap<String, String>();
		// Criteria are passed to the general query by their labels; the group criterion is the
		// display name of the session's current group.
		fields.put("类型", "项目零组件");
		fields.put("所有权组", session.getGroup().getProperty("display_name"));
		if (start != null) {
			fields.put("创建时间晚于", sdf.format(start));
		}
		if (end != null) {
			fields.put("创建时间早于", sdf.format(end));
		}
		System.out.println(fields);
		TCComponentContextList coutList = KUtil.query(session, "常规...", fields);
		int size = coutList.getListCount();
		System.out.println("一共查询到" + size + "个项目 ");
		// With no hits, the progress bar is hidden before the message, so the user is not left
		// with a running bar.
		if (size == 0) {
			my.setVisible(false);
			MessageBox.post("未查询到符合条件的项目", "", 2);
			return;
		}
		List<ProjectPlanBean> lists = new ArrayList<ProjectPlanBean>();
		int rowCount = 0;
		StringBuilder build = new StringBuilder();
		for (int i = 0; i < size; i++) {
			TCComponent project = (TCComponent) coutList.get(i).getComponent();
			// Refreshed so the properties read below come from the server rather than from a
			// cached copy.
			project.refresh();
			// Records whether a name has been written yet, so separators go only between names and
			// never before the first.
			boolean flag = false;
			System.out.println(project);
			String zt2_ProjectNo = project.getProperty("zt2_ProjectNo");
			String object_name = project.getProperty("object_name");
			String zt2_WBSNo = project.getProperty("zt2_WBSNo");
			int num = 0;
			TCComponentSchedule sch = null;
			List<SchTaskBean> schtasks = new ArrayList<SchTaskBean>();

			TCComponentFolder ccpFolder = KUtil.getCCPFolderFromProject(project);
			// The builder is shared by all projects and must be cleared here, or one project's
			// names would carry over into the next project's cell.
			build.setLength(0);
			if (ccpFolder != null) {
				AIFComponentContext childs2[] = ccpFolder.getChildren();
				for (int j = 0; j < childs2.length; j++) {
					TCComponent child = (TCComponent) childs2[j].getComponent();
					// Only children of type Part count: the zt2_Quantity of each Part's latest
					// revision is added to num through POIUtil.getIntValue, and the Part's name is
					// collected.
					if (child.getType().equals("Part")) {
						String zt2_Quantity = ((TCComponentItem) child).getLatestItemRevision()
								.getProperty("zt2_Quantity");
						num += POIUtil.getIntValue(zt2_Quantity);
						String ccp_name = child.getProperty("object_name");
						// Duplicates are detected by a substring search of the text built so far;
						// for example, with "AB" already present, a later "A" is not appended, but
						// its quantity has already been added.
						if (build.toString().indexOf(ccp_name) == -1) {
							if (flag) {
								// Names are separated by a semicolon and a newline, so the
								// wrapping cell style shows one name per line.
								build.append(";\n");
							} else {
								flag = true;
							}
							build.append(ccp_name);
						}
					}
				}
			}

			// Only the first schedule found in the plan folder is used; any later ones are
			// ignored.
			TCComponentFolder planFolder = KUtil.getPlanFolderFromProject(project);
			if (planFolder != null) {
				AIFComponentContext childs2[] = planFolder.getChildren();
				for (int j = 0; j < childs2.length; j++) {
					TCComponent child = (TCComponent) childs2[j].getComponent();
					if (child instanceof TCComponentSchedule) {
						sch = (TCComponentSchedule) child;
						break;
					}
				}
			}
			String zt2_ProjectCode = project.getProperty("zt2_ProjectCode");
			System.out.println("时间表对象:" + sch);
			if (sch != null) {
				// Each schedule task becomes one SchTaskBean, with its dates kept as the display
				// strings of the properties.
				TCComponent sch_tasks[] = sch.getAllTasks();
				for (int j = 0; j < sch_tasks.length; j++) {
					String current_name = sch_tasks[j].getProperty("current_name");
					String fnd0state = sch_tasks[j].getProperty("fnd0state");
					String start_date = sch_tasks[j].getProperty("start_date");
					String finish_date = sch_tasks[j].getProperty("finish_date");
					String actual_start_date = sch_tasks[j].getProperty("actual_start_date");
					String actual_finish_date = sch_tasks[j].getProperty("actual_finish_date");

					TCComponent users[] = sch_tasks[j].getRelatedComponents("ResourceAssignment");
					String resourceAssignments = "";
					// Assigned user names are joined with ";" and no trailing separator; for
					// example, three users give "a;b;c", and a task with no assignments gives an
					// empty string.
					for (int k = 0, len = users.length; k < len; k++) {
						String user_name = users[k].getProperty("user_name");
						resourceAssignments += user_name;
						if (k != len - 1) {
							resourceAssignments += ";";
						}
					}
					schtasks.add(new SchTaskBean(current_name, fnd0state, start_date, finish_date, actual_start_date,
							actual_finish_date, resourceAssignments));

				}
			}
			// The creation date is kept only for sorting; the comparator below needs it to be
			// non-null on every bean.
			Date creation_date = (Date) project.getDateProperty("creation_date");
			ProjectPlanBean bean = new ProjectPlanBean(zt2_ProjectNo, object_name, zt2_WBSNo, schtasks);
			bean.setCreation_date(creation_date);
			bean.setNum(num);
			bean.setZt2_ProjectCode(zt2_ProjectCode);
			bean.setCpxh(build.toString());
			// A project with no tasks still takes one row for its project cells; for example,
			// projects with 3 tasks and with 0 tasks give a rowCount of 4.
			if (bean.getTasks().size() == 0) {
				rowCount = rowCount + 1;
			} else {
				rowCount = rowCount + bean.getTasks().size();
			}
			lists.add(bean);
		}

		// Sorts by creation date, earliest first, and breaks ties by the lexical order of the
		// project number strings.
		Collections.sort(lists, new Comparator<ProjectPlanBean>() {
			@Override
			public int compare(ProjectPlanBean o1, ProjectPlanBean o2) {
				if (o1.getCreation_date().compareTo(o2.getCreation_date()) == 0) {
					return o1.getZt2_ProjectNo().compareTo(o2.getZt2_ProjectNo());
				}
				return o1.getCreation_date().compareTo(o2.getCreation_date());
			}
		});

		System.out.println(lists);
		// The report always has the same file name in the chosen directory, and any earlier copy
		// is deleted before it is written again.
		String path = dialog.jtf_path.getText() + File.separator + "项目计划汇总表.xlsx";
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		writeExcel(path, lists, rowCount);
		my.setVisible(false);
		System.out.println("报表成功生成,位置-->" + path);
		MessageBox.post("报表成功生成,位置-->" + path, "", 2);

	}

	/**
	 * Fills the first sheet of the summary template, leaving row 0 to the template header. Columns
	 * 0–5 hold the project fields once per project and are merged down across the project's task
	 * rows; columns 6–12 hold one task per row. rowCount must be at least the number of rows
	 * written, because cells are reached with getRow and getCell without null checks.
	 */
	public static void writeExcel(String path, List<ProjectPlanBean> lists, int rowCount) {
		try {
			// The template is read from the classpath, relative to DesignProc's package.
			InputStream fis = DesignProc.class.getResourceAsStream("项目计划汇总表.xlsx");
			if (fis != null) {
				System.out.println("读取到模板文件");
			}
			XSSFWorkbook workBook = new XSSFWorkbook(fis);
			if (workBook != null) {
				XSSFSheet sheet = workBook.getSheetAt(0);
				XSSFCellStyle style = null;
				XSSFRow row = null;
				// One centred, thin-bordered, wrapping style is created and shared by every
				// prepared cell rather than creating a style per cell.
				if (style == null) {
					style = workBook.createCellStyle();
					System.out.println("创建样式");
					style.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
					style.setAlignment(XSSFCellStyle.ALIGN_CENTER);
					style.setBorderTop(XSSFCellStyle.BORDER_THIN);
					style.setBorderBottom(XSSFCellStyle.BORDER_THIN);
					style.setBorderLeft(XSSFCellStyle.BORDER_THIN);
					style.setBorderRight(XSSFCellStyle.BORDER_THIN);
					style.setWrapText(true);
				}
				System.out.println("一共:" + rowCount + "行");
				XSSFRow newRow = null;
				XSSFCell newCell = null;
				// Prepares rows 1 through rowCount+1 with 13 styled cells each (columns 0–12).
				// Rows and cells that already exist in the template are reused, and every later
				// setCellValue call relies on these cells being present.
				for (int i = 0; i < rowCount + 1; i++) {
					newRow = sheet.getRow(i + 1) == null ? sheet.createRow(i + 1) : sheet.getRow(i + 1);
					for (int j = 0; j < 13; j++) {
						newCell = newRow.getCell(j) == null ? newRow.createCell(j) : newRow.getCell(j);
						newCell.setCellStyle(style);
					}
				}
				// index is the next sheet row to fill; it advances once per task, and once per
				// project that has no tasks.
				int index = 1;
				int len = lists.size();
				for (int i = 0; i < len; i++) {
					ProjectPlanBean bean = lists.get(i);
					List<SchTaskBean> schs = bean.getTasks();
					int size = schs.size();
					// For example, a project with 4 tasks that starts at row 7 merges rows 7–10 in
					// columns 0–5; with a single task rowMax equals rowMin and nothing is merged.
					int rowMin = index, rowMax = index;
					if (size > 0) {
						rowMax = index + size - 1;
					}
					if (rowMax > rowMin) {
						System.out.println("合并:" + rowMin + "~" + rowMax);
						POIUtil.mergedRegion(sheet, rowMin, rowMax, 0, 0);
						POIUtil.mergedRegion(sheet, rowMin, rowMax, 1, 1);
						POIUtil.mergedRegion(sheet, rowMin, rowMax, 2, 2);
						POIUtil.mergedRegion(sheet, rowMin, rowMax, 3, 3);
						POIUtil.mergedRegion(sheet, rowMin, rowMax, 4, 4);
						POIUtil.mergedRegion(sheet, rowMin, rowMax, 5, 5);
					} else if (size == 0) {
						// With no tasks, the task loop below does not advance index, so that
						// project's single row is stepped past here.
						index++;
					}
					System.out.println(rowMin + "--is null:" + (sheet.getRow(rowMin) == null));
					// Project fields go only into the first row of the block; the merged region
					// then shows them across every task row.
					sheet.getRow(rowMin).getCell(0).setCellValue(bean.getZt2_ProjectNo());
					sheet.getRow(rowMin).getCell(1).setCellValue(bean.getObject_name());
					sheet.getRow(rowMin).getCell(2).setCellValue(bean.getZt2_WBSNo());
					sheet.getRow(rowMin).getCell(3).setCellValue(bean.getZt2_ProjectCode());
					sheet.getRow(rowMin).getCell(4).setCellValue(bean.getCpxh());
					sheet.getRow(rowMin).getCell(5).setCellValue(bean.getNum());
					// Task columns begin one past this offset, at column 6, and end at column 12.
					int start_index = 5;
					for (int j = 0; j < size; j++) {
						SchTaskBean sch = schs.get(j);
						row = sheet.getRow(index);
						row.getCell(start_index + 1).setCellValue(sch.getCurrent_name());
						row.getCell(start_index + 2).setCellValue(sch.getFnd0state());
						row.getCell(start_index + 3).setCellValue(sch.getStart_date());
						row.getCell(start_index + 4).setCellValue(sch.getFinish_date());
						row.getCell(start_index + 5).setCellValue(sch.getActual_start_date());
						row.getCell(start_index + 6).setCellValue(sch.getActual_finish_date());
						row.getCell(start_index + 7).setCellValue(sch.getResourceAssignments());
						index++;
					}
				}
				System.out.println("index:" + index);
			}
			// The output file is written only after all cells are filled. Streams are closed only
			// on success; I/O errors are printed and passed on, so the caller reports the failure.
			OutputStream fos = new FileOutputStream(path);
			workBook.write(fos);
			fos.flush();
			fos.close();
			fis.close();
			System.out.println("数据插入结束");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Looks up one project number through the project query and keeps only the five named design
	 * tasks. It attaches PDF file details to each task and writes two workbooks: a task timetable
	 * and a file list. The children of each project's CCP folder are stored in pro_ccps, so both
	 * writers can repeat the project's task rows for every child component.
	 */
	public void doQuery2(TCSession session, MyProgressBarCompent my, String projectNo) throws Exception {
		// Bypass is switched on for the whole run. Every return path below switches it off again,
		// including the two early returns and an exception thrown partway through.
		KUtil.setByPass(true);
		try {
		Date start = dialog.start.getDateViewModel().getDate();
		Date end = dialog.end.getDateViewModel().getDate();
		System.out.println(session.getGroup().getFullName());
		System.out.println("开始:" + start + ";结束:" + end);
		if (end != null && start != null && end.compareTo(start) < 0) {
			KUtil.setByPass(false);
			MessageBox.post("请选择正确的时间", "", 2);
			return;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy");
		Map<String, String> fields = new HashMap<String, String>();
		// The group ID chooses the group-specific branches: the th code, the file lookup rules in
		// getFile, the task renaming and the product line.
		String groupID = SAPUtil.getGroupID(session);
		// Unlike doQuery, this query filters by project number and not by owning group.
		fields.put("项目编号", projectNo);
		if (start != null) {
			fields.put("创建时间晚于", sdf.format(start));
		}
		if (end != null) {
			fields.put("创建时间早于", sdf.format(end));
		}
		System.out.println(fields);
		TCComponentContextList coutList = KUtil.query(session, "查询项目", fields);
		int size = coutList.getListCount();
		System.out.println("一共查询到" + size + "个项目 ");
		if (size == 0) {
			my.setVisible(false);
			KUtil.setByPass(false);
			MessageBox.post("未查询到符合条件的项目", "", 2);
			return;
		}

		List<ProjectPlanBean> lists = new ArrayList<ProjectPlanBean>();
		int rowCount = 0;
		Map<ProjectPlanBean, List<TCComponent>> pro_ccps = new HashMap<ProjectPlanBean, List<TCComponent>>();
		// The task names that are kept; the same list is passed to sortTasks to order each
		// project's tasks.
		List<String> values = new ArrayList<>(6);
		values.add("电磁设计");
		values.add("总装设计");
		values.add("一次设计");
		values.add("二次设计");
		values.add("结构设计");
		StringBuilder build = new StringBuilder();
		for (int i = 0; i < size; i++) {
			List<TCComponent> ccps = new ArrayList<TCComponent>();
			TCComponent project = (TCComponent) coutList.get(i).getComponent();
			// th holds the four characters after the first hyphen of the referencing project
			// folder's name; for example, "P-1234-x" gives "1234". getFile uses th to build item
			// IDs.
			String th = "";
			build.setLength(0);
			boolean flag = false;
			if (groupID.equals("M005")) {
				// Scans the objects that reference the project and takes the first one whose type
				// is ZT2_ProjectFolder.
				AIFComponentContext contexts[] = project.whereReferencedByTypeRelation(null, null);
				TCComponent projectCon = null;
				for (AIFComponentContext context : contexts) {
					if (context.getComponent().getType().equals("ZT2_ProjectFolder")) {
						projectCon = (TCComponent) context.getComponent();
						break;
					}
				}
				if (projectCon != null) {
					String con_name = projectCon.getProperty("object_name");
					projectCon.getProperty("object_string");
					int index = con_name.indexOf("-");
					if (index != -1) {
						th = con_name.substring(index + 1, index + 5);
					}
				}
			}

			System.out.println(project);
			String zt2_ProjectNo = project.getProperty("zt2_ProjectNo");
			// Projects without a project number are skipped entirely: they add no rows and get no
			// pro_ccps entry.
			if (KUtil.isEmpty(zt2_ProjectNo))
				continue;
			String object_name = project.getProperty("object_name");
			String zt2_WBSNo = project.getProperty("zt2_WBSNo");
			int num = 0;
			TCComponentSchedule sch = null;
			List<SchTaskBean> schtasks = new ArrayList<SchTaskBean>();

			TCComponentFolder ccpFolder = KUtil.getCCPFolderFromProject(project);
			TCComponentFolder xmzxFolder = KUtil.getXMZXFolderFromProject(project);
			String zt2_ProjectCode = project.getProperty("zt2_ProjectCode");
			if (ccpFolder != null) {
				AIFComponentContext childs2[] = ccpFolder.getChildren();
				for (int j = 0; j < childs2.length; j++) {
					TCComponent child = (TCComponent) childs2[j].getComponent();
					// Every child is recorded, not only Parts; both writers later cast each
					// recorded child to TCComponentItem to read its latest revision.
					ccps.add(child);
					if (child.getType().equals("Part")) {
						String zt2_Quantity = ((TCComponentItem) child).getLatestItemRevision()
								.getProperty("zt2_Quantity");
						String ccp_name = child.getProperty("object_name");
						if (build.toString().indexOf(ccp_name) == -1) {
							if (flag) {
								// Here names are separated by a bare semicolon, unlike the
								// semicolon and newline used in doQuery.
								build.append(";");
							} else {
								flag = true;
							}
							build.append(ccp_name);
						}
						// The quantity is added for every Part, whether or not its name was
						// appended.
						num += POIUtil.getIntValue(zt2_Quantity);
					}
				}
			}

			TCComponentFolder planFolder = KUtil.getPlanFolderFromProject(project);
			if (planFolder != null) {
				// The folder and the schedule are refreshed so that newly attached schedules and
				// task changes are seen.
				planFolder.refresh();
				AIFComponentContext childs2[] = planFolder.getChildren();
				for (int j = 0; j < childs2.length; j++) {
					TCComponent child = (TCComponent) childs2[j].getComponent();
					if (child instanceof TCComponentSchedule) {
						sch = (TCComponentSchedule) child;
						break;
					}
				}
			}
			System.out.println("时间表对象:" + sch);

			if (sch != null) {
				sch.refresh();
				TCComponent sch_tasks[] = sch.getAllTasks();
				for (int j = 0; j < sch_tasks.length; j++) {
					String current_name = sch_tasks[j].getProperty("current_name");
					// Tasks whose names are not in values are dropped, so neither workbook
					// contains any other task.
					if (!KUtil.inArray(current_name, values)) {
						continue;
					}

					String fnd0state = sch_tasks[j].getProperty("fnd0state");
					String start_date = sch_tasks[j].getProperty("start_date");
					String finish_date = sch_tasks[j].getProperty("finish_date");
					String actual_start_date = sch_tasks[j].getProperty("actual_start_date");
					String actual_finish_date = sch_tasks[j].getProperty("actual_finish_date");

					TCComponent users[] = sch_tasks[j].getRelatedComponents("ResourceAssignment");
					String resourceAssignments = "";
					for (int k = 0, len = users.length; k < len; k++) {
						String user_name = users[k].getProperty("user_name");
						resourceAssignments += user_name;
						if (k != len - 1) {
							resourceAssignments += ";";
						}
					}
					schtasks.add(new SchTaskBean(current_name, fnd0state, start_date, finish_date, actual_start_date,
							actual_finish_date, resourceAssignments));
				}
			}
			/*
			 * 查询资料
			 */
			if (xmzxFolder != null) {
				// Caches lookups within one project: a second task with the same name reuses the
				// first result instead of querying again.
				Map<String, List<FileInfoBean>> fileInfoMap = new HashMap<>();
				for (SchTaskBean schBean : schtasks) {
					String taskName = schBean.getCurrent_name();
					if (fileInfoMap.containsKey(taskName)) {
						schBean.getFile().addAll(fileInfoMap.get(taskName));
						continue;
					}
					// getFile runs before the renaming below, so file lookups always use the
					// original task names.
					List<FileInfoBean> files = getFile(taskName, session, groupID, th, xmzxFolder);
					fileInfoMap.put(taskName, files);
					schBean.getFile().addAll(files);
				}
			}
			Date creation_date = (Date) project.getDateProperty("creation_date");
			ProjectPlanBean bean = new ProjectPlanBean(zt2_ProjectNo, object_name, zt2_WBSNo, schtasks);
			// Ordering by values happens before the M005 renaming, so the order follows the
			// original names.
			bean.sortTasks(values);
			bean.setCreation_date(creation_date);
			bean.setNum(num);
			bean.setZt2_ProjectCode(zt2_ProjectCode);
			bean.setCpxh(build.toString());
			int index = 0;
			if (bean.getTasks().size() == 0) {
				index = 1;
			} else {
				index = bean.getTasks().size();
			}
			// For M005, the renamed tasks appear under the new names in the timetable sheet, while
			// their files were found under the original names.
			if (groupID.equals("M005")) {
				for (SchTaskBean bean2 : schtasks) {
					String taskName = bean2.getCurrent_name();
					if (taskName.contains("总装设计")) {
						bean2.setCurrent_name("结构设计");
					} else if (taskName.contains("二次设计")) {
						bean2.setCurrent_name("二次控制设计");
					}
				}
				// Each group gets a fixed product line code, which is written in column 0 of the
				// timetable; other groups do not set it here.
				bean.setProductLine("101");
			} else if (groupID.equals("M034")) {
				bean.setProductLine("118");
			}

			// Rows are tasks times child components, with zero of either counted as one; for
			// example, 2 tasks and 3 components give 6 rows, and 2 tasks with no components give
			// 2.
			rowCount = rowCount + index * (ccps.size() == 0 ? 1 : ccps.size());
			lists.add(bean);
			// Keyed by the bean instance; the writers look entries up with the same instances
			// taken from lists.
			pro_ccps.put(bean, ccps);
		}

		Collections.sort(lists, new Comparator<ProjectPlanBean>() {
			@Override
			public int compare(ProjectPlanBean o1, ProjectPlanBean o2) {
				if (o1.getCreation_date().compareTo(o2.getCreation_date()) == 0) {
					return o1.getZt2_ProjectNo().compareTo(o2.getZt2_ProjectNo());
				}
				return o1.getCreation_date().compareTo(o2.getCreation_date());
			}
		});

		System.out.println(lists);
		String path1 = dialog.jtf_path.getText() + File.separator + "项目时间表任务.xlsx";
		File file = new File(path1);
		if (file.exists()) {
			file.delete();
		}
		// Both workbooks are given the same rowCount to prepare their styled rows.
		writeExcel2(path1, lists, rowCount, pro_ccps);

		String path2 = dialog.jtf_path.getText() + File.separator + "项目文件.xlsx";
		File file2 = new File(path2);
		if (file2.exists()) {
			file2.delete();
		}
		writeExcel3(path2, lists, rowCount, pro_ccps);
		my.setVisible(false);
		System.out.println("报表成功生成,位置-->" + path1 + ";" + path2);
		KUtil.setByPass(false);
		MessageBox.post("报表成功生成,位置-->" + path1 + ";" + path2, "", 2);
		} finally {
			KUtil.setByPass(false);
		}
	}

	/**
	 * Writes the task timetable: one row per task for each child component of the project, or one
	 * row per task when the project has no components. Projects with no tasks are skipped. Column
	 * 9 holds the material number of the component's latest revision, or stays empty.
	 */
	public void writeExcel2(String path, List<ProjectPlanBean> lists, int rowCount,
			Map<ProjectPlanBean, List<TCComponent>> pro_ccps) throws Exception {
		try {
			InputStream fis = DesignProc.class.getResourceAsStream("时间表任务.xlsx");
			if (fis != null) {
				System.out.println("读取到模板文件");
			}
			XSSFWorkbook workBook = new XSSFWorkbook(fis);
			if (workBook != null) {
				XSSFSheet sheet = workBook.getSheetAt(0);
				XSSFCellStyle style = null;
				if (style == null) {
					style = workBook.createCellStyle();
					System.out.println("创建样式");
					style.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
					style.setAlignment(XSSFCellStyle.ALIGN_CENTER);
					style.setBorderTop(XSSFCellStyle.BORDER_THIN);
					style.setBorderBottom(XSSFCellStyle.BORDER_THIN);
					style.setBorderLeft(XSSFCellStyle.BORDER_THIN);
					style.setBorderRight(XSSFCellStyle.BORDER_THIN);
					style.setWrapText(true);
				}
				System.out.println("一共:" + rowCount + "行");
				XSSFRow newRow = null;
				XSSFCell newCell = null;
				for (int i = 0; i < rowCount; i++) {
					newRow = sheet.getRow(i + 1) == null ? sheet.createRow(i + 1) : sheet.getRow(i + 1);
					for (int j = 0; j < 13; j++) {
						newCell = newRow.getCell(j) == null ? newRow.createCell(j) : newRow.getCell(j);
						newCell.setCellStyle(style);
					}
				}

				/*
				 * 开始写入
				 */
				List<String> status = new ArrayList<String>();
				status.add("未开始");
				status.add("进行中");
				status.add("完成");
				int index = 1;
				int len = lists.size();
				for (int i = 0; i < len; i++) {
					ProjectPlanBean bean = lists.get(i);
					List<SchTaskBean> schs = bean.getTasks();
					List<TCComponent> ccps = pro_ccps.get(bean);
					if (schs.size() == 0)
						continue;
					if (ccps.size() > 0) {// 有零组件的情况
						for (TCComponent ccpItem : ccps) {
							// The material number is read once per component and repeated on each
							// of that component's task rows.
							TCComponentItemRevision rev = ((TCComponentItem) ccpItem).getLatestItemRevision();
							String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
							for (int k = 0; k < schs.size(); k++) {
								SchTaskBean schBean = schs.get(k);
								sheet.getRow(index).getCell(0).setCellValue(bean.getProductLine());
								sheet.getRow(index).getCell(1).setCellValue(schBean.getSatus(status));
								// Column 2 is always "1"; column 3 is the task's 1-based position
								// within its project, so the third task gets 3, and numbering
								// restarts for each component.
								sheet.getRow(index).getCell(2).setCellValue("1");
								sheet.getRow(index).getCell(3).setCellValue(k + 1);
								// Finish dates are converted by changeDate, so empty or
								// unparseable values are written as empty strings.
								sheet.getRow(index).getCell(4).setCellValue(changeDate(schBean.getFinish_date()));
								sheet.getRow(index).getCell(5)
										.setCellValue(changeDate(schBean.getActual_finish_date()));
								sheet.getRow(index).getCell(6).setCellValue(schBean.getResourceAssignments());
								sheet.getRow(index).getCell(7).setCellValue(schBean.getCurrent_name());
								sheet.getRow(index).getCell(8).setCellValue(bean.getZt2_ProjectNo());
								sheet.getRow(index).getCell(9).setCellValue(zt2_MaterialNo);
								index++;
							}
						}
					} else {// 没有零组件的情况
						for (int k = 0; k < schs.size(); k++) {
							SchTaskBean schBean = schs.get(k);
							sheet.getRow(index).getCell(0).setCellValue(bean.getProductLine());
							sheet.getRow(index).getCell(1).setCellValue(schBean.getSatus(status));
							sheet.getRow(index).getCell(2).setCellValue("1");
							sheet.getRow(index).getCell(3).setCellValue(k + 1);
							sheet.getRow(index).getCell(4).setCellValue(changeDate(schBean.getFinish_date()));
							sheet.getRow(index).getCell(5).setCellValue(changeDate(schBean.getActual_finish_date()));
							sheet.getRow(index).getCell(6).setCellValue(schBean.getResourceAssignments());
							sheet.getRow(index).getCell(7).setCellValue(schBean.getCurrent_name());
							sheet.getRow(index).getCell(8).setCellValue(bean.getZt2_ProjectNo());
							sheet.getRow(index).getCell(9).setCellValue("");
							index++;
						}
					}
				}
				System.out.println("index:" + index);
			}
			OutputStream fos = new FileOutputStream(path);
			workBook.write(fos);
			fos.flush();
			fos.close();
			fis.close();
			System.out.println("数据插入结束");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Writes the file list: one row per PDF, for each task of each child component of the project.
	 * Projects without components or without tasks add nothing. File counts are not part of
	 * rowCount, so rows past the prepared range are created as they are needed.
	 */
	public void writeExcel3(String path, List<ProjectPlanBean> lists, int rowCount,
			Map<ProjectPlanBean, List<TCComponent>> pro_ccps) throws Exception {
		try {
			InputStream fis = DesignProc.class.getResourceAsStream("文件清单.xlsx");
			if (fis != null) {
				System.out.println("读取到模板文件");
			}
			XSSFWorkbook workBook = new XSSFWorkbook(fis);
			if (workBook != null) {
				XSSFSheet sheet = workBook.getSheetAt(0);
				XSSFCellStyle style = null;
				if (style == null) {
					style = workBook.createCellStyle();
					System.out.println("创建样式");
					style.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
					style.setAlignment(XSSFCellStyle.ALIGN_CENTER);
					style.setBorderTop(XSSFCellStyle.BORDER_THIN);
					style.setBorderBottom(XSSFCellStyle.BORDER_THIN);
					style.setBorderLeft(XSSFCellStyle.BORDER_THIN);
					style.setBorderRight(XSSFCellStyle.BORDER_THIN);
					style.setWrapText(true);
				}
				System.out.println("一共:" + rowCount + "行");
				XSSFRow newRow = null;
				XSSFCell newCell = null;
				for (int i = 0; i < rowCount; i++) {
					newRow = sheet.getRow(i + 1) == null ? sheet.createRow(i + 1) : sheet.getRow(i + 1);
					for (int j = 0; j < 13; j++) {
						newCell = newRow.getCell(j) == null ? newRow.createCell(j) : newRow.getCell(j);
						newCell.setCellStyle(style);
					}
				}

				/*
				 * 开始写入
				 */
				int index = 1;
				int len = lists.size();
				for (int i = 0; i < len; i++) {
					ProjectPlanBean bean = lists.get(i);
					List<SchTaskBean> schs = bean.getTasks();
					List<TCComponent> ccps = pro_ccps.get(bean);
					if (ccps == null || ccps.size() == 0 || schs.size() == 0)
						continue;
					for (TCComponent ccpItem : ccps) {
						TCComponentItemRevision rev = ((TCComponentItem) ccpItem).getLatestItemRevision();
						String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
						for (SchTaskBean schBean : schs) {
							List<FileInfoBean> files = schBean.getFile();
							for (FileInfoBean fileBean : files) {
								XSSFRow row = sheet.getRow(index);
								// Rows created here get only the five styled cells that this sheet
								// fills, columns 0–4.
								if (row == null) {
									row = sheet.createRow(index);
									for (int j = 0; j < 5; j++) {
										XSSFCell cell = row.getCell(j) == null ? row.createCell(j) : row.getCell(j);
										cell.setCellStyle(style);
									}
								}
								row.getCell(0).setCellValue(fileBean.getName());
								row.getCell(1).setCellValue(fileBean.getId());
								row.getCell(2).setCellValue(bean.getZt2_ProjectNo());
								row.getCell(3).setCellValue(zt2_MaterialNo);
								row.getCell(4).setCellValue(schBean.getCurrent_name());
								index++;
							}
						}
					}
				}
				System.out.println("index:" + index);
			}
			OutputStream fos = new FileOutputStream(path);
			workBook.write(fos);
			fos.flush();
			fos.close();
			fis.close();
			System.out.println("数据插入结束");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * yyyy-MM-dd HH:mm 格式化为 yyyy-MM-dd HH:mm:ss
	 * 
	 * @param str
	 * @return
	 */
	public static String changeDate(String str) {
		// Empty input and text that does not parse both give an empty string; for example,
		// "2021-03-05 14:30" becomes "2021-03-05 14:30:00".
		if (!KUtil.isEmpty(str)) {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				Date date = sf.parse(str);
				SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				return sf2.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * 查询资料
	 * 
	 * @param taskName
	 * @return
	 * @throws Exception
	 */
	public static List<FileInfoBean> getFile(String taskName, TCSession session, String groupName, String th,
			TCComponentFolder folder) throws Exception {
		// Collects PDF file details for one task name. For M034, every task except "结构设计" is
		// looked up by scanning folders. For M005, "总装设计" queries a single item ID built from th
		// and returns without scanning folders, and "二次设计" queries nine item IDs and then also
		// scans folders. Every other group gets an empty list.
		List<FileInfoBean> res = new ArrayList<FileInfoBean>();
		if (taskName == null || "".equals(taskName)) {
			return res;
		}
		// Set only in the "总装设计" branch; it makes the method return before the folder scan.
		boolean flag = false;
		Map<String, String> fields = new HashMap<>();
		if (groupName.equals("M034")) {
			if (taskName.equals("结构设计")) {
				return res;
			}
		} else {
			if (!groupName.equals("M005")) {
				return res;
			}
			if (taskName.equals("总装设计")) {// 直接按零组件 ID 查询零组件
				// The item ID is a fixed prefix, a hyphen and the th code taken from the project
				// folder name.
				String id = "1ZDB300000P-" + th;
				fields.clear();
				fields.put("零组件 ID", id);
				TCComponentContextList items = KUtil.query(session, "零组件 ID", fields);
				List<FileInfoBean> beans;
				// Only the first query hit is used, and its PDFs are collected through getPDF.
				if (items != null && items.getListCount() > 0) {
					beans = getPDF((TCComponentItem) items.get(0).getComponent());
					if (beans.size() > 0) {
						res.addAll(beans);
					}
				}
				flag = true;
			} else if (taskName.equals("二次设计")) {
				String[] design_ids = { "1ZDB107001D", "1ZDB205000P", "1ZDB207100P", "1ZDB207200W", "1ZDB207300W",
						"1ZDB300000Y", "1ZDB207300P", "1ZDB207200P", "1ZDB207000P" };
				// Each ID is queried in turn; an ID with no hit adds nothing and does not stop the
				// loop.
				for (String id : design_ids) {
					String item_id = id + "-" + th;
					fields.clear();
					fields.put("零组件 ID", item_id);
					TCComponentContextList items = KUtil.query(session, "零组件 ID", fields);
					List<FileInfoBean> beans;
					if (items != null && items.getListCount() > 0) {
						beans = getPDF((TCComponentItem) (items.get(0).getComponent()));
						if (beans.size() > 0) {
							res.addAll(beans);
						}
					}
				}
			} else if (taskName.equals("电磁设计")) {
			}
		}
		if (flag)
			return res;
		// The folder scan looks at direct subfolders whose names contain the task name, then
		// examines each subfolder's contents.
		AIFComponentContext childs[] = folder.getChildren();
		if (childs == null || childs.length == 0) {
			return res;
		}
		List<TCComponentFolder> projPlan = new ArrayList<>();
		for (int i = 0; i < childs.length; i++) {
			String cName = childs[i].getComponent().getProperty("object_name");
			if (cName.contains(taskName) && childs[i].getComponent() instanceof TCComponentFolder) {
				projPlan.add((TCComponentFolder) childs[i].getComponent());
			}
		}
		int size = projPlan.size();
		if (size == 0)
			return res;
		for (int k = 0; k < size; k++) {
			TCComponentFolder projPlanFolder = projPlan.get(k);
			AIFComponentContext contents[] = projPlanFolder.getChildren();
			for (int i = 0; i < contents.length; i++) {
				if (contents[i] == null)
					continue;
				// object_string is read so that M034 can tell design objects apart by the text in
				// their display string.
				String cName = contents[i].getComponent().getProperty("object_string");// 取对象名称，用以区分一次二次
				String cType = contents[i].getComponent().getType();
				List<FileInfoBean> beans;
				// For M005, every item in a matching subfolder contributes its PDFs; getPDF then
				// keeps only revisions of type ZT2_Design3DRevision.
				if (groupName.equals("M005")) {// 变压器
					if (contents[i].getComponent() instanceof TCComponentItem) {
						beans = getPDF((TCComponentItem) contents[i].getComponent());
						if (beans.size() > 0) {
							res.addAll(beans);
						}
					}
				} else if (groupName.equals("M034")) {// 中压
					String desgign = "";
					if (taskName.equals("二次设计")) {
						desgign = "二次";
					} else if (taskName.equals("一次设计")) {
						desgign = "一次";
					}
					// For M034, only ZT2_Design3D objects are considered, and they are filtered by
					// whether their display string contains the design label for the task.
					if (!cType.equals("ZT2_Design3D"))
						continue;
					if (cName.contains(desgign)) {
						beans = getPDF((TCComponentItem) contents[i].getComponent());
						if (beans.size() > 0) {
							res.addAll(beans);
						}
					}
				}
			}
		}
		return res;
	}

	/**
	 * 根据零组件最新版本，查询其中的PDF数据集
	 * 
	 * @param item
	 * @return
	 * @throws Exception
	 */
	public static List<FileInfoBean> getPDF(TCComponentItem item) throws Exception {
		// Searches only the latest revision and returns nothing unless that revision's type is
		// ZT2_Design3DRevision. PDF datasets related by IMAN_specification come first, then those
		// related by TC_Attaches, and datasets with an empty name are skipped. A dataset related
		// both ways is listed twice.
		TCComponentItemRevision revision = item.getLatestItemRevision();
		List<FileInfoBean> res = new ArrayList<FileInfoBean>();
		if (!revision.getType().equals("ZT2_Design3DRevision")) {
			return res;
		}
		TCComponent specs[] = revision.getRelatedComponents("IMAN_specification");
		TCComponent attaches[] = revision.getRelatedComponents("TC_Attaches");
		for (int j = 0; j < specs.length; j++) {
			if (specs[j] instanceof TCComponentDataset) {
				TCComponentDataset dataset = (TCComponentDataset) specs[j];
				if (dataset.getType().equals("PDF")) {
					String fileName = dataset.getProperty("object_name");
					if (fileName != null && !"".equals(fileName)) {
						res.add(new FileInfoBean(dataset.getUid(), fileName));
					}

				}
			}
		}

		for (int j = 0; j < attaches.length; j++) {
			if (attaches[j] instanceof TCComponentDataset) {
				TCComponentDataset dataset = (TCComponentDataset) attaches[j];
				if (dataset.getType().equals("PDF")) {
					String fileName = dataset.getProperty("object_name");
					if (fileName != null && !"".equals(fileName)) {
						res.add(new FileInfoBean(dataset.getUid(), fileName));
					}

				}
			}
		}
		return res;
	}

	/**
	 * Writes a timetable for the current group's project items in the date window, with one row
	 * per project that keeps at least one of the named design tasks. Unlike doQuery2, it does not
	 * read the CCP folder and does not look up files. The workbook file name depends on the group.
	 */
	public void doQuery3(TCSession session, MyProgressBarCompent my, String projectNo) throws Exception {
		KUtil.setByPass(true);
		Date start = dialog.start.getDateViewModel().getDate();
		Date end = dialog.end.getDateViewModel().getDate();
		System.out.println(session.getGroup().getFullName());
		System.out.println("开始:" + start + ";结束:" + end);
		if (end != null && start != null && end.compareTo(start) < 0) {
			KUtil.setByPass(false);
			MessageBox.post("请选择正确的时间", "", 2);
			return;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy");
		Map<String, String> fields = new HashMap<String, String>();
		String groupID = SAPUtil.getGroupID(session);
		fields.put("类型", "项目零组件");
		fields.put("所有权组", session.getGroup().getProperty("display_name"));
		if (start != null) {
			fields.put("创建时间晚于", sdf.format(start));
		}
		if (end != null) {
			fields.put("创建时间早于", sdf.format(end));
		}
		System.out.println(fields);
		// The progress bar passed in is replaced by a new one, and only this new bar is hidden at
		// the end.
		my = new MyProgressBarCompent("", "正在读取项目信息......");
		TCComponentContextList coutList = KUtil.query(session, "常规...", fields);
		int size = coutList.getListCount();
		System.out.println("一共查询到" + size + "个项目 ");
		if (size == 0) {
			my.setVisible(false);
			KUtil.setByPass(false);
			MessageBox.post("未查询到符合条件的项目", "", 2);
			return;
		}

		List<ProjectPlanBean> lists = new ArrayList<ProjectPlanBean>();
		int rowCount = 0;
		Map<ProjectPlanBean, List<TCComponent>> pro_ccps = new HashMap<ProjectPlanBean, List<TCComponent>>();
		List<String> values = new ArrayList<>(6);
		values.add("电磁设计");
		values.add("总装设计");
		values.add("一次设计");
		values.add("二次设计");
		values.add("结构设计");
		final Date min_date = new Date(2020, 6, 30);
		for (int i = 0; i < size; i++) {
			List<TCComponent> ccps = new ArrayList<TCComponent>();
			TCComponent project = (TCComponent) coutList.get(i).getComponent();
			if (groupID.equals("M005")) {
				AIFComponentContext contexts[] = project.whereReferencedByTypeRelation(null, null);
				TCComponent projectCon = null;
				for (AIFComponentContext context : contexts) {
					if (context.getComponent().getType().equals("ZT2_ProjectFolder")) {
						projectCon = (TCComponent) context.getComponent();
						break;
					}
				}
				if (projectCon != null) {
					String con_name = projectCon.getProperty("object_name");
					projectCon.getProperty("object_string");
					int index = con_name.indexOf("-");
					if (index != -1) {
						con_name.substring(index + 1, index + 5);
					}
				}
			}

			System.out.println(project);
			String zt2_ProjectNo = project.getProperty("zt2_ProjectNo");
			if (KUtil.isEmpty(zt2_ProjectNo))
				continue;
			String object_name = project.getProperty("object_name");
			String zt2_WBSNo = project.getProperty("zt2_WBSNo");
			int num = 0;
			TCComponentSchedule sch = null;
			List<SchTaskBean> schtasks = new ArrayList<SchTaskBean>();

			TCComponentFolder planFolder = KUtil.getPlanFolderFromProject(project);
			if (planFolder != null) {
				planFolder.refresh();
				AIFComponentContext childs2[] = planFolder.getChildren();
				for (int j = 0; j < childs2.length; j++) {
					TCComponent child = (TCComponent) childs2[j].getComponent();
					if (child instanceof TCComponentSchedule) {
						sch = (TCComponentSchedule) child;
						break;
					}
				}
			}
			System.out.println("时间表对象:" + sch);

			if (sch != null) {
				sch.refresh();
				TCComponent sch_tasks[] = sch.getAllTasks();
				for (int j = 0; j < sch_tasks.length; j++) {
					String current_name = sch_tasks[j].getProperty("current_name");
					if (!KUtil.inArray(current_name, values)) {
						continue;
					}

					String fnd0state = sch_tasks[j].getProperty("fnd0state");
					String start_date = sch_tasks[j].getProperty("start_date");
					String finish_date = sch_tasks[j].getProperty("finish_date");
					String actual_start_date = sch_tasks[j].getProperty("actual_start_date");
					Date date = sch_tasks[j].getDateProperty("actual_start_date");

					if (date != null && date.compareTo(min_date) > -1) {
					}
					String actual_finish_date = sch_tasks[j].getProperty("actual_finish_date");

					TCComponent users[] = sch_tasks[j].getRelatedComponents("ResourceAssignment");
					String resourceAssignments = "";
					for (int k = 0, len = users.length; k < len; k++) {
						String user_name = users[k].getProperty("user_name");
						resourceAssignments += user_name;
						if (k != len - 1) {
							resourceAssignments += ";";
						}
					}
					schtasks.add(new SchTaskBean(current_name, fnd0state, start_date, finish_date, actual_start_date,
							actual_finish_date, resourceAssignments));
				}
			}

			// Projects whose schedule has none of the named tasks are dropped, so every bean
			// passed to the writer has at least one task.
			if (schtasks.size() == 0) {
				continue;
			}
			Date creation_date = (Date) project.getDateProperty("creation_date");
			if (creation_date.compareTo(min_date) > -1) {
			}
			ProjectPlanBean bean = new ProjectPlanBean(zt2_ProjectNo, object_name, zt2_WBSNo, schtasks);
			bean.sortTasks(values);
			bean.setCreation_date(creation_date);
			bean.setNum(num);
			int index = 0;
			if (bean.getTasks().size() == 0) {
				index = 1;
			} else {
				index = bean.getTasks().size();
			}

			// ccps stays empty in this method, so each project adds its task count to rowCount.
			// Every kept project has at least one task, so rowCount is at least the number of
			// projects, which covers the one row per project that writeExcel4 fills.
			rowCount = rowCount + index * (ccps.size() == 0 ? 1 : ccps.size());
			lists.add(bean);
			pro_ccps.put(bean, ccps);
		}

		Collections.sort(lists, new Comparator<ProjectPlanBean>() {
			@Override
			public int compare(ProjectPlanBean o1, ProjectPlanBean o2) {
				if (o1.getCreation_date().compareTo(o2.getCreation_date()) == 0) {
					return o1.getZt2_ProjectNo().compareTo(o2.getZt2_ProjectNo());
				}
				return o1.getCreation_date().compareTo(o2.getCreation_date());
			}
		});

		System.out.println(lists);
		// The output file name is chosen per group and falls back to a generic name for any other
		// group.
		String path1 = "";
		if ("M005".equals(groupID)) {
			path1 = dialog.jtf_path.getText() + File.separator + "变压器时间表.xlsx";
		} else if ("M034".equals(groupID)) {
			path1 = dialog.jtf_path.getText() + File.separator + "中压设备时间表.xlsx";
		} else {
			path1 = dialog.jtf_path.getText() + File.separator + "时间表.xlsx";
		}
		File file = new File(path1);
		if (file.exists()) {
			file.delete();
		}
		writeExcel4(path1, lists, rowCount, groupID);
		my.setVisible(false);
		System.out.println("报表成功生成,位置-->" + path1);
		KUtil.setByPass(false);
		MessageBox.post("报表成功生成,位置-->" + path1, "", 2);

	}

	/**
	 * Fills a group-specific template with one row per project: project number, name and creation
	 * month in columns 0–2, then three cells per recognized task (assignees, actual start, actual
	 * finish). For groups other than M005 and M034, only the styled rows are prepared and no data
	 * is written.
	 */
	public void writeExcel4(String path, List<ProjectPlanBean> lists, int rowCount, String groupID) throws Exception {
		// Creation dates are shown as year and month; for example, 5 March 2021 becomes "2021-03".
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
		try {
			InputStream fis;
			if ("M034".equals(groupID)) {
				fis = DesignProc.class.getResourceAsStream("中压设备时间表.xlsx");
			} else if ("M005".equals(groupID)) {
				fis = DesignProc.class.getResourceAsStream("变压器时间表.xlsx");
			} else {
				fis = DesignProc.class.getResourceAsStream("文件清单.xlsx");
			}
			if (fis != null) {
				System.out.println("读取到模板文件");
			}
			XSSFWorkbook workBook = new XSSFWorkbook(fis);
			if (workBook != null) {
				XSSFSheet sheet = workBook.getSheetAt(0);
				XSSFCellStyle style = null;
				if (style == null) {
					style = workBook.createCellStyle();
					System.out.println("创建样式");
					style.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
					style.setAlignment(XSSFCellStyle.ALIGN_CENTER);
					style.setBorderTop(XSSFCellStyle.BORDER_THIN);
					style.setBorderBottom(XSSFCellStyle.BORDER_THIN);
					style.setBorderLeft(XSSFCellStyle.BORDER_THIN);
					style.setBorderRight(XSSFCellStyle.BORDER_THIN);
					style.setWrapText(true);
				}
				System.out.println("一共:" + rowCount + "行");
				XSSFRow newRow = null;
				XSSFCell newCell = null;
				for (int i = 0; i < rowCount; i++) {
					newRow = sheet.getRow(i + 1) == null ? sheet.createRow(i + 1) : sheet.getRow(i + 1);
					for (int j = 0; j < 13; j++) {
						newCell = newRow.getCell(j) == null ? newRow.createCell(j) : newRow.getCell(j);
						newCell.setCellStyle(style);
					}
				}

				/*
				 * 开始写入
				 */
				int index = 1;
				XSSFRow row = null;
				SchTaskBean task = null;
				System.out.println("groupID:" + groupID);
				if ("M005".equals(groupID)) {
					int len = lists.size();
					for (int i = 0; i < len; i++) {
						ProjectPlanBean bean = lists.get(i);
						List<SchTaskBean> schs = bean.getTasks();

						row = sheet.getRow(index);

						row.getCell(0).setCellValue(bean.getZt2_ProjectNo());
						row.getCell(1).setCellValue(bean.getObject_name());
						row.getCell(2).setCellValue(sf.format(bean.getCreation_date()));
						int len2 = schs.size();
						for (int j = 0; j < len2; j++) {
							task = schs.get(j);
							String current_name;
							// Each task name maps to a fixed block of three columns. If a project
							// has two tasks with the same name, the later task overwrites the
							// earlier one's cells.
							switch (current_name = task.getCurrent_name()) {
							case "电磁设计":
								row.getCell(3).setCellValue(task.getResourceAssignments());
								row.getCell(4).setCellValue(task.getActual_start_date());
								row.getCell(5).setCellValue(task.getActual_finish_date());
								break;
							case "总装设计":
								row.getCell(6).setCellValue(task.getResourceAssignments());
								row.getCell(7).setCellValue(task.getActual_start_date());
								row.getCell(8).setCellValue(task.getActual_finish_date());
								break;
							case "二次设计":
								row.getCell(9).setCellValue(task.getResourceAssignments());
								row.getCell(10).setCellValue(task.getActual_start_date());
								row.getCell(11).setCellValue(task.getActual_finish_date());
								break;
							// Names without a column block for this group, such as "一次设计" under
							// M005, are not written.
							default:
								break;
							}
						}
						index++;
					}
				} else if ("M034".equals(groupID)) {
					int len = lists.size();
					for (int i = 0; i < len; i++) {
						ProjectPlanBean bean = lists.get(i);
						List<SchTaskBean> schs = bean.getTasks();

						row = sheet.getRow(index);

						row.getCell(0).setCellValue(bean.getZt2_ProjectNo());
						row.getCell(1).setCellValue(bean.getObject_name());
						row.getCell(2).setCellValue(sf.format(bean.getCreation_date()));
						int len2 = schs.size();
						for (int j = 0; j < len2; j++) {
							task = schs.get(j);
							String current_name;
							switch (current_name = task.getCurrent_name()) {
							case "一次设计":
								row.getCell(3).setCellValue(task.getResourceAssignments());
								row.getCell(4).setCellValue(task.getActual_start_date());
								row.getCell(5).setCellValue(task.getActual_finish_date());
								break;
							case "二次设计":
								row.getCell(6).setCellValue(task.getResourceAssignments());
								row.getCell(7).setCellValue(task.getActual_start_date());
								row.getCell(8).setCellValue(task.getActual_finish_date());
								break;
							case "结构设计":
								row.getCell(9).setCellValue(task.getResourceAssignments());
								row.getCell(10).setCellValue(task.getActual_start_date());
								row.getCell(11).setCellValue(task.getActual_finish_date());
								break;
							default:
								break;
							}
						}
						index++;
					}
				}
				System.out.println("index:" + index);
			}
			OutputStream fos = new FileOutputStream(path);
			workBook.write(fos);
			fos.flush();
			fos.close();
			fis.close();
			System.out.println("数据插入结束");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * yyyy-MM-dd HH:mm 格式化为 yyyy/MM/dd HH:mm:ss
	 * 
	 * @param str
	 * @return
	 */
	public static String changeDate2(String str) {
		// Empty input and text that does not parse both give an empty string; for example,
		// "2021-03-05 14:30" becomes "2021/03/05 14:30:00".
		if (!KUtil.isEmpty(str)) {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				Date date = sf.parse(str);
				SimpleDateFormat sf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				return sf2.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

}
