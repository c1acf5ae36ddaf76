/*
 * Runs consistency checks over the BOM structure of a selected item revision and reports the
 * problems it finds in a message box and a dated text log. run() stores the target revision, group
 * ID and preference bean, then builds the button panel. Each button starts a worker thread that
 * clears the shared buffers, disables all buttons, creates the log file and picks a check by the
 * button's text. For group M006 the check runs on an in-memory tree built from the structure
 * manager through ProcessMemoryTree. Other groups walk a BOP window's BOM lines with one of the
 * recursive recl* methods. Every check appends messages to the shared buffer sb, skipping any
 * exact text already present, and the thread reports from that buffer when the walk ends.
 */
package com.ixvedex.chint.sap2.report;

import com.ixvedex.chint.sap2.bom.core.BOMInfo;
import com.ixvedex.chint.sap2.bom.core.Component;
import com.ixvedex.chint.sap2.bom.core.Composite;
import com.ixvedex.chint.sap2.bom.core.Leaf;
import com.ixvedex.chint.sap2.bom.core.MaterialMemoryTree;
import com.ixvedex.chint.sap2.bom.core.MemoryTree;
import com.ixvedex.chint.sap2.bom.mediator.ContreteMediator;
import com.ixvedex.chint.sap2.create_proc.CreateProcBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.sap.YCLMaterialBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOPWindow;
import com.teamcenter.rac.kernel.TCComponentBOPWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class CheckBOMDialog extends AbstractAIFDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Path of the log file for the current check, reassigned by every check before its walk
	 * starts; the recursive methods write to whatever path is stored here, so it must be set
	 * before they run.
	 */
	private String txtPath = "";
	private String txtName = "";
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Problem list shared by all recursive checks: one "\n"-prefixed line per problem. Writers
	 * call contains() on the whole text before appending, so an identical message for a part met
	 * twice in the structure appears only once.
	 */
	private StringBuffer sb = new StringBuffer();
	/**
	 * Text for the result dialog: log path, a header naming the revision, then the contents of sb.
	 */
	private StringBuffer sb2 = new StringBuffer();
	/**
	 * Day-precision stamp, so a log name is the check's prefix plus eight digits, for example
	 * "BOM检查-" followed by year, month and day.
	 */
	private SimpleDateFormat simple = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Group ID read in run(); the listener uses it to pick the memory-tree path (M006), the
	 * database path (M007, M031) or the plain BOM walk.
	 */
	private String groupName;
	/**
	 * Revision chosen when the dialog opened; the button threads check this one, not whatever is
	 * selected at click time.
	 */
	private TCComponentItemRevision targetRev = null;
	/**
	 * Preference data for the group, or null when none is configured; the listener refuses the raw
	 * material check and the full BOM check while this is null.
	 */
	private CreateProcBean bean = null;
	/**
	 * Used only for the M007/M031 raw material check.
	 */
	private CheckBOMController controller;

	public CheckBOMDialog(AbstractAIFApplication app) {
		super(false);
		this.app = app;
		// The session comes from the application that opened the dialog and is used for every
		// server lookup below.
		this.session = (TCSession) app.getSession();
		controller = new CheckBOMController(this, this.session);
	}

	@Override
	public void run() {
		try {
			// Both a missing selection and a non-revision selection give the same prompt, and the
			// dialog is then not shown.
			InterfaceAIFComponent comp = app.getTargetComponent();
			if (comp == null) {
				MessageBox.post("请选择版本对象", "", 2);
				return;
			} else if (!(comp instanceof TCComponentItemRevision)) {
				MessageBox.post("请选择版本对象", "", 2);
				return;
			}
			targetRev = (TCComponentItemRevision) comp;
			// Group and preference are loaded once here; the buttons reuse them, so changing them
			// needs a new dialog.
			groupName = SAPUtil.getGroupID(session);
			String procObjectType = "CHINT_ORG_TechnologyClassification";
			bean = CreateProcController.getProcPres(session, procObjectType, groupName);
			initUI2();
			showDialog();
		} catch (TCException e) {
			// A server error while loading is only printed, and the dialog stays hidden.
			e.printStackTrace();
		}
	}

	/**
	 * All five check buttons are toggled, so no check can start while another is running.
	 */
	private void setEnabel(boolean b) {
		btn_BOMFeeding.setEnabled(b);
		btn_Material.setEnabled(b);
		btn_Process.setEnabled(b);
		btn_ClassPart.setEnabled(b);
		btn_CheckAll.setEnabled(b);
	}

	/**
	 * 物料检查
	 */
	public void checkBOM() {
		ProgressBar pb = new ProgressBar(new Dimension(250, 20));
		try {
			InterfaceAIFComponent comp = app.getTargetComponent();
			if (comp == null) {
				MessageBox.post("请选择版本对象", "", 2);
				return;
			} else if (!(comp instanceof TCComponentItemRevision)) {
				MessageBox.post("请选择版本对象", "", 2);
				return;
			}
			TCComponentItemRevision rev = (TCComponentItemRevision) comp;
			txtName = "BOM物料检查-" + simple.format(new Date());
			txtPath = TXTUtil.createTxt(txtName);
			TXTUtil.writeTXT(txtPath, "--------------对象[" + rev + "]BOM检查开始------------------");
			TCComponentBOPWindowType bopWindowType = (TCComponentBOPWindowType) session.getTypeComponent("BOPWindow");
			// A fresh BOP window is created for each run, with the selected revision as its top
			// line.
			TCComponentBOPWindow window = (TCComponentBOPWindow) bopWindowType.create(null);
			TCComponentBOMLine topLine = window.setWindowTopLine(rev.getItem(), rev, null, null);
			pb.setText("BOM检查中...");
			pb.showDialog();
			topLine.refresh();
			pb.setText("BOM检查中...");
			reclBom(topLine, 0);
			pb.setText("BOM检查结束");
			// A non-empty sb means at least one problem was recorded during the walk.
			if (sb.toString().length() > 0) {
				sb2.append("日志位置：" + txtPath + "\n");
				sb2.append("对象[" + rev + "]的BOM存在异常:\n");
				sb2.append(sb.toString());
				// The log gets the raw problem list, while the dialog gets sb2 with the log path
				// and header in front of it.
				TXTUtil.writeTXT(txtPath, "--------异常信息:--------+\n" + sb.toString());
				MessageBox.post(this, sb2.toString(), "BOM异常提示", 2);
			} else {
				MessageBox.post(this, "BOM检查结束，物料信息正常。\n日志位置：" + txtPath, "", 2);
			}
			// The closing marker is written in both the problem and the no-problem case.
			TXTUtil.writeTXT(txtPath, "--------------对象[" + rev + "]BOM检查结束------------------");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			pb.disposeDialog();
		}
	}

	/**
	 * 投料检查
	 */
	public void checkBOMFeeding() {
		ProgressBar pb = new ProgressBar(new Dimension(250, 20));
		try {
			InterfaceAIFComponent comp = app.getTargetComponent();
			if (comp == null) {
				MessageBox.post("请选择版本对象", "", 2);
				return;
			} else if (!(comp instanceof TCComponentItemRevision)) {
				MessageBox.post("请选择版本对象", "", 2);
				return;
			}
			TCComponentItemRevision rev = (TCComponentItemRevision) comp;
			txtName = "BOM投料检查-" + simple.format(new Date());
			txtPath = TXTUtil.createTxt(txtName);
			TXTUtil.writeTXT(txtPath, "--------------对象[" + rev + "]BOM检查开始------------------");
			TCComponentBOPWindowType bopWindowType = (TCComponentBOPWindowType) session.getTypeComponent("BOPWindow");
			TCComponentBOPWindow window = (TCComponentBOPWindow) bopWindowType.create(null);
			TCComponentBOMLine topLine = window.setWindowTopLine(rev.getItem(), rev, null, null);
			pb.setText("BOM检查中...");
			pb.showDialog();
			topLine.refresh();
			pb.setText("BOM检查中...");
			reclBOMANDCheckFeeding(topLine);
			pb.setText("BOM检查结束");
			if (sb.toString().length() > 0) {
				sb2.append("日志位置：" + txtPath + "\n");
				sb2.append("对象[" + rev + "]的BOM存在异常:\n");
				sb2.append(sb.toString());
				TXTUtil.writeTXT(txtPath, "--------异常信息:--------+\n" + sb.toString());
				MessageBox.post(this, sb2.toString(), "BOM异常提示", 2);
			} else {
				MessageBox.post(this, "BOM检查结束，投料信息正常。\n日志位置：" + txtPath, "", 2);
			}
			TXTUtil.writeTXT(txtPath, "--------------对象[" + rev + "]BOM检查结束------------------");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			pb.disposeDialog();
		}
	}

	/**
	 * 检查BOM
	 * 
	 * @param line
	 * @param level
	 * @throws Exception
	 */
	private void reclBom(TCComponentBOMLine line, int level) throws Exception {
		// Refreshed first so the properties and children read below reflect the current server
		// state.
		line.refresh();
		StringBuffer buff = new StringBuffer();
		// getSAPPart returns the matching SAP part revision or null, and may write a reason into
		// buff.
		TCComponentItemRevision partRev = SAPUtil.getSAPPart(line, session, groupName, buff);
		TCComponentItemRevision rev = line.getItemRevision();
		String item_id = rev.getProperty("item_id");
		String object_name = rev.getProperty("object_name");
		String type = rev.getType();
		// A design revision with no SAP part whose zt2_Diagram is "Y" or "是" is skipped together
		// with its whole subtree.
		if (rev.getType().equals("ZT2_Design3DRevision")) {
			if (partRev == null) {
				String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
				if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是"))
					return;
			}
		}
		// A message is recorded only when no part was found and a reason was given; the exact-text
		// check stops a part used in several assemblies from being listed more than once.
		if (partRev == null && buff.length() > 0 && !sb.toString()
				.contains(item_id + "-" + object_name + ":" + buff.toString()))
			sb.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
		// Purchased (外购) design revisions are checked themselves, but their children are not
		// visited.
		if ("ZT2_Design3DRevision".equals(type)) {
			String source = rev.getProperty("zt2_Source");
			if (source.equals("外购"))
				return;
		}
		AIFComponentContext[] cLines = line.getChildren();
		for (int i = 0; i < cLines.length; i++) {
			// Depth-first: each child is fully checked, with level raised by one, before its next
			// sibling.
			reclBom((TCComponentBOMLine) cLines[i].getComponent(), level + 1);
		}
	}

	/**
	 * 检查投料信息
	 * 
	 * @param line
	 * @throws Exception
	 */
	private void reclBOMANDCheckFeeding(TCComponentBOMLine line) throws Exception {
		line.refresh();
		TCComponentItemRevision rev = line.getItemRevision();
		String item_id = rev.getProperty("item_id");
		String object_name = rev.getProperty("object_name");
		StringBuffer buff = new StringBuffer();
		// Here the SAP lookup only decides the drawing-only skip; its reason text is never
		// reported by this method.
		TCComponentItemRevision partRev = SAPUtil.getSAPPart(line, session, groupName, buff);
		if (rev.getType().equals("ZT2_Design3DRevision")) {
			if (partRev == null) {
				String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
				if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是"))
					return;
			}
		}
		AIFComponentContext[] cLines = line.getChildren();
		for (int i = 0; i < cLines.length; i++) {
			TCComponentBOMLine line2 = (TCComponentBOMLine) cLines[i].getComponent();
			TCComponentItemRevision rev2 = line2.getItemRevision();
			// Each child is looked up here and again when it becomes the parent in the recursive
			// call below.
			TCComponentItemRevision partRev2 = SAPUtil.getSAPPart(line2, session, groupName, buff);
			if (rev2.getType().equals("ZT2_Design3DRevision")) {
				if (partRev2 == null) {
					String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
					if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是"))
						continue;
				}
			}
			String sortno = line2.getProperty("ZT2_ClassificationNo");
			// Every checked child is logged with its code, even an empty one, so the log shows all
			// links examined.
			TXTUtil.writeTXT(txtPath, rev2 + ":工序编码[" + sortno + "]");
			if (KUtil.isEmpty(sortno)) {
				String item_id2 = rev2.getProperty("item_id");
				String object_name2 = rev2.getProperty("object_name");
				// The message names child and parent, for example "C1-Bolt(父项:A1-Frame):..." for
				// child C1 under A1.
				sb.append("\n" + item_id2 + "-" + object_name2 + "(父项:" + item_id + "-" + object_name + "):" + "BOM行缺少投料信息");
			}
			reclBOMANDCheckFeeding((TCComponentBOMLine) cLines[i].getComponent());
		}
	}

	/**
	 * Checks the raw material of every leaf that is a self-made (自制) design revision, recursing
	 * through all other lines. by_materials is the same map at every depth, so whatever
	 * getClassPart stores in it is reused for later leaves.
	 */
	private void reclBOMANDCheckClassPart(TCComponentBOMLine line, String codeRemark, int icsId,
			Map<String, TCComponentItemRevision> by_materials) throws Exception {
		line.refresh();
		TCComponentItemRevision rev = line.getItemRevision();
		String item_id = rev.getProperty("item_id");
		String object_name = rev.getProperty("object_name");
		StringBuffer buff = new StringBuffer();
		TCComponentItemRevision partRev = SAPUtil.getSAPPart(line, session, groupName, buff);
		String type = rev.getType();
		if (type.equals("ZT2_Design3DRevision")) {
			if (partRev == null) {
				String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
				if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是"))
					return;
			}
		}
		AIFComponentContext[] cLines = line.getChildren();
		// Only lines without children get the raw material check; assemblies are just walked.
		if (cLines.length == 0) {
			if (rev.getType().equals("ZT2_Design3DRevision")) {
				String source = rev.getProperty("zt2_Source");
				if (source.equals("自制")) {
					// The SAP lookup's reason is cleared so only getClassPart's messages are
					// reported here.
					buff.setLength(0);
					// A new map for each leaf, so nothing put into it is shared between leaves.
					Map<String, YCLMaterialBean> materials = new HashMap<String, YCLMaterialBean>();
					TCComponentItemRevision comp = SAPUtil.getClassPart(rev, session, codeRemark, icsId, by_materials,
							buff, materials);
					// Logs the trimmed material mark and the raw material found; a failed lookup
					// logs null.
					TXTUtil.writeTXT(txtPath, rev + ":材料标记[" + rev.getProperty("zt2_MaterialMark").trim() + "];原材料[" + comp + "]");
					if (buff.length() > 0 && !sb.toString()
							.contains(item_id + "-" + object_name + ":" + buff.toString()))
						sb.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
				}
			}
		}
		for (int i = 0; i < cLines.length; i++) {
			reclBOMANDCheckClassPart((TCComponentBOMLine) cLines[i].getComponent(), codeRemark, icsId, by_materials);
		}
	}

	/**
	 * Full check for non-M006 groups: per node the SAP part, per leaf the raw material and process
	 * route, and per child link the feeding code and quantity. level starts at 1 from the
	 * listener, grows by one per depth, and is handed to SAPUtil.getMEOPS.
	 */
	private void reclBOMCheckAll(TCComponentBOMLine line, String codeRemark, int icsId,
			Map<String, TCComponentItemRevision> by_materials, int level) throws Exception {
		line.refresh();
		TCComponentItemRevision rev = line.getItemRevision();
		String item_id = rev.getProperty("item_id");
		String object_name = rev.getProperty("object_name");
		StringBuffer buff = new StringBuffer();
		String type = rev.getType();
		TCComponentItemRevision partRev = SAPUtil.getSAPPart(line, session, groupName, buff);
		if (type.equals("ZT2_Design3DRevision")) {
			if (partRev == null) {
				String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
				if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是"))
					return;
			}
		}
		// Unlike reclBom, a reason is recorded whenever buff is non-empty, even if a part was
		// returned.
		if (buff.length() > 0 && !sb.toString().contains(item_id + "-" + object_name + ":" + buff.toString())) {
			sb.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
		}

		if ("ZT2_Design3DRevision".equals(type)) {
			String source = rev.getProperty("zt2_Source");
			if (source.equals("外购")) {
				return;
			}
		}
		// getMEOPS chooses, from the revision and its depth, which revision's process references
		// are searched; this runs for every non-purchased node, but the result is used only at
		// leaves.
		TCComponentItemRevision tzRev = SAPUtil.getMEOPS(rev, level, session);
		AIFComponentContext[] meops = tzRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
				new String[] { "IMAN_METarget" });
		AIFComponentContext[] cLines = line.getChildren();
		if (cLines.length == 0) {
			if (rev.getType().equals("ZT2_Design3DRevision")) {
				String source = rev.getProperty("zt2_Source");
				if (source.equals("自制")) {
					buff.setLength(0);
					Map<String, YCLMaterialBean> materials = new HashMap<String, YCLMaterialBean>();
					TCComponentItemRevision comp = SAPUtil.getClassPart(rev, session, codeRemark, icsId, by_materials,
							buff, materials);
					String sortno = "";
					boolean isHaveProcess = false;
					// Only the first referencing process is used. Its operations are scanned, and
					// the code of the one with sequence number "10" becomes sortno; if several
					// carry "10" the last one wins, and if none does sortno stays empty.
					if (meops != null && meops.length > 0) {
						System.out.println("工艺:" + meops[0]);
						TCComponent temp = SAPUtil.getNewBOMLine((TCComponentItemRevision) meops[0].getComponent(),
								session);
						AIFComponentContext[] contexts3 = temp.getChildren();
						for (int j = 0; j < contexts3.length; j++) {
							if (contexts3[j].getComponent().getProperty("bl_sequence_no").equals("10")) {
								sortno = ((TCComponentBOMLine) contexts3[j].getComponent()).getItemRevision()
										.getProperty("zt2_ClassificationCode");
							}
						}
						isHaveProcess = true;
					}

					TXTUtil.writeTXT(txtPath, rev + ":材料标记[" + rev.getProperty("zt2_MaterialMark").trim() + "];原材料[" + comp
							+ "];");
					TXTUtil.writeTXT(txtPath, rev + ":工序编码[" + sortno + "];");
					// No process gives "missing route"; a process without a code on operation 10
					// gives a request to maintain that route's code.
					if (!isHaveProcess) {
						buff.append("缺少工艺路线;");
					} else {
						if (KUtil.isEmpty(sortno)) {
							buff.append("请维护" + meops[0].getComponent() + "工艺路线的工序编码;");
						}
					}
					if ((buff.length() > 0) && (!sb.toString()
							.contains(item_id + "-" + object_name + ":" + buff.toString()))) {
						sb.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
					}
				}
			}
		}
		for (int i = 0; i < cLines.length; i++) {
			// Cleared per child so the node's own messages and the previous sibling's do not leak
			// into this child's message.
			buff.setLength(0);
			TCComponentBOMLine line2 = (TCComponentBOMLine) cLines[i].getComponent();
			TCComponentItemRevision rev2 = line2.getItemRevision();
			TCComponentItemRevision partRev2 = SAPUtil.getSAPPart(line2, session, groupName, buff);
			if (rev2.getType().equals("ZT2_Design3DRevision")) {
				if (partRev2 == null) {
					String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
					if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是"))
						continue;
				}
			}
			// The feeding code is read from the child's BOM line, as in reclBOMANDCheckFeeding.
			String sortno = line2.getProperty("ZT2_ClassificationNo");
			if (KUtil.isEmpty(sortno)) {
				buff.append("BOM行未找到投料信息;");
			}
			String item_id2 = rev2.getProperty("item_id");
			String object_name2 = rev2.getProperty("object_name");
			// getSAPMENGE may add quantity problems for this child line to the same buffer, after
			// the SAP part and feeding reasons.
			SAPUtil.getSAPMENGE(rev2, null, line2, false, codeRemark, buff);
			if (buff.length() > 0 && !sb.toString().contains(
					item_id2 + "-" + object_name2 + "(父项:" + item_id + "-" + object_name + "):" + buff.toString())) {
				sb.append("\n" + item_id2 + "-" + object_name2 + "(父项:" + item_id + "-" + object_name + "):"
						+ buff.toString());
			}
			// The child is then checked again as a node, where its own SAP part reason is recorded
			// without the parent text, so the exact-text check treats the two forms as different
			// messages.
			reclBOMCheckAll((TCComponentBOMLine) cLines[i].getComponent(), codeRemark, icsId, by_materials, level + 1);
		}
	}

	/**
	 * Same walk and messages as reclBOMCheckAll, but a leaf's raw material is looked up by its
	 * material mark in the CHINT_M007_MATERIAL table instead of through getClassPart. materials is
	 * passed down unchanged, so a mark found once is stored for the rest of the walk.
	 */
	private void reclBOMCheckAll_M007(TCComponentBOMLine line, String codeRemark, int icsId,
			Map<String, TCComponentItemRevision> by_materials, int level, Map<String, YCLMaterialBean> materials)
			throws Exception {
		line.refresh();
		TCComponentItemRevision rev = line.getItemRevision();
		String item_id = rev.getProperty("item_id");
		String object_name = rev.getProperty("object_name");
		StringBuffer buff = new StringBuffer();
		String type = rev.getType();
		TCComponentItemRevision partRev = SAPUtil.getSAPPart(line, session, groupName, buff);
		if (type.equals("ZT2_Design3DRevision")) {
			if (partRev == null) {
				String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
				if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是"))
					return;
			}
		}
		if (buff.length() > 0 && !sb.toString().contains(item_id + "-" + object_name + ":" + buff.toString())) {
			sb.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
		}

		if ("ZT2_Design3DRevision".equals(type)) {
			String source = rev.getProperty("zt2_Source");
			if (source.equals("外购")) {
				return;
			}
		}
		TCComponentItemRevision tzRev = SAPUtil.getMEOPS(rev, level, session);
		AIFComponentContext[] meops = tzRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
				new String[] { "IMAN_METarget" });
		AIFComponentContext[] cLines = line.getChildren();
		if (cLines.length == 0) {
			// 自制
			if (rev.getType().equals("ZT2_Design3DRevision")) {
				String source = rev.getProperty("zt2_Source");
				if (source.equals("自制")) {
					buff.setLength(0);
					String zt2_MaterialMark = rev.getProperty("zt2_MaterialMark").trim();
					String ycl_MatertialNo = "";
					// An empty mark is reported at once and no query is run.
					if (KUtil.isEmpty(zt2_MaterialMark)) {
						buff.append("未填写材料标记;");
					} else {
						YCLMaterialBean yclBean = null;
						if (by_materials.containsKey(zt2_MaterialMark)) {
							yclBean = materials.get(zt2_MaterialMark);
							ycl_MatertialNo = yclBean.getMaterialNo();
							TXTUtil.writeTXT(txtPath, rev + "-->原材料[" + yclBean.getMaterialNo() + "]");
						} else {
							// Parameterised query on the mark; only the first row is used, with
							// columns 1-3 giving material number, utilization and unit.
							ResultSet rs = SqlUtil.read(new Object[] { zt2_MaterialMark },
									"select materialno,materialutilization,materialunit FROM \"CHINT_M007_MATERIAL\" where materialmark =?");
							if (rs.next()) {
								String materialno = rs.getString(1);
								String materialutilization = rs.getString(2);
								String materialunit = rs.getString(3);
								ycl_MatertialNo = materialno;
								yclBean = new YCLMaterialBean(materialno, materialutilization, materialunit,
										zt2_MaterialMark);
								// Stored under the mark so later leaves with the same mark can be
								// served from the map.
								materials.put(zt2_MaterialMark, yclBean);
							} else {
								buff.append("查询不到[材料标记]为[" + zt2_MaterialMark + "]的原材料;");
							}
							// The query's resources are released after each lookup, whether or not
							// a row was found.
							SqlUtil.free();
						}

					}
					String sortno = "";
					boolean isHaveProcess = false;
					if (meops != null && meops.length > 0) {
						System.out.println("工艺:" + meops[0]);
						TCComponent temp = SAPUtil.getNewBOMLine((TCComponentItemRevision) meops[0].getComponent(),
								session);
						AIFComponentContext[] contexts3 = temp.getChildren();
						for (int j = 0; j < contexts3.length; j++) {
							if (contexts3[j].getComponent().getProperty("bl_sequence_no").equals("10")) {
								sortno = ((TCComponentBOMLine) contexts3[j].getComponent()).getItemRevision()
										.getProperty("zt2_ClassificationCode");
							}
						}
						isHaveProcess = true;
					}
					// The log shows the number from the table, or an empty number when the lookup
					// failed.
					TXTUtil.writeTXT(txtPath, rev + ":材料标记[" + rev.getProperty("zt2_MaterialMark").trim() + "];原材料[" + ycl_MatertialNo
							+ "];");
					TXTUtil.writeTXT(txtPath, rev + ":工序编码[" + sortno + "];");
					if (!isHaveProcess) {
						buff.append("缺少工艺路线;");
					} else {
						if (KUtil.isEmpty(sortno)) {
							buff.append("请维护" + meops[0].getComponent() + "工艺路线的工序编码;");
						}
					}
					if ((buff.length() > 0) && (!sb.toString()
							.contains(item_id + "-" + object_name + ":" + buff.toString()))) {
						sb.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
					}
				}
			}
		}
		for (int i = 0; i < cLines.length; i++) {
			buff.setLength(0);
			TCComponentBOMLine line2 = (TCComponentBOMLine) cLines[i].getComponent();
			TCComponentItemRevision rev2 = line2.getItemRevision();
			TCComponentItemRevision partRev2 = SAPUtil.getSAPPart(line2, session, groupName, buff);
			if (rev2.getType().equals("ZT2_Design3DRevision")) {
				if (partRev2 == null) {
					String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
					if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是"))
						continue;
				}
			}
			String sortno = line2.getProperty("ZT2_ClassificationNo");
			if (KUtil.isEmpty(sortno)) {
				buff.append("BOM行未找到投料信息;");
			}
			String item_id2 = rev2.getProperty("item_id");
			String object_name2 = rev2.getProperty("object_name");
			SAPUtil.getSAPMENGE(rev2, null, line2, false, codeRemark, buff);
			if (buff.length() > 0 && !sb.toString().contains(
					item_id2 + "-" + object_name2 + "(父项:" + item_id + "-" + object_name + "):" + buff.toString())) {
				sb.append("\n" + item_id2 + "-" + object_name2 + "(父项:" + item_id + "-" + object_name + "):"
						+ buff.toString());
			}
			reclBOMCheckAll_M007((TCComponentBOMLine) cLines[i].getComponent(), codeRemark, icsId, by_materials,
					level + 1, materials);
		}
	}

	/**
	 * Checks that every self-made design leaf has a process route with a code on operation 10, and
	 * recurses through everything else. Unlike the full checks, the processes are searched
	 * directly on the leaf's own revision, not through getMEOPS.
	 */
	private void reclBOMANDCheckProcess(TCComponentBOMLine line) throws Exception {
		line.refresh();
		TCComponentItemRevision rev = line.getItemRevision();
		String item_id = rev.getProperty("item_id");
		String object_name = rev.getProperty("object_name");
		StringBuffer buff = new StringBuffer();
		TCComponentItemRevision partRev = SAPUtil.getSAPPart(line, session, groupName, buff);
		if (rev.getType().equals("ZT2_Design3DRevision")) {
			if (partRev == null) {
				String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
				if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是"))
					return;
			}
		}
		AIFComponentContext[] cLines = line.getChildren();
		if (cLines.length == 0) {
			if (rev.getType().equals("ZT2_Design3DRevision")) {
				String source = rev.getProperty("zt2_Source");
				if (source.equals("自制")) {
					buff.setLength(0);
					boolean isHaveProcess = false;
					AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(
							new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
					String sortno = "";
					// The first referencing process is used; the code comes from its operation
					// with sequence number "10", the last such operation winning.
					if (meops.length > 0) {
						TCComponent temp = SAPUtil.getNewBOMLine((TCComponentItemRevision) meops[0].getComponent(),
								session);
						AIFComponentContext[] contexts3 = temp.getChildren();
						for (int j = 0; j < contexts3.length; j++) {
							if (contexts3[j].getComponent().getProperty("bl_sequence_no").equals("10")) {
								sortno = ((TCComponentBOMLine) contexts3[j].getComponent()).getItemRevision()
										.getProperty("zt2_ClassificationCode");
							}
						}
						// Only leaves with a route get this log line; leaves without one show up
						// only in the problem list.
						TXTUtil.writeTXT(txtPath,
								rev + ":工艺路线[" + (TCComponentItemRevision) meops[0].getComponent() + "]");
						isHaveProcess = true;
					}
					if (!isHaveProcess) {
						buff.append("缺少工艺路线;");
					} else {
						if (KUtil.isEmpty(sortno)) {
							buff.append("请维护" + meops[0].getComponent() + "工艺路线的工序编码;");
						}
					}
					if ((buff.length() > 0) && (!sb.toString()
							.contains(item_id + "-" + object_name + ":" + buff.toString()))) {
						sb.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
					}
				}
			}
		}
		for (int i = 0; i < cLines.length; i++) {
			reclBOMANDCheckProcess((TCComponentBOMLine) cLines[i].getComponent());
		}
	}

	/**
	 * The button texts are also the keys the listener dispatches on, so changing a label changes
	 * which check runs.
	 */
	private JButton btn_Material = new JButton("物料检查");
	private JButton btn_BOMFeeding = new JButton("投料检查");
	private JButton btn_ClassPart = new JButton("原材料检查");
	private JButton btn_Process = new JButton("自制件工艺检查");
	private JButton btn_CheckAll = new JButton("BOM检查");

	/**
	 * Lays the buttons out with GroupLayout: material and feeding in the first column, raw
	 * material and process in the second, and the full BOM check centred below; run() calls
	 * initUI2 instead.
	 */
	private void initUI() {
		setTitle("BOM检查");
		setPreferredSize(new Dimension(400, 300));
		setMinimumSize(new Dimension(300, 260));
		JPanel panel = new JPanel();

		GroupLayout groupLayout = new GroupLayout(panel);
		// These starting groups are replaced by setHorizontalGroup and setVerticalGroup further
		// down.
		groupLayout.setHorizontalGroup(
				groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 460, Short.MAX_VALUE));
		groupLayout
				.setVerticalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 302, Short.MAX_VALUE));
		panel.setLayout(groupLayout);
		getContentPane().add(panel);
		groupLayout.setAutoCreateGaps(true);
		groupLayout.setAutoCreateContainerGaps(true);
		GroupLayout.ParallelGroup hParalGroup01 = groupLayout.createParallelGroup().addComponent(btn_Material)
				.addComponent(btn_BOMFeeding);
		GroupLayout.ParallelGroup hParalGroup02 = groupLayout.createParallelGroup().addComponent(btn_ClassPart)
				.addComponent(btn_Process);
		GroupLayout.SequentialGroup hSeqGroup = groupLayout.createSequentialGroup().addGroup(hParalGroup01)
				.addGroup(hParalGroup02);
		GroupLayout.ParallelGroup hParalGroup = groupLayout.createParallelGroup().addGroup(hSeqGroup).addComponent(
				btn_CheckAll, GroupLayout.Alignment.CENTER);
		groupLayout.setHorizontalGroup(hParalGroup);

		// Vertical rows pair the buttons across columns, so each row holds one button from each
		// column.
		GroupLayout.ParallelGroup vParalGroup01 = groupLayout.createParallelGroup().addComponent(btn_Material)
				.addComponent(btn_ClassPart);
		GroupLayout.ParallelGroup vParalGroup02 = groupLayout.createParallelGroup().addComponent(btn_BOMFeeding)
				.addComponent(btn_Process);
		GroupLayout.SequentialGroup vSeqGroup = groupLayout.createSequentialGroup().addGroup(vParalGroup01)
				.addGroup(vParalGroup02).addComponent(btn_CheckAll);

		groupLayout.setVerticalGroup(vSeqGroup);

		setLayout(new BorderLayout());
		add("Center", panel);

		// 对按钮加监听
		Listener listener = new Listener();
		btn_BOMFeeding.addActionListener(listener);
		btn_ClassPart.addActionListener(listener);
		btn_Material.addActionListener(listener);
		btn_Process.addActionListener(listener);
		btn_CheckAll.addActionListener(listener);
	}

	/**
	 * One-column layout used by run(): each button gets its own row through KUtil.newRow, all
	 * sharing the constraints s.
	 */
	private void initUI2() {
		setTitle("BOM检查");
		setPreferredSize(new Dimension(400, 300));
		setMinimumSize(new Dimension(300, 260));
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(11, 5, 12, 5));

		// Fill BOTH with 4/5-pixel insets, so each button stretches to the panel's width.
		GridBagConstraints s = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(4, 5, 4, 5), 0, 0);
		KUtil.newRow(panel, btn_Material, s, 1);
		KUtil.newRow(panel, btn_BOMFeeding, s, 1);
		KUtil.newRow(panel, btn_ClassPart, s, 1);
		KUtil.newRow(panel, btn_Process, s, 1);
		KUtil.newRow(panel, btn_CheckAll, s, 1);
		setLayout(new BorderLayout());
		add("Center", panel);

		// 对按钮加监听
		Listener listener = new Listener();
		btn_BOMFeeding.addActionListener(listener);
		btn_ClassPart.addActionListener(listener);
		btn_Material.addActionListener(listener);
		btn_Process.addActionListener(listener);
		btn_CheckAll.addActionListener(listener);
	}

	/**
	 * A single listener for all five buttons; the check is chosen by the clicked button's text and
	 * run on a new thread so the dialog stays responsive.
	 */
	private final class Listener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object obj = e.getSource();
			if (obj instanceof JButton) {
				final JButton btn = (JButton) obj;
				final String btnName = btn.getText();
				System.out.println("groupName:" + groupName);
				// These two checks need the preference's code remark; with no bean they stop here
				// with a prompt naming the preference.
				if ((btnName.equals("BOM检查") || btnName.equals("原材料检查"))
						&& CheckBOMDialog.this.bean == null) {
					MessageBox.post("当前组未配置原材料库,请检查首选项CHINT_ORG_TechnologyClassification", "提示", 2);
					return;
				}
				// M006 checks run on the memory tree from the structure manager; all other groups
				// walk a BOP window directly.
				if (CheckBOMDialog.this.groupName.equals("M006")) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The shared buffers are cleared at the start of each run, so each
							// report holds only this run's problems.
							sb.setLength(0);
							sb2.setLength(0);
							ProgressBar pb = new ProgressBar(new Dimension(250, 20));
							try {
								// Buttons stay disabled until finally, so a second check cannot
								// clear sb while this one is still filling it.
								setEnabel(false);
								TCComponentItemRevision rev = targetRev;
								pb.setText("BOM检查中...");
								pb.showDialog();
								pb.setText("BOM检查中...");
								String succeccMessage = "";
								String codeRemark = "";
								// Without a bean, codeRemark stays empty and icsId stays -1 for
								// the checks the guard lets through.
								int icsId = -1;
								Map<String, TCComponentItemRevision> by_materials = new HashMap<String, TCComponentItemRevision>();
								// For M006 the bean is read for every button when present; checks
								// the guard above lets through without a bean keep the defaults.
								if (bean != null) {
									codeRemark = bean.getCodeReark();
									icsId = SAPUtil.getIcsId(codeRemark, "材料标记", session);
								}
								if (btnName.equals("物料检查")) {
									txtName = "BOM物料检查-" + simple.format(new Date());
									txtPath = TXTUtil.createTxt(txtName);
									TXTUtil.writeTXT(txtPath, "--------------对象[" + rev + "]BOM检查开始------------------");
									succeccMessage = "BOM检查结束，物料信息正常。\n日志位置：";
								} else if (btnName.equals("投料检查")) {
									txtName = "BOM投料检查-" + simple.format(new Date());
									txtPath = TXTUtil.createTxt(txtName);
									TXTUtil.writeTXT(txtPath, "--------------对象[" + rev + "]BOM检查开始------------------");
									succeccMessage = "BOM检查结束，投料信息正常。\n日志位置：";
								} else if (btnName.equals("原材料检查")) {
									txtName = "BOM原材料检查-" + simple.format(new Date());
									txtPath = TXTUtil.createTxt(txtName);
									TXTUtil.writeTXT(txtPath, "--------------对象[" + rev + "]BOM检查开始------------------");
									succeccMessage = "BOM检查结束，原材料信息正常。\n日志位置：";
								} else if (btnName.equals("自制件工艺检查")) {
									txtName = "BOM自制件工艺检查-" + simple.format(new Date());
									txtPath = TXTUtil.createTxt(txtName);
									TXTUtil.writeTXT(txtPath, "--------------对象[" + rev + "]BOM检查开始------------------");
									succeccMessage = "BOM检查结束，自制件工艺信息正常。\n日志位置：";
								} else if (btnName.equals("BOM检查")) {
									txtName = "BOM检查-" + simple.format(new Date());
									txtPath = TXTUtil.createTxt(txtName);
									TXTUtil.writeTXT(txtPath, "--------------对象[" + rev + "]BOM检查开始------------------");
									succeccMessage = "BOM检查结束，BOM信息正常。\n日志位置：";
								}
								// Every M006 check takes the same path; btnName tells the mediator
								// which messages to collect, and false selects the one-argument
								// memory tree build.
								ProcessMemoryTree(rev, false, codeRemark, icsId, by_materials, btnName, txtPath);
								pb.setText("BOM检查结束");
								if (sb.toString().length() > 0) {
									sb2.append("日志位置：" + txtPath + "\n");
									sb2.append("对象[" + rev + "]的BOM存在异常:\n");
									sb2.append(sb.toString());
									TXTUtil.writeTXT(txtPath, "--------异常信息:--------+\n" + sb.toString());
									MessageBox.post(CheckBOMDialog.this, sb2.toString(), "BOM异常提示", 2);
								} else {
									MessageBox.post(CheckBOMDialog.this, succeccMessage + txtPath, "", 2);
								}
								TXTUtil.writeTXT(txtPath, "--------------对象[" + rev + "]BOM检查结束------------------");
							} catch (Exception e) {
								e.printStackTrace();
								// On failure only a stack trace is printed and no result dialog
								// appears; finally still closes the progress dialog and re-enables
								// the buttons.
								return;
							} finally {
								pb.disposeDialog();
								setEnabel(true);
							}
						}
					}).start();
				} else {
					new Thread(new Runnable() {
						@Override
						public void run() {
							sb.setLength(0);
							sb2.setLength(0);
							ProgressBar pb = new ProgressBar(new Dimension(250, 20));
							try {
								setEnabel(false);
								TCComponentItemRevision rev = targetRev;
								TCComponentBOPWindowType bopWindowType = (TCComponentBOPWindowType) session
										.getTypeComponent("BOPWindow");
								TCComponentBOPWindow window = (TCComponentBOPWindow) bopWindowType.create(null);
								// Each click opens a new BOP window on targetRev.
								TCComponentBOMLine topLine = window.setWindowTopLine(rev.getItem(), rev, null, null);
								pb.setText("BOM检查中...");
								pb.showDialog();
								topLine.refresh();
								pb.setText("BOM检查中...");
								String succeccMessage = "";
								if (btnName.equals("物料检查")) {
									txtName = "BOM物料检查-" + simple.format(new Date());
									txtPath = TXTUtil.createTxt(txtName);
									TXTUtil.writeTXT(txtPath, "--------------对象[" + rev + "]BOM检查开始------------------");
									reclBom(topLine, 0);
									succeccMessage = "BOM检查结束，物料信息正常。\n日志位置：";
								} else if (btnName.equals("投料检查")) {
									txtName = "BOM投料检查-" + simple.format(new Date());
									txtPath = TXTUtil.createTxt(txtName);
									TXTUtil.writeTXT(txtPath, "--------------对象[" + rev + "]BOM检查开始------------------");
									reclBOMANDCheckFeeding(topLine);
									succeccMessage = "BOM检查结束，投料信息正常。\n日志位置：";
								} else if (btnName.equals("原材料检查")) {
									String codeRemark = "";
									// bean is non-null here, because the guard above returns for
									// this button when it is null.
									codeRemark = bean.getCodeReark();
									int icsId = -1;
									Map<String, TCComponentItemRevision> by_materials = new HashMap<String, TCComponentItemRevision>();
									txtName = "BOM原材料检查-" + simple.format(new Date());
									txtPath = TXTUtil.createTxt(txtName);
									TXTUtil.writeTXT(txtPath, "--------------对象[" + rev + "]BOM检查开始------------------");
									// For M007 and M031, conn serves only as a reachability test
									// for the database set in the preference database_tc; when it
									// is null the failure goes into sb, so it is reported as a BOM
									// problem.
									if ("M007".equals(groupName) || "M031".equals(groupName)) {
										String[] prefs = session.getPreferenceService().getStringValues("database_tc");
										Connection conn = SqlUtil.getTCDataConnection(prefs);
										Map<String, YCLMaterialBean> materials = new HashMap<String, YCLMaterialBean>();
										if (conn == null) {
											sb.append("TC数据库连接失败，请检查首选项<database_tc>!");
										} else {
											controller.reclM007BOMANDCheckClassPart(topLine, materials, sb, txtPath);
										}
									} else {
										// The classification ID is resolved from the code remark
										// and the attribute name "材料标记" before the walk, once per
										// run.
										icsId = SAPUtil.getIcsId(codeRemark, "材料标记", session);
										reclBOMANDCheckClassPart(topLine, codeRemark, icsId, by_materials);
									}
									succeccMessage = "BOM检查结束，原材料信息正常。\n日志位置：";
								} else if (btnName.equals("自制件工艺检查")) {
									txtName = "BOM自制件工艺检查-" + simple.format(new Date());
									txtPath = TXTUtil.createTxt(txtName);
									TXTUtil.writeTXT(txtPath, "--------------对象[" + rev + "]BOM检查开始------------------");
									reclBOMANDCheckProcess(topLine);
									succeccMessage = "BOM检查结束，自制件工艺信息正常。\n日志位置：";
								} else if (btnName.equals("BOM检查")) {
									String codeRemark = "";
									int icsId = -1;
									codeRemark = bean.getCodeReark();
									Map<String, TCComponentItemRevision> by_materials = new HashMap<String, TCComponentItemRevision>();
									// icsId is resolved here for every group, including M007/M031
									// where the table lookup is used instead.
									icsId = SAPUtil.getIcsId(codeRemark, "材料标记", session);
									txtName = "BOM检查-" + simple.format(new Date());
									txtPath = TXTUtil.createTxt(txtName);
									TXTUtil.writeTXT(txtPath, "--------------对象[" + rev + "]BOM检查开始------------------");
									if ("M007".equals(groupName) || "M031".equals(groupName)) {
										String[] prefs = session.getPreferenceService().getStringValues("database_tc");
										Connection conn = SqlUtil.getTCDataConnection(prefs);
										Map<String, YCLMaterialBean> materials = new HashMap<String, YCLMaterialBean>();
										if (conn == null) {
											sb.append("TC数据库连接失败，请检查首选项<database_tc>!");
										} else {
											// The full check starts at level 1, which getMEOPS
											// receives for the top line.
											reclBOMCheckAll_M007(topLine, codeRemark, icsId, by_materials, 1,
													materials);
										}
									} else {
										reclBOMCheckAll(topLine, codeRemark, icsId, by_materials, 1);
									}
									succeccMessage = "BOM检查结束，BOM信息正常。\n日志位置：";
								}
								pb.setText("BOM检查结束");
								if (sb.toString().length() > 0) {
									sb2.append("日志位置：" + txtPath + "\n");
									sb2.append("对象[" + rev + "]的BOM存在异常:\n");
									sb2.append(sb.toString());
									TXTUtil.writeTXT(txtPath, "--------异常信息:--------+\n" + sb.toString());
									MessageBox.post(CheckBOMDialog.this, sb2.toString(), "BOM异常提示", 2);
								} else {
									MessageBox.post(CheckBOMDialog.this, succeccMessage + txtPath, "", 2);
								}
								TXTUtil.writeTXT(txtPath, "--------------对象[" + rev + "]BOM检查结束------------------");
							} catch (Exception e) {
								e.printStackTrace();
								return;
							} finally {
								pb.disposeDialog();
								setEnabel(true);
							}
						}
					}).start();
				}
			}
		}
	}

	/**
	 * 在结构管理器中打开对象，构建BOM内存树并执行检查
	 * 
	 * @param rev
	 * @param isTCM
	 * @param codeRemark
	 * @param icsId
	 * @param by_materials
	 * @param btnName
	 * @param txtPath
	 * @throws Exception
	 */
	private void ProcessMemoryTree(final TCComponentItemRevision rev, boolean isTCM, String codeRemark, int icsId,
			Map<String, TCComponentItemRevision> by_materials, String btnName, String txtPath) throws Exception {
		// Opening the structure manager perspective runs on its own thread while this thread waits
		// below for it to become the current application.
		Thread t1 = new Thread() {
			public void run() {
				Activator.getDefault().openPerspective("com.teamcenter.rac.pse.PSEPerspective");
				Activator.getDefault().openComponents("com.teamcenter.rac.pse.PSEPerspective",
						new InterfaceAIFComponent[] { rev });
			}
		};
		t1.start();
		/************** 遍历bom结构 ******************/
		/*********** 将所有的bomline结构信息遍历，存储到List中去 *********/
		AbstractAIFUIApplication app;
		app = AIFUtility.getCurrentApplication();
		// Polls every 100 ms and returns only once a BOM line viewer is current; an interrupt is
		// printed and polling goes on.
		while (!(app instanceof AbstractBOMLineViewerApplication)) {
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			app = AIFUtility.getCurrentApplication();
		}
		AbstractBOMLineViewerApplication application = (AbstractBOMLineViewerApplication) app;
		// This local session shadows the field and is the one passed to the mediator.
		TCSession session = (TCSession) AIFUtility.getCurrentApplication().getSession();
		ArrayList<TCComponent> _list = new ArrayList<TCComponent>();
		HashMap<String, String[]> allcomp = new HashMap<String, String[]>();
		AbstractViewableTreeTable m_tree = ((AbstractBOMLineViewerApplication) application)
				.getAbstractViewableTreeTable();
		BOMLineNode toplinenode;
		// The top revision is placed first in the list that getAllItem then fills.
		_list.add(rev);
		toplinenode = m_tree.getRootBOMLineNode();
		// Spins without sleeping until the viewer has a root node.
		while (toplinenode == null) {
			m_tree = ((AbstractBOMLineViewerApplication) application).getAbstractViewableTreeTable();
			toplinenode = m_tree.getRootBOMLineNode();
		}
		TCComponentBOMLine topLine = toplinenode.getBOMLine();
		// Loops until the viewer's root is this revision, so a structure still open for another
		// object is not checked.
		while (!topLine.getItemRevision().equals(rev)) {
			m_tree = ((AbstractBOMLineViewerApplication) application).getAbstractViewableTreeTable();
			toplinenode = m_tree.getRootBOMLineNode();
			while (toplinenode == null) {
				m_tree = ((AbstractBOMLineViewerApplication) application).getAbstractViewableTreeTable();
				toplinenode = m_tree.getRootBOMLineNode();
			}
			topLine = toplinenode.getBOMLine();
		}
		if (!toplinenode.isLeaf()) {
			String topnum = topLine.getProperty("bl_quantity");
			double toplinenum;
			// An empty top quantity counts as 1; otherwise it is parsed, so "2" gives 2.0 as the
			// multiplier passed to getAllItem.
			if (topnum.equals("")) {
				toplinenum = 1;
			} else {
				toplinenum = Double.valueOf(topnum);
			}
			SAPUtil.getAllItem(toplinenode, toplinenum, _list, allcomp);
		}

		/********************* 第二部分 *********************/
		/************* 中介者模式处理BOM内存树 ****************/
		ContreteMediator _mediator = new ContreteMediator(_list, allcomp);
		// 内存树
		MemoryTree _treeMemoryTree = new MaterialMemoryTree();
		// 构建BOM内存树
		if (isTCM == true) {
			_treeMemoryTree.CreateMemoryTree(toplinenode, 0);
		} else {
			_treeMemoryTree.CreateMemoryTree(toplinenode);
		}
		_mediator.SetRootLine(toplinenode);
		// 注册同事类
		_mediator.AddMemoryTree(_treeMemoryTree);
		_treeMemoryTree.toString();
		// 处理树
		_mediator.ProcessTree3();
		// Problems are written into the shared sb, which the calling thread reports after this
		// method returns.
		_mediator.ProcessBOMCheck(session, groupName, sb, codeRemark, icsId, by_materials, topLine, btnName, txtPath);
	}

	/**
	 * Checks one node of the in-memory BOM tree and filters messages by btnName. root is the tree
	 * node for line; its children and their BOM data sit in two lists matched by index. This
	 * method does not recurse, so each node needs its own call.
	 */
	public static void recurSAP2(TCComponentBOMLine line, TCComponentItemRevision rev,
			TCComponentItemRevision partRev, TCSession session, String groupName, String txtPath, StringBuffer errMess,
			String codeRemark, int icsId, Map<String, TCComponentItemRevision> by_materials, Component root,
			String btnName) throws Exception {
		line.refresh();
		System.out.println("传递的对象:" + line);
		StringBuffer buff = new StringBuffer();
		StringBuffer buff_Part = new StringBuffer();
		StringBuffer buff_Material = new StringBuffer();
		StringBuffer buff_Process = new StringBuffer();
		StringBuffer buff_ClassNo = new StringBuffer();
		// The SAP part is looked up only when the caller passes none, and buff_Part then holds the
		// reason.
		if (partRev == null) {
			partRev = SAPUtil.getSAPPart(line, session, groupName, buff_Part);
		}
		if (rev.getType().equals("ZT2_Design3DRevision")) {
			if (partRev == null) {
				String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
				if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是"))
					return;
			}
		}
		AIFComponentContext[] meops = null;
		meops = rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
				new String[] { "IMAN_METarget" });
		String item_id = rev.getProperty("item_id");
		String object_name = rev.getProperty("object_name");
		// The node's own part reason is reported only for the material check and the full BOM
		// check.
		if (partRev == null) {
			// 物料检查，BOM检查
			if (btnName.equals("物料检查") || btnName.equals("BOM检查")) {
				if (buff_Part.length() > 0
						&& !errMess.toString().contains(item_id + "-" + object_name + ":" + buff_Part.toString())) {
					errMess.append("\n" + item_id + "-" + object_name + ":" + buff_Part.toString());
				}
			}
		}
		// A node is treated as an assembly only when the tree node is not a Leaf and the BOM line
		// still has children; otherwise it goes to the self-made leaf checks below.
		if (!(root instanceof Leaf) && (line.getChildrenCount() != 0)) {
			Composite Root = (Composite) root;
			int length = Root.getChildren().size();
			for (int i = 0; i < length; i++) {
				// All buffers are reset per child so one child's reasons never reach the next
				// child's message.
				buff.setLength(0);
				buff_Material.setLength(0);
				buff_ClassNo.setLength(0);
				buff_Part.setLength(0);
				buff_Process.setLength(0);
				Component c = Root.getChildren().get(i);
				// getChildrenBomInfo() at index i belongs to child i; the BOM line is taken from
				// its property map under the key "BomLine".
				BOMInfo bomInfo = Root.getChildrenBomInfo().get(i);
				TCComponentItemRevision rev2 = (TCComponentItemRevision) c.getItem();
				TCComponentBOMLine line2 = (TCComponentBOMLine) bomInfo.getBomProperty().get("BomLine");
				TCComponentItemRevision partRev2 = SAPUtil.getSAPPart(line2, session, groupName, buff_Part);
				if (rev2.getType().equals("ZT2_Design3DRevision")) {
					if (partRev2 == null) {
						String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
						if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是"))
							continue;
					}
				}
				// The feeding code comes from the stored BOM data, not from a fresh read of the
				// line.
				String sortno = bomInfo.getZT2_ClassificationNo();
				if (KUtil.isEmpty(sortno)) {
					buff_ClassNo.append("BOM行缺少投料信息;");
				}
				String item_id2 = rev2.getProperty("item_id");
				String object_name2 = rev2.getProperty("object_name");
				if (btnName.equals("物料检查")) {
					if (buff_Part.length() > 0) {
						if (!errMess.toString().contains(item_id2 + "-" + object_name2 + "(父项:" + item_id + "-"
								+ object_name + "):" + buff_Part.toString())) {
							errMess.append("\n" + item_id2 + "-" + object_name2 + "(父项:" + item_id + "-" + object_name
									+ "):" + buff_Part.toString());
						}
					}
				} else if (btnName.equals("投料检查")) {
					if (buff_ClassNo.length() > 0) {
						if (!errMess.toString().contains(item_id2 + "-" + object_name2 + "(父项:" + item_id + "-"
								+ object_name + "):" + buff_ClassNo.toString())) {
							errMess.append("\n" + item_id2 + "-" + object_name2 + "(父项:" + item_id + "-" + object_name
									+ "):" + buff_ClassNo.toString());
						}
					}
				} else if (btnName.equals("BOM检查")) {
					// The full BOM check joins the part reason and the feeding reason into one
					// message, part reason first.
					buff.append(buff_Part.toString()).append(buff_ClassNo.toString());
					if (buff.length() > 0) {
						if (!errMess.toString().contains(item_id2 + "-" + object_name2 + "(父项:" + item_id + "-"
								+ object_name + "):" + buff.toString())) {
							errMess.append("\n" + item_id2 + "-" + object_name2 + "(父项:" + item_id + "-" + object_name
									+ "):" + buff.toString());
						}
					}
				}
			}
		} else {
			// Leaf branch: only self-made (自制) design revisions are checked; other leaves add no
			// message.
			if (rev.getType().equals("ZT2_Design3DRevision")) { // 自制件的处理
				String source = rev.getProperty("zt2_Source");
				if (source.equals("自制")) {
					buff_Material.setLength(0);
					buff_ClassNo.setLength(0);
					buff_Part.setLength(0);
					buff_Process.setLength(0);
					TCComponentItemRevision comp = null;
					String sortno = "";
					Map<String, YCLMaterialBean> materials = new HashMap<String, YCLMaterialBean>();
					// A new materials map per call, so nothing stored in it carries over to other
					// nodes; by_materials is the caller's map.
					comp = SAPUtil.getClassPart(rev, session, codeRemark, icsId, by_materials, buff_Material,
							materials);
					buff.setLength(0);
					boolean isHaveProcess = false;
					// As in the other route checks: first referencing process, code from its
					// operation with sequence "10", last one winning.
					if (meops != null && meops.length > 0) {
						TCComponent temp = SAPUtil.getNewBOMLine((TCComponentItemRevision) meops[0].getComponent(),
								session);
						AIFComponentContext[] contexts3 = temp.getChildren();
						for (int j = 0; j < contexts3.length; j++) {
							if (contexts3[j].getComponent().getProperty("bl_sequence_no").equals("10")) {
								sortno = ((TCComponentBOMLine) contexts3[j].getComponent()).getItemRevision()
										.getProperty("zt2_ClassificationCode");
							}
						}
						isHaveProcess = true;
					}
					if (!isHaveProcess) {
						buff_Process.append("缺少工艺路线;");
					} else {
						if (KUtil.isEmpty(sortno)) {
							// At a leaf, an empty operation code is reported as missing feeding
							// information.
							buff_Process.append("缺少投料信息;");
						}
					}
					TXTUtil.writeTXT(txtPath, "原材料[" + comp + "];工序编码[" + sortno + "]");
					if (comp != null) {
						// The material norm is required only when a raw material was found.
						String zt2_MaterialNorm = rev.getStringProperty("zt2_MaterialNorm");
						if (KUtil.isEmpty(zt2_MaterialNorm)) {
							buff.append("未填写材料定额(zt2_MaterialNorm);");
						}
					}
					// The raw material check reports only buff_Material; the material norm message
					// in buff is reported only by the full BOM check.
					if (btnName.equals("原材料检查")) {
						if ((buff_Material.length() > 0)) {
							if (!errMess.toString().contains(item_id + "-" + object_name + ":" + buff_Material.toString())) {
								errMess.append("\n" + item_id + "-" + object_name + ":" + buff_Material.toString());
							}
						}
					} else if (btnName.equals("自制件工艺检查")) {
						if ((buff_Process.length() > 0)) {
							if (!errMess.toString().contains(item_id + "-" + object_name + ":" + buff_Process.toString())) {
								errMess.append("\n" + item_id + "-" + object_name + ":" + buff_Process.toString());
							}
						}
					} else if (btnName.equals("BOM检查")) {
						// The full check yields the norm message, then the material reasons, then
						// the process reasons, in one line.
						buff.append(buff_Material.toString()).append(buff_Process.toString());
						if ((buff.length() > 0)) {
							if (!errMess.toString().contains(item_id + "-" + object_name + ":" + buff.toString())) {
								errMess.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
							}
						}
					}
				}
			}
		}

	}
}
