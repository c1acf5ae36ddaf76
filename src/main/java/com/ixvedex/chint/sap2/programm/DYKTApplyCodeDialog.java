/*
 * Builds a three-column Swing dialog for requesting housing material codes for a project: the
 * target component's WBS number, SAP state, group ID and structure-design folder are read first,
 * then the controller fills the scheme combo box and the product and factory-number lists on a
 * background thread. The user picks a scheme, ticks factory numbers and adds pending housing
 * entries, each with a material number made from the scheme's goods code and a per-scheme sequence
 * number. Sequence numbers freed by removals are kept per scheme in ascending order and reused
 * before the counter advances. Pressing apply hands the pending list to the controller and moves
 * it into the applied list.
 */
package com.ixvedex.chint.sap2.programm;

import com.ixvedex.chint.sap2.bean.ApplyCodeFactoryBean;
import com.ixvedex.chint.sap2.bean.CHINT_SCHEME;
import com.ixvedex.chint.sap2.projcreate_formal.ConfirmDialog;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.JDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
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
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
 * 成品壳体编码申请
 */
public class DYKTApplyCodeDialog extends AbstractAIFDialog {
	/**
	 * Built with a reference to this dialog, so it can read and fill the protected lists, maps and
	 * table declared here.
	 */
	private DYKTApplyCodeController controller;
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * 用户所选择的编码类别
	 */
	protected JComboBox<CHINT_SCHEME> jcom_code_types;
	private JLabel code_label;
	/**
	 * 产成品列表
	 */
	protected JList<CCPBean> jl_ccps;
	/**
	 * 待申请的壳体编码列表
	 */
	protected JList<KTBean> jl_kt_applys;
	/**
	 * Housing entries already sent by the apply button; filled by moving every pending entry
	 * across after a successful apply.
	 */
	protected JList<KTBean> jl_kt_applieds;
	/**
	 * 申请壳体编码按钮
	 */
	private JButton btn_apply;
	protected JButton btn_batch_adds;
	private JButton btn_add;
	private JButton btn_remove;
	/**
	 * 产成品数据模型
	 */
	protected DefaultListModel<CCPBean> model_ccps;
	/**
	 * Pending entries shown on the right; kept in step with map_scheme_applys by the add, remove
	 * and batch-add handlers.
	 */
	protected DefaultListModel<KTBean> model_kt_applys;
	protected DefaultListModel<KTBean> model_kt_applieds;
	protected TCComponent project;
	protected String zt2_WBSNo;
	/**
	 * Next sequence number to hand out per scheme; the add handlers read it with intValue, so
	 * current_scheme must already have an entry here.
	 */
	protected Map<CHINT_SCHEME,Integer>	map_type_numMap;
	/**
	 * Selects the four columns that match the CHINT_SCHEME getters used to build material numbers,
	 * filtered by company code and ordered by goods name.
	 */
	private static final String SQL_QUERY= 
		   "select \"GoodsName\",\"GoodsCode\",\"UnitCode\",\"PmpcCode\" from CHINT_SCHEME where \"CompanyCode\" = ? order by \"GoodsName\"";
	protected Map<CHINT_SCHEME,Integer>	current_type_numMap;
	/**
	 * Sequence numbers freed by removals, per scheme, kept ascending by addRemoves so index 0 is
	 * always the smallest free number.
	 */
	protected Map<CHINT_SCHEME,List<Integer>> map_type_removes;
	/**
	 * Set by the first error so only one error box is posted across run and the loader thread.
	 */
	private boolean isHaveError=false;
	private String zt2_SapState;
	private TCComponentFolder folder_JGSJ=null;
	protected String groupID="";
	protected CHINT_SCHEME current_scheme;
	protected List<CHINT_SCHEME> list_scheme=new ArrayList<>();
	/**
	 * Holds the most recently created pending entry for each scheme, overwritten by every add or
	 * batch add.
	 */
	private Map<CHINT_SCHEME,KTBean> map_scheme_bean = new HashMap<>(8);
	private Map<KTBean,List<CCPBean>> map_kt_ccps = new HashMap<>();
	/**
	 * Factory numbers bound as a whole to the single entry created by the batch-add button.
	 */
	protected List<ApplyCodeFactoryBean> factoryNosIsAPPLY = new ArrayList<>();
	/**
	 * 出厂编号对应的产成品
	 */
	protected Map<ApplyCodeFactoryBean,CCPBean>		map_factory_ccp=new HashMap<>();
	
