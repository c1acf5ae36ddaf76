/*
 * Lists a folder's reviewable objects in a checkbox table and starts one review workflow for the
 * ticked rows. run() builds and shows the dialog, then loads rows on the event thread: getTarget()
 * filters the folder's children into beans, refreshTable() sorts them and fixes each bean's row
 * index, and check() starts a timer that keeps polling ticked rows. A row whose object becomes
 * released or in process is unticked and locked, both by the timer and straight after
 * modelAudit(). The timer is cancelled by the cancel button or by closing the window.
 */
package com.ixvedex.chint.sap2.general;

import com.ixvedex.chint.sap2.bean.BatchReviewBean;
import com.ixvedex.chint.sap2.modelAudit.GYModelAuditCommand;
import com.ixvedex.chint.sap2.modelAudit.ModelAudiTableModel;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.workflow.commands.newprocess.NewProcessDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

public class BatchReviewDialog extends AbstractAIFDialog{

	/**
	 * Components already turned into rows; used to skip duplicates in getTarget().
	 */
	private List<TCComponent> targets;
	/**
	 * One bean per table row; its index must equal its row number, because status updates write to
	 * the row by index.
	 */
	private List<BatchReviewBean> beans;

	private AbstractAIFApplication app;
	@SuppressWarnings("unused")
	private TCSession session;
	protected ModelAudiTableModel tm_part;
	protected JTable t_part;
	private CheckBoxTableHeaderRenderer tableHeaderRenderer;
	
	/**
	 * The leading comma gives a blank first title for the checkbox column, so there are four
	 * titles to match the four widths below.
	 */
	public final String[] HEADER=",名    称,图样代号\\物料编码,流程状态".split(",");
	public final int[] HEADERWIDTH={50,280,180,100};
	
	private JButton btn_audit;
	private JButton btn_cel;
	
	
	private BatchReviewController controler;
	
	/**
	 * Created in run() only after the rows are loaded; check() schedules on it, so it must exist
	 * before check() is called.
	 */
	private Timer timer=null;
	private TimerTask thread=null;
	
    public BatchReviewDialog(AbstractAIFApplication app) {
    	super(false);
        this.app=app;
        session=(TCSession)app.getSession();
    }

