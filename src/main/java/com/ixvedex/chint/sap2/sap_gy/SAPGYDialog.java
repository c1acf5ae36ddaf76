/*
 * A dialog that lists finished-product BOM rows in a checkbox table and offers two actions on
 * them. run first reads the login group and user, looks up the group's entry in the
 * CHINT_ORG_TechnologyClassification preference, checks the selected targets and loads SAP state
 * through the shared SAPGYController. Only then does it build the UI, fill the rows and show the
 * dialog. The transfer button hands work to the controller's sendToSap2. The confirm button calls
 * the SI_PUSH_BOM_PLM_OUT_SYN web service once per selected row, then writes the confirmed state
 * back to both the item revision and the table. Both actions run on a new thread and disable both
 * buttons while they work.
 */
package com.ixvedex.chint.sap2.sap_gy;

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

public class SAPGYDialog extends AbstractAIFDialog {
	private SAPGYController controller;
	private JButton b_ok;
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	/**
	 * Column 0 holds the row checkbox, and columns 7 to 9 hold the state, confirmer and time that
	 * the confirm action rewrites. HEADERWIDTH is read by the same index, so both arrays must keep
	 * the same length and order.
	 */
	public static final String[] HEADER = {"", "序号", "站点", "柜号", "物料名称", "物料编码", "出厂编号","BOM确认状态","确认人","确认时间"};
	public static final int[] HEADERWIDTH = {50, 60, 60, 60, 120, 180, 180,100,100,100};
	private CheckBoxTableHeaderRenderer tableHeaderRenderer;
	private TCSession session;
	private AbstractAIFApplication app;
	protected JButton pushBOM_btn;

	public SAPGYDialog(AbstractAIFApplication app) {
		super(false);
		this.controller = new SAPGYController(this, app);
		this.app = app;
		this.session = (TCSession) app.getSession();
	}

	@Override
	public void run() {
		try {
			// Group and user are stored on the controller, so the controller's later calls in run
			// can use them.
			controller.groupName = SAPUtil.getGroupID(session);
			controller.userName = SAPUtil.getUserName(session);
			// A blank group, or the group dba in any letter case, stops the dialog before anything
			// is loaded.
			if (KUtil.isEmpty(controller.groupName)||controller.groupName.equalsIgnoreCase("dba")) {
				MessageBox.post(this, "当前登录组不可使用该功能", "", 2);
				return;
			}
			// The preference entry is keyed by group name, and its code remark is stored on the
			// controller before the targets are checked.
			CreateProcBean bean = CreateProcController.getProcPres(session, "CHINT_ORG_TechnologyClassification",
					controller.groupName);
			if (bean == null) {
				System.out.println("groupID:" + controller.groupName);
				MessageBox.post("未找到[" + controller.groupName + "]配置,请检查首选项<CHINT_ORG_TechnologyClassification>",
						"", 2);
				return;
			}
			System.out.println("原材来库:" + bean.getCodeReark());
			controller.codeRemark = bean.getCodeReark();
			if (!controller.checkTargets()) {
				MessageBox.post(this, "没有找到产成品信息", "", 2);
				return;
			}
			controller.getSapState();
		} catch (Exception e) {
			MessageBox.post(this, "检查选择对象时发生错误：" + e.getMessage(), "", 1);
			e.printStackTrace();
			return;
		}
		// The table is built only after every check has passed, because readPartInfo needs tm_part
		// and t_part to exist.
		initUI();
		try {
			controller.readPartInfo();
			// The bypass flag is reset on both the success path and the failure path.
			KUtil.setByPass(false);// 恢复过滤器
		} catch (Exception e) {
			KUtil.setByPass(false);// 恢复过滤器
			MessageBox.post(this, "读取产成品信息时发生错误：" + e.getMessage(), "", 1);
			e.printStackTrace();
			return;
		}
		this.showDialog();

	}

	private void initUI() {
		this.setTitle("产成品信息");
		this.setPreferredSize(new Dimension(800, 400));
		this.setMinimumSize(new Dimension(750, 400));
		this.setLayout(new BorderLayout());
		this.add("Center", getTablePanel());
		this.add("North", getBtnPanel());
		addListeners();
	}

	private void setCompEnabled(boolean b) {
		b_ok.setEnabled(b);
		pushBOM_btn.setEnabled(b);
	}

