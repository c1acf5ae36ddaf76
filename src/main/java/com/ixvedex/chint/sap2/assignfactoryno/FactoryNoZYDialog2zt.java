/*
 * Builds a Teamcenter dialog that lists the finished products of a selected project item and
 * assigns each one a factory number made of a prefix and a zero-padded flow code. run checks the
 * database connection and the selection, then a background thread runs readData, which fills the
 * table, counts the new numbers needed per prefix and calls getFlow to read or create the monthly
 * flow counters in the CHINT_M008_FactoryNo table. previewFactoryNo then predicts the numbers in
 * column 7. The auto-assign button writes prefixes and flow codes into columns 5 and 6, and the
 * save button validates them, creates or re-links ZT2_FactoryNo items and writes the advanced
 * counters back. Rows 0 to beanList.size()-1 match beanList by index, and the "/" rows for
 * unnumbered products follow them.
 */
package com.ixvedex.chint.sap2.assignfactoryno;

import com.ixvedex.chint.sap2.bean.FactoryNoBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.chint.sap2.util.ZYFactoryUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class FactoryNoZYDialog2zt extends AbstractAIFDialog {

	private static final long serialVersionUID = 1L;
	private TCSession session;
	private AbstractAIFApplication app;
	protected DefaultTableModel tm_bom;
	protected JTable t_bom;
	/**
	 * Prefix of the ZTSVG product type, set in readData only for group M042. Rows with this prefix
	 * get no yyMM part and skip the range check on save.
	 */
	private String ztsvg = "";
	private JButton b_assign, n_assign;
	/**
	 * Column 5 holds the prefix, column 6 the flow code (the only editable column) and column 7
	 * the preview. All listeners read and write these indices.
	 */
	public static final String[] HEADER = { "序号", "站点", "柜号", "物料编码", "物料名称", "出厂编码前缀", "出厂编号流水码", "出厂编号预览" };
	/**
	 * Seven widths for eight headers, so the preview column keeps its default width.
	 */
	public static final int[] HEADERWIDTH = { 50, 150, 150, 150, 150, 150, 150 };
	public TCComponentFolder factorNoFolder;
	protected String groupID;
	private JPanel btn_panel, fn_panel;
	private ProgressBar init_pb;
	private TCComponent project;
	/**
	 * Set by readData when numMap is non-empty. Prefixes then take numMap's value plus the
	 * two-digit year instead of a yyMM part.
	 */
	boolean isM007 = false;
	/**
	 * Set per type in getFlow and by the auto-assign button when a prefix is a project property
	 * name starting with "zt2".
	 */
	boolean isM006 = false;
	/**
	 * Type keyword found in a product name or description, mapped to its factory number prefix. A
	 * prefix of "#" means the product gets no number.
	 */
	private Map<String, String> map_types = new HashMap<String, String>();
	/**
	 * If non-empty, its first entry replaces the matched prefix for every product that has no
	 * factory number yet.
	 */
	private List<String> prefList = new ArrayList<String>();
	/**
	 * Flow code width in digits per prefix, used in every "%0Nd" format.
	 */
	private Map<String, Integer> map_types_flow = new HashMap<String, Integer>();
	/**
	 * Per-prefix number that is added to the two-digit year in M007 mode, e.g. 3 with year 24
	 * gives 27.
	 */
	private Map<String, Integer> numMap = new HashMap<String, Integer>();
	/**
	 * Copy of map_num that previewFactoryNo consumes, so the preview does not advance the real
	 * counters.
	 */
	private Map<String, Integer> map_num_yl = new HashMap<String, Integer>();
	/**
	 * Next flow number per prefix. getFlow loads it from the database, the auto-assign button
	 * increments it, and save writes it back as FLOW.
	 */
	private Map<String, Integer> map_num = new HashMap<String, Integer>();
	/**
	 * Type keywords in reverse natural order, so a keyword comes before any longer keyword that
	 * starts with it.
	 */
	private List<String> list_fn_types = new ArrayList<String>();
	/**
	 * One bean per numbered table row, in row order. Save reads ccpRev by row index and recovery
	 * restores column 6 from it.
	 */
	protected List<FactoryNoZYBean> beanList = new ArrayList<FactoryNoZYBean>();
	/**
	 * Count of rows per prefix that need a new number. A non-empty map sends save down the
	 * create-and-update path.
	 */
	private Map<String, Integer> map_fn_size = new HashMap<String, Integer>();
	/**
	 * Factory numbers already linked to products. Save accepts a typed number if it is in this
	 * list or in list_new_factoryNos.
	 */
	private List<String> list_exist_factoryNos = new ArrayList<String>();
	private List<String> list_new_factoryNos = new ArrayList<String>();
	/**
	 * Existing and newly reserved numbers per prefix. readData turns them into the range text
	 * shown above the table.
	 */
	private Map<String, List<String>> map_type_factoryNos = new HashMap<String, List<String>>();
	protected boolean isHave = false;
	/**
	 * Set once any existing number splits into prefix and flow code. getFlow then takes the yyMM
	 * part from row 0's prefix instead of the current month.
	 */
	private boolean isAdd = false;
	/**
	 * yyMM part chosen by getFlow. It is used for new prefixes and as the TIME key of the counter
	 * update on save.
	 */
	private String flowDate = "";

	/**
	 * The init_pb argument is replaced at once by a new progress bar owned by this dialog.
	 */
	public FactoryNoZYDialog2zt(AbstractAIFApplication app, String actionInfo, ProgressBar init_pb) {
		super(false);
		this.app = app;
		this.session = (TCSession) app.getSession();
		this.init_pb = init_pb;
		this.init_pb = new ProgressBar(this, new Dimension(300, 50));
	}

	@Override
	public void run() {
		try {
			init_pb.setText("出厂编号分配界面初始化......");
			try {
				groupID = SAPUtil.getGroupID(session);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			initUI();
			String[] prefs = session.getPreferenceService().getStringValues("database_tc");
			// All counter reads and writes in getFlow and save go through this connection.
			if (SqlUtil.getTCDataConnection(prefs) == null) {
				MessageBox.post("数据库连接失败,请检查首选项<database_tc>", "", 2);
				return;
			}
			
			if(app.getTargetComponent()==null || !app.getTargetComponent().getType().equals("ZT2_ProjectItem")){
				MessageBox.post("请选择项目对象", "", 2);
				return;
			}
			project = (TCComponent) app.getTargetComponent();
			factorNoFolder = KUtil.getCCBHFolderFromProject(project);
			showDialog();
			// Loading runs off the calling thread. Its own finally closes the progress bar after
			// readData and previewFactoryNo, or after an error message.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						readData(project);
						previewFactoryNo();
					} catch (Exception e) {
						e.printStackTrace();
						MessageBox.post(FactoryNoZYDialog2zt.this, "获取对象信息时发生异常:" + e.getMessage(), "提示", 2);
						return;
					} finally {
						init_pb.disposeDialog();
					}
				}
			}).start();
			setCompEnabled(true);
			showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			init_pb.disposeDialog();
		}
	}

	protected void setCompEnabled(boolean b) {
		b_assign.setEnabled(b);
		t_bom.setEnabled(b);
	}

	private void initUI() {
		this.setTitle("分配出厂编号");
		this.setPreferredSize(new Dimension(1250, 480));
		this.setMinimumSize(new Dimension(800, 300));
		this.setLayout(new BorderLayout());
		this.add("North", getBtnPanel());
		this.add("Center", getTablePanel());
		addListener();
	}

	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		tm_bom = new DefaultTableModel();
		t_bom = new JTable(tm_bom) {
			private static final long serialVersionUID = 1L;

			// Only the flow code column can be typed into; prefixes and the preview come from the
			// code.
			public boolean isCellEditable(int row, int column) {
				if (column == 6)
					return true;
				return false;
			}
		};
		tm_bom.setDataVector(null, HEADER);
		t_bom.getTableHeader().setReorderingAllowed(false);
		t_bom.setRowHeight(23);
		TableColumnModel colModel = t_bom.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		// Column 0 is capped at 50 pixels; the loop then sets preferred widths for the first seven
		// columns.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		JScrollPane scroll = new JScrollPane(t_bom);
		panel.add("Center", scroll);
		return panel;
	}

	private JPanel getBtnPanel() {
		btn_panel = new JPanel(new BorderLayout());
		n_assign = new JButton("自动分配出厂编号");
		b_assign = new JButton("保存出厂编号");
		JLabel label = new JLabel("红色:需要分配出厂编号 | 黑色:出厂编号分配完成");
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
		panel2.add(n_assign);
		panel2.add(b_assign);
		panel2.add(label);
		// Row 1 holds the label. repaint adds one read-only field per prefix in row 2.
		fn_panel = new JPanel(new PropertyLayout());
		fn_panel.add("1.1.left.top", new JLabel("出厂编号流水码范围"));
		btn_panel.add("West", fn_panel);
		btn_panel.add("East", panel2);
		return btn_panel;
	}

	private void addListener() {
		// Fills only rows whose flow code is empty, building the prefix in column 5 the same way
		// previewFactoryNo builds column 7, then takes the next counter value. The button is
		// disabled afterwards, so counters advance only once.
		n_assign.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						try {
							int rowCout = t_bom.getRowCount();
							Date date = new Date();
							String flowNo = "";
							String prefix0 = "";
							System.out.println("map_fn_size:" + map_fn_size);
							System.out.println("map_num:" + map_num);
							for (int i = 0; i < rowCout; i++) {
								prefix0 = (String) t_bom.getValueAt(i, 5);
								// "/" marks a product whose type prefix is "#"; it never gets a
								// number.
								if (!prefix0.equals("/")) {
									flowNo = (String) t_bom.getValueAt(i, 6);
									if (KUtil.isEmpty(flowNo)) {
										System.out.println("prefix0:" + prefix0);
										// M007 mode: prefix "AB" with numMap 3 and year 24 becomes
										// "AB27". prefix0 stays "AB" for the counter lookup below.
										if (isM007) {
											SimpleDateFormat sdf22 = new SimpleDateFormat("yy");
											int year = Integer.valueOf(sdf22.format(date));
											Integer num = numMap.get(prefix0);
											int nums = num + year;
											t_bom.setValueAt(prefix0 + nums, i, 5);
										} else {
											// The prefix names a project property, and its value
											// with "K-" in front is the visible prefix.
											if (prefix0.startsWith("zt2")) {
												isM006 = true;
												try {
													t_bom.setValueAt("K-" + project.getProperty(prefix0), i, 5);
												} catch (Exception e) {
													e.printStackTrace();
												}
											} else if (prefix0.equals(ztsvg)) {
												t_bom.setValueAt(prefix0, i, 5);
											} else {
												if (isAdd) {
													// A bare type prefix takes the yyMM part used by getFlow; otherwise the
													// prefix already carries it and is stripped to look up the type
													if (map_fn_size.containsKey(prefix0)) {
														t_bom.setValueAt(prefix0 + flowDate, i, 5);
													} else {
														t_bom.setValueAt(prefix0, i, 5);
														prefix0 = prefix0.substring(0, prefix0.length() - 4);
													}
												} else {
													// Without existing numbers, the current month is
													// appended, e.g. "AB" in May 2024 gives "AB2405".
													SimpleDateFormat sdf = new SimpleDateFormat("yyMM");
													String dateString = sdf.format(date);
													t_bom.setValueAt(prefix0 + dateString, i, 5);
												}
												
											}
										}
										// Width 4 and counter 7 write "0007" and leave 8 in
										// map_num for the next row of the same prefix. Prefixes
										// not in map_fn_size get no flow code.
										if (map_fn_size.containsKey(prefix0)) {
											int numX = map_num.get(prefix0);
											Integer integer = map_types_flow.get(prefix0);
											String c = "%0" + integer + "d";
											t_bom.setValueAt(String.format(c, numX), i, 6);
											numX = numX + 1;
											map_num.put(prefix0, numX);
										}
									}
								}
							}
							n_assign.setEnabled(false);
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				}).start();
			}
		});
		// Validates every numbered row, then creates or re-links ZT2_FactoryNo items with bypass
		// on and stores the advanced counters. Any error undoes the typed flow codes through
		// recovery.
		b_assign.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				new Thread(new Runnable() {
					public void run() {
						ProgressBar pb = new ProgressBar(FactoryNoZYDialog2zt.this, new Dimension(250, 50));
						KUtil.setByPass(true);
						setCompEnabled(false);
						try {
							// Commits a flow code that is still being typed, so the checks read
							// the new value.
							if (t_bom.isEditing()) {
								t_bom.getCellEditor().stopCellEditing();
							}
							System.out.println(list_exist_factoryNos + ";" + list_new_factoryNos);
							StringBuilder sb = new StringBuilder("");
							int rowCout = t_bom.getRowCount();
							Map<String, String> repeatMap = new HashMap<String, String>();
							// Collects all problems into one message: duplicates, numbers outside
							// the allowed lists, and empty flow codes.
							for (int i = 0; i < rowCout; i++) {
								String prefix = (String) t_bom.getValueAt(i, 5);
								if (prefix.equals("/")) {
									continue;
								}
								String flowNo = (String) t_bom.getValueAt(i, 6);
								if (flowNo.trim().length() > 0) {
									// repeatMap maps a 1-based row number to its full number. The
									// first earlier row with the same number is named in the
									// message.
									if (repeatMap.containsValue(prefix + flowNo)) {
										Iterator iterator = repeatMap.entrySet().iterator();
										while (iterator.hasNext()) {
											Map.Entry<String, String> me = (Map.Entry<String, String>) iterator.next();
											if (me.getValue().equals(prefix + flowNo)) {
												sb.append("第" + me.getKey() + "行流水码与第" + (i + 1) + "行重复\n");
												break;
											}
										}
									} else {
										repeatMap.put(i + 1 + "", prefix + flowNo);
									}
									System.out.println("出厂编号:" + prefix + flowNo);
									// A full number must be an existing one or one reserved by
									// getFlow; ZTSVG rows are exempt.
									if (!prefix.equals(ztsvg)) {
										if (!list_exist_factoryNos.contains(prefix + flowNo)) {
											if (!list_new_factoryNos.contains(prefix + flowNo)) {
												sb.append("第" + (i + 1) + "行流水码填写错误，请填写指定范围内的流水码\n");
											}
										}
									}
								} else {
									sb.append("第" + (i + 1) + "行流水码未填写" + "\n");
								}
							}
							// Throwing here lands in the catch below, which shows the list and
							// restores column 6.
							if (sb.length() > 0) {
								throw new Exception("存在以下问题，请检查：\n" + sb.toString());
							}

							pb.startProgress();
							pb.setText("正在保存出厂编号......");

							Map<String, TCComponentItemRevision> facMap = new HashMap<String, TCComponentItemRevision>();
							int len = beanList.size();
							// New numbers were reserved. Any row whose number is not found by
							// search gets a new item; found ones are re-linked below.
							if (map_fn_size.size() > 0) {

								System.out.println("创建新出厂编号");
								// Uses the table row with the same index as the bean, which holds
								// because "/" rows come after every bean row.
								for (int i = 0; i < len; i++) {
									TCComponentItemRevision ccpRev = beanList.get(i).getCcpRev();
									String item_id = (String) t_bom.getValueAt(i, 5) + (String) t_bom.getValueAt(i, 6);
									System.out.println("item_id:" + item_id);
									TCComponent[] item = session.search("零组件 ID", new String[] { "零组件 ID" },
											new String[] { item_id });
									// The new item goes into the project's factory number folder,
									// if any, and onto the product revision.
									if (item == null || item.length == 0) {
										TCComponent factoryNo = KUtil.newItem(session, "ZT2_FactoryNo", item_id, "出厂编号");
										if (factorNoFolder != null) {
											factorNoFolder.add("contents", factoryNo);
										}
										ccpRev.add("ZT2_FactoryNumber", factoryNo);
									} else {
										facMap.put(item_id, ccpRev);
									}
								}
								SimpleDateFormat sdf = new SimpleDateFormat("yyMM");
								String dateString = flowDate;
								List<String> sqlList = new ArrayList<String>();
								// Stores each prefix's next counter under the same TIME that
								// getFlow read, e.g. FLOW 9 for "AB" after eight numbers were
								// taken starting at 1.
								for (Map.Entry<String, Integer> me : map_num.entrySet()) {
									sqlList.add("update \"CHINT_M008_FactoryNo\" set TIME=" + "'" + dateString
											+ "'" + ", FLOW='" + me.getValue() + "' where TYPE='" + me.getKey() + "' and TIME='" + dateString + "'");
								}
								for (int i = 0; i < sqlList.size(); i++) {
									SqlUtil.update(sqlList.get(i));
								}
								SqlUtil.free();
								// Bypass is turned off only around the folder sort and then turned
								// back on for the rest of the save.
								if (factorNoFolder != null) {
									KUtil.setByPass(false);
									FactoryNoBean.sortFactory(factorNoFolder);
									KUtil.setByPass(true);
								}
							} else {
								// No new numbers were needed, so every row's number is only
								// re-linked.
								for (int i = 0; i < len; i++) {
									TCComponentItemRevision ccpRev = beanList.get(i).getCcpRev();
									String item_id = (String) t_bom.getValueAt(i, 5) + (String) t_bom.getValueAt(i, 6);
									facMap.put(item_id, ccpRev);
								}
							}
							// Re-attach existing factory numbers to their revisions
							Iterator it = facMap.entrySet().iterator();
							while (it.hasNext()) {
								Map.Entry<String, TCComponentItemRevision> me = (Map.Entry<String, TCComponentItemRevision>) it.next();
								String item_id = me.getKey();
								System.out.println(item_id);
								TCComponentItemRevision rev = me.getValue();
								System.out.println(rev.getProperty("item_id"));
								TCComponent[] item = session.search("零组件 ID", new String[] { "零组件 ID" },
										new String[] { item_id });
								AIFComponentContext pf = rev.getChildren("ZT2_FactoryNumber")[0];
								// Removes the relation to this same item if present and adds it
								// again after a refresh, so each number ends up linked once.
								for (AIFComponentContext c : rev.getChildren("ZT2_FactoryNumber")) {
									TCComponent sub = (TCComponent) c.getComponent();
									if (sub.getUid().equals(item[0].getUid())) {
										rev.remove("ZT2_FactoryNumber", sub);
									}
								}
								rev.refresh();
								rev.add("ZT2_FactoryNumber", item[0]);
							}

							pb.disposeDialog();
							KUtil.info(FactoryNoZYDialog2zt.this, "保存出厂编号结束");
						} catch (Exception e) {
							pb.disposeDialog();
							MessageBox.post(FactoryNoZYDialog2zt.this, "分配出厂编号发生异常：" + e.getMessage(), "", 1);
							recovery();
							setCompEnabled(true);
							e.printStackTrace();
						} finally {
							KUtil.setByPass(false);
							setCompEnabled(true);
						}
					}
				}).start();
			}
		});
	}

	/**
	 * Shows one "prefix:range" field per prefix in sorted order, in row 2 of fn_panel.
	 */
	private void repaint(Map<String, String> factorys) {
		List<String> types = new ArrayList<String>(factorys.keySet());
		Collections.sort(types);
		int len = types.size();
		for (int i = 0; i < len; i++) {
			String type = types.get(i);
			String value = factorys.get(type);
			JTextField jtf;
			// Text longer than 10 characters gets a field without a fixed column count.
			if (value.length() > 10) {
				jtf = new JTextField();
			} else {
				jtf = new JTextField(10);
			}
			jtf.setEditable(false);
			jtf.setText(types.get(i) + ":" + value);
			fn_panel.add("2." + (i + 1) + ".left.top", jtf);
		}
		fn_panel.repaint();
		fn_panel.revalidate();
	}

	private List<TCComponent> noFacList = new ArrayList<TCComponent>();

	/**
	 * Matches each Part in the project's finished-product folder to a type and prefix. It adds one
	 * row per unit of quantity, splitting any existing numbers into prefix and flow code, and
	 * counts the new numbers each prefix needs. It then reserves them through getFlow, adds "/"
	 * rows and shows the ranges.
	 */
	private void readData(TCComponent project) throws Exception {
		prefList.clear();
		// Fills map_types, map_num, map_types_flow, prefList and numMap from configuration.
		FactoryControllerzt.getFactoryType(session, map_types, map_num, map_types_flow, prefList, numMap);
		System.out.println("numMap==>" + numMap);
		if (numMap.size() > 0) {
			isM007 = true;
		}
		list_fn_types = new ArrayList<String>(map_types.keySet());
		// Descending order, so for example "ZTSVG2" is listed before "ZTSVG".
		Collections.sort(list_fn_types, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				return o2.compareTo(o1);
			}
		});
		TCComponentFolder ccpFolder = KUtil.getCCPFolderFromProject(project);
		if (ccpFolder == null) {
			throw new Exception("未能找到产成品文件夹,请检查项目数据!");
		}
		AIFComponentContext[] children = ccpFolder.getChildren();
		System.out.println();
		if (children.length == 0) {
			throw new Exception("无产成品数据,无法进行出厂编号分配");
		}
		String proPrefix = "";
		int size = 1;
		String zt2_Quantity = "";
		int ind = 0, len = children.length;
		for (int i = 0; i < len; i++) {
			// Only children of type Part are read; other folder contents are ignored.
			if (children[i].getComponent().getType().equals("Part")) {
				TCComponentItem item = (TCComponentItem) children[i].getComponent();
				TCComponentItemRevision rev = item.getLatestItemRevision();
				String desc = rev.getProperty("object_desc");
				String object_name = rev.getProperty("object_name");
				TCComponent[] factoryNos = rev.getRelatedComponents("ZT2_FactoryNumber");
				System.out.println("list_fn_types:" + list_fn_types);
				// The name is tried first and the description only when the name matches nothing.
				String ccpType = KUtil.inArray2(object_name, list_fn_types);
				if (ccpType == null || ccpType.equals("")) {
					ccpType = KUtil.inArray2(desc, list_fn_types);
				}
				// Group M046 sends names containing neither "Z" nor "LXK" to type "&Z".
				if (groupID.equals("M046") && !object_name.contains("Z") && !object_name.contains("LXK")) {
					ccpType = "&Z";
				}
				proPrefix = map_types.get(ccpType);
				System.out.println("proPrefix==>" + proPrefix);
				if (proPrefix != null && groupID.equals("M042")) {
					if (object_name.contains("ZTSVG")) {
						ztsvg = proPrefix.toString();
						System.out.println("ztsvg==>" + ztsvg);
					}
				}
				// Products whose prefix is "#" get only a "/" row, added after all numbered rows.
				if (proPrefix != null && proPrefix.equals("#")) {
					noFacList.add(rev);
				} else {
					FactoryNoZYBean bean = new FactoryNoZYBean(beanList.size() + 1, rev);
					String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
					String zt2_Site = rev.getProperty("zt2_Site");
					String zt2_TankNo = rev.getProperty("zt2_TankNo");
					String item_id = rev.getProperty("item_id");
					zt2_Quantity = rev.getStringProperty("zt2_Quantity");
					if (KUtil.isEmpty(zt2_Quantity)) {
						zt2_Quantity = "1";
					}
					bean.setMaterialName(object_name);
					bean.setMaterialNo(zt2_MaterialNo);
					bean.setSite(zt2_Site);
					bean.setTankNo(zt2_TankNo);
					bean.setItem_id(item_id);
					bean.setCcpRev(rev);
					TCComponentItem factoryItem = null;
					String factoryID = "";
					String prefix = "";
					String p_code = "";
					// An existing first number gives the flow code from its end.
					if (factoryNos.length > 0) {
						factoryItem = (TCComponentItem) factoryNos[0];
						factoryID = factoryItem.getProperty("item_id");
						list_exist_factoryNos.add(factoryID);
						if (!KUtil.isEmpty(prefix) && factoryID.indexOf(prefix) != -1) {
							String temp = factoryID.replace(prefix, "");
							if (temp.length() > 4) {
								p_code = temp.substring(4);
							}

						} else {
							// Width 4 and number "AB24050012" give p_code "0012". When ztsvg is
							// "ZT", the prefix is removed instead.
							prefix = proPrefix;
							if(ztsvg.equals("ZT")){
								p_code = factoryID.replace(prefix, "");
							}else{
								Integer integer = map_types_flow.get(proPrefix);
								p_code = factoryID.substring(factoryID.length() - integer, factoryID.length());
							}
						}
					} else {
						System.out.println("map_types" + map_types + "ccpType" + ccpType);
						// Without an existing number, the prefix comes from the matched type
						// unless prefList overrides it. An empty result aborts loading.
						if (!KUtil.isEmpty(ccpType)) {
							prefix = map_types.get(ccpType);
						}
						System.out.println("map_types" + prefix + "prefList" + prefList);
						if (prefList.size() > 0) {
							prefix = prefList.get(0);
						}
						if (prefix.equals("")) {
							throw new Exception("产成品[" + rev + "]未能匹配相应的出厂编号");
						} else {
							if (factoryNos.length > 0) {
								factoryItem = (TCComponentItem) factoryNos[0];
								factoryID = factoryItem.getProperty("item_id");
								list_exist_factoryNos.add(factoryID);
								if (factoryID.indexOf(prefix) != -1) {
									String temp = factoryID.replace(prefix, "");
									if (temp.length() > 4) {
										p_code = temp.substring(4);
									}
								}
							} else {
								 // Counts one more new number needed for this prefix.
								 if (map_fn_size.containsKey(prefix)) {
								 size = map_fn_size.get(prefix) + 1;
								 } else {
								 size = 1;
								
								 }
								 map_fn_size.put(prefix, new Integer(size));
							}
						}
					}
					// Every non-empty prefix gets an entry, even with no numbers. getFlow relies
					// on this when it adds reserved numbers for each prefix in map_fn_size.
					List<String> list_factoryNos;
					if (!map_type_factoryNos.containsKey(prefix)) {
						list_factoryNos = new ArrayList<String>();
					} else {
						list_factoryNos = map_type_factoryNos.get(prefix);
					}
					if (!KUtil.isEmpty(factoryID)) {
						list_factoryNos.add(factoryID);
					}
					if (!KUtil.isEmpty(prefix)) {
						map_type_factoryNos.put(prefix, list_factoryNos);
					}
					// pref2 is the shown prefix: the bare type prefix, or the existing number
					// minus its flow code.
					String pref2 = "";
					if(ztsvg.equals("ZT")){
						pref2 = proPrefix;
					}else if (KUtil.isEmpty(factoryID) || KUtil.isEmpty(prefix) || KUtil.isEmpty(p_code)) {
						pref2 = proPrefix;
					} else {
						// "AB24050012" with width 4 gives "AB2405". Setting isAdd makes later
						// prefixes reuse this yyMM.
						Integer integer = map_types_flow.get(proPrefix);
						pref2 = factoryID.substring(0, factoryID.length() - integer);
						isAdd = true;
					}
					bean.setFactNoItem(factoryItem);
					bean.setFactNoItemID(factoryID);
					bean.setPrefix(pref2);
					bean.setP_code(p_code);
					// ZTSVG types always show prefix "ZT", and the rest of the number as the flow
					// code.
					if (ccpType.contains("ZTSVG")) {
						bean.setPrefix("ZT");
						bean.setP_code(factoryID.replaceAll("ZT", ""));
					}
					ind++;
					// The row is added together with its bean, keeping table rows and beanList in
					// step.
					tm_bom.addRow(bean.getRowData());
					beanList.add(bean);
					Integer valueOf = Integer.valueOf(zt2_Quantity);
					// Quantity 3 gives this row plus two extra rows. Group M041 always gets one
					// row per product.
					if (valueOf > 1 && !groupID.equals("M041")) {
						// One extra row per additional unit of the quantity
						for (int tt = 1; tt < valueOf; tt++) {

							FactoryNoZYBean bean2 = new FactoryNoZYBean(beanList.size() + 1, rev);
							bean2.setMaterialName(object_name);
							bean2.setMaterialNo(zt2_MaterialNo);
							bean2.setSite(zt2_Site);
							bean2.setTankNo(zt2_TankNo);
							bean2.setItem_id(item_id);
							bean2.setCcpRev(rev);
							bean2.setPrefix(pref2);
							// Extra row tt takes the product's tt-th existing number if there is
							// one, e.g. quantity 3 with two numbers leaves the third row empty.
							if (factoryNos.length - 1 >= tt) {
								TCComponentItem factoryItem2 = (TCComponentItem) factoryNos[tt];
								bean2.setFactNoItem(factoryItem2);
								factoryID = factoryItem2.getProperty("item_id");
								System.out.println("exit==>" + factoryID + "pref2==>" + pref2);
								list_exist_factoryNos.add(factoryID);
								// A factory number that contains pref2 gives p_code directly;
								// otherwise the prefix and p_code are split from the number by the
								// type's flow width.
								if (factoryID.indexOf(pref2) != -1) {
									p_code = factoryID.replace(pref2, "");
								} else {
									int w = map_types_flow.get(proPrefix);
									bean2.setPrefix(factoryID.substring(0, factoryID.length() - w));
									p_code = factoryID.substring(factoryID.length() - w);
								}
							} else {
								p_code = "";
							}
							// Each extra row adds one to the prefix count, whether or not it found
							// an existing number.
							int size1 = 1;
							if (map_fn_size.containsKey(prefix)) {
								size1 = map_fn_size.get(prefix) + 1;
							} else {
								size1 = 1;

							}

							map_fn_size.put(prefix, new Integer(size1));
							bean2.setFactNoItemID(factoryID);
							bean2.setP_code(p_code);
							if (ccpType.contains("ZTSVG")) {
								bean2.setPrefix("ZT");
								bean2.setP_code(factoryID.replaceAll("ZT", ""));
							}
							System.out.println("bean2==>" + bean2.getP_code());

							List<String> list_factoryNos1;
							if (!map_type_factoryNos.containsKey(prefix)) {
								list_factoryNos1 = new ArrayList<String>();
							} else {
								list_factoryNos1 = map_type_factoryNos.get(prefix);
							}
							if (!KUtil.isEmpty(factoryID)) {
								list_factoryNos1.add(factoryID);
							}
							if (!KUtil.isEmpty(prefix)) {
								map_type_factoryNos.put(prefix, list_factoryNos1);
							}

							tm_bom.addRow(bean2.getRowData());
							beanList.add(bean2);

						}
					}
				}
			}
		}
		
		System.out.println("map_type_factoryNos:" + map_type_factoryNos);
		System.out.println("map_fn_size:" + map_fn_size);
		List<String> keys = new ArrayList<String>(map_fn_size.keySet());
		// Counters and the reserved range are needed only when some row lacks a number.
		if (map_fn_size.size() > 0) {
			getFlow();
		}
		// "/" rows continue the numbering after the bean rows and have no bean or revision.
		int indx = beanList.size() + 1;
		if (noFacList.size() > 0) {
			for (int i = 0; i < noFacList.size(); i++) {
				FactoryNoZYBean bean = new FactoryNoZYBean(indx, null);
				TCComponent comp = noFacList.get(i);
				bean.setMaterialName(comp.getStringProperty("object_name"));
				bean.setMaterialNo(comp.getProperty("zt2_MaterialNo"));
				bean.setSite(comp.getProperty("zt2_Site"));
				bean.setTankNo(comp.getProperty("zt2_TankNo"));
				bean.setItem_id(comp.getProperty("item_id"));
				bean.setPrefix("/");
				tm_bom.addRow(bean.getRowData());
				indx++;
			}
		}
		Map<String, String> map_factoryNos = new HashMap<String, String>();
		keys = new ArrayList<String>(map_type_factoryNos.keySet());
		System.out.println("map_type_factoryNos" + map_type_factoryNos);
		System.out.println("keys:" + keys);
		int len1 = keys.size();
		// The displayed range for a "zt2" prefix is built from the project property value instead
		// of the prefix itself.
		for (int i = 0; i < len1; i++) {
			String type = keys.get(i);
            if(type.startsWith("zt2")) {
            	String zt2Gcth = project.getStringProperty(type);
				map_factoryNos.put(type, ZYFactoryUtil.getFactoryFlow(zt2Gcth, map_type_factoryNos.get(type), 4));
            }else {
            	map_factoryNos.put(type, ZYFactoryUtil.getFactoryFlow(type, map_type_factoryNos.get(type), 4));
            }
			
		}
		System.out.println("map_factoryNos:" + map_factoryNos);
		repaint(map_factoryNos);
	}

	// Reads (or initialises) the flow counter per prefix and builds the range of new factory numbers
	private void getFlow() throws SQLException {
		// Counters are looked up by prefix and yyMM, so each prefix restarts in a month with no
		// stored row.
		list_new_factoryNos.clear();
		List<String> keys = new ArrayList<String>(map_fn_size.keySet());
		SimpleDateFormat sdf = new SimpleDateFormat("yyMM");
		System.out.println(map_fn_size);
		Date date = new Date();
		String dateString = sdf.format(date);
		// With existing numbers, row 0's prefix ends in the yyMM of its number, e.g. "AB2405"
		// gives "2405".
		if (isAdd) {
			String prefix0 = (String) t_bom.getValueAt(0, 5);
			dateString = prefix0.substring(prefix0.length() - 4);
		}
		System.out.println("dateString:" + dateString);
		flowDate = dateString;
		ResultSet rs = null;
		String selectQuery = "select * from \"CHINT_M008_FactoryNo\" where TYPE=? and TIME=?";
		String insertQuery = "insert into \"CHINT_M008_FactoryNo\" (TYPE,TIME,FLOW) values (?,?,'001')";
		String[] obj = new String[2];
		obj[1] = dateString;
		map_num.clear();
		int len = keys.size();
		// A stored FLOW becomes the start counter; a missing row is inserted with FLOW 1 padded to
		// the prefix width, e.g. "001" for width 3.
		for (int i = 0; i < len; i++) {
			obj[0] = keys.get(i);
			rs = SqlUtil.read(obj, selectQuery);
			if (rs.next()) {
				String flow = rs.getString("FLOW");
				map_num.put(keys.get(i), POIUtil.getIntValue(flow));
			} else {
				Integer integer = map_types_flow.get(keys.get(i));
				String c = "%0" + integer + "d";
				String format = String.format(c, 1);
				SqlUtil.write(obj, insertQuery.replace("001", format));
				map_num.put(keys.get(i), 1);
			}
			SqlUtil.free();
		}
		String factoryID = "";

		int len1 = keys.size();
		// Reserves size numbers per prefix from its start counter. Each one goes into
		// list_new_factoryNos for the save check and into map_type_factoryNos for the displayed
		// range.
		for (int i = 0; i < len1; i++) {
			String type = keys.get(i);
			int size = map_fn_size.get(type);
			isM006 = false;
			System.out.println("type:" + type + ";size:" + size);
			int start = map_num.get(type);
			Integer integer = map_types_flow.get(type);
			String c = "%0" + integer + "d";
			for (int j = 0; j < size; j++) {
				// In M007 mode the part after the prefix is numMap's value plus the two-digit
				// year.
				if (isM007) {
					SimpleDateFormat sdf22 = new SimpleDateFormat("yy");
					int year = Integer.valueOf(sdf22.format(date));
					Integer num = numMap.get(type);
					int nums = num + year;
					factoryID = type + nums;
				}
				if (type.startsWith("zt2")) {
					// isM006 is reset for each type, so only this type takes the
					// "append to factoryID" path below.
					isM006 = true;
					try {
						factoryID = "K-" + project.getProperty(type);
					} catch (TCException e) {
						e.printStackTrace();
					}
				}
				// Prefix "AB", month "2405", start 12, width 4 and size 2 give "AB24050012" and
				// "AB24050013". ZTSVG prefixes skip the month.
				if (!isM007 && !isM006) {
					if (type.equals(ztsvg)) {
						factoryID = type + String.format(c, start + j);
					} else {
						if (isAdd) {
							String prefix0 = (String) t_bom.getValueAt(0, 5);
							factoryID = type + dateString + String.format(c, start + j);
						} else {
							factoryID = type + dateString + String.format(c, start + j);
						}
					}
				} else {
					factoryID = factoryID + String.format(c, start + j);
				}
				list_new_factoryNos.add(factoryID);
				map_type_factoryNos.get(type).add(factoryID);
			}
		}
		
		
	}

	/**
	 * Fills column 7 with each row's number: its own prefix and flow code if set, otherwise the
	 * number the auto-assign button would give, marked red.
	 */
	public void previewFactoryNo() throws Exception {
		
		try {
			int rowCout = t_bom.getRowCount();
			Date date = new Date();
			String flowNo = "";
			String prefix0 = "";
			String ylId = "";
			System.out.println("map_fn_size:" + map_fn_size);
			System.out.println("map_num:" + map_num);
			// Copies the counters, so predicting several rows of one prefix counts up without
			// touching map_num.
			for(String key:map_num.keySet()) {
				map_num_yl.put(key, map_num.get(key));
			}
			for (int i = 0; i < rowCout; i++) {
				ylId ="";
				prefix0 = (String) t_bom.getValueAt(i, 5);
				if (!prefix0.equals("/")) {
					flowNo = (String) t_bom.getValueAt(i, 6);
					// A row that already has a flow code shows its full number unchanged.
					if (!KUtil.isEmpty(flowNo)) {
						ylId =prefix0+flowNo;
						t_bom.setValueAt(ylId, i, 7);
					}else {
						System.out.println("prefix0:" + prefix0);
						if (isM007) {
							SimpleDateFormat sdf22 = new SimpleDateFormat("yy");
							int year = Integer.valueOf(sdf22.format(date));
							Integer num = numMap.get(prefix0);
							int nums = num + year;
							ylId = prefix0 + nums;
						} else {
							if (prefix0.startsWith("zt2")) {
								try {
									ylId = "K-" + project.getProperty(prefix0);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (prefix0.equals(ztsvg)) {
								ylId = prefix0;
							} else {
								if (isAdd) {
									// A bare type prefix takes the yyMM part used by getFlow; otherwise the
									// prefix column already ends in yyMM, and dropping the last four
									// characters gives the type key that map_fn_size and map_num use.
									if (map_fn_size.containsKey(prefix0)) {
										ylId = prefix0 + flowDate;
									} else {
										ylId = prefix0;
										prefix0 = prefix0.substring(0, prefix0.length() - 4);
									}
								} else {
									SimpleDateFormat sdf = new SimpleDateFormat("yyMM");
									String dateString = sdf.format(date);
									ylId = prefix0 + dateString; 
								}
								
							}
						}
						
						// Appends the predicted flow code and advances only the preview counter.
						if (map_fn_size.containsKey(prefix0)) {
							int numX = map_num_yl.get(prefix0);
							Integer integer = map_types_flow.get(prefix0);
							String c = "%0" + integer + "d";
							ylId += String.format(c, numX);
							int numXx = numX + 1;
							map_num_yl.put(prefix0, numXx);
						}
						// Red marks rows that still need a number, matching the legend in the
						// button bar.
						ylId = KUtil.getRedText(ylId);
						t_bom.setValueAt(ylId, i, 7);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes each bean's original flow code back into column 6. Column 5 and map_num keep whatever
	 * the auto-assign button set.
	 */
	public void recovery() {
		int len = beanList.size();
		for (int i = 0; i < len; i++) {
			t_bom.setValueAt(beanList.get(i).getP_code(), i, 6);
		}
	}
}
