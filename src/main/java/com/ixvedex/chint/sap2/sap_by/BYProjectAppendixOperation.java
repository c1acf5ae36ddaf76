/*
 * Creates one project appendix part under a selected ZT2_ProjectItem and files it in a sub-folder
 * of that project. executeOperation runs the steps in a fixed order: checkTarget stores the
 * project, getFolder finds the target folder from it, checkAppandix reads the WBS number and
 * queries for an existing part with APPENDIXNO, and createAppendix uses that WBS number and
 * folder. Each failed check posts a message and stops.
 */
package com.ixvedex.chint.sap2.sap_by;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.util.HashMap;
import java.util.Map;

/**
 * 为项目创建 项目附件
 */
public class BYProjectAppendixOperation extends AbstractAIFOperation {
	private static final String FOLDER1 = "项目启动";
	private static final String FOLDER2 = "产成品";
	private static final String ZT2_ProjectItem = "ZT2_ProjectItem";
	private static final String APPENDIXNO = "3000032696";
	private AbstractAIFApplication app;
	private TCSession session;

	private TCComponentItem project;
	private TCComponentFolder ccp_Folder;
	private String wbs;

	public BYProjectAppendixOperation(AbstractAIFApplication app) {
		super();
		this.app = app;
		this.session = (TCSession) app.getSession();
	}

	@Override
	public void executeOperation() throws Exception {
		try {
			if (!checkTarget()) {
				MessageBox.post("请选择要创建附件的项目", "", 2);
				return;
			}
			// 获取产成品文件夹
			getFolder();
			if (null == ccp_Folder) {
				MessageBox.post("未找到产成品文件夹，请检查项目数据!", "", 2);
				return;
			}
			// 检查项目附件状态
			boolean b = checkAppandix();
			if (b) {
				MessageBox.post("项目附件已创建，请勿重复执行!", "", 2);
				return;
			}
			// 创建附件
			KUtil.setByPass(true);
			String unit = KUtil.getUnit("批", session);
			createAppendix(unit);
			KUtil.setByPass(false);
			MessageBox.post("项目附件创建成功", "", 2);
		} catch (Exception e) {
			KUtil.setByPass(false);
			e.printStackTrace();
			MessageBox.post("异常:" + e.getMessage(), "", 2);
		}
	}

	/**
	 * 检查目标对象
	 *
	 * @return
	 */
	private boolean checkTarget() {
		InterfaceAIFComponent target = app.getTargetComponent();
		if (target == null) {
			return false;
		}
		// The type name must equal ZT2_ProjectItem exactly; any other selection, or no selection,
		// returns false and leaves project unchanged.
		if (!target.getType().equals(ZT2_ProjectItem)) {
			return false;
		}
		project = (TCComponentItem) target;
		return true;
	}

	/**
	 * 获取产成品 文件夹
	 *
	 * @throws Exception
	 */
	private void getFolder() throws Exception {
		// 获取 项目启动 文件夹
		AIFComponentContext[] children = project.getChildren();
		if (children == null || children.length == 0) {
			return;
		}
		TCComponentFolder folder1 = null;
		// Takes the first child that is a folder whose object_name contains FOLDER1. Because this
		// is a substring match, a name with extra text around it still qualifies.
		for (int i = 0, len = children.length; i < len; i++) {
			if (children[i].getComponent() instanceof TCComponentFolder
					&& children[i].getComponent().getProperty("object_name").contains(FOLDER1)) {
				folder1 = (TCComponentFolder) children[i].getComponent();
				break;
			}
		}
		// If either folder level is missing, ccp_Folder is left unassigned, and executeOperation
		// then reports that the folder was not found.
		if (folder1 == null) {
			return;
		}
		System.out.println("已找到" + folder1);
		// 获取 产成品 文件夹
		children = folder1.getChildren();
		if (children == null || children.length == 0) {
			return;
		}
		for (int i = 0, len = children.length; i < len; i++) {
			if (children[i].getComponent() instanceof TCComponentFolder
					&& children[i].getComponent().getProperty("object_name").contains(FOLDER2)) {
				ccp_Folder = (TCComponentFolder) children[i].getComponent();
				break;
			}
		}
		System.out.println("已找到" + ccp_Folder);
	}

	/**
	 * 查询项目是否创建附件
	 *
	 * @return
	 * @throws Exception
	 */
	private boolean checkAppandix() throws Exception {
		wbs = project.getProperty("zt2_WBSNo");
		Map<String, String> field = new HashMap<>();
		field.put("WBS号", wbs);
		field.put("materialno", APPENDIXNO);
		System.out.println("查询条件:" + field);
		TCComponentContextList queryList = KUtil.query(session, "chint_query_material", field);
		// Any hit for this WBS number and APPENDIXNO counts as already created; a null or empty
		// result counts as not created.
		if (queryList != null && queryList.getListCount() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 创建项目附件
	 *
	 * @throws TCException
	 */
	private void createAppendix(String unit) throws TCException {
		TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Part");
		String newID = itemType.getNewID();
		TCComponentItem item = null;
		// The item is created with revision A and the new ID. It is locked before zt2_unit is set
		// and saved, then unlocked.
		item = itemType.create(newID, "A", "Part", "项目附件", "", null);
		item.lock();
		item.setProperty("zt2_unit", unit);
		item.save();
		item.unlock();

		Map<String, String> revProps = new HashMap<>();
		revProps.put("zt2_Factory", "M005");
		revProps.put("zt2_ClassificationCode", "102201002");
		revProps.put("zt2_WBSNo", wbs);
		revProps.put("zt2_MaterialNo", APPENDIXNO);
		// Right after creation, the latest revision is the one made above. Refreshing both objects
		// afterwards reloads the saved values.
		TCComponentItemRevision rev = item.getLatestItemRevision();
		rev.lock();
		rev.setProperties(revProps);
		rev.save();
		rev.unlock();
		rev.refresh();
		item.refresh();

		// 添加到文件夹
		ccp_Folder.add("contents", item);
		ccp_Folder.refresh();
	}

	/**
	 * Standalone pattern check. The unescaped dots each match any single character, so
	 * 8ZDB.002.002.1 matches as four, three, three and one alphanumerics with one character
	 * between each group, and true is printed.
	 */
	public static void main(String[] args) {
		String yz = "[a-zA-Z\\d]{4}.[a-zA-Z\\d]{3}.[a-zA-Z\\d]{3}.[a-zA-Z\\d]{1}\\w*";
		String code = "8ZDB.002.002.1";
		boolean b = code.matches(yz);
		System.out.println(b);
	}

}
