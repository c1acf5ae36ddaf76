/*
 * Shows a dialog for finished products: it sends their BOM to SAP and records a BOM confirmation
 * for each selected one. run() first rejects the dba group, loads the group's preference entry and
 * fills the controller's shared fields (groupName, codeMark, icsId, group). Only then does it
 * check targets, check the electrical design and read the SAP state; initUI runs only after every
 * check passes, and before readPartInfo. Both buttons do their work on a new thread and disable
 * the controls while it runs. readCCP separately scans log datasets under a project's
 * finished-product folder for a fixed string.
 */
package com.ixvedex.chint.sap2.sap_dy;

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
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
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

/**
 * 产成品BOM传递SAP及BOM确认窗口
 */
public class SAPDYCCDialog extends AbstractAIFDialog {

	private static final long serialVersionUID = 1L;
	
	// 控制类
	private SAPDYCCDialogController controller;
	
	private JButton b_ok;
	private JButton b_cel;
	
	// 产成品清单
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	
	/**
	 * Column titles; index 0 is the checkbox column, and indexes 7 to 9 are written by BOM
	 * confirmation.
	 */
	public static final String[] HEADER = new String[] {
		"",
		"序号",
		"站点",
		"柜号",
		"物料名称",
		"物料编码",
		"出厂编号",
		"BOM确认状态",
		"确认人",
		"确认时间"
	};
	/**
	 * Preferred widths in the same order as HEADER, one per column.
	 */
	public static final int[] HEADERWIDTH = new int[] {
		50,60,60,60,120,180,180,100,100,100
	};
	
	private CheckBoxTableHeaderRenderer tableHeaderRenderer;
	
	private TCSession session;
	private AbstractAIFApplication app;
	
	protected JButton pushBOM_btn;

	public SAPDYCCDialog(AbstractAIFApplication app) {
		super(false);
		controller = new SAPDYCCDialogController(this, app);
		this.app = app;
		this.session = (TCSession) app.getSession();
	}

