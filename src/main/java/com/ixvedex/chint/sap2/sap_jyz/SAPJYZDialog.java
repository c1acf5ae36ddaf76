/*
 * Shows a Teamcenter dialog listing finished-product parts with a checkbox column, from which the
 * user can either send BOM data to SAP or mark the selected parts' BOM as confirmed. run() first
 * checks the login group, the group's preference entry and the selected targets through the
 * controller, and only then builds the UI, fills the table and shows the dialog. Each button runs
 * its work on a new thread and disables the two action buttons and the table until it finishes.
 * Confirmation sends one JSON record per part through a web service stub, then updates the bean,
 * its table row and the revision properties, and reports failures together at the end.
 */
package com.ixvedex.chint.sap2.sap_jyz;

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

public class SAPJYZDialog extends AbstractAIFDialog{

	private SAPJYZDialogController controller;
	
	private JButton b_ok;
	private JButton b_cel;
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	/**
	 * Column 0 has a blank title and holds the row checkbox. The confirmation handler writes
	 * state, user and time at columns 6, 7 and 8, so the order here must match start_index.
	 */
	public static final String[] HEADER=new String[]{"","序号","站点","柜号","物料名称","物料编码","BOM确认状态","确认人","确认时间"};
	/**
	 * Parallel to HEADER: entry i is the preferred width of column i, so both arrays must keep the
	 * same length.
	 */
	public static final int[] HEADERWIDTH=new int[]{50, 60,60, 60, 120, 180,100,100,100};
	
	protected JButton pushBOM_btn;

	private CheckBoxTableHeaderRenderer tableHeaderRenderer;

	private TCSession session;


	private AbstractAIFApplication app;
	
	public SAPJYZDialog(AbstractAIFApplication app){
		super(false);
		// The controller gets this dialog and the application, and run() later stores the group
		// name and code remark on it.
		this.controller = new SAPJYZDialogController(this,app);
		this.app=app;
		this.session=(TCSession)app.getSession();
	}
	
