/*
 * Asks the user for a purchase-order major and minor class and shows the matching order code, then
 * opens the BOM setup dialog. initGUI places two combo boxes, a read-only code field and two
 * buttons at fixed positions, fills the combos from the BOM setup preferences, and shows the
 * dialog. Each combo change looks the code up in the preference map. Confirm passes the three
 * values to a BomSetupDialog started on its own thread.
 */
package com.fentalin.plm.modules.transformer.bomsetup.dialog;

import com.fentalin.plm.common.base.BaseDialog;
import com.fentalin.plm.common.pojo.ComboItem;
import com.fentalin.plm.common.util.ComponentUtils;
import com.fentalin.plm.common.util.MessageUtils;
import com.fentalin.plm.common.util.StringUtils;
import com.fentalin.plm.common.util.tc.TCPreferenceUtils;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * BomSetupSelectDialog
 * Bom选择
 */
public class BomSetupSelectDialog extends BaseDialog implements ActionListener, ItemListener {
	private static final long serialVersionUID = 1L;

	public BomSetupSelectDialog(AbstractAIFApplication application) {
		super(application);
	}
	
	/**
	 * 变量
	 */
	//bom预设置配置
	private Map<String, Object> bsProps = null;
	
	/**
	 * 控件
	 */
	//标签
	private JLabel labelCgddl;
	//采购单大类
	private JComboBox<ComboItem> cbbCgddl;
	//标签
	private JLabel labelCgdxl;
	//采购单小类
	private JComboBox<ComboItem> cbbCgdxl;
	//标签
	private JLabel labelCgddh;
	//采购单代号
	private JTextField txtCgddh;
	//按钮
	private JButton btnConfirm, btnCancel;

	@Override
	protected void initGUI() {
		setTitle("采购单");
		Dimension dimension = new Dimension(390, 290);
		setPreferredSize(dimension);
		setMinimumSize(dimension);
		setMaximumSize(dimension);
		setResizable(false);
		// With a null layout, every component is placed by the explicit bounds given to
		// ComponentUtils. y advances 40 per row, giving rows at 20, 60 and 100; the final step of
		// 120 puts the buttons at 220 inside the 290-high window.
		setLayout(null);
		
		//Y轴坐标点
		int y = 20;
		
		//采购单大类
		add(labelCgddl = ComponentUtils.createLabel(labelCgddl, "labelCgddl", "采购单大类", 20, y, 80, 20));
		add(cbbCgddl = ComponentUtils.createComboBox(cbbCgddl, "cbbCgddl", 110, y, 260, 20));
		
		y += 40;
		
		//采购单小类
		add(labelCgdxl = ComponentUtils.createLabel(labelCgdxl, "labelCgdxl", "采购单小类", 20, y, 80, 20));
		add(cbbCgdxl = ComponentUtils.createComboBox(cbbCgdxl, "cbbCgdxl", 110, y, 260, 20));
		
		y += 40;
		
		//采购单代号
		add(labelCgddh = ComponentUtils.createLabel(labelCgddh, "labelCgddh", "采购单代号", 20, y, 80, 20));
		add(txtCgddh = ComponentUtils.createTextField(txtCgddh, "txtCgddh", 110, y, 260, 20));
		// The code field cannot be typed into; only itemStateChanged writes it.
		txtCgddh.setEditable(false);
		
		y += 120;
		
		//取消、确认
		add(btnConfirm = ComponentUtils.createButton(btnConfirm, "btnConfirm", "确认", 200, y, 80, 25, this));
		add(btnCancel = ComponentUtils.createButton(btnCancel, "btnCancel", "取消", 290, y, 80, 25, this));
		
		//添加监听事件
		cbbCgddl.addItemListener(this);
		// Listeners are attached before loadData, so adding the first item to each empty combo
		// selects it and already triggers itemStateChanged.
		cbbCgdxl.addItemListener(this);
		
		// The combos are filled before showDialog, so the user sees them populated and the code
		// field already worked out.
		loadData();
		
		showDialog();
	}
	
