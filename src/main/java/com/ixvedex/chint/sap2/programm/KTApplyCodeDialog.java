/*
 * Lets a user assign shell material numbers (壳体物料) to the finished products (产成品) of the selected
 * project, then create those materials. run() reads the project, checks the database preference
 * and finds the structure design folder. It then builds the UI, while a background thread asks the
 * controller to load the scheme types and the shell materials already in the project. For group
 * M034 each product gets its own number; for other groups one number per add is shared by clones
 * across the chosen products. Numbers come from a per-scheme next-number map plus a per-scheme
 * list of freed numbers. Apply hands the pending beans to the controller and moves them to the
 * applied list.
 */
package com.ixvedex.chint.sap2.programm;

import com.ixvedex.chint.sap2.bean.CHINT_SCHEME;
import com.ixvedex.chint.sap2.proc.CreateProcessController;
import com.ixvedex.chint.sap2.projcreate_formal.ConfirmDialog;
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
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.border.TitledBorder;

/**
 * The number maps are created in run() before initUI() attaches listeners, so every listener can
 * read them. The apply buttons also read these maps from their own worker threads.
 */
public class KTApplyCodeDialog extends AbstractAIFDialog {
	private KTApplyCodeController controller;
	private AbstractAIFApplication app;
	private TCSession session;
	protected JComboBox<CHINT_SCHEME> jcom_code_types;
	private JLabel code_label;
	protected JList<CCPBean> jl_ccps;
	protected JList<KTBean> jl_kt_applys;
	protected JList<KTBean> jl_kt_applieds;
	private JButton btn_apply;
	protected JButton btn_batch_adds;
	private JButton btn_add;
	private JButton btn_remove;
	protected DefaultListModel<CCPBean> model_ccps;
	protected DefaultListModel<KTBean> model_kt_applys;
	protected DefaultListModel<KTBean> model_kt_applieds;
	protected TCComponent project;
	/**
	 * Read once from the project in run() and passed to every applyPart call.
	 */
	protected String zt2_WBSNo; //不需要重复获取

	/**
	 * Used as the next number to hand out per scheme: the add paths read it, assign it and store
	 * the following value. A missing entry for the current scheme makes intValue() throw.
	 */
	protected Map<CHINT_SCHEME,Integer> map_type_numMap; //数据库中各成品编码号记录最大值
	 
	/**
	 * Selects name, goods code, unit code and pmpc code of every scheme row for one company code,
	 * ordered by name.
	 */
	private static final String SQL_QUERY = "select \"GoodsName\",\"GoodsCode\",\"UnitCode\",\"PmpcCode\" from CHINT_SCHEME where \"CompanyCode\" = ? order by \"GoodsName\"";
	/**
	 * Written only by the M034 add paths, each time with the same value stored into
	 * map_type_numMap.
	 */
	protected Map<CHINT_SCHEME,Integer> current_type_numMap; //添加后记录的各类型当前最大值
	/**
	 * Freed numbers per scheme. addRemoves keeps each list ascending and free of duplicates, so
	 * element 0 is the smallest. The add paths drop a scheme's entry once its list becomes empty.
	 */
	protected Map<CHINT_SCHEME,List<Integer>> map_type_removes; //当前的类型中某一次删除后，保存的没有用的编码号
	/**
	 * Set after the first error message, so later start-up failures show no second box and
	 * showDialog() is skipped.
	 */
	private boolean isHaveError = false;//未申请前若已经存在，或错误则弹出消息后，不能继续进行申请
	private String zt2_SapState;
	/**
	 * Folder that applyPart receives; run() stops before building the UI when the project has
	 * none.
	 */
	private TCComponentFolder folder_JGSJ=null;
	protected String groupID="";
	
	protected CHINT_SCHEME current_scheme;
	protected List<CHINT_SCHEME> list_scheme = new ArrayList<CHINT_SCHEME>();
	
	/**
	 * Latest master KTBean per scheme. Clones made from it each carry one CCP, and batch add
	 * reuses and renumbers it.
	 */
	private Map<CHINT_SCHEME,KTBean> map_scheme_bean = new HashMap<CHINT_SCHEME,KTBean>(8); //各类型对应的壳体标识bean
	/**
	 * Master KTBean mapped to the distinct CCPs it covers. The non-M034 confirm dialog and
	 * applyPart receive this map, and it is cleared after a successful apply.
	 */
	private Map<KTBean,List<CCPBean>> map_kt_ccps = new HashMap<KTBean,List<CCPBean>>();
	/**
	 * Pending clone beans per scheme; batch add uses this to find and withdraw earlier entries of
	 * the same scheme.
	 */
	protected Map<CHINT_SCHEME,List<KTBean>> map_scheme_applys = new HashMap<CHINT_SCHEME,List<KTBean>>(64); //记录各类型的申请
	/**
	 * Within this class only the non-M034 remove path changes it, dropping the removed clone's CCP
	 * through remove().
	 */
	protected Map<CHINT_SCHEME,List<CCPBean>> map_scheme_ccps = new HashMap<CHINT_SCHEME,List<CCPBean>>(64);
	
