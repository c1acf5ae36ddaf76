/*
 * Shows a dialog of finished-product revisions with a checkbox column, from which the user can
 * pass their BOM on or confirm BOMs through a web service. run first passes a chain of gate checks
 * through SAPZZDialogController, then builds the UI, loads part info, plant codes and BOM state
 * with bypass on, and only then shows the dialog. Both action buttons run their work on a new
 * thread and disable the controls until it ends. Confirmation sends one request per selected part
 * and writes the result into the bean, the table row and the revision's properties.
 */
package com.ixvedex.chint.sap2.sap_by;

import com.ixvedex.chint.sap2.create_proc.CreateProcBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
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
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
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

public class SAPZZDialog extends AbstractAIFDialog{
	
	/**
	 * Built with this dialog and the application; it holds groupName and performs the reads,
	 * selection lookup and BOM sending.
	 */
	private SAPZZDialogController controller;
	private JButton b_check;
	
	private JButton b_bom;
	
	
	protected   DefaultTableModel tm_part;
	
	protected   JTable t_part;
	
	/**
	 * Column 0 is the unlabeled checkbox column; columns 5, 6 and 7 (confirmation state,
	 * confirmer, time) are written by the confirm handler through start_index 5, so reordering
	 * these entries breaks that handler.
	 */
	public static final String [] HEADER = {"","序号","出厂编号","物料编码","总装图样代号","BOM确认状态","确认人","确认时间"};
	
	/**
	 * Needs exactly one entry per HEADER column, because getTablePanel looks up columns 0 to
	 * length-1 of the model built from HEADER; a longer array would fail there.
	 */
	public static final int[] HEADERWIDTH = {50 ,60    ,120     ,180      ,180       ,100,100,100};
	private AbstractAIFApplication app;
	private TCSession session;
	protected JButton pushBOM_btn;
	/**
	 * Starts empty so it is never null, and is filled in run from the group's preference entry.
	 */
	protected String materialCode="";
	
	public SAPZZDialog(AbstractAIFApplication app){
		super(false);
		controller = new SAPZZDialogController(this, app);
		this.app = app;
		session = (TCSession)app.getSession();;
	}
	
	//入口函数
	@Override
	public void run(){
		// Each failed gate posts a message and returns before initUI, so the dialog is never built
		// or shown.
		try{
			//判断组是否允许操作
			controller.groupName = SAPUtil.getGroupID(session);
			// An empty group, or "dba" in any letter case, is refused.
			if(KUtil.isEmpty(controller.groupName) || controller.groupName.equalsIgnoreCase("dba")){
				MessageBox.post("当前组不可使用该功能", "警告", 2);
				return;
			}
			
			//获取组参数（原材料来库）
			CreateProcBean bean = CreateProcController.getProcPres(session, "CHINT_ORG_TechnologyClassification", controller.groupName);
			// A null bean means the preference CHINT_ORG_TechnologyClassification has no entry for
			// this group.
			if(bean == null){
				System.out.println("groupID:"+controller.groupName);
				MessageBox.post("未找到["+ controller.groupName +"]配置,请检查首选项<CHINT_ORG_TechnologyClassification>", "", 2);
				return;
			}
			System.out.println("原材来库:"+bean.getCodeReark());
			materialCode = bean.getCodeReark();
			//获取通知对象
			try{
				// Any failure while reading the notification users stops the dialog; the message
				// names the preference CHINT_M005_Notify.
				controller.getMessageUsers();
			}catch(Exception e){
				MessageBox.post("首选项[CHINT_M005_Notify]异常，请检查.", "警告", 2);
				e.printStackTrace();
				return;
			}
			//检查是否有选择对象
			if(!controller.checkTargets()){
				MessageBox.post(this, "没有找到产成品信息", "", 2);
				return;
			}
			
		}catch(Exception e){
			MessageBox.post(this, "检查选择对象时发生错误："+e.getMessage(), "", 1);
			e.printStackTrace();
			return;
		}
		
		//初始化UI
		initUI();
		// Bypass is on only while the controller reads, and finally turns it off again even when a
		// read throws.
		try{
			KUtil.setByPass(true);
			//读取产成品信息
			controller.readPartInfo();
			//读取分厂代码
			controller.getDists();
			//获取BOM接收状态
			controller.getSapState();
		}catch(Exception e){
			MessageBox.post(this, "读取产成品信息时发生错误："+e.getMessage(), "", 1);
			e.printStackTrace();
			KUtil.setByPass(false);
			return;
		}finally{
			KUtil.setByPass(false);
		}
		// Reached only when every read has succeeded.
		showDialog();
	}
	
	
	/**
	 * 初始化UI
	 */
	private void initUI(){
		setTitle("变压器产成品");
		setPreferredSize(new Dimension(700, 400));
		setMinimumSize(new Dimension(600,400));
		setLayout(new BorderLayout());
		add("North", getBtnPanel());
		add("Center", getTablePanel());
		addListeners();
	}
	
	
	/**
	 * 控制组件是否使用，防止重复操作
	 */
	private void setCompEnabled(boolean b){
		// Disables every control during a background job so that a second job cannot start while
		// the first is running.
		b_check.setEnabled(b);
		b_bom.setEnabled(b);
		t_part.setEnabled(b);
		pushBOM_btn.setEnabled(b);
	}
	
