/*
 * Swing dialog for the Teamcenter rich client that swaps one material revision for another across
 * several BOMs. The user looks up an old and a new material. The dialog then lists the allowed
 * plan revisions whose first-level BOM children use the old revision, optionally narrowed by
 * factory numbers read from the Teamcenter database. The checked rows go to the owning
 * DYStandardBOMDialog for the replacement. Each button handler runs on its own thread and shares
 * the revision fields, limit_revs, programms and isHaveProgramm, which a repeating timer reads to
 * enable or disable the replace button.
 */
package com.ixvedex.chint.sap2.batch;

import com.ixvedex.chint.sap2.StandardBOM.DYStandardBOMDialog;
import com.ixvedex.chint.sap2.bean.BatchReviewBean;
import com.ixvedex.chint.sap2.modelAudit.ModelAudiTableModel;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.ConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * 批量替换页面
 */
public class BatchReplaceDialog extends AbstractAIFDialog {
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Handles the UI-independent setup and the material lookups, and supplies the checked table
	 * rows when the replacement runs.
	 */
	private BatchReplaceController controller;
	/**
	 * Must be a DYStandardBOMDialog for the replace action to proceed; any other value, including
	 * null, ends that action with a notice.
	 */
	private AbstractAIFDialog parent;
	/**
	 * ccbh_field holds a comma-separated list of factory numbers; when it is exactly the empty
	 * string, no factory filter is applied.
	 */
	protected JTextField jtf_replace_before,jtf_replace_after,ccbh_field;
	private JButton btn_replace_before,btn_replace_after;
	protected JTextField jtf_num;
	private JButton btn_replace;
	private JButton btn_query_BOM;
	
	/**  替换前版本 */
	private TCComponentItemRevision rev_before;
	/**  替换后版本 */
	private TCComponentItemRevision rev_after;
	private String text;
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	private CheckBoxTableHeaderRenderer tableHeaderRenderer;
	
	/**  前台表头 */
	public final String[] HEADER = {"","序号","方案编码","方案名称","发布状态","所有者"};
	/**  表格列宽 */
	public final int[] HEADERWIDTH = {50,70,200,200,150,100};
	/**  权限过滤 */
	private List<TCComponentItemRevision> limit_revs = new ArrayList<TCComponentItemRevision>();
	/**
	 * Set to 0 or 1 just before a material lookup starts, matching the index passed to
	 * queryMaterialNo for the before and after fields.
	 */
	protected int click_type = -1;
	
	/**
	 * Rebuilt on each plan query and used to drop repeats, since a plan with several children on
	 * the old revision is collected more than once.
	 */
	private List<TCComponentItemRevision> used_BOMs = new ArrayList<TCComponentItemRevision>(32);//查询到应用替换前版本的方案
	
	/**
	 * The rows shown in the table, rebuilt by each plan query, sorted by drawing number and
	 * cleared each time the dialog is shown.
	 */
	private List<BatchReviewBean> programms = new ArrayList<BatchReviewBean>(16);


	private Timer timer = null;
	private TimerTask thread = null;
	/**
	 * Set true only when a plan query yields at least one row; the timer task requires it,
	 * together with both revisions, before enabling the replace button.
	 */
	private boolean isHaveProgramm = false;//是否有符合替换条件的BOM
	
	public BatchReplaceDialog(AbstractAIFApplication app) {
		super(false);
		// This assigns the field to itself, so parent stays null in this constructor. The replace
		// action then shows a notice and replaces nothing.
		this.parent = this.parent;
		this.app = app;
		this.session = (TCSession)app.getSession();
		this.controller = new BatchReplaceController(this, app);
	}
	
	/**
	 * Used when the dialog is opened from a BOM dialog; text, when not empty, pre-fills the
	 * before-material field once the UI is built.
	 */
	public  BatchReplaceDialog(AbstractAIFDialog dialog,AbstractAIFApplication app,String text) {
		super(false);
		this.parent = dialog;
		this.app = app;
		this.session = (TCSession)app.getSession();
		this.controller = new BatchReplaceController(this, app);
		this.text = text;
	}

