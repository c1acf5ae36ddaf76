/*
 * Swing dialog inside the Teamcenter client that lists finished-product parts in a check-box table
 * and acts on the rows the user ticks. run() resolves the login group, loads that group's
 * preference entry, material-mark ICS id, targets and SAP state into the shared controller, then
 * builds the UI, fills the table and shows it. The four transfer buttons hand off to controller
 * methods, and BOM confirmation posts each selected part to the SAP web service itself. Every
 * action runs on a worker thread with the controls disabled and KUtil bypass switched on only for
 * the duration of the work.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.ixvedex.chint.sap2.create_proc.CreateProcBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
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

public class SAPZYDialog extends AbstractAIFDialog{
	private SAPZYDialogController controller;	
	private JButton b_cel;	
	protected DefaultTableModel tm_part;//产成品表格的数据模型
	protected JTable t_part;//产成品表格
	/**
	 * Ten columns, and HEADERWIDTH must stay the same length because widths are applied by index.
	 * Column 0 holds the selection check box, and indices 7, 8 and 9 (state, confirmer, time) are
	 * written back by BOM confirmation.
	 */
	public static final String[] HEADER = {"","序号","站点", "柜号","物料名称","物料编码","出厂编号","BOM确认状态", "确认人", "确认时间"};
	public static final int[] HEADERWIDTH={50,60,60,60,120,180,180,100, 100, 100};
	private CheckBoxTableHeaderRenderer tableHeaderRenderer;	
	protected JButton o_btn;
	protected JButton t_btn;
	protected JButton kt_btn;
	protected JButton s_btn;
	protected JButton pushBOM_btn;
	
	private TCSession session;
	private AbstractAIFApplication app;
	/**
	 * Set in run() from the group name and passed unchanged to every sendToSap and sendToSapKT
	 * call.
	 */
	private boolean isCheckProduct=false;
	public SAPZYDialog(AbstractAIFApplication app) {
		super(false);
		// The controller is given this dialog and the application, and it holds the group, code
		// mark, ICS id and SAP state that run() fills in before the table is read.
		controller=new SAPZYDialogController(this, app);
		this.app=app;
		session=((TCSession)app.getSession());
	}
	
	@Override
	public void run(){
		try {
			controller.groupName=SAPUtil.getGroupID(session);
			// endsWith makes this true whenever the group name is a suffix of "M035", for example
			// "M035" or "035", not only on an exact match.
			if ("M035".endsWith(controller.groupName)) {
				isCheckProduct=true;
			}
			System.out.println("当前组:"+controller.groupName);
			if(KUtil.isEmpty(controller.groupName)||controller.groupName.equalsIgnoreCase("dba")){//过滤前组
				MessageBox.post(this, "当前登录组不可使用该功能","", MessageBox.INFORMATION);
				// Bypass is reset on this early exit so the flag is not left set when no dialog
				// opens.
				KUtil.setByPass(false);
				return;
			}
			
			//读取组对应的原材料来库
			CreateProcBean bean=CreateProcController.getProcPres(session, "CHINT_ORG_TechnologyClassification", controller.groupName);
			if(bean==null){
				System.out.println("groupID:"+controller.groupName);
				MessageBox.post("未找到["+controller.groupName+"]配置,请检查首选项<CHINT_ORG_TechnologyClassification>","", MessageBox.INFORMATION);
				return;
			}
			System.out.println("原材来库:"+bean.getCodeReark());
			controller.codeMark=bean.getCodeReark();
			// The ICS id is looked up from the code mark read from the group's preference bean,
			// under the "材料标记" attribute.
			controller.icsId=SAPUtil.getIcsId(controller.codeMark,"材料标记", session);
			// When no finished-product targets are found, the dialog is never built or shown.
			if(!controller.checkTargets()){
			   MessageBox.post(this, "没有找到产成品信息","",MessageBox.INFORMATION);
			   return;
			}
			controller.getSapState();
		} catch (Exception e) {
			KUtil.setByPass(false);
			MessageBox.post(this, "检查选择对象时发生错误："+e.getMessage(), "", MessageBox.ERROR);
			e.printStackTrace();
			return;
		}
		
		// The table and model must exist before readPartInfo, which loads the part rows into them.
		initUI();
		
		try {
			//获取产成品基本信息及对应的客户化属性信息，并显示在表格中
			controller.readPartInfo();
		} catch (Exception e) {
			MessageBox.post(this, "读取产成品信息时发生错误："+e.getMessage(), "", MessageBox.ERROR);
			e.printStackTrace();
			return;
		}
		showDialog();
	}
	
	private void initUI(){
		setTitle("产成品信息");
		this.setPreferredSize(new Dimension(800, 400));
		this.setMinimumSize(new Dimension(750, 400));
		this.setLayout(new BorderLayout());
		this.add(BorderLayout.CENTER, getTablePanel());
		this.add(BorderLayout.SOUTH, getBtnPanel());//初始化按钮
		addListeners();//注册监听事件
	}
	
	/**
	 * Locks or unlocks every button and the table together so that no second action can start
	 * while a worker thread is still running.
	 */
	private void setCompEnabled(boolean b){
		b_cel.setEnabled(b);
		t_part.setEnabled(b);
		o_btn.setEnabled(b);
		t_btn.setEnabled(b);
		s_btn.setEnabled(b);
		kt_btn.setEnabled(b);
		pushBOM_btn.setEnabled(b);
	}
	
	private void addListeners(){
		pushBOM_btn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Unlike the other buttons, this one disables the controls on the event thread
				// before the worker starts, so a fast double click cannot launch a second run.
				setCompEnabled(false);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						MyProgressBarCompent my = null;
						try {
							// First of the three status columns in HEADER: 7 is the BOM state, 8
							// the confirmer and 9 the confirmation time.
							final int start_index=7;
							List<PartBean> beans = controller.getSelectedParts();
							int len=beans.size();
							if(len==0){
								MessageBox.post("请选择需要确认的产成品", "", MessageBox.INFORMATION);
								return;
							}
							SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							// One timestamp is taken for the whole batch, so every part gets the
							// same ZDATE and zt2_SapBomDate.
							Date time=new Date();
							String now=sdf.format(time);
							String user=session.getUser().getUserId();
							String userName=session.getUserName();
							// All selections are checked before anything is sent, so a single part
							// that is already confirmed aborts the whole batch before the confirm
							// prompt appears.
							for(int i=0;i<len;i++){
								PartBean bean=beans.get(i);
								if("已确认".equals(bean.getZt2_SapBomState())) {
									MessageBox.post(SAPZYDialog.this, "BOM已确认,不能重复确认","", MessageBox.INFORMATION);
									return;
								}
							}
							if(!new ConfirmDialogUtil(SAPZYDialog.this,"BOM确认", "此操作在BOM完整下发后确认一次,是否确认BOM？", new Dimension(500,200)).getResult())
							    return;
							
							// One base-info object carrying this trace id is reused for every
							// request in the loop.
							String REQ_TRACE_ID="123456";
							SI_PUSH_BOM_PLM_OUT_SYNService service=new SI_PUSH_BOM_PLM_OUT_SYNServiceLocator();
							SI_PUSH_BOM_PLM_OUT_SYN stub= service.getHTTP_Port();
							DT_JSON_REQBASEINFO BASEINFO = new DT_JSON_REQBASEINFO(REQ_TRACE_ID);
							StringBuilder build = new StringBuilder();
							StringBuilder success_build = new StringBuilder();
							my = new MyProgressBarCompent("","设计确认......");
							KUtil.setByPass(true);
							for(int i=0;i<len;i++){
								PartBean bean=beans.get(i);
								TCComponentItemRevision rev = bean.getPart();
								// Each part is sent on its own as a one-element JSON array holding
								// its project, plant and material codes plus the user id and time.
								JSONArray datas = new JSONArray();
								JSONObject data = new JSONObject();
								data.element("POSID",bean.getPOSID());
								data.element("WERKS", bean.getWERKS());
								data.element("MATNR",bean.getMATNR());
								data.element("ZNAME",user);
								data.element("ZDATE",now);
								datas.add(data);
								System.out.println("jsons:"+datas.toString());
								DT_JSON_REQJSONINFO JSONINFO=new DT_JSON_REQJSONINFO(datas.toString());
							    DT_JSON_REQ req = new DT_JSON_REQ(BASEINFO, JSONINFO);
							    // This call sits outside the inner try, so a service failure jumps
							    // to the outer catch and skips the remaining parts. Only failures
							    // in printing the response or in writing back are collected per
							    // part.
							    DT_JSON_RSP resp = stub.SI_PUSH_UPDATE_PLM_OUT_SYN(req);
							    try
							      {
							        SAPUtil.printResp(resp);
							        bean.setZt2_SapBomDate(time);
							        bean.setZNAME(user);
							        bean.setUserName(userName);
							        bean.setZt2_SapBomState("已确认");
							        
							        // The table row is the bean's index minus one, so a bean with
							        // index 3 updates row 2 in columns 7 to 9.
							        int index=bean.getIndex()-1;
									t_part.setValueAt("已确认", index, start_index);
									t_part.setValueAt(userName,index, start_index+1);
									t_part.setValueAt(now, index, start_index+2);
									
							        // The same state, user id and time are persisted on the item
							        // revision after the table is updated.
							        rev.setDateProperty("zt2_SapBomDate", time);
							        rev.setProperty("zt2_SapBomState", "已确认");
							        rev.setProperty("zt2_SapBomUser", user);
							        success_build.append("\n").append(rev);
							      }catch(Exception ex){
							    	ex.printStackTrace();
							    	build.append("\n").append(rev).append(":").append(ex.getMessage());
							      } 
							}
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
							// When any part fails, only the failure list is shown and the
							// successes are not reported.
							if(build.toString().length()>0){
								MessageBox.post("以下产品确认失败:"+build.toString(), "", MessageBox.INFORMATION);
							}else{
								MessageBox.post("以下产品确认成功:"+success_build.toString(), "", MessageBox.INFORMATION);
							}
						} catch (Exception e2) {
							// Bypass and the progress bar are cleaned up here as well, because an
							// exception from the loop skips the normal cleanup above.
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
							e2.printStackTrace();
							MessageBox.post(SAPZYDialog.this, "BOM确认异常:"+e2.getMessage(), "", MessageBox.INFORMATION);
						} finally {
							setCompEnabled(true);
						}
					}
				}).start();
			}
		});
		b_cel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				disposeDialog();
			}
		});//关闭窗口
		
		// The transfer buttons differ only in the scheme label passed to sendToSap ("一次", "二次",
		// "结构"), and the housing button calls sendToSapKT instead. Each sets bypass for the call,
		// clears it in finally, then re-enables the controls.
		o_btn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				new Thread(new Runnable(){
					public void run(){
						setCompEnabled(false);
						try{
							KUtil.setByPass(true);
							controller.sendToSap("一次", isCheckProduct);
						}catch (Exception e1){
							MessageBox.post(SAPZYDialog.this, "发生错误："+e1.getMessage(), "", MessageBox.ERROR);
							e1.printStackTrace();
						}finally{
							KUtil.setByPass(false);
						}
						setCompEnabled(true);
					}
				}).start();
			}
		});
		
		t_btn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread()
				{
					public void run() {
						setCompEnabled(false);
						try
					     {
					      KUtil.setByPass(true);
					      controller.sendToSap("二次", isCheckProduct);
					     }catch (Exception e){
					      MessageBox.post(SAPZYDialog.this, "发生错误："+e.getMessage(), "", MessageBox.ERROR);
					      e.printStackTrace();
					     }finally{
					      KUtil.setByPass(false);
					     }
					     setCompEnabled(true);
					  }
				}.start();
				
			}
		});
		kt_btn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread()
				{
					public void run() {
						setCompEnabled(false);
						try
					     {
					      KUtil.setByPass(true);
					      controller.sendToSapKT(isCheckProduct);
					     }catch (Exception e){
					      MessageBox.post(SAPZYDialog.this, "发生错误："+e.getMessage(), "", MessageBox.ERROR);
					      e.printStackTrace();
					     }finally{
					      KUtil.setByPass(false);
					     }
					     setCompEnabled(true);
					  }
				}.start();
			}
		});
		s_btn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread()
				{
					public void run() {
						setCompEnabled(false);
						try
					     {
					      KUtil.setByPass(true);
					      controller.sendToSap("结构", isCheckProduct);
					     }catch (Exception e){
					      MessageBox.post(SAPZYDialog.this, "发生错误："+e.getMessage(), "", MessageBox.ERROR);
					      e.printStackTrace();
					     }finally{
					      KUtil.setByPass(false);
					     }
					     setCompEnabled(true);
					  }
				}.start();
			}
		});
	}

	private JPanel getBtnPanel(){
		// Buttons are laid out left to right with 30 px gaps, and the housing button is added
		// before the structure button even though it is created after it.
		JPanel panel=new JPanel(new FlowLayout(FlowLayout.LEFT,30,5));
		o_btn=new JButton("一次方案传递");
		t_btn=new JButton("二次方案传递");
		s_btn=new JButton("结构方案传递");
		kt_btn = new JButton("壳体方案传递");
		b_cel=new JButton("取消");		
		panel.add(o_btn);
		panel.add(t_btn);
		panel.add(kt_btn);
		panel.add(s_btn);
		pushBOM_btn = new JButton("BOM确认");
		panel.add(pushBOM_btn);
		panel.add(b_cel);
		return panel;
	}
	private JPanel getTablePanel(){
		JPanel panel=new JPanel(new BorderLayout());
		tm_part=new DefaultTableModel();		
		t_part=new JTable(tm_part){//产成品表格
			//表格中只有第一列可以编辑
		   public boolean isCellEditable(int row, int column) {
		        if (column == 0){
		        	return true;
		        }else{
		        	return false;
		        }
		   }
		   
		   // Declaring Boolean for column 0 makes JTable render and edit that column as check
		   // boxes.
		   public Class<?> getColumnClass(int column) {
               if (column == 0) {
                 return Boolean.class;
               }else {
                 return super.getColumnClass(column);
               }
          }
		};
		// A null data vector gives an empty table that has the HEADER columns, and rows are added
		// later by the controller.
		tm_part.setDataVector(null, HEADER);
		// Column reordering is disabled because the code addresses columns by fixed position (0
		// for selection, 7 to 9 for status).
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel=t_part.getColumnModel();
		int colCnt=HEADERWIDTH.length;
		// The check box column is capped at its 50 px preferred width so it cannot widen, while
		// the other columns only get preferred widths.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for(int i=0;i<colCnt;i++){		
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		// Header column 0 is given the check box renderer, and the renderer is kept in a field.
		t_part.getTableHeader().setDefaultRenderer(this.tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_part, 0, false));
		t_part.getTableHeader().setBackground(Color.blue); 
		
		JScrollPane scroll=new JScrollPane(t_part);
		panel.add(BorderLayout.CENTER,scroll);		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		return panel;
	}
}
