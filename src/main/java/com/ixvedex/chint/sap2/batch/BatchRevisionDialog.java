/*
 * Shows a dialog that lists the latest revisions of the items and revisions found directly in a
 * selected Teamcenter folder, and lets the user create new revisions of the checked rows. run
 * checks the selection, builds the table and button panel, then loads rows on a background thread
 * behind a progress bar while the dialog is shown. getTarget fills the beans and targets lists and
 * appends table rows on the Swing event thread, with released rows first. Pressing the button
 * gathers checked rows through getSelects and revises them on another thread, updating targets,
 * each bean and its table row in place.
 */
package com.ixvedex.chint.sap2.batch;

import com.ixvedex.chint.sap2.bean.BatchReviewBean;
import com.ixvedex.chint.sap2.modelAudit.ModelAudiTableModel;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;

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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * 批量修订
 */
public class BatchRevisionDialog extends AbstractAIFDialog {

	private static final long serialVersionUID = 1L;
	/**应用程序*/
	private AbstractAIFApplication app;
	/**表格模型*/
	protected ModelAudiTableModel tm_part;
	/**表格*/
	protected JTable t_part;
	/**表头*/
	private CheckBoxTableHeaderRenderer tableHeaderRenderer;
	/**表头属性*/
	public final String[] HEADER = new String[] { "", "序号","图样代号\\物料编码", "名    称", "所有者", "发布状态" };
	/** 表头的宽度 */
	public final int[] HEADERWIDTH = new int[] { 50, 70, 200,200, 150, 100 };
	/**修订按钮*/
	private JButton btn_audit;
	/**表格中存放bean的列*/
	private int bean_index = 3;
	/**批量修订bean*/
	private List<BatchReviewBean> beans = new ArrayList<BatchReviewBean>(64);
	/**目标文件夹下面的目标最新版本*/
	private List<TCComponent> targets;
	/**
	 * 构造函数
	 * @param app
	 */
	public BatchRevisionDialog(AbstractAIFApplication app){
		super(false);
		// Only stores the application; nothing is read from it and no UI is built until run is
		// called.
		this.app = app;
	}
	