	//加载数据
	public void loadData() {
		try {
			//查询Bom预设置首选项
			bsProps = TCPreferenceUtils.getBomSetupProperties(session);
			//采购单大类
			@SuppressWarnings("unchecked")
			List<String> cgddlList = (List<String>) bsProps.get("CGDDL");
			// bsProps holds the CGDDL and CGDXL lists and the CGDDH map. It is assigned before any
			// item is added, which matters because the item listener reads it during loading.
			for (String cgddl : cgddlList) {
				cbbCgddl.addItem(new ComboItem(cgddl));
			}
			//采购单小类
			@SuppressWarnings("unchecked")
			List<String> cgdxlList = (List<String>) bsProps.get("CGDXL");
			for (String cgdxl : cgdxlList) {
				cbbCgdxl.addItem(new ComboItem(cgdxl));
			}
		} catch (TCException e) {
			e.printStackTrace();
			MessageUtils.error("错误", "初始化页面异常，" + e.getMessage());
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == btnConfirm) {
			onBoConfirm();
		} else if(e.getSource() == btnCancel) {
			onBoCancel();
		}
	}
	
	/**
	 * 确认
	 */
	public void onBoConfirm() {
		//采购单大类、小类
		ComboItem cgddlItem = (ComboItem) cbbCgddl.getSelectedItem();
		ComboItem cgdxlItem = (ComboItem) cbbCgdxl.getSelectedItem();
		// The item's toString text is the value that is checked and passed on.
		String cgddl = cgddlItem.toString();
		String cgdxl = cgdxlItem.toString();
		
		//采购单代号
		String cgddh = txtCgddh.getText();
		
		if(StringUtils.isBlank(cgddl) || StringUtils.isBlank(cgdxl)) {
			MessageUtils.information("提示", "请选择采购单大类、小类");
			return;
		}
		
		// The code is blank when itemStateChanged found no preference entry for the current pair.
		if(StringUtils.isBlank(cgddh)) {
			MessageUtils.information("提示", "请选择采购单代号为空");
			return;
		}
		
		//弹窗参数
		Map<String, Object> attributes = new HashMap<>();
		attributes.put("cgddl", cgddl);
		attributes.put("cgdxl", cgdxl);
		attributes.put("cgddh", cgddh);
		
		//Bom预设置弹窗
		BomSetupDialog dialog = new BomSetupDialog(application, attributes);
		
		// BomSetupDialog is run as a Runnable on a new thread, and this dialog hides itself
		// straight away without waiting for it.
		new Thread(dialog).start();
		
		setVisible(false);
	}
	
	/**
	 * 取消
	 */
	public void onBoCancel() {
		setVisible(false);
	}
	
	//采购单大类、小类更改监听器
	@Override
	public void itemStateChanged(ItemEvent e) {
		//采购单代号首选项
		@SuppressWarnings("unchecked")
		Map<String, String> propMap = (Map<String, String>) bsProps.get("CGDDH");
		
		//采购单大类、小类
		ComboItem cgddlItem = (ComboItem) cbbCgddl.getSelectedItem();
		ComboItem cgdxlItem = (ComboItem) cbbCgdxl.getSelectedItem();
		
		// While loading, the major class combo gets its item before the minor one has any, so the
		// minor selection is still null and the lookup is skipped.
		if(cgddlItem == null || cgdxlItem == null) {
			return;
		}
		
		String cgddl = cgddlItem.toString();
		String cgdxl = cgdxlItem.toString();
		// The first lookup uses the minor class alone as the key.
		String cgddh = propMap.get(cgdxl);
		
		//采购单代号为空则再次查询
		if(StringUtils.isBlank(cgddh)) {
			// For example, major "母线盒" with minor "A" and no entry under "A" retries with the key
			// "A-总装". Any other major class, such as "B", retries with "A-B".
			if("联管".equals(cgddl) || "回油管".equals(cgddl) || "母线盒".equals(cgddl)) {
				cgddl = "总装";
			}
			cgddh = propMap.get(cgdxl + "-" + cgddl);
			
			if(StringUtils.isBlank(cgddh)) {
				// If neither key matches, the field is cleared, so confirm refuses until another
				// pair is chosen.
				cgddh = "";
			}
		}
		
		txtCgddh.setText(cgddh);
	}
}
