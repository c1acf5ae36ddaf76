/*
 * Dialog run on a selected BOM line that lets the user build a process route for a drawing
 * revision from a template. run validates the context (structure-manager perspective, a BOM line
 * selected, revision type ZT2_Design3DRevision, no process already referencing the drawing through
 * IMAN_METarget), loads templates through CreateProcController.getMEProcs, then builds the button
 * panel and shows itself. The manual-create button opens ProcessDialog to pick a template and
 * calls createProc on a background thread, which attaches the new process to target.
 */
package com.ixvedex.chint.sap2.create_proc;

import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public class CreateProcDialog extends AbstractAIFDialog {

	private AbstractAIFApplication app;

	protected JButton b_check;
	protected JButton b_autoCreate;
	protected JButton b_afCreate;

	protected TCComponentBOMLine target_line;
	protected TCComponentItemRevision target;
	private TCSession session;
	private CreateProcController controller;
	private static String PSEID = "com.teamcenter.rac.pse.PSEPerspective";
	/**
	 * Templates offered to ProcessDialog; run replaces this list with the one it loads.
	 */
	private List<MEProcessBean> meprocs = new ArrayList<MEProcessBean>(50);

	public CreateProcDialog(AbstractAIFApplication app) {
		super(false);
		this.app = app;
		session = (TCSession) app.getSession();
		controller = new CreateProcController();
	}

	@Override
	public void run() 
	{
		try {
			// Each check returns after an info message, so the dialog is shown only when all of
			// them pass.
			String id = AIFUtility.getCurrentPerspectiveDef().getId();
			if (!id.equals(PSEID)) {
				KUtil.info(this, "非结构管理器中不可执行本操作，请切换系统环境！");
				return;
			}

			InterfaceAIFComponent comp = app.getTargetComponent();
			if (comp == null || !(comp instanceof TCComponentBOMLine)) {
				KUtil.info(this, "请选择要创建工艺对象");
				return;
			}
			target_line = (TCComponentBOMLine) comp;
			TCComponentItemRevision rev = target_line.getItemRevision();
			if (!rev.getType().equals("ZT2_Design3DRevision")) {
				KUtil.info(this, "请选择图纸");
				return;
			}
			target = rev;
			
			// A drawing that is already the IMAN_METarget of any MEProcessRevision has a route, so
			// a second one is refused.
			AIFComponentContext[] meops = rev
					.whereReferencedByTypeRelation(
							new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
			if (meops != null && meops.length > 0) {
				KUtil.info(this, "该图纸已存在工艺路线!");
				return;
			}
			
			// Templates load before the UI is built, so a failure here goes to the warning below
			// and no dialog appears.
			meprocs=controller.getMEProcs(session, "ICM060102");

			initUI();
			addListener();
			showDialog();
		} catch (Exception e) {

			KUtil.warn(this, "初始化异常:" + e.getMessage());
			e.printStackTrace();

		}
	}

	private void initUI() {
		setTitle("工艺管理");
		setPreferredSize(new Dimension(550, 150));
		setMinimumSize(new Dimension(500, 100));
		setLayout(new BorderLayout());
		add(getBtnPanel(), BorderLayout.CENTER);
	}

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 10));

		b_check = new JButton("检查");
		b_autoCreate = new JButton("自动创建工艺");
		b_afCreate = new JButton("手动创建工艺");

		panel.add(b_check);
		panel.add(b_autoCreate);
		panel.add(b_afCreate);
		return panel;
	}

	private void addListener() {

		b_afCreate.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e)  {
				// Creation runs on a new thread so the progress bar can show while createProc
				// blocks; the bypass set here is undone in finally, which also runs on the cancel
				// return.
				new Thread(new Runnable() {
					public void run() {
						MyProgressBarCompent pb=null;
						try {
							
							KUtil.setByPass(true);
							MEProcessBean bean = new ProcessDialog(CreateProcDialog.this, app, "", meprocs, controller).getResult();
							// A cancelled template choice returns before creating anything.
							if(bean==null){
								return;
							}

								pb = new MyProgressBarCompent(
										"创建工艺", "工艺路线创建中......");
								controller.createProc(bean, session, target);	
								pb.setVisible(false);
								MessageBox.post("工艺创建成功", "", 2);
								// Refreshing target and target_line lets the structure view show
								// the new relation.
								target.refresh();							
								target_line.refresh();
							
						} catch (Exception e2) {
							// pb is still null when the failure happens before the progress bar is
							// created, so it is hidden only if it exists.
							if(pb!=null){
								pb.setVisible(false);
							}
							MessageBox.post("创建工艺异常:"+e2.getMessage(), "", 2);
							e2.printStackTrace();
						}finally{
							KUtil.setByPass(false);
						}
	
					}
				}).start();
			}
		});

	}

}
