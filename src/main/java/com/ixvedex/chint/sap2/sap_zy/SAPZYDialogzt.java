/*
 * Lists finished products in a checkbox table and sends the selected ones to SAP, either as a BOM
 * confirmation or as a scheme or BOM transfer picked from a combo box. run() fills the
 * controller's groupName, codeMark and icsId, has it check targets and SAP state, then builds the
 * UI and reads the part rows, showing the dialog only if all of that succeeds. Every button
 * handler does its work on a new thread. The confirmation handler writes results to the PartBean,
 * the table row and the item revision. The transfer handlers choose a controller method by the fa
 * code and the combo text, several of them switching KUtil.setByPass on around the call and off
 * again afterwards.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.ixvedex.chint.sap2.create_proc.CreateProcBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.ConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.SAPMessageUtil;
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
import javax.swing.JComboBox;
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

public class SAPZYDialogzt extends AbstractAIFDialog {

	private SAPZYDialogControllerzt controller;
	private JButton b_cel, b_qr,b_qr2,b_qr3;
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	/**
	 * Column 0 is the checkbox column, the only editable one, rendered as Boolean. The
	 * confirmation handler writes to indices 7, 8 and 9, so reordering these entries moves where
	 * its results land.
	 */
	public static final String[] HEADER = {"", "序号", "站点", "柜号", "物料名称", "物料编码","出厂编号","BOM确认状态","确认人","确认时间" };
	/**
	 * Preferred width for each HEADER column, by index; getTablePanel also caps column 0 at this
	 * first value. Its length drives the width loop.
	 */
	public static final int[] HEADERWIDTH = {50, 60, 60, 180, 180,180,180,100,60,60 };
	protected JButton pushBOM_btn;
	private AbstractAIFDialog dialog;
	private TCSession session;
	private AbstractAIFApplication app;
	/**
	 * Set in run() from the group name and passed unchanged to every sendToSap variant.
	 */
	private boolean isCheckProduct = false;
	/**
	 * Mode code from the caller; the 确认 handler branches on it ("C", "D", "E", "B", "F" or
	 * anything else).
	 */
	String fa;
	private JComboBox<String> comb;

	public SAPZYDialogzt(AbstractAIFApplication app, String fa) {
		super(false);
		controller = new SAPZYDialogControllerzt(this, app);
		this.app=app;
		session = (TCSession) app.getSession();
		this.fa=fa;
	}

	@Override
	public void run() {
		try {
			dialog = this;
			// groupName is needed by every later step: the dba check, the preference lookup and
			// the combo contents built in getBtnPanel.
			controller.groupName = SAPUtil.getGroupID(session);
			// endsWith is called on the literal, so the flag is set when the group name is a
			// trailing part of "M035", such as "M035" itself.
			if ("M035".endsWith(controller.groupName)) {
				isCheckProduct = true;
			}
			System.out.println("当前组:" + controller.groupName);
			// Empty groups and the dba group stop here, and the bypass flag is cleared before
			// returning.
			if (KUtil.isEmpty(controller.groupName) || controller.groupName.equalsIgnoreCase("dba")) {
				MessageBox.post(this, "当前登录组不可使用该功能", "", 2);
				KUtil.setByPass(false);
				return;
			}
			// The group's entry in this preference supplies the code mark; without that entry the
			// dialog never opens.
			CreateProcBean bean = CreateProcController.getProcPres(session, "CHINT_ORG_TechnologyClassification",
					controller.groupName);
			if (bean == null) {
				System.out.println("groupID:" + controller.groupName);
				MessageBox.post("未找到[" + controller.groupName + "]配置,请检查首选项<CHINT_ORG_TechnologyClassification>",
						"", 2);
				return;
			}
			System.out.println("原材来库:" + bean.getCodeReark());
			controller.codeMark = bean.getCodeReark();
			controller.icsId = SAPUtil.getIcsId(controller.codeMark, "材料标记", session);
			if(!controller.checkTargets()) {
				MessageBox.post(this, "没有找到产成品信息", "", 2);
				return;
			}
			controller.getSapState();
		} catch (Exception e) {
			KUtil.setByPass(false);
			MessageBox.post(this, "检查选择对象时发生错误：" + e.getMessage(), "", 1);
			e.printStackTrace();
			return;
		}
		// The UI is built only after every check passes, and readPartInfo runs after it; a failed
		// read returns before showDialog, so nothing is shown.
		initUI();
		try {
			controller.readPartInfo();
		} catch (Exception e) {
			MessageBox.post(this, "读取产成品信息时发生错误：" + e.getMessage(), "", 1);
			e.printStackTrace();
			return;
		}
		showDialog();
	}

	private void initUI() {
		this.setTitle("产成品信息");
		this.setPreferredSize(new Dimension(1000, 400));
		this.setMinimumSize(new Dimension(750, 400));
		this.setLayout(new BorderLayout());
		this.add(BorderLayout.CENTER, getTablePanel());
		this.add(BorderLayout.SOUTH, getBtnPanel());
		addListeners();
	}
	
	/**
	 * Locks or unlocks cancel, the table and BOM confirmation while a task runs; the combo and the
	 * three transfer buttons are not touched.
	 */
	private void setCompEnabled(boolean b) {
		b_cel.setEnabled(b);
		t_part.setEnabled(b);
		pushBOM_btn.setEnabled(b);
	}

	private void addListeners() {
		pushBOM_btn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Controls are disabled before the thread starts and re-enabled in its finally
				// block, which also runs on the early returns below.
				setCompEnabled(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						MyProgressBarCompent my=null;
						try {
							// 表格第7-9列：BOM确认状态、确认人、确认时间
							int start_index = 7;
							List<PartBean> beans = controller.getSelectedParts();
							int len = beans.size();
							if (len == 0) {
								MessageBox.post("请选择需要确认的产成品", "", 2);
								return;
							}
							// One timestamp serves the whole batch, so every part in this run gets
							// the same ZDATE, table time and zt2_SapBomDate.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date time = new Date();
							String now = sdf.format(time);
							String user = session.getUser().getUserId();
							String userName = session.getUserName();
							// The whole batch is refused if any selected part is already
							// confirmed, before the prompt and before any request is sent.
							for (int i = 0; i < len; i++) {
								PartBean bean = beans.get(i);
								if ("已确认".equals(bean.getZt2_SapBomState())) {
									MessageBox.post(dialog, "BOM已确认,不能重复确认", "", 2);
									return;
								}
							}
							if (!new ConfirmDialogUtil(dialog, "BOM确认", "此操作在BOM完整下发后确认一次,是否确认BOM？",
									new Dimension(500, 200)).getResult()) {
								return;
							}
							String REQ_TRACE_ID = "123456";
							// One stub and one BASEINFO are reused for all parts, while each part
							// goes in its own request holding a one-element JSON array.
							SI_PUSH_BOM_PLM_OUT_SYNService service = new SI_PUSH_BOM_PLM_OUT_SYNServiceLocator();
							SI_PUSH_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
							DT_JSON_REQBASEINFO BASEINFO = new DT_JSON_REQBASEINFO(REQ_TRACE_ID);
							StringBuilder build = new StringBuilder();
							StringBuilder success_build = new StringBuilder();
							my=new MyProgressBarCompent("", "设计确认......");
							KUtil.setByPass(true);
							for (int i = 0; i < len; i++) {
								PartBean bean = beans.get(i);
								TCComponentItemRevision rev = bean.getPart();
								JSONArray datas = new JSONArray();
								JSONObject data = new JSONObject();
								// 设置数据
								data.element("POSID", bean.getPOSID());
								data.element("WERKS", bean.getWERKS());
								data.element("MATNR", bean.getMATNR());
								data.element("PSPID", bean.getPSPID());
								data.element("ZFLAG", bean.getZFLAG());
								data.element("ZNAME", user);
								data.element("ZDATE", now);
								datas.add(data);
								System.out.println("jsons:" + datas.toString());
								DT_JSON_REQJSONINFO JSONINFO = new DT_JSON_REQJSONINFO(datas.toString());
								DT_JSON_REQ req = new DT_JSON_REQ(BASEINFO, JSONINFO);
								// This call sits outside the inner try, so an exception here ends
								// the loop in the outer catch; parts handled earlier keep their
								// updates.
								DT_JSON_RSP resp = stub.SI_PUSH_UPDATE_PLM_OUT_SYN(req);
								// An exception from printResp or from the writes below records the
								// revision and message in build, and the loop moves on to the next
								// part.
								try {
									SAPUtil.printResp(resp);
									// 设置BOM确认时间
									bean.setZt2_SapBomDate(time);
									bean.setZNAME(user);
									bean.setUserName(userName);
									bean.setZt2_SapBomState("已确认");
									// getIndex() is treated as 1-based, matching the 序号 column;
									// for example index 3 updates table row 2.
									int index = bean.getIndex() - 1;
									// Bean and table are updated before the revision, so an
									// exception from the revision writes leaves them showing 已确认
									// while that part is listed under failures.
									t_part.setValueAt("已确认", index, start_index);
									t_part.setValueAt(userName, index, start_index + 1);
									t_part.setValueAt(now, index, start_index + 2);
									rev.setDateProperty("zt2_SapBomDate", time);
									rev.setProperty("zt2_SapBomState", "已确认");
									// The revision stores the user id, while the table shows the
									// user name.
									rev.setProperty("zt2_SapBomUser", user);
									success_build.append("\n").append(rev);
								} catch (Exception e2) {
									e2.printStackTrace();
									build.append("\n").append(rev).append(":").append(e2.getMessage());
								}
							}
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
							// A single failure makes the summary list only failures; successes are
							// reported only when build stays empty.
							if (build.toString().length() > 0) {
								MessageBox.post("以下产品确认失败:" + build.toString(), "", 2);
								return;
							}else {
								MessageBox.post("以下产品确认成功:" + success_build.toString(), "", 2);
								return;
							}
						} catch (Exception e) {
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
							e.printStackTrace();
							MessageBox.post(dialog, "BOM确认异常:" + e.getMessage(), "", 2);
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
		// Optimised transfer: "方案传递" is stripped from the combo text, e.g. "一次方案传递" becomes "一次".
		// Exceptions are only printed and the controls stay enabled.
		b_qr2.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						String selectedItem = (String) comb.getSelectedItem();
						try {
							controller.sendToSapYH(selectedItem.replaceAll("方案传递", ""),isCheckProduct);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				}).start();
			}
		});
		// Same as the optimised transfer but through the controller's asynchronous method.
		b_qr3.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						String selectedItem = (String) comb.getSelectedItem();
						try {
							controller.sendToSapYHAsyn(selectedItem.replaceAll("方案传递", ""),isCheckProduct);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				}).start();
			}
		});
		b_qr.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {

						String selectedItem = (String) comb.getSelectedItem();
						// fa "C" ignores the combo: it calls controller.getDists() and then
						// sendToSapBy("C").
						if(fa.equals("C")) {
							controller.getDists();
							try {
								controller.sendToSapBy("C");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else
						if (selectedItem.equals("一次方案传递")) {
							setCompEnabled(false);
							try {
								KUtil.setByPass(true);
								controller.sendToSap("一次",isCheckProduct,"B");
							} catch (Exception e) {
								MessageBox.post(dialog, "发生错误：" + e.getMessage(), "", 1);
								e.printStackTrace();
							} finally {
								KUtil.setByPass(false);
							}
							setCompEnabled(true);
						} else if (selectedItem.equals("二次方案传递")) {
							setCompEnabled(false);
							try {
								KUtil.setByPass(true);
								controller.sendToSap("二次",isCheckProduct,"B");
							} catch (Exception e) {
								MessageBox.post(dialog, "发生错误：" + e.getMessage(), "", 1);
								e.printStackTrace();
							} finally {
								KUtil.setByPass(false);
							}
							setCompEnabled(true);
						} else if (selectedItem.equals("壳体方案传递")) {
							setCompEnabled(false);
							try {
								KUtil.setByPass(true);
								controller.sendToSapKT(isCheckProduct);
							} catch (Exception e) {
								MessageBox.post(dialog, "发生错误：" + e.getMessage(), "", 1);
								e.printStackTrace();
							} finally {
								KUtil.setByPass(false);
							}
							setCompEnabled(true);
						} else if (selectedItem.equals("结构方案传递")) {
							setCompEnabled(false);
							try {
								KUtil.setByPass(true);
								controller.sendToSap("结构",isCheckProduct,"B");
							} catch (Exception e) {
								MessageBox.post(dialog, "发生错误：" + e.getMessage(), "", 1);
								e.printStackTrace();
							} finally {
								KUtil.setByPass(false);
							}
							setCompEnabled(true);
						} else if (selectedItem.equals("产成品BOM传递")&&fa.equals("D")) {
							try {
								List<PartBean> infos = controller.getSelectedParts();
								new SAPZYGG2Operation(app, infos, controller.project).executeOperation();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}  else if (selectedItem.equals("产成品BOM传递")&&fa.equals("E")) {
							// fa "E" runs SAPPartZYOp2 first, then sendToSapBy("E"); a non-empty
							// returned text is shown as transfer errors, otherwise a completion
							// message.
							try {
								List<PartBean> infos = controller.getSelectedParts();
								new SAPPartZYOp2(app, infos, true).executeOperation();
								String toString = controller.sendToSapBy("E");
								if(toString.toString().length()>0) {
									new SAPMessageUtil(dialog, "", "传递异常:"+toString.toString());
								}else {
									MessageBox.post("传递结束", "", 2);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else if(fa.equals("B")) {
							try {
								if(selectedItem.equals("产成品BOM传递")) {
									List<PartBean> infos = controller.getSelectedParts();
									new SAPZYGG2Operation(app, infos, controller.project).executeOperation();
								}else {
									controller.sendToSap(selectedItem.replaceAll("方案传递", ""),isCheckProduct,"B");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else if(fa.equals("F")){
							try {
								controller.sendToSapYH(selectedItem.replaceAll("方案传递", ""),isCheckProduct);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}  else {
							setCompEnabled(false);
							try {
								KUtil.setByPass(true);
								controller.sendToSap(selectedItem.replaceAll("方案传递", ""),isCheckProduct,"D");
							} catch (Exception e) {
								MessageBox.post(dialog, "发生错误：" + e.getMessage(), "", 1);
								e.printStackTrace();
							} finally {
								KUtil.setByPass(false);
							}
							setCompEnabled(true);
						}
					}
				}).start();
			}
		});
	}

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 30, 5));
		b_cel = new JButton("取消");
		pushBOM_btn = new JButton("BOM确认");
		panel.add(pushBOM_btn);
		panel.add(b_cel);
		comb = new JComboBox<String>();
		// Each CHINT_BOMBTN entry is read as group:items, and entries for other groups are
		// skipped. A trailing "/" adds 产成品BOM传递 first, then the ";"-separated names follow, e.g.
		// "M035:一次方案传递;二次方案传递/" yields 产成品BOM传递, 一次方案传递, 二次方案传递.
		String[] prefs = ChintPreferenceUtil.getPreferences("CHINT_BOMBTN", session);
		if (prefs != null && prefs.length > 0) {
			for (String pref : prefs) {
				String[] split = pref.split(":");
				if(controller.groupName.equals(split[0])) {
					if(split[1].endsWith("/")) {
						split[1]=split[1].substring(0,split[1].length()-1);
						comb.addItem("产成品BOM传递");
					}
					String[] split2 = split[1].split(";");
					for (String name : split2) {
						comb.addItem(name);
					}
				}
			}
		}
		// With no matching entry the combo still offers 产成品BOM传递, so handlers reading the
		// selection get a non-empty list.
		if(comb.getItemCount()==0)
			comb.addItem("产成品BOM传递");
		b_qr = new JButton("确认");
		b_qr2 = new JButton("测试低压优化");
		b_qr3 = new JButton("中低压异步传递");
		panel.add(comb);
		panel.add(b_qr);
		panel.add(b_qr2);
		panel.add(b_qr3);
		return panel;
	}
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		// Only column 0 is editable and it is rendered as a checkbox through the Boolean column
		// class.
		t_part = new JTable(tm_part) {
			@Override
			public boolean isCellEditable(int row, int column) {
				if (column == 0) {
					return true;
				}
				return false;
			}

			@Override
			public Class<?> getColumnClass(int columnIndex) {
				if (columnIndex == 0) {
					return Boolean.class;
				}
				return super.getColumnClass(columnIndex);
			}

		};
		// The table starts with no rows and the HEADER columns.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		// The header of column 0 gets a checkbox renderer tied to this table.
		t_part.getTableHeader().setDefaultRenderer(new CheckBoxTableHeaderRenderer(t_part, 0, false));
		t_part.getTableHeader().setBackground(Color.blue);
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add(BorderLayout.CENTER, scroll);
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		return panel;
	}
}
