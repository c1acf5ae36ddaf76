/*
 * Shows a table of finished-product parts and offers two background actions: sending their BOM and
 * confirming the BOM state remotely. run rejects the dba group and loads a per-group preference
 * whose code remark goes to the controller. It then validates targets, builds the UI and has the
 * controller read part data before showing the dialog. The controller keeps the group name and
 * code remark and returns the selected parts, while this class owns the Swing table. Both actions
 * disable the controls while they run; confirming calls the web service once per selected part and
 * writes each result to the table and the item revision.
 */
package com.ixvedex.chint.sap2.sap_zykg;

import com.ixvedex.chint.sap2.create_proc.CreateProcBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.sap_zy.PartBean;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.ConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import plm.xi.com.chintelectric.DT_JSON_REQ;
import plm.xi.com.chintelectric.DT_JSON_REQBASEINFO;
import plm.xi.com.chintelectric.DT_JSON_REQJSONINFO;
import plm.xi.com.chintelectric.DT_JSON_RSP;
import plm.xi.com.chintelectric.SI_PUSH_BOM_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_PUSH_BOM_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_PUSH_BOM_PLM_OUT_SYNServiceLocator;

public class SAPZYKGDialog extends AbstractAIFDialog {

	private SAPZYKGDialogController controller;
	
	private JButton b_ok;
	private JButton b_cel;
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	/**
	 * Column 0 has no title because it holds the row checkbox. Indexes 6 to 8 are the state,
	 * confirmer and time columns that the confirm action overwrites.
	 */
	public static final String[] HEADER = {
			"",
			"序号",
			"站点",
			"柜号",
			"物料名称",
			"物料编码",
			"BOM确认状态",
			"确认人",
			"确认时间"
	};
	/**
	 * One preferred width per HEADER column, in the same order; getTablePanel also caps column 0
	 * at its width.
	 */
	public static final int[] HEADERWIDTH = {
			50,60,60,60,120,180,100,100,100
	};
	protected JButton pushBOM_btn;
	private CheckBoxTableHeaderRenderer tableHeaderRenderer;
	private TCSession session;

	public SAPZYKGDialog(AbstractAIFApplication app) {
		super(false);
		controller = new SAPZYKGDialogController(this, app);
		session =  (TCSession) app.getSession();
	}

	@Override
	public void run() {
		
		try{
			// Stored on the controller before the check because the preference lookup below is
			// keyed by this group.
			controller.groupName = SAPUtil.getGroupID(session);
			if(SAPUtil.getGroupID(session).equalsIgnoreCase("dba")){
				MessageBox.post(this, "当前登录组不可使用该功能","",2);
				return;
			}
			
			// A null bean means the preference has no entry for this group, so the dialog is not
			// opened.
			CreateProcBean bean = CreateProcController.getProcPres(session, "CHINT_ORG_TechnologyClassification", controller.groupName);
			if(bean == null){
				System.out.println("groupID:" + controller.groupName);
				MessageBox.post("未找到[" + controller.groupName + "]配置,请检查首选项<CHINT_ORG_TechnologyClassification>", "", 2);
				return;
			}
			System.out.println("原材来库:" + bean.getCodeReark());
			controller.codeRemark = bean.getCodeReark();
			
			// Any exception from the checks above is reported and the method returns before any UI
			// is built.
			if(!controller.checkTargets()){
				MessageBox.post(this, "没有找到产成品信息", "", 2);
				return;
			}
			
		}catch(Exception e){
			MessageBox.post(this, "检查选择对象时发生错误：" + e.getMessage(), "", 1);
			e.printStackTrace();
			return;
		}
		
		// The table is built first. If reading part info then fails, the dialog is never shown.
		initUI();
		try {
			controller.readPartInfo();
		} catch (Exception e) {
			MessageBox.post(this, "读取产成品信息时发生错误：" + e.getMessage(), "", 1);
			e.printStackTrace();
			return;
		}

		this.showDialog();
	}
	
	private void initUI(){
		setTitle("产成品信息");
		this.setPreferredSize(new Dimension(800,400));
		this.setMinimumSize(new Dimension(750,400));
		
		this.setLayout(new BorderLayout());
		this.add("North",getBtnPanel());
		this.add("Center",getTablePanel());
		
		addListeners();
	}
	
	/**
	 * The cancel button is left out, so the dialog can still be closed while a background action
	 * runs.
	 */
	private void setCompEnabled(boolean b){
		b_ok.setEnabled(b);
		t_part.setEnabled(b);
		pushBOM_btn.setEnabled(b);
	}
	
