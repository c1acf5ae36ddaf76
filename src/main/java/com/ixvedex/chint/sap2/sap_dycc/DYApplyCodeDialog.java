/*
 * Builds a Swing dialog for the Teamcenter rich client in which the user pairs scheme codes with
 * factory numbers and submits them. The constructor switches bypass on and creates the controller.
 * run then checks the project, connection and folder, loads codes, builds the UI, loads factory
 * numbers and shows the dialog. Codes move through three lists: available (jl4), pending (jl3) and
 * applied (jl2). Each list is backed by a list_jl* list that is sorted and copied into its model
 * after every change. Pending pairings are tracked both ways, in map_Applicables from each
 * original to its clones and in value_keys from each clone back to its original.
 */
package com.ixvedex.chint.sap2.sap_dycc;

import com.ixvedex.chint.sap2.bean.ApplyCodeFactoryBean;
import com.ixvedex.chint.sap2.sap_zy.CodeBean;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * 方案编码申请弹窗界面
 */
public class DYApplyCodeDialog extends AbstractAIFDialog {
	private static final long serialVersionUID = 1L;
	private AbstractAIFApplication app;
	/**
	 * Created in the constructor from this dialog, the application and the action text; every
	 * check, code load, apply, sync and table refresh goes through it.
	 */
	private DYApplyApplyCodeController controller;
	private CheckBoxTableHeaderRenderer tableHeaderRenderer;
	/** 按钮 */
	private JButton addBtn, removeBtn,applyBtn,btn_batchAdd;
	/**已申请方案编码列表*/
	protected JList<CodeBean> jl2;
	/**待申请方案编码列表*/
	protected JList<CodeBean> jl3;
	/**可申请方案编码*/
	protected List<CodeBean> apply_lists=new ArrayList<>();
	/**可申请方案编码滚动面板*/
	protected JScrollPane jsp4;
	/**
	 * Scroll pane of the applied list; getLeftPanel disables it.
	 */
	protected JScrollPane jsp2;
	/**待申请方案编码滚动面板*/
	protected JScrollPane jsp3;
	/**已申请方案编码*/
	private DefaultListModel<CodeBean> model2;
	/**待申请方案编码*/
	private DefaultListModel<CodeBean> model3;
	/**
	 * Backing list of the applied list; every model is cleared and refilled from its backing list
	 * after a sort, so model order always equals list order.
	 */
	private List<CodeBean> list_jl2=new ArrayList<>();
	/**
	 * Backing list of the pending list, holding clones linked to factory numbers, or an original
	 * standing for itself when no factory number was selected.
	 */
	private List<CodeBean> list_jl3=new ArrayList<>();
	/**
	 * Backing list of the available list; batch add relies on its order matching model4 index by
	 * index.
	 */
	private List<CodeBean> list_jl4=new ArrayList<>();
	/**
	 * List of scheme codes still available for pairing.
	 */
	protected JList<CodeBean> jl4;
	/**可申请方案编码*/
	private DefaultListModel<CodeBean> model4;
	/**项目信息*/
	protected TCComponentForm xmxxb;
	/**方案WBS同步按钮*/
	private JButton b_syn;
	/**
	 * Table model of the factory-number table: column 0 is a Boolean tick, column 1 holds
	 * ApplyCodeFactoryBean objects (cast back in the model listener) and column 2 holds the tank
	 * number.
	 */
	protected DefaultTableModel tm_part;
	/**出厂编号列表*/
	protected JTable t_part;
	/**
	 * Column 0 has an empty title because its header shows a checkbox renderer.
	 */
	public static final String[] HEADER= {"", "出厂编号", "柜号"};
	/**
	 * Preferred widths per column; column 0 is also capped at its 50-pixel width.
	 */
	public static final int[] HEADERWIDTH= {50, 200, 120};
	/**申请方案编码 Map*/
	protected Map<CodeBean,List<CodeBean>> map_Applicables=new HashMap<CodeBean, List<CodeBean>>();
	/**克隆方案编码到原方案编码的映射*/
	protected Map<CodeBean,CodeBean> value_keys=new HashMap<CodeBean, CodeBean>();
	/**抓取可申请的出厂编号*/
	protected List<ApplyCodeFactoryBean> factoryNosIsAPPLY=new ArrayList<ApplyCodeFactoryBean>();
	/**
	 * Startup progress dialog, closed in run's finally block.
	 */
	private ProgressBar pb_start;
	