	/**
	 * The controller is built with a reference to this dialog; no project or database data is read
	 * until run().
	 */
	public KTApplyCodeDialog(AbstractAIFApplication app) {
		super(false);
		this.app = app;
		this.session = (TCSession)app.getSession();
		this.controller = new KTApplyCodeController(this, app);
	}
	
	/**
	 * Setup order matters: project and WBS number first, then the database check, the number maps,
	 * SAP state, group ID and folder, and only then the UI, because initUI() picks its layout and
	 * listeners from groupID. Loading runs on a separate thread, and showDialog() is called
	 * without waiting for it.
	 */
	@Override
	public void run() {
		try {
			this.project = (TCComponent)app.getTargetComponent();
			this.zt2_WBSNo = this.project.getProperty("zt2_WBSNo");
			String[] prefs = session.getPreferenceService().getStringValues("database_tc");
			// A null connection aborts start-up with a message naming the database_tc preference.
			Connection conn = SqlUtil.getTCDataConnection(prefs);
			if(conn == null) {
				throw new Exception("TC数据库连接失败，请检查首选项<database_tc>");
			}
			this.map_type_numMap = new HashMap<CHINT_SCHEME,Integer>();
			this.current_type_numMap = new HashMap<CHINT_SCHEME, Integer>();
			this.map_type_removes = new HashMap<CHINT_SCHEME,List<Integer>>();
			// SAP state looked up with 待传; it is later passed to applyPart.
			this.zt2_SapState = SAPUtil.getSapState(session, "待传");
			this.groupID = SAPUtil.getGroupID(session);
			this.folder_JGSJ = KUtil.getJGSJFolderFromProject(project);
			// Without the structure design folder the dialog is never shown.
			if(this.folder_JGSJ == null){
				MessageBox.post(this,"未找到结构设计文件夹,请检查项目结构","",2);
				return ;
			}
			initUI();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// The progress bar is closed on both success and failure, and an error is
					// reported at most once thanks to isHaveError.
					ProgressBar pb = new ProgressBar(KTApplyCodeDialog.this, new Dimension(300, 50));
					try {
						pb.startProgress();
						pb.setText("正在加载");
						//初始化壳体类型型号
						controller.initScheme();
						//查询项目中已存在的壳体物料
						controller.getCheckProjcet(project);
						pb.disposeDialog();
					} catch (Exception e) {
						pb.disposeDialog();
						e.printStackTrace();
						if(!isHaveError) {
							MessageBox.post("异常:"+e.getMessage(),"",1);
							isHaveError = true;
						}
					}
				}
			}).start();
			
			if(!isHaveError) {
				showDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(!isHaveError) {
				MessageBox.post(this, "初始化异常:"+e.getMessage(), "", 1);
				isHaveError = true;
			}
		}
	}
	
	/**
	 * Group M034 gets a sized dialog and addListener(), which numbers each product separately.
	 * Every other group gets addListener2(), which shares one number among the products of one
	 * add.
	 */
	private void initUI() {
		if(groupID.equals("M034")){
			setTitle("壳体编码申请");
			JDialogUtil.setProcSize(this,0.6,0.5);
			this.setLayout(new BorderLayout());
			this.add(BorderLayout.CENTER,getSplitPanel());
			addListener();
		}else{
			setTitle("成品壳体编码申请");
			CreateProcessController.setProcSize(this);
			this.setLayout(new BorderLayout());
			this.add(BorderLayout.CENTER,getSplitPanel());
			addListener2();
		}
	}

	
	
	
	/**
	 * Listeners in which one master KTBean per add holds a number and each chosen CCP gets one
	 * isBatch clone in the pending list. Removing clones frees the number only once its master has
	 * no CCPs left.
	 */
	private void addListener2() {
		btn_add.addActionListener(new ActionListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void actionPerformed(ActionEvent e) {
				int[] indexs = jl_ccps.getSelectedIndices();
				if(indexs == null||indexs.length == 0) {
					MessageBox.post(KTApplyCodeDialog.this,"请选择关联产成品","",2);
					return ;
				}
				try {
					//获取之前已经申请的壳体
					List<KTBean> kts = new ArrayList<KTBean>();
					if(map_scheme_applys.containsKey(current_scheme)) {
						kts = map_scheme_applys.get(current_scheme);
					}
					// Number choice: with next=7 and freed [3,9], 3 is smaller, so it is taken;
					// freed becomes [9] and next stays 7. With freed [7,9], 7 is not smaller, so 7
					// is struck from the freed list and next becomes 8. Without freed numbers,
					// next simply advances.
					int min = map_type_numMap.get(current_scheme).intValue();
					List<Integer> nums = new ArrayList<Integer>();
					if(map_type_removes.containsKey(current_scheme)) {
						nums = map_type_removes.get(current_scheme);
						if(nums.size()>0) {
							if(nums.get(0)<min) { //优先移除的序号小于下一组申请中可申请的序号
								min = nums.get(0);
								nums.remove(0);
								if(nums.size()==0) map_type_removes.remove(current_scheme);
							}else { //下一组申请中可申请的序号不小于被移除的序号
								nums.remove(Integer.valueOf(min));
								if(nums.size()==0) map_type_removes.remove(current_scheme);
								map_type_numMap.put(current_scheme, new Integer(min+1));
							}
						}else {
							map_type_numMap.put(current_scheme, new Integer(min+1));
						}
					}else {
						map_type_numMap.put(current_scheme, new Integer(min+1));
					}
					String goodsName = current_scheme.getGoodsName();
					String goodsCode = current_scheme.getGoodsCode()+"-";
					String unitCode = current_scheme.getUnitCode();
					String pmpcCode = current_scheme.getPmpcCode();
					// String.format pads to five digits, so goods code G and number 42 give
					// G-00042.
					String zt2_MaterialNo = goodsCode+String.format("%05d", min);
					KTBean ktBean = new KTBean(null, groupID, goodsName,zt2_MaterialNo,unitCode,pmpcCode);
					ktBean.setIndex(min);
					ktBean.setChint_scheme(current_scheme);
					
					// A fresh master replaces any earlier one for this scheme in map_scheme_bean,
					// but earlier masters stay keyed in map_kt_ccps, so each add becomes its own
					// entry for applyPart.
					List<CCPBean> ccps = new ArrayList<CCPBean>();
					map_scheme_bean.put(current_scheme, ktBean);
					map_kt_ccps.put(ktBean, ccps);
					
					CCPBean ccpBean;
					KTBean cloneBean;
					// Each selected CCP gets a clone carrying the shared number; the contains
					// check keeps the master's CCP list distinct.
					for(int i=0,len=indexs.length;i<len;i++) {
						ccpBean = model_ccps.get(indexs[i]);
						cloneBean = ktBean.getClone();
						cloneBean.isBatch=true;
						cloneBean.setCcpBean(ccpBean);
						cloneBean.setChint_scheme(current_scheme);
						if(!ccps.contains(ccpBean)) {
							ccps.add(ccpBean);
						}
						model_kt_applys.addElement(cloneBean);
						kts.add(cloneBean);
					}
					map_kt_ccps.put(ktBean, ccps);
					map_scheme_applys.put(current_scheme, kts);
					// Re-sorted so rows stay grouped by material number and then by CCP.
					sortModel(jl_kt_applys, model_kt_applys);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		
		btn_remove.addActionListener(new ActionListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void actionPerformed(ActionEvent e) {
				int[] indexs = jl_kt_applys.getSelectedIndices();
				if(indexs == null || indexs.length == 0) {
					MessageBox.post(KTApplyCodeDialog.this,"请选择要移除的壳体编码","",2);
					return;
				}
				CHINT_SCHEME chint_eme;
				KTBean cloneBean;
				List<KTBean> kts;
				List<Integer> nums = null;
				// Indices are walked from the end so that each getElementAt still finds the row it
				// selected after higher rows have been removed.
				for(int i=indexs.length-1;i>=0;i--) {
					cloneBean = model_kt_applys.getElementAt(indexs[i]);
					chint_eme = cloneBean.getChint_scheme();
					//移除壳体下的ccp
					remove(chint_eme,cloneBean.getCcpBean(), map_scheme_ccps);
					
					int cloneIndex = cloneBean.getIndex();
					// Masters are matched by scheme and number rather than identity, because a
					// clone is a separate object sharing its master's index. A master that has
					// lost all its CCPs puts its number on the freed list.
					for(KTBean ktBean : map_kt_ccps.keySet()) {
						if(chint_eme.equals(ktBean.getChint_scheme()) && ktBean.getIndex()==cloneIndex) {
							//kt对应的ccps中移除这里过来的ccp，
							//若ccp集合为空，将这个kt对应的编码放到removes集合
							map_kt_ccps.get(ktBean).remove(cloneBean.getCcpBean());
							if(map_kt_ccps.get(ktBean).size()==0) {
								addRemoves(chint_eme,ktBean,nums,map_type_removes);
							}
						}
					}
					if(map_kt_ccps.containsKey(cloneBean)) {
						map_kt_ccps.remove(cloneBean);
					}
				//移除壳体及其下的ccp	
					if(map_scheme_applys.containsKey(chint_eme)) {
						kts = map_scheme_applys.get(chint_eme);
						kts.remove(cloneBean);
						// Only non-batch beans free their own number here; batch clones free it
						// through their master above.
						if(!cloneBean.isBatch) {
							addRemoves(chint_eme,cloneBean,nums,map_type_removes);
						}
						map_scheme_applys.put(chint_eme, kts);
					}
					if(!cloneBean.isBatch) map_kt_ccps.remove(cloneBean);
					model_kt_applys.removeElement(cloneBean);
				}
				sortModel(jl_kt_applys, model_kt_applys);
			}
		});
		
		btn_batch_adds.addActionListener(new ActionListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void actionPerformed(ActionEvent e) {
				CHINT_SCHEME chint_eme;
				//查询该types已经申请过的壳体
				List<KTBean> kts = new ArrayList<KTBean>();
				List<Integer> nums = null;
				KTBean cloneBean;
				//判断当前类型是否已有未保存的申请
				if(map_scheme_applys.containsKey(current_scheme)) {
					kts = map_scheme_applys.get(current_scheme);
					int size = 0;
					for(int i=0,len=kts.size();i<len;i++) {
						 if(!kts.get(i).isBatch) {
							size++; break;
						 }
					}
					if(size>0) {
						boolean isOK = new ConfirmDialog(KTApplyCodeDialog.this, "是否覆盖已添加的壳体物料", "壳体创建").getResult();
						if(!isOK) {
							return;
						}
					}
					//先移除
					for(int i=0,len=kts.size();i<len;i++) {
						cloneBean = kts.get(i);
						//移除申请编码对应的kt
						if(model_kt_applys.contains(cloneBean)) {
							model_kt_applys.removeElement(cloneBean);
							addRemoves(current_scheme, cloneBean, nums, map_type_removes);
						}
						chint_eme = cloneBean.getChint_scheme();
						if(map_scheme_bean.containsKey(chint_eme)) {
							KTBean ktBean = map_scheme_bean.get(chint_eme);
							if(map_kt_ccps.containsKey(ktBean)) {
								map_kt_ccps.get(ktBean).remove(cloneBean.getCcpBean());
							}
						}
						if(map_kt_ccps.containsKey(cloneBean)) {
							map_kt_ccps.remove(cloneBean);
						}
					}
					kts.clear();
				}
				// With next=5 and freed [2,8], 2 is taken and freed becomes [8]; with freed [8], 5
				// is used and next moves to 6. When the smallest freed number is not below next,
				// next advances only if next+1 is not freed, and the freed list is left as is.
				int min = map_type_numMap.get(current_scheme).intValue();
				nums = new ArrayList<Integer>();
				if(map_type_removes.containsKey(current_scheme)) {
					nums = map_type_removes.get(current_scheme);
					if(nums.size()>0) {
						if(nums.get(0)<min) { //优先移除的序号小于下一组申请中可申请的序号
							min = nums.get(0);
							nums.remove(0);
							if(nums.size()==0) map_type_removes.remove(current_scheme);
						}else if(!nums.contains(min+1)) { //下一组申请中可申请的序号不在被移除的序号集合中
							map_type_numMap.put(current_scheme, new Integer(min+1));
						}
					}else {
						map_type_numMap.put(current_scheme, new Integer(min+1));
					}
				}else {
					map_type_numMap.put(current_scheme, new Integer(min+1));
				}
				KTBean ktBean;
				List<CCPBean> ccps;
				//当前选择类型已经存在壳体时，不需要重新创建壳体bean
				if(map_scheme_bean.containsKey(current_scheme)) {
					ktBean = map_scheme_bean.get(current_scheme);
					String zt2_MaterialNo = current_scheme.getGoodsCode()+"-"+String.format("%05d", min);
					ktBean.setIndex(min);
					ktBean.setGoodsCode(zt2_MaterialNo);
					if(map_kt_ccps.containsKey(ktBean)) {
						ccps = map_kt_ccps.get(ktBean);
					}else {
						ccps = new ArrayList<CCPBean>();
					}
				}else {
					String goodsName = current_scheme.getGoodsName();
					String goodsCode = current_scheme.getGoodsCode()+"-";
					String unitCode = current_scheme.getUnitCode();
					String pmpcCode = current_scheme.getPmpcCode();
					String zt2_MaterialNo = goodsCode+String.format("%05d", min);
					ktBean = new KTBean(null, groupID, goodsName,zt2_MaterialNo,unitCode,pmpcCode);
					ktBean.setIndex(min);
					ktBean.setChint_scheme(current_scheme);
					ccps = new ArrayList<CCPBean>();
					map_scheme_bean.put(current_scheme, ktBean);
					map_kt_ccps.put(ktBean, ccps);		
				}
				CCPBean ccpBean;
				// Every CCP in the product list is linked, not just the selection.
				for(int i=0,len=model_ccps.getSize();i<len;i++) {
					ccpBean = model_ccps.get(i);
					cloneBean = ktBean.getClone();					
					cloneBean.isBatch=true;
					cloneBean.setCcpBean(ccpBean);
					cloneBean.setChint_scheme(current_scheme);
					if(!ccps.contains(ccpBean)) {
						ccps.add(ccpBean);
					}
					model_kt_applys.addElement(cloneBean);
					kts.add(cloneBean);
				}
				map_kt_ccps.put(ktBean, ccps);
				map_scheme_applys.put(current_scheme, kts);
				sortModel(jl_kt_applys, model_kt_applys);
			}
		});
		
		btn_apply.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Work runs off the event thread so the progress bar can show. Nothing happens
				// when no rows are pending or the confirm dialog is declined.
				new Thread(new Runnable() {
					@Override
					public void run() {
						MyProgressBarCompent my = null;
						try {
							if(model_kt_applys.size()<=0) return;
							
							boolean isCreate = new KTCreateConfirmDialog(map_kt_ccps, KTApplyCodeDialog.this).getResult();
							if(isCreate) {
								my = new MyProgressBarCompent("方案生成", "壳体物料生成中......");
								// Bypass is on only around applyPart and is switched off again on
								// both the success and the error path.
								KUtil.setByPass(true);
								controller.applyPart(map_kt_ccps, folder_JGSJ, session, zt2_WBSNo, zt2_SapState);
								// Clearing the master map after success means a later apply sends
								// only newer adds.
								map_kt_ccps.clear();
								KUtil.setByPass(false);
								// Pending rows are copied to the applied list and the pending list
								// is emptied; the per-scheme maps keep their entries.
								for(int i=0,len = model_kt_applys.getSize();i<len;i++){
									model_kt_applieds.addElement(model_kt_applys.get(i));
								}
								jl_kt_applieds.setModel(model_kt_applieds);
								model_kt_applys.removeAllElements();
								jl_kt_applys.setModel(model_kt_applys);
								KUtil.closeMyProgressBar(my);
								MessageBox.post(KTApplyCodeDialog.this, "壳体方案申请成功", "", 2);
							}
						} catch (Exception e) {
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
							e.printStackTrace();
							MessageBox.post(KTApplyCodeDialog.this, "申请异常:"+e.getMessage(), "", 2);
						}
					}
				}).start();
			}
		});
		
		jcom_code_types.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// 1 is ItemEvent.SELECTED, so the deselect event of a switch is ignored and the
				// lookup runs once per change.
				if(e.getStateChange()!=1) return;
				
				CHINT_SCHEME bean = (CHINT_SCHEME) jcom_code_types.getSelectedItem();
				System.out.println("切换至类型["+current_scheme+"]");
				try {
					// A null selection keeps the previous scheme; in this variant getTypeMax is
					// called again on every switch.
					if(bean!=null) current_scheme = bean;
					controller.getTypeMax(current_scheme);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	/**
	 * Listeners for group M034: every product gets its own KTBean and number, and removal writes
	 * freed numbers straight into map_type_removes.
	 */
	private void addListener() {
		btn_add.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				int[] indexs = jl_ccps.getSelectedIndices();
				if(indexs == null||indexs.length == 0) {
					MessageBox.post(KTApplyCodeDialog.this,"请选择关联产成品","",2);
					return ;
				}
				try {
					// Freed numbers are used first, then next: with next=10, freed [4] and three
					// selected products, the numbers are 4, 10 and 11, and next ends at 12.
					int value = map_type_numMap.get(current_scheme).intValue();
					CCPBean ccpBean;
					CHINT_SCHEME types = current_scheme;
					KTBean ktBean;
					String goodsName = current_scheme.getGoodsName();
					String goodsCode = current_scheme.getGoodsCode()+"-";
					String unitCode = current_scheme.getUnitCode();
					String pmpcCode = current_scheme.getPmpcCode();
					String zt2_MaterialNo = "";
					int index = 1;
					for(int i=0,len=indexs.length;i<len;i++) {
						ccpBean = model_ccps.get(indexs[i]);
						if(map_type_removes.containsKey(types)) {
							List<Integer> nums = map_type_removes.get(types);
							index = nums.get(0);
							zt2_MaterialNo = goodsCode+String.format("%05d", index);
							nums.remove(0);
							if(nums.size()==0) { 
								map_type_removes.remove(types);
							}
						}else {
							index = value;
							zt2_MaterialNo = goodsCode+String.format("%05d", value);
							value++;
						}
						ktBean = new KTBean(null, groupID, goodsName,zt2_MaterialNo,unitCode,pmpcCode,ccpBean);
						ktBean.setIndex(index);
						ktBean.setChint_scheme(current_scheme);
						model_kt_applys.addElement(ktBean);
					}
					// Both maps receive the first unused value left after the loop.
					map_type_numMap.put(current_scheme, value);
					current_type_numMap.put(current_scheme, value);//保存当前类型的最大值
					jl_kt_applys.setModel(model_kt_applys);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		
		btn_remove.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				int[] indexs = jl_kt_applys.getSelectedIndices();
				if(indexs == null||indexs.length == 0) {
					MessageBox.post(KTApplyCodeDialog.this,"请选择要移除的壳体编码","",2);
					return;
				}
				KTBean ktBean;
				CHINT_SCHEME types;
				List<Integer> nums;
				// Walked from the end so lower selected indices still point at their rows after
				// later removals.
				for(int i=indexs.length-1;i>=0;i--) {
					ktBean = model_kt_applys.getElementAt(indexs[i]);
					types = ktBean.getChint_scheme();
					// An existing freed list is only sorted in place; a new list holding this
					// bean's number is made when the scheme has none yet.
					if(map_type_removes.containsKey(types)){
						nums = map_type_removes.get(types);
						Collections.sort(nums);
					}else {
						nums = new ArrayList<Integer>();
						nums.add(new Integer(ktBean.getIndex()));
					}
					map_type_removes.put(types, nums);
					model_kt_applys.removeElement(ktBean);
				}
				jl_kt_applys.setModel(model_kt_applys);
			}
		});
		
		btn_batch_adds.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				//关联所有ccp
				int value = map_type_numMap.get(current_scheme).intValue();
				CCPBean ccpBean;
				CHINT_SCHEME types = current_scheme;
				KTBean ktBean;
				String goodsName = current_scheme.getGoodsName();
				String goodsCode = current_scheme.getGoodsCode()+"-";
				String unitCode = current_scheme.getUnitCode();
				String pmpcCode = current_scheme.getPmpcCode();
				String zt2_MaterialNo = "";
				int index = 1;
				for(int i=0,len=model_ccps.getSize();i<len;i++) {
					ccpBean = model_ccps.get(i);
					if(map_type_removes.containsKey(types)) {
						List<Integer> nums = map_type_removes.get(types);
						index = nums.get(0);
						zt2_MaterialNo = goodsCode+String.format("%05d", index);
						nums.remove(0);
						if(nums.size()==0) { 
							map_type_removes.remove(types);
						}
					}else {
						index = value;
						zt2_MaterialNo = goodsCode+String.format("%05d", value);
						value++;
					}
					ktBean = new KTBean(null, groupID, goodsName,zt2_MaterialNo,unitCode,pmpcCode,ccpBean);
					ktBean.setIndex(index);
					ktBean.setChint_scheme(current_scheme);
					model_kt_applys.addElement(ktBean);
				}
				map_type_numMap.put(current_scheme, value);
				current_type_numMap.put(current_scheme, value);//保存当前类型的最大值
				jl_kt_applys.setModel(model_kt_applys);
			}
		});
		
		btn_apply.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						MyProgressBarCompent my = null;
						try {
							// No confirm step here: the pending list model itself is handed to
							// applyPart, then its rows move to the applied list.
							if(model_kt_applys.size()<=0) return;
							my = new MyProgressBarCompent("方案生成", "壳体物料生成中......");
							KUtil.setByPass(true);
							controller.applyPart(model_kt_applys, folder_JGSJ, session, zt2_WBSNo,zt2_SapState);
							KUtil.setByPass(false);
							for(int i=0,len = model_kt_applys.getSize();i<len;i++){
								model_kt_applieds.addElement(model_kt_applys.get(i));
							}
							jl_kt_applieds.setModel(model_kt_applieds);
							model_kt_applys.removeAllElements();
							jl_kt_applys.setModel(model_kt_applys);
							KUtil.closeMyProgressBar(my);
							MessageBox.post(KTApplyCodeDialog.this, "壳体方案申请成功", "", 2);
							
						} catch (Exception e) {
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
							e.printStackTrace();
							MessageBox.post(KTApplyCodeDialog.this, "申请异常:"+e.getMessage(), "", 2);
						}
					}
				}).start();
			}
		});
		
		jcom_code_types.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange()!=1) return;
				
				CHINT_SCHEME bean = (CHINT_SCHEME) jcom_code_types.getSelectedItem();
				System.out.println("切换至类型["+current_scheme+"]");
				try {
					if(bean!=null) current_scheme = bean;
					// The controller is asked for the scheme's next number only when list_scheme
					// does not contain the scheme.
					if(!list_scheme.contains(current_scheme)) {
						controller.getTypeMax(current_scheme);	
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * The top half holds the scheme combo above the product list, and the bottom half the
	 * materials already applied for. The list models are created here, so initUI() must run before
	 * anything fills them.
	 */
	public JPanel getLeftPanel() {
		JPanel panel = new JPanel(new GridLayout(2, 1));
		
		JPanel panel_top = new JPanel(new FlowLayout(FlowLayout.LEFT,10,2));
		jcom_code_types = new JComboBox<CHINT_SCHEME>();
		code_label = new JLabel("壳体物料：");
		panel_top.add(code_label);
		panel_top.add(jcom_code_types);
		
		jl_ccps = new JList<CCPBean>();
		model_ccps = new DefaultListModel<CCPBean>();
		jl_ccps.setModel(model_ccps);
		TitledBorder tb2 = BorderFactory.createTitledBorder("产成品列表");
		tb2.setTitleJustification(TitledBorder.LEFT);
		JScrollPane jsp2 = new JScrollPane(jl_ccps);
		jsp2.setBorder(tb2);
		JPanel panel2 = new JPanel(new BorderLayout());
		panel2.add(BorderLayout.NORTH,panel_top);	
		panel2.add(BorderLayout.CENTER,jsp2);

		jl_kt_applieds = new JList<KTBean>();
		model_kt_applieds = new DefaultListModel<KTBean>();
		jl_kt_applieds.setModel(model_kt_applieds);
		TitledBorder tb = BorderFactory.createTitledBorder("已申请壳体");
		tb.setTitleJustification(TitledBorder.LEFT);
		JScrollPane jsp = new JScrollPane(jl_kt_applieds);
		jsp.setBorder(tb);
		
		panel.add(panel2);
		panel.add(jsp);
		return panel;
	}
	
	/**
	 * Batch add and apply sit on top, the pending list in the center, and the add/remove column on
	 * the west.
	 */
	public JPanel getRightPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		
		JPanel panel_top = new JPanel(new FlowLayout(FlowLayout.LEFT,80,2));
		btn_batch_adds = new JButton("一键添加");
		btn_apply = new JButton("申请");
		panel_top.add(btn_batch_adds);
		panel_top.add(btn_apply);
		

		jl_kt_applys = new JList<KTBean>();
		model_kt_applys = new DefaultListModel<KTBean>();
		jl_kt_applys.setModel(model_kt_applys);
		TitledBorder tb2 = BorderFactory.createTitledBorder("产成品->壳体物料");
		tb2.setTitleJustification(TitledBorder.LEFT);
		JScrollPane jsp2 = new JScrollPane(jl_kt_applys);
		jsp2.setBorder(tb2);
		
		panel.add(BorderLayout.NORTH,panel_top);
		panel.add(BorderLayout.CENTER,jsp2);
		
		JPanel panel3 = new JPanel(new PropertyLayout(0,50));
		btn_add = new JButton("添加");
		btn_remove = new JButton("移除");
		// The empty label fills row 1 of the property layout so add and remove sit in rows 2 and
		// 3.
		panel3.add("1.1.center.top", new JLabel(""));
		panel3.add("2.1.center.top", btn_add);
		panel3.add("3.1.center.top", btn_remove);
		panel.add(BorderLayout.WEST,panel3);
		return panel;
	}
	
	/**
	 * Two equal columns: left panel, then right panel.
	 */
	private JPanel getSplitPanel() {
		JPanel panel = new JPanel(new GridLayout(1,2));
		panel.add(getLeftPanel());
		panel.add(getRightPanel());
		return panel;
	}
	
	/**
	 * Rebuilds the model sorted by getGoodsCode(), then by CCP material number, where a bean
	 * without a CCP counts as the empty string and comes first among equal codes. Example:
	 * G-00003/B, G-00003/none, G-00001 sort to G-00001, G-00003/none, G-00003/B.
	 */
	public void sortModel(JList<KTBean> jl_list,DefaultListModel<KTBean> modelList) {
		List<KTBean> beans = new ArrayList<KTBean>();
		int len = modelList.getSize();
		for(int i=0;i<len;i++) {
			 beans.add(modelList.getElementAt(i));
		}
		Collections.sort(beans, new Comparator<KTBean>() {

			@Override
			public int compare(KTBean o1, KTBean o2) {
				if(o1.getGoodsCode().equals(o2.getGoodsCode())) {
					String ccp_MaterialNo1 = o1.getCcpBean()==null ? "":o1.getCcpBean().getZt2_MaterialNo();
					String ccp_MaterialNo2 = o2.getCcpBean()==null ? "":o2.getCcpBean().getZt2_MaterialNo();
					return ccp_MaterialNo1.compareTo(ccp_MaterialNo2);
				}
				return o1.getGoodsCode().compareTo(o2.getGoodsCode()); 
			}
		});
		// The same model is refilled rather than replaced, so the list keeps showing it.
		modelList.removeAllElements();
		for(int i=0;i<len;i++) {
			modelList.addElement(beans.get(i));
		}
		jl_list.setModel(modelList);
	}
	
	/**
	 * The nums argument is replaced before use, so callers may pass null. With freed [3,9], adding
	 * 5 gives [3,5,9], and adding 5 again changes nothing. The list is stored back under the
	 * scheme either way.
	 */
	public void addRemoves(CHINT_SCHEME type,KTBean bean,List<Integer> nums,Map<CHINT_SCHEME,List<Integer>> maps) {
		int index = bean.getIndex();
		if(maps.containsKey(type)){
			nums = maps.get(type);
		}else {
			nums = new ArrayList<Integer>();
		}
		if(!nums.contains(index)) {
			nums.add(new Integer(index));
			Collections.sort(nums);//将序号从小到大排好
		}
		maps.put(type, nums);
	}
	
	/**
	 * Returns true when the CCP is already listed under the scheme and nothing changes. Returns
	 * false when it was added, including when the scheme had no list yet.
	 */
	public boolean addCCP(CHINT_SCHEME scheme,CCPBean ccp,Map<CHINT_SCHEME,List<CCPBean>> maps) {
		List<CCPBean> ccps;
		if(maps.containsKey(scheme)){
			ccps = maps.get(scheme);
			if(!ccps.contains(ccp)) {
				ccps.add(ccp);
				maps.put(scheme, ccps);
			}else {
				return true;
			}
		}else {
			ccps = new ArrayList<CCPBean>();
			ccps.add(ccp);
			maps.put(scheme, ccps);
		}
		return false;
	}
	
	/**
	 * Removes the first equal CCP from the scheme's list. With no list for the scheme it does
	 * nothing, and an emptied list stays in the map.
	 */
	public void remove(CHINT_SCHEME scheme,CCPBean ccp,Map<CHINT_SCHEME,List<CCPBean>> maps) {
		List<CCPBean> ccps;
		if(maps.containsKey(scheme)){
			ccps = maps.get(scheme);
			ccps.remove(ccp);
		}
	}
	
    /**
     * Exercises List.contains with int arguments, which box to Integer and compare by equals. So
     * 1223 is found and not added again, while 5 is missing and gets added, and the printout is
     * [1, 2, 1223, 5].
     */
    public static void main(String[] args) {
    	List<Integer> lists = new ArrayList<Integer>();
    	lists.add(new Integer(1));
    	lists.add(new Integer(2));
    	lists.add(new Integer(1223));
    	if(!lists.contains(1223)) {
    		System.out.println("未存入1223");
    		lists.add(new Integer(1223));
    	}
    	if(!lists.contains(5)) {
    		System.out.println("未存入5");
    		lists.add(new Integer(5));
    	}
    	System.out.println("lists:"+lists);
	}
}