	private void addListeners(){
		pushBOM_btn.addActionListener(new  ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Disabled on the event thread before the worker starts. The worker's finally
				// block re-enables the controls on every exit, including the early returns for an
				// empty selection, an already confirmed part or a declined prompt.
				setCompEnabled(false);
				new Thread(new Runnable() {

					@Override
					public void run() {
						MyProgressBarCompent my = null;
						try {
							// HEADER index 6 is the BOM state column; start_index + 1 and + 2 are
							// the confirmer and the time.
							int start_index = 6;
							List<PartBean> beans = controller.getSelectedParts();
							int len = beans.size();
							if(len == 0){
								MessageBox.post("请选择需要确认的产成品", "", 2);
								return;
							}
							
							// One timestamp is shared by every part in this run, so all rows and
							// revisions get the same time.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date time = new Date();
							String now = sdf.format(time);
							String user = session.getUser().getUserId();
							String userName = session.getUserName();
							// The whole batch is refused if any selected part is already
							// confirmed, before any request is sent.
							for(int i = 0;i < len;i++){
								PartBean bean = beans.get(i);
								if("已确认".equals(bean.getZt2_SapBomState())){
									MessageBox.post(SAPZYKGDialog.this, "BOM已确认,不能重复确认", "", 2);
									return;
								}
							}
							
							String tip = "此操作在BOM完整下发后确认一次,是否确认BOM？";
							ConfirmDialogUtil confirm = new ConfirmDialogUtil(SAPZYKGDialog.this, "BOM确认", tip, new Dimension(500,200));
							if(!confirm.getResult()){
								return;
							}
							
							//同步SAP
							String REQ_TRACE_ID = "123456";
							SI_PUSH_BOM_PLM_OUT_SYNService service = new SI_PUSH_BOM_PLM_OUT_SYNServiceLocator();
							SI_PUSH_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
							// One base info object, with a fixed trace ID, is reused for every
							// request in the loop.
							DT_JSON_REQBASEINFO BASEINFO = new DT_JSON_REQBASEINFO(REQ_TRACE_ID);
						
							StringBuilder build = new StringBuilder();
							StringBuilder success_build = new StringBuilder();
							
							my = new MyProgressBarCompent("","设计确认......");
							KUtil.setByPass(true);
							// Each part goes in its own request holding a one-element JSON array.
							// Failures inside the inner try are collected in build and the loop
							// continues. An exception from the service call itself is outside that
							// try and ends the loop through the outer catch.
							for(int i = 0;i< len;i++){
								PartBean bean = beans.get(i);
								TCComponentItemRevision rev = bean.getPart();
								JSONArray datas = new JSONArray();
								JSONObject data = new JSONObject();
								data.element("POSID", bean.getPOSID());
								data.element("WERKS", bean.getWERKS());
								data.element("MATNR", bean.getMATNR());
								data.element("ZNAME", user);
								data.element("ZDATE", now);
								datas.add(data);
								System.out.println("jsons:" +  datas.toString());
								DT_JSON_REQJSONINFO JSONINFO = new DT_JSON_REQJSONINFO(datas.toString());
								DT_JSON_REQ req = new DT_JSON_REQ(BASEINFO, JSONINFO);
								DT_JSON_RSP resp = stub.SI_PUSH_UPDATE_PLM_OUT_SYN(req);
								try {
									SAPUtil.printResp(resp);
									bean.setZt2_SapBomDate(time);
									bean.setZNAME(user);
									bean.setUserName(userName);
									bean.setZt2_SapBomState("已确认");
									
									// The bean index is 1-based, so a part with index 3 updates
									// table row 2.
									int index = bean.getIndex()-1;
									t_part.setValueAt("已确认", index, start_index);
									t_part.setValueAt(userName, index, start_index + 1);
									t_part.setValueAt(now, index, start_index + 2);
									
									rev.setDateProperty("zt2_SapBomDate", time);
									rev.setProperty("zt2_SapBomState", "已确认");
									rev.setProperty("zt2_SapBomUser", user);
									success_build.append("\n").append(rev);
								} catch (Exception e2) {
									e2.printStackTrace();
									build.append("\n").append(rev).append(":").append(e2.getMessage());
								}
							}
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
							// If any part failed, only the failure list is shown and the successes
							// are not reported.
							if(build.toString().length() > 0){
								MessageBox.post("以下产品确认失败:" + build.toString(), "", 2);
								return;
							}else{
								MessageBox.post("以下产品确认成功:" + success_build.toString(), "", 2);
								return;
							}
							
						} catch (Exception e1) {
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
							e1.printStackTrace();
							MessageBox.post(SAPZYKGDialog.this,"BOM确认异常:" + e1.getMessage(),"",2);
						} finally {
							setCompEnabled(true);
						}
						
						
					}
				}).start();
			}
		});
		
		
		b_cel.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {

				disposeDialog();
			}
		});
		
		b_ok.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {

				// getSapState runs before sendToSap, and bypass is on only for the send. The
				// controls are re-enabled after either outcome, but not if an exception escapes
				// the catch block.
				new Thread(new Runnable(){

					@Override
					public void run() {

						setCompEnabled(false);
						try{
							controller.getSapState();
							KUtil.setByPass(true);
							controller.sendToSap("");
							KUtil.setByPass(false);
						}catch(Exception e1){
							KUtil.setByPass(false);
							MessageBox.post(SAPZYKGDialog.this, "发生错误：" + e1.getMessage(), "", 1);
							e1.printStackTrace();
						}
						setCompEnabled(true);
					}
					
				}).start();
				
			}
			
		});
	}
	
	private JPanel getBtnPanel(){
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,30,5));
		
		panel.add(new JLabel(""));
		b_ok = new JButton(" BOM传递SAP ");
		b_cel = new JButton("取消");
		panel.add(b_ok);
		JLabel label = new JLabel("");
		label.setPreferredSize(new Dimension(140,25));
		panel.add(label);
		
		pushBOM_btn = new JButton("BOM确认");
		panel.add(pushBOM_btn);
		return panel;
	}
	
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		// Only the checkbox column is editable, and its Boolean class makes it render as a
		// checkbox.
		t_part = new JTable(tm_part) {
			@Override
			public boolean isCellEditable(int row, int column) {
				if (column == 0)
					return true; // 允许checkbox单元格进行编辑
				else
					return false;
			}

			@Override
			public Class<?> getColumnClass(int column) {
				if (column == 0)
					return Boolean.class;
				return super.getColumnClass(column);
			}
		};
		// A null data vector starts the table with no rows and the HEADER columns.
		tm_part.setDataVector(null, HEADER);

		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		// Draws a checkbox in the column 0 header; the renderer is also kept in a field.
		t_part.getTableHeader().setDefaultRenderer(
				tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_part, 0, false));
		t_part.getTableHeader().setBackground(Color.blue);
		
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center",scroll);
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		return panel;
	}

}