	private CheckBoxTableHeaderRenderer tableHeaderRenderer;//表头选择单击框组件
	/**
	 * Column 0 holds the tick box, column 1 the factory-number bean that the double-click handler
	 * casts, column 2 the cabinet number.
	 */
	public static final String[] HEADER={"","出厂编号","柜号"};
	public static final int[] HEADERWIDTH={50,120,200};
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	/*
	 * 存放最终生成的方案
	 */
	protected Map<CHINT_SCHEME,List<KTBean>> map_scheme_applys=new HashMap<CHINT_SCHEME, List<KTBean>>(64);
	/**
	 * Products grouped per scheme, maintained by addCCP and remove.
	 */
	protected Map<CHINT_SCHEME,List<CCPBean>> map_scheme_ccps=new HashMap<CHINT_SCHEME, List<CCPBean>>(64);
	/**
	 * 构造函数
	 * @param app AbstractAIFApplication
	 */
	public DYKTApplyCodeDialog(AbstractAIFApplication app) {
		super(false);
		this.app=app;
		this.session=(TCSession)app.getSession();
		controller=new DYKTApplyCodeController(this,app);
	}
	
	@Override
	public void run() {
		try {
			// The selected application target must be a TCComponent, otherwise the cast throws and
			// the outer catch reports an initialisation error.
			project=(TCComponent)app.getTargetComponent();
			zt2_WBSNo=project.getProperty("zt2_WBSNo");
			String pref[]=session.getPreferenceService().getStringValues("database_tc");
			// A null connection aborts start-up with the message naming the database_tc
			// preference.
			Connection conn=SqlUtil.getTCDataConnection(pref);
			if(conn==null){
				throw new Exception("TC数据库连接失败，请检查首选项<database_tc>");
			}
			map_type_numMap=new HashMap<>();
			current_type_numMap=new HashMap<>();
			map_type_removes=new HashMap<>();
			zt2_SapState=SAPUtil.getSapState(session,"待传");
			groupID=SAPUtil.getGroupID(session);
			folder_JGSJ=KUtil.getJGSJFolderFromProject(project);
			// Without the structure-design folder the dialog is never built or shown, because the
			// apply step needs it as the target folder.
			if(folder_JGSJ==null){
				MessageBox.post(this,"未找到结构设计文件夹,请检查项目结构","",2);
				return;
			}
			//初始化UI
    		initUI();
    		// Schemes and existing products load on a separate thread behind a progress bar so the
    		// dialog can be built without waiting for the controller's queries.
    		new Thread(new Runnable() {
				public void run() {
    				ProgressBar pb=new ProgressBar(DYKTApplyCodeDialog.this,new Dimension(300,50));
    				try {
						pb.startProgress();
						pb.setText("正在加载");
						//初始化所有壳体
						controller.initScheme();
						//查询已存在与该项目的产成品
						controller.getCheckProjcet(project);
						pb.disposeDialog();
					} catch (Exception e) {
						pb.disposeDialog();
						e.printStackTrace();
						if(!isHaveError){
							MessageBox.post("异常:"+e.getMessage(),"",1);
							isHaveError=true;
						}
					}
    			}
    		}).start();
    		// This check runs right after the loader thread starts, so only errors raised before
    		// this point keep the dialog hidden.
    		if(!isHaveError){
    			showDialog();
    		}
		} catch (Exception e) {
			e.printStackTrace();
			if(!isHaveError){
				MessageBox.post(this,"初始化异常:"+e.getMessage(),"",1);
				isHaveError=true;
			}
		}
	}
	
	private void initUI() {
		//窗口基本设置
		setTitle("成品壳体编码申请");
		JDialogUtil.setProcSize(this,0.3,0.4);
		setLayout(new BorderLayout());	
		add(BorderLayout.CENTER,getSplitPanel());
		//初始化按钮监听
		System.out.println("是低压");
		addListener2();
	}
	