	private void addListeners() {
		// BOM确认
		pushBOM_btn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Buttons are disabled on the event thread before the worker starts. The finally
				// block re-enables them, including after the early returns for an empty selection
				// or an already confirmed row.
				setCompEnabled(false);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						MyProgressBarCompent my = null;
						try {
							// Column 7 is the state column in HEADER. The confirmer and time are
							// written at offsets +1 and +2.
							int start_index = 7;
							List<GYPartBean> beans = controller.getSelectedParts();
							int len = beans.size();
							if(len == 0) {
								MessageBox.post("请选择需要确认的产成品","",2);
								return;
							}
							// One timestamp is taken for the whole batch, so every row and
							// revision confirmed in this run gets the same time.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date time = new Date();
							String now = sdf.format(time);
							String user = session.getUser().getUserId();
							String userName = session.getUserName();
							// A single selected row already in the confirmed state aborts the
							// whole batch before the confirmation prompt appears.
							for (int i = 0; i < len; i++) {
								GYPartBean bean = beans.get(i);
								if("已确认".equals(bean.getZt2_SapBomState())) {
									MessageBox.post(SAPGYDialog.this,"BOM已确认,不能重复确认","",2);
									return;
								}
							}
							// If the user declines the prompt, nothing is sent, and the finally
							// block only re-enables the buttons.
							if(new ConfirmDialogUtil(SAPGYDialog.this,"BOM确认","此操作在BOM完整下发后确认一次,是否确认BOM？",new Dimension(500,200)).getResult()) {
								String REQ_TRACE_ID = "123456";
								SI_PUSH_BOM_PLM_OUT_SYNService service = new SI_PUSH_BOM_PLM_OUT_SYNServiceLocator();
								SI_PUSH_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
								DT_JSON_REQBASEINFO BASEINFO = new DT_JSON_REQBASEINFO(REQ_TRACE_ID);
								DT_JSON_REQJSONINFO JSONINFO;
								StringBuilder build = new StringBuilder();
								StringBuilder success_build = new StringBuilder();
								my = new MyProgressBarCompent("", "设计确认......");
								KUtil.setByPass(true);
								// Each selected row is sent as its own request, holding a
								// one-element JSON array with POSID, WERKS, MATNR, the user id and
								// the batch time.
								for (int i = 0; i < len; i++) {
									GYPartBean bean = beans.get(i);
									TCComponentItemRevision rev = bean.getPartRev();
									JSONArray datas = new JSONArray();
									JSONObject data = new JSONObject();
									data.element("POSID", bean.getPOSID());
									data.element("WERKS", bean.getWERKS());
									data.element("MATNR", bean.getMATNR());
									data.element("ZNAME", user);
									data.element("ZDATE", now);
									datas.add(data);
									System.out.println("jsons:" + datas.toString());
									JSONINFO = new DT_JSON_REQJSONINFO(datas.toString());
									DT_JSON_REQ req = new DT_JSON_REQ(BASEINFO, JSONINFO);
									// The service call sits outside the inner try. An exception
									// here therefore goes to the outer catch and stops the
									// remaining rows, while rows already processed keep their new
									// state.
									DT_JSON_RSP resp = stub.SI_PUSH_UPDATE_PLM_OUT_SYN(req);
									// If printing the response or writing a property throws, only
									// this row is recorded as failed, and the loop moves on to the
									// next row.
									try {
										SAPUtil.printResp(resp);
										bean.setZt2_SapBomDate(time);
										bean.setZNAME(user);
										bean.setUserName(userName);
										bean.setZt2_SapBomState("已确认");
										// The bean index is 1-based, so a bean with index 3
										// updates table row 2.
										int index = bean.getIndex()-1;
										t_part.setValueAt("已确认", index,start_index);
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
								// When any row failed, only the failure list is shown, and the
								// success list for that batch is not reported.
								if (build.toString().length() > 0) {
									MessageBox.post("以下产品确认失败:" + build.toString(), "", 2);
									return;
								}
								MessageBox.post("以下产品确认成功:" + success_build.toString(), "", 2);
							}
							
						} catch (Exception e) {
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
							e.printStackTrace();
							MessageBox.post(SAPGYDialog.this, "BOM确认异常:" + e.getMessage(), "", 2);
						} finally {
							setCompEnabled(true);
						}
					}
				}).start();
			}
		});
		// SAP接口
		b_ok.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Button disabling happens inside the worker thread here, not on the event thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						setCompEnabled(false);
						MyProgressBarCompent my = null;
						try {
							KUtil.setByPass(true);
							my = new MyProgressBarCompent("", "高压开关BOM传递SAP......");
							// The progress bar is passed in so the controller can report its own
							// progress.
							controller.sendToSap2(my);
						} catch (Exception e1) {
							MessageBox.post(SAPGYDialog.this, "发生错误：" + e1.getMessage(), "", 1);
							e1.printStackTrace();
						} finally {
							// my stays null if the progress bar constructor throws, so the null
							// check keeps the finally block from failing.
							if (my != null) {
								my.setVisible(false);
							}
							KUtil.setByPass(false);
						}
						setCompEnabled(true);
					}
				}).start();
			}
		});

	}

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 30, 5));
		JLabel filler =new JLabel("");
		panel.add(filler);
		b_ok = new JButton("BOM传递SAP");		
		panel.add(b_ok);
		filler =new JLabel("");
		filler.setPreferredSize(new Dimension(140, 25));;		
		panel.add(filler);
		pushBOM_btn = new JButton("BOM确认");
		panel.add(pushBOM_btn);	
		return panel;
	}

	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part) {
			@Override
			public boolean isCellEditable(int row, int column) {
				// Only the checkbox column can be edited; all data columns are read-only.
				if (column == 0) {
					return true;
				}
				return false;
			}

			@Override
			public Class<?> getColumnClass(int column) {
				// Returning Boolean for column 0 makes JTable use its checkbox renderer and editor
				// for that column.
				if (column == 0) {
					return Boolean.class;
				}
				return super.getColumnClass(column);
			}

		};
		// A null data vector gives the model the ten HEADER columns and zero rows. Rows are added
		// later, when run calls readPartInfo.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		// Column 0 is capped at its preferred width of 50, so the checkbox column cannot be
		// dragged wider.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		t_part.getTableHeader()
				.setDefaultRenderer(tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_part, 0, false));
		t_part.getTableHeader().setBackground(Color.blue);
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center", scroll);
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		return panel;
	}
}