	@Override
	public void run() {
		try {
			// The controller's later checks use groupName, codeMark and icsId, so these must be
			// set before checkTargets runs.
			controller.groupName = SAPUtil.getGroupID(session);
			if(SAPUtil.getGroupID(session).equalsIgnoreCase("dba")) {
				MessageBox.post(this, "当前登录组不可使用该功能", "", 2);
				return;
			}
			
			// A null result means the current group has no entry in this preference, and the
			// dialog stops before building any UI.
			CreateProcBean bean = CreateProcController.getProcPres(session, "CHINT_ORG_TechnologyClassification", controller.groupName);
			if(bean == null) {
				System.out.println("groupID:" + controller.groupName);
				MessageBox.post("未找到[" + controller.groupName + "]配置,请检查首选项<" + "CHINT_ORG_TechnologyClassification" + ">", 
							"", 
							2);
				return;
			}
			System.out.println("原材来库:" + bean.getCodeReark());
			controller.codeMark = bean.getCodeReark();
			controller.icsId = SAPUtil.getIcsId(controller.codeMark, "材料标记", session);
			
			controller.group = session.getCurrentGroup();
			
			if(!controller.checkTargets()) {
				MessageBox.post(this, "没有找到产成品信息", "", 2);
				return;
			}
			
			StringBuilder messageString = controller.checkeElectricalDesign();
			// A message containing only the empty-folder case is allowed through; any other
			// non-empty message blocks the dialog.
			if(messageString.length() != 0 && messageString.indexOf("文件夹没有内容") == -1) {
				MessageBox.post(this, messageString.toString(), "", 2);
				return;
			}
			
			controller.getSapState();
			
		} catch(Exception e) {
			MessageBox.post(this, "检查选择对象时发生错误：" + e.getMessage(), "", 1);
			e.printStackTrace();
			return;
		}
		
		// Reached only when every check above succeeded.
		initUI();
		
		try {
			controller.readPartInfo();
		} catch(Exception e) {
			MessageBox.post(this, "读取产成品信息时发生错误：" + e.getMessage(), "", 1);
			e.printStackTrace();
			return;
		}
		
		showDialog();
	}

	
	/**
	 * 初始化UI
	 */
	private void initUI() {
		setTitle("产成品信息");
		setPreferredSize(new Dimension(800, 400));
		setMinimumSize(new Dimension(750, 400));
		setLayout(new BorderLayout());
		
		add(BorderLayout.NORTH, getBtnPanel());
		add(BorderLayout.CENTER, getTablePanel());
		
		addListeners();
	}

	
	/**
	 * 设置控件可用状态，推送期间禁用以避免重复推送
	 * @param b
	 */
	private void setCompEnabled(boolean b) {
		// Turned off while a push or confirmation thread runs, so a second click cannot start an
		// overlapping run; b_cel stays enabled.
		b_ok.setEnabled(b);
		t_part.setEnabled(b);
		pushBOM_btn.setEnabled(b);
	}
	
	
	/**
	 * 添加事件
	 */
	private void addListeners() {
		pushBOM_btn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Controls are disabled on the event thread, and the finally block on the worker
				// re-enables them, including after the early returns.
				setCompEnabled(false);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						MyProgressBarCompent my = null;
						try {
							// Column index of BOM确认状态 in HEADER; +1 and +2 reach 确认人 (8) and 确认时间
							// (9).
							int start_index = 7;
							List<PartBean> beans = controller.getSelectedParts();
							int len = beans.size();
							if(len == 0) {
								MessageBox.post("请选择需要确认的产成品", 
										"", 
										2);
								return;
							}
							// One timestamp and user are taken once and shared by every part in
							// this batch.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date time = new Date();
							String now = sdf.format(time);
							String user = session.getUser().getUserId();
							String userName = session.getUserName();
							// If any selected part is already confirmed, the whole batch stops
							// before the confirmation prompt, so none of them are sent.
							for(int i = 0; i < len; i++) {
								PartBean bean = beans.get(i);
								if("已确认".equals(bean.getZt2_SapBomState())) {
									MessageBox.post(SAPDYCCDialog.this, "BOM已确认,不能重复确认", "", 2);
									return;
								}
							}
							
							//  询问是否确认
							if(new ConfirmDialogUtil(SAPDYCCDialog.this, "BOM确认", "此操作在BOM完整下发后确认一次,是否确认BOM？", new Dimension(500, 200)).getResult()) {
								String REQ_TRACE_ID = "123456";
								SI_PUSH_BOM_PLM_OUT_SYNService service = new SI_PUSH_BOM_PLM_OUT_SYNServiceLocator();
								SI_PUSH_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
								DT_JSON_REQBASEINFO BASEINFO = new DT_JSON_REQBASEINFO(REQ_TRACE_ID);
								
								StringBuilder build = new StringBuilder();
								StringBuilder success_build = new StringBuilder();
								my = new MyProgressBarCompent("", "设计确认......");
								KUtil.setByPass(true);
								// Each part goes in its own request holding a one-element JSON
								// array. An exception from the stub call itself is not caught
								// inside the loop: it ends the loop and goes to the outer catch.
								for(int i = 0; i < len; i++) {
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
									System.out.println("jsons:" + datas.toString());
									
									DT_JSON_REQJSONINFO JSONINFO = new DT_JSON_REQJSONINFO(datas.toString());
									DT_JSON_REQ req = new DT_JSON_REQ(BASEINFO, JSONINFO);
									DT_JSON_RSP resp = stub.SI_PUSH_UPDATE_PLM_OUT_SYN(req);
									// If printResp throws, the row and revision stay unchanged and
									// the part is added to the failure list; otherwise the row and
									// then the revision are updated.
									try {
										SAPUtil.printResp(resp);
										// 同步表格和版本属性
										bean.setZt2_SapBomDate(time);
										bean.setZNAME(user);
										bean.setUserName(userName);
										bean.setZt2_SapBomState("已确认");
										// getIndex is 1-based: a part with index 3 updates table
										// row 2.
										int trow = bean.getIndex() - 1;
										t_part.setValueAt("已确认", trow, start_index);
										t_part.setValueAt(userName, trow, start_index + 1);
										t_part.setValueAt(now, trow, start_index + 2);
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
								// 关闭进度条
								KUtil.closeMyProgressBar(my);
								// When any part failed, only the failure list is shown, even if
								// other parts succeeded.
								if(build.toString().length() > 0) {
									MessageBox.post("以下产品确认失败:" + build.toString(), "", 2);
									return;
								}
								MessageBox.post("以下产品确认成功:" + success_build.toString(), "", 2);
								return;
							}
						} catch (Exception e) {
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
							e.printStackTrace();
							MessageBox.post(SAPDYCCDialog.this, "BOM确认异常:" + e.getMessage(),
									"", 2);
						} finally {
							// Runs after every path, including the empty-selection and
							// already-confirmed returns.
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
		
		b_ok.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// sendToSap runs with bypass on, and bypass is turned off again on both the normal
				// and the exception path.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						setCompEnabled(false);
						try {
							KUtil.setByPass(true);
							controller.sendToSap();
							KUtil.setByPass(false);
						} catch(Exception e1) {
							KUtil.setByPass(false);
							MessageBox.post(SAPDYCCDialog.this, "发生错误：" + e1.getMessage(), 
									"", 1);
							e1.printStackTrace();
						}
						// Not in a finally block; every Exception is caught above, so this line is
						// still reached in that case.
						setCompEnabled(true);
					}
				}).start();
			}
		});
		
		t_part.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				// Ctrl or Shift held during a key press ticks the checkbox of every selected row;
				// this never unticks a row.
				if(e.isControlDown() || e.isShiftDown()) {
					int[] rows = t_part.getSelectedRows();
					int len = rows.length;
					for(int i = 0; i < len; i++) {
						if(!"true".equals(t_part.getValueAt(rows[i], 0).toString())) {
							t_part.setValueAt(true, rows[i], 0);
						}
					}
				} else {
					return;
				}
			}
		});
	}

	
	/**
	 * 获取按钮面板
	 * @return
	 */
	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 30, 5));
		
		panel.add(new JLabel(""));
		b_ok = new JButton(" BOM传递SAP ");
		b_cel = new JButton("取消");
		panel.add(b_ok);
		
		JLabel label = new JLabel("");
		label.setPreferredSize(new Dimension(140, 25));
		panel.add(label);
		
		pushBOM_btn = new JButton("BOM确认");
		panel.add(pushBOM_btn);
		
		return panel;
	}
	
	
	/**
	 * 获取表格面板
	 * @return
	 */
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		
		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part) {

			private static final long serialVersionUID = 1L;

			// Only the checkbox column is editable; all other columns are display-only.
			public boolean isCellEditable(int row, int column)	{
				if (column == 0) {
					return true;
				}
				else {
					return false;
				}
			}
			
			@Override
			public Class<?> getColumnClass(int column) {
				// Reporting Boolean makes column 0 render and edit as a checkbox.
				if(column == 0) {
					return Boolean.class;
				}
				return super.getColumnClass(column);
			}
		};
		// Starts with no rows; the columns come from HEADER.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		// The checkbox column is capped at its preferred width of 50 so it does not grow when the
		// dialog is resized.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for(int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		
		// 设置表头CheckBox
        t_part.getTableHeader().setDefaultRenderer(tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_part, 0, false));
        t_part.getTableHeader().setBackground(Color.blue);//颜色
		
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add(BorderLayout.CENTER, scroll);
		
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		
		return panel;
	}
	
	public void readCCP(TCComponent project) throws Exception {
		// Each child of the folder is cast to an item and its latest revision is read.
		TCComponentFolder folder = KUtil.getCCPFolderFromProject(project);
		AIFComponentContext[] children = folder.getChildren();
		for(int i = 0; i < children.length; i++) {
			TCComponentItemRevision rev = ((TCComponentItem) children[i].getComponent()).getLatestItemRevision();
			// Datasets attached under the ZT2_Logs relation.
			TCComponent[] datasets = rev.getRelatedComponents("ZT2_Logs");
			for(int j = 0; j < datasets.length; j++) {
				TCComponentDataset dataset = (TCComponentDataset) datasets[j];
				boolean flag = false;
				String type = dataset.getProperty("ref_names");
				// ref_names is split on commas, and each named reference type is fetched in turn.
				String[] types = type.split(",");
				// The !flag condition stops checking further reference types once a match is
				// found; flag is reset for each dataset.
				for(int l = 0; l < types.length && !flag; l++) {
					try {
						// Files are fetched into a fixed local directory. An error here is printed
						// and only skips this reference type.
						File[] files = dataset.getFiles(types[l], "C:\\Users\\user\\Desktop\\异常日志");
						int len3 = files.length;
						for(int k = 0; k < len3; k++) {
							FileReader fr = new FileReader(files[k]);
							BufferedReader br = new BufferedReader(fr);
							String line;
							while((line = br.readLine()) != null) {
								// The first line containing the marker ends the scan of the
								// current file.
								if(line.contains("9900000135-00166")) {
									flag = true;
									break;
								}
							}
							if(flag) {
								System.out.println("产成品:" + rev + ";包含:" + files[k]);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		System.out.println("结束");
	}
}