	@Override
	public void run() {
		try {
			this.controller.groupName=SAPUtil.getGroupID(session);
			// The "dba" group is rejected case-insensitively, before any preference or target
			// lookup.
			if(SAPUtil.getGroupID(session).equalsIgnoreCase("dba")){
				MessageBox.post(this, "当前登录组不可使用该功能", "",2);
				return;
			}
			// The preference is looked up by group name, and a null bean means the group has no
			// entry. Its code remark is kept on the controller for later steps.
			CreateProcBean bean=CreateProcController.getProcPres(session,"CHINT_ORG_TechnologyClassification",this.controller.groupName);
			if(bean==null){
				System.out.println("groupID:" +controller.groupName);
				MessageBox.post("未找到["+this.controller.groupName+"]配置,请检查首选项<CHINT_ORG_TechnologyClassification>", "",2);
				return ;
			}
			System.out.println("原材来库:"+bean.getCodeReark());
			controller.codeRemark=bean.getCodeReark();
			if(!controller.checkTargets()){
				MessageBox.post(this, "没有找到产成品信息", "",2);
				return;
			}
		} catch (Exception e) {
			MessageBox.post(this, "检查选择对象时发生错误："+e.getMessage(), "",1);
			e.printStackTrace();
			return;
		}
		// initUI creates tm_part and t_part, so it has to run before the part info is read into
		// the table.
		initUI();
		//read part info into the table
		try {
			this.controller.readPartInfo();
		} catch (Exception e) {
			MessageBox.post(this, "读取产成品信息时发生错误："+e.getMessage(), "",1);
			e.printStackTrace();
			return;
		}
		this.showDialog();
	}
	private void initUI(){
		this.setTitle("产成品信息");
		this.setPreferredSize(new Dimension(800,400));
		this.setMinimumSize(new Dimension(750,400));
		this.setLayout(new BorderLayout());
		this.add("North", this.getBtnPanel());
		this.add("Center", this.getTablePanel());
		this.addListeners();
	}
	/**
	 * The cancel button is left out, so the dialog can still be closed while a background task
	 * runs.
	 */
	private void setCompEnabled(boolean b){
		this.b_ok.setEnabled(b);
		this.t_part.setEnabled(b);		
		pushBOM_btn.setEnabled(b);
	}
	private void addListeners(){
		
		this.pushBOM_btn.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// Disabling happens on the event thread before the worker starts, so a second
				// click cannot start a second run. The finally block re-enables the components on
				// every exit path, early returns included.
				setCompEnabled(false);
				new Thread(new Runnable(){
					@Override
					public void run() {
						MyProgressBarCompent my=null;
						try{
							//table column of the BOM confirmation state; user and time follow it
							int start_index=6;
							List<PartBean> beans = controller.getSelectedParts();
							int len=beans.size();
							if(len==0){
								MessageBox.post("请选择需要确认的产成品", "",2);
								return;
							}
							// One timestamp covers the whole batch. It is sent as ZDATE, shown in
							// the table and stored on each revision.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date time=new Date();
							String now=sdf.format(time);
							String user=session.getUser().getUserId();
							String userName=session.getUserName();
							// A single part already in 已确认 aborts the whole batch before the
							// prompt, so nothing is sent.
							for(int i=0;i<len;i++){
								PartBean bean = beans.get(i);
								if("已确认".equals(bean.getZt2_SapBomState())){
									MessageBox.post(SAPJYZDialog.this, "BOM已确认,不能重复确认", "",2);
									return;
								}
							}
							if(!new ConfirmDialogUtil(SAPJYZDialog.this,"BOM确认","此操作在BOM完整下发后确认一次,是否确认BOM？",new Dimension(500,200)).getResult()){
								return;
							}
							String REQ_TRACE_ID="123456";
							SI_PUSH_BOM_PLM_OUT_SYNService service=new SI_PUSH_BOM_PLM_OUT_SYNServiceLocator();
							SI_PUSH_BOM_PLM_OUT_SYN stub=service.getHTTP_Port();
							// The same base info object, with its fixed trace id, is reused for
							// every request in the batch.
							DT_JSON_REQBASEINFO BASEINFO=new DT_JSON_REQBASEINFO(REQ_TRACE_ID);
							StringBuilder build=new StringBuilder();
							StringBuilder success_build=new StringBuilder();
							my=new MyProgressBarCompent("","设计确认......");
							// Bypass stays on while revision properties are written. It is
							// switched off both after the loop and in the outer catch.
							KUtil.setByPass(true);
							for(int i=0;i<len;i++){
								PartBean bean = beans.get(i);
								TCComponentItemRevision rev=bean.getPart();
								// Each request carries a one-element array holding only this
								// part's record.
								JSONArray datas=new JSONArray();
								JSONObject data=new JSONObject();
								data.element("POSID", bean.getPOSID());
								data.element("WERKS", bean.getWERKS());
								data.element("MATNR", bean.getMATNR());
								data.element("ZNAME", user);
								data.element("ZDATE", now);
								datas.add(data);
								System.out.println("jsons:"+datas.toString());
								DT_JSON_REQJSONINFO JSONINFO=new DT_JSON_REQJSONINFO(datas.toString());
								DT_JSON_REQ req=new DT_JSON_REQ(BASEINFO,JSONINFO);
								// This call sits outside the per-part try, so an exception here
								// jumps to the outer catch and stops the loop. Parts handled
								// earlier stay confirmed.
								DT_JSON_RSP resp = stub.SI_PUSH_UPDATE_PLM_OUT_SYN(req);
								// An exception from printResp onward is caught per part: the
								// revision and its message go to the failure list, and the loop
								// moves on to the next part.
								try {
									SAPUtil.printResp(resp);
									bean.setZt2_SapBomDate(time);
									bean.setZNAME(user);
									bean.setUserName(userName);
									bean.setZt2_SapBomState("已确认");
									// getIndex is the 1-based serial number, so serial 3 maps to
									// table row 2. This holds only while rows stay in serial
									// order.
									int index=bean.getIndex()-1;
									t_part.setValueAt("已确认", index, start_index);
									t_part.setValueAt(userName, index, start_index+1);
									t_part.setValueAt(now, index, start_index+2);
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
							// If any part failed, only the failure list is shown, even when other
							// parts succeeded.
							if(build.toString().length()>0){
								MessageBox.post("以下产品确认失败:"+build.toString(), "",2);
								return ;
							}else{
								MessageBox.post("以下产品确认成功:"+success_build.toString(), "",2);
								return;
							}
						}catch(Exception e){
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
							e.printStackTrace();
							MessageBox.post(SAPJYZDialog.this,"BOM确认异常:"+e.getMessage(), "",2);
						} finally {
							setCompEnabled(true);
						}
					}
				}).start();
			}
			
		});
		this.b_cel.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
			
		});
		this.b_ok.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable(){
					@Override
					public void run() {
						setCompEnabled(false);
						try {
							// The SAP state is fetched before bypass is set. sendToSap then runs
							// with bypass on, and bypass is cleared on both the success and error
							// paths.
							controller.getSapState();
							KUtil.setByPass(true);
							controller.sendToSap("");
							KUtil.setByPass(false);
						} catch (Exception e1) {
							KUtil.setByPass(false);
							MessageBox.post(SAPJYZDialog.this, "发生错误："+e1.getMessage(), "",1);
							e1.printStackTrace();
						}
						setCompEnabled(true);
					}
				}).start();
			}
		});
	}
	
	/**
	 * All three buttons are created here, so this must run before addListeners. The empty labels
	 * act as spacers, and the 140-pixel label separates the two action buttons.
	 */
	private JPanel getBtnPanel(){
		JPanel panel=new JPanel(new FlowLayout(FlowLayout.LEFT,30,5));
		panel.add(new JLabel(""));
		b_ok=new JButton(" BOM传递SAP ");
		b_cel=new JButton("取消");
		panel.add(b_ok);
		JLabel label = new JLabel("");
		label.setPreferredSize(new Dimension(140, 25));
		panel.add(label);
		pushBOM_btn=new JButton("BOM确认");
		panel.add(pushBOM_btn);
		return panel;
	}
	private JPanel getTablePanel(){
		JPanel panel=new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		// Only column 0 is editable, and reporting Boolean for it makes JTable render and edit it
		// as a checkbox.
		t_part=new JTable(tm_part){
			@Override
			public boolean isCellEditable(int row, int column) {
				if(column==0){
					return true;
				}
				return false;
			}
			@Override
			public Class<?> getColumnClass(int column){
				if(column==0){
					return Boolean.class;
				}
				return super.getColumnClass(column);
			}
		};
		// A null data vector gives an empty table with the HEADER columns, and rows are added
		// afterwards.
		tm_part.setDataVector((Object[][])null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt=HEADERWIDTH.length;
		// Column 0 is capped at its preferred width. The loop runs over HEADERWIDTH.length, so
		// that array must not be longer than the column count, or getColumn fails.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for(int i=0;i<colCnt;i++){
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		// This one renderer becomes the header renderer for every column and is given column 0 of
		// t_part.
		tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_part,0, false);
		t_part.getTableHeader().setDefaultRenderer(tableHeaderRenderer);
		t_part.getTableHeader().setBackground(Color.blue);
		JScrollPane scroll=new JScrollPane(t_part);
		panel.add("Center", scroll);
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		return panel;
	}
}
