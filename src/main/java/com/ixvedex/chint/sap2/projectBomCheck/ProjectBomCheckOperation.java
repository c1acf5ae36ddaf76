/*
 * Checks the selected project objects for parts whose material is not assigned to the user's
 * current group. executeOperation opens one database connection and one BOM window, then uses
 * findFolderFromProject to find each project's second-level design folder. Each Part found there
 * becomes the window's top line, and findClosePart walks its structure, calling isInGroup for each
 * line. Messages from all targets collect in one buffer that is shown at the end. The connection
 * and window belong to executeOperation, not to the helpers, and groupName must be set before the
 * walk starts.
 */
package com.ixvedex.chint.sap2.projectBomCheck;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPMessageUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Dimension;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ProjectBomCheckOperation extends AbstractAIFOperation {

	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Name of the session's current group. executeOperation sets it at the start and findClosePart
	 * reads it, so a helper called before executeOperation sees an empty name.
	 */
	private String groupName = "";

	public ProjectBomCheckOperation(AbstractAIFApplication app) {
		this.app = app;
		session = (TCSession) app.getSession();
	}

	public void executeOperation() throws Exception {
		// The connection is checked before anything else, so without a database the user gets only
		// the error box and nothing else is opened.
		final Connection con = SqlUtil.getConnection();
		if (con == null) {
			MessageBox.post("连接主数据库失败", "错误", 1);
			return;
		}
		TCComponentGroup tcGroup = session.getCurrentGroup();
		groupName = tcGroup.getTCProperty("name").getStringValue();
		InterfaceAIFComponent[] targets = app.getTargetComponents();

		// A null or empty selection skips the check and goes straight to the error message at the
		// end.
		if (targets != null && targets.length > 0) {

			ProgressBar pb = new ProgressBar(new Dimension(250, 50), true);
			pb.setText("正在检查。。。");
			pb.startProgress();
			pb.setIndeterminate(true);
			// Bypass is switched off again, and the progress bar, window and connection
			// released, however the check ends.
			KUtil.setByPass(true);
			// Every message added here ends with a newline, and the last newline is trimmed off
			// before the buffer is displayed.
			StringBuffer failTag = new StringBuffer();
			TCComponentBOMWindow bomWindow = null;
			try {

			String otherErrorInfo = "";

			// 打开BOMWIndow
			TCComponentBOMWindowType windowType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			// This one window serves every part: each setWindowTopLine call below replaces the
			// previous top line instead of opening a new window.
			bomWindow = (TCComponentBOMWindow) windowType.create(null);
			for (int i = 0; i < targets.length; i++) {
				TCComponent tcc = (TCComponent) targets[i];
				String type = tcc.getType();
				// Only this exact type name is searched. Any other type name, even a subtype's, is
				// reported as not a project object.
				if ("ZT2_ProjectItem".equals(type)) {

					// Looks for a first-level folder whose name contains the first text, and
					// inside it a folder whose name contains the second.
					TCComponent dzsjFolder = this.findFolderFromProject(tcc, "项目执行", "电气设计");
					if (dzsjFolder != null) {
						TCComponent[] content = dzsjFolder.getRelatedComponents("contents");
						for (TCComponent component : content) {
							TCComponentItemRevision rev = null;
							// An Item of type Part is checked through its latest revision, and a
							// Part Revision is checked as it is. Any other folder content is
							// skipped without a message.
							if (component instanceof TCComponentItem && component.isTypeOf("Part")) {
								TCComponentItem item = (TCComponentItem) component;
								rev = item.getLatestItemRevision();
							} else if (component instanceof TCComponentItemRevision
									&& component.isTypeOf("Part Revision")) {
								rev = (TCComponentItemRevision) component;
							}
							if (rev != null) {
								TCComponentBOMLine bline = bomWindow.setWindowTopLine(rev.getItem(), rev, null, null);
								// 从顶层BOM行开始递归
								this.findClosePart(bline, con, failTag);
							}
						}

					} else {
						otherErrorInfo = tcc.toString() + "对象下未找到电气设计文件夹";
						failTag.append(otherErrorInfo).append("\n");
					}

				} else {
					otherErrorInfo = tcc.toString() + "不是项目对象";
					failTag.append(otherErrorInfo).append("\n");
				}
			}

			} finally {
			KUtil.setByPass(false);
			pb.dispose();
			if (bomWindow != null) {
				bomWindow.close();
			}
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			}
			// Example: messages A and B each followed by a newline become A, newline, B once the
			// trailing newline is removed.
			if (failTag.length() > 0) {
				failTag.setLength(failTag.length() - 1);
				new SAPMessageUtil("检查结果", "有以下错误：\n" + failTag.toString(), new Dimension(400, 500));
			} else {
				MessageBox.post("没有问题", "提示", 2);
			}

		} else {
			MessageBox.post("请选择项目对象", "错误", 1);
		}
	}

	/**
	 * 查找项目的文件夹
	 *
	 * @param project
	 *            项目对象
	 * @param folderName
	 *            一级文件夹名称
	 * @param folderName2
	 *            二级文件夹名称，为null时返回一级文件夹
	 * @return 找到的文件夹，未找到返回null
	 * @throws Exception
	 */
	public TCComponent findFolderFromProject(TCComponent project, String folderName, String folderName2) throws Exception {
		// Matches by substring of object_name among the IMAN_reference objects, and the first
		// second-level hit wins. If a matching first-level folder has no matching child, the
		// search moves on to the next first-level match instead of stopping.
		TCComponent[] projects = project.getRelatedComponents("IMAN_reference");
		TCComponent[] projects2 = null;
		int k = 0;
		int n = 0;
		k = projects == null ? 0 : projects.length;
		for (int i = 0; i < k; i++) {
			if (projects[i].getProperty("object_name").contains(folderName)) {
				if (folderName2 != null) {
					projects2 = projects[i].getRelatedComponents("contents");
					n = projects2 == null ? 0 : projects2.length;
					for (int j = 0; j < n; j++) {
						if (projects2[j].getProperty("object_name").contains(folderName2)) {
							return projects2[j];
						}
					}
				} else {
					return projects[i];
				}
			}
		}

		return null;
	}

	/**
	 * 递归查找已封存的物料
	 *
	 * @param bline
	 * @param con
	 * @param failTag
	 */
	public void findClosePart(TCComponentBOMLine bline, Connection con, StringBuffer failTag) {
		// Walks the BOM depth first, checking each line before its children. A TCException is
		// printed and ends that line's visit, so its unvisited children are skipped, while
		// siblings and other parts are still checked.
		try {
			TCComponentItemRevision rev = bline.getItemRevision();
			// 封存判断
			String zt2_WBSNo = rev.getProperty("zt2_WBSNo");
			// Only lines without a WBS number are checked. A line that has one is never reported,
			// but its children are still visited.
			if (("".equals(zt2_WBSNo) || zt2_WBSNo == null)) {
				if (!this.isInGroup(rev.getProperty("zt2_MaterialNo"), groupName, con)) {
					failTag.append("[" + rev.getProperty("item_id") + "]已封存").append("\n");
				}
			}

			// 递归子项
			AIFComponentContext[] children = bline.getChildren();
			for (AIFComponentContext child : children) {
				bline = (TCComponentBOMLine) child.getComponent();
				findClosePart(bline, con, failTag);
			}
		} catch (TCException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Looks up the company-code string for a material number and reports whether the group name
	 * occurs anywhere in it; for example, codes A100,B200 with group B200 give true. If several
	 * rows come back, only the last row's value is kept, and a null value becomes an empty string.
	 * A SQLException returns false, so that line is reported. The statement and result set are
	 * closed here, and the connection stays open for the caller.
	 */
	public boolean isInGroup(String zt2_MaterialNo, String groupName, Connection con) {
		String sql_query = "select CompanyCodeStr from CcemVW_Cgd where GoodsCode =? ";
		PreparedStatement stmt = null;
		ResultSet res = null;
		String CompanyCodeStr = "";
		try {
			stmt = con.prepareStatement(sql_query);
			stmt.setString(1, zt2_MaterialNo);
			res = stmt.executeQuery();
			while (res.next()) {
				CompanyCodeStr = res.getString(1) == null ? "" : res.getString(1);
			}
			if (CompanyCodeStr.indexOf(groupName) != -1) {
				return true;
			} else {
				return false;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (res != null) {
					res.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
