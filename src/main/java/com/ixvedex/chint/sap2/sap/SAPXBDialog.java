package com.ixvedex.chint.sap2.sap;

import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.ConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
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

/**
 * Dialog listing a project's finished products with a checkbox column, offering "BOM传递SAP" (send
 * to SAP through the controller) and "BOM确认" (confirm the BOM via the SAP web service). run first
 * checks the TC database connection and the controller's targets. Only after both pass does it
 * build the UI, start reading parts on a background thread, fetch SAP states and show the dialog.
 * Both buttons do their work on new threads, disable themselves while running and switch KUtil's
 * bypass on only for the duration of the writes.
 */
public class SAPXBDialog extends AbstractAIFDialog {
	private SAPXBController controller;
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	/**
	 * HEADER and HEADERWIDTH are paired by index, ten entries each; column 0 is the checkbox
	 * column and columns 7 to 9 are the state, confirmer and time that the confirm action
	 * overwrites.
	 */
	public static final String[] HEADER = { "", "序号", "站点", "柜号","物料名称", "物料编码","出厂编号","BOM确认状态", "确认人", "确认时间"};
	public static final int[] HEADERWIDTH = { 50, 60, 60,60,300,180,180,100,100,150 };
	protected JButton pushBOM_btn;
	private CheckBoxTableHeaderRenderer tableHeaderRenderer; 
	private JButton btn_SAP;
	private TCSession session;
	private AbstractAIFApplication app;
	private ProgressBar pb_init;
	protected TCComponent project;
	
	
	public SAPXBDialog(AbstractAIFApplication app,ProgressBar pb_init) {
		super(false);
		this.app = app;
		this.pb_init = pb_init;
		controller = new SAPXBController(this, app);
		session = (TCSession) app.getSession();
	}
	