	/**
	 * Bypass is switched on here and stays on until run has finished its checks and loading.
	 */
	public DYApplyCodeDialog(AbstractAIFApplication app,String actionInfo,ProgressBar pb_start) {
		super(false);
		KUtil.setByPass(true);
		this.app=app;
		controller=new DYApplyApplyCodeController(this,app,actionInfo);
		this.pb_start=pb_start;
	}

	/**
	 * The three checks each stop with a message before any UI exists; checkFactoryNos runs only
	 * after initUI has created t_part and tm_part.
	 */
	@Override
	public void run() {
		try {
			if(!controller.checkProject()) {
				MessageBox.post(this, "请选择项目文件夹对象", "", 2);
				return;
			}
			if(!controller.checkConn()) {
				MessageBox.post(this, "数据库连接失败，请检查配置", "", 2);
				return;
			}
			if(!controller.checkFolder()) {
				MessageBox.post(this, "请检查是否存在对应的方案文件夹", "", 2);
				return;
			}
			controller.checkTargets();
			controller.getApplyCode();
			initUI();
			controller.checkFactoryNos();
			showDialog();
		} catch (Exception e) {
			MessageBox.post(this,"申请方案编码时发生错误："+e.getMessage(),"",1);
			e.printStackTrace();
		}finally {
			// Runs on every path, including early returns and exceptions, so the startup progress
			// bar is always closed and bypass is switched off again.
			pb_start.disposeDialog();
			KUtil.setByPass(false);
		}
	}

