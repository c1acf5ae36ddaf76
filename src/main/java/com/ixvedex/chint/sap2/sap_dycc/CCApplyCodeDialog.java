/*
 * A Teamcenter dialog for picking scheme codes to apply for. Each code can be paired with factory
 * numbers taken from a checkbox table. run first checks the project, the database connection and
 * the folder through the controller, then builds the UI, asks the controller to check factory
 * numbers, and shows the dialog. Choosing a type in the combo box loads that type's applicable
 * codes into list_jl1, asking the controller only the first time a type is chosen. The add button
 * and a double-click move codes, or one clone per chosen factory number, into the pending list
 * list_jl3. map_Applicables and value_keys record which source code each pending entry came from.
 */
package com.ixvedex.chint.sap2.sap_dycc;

import com.ixvedex.chint.sap2.bean.ApplyCodeFactoryBean;
import com.ixvedex.chint.sap2.sap_zy.CodeBean;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentForm;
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
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * 申请方案编码对话框
 *
 */

@SuppressWarnings("deprecation")
public class CCApplyCodeDialog extends AbstractAIFDialog {

	private static final long serialVersionUID = 1L;
	private AbstractAIFApplication app;
	private CCApplyCodeController controller;
	private JButton addBtn;
	private JButton removeBtn;
	private JButton applyBtn;
	private JButton btn_batchAdd;

	/**
	 * jl1 shows list_jl1 through model1, jl3 shows list_jl3 through model3, and jl2 uses model2.
	 */
	protected JList<CodeBean> jl1;
	protected JList<CodeBean> jl2;
	protected JList<CodeBean> jl3;
	
	
	//可申请
	private List<CodeBean> list_jl1 = new ArrayList<CodeBean>();
	//待申请
	private List<CodeBean> list_jl3 = new ArrayList<CodeBean>();
	//申请列表
	protected List<CodeBean> apply_lists = new ArrayList<CodeBean>();
	
	protected JScrollPane jsp1;
	protected JScrollPane jsp2;
	protected JScrollPane jsp3;
	
	/**
	 * After every change the models are emptied and refilled in full from the backing lists, so a
	 * row index in jl1 always equals the index of the same bean in list_jl1.
	 */
	private DefaultListModel<CodeBean> model1;
	private DefaultListModel<CodeBean> model2;
	private DefaultListModel<CodeBean> model3;
	
	
	protected TCComponentForm xmxxb;
	private JComboBox<String> jcm_types;
	
	/**
	 * Maps each type label to its code and is filled in the constructor; its keys become the combo
	 * box items. Several labels can share one code, for example both unit types under "001".
	 */
	private Map<String,String> codes = new HashMap<String, String>();
	
	private CheckBoxTableHeaderRenderer tableHeaderRenderer;
	
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	
	/**
	 * Column 0 holds the row checkbox (see getColumnClass), column 1 the factory number and column
	 * 2 the cabinet number.
	 */
	public static final String[] HEADER = new String[]{"","出厂编号","柜号"};
	/**
	 * The width loop in getTablePanel indexes columns by this array's length, so it must have
	 * exactly as many entries as HEADER.
	 */
	public static final int[] HEADERWIDTH = new int[] { 50,120,200};
	
	//已申请的出厂编码
	protected List<ApplyCodeFactoryBean> factoryNosIsAPPLY = new ArrayList<ApplyCodeFactoryBean>();
	
	//快速定位所属
	protected Map<CodeBean, List<CodeBean>> map_Applicables = new HashMap<CodeBean, List<CodeBean>>();
	/**
	 * Maps each pending entry back to its source bean in list_jl1; when no factory number is
	 * chosen the bean maps to itself.
	 */
	protected Map<CodeBean, CodeBean> value_keys = new HashMap<CodeBean, CodeBean>();
	
	//判断mbom表格当前加入的条件
	private List<String> isAdd = new ArrayList<String>(64);
	//存储已加入
	private Map<String, List<CodeBean>> type_list = new HashMap<String, List<CodeBean>>(8);
	
