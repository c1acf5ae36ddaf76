/*
 * Swing dialog for adding one material revision to several BOMs at once, handing the work to a
 * parent DYStandardBOMDialog. The user first queries the material (controller.queryMaterialNo),
 * then queries schemes: the candidate revisions in limit_revs are optionally narrowed by factory
 * numbers looked up over SQL, turned into BatchReviewBean rows sorted by drawing number and shown
 * in the table. Execute-add then takes the controller's table list, asks what to do with released
 * revisions, checks the quantity and calls addBOM. rev_before and limit_revs come in only through
 * their setters, and a timer task polls rev_before and isHaveProgramm to enable the execute
 * button.
 */
package com.ixvedex.chint.sap2.batch;

import com.ixvedex.chint.sap2.StandardBOM.DYStandardBOMDialog;
import com.ixvedex.chint.sap2.bean.BatchReviewBean;
import com.ixvedex.chint.sap2.modelAudit.ModelAudiTableModel;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.ConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Each button action runs on its own new Thread, so the Teamcenter and database calls do not block
 * the dialog, and the shared fields below are read and written from several threads.
 */
public class BatchAddDialog extends AbstractAIFDialog {
	private AbstractAIFApplication app = null;
	private TCSession session = null;
	private BatchAddController controller = null;
	private AbstractAIFDialog parent = null;
	protected JTextField jtf_replace_before;
	protected JTextField ccbh_field;
	private JButton btn_replace_before;
	protected JTextField jtf_num;
	private JButton btn_replace;
	private JButton btn_query_BOM;
	private TCComponentItemRevision rev_before;// 要新增的物料版本
	private String text;

	/**
	 * Backing model of t_part; each row is one BatchReviewBean's getBatchReplaceRowData, written
	 * by refushTable2.
	 */
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	private CheckBoxTableHeaderRenderer tableHeaderRenderer;
	/**
	 * Column 0 has an empty title because it holds the Boolean check column that
	 * CheckBoxTableHeaderRenderer draws in the header.
	 */
	public final String[] HEADER = { "", "序号", "方案编码", "方案名称", "发布状态", "所有者" };
	/**
	 * Preferred widths indexed like HEADER; both arrays have six entries, and getTablePanel loops
	 * over this one.
	 */
	public final int[] HEADERWIDTH = { 50, 70, 200, 200, 150, 100 };
	/**
	 * Candidate scheme revisions; an empty list makes the scheme query build no rows.
	 */
	private List<TCComponentItemRevision> limit_revs = new ArrayList<>();
	/**
	 * 点击类型，查询物料时为0
	 */
	protected int click_type = -1;
	/**
	 * Used to skip a revision already turned into a row during the BOM scan; cleared before each
	 * pass.
	 */
	private List<TCComponentItemRevision> used_BOMs = new ArrayList<TCComponentItemRevision>(32);
	/**
	 * Rows currently listed in the table; cleared on every showDialog and every scheme query.
	 */
	private List<BatchReviewBean> programms = new ArrayList<BatchReviewBean>(16);

	/**
	 * 定时器
	 */
	private Timer timer = null;
	/**
	 * Non-null while a poller is scheduled; stopTimerTask uses it to tell whether there is
	 * anything to cancel.
	 */
	private TimerTask thread = null;
	/**
	 * 判断是否查询到方案(表格是否有数据)
	 */
	private boolean isHaveProgramm = false;

	public BatchAddDialog(AbstractAIFApplication app) {
		super(false);
		this.parent = parent;
		this.app = app;
		this.session = (TCSession) app.getSession();
		controller = new BatchAddController(this, app);
	}

	/**
	 * Used with the BOM dialog as parent, which execute-add requires; text is kept so initUI can
	 * prefill the material field.
	 */
	public BatchAddDialog(AbstractAIFDialog dialog, AbstractAIFApplication app, String text) {
		super(false);
		this.parent = dialog;
		this.app = app;
		this.session = (TCSession) app.getSession();
		controller = new BatchAddController(this, app);
		this.text = text;
	}

