/*
 * Lets the user pick a raw material type and enter its key parameters, then writes the resulting
 * spec string and design weight to the selected drawing revision. run checks the connection, the
 * target and the user's WRITE privilege, loads materials through the controller, and then builds
 * and shows the UI. The combo selection drives the centre panel: each switch rebuilds the input
 * fields, and the shared jts list holds the fields on screen. On OK the weight is computed from
 * the bean's formula and the entered values, the format template gets keys replaced by values, and
 * both are saved.
 */
package com.ixvedex.chint.sap2.material_spec;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ModelSpecZYDialog extends AbstractAIFDialog {
	private AbstractAIFApplication app;
	private String actionInfo;
	private ModelSpecZYController controller;

	protected JComboBox<ModelBean> jcom;
	protected JPanel key_Panel;
	private JButton ok_Btn;
	private JButton cl_Btn;
	// 所选图纸版本
	private TCComponentItemRevision targetRev;
	// 保存关键参数控件
	private List<JTextField> jfs = new ArrayList<>();
	/**
	 * Refilled by getCenterPanel in key order, so index i matches keys.get(i) of the selected
	 * bean; the OK handler depends on this pairing.
	 */
	private List<JTextField> jts = new ArrayList<>();
	private TCSession session;

	public ModelSpecZYDialog(AbstractAIFApplication app, String actionInfo) {
		super(false);
		this.app = app;
		this.actionInfo = actionInfo;
		this.session = (TCSession) app.getSession();
		this.controller = new ModelSpecZYController(this, this.app);
	}

	@Override
	public void run() {
		// Each failed check warns and returns without showing the dialog; any exception from the
		// steps is posted in a message box.
		try {
			if (!controller.checkConnection()) {
				KUtil.warn(this, "数据库连接失败");
				return;
			}
			if (!controller.checkTarget()) {
				KUtil.warn(this, "请选择图纸版本/BOMLine");
				return;
			}
			this.targetRev = controller.tzRev;
			TCAccessControlService accessService = session
					.getTCAccessControlService();
			String[] ss = new String[] { "READ", "WRITE" };
			TCComponentUser user = this.session.getUser();
			// Only WRITE is checked; without it nothing is built or shown.
			boolean canWrite1 = accessService.checkUsersPrivilege(user,
					targetRev, "WRITE");
			if (!canWrite1) {
				KUtil.warn(this, "当前用户对此图纸不具备修改权限!");
				return;
			}

			// 获取材料
			controller.getMaterials();
			// With an empty material table there is nothing to pick, so the dialog is not opened.
			if (controller.models.size() == 0) {
				KUtil.warn(this, "缺少原材料信息!");
				return;
			}

			initUI();
			showDialog();
		} catch (Exception e) {
			MessageBox.post("初始化异常:" + e.getMessage(), "", 1);
			e.printStackTrace();
		}
	}

	/**
	 * These handlers take a simpler route on OK. They multiply all entered values, scale the
	 * product by 0.000001 and the density, and substitute key names in the formula and format.
	 * They then save the format and the unrounded weight and leave the dialog open.
	 */
	private void addListener2() {
		cl_Btn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});
		ok_Btn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				ModelBean bean = (ModelBean) jcom.getSelectedItem();
				try {
					List<String> keys = bean.getKeys();
					String formula = bean.getFormula();
					String format = bean.getFormat();
					// 保存关键参数
					double weight =1;
					StringBuilder errMsg=new StringBuilder();
					for (int i=0;i<jts.size();i++) {
						String value=jts.get(i).getText();						
						if(value.equals("")){
							errMsg.append("\n关键参数["+keys.get(i)+"]未填值");
							continue;
						}
						try {
							double val=Double.parseDouble(value);
							weight*=val;
						} catch (NumberFormatException e2) {
							errMsg.append("\n关键参数["+keys.get(i)+"]填写格式错误");
							continue;
						}
						formula=formula.replace(keys.get(i), jts.get(i).getText());
						format=format.replace(keys.get(i), jts.get(i).getText());						
					}					
					
					if(errMsg.length()>0){
						throw new Exception(errMsg.toString());
					}
					double des=Double.parseDouble(bean.getDensity());
					System.out.println("型号规格:"+format);
					//计算重量
					weight *= 0.000001d;
					weight *=des;
					String we=String.format("%.2f", weight);
					System.out.println("体积:"+weight);
					System.out.println("重量:"+we);
					
					KUtil.setProperty(targetRev, "zt2_Specifications", format);
					targetRev.setDoubleProperty("zt2_DesignWeight", weight);
					
					
				} catch (Exception e1) {
					e1.printStackTrace();
					MessageBox.post("图纸设置型号规格时发生异常："+e1.getMessage(), "",1);
					return;
				}
				MessageBox.post("图纸型号规格设置成功","",2);
			}
		});
	}

	/**
	 * 刷新关键参数面板
	 */
	public void refushDialog(ModelBean bean) {
		// Swaps in the panel built by ModelBean.getPanel; its input fields are held by the bean
		// through getJts, not by this dialog's jts.
		this.remove(key_Panel);
		repaint();
		add("Center", bean.getPanel());
		revalidate();
	}

	/**
	 * getNorthPanel must run before getCenterPanel because it creates jcom. getSorthPanel must run
	 * before addListener because it creates the buttons.
	 */
	public void initUI() {
		this.setTitle("填写型号规格");
		this.setPreferredSize(new Dimension(600, 500));
		this.setMinimumSize(new Dimension(580, 450));
		this.setLayout(new BorderLayout());
		this.add("North", getNorthPanel());
		System.out.println("0-->" + jcom.getSelectedItem());
		key_Panel = getCenterPanel((ModelBean) jcom.getSelectedItem());
		this.add("Center", key_Panel);
		this.add("South", getSorthPanel());
		// 面板添加监听事件
		addListener();
	}

	// 面板添加监听事件
	private void addListener() {
		this.cl_Btn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});
		this.ok_Btn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				ModelBean bean = (ModelBean) jcom.getSelectedItem();
				try {
					List<String> keys = bean.getKeys();
					// 校验参数
					if (keys.size() == 0) {
						return;
					}
					String formula = bean.getFormula();
					String format = bean.getFormat();
					System.out.println("formula:" + formula);
					System.out.println("format:" + format);
					double weight = 1;
					StringBuilder errMsg = new StringBuilder();
					List<Double> values = new ArrayList<>();
					// Every field is checked before failing, so all missing or malformed entries
					// are reported in one message; values keeps input order.
					for (int i = 0; i < jts.size(); i++) {
						String value = jts.get(i).getText();
						if (value.equals("")) {
							errMsg.append("\n关键参数[" + keys.get(i) + "]未填值");
							continue;
						}
						try {
							double val = Double.parseDouble(value);
							values.add(val);
						} catch (NumberFormatException e2) {
							errMsg.append("\n关键参数[" + keys.get(i) + "]填写格式错误");
							continue;
						}
					}
					if (errMsg.length() > 0) {
						throw new Exception(errMsg.toString());
					}

					System.out
							.println("重量计算公式:" + formula);
					// 摘取除数
					int index = formula.indexOf("/");
					if (index != -1) {
						String cs = formula.substring(index + 1);
						System.out.println("cs:" + cs);
						if (cs != null && cs.length() > 0 && !cs.equals("0")) {
							double sf = Double.parseDouble(cs);
							weight /= sf;
						}
						formula = formula.substring(0, index);
					}

					// The entered values are always multiplied in; constant factors only come
					// from a formula with '*'.
					for (int i = 0; i < values.size(); i++) {
						weight *= values.get(i);
					}
					// Factors that are key names are skipped, and every other factor must parse as
					// a number. Continuing the example with L=2 and W=3: 1/1000 × 2 × 3 gives
					// 0.006, and × 7.85 gives 0.0471.
					if (formula.indexOf("*") != -1) {
						String[] vals = formula.split("\\*");
						int len1 = vals.length;
						for (int i = 0; i < len1; i++) {
							if (keys.contains(vals[i])) {
								continue;
							}
							double val = Double.parseDouble(vals[i]);
							weight *= val;
						}
					}

					System.out.println("重量:" + weight);
					// The pattern #.00 rounds to two decimals with no leading zero, so 0.0471
					// becomes ".05", which parses back as 0.05 when saved.
					DecimalFormat df = new DecimalFormat("#.00");
					df.format(weight);
					System.out.println("重量:" + df.format(weight));
					// 格式化
					Collections.sort(values);
					int len = keys.size();
					for (int i = 0; i < len; i++) {
						// Whole numbers lose their fraction in the text, so 2.0 is written as 2
						// while 2.5 stays 2.5.
						if (values.get(i) == values.get(i).intValue()) {//刚好是int
							format = format.replaceAll(keys.get(i), values.get(i).intValue()+"");
						} else {//double
							format = format.replaceAll(keys.get(i), values.get(i)+"");
						}

					}
					System.out.println("format:"+format);

					// 设置图纸参数
					KUtil.setProperty(targetRev, "zt2_Specifications", format);
					targetRev.setDoubleProperty("zt2_DesignWeight",
							Double.parseDouble(df.format(weight)));
					// The revision, and the BOM line when one was selected, are refreshed so the
					// client shows the saved values.
					targetRev.refresh();
					
					if(controller.line!=null)controller.line.refresh();
					
				} catch (Exception e1) {
					e1.printStackTrace();
					MessageBox.post("图纸设置型号规格时发生异常：" + e1.getMessage(), "",
							1);
					return;
				}
				// The dialog closes only after a successful save; after an error it stays open for
				// correction.
				disposeDialog();
				MessageBox.post("图纸型号规格设置成功", "", 2);

			}
		});

		// Rebuilding through getCenterPanel also refills jts, so OK reads the fields of the newly
		// chosen type.
		this.jcom.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// 获取选中的bean
					ModelBean bean = (ModelBean) jcom.getSelectedItem();
					System.out.println("刷新界面");
					JPanel panel = getCenterPanel(bean);
					refrsh(panel);
					System.out.println("刷新成功");
				}

			}
		});
	}

	private void refrsh(JPanel panel) {
		// key_Panel tracks the panel currently shown, so each switch removes the previous one.
		this.remove(key_Panel);
		this.revalidate();
		this.add("Center", panel);
		key_Panel = panel;
		this.revalidate();
		this.repaint();
	}

	private JPanel getNorthPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 38, 10));
		panel.setPreferredSize(new Dimension(510, 40));
		JTextField jtf = new JTextField("原材料类型：", 10);
		jtf.setEditable(false);
		panel.add(new JLabel(" "));
		panel.add(jtf);
		jcom = new JComboBox<ModelBean>();
		// Items follow the order of models, and the first one added becomes the initial selection
		// that initUI builds the centre panel for.
		for (int i = 0; i < controller.models.size(); i++) {
			jcom.addItem(controller.models.get(i));
		}
		panel.add(jcom);
		return panel;
	}

	/**
	 * 设置中间的关键参数列表面板
	 * @param model
	 * @return  panel
	 */
	private JPanel getCenterPanel(ModelBean model) {
		JPanel panel = new JPanel();
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 50, 20));
		panel.setPreferredSize(new Dimension(510, 400));
		// Clearing here drops the fields of earlier panels, so only the fields built now are read
		// on OK.
		jfs.clear();
		jts.clear();
		JPanel panel2;
		List<String> keys = model.getKeys();
		System.out.println("keys:" + Arrays.toString(keys.toArray()));
		for (int i = 0; i < keys.size(); i++) {
			panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 30, 10));
			panel2.setPreferredSize(new Dimension(500, 40));
			JTextField jf = new JTextField(keys.get(i) + ":   ", 10);
			jf.setEditable(false);
			jfs.add(jf);
			JTextField jt = new JTextField("", 10);
			jts.add(jt);
			panel2.add(jf);
			panel2.add(jt);
			panel.add(panel2);
		}
		return panel;
	}

	private JPanel getSorthPanel() {
		this.ok_Btn = new JButton("确定");
		this.cl_Btn = new JButton("取消");
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 50, 10));
		panel.add(ok_Btn);
		panel.add(cl_Btn);
		return panel;
	}
}
