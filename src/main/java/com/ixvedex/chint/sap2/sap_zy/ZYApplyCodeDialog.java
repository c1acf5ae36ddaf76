/*
 * Builds a dialog in which the user moves plan code entries from an available list into a pending
 * list, optionally binding each entry to parts checked in the factory-number table, and then
 * applies every pending entry through ZYApplyCodeController on a background thread. run validates
 * the selection, connection and folder, loads data, builds the UI and shows it. Every list change
 * edits a backing list (list_jl2, list_jl3, list_jl4), sorts it and refills the matching list
 * model. Pending entries are tracked in two maps, map_Applicables and value_keys, which must
 * always change together.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.ixvedex.chint.sap2.bean.ApplyCodeFactoryBean;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class ZYApplyCodeDialog extends AbstractAIFDialog {
	private static final long serialVersionUID = 1L;
	
	private AbstractAIFApplication app;
	/**
	 * Handles the checks, data loading, table refresh and the apply step; it is constructed with
	 * this dialog.
	 */
	private ZYApplyCodeController controller;
	private CheckBoxTableHeaderRenderer tableHeaderRenderer;
	
	private JButton addBtn;
	private JButton removeBtn;
	private JButton applyBtn;
	
	/**
	 * jl4 shows the available plan codes, jl3 the pending entries and jl2 the codes already
	 * applied; they are backed by model4, model3 and model2 and by list_jl4, list_jl3 and
	 * list_jl2.
	 */
	protected JList<CodeBean> jl2;
	protected JList<CodeBean> jl3;
	/**
	 * Copied into the available list once, when initUI builds the left panel; later changes to
	 * this list are not shown.
	 */
	protected List<CodeBean> apply_lists = new ArrayList<>();
	
	protected JScrollPane jsp4;
	protected JScrollPane jsp2;
	protected JScrollPane jsp3;
	
	private DefaultListModel<CodeBean> model2;
	private DefaultListModel<CodeBean> model3;
	/**
	 * The backing lists hold the state. After each change the models are cleared and refilled from
	 * the sorted lists, so edit the lists, not the models.
	 */
	private List<CodeBean> list_jl2 = new ArrayList<CodeBean>();
	private List<CodeBean> list_jl3 = new ArrayList<CodeBean>();
	private List<CodeBean> list_jl4 = new ArrayList<CodeBean>();
	
	protected JList<CodeBean> jl4;
	private DefaultListModel<CodeBean> model4;

	protected TCComponentForm xmxxb;
	private JButton b_syn;
	
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	/**
	 * Column 0 is the checkbox column, column 1 the factory number and column 2 the cabinet
	 * number. HEADERWIDTH gives the preferred width for each of these indices.
	 */
	final public static String[] HEADER = {"","出厂编号","柜号"};
	final public static int[] HEADERWIDTH = { 50, 120, 200};
	
	/**
	 * Keyed by the original plan bean from the available list. The value holds every pending entry
	 * made from that bean: one clone per bound part, or the bean itself when it was added with no
	 * part checked.
	 */
	protected Map<CodeBean, List<CodeBean>> map_Applicables = new HashMap<CodeBean, List<CodeBean>>();
	/**
	 * Reverse lookup for map_Applicables: each pending entry maps to its original plan bean, and
	 * an entry added with no part maps to itself.
	 */
	protected Map<CodeBean, CodeBean> value_keys = new HashMap<CodeBean, CodeBean>();
	/**
	 * Parts leave this list when they are bound to a plan and return when their entry leaves the
	 * pending list; the list is then passed to controller.refreshTable.
	 */
	protected List<ApplyCodeFactoryBean> factoryNosIsAPPLY = new ArrayList<>(); //出厂编号在表格右侧的“已占用”
	
	public ZYApplyCodeDialog(AbstractAIFApplication app,String actionInfo) {
		super(false);
		// KUtil bypass is switched on here and stays on until the finally block in run clears it.
		KUtil.setByPass(true);
		this.app = app;
		controller = new ZYApplyCodeController(this, app, actionInfo);
	}

	@Override
	public void run() {
		try {
			// 检查所选的是否为项目文件夹，是则继续，否则提示，退出
			if (!controller.checkProject()) {
				MessageBox.post(this, "请选择项目文件夹对象", "",2);
				return;
			}
			//检查数据库连接
			if(!controller.checkConn()){
				MessageBox.post(this, "数据库连接失败，请检查配置", "",2);
				return;
			}
			// 检查是否存在对应的方案文件夹，是则继续，否则提示，退出
			if (!controller.checkFolder()) {
				MessageBox.post(this, "请检查是否存在对应的方案文件夹", "",2);
				return;
			}
			controller.checkTargets();
			// 获取申请方案编码组件
			controller.getApplyCode();
			// initUI copies apply_lists and controller.h_Applys at this point, so both must be
			// loaded before this call.
			initUI();
			// 判断出厂号是否已占用，给出状态提示
			controller.checkFactoryNos();
			// 展示对话框，进入方案生成操作
			showDialog();
		} catch (Exception e) {
			MessageBox.post(this, "申请方案编码时发生错误："+e.getMessage(), "",1);
			e.printStackTrace();
		} finally {
			// Runs on every exit path, including the early returns after a failed check.
			KUtil.setByPass(false);
		}
	}

	private void addListeners(){
		//方案同步
		b_syn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					KUtil.setByPass(true);
					controller.syn();
					b_syn.setVisible(false);
					KUtil.setByPass(false);
					MessageBox.post("同步结束", "",1);
				} catch (Exception e1) {
					KUtil.setByPass(false);
					MessageBox.post("同步方案WBS号时发生异常："+e1.getMessage(), "",1);
				}
			}
		});
		
		//添加按钮监听
		this.addBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				KUtil.stopTableEditing(t_part);
				
				int[] sels1 = jl4.getSelectedIndices();
				int[] sels2 = jl3.getSelectedIndices();
				
				// Nothing is selected in either list, so nothing changes.
				if(sels1.length ==0&&sels2.length==0){
					return;
				}
				try {
					// 获取所选配件
					List<ApplyCodeFactoryBean> selects = controller.getSelectedParts();
						// With parts checked, several pending entries may be selected only if they
						// all come from one plan. For example, A' and A'' (both from A) pass and
						// are cut down to the first index, while A' and B' post a message and
						// stop. isOther collects the distinct original beans.
						if(sels2.length>1&&selects.size()>0){
						 List<CodeBean> isOther = new ArrayList<>();
						 for(int i = 0; i<sels2.length;i++){
							 CodeBean cloneBean = model3.get(sels2[i]);
							 CodeBean bean = value_keys.get(cloneBean);
							 if(!isOther.contains(bean)&&isOther.size()>0){
								 
								 MessageBox.post("请选择单个方案", "",2);
								 return;
							 }else if(!isOther.contains(bean)){
								 isOther.add(bean);
							 }
						 }
						 sels2= new int[]{sels2[0]};
					}else if(sels1.length>1&&selects.size()>0){
						
						// Several available plans cannot share the checked parts. With no part
						// checked, several plans may be added in one step.
						MessageBox.post("请选择单个方案", "",2);
						return;
					}
					// Example: plan A with parts P1 and P2 checked gives pending clones A'(P1) and
					// A''(P2), map_Applicables A -> [A', A''], value_keys A'->A and A''->A, and A
					// leaves the available list.
					if(sels1.length>0){
						for (int j = 0; j < sels1.length; j++) {
							CodeBean bean = model4.get(sels1[j]);
								if (selects.size() > 0) {
									for (int i = 0; i < selects.size(); i++) {
									ApplyCodeFactoryBean codeBean = selects.get(i);
									CodeBean cloneBean = bean.getClone();
									cloneBean.setApplyCodeBean(codeBean);
									list_jl3.add(cloneBean);
									if(map_Applicables.containsKey(bean)){//根据方案bean关联多个配件
										map_Applicables.get(bean).add(cloneBean);
									}else{
										List<CodeBean> list = new ArrayList<>();
										list.add(cloneBean);
										map_Applicables.put(bean, list);
									}
									value_keys.put(cloneBean, bean);
								}
							} else {
								// No part is checked, so the plan itself becomes its own single
								// pending entry and maps to itself.
								list_jl3.add(bean);//方案及其对应的配件
								List<CodeBean> list = new ArrayList<>();
								list.add(bean);
								map_Applicables.put(bean, list);
								value_keys.put(bean, bean);
							}
							list_jl4.remove(bean);
						}
						// 移除表格中所选配件
						controller.removeSelectedParts();
						//移除所选配件对应的“出厂号”
						factoryNosIsAPPLY.removeAll(selects);
						
						// Sorts both lists and refills both models so the views stay ordered. The
						// return below skips the pending-only path that follows.
						Collections.sort(list_jl4);
						Collections.sort(list_jl3);
						model3.removeAllElements();
						model4.removeAllElements();
						int len = list_jl3.size();
						for(int i = 0;i<len;i++){
							model3.addElement(list_jl3.get(i));
						}
						int len1 = list_jl4.size();
						for(int i = 0;i<len1;i++){
							model4.addElement(list_jl4.get(i));
						}
						jl4.setModel(model4);
						jl3.setModel(model3);
						return;
					 }
						 // Only pending entries are selected. New clones are appended to the
						 // original plan's group, and nothing is added when no part is checked.
						 // The group exists because every pending entry has both a value_keys
						 // record and a map_Applicables record.
						 for(int j = 0; j<sels2.length;j++){
							 CodeBean cloneBean = model3.get(sels2[j]);
							 CodeBean bean = value_keys.get(cloneBean);
							 if(selects.size()>0){
									for (int i = 0; i < selects.size(); i++) {
										ApplyCodeFactoryBean codeBean = selects.get(i);
										CodeBean cloneBean2 = bean.getClone();
										cloneBean2.setApplyCodeBean(codeBean);
										list_jl3.add(cloneBean2);
										map_Applicables.get(bean).add(cloneBean2);
										value_keys.put(cloneBean2, bean);
									}
								}
						 }
						//移除表格中所选配件
						controller.removeSelectedParts();
						//移除所选配件对应的“出厂号”
						factoryNosIsAPPLY.removeAll(selects);
						
						Collections.sort(list_jl4);
						Collections.sort(list_jl3);
						model3.removeAllElements();
						model4.removeAllElements();
						int len = list_jl3.size();
						for(int i = 0;i<len;i++){
							model3.addElement(list_jl3.get(i));
						}
						int len1 = list_jl4.size();
						for(int i = 0;i<len1;i++){
							model4.addElement(list_jl4.get(i));
						}
						jl4.setModel(model4);
						jl3.setModel(model3);
					
				} catch (Exception e1) {
					// Errors here are only printed to the console; no message is shown.
					e1.printStackTrace();
				}
			}
		});
		//移除按钮监听
		this.removeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Walks the selection from the last index down, because the multi-entry branch
				// removes items from model3 directly, which shifts the later indices.
				int[] sels = jl3.getSelectedIndices();
				boolean flag = false;
				for(int i = sels.length-1;i>-1;i--){
						CodeBean cloneBean = model3.get(sels[i]);
						CodeBean bean = value_keys.get(cloneBean);
						ApplyCodeFactoryBean applyCodeBean = cloneBean.getApplyCodeBean();
						// The bound part goes back to factoryNosIsAPPLY; the table is refreshed
						// once after the loop if any part returned.
						if(applyCodeBean!=null){
							factoryNosIsAPPLY.add(applyCodeBean);
							flag = true;
						}
						// If this is the last entry of its plan, the whole group is dropped and
						// the original plan returns to the available list. Otherwise only this
						// entry leaves the group.
						if(map_Applicables.get(bean).size()==1){
							map_Applicables.remove(bean);
							value_keys.remove(cloneBean);
							list_jl3.remove(cloneBean);
							list_jl4.add(bean);
						}else if(map_Applicables.get(bean).size()>1){
							map_Applicables.get(bean).remove(cloneBean);
							value_keys.remove(cloneBean);
							model3.removeElement(cloneBean);
							list_jl3.remove(cloneBean);
						}
					}
				if(flag){
					controller.refreshTable(factoryNosIsAPPLY);
				}
				Collections.sort(list_jl4);
				Collections.sort(list_jl3);
				model3.removeAllElements();
				model4.removeAllElements();
				int len = list_jl3.size();
				for(int i = 0;i<len;i++){
					model3.addElement(list_jl3.get(i));
				}
				int len1 = list_jl4.size();
				for(int i = 0;i<len1;i++){
					model4.addElement(list_jl4.get(i));
				}
				jl4.setModel(model4);
				jl3.setModel(model3);
			}
		});
		//申请按钮监听
		this.applyBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The dialog stays disabled while the background thread runs. The finally block
				// re-enables it on every path, including the early return for an empty pending
				// list.
				ZYApplyCodeDialog.this.setEnabled(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						MyProgressBarCompent my = null;
						try {
							if(model3.getSize()==0){
								System.out.println("无可申请编码");
								return ;
							}
							KUtil.setByPass(true);
							my = new MyProgressBarCompent("方案生成", "方案生成中......");
							my.setVisible(true);
							List<TCComponentItemRevision> ccpIsUpdate = new ArrayList<>();
							// Iterates over a copy of the key set because each plan is removed
							// from map_Applicables inside the loop.
							for(CodeBean bean:new ArrayList<>(map_Applicables.keySet())){
								System.out.println("原生CodeBean:"+bean);
								List<CodeBean> lists = map_Applicables.get(bean);
								for(int i = 0;i<lists.size();i++){
									CodeBean cloneBean = lists.get(i);
									ApplyCodeFactoryBean applyCodeBean = cloneBean.getApplyCodeBean();
									
									if(applyCodeBean!=null){
										System.out.println("克隆Bean:"+cloneBean+"------>出厂编号:"+applyCodeBean.getFactoryID()+";产成品:"+applyCodeBean.getCcp()+";柜号:"+applyCodeBean.getZt2_Tanko());
									}else{
										System.out.println("克隆Bean:"+cloneBean);
									}
								}
								// ccpIsUpdate is shared across all applyPart calls. A plan's
								// entries move from pending to applied only after its applyPart
								// call returns.
								controller.applyPart(bean, ccpIsUpdate, lists);
								list_jl2.addAll(lists);
								list_jl3.removeAll(lists);
								value_keys.keySet().removeAll(lists);
								map_Applicables.remove(bean);
							}
							// All pending state is cleared only after every plan has been applied.
							// An exception leaves only the plans not yet applied pending, so the
							// pending list still shows what was not confirmed.
							map_Applicables.clear();
							value_keys.clear();
							list_jl3.clear();
							model3.removeAllElements();
							jl3.setModel(model3);
							model2.removeAllElements();
							Collections.sort(list_jl2);
							for(int i = 0;i<list_jl2.size();i++){
								model2.addElement(list_jl2.get(i));
							}
							jl2.setModel(model2);
							
							// The folder is sorted once, after all plans have been applied.
							ZYApplyCodeController.sortFolder(controller.folder);
							KUtil.setByPass(false);
							my.setVisible(false);
							MessageBox.post(controller.type+"方案编码申请结束", "",2);
						} catch (Exception e1) {
							// model3 and model2 are refilled from list_jl3 and list_jl2, so plans
							// applied before the failure show as applied and the rest stay
							// pending.
							KUtil.setByPass(false);
							my.setVisible(false);
							e1.printStackTrace();
							model3.removeAllElements();
							for(CodeBean b:list_jl3){ model3.addElement(b); }
							Collections.sort(list_jl2);
							model2.removeAllElements();
							for(CodeBean b:list_jl2){ model2.addElement(b); }
							MessageBox.post("方案生成异常:"+e1.getMessage(), "",2);
						} finally {
							ZYApplyCodeDialog.this.setEnabled(true);
						}
						
					}
				}).start();
			}
		});
		// Any click on an available plan clears the pending selection. A double-click adds the
		// clicked plan in the same way the add button adds a single available plan.
		jl4.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e){
				int index = jl4.getSelectedIndex();
				
				if(index!=-1){
					jl3.getSelectionModel().clearSelection();
					if(e.getClickCount()==2){//双击
						KUtil.stopTableEditing(t_part);
						//找到对应方案
						CodeBean bean = model4.get(index);
						try {
						List<ApplyCodeFactoryBean> selects = controller.getSelectedParts();
						if(selects.size()>0){
							for (int i = 0; i < selects.size(); i++) {
								ApplyCodeFactoryBean codeBean = selects.get(i);
								CodeBean cloneBean = bean.getClone();
								cloneBean.setApplyCodeBean(codeBean);
								list_jl3.add(cloneBean);
								if(map_Applicables.containsKey(bean)){//根据方案bean关联多个配件
									map_Applicables.get(bean).add(cloneBean);
								}else{
									List<CodeBean> list = new ArrayList<>();
									list.add(cloneBean);
									map_Applicables.put(bean, list);
								}
								value_keys.put(cloneBean, bean);
							}
						} else {
							list_jl3.add(bean);//方案及其对应的配件
							List<CodeBean> list = new ArrayList<>();
							list.add(bean);
							map_Applicables.put(bean, list);
							value_keys.put(bean, bean);
						}
						list_jl4.remove(bean);
						
						Collections.sort(list_jl4);
						Collections.sort(list_jl3);
						model3.removeAllElements();
						model4.removeAllElements();
						int len = list_jl3.size();
						for(int i = 0;i<len;i++){
							model3.addElement(list_jl3.get(i));
						}
						int len1 = list_jl4.size();
						for(int i = 0;i<len1;i++){
							model4.addElement(list_jl4.get(i));
						}
						jl4.setModel(model4);
						jl3.setModel(model3);
						// 移除表格中所选配件
						controller.removeSelectedParts();
						//移除所选配件对应的“出厂号”
						factoryNosIsAPPLY.removeAll(selects);
						
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		});
		// Any click on a pending entry clears the available selection. A double-click removes that
		// entry in the same way the remove button does, but refreshes the table at once when the
		// entry had a part.
		jl3.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e){
				int index = jl3.getSelectedIndex();
				
				if(index!=-1){
					jl4.getSelectionModel().clearSelection();
					if(e.getClickCount()==2){//双击
						CodeBean cloneBean = model3.get(index);
						ApplyCodeFactoryBean applyCodeBean = cloneBean.getApplyCodeBean();
						if(applyCodeBean!=null){
							factoryNosIsAPPLY.add(applyCodeBean);
							controller.refreshTable(factoryNosIsAPPLY);
						}
						CodeBean bean = value_keys.get(cloneBean);
						if(map_Applicables.get(bean).size()==1){
							map_Applicables.remove(bean);
							value_keys.remove(cloneBean);
							list_jl3.remove(cloneBean);
							list_jl4.add(bean);
						}else if(map_Applicables.get(bean).size()>1){
							map_Applicables.get(bean).remove(cloneBean);
							value_keys.remove(cloneBean);
							list_jl3.remove(cloneBean);
						}
						Collections.sort(list_jl4);
						Collections.sort(list_jl3);
						model3.removeAllElements();
						model4.removeAllElements();
						int len = list_jl3.size();
						for(int i = 0;i<len;i++){
							model3.addElement(list_jl3.get(i));
						}
						int len1 = list_jl4.size();
						for(int i = 0;i<len1;i++){
							model4.addElement(list_jl4.get(i));
						}
						jl4.setModel(model4);
						jl3.setModel(model3);
					}
				}
			}
		});
	}
	
	/**
	 * 初始化界面
	 */
	public void initUI(){
		this.setTitle("申请方案编码");
		this.setPreferredSize(new Dimension(1600, 800));
		this.setMinimumSize(new Dimension(1500, 700));
		// One row of three equal cells: the lists on the left, the table and buttons in the
		// center, the pending list on the right.
		this.setLayout(new GridLayout(1, 3));
		this.add(getLeftPanel());
		this.add(getCenterPanel());
		this.add(getRightPanel());
		// Listeners are attached last because they use the buttons and lists that the panel
		// builders create; attaching them earlier would hit null fields.
		addListeners();
	}
	/**
	 * 左侧面板 包括 可申请及已申请的 产品方案 编码
	 * @return
	 */
	private JPanel getLeftPanel(){
		// GridLayout ignores the North and Center strings used below and fills cells in the order
		// they are added: available codes on top, applied codes below.
		JPanel panel = new JPanel(new GridLayout(2, 1));
		panel.setPreferredSize(new Dimension(280, 0));
		
		JPanel panel1 = new JPanel(new BorderLayout());
		TitledBorder tb = BorderFactory.createTitledBorder("可申请方案编码");
		tb.setTitleJustification(TitledBorder.LEFT);
		panel1.setBorder(tb);

		System.out.println("siez:"+controller.h_Applys.size());
		model2 = new DefaultListModel<>();
		jl4 = new JList<>();
		jsp4 = new JScrollPane(jl4);
		model4 = new DefaultListModel<>();
		// list_jl4 and model4 both start as copies of apply_lists.
		list_jl4.addAll(apply_lists);
		for(int i = 0;i<apply_lists.size();i++){
			model4.addElement(apply_lists.get(i));
		}
		jl4.setModel(model4);
		panel1.add(jsp4);
		
		JPanel panel2 = new JPanel(new BorderLayout());
		TitledBorder tb2 = BorderFactory.createTitledBorder("已申请方案编码");
		tb2.setTitleJustification(TitledBorder.LEFT);
		panel2.setBorder(tb2);
		for(int i = 0;i<controller.h_Applys.size();i++){
			model2.addElement(controller.h_Applys.get(i));
		}
		// The applied list starts from controller.h_Applys.
		list_jl2.addAll(controller.h_Applys);
		jl2 = new JList<CodeBean>();
		jsp2 = new JScrollPane(jl2);
		jl2.setModel(model2);
		jsp2.setEnabled(false);
		panel2.add(jsp2);
		
		panel.add("North",panel1);
		panel.add("Center",panel2);
		
		return panel;
	}
	
	/**
	 * 中间面板 按钮 和 表格 面板
	 * @return
	 */
	private JPanel getCenterPanel(){
		JPanel panel = new JPanel(new BorderLayout());

		JPanel panel2 = new JPanel(new PropertyLayout(0, 50));
		this.addBtn = new JButton("添加");
		this.removeBtn = new JButton("移除");
		panel2.add("1.1.center.top",new JLabel(""));
		panel2.add("2.1.center.top",this.addBtn);
		panel2.add("3.1.center.top",this.removeBtn);
		
		panel.add("Center",getTablePanel());
		panel.add("East",panel2);
		return panel;
	}
	
	private JPanel getRightPanel(){
		JPanel panel = new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(280, 0));
		
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
		this.applyBtn = new JButton("申请");
		panel2.add(this.applyBtn);
		this.b_syn = new JButton("方案WBS同步");
		panel.add("North",panel2);
		
		TitledBorder tb = BorderFactory.createTitledBorder("待申请方案编码");
		tb.setTitleJustification(TitledBorder.LEFT);
		panel.setBorder(tb);
		jl3 = new JList<CodeBean>();
		jsp3 = new JScrollPane(jl3);
		model3 = new DefaultListModel<CodeBean>();
		jl3.setModel(model3);
		panel.add("Center", jsp3);
		
		return panel;
	}
	
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		
		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part) {
			private static final long serialVersionUID = 1L;
			@Override
			public boolean isCellEditable(int row, int column) {
				// Only the checkbox column and the cabinet-number column accept edits; the factory
				// number is read-only.
				if (column == 2 || column == 0)
					return true;
				return false;
			}

			@Override//复选框列
			public Class<?> getColumnClass(int column) {
				// Returning Boolean makes JTable render and edit column 0 as a checkbox.
				if (column == 0)
					return Boolean.class;
				return super.getColumnClass(column);
			}
		};
		
		// A null data vector with HEADER gives three columns and zero rows.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setShowGrid(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		// Caps the checkbox column at 50 pixels. The loop then sets preferred widths by reading
		// HEADERWIDTH by index, so its length must not exceed the column count.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}

		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center", scroll);
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		
		//设置复选框
		t_part.getTableHeader().setDefaultRenderer(tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_part,0,false));
		t_part.getTableHeader().setBackground(Color.blue); // 设置背景颜色
		return panel;
	}
}
