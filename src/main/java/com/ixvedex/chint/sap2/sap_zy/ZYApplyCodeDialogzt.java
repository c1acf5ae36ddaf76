/*
 * Builds and drives a non-modal dialog for applying scheme codes, with three lists: available
 * schemes (jl4), pending entries (jl3) and applied schemes (jl2), plus a factory-number table
 * between them. Each list has a DefaultListModel and a plain list mirror; handlers change the
 * mirror, sort it, then clear and refill the model from it. map_Applicables groups pending entries
 * under their source scheme and value_keys maps each entry back, so every move must update both.
 * The controller supplies schemes, folders and factory numbers and performs the application;
 * listeners exist only after run() passes its checks and calls initUI.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.ixvedex.chint.sap2.bean.ApplyCodeFactoryBean;
import com.ixvedex.chint.sap2.bean.ApplyMeBean;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * 类描述：方案编码申请界面
 */
public class ZYApplyCodeDialogzt extends AbstractAIFDialog{

	private static final long serialVersionUID = 1L;

	/**
	 * Created in the constructor with a reference back to this dialog; handlers read its folder,
	 * h_Applys, isAPPLYS, codeList and type fields directly.
	 */
	private ZYApplyCodeControllerzt controller;

	private JButton addBtn,removeBtn,applyBtn,yjAddBtn;//添加；移除；申请；一键添加
	protected JList<CodeBean> jl2;//已申请方案
	protected JList<CodeBean> jl3;//待申请方案
	/**
	 * Filled outside this file: the type listener clears it, calls controller.checkTargets, then
	 * copies whatever it holds, so entries present then were added during that call.
	 */
	protected List<CodeBean> apply_lists=new ArrayList<>();//可申请方案
	protected JScrollPane jsp4;
	protected JScrollPane jsp2;
	protected JScrollPane jsp3;
	private DefaultListModel<CodeBean> model2;
	private DefaultListModel<CodeBean> model3;
	/**
	 * list_jl2, list_jl3 and list_jl4 mirror model2, model3 and model4; every handler edits the
	 * mirror, sorts it, then rebuilds the model, so the two must stay in step.
	 */
	private List<CodeBean> list_jl2=new ArrayList<>();
	private List<CodeBean> list_jl3=new ArrayList<>(); 
	public List<CodeBean> list_jl4=new ArrayList<>(); 
	protected JList<CodeBean> jl4;//可申请列表
	private DefaultListModel<CodeBean> model4;
	protected TCComponentForm xmxxb;
	private JComboBox<String> jcm_types;//选择类型
	private JButton b_syn;//方案WBS同步
	protected DefaultTableModel tm_part;
	protected JTable t_part; //可选的出厂编号
	/**
	 * Column 0 holds the checkbox and column 2 the editable cabinet number; isCellEditable and
	 * getColumnClass in getTablePanel rely on these positions.
	 */
	public static final String[] HEADER={"","出厂编号","柜号"};
	/**
	 * Preferred widths by column index; getTablePanel walks this whole array to fetch columns, so
	 * it must not be longer than HEADER.
	 */
	public static final int[] HEADERWIDTH={50,120,200};
	/**
	 * Key is an available scheme, value its pending entries: clones each carrying one factory
	 * number, or, when no number was chosen, a one-element list holding the scheme itself. The
	 * apply handler calls the controller once per key with its list.
	 */
	protected Map<CodeBean,List<CodeBean>> map_Applicables=new HashMap<>();//申请与带申请映射关系
	private Map<String,String> codes;//方案编码
	private ApplyMeBean bean;
	/**
	 * Pending entry to its source scheme; an unsplit scheme maps to itself. Every remove path
	 * finds the source here, so each entry shown in jl3 must have a key here.
	 */
	protected Map<CodeBean,CodeBean> value_keys=new HashMap<>();//申请与带申请映射关系
	/**
	 * Factory numbers freed when a pending entry is removed, appended once per removal.
	 */
	protected List<ApplyCodeFactoryBean> factoryNosIsAPPLY=new ArrayList<>();//已释放的出厂编号
	private TCSession session;
	/**
	 * 类描述：方案编码申请界面
	 */
	public  ZYApplyCodeDialogzt(AbstractAIFApplication app,String actionInfo,ApplyMeBean bean) {
		// Non-modal, so the rest of the client stays usable while the dialog is open.
		super(false);//设为非模态
		// The bypass is switched on here and stays on while the dialog is open; run() switches it
		// off when the dialog is not shown, and dispose() when it closes.
		KUtil.setByPass(true);//临时关闭修改权限检查
		session=(TCSession)app.getSession();
		controller=new ZYApplyCodeControllerzt(this, app,actionInfo,bean.getFolders());//初始化控制器
		this.bean=bean;
		// Type name to code; its sorted keys fill the type combo and the chosen type's value is
		// passed to checkTargets.
		codes=bean.getCodes();
	}
	
