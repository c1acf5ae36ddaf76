/*
 * Shows a dialog where the user picks a raw-material type and types its key dimensions, then
 * computes a design weight and a specification string and writes both to a design item revision.
 * run() resolves the revision from the current selection, checks write access, loads every
 * material row through a MyBatis mapper and builds the UI with initUI(). Choosing a radio button
 * rebuilds the dimension panel through refush(), which resets the shared selectBean, keys and jts
 * fields. The OK button reads those fields, evaluates the material's formula and format, and saves
 * the results. The no-argument constructor and main() build the same UI from the database with no
 * target revision.
 */
package com.ixvedex.chint.sap2.material_spec;

import com.ixvedex.chint.sap2.bean.CHINT_M008_MATERIAL;
import com.ixvedex.chint.sap2.mybatis.dao.CcemVW_CgdDao;
import com.ixvedex.chint.sap2.util.DBMybatisUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.ibatis.session.SqlSession;

public class ModelSpecZYTest extends AbstractAIFDialog {

	private JButton btn_ok, btn_cel;
	private ButtonGroup btnGroups = new ButtonGroup();
	private boolean flag_init = false;// 是否完成初始化
	/**
	 * Filled by getKeyPanel in step with keys: the field at index i holds the value for key i.
	 */
	private List<JTextField> jts = new ArrayList<JTextField>();// 关键参数输入框
	/**
	 * Key names split from the selected material's key string; cleared and refilled on every
	 * material switch.
	 */
	private List<String> keys = new ArrayList<String>();
	private CHINT_M008_MATERIAL selectBean = null;// 当前选中原材料对象
	private JPanel centerPanel;// 中心面板
	private JPanel keyPanel;// 关键参数面板
	/**
	 * Maps each radio button back to its material row so the item listener can find the bean that
	 * was chosen.
	 */
	private Map<JRadioButton, CHINT_M008_MATERIAL> map_btns = new HashMap<JRadioButton, CHINT_M008_MATERIAL>();
	private TCComponentItemRevision targetRev = null;
	/**
	 * Set only when the selection was a BOM line, so the OK handler refreshes it after saving.
	 */
	private TCComponentBOMLine line;
	private AbstractAIFApplication app;
	private int key_index;

	/**
	 * Keeps the application for run(), which reads the target component and session from it.
	 */
	public ModelSpecZYTest(AbstractAIFApplication app, String actionInfo) {
		super(false);// 是否为模态对话框
		this.app = app;
	}

	/**
	 * Loads materials from the "tcprod" session, appends one extra hard-coded material row and
	 * builds the UI without a target revision; if the query fails or returns nothing, no UI is
	 * built.
	 */
	public ModelSpecZYTest() {
		SqlSession sqlSession = null;
		List<CHINT_M008_MATERIAL> beans = null;
		try {
			sqlSession = DBMybatisUtil.getSession("tcprod");
			CcemVW_CgdDao dao = sqlSession.getMapper(CcemVW_CgdDao.class);
			beans = dao.queryM008MaterialAll();
			CHINT_M008_MATERIAL bean = new CHINT_M008_MATERIAL("圆锥", "", "", "直径");
			beans.add(bean);
			for (int i = 0; i < beans.size(); i++) {
				System.out.println(i + "-->" + beans.get(i));
			}
			sqlSession.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			DBMybatisUtil.free();
		}
		if (beans == null || beans.size() == 0) {
			return;
		}
		initUI(beans);
	}