	public void run() {
		initUI();
		showDialog();
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ProgressBar pb=new ProgressBar(BatchReviewDialog.this, new Dimension(250,50));
				try {
					pb.setText("加载数据...");
					pb.startProgress();
					
					pb.setText("加载数据...");
					pb.showDialog();
					// getTarget() returns false only when every child is a ZT2_ProjectItem or the
					// folder is empty; children that are later filtered out still count as
					// present.
					if(!BatchReviewDialog.this.getTarget()){
						pb.disposeDialog();
						MessageBox.post("当前文件夹无审核对象。", "", 2);
						BatchReviewDialog.this.disposeDialog();
						return;
					}
					
					// Reached when the folder has children but all were skipped as released, in
					// process, duplicate or of an unsupported class.
					if(beans==null || beans.size()==0){
					    pb.disposeDialog();
		                MessageBox.post("文件夹下对象均无可审核对象", "", 2);
		                BatchReviewDialog.this.disposeDialog();
		                return;
					}
					refreshTable(beans);
					timer=new Timer();
					check();
					pb.disposeDialog();
				} catch (Exception e) {
					pb.disposeDialog();
					e.printStackTrace();
					MessageBox.post("初始化失败:"+e.getMessage(), "", 2);
				}
			}
			
		});
	}

    /**
     * 批量添加对象
     * @param beans 对象数组
     */
    public void refreshTable(final List<BatchReviewBean> beans){
    	// Clears the selection before the rows go away, so no stale selected index is left behind.
    	t_part.clearSelection();
        tm_part.getDataVector().clear();
        int rowCount=t_part.getRowCount();
        // Removes rows from the last one down, so removing a row never shifts a row that is still
        // to be removed.
        for (int i=rowCount-1;i>-1;i--) {
            tm_part.removeRow(i);
        }
        
        // Sorts the caller's list in place by drawing number in natural String order; the beans
        // field passed from run() is reordered too.
        Collections.sort(beans, new Comparator<BatchReviewBean>() { 
            @Override 
            public int compare(BatchReviewBean o1, BatchReviewBean o2) { 
                return o1.getDrawNo().compareTo(o2.getDrawNo()); 
            } 
        });
        
        int len=beans.size();
        // After sorting, each bean's index is its row number; for example draw numbers "B2" and
        // "A1" become row 0 = A1 and row 1 = B2.
        for (int i=0;i<len;i++) {
            beans.get(i).setIndex(i);
            tm_part.addRow(beans.get(i).getRowData());
        }
    }
	
    public boolean getTarget() throws Exception{
        // The target component must be a folder; any other selection fails this cast with an
        // exception, which run() reports as an initialisation failure.
        TCComponentFolder folder=(TCComponentFolder)app.getTargetComponent();
        AIFComponentContext[] childs=folder.getChildren();
        TCComponentItem item=null;
        TCComponentItemRevision rev=null;
        TCComponent comp=null;
        targets=new ArrayList<TCComponent>(64);
        beans=new ArrayList<BatchReviewBean>(64);
        boolean flag=false;
        String object_name="";
        String drawNo="";
        String isTCM="";
        String type="";
        int len=childs.length;
        for (int i = 0; i < len; i++) {
        	type=childs[i].getComponent().getType();
            if(childs[i].getComponent().getType().equals("ZT2_ProjectItem")){
                continue;
            }else{
                flag=true;
            }
            // Objects of these two types are used as they are; other objects must be an item or a
            // revision, and anything else is skipped.
            if("ZT2_Change".equals(type) || "ZT2_SCXXCDTZD".equals(type)){
            	comp=(TCComponent)childs[i].getComponent();
            }else{
            	if(childs[i].getComponent() instanceof TCComponentItem){
                    item=(TCComponentItem)childs[i].getComponent();
                	rev=item.getLatestItemRevision();
                	// An item is reviewed through its latest revision, or through the item itself
                	// when it has none.
                	comp=(rev==null)?item:rev;
                }else if(childs[i].getComponent() instanceof TCComponentItemRevision){
                    rev=(TCComponentItemRevision)childs[i].getComponent();
                    comp=rev;
                }else{
                    continue;
                }	
            }
            
            // Refreshes the object so the release and process checks below read current server
            // state.
            comp.refresh();
            if(KUtil.isTCM(comp) || KUtil.isInProcess(comp)){
            	continue;
            }else{
            	// An item and its own latest revision in the same folder resolve to the same
            	// component, so it is listed only once.
            	if(targets.contains(comp)){
            		continue;
            	}
            }
            targets.add(comp);
            object_name=comp.getProperty("object_name");
            drawNo="";
            // Draw number source depends on type: the drawing number (falling back to item_id when
            // it is empty) for 3D design revisions, the material number for part revisions, and
            // item_id otherwise.
            if(comp.getType().equals("ZT2_Design3DRevision")){
            	drawNo=comp.getProperty("zt2_DrawingNo");
            	drawNo=KUtil.isEmpty(drawNo)?comp.getProperty("item_id"):drawNo;
            }else if(comp.getType().equals("Part Revision")){
            	drawNo=comp.getProperty("zt2_MaterialNo");
            }else{
            	drawNo=comp.getProperty("item_id");
            }
            // Each bean starts with an empty status text, because released and in-process objects
            // were skipped above.
            beans.add(new BatchReviewBean(true, object_name,isTCM, drawNo, comp));
        }
        return flag;
    }
    
    protected void processWindowEvent(WindowEvent e){
        // Stops the polling task before the window closes, so it does not keep running against a
        // closed table.
        if (e.getID() == WindowEvent.WINDOW_CLOSING){
            try{
            	stopTimerTask();
            } catch (Exception e1){
                e1.printStackTrace();
            }
         }
        super.processWindowEvent(e);
    }
    
    /**
     * 定时检查对象状态
     */
    public void check(){
    	// The task runs on the Timer's own thread. Its exceptions are caught and printed, because
    	// an exception thrown out of a TimerTask would end the Timer thread and stop all later
    	// checks.
    	thread=new TimerTask() {
			@Override
			public void run() {
				try {
					int rowCnt=t_part.getRowCount();
					for (int i=0;i<rowCnt;i++) {
	                    // Compares the cell's text, so both a Boolean true and the string "true"
	                    // count as ticked.
	                    if("true".equals(t_part.getValueAt(i, 0).toString())){
	                    	// Column 1 holds the bean itself, which gives access to its component
	                    	// and row index.
	                    	BatchReviewBean bean=(BatchReviewBean)t_part.getValueAt(i, 1);
	                    	if(KUtil.isTCM(bean.getComp())){
	                    		bean.setIsTCM("已发布");
	                    		// Unticks the row, blocks it from being ticked again and writes
	                    		// the new status, so a released or in-process object cannot be
	                    		// sent for review a second time.
	                    		tm_part.setValueAt(false, bean.getIndex(), 0);
	                    		tm_part.addUnenable(bean.getIndex());
	                    		tm_part.setValueAt("已发布", bean.getIndex(), BatchReviewBean.model_isTCM_INDEX);
	                    	}else if(KUtil.isInProcess(bean.getComp())){
	                    		bean.setIsTCM("流程中");
	                    		tm_part.setValueAt(false, bean.getIndex(), 0);
	                    		tm_part.addUnenable(bean.getIndex());
	                    		tm_part.setValueAt("流程中", bean.getIndex(), BatchReviewBean.model_isTCM_INDEX);
	                    	}
	                    }
	                }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// First check after 1 s, then every 2 s.
		timer.schedule(thread, 1000, 2000);
    }
    
    /**
     * 停止定时检查
     */
    public void stopTimerTask(){
    	System.out.println("停止定时检查");
        // Does nothing when no task is scheduled, so a second call (cancel button, then window
        // close) has no effect.
        if(thread!=null){
            thread.cancel();
        	thread=null;
        	timer=null;
        }
    }
	
	 /**
     * 对选中对象发起审核流程
     */
    public void modelAudit() throws Exception{
        List<BatchReviewBean> list=getSelectedParts();
        int len=list.size();
        System.out.println("选中个数:"+len);
        if(len ==0){
            MessageBox.post("请选择要审核的对象", "", 2);
            return;
        }
        AIFDesktop desktop=AIFDesktop.getActiveDesktop();
        // The ticked components are copied both into selectTargets and into targetArray, so the
        // command holds exactly the chosen objects.
        GYModelAuditCommand command=new GYModelAuditCommand(desktop, app);
        command.selectTargets.clear();
        for (BatchReviewBean com : list) {
        	System.out.println("模块:"+com);
			command.selectTargets.add(com.getComp());
		}
        command.targetArray=command.selectTargets.toArray(new InterfaceAIFComponent[command.selectTargets.size()]);
        @SuppressWarnings("unused")
		NewProcessDialog d=new NewProcessDialog(command);
        // Rechecks each submitted object at once, without waiting for the timer, and locks rows
        // whose objects are now released or in process.
        for (BatchReviewBean com : list) {
        	System.out.println("模块:"+com);
        	if(KUtil.isTCM(com.getComp())){
        		com.setIsTCM("已发布");
        		tm_part.setValueAt(false, com.getIndex(), 0);
        		tm_part.addUnenable(com.getIndex());
        		tm_part.setValueAt("已发布", com.getIndex(), BatchReviewBean.model_isTCM_INDEX);
        	}else if(KUtil.isInProcess(com.getComp())){
        		com.setIsTCM("流程中");
        		tm_part.setValueAt(false, com.getIndex(), 0);
        		tm_part.addUnenable(com.getIndex());
        		tm_part.setValueAt("流程中", com.getIndex(), BatchReviewBean.model_isTCM_INDEX);
        	}
		}
    }
    
    private List<BatchReviewBean> getSelectedParts() throws Exception{
        List<BatchReviewBean> list=new ArrayList<BatchReviewBean>();
        int rowCnt=t_part.getRowCount();
        for (int i=0;i<rowCnt;i++) {
            if("true".equals(t_part.getValueAt(i, 0).toString())){
                BatchReviewBean bean=(BatchReviewBean)t_part.getValueAt(i, 1);
                list.add(bean);
            }
        }
        return list;
    }
    
    private void addListeners(){
    	btn_cel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopTimerTask();
				BatchReviewDialog.this.disposeDialog();
			}
		});
    	
    	btn_audit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
            {
                // Runs the audit later on the event thread. Any exception goes into a message box,
                // so a failed submit does not escape the listener.
                SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                    	 try {
                             modelAudit();
                         } catch (Exception e1) {
                             e1.printStackTrace();
                             MessageBox.post("异常:"+e1.getMessage(), "", 2);
                         }
                    }
                });
            }
		});
    }
    
    private void initUI(){
    	setTitle("批量审核");
        setPreferredSize(new Dimension(1300, 600));
        setMinimumSize(new Dimension(1250, 550));
        setLayout(new BorderLayout());
        
        add("Center", getTablePanel());
        add("South", getBtnPanel());
        addListeners();
    }
    
    private JPanel getTablePanel(){
        JPanel panel=new JPanel(new BorderLayout());
        tm_part=new ModelAudiTableModel();
        t_part=new JTable(tm_part){
            // Column 0 reports Boolean so the table draws and edits it as a checkbox.
            public Class<?> getColumnClass(int column){
            	if(column==0){
                    return Boolean.class;
                }
                return super.getColumnClass(column);
            }
        };
        // Creates the four columns with no rows; refreshTable() fills them later.
        tm_part.setDataVector(null, HEADER);
        t_part.getTableHeader().setReorderingAllowed(false);
        t_part.setRowHeight(23);
        TableColumnModel colModel=t_part.getColumnModel();
        int colCnt=HEADERWIDTH.length;
        // Caps the checkbox column at its 50-pixel width so it does not grow when the dialog is
        // resized.
        colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
        for (int i=0;i<colCnt;i++) {
            colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
        }
        
        // Installs CheckBoxTableHeaderRenderer for column 0 as the default header renderer and
        // keeps a reference to it in tableHeaderRenderer.
        t_part.getTableHeader().setDefaultRenderer(tableHeaderRenderer=new CheckBoxTableHeaderRenderer(t_part,0,false));  
        t_part.getTableHeader().setBackground(Color.WHITE);//设置表头背景色   
        
        JScrollPane scroll=new JScrollPane(t_part);
        panel.add("Center", scroll);
        panel.setBorder(BorderFactory.createLoweredBevelBorder());
        return panel;
    }
    
    private JPanel getBtnPanel(){
    	JPanel panel=new JPanel(new FlowLayout(FlowLayout.LEFT, 30, 5));
    	btn_audit=new JButton("发起审核");
    	btn_cel=new JButton("取消");
    	panel.add(btn_audit);
    	panel.add(btn_cel);
    	return panel;
    }

}
