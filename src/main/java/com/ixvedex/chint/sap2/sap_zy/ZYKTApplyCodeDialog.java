/*
 * Lets a user derive shell material Parts from the finished-product Parts of a project and create
 * them in Teamcenter. run reads the target project and its WBS number, builds the UI, queues
 * filling of the product list on the Swing event thread, and loads material schemes from the
 * database on a background thread into the combo box. For each scheme, map_type_numMap holds the
 * next serial number to hand out; getTypeMax raises it from codes that already exist under the
 * same WBS number, and current_type_numMap keeps the highest number already queued in this dialog.
 * Batch add queues one bean per product with consecutive codes, and apply creates the Parts in
 * folder, copies factory numbers and re-sorts the folder.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.ixvedex.chint.sap2.bean.CHINT_SCHEME;
import com.ixvedex.chint.sap2.programm.ApplyCodeBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.ResultSet;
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
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class ZYKTApplyCodeDialog extends AbstractAIFDialog{

	private AbstractAIFApplication app;
	private TCSession session;
	
	private JComboBox<CHINT_SCHEME> jcom_code_types;	//壳体物料类型
	private JLabel code_label;	//显示当前是哪种分类物料
	
	private JList<ApplyCodeBean> jl_ccps;	//产成品列表
	private JList<KTCodeBean> jl_kt_applys;	//壳体物料列表
	
	private JButton btn_apply;	//申请
	private JButton btn_batch_adds;	//一键添加
	
	private DefaultListModel<ApplyCodeBean> model_ccps;
	private DefaultListModel<KTCodeBean> model_kt_applys;
	
	private TCComponent project;
	
	private String zt2_WBSNo;	//项目编号-WBS号
	
	/**
	 * Next serial number per scheme. initScheme seeds it to 1, getTypeMax raises it, and batch add
	 * moves it past every number it hands out.
	 */
	private Map<CHINT_SCHEME,Integer> map_type_numMap;
	
	/**
	 * Takes one parameter, the group ID from SAPUtil.getGroupID. initScheme reads the four columns
	 * by position 1 to 4, and the ordering by GoodsName sets the combo order and which scheme is
	 * first.
	 */
	private static final String SQL_QUERY = "select \"GoodsName\",\"GoodsCode\",\"UnitCode\",\"PmpcCode\" from CHINT_SCHEME where \"CompanyCode\" = ? order by \"GoodsName\"";
	
	/**
	 * Per scheme, the next number after those already queued in the right-hand list. getTypeMax
	 * never lets map_type_numMap fall below it, so queued codes that are not yet created in
	 * Teamcenter are not handed out again.
	 */
	private Map<CHINT_SCHEME,Integer> current_type_numMap;

	/**
	 * Set by whichever of run or the loader thread fails first, so only one error message is
	 * shown.
	 */
	private boolean isHaveError = false;	//如果初始化过程有错，会在初始化阶段给出提示，并不进入对话框的显示
	
	private String zt2_SapState;	//申请料号流程的sap状态
	
	/**
	 * Target folder for new Parts. getCCP sets it to the structure design folder, or to the user's
	 * Newstuff folder when that lookup returns null; applyPart and sortFolder work on it.
	 */
	private TCComponentFolder folder = null;
	
	
	public ZYKTApplyCodeDialog(AbstractAIFApplication app){
		super(false);
		this.app = app;
		session = (TCSession) app.getSession();
	}
	
	@Override
	public void run() {
		try{
			project = (TCComponent) app.getTargetComponent();	//项目
			zt2_WBSNo = project.getProperty("zt2_WBSNo");
			
			//数据库连接
			String[] prefs = session.getPreferenceService().getStringValues("database_tc");
			Connection conn = SqlUtil.getTCDataConnection(prefs);
			if(conn  == null){
				throw new Exception("TC数据库连接失败，请检查首选项<database_tc>");
			}
			
			map_type_numMap = new HashMap<CHINT_SCHEME,Integer>();
			current_type_numMap = new HashMap<CHINT_SCHEME,Integer>();
			// Read once here and written to every revision that applyPart creates.
			zt2_SapState = SAPUtil.getSapState(session, "待传");
			
			//初始化ui
			initUI();
			// getCCP only queues its work with invokeLater, so the product list fills later on the
			// event thread.
			getCCP();	//显示目标对象-产成品
			
			//数据加载 - 开启线程
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Scheme loading runs on its own thread behind a progress dialog; the dialog
					// is disposed on both paths before any message is posted.
					ProgressBar pb = new ProgressBar(ZYKTApplyCodeDialog.this, new Dimension(300, 50));
					try{
						pb.startProgress();
						pb.setText("正在加载");
						initScheme();
						
						pb.disposeDialog();
					}catch(Exception e){
						pb.disposeDialog();
						e.printStackTrace();
						if(!isHaveError){
							MessageBox.post("异常:" + e.getMessage(), "", MessageBox.ERROR);
							isHaveError = true;
						}
					}
					
				}
			}).start();
			
			// showDialog does not wait for the loader thread, so this check only sees failures
			// raised earlier in run.
			if(!isHaveError)
				showDialog();
			
		}catch(Exception e){
			e.printStackTrace();
			if(!isHaveError){
				MessageBox.post(this, "初始化异常:" + e.getMessage(), "", MessageBox.ERROR);
				isHaveError = true;
			}
		}
	}
	
	private void initUI(){
		this.setTitle("壳体申请");
		this.setMinimumSize(new Dimension(800, 700));
		this.setPreferredSize(new Dimension(900,800));
		this.setLayout(new BorderLayout());
		this.add(BorderLayout.CENTER,getSplitPanel());
		// Must follow getSplitPanel, because the listeners attach to the buttons and combo box
		// that the panel builders create.
		addListener();
	}
	
	//监听
	private void addListener(){
		//一键添加监听
		this.btn_batch_adds.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The model updates run on the event thread.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						try{
							//获取物料类型
							CHINT_SCHEME schemeBean = (CHINT_SCHEME) jcom_code_types.getSelectedItem();
							System.out.println("选中的:" + schemeBean);
							 
							// Refreshes map_type_numMap for the selected scheme from existing
							// codes before any numbers are assigned.
							getTypeMax(schemeBean);	//获取已存在的最大值
							int value;
							
							String goodsName = schemeBean.getGoodsName();
							// Codes take the form goodsCode, hyphen, five-digit serial: goodsCode
							// AB and value 7 give AB-00007. %05d pads to five digits and prints
							// wider values in full.
							String goodsCode = schemeBean.getGoodsCode() + "-";
							String unitCode = schemeBean.getUnitCode();
							String pmpcCode = schemeBean.getPmpcCode();
							
							value = map_type_numMap.get(schemeBean);
							
							ApplyCodeBean codeBean;
							KTCodeBean ktBean;
							
							int len = model_ccps.size();
							
							// Example: with 3 products and a start value of 7, the codes end in
							// 00007, 00008 and 00009, and value ends at 10. Both maps store 10, so
							// the next add starts at 10 even before these Parts exist.
							for(int i = 0; i < len; i++){
								
								codeBean = model_ccps.get(i);
								ktBean = new KTCodeBean(codeBean,"",goodsName,goodsCode + String.format("%05d", value),unitCode,pmpcCode);
								
								model_kt_applys.addElement(ktBean);
								
								value++;
							}
							
							map_type_numMap.put(schemeBean, value);
							current_type_numMap.put(schemeBean, value);
							jl_kt_applys.setModel(model_kt_applys);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
			}
		});
		
		this.btn_apply.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Creation runs on a background thread. Nothing happens when the right-hand list
				// is empty.
				new Thread(new Runnable() {
					@Override
					public void run() {
						MyProgressBarCompent my = null;
						try{
							if(model_kt_applys.size() > 0){
								my = new MyProgressBarCompent("方案生成", "壳体物料生成中......");
								// Bypass is switched on only around applyPart and switched off
								// again on both the success path and the failure path.
								KUtil.setByPass(true); 
								
								applyPart(model_kt_applys,folder);
								
								KUtil.setByPass(false);; 
								
								// Reached only when applyPart returns normally; after an exception
								// the queued beans stay in the list.
								model_kt_applys.removeAllElements();	//若申请成功，清空申请列表
								jl_kt_applys.setModel(model_kt_applys);	//列表重设model，刷新显示
								
								KUtil.closeMyProgressBar(my);
								MessageBox.post(ZYKTApplyCodeDialog.this, "壳体方案申请成功", "", MessageBox.INFORMATION);
							}
						}catch(Exception e){
							KUtil.setByPass(false); 
							
							KUtil.closeMyProgressBar(my);
							e.printStackTrace();
							MessageBox.post(ZYKTApplyCodeDialog.this, "申请异常:" + e.getMessage(), "", MessageBox.INFORMATION);
						}
					}
				}).start();
				
			}
		});
		
		this.jcom_code_types.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// itemStateChanged also fires for the deselected item; only SELECTED is handled,
				// so getTypeMax runs once per switch. Errors are printed only, and the counter
				// keeps its previous value.
				if(e.getStateChange() == ItemEvent.SELECTED){
					CHINT_SCHEME bean = (CHINT_SCHEME)jcom_code_types.getSelectedItem();
			
					System.out.println("切换至类型[" + bean + "]");
					
					try {
						getTypeMax(bean);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				
			}
		});
	}
	
	/**
	 * Creates the combo box, the product list and its model. The listeners and getCCP depend on
	 * these fields.
	 */
	public JPanel getLeftPanel(){
		JPanel panel = new JPanel(new BorderLayout());
		JPanel panel_top = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
		
		
		this.jcom_code_types = new JComboBox<CHINT_SCHEME>();
		this.code_label = new JLabel("壳体物料：");
		
		panel_top.add(code_label);
		panel_top.add(jcom_code_types);
		
		this.jl_ccps = new JList<ApplyCodeBean>();
		this.model_ccps = new DefaultListModel<ApplyCodeBean>();
		jl_ccps.setModel(model_ccps);
		
		TitledBorder tb2 = BorderFactory.createTitledBorder("产成品列表");
		tb2.setTitleJustification(TitledBorder.LEFT);
		JScrollPane jsp2 = new JScrollPane(jl_ccps);
		jsp2.setBorder(tb2);
		
		panel.add(BorderLayout.NORTH,panel_top);
		panel.add(BorderLayout.CENTER,jsp2);
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 50, 25));
		return panel;
	}
	
	/**
	 * Creates the two buttons and the list of queued shell beans that batch add fills and apply
	 * drains.
	 */
	public JPanel getRightPanel(){
		JPanel panel = new JPanel(new BorderLayout());
		JPanel panel_top = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
		
		this.btn_batch_adds = new JButton("一键添加");	//批量添加
		this.btn_apply = new JButton("申请");
		
		panel_top.add(btn_batch_adds);
		panel_top.add(btn_apply);
		
		this.jl_kt_applys = new JList<KTCodeBean>();
		this.model_kt_applys = new DefaultListModel<KTCodeBean>();
		jl_kt_applys.setModel(model_kt_applys);
		
		TitledBorder tb2 = BorderFactory.createTitledBorder("产成品->壳体物料");
		tb2.setTitleJustification(TitledBorder.LEFT);
		JScrollPane jsp2 = new JScrollPane(jl_kt_applys);
		jsp2.setBorder(tb2);
		
		panel.add(BorderLayout.NORTH,panel_top);
		panel.add(BorderLayout.CENTER,jsp2);
		panel.setBorder(BorderFactory.createEmptyBorder(10, 30, 50, 10));
		return panel;
	}
	
	private JPanel getSplitPanel(){
		// One row, two columns: the product side and the shell side get equal width.
		JPanel panel = new JPanel(new GridLayout(1,2));
		panel.add(this.getLeftPanel());
		panel.add(this.getRightPanel());
		return panel;
	}
	
	private void initScheme() throws Exception{
	
		String groupID = SAPUtil.getGroupID(session);	//得到分组名称
		System.out.println("groupID:" + groupID);
		
		ResultSet rs = SqlUtil.read(new Object[]{groupID}, SQL_QUERY);
		
		map_type_numMap.clear();
		
		List<CHINT_SCHEME> types = new ArrayList<CHINT_SCHEME>();
		
		while(rs.next()){
			
			String goodsName = rs.getString(1);
			String goodsCode = rs.getString(2);
			String unitCode = rs.getString(3);
			String pmpcCode = rs.getString(4);
			
			CHINT_SCHEME bean = new CHINT_SCHEME(groupID,goodsName,goodsCode,unitCode,pmpcCode);
			types.add(bean);
			// Both maps are reset to 1, so a scheme with no existing code starts at serial 00001.
			map_type_numMap.put(bean,1);
			current_type_numMap.put(bean,1);
		}
		
		int len = types.size();
		
		for(int i = 0; i < len; i++){
			jcom_code_types.addItem(types.get(i));
		}
		
		// The result set has been fully read before the connection is released.
		SqlUtil.free();
		
		// An empty scheme table raises an error that the loader thread reports.
		if(map_type_numMap.size() == 0){
			throw new Exception("未找到壳体信息,请检查数据库表<CHINT_SCHEME>");
		}
		
		// The first scheme in GoodsName order matches the combo's default selection.
		getTypeMax(types.get(0));
	}
	
	/**
	 * Queries the named search for Parts with this WBS number whose material code starts with
	 * goodsCode-, and sets map_type_numMap to one above the highest serial found. It never goes
	 * below current_type_numMap, and it leaves the value unchanged when nothing matches.
	 */
	public void getTypeMax(CHINT_SCHEME bean) throws Exception{
		
		Map<String,String> fields = new HashMap<String,String>();
		fields.put("WBS号", zt2_WBSNo);
		fields.put("物料编码", bean.getGoodsCode() + "-*");
		
		TCComponentContextList querys = KUtil.query(session, "查询物料", fields);
		
		List<InterfaceAIFComponent> list = querys.toComponentVector();
		int size = list.size();
		
		//按物料编码降序排列，第一个即为已存在的最大编码
		Collections.sort(list, new Comparator<InterfaceAIFComponent>() {
			@Override
			public int compare(InterfaceAIFComponent o1, InterfaceAIFComponent o2) {
				try {
					return o2.getProperty("zt2_MaterialNo").compareTo(o1.getProperty("zt2_MaterialNo"));
				} catch (Exception e) {
					e.printStackTrace();
					// A property that cannot be read makes the pair compare equal, so the sort
					// still finishes.
					return 0;
				}
			}
		});
		
		if(size > 0){
			String zt2_MaterialNo = list.get(0).getProperty("zt2_MaterialNo");
			
			int index = zt2_MaterialNo.indexOf("-");
			
			if(index != -1){
				// The serial is the text after the first hyphen. If POIUtil.getIntValue reads
				// 00012 as 12, value becomes 13.
				int value = POIUtil.getIntValue(zt2_MaterialNo.substring(index + 1)) + 1;
				int value2 = current_type_numMap.get(bean).intValue();
				
				// Example: the highest existing serial is 12 (value 13) and this dialog has queued
				// up to 15 (value2 15), so 15 is kept.
				value = value > value2 ? value : value2;
				
				map_type_numMap.put(bean, new Integer(value));
			}
		}
	}
	
	//获取组件信息
	private void getCCP(){
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				try{
					//获取产成品文件夹的子信息,需判断component的类型
					//若为part，则添加到model中
					TCComponentFolder folder_ccp = KUtil.getCCPFolderFromProject(project);	//产成品文件夹
					// Resolved here so applyPart has a folder to work with.
					folder = KUtil.getJGSJFolderFromProject(project);	//结构设计文件夹
					if(folder == null){	//当物料文件夹为空时，避免空指针异常
						folder = session.getUser().getNewStuffFolder();
					}
					
					if(folder_ccp != null){
						AIFComponentContext[] children = folder_ccp.getChildren();
						int len = children.length;

						for(int i = 0; i < len; i++){	
							// Only children whose type is exactly Part are listed, each through
							// its latest revision.
							if(children[i].getComponent().getType().equals("Part")){	//若是Part，添加到列表中
								
								TCComponentItemRevision rev = ((TCComponentItem) children[i].getComponent()).getLatestItemRevision();

								String object_name = rev.getProperty("object_name");
								String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
								
								ApplyCodeBean bean = new ApplyCodeBean(rev,object_name,zt2_MaterialNo);
								
								model_ccps.addElement(bean);
							}
						}
						
						jl_ccps.setModel(model_ccps);
						
						// With no products, both buttons are disabled so nothing can be queued or
						// applied.
						if(model_ccps.size() == 0){
							btn_batch_adds.setEnabled(false);
							btn_apply.setEnabled(false);
							MessageBox.post("未找到产成品信息", "", MessageBox.INFORMATION);
						}
					}else{
						return;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	//物料申请
	public void applyPart(DefaultListModel<KTCodeBean> beans, TCComponentFolder folder) throws Exception{
		
		TCComponentItem item = null;
		TCComponentItemRevision rev = null;
		
		// Creates one Part per queued bean, in list order.
		TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Part");
		
		Map<String,String> rev_props = new HashMap<String,String>();
		
		int len = beans.size();
		
		for(int i = 0; i < len; i++){
			KTCodeBean bean = beans.get(i);
			
			//1、创建Item
			String autoID = itemType.getNewID();
			// Revision A, named after the scheme's goods name.
			item = itemType.create(autoID, "A", "Part", bean.getGoodsName(), 
					null, null);
			
			// Filed before its properties are set.
			folder.add("contents", item);	//放置
			
			//从item获取到ItemRevision，设置属性
			
			rev = item.getLatestItemRevision();
			
			rev_props.put("zt2_MaterialNo", bean.getGoodsCode());	//物料编码
			rev_props.put("zt2_WBSNo", zt2_WBSNo);	//WBS号
			rev_props.put("zt2_SapState", zt2_SapState);	//sap状态
			rev_props.put("zt2_ClassificationCode", bean.getPmpcCode()); //归类编码
			
			// Locks the item, then the revision. Saves the revision, then the item. Unlocks in
			// reverse order.
			item.lock();
			rev.lock();
			rev.setProperties(rev_props);	//设置属性
			rev.save();
			item.save();
			rev.unlock();
			item.unlock();
			
			//把原始产成品的出厂编号关联过来
			TCComponent[] factoryNos = bean.getCodeBean().getRev().getRelatedComponents("ZT2_FactoryNumber");
			
			if(factoryNos.length > 0){
				rev.add("ZT2_FactoryNumber", factoryNos);
			}
		}
		
		// The folder is sorted once, after all Parts are created.
		sortFolder(folder);
	}
	
	/**
	 * Cuts every Part out of the folder's contents and adds them back one by one, sorted by
	 * material code in ascending order. An empty code counts as an empty string, so such Parts
	 * come first. Other children are not touched.
	 */
	public static void sortFolder(TCComponentFolder folder) throws Exception{
		
		TCComponent[] children = folder.getRelatedComponents("contents");
		
		List<TCComponent> parts = new ArrayList<TCComponent>();
		
		for(TCComponent child : children){	//过滤出对应的物料信息，待排序
			if(child.getType().equals("Part")){
				parts.add(child);
			}
		}
		
		// A folder without Parts is left as it is.
		if(parts.size() == 0)
			return;
		
		Collections.sort(parts,new Comparator<TCComponent>() {
			@Override
			public int compare(TCComponent o1, TCComponent o2) {
				try {
					String zt2_MaterialNo = o1.getProperty("zt2_MaterialNo");
					String zt2_MaterialNo2 = o2.getProperty("zt2_MaterialNo");
					
					zt2_MaterialNo = KUtil.isEmpty(zt2_MaterialNo) ? "" : zt2_MaterialNo;
					zt2_MaterialNo2 = KUtil.isEmpty(zt2_MaterialNo2) ? "" : zt2_MaterialNo2;
					
					return zt2_MaterialNo.compareTo(zt2_MaterialNo2);
				} catch (TCException e) {
					e.printStackTrace();
					return 0;
				}
			}
		});
		
		folder.cutOperation("contents", parts.toArray(new TCComponent[parts.size()]));	//剪切
		
		for(TCComponent part : parts){	
			folder.add("contents", part);	//重新加入
		}
		
	}
	
}