	@Override
	public void run() {
		try {
			// The project is taken from the application's current target component.
			project =  (TCComponent) app.getTargetComponent();

			System.out.println("project:"+project);
			System.out.println("project1:"+app.getTargetComponent());
			//初始化连接数据库
			pb_init.startProgress();
			pb_init.setText("正在加载......");
			// The connection settings come from the "database_tc" preference; a null connection
			// throws, which the catch below turns into an error box before any UI is built.
			String[] prefs = session.getPreferenceService().getStringValues("database_tc");
			Connection conn = SqlUtil.getTCDataConnection(prefs);
			if(conn==null)
				throw new Exception("TC数据库连接失败，请检查");
			// Without targets the progress bar is closed and run returns, so the dialog is never
			// shown and no button listener is attached.
			if(!controller.checkTargets()){
				pb_init.disposeDialog();
				MessageBox.post("未读取到产成品信息,请检查项目数据","",2);
				return;
			}
			initUI();
			pb_init.disposeDialog();
			// Part rows are loaded on a separate thread while getSapState and showDialog continue
			// on this one, so the table can fill after the dialog appears.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					ProgressBar pb = new ProgressBar(SAPXBDialog.this,new Dimension(300,50));
					try {
						pb.startProgress();
						pb.setText("正在加载......");
						controller.readPartInfo();
						pb.disposeDialog();
					} catch (Exception e) {
						pb.disposeDialog();
						e.printStackTrace();
					}
				}
			}).start();
			controller.getSapState();
			this.showDialog();
		}catch(Exception e){
			pb_init.disposeDialog();
			e.printStackTrace();
			MessageBox.post(this,"初始化异常:"+e.getMessage(),"",1);
			return;
		}
		//上传BOM
		pushBOM_btn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				pushBOM_btn.setEnabled(false);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						MyProgressBarCompent my = null;
						try {
							// Column of "BOM确认状态" in HEADER; start_index+1 and +2 are the
							// confirmer and time columns.
							int start_index = 7;
							List<XBPartBean> beans = controller.getSelectedParts();
							int len = beans.size();
							// Nothing selected: returns before the progress bar exists, and
							// finally re-enables the button.
							if(len==0){
								MessageBox.post("请选择需要确认的产成品","",2);
								return;
							}
							SimpleDateFormat sdf = new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							
							Date time = new Date();
							String now = sdf.format(time);
							String user = session.getUser().getUserId();
							String userName = session.getUserName();
							// The whole batch is refused if any selected part is already
							// confirmed, before the user is asked to confirm.
							for(int i=0;i<len;i++){
								XBPartBean bean = beans.get(i);
								if("已确认".equals(bean.getZt2_SapBomState())){
									MessageBox.post(SAPXBDialog.this,"BOM已确认,不能重复确认", "", 2);
									return;
								}
							}
							ConfirmDialogUtil confirmDialog = new ConfirmDialogUtil(SAPXBDialog.this, "BOM确认", "此操作在BOM完整下发后确认一次,是否确认BOM？", new Dimension(500, 200));
							if(!confirmDialog.getResult()) 
								return;
							String REQ_TRACE_ID="123456";
							SI_PUSH_BOM_PLM_OUT_SYNService service = new SI_PUSH_BOM_PLM_OUT_SYNServiceLocator();
							SI_PUSH_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
							DT_JSON_REQBASEINFO BASEINFO = new DT_JSON_REQBASEINFO(REQ_TRACE_ID);
							StringBuilder build = new StringBuilder();
							StringBuilder success_build = new StringBuilder();
							my = new MyProgressBarCompent("","设计确认......");
							KUtil.setByPass(true);
							// Each part is sent in its own request holding a one-element JSON
							// array, with ZNAME set to the user ID and ZDATE to the same formatted
							// timestamp for every part.
							for(int i=0;i<len;i++){
								XBPartBean bean = beans.get(i);
								TCComponentItemRevision rev = bean.getCcp();
								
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
								// This web-service call sits outside the inner try, so a failing
								// call jumps to the outer catch and the remaining parts are not
								// processed.
								DT_JSON_RSP resp = stub.SI_PUSH_UPDATE_PLM_OUT_SYN(req);
								// An exception from printResp or the later writes is logged per
								// revision in build, and the loop carries on with the next part.
								try{
								SAPUtil.printResp(resp);
								bean.setZt2_SapBomDate(time);
								bean.setZNAME(user);
								bean.setUserName(userName);
								bean.setZt2_SapBomState("已确认");
								// The bean index is 1-based like the "序号" column, so subtracting 1
								// gives the table row, e.g. index 3 goes to row 2.
								int index = bean.getIndex()-1;
								t_part.setValueAt("已确认", index, start_index);
								t_part.setValueAt(userName, index, start_index+1);
								t_part.setValueAt(now, index, start_index+2);
								// The revision is updated only after the table, so a failing
								// property write leaves the table showing "已确认" while that
								// revision is reported as failed.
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
							// Any single failure makes the box list only the failures; the success
							// list is shown only when every part went through.
							if(build.toString().length()>0){
								MessageBox.post("以下产品确认失败:"+build.toString(), "", 2);
								return;
							}else{
								MessageBox.post("以下产品确认成功:"+success_build.toString(),"",2);
							}
							
						} catch (Exception e) {
							// Bypass is switched off and the progress bar closed on this path too,
							// since the normal-path cleanup above was skipped.
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
							
							e.printStackTrace();
							MessageBox.post(SAPXBDialog.this,"BOM确认异常:"+e.getMessage(),"",2);
						} finally {
							// Runs after every return above, so the button is re-enabled even when
							// nothing was sent.
							pushBOM_btn.setEnabled(true);
						}
					}
				}).start();
				

				
					  
					  
					  
				
			}
		});
		
		
	}
	private void initUI(){
		this.setTitle("产成品信息");
		this.setPreferredSize(new Dimension(800,400));
		this.setMinimumSize(new Dimension(750,400));
		this.setLayout(new BorderLayout());
		this.add("North", getBtnPanel());
		this.add("Center",getTablePanel());
		addListeners();
	}
	
	private JPanel getBtnPanel(){
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,30,5));
		JLabel label = new JLabel("");
		panel.add(label);
		this.btn_SAP = new JButton(" BOM传递SAP ");
		panel.add(btn_SAP);
		label = new JLabel("");
		label.setPreferredSize(new Dimension(140,25));
		panel.add(label);
		this.pushBOM_btn = new JButton("BOM确认");
		panel.add(pushBOM_btn);
		return panel;
	}
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		this.tm_part = new DefaultTableModel();
		// Only column 0 is editable, and reporting Boolean for it makes the table draw and edit
		// that column as checkboxes.
		this.t_part = new JTable(tm_part) {
			@Override
			public boolean isCellEditable(int row, int column) {
				// 设置产品列表不可编辑
				if (column == 0)
					return true;
				else{
					return false;
					
				}
			}
			
			@Override
			public Class<?> getColumnClass(int column) {
				if (column == 0){
					return Boolean.class;
				}
				return super.getColumnClass(column);
			}

		};
		// A null data vector leaves the model with the header columns and no rows; rows are added
		// later by the controller.
		tm_part.setDataVector(null,HEADER);// 设置表头
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		// Column 0 alone gets a maximum width; the loop assumes the model has at least
		// HEADERWIDTH.length columns.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			// 设置列宽
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		
		}
		
		t_part.getTableHeader().setDefaultRenderer(tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_part, 0, false));
		t_part.getTableHeader().setBackground(Color.blue);
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center",scroll);
		panel.setBorder(BorderFactory
				.createLoweredBevelBorder());
		// A centred renderer registered for Object.class applies to every column without a more
		// specific renderer, which leaves the Boolean checkbox column with its own.
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(SwingConstants.CENTER);
		t_part
				.setDefaultRenderer(Object.class, tcr);
		return panel;
	}
	
	
	//bom 上传
	
	
	
	
	
	
	private void addListeners() {
		this.btn_SAP.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// The progress bar is created before the try and handed to the controller;
						// only the failure path closes it here.
						MyProgressBarCompent my = new MyProgressBarCompent("","中压BOM传递SAP......");
						
						try {
							btn_SAP.setEnabled(false);
							pushBOM_btn.setEnabled(false);
							KUtil.setByPass(true);
							controller.sendToSap(my);
						} catch (Exception e) {
							KUtil.closeMyProgressBar(my);
							e.printStackTrace();
							MessageBox.post(SAPXBDialog.this,"传递异常:"+e.getMessage(),"",2);
							return;
						}finally{
							// The finally block also runs after the return in the catch, so bypass
							// is always reset and both buttons are re-enabled.
							KUtil.setByPass(false);
							btn_SAP.setEnabled(true);
							pushBOM_btn.setEnabled(true);
						}
					}
				}).start();
				
			}

		});

	}

}
