/*
 * Loads the selected project's CCP folder and expands the latest revision of each Part one BOM
 * level deep, producing one ModelAuditBean per child line. It sorts the beans and fills the
 * dialog's table and its per-column value lists. It then schedules a repeating task that rechecks
 * ticked rows and locks any whose model has become TCM. modelAudit sends the ticked rows' models
 * to a new-process dialog and refreshes their TCM flags. isProject must return true before
 * readProject runs, since it stores the project that readProject reads.
 */
package com.ixvedex.chint.sap2.modelAudit;

import com.ixvedex.chint.sap2.bean.ModelAuditBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.workflow.commands.newprocess.NewProcessDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GYModelAuditDialogController {
	private GYModelAuditDialog dialog;
	private TCComponent project;
	private AbstractAIFApplication app;
	private TCSession session;
	protected List<ModelAuditBean> list_Models = new ArrayList<ModelAuditBean>();
	
	/**
	 * Created in the constructor; stopTimerTask cancels it and sets it to null together with
	 * thread.
	 */
	private Timer timer=null;
	
	/**
	 * The polling task that readProject creates; it is null before that and again after
	 * stopTimerTask.
	 */
	private TimerTask thread=null;
	
	public GYModelAuditDialogController(GYModelAuditDialog dialog,AbstractAIFApplication app) {
		super();
		this.dialog = dialog;
		this.app=app;
		this.session=(TCSession)app.getSession();
		timer=new Timer();
	}
	
	/**
	 * Does nothing unless readProject has scheduled a task, so the timer is cancelled only
	 * together with it.
	 */
	public void stopTimerTask(){
		System.out.println("停止定时检查");
		if(thread!=null){
			thread.cancel();
			thread=null;
			timer.cancel();
			timer=null;
		}
	}

	/**
	 * As a side effect, this stores the target in project, which readProject depends on; only the
	 * exact type name ZT2_ProjectItem counts.
	 */
	public boolean isProject(){
		InterfaceAIFComponent comp=app.getTargetComponent();
		if(comp==null){
			return false;
		}
		//判断是否是项目
		if(comp.getType().equals("ZT2_ProjectItem")){
			project=(TCComponent)comp;
			return true;
		}
		return false;
	}
	
	/**
	 * Only children of type Part are read. Each one adds one bean per direct BOM child of its
	 * latest revision, or a single bean with a null model when the revision has no children. Beans
	 * are appended to list_Models, which this method does not clear first.
	 */
	public void readProject() throws Exception{
		TCComponentFolder ccp_Folder=KUtil.getCCPFolderFromProject(project);
		
		//读取CCP文件夹
		AIFComponentContext[] children=ccp_Folder.getChildren();
		
		TCComponentBOMWindowType bomWinType=(TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
		//遍历CCP
		for(AIFComponentContext child:children){
			if(child.getComponent().getType().equals("Part")){
				TCComponentItem item=(TCComponentItem)child.getComponent();
				
				TCComponentItemRevision ccp=item.getLatestItemRevision();
				
				String ccp_name=ccp.getProperty("object_name");
				String ccp_MaterialNo=ccp.getProperty("zt2_MaterialNo");
				
				// Holds the item_id of the first ZT2_FactoryNumber related component, or an empty
				// string when there is none.
				String factoryNo_itemid="";
				if(ccp.getRelatedComponents("ZT2_FactoryNumber").length>0){
					factoryNo_itemid=ccp.getRelatedComponents("ZT2_FactoryNumber")[0].getProperty("item_id");
				}
				
				//创建bom行窗口
				TCComponentBOMWindow win=bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(item, ccp, null, null);
				TCComponentBOMLine topLine=win.getTopBOMLine();
				if(topLine.hasChildren()){
					AIFComponentContext[] childLines=topLine.getChildren();
					for(AIFComponentContext childLine:childLines){
						TCComponentBOMLine model_line=(TCComponentBOMLine)childLine.getComponent();
						String bl_sequence_no=model_line.getProperty("bl_sequence_no");
						
						TCComponentItemRevision model=model_line.getItemRevision();
						String model_name=model.getProperty("object_name");
						
						// The item_id is the default; only models of type "Part Revision" use
						// zt2_MaterialNo instead.
						String model_MaterialNo=model.getProperty("item_id");
						if(model.getType().equals("Part Revision")){
							model_MaterialNo=model.getProperty("zt2_MaterialNo");
						}
						
						
						// The flags are kept as the strings "是"/"否", in the same form the table
						// shows them.
						String model_isHaveChild="否";
						String model_isTCM="否";
						if(model_line.hasChildren()){
							model_isHaveChild="是";
						}
						if(KUtil.isTCM(model)){
							model_isTCM="是";
						}
						ModelAuditBean bean=new ModelAuditBean(ccp,ccp_name, ccp_MaterialNo, factoryNo_itemid, model, model_name, model_MaterialNo, model_isHaveChild, model_isTCM);
						bean.setBl_sequence_no(bl_sequence_no);
						list_Models.add(bean);
					}
				}else{
					list_Models.add(new ModelAuditBean(ccp,ccp_name, ccp_MaterialNo, factoryNo_itemid, null, "", "", "", ""));
				}
				win.save();
				win.close();
			}
		}

		//-----------------对模块进行排序-----------
		Collections.sort(list_Models,new Comparator<ModelAuditBean>(){

			@Override
			public int compare(ModelAuditBean o1, ModelAuditBean o2) {
				if(o1.getCcp_MaterialNo().equals(o2.getCcp_MaterialNo())){
					return POIUtil.getIntValue(o1.getBl_sequence_no())-POIUtil.getIntValue(o2.getBl_sequence_no());
				}
				return o1.getCcp_MaterialNo().compareTo(o2.getCcp_MaterialNo());
			}});
		
		//--------------------------------------------------
		
		//添加到表格
		for(int i=0;i<list_Models.size();i++){
			ModelAuditBean bean=list_Models.get(i);
			
			bean.setIndex(i);
			
			// Models that are already TCM are passed to addUnenable.
			if(!bean.getModel_isTCM().equals("否")){
				dialog.tm_part.addUnenable(i);
			}
			
			//将属性值存储到Map中(表格中除就选框那列都是)
			Object[] objs=bean.RowData();
			// Starts at j=1 to skip the checkbox column and collects each column's distinct values
			// for the filter dialog. This needs col_values to hold a list for every HEADER entry.
			for(int j=1;j<objs.length;j++){
				List<String> list=dialog.col_values.get(GYModelAuditDialog.HEADER[j]);
				if(!list.contains(objs[j])){
					list.add((String)objs[j]);
				}
			}
			
			dialog.tm_part.addRow(bean.getGYKGRowData());
		}
		
		//---------------------处理tcm逻辑--------------
		//定时处理,实现tcm耗时任务不影响交互界面
		thread=new TimerTask(){
			public void run() {
				try {
					int rowCnt=dialog.t_part.getRowCount();
					for(int i=0;i<rowCnt;i++){
						// The view row index i is passed to getValueAt here; tm_part below is
						// updated at the bean's model index, since view and model indices can
						// differ once the filter hides rows or the table is sorted.
						if("true".equals(dialog.t_part.getValueAt(i, 0).toString())){
							ModelAuditBean bean=(ModelAuditBean)dialog.t_part.getValueAt(i, 2);
							if(KUtil.isTCM(bean.getModel())){
								bean.setModel_isTCM("是");
								dialog.tm_part.setValueAt(false, bean.getIndex(), 0);
								dialog.tm_part.addUnenable(bean.getIndex());
								dialog.tm_part.setValueAt("是", bean.getIndex(), ModelAuditBean.model_isTCM_INDEX);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		//第一次调用1s后开始执行,以后每隔2s执行一次
		timer.schedule(thread, 1000, 2000);
	}
	
	/**
	 * An empty selection only shows a message. Otherwise the ticked models become the command's
	 * targets, a NewProcessDialog is opened on it, and each model is then rechecked so that TCM
	 * rows are unticked and locked.
	 */
	public void modelAudit() throws Exception{
		List<ModelAuditBean> list=getSelectedParts();
		int len=list.size();
		System.out.println("选中个数:"+len);
		if(len==0){
			MessageBox.post("请选择要审核的模块", "", 2);
		}else{
			
			AIFDesktop desktop = AIFDesktop.getActiveDesktop();
			
			GYModelAuditCommand command = new GYModelAuditCommand(desktop,app);
			command.selectTargets.clear();
			
			for(ModelAuditBean bean:list){
				System.out.println("模块:"+bean);
				command.selectTargets.add(bean.getModel());
			}
			command.targetArray = command.selectTargets.toArray(new InterfaceAIFComponent[command.selectTargets.size()]);
			
			new NewProcessDialog(command);
			
			for(ModelAuditBean bean:list){
				System.out.println("模块:"+bean);
				if(KUtil.isTCM(bean.getModel())){
					bean.setModel_isTCM("是");
					dialog.tm_part.setValueAt(false, bean.getIndex(), 0);
					dialog.tm_part.addUnenable(bean.getIndex());
					dialog.tm_part.setValueAt("是", bean.getIndex(), ModelAuditBean.model_isTCM_INDEX);
				}
			}
			
		}
	}
	private List<TCComponent> getSelectedModels() throws Exception{
		List<TCComponent> selectedParts=new ArrayList<TCComponent>();
		int rowCnt=dialog.t_part.getRowCount();
		for(int i=0;i<rowCnt;i++){
			if("true".equals(dialog.t_part.getValueAt(i, 0).toString())){
				ModelAuditBean bean=(ModelAuditBean)dialog.t_part.getValueAt(i, 2);
				if(bean.getModel()!=null){
					selectedParts.add(bean.getModel());
				}
			}
		}
		return selectedParts;
	}

	/**
	 * Returns the beans of ticked rows in view order, read from column 2; this includes beans
	 * whose model is null.
	 */
	private List<ModelAuditBean> getSelectedParts() throws Exception{
		List<ModelAuditBean> selectedParts=new ArrayList<ModelAuditBean>();
		int rowCnt=dialog.t_part.getRowCount();
		for(int i=0;i<rowCnt;i++){
			if("true".equals(dialog.t_part.getValueAt(i, 0).toString())){
				ModelAuditBean bean=(ModelAuditBean)dialog.t_part.getValueAt(i, 2);
				selectedParts.add(bean);
			}
		}
		return selectedParts;
	}
}