	/**
	 * 增加监听
	 */
	private void addListeners(){
		//BOM传递
		b_bom.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The send runs off the event thread; the catch swallows its errors, so the
				// controls are enabled again in every case.
				new Thread(new Runnable() {
					@Override
					public void run() {
						setCompEnabled(false);
						try{
							KUtil.setByPass(true);
							System.out.println("开始 传递BOM");
							controller.sendToSap();
							
						}catch(Exception e){
							MessageBox.post(SAPZZDialog.this, "发生错误："+e.getMessage(), "", 1);
							e.printStackTrace();
						}finally{
							KUtil.setByPass(false);
						}
						setCompEnabled(true);
					}
				}).start();
			}
		});
		//BOM确认
		pushBOM_btn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Disabled before the thread starts; the finally block enables them again,
				// including after the early returns for an empty selection, an already confirmed
				// part or a declined prompt.
				setCompEnabled(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						MyProgressBarCompent my = null;	
						try{
							int start_index = 5;
							List<ZZPartBean> beans = controller.getSelectedParts();
							int len = beans.size();
							if(len == 0){//未选择
								MessageBox.post("请选择需要确认的产成品", "", 2);
								return;
							}
							SimpleDateFormat sdf 	= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date time 						  = new Date();
							String now 					  = sdf.format(time);
							String user 					  = session.getUser().getUserId();;
							String userName    = session.getUserName();
							//检查是否已确认
							for(int i=0;i<len;i++){
								ZZPartBean bean = beans.get(i);
								if("已确认".equals(bean.getZt2_SapBomState()) ){
									MessageBox.post(SAPZZDialog.this, "BOM已确认,不能重复确认", "", 2);
									return;
								}
							}
							ConfirmDialogUtil dialog = new ConfirmDialogUtil(SAPZZDialog.this, "BOM确认", "此操作在BOM完整下发后确认一次,是否确认BOM？", new Dimension(500,200));
							boolean result = dialog.getResult();
							if(!result){
								return;
							}
							
							// This base info object is shared by every request sent in the loop
							// below.
							String REQ_TRACE_ID = "123456";
							SI_PUSH_BOM_PLM_OUT_SYNService service = new SI_PUSH_BOM_PLM_OUT_SYNServiceLocator();
							SI_PUSH_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
							DT_JSON_REQBASEINFO BASEINFO = new DT_JSON_REQBASEINFO(REQ_TRACE_ID);
							
							StringBuilder build = new StringBuilder();//错误信息
							StringBuilder success_build = new StringBuilder();//成功信息
							my = new MyProgressBarCompent("", "设计确认......");
							KUtil.setByPass(true);
							// Each part goes out as its own request whose JSON array holds a
							// single object, carrying the user id as ZNAME and the one shared
							// timestamp as ZDATE.
							for(int i=0;i<len;i++){
								ZZPartBean bean = beans.get(i);
								TCComponentItemRevision rev = bean.part;
								JSONArray datas = new JSONArray();
								JSONObject data = new JSONObject();
								
								data.element("POSID", bean.getPOSID());
								data.element("WERKS", bean.getWERKS());
								data.element("MATNR", bean.getMATNR());
								data.element("ZNAME", user);
								data.element("ZDATE", now);
								datas.add(data);
								System.out.println("jsons:"+datas.toString());
								
								DT_JSON_REQJSONINFO JSONINFO = new DT_JSON_REQJSONINFO(datas.toString());
								DT_JSON_REQ req = new DT_JSON_REQ(BASEINFO,JSONINFO);
								// An exception here is outside the inner try, so it jumps to the
								// outer catch; parts already handled keep their updates and the
								// remaining parts are not sent.
								DT_JSON_RSP resp = stub.SI_PUSH_UPDATE_PLM_OUT_SYN(req);
								//回填属性
								try{
									SAPUtil.printResp(resp);
									bean.setZt2_SapBomDate(time);
									bean.setZNAME(user);
									bean.setUserName(userName);
									bean.setZt2_SapBomState("已确认");
									//图形界面写入
									int index = bean.getIndex()-1;
									// The table shows the display name, while the revision stores
									// the user id.
									t_part.setValueAt("已确认", index, start_index);
									t_part.setValueAt(userName, index, start_index+1);
									t_part.setValueAt(now, index, start_index+2);
									//实际写入
									rev.setDateProperty("zt2_SapBomDate", time);
									rev.setProperty("zt2_SapBomState", "已确认");
									rev.setProperty("zt2_SapBomUser", user);
									success_build.append("\n").append(rev);
								}catch(Exception e){
									e.printStackTrace();
									build.append("\n").append(rev).append(":").append(e.getMessage());
								}
							}
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
							// When any part fails, only the failures are reported and the success
							// list is not shown.
							if(build.toString().length()>0){
								MessageBox.post("以下产品确认失败:"+build.toString(), "", 2);
							}else{
								MessageBox.post("以下产品确认成功:"+success_build.toString(), "", 2);
							}
							
						}catch(Exception e){
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
							e.printStackTrace();
							MessageBox.post(SAPZZDialog.this, "BOM确认异常:"+e.getMessage(), "", 2);
						} finally {
							setCompEnabled(true);
						}
					}
				}).start();
			}
		});
	}
	
	
	/**
	 * 产看列表
	 */
	private JPanel getTablePanel(){
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		// Only column 0 can be edited, and reporting Boolean for it makes the table render that
		// column as checkboxes.
		t_part = new JTable(tm_part){
			@Override
			public boolean isCellEditable(int row, int column){
				if(column == 0){
					return true;
				}
				return false;
			}
			
			@Override
			public Class<?> getColumnClass(int column) {
				if(column == 0){
					return Boolean.class;
				}
				return super.getColumnClass(column);
			}
		};
		// The table starts with no rows and the HEADER columns.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		// Caps the checkbox column at its preferred width so that it does not widen when the
		// dialog is resized.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for ( int i = 0; i < colCnt; i++ ){
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center", scroll);
		return panel;
	}
	
	
	
	/**
	 * 按钮面板
	 */
	private JPanel getBtnPanel(){
		// The check and transfer buttons sit to the west; the confirm button goes in a
		// right-aligned center panel so that it stays at the far right.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
		b_check = new JButton("检查");
		b_bom = new JButton("BOM传递");
		pushBOM_btn = new JButton("BOM确认");
		panel.add(b_check);
		panel.add(b_bom);
		JPanel panelt = new JPanel(new BorderLayout());
		panelt.add("West",panel);
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 50, 5));
		panel2.add(pushBOM_btn);
		panelt.add("Center",panel2);
		return panelt;
	}
}
