/*
 * Shows a modal form where the user picks product type, voltage class, model and SAC option and
 * enters a difficulty factor, then hands the choices to a callback as a map. The constructor
 * resolves the company group ID, run() builds the form, and loadData() fills the product-type and
 * SAC lists from WorkhourService. itemStateChanged rebuilds the voltage and model lists whenever
 * the type or voltage selection changes, and the incoming map's selections are re-applied after
 * loading. onBoConfirm checks required fields per company, stores a new map in props, hides the
 * dialog and calls the callback, while cancel only hides it.
 */
package com.ixvedex.chint.sap2.proc_byq;

import com.fentalin.plm.common.pojo.ComboItem;
import com.fentalin.plm.common.pojo.EasyResponse;
import com.fentalin.plm.common.service.WorkhourService;
import com.fentalin.plm.common.util.CollectionUtils;
import com.fentalin.plm.common.util.ComponentUtils;
import com.fentalin.plm.common.util.MessageUtils;
import com.fentalin.plm.common.util.StringUtils;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class CreateProcBYQGSDialog extends AbstractAIFDialog implements ActionListener, ItemListener {

	private static final long serialVersionUID = 1L;

	private TCSession session;
	
	// 公司主键
	private String groupId;
	
	// 页面数据
	private Map<String, Object> props;
	
	/**
	 * Callback that onBoConfirm passes the map of chosen values to; cancelling never calls it.
	 */
	private Consumer<Map<String, Object>> fn;
	
	
	
	private JLabel labelProducttype;
	
	private JComboBox<ComboItem> cbbProducttype;
	
	// 电压等级
	private JLabel labelVoltageClasses;
	
	private JComboBox<ComboItem> cbbVoltageClasses;
	
	private JLabel labelProductxh;
	
	// 产品型号
	private JComboBox<ComboItem> cbbProductxh;
	
	private JLabel labelJsask;
	
	private JComboBox<ComboItem> cbbJsask;
	
	private JLabel labelNdxs;
	
	private JTextField txtNdxs;

	private JButton btnConfirm;
	
	private JButton btnCancel;
	
	
	
	/**
	 * 构造函数
	 * 
	 * @param app
	 * @param dialog
	 * @param fn
	 * @param props
	 */
	public CreateProcBYQGSDialog(AbstractAIFApplication app, Dialog dialog, Consumer<Map<String, Object>> fn, Map<String, Object> props) {
		super(dialog, true);
		
		this.fn = fn;
		this.props = props;
		
		this.session = (TCSession) app.getSession();
		
		// If the lookup throws, groupId stays null and the form is still built, so the service
		// calls run with a null group ID and neither company check in onBoConfirm matches.
		try {
			this.groupId = SAPUtil.getGroupID(session);
		} catch (TCException e) {
			e.printStackTrace();
			
			MessageUtils.error("错误", "初始化页面异常，" + e.getMessage());
		}
	}


	@Override
	public void run() {
		initGUI();
	}
	
	
	/**
	 * Set to true by loadData only when at least one product type was loaded; initGUI uses it to
	 * choose between showing the form and confirming at once.
	 */
	private boolean showDialog = false;

	/**
	 * GUI
	 */
	protected void initGUI() {
		this.setTitle("工时计算");
		Dimension dimension = new Dimension(400, 380);
		this.setPreferredSize(dimension);
		this.setMinimumSize(dimension);
		this.setMaximumSize(dimension);
		this.setResizable(false);
		this.setLayout(null);
		
		// The null layout means each component sits at the absolute position given here: rows at y
		// = 20, 60, 100, 140 and 180, then a 120 px step puts the buttons at y = 300.
		int y = 20;
		
		// 产品类型
		this.add(labelProducttype = ComponentUtils.createLabel(labelProducttype, "labelProducttype", "产品类型", 20, y, 80, 20));
		this.add(cbbProducttype = ComponentUtils.createComboBox(cbbProducttype, "cbbProducttype", 120, y, 260, 20));
		
		y += 40;
		
		// 电压等级
		this.add(labelVoltageClasses = ComponentUtils.createLabel(labelVoltageClasses, "labelVoltageClasses", "电压等级", 20, y, 80, 20));
		this.add(cbbVoltageClasses = ComponentUtils.createComboBox(cbbVoltageClasses, "cbbVoltageClasses", 120, y, 260, 20));
		
		y += 40;
		
		// 产品型号
		this.add(labelProductxh = ComponentUtils.createLabel(labelProductxh, "labelProductxh", "产品型号", 20, y, 80, 20));
		this.add(cbbProductxh = ComponentUtils.createComboBox(cbbProductxh, "cbbProductxh", 120, y, 260, 20));
		
		y += 40;
		
		// 有无SAC要求
		this.add(labelJsask = ComponentUtils.createLabel(labelJsask, "labelJsask", "有无SAC要求", 20, y, 100, 20));
		this.add(cbbJsask = ComponentUtils.createComboBox(cbbJsask, "cbbJsask", 120, y, 260, 20));
		
		y += 40;
		
		// 难度系数XS
		this.add(labelNdxs = ComponentUtils.createLabel(labelNdxs, "labelNdxs", "难度系数", 20, y, 100, 20));
		this.add(txtNdxs = ComponentUtils.createTextField(txtNdxs, "txtNdxs", 120, y, 260, 20));
		// The pattern accepts digits with an optional point and at most two decimals, so 12.5 and
		// 3.75 match but 1.234 does not, and the empty string also matches.
		txtNdxs.setDocument(new NumPlainDocument("\\d*(\\.\\d{0,2})?"));
		txtNdxs.setText("1.00");
		
		y += 120;
		
		// 确认
		this.add(btnConfirm = ComponentUtils.createButton(btnConfirm, "btnConfirm", "确认", 200, y, 80, 25, this));
		this.add(btnCancel = ComponentUtils.createButton(btnCancel, "btnCancel", "取消", 290, y, 80, 25, this));
		
		// Only the three cascading lists get listeners, so changing cbbJsask triggers no lookup.
		// Attaching them before loadData matters: the first item added to an empty JComboBox
		// becomes selected, which fires itemStateChanged and fills the voltage and model lists for
		// that first type.
		cbbProducttype.addItemListener(this);
		cbbVoltageClasses.addItemListener(this);
		cbbProductxh.addItemListener(this);
		
		loadData();
		
		// 按传入的数据回显已选项
		if(props != null && props.size() > 0) {
			Object producttype = props.get("producttype");
			if(producttype != null) {
				int count = cbbProducttype.getItemCount();
				for(int i = 0; i < count; i++) {
					ComboItem item = cbbProducttype.getItemAt(i);
					if(item.getName().equals(producttype.toString())) {
						cbbProducttype.setSelectedIndex(i);
					}
				}
			}
			
			Object productxh = props.get("productxh");
			if(productxh != null) {
				int count = cbbProductxh.getItemCount();
				for(int i = 0; i < count; i++) {
					ComboItem item = cbbProductxh.getItemAt(i);
					if(item.getName().equals(productxh.toString())) {
						cbbProductxh.setSelectedIndex(i);
					}
				}
			}
			
			Object jsask = props.get("jsask");
			if(jsask != null) {
				int count = cbbJsask.getItemCount();
				for(int i = 0; i < count; i++) {
					ComboItem item = cbbJsask.getItemAt(i);
					if(item.getName().equals(jsask.toString())) {
						cbbJsask.setSelectedIndex(i);
					}
				}
			}
		}
		
		// With no product types loaded the form is never shown and onBoConfirm runs at once, so
		// the callback gets empty strings unless the M005 or M007 check stops it with a message.
		if(showDialog) {
			showDialog();
		} else {
			onBoConfirm();
		}
	}
	
	
	/**
	 * 加载动态数据
	 */
	public void loadData() {
		try {
			// Each list is filled only while it is empty, so calling loadData again adds no
			// duplicates. A failed or empty response leaves the list empty without any message;
			// only an exception shows the error dialog.
			if(cbbProducttype.getItemCount() == 0) {
				EasyResponse<List<String>> producttypeResult = WorkhourService.getProducttype(groupId);
				if(producttypeResult.isSuccess()) {
					List<String> list = producttypeResult.getData();
					
					if(CollectionUtils.isNotEmpty(list)) {
						for(String str : list) {
							cbbProducttype.addItem(new ComboItem(str));
						}
						
						this.showDialog = true;
					}
				}
			}
			
			if(cbbJsask.getItemCount() == 0) {
				EasyResponse<List<String>> jsaskResult = WorkhourService.getJsask(groupId);
				if(jsaskResult.isSuccess()) {
					List<String> list = jsaskResult.getData();
					if(CollectionUtils.isNotEmpty(list)) {
						for(String str : list) {
							cbbJsask.addItem(new ComboItem(str));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			MessageUtils.error("错误", "初始化页面异常，" + e.getMessage());
		}
	}
	
	
	
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == btnConfirm) {
			onBoConfirm();
		}
		else if(e.getSource() == btnCancel) {
			onBoCancel();
		}
	}
	
	
	// 确认
	public void onBoConfirm() {
		ComboItem producctTypeItem = (ComboItem) cbbProducttype.getSelectedItem();
		
		ComboItem productxhItem = (ComboItem) cbbProductxh.getSelectedItem();
		
		ComboItem jsaskItem = (ComboItem) cbbJsask.getSelectedItem();
				
		// A missing selection becomes an empty string, which the blank checks below treat as not
		// filled in.
		String producttype = producctTypeItem == null ? "" : producctTypeItem.toString() ;
		
		String productxh = productxhItem == null ? "" : productxhItem.toString();
		
		String jsask = jsaskItem == null ? "" : jsaskItem.toString();
		
		String ndxs = txtNdxs.getText();
		
		// Required fields depend on the company: M005 needs all four, M007 all but the SAC choice,
		// and any other group ID, null included, passes without a check.
		if("M005".equals(groupId)) {
			if(StringUtils.isBlank(producttype) || StringUtils.isBlank(productxh) || StringUtils.isBlank(jsask) || StringUtils.isBlank(ndxs)) {
				MessageUtils.information("提示", "产品类型、产品型号、有无SAC要求、难度系数不能为空");
				return;
			}
		}
		else if("M007".equals(groupId)) {
			if(StringUtils.isBlank(producttype) || StringUtils.isBlank(productxh) || StringUtils.isBlank(ndxs)) {
				MessageUtils.information("提示", "产品类型、产品型号、难度系数不能为空");
				return;
			}
		}
		
		// A new map replaces props instead of updating the caller's map, so getProps then returns
		// this one; jsask is stored even when blank.
		props = new HashMap<String, Object>();
		props.put("companycode", groupId);
		props.put("producttype", producttype);
		props.put("productxh", productxh);
		props.put("jsask", jsask);
		props.put("ndxs", ndxs);
		
		// The dialog is hidden before the callback runs, so it is already closed when the caller
		// receives the values.
		this.setVisible(false);
		this.fn.accept(props);
	}
	
	// 取消
	public void onBoCancel() {
		this.setVisible(false);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if(e.getSource() == cbbProducttype) {
			ComboItem producttypeItem = (ComboItem) cbbProducttype.getSelectedItem();
			
			if(producttypeItem != null) {
				// Both lists are cleared before the lookups, so an empty or failed result leaves
				// none of the previous type's voltage classes or models.
				this.cbbProductxh.removeAllItems();
				this.cbbVoltageClasses.removeAllItems();
				EasyResponse<List<String>> voltagelevelResult = WorkhourService.getVoltagelevel(groupId, producttypeItem.getName());
				if(voltagelevelResult.isSuccess()) {
					List<String> list = voltagelevelResult.getData();
					if(CollectionUtils.isNotEmpty(list)) {
						// The blank entry is the first item in the emptied list, so it becomes
						// selected and the model query below is sent an empty voltage class until
						// the user picks one.
						this.cbbVoltageClasses.addItem(new ComboItem(""));
						
						for(String str : list) {
							cbbVoltageClasses.addItem(new ComboItem(str));
						}
					}
				}
				
				// Read after the voltage list is rebuilt, so the model query uses the new type's
				// voltage class, not the previous type's.
				ComboItem voltageClassesItem = (ComboItem) cbbVoltageClasses.getSelectedItem();
				EasyResponse<List<String>> productxhResult = WorkhourService.getProductxh(groupId, producttypeItem.getName(), voltageClassesItem != null ? voltageClassesItem.getName() : "");
				if(productxhResult.isSuccess()) {
					List<String> list = productxhResult.getData();
					if(CollectionUtils.isNotEmpty(list)) {
						// Models are replaced only when the lookup returns items; the list was
						// already cleared above, so an empty result leaves it empty.
						this.cbbProductxh.removeAllItems();
						this.cbbProductxh.addItem(new ComboItem(""));
						
						for(String str : list) {
							cbbProductxh.addItem(new ComboItem(str));
						}
						
					}
				}
			}
		}
		else if(e.getSource() == cbbVoltageClasses) {
			// A voltage change refreshes only the model list, using the current type and the new
			// voltage class, or an empty string when none is selected, such as while the list is
			// being cleared.
			ComboItem producttypeItem = (ComboItem) cbbProducttype.getSelectedItem();
			ComboItem voltageClassesItem = (ComboItem) cbbVoltageClasses.getSelectedItem();
			
			EasyResponse<List<String>> productxhResult = WorkhourService.getProductxh(groupId, producttypeItem.getName(), voltageClassesItem != null ? voltageClassesItem.getName() : "");
			if(productxhResult.isSuccess()) {
				List<String> list = productxhResult.getData();
				if(CollectionUtils.isNotEmpty(list)) {
					// Unlike the type branch, the old models stay when this lookup fails or
					// returns nothing.
					this.cbbProductxh.removeAllItems();
					this.cbbProductxh.addItem(new ComboItem(""));
					
					for(String str : list) {
						cbbProductxh.addItem(new ComboItem(str));
					}
					
				}
			}
		}
	}

	/**
	 * Returns the map passed to the constructor until a successful confirm replaces it with the
	 * newly built one.
	 */
	public Map<String, Object> getProps() {
		return props;
	}

}