	private void addListener2() {
		//添加按钮
		btn_add.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Uses the rows ticked in the factory-number table; with none ticked nothing
					// is created.
					List<ApplyCodeFactoryBean> factorys = controller.getSelectedParts();
					if(factorys.size()==0){
						MessageBox.post(DYKTApplyCodeDialog.this,"请选择要关联的出厂编号", "", 2);
						return;
					}
					List<KTBean> kts=new ArrayList<KTBean>();
					if(map_scheme_applys.containsKey(current_scheme)){
						kts=map_scheme_applys.get(current_scheme);
					}
					//当一个类型的类型号 出现两次的时候是不合理的
					//当被删除的顺号 不等于当前最大顺号时，本次添加无需加1
					int min=map_type_numMap.get(current_scheme).intValue();
					List<Integer> nums=new ArrayList<Integer>();
					if(map_type_removes.containsKey(current_scheme)){
						nums=map_type_removes.get(current_scheme);
						if(nums.size()>0){
							if(nums.get(0).intValue()<min){
								min=nums.get(0).intValue();
								nums.remove(0);
								if(nums.size()==0){
									map_type_removes.remove(current_scheme);
								}
							}
							else{
								if(!nums.contains(min+1)){
									map_type_numMap.put(current_scheme,new Integer(min+1));
								}
							}
						}
						else{
							map_type_numMap.put(current_scheme,new Integer(min+1));
						}
					}
					else{
						map_type_numMap.put(current_scheme,new Integer(min+1));
					}
					String goodsName=current_scheme.getGoodsName();
					String goodsCode=current_scheme.getGoodsCode()+"-";
					String unitCode=current_scheme.getUnitCode();
					String pmpcCode=current_scheme.getPmpcCode();
					// Five-digit zero padding, so goods code ABC and sequence 7 give ABC-00007.
					String zt2_MaterialNo=goodsCode+String.format("%05d", min);
					KTBean ktBean = new KTBean(null, groupID, goodsName, zt2_MaterialNo, unitCode, pmpcCode);
					// The index is stored so that removing this entry can return the number to the
					// freed list.
					ktBean.setIndex(min);
					ktBean.setChint_scheme(current_scheme);
					ktBean.setFactoryBeans(factorys);
					map_scheme_bean.put(current_scheme,ktBean);
					model_kt_applys.addElement(ktBean);
					kts.add(ktBean);
					map_scheme_applys.put(current_scheme,kts);
					// Re-sorting rebuilds the whole model, so the new entry does not stay at the
					// end.
					sortModel(jl_kt_applys,model_kt_applys);
				} catch (Exception e1) {
					e1.printStackTrace();
				}			
			}
		});
		//移除按钮
		btn_remove.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int[] indexs=jl_kt_applys.getSelectedIndices();
				if(indexs==null || indexs.length==0){
					MessageBox.post(DYKTApplyCodeDialog.this,"请选择要移除的壳体编码","",2);
					return;
				}
				List<Integer> nums=null;
				// Walks the selected indices from highest to lowest, so fetching each element by
				// index still finds the right one after higher rows are removed.
				for (int i = indexs.length-1; i>=0; i--) {
					KTBean cloneBean=model_kt_applys.getElementAt(indexs[i]);
					CHINT_SCHEME chint_eme=cloneBean.getChint_scheme();
					if(map_scheme_applys.containsKey(chint_eme)){
						List<KTBean> kts=map_scheme_applys.get(chint_eme);
						kts.remove(cloneBean);
						// Passing null is fine because addRemoves replaces the list argument with
						// the map's list or a new one.
						addRemoves(chint_eme, cloneBean, nums, map_type_removes);
						map_scheme_applys.put(chint_eme,kts);
					}
					model_kt_applys.removeElement(cloneBean);
				}
				sortModel(jl_kt_applys,model_kt_applys);
			}
		});
		btn_batch_adds.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				List<Integer> nums=null;
				List<KTBean> kts=new ArrayList<KTBean>();
				if(map_scheme_applys.containsKey(current_scheme)){
					kts=map_scheme_applys.get(current_scheme);
					int size=0;
					int len=kts.size();
					// Looks for at least one entry not created by batch add; the loop stops at the
					// first one, and only then is the user asked to confirm overwriting.
					for (int i = 0; i < len; i++) {
						if(!kts.get(i).isBatch){
							size++;
							break;
						}
					}
					if(size>0){
						if(!new ConfirmDialog(DYKTApplyCodeDialog.this,"是否覆盖已添加的壳体物料", "壳体创建").getResult()) return;
					}
					int len1 = kts.size();
					// Every existing entry of the current scheme leaves the pending list and gives
					// its number back to the freed list, so the batch entry below can reuse the
					// smallest of them.
					for (int i = 0; i < len1; i++) {
						KTBean cloneBean=kts.get(i);
						if(model_kt_applys.contains(cloneBean)){
							model_kt_applys.removeElement(cloneBean);
							addRemoves(current_scheme, cloneBean, nums, map_type_removes);
						}
					}
					kts.clear();
				}
				//先把下一个顺号 默认为当前最大顺号
				int min=map_type_numMap.get(current_scheme).intValue();
				// Same number allocation as the add button, but it creates one entry bound to
				// factoryNosIsAPPLY instead of the ticked rows.
				nums=new ArrayList<Integer>();
				if(map_type_removes.containsKey(current_scheme)){
					nums=map_type_removes.get(current_scheme);
					if(nums.size()>0){
						if(nums.get(0).intValue()<min){
							min=nums.get(0).intValue();
							nums.remove(0);
							if(nums.size()==0){
								map_type_removes.remove(current_scheme);
							}
						}
						else{
							if(!nums.contains(min+1)){
								map_type_numMap.put(current_scheme,new Integer(min+1));
							}
						}
					}
					else{
						map_type_numMap.put(current_scheme,new Integer(min+1));
					}
				}
				else{
					map_type_numMap.put(current_scheme,new Integer(min+1));
				}
				String goodsName=current_scheme.getGoodsName();
				String goodsCode=current_scheme.getGoodsCode()+"-";
				String unitCode=current_scheme.getUnitCode();
				String pmpcCode=current_scheme.getPmpcCode();
				String zt2_MaterialNo=goodsCode+String.format("%05d", min);
				KTBean ktBean = new KTBean(null, groupID, goodsName, zt2_MaterialNo, unitCode, pmpcCode);
				ktBean.setIndex(min);
				ktBean.setChint_scheme(current_scheme);
				ktBean.setFactoryBeans(factoryNosIsAPPLY);
				map_scheme_bean.put(current_scheme,ktBean);
				model_kt_applys.addElement(ktBean);
				kts.add(ktBean);
				map_scheme_applys.put(current_scheme,kts);
				//末尾一键添加 先根据编码
				sortModel(jl_kt_applys,model_kt_applys);
			}
		});
		//申请编码按钮
		btn_apply.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						MyProgressBarCompent my=null;
						try {
							// With an empty product list the whole apply is skipped without any
							// message.
							if(model_ccps.size()>0){
								my=new MyProgressBarCompent("方案生成","壳体物料生成中......");
								// The bypass flag is switched on only around applyPart and is
								// switched off again in the catch block, so a failed apply does
								// not leave it on.
								KUtil.setByPass(true);
								System.out.println("申请个数:"+map_kt_ccps.size());
								controller.applyPart(model_kt_applys,folder_JGSJ,session,zt2_WBSNo,zt2_SapState);
								map_kt_ccps.clear();
								KUtil.setByPass(false);
								// Entries move to the applied list only after applyPart returns,
								// so on failure they stay pending and can be applied again.
								int len=model_kt_applys.getSize();
								for (int i = 0; i < len; i++) {
									model_kt_applieds.addElement(model_kt_applys.get(i));
								}
								jl_kt_applieds.setModel(model_kt_applieds);
								model_kt_applys.removeAllElements();
								jl_kt_applys.setModel(model_kt_applys);
								KUtil.closeMyProgressBar(my);
								MessageBox.post(DYKTApplyCodeDialog.this,"壳体方案申请成功", "", 2);
							}					
						} catch (Exception e) {
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
							e.printStackTrace();
							MessageBox.post(DYKTApplyCodeDialog.this,"申请异常:"+e.getMessage(), "", 2);
						}
					}
				}).start();
			}
		});
		//当壳体大类切换时
		jcom_code_types.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only the SELECTED event is handled, so the deselect event of the previous item
				// does not trigger a second lookup.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					CHINT_SCHEME bean = (CHINT_SCHEME)jcom_code_types.getSelectedItem();
					System.out.println("切换至类型["+current_scheme+"]");
					try {
						if(bean!=null){
							current_scheme=bean;
						}
						// Fetches the counter for the newly chosen scheme; the add buttons rely on
						// this having put an entry into map_type_numMap.
						controller.getTypeMax(current_scheme);
					} catch (Exception e1) {
						e1.printStackTrace();
					}				
				}
			}
		});
		// 产成品列表双击勾选其关联的出厂编号
		 jl_ccps.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click ticks every table row whose factory-number bean belongs to the
				// clicked product; rows already ticked stay ticked and nothing is unticked.
				if(e.getClickCount()==2){
					int index=jl_ccps.getSelectedIndex();
					CCPBean ccp;
					if(index!=-1){
						ccp=model_ccps.get(index);
						List<ApplyCodeFactoryBean> beans = ccp.getFactoryBeans();
						int rowCout = t_part.getRowCount();
						for (int i = 0; i < rowCout; i++) {
							ApplyCodeFactoryBean bean = (ApplyCodeFactoryBean)t_part.getValueAt(i, 1);
							if(beans.contains(bean)){
								t_part.setValueAt(true, i, 0);
							}
						}
					}
				}
			}
		 });
	}
	

	
	/**
	 * 创建左边面板
	 * @return JPanel
	 */
	public JPanel getLeftPanel(){
		// Two equal rows: the product list on top, applied housing entries below.
		JPanel panel=new JPanel(new GridLayout(2,1));
		//1.产成品列表
		jl_ccps=new JList<CCPBean>();
		model_ccps=new DefaultListModel<CCPBean>();
		jl_ccps.setModel(model_ccps);
		TitledBorder tb2=BorderFactory.createTitledBorder("产成品列表");
		tb2.setTitleJustification(TitledBorder.LEFT);
		JScrollPane jsp2=new JScrollPane(jl_ccps);
		jsp2.setBorder(tb2);
		//2.已申请壳体列表
		jl_kt_applieds=new JList<KTBean>();
		model_kt_applieds=new DefaultListModel<KTBean>();
		jl_kt_applieds.setModel(model_kt_applieds);
		TitledBorder tb=BorderFactory.createTitledBorder("已申请壳体");
		tb.setTitleJustification(TitledBorder.LEFT);
		JScrollPane jsp=new JScrollPane(jl_kt_applieds);
		jsp.setBorder(tb);
		
		panel.add(jsp2);
		panel.add(jsp);
		return panel;
	}
	
	public JPanel getRightPanel(){
		JPanel panel=new JPanel(new BorderLayout());
		JPanel panel_top=new JPanel(new FlowLayout(FlowLayout.LEFT, 40, 2));
		btn_batch_adds=new JButton("一键添加");
		btn_apply=new JButton("申请");
		panel_top.add(btn_batch_adds);
		panel_top.add(btn_apply);
		
		//3.壳体物料依据出厂编号列表
		jl_kt_applys=new JList<KTBean>();
		model_kt_applys=new DefaultListModel<KTBean>();
		jl_kt_applys.setModel(model_kt_applys);
		TitledBorder tb2=BorderFactory.createTitledBorder("壳体物料->出厂编号");
		tb2.setTitleJustification(TitledBorder.LEFT);
		JScrollPane jsp2=new JScrollPane(jl_kt_applys);
		jsp2.setBorder(tb2);
		
		panel.add(BorderLayout.NORTH,panel_top);
		panel.add(BorderLayout.CENTER,jsp2);
		return panel;
	}
	private JPanel getSplitPanel() {
		// Three equal columns: products and applied entries, the factory-number table with scheme
		// choice and add/remove, and the pending entries with batch-add and apply.
		JPanel panel=new JPanel(new GridLayout(1,3));
		panel.add(getLeftPanel());
		panel.add(getCenterPanel());
		panel.add(getRightPanel());
		return panel;
	}
	
	private JPanel getCenterPanel() {
		JPanel panel=new JPanel(new BorderLayout());
		JPanel panel2=new JPanel(new PropertyLayout(0,50));
		btn_add=new JButton("添加");
		btn_remove=new JButton("移除");
		panel2.add("1.1.center.top", new JLabel(""));
		panel2.add("2.1.center.top", btn_add);
		panel2.add("3.1.center.top", btn_remove);
		
		panel.add(BorderLayout.CENTER,getTablePanel());
		panel.add(BorderLayout.EAST,panel2);
		JPanel panel_top=new JPanel(new FlowLayout(FlowLayout.LEFT, 5,5));
		jcom_code_types=new JComboBox<>();
		code_label=new JLabel("壳体物料：");
		panel_top.add(code_label);
		panel_top.add(jcom_code_types);
		panel.add(BorderLayout.NORTH,panel_top);
		return panel;
	}
	private JPanel getTablePanel() {
		JPanel panel=new JPanel(new BorderLayout());
		tm_part=new DefaultTableModel();
		t_part=new JTable(tm_part){
			// Only the tick column and the cabinet-number column can be edited; the factory-number
			// column is read-only.
			public boolean isCellEditable(int rowIndex,int columnIndex){
				if(columnIndex!=2 && columnIndex!=0)
					return false;
				else
					return true;
			}
			public Class<?> getColumnClass(int columnIndex) {
				if(columnIndex == 0) {
					// Declaring column 0 as Boolean makes JTable show it as a check box.
					return Boolean.class;
				}
				return super.getColumnClass(columnIndex);
			}
		};
		// Starts with no rows and the three header columns; rows are added later from outside this
		// method.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setShowGrid(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt =HEADERWIDTH.length;
		// Caps the tick column at 50 pixels so extra width goes to the other columns.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		JScrollPane scroll=new JScrollPane(t_part);
		panel.add(BorderLayout.CENTER,scroll);
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		t_part.getTableHeader().setDefaultRenderer(
				tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_part, 0, false));
		t_part.getTableHeader().setBackground(Color.blue);
		return panel;
	}

	/**
	 * 对壳体列表中的进行排序
	 * @param jl_list
	 */
	public void sortModel(JList<KTBean> jl_list,DefaultListModel<KTBean> modelList){
		List<KTBean> beans=new ArrayList<>();
		int len = modelList.getSize();
		for (int i = 0; i < len; i++) {
			beans.add(modelList.getElementAt(i));
		}
		//先按物料类别编码、再按产成品物料号升序排序
		Collections.sort(beans,new Comparator<KTBean>(){

			@Override
			public int compare(KTBean o1, KTBean o2) {
				// Sorts by goods code first; within the same goods code by the linked product's
				// material number, where entries with no product compare as an empty string and so
				// come first.
				if(o1.getGoodsCode().equals(o2.getGoodsCode())){
					String ccp_MaterialNo1=o1.getCcpBean()==null?"":o1.getCcpBean().getZt2_MaterialNo();
					String ccp_MaterialNo2=o2.getCcpBean()==null?"":o2.getCcpBean().getZt2_MaterialNo();
					return ccp_MaterialNo1.compareTo(ccp_MaterialNo2);
				}
				else{
					return o1.getGoodsCode().compareTo(o2.getGoodsCode());
				}
			}
		});
		modelList.removeAllElements();
		for (int i = 0; i < len; i++) {
			modelList.addElement(beans.get(i));
		}
		jl_list.setModel(modelList);
	}
	
	/**
	 * Records a bean's sequence number as free for its scheme; the nums argument is only a local
	 * variable and is always replaced by the stored list or a new one.
	 */
	public void addRemoves(CHINT_SCHEME type,KTBean bean,List<Integer> nums,Map<CHINT_SCHEME,List<Integer>> maps){
		int index=bean.getIndex();
		if(maps.containsKey(type)){
			nums=maps.get(type);
		}
		else{
			nums=new ArrayList<Integer>();
		}
		// A number already in the list is not added twice, which keeps each freed number unique.
		if(!nums.contains(index)){
			nums.add(new Integer(index));
			//必须升序
			Collections.sort(nums);
		}
		// The list is put back even when it came from the map, which also stores a newly created
		// list.
		maps.put(type,nums);
	}
	
	/**
	 * Returns true when the product is already listed under the scheme and nothing changes;
	 * returns false after adding it, creating the scheme's list on first use.
	 */
	public boolean addCCP(CHINT_SCHEME scheme,CCPBean ccp,Map<CHINT_SCHEME,List<CCPBean>> maps){
		if(maps.containsKey(scheme)){
			List<CCPBean> ccps;
			ccps=maps.get(scheme);
			if(!ccps.contains(ccp)){
				ccps.add(ccp);
				maps.put(scheme, ccps);
			}
			else{
				return true;
			}
		}
		else{
			List<CCPBean> ccps=new ArrayList<CCPBean>();
			ccps.add(ccp);
			maps.put(scheme,ccps);
		}
		return false;
	}

	/**
	 * Removes the product from the scheme's list if present; an emptied list stays in the map, and
	 * an unknown scheme is ignored.
	 */
	public void remove(CHINT_SCHEME scheme,CCPBean ccp,Map<CHINT_SCHEME,List<CCPBean>> maps){
		if(maps.containsKey(scheme)){
			List<CCPBean> ccps=maps.get(scheme);
			ccps.remove(ccp);
		}
	}
}