	@Override
	public void run() {
		SqlSession sqlSession = null;
		List<CHINT_M008_MATERIAL> beans = null;
		try {
			InterfaceAIFComponent comp = app.getTargetComponent();
			if (app == null) {
				MessageBox.post("请选择图纸/(图纸)BOMLine对象", "警告", 2);
				return;
			}
			// A BOM line is resolved to its item revision; any other component type leaves rev
			// null and is rejected below.
			TCComponentItemRevision rev = null;
			if (comp instanceof TCComponentItemRevision) {
				rev = (TCComponentItemRevision) comp;
			} else if (comp instanceof TCComponentBOMLine) {
				line = (TCComponentBOMLine) comp;
				rev = line.getItemRevision();
			}

			// Only revisions of type ZT2_Design3DRevision are accepted as targets.
			if (rev == null || !("ZT2_Design3DRevision".equals(rev.getType()))) {
				MessageBox.post("请选择图纸/(图纸)BOMLine对象", "警告", 2);
				return;
			}
			targetRev = rev;
			TCSession session = (TCSession) app.getSession();
			TCAccessControlService accessService = session.getTCAccessControlService();
			String[] ss = new String[] { "READ", "WRITE" };
			TCComponentUser user = session.getUser();
			// Editing requires WRITE privilege on the revision; without it the dialog is never
			// built or shown.
			boolean canWrite = accessService.checkUsersPrivilege(user, this.targetRev, "WRITE");
			if (!canWrite) {
				KUtil.warn(this, "当前用户对此图纸不具备修改权限!");
				return;
			}
			sqlSession = DBMybatisUtil.getSession("tcprod");
			CcemVW_CgdDao dao = sqlSession.getMapper(CcemVW_CgdDao.class);
			beans = dao.queryM008MaterialAll();
			if (beans.size() == 0) {
				MessageBox.post("未能读取到原材料,请检查数据库表<CHINT_M008_MATERIAL>", "", 2);
				return;
			}
			initUI(beans);
			showDialog();
		} catch (Exception e) {
			MessageBox.post("初始化异常:" + e.getMessage(), "", 1);
			e.printStackTrace();
		} finally {
			DBMybatisUtil.free();
		}
	}