	@Override
	public void run() {
		try {
			// The controller is set up before the dialog's own UI; if it throws, the trace is
			// printed and the UI is still built.
			this.controller.initUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initUI();
	}

	private void initUI(){
		this.setTitle("批量替换");
		this.setPreferredSize(new Dimension(1000, 500));
		this.setMinimumSize(new Dimension(900, 450));
		this.setLayout(new BorderLayout());
		this.add(BorderLayout.NORTH, getNorthPanel());
		this.add(BorderLayout.CENTER,getTablePanel());
		this.add(BorderLayout.SOUTH, getBtnPanel());
		this.btn_replace.setEnabled(false);//默认禁用执行替换按钮
		if(!KUtil.isEmpty(text)){
			jtf_replace_before.setText(text);
		}
		// Listeners are attached only after the three panel builders have created the buttons and
		// fields they refer to.
		addListeners();
		this.showDialog();
	}
	/*
   	 * 设置替换前物料文本
   	 */
    public void setText(String text){
   	 this.text = text;
   	 if(!KUtil.isEmpty(text)){
			jtf_replace_before.setText(text);
		} 
   }
	@Override
	public void showDialog(){
		//清空已有组件
		if(this.jtf_replace_after!=null){
			this.jtf_replace_after.setText("");
		}
		//重新启动timer定时器
		startTimerTask();
		if(programms!=null){
			programms.clear();
		}
		super.showDialog();
	}
	
	@Override
	protected void processWindowEvent(WindowEvent e) {
		// The timer is stopped only on closing, so its task no longer toggles the replace button
		// once the window goes away.
		if(e.getID()==WindowEvent.WINDOW_CLOSING){
			try {
				stopTimerTask();
			} catch (Exception e1) {
				e1.printStackTrace();				
			}
		}
		super.processWindowEvent(e);
	}

	/**
	 * 执行定时任务
	 */
	public void startTimerTask(){
		//先停止已有的定时任务
		stopTimerTask();
		timer = new Timer();
		thread = new TimerTask(){
			@Override
			public void run() {
				try {
					/**如果查询到了替换前，替换后两个物料版本并查询到相关的BOM,
					 * 则启用执行替换按钮，否则禁用
					 */
					if(BatchReplaceDialog.this.rev_after!=null&&BatchReplaceDialog.this.rev_before!=null&&BatchReplaceDialog.this.isHaveProgramm){
						BatchReplaceDialog.this.btn_replace.setEnabled(true);
					}else{
						BatchReplaceDialog.this.btn_replace.setEnabled(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}};
			timer.schedule(thread, 1000, 2000);
	}
	/**
	 * 取消定时器线程
	 */
	public void stopTimerTask(){
		if(thread!=null){
			thread.cancel();
			thread = null;
			timer = null;
		}
	}

	/**
	 * 事件监听
	 */
	private void addListeners(){
		//查询替换的物料是否存在
		btn_replace_before.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable(){

					@Override
					public void run() {
						String materialNo = BatchReplaceDialog.this.jtf_replace_before.getText().trim();
						try {
							System.out.println("物料查询开始--->");
							BatchReplaceDialog.this.click_type = 0;
							BatchReplaceDialog.this.controller.queryMaterialNo(materialNo, session, 0);
							System.out.println("物料查询结束--->");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}}).start();
				
			}
		});
		jtf_replace_before.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_ENTER){
					btn_replace_before.doClick();
				}
			}
		});
		//查询替换的物料是否存在
		btn_replace_after.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable(){

					@Override
					public void run() {
						String materialNo = BatchReplaceDialog.this.jtf_replace_after.getText().trim();
						try {
							System.out.println("物料查询开始--->");
							BatchReplaceDialog.this.click_type = 1;
							BatchReplaceDialog.this.controller.queryMaterialNo(materialNo, session, 1);
							System.out.println("物料查询结束--->");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}}).start();
			}
		});
		jtf_replace_after.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_ENTER){
					System.out.println("替换后回车");
					btn_replace_after.doClick();
				}
			}
		});
	
		//查询方案
		btn_query_BOM.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable(){
					@Override
					public void run() {
						try {
							System.out.println("rev_before:"+BatchReplaceDialog.this.rev_before);
							//清空数据
							BatchReplaceDialog.this.isHaveProgramm = false;
							if(BatchReplaceDialog.this.rev_before!=null&&!"".equals(BatchReplaceDialog.this.jtf_replace_before.getText())){
								//加一个判断,防止试图更改替换前后的物料内容，导致替换前后是同一个物料，修改替换前物料内容后，要重新点击查询物料，查看是否有相应物料
								if(!BatchReplaceDialog.this.jtf_replace_before.getText().equals(BatchReplaceDialog.this.rev_before.getProperty("zt2_MaterialNo"))){
									MessageBox.post(BatchReplaceDialog.this, "检测到替换前物料内容框已经改变，请先点击查询物料，查询物料是否存在", "", 2);
									return;
								}
								//根据工厂编号查找合适的puid
								List<String> puidList = new ArrayList<String>();
								if(!"".equals(BatchReplaceDialog.this.ccbh_field.getText())){
									// For example, "A1,B2" yields two ids and two placeholders;
									// each id is bound as a parameter rather than written into the
									// SQL text.
									String[] pitemIds = BatchReplaceDialog.this.ccbh_field.getText().split(",");
									
									//按出厂编号拼接 in 条件
									String inSql = createInCondition("f.pitem_id", pitemIds.length);
									// Selects the primary objects of ZT2_FactoryNumber relations
									// whose secondary item id is one of the given numbers,
									// restricted to objects of type Part Revision.
									String sql="select a.rprimary_objectu from PIMANRELATION a \r\n" +
											"left join PIMANTYPE b on  a.rrelation_typeu=b.puid \r\n" +
											"left join PWORKSPACEOBJECT c on c.puid =a.rprimary_objectu \r\n"+
											"left join PPOM_APPLICATION_OBJECT d on d.puid=a.rprimary_objectu \r\n" +
											"left join PPOM_GROUP e on d.rowning_groupu=e.puid \r\n" +
											"left join PITEM f on f.puid = a.rsecondary_objectu\r\n" +
											"where 1=1 "+inSql+" and b.ptype_name='ZT2_FactoryNumber' and c.pobject_type='Part Revision'";
									System.out.print("查询出厂编号："+sql);
									String[] str = BatchReplaceDialog.this.session.getPreferenceService().getStringValues("database_tc");
									Connection connection = SqlUtil.getTCDataConnection(str);
									PreparedStatement stmt = null;
									ResultSet res = null;
									stmt = connection.prepareStatement(sql);
									// JDBC parameters are 1-based, so id p is bound to placeholder
									// p+1.
									for(int p=0;p<pitemIds.length;p++){
										stmt.setString(p+1, pitemIds[p]);
									}
									res = stmt.executeQuery();
									
									while(res.next()){
										puidList.add(res.getString(1));
									}
									
									if(res!=null)
										res.close();				
									if(stmt!=null)
										stmt.close();
									if(connection!=null)
										connection.close();
								}
								
								List<TCComponent> usedList= new ArrayList<TCComponent>();
								if(BatchReplaceDialog.this.limit_revs.size()>0){
									for(TCComponentItemRevision itemRevision:BatchReplaceDialog.this.limit_revs){
										TCComponentBOMWindowType bomWindowType = (TCComponentBOMWindowType)BatchReplaceDialog.this.session.getTypeComponent("BOMWindow");
										// A temporary BOM window is opened per allowed revision,
										// and the finally block closes it even if reading the
										// lines throws.
										TCComponentBOMWindow bomWindow = bomWindowType.create(null);
										try {
										bomWindow.setWindowTopLine(itemRevision.getItem(), itemRevision, null, null);
										TCComponentBOMLine bomLine = bomWindow.getTopBOMLine();
										
										if(bomLine.hasChildren()){
											AIFComponentContext[] childrenContext = bomLine.getChildren();
											if(childrenContext.length!=0)
												for(AIFComponentContext child:childrenContext){
													TCComponentBOMLine childLine =(TCComponentBOMLine)child.getComponent();
													// Only direct children are compared; a use of the
													// old revision deeper in the structure does not
													// select the plan.
													if(childLine.getItemRevision().equals(BatchReplaceDialog.this.rev_before))
														usedList.add(itemRevision);//出现该BOM物料则将方案放入
												}
										}	
										} finally {
											bomWindow.close();
										}
									}									
								}
								
								TCComponent[] comps = usedList.toArray(new TCComponent[0]);
								System.out.println("comps:"+Arrays.toString(comps));
								
								
								BatchReplaceDialog.this.used_BOMs.clear();
								BatchReplaceDialog.this.programms.clear();
									
								// With an empty allowed list no rows are built, so programms stays
								// empty and the replace button stays disabled.
								if(BatchReplaceDialog.this.limit_revs.size()>0){
									
									String object_name="";//方案名称
									String drawNo="";
									String isTCM="";//是否发布
									String type="";
									
									for (int i = 0,len=comps.length; i < len; i++) {
										System.out.println("使用:"+comps[i]);
										
										//如果这个方案不在权限过滤里面,则跳过
										if(!(comps[i] instanceof TCComponentItemRevision))
											continue;
										if(!BatchReplaceDialog.this.limit_revs.contains(comps[i]))
											continue;
										TCComponentItemRevision rev = (TCComponentItemRevision)comps[i];
										
										//如果工厂编号不为空，则根据工厂编号筛选
										if(!"".equals(BatchReplaceDialog.this.ccbh_field.getText())){
											//不在出厂编号查询结果中则跳过
											if(!puidList.contains(rev.getUid()))
												continue;

										}
										
										
										if(BatchReplaceDialog.this.used_BOMs.contains(rev))
											continue;//如果集合中已经包含了该方案,则跳过
										
										BatchReplaceDialog.this.used_BOMs.add(rev);
										
										type = rev.getType();
										object_name =rev.getProperty("object_name");//方案名称
										String owning_user =rev.getRelatedComponent("owning_user").getProperty("user_name");
										// For Part Revision objects the drawing number is the
										// zt2_MaterialNo property; for any other type it falls
										// back to item_id.
										if (type.equals("Part Revision")) {
											drawNo = rev.getProperty("zt2_MaterialNo");
										}else {
											drawNo = rev.getProperty("item_id");
										}
										isTCM = "未发布";
										if(KUtil.isTCM(rev)){
											isTCM = "已发布";
										}

										
										// New rows start with their checkbox column set to true.
										BatchReviewBean bean = new BatchReviewBean(true, object_name, isTCM, drawNo, rev);
										bean.setOwning_user(owning_user);//设置所有者
										
										BatchReplaceDialog.this.programms.add(bean);
									}
									//根据图号正排序
									Collections.sort(programms, new Comparator<BatchReviewBean>() {
										@Override
										public int compare(BatchReviewBean o1, BatchReviewBean o2) {
											// Ascending string order of the drawing number, so
											// "A10" sorts before "A9".
											return  o1.getDrawNo().compareTo(o2.getDrawNo());
										}
							        });
									
								}
								// With no matching plans and no factory numbers entered, the table
								// is not refreshed and no notice is shown; earlier rows may stay
								// visible.
								if(BatchReplaceDialog.this.programms.size()>0){	
									BatchReplaceDialog.this.isHaveProgramm = true;
									refushTable2(BatchReplaceDialog.this.programms);
								}else{
									//输入了出厂编号但没有符合条件的方案时提示
									if(!"".equals(BatchReplaceDialog.this.ccbh_field.getText())){
										refushTable2(BatchReplaceDialog.this.programms);//刷新，表格不显示
										MessageBox.post(BatchReplaceDialog.this, "该出厂编号无符合条件的单元，请重新输入", "", 2);
										return;
									}
										
								}
								
								System.out.println("使用物料"+BatchReplaceDialog.this.rev_before+"的BOM有:"+programms);

							}else{
								MessageBox.post(BatchReplaceDialog.this, "请先点击查询物料，查询物料是否存在", "", 2);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}}).start();
			}
		});
		
		//执行替换
		btn_replace.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Runs the replacement on a new thread. It needs a BOM dialog parent and at least
				// one checked row, asks how to treat released BOMs, checks the quantity choice,
				// then calls replaceBOM under a progress bar and closes this dialog once that
				// returns.
				new Thread(new Runnable(){
					@Override
					public void run() {
						MyProgressBarCompent my = null;
						try {
							if(!(BatchReplaceDialog.this.parent instanceof DYStandardBOMDialog)){
								MessageBox.post(BatchReplaceDialog.this, "未关联BOM窗口，无法执行替换", "", 2);
								return;
							}
							/**  先获取已选择的 */
							if(BatchReplaceDialog.this.parent instanceof DYStandardBOMDialog){
								List<TCComponentItemRevision> selects = BatchReplaceDialog.this.controller.getTableList();
								if(selects.size()==0){
									MessageBox.post(BatchReplaceDialog.this, "请选择要替换的BOM", "", 2);
									return;
								}
								//已发布的BOM
								List<TCComponentItemRevision> rev_TCMs = new ArrayList<TCComponentItemRevision>();

								int size = selects.size();
								for(int i=0;i<size;i++){
									// KUtil.isTCM decides whether a checked BOM counts as
									// released; the released ones are collected for the
									// confirmation prompt.
									if(KUtil.isTCM(selects.get(i))){
										rev_TCMs.add(selects.get(i));
									}
								}
								//存在已发布的BOM则提示让用户选择是否修订
								if(rev_TCMs.size()>0) {
									String result = new ConfirmDialogUtil(BatchReplaceDialog.this, "是否修订", "存在已发布的BOM,是否执行修订", new Dimension(400,250)).getRetult2();
									// "-1" cancels, and "0" drops the released BOMs from the
									// selection; any other answer keeps them, and in every case
									// rev_TCMs is still passed to replaceBOM.
									if("-1".equals(result)){
										//选择取消
										return;
									}else if("0".equals(result)){
										//选择否，则不修订，移除已发布的BOM
										selects.removeAll(rev_TCMs);
									}
								}
								System.out.println("selects size:"+selects.size());
								// Reached when the user declined revision and every checked BOM
								// was released.
								if(selects.size()==0) {
									MessageBox.post(BatchReplaceDialog.this, "所选BOM均已发布,请修订后再进行替换", "", 2);
									return;
								}
								/**是否调整数量
								 * - 如果是，校验输入的数量
								 * - 如果否，清空数量，并判断替换前后是否是同一个，如果是则提示不用替换。
								 */
								String isUpdateNum =new ConfirmDialogUtil(BatchReplaceDialog.this, "是否调整", "是否需要调整数量？", new Dimension(400,250)).getRetult2();
								// Only "1" means the quantity is adjusted; the text must then
								// parse as an int, so "2.5" or "abc" is rejected before any
								// replacement.
								if("1".equals(isUpdateNum)){
									//选择是,更新物料数量，判断是否输入了值
									if("".equals(BatchReplaceDialog.this.jtf_num.getText())){
										MessageBox.post(BatchReplaceDialog.this, "替换数量不能为空", "", 2);
										return;
									}
									//检测输入的数量是否是数字格式
									try {
										Integer.parseInt(BatchReplaceDialog.this.jtf_num.getText());
									} catch (Exception e) {
										e.printStackTrace();
										System.out.println(e.getMessage());
										MessageBox.post(BatchReplaceDialog.this, "替换数量格式不对", "", 2);
										return;
									}
								}else{
									//选择否，清空数量
									BatchReplaceDialog.this.jtf_num.setText("");
									//判断替换前后是否是同一个
									if(BatchReplaceDialog.this.rev_after==BatchReplaceDialog.this.rev_before){
										MessageBox.post("替换前后物料一样，不用替换", "", 2);
										return;
									}
									
								}
								
								my = new MyProgressBarCompent("BOM替换", "正在进行BOM替换......");
								((DYStandardBOMDialog)BatchReplaceDialog.this.parent).replaceBOM(BatchReplaceDialog.this.rev_before, BatchReplaceDialog.this.rev_after,BatchReplaceDialog.this.jtf_num.getText(),selects,rev_TCMs);
								my.setVisible(false);
							}
							
							MessageBox.post("BOM替换结束", "", 2);
							disposeDialog();
						} catch (Exception e) {
							// Closes the progress bar if it was opened; otherwise my is still null
							// at this point.
							KUtil.closeMyProgressBar(my);
							e.printStackTrace();
							MessageBox.post(BatchReplaceDialog.this, "替换异常:"+e.getMessage(), "", 2);
						}
						
					}
					
				}).start();
			}
		});
	}
	
	/**
	 * 拼接带占位符的 in 条件
	 */
	private static String createInCondition(String column, int count){
		if(count==0){
			return " and 1=0";
		}
		StringBuilder sb = new StringBuilder(" and (");
		for(int i=0;i<count;i++){
			// Every 1000th placeholder closes the previous list, when there is one, and opens a
			// new IN list.
			if(i%1000==0){
				if(i>0){
					sb.append(") or ");
				}
				sb.append(column).append(" in (");
			}else{
				sb.append(",");
			}
			sb.append("?");
		}
		// One parenthesis closes the last IN list and the other closes the group opened by " and
		// (".
		sb.append("))");
		return sb.toString();
	}

	/**
	 * 刷新表格(Bom替换程序表格)
	 * @param beans
	 */
	public void refushTable2(List<BatchReviewBean> beans){
		// The data vector is cleared directly, without a table-model event, and the table is
		// revalidated and repainted by hand afterwards.
		this.tm_part.getDataVector().clear();
		this.t_part.clearSelection();
		this.t_part.revalidate();
		this.t_part.repaint();
		if(beans!=null){
			int len = beans.size();
			for (int i = 0; i < len; i++) {
				// The index is written back into each bean before its row is built, so the
				// sequence column matches the current order.
				beans.get(i).setIndex(i+1);
				this.tm_part.addRow(beans.get(i).getBatchReplaceRowData());
			}
		}else{
			this.isHaveProgramm = false;//执行的方案表格为空，则直接置为无符合条件的BOM
		}
		
	}
	
	/**
	 * 方案表格
	 * @return
	 */
	@SuppressWarnings("serial")
	private JPanel getTablePanel(){
		JPanel panel = new JPanel(new BorderLayout());
		this.tm_part = new ModelAudiTableModel();
		// Reporting Boolean for column 0 makes JTable draw and edit that column as checkboxes.
		this.t_part = new JTable(this.tm_part){
			@Override
			public Class<?> getColumnClass(int column) {
				if(column==0)return Boolean.class;
				return super.getColumnClass(column);
		    }
		};
		tm_part.setDataVector(null, HEADER);
		this.t_part.getTableHeader().setReorderingAllowed(false);
		this.t_part.setRowHeight(23);
		TableColumnModel colModel = this.t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for(int i=0;i<colCnt;i++){
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		// The header of column 0 gets the checkbox renderer; the renderer is kept in a field.
		this.t_part.getTableHeader().setDefaultRenderer(tableHeaderRenderer = new CheckBoxTableHeaderRenderer(this.t_part, 0,false));
		this.t_part.getTableHeader().setBackground(Color.WHITE);
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
        tcr.setHorizontalAlignment(SwingConstants.CENTER);
        t_part.setDefaultRenderer(Object.class, tcr);

		JScrollPane scroll = new JScrollPane(t_part);
		panel.add(BorderLayout.CENTER, scroll);
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		return panel;
	}
	
	/**
	 * 执行按钮
	 * @return
	 */
	private JPanel getBtnPanel(){
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 5));
		this.jtf_num =  new JTextField(5);
		this.btn_replace = new JButton("执行替换");
		
		
		panel.add(new JLabel("数量:"));
		panel.add(this.jtf_num);
		panel.add(this.btn_replace);
		return panel;
	}
	
	/**
	 * 替换信息
	 * @return
	 */
	private JPanel getNorthPanel(){
		JPanel panel = new JPanel(new BorderLayout());
		// The three rows hold the before material, the after material and the factory numbers,
		// each with a label, a text field and a button placed by PropertyLayout constraint
		// strings.
		JPanel panel1 = new JPanel(new PropertyLayout(5, 5));
		
		/*******************  替换前物料   *******************/
		panel1.add("1.1.left.top",new JLabel(" "));
		panel1.add("1.2.left.top",new JLabel("替换前物料:"));
		panel1.add("1.3.left.top",this.jtf_replace_before = new JTextField(20));
		panel1.add("1.4.left.top",this.btn_replace_before = new JButton("查询物料"));
		/*****************   替换后物料   ******************/
		panel1.add("2.1.left.top",new JLabel(" "));
		panel1.add("2.2.left.top",new JLabel("替换后物料:"));
		panel1.add("2.3.left.top",this.jtf_replace_after = new JTextField(20));
		panel1.add("2.4.left.top",this.btn_replace_after=  new JButton("查询物料"));

		panel1.add("3.1.left.top",new JLabel(" "));
		panel1.add("3.2.left.top",new JLabel("查询出厂编号:"));
		panel1.add("3.3.left.top",this.ccbh_field = new JTextField(20));
		panel1.add("3.4.left.top",this.btn_query_BOM = new JButton("查询方案"));

		//搞个滚动条
		JScrollPane scroll = new JScrollPane(panel1);
		panel.add(BorderLayout.CENTER, scroll);
		return panel;
	}
	
	/*****************    setter 与  getter     *********************/
	public TCComponentItemRevision getRev_before() {
		return rev_before;
	}

	public void setRev_before(TCComponentItemRevision rev_before) {
		this.rev_before = rev_before;
	}

	public TCComponentItemRevision getRev_after() {
		return rev_after;
	}

	public void setRev_after(TCComponentItemRevision rev_after) {
		this.rev_after = rev_after;
	}

	public List<TCComponentItemRevision> getLimit_revs() {
		return limit_revs;
	}

	public void setLimit_revs(List<TCComponentItemRevision> limit_revs) {
		// The list is replaced, not copied, so later changes through the caller's reference also
		// change the plans that a plan query accepts.
		this.limit_revs = limit_revs;
	}
}
