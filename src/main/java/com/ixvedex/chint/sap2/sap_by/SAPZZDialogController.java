/*
 * Loads assembly part revisions found through a folder chain under the application's target
 * component, shows them in the dialog's table and sends the checked rows onward. checkTargets
 * fills partList and readPartInfo copies it into the table model. getDists, getSapState and
 * getMessageUsers read preferences and a list of values into fields. sendToSap runs one
 * SAPZZOperation per selected bean and passes this controller to each, so dists, gy_meops,
 * needTCM_meops and icsID are shared with those operations. It then marks each design revision
 * with sapState, may start a release process and pushes one AM notice for all parts.
 */
package com.ixvedex.chint.sap2.sap_by;

import com.ixvedex.chint.sap2.sap.SAPPushBOMBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.SAPMessageUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SAPZZDialogController {

	/** 视窗 */
	protected SAPZZDialog						dialog;

	private AbstractAIFApplication					app;

	public static final String				REL_TARGET_FOLDER	= "IMAN_reference";

	public static final String				REL_PART_FACTNO		= "ZT2_FactoryNumber";

	public static final String				TYPE_FACTNO			= "ZT2_FactoryNo";

	/** 项目启动 */
	public static final String				FOLDER1				= "项目启动";

	/** 产成品 */
	public static final String				FOLDER2				= "产成品";

	public static final String				TYPE_REV_PART		= "Part Revision";

	public static final String				TYPE_DESIGN			= "ZT2_Design3DRevision";

	TCSession								session;

	/**
	 * Filled only by checkTargets; each bean is numbered by the list size at insert, so numbers
	 * run 1, 2, 3 in folder order.
	 */
	protected List<ZZPartBean>					partList			= new ArrayList<ZZPartBean>();

	protected List<String>						dists				= new ArrayList<String>();

	/**
	 * Stays empty until getSapState finds the matching display value; sendToSap writes it to every
	 * processed design revision even when it is still empty.
	 */
	public String							sapState			= "";

	public String							xmmc				= "";

	protected Map<String, TCComponentItemRevision>	materials			= new HashMap<String, TCComponentItemRevision>(
			50);

	/**
	 * Set to -1 here; sendToSap replaces it before any operation runs.
	 */
	protected int							icsID				= -1;

	protected String						groupName			= "";

	/** 需要消息通知的人 */
	protected StringBuffer						userID				= new StringBuffer();

	/**
	 * Remembered by checkTargets and later handed to the AM push as the project object.
	 */
	private TCComponent						project;

	/**
	 * Filled once, from the owning user of the first selected part that has a design revision, and
	 * reused for the single AM push.
	 */
	private String							userName			= "";

	/**
	 * Cleared at the start of every sendToSap run.
	 */
	protected Map<String, TCComponent>			gy_meops			= new HashMap<String, TCComponent>(32);

	/** 获取需要创建TCM的工序 */
	protected List<TCComponentMEProcessRevision>	needTCM_meops		= new ArrayList<TCComponentMEProcessRevision>();

	protected Map<String, TCComponentItemRevision>	material_revs		= new HashMap<String, TCComponentItemRevision>();

	public SAPZZDialogController(SAPZZDialog sapzzdialog,
			AbstractAIFApplication app) {
		dialog = sapzzdialog;
		this.app = app;
		session = (TCSession) app.getSession();
	}

	/**
	 * 获取需要消息通知的人
	 */
	public void getMessageUsers() {
		TCPreferenceService preService = session.getPreferenceService();
		String[] notifies = preService
				.getStringValues("CHINT_M005_Notify");
		for (String no : notifies) {
			if (!KUtil.isEmpty(no)) {
				// Values are appended with no separator between them, so two entries "a" and "b"
				// give "ab".
				userID.append(no);
			}
		}
	}

	/**
	 * 获取明细
	 */
	public void getDists() {
		String[] strs = session.getPreferenceService().getStringValues(
				"M005_task_distribute");
		for (String str : strs) {
			// The pipe is escaped because split takes a regex. Only three-field entries count; for
			// "x|y|z" the value "x" is kept unless "y" contains the assembly marker text.
			String[] values = str.split("\\|");
			if (values.length == 3) {
				if (values[1].indexOf("总装") == -1)
				dists.add(values[0]);
			}
		}
	}

	public void getSapState() throws TCException {
		TCComponentListOfValues unitLov = KUtil.getLov(session,
				"zt2_SapState");
		if (unitLov != null) {
			ListOfValuesInfo listOfValues = unitLov.getListOfValues();
			String[] realval = listOfValues.getStringListOfValues();
			// The loop never breaks, so if several real values share the wanted display text, the
			// last one wins.
			for (int i = 0; i < realval.length; i++) {
				String disval = listOfValues.getDisplayableValue(realval[i]);
				System.out.println("显示值:" + disval + ";真实值:" + realval[i]);
				if (disval.equals("已传")) {
					sapState = realval[i];
				}
			}
		}
	}

	/**
	 * 查找总装和产成品文件夹
	 * 
	 * @return
	 * @throws Exception
	 */
	public boolean checkTargets() throws Exception {
		InterfaceAIFComponent target = app.getTargetComponent();
		// Any other kind of target, or none, ends the check with false.
		if (target != null && target instanceof TCComponent) {
			project = (TCComponent) target;
			System.out.println("检查对象：" + target);
			TCComponent comp = (TCComponent) target;
			TCComponent[] folders = comp
					.getRelatedComponents(REL_TARGET_FOLDER);
			if (folders == null || folders.length == 0) {// 查找文件夹：项目启动
				return false;
			} else {
				TCComponent folder1 = null;
				for (int i = 0; i < folders.length; i++) {// 关联的对象
					String fName = folders[i].getProperty("object_name");
					System.out.println(">> 找到子对象：" + fName);
					// Matching uses contains, not equals, and the first folder whose name includes
					// FOLDER1 is taken.
					if (fName.contains(FOLDER1)) {
						folder1 = folders[i];
						break;
					}
				}
				if (folder1 == null) {
					System.out.println("未找到文件夹：" + FOLDER1);
					return false;
				} else {// 下一步：查找文件夹：产成品
					System.out.println("检查文件夹：" + FOLDER1);
					AIFComponentContext[] children = folder1.getChildren();
					if (children == null || children.length == 0) {
						return false;
					} else {// 产成品文件夹
						TCComponentFolder targetFolder = null;
						for (int i = 0; i < children.length; i++) {
							InterfaceAIFComponent c = children[i]
									.getComponent();
							String fName = c.getProperty("object_name");
							System.out.println(">> 找到子对象：" + fName);
							// A child is taken only if its name contains FOLDER2 and it really is
							// a folder.
							if (fName.contains(FOLDER2)
									&& c instanceof TCComponentFolder) {
								targetFolder = (TCComponentFolder) c;
								break;
							}
						}

						if (targetFolder == null) {
							System.out.println("未找到文件夹：" + FOLDER2);
							return false;
						} else {
							AIFComponentContext[] parts = targetFolder
									.getChildren();
							System.out.println("检查文件夹：" + FOLDER2);
							if (parts == null || parts.length == 0) {
								return false;
							} else {
								// The group ID is read once and reused for every bean's user
								// lookup.
								String groupID = SAPUtil.getGroupID(this.session);
								for (int i = 0; i < parts.length; i++) {
									InterfaceAIFComponent c = parts[i]
											.getComponent();
									String cName = c.getProperty("object_name");
									String cType = c.getType();
									System.out.println(">> 找到子对象：" + cName
											+ "|" + cType);
									// A Part Revision is used as found; for a Part item the latest
									// revision is taken. Children of any other type are skipped
									// silently.
									if (TYPE_REV_PART.equals(cType)) {// 总成对象：具体版本
										TCComponentItemRevision rev = (TCComponentItemRevision) c;
										ZZPartBean bean = new ZZPartBean(
												(TCComponentItemRevision) c,
												partList.size() + 1);
										SAPPushBOMBean.readUser(bean, rev, groupID,
												this.session);
										partList.add(bean);
									} else if (cType.equals("Part")) {// 只有父对象
										TCComponentItemRevision rev = ((TCComponentItem) c)
												.getLatestItemRevision();
										ZZPartBean bean = new ZZPartBean(rev,
												partList.size() + 1);
										SAPPushBOMBean.readUser(bean, rev, groupID,
												this.session);

										partList.add(bean);
									}
								}

								// True only when at least one part bean was collected; every
								// earlier failure path returns false.
								if (partList.size() == 0) {
									return false;
								} else {
									return true;
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 将总装数据加载到表格
	 * 
	 * @throws Exception
	 */
	public void readPartInfo() throws Exception {
		// Rows are added in partList order, so a table row matches its bean's position.
		for (int i = 0; i < partList.size(); i++) {
			dialog.tm_part.addRow(partList.get(i).getRowData());
		}
		dialog.t_part.revalidate();
		dialog.t_part.repaint();
	}

	/**
	 * 获取已选择的清单并传递
	 * 
	 * @throws Exception
	 */
	public void sendToSap() throws Exception {
		// This call sits outside the try, so a part with no factory number throws straight out of
		// sendToSap before anything is sent.
		List<ZZPartBean> selectedParts = getSelectedParts();
		int len = selectedParts == null ? 0 : selectedParts.size();
		if (len == 0) {
			MessageBox.post(dialog, "请选择要传递的对象信息", "", 2);
			return;
		}
		// These are emptied before the loop so that data from an earlier run is not reused.
		gy_meops.clear();
		needTCM_meops.clear();
		StringBuffer errorMsee = new StringBuffer();
		MyProgressBarCompent mp = null;
		try {
			icsID = SAPUtil.getIcsId(dialog.materialCode, "材料标记", this.session);
			mp = new MyProgressBarCompent("传递", "总装图信息传递中......");
			for (int i = 0; i < len; i++) {
				// Each part has its own try, so one failing part adds its message and the loop
				// goes on with the rest.
				try {
					SAPZZOperation zz = new SAPZZOperation(app,
							selectedParts.get(i), dists, this);
					zz.executeOperation();
					TCComponentItemRevision rev = selectedParts.get(i)
							.getZzDesignRev();
					if(KUtil.isEmpty(this.userName) && rev != null) {
						TCComponentUser user=(TCComponentUser) rev.getRelatedComponent("owning_user");
						this.userName=user.getProperty("user_name");
					}
					
					if (rev != null) {
						// The revision is locked before the state property is written and saved,
						// then unlocked.
						rev.lock();
						rev.setProperty("zt2_SapState", this.sapState);
						rev.save();
						rev.unlock();
					}
				} catch (Exception e) {
					errorMsee.append("\n" + e.getMessage());
					e.printStackTrace();
				}
				mp.setVisible(false);
			}
		} catch (Exception e) {
			if (mp != null) {
				mp.setVisible(false);
			}
			errorMsee.append("\n" + e.getMessage());
			e.printStackTrace();
		}

		// 如果传递失败,则提示人
		if (errorMsee.toString().length() > 0) {
			new SAPMessageUtil(dialog, "", "传递异常:" + errorMsee.toString());
		} else {
			// One log file path is shared by the release process and the AM push, so both write
			// their records into the same file.
			String txtPath=TXTUtil.createTxt("变压BOM传递AM推送记录");
			//有工序需要创建TCM
			if(needTCM_meops.size() > 0) {
				KUtil.createProcess(this.session, needTCM_meops, "TCM Release Process",txtPath);
			}
			
			TXTUtil.writeTXT(txtPath, "推送变压人员-->");
			List<TCComponentItemRevision> revs=new ArrayList<TCComponentItemRevision>();
			for (int i = 0; i < len; i++) {
				// The AM push gets each bean's part revision, not the design revision that had its
				// state set above.
				revs.add(selectedParts.get(i).part);
			}
			
			//推送AM 所有对象一起推送
			SAPUtil.sendAM8("", project, this.session, revs,this.userName, txtPath);
			
			MessageBox.post(dialog, "传递结束", "", 2);
		}
	}

	/**
	 * 获取所选择的对象
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<ZZPartBean> getSelectedParts() throws Exception {
		List<ZZPartBean> selectedParts = new ArrayList<ZZPartBean>();
		int rowCnt = dialog.t_part.getRowCount();
		for (int i = 0; i < rowCnt; i++) {
			System.out.println(dialog.t_part.getValueAt(i, 0));
			// Column 0 holds the check mark and is compared as text; column 3 holds the bean
			// itself.
			if ("true".equals(dialog.t_part.getValueAt(i, 0).toString())) {
				ZZPartBean bean = (ZZPartBean) dialog.t_part.getValueAt(i, 3);
				System.out.println("准备传递对象：" + bean);
				if (bean != null) {
					// One checked bean without a factory number aborts the whole selection, not
					// just that row.
					if (bean.factoryNo == null) {
						throw new Exception("对象<" + bean.part + ">没有找到出厂编号");
					}
					selectedParts.add(bean);
				}
			}
		}
		return selectedParts;
	}
}