	public CCApplyCodeDialog(AbstractAIFApplication app,String actionInfo){
		super(false);
		
		KUtil.setByPass(true);
		
		this.app = app;
		// The controller receives this dialog and actionInfo, and run relies on it for every check
		// before any UI exists.
		controller = new CCApplyCodeController(this,app,actionInfo);

		codes.clear();
		// "001" yields three types and any other value yields two; a null actionInfo would throw
		// here before codes is filled.
		if (actionInfo.equals("001")){
			codes.put("固定单元", "990101002");
			codes.put("抽屉单元", "990101002");
			codes.put("低压柜壳体", "200101002");
		}else {
			codes.put("电气固定单元", "990101002");
			codes.put("终端柜壳体", "200101002");
		}
	}
	@Override
	public void run(){
		try{
			// The checks run in order, and the first failure posts a warning and returns without
			// building or showing the dialog.
			if (!controller.checkProject()){
				MessageBox.post(this, "请选择项目文件夹对象", "", 2);
				return;
			}
			
			if (!controller.checkConn()){
				MessageBox.post(this, "数据库连接失败，请检查配置", "", 2);
				return;
			}
			
			if (!controller.checkFolder()){
				MessageBox.post(this, "请检查是否存在对应的方案文件夹", "", 2);
				return;
			}
			

			//初始化UI
			initUI();
			//检查可以申请出厂编号
			controller.checkFactoryNos();
			
			showDialog();
		}catch(Exception e){
			// Any exception during the checks, UI building or factory-number check ends up here
			// and is reported with its message.
			MessageBox.post(this, "申请方案编码时发生错误：" + e.getMessage(), "", 1);
			e.printStackTrace();
		}
	}
	