	/**
	 * Registers every handler; initUI calls it after all three panels exist, because the handlers
	 * dereference the buttons, lists and table created there.
	 */
	private void addListeners() {
		// While Ctrl or Shift is held, each selected row gets its column-0 tick set; the toString
		// comparison leaves rows that already show true untouched.
		t_part.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(e.isControlDown()||e.isShiftDown()) {
					int[] rows=t_part.getSelectedRows();
					int len=rows.length;
					for(int i=0;i<len;i++) {
						if(!"true".equals(t_part.getValueAt(rows[i], 0).toString())) {
							t_part.setValueAt(true, rows[i], 0);
						}
					}
				}
			};
		});
		// An edit of the tank-number column is copied into the row's bean and, when the bean has a
		// revision, is also written to its zt2_TankNo property.
		tm_part.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				int row=e.getFirstRow();
				int col=e.getColumn();
				// The guard skips table-wide events: setDataVector reports column -1, and header
				// events report row -1.
				if(row>-1&&col==2) {
					String value=(String) t_part.getValueAt(row, col);
					ApplyCodeFactoryBean bean=(ApplyCodeFactoryBean) t_part.getValueAt(row, 1);
					bean.setZt2_Tanko(value);
					if(bean.getCcp()!=null) {
						TCComponentItemRevision rev=bean.getCcp();
						// Unlock in the catch block only when lock itself succeeded, so a failed
						// lock is not followed by an unlock call.
						boolean locked=false;
						try {
							KUtil.setByPass(true);
							rev.lock();
							locked=true;
							rev.setProperty("zt2_TankNo", value);
							rev.save();
							rev.unlock();
						} catch (TCException e1) {
							e1.printStackTrace();
							if(locked) {
								try {
									rev.unlock();
								} catch (TCException e2) {
									e2.printStackTrace();
								}
							}
						}finally {
							KUtil.setByPass(false);
						}
					}
				}
			}
		});
		// The sync button is hidden only after a successful sync; on failure it stays visible so
		// the sync can be retried.
		b_syn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					KUtil.setByPass(true);
					controller.syn();
					b_syn.setVisible(false);
					KUtil.setByPass(false);
					MessageBox.post("同步结束","",1);
				} catch (Exception e1) {
					KUtil.setByPass(false);
					MessageBox.post("同步方案WBS号时发生异常："+e1.getMessage(),"",1);
				}
			}
		});
		// Pairs selected factory numbers with a code taken from either the available list or the
		// pending list.
		addBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Commits any table edit in progress before the selected parts are read.
				KUtil.stopTableEditing(t_part);
				final int[] sels1 = jl4.getSelectedIndices();
				int[] sels2 = jl3.getSelectedIndices();
				if(sels1.length==0&&sels2.length==0)return;
				try {
					List<ApplyCodeFactoryBean>selects=controller.getSelectedParts();
					// Several pending entries may be selected only when all of them map to the
					// same original; otherwise a message is shown and nothing changes.
					if(sels2.length>1&&selects.size()>0){
						System.out.println("进入2");
						List<CodeBean>isOther=new ArrayList<>();
						for(int i=0;i<sels2.length;i++) {
							CodeBean cloneBean=model3.get(sels2[i]);
							CodeBean bean=value_keys.get(cloneBean);
							if(!isOther.contains(bean)&&isOther.size()>0){
								MessageBox.post("请选择单个方案","",2);
								return;
							}
							if(!isOther.contains(bean))isOther.add(bean);
						}
						// Only the first index is kept, since every selected entry shares one
						// original and processing each would add the same clones again.
						sels2=new int[] {sels2[0]};
					}else if(sels1.length>1&&selects.size()>1){
						System.out.println("进入");
						MessageBox.post("请选择单个方案","",2);
						return;
					}
					if(sels1.length>0) {
						for(int j=0;j<sels1.length;j++) {
							CodeBean bean=model4.get(sels1[j]);
							// One clone per selected part, e.g. original A with parts F1 and F2
							// gives A1(F1) and A2(F2), map A->[A1,A2] and value_keys A1->A, A2->A;
							// with no parts selected A itself becomes pending and maps to itself.
							if(selects.size()>0) {
								for(int i=0;i<selects.size();i++) {
									ApplyCodeFactoryBean codeBean=selects.get(i);
									CodeBean cloneBean=bean.getClone();
									cloneBean.setApplyCodeBean(codeBean);
									list_jl3.add(cloneBean);
									if(map_Applicables.containsKey(bean)) {
										map_Applicables.get(bean).add(cloneBean);
									}else {
										List<CodeBean>list=new ArrayList<>();
										list.add(cloneBean);
										map_Applicables.put(bean, list);
									}
									value_keys.put(cloneBean, bean);
								}
							}else {
								list_jl3.add(bean);
								List<CodeBean>list=new ArrayList<>();
								list.add(bean);
								map_Applicables.put(bean, list);
								value_keys.put(bean, bean);
							}
							// The original leaves the available list whether one or several clones
							// were made from it.
							list_jl4.remove(bean);
						}
						// Collections.sort needs CodeBean's natural ordering; both models are
						// rebuilt so the display follows the sorted backing lists.
						Collections.sort(list_jl4);
						Collections.sort(list_jl3);
						model3.removeAllElements();
						model4.removeAllElements();
						for(int i=0,len=list_jl3.size();i<len;i++) {
							model3.addElement(list_jl3.get(i));
						}
						for(int i=0,len=list_jl4.size();i<len;i++) {
							model4.addElement(list_jl4.get(i));
						}
						jl4.setModel(model4);
						jl3.setModel(model3);
					}else {
						// Adds further clones of an already pending original; when no parts are
						// selected this branch changes nothing.
						for(int j=0;j<sels2.length;j++) {
							CodeBean cloneBean=model3.get(sels2[j]);
							CodeBean bean=value_keys.get(cloneBean);
							if(selects.size()>0) {
								for(int i=0;i<selects.size();i++) {
									ApplyCodeFactoryBean codeBean=selects.get(i);
									CodeBean cloneBean2=bean.getClone();
									cloneBean2.setApplyCodeBean(codeBean);
									list_jl3.add(cloneBean2);
									map_Applicables.get(bean).add(cloneBean2);
									value_keys.put(cloneBean2, bean);
								}
							}
						}
						Collections.sort(list_jl4);
						Collections.sort(list_jl3);
						model3.removeAllElements();
						model4.removeAllElements();
						for(int i=0,len=list_jl3.size();i<len;i++) {
							model3.addElement(list_jl3.get(i));
						}
						for(int i=0,len=list_jl4.size();i<len;i++) {
							model4.addElement(list_jl4.get(i));
						}
						jl4.setModel(model4);
						jl3.setModel(model3);
					}
					// Reached only after the pairing is recorded; an exception earlier skips it
					// and is only printed.
					controller.removeSelectedParts();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		// Walks the selected pending entries from the last index to the first, looking up each
		// entry's original through value_keys.
		removeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				final int[] sels = jl3.getSelectedIndices();
				boolean flag=false;
				for(int i = sels.length - 1; i > -1; i--){
					CodeBean cloneBean =model3.get(sels[i]);
					CodeBean bean=value_keys.get(cloneBean);
					System.out.println("克隆:"+bean);
					ApplyCodeFactoryBean applyCodeBean =cloneBean.getApplyCodeBean();
					if(applyCodeBean !=null) {
						// Set when any removed entry carried a factory number, so the table is
						// refreshed once after the loop rather than per entry.
						flag=true;
					}
					bean.setApplyCodeBean(null);
					// With map A->[A1,A2], removing A2 leaves A->[A1]; removing A1 then drops A
					// from the map and returns A to the available list.
					if(map_Applicables.get(bean).size()==1){
						map_Applicables.remove(bean);
						list_jl3.remove(cloneBean);
						list_jl4.add(bean);
					}else if(map_Applicables.get(bean).size()>1){
						map_Applicables.get(bean).remove(cloneBean);
						value_keys.remove(cloneBean);
						model3.removeElement(cloneBean);
						list_jl3.remove(cloneBean);
					}
				}
				System.out.println("map_Applicables:"+map_Applicables);
				if(flag) {
					controller.refreshTable(factoryNosIsAPPLY);
				}
				Collections.sort(list_jl4);
				Collections.sort(list_jl3);
				model3.removeAllElements();
				model4.removeAllElements();
				for(int i=0,len=list_jl3.size();i<len;i++) {
					model3.addElement(list_jl3.get(i));
				}
				for(int i=0,len=list_jl4.size();i<len;i++) {
					model4.addElement(list_jl4.get(i));
				}
				jl4.setModel(model4);
				jl3.setModel(model3);
			}
		});
		// Applying runs on a new thread, so Swing models are touched only inside invokeLater
		// blocks.
		applyBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						//开启进度条
						MyProgressBarCompent my=null;
						try {
							// An empty pending list returns before bypass is switched on or the
							// progress dialog is created.
							if(model3.getSize()==0){
								System.out.println("无可申请编码");
								return;
							}
							KUtil.setByPass(true);
							KUtil.stopTableEditing(t_part);
							my=new MyProgressBarCompent("方案生成", "方案生成中......");
							my.setVisible(true);
							// One list is shared by every applyPart call in this run.
							List<TCComponentItemRevision>ccpIsUpdate=new ArrayList<>();
							// Iterates over a copy of the keys because the loop removes each key
							// from map_Applicables as it goes.
							for(CodeBean bean:new ArrayList<>(map_Applicables.keySet())){
								System.out.println("原生CodeBean:"+bean);
								List<CodeBean>lists=map_Applicables.get(bean);
								for(int i=0,len=lists.size();i<len;i++){
									CodeBean cloneBean=lists.get(i);
									ApplyCodeFactoryBean applyCodeBean=cloneBean.getApplyCodeBean();
									if(applyCodeBean!=null){
										System.out.println("克隆Bean:"+cloneBean+"------>出厂编号:"+applyCodeBean.getFactoryID()+";产成品:"+applyCodeBean.getCcp()+";柜号:"+applyCodeBean.getZt2_Tanko()+";");
									}else{
										System.out.println("克隆Bean:"+cloneBean);
									}
								}
								controller.applyPart(bean, ccpIsUpdate,lists);
								// Each original's clones move to the applied list right after its
								// own applyPart call, so on a later exception earlier ones already
								// count as applied.
								list_jl2.addAll(lists);
								map_Applicables.remove(bean);
								list_jl3.removeAll(lists);
								for(CodeBean cloneBean:lists)value_keys.remove(cloneBean);
							}
							// What remains of the pending state is cleared once every applyPart call
							// has returned. After an exception only the originals not yet applied
							// stay pending for a retry.
							map_Applicables.clear();
							value_keys.clear();
							list_jl3.clear();
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									model3.removeAllElements();
									jl3.setModel(model3);
									model2.removeAllElements();
									Collections.sort(list_jl2);
									for(int i=0;i<list_jl2.size();i++){
										model2.addElement(list_jl2.get(i));
									}
									jl2.setModel(model2);
								}
							});
							// The folder is sorted once, after every original has been applied.
							DYApplyApplyCodeController.sortFolder(controller.folder);
							KUtil.setByPass(false);
							my.setVisible(false);
							MessageBox.post(controller.type+"方案编码申请结束","",2);
						} catch (Exception e1) {
							KUtil.setByPass(false);
							if(my!=null) {
								my.setVisible(false);
							}
							// On failure the models are rebuilt from whatever the backing lists
							// hold at that point, showing the partial result.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									model3.removeAllElements();
									for(int i=0;i<list_jl3.size();i++){
										model3.addElement(list_jl3.get(i));
									}
									model2.removeAllElements();
									Collections.sort(list_jl2);
									for(int i=0;i<list_jl2.size();i++){
										model2.addElement(list_jl2.get(i));
									}
								}
							});
							e1.printStackTrace();
							MessageBox.post("方案生成异常:"+e1.getMessage(),"",2);
						}
					}
				}).start();
			}
		});
		// Batch add pairs available codes with factory numbers by position.
		this.btn_batchAdd.addActionListener(new ActionListener() {
			/** 按顺序把可申请方案编码与可申请出厂编号一一配对 */
			void count(final int factorySize,final int model_size){
				// Pairs min(factorySize, model_size) entries, e.g. 3 available codes and 5 factory
				// numbers give 3 clones, code i with factory number i; nothing happens if either
				// count is zero.
				int size=factorySize;
				if(size>0&&model_size>0){
					size=model_size>=size?size:model_size;
					KUtil.stopTableEditing(t_part);
					for(int i=0;i<size;i++){
						CodeBean bean=model4.get(i);
						CodeBean cloneBean=bean.getClone();
						ApplyCodeFactoryBean factoryBean=factoryNosIsAPPLY.get(i);
						cloneBean.setApplyCodeBean(factoryBean);
						list_jl3.add(cloneBean);
						if(map_Applicables.containsKey(bean)) {
							map_Applicables.get(bean).add(cloneBean);
						}else {
							List<CodeBean>list=new ArrayList<>();
							list.add(cloneBean);
							map_Applicables.put(bean, list);
						}
						value_keys.put(cloneBean, bean);
					}
					// Removes the paired leading entries from the back, so earlier indexes do not
					// shift while removing.
					for(int i=size-1;i>=0;i--){
						list_jl4.remove(i);
					}
					Collections.sort(list_jl4);
					Collections.sort(list_jl3);
					model3.removeAllElements();
					model4.removeAllElements();
					for(int i=0,len=list_jl3.size();i<len;i++) {
						model3.addElement(list_jl3.get(i));
					}
					for(int i=0,len=list_jl4.size();i<len;i++) {
						model4.addElement(list_jl4.get(i));
					}
					jl4.setModel(model4);
					jl3.setModel(model3);
				}
			}
			@Override
			public void actionPerformed(ActionEvent e) {
				// Defers counting to the event thread after pending events, reading both sizes
				// only when it runs.
				SwingUtilities.invokeLater(
						new Runnable() {
							public void run() {
								int size=factoryNosIsAPPLY.size();
								final int model_size=list_jl4.size();
								count(size, model_size);
							}
						});
			}
		});
		// A single click clears the pending selection so the add button sees only one source list;
		// a double click pairs the clicked code with the selected parts the same way the add
		// button does.
		jl4.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int index = jl4.getSelectedIndex();
				if(index==-1)return;
				jl3.getSelectionModel().clearSelection();
				KUtil.stopTableEditing(t_part);
				if (e.getClickCount() == 2) {
					CodeBean bean = model4.get(index);
					try {
						List<ApplyCodeFactoryBean>selects=controller.getSelectedParts();
						if(selects.size()>0) {
							for(int i=0;i<selects.size();i++) {
								ApplyCodeFactoryBean codeBean=selects.get(i);
								CodeBean cloneBean=bean.getClone();
								cloneBean.setApplyCodeBean(codeBean);
								list_jl3.add(cloneBean);
								if(map_Applicables.containsKey(bean)) {
									map_Applicables.get(bean).add(cloneBean);
								}else {
									List<CodeBean>list=new ArrayList<>();
									list.add(cloneBean);
									map_Applicables.put(bean, list);
								}
								value_keys.put(cloneBean, bean);
							}
						}else {
							list_jl3.add(bean);
							List<CodeBean>list=new ArrayList<>();
							list.add(bean);
							map_Applicables.put(bean, list);
							value_keys.put(bean, bean);
						}
						list_jl4.remove(bean);
						Collections.sort(list_jl4);
						Collections.sort(list_jl3);
						model3.removeAllElements();
						model4.removeAllElements();
						for(int i=0,len=list_jl3.size();i<len;i++) {
							model3.addElement(list_jl3.get(i));
						}
						for(int i=0,len=list_jl4.size();i<len;i++) {
							model4.addElement(list_jl4.get(i));
						}
						jl4.setModel(model4);
						jl3.setModel(model3);
						controller.removeSelectedParts();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		// A single click clears the available selection; a double click removes the clicked
		// pending entry with the same rules as the remove button.
		jl3.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int index = jl3.getSelectedIndex();
				if(index==-1)return;
				jl4.getSelectionModel().clearSelection();
				if (e.getClickCount() == 2) {
					CodeBean cloneBean = model3.get(index);
					ApplyCodeFactoryBean applyCodeBean=cloneBean.getApplyCodeBean();
					if(applyCodeBean!=null) {
						// The refresh here runs before the mapping is changed, unlike the remove
						// button, which refreshes after its loop.
						controller.refreshTable(factoryNosIsAPPLY);
					}
					CodeBean bean = value_keys.get(cloneBean);
					bean.setApplyCodeBean(null);
					if(map_Applicables.get(bean).size()==1) {
						list_jl3.remove(cloneBean);
						list_jl4.add(bean);
						map_Applicables.remove(bean);
					}else if(map_Applicables.get(bean).size()>1) {
						map_Applicables.get(bean).remove(cloneBean);
						value_keys.remove(cloneBean);
						list_jl3.remove(cloneBean);
					}
					Collections.sort(list_jl4);
					Collections.sort(list_jl3);
					model3.removeAllElements();
					model4.removeAllElements();
					for(int i=0,len=list_jl3.size();i<len;i++) {
						model3.addElement(list_jl3.get(i));
					}
					for(int i=0,len=list_jl4.size();i<len;i++) {
						model4.addElement(list_jl4.get(i));
					}
					jl4.setModel(model4);
					jl3.setModel(model3);
				}
			}
		});
		// Selecting more than one row ticks every selected row; a single-row selection leaves the
		// ticks as they are.
		t_part.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				int rows[]=t_part.getSelectedRows();
				if(rows==null||rows.length<=1){
					return;
				}
				int len=rows.length;
				for(int i=0;i<len;i++){
					t_part.setValueAt(true, rows[i], 0);
				}
			}
		});
	}
	/**
	 * UI布局
	 */
	public void initUI() {
		// Three equal columns: left holds the available and applied lists, center the factory
		// table with the add and remove buttons, right the pending list with the batch and apply
		// buttons.
		setTitle("申请方案编码");
		setPreferredSize(new Dimension(1200, 600));
		setMinimumSize(new Dimension(1100, 500));
		setLayout(new GridLayout(1, 3));
		add(getLeftPanel());
		add(getCenterPanel());
		add(getRightPanel());
		addListeners();
	}
	/**
	 * Creates model2 and both list models here; the available list is filled from apply_lists and
	 * the applied list from controller.h_Applys, each copied into its backing list too.
	 */
	private JPanel getLeftPanel() {
		JPanel panel=new JPanel(new GridLayout(2, 1));
		panel.setPreferredSize(new Dimension(280, 0));
		
		JPanel panel1=new JPanel(new BorderLayout());
		TitledBorder tb=BorderFactory.createTitledBorder("可申请方案编码");
		tb.setTitleJustification(TitledBorder.LEFT);
		panel1.setBorder(tb);
		System.out.println("siez:"+controller.h_Applys.size());
		model2=new DefaultListModel<CodeBean>();
		jl4 = new JList<CodeBean>();
		jsp4 = new JScrollPane(jl4);
		model4=new DefaultListModel<CodeBean>();
		list_jl4.addAll(apply_lists);
		for(int i=0;i<apply_lists.size();i++) {
			model4.addElement(apply_lists.get(i));
		}
		jl4.setModel(model4);
		panel1.add(jsp4);
		JPanel panel2=new JPanel(new BorderLayout());
		TitledBorder tb2=BorderFactory.createTitledBorder("已申请方案编码");
		tb2.setTitleJustification(TitledBorder.LEFT);
		panel2.setBorder(tb2);
		for (int i = 0; i < controller.h_Applys.size(); i++) {
			model2.addElement(controller.h_Applys.get(i));
		}
		list_jl2.addAll(controller.h_Applys);
		jl2 = new JList<CodeBean>();
		jsp2 = new JScrollPane(jl2);
		jl2.setModel(model2);
		jsp2.setEnabled(false);
		panel2.add(jsp2);
		panel.add(BorderLayout.NORTH,panel1);
		panel.add(BorderLayout.CENTER,panel2);
		return panel;
	}
	/**
	 * PropertyLayout places the empty label and the two buttons in rows 1 to 3 of column 1, so the
	 * label acts as a spacer above the buttons.
	 */
	private JPanel getCenterPanel() {
		JPanel panel=new JPanel(new BorderLayout());
		JPanel panel2 = new JPanel(new PropertyLayout(0, 50));
		addBtn = new JButton("添加");
		removeBtn = new JButton("移除");
		panel2.add("1.1.center.top", new JLabel(""));
		panel2.add("2.1.center.top", addBtn);
		panel2.add("3.1.center.top", removeBtn);
		panel.add(BorderLayout.CENTER,getTablePanel());
		panel.add(BorderLayout.EAST,panel2);
		return panel;
	}
	/**
	 * The sync button is created here, but this panel does not add it.
	 */
	private JPanel getRightPanel() {
		JPanel panel=new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(280, 0));
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,5));
		applyBtn = new JButton("申请");
		btn_batchAdd=new JButton("一键添加");
		panel2.add(btn_batchAdd);
		panel2.add(applyBtn);
		b_syn=new JButton("方案WBS同步");
		panel.add(BorderLayout.NORTH, panel2);
		TitledBorder tb=BorderFactory.createTitledBorder("待申请方案编码");
		tb.setTitleJustification(TitledBorder.LEFT);
		panel.setBorder(tb);
		jl3 = new JList<CodeBean>();
		jsp3 = new JScrollPane(jl3);
		model3=new DefaultListModel<CodeBean>();
		jl3.setModel(model3);
		panel.add(BorderLayout.CENTER,jsp3);
		return panel;
	}
	
	
	/**
	 * Builds the factory table with zero rows; column 0 reports Boolean so it renders as a
	 * checkbox, and only columns 0 and 2 are editable.
	 */
	private JPanel getTablePanel() {
    	JPanel panel = new JPanel(new BorderLayout());
	    tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part){
			private static final long serialVersionUID = 1L;
			@Override
			public boolean isCellEditable(int row, int column) {
				if(column==2||column==0)return true;
				return false;
			}
			@Override
			public Class<?> getColumnClass(int column) {
				if(column==0)return Boolean.class;
				return super.getColumnClass(column);
			}
		};
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setShowGrid(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		final int colCnt = HEADERWIDTH.length;
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add(BorderLayout.CENTER, scroll);
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		// The header renderer draws a checkbox over column 0 of t_part.
		t_part.getTableHeader().setDefaultRenderer(tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_part, 0, false));
		
		t_part.getTableHeader().setBackground(Color.blue);
		return panel;
	}
}