	/**
	 * Controller set-up runs first and its failure is only printed, so the dialog is still built
	 * and shown.
	 */
	@Override
	public void run() {
		try {
			controller.initUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initUI();
	}

	/**
	 * The three panel builders create every widget, so addListeners must run after them; execute
	 * stays disabled until the poller sees a material and at least one scheme.
	 */
	private void initUI() {
		this.setTitle("批量新增");
		this.setPreferredSize(new Dimension(1000, 500));
		this.setMinimumSize(new Dimension(900, 450));
		this.setLayout(new BorderLayout());
		this.add("North", getNorthPanel());
		this.add("Center", getTablePanel());
		this.add("South", getBtnPanel());
		btn_replace.setEnabled(false);
		// 预填传入的物料号
		if (!KUtil.isEmpty(text)) {
			jtf_replace_before.setText(text);
		}

		addListeners();
		showDialog();
	}

	// 设置物料号
	public void setText(String text) {
		this.text = text;
		if (!KUtil.isEmpty(text)) {
			jtf_replace_before.setText(text);
		}
	}

	/**
	 * Restarts polling each time the dialog opens; only the programms list is cleared here, not
	 * the table rows.
	 */
	@Override
	public void showDialog() {
		startTimerTask();
		if (programms != null) {
			programms.clear();
		}
		super.showDialog();
	}

	/**
	 * 关闭窗口时停止定时器
	 */
	@Override
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			try {
				stopTimerTask();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		super.processWindowEvent(e);
	}

	/**
	 * Any earlier task is cancelled first so two pollers never run; the check first fires after 1
	 * s, then every 2 s, on the Timer's own thread.
	 */
	public void startTimerTask() {
		stopTimerTask();
		timer = new Timer();
		thread = new TimerTask() {
			@Override
			public void run() {
				try {
					if (rev_before != null && isHaveProgramm) {
						btn_replace.setEnabled(true);
					} else {
						btn_replace.setEnabled(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		timer.schedule(thread, 1000, 2000);
	}

	/**
	 * Cancels the task and drops both references; the next start builds a new Timer.
	 */
	public void stopTimerTask() {
		if (thread != null) {
			thread.cancel();
			thread = null;
			timer = null;
		}
	}

	private void addListeners() {
		/**
		 * 查询物料
		 */

		btn_replace_before.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						String materialNo = jtf_replace_before.getText().trim();
						try {
							System.out.println("物料查询开始--->");
							click_type = 0;
							// The material number is trimmed before it is passed on with the
							// session.
							controller.queryMaterialNo(materialNo, session, 0);
							System.out.println("物料查询结束--->");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});

		jtf_replace_before.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// Enter in the material field takes the same path as pressing the query
					// button.
					btn_replace_before.doClick();
				}
			}
		});

		btn_query_BOM.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							System.out.println("rev_before:" + rev_before);
							// Reset so the poller disables execute until this query finds schemes
							// again.
							isHaveProgramm = false;
							if (rev_before != null && !"".equals(jtf_replace_before.getText())) {
								// 如果文本框里的数据不等于查询到的revMaterial，则提醒需求经查询
								if (!jtf_replace_before.getText().equals(rev_before.getProperty("zt2_MaterialNo"))) {
									MessageBox.post(BatchAddDialog.this,
											"检测到新增前物料内容框已经改变，请先点击查询物料，查询物料是否存在", "", 2);
									return;
								}
								// 如果出厂编号不为空,查出所有工厂编号
								List<String> puidList = new ArrayList<String>();
								if (!"".equals(ccbh_field.getText())) {
									// Ids are split on commas without trimming, so "A1,A2" gives
									// two ids; "," alone gives none, and createInPlaceholders then
									// returns " and 1=0" so no factory puids match.
									String[] pitemIds = ccbh_field.getText().split(",");
									String inSql = createInPlaceholders("f.pitem_id", pitemIds.length);
									// Finds the primary objects of ZT2_FactoryNumber relations
									// whose secondary item has one of the given item ids and whose
									// primary object type is Part Revision; their puids are
									// matched against revision uids below.
									String sql = "select a.rprimary_objectu from PIMANRELATION a \r\n"
											+ "left join PIMANTYPE b on  a.rrelation_typeu=b.puid \r\n"
											+ "left join PWORKSPACEOBJECT c on c.puid =a.rprimary_objectu \r\n"
											+ "left join PPOM_APPLICATION_OBJECT d on d.puid=a.rprimary_objectu \r\n"
											+ "left join PPOM_GROUP e on d.rowning_groupu=e.puid \r\n"
											+ "left join PITEM f on f.puid = a.rsecondary_objectu\r\n" + //
											"where 1=1 " + inSql + " and b.ptype_name='ZT2_FactoryNumber' and c.pobject_type='Part Revision'";
									System.out.print("查询出厂编号：" + sql);
									// Database connection settings come from the database_tc
									// preference.
									String[] str = session.getPreferenceService().getStringValues("database_tc");
									Connection connection = SqlUtil.getTCDataConnection(str);
									PreparedStatement stmt = null;
									ResultSet res = null;
									stmt = connection.prepareStatement(sql);
									// Binds each id to placeholders 1..n in the same order
									// createInPlaceholders wrote them.
									for (int p = 0; p < pitemIds.length; p++) {
										stmt.setString(p + 1, pitemIds[p]);
									}
									res = stmt.executeQuery();
									while (res.next()) {
										puidList.add(res.getString(1));
									}
									if (res != null) {
										res.close();
									}
									if (stmt != null) {
										stmt.close();
									}
									if (connection != null) {
										connection.close();
									}
								}

								// Collects the limit revisions whose top BOM line has rev_before
								// as a direct child; only first-level children are checked, and a
								// revision is added once per matching child line.
								List<TCComponent> usedList = new ArrayList<TCComponent>();

								if (limit_revs.size() > 0) {
									for (TCComponentItemRevision itemRevision : limit_revs) {
										TCComponentBOMWindowType bomWindowType = (TCComponentBOMWindowType) session
												.getTypeComponent("BOMWindow");
										// A new BOM window is created per candidate revision, with
										// that revision as its top line.
										TCComponentBOMWindow bomWindow = bomWindowType.create(null);
										// 以当前零组件为顶层创建BOM窗口
										bomWindow.setWindowTopLine(itemRevision.getItem(), itemRevision, null, null);
										// 获取顶层BOMLine
										TCComponentBOMLine bomLine = bomWindow.getTopBOMLine();
										if (bomLine.hasChildren()) {
											AIFComponentContext[] childrenContext = bomLine.getChildren();
											if (childrenContext.length != 0) {
												for (AIFComponentContext child : childrenContext) {
													TCComponentBOMLine childLine = (TCComponentBOMLine) child
															.getComponent();
													if (childLine.getItemRevision().equals(rev_before)) {
														usedList.add(itemRevision);
													}
												}
											}
										}
									}
								}
								TCComponent[] comps = usedList.toArray(new TCComponent[0]);
								System.out.println("comps:" + Arrays.toString(comps));

								used_BOMs.clear();
								programms.clear();
								if (limit_revs.size() > 0) {
									String object_name = "", drawNo = "", isTCM = "", type = "";
									BatchReviewBean bean = null;
									int len = comps.length;
									for (int i = 0; i < len; i++) {
										System.out.println("使用:" + comps[i]);
										if (comps[i] instanceof TCComponentItemRevision && limit_revs.contains(comps[i])) {
											TCComponentItemRevision rev = (TCComponentItemRevision) comps[i];
											if (("".equals(ccbh_field.getText()) || puidList.contains(rev.getUid()))
													&& !used_BOMs.contains(rev)) {
												used_BOMs.add(rev);
												type = rev.getType();
												object_name = rev.getProperty("object_name");
												String owning_user = rev.getRelatedComponent("owning_user")
														.getProperty("user_name");
												// Part revisions show their zt2_MaterialNo as the
												// drawing number; other types show item_id.
												if (type.equals("Part Revision")) {
													drawNo = rev.getProperty("zt2_MaterialNo");
												} else {
													drawNo = rev.getProperty("item_id");
												}
												// Release label is set by KUtil.isTCM.
												isTCM = "未发布";
												if (KUtil.isTCM(rev)) {
													isTCM = "已发布";
												}
												bean = new BatchReviewBean(true, object_name, isTCM, drawNo, rev);
												bean.setOwning_user(owning_user);
												programms.add(bean);
											}
										}
									}
									used_BOMs.clear();
									programms.clear();
									// Table rows are built from every entry in limit_revs; when
									// the factory field is filled, only revisions whose uid is in
									// puidList are kept.
									for (TCComponentItemRevision itemRevison : limit_revs) {
										TCComponentItemRevision rev = itemRevison;
										if (!"".equals(ccbh_field.getText()) && !puidList.contains(rev.getUid())) {
											continue;
										}
										type = rev.getType();
										object_name = rev.getProperty("object_name");
										String owning_user = rev.getRelatedComponent("owning_user")
												.getProperty("user_name");
										if (type.equals("Part Revision")) {
											drawNo = rev.getProperty("zt2_MaterialNo");
										} else {
											drawNo = rev.getProperty("item_id");
										}
										isTCM = "未发布";
										if (KUtil.isTCM(rev)) {
											isTCM = "已发布";
										}
										bean = new BatchReviewBean(true, object_name, isTCM, drawNo, rev);
										bean.setOwning_user(owning_user);
										programms.add(bean);
									}
									// String compareTo orders drawing numbers by character, so
									// "10" sorts before "9".
									Collections.sort(programms, new Comparator<BatchReviewBean>() { // 按照图号进行排序
										@Override
										public int compare(BatchReviewBean o1, BatchReviewBean o2) {
											return o1.getDrawNo().compareTo(o2.getDrawNo());
										}
									});

								}
								// 找到方案则刷新表格；按出厂编号查询无结果时清空表格并提示
								if (programms.size() > 0) {
									// Lets the poller enable execute within its next 2 s tick.
									isHaveProgramm = true;
									refushTable2(programms);
								} else if (!"".equals(ccbh_field.getText())) {
									refushTable2(programms);
									MessageBox.post(BatchAddDialog.this, "该出厂编号无符合条件的单元，请重新输入", "", 2);
									return;
								}

								System.out.println("使用物料" + rev_before + "的BOM有:" + programms);
							} else {
								MessageBox.post(BatchAddDialog.this, "请先点击查询物料，查询物料是否存在", "", 2);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		/**
		 * 执行新增
		 */
		btn_replace.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						MyProgressBarCompent my = null;
						try {
							// Adding is only possible through a DYStandardBOMDialog parent, which
							// receives the final addBOM call.
							if (!(parent instanceof DYStandardBOMDialog)) {
								MessageBox.post(BatchAddDialog.this, "未关联BOM窗口，无法执行新增", "", 2);
								return;
							}
							// 是标准BOM新增
							if (parent instanceof DYStandardBOMDialog) {
								List<TCComponentItemRevision> selects = controller.getTableList();
								if (selects.size() == 0) {
									MessageBox.post(BatchAddDialog.this, "请选择要新增的BOM", "", 2);
									return;
								}

								List<TCComponentItemRevision> rev_TCMs = new ArrayList<TCComponentItemRevision>();
								// 检查是否有发布的rev
								int size = selects.size();
								for (int i = 0; i < size; i++) {
									if (KUtil.isTCM(selects.get(i))) {
										rev_TCMs.add(selects.get(i));
									}
								}
								// Result "-1" cancels, "0" drops the released revisions from
								// selects, and any other value keeps all of them; rev_TCMs is
								// passed to addBOM either way.
								if (rev_TCMs.size() > 0) {
									String result = new ConfirmDialogUtil(BatchAddDialog.this, "是否修订", "存在已发布的BOM,是否执行修订",
											new Dimension(400, 250)).getRetult2();
									if ("-1".equals(result)) {
										return;// 点击取消
									} else if ("0".equals(result)) {

										selects.removeAll(rev_TCMs);

									}
								}
								System.out.println("selects size:" + selects.size());
								// Reached when every selection was released and the user chose to
								// drop them.
								if (selects.size() == 0) {
									MessageBox.post(BatchAddDialog.this, "所选BOM均已发布,请修订后再进行新增", "", 2);
									return;
								}
								if ("".equals(jtf_num.getText())) {
									MessageBox.post(BatchAddDialog.this, "新增数量不能为空", "", 2);
									return;
								}

								// 检查新增数量
								try {
									// Parsing only checks the format; the raw text is passed on,
									// so "0" or "-3" are accepted.
									Integer.parseInt(jtf_num.getText());
								} catch (Exception e) {
									e.printStackTrace();
									System.out.println(e.getMessage());
									MessageBox.post(BatchAddDialog.this, "新增数量格式不对", "", 2);
									return;
								}
								// The progress bar is hidden after addBOM; if an exception occurs,
								// the catch closes it through KUtil.closeMyProgressBar.
								my = new MyProgressBarCompent("BOM新增", "正在进行BOM新增......");
								((DYStandardBOMDialog) parent).addBOM(rev_before, jtf_num.getText(), selects, rev_TCMs);
								my.setVisible(false);
							}

							MessageBox.post("BOM新增结束", "", 2);
							disposeDialog();
						} catch (Exception e) {
							KUtil.closeMyProgressBar(my);
							e.printStackTrace();
							MessageBox.post(BatchAddDialog.this, "新增异常:" + e.getMessage(), "", 2);
						}
					}
				}).start();

			}
		});

	}

	/**
	 * Builds an IN clause split into groups of 1000 placeholders joined by OR; count 2 gives " and
	 * (f.pitem_id in (?,?))", count 1001 gives one list of 1000 then "or f.pitem_id in (?)".
	 */
	private static String createInPlaceholders(String column, int count) {
		if (count == 0) {
			return " and 1=0";
		}
		StringBuilder sb = new StringBuilder(" and (");
		for (int i = 0; i < count; i++) {
			if (i % 1000 == 0) {
				if (i > 0) {
					sb.append(") or ");
				}
				sb.append(column).append(" in (?");
			} else {
				sb.append(",?");
			}
		}
		sb.append("))");
		return sb.toString();
	}

	// 刷新表格
	public void refushTable2(List<BatchReviewBean> beans) {
		tm_part.getDataVector().clear();
		t_part.clearSelection();
		t_part.revalidate();
		t_part.repaint();

		if (beans != null) {
			int len = beans.size();
			for (int i = 0; i < len; i++) {
				beans.get(i).setIndex(i + 1);
				tm_part.addRow(beans.get(i).getBatchReplaceRowData());
			}
		} else {
			isHaveProgramm = false;
		}
	}

	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());

		// setDataVector with null data sets the HEADER columns with no rows.
		tm_part = new ModelAudiTableModel();
		t_part = new JTable(tm_part) {
			@Override
			public Class<?> getColumnClass(int column) {
				if (column == 0) {
					return Boolean.class;
				} else {
					return super.getColumnClass(column);
				}
			}
		};
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);

		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		// Column 0 is capped at its 50-pixel preferred width so the check column stays narrow.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}

		// Renderer bound to column 0; its last argument starts the header box unchecked.
		t_part.getTableHeader().setDefaultRenderer(tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_part, 0, false));
		t_part.getTableHeader().setBackground(Color.WHITE);

		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(SwingConstants.CENTER);
		// Centres all Object cells; column 0 reports Boolean.class, so it keeps the check-box
		// renderer.
		t_part.setDefaultRenderer(Object.class, tcr);

		JScrollPane scroll = new JScrollPane(t_part);

		panel.add("Center", scroll);
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		return panel;
	}

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 5));

		jtf_num = new JTextField(5);
		btn_replace = new JButton("执行新增");

		panel.add(new JLabel("数量:"));
		panel.add(jtf_num);
		panel.add(btn_replace);

		return panel;
	}

	private JPanel getNorthPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		// PropertyLayout constraints read "row.column.align.valign", giving two rows: material
		// with its query button, then factory number with the scheme query button.
		JPanel panel1 = new JPanel(new PropertyLayout(5, 5));
		panel1.add("1.1.left.top", new JLabel(" "));
		panel1.add("1.2.left.top", new JLabel("新增物料:"));
		panel1.add("1.3.left.top", jtf_replace_before = new JTextField(20));
		panel1.add("1.4.left.top", btn_replace_before = new JButton("查询物料"));
		panel1.add("2.1.left.top", new JLabel(" "));
		panel1.add("2.2.left.top", new JLabel("查询出厂编号:"));
		panel1.add("2.3.left.top", ccbh_field = new JTextField(20));
		panel1.add("2.4.left.top", btn_query_BOM = new JButton("查询方案"));
		JScrollPane scroll = new JScrollPane(panel1);
		panel.add("Center", scroll);

		return panel;
	}

	public TCComponentItemRevision getRev_before() {
		return rev_before;
	}

	/**
	 * rev_before is only set here; scheme queries and the poller both depend on it.
	 */
	public void setRev_before(TCComponentItemRevision rev_before) {
		this.rev_before = rev_before;
	}

	public List<TCComponentItemRevision> getLimit_revs() {
		return limit_revs;
	}

	/**
	 * The given list is stored as the dialog's own candidate list and read by later scheme
	 * queries.
	 */
	public void setLimit_revs(List<TCComponentItemRevision> limit_revs) {
		this.limit_revs = limit_revs;
	}

}