	private void addListeners(){
		addBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						try{
							
							// These indices can be used directly on list_jl1 because model1 is
							// always refilled from list_jl1 in the same order.
							int[] selectNos = jl1.getSelectedIndices();
							System.out.println("方案个数:" +selectNos.length );
							if (selectNos.length == 0){
								return;
							}
							
							List<ApplyCodeFactoryBean> selectFactorys = controller.getSelectedParts();
							System.out.println("出厂编号个数:" + selectFactorys.size() );
							
							/**
							 * 只允许其中一个方案多选添加出厂编号
							 * 
							 */
							if (selectFactorys.size() > 1 && selectNos.length > 1){
								MessageBox.post("请选择单个方案","",2);
								return;
							}
							
							CodeBean cloneBean = null;
							CodeBean bean = null;
							
							//无出厂编号
							if (selectFactorys.size() == 0){
								// Walks the selection from the highest index down, so removing a
								// bean never shifts a lower index that is still to be read. With
								// selection [1,3], index 3 goes first and index 1 still names the
								// same bean.
								for (int i=selectNos.length;i-- >0;){
									bean = list_jl1.get(selectNos[i]);
									//剩余
									list_jl1.remove(bean);
									
									list_jl3.add(bean);
									
									List<CodeBean> list = new ArrayList<CodeBean>();
									list.add(bean);
									// put replaces any earlier entry list for this bean with a
									// list holding only the bean itself.
									map_Applicables.put(bean, list);
									value_keys.put(bean, bean);
								}
								
							}else{
								ApplyCodeFactoryBean codeBean = null;
								
								// In this branch the source bean stays in list_jl1, so it can be
								// added again with other factory numbers and its clones keep
								// piling up in the same map list.
								for (int i=selectNos.length;i-- >0;){
									bean = list_jl1.get(selectNos[i]);
									
									for (int j=0,len=selectFactorys.size();j<len;j++){
										codeBean = selectFactorys.get(j);
										// Each clone carries exactly one factory-number bean, so N
										// chosen numbers produce N pending entries for one scheme.
										cloneBean = bean.getClone();
										cloneBean.setApplyCodeBean(codeBean);
										list_jl3.add(cloneBean);
										if (map_Applicables.containsKey(bean)){								
											map_Applicables.get(bean).add(cloneBean);
										}else{
											List<CodeBean> list = new ArrayList<CodeBean>();
											list.add(cloneBean);
											map_Applicables.put(bean, list);
										}
										
										value_keys.put(cloneBean, bean);
									}
								}
							
							}
							
							// Both lists are re-sorted by CodeBean's natural order before the
							// models are rebuilt, which keeps the index rule on jl1 valid.
							Collections.sort(list_jl1);
							Collections.sort(list_jl3);
							
							//更新数据
							model1.removeAllElements();
							model3.removeAllElements();
							for (int i=0,len=list_jl3.size();i<len;i++){
								model3.addElement(list_jl3.get(i));
							}
							for (int i=0,len=list_jl1.size();i<len;i++){
								model1.addElement(list_jl1.get(i));
							}
							
							jl1.setModel(model1);
							jl3.setModel(model3);
							
							
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					
				});

			}
		});
		
		jl1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
					
				// The single-click selection index gives the bean; only a double-click on a
				// selected row does anything.
				int index = jl1.getSelectedIndex();
				if (e.getClickCount() == 2 && index != -1){
					KUtil.stopTableEditing(t_part);					
					CodeBean bean = list_jl1.get(index);
										
					try{
						
						
						// Unlike the add button, a double-click handles exactly one scheme, so any
						// number of chosen factory numbers is allowed.
						List<ApplyCodeFactoryBean> selects = controller.getSelectedParts();
						if (selects.size() > 0){
							for (int i=0;i<selects.size();i++){
								ApplyCodeFactoryBean codeBean = selects.get(i);
								CodeBean cloneBean = bean.getClone();
								cloneBean.setApplyCodeBean(codeBean);
								list_jl3.add(cloneBean);
								
								if (map_Applicables.containsKey(bean)){								
									map_Applicables.get(bean).add(cloneBean);
								}else{
									List<CodeBean> list = new ArrayList<CodeBean>();
									list.add(cloneBean);
									map_Applicables.put(bean, list);
								}
								
								value_keys.put(cloneBean, bean);
							}
						
						}else{
							list_jl3.add(bean);
							List<CodeBean> list = new ArrayList<CodeBean>();
							list.add(bean);
							map_Applicables.put(bean, list);
							value_keys.put(bean, bean);
						}
						
						// The source bean leaves list_jl1 in both branches here, while the add
						// button keeps it when factory numbers are chosen.
						list_jl1.remove(bean);
			
						Collections.sort(list_jl1);
						Collections.sort(list_jl3);
						
						//更新数据
						model3.removeAllElements();
						model1.removeAllElements();
						for (int i=0,len=list_jl3.size();i<len;i++){
							model3.addElement(list_jl3.get(i));
						}
						for (int i=0,len=list_jl1.size();i<len;i++){
							model1.addElement(list_jl1.get(i));
						}
						
						jl1.setModel(model1);
						jl3.setModel(model3);
						

					}catch(Exception e1){
						e1.printStackTrace();
					}					
				}
			}
		});
		
		jcm_types.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A combo change also fires a DESELECTED event for the old item, and only the
				// SELECTED one is handled.
				if (e.getStateChange() != ItemEvent.SELECTED) return ;
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						try{
							String val = (String) jcm_types.getSelectedItem();
							System.out.println("val:" + val);
							// The blank first item leaves list_jl1 and jl1 as they were.
							if (KUtil.isEmpty(val)){
								return ;
							}else{
								
								// A type loaded before is served from type_list without a new
								// query. Its cached list becomes list_jl1 itself, so moves made
								// while that type was shown are kept.
								if (type_list.containsKey(val)){
									list_jl1 = type_list.get(val);
									System.out.println("包含");
								}else{
									System.out.println("不包含");
									//reset
									list_jl1 = new ArrayList<CodeBean>();
									
									// A type not loaded yet starts a new list and queries the
									// controller, using the code for the type from the codes map.
									// The result is cached per type.
									String code = codes.get(val);
									controller.checkTargets(val,code);
									
									// Codes come back for the chosen label and its code from the
									// codes map; an empty list simply leaves jl1 empty for that
									// type.
									List<CodeBean> list = controller.getApplyCode(val, code);
									
									System.out.println("lise size:" + list.size());
									
									list_jl1.addAll(list);
									
									type_list.put(val,list_jl1);
									
									
									
								}
							
								System.out.println("可申请个数:" + list_jl1.size());
								
								
								// Runs for both cached and newly loaded types, so jl1 always shows
								// the list of the type now selected.
								model1.removeAllElements();
								for (int i=0;i<list_jl1.size();i++){
									model1.addElement(list_jl1.get(i));
								}
								jl1.setModel(model1);
								
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
			}
		});
	}
	
	/**
	 * Builds the panels, which create the lists, buttons and table, then the combo box, and only
	 * then calls addListeners, which needs all of those components.
	 */
	public void initUI(){
		this.setTitle("申请方案编码");
		setPreferredSize(new Dimension(700,600));
		setMinimumSize(new Dimension(600,500));
		setLayout(new BorderLayout());
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add("West", getLeftPanel());
		panel.add("Center",getCenterPanel());
		panel.add("East",getRightPanel());
		
		add("Center",panel);
		
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		List<String> lists = new ArrayList<String>(codes.keySet());
		
		// Type labels are sorted so the combo order does not depend on HashMap iteration order.
		Collections.sort(lists);
		
		jcm_types = new JComboBox<String>();
		
		// The blank item is added first and becomes the initial selection; because the listener is
		// attached later, no type loads until the user chooses one.
		jcm_types.addItem("");
		for (String type : lists) {
			jcm_types.addItem(type);
		}

		panel2.add(new JLabel("请选择方案:"));
		panel2.add(jcm_types);

		add("North", panel2);
		addListeners();
	}
	
	//左侧面板
	private JPanel getLeftPanel(){
		// GridLayout ignores the "North"/"Center" names, so the two titled panels are stacked in
		// the order they are added.
		JPanel panel = new JPanel(new GridLayout(2,1));
		panel.setPreferredSize(new Dimension(280,0));
		
		JPanel panel1 = new JPanel(new BorderLayout());
		TitledBorder tb = BorderFactory.createTitledBorder("可申请方案编码");
		tb.setTitleJustification(TitledBorder.LEFT);
		panel1.setBorder(tb);
		
		System.out.println("siez:" + controller.h_Applys.size());
	
		
		model1 = new DefaultListModel<CodeBean>();
		model2 = new DefaultListModel<CodeBean>();
		
		jl1 = new JList<CodeBean>();
		jsp1 = new JScrollPane(jl1);
		jl1.setModel(model1);
		panel1.add(jsp1);
		
		
		JPanel panel2 = new JPanel(new BorderLayout());
		TitledBorder tb2 = BorderFactory.createTitledBorder("已申请方案编码");
		tb2.setTitleJustification(TitledBorder.LEFT);
		panel2.setBorder(tb2);
		
		jl2 = new JList<CodeBean>();
		jsp2 = new JScrollPane(jl2);
		jl2.setModel(model2);
		jsp2.setEnabled(false);
		panel2.add(jsp2);
		
		
		panel.add("North",panel1);
		panel.add("Center",panel2);
		
		return panel;
	}
	
	//中间面板
	private JPanel getCenterPanel(){
		JPanel panel = new JPanel(new BorderLayout());
		
		// An empty label takes the first slot so that the add and remove buttons sit below it.
		JPanel panel2 = new JPanel(new PropertyLayout(0,50));
		
		addBtn = new JButton("添加");
		removeBtn = new JButton("移除");
				
		panel2.add("1.1.center.top",new JLabel(""));
		panel2.add("2.1.center.top",addBtn);
		panel2.add("3.1.center.top",removeBtn);

	
		panel.add("Center",getTablePanel());
		panel.add("East",panel2);
		
		return panel;
	}
	
	//右侧面板
	private JPanel getRightPanel(){
		JPanel panel = new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(280,0));
		
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,5));
		applyBtn = new JButton("申请");	
		btn_batchAdd = new JButton("一键添加");	
		
		panel2.add(btn_batchAdd);
		panel2.add(applyBtn);
		
		panel.add("North",panel2);
		
		TitledBorder tb = BorderFactory.createTitledBorder("待申请方案编码");
		tb.setTitleJustification(TitledBorder.LEFT);
		panel.setBorder(tb);
		
		jl3 = new JList<CodeBean>();
		jsp3 = new JScrollPane(jl3);
		model3 = new DefaultListModel<CodeBean>();
		jl3.setModel(model3);
		panel.add("Center",jsp3);
		
		return panel;
	}
	
	
	private JPanel getTablePanel(){
		JPanel panel = new JPanel(new BorderLayout());

		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part) {

			private static final long serialVersionUID = 1L;

			
			@Override
			public boolean isCellEditable(int row, int column) {
				// Only the checkbox column and the cabinet-number column can be edited; the
				// factory number is read-only.
				if (column != 2 && column !=0){
					return false;
				}
					
				return true;
			}
			
			@Override
			public Class<?> getColumnClass(int column) {
				// Reporting Boolean for column 0 makes JTable draw and edit that column as
				// checkboxes.
				if (column == 0) {
					return Boolean.class;
				}

				return super.getColumnClass(column);
			}
			
		};
		
		// A null data array gives a table with the three header columns and no rows.
		tm_part.setDataVector(null, HEADER);

		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setShowGrid(false);
		t_part.setRowHeight(23);

		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		// Caps the checkbox column at its preferred width of 50 so it cannot widen when the table
		// is resized.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}

		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center", scroll);
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		
		// The header renderer puts a checkbox on column 0, starting unchecked.
		t_part.getTableHeader().setDefaultRenderer(
				tableHeaderRenderer = new CheckBoxTableHeaderRenderer(
						t_part, 0, false));
		t_part.getTableHeader().setBackground(Color.blue);
	
		return panel;
	}

}