	/**
	 * Each failed check posts a message, switches the bypass off and returns without showing the
	 * dialog. On success initUI builds the panels and wires the listeners, then checkFactoryNos
	 * runs before the dialog is shown.
	 */
	@Override
	public void run(){
		try {
			if(!controller.checkProject()){
				MessageBox.post(this,"请选择项目文件夹对象", "", MessageBox.INFORMATION);
				KUtil.setByPass(false);
				return;
			}
			
			if(!controller.checkConn()){
				MessageBox.post(this,"数据库连接失败，请检查配置", "", MessageBox.INFORMATION);
				KUtil.setByPass(false);
				return;
			}
			//界面初始化和加载
			initUI();
			controller.checkFactoryNos();
			//将界面size和位置显示
			showDialog();
		} catch (Exception e) {
			e.printStackTrace();
			KUtil.setByPass(false);
			MessageBox.post(this,"申请方案编码时发生错误："+e.getMessage(), "", MessageBox.ERROR);
		}		
	}
	
	/**
	 * Every close ends the bypass; the early returns in run() switch it off themselves because the
	 * dialog was never shown.
	 */
	@Override
	public void dispose(){
		KUtil.setByPass(false);
		super.dispose();
	}
	
	/**
	 * 
	 * 方法描述：事件监听
	 */
	private void addListeners() {
		//选择编码类型监听
		jcm_types.addItemListener(new ItemListener() {			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events are handled, so the DESELECTED event for the old item does
				// not trigger a second reload. A false checkFolder result stops with a message,
				// while an exception from it is only printed and the reload goes on. Choosing the
				// leading empty item still calls checkFolder but never reloads.
				if(e.getStateChange()==ItemEvent.SELECTED){
					String val=(String) jcm_types.getSelectedItem();
					try {
						if(!controller.checkFolder(val)){
							//检查原文件夹
							MessageBox.post("请检查是否存在对应的方案文件夹", "", MessageBox.INFORMATION);
							return;
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					//当类型不为空时
					if(!KUtil.isEmpty(val)){
						//清空所有的存储
						list_jl2.clear();
						list_jl4.clear();
						apply_lists.clear();
						model4.removeAllElements();
						
						String code=codes.get(val);
						try {
							//检查Project-WBS下目标文件夹
							controller.checkTargets(val, bean.getCodes().get(val),code);
							//填入可申请的方案编码
							System.out.println("apply_lists==>"+apply_lists.size());
							// apply_lists was cleared above, so what is copied here is what
							// checkTargets put into it.
							for(int i=0;i<apply_lists.size();i++){
								model4.addElement(apply_lists.get(i));
							}
							//填入已经申请编号
							model2.removeAllElements();
							System.out.println("h_Applys==>"+controller.h_Applys.size());
							for(int i=0;i<controller.h_Applys.size();i++){
								model2.addElement(controller.h_Applys.get(i));
							}
							// Mirrors are refilled too, so the next add or remove rebuild starts
							// from the new type's data.
							list_jl2.addAll(controller.h_Applys);
							list_jl4.addAll(apply_lists);
						} catch (Exception e1) {
							MessageBox.post("获取方案编码时发生异常:"+e1.getMessage(), "", MessageBox.INFORMATION);
							e1.printStackTrace();
						}
					}		
				}
			}
		});
		//同步按钮监听
		b_syn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// The bypass is on only around the sync call; the button is hidden after a
					// sync that does not throw, so it runs once per dialog.
					KUtil.setByPass(true);
					//方案WBS号同步
					controller.syn();
					b_syn.setVisible(false);
					KUtil.setByPass(false);
					//提示同步已经完成
					MessageBox.post("同步结束", "", MessageBox.ERROR);
				} catch (Exception e1) {
					KUtil.setByPass(false);
					MessageBox.post("同步方案WBS号时发生异常："+e1.getMessage(), "", MessageBox.ERROR);
				}
			}
		});
		//一键添加按钮监听
		yjAddBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Pairs available schemes with factory numbers in order: each scheme whose
				// material number contains a hyphen takes the next entry of getAllParts, others
				// stay available. Example: schemes A-1, B, C-2, D-3 with numbers F1, F2 give
				// pending A-1+F1 and C-2+F2; B stays for lack of a hyphen, and D-3 ends the loop
				// because facNum 2 is not below size 2.
				KUtil.stopTableEditing(t_part);
				try {
					List<ApplyCodeFactoryBean> selects=controller.getAllParts();
					int facNum=0;//默认第一个出厂编号
					// The loop reads model4, which is untouched until the rebuild below, so
					// removing from list_jl4 inside it does not shift indices.
					for(int j=0;j<jl4.getModel().getSize();j++){//获取每个可用方案
						CodeBean bean=model4.get(j);
						//文件夹
						String uid=session.componentToString(controller.folder);
						bean.folder=(TCComponentFolder) session.stringToComponent(uid);
						
						String materialNo=bean.getMaterialNo();//获取申请方案物料编码
						if(materialNo.contains("-")){
							if(selects.size()<=facNum){
								break;
							}
							ApplyCodeFactoryBean codeBean=selects.get(facNum);
							facNum++;
							
							CodeBean cloneBean=bean.getClone();//克隆方案
							cloneBean.setApplyCodeBean(codeBean);//分配出厂编号
						
							list_jl3.add(cloneBean);//加入新的一个带申请方案
							//map与bean
							if(map_Applicables.containsKey(bean)){
								// A fresh list replaces the stored one instead of changing it in
								// place.
								List<CodeBean> list=new ArrayList<>(map_Applicables.remove(bean));
								list.add(cloneBean);
								map_Applicables.put(bean, list);
							}else{
								List<CodeBean> list=new ArrayList<>();
								list.add(cloneBean);
								map_Applicables.put(bean, list);
							}
							
							value_keys.put(cloneBean, bean);
							list_jl4.remove(bean);	
						}
						
					}
					// Collections.sort needs CodeBean to be Comparable; both mirrors are sorted so
					// the lists keep one order after every change.
					Collections.sort(list_jl4);
					Collections.sort(list_jl3);
					//处理listModel
					//待申请
					model3.removeAllElements();
					//可申请
					model4.removeAllElements();
					//将待申请加入显示
					int len=list_jl3.size();
					for(int i=0;i<len;i++){
						//添加
						model3.addElement(list_jl3.get(i));
						// Every pending entry's material number is added again on each rebuild,
						// not only the new ones.
						controller.isAPPLYS.add(list_jl3.get(i).getMaterialNo());
					}
					//将可申请加入显示
					System.out.println("list_jl4"+list_jl4.size());
					int len1=list_jl4.size();
					for(int i=0;i<len1;i++){
						//添加
						model4.addElement(list_jl4.get(i));
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
			}
		});
		//添加按钮监听
		addBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Works from one list at a time: selected available schemes are moved to pending
				// and the handler returns; only with no available selection are selected pending
				// entries split further.
				KUtil.stopTableEditing(t_part);
				int[] sels1=jl4.getSelectedIndices();//获取可申请方案
				int[] sels2=jl3.getSelectedIndices();//获取带申请方案
				if(sels1.length==0&&sels2.length==0){
					//什么方案都不选
					return;
				}
				try {
					List<ApplyCodeFactoryBean> selects=controller.getSelectedParts();//获取对应的出厂编号--已选
					//在带申请下选择方案-------------带申请号分割
					if(sels2.length>1&&selects.size()>0){
						List<CodeBean> isOther=new ArrayList<>();
						for(int i=0;i<sels2.length;i++){
							CodeBean cloneBean=model3.get(sels2[i]);
							CodeBean bean=value_keys.get(cloneBean);
							if(!isOther.contains(bean)){
								if(isOther.size()>0){//超过一个类型
									MessageBox.post("请选择单个方案", "", MessageBox.INFORMATION);
									return;
								}
							}
							if(!isOther.contains(bean)){
								isOther.add(bean);
							}
						}
						sels2=new int[]{sels2[0]};
					}else if(sels1.length>1&&selects.size()>0){
						//在可申请下选择方案-------------设备申请号分割
						MessageBox.post("请选择单个方案", "", MessageBox.INFORMATION);
						return;
					}
					
					if(sels1.length>0){//从可申请列表
						for(int j=0;j<sels1.length;j++){
							CodeBean bean=model4.get(sels1[j]);//获取可申请方案
							//文件夹
							String uid=session.componentToString(controller.folder);
							bean.folder=(TCComponentFolder) session.stringToComponent(uid);
							// One clone per checked number, all grouped under this scheme.
							// Example: numbers F1, F2 on scheme A give pending A+F1 and A+F2, and
							// map_Applicables A -> [A+F1, A+F2].
							if(selects.size()>0){
								for (int i = 0; i < selects.size(); i++) {
									ApplyCodeFactoryBean codeBean=selects.get(i);
									CodeBean cloneBean=bean.getClone();//克隆方案
									cloneBean.setApplyCodeBean(codeBean);//分配出厂编号
									
									list_jl3.add(cloneBean);//加入新的一个带申请方案
									//map与bean
									if(map_Applicables.containsKey(bean)){
										map_Applicables.get(bean).add(cloneBean);
									}else{
										List<CodeBean> list=new ArrayList<>();
										list.add(cloneBean);
										map_Applicables.put(bean, list);
									}
									value_keys.put(cloneBean, bean);
								}
							}else{
								//不分割
								list_jl3.add(bean);//加入新的一个带申请方案
								//map与bean
								List<CodeBean> list=new ArrayList<>();
								list.add(bean);
								map_Applicables.put(bean, list);
								value_keys.put(bean, bean);
							}							
							//可申请移除
							list_jl4.remove(bean);
						}
						
						Collections.sort(list_jl4);
						Collections.sort(list_jl3);
						//处理listModel
						//待申请
						model3.removeAllElements();
						//可申请
						model4.removeAllElements();
						//将待申请加入显示
						int len=list_jl3.size();
						for(int i=0;i<len;i++){
							//添加
							model3.addElement(list_jl3.get(i));
							controller.isAPPLYS.add(list_jl3.get(i).getMaterialNo());
						}
						//将可申请加入显示
						System.out.println("list_jl4"+list_jl4.size());
						int len1=list_jl4.size();
						for(int i=0;i<len1;i++){
							//添加
							model4.addElement(list_jl4.get(i));
						}
						// Returning here means a pending selection made together with available
						// ones is ignored.
						return;
					}
					
					//待申请列表
					for(int j=0;j<sels2.length;j++){
						// Each selected pending entry is traced to its source, which gains one
						// clone per checked number. With no numbers checked nothing changes,
						// though the lists are still rebuilt.
						CodeBean cloneBean=model3.get(sels2[j]);
						CodeBean bean=value_keys.get(cloneBean);
						if(selects.size()>0){//存在分割
							for (int i = 0; i < selects.size(); i++) {
								ApplyCodeFactoryBean codeBean=selects.get(i);
								CodeBean cloneBean2=bean.getClone();//克隆方案
								cloneBean2.setApplyCodeBean(codeBean);//分配出厂编号
								
								list_jl3.add(cloneBean2);//加入新的一个带申请方案
								//map与bean
								map_Applicables.get(bean).add(cloneBean2);
								value_keys.put(cloneBean2, bean);
							}
						}
					}
				
						Collections.sort(list_jl4);
						Collections.sort(list_jl3);
						//处理listModel
						//待申请
						model3.removeAllElements();
						//可申请
						model4.removeAllElements();
						//将待申请加入显示
						int len=list_jl3.size();
						for(int i=0;i<len;i++){
							//添加
							model3.addElement(list_jl3.get(i));
							controller.isAPPLYS.add(list_jl3.get(i).getMaterialNo());
						}
						//将可申请加入显示
						int len1=list_jl4.size();
						for(int i=0;i<len1;i++){
							//添加
							model4.addElement(list_jl4.get(i));
						}
				} catch (Exception e1) {
					e1.printStackTrace();
				}	
			}
		});
		//移除按钮监听
		removeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				//待申请
				int[] sels=jl3.getSelectedIndices();
				// Walked from last to first because model3.removeElement shifts later rows; going
				// backwards keeps earlier indices pointing at the right entries.
				for(int i=sels.length-1;i>-1;i--){
					//取出待申请方案
					CodeBean cloneBean=model3.get(sels[i]);
					//获取申请方案bean			
					CodeBean bean=value_keys.get(cloneBean);
					//释放至已申请编号
					ApplyCodeFactoryBean applyCodeBean=cloneBean.getApplyCodeBean();
					if(applyCodeBean!=null){
						factoryNosIsAPPLY.add(applyCodeBean);
					}					
					//从map中移除待申请方案
					int size=map_Applicables.get(bean).size();
					System.out.println("remove map_Applicables=="+map_Applicables.get(bean));
					// When the source has several pending entries this one also leaves value_keys
					// and model3; a last remaining entry keeps its value_keys link.
					if(size>1){
						value_keys.remove(cloneBean);
						//从待申请model中移除待申请方案
						model3.removeElement(cloneBean);
					}
					map_Applicables.get(bean).remove(cloneBean);
					//从待申请list中移除带申请方案
					list_jl3.remove(cloneBean);
					//放入可申请list中
					if(!list_jl4.contains(bean)){
						// The source returns to the available list once any of its entries is
						// removed, even if others stay pending; the contains check keeps it from
						// appearing twice.
						list_jl4.add(bean);
					}
				}
				// After the loop controller.codeList is rebuilt from the factory number of each
				// entry still pending, so it matches jl3 after this handler.
				Collections.sort(list_jl4);
				Collections.sort(list_jl3);
				//清空待申请编号
				controller.codeList.clear();
				//处理listModel
				model3.removeAllElements();
				model4.removeAllElements();
					//将待申请加入显示
					int len=list_jl3.size();
					for(int i=0;i<len;i++){
						//添加
						CodeBean codeBean=list_jl3.get(i);
						model3.addElement(codeBean);
						if(codeBean.getApplyCodeBean()!=null){
							controller.codeList.add(codeBean.getApplyCodeBean());
						}
					}
					//将可申请加入显示
					System.out.println(list_jl4.size()+"list_jl4");
					int len1=list_jl4.size();
					for(int i=0;i<len1;i++){
						//添加
						model4.addElement(list_jl4.get(i));
					}
			}
		});
		//申请按钮监听
		applyBtn.addActionListener(new ActionListener() {
			// Runs on a new thread so the progress bar can show while the controller works. An
			// empty pending list returns before the bypass is switched on, so nothing needs
			// undoing.
			public void actionPerformed(ActionEvent e) {
				//方案生成的线程
				new Thread(new Runnable() {
					@Override
					public void run() {
						MyProgressBarCompent my=null;
						try {
							
							
							if(model3.getSize()==0){
								System.out.println("无可申请编码");
								return;
							}
							//开启修改权限关
							KUtil.setByPass(true);
							my=new MyProgressBarCompent("方案生成", "方案生成中......");
							my.setVisible(true);
							// One list shared by every applyPart call in this run.
							List<TCComponentItemRevision> ccpIsUpdate=new ArrayList<>();
							//实现方案申请，并实现关联关系
							for(CodeBean bean:map_Applicables.keySet()){
								System.out.println("原生CodeBean:"+bean);
								//申请后添加数据
								
								//输出本次申请方案
								List<CodeBean> lists=map_Applicables.get(bean);
								for(int i=0;i<lists.size();i++){
									CodeBean cloneBean=lists.get(i);
									//获取克隆的编码bean里面的出厂编号对象
									ApplyCodeFactoryBean applyCodeBean=cloneBean.getApplyCodeBean();
									if(applyCodeBean!=null){
										System.out.println("克隆Bean:"+cloneBean+"------>出厂编号:"+applyCodeBean.getFactoryID()
										+";产成品:"+applyCodeBean.getCcp()+";柜号:"+applyCodeBean.getZt2_Tanko());
									}else{
										System.out.println("克隆Bean:"+cloneBean);
									}
									// Entries join the applied list before applyPart is called, so
									// if it throws they remain in list_jl2 while map_Applicables
									// still holds them.
									list_jl2.add(cloneBean);//添加到已申请方案中
								}
								controller.applyPart(bean,ccpIsUpdate,lists);//申请
								
							}
							//处理listModel
							//清除全部的映射关系
							map_Applicables.clear();
							value_keys.clear();
							//清空待申请model
							list_jl3.clear();
							//待申请
							model3.removeAllElements();
							//已申请加入
							model2.removeAllElements();
							Collections.sort(list_jl2);
							for(int i=0;i<list_jl2.size();i++){
								//添加
								model2.addElement(list_jl2.get(i));
							}
							
							// sortFolder runs once after all applies, while the bypass is still
							// on.
							controller.sortFolder(controller.folder);
							//关闭修改权限检查
							KUtil.setByPass(false);
							my.setVisible(false);
							MessageBox.post(controller.type+"方案编码申请结束", "", MessageBox.INFORMATION);
							return;
						} catch (Exception e1) {
							// The failure path also ends the bypass and hides the progress bar
							// before reporting.
							KUtil.setByPass(false);
							my.setVisible(false);
							e1.printStackTrace();
							MessageBox.post("方案生成异常:"+e1.getMessage(), "", MessageBox.INFORMATION);
						}
						
					}
				}).start();
			}
		});
		//可申请列表鼠标监听
		jl4.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e){
				// A single click clears the jl3 selection so the add button sees a selection in
				// one list only. A double click moves this one scheme to pending, split by the
				// checked numbers as the add button does, but without the single-scheme check and
				// without updating controller.isAPPLYS.
				int index=jl4.getSelectedIndex();
				if(index!=-1){
					jl3.getSelectionModel().clearSelection();
					if(e.getClickCount()==2){//双击
						KUtil.stopTableEditing(t_part);
						CodeBean bean=model4.get(index);
						//通过出厂编号分割类型
						try {
							List<ApplyCodeFactoryBean> selects=controller.getSelectedParts();//获取对应的出厂编号--已选

							//文件夹
							String uid=session.componentToString(controller.folder);
							bean.folder=(TCComponentFolder) session.stringToComponent(uid);
							if(selects.size()>0){
								for (int i = 0; i < selects.size(); i++) {
									ApplyCodeFactoryBean codeBean=selects.get(i);
									CodeBean cloneBean=bean.getClone();//克隆方案
									cloneBean.setApplyCodeBean(codeBean);//分配出厂编号
									
									list_jl3.add(cloneBean);//加入新的一个带申请方案
									//map与bean
									if(map_Applicables.containsKey(bean)){
										map_Applicables.get(bean).add(cloneBean);
									}else{
										List<CodeBean> list=new ArrayList<>();
										list.add(cloneBean);
										map_Applicables.put(bean, list);
									}
									value_keys.put(cloneBean, bean);
								}
							}else{
								//不分割
								list_jl3.add(bean);//加入新的一个带申请方案
								//map与bean
								List<CodeBean> list=new ArrayList<>();
								list.add(bean);
								map_Applicables.put(bean, list);
								value_keys.put(bean, bean);
							}		
							//从可申请中删除
							list_jl4.remove(bean);
							
							Collections.sort(list_jl4);
							Collections.sort(list_jl3);
							//处理listModel
							//待申请
							model3.removeAllElements();
							//可申请
							model4.removeAllElements();
							//将待申请加入显示
							int len=list_jl3.size();
							for(int i=0;i<len;i++){
								//添加
								model3.addElement(list_jl3.get(i));
							}
							//将可申请加入显示
							int len1=list_jl4.size();
							for(int i=0;i<len1;i++){
								//添加
								model4.addElement(list_jl4.get(i));
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		});
		//待申请列表鼠标监听
		jl3.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e){
				// A single click clears the jl4 selection. A double click removes this one entry
				// as the remove button does, but the source is appended to the available list with
				// no contains check and controller.codeList is not rebuilt.
				int index=jl3.getSelectedIndex();
				if(index!=-1){
					jl4.getSelectionModel().clearSelection();
					if(e.getClickCount()==2){//双击
						//取出待申请方案
						CodeBean cloneBean=model3.get(index);
						
						ApplyCodeFactoryBean applyCodeBean=cloneBean.getApplyCodeBean();
						if(applyCodeBean!=null){
							factoryNosIsAPPLY.add(applyCodeBean);
						}
						
						//获取申请方案bean
						CodeBean bean=value_keys.get(cloneBean);
						
						//从map中移除待申请方案
						int size=map_Applicables.get(bean).size();
						System.out.println("remove map_Applicables=="+map_Applicables.get(bean));
						//如果是分割申请编号，回收至可申请编号列表
						if(size>1){
							value_keys.remove(cloneBean);
							//从待申请model中移除待申请方案
							model3.removeElement(cloneBean);
						}
						map_Applicables.get(bean).remove(cloneBean);
						//从待申请list中移除带申请方案
						list_jl3.remove(cloneBean);
						//放入可申请list中
						list_jl4.add(bean);
						
						Collections.sort(list_jl4);
						Collections.sort(list_jl3);
						//处理listModel
						//待申请
						model3.removeAllElements();
						//可申请
						model4.removeAllElements();
						//将待申请加入显示
						int len=list_jl3.size();
						for(int i=0;i<len;i++){
							//添加
							model3.addElement(list_jl3.get(i));
						}
						//将可申请加入显示
						int len1=list_jl4.size();
						for(int i=0;i<len1;i++){
							//添加
							model4.addElement(list_jl4.get(i));
						}
					}
				}
			}
		});
	}
	
	/**
	 * 
	 * 方法描述：UI初始化
	 */
	public void initUI() {
		// GridLayout(1,3) gives three equal columns, so preferred widths set by the panel builders
		// do not change the split. Listeners come last because they refer to the buttons, lists
		// and combo those builders create.
		setTitle("申请方案编码");
		//设置大小
		setPreferredSize(new Dimension(1600, 800));
		setMinimumSize(new Dimension(1500, 700));
		setLayout(new GridLayout(1,3));
		add(getLeftPanel());
		add(getCenterPanel());
		add(getRightPanel());
		addListeners();
	}
	
	/**
	 * 
	 * 方法描述：获取左侧Pan 可申请方案编码
	 */
	private  JPanel getLeftPanel() {
		// model2 is created here, before jl2 exists, and list_jl4 and model4 take apply_lists as
		// it stands at build time; later reloads come from the type listener.
		JPanel panel=new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(280, 0));
		
		JPanel panel1=new JPanel(new BorderLayout());
		TitledBorder tb=BorderFactory.createTitledBorder("可申请方案编码");
		tb.setTitleJustification(TitledBorder.LEFT);
		panel1.setBorder(tb);
		
		System.out.println("siez:"+controller.h_Applys.size());
		model2 = new DefaultListModel<>();
		jl4 = new JList<>();
		jsp4 = new JScrollPane(jl4);
		model4= new DefaultListModel<>();
		//填入可申请方案编码
		list_jl4.addAll(apply_lists);
		for(int i=0;i<apply_lists.size();i++){
			model4.addElement(apply_lists.get(i));
		}
		jl4.setModel(model4);
		panel1.add(jsp4);
		
		JPanel panel2=new JPanel(new BorderLayout());
		TitledBorder tb2=BorderFactory.createTitledBorder("已申请方案编码");
		tb2.setTitleJustification(TitledBorder.LEFT);
		panel2.setBorder(tb2);
		
		jl2 = new JList<>();
		jsp2 = new JScrollPane(jl2);
		jl2.setModel(model2);
		jsp2.setEnabled(false);
		panel2.add(jsp2);
		
		JPanel panel23=new JPanel(new FlowLayout(FlowLayout.LEFT));

		// Type names are sorted behind an empty first item, so no type is chosen at start and
		// picking any real type fires a SELECTED event.
		List<String> lists=new ArrayList<>(codes.keySet());
		Collections.sort(lists);
		jcm_types=new JComboBox<>();
		jcm_types.addItem("");
		//添加编码类型
		for(String type:lists){
			jcm_types.addItem(type);
		}
		panel23.add(new JLabel("请选择方案:"));
		panel23.add(jcm_types);
		panel.add("North",panel23);
		panel.add("Center",panel1);
		panel.add("South",panel2);
		return panel;
	}
	/**
	 * 
	 * 方法描述：获取居中Panel
	 */
	private  JPanel getCenterPanel() {
		JPanel panel=new JPanel(new BorderLayout());
		JPanel panel2=new JPanel(new PropertyLayout(0,50));
		addBtn=new JButton("添加");
		removeBtn=new JButton("移除");
		panel2.add("1.1.center.top",new JLabel(""));
		panel2.add("2.1.center.top",addBtn);
		panel2.add("3.1.center.top",removeBtn);
		panel.add("Center",getTablePanel());
		panel.add("East",panel2);
		return panel;
	}
	/**
	 * 
	 * 方法描述：获取最右侧Panel
	 */
	private  JPanel getRightPanel() {
		// Also creates b_syn so addListeners can attach to it, and the pending list jl3 with
		// model3.
		JPanel panel=new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(280, 0));
		JPanel panel2=new JPanel(new FlowLayout(FlowLayout.RIGHT,0,5));
		applyBtn=new JButton("申请");	
		yjAddBtn=new JButton("一键添加");
		panel2.add(yjAddBtn);
		panel2.add(applyBtn);
		
		b_syn=new JButton("方案WBS同步");
		panel.add("North",panel2);
		TitledBorder tb=BorderFactory.createTitledBorder("待申请方案编码");
		tb.setTitleJustification(TitledBorder.LEFT);
		panel.setBorder(tb);
		jl3 = new JList<>();
		jsp3 = new JScrollPane(jl3);
		
		model3= new DefaultListModel<>();
		jl3.setModel(model3);
		panel.add("Center",jsp3);
		return panel;
	}
	/**
	 * 
	 * 方法描述：获取中间tablePanel
	 */
	private  JPanel getTablePanel() {
		JPanel panel=new JPanel(new BorderLayout());

		tm_part=new DefaultTableModel();
		// Only the checkbox and cabinet-number columns accept edits; column 0 reports Boolean so
		// the default renderer and editor show a checkbox.
		t_part=new JTable(tm_part){
			private static final long serialVersionUID = 1L;
			public boolean isCellEditable(int row, int column) {
				if(column == 2||column==0){
					return true;
				}
				return false;
			}
			public Class<?> getColumnClass(int column) {
				if(column == 0){
					return Boolean.class;
				} else
					return super.getColumnClass(column);
			}
		};
		// A null data vector with HEADER gives an empty three-column table; rows are added outside
		// this method.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);	//不允许调整列顺序
		t_part.setShowGrid(false); //去掉表格网格线
		t_part.setRowHeight(23);

		TableColumnModel colModel=t_part.getColumnModel();
		int colCnt=HEADERWIDTH.length;		
		// Column 0 also gets a maximum width, so the checkbox column cannot grow past 50 while the
		// others can.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for(int i=0;i<colCnt;i++){
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}

		JScrollPane scroll=new JScrollPane(t_part);
		panel.add("Center",scroll);
		panel.setBorder(BorderFactory.createLoweredBevelBorder());

		// setDefaultRenderer applies this renderer to every header cell, with column index 0
		// passed to it.
		t_part.getTableHeader().setDefaultRenderer(new CheckBoxTableHeaderRenderer(t_part, 0,false));//表头处理器

		t_part.getTableHeader().setBackground(Color.blue);
		return panel;
	}
}