	/*
	 * (non Javadoc)
	 * @see com.teamcenter.rac.aif.AbstractAIFDialog#run()
	 */
	public void run(){
		try{
			// The current target must be a folder; a null or non-folder target posts the same
			// prompt and returns before any UI is built.
			InterfaceAIFComponent comp = this.app.getTargetComponent();
			if(comp == null){
				MessageBox.post(this, "请选择文件夹对象", "", 2);
				return;
			}
			
			if(!(comp instanceof TCComponentFolder)){
				MessageBox.post(this, "请选择文件夹对象", "", 2);
				return;
			}
			
			// initUI has to run before the loader thread starts, because getTarget's event-thread
			// task adds rows to tm_part, which getTablePanel creates.
			initUI();
			
			//后台加载数据，先显示窗口
			new Thread(new Runnable() {
				public void run() {
					// Loading runs off the calling thread so showDialog can follow at once; the
					// progress bar is disposed on both the normal and the exception path.
					ProgressBar pb = new ProgressBar(BatchRevisionDialog.this, new Dimension(300,50));
					try{
						pb.setText("加载中......");
						pb.startProgress();
						getTarget();
						pb.disposeDialog();
					}catch(Exception e){
						pb.disposeDialog();
						e.printStackTrace();
					}
				}
			}).start();
			
			this.showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化界面
	 */
	private void initUI(){
		this.setTitle("批量修订");
		this.setPreferredSize(new Dimension(1300, 600));
		this.setMinimumSize(new Dimension(1250, 550));
		this.setLayout(new BorderLayout());
		
		// The button panel must be built before addListeners runs, since addListeners attaches to
		// btn_audit, which getBtnPanel creates.
		this.add(BorderLayout.CENTER, getTablePanel());
		this.add(BorderLayout.SOUTH, getBtnPanel());
		
		addListeners();
	}
	
	/*
	 * (non Javadoc)
	 * @see java.awt.Window#processWindowEvent(java.awt.event.WindowEvent)
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			
		}
		
		super.processWindowEvent(e);
	}
	
	private void addListeners(){
		btn_audit.addActionListener(new ActionListener() {
			/*
			 * (non Javadoc)
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent e) {
				// Revising runs on its own thread so the dialog stays responsive; with no checked
				// rows only a prompt is shown, and an exception from revision closes the progress
				// component and reports its message, leaving any revisions already saved in place.
				new Thread(new Runnable() {
					/*
					 * (non Javadoc)
					 * @see java.lang.Runnable#run()
					 */
					public void run() {
						MyProgressBarCompent my = null;
						try{
							List<BatchReviewBean> sels = getSelects();
							System.out.println("选择的个数:" + sels.size());
							if(sels.size() > 0){
								my = new MyProgressBarCompent("修订", "正在修订......");
								revision(sels);
								my.setVisible(false);
								MessageBox.post(BatchRevisionDialog.this, "修订结束", "", 2);
							}else
								MessageBox.post(BatchRevisionDialog.this, "请选择要修订的对象", "", 2);
						}catch(Exception e1){
							KUtil.closeMyProgressBar(my);
							e1.printStackTrace();
							MessageBox.post(BatchRevisionDialog.this, "修订异常:" + e1.getMessage(), "", 2);
						}
					}
				}).start();
			}
		});
	}
	
	/**
	 * 主面板
	 * @return
	 */
	private JPanel getTablePanel(){
		JPanel panel = new JPanel(new BorderLayout());
		
		tm_part = new ModelAudiTableModel();
		t_part = new JTable(tm_part){
			
			private static final long serialVersionUID = 1L;
			// Column 0 reports Boolean so the JTable draws and edits it as a checkbox; other
			// columns use the model's class.
			public Class<?> getColumnClass(int column) {
				if (column == 0) {
					return Boolean.class;
				} else {
					return super.getColumnClass(column);
				}
			}
		};
		// The model starts with no rows and the six HEADER titles; HEADERWIDTH holds one preferred
		// width per title.
		tm_part.setDataVector(null, this.HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		// Column 0 is also capped at its preferred width of 50 pixels so the checkbox column
		// cannot be stretched.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		// 添加复选框
		tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_part, 0, false);
		// The checkbox header renderer, bound to column 0 of t_part, becomes the default renderer
		// for every header cell.
		t_part.getTableHeader().setDefaultRenderer(tableHeaderRenderer);
		t_part.getTableHeader().setBackground(Color.WHITE);

		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(JLabel.CENTER);
		// Registered for Object, this centring renderer covers the text columns, while column 0
		// keeps the Boolean checkbox renderer.
		t_part.setDefaultRenderer(Object.class, tcr);
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add(BorderLayout.CENTER, scroll);
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		return panel;
	}
	
	/**
	 * 按钮面板
	 * @return
	 */
	private JPanel getBtnPanel(){
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 5));
		
		btn_audit = new JButton("修订");
		
		panel.add(btn_audit);
		return panel;
	}
	
	/**
	 * 根据选择的目标获取到最新版本
	 */
	public void getTarget() throws Exception{
		System.out.println("aaa");	
		// The folder is read again from the application target; run has already rejected anything
		// that is not a folder.
		TCComponentFolder folder = (TCComponentFolder) app.getTargetComponent();
		AIFComponentContext[] childs = folder.getChildren();
		TCComponentItem item = null;
		TCComponentItemRevision rev = null;
		this.targets = new ArrayList<TCComponent>(64);
		boolean flag = false;
		String object_name = "";
		String drawNo = "";
		String isTCM = "";
		String type = "";
		List<TCComponentItem> items = new ArrayList<TCComponentItem>();
		int len = childs.length;
		
		// Children of the three excluded types are skipped; an item contributes its latest
		// revision, and a revision counts only when it is its item's latest revision.
		// targets.contains stops a revision from being listed twice, for example when a folder
		// holds both an item and that item's latest revision.
		for(int i = 0; i < len; i++){
			type = childs[i].getComponent().getType();
			if(type.equals("ZT2_Change") || type.equals("ZT2_SCXXCDTZD") || type.equals("ZT2_ProjectItem")){
				continue;
			}
			if(childs[i].getComponent() instanceof TCComponentItem){
				item = (TCComponentItem) childs[i].getComponent();
				items.add(item);
				rev = item.getLatestItemRevision();
				type = rev.getType();
				if(targets.contains(rev))
					continue;
				object_name = rev.getProperty("object_name");
				String owning_user = rev.getRelatedComponent("owning_user").getProperty("user_name");
				// Part Revision rows show zt2_MaterialNo as the drawing or material number; every
				// other type shows item_id.
				if(type.equals("Part Revision"))
					drawNo = rev.getProperty("zt2_MaterialNo");
				else
					drawNo = rev.getProperty("item_id");
				isTCM = "未发布";
				flag = false;
				// flag mirrors the status text: true with 已发布 when KUtil.isTCM reports the
				// revision released, false with 未发布 otherwise; both are reset for every row.
				if(KUtil.isTCM(rev)){
					isTCM = "已发布";
					flag = true;
				}
				targets.add(rev);
				BatchReviewBean bean = new BatchReviewBean(flag, object_name, isTCM, drawNo, rev);
				bean.setOwning_user(owning_user);
				beans.add(bean);
			}else if(childs[i].getComponent() instanceof TCComponentItemRevision){
				rev = (TCComponentItemRevision) childs[i].getComponent();
				type = rev.getType();
				item = rev.getItem();
				// An identity comparison with the item's latest revision decides whether a
				// revision placed directly in the folder is current.
				if(rev == item.getLatestItemRevision() && !targets.contains(rev)){
					object_name = rev.getProperty("object_name");
					String owning_user = rev.getRelatedComponent("owning_user").getProperty("user_name");
					if(type.equals("Part Revision"))
						drawNo = rev.getProperty("zt2_MaterialNo");
					else
						drawNo = rev.getProperty("item_id");
					isTCM = "未发布";
					flag = false;
					if(KUtil.isTCM(rev)){
						isTCM = "已发布";
						flag = true;
					}
					targets.add(rev);
					BatchReviewBean bean = new BatchReviewBean(flag, object_name, isTCM, drawNo, rev);
					bean.setOwning_user(owning_user);
					beans.add(bean);
				}
			}
		}
		
		// When nothing was collected a message box is posted and the method returns before
		// sorting, so no rows are added.
		if(beans.size() == 0){
			MessageBox.post(this, "", "", 2);
			return;
		}
		
		// Released rows sort before unreleased ones; Collections.sort is stable, so folder order
		// holds within each group, e.g. [未发布 A, 已发布 B, 未发布 C] becomes [B, A, C].
		Collections.sort(beans, new Comparator<BatchReviewBean>() {

			@Override
			public int compare(BatchReviewBean o1, BatchReviewBean o2) {
				int v1 = o1.getIsTCM().equals("已发布") ? 0 : 1;
				int v2 = o2.getIsTCM().equals("已发布") ? 0 : 1;
				return v1 - v2;
			}
		});
		
		// Rows are added on the Swing event thread because getTarget itself runs on the loader
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				List<Integer> rows = new ArrayList<Integer>();
				int len = beans.size();
				for(int i = 0; i < len; i++){
					// Each bean's index becomes its 1-based row number, which revision later uses
					// to address the row; unreleased rows are registered with tm_part.addUnenable
					// before their row is appended.
					beans.get(i).setIndex(i + 1);
					if(beans.get(i).getIsTCM().equals("未发布")){
						rows.add(new Integer(i));
						tm_part.addUnenable(i);
					}
					tm_part.addRow(beans.get(i).getBatchRevisionRowData());
				}
			}
		});
	}
	
	/**
	 * 获取到选择的对象
	 * @return
	 */
	private List<BatchReviewBean> getSelects(){
		List<BatchReviewBean> selectedParts = new ArrayList<BatchReviewBean>();
		BatchReviewBean bean = null;
		int rowCnt = t_part.getRowCount();

		for (int i = 0; i < rowCnt; i++) {
			// A row counts as selected when its column 0 value prints as true; the bean object is
			// read back from column bean_index, so the row data must hold it there, and its index
			// is reset to the row number.
			if ("true".equals(t_part.getValueAt(i, 0).toString())) {
				bean = (BatchReviewBean) t_part.getValueAt(i, this.bean_index);
				bean.setIndex(i + 1);
				selectedParts.add(bean);
			}
		}
		return selectedParts;
	}
	
	/**
	 * 修订
	 * @param beans
	 */
	private void revision(List<BatchReviewBean> beans) throws Exception{
		// Each checked revision is saved as a new revision through saveAs(null); the old revision
		// is then swapped for the new one in targets, and the bean is pointed at the new revision
		// with status 未发布.
		int len = beans.size();
		BatchReviewBean bean = null;
		for(int i = 0; i < len; i++){
			bean = beans.get(i);
			TCComponentItemRevision rev = (TCComponentItemRevision) bean.getComp();
			TCComponentItemRevision newRev = rev.saveAs(null);
			//替换目标
			if(targets.contains(rev))
				targets.remove(rev);
			targets.add(newRev);
			bean.setIsTCM("未发布");
			bean.setComp(newRev);
			// The row is found at index - 1: its checkbox is cleared, it is registered with
			// addUnenable like the other unreleased rows, and column 5, the release-status column,
			// shows the new status.
			this.tm_part.setValueAt(false, bean.getIndex() -1, 0);
			this.tm_part.addUnenable(bean.getIndex() -1);
			this.tm_part.setValueAt(bean.getIsTCM(), bean.getIndex() -1, 5);
		}
	}
}