	/**
	 * Builds the dimension row for one material and makes it the current selection. The key string
	 * is split on ";" into keys, and the fields and "X" labels alternate across row 1 of the
	 * layout. For three keys the loop fills cells 1 to 5: field, X, field, X, field. That gives n
	 * fields and n-1 labels. An empty key string yields no fields and an empty panel.
	 */
	private JPanel getKeyPanel(CHINT_M008_MATERIAL bean) {
		JPanel panel = new JPanel(new PropertyLayout());
		keys.clear();
		jts.clear();
		String key = bean.getKey();
		if (!KUtil.isEmpty(key)) {
			String[] values = key.split(";");
			for (int i = 0, len = values.length; i < len; i++) {
				keys.add(values[i]);
			}
		}
		System.out.println("keys:" + keys);

		// 输入框与"X"交替排列
		int len = keys.size() * 2;
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < len - 1; i++) {
			builder.setLength(0);
			builder.append("1.").append(i + 1).append(".left.top");
			if (i % 2 == 0) {
				JTextField jtf = new JTextField(8);
				jts.add(jtf);
				panel.add(builder.toString(), jtf);
			} else {
				panel.add(builder.toString(), new JLabel("X"));
			}
		}
		bean.setKeys(keys);
		selectBean = bean;// 设置当前选中对象
		return panel;
	}

	/**
	 * Ignores events until initUI has finished, and ignores deselect events, so each click
	 * rebuilds the panel only once, for the newly chosen button.
	 */
	private ItemListener il = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			if (flag_init) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					JRadioButton btn = (JRadioButton) e.getSource();
					CHINT_M008_MATERIAL bean = map_btns.get(btn);
					System.out.println("切换:" + bean);
					refush(bean);
				}
			}

		}
	};

	/**
	 * Replaces the dimension panel in cell 4.2 with one built for the new material and revalidates
	 * so the layout picks up the new fields.
	 */
	public void refush(CHINT_M008_MATERIAL bean) {		
		centerPanel.remove(keyPanel);
		centerPanel.repaint();
		keyPanel = getKeyPanel(bean);
		centerPanel.add("4.2.left.top", keyPanel);
		centerPanel.repaint();
		add("Center", centerPanel);
		revalidate();
	}

	/**
	 * The first material in the list supplies the initial dimension panel, matching the radio
	 * button that getMaterialsPanel preselects.
	 */
	private void initUI(List<CHINT_M008_MATERIAL> beans) {
		this.setPreferredSize(new Dimension(900, 400));
		this.setMinimumSize(new Dimension(800, 300));
		setTitle("填写型号规格");
		setLayout(new BorderLayout());
		centerPanel = new JPanel(new PropertyLayout());
		// 原材料
		centerPanel.add("1.1.left.top", new JLabel(" "));
		centerPanel.add("2.1.left.top", new JLabel(" 原材料类型："));
		centerPanel.add("2.2.left.top", getMaterialsPanel(beans));

		// 关键参数
		centerPanel.add("3.1.left.top", new JLabel(" "));
		centerPanel.add("4.1.left.top", new JLabel(" 规格尺寸："));
		keyPanel = getKeyPanel(beans.get(0));
		centerPanel.add("4.2.left.top", keyPanel);

		this.add(BorderLayout.CENTER, centerPanel);
		this.add(BorderLayout.SOUTH, getBtnPanel());
		addListener();
		// Set last so that item events fired while the panel is being built do not trigger refush.
		flag_init = true;
	}

	/**
	 * Lays the radio buttons out four per row, with rows numbered from 1. Six materials fill row 1
	 * columns 1 to 4 and row 2 columns 1 to 2. Each button is registered in map_btns and the
	 * shared ButtonGroup, and the first one is preselected.
	 */
	private JPanel getMaterialsPanel(List<CHINT_M008_MATERIAL> beans) {
		int value = beans.size() % 4;
		int hs = 0;
		if (value == 0) {
			hs = value / 4;
		} else {
			hs = (value / 4);
		}
		JPanel panel = new JPanel(new PropertyLayout());
		int col = 0;
		int row = 0;
		StringBuilder builder = new StringBuilder();
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		List<JRadioButton> rbs = new ArrayList<JRadioButton>();
		String temp = null;
		double X = 0, Y = 0;
		for (int i = 0, len = beans.size(); i < len; i++) {
			col = i % 4;
			row = col == 0 ? (row + 1) : row;
			CHINT_M008_MATERIAL bean = beans.get(i);
			builder.setLength(0);
			builder.append(row).append(".").append(col + 1).append(".left.top");
			String type = bean.getType();
			JRadioButton rb = new JRadioButton(type);
			map_btns.put(rb, bean);
			if (i == 0) {
				rb.setSelected(true);
			}
			System.out.println("builder:" + builder.toString());
			panel.add(builder.toString(), rb);
			btnGroups.add(rb);
			rbs.add(rb);
			// Tracks the preferred size of the button with the longest type label; on a tie the
			// earlier button keeps its place.
			if (temp == null) {
				temp = type;
				Y = rb.getPreferredSize().getHeight();
				X = rb.getPreferredSize().getWidth();
				System.out.println("X:" + X + ";" + "Y:" + Y);
			} else if (type.length() > temp.length()) {
				temp = type;
				Y = rb.getPreferredSize().getHeight();
				X = rb.getPreferredSize().getWidth();
				System.out.println("X:" + X + ";" + "Y:" + Y);
			}
			rb.addItemListener(il);
		}
		System.out.println("最终X:" + X + ";" + "Y:" + Y);
		// Gives every button that measured size so the columns line up.
		for (int i = 0, len = rbs.size(); i < len; i++) {
			rbs.get(i).setPreferredSize(new Dimension(new Double(X).intValue(), new Double(Y).intValue()));
		}
		return panel;
	}

	private JPanel getBtnPanel() {
		btn_ok = new JButton("确定");
		btn_cel = new JButton("取消");
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 50, 10));
		panel.add(btn_ok);
		panel.add(btn_cel);
		return panel;
	}

	private void addListener() {
		btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {// 行为触发点
				// The save work runs on a separate thread, so the button handler returns at once.
				new Thread(new Runnable() {
					public void run() {
						try {
							if (selectBean == null) {
								System.out.println("请选择原材料类型");
								return;
							}
							List<String> keys = selectBean.getKeys();
							if (keys.size() == 0)
								return;
							String formula = selectBean.getFormula();
							String format = selectBean.getFormat();
							System.out.println("formula:" + formula);
							System.out.println("format:" + format);
							double weight = 1.0d;// 重量
							StringBuilder errMsg = new StringBuilder();
							List<Double> values = new ArrayList<Double>();
							// Each field is matched to the key at the same index for error
							// messages. Blank or non-numeric entries are collected and reported
							// together in one exception.
							for (int i = 0; i < jts.size(); i++) {
								String value = jts.get(i).getText();
								if (value.equals("")) {
									errMsg.append("\n关键参数[").append(keys.get(i)).append("]未填值");
								} else {
									try {
										double val = Double.parseDouble(value);
										values.add(val);
									} catch (NumberFormatException e) {
										errMsg.append("\n关键参数[").append(keys.get(i)).append("]填写格式错误");
									}
								}
							}
							if (errMsg.length() > 0) {
								throw new Exception(errMsg.toString());
							}

							System.out.println("重量计算公式:" + formula);
							// Text after "/" is a divisor that starts the weight as its
							// reciprocal, and "0" is skipped. For "L*W*7.85/1000", weight starts
							// at 0.001 and the formula becomes "L*W*7.85".
							int index = formula.indexOf("/");
							if (index != -1) {
								String cs = formula.substring(index + 1);
								System.out.println("cs:" + cs);
								if (cs != null && cs.length() > 0) {
									if (!cs.equals("0")) {
										double sf = Double.parseDouble(cs);
										weight /= sf;
									}
								}
								formula = formula.substring(0,index);												
							}

							// The entered values are always multiplied in; constant factors only
							// come from a formula with "*".
							for (int i = 0, len = values.size(); i < len; i++) {
								weight *= values.get(i);// 先乘以关键参数
							}
							// Factors in the formula that match a key name are skipped, because
							// the entered values were already multiplied in. Any other factor must
							// parse as a number, or the exception below reports it. Continuing the
							// example with inputs 2 and 3, weight is 0.001*2*3*7.85 = 0.0471.
							if (formula.indexOf("*") != -1) {
								String[] vals = formula.split("\\*");
								for (int i = 0, len = vals.length; i < len; i++) {
									if (!keys.contains(vals[i])) {
										double val = Double.parseDouble(vals[i]);
										weight *= val;
									}
								}
							}
							
							System.out.println("重量:" + weight);
							// The weight is rounded to two decimals before saving; 0.0471 formats
							// as ".05" and parses back to 0.05.
							DecimalFormat df = new DecimalFormat("#.00");
							df.format(weight);
							System.out.println("重量:" + df.format(weight));
							
							// Values are sorted ascending, so the smallest value replaces the
							// first key name. Each key is used as a regex pattern in replaceAll.
							// Whole numbers print without a fraction, so 2.0 becomes "2" and 2.5
							// stays "2.5".
							Collections.sort(values);
							for (int i = 0,len=keys.size(); i < len; i++) {
								if (values.get(i).intValue() == values.get(i).doubleValue()) {
									format = format.replaceAll(keys.get(i), "" + values.get(i).intValue());
								} else {
									format = format.replaceAll(keys.get(i), "" + values.get(i));
								}	
							}
							System.out.println("format:" + format);
							System.out.println("重量:" + Double.parseDouble(df.format(weight)));
							// Writes the spec string and the rounded weight, then refreshes the
							// revision and the BOM line so the client shows the new values.
							KUtil.setProperty(targetRev, "zt2_Specifications", format);
						    targetRev.setDoubleProperty("zt2_DesignWeight", Double.parseDouble(df.format(weight)));
							targetRev.refresh();
							if (line != null) {
								line.refresh();
							}
							disposeDialog();
							MessageBox.post("图纸型号规格设置成功", "", 2);

						} catch (Exception e) {
							e.printStackTrace();
							MessageBox.post("图纸设置型号规格时发生异常：" + e.getMessage(), "", 1);
						}
					}
				}).start();
			}
		});
		btn_cel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	/**
	 * Opens the database-only dialog built by the no-argument constructor and prints the elapsed
	 * time for building and showing it, in seconds.
	 */
	public static void main(String[] args) {
		long time1 = System.currentTimeMillis();
		new ModelSpecZYTest().show();
		long time2 = System.currentTimeMillis();
		System.out.println("耗时:" + ((time2 - time1) / 1000d) + "秒");

	}

}
